/*
 * Abstract checked exception that keeps an ErrorText and uses its message as the exception
 * message, with or without an underlying cause.
 */
package com.dorderix.app.network.errors.base;

import com.dorderix.app.network.request.ErrorText;

public abstract class BaseApiException extends Exception {
    private ErrorText errorText;

    public BaseApiException(Throwable cause, ErrorText errorText) {
        // errorText must not be null, because getMessage is called on it before the field is
        // stored.
        super(errorText.getMessage(), cause);
        this.errorText = errorText;
    }

    public BaseApiException(ErrorText errorText) {
        super(errorText.getMessage());
        this.errorText = errorText;
    }

    public ErrorText getErrorText() {
        return errorText;
    }
}
