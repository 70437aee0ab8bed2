/*
 * Binds the check-mark image view and title text view of a PollsRVAdapter.EMBPollRowViewHolder by
 * looking each up by id in the row view and casting it to its field's type. unbind nulls both
 * fields and the target, and a second call throws.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class PollsRVAdapter$EMBPollRowViewHolder_ViewBinding implements Unbinder {
  private PollsRVAdapter.EMBPollRowViewHolder target;

  public PollsRVAdapter$EMBPollRowViewHolder_ViewBinding(PollsRVAdapter.EMBPollRowViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'imageView'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.emb_text_view, "field 'textViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PollsRVAdapter.EMBPollRowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textViewTitle = null;
  }
}
