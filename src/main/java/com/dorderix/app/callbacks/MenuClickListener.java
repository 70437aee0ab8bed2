/*
 * Opens the screen chosen by the menu type fixed at construction, using the application's current
 * activity as the launch context.
 */
package com.dorderix.app.callbacks;

import android.view.View;

import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.event.EventListActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.models.enums.MenuType;

public class MenuClickListener implements View.OnClickListener {
    private MenuType.Type menuType;

    public MenuClickListener(MenuType.Type menuType) {
        this.menuType = menuType;
    }

    @Override
    public void onClick(View v) {
        // menuType must be non-null, since equals is called on it; any type other than these three
        // makes the click do nothing.
        if (menuType.equals(MenuType.Type.SWITCH_EVENT)) {
            EventListActivity.startPreventingAutoEnter(DordeRix.getInstance().getCurrentActivity());
        } else if (menuType.equals(MenuType.Type.PROFILE)) {
            ProfileActivity.start(DordeRix.getInstance().getCurrentActivity());
        } else if (menuType.equals(MenuType.Type.PROFILE_NOT_AUTHENTICATED)) {
            LoginActivity.start(DordeRix.getInstance().getCurrentActivity());
        }
    }
}
