/*
 * Sets up a post compose area in a single bind call. It caps the text length with an input filter
 * and can show a live remaining-characters counter. It also wires the post button's click listener
 * and optional background icon. The counter is driven by a TextWatcher that recomputes the
 * remaining count after each edit.
 */
package com.dorderix.app.views.event.binding;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;

/**
 * Binds the post compose views: text length limit, character counter and post button.
 */
public class PostComposeBinder {

    public void bind(final EditTextPlus editText, final ButtonMaskWrapper button,
                     final TextViewPlus counter, final int maxLength, @DrawableRes int buttonIcon,
                     @Nullable View.OnClickListener onPost) {

        // Apply the length filter
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
        });

        // Apply the counter
        if (counter != null) {
            // Integer.MAX_VALUE counts as no limit: the counter is hidden and no watcher is added.
            if (maxLength == Integer.MAX_VALUE) {
                counter.setVisibility(View.GONE);
            } else {
                counter.setVisibility(View.VISIBLE);
                // Each bind call adds another watcher to the same edit text.
                editText.addTextChangedListener(new CharCountWatcher(counter, maxLength));
                // Before any typing, the counter shows the full limit, for example "140".
                counter.setText(Integer.toString(maxLength));
            }
        }

        button.setOnClickListener(onPost);
        // A resource id of 0 leaves the button's current background in place.
        if (buttonIcon != 0) {
            button.setResBackground(buttonIcon);
        }
    }

    private class CharCountWatcher implements TextWatcher {

        private final int limit;
        private TextView counter;

        public CharCountWatcher(TextView counter, int limit) {
            this.counter = counter;
            this.limit = limit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (counter != null) {
                // Remaining is limit minus the current length. For example, limit 140 with 25
                // characters typed shows "115".
                counter.setText(Integer.toString(limit - s.length()));
            }
        }
    }
}
