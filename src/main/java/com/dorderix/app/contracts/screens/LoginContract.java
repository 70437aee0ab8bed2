/*
 * Login view with activity abilities plus callbacks for the entered email and password.
 */
package com.dorderix.app.contracts.screens;

public interface LoginContract {

    interface LoginView extends ActivityContract.ActivityView {
        void onEmailEntered(String email);
        void onPasswordEntered(String password);
    }
}
