/*
 * Stand-in for the private com.blissapplications.android library: loads the font of a
 * TextViewPlus / EditTextPlus from assets/fonts/<name> through the shared TypefaceCache.
 */
package com.blissapplications.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import com.blissapplications.android.views.fonts.TypefaceCache;
import com.blissapplications.android.views.fonts.TypefaceCacheHolder;
import com.dorderix.ecommerce.R;

final class FontLoader {

    private static final String TAG = "FontLoader";

    private FontLoader() {
    }

    /** The font file name set on the view in XML (the Font styleable, index 0), or null. */
    static String readFontAttribute(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Font, defStyleAttr, 0);
        try {
            return a.length() > 0 ? a.getString(0) : null;
        } finally {
            a.recycle();
        }
    }

    /** The typeface of assets/fonts/<fontName>, loaded once and then taken from the cache; null if it cannot be loaded. */
    static Typeface load(Context context, String fontName) {
        if (fontName == null || fontName.length() == 0) {
            return null;
        }
        TypefaceCache cache = TypefaceCacheHolder.getCache();
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
                cache.put(fontName, typeface);
            } catch (RuntimeException e) {
                Log.e(TAG, "Could not load font " + fontName, e);
            }
        }
        return typeface;
    }
}
