/*
 * Basic view abilities: show or hide loading and receive an Error.
 */
package com.dorderix.app.contracts.common;

import com.dorderix.app.models.Error;

public interface ErrorContract {

    interface ErrorView {

        void showLoading();

        void hideLoading();

        void onError(Error error);
    }
}
