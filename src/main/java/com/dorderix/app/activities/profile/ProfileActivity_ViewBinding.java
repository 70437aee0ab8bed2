/*
 * Connects ProfileActivity's view fields to the views in its layout and disconnects them again.
 * The constructor looks up each id under the given root view and assigns the result to the
 * matching activity field. unbind sets all those fields to null and drops the activity, so the
 * activity must not touch those views afterwards.
 */
package com.dorderix.app.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity activity;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity activity, View source) {
    this.activity = activity;

    activity.imageViewBlur = Utils.findRequiredViewAsType(source, R.id.view_profile_header_blurred_ImageView, "field 'imageViewBlur'", ImageView.class);
    activity.imageView = Utils.findRequiredViewAsType(source, R.id.view_profile_header_RoundedImageView, "field 'imageView'", ImageView.class);
    activity.textViewName = Utils.findRequiredViewAsType(source, R.id.view_profile_header_name_TextViewPlus, "field 'textViewName'", TextViewPlus.class);
    activity.textViewJob = Utils.findRequiredViewAsType(source, R.id.view_profile_header_job_TextViewPlus, "field 'textViewJob'", TextViewPlus.class);
    activity.rlAttendeeCompany = Utils.findRequiredViewAsType(source, R.id.view_profile_header_company_RelativeLayout, "field 'rlAttendeeCompany'", RelativeLayout.class);
    activity.textViewCompany = Utils.findRequiredViewAsType(source, R.id.view_profile_header_company_TextViewPlus, "field 'textViewCompany'", TextViewPlus.class);
    activity.textViewBiography = Utils.findRequiredViewAsType(source, R.id.view_profile_biography_TextViewPlus, "field 'textViewBiography'", TextViewPlus.class);
    activity.tvTitleSummary = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_TextViewPlus, "field 'tvTitleSummary'", TextViewPlus.class);
    activity.ivTitleSummary = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_ImageView, "field 'ivTitleSummary'", ImageView.class);
    activity.btnLogout = Utils.findRequiredViewAsType(source, R.id.btnLogout, "field 'btnLogout'", ButtonMaskWrapper.class);
    activity.layoutBiographyWrapper = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_root_LinearLayout, "field 'layoutBiographyWrapper'", LinearLayout.class);
    // vSeparatorUpper is declared as a plain View, so no type check is needed and findRequiredView
    // is used.
    activity.vSeparatorUpper = Utils.findRequiredView(source, R.id.vSeparatorUpper, "field 'vSeparatorUpper'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.activity;
    // A second unbind throws, because the first call already cleared the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding keeps no hold on the activity.
    this.activity = null;

    target.imageViewBlur = null;
    target.imageView = null;
    target.textViewName = null;
    target.textViewJob = null;
    target.rlAttendeeCompany = null;
    target.textViewCompany = null;
    target.textViewBiography = null;
    target.tvTitleSummary = null;
    target.ivTitleSummary = null;
    target.btnLogout = null;
    target.layoutBiographyWrapper = null;
    target.vSeparatorUpper = null;
  }
}
