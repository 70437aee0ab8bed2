/*
 * Builds RxJava Observables for two GdprApi calls using the retrofit instance inherited from
 * ErrorHandlingTransformer. Each call is composed with resultTransformer, so both streams go
 * through the same result and error handling. Nothing is sent until a caller subscribes.
 */
package com.dorderix.app.managers.remote;

import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.network.request.ErrorHandlingTransformer;
import com.dorderix.app.network.response.EmailCheckResponse;
import com.dorderix.app.network.urls.GdprApi;

import io.reactivex.Observable;

/**
 * GDPR user requests (Retrofit), errors mapped by {@link ErrorHandlingTransformer}.
 */
public class UserRepository extends ErrorHandlingTransformer {

  public static UserRepository getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A fresh GdprApi proxy is created on every call, and the email is passed through unchanged.
   */
  public Observable<EmailCheckResponse> checkEmailExists(String email) {
    return retrofit.create(GdprApi.class)
        .checkEmail(email)
        .compose(resultTransformer());
  }

  /**
   * Sends the email to the saveConsentByEmail endpoint, and the reply is typed as a generic
   * ApiResponse of Object.
   */
  public Observable<ApiResponse<Object>> deleteUser(String email) {
    return retrofit.create(GdprApi.class)
        .saveConsentByEmail(email)
        .compose(resultTransformer());
  }

  private static class InstanceHolder {

    private static final UserRepository INSTANCE = new UserRepository();
  }

}
