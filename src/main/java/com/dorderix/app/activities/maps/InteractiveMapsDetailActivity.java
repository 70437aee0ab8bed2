/*
 * Shows the detail screen for one point of interest on an interactive map. launch puts the area
 * name and the PointOfInterest into the intent, and loadData reads them back into fields. Both
 * getActivityTitle and populateActivity depend on those fields, so loadData must run before
 * either. When there is media, populateActivity fills a ViewPager that moves each image sideways
 * at half the page's speed as pages swipe. onScrolled moves the whole pager at a fraction of the
 * scroll offset, giving a parallax header.
 */
package com.dorderix.app.activities.maps;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.adapters.pagers.MediaPagerAdapter;
import com.dorderix.app.models.api.interactiveMaps.PointOfInterest;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.ObservableScrollView;
import com.dorderix.ecommerce.R;

public class InteractiveMapsDetailActivity extends ToolbarActivity implements ObservableScrollView.OnScrollChangedListener {

    //==================================Fields=================================================================================
    //
    //=========================================================================================================================

    private String areaName;
    private PointOfInterest poi;

    @BindView(R.id.activity_interactive_map_poi_detail_ObservableScrollView) ObservableScrollView mObservableScrollView;
    @BindView(R.id.activity_interactive_map_poi_detail_ViewPager) ViewPager mPoiImageViewPager;
    @BindView(R.id.activity_interactive_map_poi_detail_title_TextViewPlus) TextView mPoiTitleTextView;
    @BindView(R.id.activity_interactive_map_poi_detail_description_TextViewPlus) TextView mPoiDescriptionTextView;

    //==================================Overrides==============================================================================
    //
    //=========================================================================================================================

    public static void launch(Context context, String areaName, PointOfInterest poi){
        // The extra keys "area" and "poi" must match the ones loadData reads. The point of
        // interest is read back with getSerializableExtra, so it has to travel as a Serializable.
        Intent launchIntent = new Intent(context, InteractiveMapsDetailActivity.class);
        launchIntent.putExtra("area", areaName);
        launchIntent.putExtra("poi", poi);
        context.startActivity(launchIntent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_interactive_map_poi_detail;
    }

    @Override
    protected String getActivityTitle() {
        // This is only meaningful after loadData has filled areaName; before that it returns null.
        return areaName;
    }

    @Override
    protected void loadData() {
        areaName = getIntent().getStringExtra("area");
        poi = (PointOfInterest)getIntent().getSerializableExtra("poi");
    }

    @Override
    protected void initActivity(View view) {
        mObservableScrollView.setOnScrollChangedListener(this);
        // Lifts any line limit set in the layout, so the full title and description are shown
        // however long they are.
        mPoiTitleTextView.setMaxLines(Integer.MAX_VALUE);
        mPoiDescriptionTextView.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    protected void populateActivity(View view) {
        // Null and empty media are treated alike: the pager is set to GONE, so it takes no space
        // above the title.
        if(poi.getMedia() != null && !poi.getMedia().isEmpty()) {
            mPoiImageViewPager.setAdapter(new MediaPagerAdapter(poi.getMedia()));
            mPoiImageViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // The cast requires every page's tag to be a MediaPagerAdapter.MediaItemViews;
                    // any other tag would throw here on the first swipe.
                    MediaPagerAdapter.MediaItemViews views = (MediaPagerAdapter.MediaItemViews) page.getTag();
                    View mediaView = views.imageView;

                    // Only pages that are partly on screen (position strictly between -1 and 1)
                    // are adjusted. Pages further away keep whatever transform they last had.
                    if(mediaView != null && position > -1 && position < 1){
                        // Parallax shift: the image moves against the page by half of the page's
                        // offset. With an image width of 1000 and position 0.4, translation is
                        // 200, the image is moved by -200, and it appears to travel at half the
                        // page's speed.
                        float translation = (mediaView.getWidth() * position) * 0.5f;
                        mediaView.setTranslationX(-translation);
                        float scaleAmount = 0.0f;
                        // scaleAmount is the number of pixels to shrink pages that are not
                        // centred. At 0.0 the factor is width/width = 1, so both branches below
                        // leave pages at full size.
                        float scaleFactor = (page.getWidth() - scaleAmount) / page.getWidth();

                        if(position == 0){
                            page.setScaleX(1f);
                            page.setScaleY(1f);
                        }
                        else{
                            page.setScaleX(scaleFactor);
                            page.setScaleY(scaleFactor);
                        }
                    }
                }
            });
            mPoiImageViewPager.setVisibility(View.VISIBLE);
        }
        else{
            mPoiImageViewPager.setVisibility(View.GONE);
        }
        mPoiTitleTextView.setText(poi.getTitle());
        mPoiDescriptionTextView.setText(poi.getDescription());
    }

    @Override
    protected String getScreenName() {
        return "Interactive Map Detail";
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    @Override
    public void onScrolled(int l, int t) {
        // Uses the scroll view's own getScrollY rather than the t argument. For a scroll of 100
        // the pager moves down by 60 while the content moves up by 100, so the header drifts up at
        // 40% of the content's speed.
        mPoiImageViewPager.setTranslationY(mObservableScrollView.getScrollY() * 0.6f);
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }
}
