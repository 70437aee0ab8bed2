/*
 * BaseApiException built only from a cause plus an ErrorText, whose message becomes the exception
 * message.
 */
package com.dorderix.app.network.errors.types;

import com.dorderix.app.network.errors.base.BaseApiException;
import com.dorderix.app.network.request.ErrorText;

public class ServerException extends BaseApiException {

    public ServerException(Throwable cause, ErrorText errorText) {
        super(cause, errorText);
    }
}
