/*
 * Stand-in for the private com.blissapplications.android library: the cache of typefaces
 * loaded from assets/fonts, by font file name (only the members the app calls).
 */
package com.blissapplications.android.views.fonts;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {

    private final Map<String, Typeface> typefaces = new HashMap<>();

    /** The typeface cached under this font name, or null when it is not loaded yet. */
    public synchronized Typeface get(String fontName) {
        return fontName == null ? null : typefaces.get(fontName);
    }

    public synchronized void put(String fontName, Typeface typeface) {
        if (fontName != null && typeface != null) {
            typefaces.put(fontName, typeface);
        }
    }
}
