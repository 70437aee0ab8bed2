package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.ecommerce.R;

/**
 * Empty state: an icon, a title, a subtitle and an optional button (e.g. "Create profile"), in place of content
 * that has nothing to show. Created by ContentStateManager, or from XML.
 */
public class EmptyView extends OverlayView {

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private Button button;

    public EmptyView(Context context) {
        super(context, R.layout.view_empty);
        bindViews();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_empty);
        bindViews();
    }

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.dialogs_empty_icon);
        titleView = (TextView) findViewById(R.id.dialogs_empty_title);
        subtitleView = (TextView) findViewById(R.id.dialogs_empty_subtitle);
        button = (Button) findViewById(R.id.dialogs_empty_button);
    }

    /**
     * Shows the empty state with the default icon and texts
     */
    public void showDefault() {
        reset();
        Context context = getContext();
        show(R.drawable.ic_embly_large_grey, context.getString(R.string.dialogs_empty_default_title),
                context.getString(R.string.dialogs_empty_default_subtitle));
    }

    /**
     * Clears the icon, the texts and the button
     */
    public void reset() {
        iconView.setImageDrawable(null);
        titleView.setText(null);
        subtitleView.setText(null);
        button.setOnClickListener(null);
        button.setVisibility(GONE);
    }

    /**
     * Shows the empty state; an empty title or subtitle is left out
     *
     * @param iconResId icon drawable resource id (0 for none)
     * @param title     title
     * @param subtitle  subtitle
     */
    public void show(int iconResId, String title, String subtitle) {
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        setTextOrHide(titleView, title);
        setTextOrHide(subtitleView, subtitle);
        appear();
    }

    /**
     * Hides the empty state
     */
    public void hide() {
        disappear();
    }

    /**
     * Shows a button under the texts
     *
     * @param textResId button text resource id
     * @param listener  called when the button is tapped
     */
    public void setButton(int textResId, OnClickListener listener) {
        button.setText(textResId);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
