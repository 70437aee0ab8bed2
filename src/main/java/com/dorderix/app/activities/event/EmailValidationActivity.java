/*
 * Runs the email-validation step for entering an event, passing an event id and event code from
 * the launch intent to an EnterEventPresenter. start packs both extras. onCreate reads them back
 * and hands them to the presenter obtained from getViewModel(), and showResults attaches this
 * activity as the presenter's view. onRetry leaves the flow by resetting it and navigating home.
 */
package com.dorderix.app.activities.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorderix.app.activities.authentication.base.BaseAuthActivity;
import com.dorderix.app.contracts.HostContract;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.presenter.event.EnterEventPresenter;

public class EmailValidationActivity extends BaseAuthActivity implements HostContract.HostView {

	public static void start(final Activity activity, final String eventId, final String eventCode) {
		Intent intent = new Intent(activity, EmailValidationActivity.class);
		intent.putExtra("event_id_extra", eventId);
		intent.putExtra("event_code_extra", eventCode);
		activity.startActivity(intent);
	}

	@Override
	protected BasePresenter createViewModel() {
		// Each call builds a new presenter, so calling ensureUiManager again does not return the
		// one held as the view model.
		return ensureUiManager();
	}

	protected EnterEventPresenter ensureUiManager() {
		return (EnterEventPresenter) new EnterEventPresenter(EmailValidationActivity.this);
	}

	@Override
	protected String getTrackingName() {
		return "Validate Your Email";
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		configureEmailInput();

		String eventId = getIntent().getStringExtra("event_id_extra");
		String eventCode = getIntent().getStringExtra("event_code_extra");

		// The cast succeeds only when getViewModel() returns the presenter built by
		// createViewModel.
		EnterEventPresenter presenter = (EnterEventPresenter) getViewModel();
		// Either value is null if the activity was launched without these extras, for example not
		// through start.
		presenter.setCredentials(eventId, eventCode);
	}

	@Override
	protected void showResults() {
		EnterEventPresenter presenter = (EnterEventPresenter) getViewModel();
		presenter.attachView(this);
	}

	@Override
	public void onRetry() {
		EventFlowManager.getInstance().resetAndNavigateHome(this);
	}
}
