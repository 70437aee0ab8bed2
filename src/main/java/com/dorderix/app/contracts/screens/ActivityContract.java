/*
 * Activity view: ErrorView's loading and error abilities plus showing progress and finishing.
 */
package com.dorderix.app.contracts.screens;

import com.dorderix.app.contracts.common.ErrorContract;

public interface ActivityContract {

    interface ActivityView extends ErrorContract.ErrorView {

        void showProgress();

        void finish();
    }
}
