/*
 * Connects the two views of a speaker row, the avatar image and the name text, to
 * SessionDetailRVAdapter.SpeakersViewHolder, and releases them on unbind. A missing id or a wrong
 * view type in the row layout makes Utils throw with the field name. unbind throws if it is called
 * again after the bindings were cleared.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class SessionDetailRVAdapter$SpeakersViewHolder_ViewBinding implements Unbinder {

  private SessionDetailRVAdapter.SpeakersViewHolder target;

  @UiThread
  public SessionDetailRVAdapter$SpeakersViewHolder_ViewBinding(SessionDetailRVAdapter.SpeakersViewHolder target,
    View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'imageView'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.emb_text_view_name, "field 'textViewName'",
      TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionDetailRVAdapter.SpeakersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textViewName = null;
  }
}
