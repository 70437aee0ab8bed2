/*
 * Shows a web page inside the app. start packs a URL and a display name into the launching Intent,
 * and loadData reads them back into fields. populateActivity then configures the bound WebView and
 * loads the URL. The toolbar title comes from the stored name, and page-load progress drives the
 * loading indicator returned by getUiManager.
 */
package com.dorderix.app.activities.website;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.managers.ui.ContentStateManager;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.ecommerce.R;

public class EMBWebsiteActivity extends ToolbarActivity {

    /**
     * Assigned by EMBWebsiteActivity_ViewBinding from R.id.wvwWebsite and set to null again on
     * unbind, so it is only usable between those two points.
     */
    WebView mWebview;

    private String websiteUrl;
    private String websiteName;

    /**
     * The extra keys used here must match the ones loadData reads. Either value may be null, which
     * getActivityTitle and populateActivity both tolerate.
     */
    public static void start(Context context, String url, String websiteName) {
        Intent intent = new Intent(context, EMBWebsiteActivity.class);
        intent.putExtra("website_url", url);
        intent.putExtra("website_name", websiteName);
        context.startActivity(intent);
    }

    @Override
    public String getActivityTitle() {
        return websiteName == null ? "" : websiteName;
    }

    @Override
    public void loadData() {
        // Missing extras leave both fields null; the empty-URL check in populateActivity and the
        // empty-string title fallback cover that case.
        Intent intent = getIntent();
        if (intent != null) {
            this.websiteUrl = intent.getStringExtra("website_url");
            this.websiteName = intent.getStringExtra("website_name");
        }
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected void initActivity(View v) {

    }

    @Override
    protected void populateActivity(View v) {
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {
            // Any reported load error is only announced with a short toast; nothing is retried.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(EMBWebsiteActivity.this, getString(R.string.emb_web_view_error), Toast.LENGTH_SHORT).show();
            }
        });
        // A null or empty URL loads nothing, so the WebView stays blank.
        if(!StringUtils.isEmpty(websiteUrl)) {
            mWebview.loadUrl(websiteUrl);
        }

        mWebview.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {

                ContentStateManager contentState = getUiManager();
                if (contentState == null) return;

                // Any progress below 100 keeps the loading indicator up, and reaching 100 hides
                // it. When getUiManager returns null the update is skipped entirely.
                if (progress < 100) {
                    contentState.showLoading(true);
                } else {
                    contentState.hideLoading();
                }
                super.onProgressChanged(view, progress);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_master_webview;
    }

    @Override
    public String getScreenName() {
        return "Website";
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }
}
