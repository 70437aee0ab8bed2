/*
 * Static binding helpers for text widgets: text color from a resource, TextInputLayout underline
 * and label colors, button backgrounds built by ButtonDrawables, the password toggle tint, and an
 * IconWrapper's icon plus color.
 */
package com.dorderix.app.bindings;

import android.content.res.ColorStateList;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.widget.TextView;

import com.dorderix.app.helpers.ButtonDrawables;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.app.views.IconWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TextBindings {

    public static void setTextColorRes(TextView targetView, int colorRes) {
        targetView.setTextColor(ContextCompat.getColor(targetView.getContext(), colorRes));
    }


    public static void setInputColors(TextInputLayout targetView, int colorRes, int backgroundColor) {
        try {
            // A ColorStateList with one empty state set matches every state, so the color applies
            // whether the view is focused, pressed or idle.
            final ColorStateList backgroundCsl = new ColorStateList(
                    new int[][]{new int[0]}, new int[]{backgroundColor});


            // The tint is applied before any reflection, so the edit text keeps its background
            // color even when a reflective step below fails.
            ViewCompat.setBackgroundTintList(targetView.getEditText(), backgroundCsl);

            int color = ContextCompat.getColor(targetView.getContext(), colorRes);
            ColorStateList focusedCsl = new ColorStateList(new int[][]{new int[0]}, new int[]{color});


            // The label colors are private in TextInputLayout, so they are set via reflection
            Field mFocusedTextColor = targetView.getClass().getDeclaredField("mFocusedTextColor");
            mFocusedTextColor.setAccessible(true);
            mFocusedTextColor.set(targetView, focusedCsl);

            // The default label color gets the same list as the focused one, so the label looks
            // the same with and without focus.
            Field mDefaultTextColor = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
            mDefaultTextColor.setAccessible(true);
            mDefaultTextColor.set(targetView, focusedCsl);

            // Re-runs the label state update so the colors written into the fields take effect.
            Method updateLabelState = targetView.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            updateLabelState.setAccessible(true);
            updateLabelState.invoke(targetView, true);
        } catch (Exception e) {
            // Any failure, such as a missing field or method, is only printed; the steps already
            // done stay applied.
            e.printStackTrace();
        }
    }

    public static void setButtonBackgroundRes(ButtonWrapper buttonWrapper, int colorRes) {
        buttonWrapper.setBkgDrawable(ButtonDrawables.createButtonBackground(colorRes));
    }

    public static void setPasswordToggleTint(TextInputLayout layout, int colorRes) {
        // The int goes into the list as the tint color itself, with no resource lookup.
        final ColorStateList iconsCsl = new ColorStateList(
                new int[][]{new int[0]}, new int[]{colorRes});

        layout.setPasswordVisibilityToggleTintList(iconsCsl);
    }

    public static void setIconStyle(IconWrapper targetView, int iconRes, int iconResColor) {
        targetView.setIconDrawable(iconRes);
        targetView.setIconColor(iconResColor);
    }
}
