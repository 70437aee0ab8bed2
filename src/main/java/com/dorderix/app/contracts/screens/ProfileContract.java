/*
 * Profile view that can finish and receives changes to name, email, and photo, with the photo
 * given as a path string.
 */
package com.dorderix.app.contracts.screens;

public interface ProfileContract {

    interface ProfileView extends FinishContract.FinishView {

        void onNameChanged(String name);

        void onEmailChanged(String email);

        void onPhotoChanged(String path);
    }
}
