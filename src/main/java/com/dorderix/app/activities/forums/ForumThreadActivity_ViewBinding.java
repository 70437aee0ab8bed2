/*
 * Finds the message RecyclerView in the inflated view, assigns it to the activity, and nulls it on
 * unbind; a binding can be unbound only once.
 */
package com.dorderix.app.activities.forums;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class ForumThreadActivity_ViewBinding implements Unbinder {
  private ForumThreadActivity target;

  public ForumThreadActivity_ViewBinding(ForumThreadActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_forum_thread_RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumThreadActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared first, so a repeated unbind throws the exception above.
    this.target = null;

    target.mRecyclerView = null;
  }
}
