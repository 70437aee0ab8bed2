/*
 * Checked exception, built without a cause, that carries an ErrorText; BaseApiException takes the
 * exception message from that ErrorText.
 */
package com.dorderix.app.network.errors;

import com.dorderix.app.network.errors.base.BaseApiException;
import com.dorderix.app.network.request.ErrorText;

public class InvalidLoginException extends BaseApiException {

    public InvalidLoginException(ErrorText errorText) {
        super(errorText);
    }
}
