/*
 * Generic callback that reports either a success value of type T or an error of type U.
 */
package com.dorderix.app.callbacks;

public interface DataCallback<T, U> {

    void onSuccess(T data);
    void onError(U error);
}
