/*
 * Assigns the list RecyclerView of EventHomeFragment from the root view and nulls it on unbind, in
 * the Butterknife Unbinder pattern.
 */
package com.dorderix.app.fragments.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class EventHomeFragment_ViewBinding implements Unbinder {
  private EventHomeFragment target;

  public EventHomeFragment_ViewBinding(EventHomeFragment target, View source) {
    this.target = target;

    target.rvHomeList = Utils.findRequiredViewAsType(source, R.id.emb_home_list, "field 'rvHomeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EventHomeFragment target = this.target;
    // Calling unbind a second time fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeList = null;
  }
}
