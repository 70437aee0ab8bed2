/*
 * Public-field model for an error reply: payload, date, message, status code and errorData.
 */
package com.dorderix.app.network.request;

import com.dorderix.app.models.ErrorData;

public class ApiErrorResponse<T> {

    public T data;

    public String responseDate;

    public String errorMessage;

    public String statusCode;

    public ErrorData errorData;

}
