/*
 * Chooses theme styles and color values from ConfigManager flags and colors, through a singleton
 * built on the first getInstance call. getThemeStyle checks the new-login flag before the splash
 * flag, so when both are set the custom theme wins; the dark theme is only the fallback.
 */
package com.dorderix.app.managers.core;

import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.ecommerce.R;

public class ThemeManager {
    private final ConfigManager themeSettings = ConfigManager.getInstance();
    private final ColorHelper themeResolver = ColorHelper.getInstance();

    public static ThemeManager getInstance() {
        return ThemeManagerHolder.instance;
    }

    private static class ThemeManagerHolder {
        private static final ThemeManager instance = new ThemeManager();
    }

    private ThemeManager() {

    }

    public int getThemeStyle() {
        if (themeSettings.needsNewLoginColor()) {
            return R.style.EMBTheme_Custom;
        }
        if (themeSettings.needsSplashColor()) {
            return R.style.EMBTheme_Splash;
        }
        return R.style.EMBTheme_Dark;
    }

    /**
     * Returns ColorHelper.parseColorOrDefault applied to ConfigManager's override color, not a
     * style id from R.style.
     */
    public int getEventThemeStyle() {
        return themeResolver.parseColorOrDefault(themeSettings.getOverrideRandomColor());
    }

    public int getLoginTextColor() {
        return R.color.override_login_text_color;
    }

    /**
     * Uses the same resource as the login text color.
     */
    public int getLoginButtonTextColor() {
        return R.color.override_login_text_color;
    }
}
