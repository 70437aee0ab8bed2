/*
 * RxJava 2 transformers that turn Retrofit results into app exceptions. errorTransformer maps
 * upstream failures through mapToAppError and unsuccessful Response values through mapErrorCode.
 * resultTransformer applies it and then unwraps the body. Subclasses use these with the shared
 * Retrofit instance held in retrofit.
 */
package com.dorderix.app.network.request;

import android.accounts.NetworkErrorException;

import com.dorderix.app.DordeRix;
import com.dorderix.app.network.ApiClient;
import com.dorderix.app.network.errors.InvalidLoginException;
import com.dorderix.app.network.errors.base.BaseApiException;
import com.dorderix.app.network.errors.types.GenericApiException;
import com.dorderix.app.network.errors.types.NetworkException;
import com.dorderix.app.network.errors.types.NotFoundException;
import com.dorderix.app.network.errors.types.ServerException;
import com.dorderix.app.network.errors.types.UnauthorizedException;
import com.dorderix.ecommerce.R;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorHandlingTransformer {

    /**
     * Read from ApiClient when this object is built, so the client singleton is created at that
     * point if it does not exist yet.
     */
    protected Retrofit retrofit = ApiClient.getInstance().getRetrofit();

    protected <T> io.reactivex.ObservableTransformer<Response<T>, Response<T>> errorTransformer() {
        // onErrorResumeNext sits before flatMap, so errors raised by handleResponse for
        // unsuccessful responses are not mapped a second time.
        return observable -> observable
                .onErrorResumeNext((io.reactivex.functions.Function<Throwable, ObservableSource<Response<T>>>) error -> toErrorObservable(error))
                .flatMap((io.reactivex.functions.Function<Response<T>, ObservableSource<Response<T>>>) response -> handleResponse(response));
    }

    private <R> Observable<R> toErrorObservable(Throwable t) throws Exception {
        return Observable.error(mapToAppError(t));
    }

    private <T> Observable<Response<T>> handleResponse(Response<T> response) throws Exception {
        Observable<Response<T>> result;

        // Non-2xx replies delivered as Response values arrive here rather than as exceptions; e.g.
        // a 403 becomes InvalidLoginException.
        if (!response.isSuccessful()) {
            result = Observable.error(mapErrorCode(response.code()));
        } else {
            result = Observable.just(response);
        }

        return result;
    }

    /**
     * RxJava 2 rejects null values, so a successful reply with an empty body makes map emit an
     * error.
     */
    protected <T> io.reactivex.ObservableTransformer<Response<T>, T> resultTransformer() {
        return observable -> observable
                .compose(errorTransformer())
                .map(Response::body);
    }

    //-------------------------------- Error handling --------------------------------------------

    private Throwable mapToAppError(Throwable t) {
        Throwable error;

        // HTTP errors use the status code and reason phrase. Connection failures and any other
        // throwable become NetworkException with a resource message.
        if (t instanceof HttpException) {
            Response<?> response = ((HttpException) t).response();
            error = mapHttpError(t, response.code(), response.message());
        } else if (t instanceof NetworkErrorException) {
            error = new NetworkException(t, createErrorFromResource(R.string.err_no_internet));
        } else {
            // Timeouts and unresolved hosts share the timeout text; e.g. no DNS answer shows the
            // same message as a slow server.
            if (t instanceof SocketTimeoutException || t instanceof UnknownHostException) {
                error = new NetworkException(t, createErrorFromResource(R.string.err_timeout));
            } else {
                error = new NetworkException(t, createErrorFromResource(R.string.err_api_generic));
            }
        }

        return error;
    }

    private BaseApiException mapHttpError(Throwable t, int code, String message) {
        BaseApiException error;

        // Messages here come from the HTTP reason phrase, not from string resources; e.g. 503
        // gives a ServerException with the server's text.
        switch (code) {
            case 401:
                error = new UnauthorizedException(t, createErrorFromMessage(message));
                break;
            case 404:
                error = new NotFoundException(t, createErrorFromMessage(message));
                break;
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
                error = new ServerException(t, createErrorFromMessage(message));
                break;
            default:
                error = new GenericApiException(t, createErrorFromMessage(message));
                break;
        }

        return error;
    }

    private BaseApiException mapErrorCode(int code) {
        // Only 403 is singled out. These exceptions carry no cause, since no throwable exists at
        // this point.
        switch (code) {
            case 403:
                return new InvalidLoginException(createErrorFromResource(R.string.err_api_invalid_login));
            default:
                return new GenericApiException(createErrorFromResource(R.string.err_api_generic));
        }
    }

    private ErrorText createErrorFromResource(int resourceId) {
        return new ErrorText(DordeRix.getInstance().getString(resourceId));
    }

    private ErrorText createErrorFromMessage(String message) {
        return new ErrorText(message);
    }
}
