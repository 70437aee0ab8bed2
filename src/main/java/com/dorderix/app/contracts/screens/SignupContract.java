/*
 * Signup view, which adds nothing to ActivityView.
 */
package com.dorderix.app.contracts.screens;

public interface SignupContract {

    interface SignupView extends ActivityContract.ActivityView {

    }
}
