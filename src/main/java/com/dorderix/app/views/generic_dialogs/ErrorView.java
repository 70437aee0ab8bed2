package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.ecommerce.R;

/**
 * Error state: an icon, the error message and a retry button, in place of content that could not be loaded
 */
public class ErrorView extends OverlayView {

    private final ImageView iconView;
    private final TextView messageView;
    private final Button retryButton;
    private OnClickListener retryClickListener;

    public ErrorView(Context context) {
        super(context, R.layout.view_error);
        iconView = (ImageView) findViewById(R.id.dialogs_error_icon);
        messageView = (TextView) findViewById(R.id.dialogs_error_message);
        retryButton = (Button) findViewById(R.id.dialogs_error_button);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry starts over: the error goes away until the next one is shown
                OnClickListener listener = retryClickListener;
                hide();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        setClickable(true);
    }

    /**
     * Shows the generic error, without a retry button
     */
    public void showDefault() {
        show(R.drawable.icn_empty_error, getContext().getString(R.string.emb_error_generic), null, null);
    }

    /**
     * Shows an error
     *
     * @param iconResId          icon drawable resource id (0 for none)
     * @param message            error message
     * @param buttonText         retry button text
     * @param retryClickListener called when retry is tapped; without it there is no retry button
     */
    public void show(int iconResId, String message, String buttonText, OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;

        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }

        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);

        boolean canRetry = retryClickListener != null && !TextUtils.isEmpty(buttonText);
        retryButton.setText(buttonText);
        retryButton.setVisibility(canRetry ? VISIBLE : GONE);

        appear();
    }

    /**
     * Hides the error
     */
    public void hide() {
        disappear();
    }
}
