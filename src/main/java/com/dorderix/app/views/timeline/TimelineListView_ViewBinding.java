/*
 * Binds the list view's RecyclerView and EmptyView fields from the inflated layout. Each lookup is
 * required, so a layout without either id fails at binding time. unbind clears the references and
 * throws if it is called a second time.
 */
package com.dorderix.app.views.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.generic_dialogs.EmptyView;
import com.dorderix.ecommerce.R;

public class TimelineListView_ViewBinding implements Unbinder {
    private TimelineListView target;

    public TimelineListView_ViewBinding(TimelineListView target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.view_timeline_RecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emb_timeline_EmptyView, "field 'emptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        TimelineListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.emptyView = null;
    }
}
