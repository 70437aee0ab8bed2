/*
 * Binds the separator view and title text view of a PollsRVAdapter.EMBPollSectionTitleViewHolder
 * from the inflated title row, then nulls them on unbind. Calling unbind a second time throws
 * because the stored target is already null.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class PollsRVAdapter$EMBPollSectionTitleViewHolder_ViewBinding implements Unbinder {
  private PollsRVAdapter.EMBPollSectionTitleViewHolder target;

  public PollsRVAdapter$EMBPollSectionTitleViewHolder_ViewBinding(
      PollsRVAdapter.EMBPollSectionTitleViewHolder target, View source) {
    this.target = target;

    // The separator field is a plain View, so it is looked up without a cast.
    target.vSeparator = Utils.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.emb_text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PollsRVAdapter.EMBPollSectionTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSeparator = null;
    target.textView = null;
  }
}
