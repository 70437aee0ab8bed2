/*
 * Static binding helpers that color view backgrounds, either from a color string run through
 * ColorHelper's parseColorOrDefault or from a color resource resolved against the view's own
 * context.
 */
package com.dorderix.app.bindings;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.views.ButtonMaskWrapper;

public class BackgroundBindings {

    public static void bindResBackground(ButtonMaskWrapper targetView, String color) {
        // Goes through the wrapper's setResBackground instead of the plain view background.
        targetView.setResBackground(ColorHelper.getInstance().parseColorOrDefault(color));
    }

    public static void bindColorBackground(View targetView, String color) {
        targetView.setBackgroundColor(ColorHelper.getInstance().parseColorOrDefault(color));
    }


    public static void bindColorResBackground(View targetView, int colorRes) {
        targetView.setBackgroundColor(ContextCompat.getColor(targetView.getContext(), colorRes));
    }
}
