/*
 * Runs the login screen: it takes its views from wrapper layouts, pre-fills the email from the
 * launching Intent or from saved state, and re-checks the login button's alpha and enabled state
 * after every edit to either field. Submitting hides the keyboard, validates, swaps the form for a
 * loading animation and sends the credentials to LoginManager. LoginCallback then offers an update
 * dialog, sends error codes 459 and 424 to resend or register dialogs, or hands the login events
 * to EventFlowManager. The three callback objects are created in initActivity and cleared in
 * onDestroy. On first layout an intro pushes the login container down by its own height, then
 * slides it back while centring the logo and bringing in the footer; restoringState drops those
 * durations to zero.
 */
package com.dorderix.app.activities.authentication;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.ThemedActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.AnimationHelper;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.FormUtils;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.managers.ui.ThemeManager;
import com.dorderix.app.managers.analytics.tracking.events.AnalyticsManager;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.EditTextWrapper;
import com.dorderix.ecommerce.R;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.Techniques;

import java.lang.ref.WeakReference;

@Deprecated
public class AuthenticateActivity extends ThemedActivity {

	/**
	 * initActivity dereferences etwEmail, etwPassword, llRegister, llHelp and rlSeparator
	 * directly, so these views must be bound before it runs.
	 */
	EditTextWrapper etwEmail;
	EditTextWrapper etwPassword;
	private EditTextPlus emailField;
	private ImageView emailIcon;
	private EditTextPlus passwordField;
	private ImageView passwordIcon;
	private TextViewPlus signUpText;
	private TextViewPlus helpText;
	private ImageView signUpIcon;
	private ImageView helpIcon;
	ButtonMaskWrapper btnLoginWrapper;
	private View separatorView;
	TextViewPlus tvForgotPassword;
	LinearLayout llHelp;
	LinearLayout llRegister;

	/**
	 * Holds the "register_email" extra; it is null when the Intent lacks that extra, and the
	 * isNullOrEmpty check in initActivity accepts that.
	 */
	private String registerEmail;
	/**
	 * Each is created once per activity, and every login or resend request made by this screen
	 * reuses the same instance.
	 */
	private EventCallback eventCallback;
	private LoginCallback loginCallback;
	private ResendCallback resendCallback;

	private AnimationDrawable loadingAnimation;

	RelativeLayout rlFormFieldsContainer;
	ViewGroup loginContainer;
	ImageView ivLoginLoading;
	ImageView ivRawLogo;
	RelativeLayout rlSeparator;
	RelativeLayout rlLogoContainer;
	TextViewPlus tvSalute;

	/**
	 * Holds the container's measured height between the jump to its hidden position and the slide
	 * back. animateLoginIn resets it to 0 after reading it. logoOffset follows the logo's current
	 * translation, so a new logo animation starts where the last one stopped.
	 */
	private float loginContainerOffset = 0F;
	private float logoOffset = 0F;

	/**
	 * introPending stays true until the event flow succeeds; after that, onResume fades the form
	 * back in. introDone stops the layout listener from replaying the intro. restoringState comes
	 * from saved state and zeroes the intro durations.
	 */
	private boolean introPending = true;
	private boolean introDone = false;
	private boolean restoringState;

