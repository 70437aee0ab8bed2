/*
 * Holds the session credential handling shared by the request classes in this package, plus the
 * account calls themselves. buildAuthHeaders turns the stored user id and token into request
 * headers. storeAuthHeaders takes the x-user-id and x-user-token response headers and writes them
 * back, keeping the stored value for any header that comes back missing or empty. Login,
 * registration, password and magic-link calls send no stored credentials, while the device-token
 * calls do. Every call here passes storeAuthHeaders as the response header callback, so any of
 * them can set or replace the session.
 */
package com.dorderix.app.network.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.UserServerAuth;
import com.dorderix.app.models.webservices.request.LoginRequestModel;
import com.dorderix.app.models.webservices.request.MagicLinkLoginRequestModel;
import com.dorderix.app.models.webservices.request.RecoverPasswordRequestModel;
import com.dorderix.app.models.webservices.request.RegisterDeviceTokenRequestModel;
import com.dorderix.app.models.webservices.request.RegisterMagicLinkRequestModel;
import com.dorderix.app.models.webservices.request.RegisterRequestModel;
import com.dorderix.app.models.webservices.request.ResendEmailRequestModel;
import com.dorderix.app.models.webservices.request.ResetPasswordRequestModel;
import com.dorderix.app.models.webservices.request.SkyLoginRequestModel;
import com.dorderix.app.models.webservices.request.TokenRequestModel;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.models.webservices.response.BooleanResponseModel;
import com.dorderix.app.models.webservices.response.ExchangeMagicLinkResponseModel;
import com.dorderix.app.models.webservices.response.ResendEmailResponseModel;
import com.dorderix.app.models.webservices.response.StringResponseModel;
import com.dorderix.app.models.webservices.response.UserStatusResponseModel;
import com.dorderix.app.models.webservices.response.VoidResponseModel;
import com.dorderix.app.network.volley.ApiClient;
import com.dorderix.app.network.urls.AuthUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers only. The class keeps no state of its own, and all credential state lives in
 * SessionPreferences.
 */
public class AuthRequests {

    /**
     * Merges the response's auth headers with the stored ones and saves the result. For each
     * value, the stored one is kept only when the header is null or empty and a session exists; a
     * non-empty header always replaces it. Example: the response carries x-user-token "t2" but no
     * x-user-id, and the session holds ("u1", "t1"), so ("u1", "t2") is saved. With no stored
     * session and neither header present, both values stay null and the saved object holds nulls.
     */
    public static void storeAuthHeaders(Map<String, String> headers){
        // A null map skips the write and leaves the stored credentials as they were. Any non-null
        // map leads to a write, even one with neither auth header.
        if(headers != null){
            //The user id
            String userId = headers.get("x-user-id");

            //The current user
            UserServerAuth sessionUser = SessionPreferences.getInstance().getUserServerAuth();

            //Determining the User Id
            userId = StringUtils.isNullOrEmpty(userId) && sessionUser != null ? sessionUser.getUserId() : userId;

            //Determining the User Token
            String userToken = headers.get("x-user-token");

            //Falling back to the stored token if none was returned
            userToken = StringUtils.isNullOrEmpty(userToken) && sessionUser != null ? sessionUser.getUserToken() : userToken;

            //Saving the new Auth Data
            SessionPreferences.getInstance().setUserServerAuth(new UserServerAuth(userId, userToken));
        }
    }

    /**
     * Reads the stored credentials on each call and returns a new HashMap, so callers may add
     * their own entries without affecting later calls; getEventWrapper adds x-event-id this way.
     * With no stored session the map is empty, not null, and the request goes out without auth
     * headers.
     */
    public static Map<String, String> buildAuthHeaders(){
        //Getting the user if available
        UserServerAuth userService = SessionPreferences.getInstance().getUserServerAuth();

        //Building the headers
        Map<String, String> headers = new HashMap<>();
        //Adding Auth Headers if there is a user
        if(userService != null){
            // Values are put as stored. If the saved id or token is null, the key is still added
            // with a null value, which HashMap allows.
            headers.put("x-user-id", userService.getUserId());
            headers.put("x-user-token", userService.getUserToken());
        }

        return headers;
    }

