/*
 * Volley request type for the app's API that parses replies through GsonRequest and adds routing
 * for two failure cases. Every reply is checked for a token-expired status in its JSON body, and
 * such replies are turned into errors. When a callback is set, deliverError sends HTTP 400 replies
 * with a readable body to onBadRequest and token-expired replies to onTokenExpired. Other errors
 * are recorded in Crashlytics and the error log before normal delivery.
 */
package com.dorderix.app.network.request;

import android.util.Pair;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.blissapplications.android.utils.Logger;
import com.blissapplications.android.utils.StringUtils;
import com.crashlytics.android.Crashlytics;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.constants.ResponseCode;
import com.dorderix.app.helpers.ClassNameUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ApiRequest<T> extends GsonRequest<T> {
    private static final String logTag = ClassNameUtils.simpleNameOf(ApiRequest.class);

    /**
     * Lets the owner react to a bad request or an expired token, instead of the request's error
     * listener receiving it.
     */
    public interface RequestCallback<U> {
        void onTokenExpired(ApiRequest<U> request);
        void onBadRequest(ApiRequest<U> request);
    }

    private RequestCallback<T> callback;

    /**
     * Each constructor uses the default retry policy from ApiRetryPolicy, stores the callback and
     * installs the response-class validator. This one also takes a custom Gson and sends no body.
     */
    public ApiRequest(int method, String url, Map<String, String> headers, Class requestObjectClazz, Response.Listener<T> listener, Response.ErrorListener errorListener, RequestCallback<T> callback, GsonRequest.NetworkResponseHeadersListener headersListener, Gson gson) {
        super(method, url, headers, requestObjectClazz, null, ApiRetryPolicy.createDefaultPolicy(), listener, errorListener, headersListener, gson);
        this.callback = callback;
        initialize();
        setupValidator();
    }

    public ApiRequest(int method, String url, Map<String, String> headers, Class requestObjectClazz, String body, Response.Listener<T> listener, Response.ErrorListener errorListener, RequestCallback<T> callback, GsonRequest.NetworkResponseHeadersListener headersListener) {
        super(method, url, headers, requestObjectClazz, body, ApiRetryPolicy.createDefaultPolicy(), listener, errorListener, headersListener);
        this.callback = callback;
        initialize();
        setupValidator();
    }

    /**
     * Variant that carries file parts alongside the body.
     */
    public ApiRequest(final int method, final String url, final Map<String, String> headers, final Class<T> requestObjectClazz, final String body, final List<Pair<String, File>> fileParams, final Response.Listener<T> listener, final Response.ErrorListener errorListener, final RequestCallback<T> callback, final GsonRequest.NetworkResponseHeadersListener headersListener) {
        super(method, url, headers, requestObjectClazz, body, fileParams, ApiRetryPolicy.createDefaultPolicy(), listener, errorListener, headersListener);

        this.callback = callback;
        initialize();
        setupValidator();
    }

    private void setupValidator(){
        setRequestObjectClassValidator(new GsonRequest.RequestObjectClassValidator() {
            @Override
            public boolean isRequestObjectClassAssignableFromBaseRequestClass(Class requestObjectClazz) {
                // Only classes built on ApiResponse or ApiErrorResponse pass; a null class fails.
                if (requestObjectClazz == null) {
                    return false;
                }
                return ApiResponse.class.isAssignableFrom(requestObjectClazz) || ApiErrorResponse.class.isAssignableFrom(requestObjectClazz);
            }

            @Override
            public String getBodyWrapperObjectName() {
                // Names the "data" field that ApiResponse and ApiErrorResponse use to hold the
                // payload.
                return "data";
            }
        });
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        onNetworkResponse(response);

        // Checked before normal parsing so that an expired-token body never reaches the listener
        // as a success; the resulting error goes through deliverError below.
        if (isTokenExpired(response)) {
            return Response.error(new VolleyError(response));
        }

        return super.parseNetworkResponse(response);
    }

    private void onNetworkResponse(NetworkResponse response) {

    }

    /**
     * Hands the error to the base class directly, skipping callback routing and crash reporting.
     */
    public void deliverRawError(VolleyError volleyError) {
        super.deliverError(volleyError);
    }

    @Override
    public void deliverError(VolleyError volleyError) {
        // The bad-request check comes first, so a 400 reply whose body also carries the
        // token-expired code goes to onBadRequest. Without a callback, both cases fall to the
        // logging branch.
        if (callback != null && isBadRequest(volleyError.networkResponse)) {
            callback.onBadRequest(this);
        } else if (callback != null && isTokenExpired(volleyError.networkResponse)) {
            callback.onTokenExpired(this);
        } else {
            try {
                // The whole reporting block is inside try, so a failure here is only logged and
                // the error is still delivered. Such a failure could be a request body that is not
                // a JSON object or a missing network response.
                if (io.fabric.sdk.android.Fabric.isInitialized() && volleyError != null) {
                    String objectClassStr = getRequestObjectClass().getName();
                    String methodStr = "";
                    if (getMethod() == Method.GET) {
                        methodStr = "GET";
                    } else if (getMethod() == Method.POST) {
                        methodStr = "POST";
                    } else if (getMethod() == Method.PUT) {
                        methodStr = "PUT";
                    } else if (getMethod() == Method.DELETE) {
                        methodStr = "DELETE";
                    }

                    Crashlytics.setString("ObjectClass", objectClassStr);
                    Crashlytics.setString("Method", methodStr);
                    Crashlytics.setString("Request Url", getUrl());

                    Map<String, String> requestHeaders = getHeaders();
                    Set<String> headerKeys = requestHeaders.keySet();
                    // Each request header becomes its own Crashlytics key.
                    for (String headerKey : headerKeys) {
                        Crashlytics.setString(headerKey, requestHeaders.get(headerKey));
                    }

                    JSONObject body = null;
                    if (getRequestBody() != null) {
                        body = new JSONObject(getRequestBody());
                        // Keep passwords out of the crash reports and logs
                        if (body.has("password")) {
                            body.put("password", "*****");
                        }
                        if (body.has("newPassword")) {
                            body.put("newPassword", "*****");
                        }

                        Crashlytics.setString("Request Body", body.toString());
                    }

                    String rawData = new String(volleyError.networkResponse.data);
                    Crashlytics.setString("Server response", rawData);

                    String message = "SERVER ERROR: " + rawData;
                    // Replies naming these three known error codes are still attached as keys but
                    // are not sent as exceptions.
                    if (!rawData.contains("INVALID_LOGIN") && !rawData.contains("ATTENDEE_ALREADY_REGISTERED") && !rawData.contains("NOT_ALLOWED_TO_SEE_ATTENDEES")) {
                        Crashlytics.logException(new Exception(message));
                    }

                    Logger.error(AppConstants.ERROR_TAG, "Logged server error (" + objectClassStr + ") url: " + getUrl() + " body: " + (body != null ? body.toString() : "") + " DATA: " + message);
                }
            } catch (Exception ex) {
                Logger.error(AppConstants.ERROR_TAG, ex.getMessage());
            }

            super.deliverError(volleyError);
        }
    }

    private boolean isTokenExpired(NetworkResponse networkResponse) {
        // True only when the body parses and its statusCode string equals the TOKEN_EXPIRED code.
        return hasStatusCode(parseErrorBody(networkResponse), ResponseCode.TOKEN_EXPIRED.getCode());
    }

    private boolean isBadRequest(NetworkResponse networkResponse) {
        ApiResponse<Object> errorBody = parseErrorBody(networkResponse);

        // Needs both a parseable JSON body and HTTP status 400; an empty or malformed body makes
        // it false.
        return errorBody != null && networkResponse.statusCode == 400;
    }

    /**
     * Returns null for a missing response, an empty body or JSON that Gson rejects, so callers can
     * treat null as no API error body.
     */
    private ApiResponse<Object> parseErrorBody(NetworkResponse networkResponse) {

        if (networkResponse == null) {
            return null;
        }

        String json = null;
        try {
            json = new String(networkResponse.data, "UTF-8");

            if (StringUtils.isEmpty(json)) {
                return null;
            }

            Gson gson = new Gson();
            // A TypeToken keeps the generic ApiResponse<Object> type, which a plain class literal
            // would lose.
            Type apiResponseType = new TypeToken<ApiResponse<Object>>() {
            }.getType();
            ApiResponse<Object> unknownResponse = gson.fromJson(json, apiResponseType);

            return unknownResponse;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean hasStatusCode(ApiResponse<Object> unknownResponse, int statusCode) {
        if (unknownResponse == null) {
            return false;
        }

        try {
            // statusCode is a string in the body; a null or non-numeric value throws
            // NumberFormatException and counts as no match.
            int unknownStatusCode = Integer.parseInt(unknownResponse.statusCode);
            return unknownStatusCode == statusCode;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void initialize() {

    }

}
