/*
 * Butter Knife view binding for InteractiveMapsDetailActivity. The constructor looks up four views
 * in source by id and stores them in the activity's fields. unbind nulls those fields again.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
 * contain all four ids.
 */
package com.dorderix.app.activities.maps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.ObservableScrollView;
import com.dorderix.ecommerce.R;

public class InteractiveMapsDetailActivity_ViewBinding implements Unbinder {
  private InteractiveMapsDetailActivity target;

  @UiThread
  public InteractiveMapsDetailActivity_ViewBinding(InteractiveMapsDetailActivity target, View source) {
    this.target = target;

    target.mObservableScrollView = Utils.findRequiredViewAsType(source, R.id.activity_interactive_map_poi_detail_ObservableScrollView, "field 'mObservableScrollView'", ObservableScrollView.class);
    target.mPoiImageViewPager = Utils.findRequiredViewAsType(source, R.id.activity_interactive_map_poi_detail_ViewPager, "field 'mPoiImageViewPager'", ViewPager.class);
    target.mPoiTitleTextView = Utils.findRequiredViewAsType(source, R.id.activity_interactive_map_poi_detail_title_TextViewPlus, "field 'mPoiTitleTextView'", TextView.class);
    target.mPoiDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.activity_interactive_map_poi_detail_description_TextViewPlus, "field 'mPoiDescriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveMapsDetailActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.mObservableScrollView = null;
    target.mPoiImageViewPager = null;
    target.mPoiTitleTextView = null;
    target.mPoiDescriptionTextView = null;
  }
}
