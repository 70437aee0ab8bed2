/*
 * A Gson request body pairing a session id with the question text, under "sessionId" and
 * "question".
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

public class SessionQuestion {
    @SerializedName("sessionId")
    private final String mSessionId;
    @SerializedName("question")
    private final String mQuestion;

    public SessionQuestion(String sessionId, String question) {
        mSessionId = sessionId;
        mQuestion = question;
    }
}
