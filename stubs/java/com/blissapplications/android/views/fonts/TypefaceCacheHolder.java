/*
 * Stand-in for the private com.blissapplications.android library: holds the one
 * TypefaceCache shared by the app's views (only the member the app calls).
 */
package com.blissapplications.android.views.fonts;

public final class TypefaceCacheHolder {

    private static final TypefaceCache CACHE = new TypefaceCache();

    private TypefaceCacheHolder() {
    }

    public static TypefaceCache getCache() {
        return CACHE;
    }
}
