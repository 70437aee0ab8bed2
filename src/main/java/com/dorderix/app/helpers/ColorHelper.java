/*
 * Builds colour lists and tinted drawables for the pressed, selected and activated states, and
 * provides colour parsing, background and alpha utilities. The state-list builders share one
 * convention: a state value of 0 in the input array marks the default entry, which matches any
 * state. Drawables are loaded through the application instance's resources and theme. The private
 * TintedStateListDrawable reapplies a colour filter whenever its state set changes. The lazily
 * created shared instance holds no fields of its own.
 */
package com.dorderix.app.helpers;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import com.dorderix.app.DordeRix;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.api.Event;

public class ColorHelper {
    private static ColorHelper instance;

    /**
     * Created on the first call and reused by every later call.
     */
    public static ColorHelper getInstance(){
        if(instance == null)
            instance = new ColorHelper();

        return instance;
    }

    /**
     * Each state becomes a one-element state spec. A 0 gets defaultColor and any other value gets
     * pressedColor. ColorStateList picks the first spec that matches, and a spec of {0} matches
     * every state, so 0 must come last or it hides the entries after it.
     */
    public ColorStateList createColorStateList(int[] states, int defaultColor, int pressedColor) {
        int[][] realStates = new int[states.length][1];
        int[] colors = new int[states.length];

        int index = 0;
        for (int state : states) {

            realStates[index] = new int[]{state};

            if (state == 0) {
                colors[index] = defaultColor;
            } else {
                colors[index] = pressedColor;
            }

            index++;
        }

        return new ColorStateList(realStates, colors);
    }

    /**
     * Loads the resource through getDrawableCompat, then applies the colour filter to that
     * drawable.
     */
    public Drawable getTintedDrawable(int drawableResource, int color) {
        Drawable drawable = getDrawableCompat(DordeRix.getInstance().getResources(), drawableResource);

        return tintDrawable(drawable, color);
    }

    /**
     * SRC_ATOP paints the colour only over the drawable's non-transparent pixels, so the icon
     * keeps its shape. The same instance is returned.
     */
    public Drawable tintDrawable(Drawable drawable, int color) {
        drawable.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);

