/*
 * Fills the view fields of a BaseHomeRVAdapter.HomeEventHeaderViewHolder from an inflated header
 * layout and later clears them. The constructor does every lookup at once and keeps the holder as
 * its target. unbind releases that target and every field the constructor set. The constructor
 * must run first, and unbind may run only once per binding, because a second call finds the target
 * already null and throws.
 */
package com.dorderix.app.adapters.lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;

public class BaseHomeRVAdapter$HomeEventHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are written. It is null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private BaseHomeRVAdapter.HomeEventHeaderViewHolder target;

  public BaseHomeRVAdapter$HomeEventHeaderViewHolder_ViewBinding(
      BaseHomeRVAdapter.HomeEventHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source by id and throws an exception naming the quoted field if the
    // view is absent, so a layout missing any of these ids cannot leave a half-filled holder. The
    // typed lookups also check the view's class; for example, emb_button_check_in must be a
    // ButtonMaskWrapper.
    target.mOverlayMaskView = Utils.findRequiredView(source, R.id.menu_overlay_mask_View, "field 'mOverlayMaskView'");
    target.mBottomGradientView = Utils.findRequiredView(source, R.id.bottom_gradient_View, "field 'mBottomGradientView'");
    target.mHeaderContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.header_container_LinearLayout, "field 'mHeaderContainerLinearLayout'", LinearLayout.class);
    target.btnCheckInWrapper = Utils.findRequiredViewAsType(source, R.id.emb_button_check_in, "field 'btnCheckInWrapper'", ButtonMaskWrapper.class);
    target.tvHomeList = Utils.findRequiredViewAsType(source, R.id.tvHeaderList, "field 'tvHomeList'", TextViewPlus.class);
    target.ivHomeList = Utils.findRequiredViewAsType(source, R.id.ivHeaderList, "field 'ivHomeList'", ImageView.class);
    target.textViewEventName = Utils.findRequiredViewAsType(source, R.id.emb_text_view_name, "field 'textViewEventName'", TextViewPlus.class);
    target.textViewEventSubtitle = Utils.findRequiredViewAsType(source, R.id.emb_text_view_subtitle, "field 'textViewEventSubtitle'", TextViewPlus.class);
    target.textViewEventLocation = Utils.findRequiredViewAsType(source, R.id.emb_text_view_location, "field 'textViewEventLocation'", TextViewPlus.class);
    target.textViewEventAddress = Utils.findRequiredViewAsType(source, R.id.emb_text_view_address, "field 'textViewEventAddress'", TextViewPlus.class);
    target.ivEventLogo = Utils.findRequiredViewAsType(source, R.id.emb_image_view_logo_event, "field 'ivEventLogo'", ImageView.class);
    target.llHomeList = Utils.findRequiredViewAsType(source, R.id.llHeaderList, "field 'llHomeList'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'imageView'", ImageView.class);
    target.ivLocationIcon = Utils.findRequiredViewAsType(source, R.id.ivLocationIcon, "field 'ivLocationIcon'", ImageView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.home_header_location_LinearLayout, "field 'locationLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the method can still clear
    // the holder's views after the binding has dropped its own reference.
    BaseHomeRVAdapter.HomeEventHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references into the view tree, so this holder no
    // longer keeps those views alive after unbinding.
    target.mOverlayMaskView = null;
    target.mBottomGradientView = null;
    target.mHeaderContainerLinearLayout = null;
    target.btnCheckInWrapper = null;
    target.tvHomeList = null;
    target.ivHomeList = null;
    target.textViewEventName = null;
    target.textViewEventSubtitle = null;
    target.textViewEventLocation = null;
    target.textViewEventAddress = null;
    target.ivEventLogo = null;
    target.llHomeList = null;
    target.imageView = null;
    target.ivLocationIcon = null;
    target.locationLayout = null;
  }
}
