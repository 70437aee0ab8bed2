/*
 * Binds the views of EventHomeTimelineFragment's layout to its fields by id using Butterknife, and
 * clears those fields again in unbind. The constructor needs the inflated root that holds every
 * listed id.
 */
package com.dorderix.app.fragments.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.ecommerce.R;

public class EventHomeTimelineFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private EventHomeTimelineFragment target;

  @UiThread
  public EventHomeTimelineFragment_ViewBinding(EventHomeTimelineFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null.
    target.homeContainer = Utils.findRequiredViewAsType(source, R.id.home_content_FrameLayout, "field 'homeContainer'", FrameLayout.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.home_timeline_PullToRefreshView, "field 'pullToRefreshView'", PullToRefreshView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.home_NestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.eventTitleText = Utils.findRequiredViewAsType(source, R.id.home_event_title_TextViewPlus, "field 'eventTitleText'", TextViewPlus.class);
    target.eventDateText = Utils.findRequiredViewAsType(source, R.id.home_event_date_TextViewPlus, "field 'eventDateText'", TextViewPlus.class);
    target.eventLocationText = Utils.findRequiredViewAsType(source, R.id.home_event_location_TextViewPlus, "field 'eventLocationText'", TextViewPlus.class);
    target.eventLogoImage = Utils.findRequiredViewAsType(source, R.id.home_event_header_logo_ImageView, "field 'eventLogoImage'", ImageView.class);
    target.checkInLayout = Utils.findRequiredViewAsType(source, R.id.home_check_in_FrameLayout, "field 'checkInLayout'", FrameLayout.class);
    // Looked up as a plain View, so any view type is accepted.
    target.checkInMaskView = Utils.findRequiredView(source, R.id.home_check_in_mask_View, "field 'checkInMaskView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EventHomeTimelineFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared before the fields, so the binding no longer references the fragment.
    this.target = null;

    target.homeContainer = null;
    target.pullToRefreshView = null;
    target.nestedScrollView = null;
    target.eventTitleText = null;
    target.eventDateText = null;
    target.eventLocationText = null;
    target.eventLogoImage = null;
    target.checkInLayout = null;
    target.checkInMaskView = null;
  }
}
