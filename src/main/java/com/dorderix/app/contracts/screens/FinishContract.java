/*
 * Finishing view. Its finish() matches ActivityView's, so one method satisfies both.
 */
package com.dorderix.app.contracts.screens;

import com.dorderix.app.contracts.common.ErrorContract;

public interface FinishContract {

    interface FinishView extends ErrorContract.ErrorView {
        void finish();
    }
}
