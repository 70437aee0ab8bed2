package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.dorderix.ecommerce.R;

/**
 * Rating prompt: asks for a rating of one to five stars over the dimmed content, and tells its listener the
 * answer
 */
public class RatingView extends OverlayView {

    /**
     * Told what the user answered to the rating prompt
     */
    public interface RatingListener {
        /**
         * The user chose a rating
         *
         * @param rating number of stars, 1 to 5
         */
        void onRated(int rating);

        /**
         * The user closed the prompt without rating
         */
        void onRatingDismissed();
    }

    private final RatingBar ratingBar;
    private final Button dismissButton;
    private RatingListener listener;

    public RatingView(Context context) {
        super(context, R.layout.view_rating);
        // The background is clickable so that touches on the dimmed area stop here and never reach
        // the content below.
        setBackgroundResource(R.color.dialogs_dim_background);
        setClickable(true);

        ratingBar = (RatingBar) findViewById(R.id.dialogs_rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // fromUser leaves out the reset to zero in show(). A rating under one star is
                // never reported.
                if (fromUser && rating >= 1f) {
                    // The prompt is hidden before the listener is told.
                    disappear();
                    if (listener != null) {
                        // A fractional rating is rounded half up, so 2.5 becomes 3.
                        listener.onRated(Math.round(rating));
                    }
                }
            }
        });

        dismissButton = (Button) findViewById(R.id.dialogs_rating_dismiss);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                disappear();
                if (listener != null) {
                    listener.onRatingDismissed();
                }
            }
        });
    }

    /**
     * Shows the prompt with no stars chosen
     */
    public void show() {
        // The reset comes from code, not the user, so it never reaches onRated.
        ratingBar.setRating(0f);
        appear();
    }

    /**
     * Lets the user answer the prompt, or not
     *
     * @param interactive true if the prompt takes touches
     */
    public void setInteractive(boolean interactive) {
        // In indicator mode the bar still shows its stars but takes no touches.
        ratingBar.setIsIndicator(!interactive);
        dismissButton.setEnabled(interactive);
    }

    /**
     * Returns if the prompt is showing
     *
     * @return prompt is showing
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }
}
