/*
 * Connects SponsorDetailActivity's view fields to views in the inflated layout and later releases
 * them. The constructor looks up each id under the source view and assigns it to the matching
 * field, and unbind sets each of those fields back to null; unbind can succeed only once per
 * binding.
 */
package com.dorderix.app.activities.sponsors;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class SponsorDetailActivity_ViewBinding implements Unbinder {
  private SponsorDetailActivity target;

  @UiThread
  public SponsorDetailActivity_ViewBinding(SponsorDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the given class, so
    // the layout must contain all eight views.
    target.ivSponsor = Utils.findRequiredViewAsType(source, R.id.ivSponsor, "field 'ivSponsor'", ImageView.class);
    target.ivWebsite = Utils.findRequiredViewAsType(source, R.id.view_profile_website_ImageView, "field 'ivWebsite'", ImageView.class);
    target.ivSponsorPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivSponsorPlaceholder, "field 'ivSponsorPlaceholder'", ImageView.class);
    target.tvSponsor = Utils.findRequiredViewAsType(source, R.id.tvSponsor, "field 'tvSponsor'", TextViewPlus.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextViewPlus.class);
    target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.view_profile_website_TextViewPlus, "field 'tvWebsite'", TextViewPlus.class);
    // rlWebsite is looked up as a plain View, so any view type at that id is accepted.
    target.rlWebsite = Utils.findRequiredView(source, R.id.rlWebsite, "field 'rlWebsite'");
    target.sponsorImageLayout = Utils.findRequiredViewAsType(source, R.id.sponsor_detail_image_RelativeLayout, "field 'sponsorImageLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorDetailActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's null checks on sponsorImageLayout and ivSponsorPlaceholder are
    // what keep late image callbacks from failing.
    target.ivSponsor = null;
    target.ivWebsite = null;
    target.ivSponsorPlaceholder = null;
    target.tvSponsor = null;
    target.tvSummary = null;
    target.tvWebsite = null;
    target.rlWebsite = null;
    target.sponsorImageLayout = null;
  }
}
