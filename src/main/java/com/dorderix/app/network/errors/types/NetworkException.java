/*
 * BaseApiException that always needs both a Throwable cause and an ErrorText, since it has no
 * constructor without a cause.
 */
package com.dorderix.app.network.errors.types;

import com.dorderix.app.network.errors.base.BaseApiException;
import com.dorderix.app.network.request.ErrorText;

public class NetworkException extends BaseApiException {

    public NetworkException(Throwable cause, ErrorText errorText) {
        super(cause, errorText);
    }
}
