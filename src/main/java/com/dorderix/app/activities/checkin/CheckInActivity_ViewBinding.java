/*
 * Assigns CheckInActivity's check-in button and event background image from the source layout and
 * implements Unbinder to release them. Both lookups are required and type-checked, so a missing id
 * or a wrong view class fails at construction. A second unbind throws IllegalStateException.
 */
package com.dorderix.app.activities.checkin;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;

public class CheckInActivity_ViewBinding implements Unbinder {
  private CheckInActivity target;

  public CheckInActivity_ViewBinding(CheckInActivity target, View source) {
    this.target = target;

    target.btnCheckIn = Utils.findRequiredViewAsType(source, R.id.emb_button, "field 'btnCheckIn'", ButtonMaskWrapper.class);
    target.ivEventBackground = Utils.findRequiredViewAsType(source, R.id.ivEventBackground, "field 'ivEventBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCheckIn = null;
    target.ivEventBackground = null;
  }
}
