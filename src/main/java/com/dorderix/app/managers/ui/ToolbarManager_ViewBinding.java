/*
 * Fills the ToolbarManager's annotated view fields from a source view and clears them again,
 * implementing ButterKnife's Unbinder. The constructor looks up each id as a required view of the
 * expected type. Unbind nulls the same fields so the manager no longer holds the views.
 */
package com.dorderix.app.managers.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class ToolbarManager_ViewBinding implements Unbinder {
  private ToolbarManager target;

  @UiThread
  public ToolbarManager_ViewBinding(ToolbarManager target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the source tree or the view is not of
    // the given class, so a toolbar layout lacking any of these eight views fails at binding time.
    target.mToolbarLayoutContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_wrapper_RelativeLayout, "field 'mToolbarLayoutContainer'", RelativeLayout.class);
    target.mCenterContent = Utils.findRequiredViewAsType(source, R.id.toolbar_center_content_RelativeLayout, "field 'mCenterContent'", RelativeLayout.class);
    target.mToolbarTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_TextView, "field 'mToolbarTextView'", TextViewPlus.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.toolbar_left_button_RelativeLayout, "field 'mLeftBtn'", RelativeLayout.class);
    target.mLeftBtnImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_left_button_ImageView, "field 'mLeftBtnImageView'", ImageView.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.toolbar_right_button_RelativeLayout, "field 'mRightBtn'", RelativeLayout.class);
    target.mNotificationsTextView = Utils.findRequiredViewAsType(source, R.id.menu_item_with_badge_TextView, "field 'mNotificationsTextView'", TextViewPlus.class);
    target.imageViewRightButton = Utils.findRequiredViewAsType(source, R.id.menu_item_with_badge_ImageView, "field 'imageViewRightButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolbarManager target = this.target;
    // A second unbind throws because target is cleared on the first call; clearing it before
    // nulling the fields marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarLayoutContainer = null;
    target.mCenterContent = null;
    target.mToolbarTextView = null;
    target.mLeftBtn = null;
    target.mLeftBtnImageView = null;
    target.mRightBtn = null;
    target.mNotificationsTextView = null;
    target.imageViewRightButton = null;
  }
}