	@Override
	public void onBackPressed() {
		// While the help view is open, back closes it instead of leaving the screen; presses that
		// arrive during its animation are ignored.
		if (getUiManager() != null && getUiManager().getHelpView().isOpen()) {
			if(!getUiManager().getHelpView().isAnimating()) {
				getUiManager().hideHelp();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		eventCallback = null;
		loginCallback = null;
		resendCallback = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once a login has gone through, coming back to this screen shows the form container at
		// once (zero duration), which undoes the fade-out from showLoading.
		if (!introPending) {
			fadeInForm(0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Only the email text is saved, and onRestoreInstanceState blanks the password. The marker
		// flag tells the restore step that the intro must run with zero durations.
		bundle.putString("form_field", emailField.getText().toString());
		bundle.putBoolean("perform_save_instance_state", true);
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected ActivityTransitionType getDefaultTransitionType() {
		return ActivityTransitionType.NO_ANIMATION;
	}

	@Override
	protected ActivityTransitionType getTransitionType() {
		return ActivityTransitionType.SLIDE_VERTICAL;
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		// getAnimationDuration and the footer and logo animations read this flag, so a restored
		// screen skips the intro timings.
		restoringState = bundle.getBoolean("perform_save_instance_state", false);

		String emailTag = bundle.getString("form_field", "");
		// emailField is null until initActivity has bound it, and in that case the saved email is
		// not applied.
		if (emailField != null) {
			emailField.setText(emailTag);
			passwordField.setText("");
		}
		bundle.remove("perform_save_instance_state");
	}

	@Override
	protected boolean hasToolbar() {
		return false;
	}

	@Override
	protected String getClassName() {
		return ClassNameUtils.simpleNameOf(AuthenticateActivity.class);
	}

	@Override
	public void loadData() {
		registerEmail = getIntent() != null ? getIntent().getStringExtra("register_email") : "";
	}

	@Override
	public void initActivity(View view) {
		//retrieve the views
		// -- Login Form ---
		//Email
		emailField = etwEmail.findViewById(R.id.etContent);
		emailField.setImeOptions(32);
		emailIcon = etwEmail.findViewById(R.id.ivIcon);
		//Password
		passwordField = etwPassword.findViewById(R.id.etContent);
		passwordIcon = etwPassword.findViewById(R.id.ivIcon);

		// -- Footer ---
		//Sign Up
		signUpText = (TextViewPlus)llRegister.findViewById(R.id.tvSignUp);
		signUpIcon = (ImageView)llRegister.findViewById(R.id.ivSignUp);
		//Help
		helpText = (TextViewPlus)llHelp.findViewById(R.id.tvHelp);
		helpIcon = (ImageView)llHelp.findViewById(R.id.ivHelp);
		//separator
		separatorView = rlSeparator.findViewById(R.id.min_vertical_sep_View);

        // A non-empty "register_email" extra pre-fills the email field.
        if (!StringUtils.isNullOrEmpty(registerEmail)) {
            emailField.setText(registerEmail);
        }

		// LoginCallback keeps only a weak reference to eventCallback, so this field is what keeps
		// that object strongly reachable.
		eventCallback = new EventCallback(this);
		loginCallback = new LoginCallback(this, eventCallback);
		resendCallback = new ResendCallback(this);

		// Sets up the credential fields, makes sure the help view exists and registers the intro
		// layout listener; it needs the views found above.
		applyToolbarDefaults();

		btnLoginWrapper.setResBackground(ThemeManager.getInstance().getPrimaryColor());

		onNoLink();
		bindListeners();
		onInitComplete();
	}

	@Override
	public void populateActivity(View view) {
		initViews();
	}

	private void onNoLink() {
		// The "pending_dialog_message" extra is shown once and then removed, so running this again
		// with the same Intent does not show the dialog a second time.
		if (getIntent() != null && !StringUtils.isNullOrEmpty(getIntent().getStringExtra("pending_dialog_message"))) {
			DialogHelper.showMessageDialog(this, getIntent().getStringExtra("pending_dialog_message"));
			getIntent().removeExtra("pending_dialog_message");
		}
	}

	private void applyToolbarDefaults() {
		// Credentials
		FormUtils.setupCredentialFields(emailField, passwordField);

		// Toolbar
		getUiManager().ensureHelpView();

		// Animations
		runEntranceAnimation();
	}

	private void bindListeners() {
		btnLoginWrapper.setClickListener(new LoginClickListener());
		tvForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideKeyboard(getCurrentFocus());
				startActivity(new Intent(AuthenticateActivity.this, ForgotPasswordActivity.class));
			}
		});

		// With Done as the IME action, the keyboard's action key on the password field reaches the
		// listener below and submits the form.
		passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter key event or the IME Done action starts a login. Returning
				// false lets the editor apply its default handling as well.
				if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
					attemptLogin();
				}
				return false;
			}
		});

		llRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AuthenticateActivity.this, RegistrationActivity.class));
			}
		});
		llHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getUiManager().showHelp();
			}
		});

		// Each field gets its own watcher; any change re-validates silently and refreshes the
		// button.
		emailField.addTextChangedListener(new ButtonStateWatcher());
		passwordField.addTextChangedListener(new ButtonStateWatcher());
	}
	
	private void initViews() {
		setupForgotPasswordTouch();
		updateLoginButton();
	}

	/**
	 * Validates with notification on, so an invalid field shows a dialog. The button is disabled
	 * at once to block repeat taps. It is re-enabled straight away only when validation fails;
	 * otherwise it stays disabled until hideLoading calls setFormEnabled(true).
	 */
	private void attemptLogin() {
		KeyboardUtils.hideKeyboard(getCurrentFocus());

		boolean isValid = validateForm(true);
		btnLoginWrapper.setEnabled(false);
		if (isValid) {
			showLoading();
            LoginManager.getInstance().login(emailField.getText().toString(), passwordField.getText().toString(), loginCallback);
		} else {
			hideLoading();
			btnLoginWrapper.setEnabled(true);
		}
	}

	/**
	 * Disabling removes the login button from the layout (GONE) instead of dimming it. Re-enabling
	 * makes it visible, clickable and enabled without re-checking the fields; the next text change
	 * applies updateLoginButton again.
	 */
	private void setFormEnabled(boolean enabled) {
		rlFormFieldsContainer.setEnabled(enabled);
		emailField.setEnabled(enabled);
		passwordField.setEnabled(enabled);
		llRegister.setEnabled(enabled);
		llHelp.setEnabled(enabled);
		btnLoginWrapper.setVisibility(enabled ? View.VISIBLE : View.GONE);
		btnLoginWrapper.setClickable(enabled);
        btnLoginWrapper.setEnabled(enabled);
		tvForgotPassword.setEnabled(enabled);
	}

	/**
	 * AnimationHelper.startAnimation may return null; the loading image is then shown without
	 * frame animation. The loader fades in while the form fades out, both over 800 ms, and then
	 * the form is disabled.
	 */
	private void showLoading() {
		ivLoginLoading.setImageResource(R.drawable.anim_loading);
		loadingAnimation = AnimationHelper.startAnimation(ivLoginLoading);
		if (loadingAnimation != null) {
			loadingAnimation.start();
		}
		YoYo.with(Techniques.FadeIn)
				.duration(800L)
				.playOn(ivLoginLoading);
		YoYo.with(Techniques.FadeOut)
				.duration(800L)
				.playOn(rlFormFieldsContainer);
		setFormEnabled(false);
	}

	/**
	 * Does not fade the form container back in; callers that need the form visible follow this
	 * with fadeInForm.
	 */
	private void hideLoading() {
		if (loadingAnimation != null) {
			loadingAnimation.stop();
		}
		YoYo.with(Techniques.FadeOut)
				.duration(800L)
				.playOn(ivLoginLoading);
		ivLoginLoading.setImageResource(0);
		setFormEnabled(true);
	}

	/**
	 * The null check covers calls made before the view is bound; a duration of 0 makes the fade
	 * instant, as onResume uses it.
	 */
	private void fadeInForm(int duration) {
		if (rlFormFieldsContainer != null) {
			YoYo.with(Techniques.FadeIn).duration(duration).playOn(rlFormFieldsContainer);
		}
	}

	/**
	 * After the form is restored, dialogs are shown only while the activity is not finishing. Code
	 * 459 shows a confirm dialog whose positive button shows loading again and resends the email
	 * through resendCallback. Code 424 offers to open RegistrationActivity with the typed email as
	 * "default_username". Every other error goes to showError.
	 */
	private void handleLoginError(Error error) {
		hideLoading();
        fadeInForm(800);

		if (!isFinishing()) {
			if (error.getErrorCode() == 459) {
				DialogHelper.showConfirmDialogWithTitle(
						AuthenticateActivity.this,
						getString(R.string.emb_login_not_activated_account),
						getString(R.string.emb_button_resend),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showLoading();
								LoginManager.getInstance().resendEmail(emailField.getText().toString(), resendCallback);
							}
						},
						getString(R.string.emb_button_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								btnLoginWrapper.setEnabled(true);
							}
						});
			} else if (error.getErrorCode() == 424) {
				DialogHelper.showDialogWithTitleRes(
						this,
						android.R.drawable.ic_dialog_info,
						R.string.emb_login_user_not_found_title,
						getString(R.string.emb_login_user_not_found_description),
						getString(R.string.emb_button_yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent registerIntent = new Intent(AuthenticateActivity.this, RegistrationActivity.class);
								registerIntent.putExtra("default_username", emailField.getText().toString());
								startActivity(registerIntent);
							}
						},
						getString(R.string.emb_button_no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						},
						true);
			} else {
				showError(error);
			}
		}
	}

    /**
     * Short-circuits: when the email is invalid, the password is not checked, so only the email
     * message appears.
     */
    private boolean validateForm(boolean doNotify) {
        return validateEmail(doNotify) && validatePassword(doNotify);
    }

    private boolean validateEmail(boolean doNotify) {
    	return FormUtils.validateEmail(this, emailField.getText().toString(), doNotify);
    }

	/**
	 * A password of only whitespace counts as empty; any other non-empty value passes, because no
	 * length or format rule applies here.
	 */
	private boolean validatePassword(boolean doNotify) {
		//check if the password is valid
		boolean isValid = !StringUtils.isNullOrEmpty(passwordField.getText().toString().trim());
		if (!isValid && doNotify) {
			String pass = getString(R.string.emb_invalid_password_tag);
			String edittext = getString(R.string.emb_error_text_field_key);
			//invalid password
			showMandatoryError(pass, edittext);
		}

		return isValid;
	}

	/**
	 * Validates without dialogs. An invalid form dims the button to 60% alpha and blocks clicks;
	 * for example, a valid email with password "   " gives alpha 0.6 and a disabled button.
	 */
	private void updateLoginButton() {
		boolean isValid = validateForm(false);
		float buttonAlpha = isValid ? 1F : 0.6F;
		btnLoginWrapper.setAlpha(buttonAlpha);
		btnLoginWrapper.setEnabled(isValid);
		btnLoginWrapper.setClickable(isValid);
	}

	private class ButtonStateWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void afterTextChanged(Editable s) {
			updateLoginButton();
		}
	}

	/**
	 * The mandatory-field template contains the placeholder string from emb_error_text_field_key;
	 * String.replace puts the field label in place of every copy of it.
	 */
	private void showMandatoryError(String fieldLabel, String edittext) {
		DialogHelper.showMessageDialog(AuthenticateActivity.this,
				getResources().getString(R.string.emb_error_text_field_mandatory).replace(edittext, fieldLabel));
	}

	/**
	 * The generic error dialog appears only when showAppUpdateDialog returns false, so the user
	 * sees one of the two dialogs.
	 */
	private void showError(Error error) {
        if (!DialogHelper.showAppUpdateDialog(AuthenticateActivity.this, error)) {
            DialogHelper.showErrorDialog(AuthenticateActivity.this, error);
        }
	}

	/**
	 * On press, the label is redrawn in link style with the light hint colour; on release it goes
	 * back to the plain string. Returning false lets the click listener set in bindListeners still
	 * fire.
	 */
	private void setupForgotPasswordTouch() {
		tvForgotPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					SpanUtils.applyLinkStyle(AuthenticateActivity.this,
							tvForgotPassword,
							R.string.emb_forgot_password,
							R.color.edittext_hint_theme_light);
				} else if(event.getAction() == MotionEvent.ACTION_UP){
					tvForgotPassword.setText(R.string.emb_forgot_password);
				}
				return false;
			}
		});
	}

	private class LoginClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			attemptLogin();
		}
		
	}
	
	/**
	 * An inner class, so it calls the activity's methods directly. The raw DataCallback casts
	 * require LoginManager to deliver a Pair<LoginEventsModel, Error> on success and an Error on
	 * failure; any other type throws ClassCastException.
	 */
	private class LoginCallback implements DataCallback {

		private WeakReference<AuthenticateActivity> activityRef;
		private WeakReference<DataCallback<EventWrapper, Error>> callbackRef;
		
		LoginCallback(AuthenticateActivity activity, DataCallback<EventWrapper, Error> callback) {
			activityRef = new WeakReference<AuthenticateActivity>(activity);
			callbackRef = new WeakReference<DataCallback<EventWrapper, Error>>(callback);
		}

		@Override
		public void onSuccess(Object result) {
			onLoginResult((Pair<LoginEventsModel, Error>) result);
		}

		@Override
		public void onError(Object error) {
			onLoginError((Error) error);
		}

		/**
		 * The Pair carries the login events and an optional error. When that error has error data,
		 * an update dialog is offered: its first listener restores the form and its second
		 * continues with the events. When no dialog is shown, the login continues as if there were
		 * no error.
		 */
		public void onLoginResult(final Pair<LoginEventsModel, Error> result) {
			if (result.second != null && result.second.getErrorData() != null) {
					if (!DialogHelper.showAppUpdateDialog(AuthenticateActivity.this, result.second,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									hideLoading();
									fadeInForm(800);
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									onLoginModel(result.first);
								}
							}
					)) {
						onLoginModel(result.first);
					}
			} else {
				onLoginModel(result.first);
			}
		}

		public void onLoginError(Error result) {
			handleLoginError(result);
		}
		
		/**
		 * Tracks the login with the typed email, then passes the activity and the events to
		 * EventFlowManager. On success, loading is hidden and introPending is cleared, so onResume
		 * fades the form in when the user comes back. On failure, a generic error is shown and the
		 * form is restored.
		 */
		private void onLoginModel(LoginEventsModel loginEvents) {
			// Trigger analytics
			AnalyticsManager.getInstance().trackEvent("Event Login", emailField.getText().toString());
			EventFlowManager.getInstance().onLoginEventsReceived(activityRef.get(), loginEvents, new EventFlowManager.EventFlowCallback() {

				@Override
				public void onSuccess() {
                    hideLoading();
					introPending = false;
				}

				@Override
				public void onFailure() {
					showError(ErrorMapper.genericError());
					hideLoading();
                    fadeInForm(800);
				}
			});	
		}
	}
	
	/**
	 * Both outcomes restore the form through resetLoginForm first; success then shows the
	 * confirmation message and failure shows the error.
	 */
	private class ResendCallback implements DataCallback {

		private WeakReference<AuthenticateActivity> activityRef;
		
		ResendCallback(AuthenticateActivity activity) {
			activityRef = new WeakReference<AuthenticateActivity>(activity);
		}

		@Override
		public void onSuccess(Object result) {
			onResendSuccess((String) result);
		}

		@Override
		public void onError(Object error) {
			onResendError((Error) error);
		}
		
		public void onResendSuccess(String result) {
            resetLoginForm();
			DialogHelper.showMessageDialog(activityRef.get(), getString(R.string.emb_error_resend_success));
		}
		
		public void onResendError(Error result) {
            resetLoginForm();
			showError(result);
		}
		
	}
	
	private class EventCallback implements DataCallback {

		private WeakReference<AuthenticateActivity> activityRef;

		EventCallback(AuthenticateActivity activity) {
			activityRef = new WeakReference<AuthenticateActivity>(activity);
		}
		
		@Override
		public void onSuccess(Object result) {
			onEventSuccess((EventWrapper) result);			
		}

		@Override
		public void onError(Object error) {
			onEventError((Error) error);
		}	
		
		/**
		 * Hides loading, then lets EventFlowManager reset the flow and navigate home from the
		 * referenced activity.
		 */
		public void onEventSuccess (EventWrapper result) {
			hideLoading();
			EventFlowManager.getInstance().resetAndNavigateHome(activityRef.get());
		}
		
		public void onEventError(Error  result) {
			showError(result);
		}		
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_authenticate;
	}

	@Override
	public String getActivityTitle() {
		return null;
	}

	@Override
	public String getScreenName() {
		return "Login";
	}

	@Override
	public boolean isTransparentStatusBar() {
		return true;
	}

	/**
	 * Once the login container is laid out, pushes it down by its own height
	 * and then starts the logo and login container intro animations.
	 */
	private void runEntranceAnimation() {
		// The listener fires after a layout pass, when the measured height is known, and removes
		// itself so it runs once. The zero-duration animator moves the container down by its
		// height (for example 400 px gives translationY 400). Its end callback starts the logo and
		// slide-in animations and sets introDone.
		loginContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!introDone) {
					loginContainerOffset = (float) loginContainer.getMeasuredHeight();

					final ValueAnimator introAnimator = ValueAnimator.ofFloat(0F, loginContainerOffset);
					introAnimator.setDuration(0);
					introAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							Float value = (Float) introAnimator.getAnimatedValue();
							loginContainer.setTranslationY(value);
						}
					});
					introAnimator.start();
					introAnimator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationEnd(Animator animation) {
							animateLogo();
							animateLoginIn();
							introDone = true;
						}

						@Override
						public void onAnimationCancel(Animator animation) {}

						@Override
						public void onAnimationRepeat(Animator animation) {}

						@Override
						public void onAnimationStart(Animator animation) {}
					});
				}
				loginContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	/**
	 * Slides the login container back into place, then brings in the footer.
	 */
	private void animateLoginIn() {
		// Reads the offset as the start value, then zeroes the field, so a later call would start
		// from the resting position. The slide takes 850 ms, or 0 when restoring.
		final ValueAnimator loginInAnimator = ValueAnimator.ofFloat(loginContainerOffset, 0F);
		loginInAnimator.setDuration(getAnimationDuration());
		loginContainerOffset = 0F;
		loginInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) loginInAnimator.getAnimatedValue();
				loginContainer.setTranslationY(value);
			}
		});
		loginInAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// After the slide, register and help bounce up and the separator fades in, over
				// 700 ms, or at once when restoring.
				int footerDuration = restoringState ? 0 : 700;
				YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceInUp).duration(footerDuration);
				composer.playOn(llRegister);
				composer.playOn(llHelp);
				YoYo.with(Techniques.FadeIn)
						.duration(footerDuration)
						.playOn(rlSeparator);
			}

			@Override
			public void onAnimationCancel(Animator animation) {}

			@Override
			public void onAnimationRepeat(Animator animation) {}

			@Override
			public void onAnimationStart(Animator animation) {}
		});
		loginInAnimator.start();
	}

	/**
	 * Moves the logo to the center of its container.
	 */
	private void animateLogo() {

		// A pre-draw listener waits until sizes are measured and removes itself after the first
		// pass. The target is -top + containerHeight/2 - logoHeight/2, which places the logo's
		// centre at the container's vertical middle when top is measured in that container. For
		// example, container 600, logo 200 and top 50 give -50 + 300 - 100 = 150.
		ivRawLogo.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Calculate the target Y value for the animation.
						float marginScreen = rlLogoContainer.getMeasuredHeight() / 2.0F;
						float logoCenter = ivRawLogo.getMeasuredHeight() / 2.0F;
						float logoY = - (float) ivRawLogo.getTop() + marginScreen - logoCenter;

						ValueAnimator modelX = ValueAnimator.ofFloat(logoOffset, logoY);
						modelX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								Float newY = (Float) animation.getAnimatedValue();
								ivRawLogo.setTranslationY(newY);
								logoOffset = newY;
							}

						});
						modelX.setDuration(getAnimationDuration());

						// Run the Animation from start to target position with an AccelerateDecelerate interpolation
						modelX.setInterpolator(new AccelerateDecelerateInterpolator());
						modelX.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {
								// Normally the frame animation plays once, and the static logo is
								// used if AnimationHelper returns null. When restoring, the
								// final-frame image is set directly, so nothing replays.
								if(!restoringState) {
									ivRawLogo.setImageResource(R.drawable.splash_screen_logo_animation_drawable);
									AnimationDrawable logoAnim = AnimationHelper.startAnimation(ivRawLogo);
									if (logoAnim != null) {
										logoAnim.setOneShot(true);
										logoAnim.start();
									} else {
										ivRawLogo.setImageResource(R.drawable.splash_screen_logo_drawable);
									}
								} else {
									ivRawLogo.setImageResource(R.drawable.splash_screen_logo_animation_drawable_slice_100_percent);
								}
							}

							@Override
							public void onAnimationEnd(Animator animation) {
							}

							@Override
							public void onAnimationCancel(Animator animation) { // not needed
							}

							@Override
							public void onAnimationRepeat(Animator animation) { // not needed
							}
						});
						modelX.start();
						ivRawLogo.getViewTreeObserver().removeOnPreDrawListener(this);
						return true;
					}

				});

	}

	/**
	 * 850 ms normally and 0 when restoring, so a restored screen goes straight to its final
	 * layout.
	 */
	private int getAnimationDuration() {
		return (restoringState)? 0 : 850;
	}

	/**
	 * Used after a resend attempt; hideLoading re-enables the form, and the fade brings the fields
	 * back into view.
	 */
	private void resetLoginForm() {
		hideLoading();
		fadeInForm(800);
		btnLoginWrapper.setEnabled(true);
	}

	private void onInitComplete() {
	}

}
