/*
 * A view that toggles loading, shows an empty state, or shows an Error with a click listener the
 * caller supplies.
 */
package com.dorderix.app.contracts.common;

import android.view.View;

import com.dorderix.app.models.Error;

public interface LoadingContract {

    interface LoadingView {

        void setLoading(boolean loading);

        void showError(Error error, View.OnClickListener listener);

        void showEmpty();
    }
}
