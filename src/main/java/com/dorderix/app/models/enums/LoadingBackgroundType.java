package com.dorderix.app.models.enums;

/**
 * Background style used for the loading view: clear, dark or brown.
 */
public enum LoadingBackgroundType {
    CLEAR,
    DARK,
    BROWN;
}
