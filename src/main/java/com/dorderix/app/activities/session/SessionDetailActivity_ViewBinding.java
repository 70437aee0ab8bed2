/*
 * Binds SessionDetailActivity's list field to the RecyclerView in its layout and clears it again.
 * The constructor throws if the id is missing or the view is not a RecyclerView. unbind sets the
 * field and the stored activity to null, and a second unbind throws IllegalStateException.
 */
package com.dorderix.app.activities.session;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class SessionDetailActivity_ViewBinding implements Unbinder {
  private SessionDetailActivity activity;

  @UiThread
  public SessionDetailActivity_ViewBinding(SessionDetailActivity activity, View source) {
    this.activity = activity;

    activity.lvSessionSpeakers = Utils.findRequiredViewAsType(source, R.id.emb_sessions_speakers_list, "field 'lvSessionSpeakers'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionDetailActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.lvSessionSpeakers = null;
  }
}
