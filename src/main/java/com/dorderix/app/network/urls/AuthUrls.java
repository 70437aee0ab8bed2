/*
 * Builds the authentication endpoint URLs, all below ApiConfig.getBaseUrl() + "auth/" except the
 * device-token URL, which hangs off the notifications base. Plain paths are built by
 * concatenation, while the email-bearing ones go through buildUrlWithParam so the address is
 * percent-encoded. Trailing slashes differ between paths and are kept exactly as written, for
 * example "auth/login/" against "auth/UserStatus".
 */
package com.dorderix.app.network.urls;

import android.net.Uri;

import com.dorderix.app.network.urls.config.ApiConfig;

public class AuthUrls {

    public static String getAuthUrl() {
        return ApiConfig.getBaseUrl() + "auth/";
    }

    public static String getRegisterUrl() {
        return getAuthUrl() + "register/";
    }

    public static String getRecoverPasswordUrl() {
        return getAuthUrl() + "recoverPassword/";
    }

    public static String getResetPasswordUrl() {
        return getAuthUrl() + "resetPassword/";
    }

    public static String getResendActivationEmailUrl() {
        return getAuthUrl() + "resendActivationEmail/";
    }

    public static String getLoginUrl() {
        return getAuthUrl() + "login/";
    }

    public static String getSkyLoginUrl() {
        return getAuthUrl() + "skylogin/";
    }

    public static String getLogoutUrl() {
        return getAuthUrl() + "logout/";
    }

    /**
     * Built from NotificationUrls, so it resolves to ".../notifications/registerDeviceToken/"
     * rather than to a path under auth.
     */
    public static String getRegisterDeviceTokenUrl() {
        return NotificationUrls.getNotificationsUrl() + "registerDeviceToken/";
    }

    public static String getMagicLoginUrl() {
        return getMagicLinkPrefix() + "login";
    }

    public static String getUserStatusUrl(String email) {
        return buildUrlWithParam(getAuthUrl() + "UserStatus", "email", email);
    }

    /**
     * Yields ".../auth/magiclink?email=..." with no slash before the query, unlike the
     * "auth/magiclink/" prefix the other magic-link URLs use.
     */
    public static String getMagicLinkUrl(String email) {
        return buildUrlWithParam(getAuthUrl() + "magiclink", "email", email);
    }

    public static String getMagicLinkBaseUrl() {
        return getMagicLinkPrefix();
    }

    /**
     * Sits under the magic-link prefix, so it differs from getResetPasswordUrl, which is
     * ".../auth/resetPassword/".
     */
    public static String getResetPasswordUrlForEmail(String email) {
        return buildUrlWithParam(getMagicLinkPrefix() + "resetPassword", "email", email);
    }

    public static String getResetPasswordBaseUrl() {
        return getMagicLinkPrefix() + "resetPassword";
    }

    public static String getConfirmAccountUrl() {
        return getMagicLinkPrefix() + "confirmAccount";
    }

    public static String getConfirmAccountUrlForEmail(String email) {
        return buildUrlWithParam(getConfirmAccountUrl(), "email", email);
    }

    public static String getMagicRegisterUrl() {
        return getMagicLinkPrefix() + "register/";
    }

    private static String getMagicLinkPrefix() {
        return getAuthUrl() + "magiclink/";
    }

    private static String buildUrlWithParam(String url, String key, String value) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter(key, value);
        return builder.toString();
    }
}
