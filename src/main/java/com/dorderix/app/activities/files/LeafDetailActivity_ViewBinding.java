/*
 * Finds the header image and the three text views in the inflated view, assigns them to the
 * activity, and nulls them on unbind. A binding can be unbound only once.
 */
package com.dorderix.app.activities.files;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class LeafDetailActivity_ViewBinding implements Unbinder {
  private LeafDetailActivity target;

  public LeafDetailActivity_ViewBinding(LeafDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the expected type, so every
    // one of these views must exist in the layout.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'imageView'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.emb_text_view_title, "field 'textViewTitle'", TextViewPlus.class);
    target.textViewSubtitle = Utils.findRequiredViewAsType(source, R.id.emb_text_view_subtitle, "field 'textViewSubtitle'", TextViewPlus.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.emb_text_view_description, "field 'textViewDescription'", TextViewPlus.class);
  }

  @Override
  public void unbind() {
    LeafDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so calling unbind again throws the exception above.
    this.target = null;

    // Nulling the fields means the activity no longer holds references to the views after unbind.
    target.imageView = null;
    target.textViewTitle = null;
    target.textViewSubtitle = null;
    target.textViewDescription = null;
  }
}
