/*
 * Displays the terms and conditions or the privacy policy as HTML, tinted with the event colour.
 * loadData reads the document type from the intent, and populateActivity shows loading and starts
 * the fetch for that type. A DocumentationCallback stores the returned text in the shared body
 * field and re-runs onEventChanged, which renders the text or shows the empty view. An error shows
 * an error state whose retry calls populateActivity again, which repeats the same fetch.
 */
package com.dorderix.app.activities.documentation;

import android.view.View;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.DocumentationManager;
import com.dorderix.app.managers.ui.ThemeManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Documentation;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.enums.DocumentationType;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.ecommerce.R;

public class DocumentationActivity extends ToolbarActivity {

	/**
	 * Holds the last fetched HTML. It is null until a fetch succeeds and is set to "" when the
	 * response or its body is empty; both cases make onEventChanged show the empty view.
	 */
	private String body;
	private DocumentationType documentationType;

	TextViewPlus tvDocumentation;

	@Override
	protected void populateActivity(View activityRoot) {
		// loadData must set documentationType first, because a switch on a null enum throws
		// NullPointerException. Terms use fetchDocumentation and the privacy policy uses
		// fetchDocumentationLatest.
		switch (documentationType) {
			case TERMS_AND_CONDITIONS:
				onNoLink();
				break;
			case PRIVACY_POLICY:
				applyToolbarDefaults();
				break;
			// Any other type has no fetch here and shows a generic error with retry.
			default:
				showError(ErrorMapper.genericError());
		}
	}

	@Override
	protected View.OnClickListener getToolbarNavigationListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				DocumentationActivity.this.finish();
			}
		};
	}

	private void onNoLink() {
		getUiManager().showLoading(true);
		DocumentationManager.getInstance().fetchDocumentation(new DocumentationCallback());
	}

	private void applyToolbarDefaults() {
		getUiManager().showLoading(true);
		DocumentationManager.getInstance().fetchDocumentationLatest(new DocumentationCallback());
	}

	private void hideProgress() {
		// Guarded so that hiding does nothing when there is no ui manager.
		if (getUiManager() != null) {
			getUiManager().hideLoading();
		}
	}

	private void showError(Error error) {
		hideProgress();
		getUiManager().showError(error, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry re-enters populateActivity, which starts the fetch again for the same
				// type.
				populateActivity(getContentLayout());
			}
		});
	}

	@Override
	protected ActivityTransitionType getDefaultTransitionType() {
		return ActivityTransitionType.SLIDE_HORIZONTAL;
	}

	@Override
	public String getActivityTitle() {
		// Zero marks "no matching type". Returning "" avoids getString(0), which would throw
		// Resources.NotFoundException.
		int titleResourceId = 0;
		switch (documentationType) {
			case TERMS_AND_CONDITIONS:
				titleResourceId = R.string.emb_title_terms_and_conditions;
				break;
			case PRIVACY_POLICY:
				titleResourceId = R.string.emb_title_privacy_policy;
				break;
		}
		if (titleResourceId == 0) {
			return "";
		}
		return getString(titleResourceId);
	}

	@Override
	public void loadData() {
		// A missing extra leaves documentationType null, which populateActivity and
		// getActivityTitle do not handle.
		documentationType = (DocumentationType) getIntent().getSerializableExtra("documentation_type");
	}

	private class DocumentationCallback implements DataCallback<Documentation, Error> {
		@Override
		public void onSuccess(final Documentation documentation) {
			showDocument(documentation);
		}

		@Override
		public void onError(final Error error) {
			forwardError(error);
		}

		public void showDocument(final Documentation documentation) {
			refreshUiManager();
			if (documentation == null || StringUtils.isEmpty(documentation.getBody())) {
				body = "";
			} else {
				body = documentation.getBody();
			}
			// Rendering goes through onEventChanged, so the fetched text uses the same colour
			// choice as an event change.
			DocumentationActivity.this.onEventChanged();
			hideProgress();
		}

		public void forwardError(final Error error) {
			showError(error);
		}
	}

	@Override
	protected void onEventChanged() {
		super.onEventChanged();

		Event event = EventManager.getInstance().getEvent();
		// When no event is selected, the theme's primary colour tints the HTML instead.
		int color = event == null ? ThemeManager.getInstance().getPrimaryColor() : event.getMainColor();

		// An empty body, including one reset to "" by a null response, shows the default empty
		// view instead of text.
		if (!StringUtils.isEmpty(body)) {
			SpanUtils.setHtmlText(this, tvDocumentation, body, color);
			getUiManager().resetState();
		} else {
			getUiManager().showEmptyViewDefault();
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_documentation;
	}

	@Override
	public String getScreenName() {
		return "Account";
	}

	@Override
	protected int getToolbarOffset() {
		return 6;
	}

	@Override
	protected void initActivity(View activityRoot) {

	}

	@Override
	public boolean isTransparentStatusBar() {
		return false;
	}
}
