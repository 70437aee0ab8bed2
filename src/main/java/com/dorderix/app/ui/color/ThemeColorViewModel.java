/*
 * Exposes the shared ConfigManager and picks a grey color resource by theme: emb_grey_9B for a
 * light event theme, emb_grey_medium otherwise.
 */
package com.dorderix.app.ui.color;

import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.ecommerce.R;

public class ThemeColorViewModel extends BasePresenter {

    private final ConfigManager manager = ConfigManager.getInstance();

    public ThemeColorViewModel() {
    }

    public ConfigManager getManager() {
        return manager;
    }

    public int getColorResId() {
        if (!manager.isEventLightTheme()) {
            return R.color.emb_grey_medium;
        } else {
            return R.color.emb_grey_9B;
        }
    }

}
