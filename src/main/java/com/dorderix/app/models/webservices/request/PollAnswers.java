/*
 * A Gson request body that sends the chosen answer ids as the JSON array "answerIds"; the list is
 * stored, not copied.
 */
package com.dorderix.app.models.webservices.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PollAnswers {
    @SerializedName("answerIds")
    private final List<String> mAnswerIds;

    public PollAnswers(List<String> answerIds) {
        mAnswerIds = answerIds;
    }
}
