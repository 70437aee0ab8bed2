/*
 * Stand-in for the private com.blissapplications.android library: EditTextPlus, an EditText
 * that shows the font named by its XML font attribute, or by loadFont (a file under assets/fonts/).
 */
package com.blissapplications.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextPlus extends EditText {

    public EditTextPlus(Context context) {
        super(context);
    }

    public EditTextPlus(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            loadFont(context, FontLoader.readFontAttribute(context, attrs, defStyleAttr));
        }
    }

    /** Shows the font of assets/fonts/<fontName>; an unknown font leaves the current one. */
    public void loadFont(Context context, String fontName) {
        Typeface typeface = FontLoader.load(context, fontName);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
