/*
 * Shows a web page for a navigation menu item. The menu type comes from the fragment arguments and
 * its website payload gives the URL, which is loaded into a WebView with JavaScript enabled. Load
 * progress drives the shared loading indicator, and load errors show a toast. The fragment marks
 * itself loaded as soon as the load is started.
 */
package com.dorderix.app.fragments.website;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.managers.ui.ContentStateManager;
import com.dorderix.app.models.api.menuItems.payloads.MenuItemWebsitePayload;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

/**
 * Website menu item shown inside the navigation drawer (the in-app version of EMBWebsiteActivity)
 */
public class WebsiteFragment extends NavigationFragment {

    /**
     * Assigned in initViews and used in setupViews, so initViews must run first.
     */
    WebView mWebview;

    public static WebsiteFragment newInstance(MenuType menuType) {
        WebsiteFragment fragment = new WebsiteFragment();
        Bundle args = new Bundle();
        // Stored as a parcelable argument, so the menu type is restored with the fragment.
        args.putParcelable("menu_item", menuType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MenuType getMenuType() {
        // Loaded on first use when the field is still null.
        if (menuType == null) {
            loadMenuType();
        }

        return menuType;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_master_webview;
    }

    @Override
    public String getAnalyticsName() {
        return "Website";
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupUi() {

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mWebview = (WebView) view.findViewById(R.id.wvwWebsite);
    }

    @Override
    public void setupViews(View view) {
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The callback can arrive after the fragment is detached, when getActivity is null
                // and getString would throw.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.emb_web_view_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {

                ContentStateManager contentState = getUiManager();
                // Without a UI manager, progress changes are ignored.
                if (contentState == null) return;

                // Any value below 100 keeps the loader visible: 40 shows it, and 100 hides it.
                if (progress < 100) {
                    contentState.showLoading(true);
                } else {
                    contentState.hideLoading();
                }
                super.onProgressChanged(view, progress);
            }
        });

        String websiteUrl = getWebsiteUrl();
        // With no URL nothing is loaded and the page stays blank, but the fragment is still marked
        // loaded below.
        if (!StringUtils.isEmpty(websiteUrl)) {
            mWebview.loadUrl(websiteUrl);
        }

        setLoaded(true);
    }

    private String getWebsiteUrl() {
        MenuType type = getMenuType();
        // A URL is returned only when the menu type exists, has a payload, and that payload is a
        // website payload. Every other case gives null.
        if (type != null && type.hasPayload() && type.getMenuItem().getPayload() instanceof MenuItemWebsitePayload) {
            return ((MenuItemWebsitePayload) type.getMenuItem().getPayload()).getUrl();
        }
        return null;
    }
}
