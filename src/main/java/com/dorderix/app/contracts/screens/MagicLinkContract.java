/*
 * Magic-link view: receives the user status with the app name and whether SSO is allowed, then
 * learns whether a link was sent or has expired. It also shows loading and errors.
 */
package com.dorderix.app.contracts.screens;

import com.dorderix.app.contracts.common.ErrorContract;
import com.dorderix.app.models.api.magic_link.UserStatus;

public interface MagicLinkContract {

    interface MagicLinkView extends ErrorContract.ErrorView {

        void onStatusLoaded(UserStatus status, String appName, boolean allowSso);

        void onLinkSent();

        void onLinkExpired();
    }
}
