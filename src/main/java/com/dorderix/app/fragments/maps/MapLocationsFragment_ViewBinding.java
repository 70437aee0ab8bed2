/*
 * Looks up four views by id in an inflated layout, checks their types and stores them on the
 * fields of a MapLocationsFragment, and unbind later clears those fields again. A view that is
 * missing makes the constructor throw, and unbind may run only once because it nulls the stored
 * target and throws if it is already null.
 */
package com.dorderix.app.fragments.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class MapLocationsFragment_ViewBinding implements Unbinder {
  private MapLocationsFragment target;

  public MapLocationsFragment_ViewBinding(MapLocationsFragment target, View source) {
    this.target = target;

    target.rlGetDirections = Utils.findRequiredViewAsType(source, R.id.rlGetDirections, "field 'rlGetDirections'", ViewGroup.class);
    target.ivGetDirections = Utils.findRequiredViewAsType(source, R.id.ivGetDirections, "field 'ivGetDirections'", ImageView.class);
    target.tvGetDirections = Utils.findRequiredViewAsType(source, R.id.tvGetDirections, "field 'tvGetDirections'", TextViewPlus.class);
    // The field name and the layout id differ here, so renaming either one means editing this line
    // by hand.
    target.ivLogoUpperMask = Utils.findRequiredViewAsType(source, R.id.ivUpperMask, "field 'ivLogoUpperMask'", ImageView.class);
  }

  @Override
  public void unbind() {
    MapLocationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGetDirections = null;
    target.ivGetDirections = null;
    target.tvGetDirections = null;
    target.ivLogoUpperMask = null;
  }
}
