/*
 * Resolves five font name strings from app resources through DordeRix.getAppContext() once, when
 * the class first loads. The application context must be available by then, and later
 * configuration changes do not update these values.
 */
package com.dorderix.app.constants;

import android.content.res.Resources;

import com.dorderix.app.DordeRix;
import com.dorderix.ecommerce.R;

public class FontNames {
    private static final Resources resources = DordeRix.getAppContext().getResources();

    public static final String FONT_LIGHT = resources.getString(R.string.embly_font_light);
    public static final String FONT_MEDIUM = resources.getString(R.string.embly_font_medium);
    public static final String FONT_REGULAR = resources.getString(R.string.embly_font_regular);
    public static final String FONT_SEMIBOLD = resources.getString(R.string.embly_font_semibold);
    public static final String FONT_BOLD = resources.getString(R.string.embly_font_bold);
}
