package com.dorderix.app.models.api;

/**
 * Body of the GDPR consent request (GdprApi.saveConsent); nothing in the app builds one yet.
 */
public class UserConsent {
}