    /**
     * Posts the credentials model with no header map and parses the reply as an attendee. Here the
     * stored credentials come only from the response headers handed to the callback. The trailing
     * false is passed to ApiClient.post by each header-less post in this class and by none of the
     * posts that send headers.
     */
    public static void login(LoginRequestModel requestModel, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener error){
        //Getting the Endpoint
        String url = AuthUrls.getLoginUrl();

        //Sending the Request
        ApiClient.post(url, requestModel, AttendeeResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            // Same effect as passing AuthRequests::storeAuthHeaders, as the later methods do.
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        }, false);
    }

    /**
     * Same flow as login, with a SkyLoginRequestModel body and its own endpoint. The reply is also
     * parsed as an attendee.
     */
    public static void skyLogin(SkyLoginRequestModel requestModel, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener error){
        //Getting the Endpoint
        String url = AuthUrls.getSkyLoginUrl();

        //Sending the Request
        ApiClient.post(url, requestModel, AttendeeResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        }, false);
    }

    /**
     * Registration also returns an attendee and stores any returned credentials. A successful
     * registration therefore leaves a saved session whenever the server sends x-user-id and
     * x-user-token.
     */
    public static void register(RegisterRequestModel requestModel, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener error){
        //Getting the Endpoint
        String url = AuthUrls.getRegisterUrl();

        //Sending the Request
        ApiClient.post(url, requestModel, AttendeeResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        }, false);
    }

    /**
     * Still callable but marked deprecated. Unlike the other password calls, it parses the reply
     * as a StringResponseModel rather than an attendee.
     */
    @Deprecated
    public static void recoverPassword(RecoverPasswordRequestModel requestModel, Response.Listener<StringResponseModel> listener, Response.ErrorListener error){
        //Getting the Endpoint
        String url = AuthUrls.getRecoverPasswordUrl();

        //Sending the Request
        ApiClient.post(url, requestModel, StringResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        }, false);
    }

    /**
     * Posts to the reset-password endpoint and, like login, returns an attendee with credentials
     * taken from the response headers. changePassword sends the same model type to a different
     * AuthUrls endpoint.
     */
    public static void resetPassword(ResetPasswordRequestModel requestModel, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener error){
        //Getting the Endpoint
        String url = AuthUrls.getResetPasswordUrl();

        //Sending the Request
        ApiClient.post(url, requestModel, AttendeeResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        }, false);
    }

    /**
     * Parses a ResendEmailResponseModel. No stored credentials are sent, but any returned in
     * headers are still saved.
     */
    public static void resendEmail(ResendEmailRequestModel requestModel, Response.Listener<ResendEmailResponseModel> listener, Response.ErrorListener error){
        //Getting the Endpoint
        String url = AuthUrls.getResendActivationEmailUrl();

        //Sending the Request
        ApiClient.post(url, requestModel, ResendEmailResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        }, false);
    }

    /**
     * Sends whatever buildAuthHeaders returns: the stored id and token after a login, or an empty
     * map when no session is saved.
     */
    public static void registerDeviceToken(RegisterDeviceTokenRequestModel requestModel, Response.Listener<VoidResponseModel> listener, Response.ErrorListener error){

        //Getting the Endpoint
        String url = AuthUrls.getRegisterDeviceTokenUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        // This overload takes the header map before the body and has no trailing boolean.
        ApiClient.post(url, headers, requestModel, VoidResponseModel.class, listener, error, AuthRequests::storeAuthHeaders);
    }

    /**
     * Sends the device token model with the stored credentials and reads the answer as a
     * BooleanResponseModel. The endpoint comes from AuthUrls.getLogoutUrl.
     */
    public static void checkDeviceToken(RegisterDeviceTokenRequestModel requestModel, Response.Listener<BooleanResponseModel> listener, Response.ErrorListener error){
        //Getting the Endpoint
        String url = AuthUrls.getLogoutUrl();

        //Building the Auth Headers
        Map<String, String> headers = AuthRequests.buildAuthHeaders();

        ApiClient.post(url, headers, requestModel, BooleanResponseModel.class, listener, error, new GsonRequest.NetworkResponseHeadersListener() {
            @Override
            public void onResponse(Map<String, String> headers) {
                //Saving Auth Headers
                AuthRequests.storeAuthHeaders(headers);
            }
        });
    }

    /**
     * Magic-link login posts without auth headers and stores the returned credentials through the
     * method reference. That is the same callback the anonymous listeners above call.
     */
    public static void magicLinkLogin(MagicLinkLoginRequestModel requestModel, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener error) {
        //Getting the Endpoint
        String url = AuthUrls.getMagicLoginUrl();

        //Sending the Request
        ApiClient.post(url, requestModel, AttendeeResponseModel.class, listener, error, AuthRequests::storeAuthHeaders, false);
    }

    /**
     * The email is handed to AuthUrls to build the URL. No credentials go out, but the header
     * callback is still attached, so a response carrying auth headers overwrites the stored
     * session.
     */
    public static void getUserStatus(String email, Response.Listener<UserStatusResponseModel> listener, Response.ErrorListener error){
        //Getting the Endpoint with the params
        String url = AuthUrls.getUserStatusUrl(email);

        //Making the request without auth headers
        ApiClient.get(url, null, UserStatusResponseModel.class, listener, error, AuthRequests::storeAuthHeaders);
    }

    /**
     * Same GET pattern without credentials, against the magic-link URL for the email, with a
     * boolean reply.
     */
    public static void checkEmail(String email, Response.Listener<BooleanResponseModel> listener, Response.ErrorListener error){
        //The endpoint to hit
        String url = AuthUrls.getMagicLinkUrl(email);

        //Making the request without auth headers
        ApiClient.get(url, null, BooleanResponseModel.class, listener, error, AuthRequests::storeAuthHeaders);
    }

    /**
     * Posts the token model to the magic-link base URL and parses an
     * ExchangeMagicLinkResponseModel. Credentials in the response headers are saved like the
     * logins'.
     */
    public static void exchangeMagicLink(TokenRequestModel requestModel, Response.Listener<ExchangeMagicLinkResponseModel> listener, Response.ErrorListener error){
        //Getting the endpoint
        String url = AuthUrls.getMagicLinkBaseUrl();

        //Sending the request
        ApiClient.post(url, requestModel, ExchangeMagicLinkResponseModel.class, listener, error, AuthRequests::storeAuthHeaders, false);
    }

    /**
     * The username is placed in the URL by getResetPasswordUrlForEmail. The boolean reply answers
     * that lookup.
     */
    public static void checkUsername(String username, Response.Listener<BooleanResponseModel> listener, Response.ErrorListener error){
        //The endpoint to hit
        String url = AuthUrls.getResetPasswordUrlForEmail(username);

        //Making the request without auth headers
        ApiClient.get(url, null, BooleanResponseModel.class, listener, error, AuthRequests::storeAuthHeaders);
    }

    /**
     * Posts a ResetPasswordRequestModel to the reset-password base URL rather than resetPassword's
     * endpoint. It gets an attendee back and stores returned credentials.
     */
    public static void changePassword(ResetPasswordRequestModel requestModel, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener error){
        //The endpoint to hit
        String url = AuthUrls.getResetPasswordBaseUrl();

        //Sending the request
        ApiClient.post(url, requestModel, AttendeeResponseModel.class, listener, error, AuthRequests::storeAuthHeaders, false);
    }

    /**
     * Posts a TokenRequestModel to the confirm-account URL. Like the logins, it gets an attendee
     * back and stores the credentials from the response headers.
     */
    public static void refreshSession(TokenRequestModel requestModel, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener error){
        //The endpoint to hit
        String url = AuthUrls.getConfirmAccountUrl();

        //Sending the request
        ApiClient.post(url, requestModel, AttendeeResponseModel.class, listener, error, AuthRequests::storeAuthHeaders, false);
    }

    /**
     * The email goes into the confirm-account URL. As with the other GETs without credentials,
     * returned auth headers still replace the stored ones.
     */
    public static void checkAccount(String email, Response.Listener<BooleanResponseModel> listener, Response.ErrorListener error){
        //The endpoint to hit
        String url = AuthUrls.getConfirmAccountUrlForEmail(email);

        //Making the request without auth headers
        ApiClient.get(url, null, BooleanResponseModel.class, listener, error, AuthRequests::storeAuthHeaders);
    }

    /**
     * Posts the registration model to the magic-link register URL without auth headers. It stores
     * the credentials from the reply headers, as register does.
     */
    public static void registerMagicLink(RegisterMagicLinkRequestModel requestModel, Response.Listener<AttendeeResponseModel> listener, Response.ErrorListener error){
        //The endpoint to hit
        String url = AuthUrls.getMagicRegisterUrl();

        //Sending the request
        ApiClient.post(url, requestModel, AttendeeResponseModel.class, listener, error, AuthRequests::storeAuthHeaders, false);
    }
}
