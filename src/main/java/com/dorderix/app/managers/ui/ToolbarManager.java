/*
 * Wraps a support Toolbar whose layout holds a title, a center slot, a left button, and a right
 * button with a badge. The constructor binds the annotated views through ButterKnife, and every
 * other method depends on that binding. Integer type codes passed to setLeftButton and
 * setRightButton pick the icons and listeners, with colors taken from ColorHelper, EventManager
 * and ConfigManager.
 */
package com.dorderix.app.managers.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.constants.FeatureFlags;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventViewHelper;
import com.dorderix.app.helpers.ImageLoader;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.ecommerce.R;

public class ToolbarManager {

    /**
     * Each bound field is filled by the generated ToolbarManager_ViewBinding from the toolbar's
     * view tree and set to null again by its unbind.
     */
    @BindView(R.id.toolbar_wrapper_RelativeLayout)
    RelativeLayout mToolbarLayoutContainer;
    @BindView(R.id.toolbar_center_content_RelativeLayout)
    RelativeLayout mCenterContent;
    @BindView(R.id.toolbar_TextView)
    TextViewPlus mToolbarTextView;
    @BindView(R.id.toolbar_left_button_RelativeLayout)
    RelativeLayout mLeftBtn;
    @BindView(R.id.toolbar_left_button_ImageView)
    ImageView mLeftBtnImageView;
    @BindView(R.id.toolbar_right_button_RelativeLayout)
    RelativeLayout mRightBtn;
    @BindView(R.id.menu_item_with_badge_TextView)
    TextViewPlus mNotificationsTextView;
    @BindView(R.id.menu_item_with_badge_ImageView)
    ImageView imageViewRightButton;

    private Toolbar toolbar;
    private Resources resources;

    public ToolbarManager(Toolbar toolbar, Context context) {
        this.toolbar = toolbar;
        resources = context.getResources();
        // Until this binding runs every @BindView field is null, so no setter can be used before
        // construction completes.
        ButterKnife.bind(this, toolbar);
    }

