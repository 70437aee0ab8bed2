/*
 * Shows a tinted icon in a frame layout inflated through data binding. setIconDrawable only stores
 * the drawable; it appears once setIconColor tints it and puts it into the image view, so callers
 * must set the drawable before the colour.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorderix.app.databinding.IconWrapperBinding;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.ecommerce.R;

public class IconWrapper extends FrameLayout
{
    public IconWrapper(Context context)
    {
        this(context, null);
    }

    public IconWrapper(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IconWrapper(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // In the layout editor the plain layout is inflated and mBinding stays unassigned.
        if (isInEditMode())
        {
            LayoutInflater.from(context).inflate(R.layout.wrapper_icon, this);
            return;
        }

        mBinding = IconWrapperBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setIconDrawable(@DrawableRes int drawable)
    {
        iconDrawable = ContextCompat.getDrawable(getContext(), drawable);
    }

    public void setIconColor(@ColorInt int color)
    {
        // -1 skips tinting and leaves the image as it was; as an ARGB int that value is opaque
        // white.
        if (color != -1)
        {
            Drawable tintedDrawable = ColorHelper.getInstance().tintDrawable(iconDrawable, color);
            mBinding.icon.setImageDrawable(tintedDrawable);
        }
    }

    public void setIconClickListener(@Nullable View.OnClickListener l)
    {
        // The listener goes on this frame itself, so taps anywhere inside it count.
        setOnClickListener(l);
    }

    /*
     * Fields
     * **********************************************************************************************
     */

    private Drawable iconDrawable;
    private IconWrapperBinding mBinding;
}
