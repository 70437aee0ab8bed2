/*
 * Adds colour getters to the base presenter, each reading the ThemeManager instance captured when
 * the presenter is built; subclasses may override any of them.
 */
package com.dorderix.app.presenter.base;

import com.dorderix.app.contracts.common.ErrorContract;
import com.dorderix.app.managers.core.ThemeManager;

public abstract class SettingsPresenter<V extends ErrorContract.ErrorView> extends BasePresenter<V> {

    protected final ThemeManager settings = ThemeManager.getInstance();

    public int getPrimaryColor() {
        return settings.getEventThemeStyle();
    };

    public int getTextColor() {
        return settings.getLoginTextColor();
    }

    public int getLoginButtonTextColor() {
        return settings.getLoginButtonTextColor();
    }

    public int getSecondaryTextColor() {
        // Secondary text reuses the login button text colour.
        return getLoginButtonTextColor();
    }
}
