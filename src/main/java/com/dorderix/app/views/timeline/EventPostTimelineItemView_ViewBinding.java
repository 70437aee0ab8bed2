/*
 * Looks up the child views specific to EventPostTimelineItemView by id and assigns them to its
 * package-visible fields, after the superclass binding has filled the shared ones. unbind clears
 * these fields first and then delegates to the parent unbind, which also clears the shared fields.
 */
package com.dorderix.app.views.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorderix.ecommerce.R;

public class EventPostTimelineItemView_ViewBinding extends TimelineItemView_ViewBinding {
  private EventPostTimelineItemView target;

  public EventPostTimelineItemView_ViewBinding(EventPostTimelineItemView target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted field name only labels that error.
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.row_timeline_event_posticon_ImageView, "field 'mIconImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_event_post_title_TextViewPlus, "field 'mTitleTextView'", TextView.class);
    target.mSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.row_timeline_event_post_subtitle_TextViewPlus, "field 'mSubtitleTextView'", TextView.class);
    target.mBodySepView = Utils.findRequiredView(source, R.id.row_timeline_event_post_sep_View, "field 'mBodySepView'");
    target.mLinkBtnView = Utils.findRequiredView(source, R.id.row_timeline_event_post_link_LinearLayout, "field 'mLinkBtnView'");
  }

  @Override
  public void unbind() {
    EventPostTimelineItemView target = this.target;
    // A second unbind throws here, before any field or the parent is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImageView = null;
    target.mTitleTextView = null;
    target.mSubtitleTextView = null;
    target.mBodySepView = null;
    target.mLinkBtnView = null;

    super.unbind();
  }
}
