/*
 * Sends Volley requests for the app's JSON API. Every public method funnels into executeRequest,
 * which fills in the shared headers, serializes the body with Gson, wraps everything in an
 * ApiRequest and adds it to one process-wide RequestQueue. Requests made with a token get a
 * callback. When the token expires, that callback logs in again with the stored credentials and
 * re-enqueues the same request with the fresh token. If the login fails, it delivers a synthesized
 * 401 instead.
 */
package com.dorderix.app.network.volley;

import android.content.pm.PackageManager;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.DordeRix;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.LocaleUtils;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.request.ApiRequest;
import com.dorderix.app.network.urls.config.ApiConfig;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {

    /**
     * Created once when the class loads, from the application instance DordeRix.getInstance()
     * returns, so that instance must exist before ApiClient is first touched. The HurlStack takes
     * its SSL socket factory from TrustAllSocketFactory.createTrustAllFactory().
     */
    private static RequestQueue requestQueue = Volley.newRequestQueue(DordeRix.getInstance(), new HurlStack(null, TrustAllSocketFactory.createTrustAllFactory()));

    /**
     * Every request, including retries after a re-login, goes through this single queue.
     */
    private static void enqueue(Request request) {
        requestQueue.add(request);
    }

    /**
     * withToken decides whether token-expiry handling is attached; gson, when given, is handed to
     * the request only in the branch with no body.
     */
    private static <T, U> void executeRequest(int method, String path, Map<String, String> headers, T body, List<Pair<String, File>> files, Class<U> responseClazz, Response.Listener<U> onSuccessListener, Response.ErrorListener onErrorListener, GsonRequest.NetworkResponseHeadersListener headersListener, boolean withToken, Gson gson) {

        // Any non-null list, even an empty one, selects the multipart constructor, but only when a
        // body is also present; files passed with a null body are not used.
        boolean isMultipart = files != null;
        if (gson == null) {
            gson = new Gson();
        }

        // With withToken false the request gets no callback, so nothing in this class logs in
        // again or synthesizes a 401 for it.
        ApiRequest.RequestCallback<U> requestCallback = withToken ? createCallback() : null;

        // A map supplied by the caller is filled in place, so the headers below are added to the
        // caller's own map object.
        if (headers == null) {
            headers = new HashMap<>();
        }
        // User-Agent and x-app-language are always overwritten, even if the caller set them;
        // addCommonHeaders runs last and fills x-event-id only when it is absent.
        headers.put("User-Agent", getUserAgent());
        headers.put("x-app-language", LocaleUtils.getLanguageCode());
        addCommonHeaders(headers);

        ApiRequest request;
        if (body != null) {
            // Serializing with the body's runtime class rather than the static type T means the
            // fields a subclass declares are included.
            String requestData = gson.toJson(body, body.getClass());
            if (isMultipart) {
                request = new ApiRequest<>(method, path, headers, responseClazz, requestData, files, onSuccessListener, onErrorListener, requestCallback, headersListener);
            } else {
                request = new ApiRequest<>(method, path, headers, responseClazz, requestData, onSuccessListener, onErrorListener, requestCallback, headersListener);
            }
        } else {
            request = new ApiRequest<>(method, path, headers, responseClazz, onSuccessListener, onErrorListener, requestCallback, headersListener, gson);
        }

        // Only POSTs are marked as not cacheable; GET, PUT and DELETE keep the request's default
        // cache setting.
        if (method == com.android.volley.Request.Method.POST) {
            request.setShouldCache(false);
        }
        enqueue(request);
    }

    /**
     * The only overload that lets the caller turn token handling off; it sends no caller headers.
     */
    public static <T, U> void post(String path, T body, Class<U> responseClazz, Response.Listener<U> onSuccessListener, Response.ErrorListener onErrorListener, GsonRequest.NetworkResponseHeadersListener headersListener, boolean withToken) {
        executeRequest(com.android.volley.Request.Method.POST, path, null, body, null, responseClazz, onSuccessListener, onErrorListener, headersListener, withToken, null);
    }

    public static <T, U> void post(String path, Map<String, String> headers, T body, Class<U> responseClazz, Response.Listener<U> onSuccessListener, Response.ErrorListener onErrorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
        executeRequest(com.android.volley.Request.Method.POST, path, headers, body, null, responseClazz, onSuccessListener, onErrorListener, headersListener, true, null);
    }

    public static <T, U> void postMultipart(String path, Map<String, String> headers, T body, List<Pair<String, File>> files, Class<U> responseClazz, Response.Listener<U> onSuccessListener, Response.ErrorListener onErrorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
        executeRequest(com.android.volley.Request.Method.POST, path, headers, body, files, responseClazz, onSuccessListener, onErrorListener, headersListener, true, null);
    }

    public static <T, U> void putMultipart(String path, Map<String, String> headers, T body, List<Pair<String, File>> files, Class<U> responseClazz, Response.Listener<U> onSuccessListener, Response.ErrorListener onErrorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
        executeRequest(com.android.volley.Request.Method.PUT, path, headers, body, files, responseClazz, onSuccessListener, onErrorListener, headersListener, true, null);
    }

    public static <U> void get(String path, Map<String, String> headers, Class<U> responseClazz, Response.Listener<U> onSuccessListener, Response.ErrorListener onErrorListener, Gson gson) {
        executeRequest(com.android.volley.Request.Method.GET, path, headers, null, null, responseClazz, onSuccessListener, onErrorListener, null, true, gson);
    }

    public static <U> void get(String path, Map<String, String> headers, Class<U> responseClazz, Response.Listener<U> onSuccessListener, Response.ErrorListener onErrorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
        executeRequest(com.android.volley.Request.Method.GET, path, headers, null, null, responseClazz, onSuccessListener, onErrorListener, headersListener, true, null);
    }

    public static <U> void get(String path, Map<String, String> headers, Class<U> responseClazz, Response.Listener<U> onSuccessListener, Response.ErrorListener onErrorListener, GsonRequest.NetworkResponseHeadersListener headersListener, Gson gson) {
        executeRequest(com.android.volley.Request.Method.GET, path, headers, null, null, responseClazz, onSuccessListener, onErrorListener, headersListener, true, gson);
    }

    public static <T, U> void put(String path, Map<String, String> headers, T body, Class<U> responseClazz, Response.Listener<U> onSuccessListener, Response.ErrorListener onErrorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
        executeRequest(com.android.volley.Request.Method.PUT, path, headers, body, null, responseClazz, onSuccessListener, onErrorListener, headersListener, true, null);
    }

    /**
     * The body is serialized just like a POST body, so a DELETE can carry JSON.
     */
    public static <T, U> void delete(String path, Map<String, String> headers, T body, Class<U> responseClazz, Response.Listener<U> onSuccessListener, Response.ErrorListener onErrorListener, GsonRequest.NetworkResponseHeadersListener headersListener) {
        executeRequest(com.android.volley.Request.Method.DELETE, path, headers, body, null, responseClazz, onSuccessListener, onErrorListener, headersListener, true, null);
    }

    /**
     * Builds the recovery hooks ApiRequest exposes; each hook ends either by re-enqueuing the
     * request or by delivering a 401 to it.
     */
    private static <T> ApiRequest.RequestCallback<T> createCallback() {
        return new ApiRequest.RequestCallback<T>() {
            @Override
            public void onTokenExpired(final ApiRequest<T> request) {

                // Log in again with the stored credentials, then retry the request with the new token
                LoginManager.getInstance().loginWithStoredCredentials(new DataCallback<AttendeeResponseModel, com.dorderix.app.models.Error>() {
                    @Override
                    public void onSuccess(AttendeeResponseModel data) {
                        // Retries the original request object, not a copy, once the login callback
                        // reports success.
                        attachUserToken(request);
                    }

                    @Override
                    public void onError(com.dorderix.app.models.Error error) {
                        deliverUnauthorizedError(request);
                    }
                });
            }

            @Override
            public void onBadRequest(ApiRequest<T> request) {
                deliverUnauthorizedError(request);
            }
        };
    }

    private static <T> void deliverUnauthorizedError(ApiRequest<T> request) {
        // The synthetic response has status 401, no body and no headers, so error listeners can
        // read the status code but find no server payload.
        NetworkResponse response = new NetworkResponse(401, null, null, false);
        request.deliverRawError(new VolleyError(response));
    }

    /**
     * Writes x-user-token into the map returned by getHeaders, taking the token from
     * SessionPreferences' stored server auth, then enqueues the same request again.
     */
    private static <T> void attachUserToken(ApiRequest<T> request) {
        try {
            request.getHeaders().put("x-user-token", SessionPreferences.getInstance().getUserServerAuth().getUserToken());
        } catch (AuthFailureError e) {
            e.printStackTrace();
            deliverUnauthorizedError(request);
        }
        enqueue(request);
    }

    /**
     * Builds "Android-" followed by versionName, versionCode, package name, flavor and build type,
     * joined by hyphens; versionName 1.2 and versionCode 12 give a value starting
     * "Android-1.2-12-". If the package lookup throws, nothing is appended and just "Android-" is
     * returned.
     */
    private static String getUserAgent() {
        String userAgent = "Android-";
        try {
            userAgent += DordeRix.getInstance().getPackageManager().getPackageInfo(DordeRix.getInstance().getPackageName(), 0).versionName + "-" + DordeRix.getInstance().getPackageManager().getPackageInfo(DordeRix.getInstance().getPackageName(), 0).versionCode;
            userAgent += "-" + DordeRix.getInstance().getPackageName() + "-" + DordeRix.flavor + "-" + DordeRix.buildType;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    /**
     * x-app-version and x-app-id overwrite any caller value whenever they are configured, while
     * x-event-id yields to the caller: with a caller value "42" and a selected event "7" the
     * header stays "42". Empty or missing values add nothing.
     */
    private static void addCommonHeaders(Map<String, String> headers) {
        String xappversion = ApiConfig.getAppVersion();
        if (!StringUtils.isEmpty(xappversion)) {
            headers.put("x-app-version", xappversion);
        }

        String xeventid = SessionPreferences.getInstance().getSelectedEvent();
        if (!StringUtils.isEmpty(xeventid) && headers.get("x-event-id") == null) {
            headers.put("x-event-id", xeventid);
        }

        String xappid = ApiConfig.getAppId();
        if (!StringUtils.isEmpty(xappid)) {
            headers.put("x-app-id", xappid);
        }
    }
}
