package com.dorderix.app.views.google;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blissapplications.android.views.fonts.TypefaceCache;
import com.blissapplications.android.views.fonts.TypefaceCacheHolder;

/**
 * Tab strip over a {@link ViewPager}, after Google's SlidingTabLayout sample: one tab per page, titled with the
 * adapter's page title, with an indicator under the selected tab that follows the pager as it scrolls.
 * <p>
 * On top of the sample: tab text appearance, typeface and colours, a background drawable per tab
 * ({@link #setCustomTabView(int, int, StateListDrawable[])}), {@link #clearTabs()}, and a public
 * {@link #scrollToTab(int, int)}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the indicator under the tab at a position
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private final int titleOffset;
    private final SlidingTabStrip tabStrip;

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private StateListDrawable[] tabBackgrounds;
    private boolean distributeEvenly;

    private int tabTextAppearance;
    private String tabTextFontName;
    private ColorStateList tabTextColors;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // This is 24 dp in pixels, for example 48 px at density 2. scrollToTab keeps that gap
        // between a tab and the left edge.
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        // The strip is this scroll view's only child, as HorizontalScrollView requires.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /*
     * Settings
     * **********************************************************************************************
     */

    /**
     * Set the custom {@link TabColorizer} to be used for the selected tab indicator
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Gives every tab the same width, filling the strip
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        // This is read only when the tabs are built, so it must be set before setViewPager.
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Sets the text appearance (style resource) of the tab titles
     */
    public void setTabTextViewTheme(int styleResId) {
        tabTextAppearance = styleResId;
        // Existing tabs are restyled now and later tabs are styled as they are built, so these
        // setters can come before or after setViewPager.
        applyTabTextStyles();
    }

    /**
     * Sets the font of the tab titles, a file under assets/fonts/
     */
    public void setTabTextTypeface(String fontName) {
        tabTextFontName = fontName;
        applyTabTextStyles();
    }

    /**
     * Sets the colours of the tab titles: one for the unselected tabs, one for the selected tab
     */
    public void setTabTextColors(int normalColor, int selectedColor) {
        // State lists take the first entry that matches. The empty state set matches every state,
        // so it must stay after state_selected.
        tabTextColors = new ColorStateList(
                new int[][] { new int[] { android.R.attr.state_selected }, new int[] {} },
                new int[] { selectedColor, normalColor });
        applyTabTextStyles();
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update its scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    /**
     * Set the custom layout to be inflated for the tab views, with a background drawable per tab.
     *
     * @param layoutResId    Layout id to be inflated
     * @param textViewId     id of the {@link TextView} in the inflated view
     * @param tabBackgrounds background of the tab at each position (null entries keep the layout's own)
     */
    public void setCustomTabView(int layoutResId, int textViewId, StateListDrawable[] tabBackgrounds) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
        // This is read only when the tabs are built, so it must be set before setViewPager.
        this.tabBackgrounds = tabBackgrounds;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first so that a second call does not add a second row. A null pager
        // leaves the strip empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // ViewPager keeps one such listener, so any earlier one is replaced. Others must go
            // through setOnPageChangeListener here.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    /**
     * Removes all the tabs
     */
    public void clearTabs() {
        tabStrip.removeAllViews();
        // The indicator goes back to position 0, so tabs added later start with it under the first
        // tab.
        tabStrip.onViewPagerPageChanged(0, 0f);
    }

    /*
     * Tabs
     * **********************************************************************************************
     */

    /**
     * Create a default view to be used for tabs. This is called if a custom tab view is not set via
     * {@link #setCustomTabView(int, int, StateListDrawable[])}.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);

        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    private void populateTabStrip() {
        // With no adapter, no tabs are made.
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        final View.OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
                if (tabBackgrounds != null && i < tabBackgrounds.length && tabBackgrounds[i] != null) {
                    // A new mutated copy gives each tab its own drawable state, so one tab's
                    // pressed or selected look does not show on another tab that shares the
                    // drawable. Without a constant state the given drawable itself is used.
                    Drawable background = tabBackgrounds[i].getConstantState() != null
                            ? tabBackgrounds[i].getConstantState().newDrawable().mutate() : tabBackgrounds[i];
                    tabView.setBackground(background);
                }
            }

            // A default tab is made only when no custom layout id is set.
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // If the layout has no TextView with that id, the tab itself is used when it is a
            // TextView.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width 0 with weight 1 splits the strip's width equally. The strip fills the
                // viewport because of setFillViewport.
                lp.width = 0;
                lp.weight = 1;
            }

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
                applyTabTextStyle(tabTitleView);
            }
            tabView.setOnClickListener(tabClickListener);

            tabStrip.addView(tabView);
            // Only the current page's tab starts selected.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    private void applyTabTextStyles() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView titleView = findTabTitleView(tabStrip.getChildAt(i));
            if (titleView != null) {
                applyTabTextStyle(titleView);
            }
        }
    }

    /**
     * This uses the same lookup as populateTabStrip, so restyling reaches the same title views.
     */
    private TextView findTabTitleView(View tabView) {
        if (tabViewTextViewId != 0) {
            View titleView = tabView.findViewById(tabViewTextViewId);
            if (titleView instanceof TextView) {
                return (TextView) titleView;
            }
        }
        return tabView instanceof TextView ? (TextView) tabView : null;
    }

    private void applyTabTextStyle(TextView titleView) {
        if (tabTextAppearance != 0) {
            // The appearance goes first, because it also sets a typeface and colours. The font and
            // colours set below then take its place.
            titleView.setTextAppearance(tabTextAppearance);
        }
        Typeface typeface = loadTypeface(tabTextFontName);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
        if (tabTextColors != null) {
            titleView.setTextColor(tabTextColors);
        }
    }

    private Typeface loadTypeface(String fontName) {
        // A null or empty name gives no typeface, so the title keeps its current one.
        if (fontName == null || fontName.length() == 0) {
            return null;
        }
        try {
            TypefaceCache typefaceCache = TypefaceCacheHolder.getCache();
            // Typefaces are cached by font name, so each asset is loaded once.
            Typeface typeface = typefaceCache.get(fontName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                typefaceCache.put(fontName, typeface);
            }
            return typeface;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * Scrolling
     * **********************************************************************************************
     */

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls the strip so that the tab at the index (moved by the offset in pixels) shows, a little in from the
     * left edge
     */
    public void scrollToTab(int tabIndex, int positionOffset) {
        // Indexes outside the tabs are ignored.
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // For example, a tab at 300 px at rest scrolls to 300 - 48 = 252 at density 2, so it
            // sits 48 px in from the edge.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // The first tab at rest gets no gap, so it stays flush with the left edge.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(position == i);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            // Positions without a tab are ignored and are not forwarded to the listener.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // The strip scrolls by the part of the current tab already passed. Halfway (0.5) over
            // a 200 px tab gives 100 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the indicator and the scroll.
            // Jumping here would get ahead of that animation.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // The selected state is updated in every scroll state.
            selectTab(position);

            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tab is found by identity. A view that is not in the strip changes no page.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
