/*
 * Declares Retrofit endpoints for recording GDPR consent and checking an email. The relative paths
 * resolve against the Retrofit instance's base URL, not ApiConfig, and each call returns an
 * Observable of the full Response, so callers see the HTTP status as well as the body.
 */
package com.dorderix.app.network.urls;

import com.dorderix.app.models.api.UserConsent;
import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.network.response.EmailCheckResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GdprApi {

    @Headers("Content-Type:application/json")
    @POST("api/gdpr/")
    Observable<Response<ApiResponse<Object>>> saveConsent(@Body UserConsent userConsent);

    @Headers("Content-Type:application/json")
    @POST("api/gdpr/core")
    Observable<Response<ApiResponse<Object>>> saveConsentByEmail(@Query("email") String email);

    @GET("api/gdpr/checkEmail")
    Observable<Response<EmailCheckResponse>> checkEmail(@Query("email") String email);
}
