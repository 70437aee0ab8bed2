/*
 * Host screen view: every ActivityView ability plus an onRetry callback.
 */
package com.dorderix.app.contracts;

import com.dorderix.app.contracts.screens.ActivityContract;

public interface HostContract {

    interface HostView extends ActivityContract.ActivityView {
        void onRetry();
    }
}
