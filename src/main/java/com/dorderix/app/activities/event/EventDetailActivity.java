/*
 * Shows one event's title, place, description, date range, logo and background, together with a
 * header button whose role depends on the event. loadData looks the event up by the id extra and
 * derives its colour. populateActivity then fills the views and puts the button into one of three
 * modes: enter directly, download the event's Android app, or enter after e-mail validation. If
 * none applies, a no-access message shows. Entering fetches the event wrapper and, on success,
 * resets the flow and navigates home; the e-mail path first logs in with the typed address and the
 * event code. event2, emailConfirmation and eventCode are read by these click handlers and
 * callbacks.
 */
package com.dorderix.app.activities.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.helpers.UrlUtils;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.managers.ui.ThemeManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.profile.binding.ProfileFieldBinder;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;

@Deprecated
public class EventDetailActivity extends ToolbarActivity {

	/**
	 * This is the event found for the id extra. It is null when no event matches, and
	 * populateActivity then binds nothing.
	 */
	private Event event2;
	private String eventCode;
	private boolean emailConfirmation;
	/**
	 * The event colour is used for the description text, the header button and the header
	 * background shape.
	 */
	private int themeColor;

	TextViewPlus textViewName;

	LinearLayout layoutBiographyWrapper;

	TextViewPlus textViewBiography;

	TextViewPlus tvTitleSummary;

	ImageView ivTitleSummary;

	TextViewPlus textViewDate;

	TextViewPlus textViewPlace;

	ViewGroup eventDateContainer;

	ViewGroup eventPlaceContainer;

	ButtonMaskWrapper btnProfileHeaderButton;

	ViewGroup noEventAccessContainer;

	ImageView ivBackgroundBlurred;

	ViewGroup eventProfileBackgroundContainer;

	ImageView ivHeaderLogo;

	LinearLayout mEmailValidationLinearLayout;

	EditText mEmailEditText;

	/**
	 * Uses an empty event code and no e-mail confirmation, so an event that cannot be entered ends
	 * in the download or no-access mode.
	 */
	public static void start(final Context context, final String selectedEventId) {
		String eventCode = "";
		boolean emailConfirmation = false;
		start(context, selectedEventId, eventCode, emailConfirmation);
	}

	public static void start(final Context context, final String selectedEventId, final String eventCode, final boolean emailConfirmation) {
		final Intent intent = new Intent(context, EventDetailActivity.class);
		intent.putExtra("selected_event_id", selectedEventId);
		intent.putExtra("event_code", eventCode);
		intent.putExtra("email_confirmation", emailConfirmation);

		context.startActivity(intent);
	}

