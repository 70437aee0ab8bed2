/*
 * Returns the session questions endpoint, ApiConfig.getBaseUrl() plus "sessionQuestions".
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.network.urls.config.ApiConfig;

public class SessionQuestionUrls {

    public static String getSessionQuestionsUrl() {
        return ApiConfig.getBaseUrl() + "sessionQuestions";
    }
}
