package com.dorderix.app.bindings;

import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.app.views.IconWrapper;

/**
 * Binding adapters of the authentication screens: text colors are color resources,
 * the accent (primary) color is a color value, as the presenters give them.
 */
public class ViewBindingAdapters {

    public static void setColor(ButtonWrapper targetView, int color) {
        TextBindings.setButtonBackgroundRes(targetView, color);
    }

    public static void setColor(TextView targetView, int colorRes) {
        TextBindings.setTextColorRes(targetView, colorRes);
    }

    public static void setColor(TextInputLayout targetView, int color) {
        TextBindings.setPasswordToggleTint(targetView, color);
    }

    public static void setHintColors(TextInputLayout targetView, int hintColorRes, int accentColor) {
        TextBindings.setInputColors(targetView, hintColorRes, accentColor);
    }

    public static void setIcon(IconWrapper targetView, int iconRes, int color) {
        TextBindings.setIconStyle(targetView, iconRes, color);
    }
}
