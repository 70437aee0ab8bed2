/*
 * Binds the thirteen header views of SessionDetailRVAdapter.SpeakersHeaderViewHolder to the
 * matching ids in an inflated header layout and clears them on unbind. The constructor stores the
 * holder so unbind can reach it, then resolves each id in the source view. Any id that is absent
 * or has the wrong view type makes Utils throw, naming the field, so the header layout must
 * contain all of them. unbind nulls the stored target before clearing the fields, so a second call
 * finds null and throws instead of clearing twice.
 */
package com.dorderix.app.adapters.lists;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class SessionDetailRVAdapter$SpeakersHeaderViewHolder_ViewBinding implements Unbinder {

  private SessionDetailRVAdapter.SpeakersHeaderViewHolder target;

  @UiThread
  public SessionDetailRVAdapter$SpeakersHeaderViewHolder_ViewBinding(
    SessionDetailRVAdapter.SpeakersHeaderViewHolder target, View source) {
    this.target = target;

    target.imageViewBlur = Utils.
      findRequiredViewAsType(source, R.id.view_profile_header_blurred_ImageView, "field 'imageViewBlur'",
      ImageView.class);
    target.rlDateContainer =
      Utils.findRequiredViewAsType(source, R.id.rlDateContainer, "field 'rlDateContainer'", RelativeLayout.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.emb_text_view_date, "field 'textViewDate'",
      TextView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.emb_text_view_name, "field 'textViewName'",
      TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.emb_text_view_time, "field 'textViewTime'",
      TextView.class);
    target.textViewRoomName = Utils.findRequiredViewAsType(source, R.id.emb_text_view_room_name, "field 'textViewRoomName'",
      TextView.class);
    // This field and vSeparatorSpeakers are fetched without a type check because the holder
    // declares them as plain View.
    target.viewRoomColor = Utils.findRequiredView(source, R.id.emb_view_room_color, "field 'viewRoomColor'");
    target.ivBookmark = Utils.findRequiredViewAsType(source, R.id.ivBookmark, "field 'ivBookmark'", ImageView.class);
    target.ivSpeakerList =
      Utils.findRequiredViewAsType(source, R.id.ivSpeakerList, "field 'ivSpeakerList'", ImageView.class);
    // Cast to the library's TextViewPlus rather than TextView, so the view with this id in the
    // layout must be that class or a subclass of it.
    target.tvSpeakerList =
      Utils.findRequiredViewAsType(source, R.id.tvSpeakerList, "field 'tvSpeakerList'", TextViewPlus.class);
    target.vSeparatorSpeakers = Utils.findRequiredView(source, R.id.vSeparatorSpeakers, "field 'vSeparatorSpeakers'");
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.emb_text_view_description, "field 'textViewDescription'",
      TextView.class);
    target.layoutSpeakersWrapper =
      Utils.findRequiredViewAsType(source, R.id.emb_layout_speakers_wrapper, "field 'layoutSpeakersWrapper'",
        LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    SessionDetailRVAdapter.SpeakersHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the holder stops referencing the header views once unbinding is
    // done.
    target.imageViewBlur = null;
    target.rlDateContainer = null;
    target.textViewDate = null;
    target.textViewName = null;
    target.textViewTime = null;
    target.textViewRoomName = null;
    target.viewRoomColor = null;
    target.ivBookmark = null;
    target.ivSpeakerList = null;
    target.tvSpeakerList = null;
    target.vSeparatorSpeakers = null;
    target.textViewDescription = null;
    target.layoutSpeakersWrapper = null;
  }
}
