/*
 * Static helpers that load images by URL through ImageLoader, optionally with a profile
 * placeholder, set image resources, and tint an ImageView's current drawable.
 */
package com.dorderix.app.bindings;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.ImageLoader;
import com.dorderix.ecommerce.R;

public class ImageBindings {

    public static void loadImage(ImageView imageView, String url) {
        ImageLoader.loadImage(url, imageView);
    }


    public static void loadPlaceholderImage(ImageView imageView, String url) {
        ImageLoader.loadImage(url, imageView, R.drawable.ic_home_profile_placeholder);
    }


    public static void setImageRes(ImageView targetView, int resId) {
        targetView.setImageResource(resId);
    }

    public static void tintImage(ImageView targetView, String color) {
        if (!TextUtils.isEmpty(color)) {
            // A null or empty color string leaves the drawable untouched; SRC_ATOP keeps the
            // drawable's shape and alpha while replacing its color.
            targetView.getDrawable().setColorFilter(ColorHelper.getInstance().parseColorOrDefault(color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void tintImageRes(ImageView targetView, int colorRes) {
        // -1 means no tint. mutate gives this drawable its own state, so the filter does not
        // spread to other views sharing the same resource.
        if (colorRes != -1) {
            targetView.getDrawable().mutate().setColorFilter(ContextCompat.getColor(targetView.getContext(), colorRes), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
