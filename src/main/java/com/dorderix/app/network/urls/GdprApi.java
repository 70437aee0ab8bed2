package com.dorderix.app.network.urls;

import com.dorderix.app.models.api.UserConsent;
import com.dorderix.app.network.request.ApiResponse;

import d.c.t;

public interface GdprApi {

    @d.c.k(a = "Content-Type:application/json")
    @d.c.o(a = "api/gdpr/")
    io.b.j<d.m<ApiResponse<Object>>> saveConsent(@d.c.a_2 UserConsent userConsent);

    @d.c.k(a = "Content-Type:application/json")
    @d.c.o(a = "api/gdpr/core")
    io.b.j<d.m<ApiResponse<Object>>> saveConsentByEmail(@t(a = "email") String email);
}
