/*
 * Assigns each view field of EventFinishedHomeFragment from a root view and clears those fields
 * again, in the Butterknife Unbinder pattern. The constructor looks up every field by its layout
 * id, and the quoted field text is the description Butterknife's Utils uses in its error when a
 * required view is missing or has the wrong type. unbind drops the target and nulls all the fields
 * it set, and it can be called only once.
 */
package com.dorderix.app.fragments.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class EventFinishedHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbind; unbind sets it to null to mark the bindings as
   * cleared.
   */
  private EventFinishedHomeFragment target;

  public EventFinishedHomeFragment_ViewBinding(EventFinishedHomeFragment target, View source) {
    this.target = target;

    // findRequiredView returns a plain View, which is enough for the mask and the two separators
    // because the fragment only sets their visibility or background.
    target.mOverlayMaskView = Utils.findRequiredView(source, R.id.menu_overlay_mask_View, "field 'mOverlayMaskView'");
    target.mEventInfoContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.llEventInfoContainer, "field 'mEventInfoContainerLinearLayout'", LinearLayout.class);
    target.textViewEventName = Utils.findRequiredViewAsType(source, R.id.emb_text_view_name, "field 'textViewEventName'", TextViewPlus.class);
    target.textViewEventSubtitle = Utils.findRequiredViewAsType(source, R.id.emb_text_view_subtitle, "field 'textViewEventSubtitle'", TextViewPlus.class);
    target.locationIcon = Utils.findRequiredViewAsType(source, R.id.ivLocationIcon, "field 'locationIcon'", ImageView.class);
    target.textViewEventLocation = Utils.findRequiredViewAsType(source, R.id.emb_text_view_location, "field 'textViewEventLocation'", TextViewPlus.class);
    target.textViewEventAddress = Utils.findRequiredViewAsType(source, R.id.emb_text_view_address, "field 'textViewEventAddress'", TextViewPlus.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'imageView'", ImageView.class);
    target.ivEventLogo = Utils.findRequiredViewAsType(source, R.id.emb_image_view_logo_event, "field 'ivEventLogo'", ImageView.class);
    target.finishLabelTextView = Utils.findRequiredViewAsType(source, R.id.emb_text_view_finished_event_lbl_TextViewPlus, "field 'finishLabelTextView'", TextViewPlus.class);
    target.finishMessageTextView = Utils.findRequiredViewAsType(source, R.id.activity_finished_event_message_TextViewPlus, "field 'finishMessageTextView'", TextViewPlus.class);
    target.mUpperSepView = Utils.findRequiredView(source, R.id.upper_sep_View, "field 'mUpperSepView'");
    target.mBottomSepView = Utils.findRequiredView(source, R.id.bottom_sep_View, "field 'mBottomSepView'");
  }

  @Override
  public void unbind() {
    EventFinishedHomeFragment target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is set back to null here, which keeps the fragment
    // from holding on to the view tree.
    target.mOverlayMaskView = null;
    target.mEventInfoContainerLinearLayout = null;
    target.textViewEventName = null;
    target.textViewEventSubtitle = null;
    target.locationIcon = null;
    target.textViewEventLocation = null;
    target.textViewEventAddress = null;
    target.imageView = null;
    target.ivEventLogo = null;
    target.finishLabelTextView = null;
    target.finishMessageTextView = null;
    target.mUpperSepView = null;
    target.mBottomSepView = null;
  }
}