    public ToolbarManager setBackgroundColor(int Color) {
        // The color goes to both the wrapper layout and the Toolbar itself, the latter only when a
        // Toolbar was passed; returning this allows chained calls.
        ColorHelper.getInstance().setBackgroundCompat(mToolbarLayoutContainer, new ColorDrawable(Color));
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color);
        }
        return this;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    public void setTitle(String title) {
        mToolbarTextView.setText(title);
    }

    public void setTitleColor(int color) {
        mToolbarTextView.setTextColor(color);
    }

    public void setCenterContent(View view) {
        // Removing first keeps the slot to exactly one child; adding a view that already has a
        // parent would throw from ViewGroup.addView.
        mCenterContent.removeAllViews();
        mCenterContent.addView(view);
    }

    public void clear() {
        // Sets the title to an empty string and empties the center slot, leaving buttons, colors
        // and listeners as they are.
        setTitle("");
        mCenterContent.removeAllViews();
    }

    public void setButtonsEnabled(boolean enabled) {
        // Enabled state is set on the left image and on the right container, and the wrapper is
        // invalidated so selector drawables redraw.
        if (this.mLeftBtnImageView != null) {
            this.mLeftBtnImageView.setEnabled(enabled);
        }

        if (this.mRightBtn != null) {
            this.mRightBtn.setEnabled(enabled);
        }

        mToolbarLayoutContainer.invalidate();
    }

    public void setToolbarVisible(boolean visible) {
        if (this.toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setLeftButton(int buttonLeftType, Drawable buttonDrawable, OnClickListener onClickListener) {
        // Only codes 6, 2, 1 and -1 are handled; any other code leaves the left button unchanged,
        // and so does -1 with a null drawable.
        switch (buttonLeftType) {
            case 6:
                setBackButton(onClickListener);
                break;

            case 2:
                setCloseButton(onClickListener);
                break;

            case 1:
                setMenuButton(onClickListener);
                break;

            case -1:
                if (buttonDrawable != null) {
                    setLeftButtonWithDrawable(onClickListener, buttonDrawable);
                }
                break;
        }
    }

    public void setMenuButton(OnClickListener onClickListener) {
        // The menu icon is always tinted white here; setMenuButtonColor retints it without
        // touching the listener.
        mLeftBtnImageView.setImageDrawable(
            ColorHelper.getInstance().getTintedDrawable(R.drawable.selector_btn_menu, Color.WHITE));
        mLeftBtn.setOnClickListener(onClickListener);
    }

    public void setMenuButtonColor(int color) {
        mLeftBtnImageView.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.selector_btn_menu, color));
    }

    private void setBackButton(OnClickListener onClickListener) {
        mLeftBtnImageView.setImageResource(R.drawable.selector_btn_back);
        mLeftBtn.setOnClickListener(onClickListener);
    }

    private void setCloseButton(OnClickListener onClickListener) {
        mLeftBtnImageView.setImageResource(R.drawable.selector_btn_close);
        mLeftBtn.setOnClickListener(onClickListener);
    }

    public void setLeftButtonWithDrawable(OnClickListener onClickListener, Drawable drawable) {
        // Reuses setMenuButton to attach the listener, then replaces its white menu icon with the
        // supplied drawable, so the order of these two calls matters.
        setMenuButton(onClickListener);
        mLeftBtnImageView.setImageDrawable(drawable);
    }

    public void setRightButton(int buttonType, OnClickListener onRightClickListener, boolean isDark) {

        // -1 marks "no icon": unmatched codes, and code 3 when FeatureFlags disables
        // notifications, keep it and end up hiding the right button.
        int rightIconResId = -1;

        switch (buttonType) {
            case 3:
                rightIconResId = FeatureFlags.isNotificationsEnabled()
                        ? R.drawable.selector_btn_notifications
                        : -1;
                break;

            case 4:
                rightIconResId = R.drawable.selector_btn_edit;
                break;

            case 5:
                rightIconResId = R.drawable.selector_btn_submit;
                break;

            case 7:
                rightIconResId = R.drawable.selector_btn_social_feed_media_post;
                break;

            case 8:
                rightIconResId = R.drawable.selector_btn_share;
                break;

            case 9:
                rightIconResId = R.drawable.selector_btn_search;
                break;

            case 10:
                rightIconResId = R.drawable.ic_home_profile_placeholder;
                break;

            case 11:
                rightIconResId = R.drawable.drawable_ic_more_white;
                break;

            case 2:
                rightIconResId = R.drawable.selector_btn_close;
                break;
        }

        if (rightIconResId != -1) {

            // Code 10 tints with the event's main color, code 3 under the event light theme tints
            // with the light text color, and other codes use the drawable untinted.
            if (buttonType == 10) {
                Drawable tintedDrawable = ColorHelper.getInstance().getTintedDrawable(rightIconResId,  EventManager.getInstance().getEventMainColor());
                imageViewRightButton.setImageDrawable(tintedDrawable);
            } else if (buttonType == 3 &&
                    ConfigManager.getInstance().isEventLightTheme()) {
                imageViewRightButton.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(rightIconResId, resources.getColor(R.color.textview_theme_light)));

            } else {
                imageViewRightButton.setImageResource(rightIconResId);
            }

            Attendee attendee = AttendeeManager.getInstance().getAttendee();

            // For code 10 ImageLoader then receives the attendee photo URL together with the
            // untinted placeholder resource; with no attendee the tinted placeholder stays.
            if (buttonType == 10 && attendee != null) {
                ImageLoader.loadImage(attendee.getPhotoUrl(), imageViewRightButton, R.drawable.ic_home_profile_placeholder);
            }

            // A null listener keeps whatever listener the right button already had.
            if (onRightClickListener != null) {
                mRightBtn.setOnClickListener(onRightClickListener);
            }
            setRightButtonVisible(true);


        } else {
            setRightButtonVisible(false);
        }

        // The dark background is applied even when the button was just hidden, and it is never
        // removed when isDark is false.
        if (isDark) {
            applyRightButtonBackground();
        }
    }

    private void applyRightButtonBackground() {
        mRightBtn.setBackgroundResource(R.drawable.selector_right_button);
    }

    public void setRightButtonVisible(boolean visible) {
        if (this.mRightBtn != null) {

            mRightBtn.setVisibility(visible
                    ? View.VISIBLE
                    : View.GONE
            );

            mRightBtn.setEnabled(visible);
        }
    }

    public void setNotificationsCount(int count) {
        if (mNotificationsTextView != null && mRightBtn != null) {
            EventViewHelper.getInstance().showBadge(mNotificationsTextView, count);
        }
    }

    public void setNotificationsVisible(boolean visible) {
        EventViewHelper.setViewVisible(mNotificationsTextView, visible);
    }

    public void resetTitleColor() {
        if (mToolbarTextView != null) {
            // Alpha 0 makes the title text fully transparent, so it stays invisible until a new
            // color is set.
            mToolbarTextView.setTextColor(ColorHelper.withAlpha(0f, Color.WHITE));
        }
    }
}
