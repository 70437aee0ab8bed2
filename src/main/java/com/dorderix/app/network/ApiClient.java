/*
 * Builds one shared Retrofit instance for JSON calls to the address returned by ConfigManager's
 * getGdprUrl, with RxJava 2 call adaptation and Gson conversion. Callers go through getInstance,
 * which creates the client on first use. Its OkHttp client adds Accept and Language headers to
 * every request, then logs a basic summary.
 */
package com.dorderix.app.network;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.dorderix.app.managers.core.ConfigManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    /**
     * Created lazily by getInstance and kept for the life of the process, so the base URL is read
     * only once.
     */
    private static ApiClient instance;
    private Retrofit retrofit;

    private ApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ConfigManager.getInstance().getGdprUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    private Interceptor createHeaderInterceptor() {
        return chain -> proceedWithHeaders(chain);
    }

    /**
     * Language is the default locale with underscores turned into hyphens, e.g. en_US becomes
     * en-US, and it is read again on each request.
     */
    private static Response proceedWithHeaders(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().addHeader("Accept", "application/json")
                .addHeader("Language", Locale.getDefault().toString().replace("_", "-"))
                .build());
    }

    /**
     * Interceptors run in the order added, so the logging interceptor sees the request after the
     * headers are attached.
     */
    private OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(createHeaderInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .build();
    }

    HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return interceptor;
    }
}
