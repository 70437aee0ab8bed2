/*
 * Shows one sponsor passed in through the launching intent: its image, name, HTML description and
 * optional website link, tinted with the current event's main color. loadData reads the sponsor
 * and initActivity stores the color, and populateActivity relies on both, so they must run before
 * it. populateActivity loads the image, fills in the name, calls onEventChanged to apply the color
 * and description, then sets up the website row. Link taps in the description and on the website
 * row both go through openWebsite, which checks the URL before starting the in-app web screen.
 */
package com.dorderix.app.activities.sponsors;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.activities.website.EMBWebsiteActivity;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.helpers.UrlUtils;
import com.dorderix.app.models.api.Sponsor;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.wrapper.SponsorAdapterWrapper;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Sponsor detail screen
 */

public class SponsorDetailActivity extends ToolbarActivity {

    ImageView ivSponsor;

    ImageView ivWebsite;

    ImageView ivSponsorPlaceholder;

    TextViewPlus tvSponsor;

    TextViewPlus tvSummary;

    TextViewPlus tvWebsite;

    View rlWebsite;

    RelativeLayout sponsorImageLayout;

    /**
     * Event main color read in initActivity; it is zero until then, so the tints applied in
     * onEventChanged need initActivity to have run.
     */
    private int themeColor;
    /**
     * Stays null when the intent has no "sponsor" wrapper; populateActivity and onEventChanged
     * dereference it without a check, so they require a sponsor.
     */
    private Sponsor sponsor;

    @Override
    public void loadData() {
        if (getIntent() == null) {
            return;
        }
        // Reads the Parcelable wrapper under the key "sponsor"; a missing extra leaves sponsor
        // null.
        SponsorAdapterWrapper sponsorAdapterWrapper = getIntent().getParcelableExtra("sponsor");
        if (sponsorAdapterWrapper != null) {
            sponsor = sponsorAdapterWrapper.getSponsor();
        }
    }

    @Override
    protected void onEventChanged() {
        super.onEventChanged();

        ivWebsite.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_website, themeColor));
        tvWebsite.setTextColor(themeColor);

        tvSponsor.setTextColor(themeColor);

        // Renders the description as HTML in the event color; a tapped link opens through
        // openWebsite with the sponsor name as the page title.
        SpanUtils.setHtmlText(this, tvSummary, sponsor.getDescription(), themeColor, new SpanUtils.UrlClickListener() {
            @Override
            public void onUrlClick(String link) {
                openWebsite(link, sponsor.getName());
            }
        });
    }

    @Override
    public String getActivityTitle() {
        // Falls back to the generic sponsor title string when there is no sponsor or its name is
        // null or empty.
        String name = sponsor != null && sponsor.getName() != null ? sponsor.getName() : "";

        return StringUtils.isEmpty(name) ? getString(R.string.emb_title_sponsor) : name;
    }

    @Override
    public void initActivity(View rootView) {
        themeColor = getCurrentEvent().getMainColor();
    }

    @Override
    public void populateActivity(View rootView) {
        Picasso picasso = Picasso.with(this);
        if (!StringUtils.isEmpty(sponsor.getImage())) {
            // Image visibility follows the load result: success shows the image layout and hides
            // the placeholder, while an error hides the layout and leaves the placeholder as it
            // is.
            picasso.load(sponsor.getImage()).into(ivSponsor, new Callback() {
                @Override
                public void onSuccess() {
                    setSponsorImageVisible(true);
                    setPlaceholderVisible(false);
                }

                @Override
                public void onError() {
                    setSponsorImageVisible(false);
                }

                private void setPlaceholderVisible(boolean visible) {
                    if (ivSponsorPlaceholder != null) {
                        ivSponsorPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
                    }
                }
            });
        } else {
            // No image URL, so no load is started and the image layout is hidden.
            setSponsorImageVisible(false);
        }

        tvSponsor.setText(sponsor.getName());

        // Applies the color and description now, because onEventChanged reads the sponsor and
        // themeColor that were set earlier.
        onEventChanged();

        // A null or empty site hides the whole website row.
        if (sponsor.getSite() != null && !sponsor.getSite().isEmpty()) {
            // Normalizes the site and writes it back to the sponsor, so the shown text and the URL
            // opened on click are the same prefixed string.
            String site = UrlUtils.ensureHttpPrefix(sponsor.getSite());
            sponsor.setSite(site);
            SpannableString content = new SpannableString(site);
            // Underlines the whole text, from index 0 to its length.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            rlWebsite.setVisibility(View.VISIBLE);
            tvWebsite.setText(content);
            tvWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens whatever text is shown, which is the prefixed site.
                    openWebsite(tvWebsite.getText().toString(), sponsor.getName());
                }
            });
        } else {
            rlWebsite.setVisibility(View.GONE);
        }
    }

    private void openWebsite(String url, String title) {
        // URLs that URLUtil rejects show an error dialog instead of starting the web screen.
        if (!URLUtil.isValidUrl(url)) {
            DialogHelper.showMessageDialog(this, getString(R.string.emb_web_view_error));
            return;
        }

        EMBWebsiteActivity.start(this, url, title);
    }

    private void setSponsorImageVisible(boolean visible) {
        // Guarded against a null layout, which is its state once the view bindings are cleared.
        if (sponsorImageLayout != null) {
            sponsorImageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sponsor_detail;
    }

    @Override
    public String getScreenName() {
        return "Sponsor Detail";
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }
}
