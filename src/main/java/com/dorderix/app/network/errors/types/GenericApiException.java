/*
 * BaseApiException that offers both parent constructors, so it can wrap an ErrorText alone or
 * together with the Throwable that caused it.
 */
package com.dorderix.app.network.errors.types;

import com.dorderix.app.network.errors.base.BaseApiException;
import com.dorderix.app.network.request.ErrorText;

public class GenericApiException extends BaseApiException {

    public GenericApiException(Throwable cause, ErrorText errorText) {
        super(cause, errorText);
    }

    /**
     * Without a cause, getCause returns null.
     */
    public GenericApiException(ErrorText errorText) {
        super(errorText);
    }
}
