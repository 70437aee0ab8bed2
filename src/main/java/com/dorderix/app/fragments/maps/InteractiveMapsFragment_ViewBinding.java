package com.dorderix.app.fragments.maps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.ViewPagerPlus;
import com.dorderix.ecommerce.R;

public class InteractiveMapsFragment_ViewBinding implements Unbinder {
  private InteractiveMapsFragment target;

  @UiThread
  public InteractiveMapsFragment_ViewBinding(InteractiveMapsFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_interactive_maps_TabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_interactive_maps_ViewPagerPlus, "field 'mViewPager'", ViewPagerPlus.class);
    target.mFooterRelativeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_interactive_maps_footer_RelativeLayout, "field 'mFooterRelativeLayout'", RelativeLayout.class);
    target.mPoiTitleTextView = Utils.findRequiredViewAsType(source, R.id.fragment_interactive_maps_footer_poi_title_TextViewPlus, "field 'mPoiTitleTextView'", TextView.class);
    target.mPoiDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.fragment_interactive_maps_footer_poi_description_TextViewPlus, "field 'mPoiDescriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveMapsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mFooterRelativeLayout = null;
    target.mPoiTitleTextView = null;
    target.mPoiDescriptionTextView = null;
  }
}
