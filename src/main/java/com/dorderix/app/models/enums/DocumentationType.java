/*
 * Tells which legal document to show to the user.
 */
package com.dorderix.app.models.enums;

public enum DocumentationType {
    TERMS_AND_CONDITIONS,
    PRIVACY_POLICY;
}