        return drawable;
    }

    /**
     * The parameter order here is pressedColor then defaultColor, which is the reverse of
     * createColorStateList. Two separately loaded drawables are used so each keeps its own filter.
     * StateListDrawable uses the first matching entry, and the empty spec added for 0 matches
     * anything, so 0 must be the last state.
     */
    public StateListDrawable createTintedStateListDrawable(int[] states, int drawableResource, int pressedColor, int defaultColor) {
        TintedStateListDrawable drawable = new TintedStateListDrawable(defaultColor, pressedColor);
        Drawable pressedDrawable = getTintedDrawable(drawableResource, pressedColor);
        Drawable defaultDrawable = getTintedDrawable(drawableResource, defaultColor);

        for (int state : states) {
            if (state == 0) {
                drawable.addState(new int[0], defaultDrawable);
            } else {
                drawable.addState(new int[]{state}, pressedDrawable);
            }
        }

        return drawable;
    }

    /**
     * Builds parallel state lists for the foreground and the background from untinted resources.
     * The colours come from each TintedStateListDrawable's own filter when its state changes. The
     * background is layer 0 and the foreground is layer 1, so the foreground draws on top.
     */
    public LayerDrawable createTintedLayerDrawable(int[] states, int pressedForegroundDrawableResource, int defaultForegroundDrawableResource, int pressedBackgroundDrawableResource, int defaultBackgroundDrawableResource, int pressedForegroundColor, int defaultForegroundColor, int pressedBackgroundColor, int defaultBackgroundColor) {
        TintedStateListDrawable pressedForegroundDrawable = new TintedStateListDrawable(defaultForegroundColor, pressedForegroundColor);
        TintedStateListDrawable pressedBackgroundDrawable = new TintedStateListDrawable(defaultBackgroundColor, pressedBackgroundColor);

        int rin = states.length;
        int i = 0;
        Drawable defaultF = getDrawable(defaultForegroundDrawableResource);
        Drawable pressF = getDrawable(pressedForegroundDrawableResource);
        Drawable defaultB = getDrawable(defaultBackgroundDrawableResource);
        Drawable pressB = getDrawable(pressedBackgroundDrawableResource);

        while (i < rin) {

            // State 0 becomes an empty spec, the fallback entry, in both lists, mirroring
            // createTintedStateListDrawable.
            if (states[i] == 0) {
                pressedForegroundDrawable.addState(new int[0], defaultF);
                pressedBackgroundDrawable.addState(new int[0], defaultB);
            } else {
                pressedForegroundDrawable.addState(new int[]{states[i]}, pressF);
                pressedBackgroundDrawable.addState(new int[]{states[i]}, pressB);
            }

            i++;
        }

        Drawable[] layers = new Drawable[]{
                pressedBackgroundDrawable,
                pressedForegroundDrawable
        };

        return new LayerDrawable(layers);
    }

    /**
     * A null event falls back to parseColorOrDefault, whose parse failure returns the session's
     * random colour.
     */
    public int getEventColor(Event event) {
        if (event == null)
            return parseColorOrDefault(new String());
        else
            return event.getMainColor();
    }

    /**
     * Expects the background to be a GradientDrawable. Any other background type throws
     * ClassCastException.
     */
    public void setGradientColor(View v, int color) {
        GradientDrawable drawable = (GradientDrawable)v.getBackground();
        drawable.setColor(color);
    }

    @SuppressWarnings("deprecation")
    public void setBackgroundCompat(View view, Drawable d) {
        // setBackground exists only from API 16, so older devices use the deprecated call.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(d);
        } else {
            view.setBackground(d);
        }
    }

    public Drawable getDrawable(int resource) {
        Drawable drawable = getDrawableCompat(DordeRix.getInstance().getResources(), resource);
        return drawable;
    }

    @SuppressWarnings("deprecation")
    public Drawable getDrawableCompat(Resources resources, int drawableResource) {
        Drawable drawable = null;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = resources.getDrawable(drawableResource, DordeRix.getInstance().getTheme());
        } else {
            drawable = resources.getDrawable(drawableResource);
        }

        return drawable;
    }

    /**
     * Activated, selected or pressed each resolve to pressedColor. Any other state falls through
     * to the trailing default entry.
     */
    public void setTextColorStates(TextView label, int defaultColor, int pressedColor) {
        // the trailing 0 marks the default state
        ColorStateList colors = createColorStateList(new int[]{
                android.R.attr.state_activated,
                android.R.attr.state_selected,
                android.R.attr.state_pressed,
                0
        }, defaultColor, pressedColor);

        label.setTextColor(colors);
    }

    /**
     * The default is read from SessionPreferences before parsing, even when the parse then
     * succeeds. Any exception from Color.parseColor, such as from an unknown name or bad format,
     * yields that default. The initial TRANSPARENT value is overwritten on both paths.
     */
    public int parseColorOrDefault(String colorStr) {
        int def = SessionPreferences.getInstance().getRandomColor();
        int color = Color.TRANSPARENT;

        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            color = def;
        }
        return color;
    }

    public static int withAlpha(float alpha, int color) {
        // Clamps the scaled alpha to 0–255. The cast truncates, so 0.5f gives 127, not 128.
        int alpha_i = Math.min(255, Math.max(0, (int) (alpha * 255)));
        int shifted = alpha_i << 24;
        // The alpha byte and the masked RGB bits do not overlap, so the addition acts as a bitwise
        // OR. For example, withAlpha(0.5f, 0xFF336699) gives 0x7F336699.
        return shifted + (color & 0x00ffffff);
    }

    /**
     * Being a non-static inner class, each instance holds a reference to the enclosing
     * ColorHelper.
     */
    private class TintedStateListDrawable extends StateListDrawable {
        private final int pressedColor;
        private final int normalColor;

        public TintedStateListDrawable(int normalColor, int pressedColor) {
            this.normalColor = normalColor;
            this.pressedColor = pressedColor;
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean pressed = false;
            for (int state : states) {
                if (state == android.R.attr.state_pressed || state == android.R.attr.state_selected || state == android.R.attr.state_activated) {
                    pressed = true;
                }
            }

            if (pressed) {
                setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                // Color.TRANSPARENT is 0, so both tests match the same value. A normal colour of 0
                // removes the tint instead of painting transparency.
                if (normalColor == 0 || normalColor == Color.TRANSPARENT) {
                    clearColorFilter();
                } else {
                    setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
                }
            }

            return super.onStateChange(states);
        }
    }

    /**
     * A negative attribute means "not in this state", so the first entry covers unchecked boxes
     * and the second covers checked ones.
     */
    public static void tintCheckBox(AppCompatCheckBox checkBox, int normalColor, int checkedColor) {
        checkBox.setSupportButtonTintList(new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        }, new int[]{normalColor, checkedColor}));
    }
}
