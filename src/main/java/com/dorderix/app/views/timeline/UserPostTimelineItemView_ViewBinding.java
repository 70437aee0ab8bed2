/*
 * Binds the user post row's own views on top of those bound by TimelineItemView_ViewBinding. The
 * super constructor runs first, so the inherited fields are set before these lookups. Each lookup
 * here is required, so a layout missing any of these ids fails when the row is bound. unbind
 * clears this class's fields, throws if called twice, and then delegates to the parent binding to
 * clear the inherited fields.
 */
package com.dorderix.app.views.timeline;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class UserPostTimelineItemView_ViewBinding extends TimelineItemView_ViewBinding {
  /**
   * Kept separately from the parent binding's target so the subclass can clear its own fields.
   */
  private UserPostTimelineItemView target;

  public UserPostTimelineItemView_ViewBinding(UserPostTimelineItemView target, View source) {
    super(target, source);

    this.target = target;

    target.mThumbImageView = Utils.findRequiredViewAsType(source, R.id.row_timeline_user_post_thumb_ImageView, "field 'mThumbImageView'", ImageView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_user_post_username_TextViewPlus, "field 'mUserNameTextView'", TextView.class);
    target.mJobTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_user_post_job_TextViewPlus, "field 'mJobTextView'", TextView.class);
    target.mLikeBtnView = Utils.findRequiredView(source, R.id.row_timeline_post_like_LinearLayout, "field 'mLikeBtnView'");
    target.mLikeBtnTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_like_TextViewPlus, "field 'mLikeBtnTextView'", TextView.class);
    target.mEditLayout = Utils.findRequiredView(source, R.id.row_timeline_user_post_edit_LinearLayout, "field 'mEditLayout'");
    target.mEditBtn = Utils.findRequiredView(source, R.id.activity_timeline_post_detail_post_tools_imageButton, "field 'mEditBtn'");
    target.mImageThumbLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_user_post_thumb_linearLayout, "field 'mImageThumbLinearLayout'", LinearLayout.class);
    target.mImageWrapperFrameLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_image_container_FrameLayout, "field 'mImageWrapperFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserPostTimelineItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumbImageView = null;
    target.mUserNameTextView = null;
    target.mJobTextView = null;
    target.mLikeBtnView = null;
    target.mLikeBtnTextView = null;
    target.mEditLayout = null;
    target.mEditBtn = null;
    target.mImageThumbLinearLayout = null;
    target.mImageWrapperFrameLayout = null;

    // Called last so the parent binding clears the inherited fields only after this class's fields
    // are cleared.
    super.unbind();
  }
}
