/*
 * BaseApiException that has one constructor, which takes an underlying cause and an ErrorText.
 */
package com.dorderix.app.network.errors.types;

import com.dorderix.app.network.errors.base.BaseApiException;
import com.dorderix.app.network.request.ErrorText;

public class UnauthorizedException extends BaseApiException {

    public UnauthorizedException(Throwable cause, ErrorText errorText) {
        super(cause, errorText);
    }
}
