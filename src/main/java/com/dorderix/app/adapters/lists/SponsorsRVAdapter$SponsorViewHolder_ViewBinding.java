/*
 * Connects a sponsor row's logo image, arrow image, placeholder layout and placeholder name text
 * to SponsorsRVAdapter.SponsorViewHolder, and clears them on unbind. Each lookup fails with an
 * exception naming the field if the row layout lacks the id or holds a different view type, so the
 * layout must provide all four.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class SponsorsRVAdapter$SponsorViewHolder_ViewBinding implements Unbinder {

  private SponsorsRVAdapter.SponsorViewHolder target;

  @UiThread
  public SponsorsRVAdapter$SponsorViewHolder_ViewBinding(SponsorsRVAdapter.SponsorViewHolder target,
    View source) {
    this.target = target;

    target.ivSponsor = Utils.findRequiredViewAsType(source, R.id.ivSponsor, "field 'ivSponsor'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.llSponsorPlaceholder = Utils.
      findRequiredViewAsType(source, R.id.llSponsorPlaceholder, "field 'llSponsorPlaceholder'", LinearLayout.class);
    // The name text must be the library's TextViewPlus, not just any TextView.
    target.tvSponsorNamePlaceholder = Utils.findRequiredViewAsType(source, R.id.tvSponsorNamePlaceholder,
      "field 'tvSponsorNamePlaceholder'", TextViewPlus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorsRVAdapter.SponsorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind throw rather than clear an already
    // released holder again.
    this.target = null;

    target.ivSponsor = null;
    target.ivArrow = null;
    target.llSponsorPlaceholder = null;
    target.tvSponsorNamePlaceholder = null;
  }
}
