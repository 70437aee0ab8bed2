/*
 * Builds rounded-rectangle button backgrounds that change with view state. An idle enabled button
 * shows the given color, pressed, focused or selected states show a partly transparent copy of it,
 * and a disabled button shows light grey. createButtonBackground derives the three colors,
 * createRoundedBackground turns each one into a shape using a corner radius read from app
 * resources, and createStateList combines the shapes.
 */
package com.dorderix.app.helpers;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.dorderix.app.DordeRix;
import com.dorderix.ecommerce.R;

public class ButtonDrawables {


    private static final int[] enabledStates = new int[]{
            -android.R.attr.state_focused,
            -android.R.attr.state_pressed,
            -android.R.attr.state_selected,
            android.R.attr.state_enabled
    };

    private static final int[] disabledStates = new int[]{
            -android.R.attr.state_enabled
    };

    public static Drawable createButtonBackground(int backgroundColor) {
        // Keeps the RGB channels and sets alpha to 175 of 255; for example 0xFF3366CC becomes
        // 0xAF3366CC.
        int color = Color.argb(175, backgroundColor >> 16 & 0xff, backgroundColor >> 8 & 0xff, backgroundColor & 0xff);
        Drawable normal = createRoundedBackground(backgroundColor);
        Drawable pressed = createRoundedBackground(color);
        Drawable disabled = createRoundedBackground(Color.parseColor("#CFCFCF"));
        return createStateList(pressed, normal, disabled);
    }

    private static Drawable createStateList(Drawable pressed, Drawable fillColour, Drawable disabledColour) {

        // StateListDrawable uses the first entry whose state set matches. The idle enabled entry
        // therefore has to come before the broader pressed-look entries, and the disabled entry is
        // reached only when none of those match.
        StateListDrawable colorList = new StateListDrawable();
        colorList.addState(enabledStates, fillColour);
        colorList.addState(new int[]{android.R.attr.state_pressed}, pressed);
        colorList.addState(new int[]{android.R.attr.state_focused}, pressed);
        colorList.addState(new int[]{android.R.attr.state_selected}, pressed);
        colorList.addState(new int[]{android.R.attr.state_enabled}, pressed);
        colorList.addState(disabledStates, disabledColour);
        return colorList;
    }

    private static Drawable createRoundedBackground(int background) {
        Resources res = DordeRix.getAppContext().getResources();
        int cornerRadius = res.getDimensionPixelSize(R.dimen.emb_button_corner_radius);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(cornerRadius);
        bg.setColor(background);
        return bg;
    }
}
