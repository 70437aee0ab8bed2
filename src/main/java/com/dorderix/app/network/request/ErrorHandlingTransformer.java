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

import d.h;
import d.m;
import d.n;

import io.b.j;
import io.b.l;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorHandlingTransformer {

    protected n retrofit = ApiClient.getInstance().getRetrofit();

    protected <T> io.b.m<m<T>, m<T>> errorTransformer() {
        return observable -> observable
                .c((io.b.d.e_2<Throwable, l>) error -> toErrorObservable(error))
                .a((io.b.d.e_2<m, l>) response -> handleResponse(response));
    }

    private l toErrorObservable(Throwable t) throws Exception {
        return j.a(mapToAppError(t));
    }

    private l handleResponse(m response) throws Exception {
        l<?> result;

        if (!response.c()) {
            result = j.a(mapToAppError(response.a()));
        } else {
            result = j.a(response);
        }

        return result;
    }

    protected <T> io.b.m<m<T>, T> resultTransformer() {
        return observable -> observable
                .a(errorTransformer())
                .b(m::d);
    }

    //-------------------------------- Error handling --------------------------------------------

    private Throwable mapToAppError(Throwable t) {
        Throwable error;

        if (t instanceof h) {
            m<?> response = ((h) t).a();
            error = mapHttpError(t, response.a(), response.b());
        } else if (t instanceof NetworkErrorException) {
            error = new NetworkException(t, createErrorFromResource(R.string.err_no_internet));
        } else {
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
