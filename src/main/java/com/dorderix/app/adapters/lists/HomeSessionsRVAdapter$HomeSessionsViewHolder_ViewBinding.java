/*
 * Binds the session row's view holder fields to views in an inflated row and clears them again.
 * The constructor looks up each view by its resource ID and casts it to the field's type, and
 * unbind sets every field to null. A second unbind throws, because the stored holder is already
 * gone.
 */
package com.dorderix.app.adapters.lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.ecommerce.R;

public class HomeSessionsRVAdapter$HomeSessionsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is set to null on the first unbind, and that is how a
   * repeated unbind is detected.
   */
  private HomeSessionsRVAdapter.HomeSessionsViewHolder target;

  public HomeSessionsRVAdapter$HomeSessionsViewHolder_ViewBinding(
      HomeSessionsRVAdapter.HomeSessionsViewHolder target, View source) {
    this.target = target;

    // Each lookup is the required kind and carries the field's name as text for its error message.
    target.rlSessionContainer = Utils.findRequiredViewAsType(source, R.id.rlSessionContainer, "field 'rlSessionContainer'", RelativeLayout.class);
    target.rlCalendarContainer = Utils.findRequiredViewAsType(source, R.id.rlCalendarContainer, "field 'rlCalendarContainer'", RelativeLayout.class);
    target.rlDateContainer = Utils.findRequiredViewAsType(source, R.id.rlDateContainer, "field 'rlDateContainer'", RelativeLayout.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.emb_text_view_time, "field 'textViewTime'", TextViewPlus.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.emb_text_view_date, "field 'textViewDate'", TextViewPlus.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.emb_text_view_name, "field 'textViewName'", TextViewPlus.class);
    target.rlDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.rlDescriptionContainer, "field 'rlDescriptionContainer'", RelativeLayout.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.emb_text_view_description, "field 'textViewDescription'", TextViewPlus.class);
    target.textViewRoomName = Utils.findRequiredViewAsType(source, R.id.emb_text_view_room_name, "field 'textViewRoomName'", TextViewPlus.class);
    target.rlBookmark = Utils.findRequiredViewAsType(source, R.id.rlBookmark, "field 'rlBookmark'", RelativeLayout.class);
    target.ivBookmark = Utils.findRequiredViewAsType(source, R.id.emb_image_view_bookmark, "field 'ivBookmark'", ImageView.class);
    // This lookup has no type argument because the field is a plain View and needs no cast.
    target.viewRoomColor = Utils.findRequiredView(source, R.id.emb_view_room_color, "field 'viewRoomColor'");
  }

  @Override
  public void unbind() {
    HomeSessionsRVAdapter.HomeSessionsViewHolder target = this.target;
    // Calling unbind twice reaches this line with a null target and fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference before the fields are cleared, so even a partly finished
    // unbind counts as done.
    this.target = null;

    target.rlSessionContainer = null;
    target.rlCalendarContainer = null;
    target.rlDateContainer = null;
    target.textViewTime = null;
    target.textViewDate = null;
    target.textViewName = null;
    target.rlDescriptionContainer = null;
    target.textViewDescription = null;
    target.textViewRoomName = null;
    target.rlBookmark = null;
    target.ivBookmark = null;
    target.viewRoomColor = null;
  }
}
