/*
 * Shows the attendee's check-in code as text and as a QR image, on a screen styled with the
 * current event's colour and cover image. start launches it for a result, initActivity adds a
 * QrCodeFragment to the container, and populateActivity applies the event styling through
 * onEventChanged and makes the button close the screen. The two view fields are assigned by
 * CheckInActivity_ViewBinding, and onEventChanged checks each for null before using it. The
 * fragment reads the code from the AttendeeManager singleton when its view is created.
 */
package com.dorderix.app.activities.checkin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.profile.binding.ProfileFieldBinder;
import com.dorderix.ecommerce.R;

import qr.encoder.bitmap.core.QrEncoder;

public class CheckInActivity extends ToolbarActivity {
	ButtonMaskWrapper btnCheckIn;

	ImageView ivEventBackground;

	/**
	 * The screen never calls setResult, so finishing it returns RESULT_CANCELED with no data to
	 * the caller's onActivityResult for this request code.
	 */
	public static void start(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, CheckInActivity.class), requestCode);
	}

	@Override
	protected void onEventChanged() {
		super.onEventChanged();
		Event event = getCurrentEvent();
		// Each view is styled only if its field is set, so a call while a field is null, for
		// example after unbind, does nothing to that view.
		if (btnCheckIn != null) {
			btnCheckIn.setResBackground(event.getMainColor());
		}
		if (ivEventBackground != null) {
			ProfileFieldBinder.loadImage(ivEventBackground, event.getCoverImage());
		}
	}

	@Override
	protected String getClassName() {
		return ClassNameUtils.simpleNameOf(CheckInActivity.class);
	}

	@Override
	public void initActivity(View activityRoot) {
		// commitAllowingStateLoss does not throw if the activity state was already saved; in that
		// case the added fragment can be lost on restore.
		getFragmentManager().beginTransaction().add(R.id.container, new QrCodeFragment()).commitAllowingStateLoss();
	}

	@Override
	public void populateActivity(View activityRoot) {
		// Called directly so the event colour and cover are applied when the screen is first
		// populated.
		onEventChanged();
		btnCheckIn.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check-in button only closes the screen; it sends nothing and sets no result.
				finish();
			}
		});
	}

	@Override
	protected ActivityTransitionType getDefaultTransitionType() {
		return ActivityTransitionType.SLIDE_VERTICAL;
	}

	@Override
	public int getLayoutResId() {
		return com.dorderix.ecommerce.R.layout.activity_check_in;
	}

	@Override
	public String getActivityTitle() {
		return null;
	}

	@Override
	public String getScreenName() {
		return "CheckIn";
	}

	@Override
	public void loadData() {
	}

	@Override
	protected int getToolbarOffset() {
		return 2;
	}

	@Override
	public boolean isTransparentStatusBar() {
		return true;
	}

	public static class QrCodeFragment extends Fragment {

		/**
		 * Fragments need a public no-argument constructor so the framework can re-create them from
		 * saved state.
		 */
		public QrCodeFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View activityRoot = inflater.inflate(com.dorderix.ecommerce.R.layout.fragment_check_in_qr_code, container, false);

			TextView textViewQrCodeNumber = (TextView) activityRoot.findViewById(com.dorderix.ecommerce.R.id.emb_text_view);
			ImageView imageViewQrCode = (ImageView) activityRoot.findViewById(com.dorderix.ecommerce.R.id.emb_image_view_qr_code);

			// getAttendee() is dereferenced directly, so an attendee must be present when this
			// view is created.
			String checkInCode = AttendeeManager.getInstance().getAttendee().getCheckInCode();
			// A null or empty code leaves the text and the QR image as the layout defines them.
			if (!TextUtils.isEmpty(checkInCode)) {
				textViewQrCodeNumber.setText(checkInCode);
				// FIT_XY stretches the bitmap to the view bounds, so the code stays square only
				// when the view is square.
				imageViewQrCode.setImageBitmap(QrEncoder.encode(checkInCode).getBitmap());
				imageViewQrCode.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			return activityRoot;
		}
	}
}
