/*
 * Abstract ToolbarActivity variant that applies the theme style from ThemeManager and replaces the
 * status bar color with a fixed color resource.
 */
package com.dorderix.app.activities.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.dorderix.app.managers.core.ThemeManager;
import com.dorderix.ecommerce.R;

@Deprecated
public abstract class ThemedActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the layout inflated there already uses
        // it.
        setTheme(ThemeManager.getInstance().getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.emb_black_20_opacity);
    }
}
