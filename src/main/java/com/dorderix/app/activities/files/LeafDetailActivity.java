/*
 * Shows one TreeFile, taken from the "info" intent extra, in one of two modes chosen by the
 * "is_filebox_leaf" extra. In file-box mode, only an empty state is shown, and only when the file
 * URL is null or empty. Otherwise, a header image, title, subtitle and HTML description are filled
 * in, with the title and description tinted in the event's main colour. initActivity must run
 * before populateActivity, because textColor is read there.
 */
package com.dorderix.app.activities.files;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.ecommerce.R;
import com.squareup.picasso.Picasso;

public class LeafDetailActivity extends ToolbarActivity {

    @BindView(R.id.emb_text_view_title)
    TextViewPlus textViewTitle;

    @BindView(R.id.emb_text_view_subtitle)
    TextViewPlus textViewSubtitle;

    @BindView(R.id.emb_text_view_description)
    TextViewPlus textViewDescription;

    @BindView(R.id.ivHeaderLogo)
    ImageView imageView;

    private TreeFile treeFile;
    private boolean isFileBox;
    /**
     * Set in initActivity from the event's main colour; it is 0 until then.
     */
    private int textColor;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_info_leaf_detail;
    }

    @Override
    public String getActivityTitle() {
        return treeFile.getTitle();
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    @Override
    public String getClassName() {
        return ClassNameUtils.simpleNameOf(LeafDetailActivity.class);
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public String getScreenName() {
        return (this.isFileBox ? "File Box Detail" : "Info Detail") + " - " + treeFile.getTitle();
    }

    @Override
    public void loadData() {
        treeFile = getIntent().getParcelableExtra("info");
        // The key here is "is_filebox_leaf", not the "is_filebox" key used for folders.
        isFileBox = getIntent().getBooleanExtra("is_filebox_leaf", false);
    }

    @Override
    public void initActivity(View rootView) {
        textColor = EventManager.getInstance().getEventMainColor();

    }

    @Override
    public void populateActivity(View rootView) {

        if (isFileBox) {
            if (treeFile.getFileUrl() == null || treeFile.getFileUrl().isEmpty()) {
                // Inside this branch isFileBox is true, so the ternary yields the file-box icon.
                getUiManager().showEmptyWithIcon(isFileBox ? R.drawable.icn_empty_filebox : R.drawable.ic_embly_large_grey);
            }
        } else {
            textViewTitle.setTextColor(textColor);
            // Expects a non-null image URL; an empty one hides the header image instead of loading
            // it.
            if (!treeFile.getImageUrl().isEmpty()) {
                // fit().centerCrop() scales the image to the view's measured bounds and crops the
                // overflow.
                Picasso.with(DordeRix.getAppContext()).load(treeFile.getImageUrl()).fit().centerCrop().into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            textViewTitle.setText(treeFile.getTitle());
            textViewSubtitle.setText(treeFile.getSubtitle());
            // A null description leaves the description view as the layout set it.
            if (treeFile.getDescription() != null) {
                SpanUtils.setHtmlText(this, textViewDescription, treeFile.getDescription(), textColor);
            }
        }
    }
}
