/*
 * Returns the terms-and-conditions and privacy-policy endpoints, both built by appending a
 * "settings/" path to ApiConfig.getBaseUrl().
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.network.urls.config.ApiConfig;

public class SettingsUrls {

    public static String getTermsAndConditionsUrl() {
        return ApiConfig.getBaseUrl() + "settings/termsAndConditions";
    }

    public static String getPrivacyPolicyUrl() {
        return ApiConfig.getBaseUrl() + "settings/privacyPolicy";
    }
}
