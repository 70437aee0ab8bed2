/*
 * Binds the speaker row's holder to its image and name views by resource ID and clears them again.
 * A second unbind throws, because the stored holder is already gone.
 */
package com.dorderix.app.adapters.lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class HomeSpeakersRVAdapter$HomeSpeakersViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind; that null is what makes a repeated unbind throw.
   */
  private HomeSpeakersRVAdapter.HomeSpeakersViewHolder target;

  public HomeSpeakersRVAdapter$HomeSpeakersViewHolder_ViewBinding(
      HomeSpeakersRVAdapter.HomeSpeakersViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'imageView'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.emb_text_view_name, "field 'textViewName'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeSpeakersRVAdapter.HomeSpeakersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared.
    this.target = null;

    target.imageView = null;
    target.textViewName = null;
  }
}
