/*
 * Email-entry view that can finish or report errors and receives the submitted email.
 */
package com.dorderix.app.contracts.screens;

public interface EmailContract {

    interface EmailView extends FinishContract.FinishView {
        void onEmailSubmitted(String email);
    }
}
