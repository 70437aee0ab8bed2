/*
 * Chooses which master layout resource an activity inflates.
 */
package com.dorderix.app.models.enums;

import com.dorderix.ecommerce.R;

public enum BaseLayoutType {
    DEFAULT,
    NAVIGATION_DRAWER,
    ;

    public static int getBaseLayoutResIdFromType(BaseLayoutType baseLayoutType) {
        // Only NAVIGATION_DRAWER gets the drawer layout; DEFAULT and any other value fall through
        // to activity_master.
        switch(baseLayoutType) {
            case NAVIGATION_DRAWER:
                return R.layout.activity_master_navigation_drawer;

            case DEFAULT:
            default:
                return R.layout.activity_master;
        }
    }
}
