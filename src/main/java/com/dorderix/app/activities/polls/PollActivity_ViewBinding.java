/*
 * Binds PollActivity's list view from the inflated layout and clears it again on unbind. The
 * required lookup fails when emb_list_view is missing or is not a ListView, and a second unbind
 * throws.
 */
package com.dorderix.app.activities.polls;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class PollActivity_ViewBinding implements Unbinder {
    private PollActivity target;

    public PollActivity_ViewBinding(PollActivity target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.emb_list_view, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        PollActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
