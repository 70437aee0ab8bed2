/*
 * Holds a single message string for the app's API exceptions.
 */
package com.dorderix.app.network.request;

public class ErrorText {
    private String message;

    public ErrorText(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
