/*
 * Observable visibility flags for a list screen's loading, empty, error, retry, list and footer
 * views. Each setter updates its flags and notifies data binding.
 */
package com.dorderix.app.ui.visibility;

import android.databinding.BaseObservable;
import android.view.View;

public class VisibilityState extends BaseObservable {

    private int loadingVisibility;

    private int emptyVisibility;

    private int errorVisibility;

    private int retryVisibility;

    private int listVisibility;

    private int footerVisibility;

    /**
     * Starts with the list and the empty view shown, loading hidden and the rest gone.
     */
    public VisibilityState() {
        loadingVisibility = View.INVISIBLE;
        emptyVisibility = View.VISIBLE;
        errorVisibility = View.GONE;
        retryVisibility = View.GONE;
        listVisibility = View.VISIBLE;
        footerVisibility = View.GONE;
    }

    public int getLoadingVisibility() {
        return loadingVisibility;
    }

    public int getEmptyVisibility() {
        return emptyVisibility;
    }

    public int getErrorVisibility() {
        return errorVisibility;
    }

    public int getListVisibility() {
        return listVisibility;
    }

    public int getRetryVisibility() {
        return retryVisibility;
    }

    public int getFooterVisibility() {
        return footerVisibility;
    }

    // The numbers passed to notifyPropertyChanged are the generated binding property ids
    public void setLoadingVisible(boolean visible) {
        // Loading hides with INVISIBLE, which keeps its layout space, while the other views use
        // GONE.
        loadingVisibility = visible ? View.VISIBLE : View.INVISIBLE;
        notifyPropertyChanged(7);
    }

    public void setEmptyVisible(boolean visible) {
        emptyVisibility = visible ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(21);
    }

    public void setErrorVisible(boolean visible) {
        errorVisibility = visible ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(2);
    }

    public void setListEmpty(boolean empty) {
        // List and retry move together in opposite ways: setListEmpty(true) gives list GONE and
        // retry VISIBLE, and false reverses both.
        listVisibility = empty ? View.GONE : View.VISIBLE;
        notifyPropertyChanged(4);

        retryVisibility = empty ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(17);
    }

    public void setFooterVisible(boolean visible) {
        footerVisibility = visible ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(8);
    }

}
