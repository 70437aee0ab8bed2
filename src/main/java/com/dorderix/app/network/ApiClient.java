package com.dorderix.app.network;

import b.ac;
import b.u;
import b.x;

import com.dorderix.app.managers.core.ConfigManager;

import d.a.a.h;
import d.n;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static ApiClient instance;
    private n retrofit;

    private ApiClient() {
        retrofit = new n.a_2()
                .a(ConfigManager.getInstance().getGdprUrl())
                .a(h.a())
                .a(createHttpClient())
                .a(d.b.a.a_2.a())
                .a();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public n getRetrofit() {
        return retrofit;
    }

    private u createHeaderInterceptor() {
        return chain -> proceedWithHeaders(chain);
    }

    private static ac proceedWithHeaders(u.a_2 chain) throws IOException {
        return chain.a(chain.a().e().b("Accept", "application/json")
                .b("Language", Locale.getDefault().toString().replace("_", "-"))
                .a());
    }

    private x createHttpClient() {
        return new x.a_2()
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .c(10, TimeUnit.SECONDS)
                .a(createHeaderInterceptor())
                .a(createLoggingInterceptor())
                .a();
    }

    b.b.a_2 createLoggingInterceptor() {
        b.b.a_2 interceptor = new b.b.a_2();
        interceptor.a(b.b.a_2.a_3.BASIC);

        return interceptor;
    }
}
