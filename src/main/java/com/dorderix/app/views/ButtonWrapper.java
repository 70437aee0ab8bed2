/*
 * Wraps a single Button inflated through data binding and styles it from layout attributes: text,
 * text colour and a font file loaded from assets. The shorter constructors chain to the
 * three-argument one, which reads the attributes. The public methods then forward background,
 * click listener, enabled state and text to the inner button, and loaded typefaces are shared
 * through a cache keyed by font file name.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.blissapplications.android.views.fonts.TypefaceCache;
import com.blissapplications.android.views.fonts.TypefaceCacheHolder;
import com.dorderix.app.res.Styleables;
import com.dorderix.app.databinding.ButtonWrapperBinding;
import com.dorderix.ecommerce.R;

public class ButtonWrapper extends FrameLayout
{
    public ButtonWrapper(Context context)
    {
        this(context, null);
    }

    public ButtonWrapper(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ButtonWrapper(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // In the layout editor only the plain layout is inflated and no attribute is read;
        // mBinding is assigned only outside edit mode.
        if (isInEditMode())
        {
            LayoutInflater.from(context).inflate(R.layout.wrapper_button, this);
            return;
        }

        mBinding = ButtonWrapperBinding.inflate(LayoutInflater.from(context), this, true);

        // defStyleAttr is passed through so style defaults from the theme apply to these
        // attributes as well.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.ButtonWrapper, defStyleAttr, 0);

        // Read button text attribute
        String buttonText = a.getString(0);
        if (buttonText != null)
        {
            mBinding.button.setText(buttonText);
        }

        // Read text color attribute
        int textColor = a.getInt(1, -1);
        // -1 means the attribute was not set, which makes opaque white (0xFFFFFFFF) look the same
        // as unset.
        if (textColor != -1)
        {
            mBinding.button.setTextColor(textColor);
        }

        // Read font family attribute
        applyFontAttribute(context, attrs);

        a.recycle();
    }

    public void setBkgDrawable(Drawable drawable)
    {
        mBinding.button.setBackground(drawable);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        // The listener is attached to the inner button, so this frame itself gets no click
        // listener.
        mBinding.button.setOnClickListener(listener);
    }

    public void setButtonEnabled(boolean enabled)
    {
        mBinding.button.setEnabled(enabled);
    }

    public Button getButton()
    {
        return mBinding.button;
    }

    public void setText(String text)
    {
        mBinding.button.setText(text);
    }

    /*
     * Apply font family from attribute
     * **********************************************************************************************
     */

    private void applyFontAttribute(Context context, AttributeSet attrs)
    {
        // Unlike the text and colour attributes, the font is read without defStyleAttr.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Font);

        // Index 0 holds the font file name
        String fontFace = a.getString(0);

        loadTypeface(context, fontFace);

        a.recycle();
    }

    /*
     * Load custom font and set typeface for view
     * **********************************************************************************************
     */

    private void loadTypeface(Context context, String fontFace)
    {
        try
        {
            // Check font in cache
            TypefaceCache typefaceCache = TypefaceCacheHolder.getCache();
            // The cache is checked first even when the name is null or empty; only a miss with a
            // non-empty name goes on to the assets.
            Typeface typeface = typefaceCache.get(fontFace);

            // If font absent in cache create new and put to cache
            if (typeface == null && fontFace != null && fontFace.length() > 0)
            {
                // load font from assets
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFace);
                // For a name such as Bold.ttf the path is fonts/Bold.ttf; a missing file makes
                // createFromAsset throw, which the catch below only prints, so the button keeps
                // its default typeface.
                typefaceCache.put(fontFace, typeface);
            }

            if (typeface != null)
            {
                mBinding.button.setTypeface(typeface);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * Fields
     * **********************************************************************************************
     */

    private ButtonWrapperBinding mBinding;
}
