/*
 * Returns one shared instance through a nested holder class, which the JVM initializes on the
 * first getInstance call, so creation is lazy and needs no locking.
 */
package com.dorderix.app.managers.ui;

import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.managers.core.ConfigManager;

/**
 * Resolves the configured override color ({@link ConfigManager#getOverrideRandomColor()}) through {@link ColorHelper}.
 */
@Deprecated
public class ThemeManager {

    public static ThemeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ThemeManager INSTANCE = new ThemeManager();
    }

    public int getPrimaryColor() {
        return ColorHelper.getInstance().parseColorOrDefault(ConfigManager.getInstance().getOverrideRandomColor());
    }
}
