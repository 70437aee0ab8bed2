/*
 * Finds each view shared by every timeline row by id in the inflated source view and stores it in
 * the matching TimelineItemView field. This must happen before setItem or setPositionAndCount
 * touch those views. A lookup throws when an id is missing or, for typed fields, when the view has
 * a different class. unbind nulls every field and drops the target, and subclass bindings call it
 * last, after clearing their own fields.
 */
package com.dorderix.app.views.timeline;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class TimelineItemView_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as cleared.
   */
  private TimelineItemView target;

  public TimelineItemView_ViewBinding(TimelineItemView target, View source) {
    this.target = target;

    // The post wrapper and spot wrapper ids are the anchors that layoutTimelineLine uses for
    // ALIGN_BOTTOM.
    target.mPostWrapper = Utils.findRequiredView(source, R.id.row_timeline_event_post_LinearLayout, "field 'mPostWrapper'");
    target.mSpotWrapper = Utils.findRequiredView(source, R.id.emb_icon_start_container, "field 'mSpotWrapper'");
    target.mTimeLineInnerCircleView = Utils.findRequiredView(source, R.id.vInnerCircle, "field 'mTimeLineInnerCircleView'");
    target.mTimeLineView = Utils.findRequiredView(source, R.id.emb_view_line, "field 'mTimeLineView'");
    target.mPostDateTextView = Utils.findRequiredViewAsType(source, R.id.emb_text_view_time, "field 'mPostDateTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_description_TextViewPlus, "field 'mDescriptionTextView'", TextView.class);
    target.mPostImageView = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_ImageView, "field 'mPostImageView'", ImageView.class);
    target.mImageContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_image_container_FrameLayout, "field 'mImageContainerFrameLayout'", FrameLayout.class);
    // One of two likes layouts, the with-image variant. setItem and the image target choose which
    // one is visible.
    target.mLikesWithImageLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_likes_LinearLayout, "field 'mLikesWithImageLinearLayout'", LinearLayout.class);
    target.mLikesWithImageTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_likes_TextViewPlus, "field 'mLikesWithImageTextView'", TextView.class);
    target.mLikesLinearLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_likes_alt_LinearLayout, "field 'mLikesLinearLayout'", LinearLayout.class);
    target.mLikesTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_post_likes_alt_TextViewPlus, "field 'mLikesTextView'", TextView.class);
    target.mShareBtnView = Utils.findRequiredView(source, R.id.row_timeline_post_share_LinearLayout, "field 'mShareBtnView'");
    target.mFooterButtons = Utils.findRequiredView(source, R.id.row_timeline_post_footer_LinearLayout, "field 'mFooterButtons'");
    target.mFooterLineView = Utils.findRequiredView(source, R.id.row_timeline_post_footer_line_View, "field 'mFooterLineView'");
  }

  @Override
  public void unbind() {
    TimelineItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a repeated unbind throws instead of
    // clearing again.
    this.target = null;

    target.mPostWrapper = null;
    target.mSpotWrapper = null;
    target.mTimeLineInnerCircleView = null;
    target.mTimeLineView = null;
    target.mPostDateTextView = null;
    target.mDescriptionTextView = null;
    target.mPostImageView = null;
    target.mImageContainerFrameLayout = null;
    target.mLikesWithImageLinearLayout = null;
    target.mLikesWithImageTextView = null;
    target.mLikesLinearLayout = null;
    target.mLikesTextView = null;
    target.mShareBtnView = null;
    target.mFooterButtons = null;
    target.mFooterLineView = null;
  }
}
