/*
 * Assigns sixteen EventDetailActivity view fields from the source layout and sets the same sixteen
 * to null on unbind. Each lookup is required and type-checked, so a missing id or a wrong view
 * class fails while the binding is built, with the field named in the message. The activity's
 * fields are package-private, and this class is in the same package, so it can assign them
 * directly. After unbind, any activity code that reads these fields sees null. A second unbind
 * throws IllegalStateException because the target was already cleared.
 */
package com.dorderix.app.activities.event;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
    this.target = target;

    // Field names do not follow the view ids, for example textViewName comes from
    // emb_text_view_name, so renaming an id in the layout means changing the matching line here.
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.emb_text_view_name, "field 'textViewName'", TextViewPlus.class);
    // This wrapper is the block that populateActivity hides when the event description is empty.
    target.layoutBiographyWrapper = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_root_LinearLayout, "field 'layoutBiographyWrapper'", LinearLayout.class);
    target.textViewBiography = Utils.findRequiredViewAsType(source, R.id.view_profile_biography_TextViewPlus, "field 'textViewBiography'", TextViewPlus.class);
    // The summary title text and its icon are tinted with the primary colour in onEventChanged.
    target.tvTitleSummary = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_TextViewPlus, "field 'tvTitleSummary'", TextViewPlus.class);
    target.ivTitleSummary = Utils.findRequiredViewAsType(source, R.id.view_profile_summary_ImageView, "field 'ivTitleSummary'", ImageView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.tvEventDate, "field 'textViewDate'", TextViewPlus.class);
    target.textViewPlace = Utils.findRequiredViewAsType(source, R.id.tvEventPlace, "field 'textViewPlace'", TextViewPlus.class);
    // The date and place rows are shown or hidden as whole containers, not only their text views.
    target.eventDateContainer = Utils.findRequiredViewAsType(source, R.id.selectEventDateContainer, "field 'eventDateContainer'", ViewGroup.class);
    target.eventPlaceContainer = Utils.findRequiredViewAsType(source, R.id.selectEventPlaceContainer, "field 'eventPlaceContainer'", ViewGroup.class);
    // Must be a ButtonMaskWrapper, because the activity calls its setTitle, setDrawableLeft,
    // setResBackground and setClickListener methods.
    target.btnProfileHeaderButton = Utils.findRequiredViewAsType(source, R.id.btnProfileHeaderButton, "field 'btnProfileHeaderButton'", ButtonMaskWrapper.class);
    target.noEventAccessContainer = Utils.findRequiredViewAsType(source, R.id.noEventAccessContainer, "field 'noEventAccessContainer'", ViewGroup.class);
    target.ivBackgroundBlurred = Utils.findRequiredViewAsType(source, R.id.view_profile_header_blurred_ImageView, "field 'ivBackgroundBlurred'", ImageView.class);
    // onEventChanged casts this view's background to GradientDrawable, so the layout must give it
    // a shape background.
    target.eventProfileBackgroundContainer = Utils.findRequiredViewAsType(source, R.id.eventProfileBackgroundContainer, "field 'eventProfileBackgroundContainer'", ViewGroup.class);
    target.ivHeaderLogo = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'ivHeaderLogo'", ImageView.class);
    // This container and the field below are used only in the e-mail confirmation mode.
    target.mEmailValidationLinearLayout = Utils.findRequiredViewAsType(source, R.id.view_event_header_email_container_LinearLayout, "field 'mEmailValidationLinearLayout'", LinearLayout.class);
    // Bound as a plain EditText; the activity reads its text and attaches a TextWatcher to it.
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.view_event_header_email_EditTextPlus, "field 'mEmailEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    EventDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the null check above.
    this.target = null;

    target.textViewName = null;
    target.layoutBiographyWrapper = null;
    target.textViewBiography = null;
    target.tvTitleSummary = null;
    target.ivTitleSummary = null;
    target.textViewDate = null;
    target.textViewPlace = null;
    target.eventDateContainer = null;
    target.eventPlaceContainer = null;
    target.btnProfileHeaderButton = null;
    target.noEventAccessContainer = null;
    target.ivBackgroundBlurred = null;
    target.eventProfileBackgroundContainer = null;
    target.ivHeaderLogo = null;
    target.mEmailValidationLinearLayout = null;
    target.mEmailEditText = null;
  }
}
