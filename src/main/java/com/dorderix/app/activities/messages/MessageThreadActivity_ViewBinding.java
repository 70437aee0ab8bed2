/*
 * Butter Knife view binding for MessageThreadActivity. It assigns the required message list and
 * the optional floating-button container to the activity's fields. unbind nulls both fields and
 * refuses to run twice.
 */
package com.dorderix.app.activities.messages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class MessageThreadActivity_ViewBinding implements Unbinder {
  private MessageThreadActivity target;

  @UiThread
  public MessageThreadActivity_ViewBinding(MessageThreadActivity target, View source) {
    this.target = target;

    target.lvThreadMessages = Utils.findRequiredViewAsType(source, R.id.emb_thread_messages_list, "field 'lvThreadMessages'", RecyclerView.class);
    // findOptionalViewAsType leaves the field null when the layout lacks this id instead of
    // throwing; handleMessages checks for that.
    target.rlFloatingButton = Utils.findOptionalViewAsType(source, R.id.rlFloatingButton, "field 'rlFloatingButton'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageThreadActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvThreadMessages = null;
    target.rlFloatingButton = null;
  }
}
