/*
 * Stand-in for the private com.blissapplications.android library: TextViewPlus, a TextView
 * that shows the font named by its XML font attribute (a file under assets/fonts/).
 */
package com.blissapplications.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewPlus extends TextView {

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            loadFont(context, FontLoader.readFontAttribute(context, attrs, defStyleAttr));
        }
    }

    private void loadFont(Context context, String fontName) {
        Typeface typeface = FontLoader.load(context, fontName);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
