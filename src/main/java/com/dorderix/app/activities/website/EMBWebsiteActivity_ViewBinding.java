/*
 * Binds the activity's WebView field to the R.id.wvwWebsite view when constructed, and clears that
 * field on unbind.
 */
package com.dorderix.app.activities.website;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class EMBWebsiteActivity_ViewBinding implements Unbinder {

    private EMBWebsiteActivity activity;

    public EMBWebsiteActivity_ViewBinding(EMBWebsiteActivity activity, View view) {

        this.activity = activity;

        // Throws if the layout lacks that id or the view is not a WebView, so the layout and the
        // field type must stay in step.
        activity.mWebview = Utils.findRequiredViewAsType(view, R.id.wvwWebsite, "field 'mWebview'", WebView.class);
    }

    @Override
    public void unbind() {

        EMBWebsiteActivity activity = this.activity;
        // A second unbind finds the reference already cleared and throws instead of silently
        // succeeding.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;

        activity.mWebview = null;
    }
}
