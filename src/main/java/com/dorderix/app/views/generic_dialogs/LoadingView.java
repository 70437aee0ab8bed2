package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dorderix.ecommerce.R;

/**
 * Loading overlay: the animated loader over the content, which it keeps from being touched while shown
 */
public class LoadingView extends OverlayView {

    private final ImageView loaderImage;

    public LoadingView(Context context) {
        super(context, R.layout.view_loading);
        loaderImage = (ImageView) findViewById(R.id.dialogs_loading_image);
        setClickable(true);
    }

    /**
     * Shows or hides the loading animation
     *
     * @param show true to show, otherwise false
     */
    public void show(boolean show) {
        if (!show) {
            hide();
            return;
        }

        appear();
        Drawable drawable = loaderImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).setOneShot(false);
            ((AnimationDrawable) drawable).start();
        }
    }

    /**
     * Hides the loading animation
     */
    public void hide() {
        Drawable drawable = loaderImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        disappear();
    }
}
