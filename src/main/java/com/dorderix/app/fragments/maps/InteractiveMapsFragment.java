package com.dorderix.app.fragments.maps;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blissapplications.android.utils.DensityUtils;
import com.blissapplications.android.utils.ScreenUtils;
import com.dorderix.app.activities.maps.InteractiveMapsDetailActivity;
import com.dorderix.app.adapters.pagers.InteractiveMapPagerAdapter;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.base.RefreshableListFragment;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.InteractiveMapManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.interactiveMaps.InteractiveMap;
import com.dorderix.app.models.api.interactiveMaps.PointOfInterest;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.views.ViewPagerPlus;
import com.dorderix.app.views.interactiveMaps.InteractiveMapView;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class InteractiveMapsFragment extends NavigationFragment {

    @BindView(R.id.fragment_interactive_maps_TabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.fragment_interactive_maps_ViewPagerPlus)
    ViewPagerPlus mViewPager;
    @BindView(R.id.fragment_interactive_maps_footer_RelativeLayout)
    RelativeLayout mFooterRelativeLayout;
    @BindView(R.id.fragment_interactive_maps_footer_poi_title_TextViewPlus)
    TextView mPoiTitleTextView;
    @BindView(R.id.fragment_interactive_maps_footer_poi_description_TextViewPlus)
    TextView mPoiDescriptionTextView;

    private RefreshableListFragment.RawResponseCallback dataCallback;
    private InteractiveMapPagerAdapter pagerAdapter;
    private boolean isFooterShown;
    private boolean isAnimating;
    private float footerTargetY;
    private int currentPage;

    public static InteractiveMapsFragment newInstance(MenuType menuType) {
        InteractiveMapsFragment fragment = new InteractiveMapsFragment();

        Bundle args = new Bundle();
        args.putParcelable("menu_item", menuType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (pagerAdapter != null && mViewPager != null) {
            if (hidden) {
                onRefreshCancelled();
            } else {
                setPageActive(mViewPager.getCurrentItem(), true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isVisible() && mViewPager != null) {
            setPageActive(mViewPager.getCurrentItem(), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        onRefreshCancelled();
    }

    @Override
    public MenuType getMenuType() {
        if (menuType == null) {
            loadMenuType();
        }

        return menuType;
    }

    @Override
    public void setupUi() {

    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        dataCallback = new RefreshableListFragment.RawResponseCallback() {
            @Override
            public void onError(Object data) {
                onErrorResponse((Error) data);
            }

            @Override
            public void onSuccess(Object data) {
                onListResponse((List) data);
            }

            @Override
            public void onListResponse(List items) {
                super.onListResponse(items);
            }

            @Override
            public void onErrorResponse(Error error) {
                super.onErrorResponse(error);
            }
        };

        mFooterRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mFooterRelativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        footerTargetY = ScreenUtils.getScreenHeight(getContext())
                                - mFooterRelativeLayout.getHeight() + DensityUtils.dpToPx(getContext(), 2.0f);

                        mFooterRelativeLayout.setY(footerTargetY);
                    }
                }
        );
    }

    @Override
    protected void initData() {

    }

    @Override
    public void loadData(String query, boolean isRefresh) {
        if (isRefresh) {
            getUiManager().showLoading(true);
        }

        InteractiveMapManager.getInstance().fetchInteractiveMaps(dataCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_interactive_maps;
    }

    @Override
    protected String getAnalyticsName() {
        return "Interactive Maps";
    }

    @Override
    public void onListReceived(List items) {
        if (isVisible()) {
            if (isListEmpty(items)) {
                getUiManager().showEmptyWithResources(R.drawable.icn_empty_interactive_map,
                        R.string.emb_interactive_maps_empty_title,
                        R.string.emb_interactive_maps_empty_description);
                setItems(new ArrayList());
            } else {
                getUiManager().resetState();
                setItems(new ArrayList(items));

                pagerAdapter = new InteractiveMapPagerAdapter(items, new InteractiveMapView.MarkerTouchListener() {
                    @Override
                    public void onMarkerTouched(PointOfInterest point) {
                        setPoiFooter(true, point);
                    }
                });

                mViewPager.setSwipeEnabled(false);
                mViewPager.setAdapter(pagerAdapter);
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentPage = position;
                        onRefreshStarted();
                        onRefreshCancelled();
                        showEmptyState();

                        setPageActive(currentPage, true);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                setPageActive(0, true);

                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.emb_grey_medium),
                        EventManager.getInstance().getEventMainColor());
                mTabLayout.setSelectedTabIndicatorColor(EventManager.getInstance().getEventMainColor());

                if (items.size() <= 3) {
                    mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                    mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                } else {
                    mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        }
    }

    private void onRefreshStarted() {
        setPoiFooter(false, null);
    }

    private void setPoiFooter(boolean isUp, @Nullable final PointOfInterest poi) {
        if (isUp && poi != null) {
            animateFooter(true, 200L);

            mPoiTitleTextView.setText(poi.getTitle());
            mPoiDescriptionTextView.setText(poi.getDescription());

            mFooterRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = getTitle();
                    if (!getItems().isEmpty()) {
                        try {
                            title = ((InteractiveMap) getItems().get(mViewPager.getCurrentItem())).getTitle();
                        } catch (NullPointerException | ClassCastException e) {
                            title = getTitle();
                        }
                    }

                    InteractiveMapsDetailActivity.launch(getContext(), title, poi);
                }
            });
        } else {
            animateFooter(false, 200L);
        }
    }

    private void animateFooter(boolean isUp, long duration) {
        if (!isAnimating && isFooterShown == !isUp) {
            animateFooterY(mFooterRelativeLayout,
                    duration,
                    isUp ? footerTargetY : mFooterRelativeLayout.getY(),
                    isUp ? footerTargetY - mFooterRelativeLayout.getHeight() : footerTargetY);
            isFooterShown = isUp;
        }
    }

    private void animateFooterY(final View view, long duration, float fromY, float toY) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromY, toY);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (float) animation.getAnimatedValue();
                view.setY(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void onRefreshCancelled() {
        // The adapter only exists once the maps have been loaded
        if (pagerAdapter == null) {
            return;
        }

        for (int i=0; i < pagerAdapter.getCount(); i++) {
            setPageActive(i, false);
        }
    }

    private void showEmptyState() {
        if (mViewPager != null) {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                InteractiveMapView interactiveMapView =
                        (InteractiveMapView) mViewPager.findViewWithTag("InteractiveMapView" + i);

                if (interactiveMapView != null) {
                    interactiveMapView.clearSelection();
                }
            }
        }
    }

    private void setPageActive(int position, boolean isActive) {
        if (mViewPager != null) {
            InteractiveMapView interactiveMapView =
                    (InteractiveMapView)
                            mViewPager.findViewWithTag("InteractiveMapView" + position);

            if (interactiveMapView != null) {
                interactiveMapView.setAnimationEnabled(isActive);
            }
        }
    }
}
