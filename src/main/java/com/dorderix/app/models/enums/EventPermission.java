/*
 * Visibility levels an event can have: private, listable or public.
 */
package com.dorderix.app.models.enums;

public enum EventPermission {
    PRIVATE,
    LISTABLE,
    PUBLIC;
}
