/*
 * Looks up the room pager and tab strip of a ScheduleRoomsFragment by id and stores them on its
 * fields, throwing if either is missing; unbind nulls both fields and throws if it is called a
 * second time.
 */
package com.dorderix.app.fragments.schedule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.ViewPagerPlus;
import com.dorderix.app.views.google.SlidingTabLayout;
import com.dorderix.ecommerce.R;

public class ScheduleRoomsFragment_ViewBinding implements Unbinder {
  private ScheduleRoomsFragment target;

  public ScheduleRoomsFragment_ViewBinding(ScheduleRoomsFragment target, View source) {
    this.target = target;

    // This reuses the pager and tab ids from the day fragment's layout.
    target.mRoomsViewPager = Utils.findRequiredViewAsType(source, R.id.emb_view_pager, "field 'mRoomsViewPager'", ViewPagerPlus.class);
    target.sTabs = Utils.findRequiredViewAsType(source, R.id.emb_tabs, "field 'sTabs'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    ScheduleRoomsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoomsViewPager = null;
    target.sTabs = null;
  }
}
