/*
 * Binds a list layout to an EventListViewModel and serves as its AuthView. onBindingReady attaches
 * the view model, sets up the recycler with the view model's events and forwards the code field's
 * editor actions. onViewReady starts the view model with the force-refresh flag from the intent.
 * From then on, the view model drives navigation through the callbacks: profile, login, email
 * validation, another app's download page, or entering the event home.
 */
package com.dorderix.app.activities.event;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.dorderix.app.activities.authentication.LoginActivity;
import com.dorderix.app.activities.mvvm.ThemedBindingActivity;
import com.dorderix.app.activities.profile.ProfileActivity;
import com.dorderix.app.adapters.event.EventListAdapter;
import com.dorderix.app.contracts.auth.AuthContracts;
import com.dorderix.app.databinding.ListScreenBinding;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.helpers.UrlUtils;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.presenter.event.EventListViewModel;
import com.dorderix.ecommerce.R;

/**
 * List of the attendee's events, from which he picks the event to enter
 */
public class EventListActivity extends ThemedBindingActivity<ListScreenBinding, EventListViewModel> implements AuthContracts.AuthView {

	public static void start(final Activity activity) {
		// A plain start passes false, so a single event may still be entered automatically.
		startEventList(activity, false);
	}

	/**
	 * @param forceRefresh when true, the only event of the list is not entered automatically
	 */
	public static void startEventList(final Activity activity, final boolean forceRefresh) {
		Intent intent = new Intent(activity, EventListActivity.class);
		// Read back in onViewReady, where a missing extra defaults to false.
		intent.putExtra("force_refresh_extra", forceRefresh);
		activity.startActivity(intent);
	}

	public static void startPreventingAutoEnter(final Activity activity) {
		startEventList(activity, true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_event_list;
	}

	@Override
	protected EventListViewModel createViewModel() {
		return new EventListViewModel(this);
	}

	@Override
	protected void onBindingReady(ListScreenBinding binding) {
		binding.setViewModel(getViewModel());
		getViewModel().attachView(this);
		binding.recycler.setLayoutManager(new LinearLayoutManager(this));
		binding.recycler.setAdapter(new EventListAdapter(getViewModel().getEvents()));
		// The code field's "done" action (EditorInfo.IME_ACTION_DONE = 6) enters the event of that code
		binding.searchEdit.setOnEditorActionListener((v, actionId, event) -> {
			// Every editor action is forwarded with its action id, and the view model decides
			// which ids submit the code.
			getViewModel().onResultCode(actionId, v.getText().toString());
			// Returning false leaves the action unconsumed, so the editor's default handling still
			// runs.
			return false;
		});
	}

	@Override
	protected void onViewReady() {
		// A missing extra means false, which keeps auto-enter allowed.
		getViewModel().startListening(getIntent().getBooleanExtra("force_refresh_extra", false));
	}

	@Override
	protected String getTrackingName() {
		return "Event Pick";
	}

	/**
	 * The event belongs to another app: opens its download page
	 */
	@Override
	public void openEvent(Event event) {
		// The URL goes through ensureHttpPrefix before being opened, so a stored address without a
		// scheme can still be opened.
		IntentHelper.openUrl(this, UrlUtils.ensureHttpPrefix(event.getAndroidAppUrl()));
	}

	@Override
	public void showMessage(String message) {
		DialogHelper.showMessageDialog(this, message);
	}

	/**
	 * The event asks for the validation of the attendee's email
	 */
	@Override
	public void showDialog(String eventId, String eventCode) {
		EmailValidationActivity.start(this, eventId, eventCode);
	}

	@Override
	public void showMessageRes(int resId) {
		DialogHelper.showMessageDialog(this, getString(resId));
	}

	@Override
	public void showTitleRes(int resId) {
		// Titles are shown in the same message dialog as plain messages.
		DialogHelper.showMessageDialog(this, getString(resId));
	}

	@Override
	public void showError(Error error) {
		// Delegates to the base activity's error handling.
		onError(error);
	}

	@Override
	public void showResults() {
		ProfileActivity.start(this);
	}

	@Override
	public void submit() {
		LoginActivity.start(this);
	}

	/**
	 * The event was loaded: enters it
	 */
	@Override
	public void openMagicLink() {
		// The event flow state is reset before navigating home, all through EventFlowManager.
		EventFlowManager.getInstance().resetAndNavigateHome(this);
	}
}
