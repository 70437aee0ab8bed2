/*
 * Generic envelope for API replies. data holds the payload alongside the response date, message
 * and a string status code, and errorData is read-only. getResponse wraps an object and leaves the
 * other fields null.
 */
package com.dorderix.app.network.request;

import com.dorderix.app.models.ErrorData;

public class ApiResponse<T> {

    public T data;

    public String responseDate;

    public String errorMessage;

    public String statusCode;

    private ErrorData errorData;

    public ApiResponse(T data) {
        this.data = data;
    }

    public static <U> ApiResponse<U> getResponse(U object) {
        ApiResponse<U> response = new ApiResponse<U>(object);
        return response;
    }

    public ErrorData getErrorData() {
        return errorData;
    }
}
