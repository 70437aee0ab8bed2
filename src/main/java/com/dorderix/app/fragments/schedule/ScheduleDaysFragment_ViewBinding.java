/*
 * Looks up the day pager, the tab strip and the shadow image of a ScheduleDaysFragment by id and
 * stores them on its fields, throwing if any of them is missing; unbind nulls these fields once
 * and throws if it is called again.
 */
package com.dorderix.app.fragments.schedule;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.ViewPagerPlus;
import com.dorderix.app.views.google.SlidingTabLayout;
import com.dorderix.ecommerce.R;

public class ScheduleDaysFragment_ViewBinding implements Unbinder {
  private ScheduleDaysFragment target;

  public ScheduleDaysFragment_ViewBinding(ScheduleDaysFragment target, View source) {
    this.target = target;

    // The pager and tab ids are the same ones that the rooms fragment's binding uses.
    target.mEventDaysPager = Utils.findRequiredViewAsType(source, R.id.emb_view_pager, "field 'mEventDaysPager'", ViewPagerPlus.class);
    target.sTabs = Utils.findRequiredViewAsType(source, R.id.emb_tabs, "field 'sTabs'", SlidingTabLayout.class);
    target.ivShadow = Utils.findRequiredViewAsType(source, R.id.ivShadow, "field 'ivShadow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ScheduleDaysFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventDaysPager = null;
    target.sTabs = null;
    target.ivShadow = null;
  }
}