	@Override
	protected void populateActivity(View activityRoot) {
		// Every later step dereferences event2, so binding stops here without an event.
		if (event2 == null) {
			return;
		}
		ProfileFieldBinder profileFieldBinder = new ProfileFieldBinder();
		profileFieldBinder.setTextOrHide(textViewName, event2.getTitle());

		if (!StringUtils.isEmpty(event2.getLocalTitle())) {
			eventPlaceContainer.setVisibility(View.VISIBLE);
			profileFieldBinder.setLocationText(textViewPlace, event2.getLocalTitle());
		} else {
			// INVISIBLE keeps the place row's space in the layout, whereas the description and
			// date rows use GONE and collapse.
			eventPlaceContainer.setVisibility(View.INVISIBLE);
		}

		profileFieldBinder.bindLabel(this, null, textViewBiography, event2.getDescription(), themeColor);
		// getDescription() must not be null here; an empty description hides the whole description
		// block.
		layoutBiographyWrapper.setVisibility(event2.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
		try {
			String eventDate = EventDateFormatter.getInstance().formatEventDateRange(this, event2);
			if (!StringUtils.isEmpty(eventDate)) {
				eventDateContainer.setVisibility(View.VISIBLE);
				profileFieldBinder.setBioText(textViewDate, eventDate);
			} else {
				eventDateContainer.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			eventDateContainer.setVisibility(View.GONE);
			e.printStackTrace();
		}
		onEventChanged();
		// Picasso loads the logo only when a URL is present; otherwise the layout's image stays.
		if(!event2.getListLogoImage().isEmpty())
			Picasso.with(this).load(event2.getListLogoImage()).into(ivHeaderLogo);
		btnProfileHeaderButton.setResBackground(themeColor);
		// The e-mail field starts hidden and is shown only in the e-mail confirmation branch
		// below.
		mEmailValidationLinearLayout.setVisibility(View.GONE);

		// Checked in order: an event that can be entered wins; next, a non-empty Android app URL
		// for an event outside this app group offers a download; otherwise the e-mail mode applies
		// if requested, else the no-access message shows.
		if (event2.canEnter()) {
			setEnterButtonEnabled(true);
			onNoLink();
		} else if (!event2.getAndroidAppUrl().isEmpty() && !event2.belongsToSameAppGroup()) {
				noEventAccessContainer.setVisibility(View.GONE);
				btnProfileHeaderButton.setVisibility(View.VISIBLE);
				btnProfileHeaderButton.setTitle(getString(R.string.emb_button_download));
				btnProfileHeaderButton.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// The prefixed URL is written back to the event before it is opened.
						event2.setAndroidAppUrl(UrlUtils.ensureHttpPrefix(event2.getAndroidAppUrl()));
						IntentHelper.openUrl(EventDetailActivity.this, event2.getAndroidAppUrl());
					}
				});
		} else {
			if (emailConfirmation) {
				mEmailValidationLinearLayout.setVisibility(View.VISIBLE);
				// Enter stays disabled until the typed text passes the e-mail check below.
				setEnterButtonEnabled(false);

				mEmailEditText.addTextChangedListener(new TextWatcher() {
					String currentEmail = "";

					@Override
					public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
					}

					@Override
					public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
						currentEmail = mEmailEditText.getText().toString();
						setEnterButtonEnabled(!TextUtils.isEmpty(currentEmail) && Patterns.EMAIL_ADDRESS.matcher(currentEmail).matches());
					}

					@Override
					public void afterTextChanged(final Editable s) {
					}
				});
				// Installs the same enter handler; at tap time it sees emailConfirmation and logs
				// in first.
				onNoLink();
			} else {
				noEventAccessContainer.setVisibility(View.VISIBLE);
				btnProfileHeaderButton.setVisibility(View.GONE);
			}
		}
		// The background image is loaded in every mode, after the button is set up.
		ProfileFieldBinder.loadCroppedImage(ivBackgroundBlurred, event2.getBackgroundImage());
	}

	/**
	 * Turns the header button into the enter action and hides the no-access message. The click
	 * decides when tapped: an event that can be entered is fetched directly; otherwise, in e-mail
	 * mode, the lower-cased typed address, the event id and eventCode are sent to login before the
	 * fetch.
	 */
	private void onNoLink() {
		noEventAccessContainer.setVisibility(View.GONE);
		btnProfileHeaderButton.setVisibility(View.VISIBLE);
		btnProfileHeaderButton.setDrawableLeft(R.drawable.ic_event_enter);
		btnProfileHeaderButton.setTitle(getString(R.string.emb_button_enter_event));
		btnProfileHeaderButton.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				getUiManager().showLoading(true);
				if (event2.canEnter()) {
					// EnterCallback handles the result: success resets the flow home, and failure
					// shows a dialog.
					com.dorderix.app.managers.remote.EventManager.getInstance().fetchEventWrapper(event2.getId(), new EnterCallback(), true);
				} else if (emailConfirmation) {
					// Validate the typed e-mail for this event, then enter it
					LoginManager.getInstance().skyLogin(mEmailEditText.getText().toString().toLowerCase(), event2.getId(), eventCode, new DataCallback<Pair<Attendee, Error>, Error>() {
						@Override
						public void onSuccess(final Pair<Attendee, Error> attendeeErrorPair) {
							onLoginSuccess(attendeeErrorPair);
						}

						@Override
						public void onError(final Error error) {
							onLoginError(error);
						}

						// The Error half of the pair is not inspected, so any login success goes
						// on to the event fetch.
						public void onLoginSuccess(Pair<Attendee, Error> attendeeErrorPair) {
							getUiManager().hideLoading();
							// Loading was hidden above; EnterCallback hides it again when this
							// fetch ends.
							com.dorderix.app.managers.remote.EventManager.getInstance().fetchEventWrapper(event2.getId(), new EnterCallback(), true);
						}

						public void onLoginError(Error error) {
							getUiManager().hideLoading();
							// A login failure shows its message as a short toast and leaves the
							// user on this screen.
							Toast.makeText(EventDetailActivity.this, error.getErrorMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	private void setEnterButtonEnabled(boolean enabled) {
		// The disabled state is also shown by drawing the button at half opacity.
		btnProfileHeaderButton.setAlpha(enabled ? 1f : 0.5f);
		btnProfileHeaderButton.setEnabled(enabled);
	}

	private class EnterCallback implements DataCallback<EventWrapper, Error> {
		@Override
		public void onSuccess(final EventWrapper event) {
			onEntered(event);
		}

		@Override
		public void onError(final Error error) {
			onEnterError(error);
		}

		public void onEntered(EventWrapper eventWrapper) {
			hideProgress();
			// A successful entry leaves this screen by resetting the event flow and navigating
			// home.
			EventFlowManager.getInstance().resetAndNavigateHome(EventDetailActivity.this);
		}

		public void onEnterError(Error error) {
			// A failed entry shows a dialog and keeps this screen, so the user can tap enter
			// again.
			DialogHelper.showErrorDialog(EventDetailActivity.this, error);
			hideProgress();
		}

		private void hideProgress() {
			getUiManager().hideLoading();
		}
	}

	@Override
	protected ActivityTransitionType getDefaultTransitionType() {
		return ActivityTransitionType.SLIDE_HORIZONTAL;
	}

	@Override
	public String getActivityTitle() {
		return getString(R.string.emb_title_choose_event_detail);
	}

	@Override
	public void loadData() {
		// event2 is null when no event has this id. Without extras, emailConfirmation defaults to
		// false and eventCode is null.
		event2 = EventManager.getInstance().findEventById(getIntent().getStringExtra("selected_event_id"));
		themeColor = ColorHelper.getInstance().getEventColor(event2);
		emailConfirmation = getIntent().getBooleanExtra("email_confirmation", false);
		eventCode = getIntent().getStringExtra("event_code");
	}

	@Override
	protected void onEventChanged() {
		super.onEventChanged();
		final int primaryColor = ThemeManager.getInstance().getPrimaryColor();

		// The section title icon and text use the app's primary colour, while the header
		// background below uses the event's themeColor.
		ivTitleSummary.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_biography, primaryColor));
		tvTitleSummary.setTextColor(primaryColor);
		tvTitleSummary.setText(getString(R.string.emb_event_description));

		// The container's background must be a GradientDrawable, such as a shape drawable; any
		// other drawable makes this cast throw ClassCastException.
		GradientDrawable gD =(GradientDrawable)eventProfileBackgroundContainer.getBackground();
		gD.setColor(themeColor);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_event_detail;
	}

	@Override
	public String getScreenName() {
		return "Event Pick Detail";
	}

	@Override
	protected int getToolbarOffset() {
		return 6;
	}

	@Override
	protected void initActivity(View activityRoot) {

	}

}
