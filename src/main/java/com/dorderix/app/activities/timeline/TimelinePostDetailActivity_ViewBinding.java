/*
 * Binds the activity's annotated fields to views found under the source view, and fails if a
 * required view is missing or has the wrong type. The edit button also gets a debouncing click
 * listener that forwards to onEditClick. unbind clears the fields and that listener, and calling
 * it a second time throws.
 */
package com.dorderix.app.activities.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blissapplications.android.views.EditTextPlus;
import com.dorderix.ecommerce.R;

public class TimelinePostDetailActivity_ViewBinding implements Unbinder {
  private TimelinePostDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View editButtonView;

  @UiThread
  public TimelinePostDetailActivity_ViewBinding(final TimelinePostDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mProfileLayout = Utils.findRequiredViewAsType(source, R.id.row_timeline_event_post_profile_layout, "field 'mProfileLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_timeline_post_detail_post_tools_imageButton, "field 'mPostEditImageButton' and method 'onEditClick'");
    target.mPostEditImageButton = Utils.castView(view, R.id.activity_timeline_post_detail_post_tools_imageButton, "field 'mPostEditImageButton'", ImageButton.class);
    editButtonView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a rapid double tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditClick(clickedView);
      }
    });
    target.mPostEditLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_timeline_post_detail_edit_footer_LinearLayout, "field 'mPostEditLinearLayout'", LinearLayout.class);
    target.mPostEditEditText = Utils.findRequiredViewAsType(source, R.id.activity_timeline_post_detail_description_edit_EditTextPlus, "field 'mPostEditEditText'", EditTextPlus.class);
    target.mPostDetailsLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_timeline_post_detail_footer_LinearLayout, "field 'mPostDetailsLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelinePostDetailActivity target = this.target;
    // target is set to null on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileLayout = null;
    target.mPostEditImageButton = null;
    target.mPostEditLinearLayout = null;
    target.mPostEditEditText = null;
    target.mPostDetailsLinearLayout = null;

    editButtonView.setOnClickListener(null);
    editButtonView = null;
  }
}
