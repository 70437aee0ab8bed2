/*
 * Forum kinds; Forum parcels store their ordinal, so constant order matters.
 */
package com.dorderix.app.models.api.forums;

public enum ForumType {
    @SuppressWarnings("unused")
    INVITE_ONLY,
    REQUEST,
    PUBLIC
}
