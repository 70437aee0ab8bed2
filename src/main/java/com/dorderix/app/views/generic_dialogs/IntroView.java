package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.ecommerce.R;

/**
 * Message overlay (e.g. "Message sent" with its icon) over the content; it goes away when tapped, or by itself
 * after a few seconds
 */
public class IntroView extends OverlayView {

    private static final long DISPLAY_DURATION = 3000L;

    private final ImageView iconView;
    private final TextView messageView;
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public IntroView(Context context) {
        super(context, R.layout.view_intro);
        iconView = (ImageView) findViewById(R.id.dialogs_intro_icon);
        messageView = (TextView) findViewById(R.id.dialogs_intro_message);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Sets the overlay's icon and message, and shows it
     *
     * @param iconResId    icon drawable resource id (0 for none)
     * @param messageResId message string resource id (0 for none)
     */
    public void setTexts(int iconResId, int messageResId) {
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }

        if (messageResId != 0) {
            messageView.setText(messageResId);
            messageView.setVisibility(VISIBLE);
        } else {
            messageView.setVisibility(GONE);
        }

        appear();
        removeCallbacks(autoHide);
        postDelayed(autoHide, DISPLAY_DURATION);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE) {
            removeCallbacks(autoHide);
        }
        super.setVisibility(visibility);
    }
}
