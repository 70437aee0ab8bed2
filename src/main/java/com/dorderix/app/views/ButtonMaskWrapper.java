/*
 * Custom button built from an inflated layout: a title with an optional left icon, a coloured
 * background layer and a mask view shown while the inner container is pressed. Constructors that
 * get an attribute set first read background colour, text colour, title and icon into fields, then
 * setUp inflates the views and applies whatever was set. Clicks and the enabled state go to the
 * inner container rather than to this layout.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.res.Styleables;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.ecommerce.R;

public class ButtonMaskWrapper extends RelativeLayout
{
	public ButtonMaskWrapper(Context context)
	{
		super(context);
		// Without an attribute set the fields keep their zero defaults, so setUp sees 0 instead of
		// the -1 markers and applies colour 0 to both the background layer and the text.
		setUp(context);
	}

	public ButtonMaskWrapper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Attributes must be read before setUp, because setUp applies the fields they fill.
		readAttributes(context, attrs);
		setUp(context);
	}

	public ButtonMaskWrapper(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		setUp(context);
	}

	private void setUp(Context context)
	{
		inflateViews(context);
		if (resBackground != -1)
		{
			setResBackground(resBackground);
		}
		if (textColor != -1)
		{
			this.views.textView.setTextColor(textColor);
		}
		if (!StringUtils.isEmpty(title))
		{
			this.views.textView.setText(title);
		}
		// The 20-pixel gap between icon and text is set even when no icon is given.
		this.views.textView.setCompoundDrawablePadding(20);
		if (icon != null)
		{
			this.views.textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		}

		setTouchListener();
	}

	private void inflateViews(Context context)
	{
		this.views = new ButtonMaskViews();
		// With attachToRoot true, inflate returns this wrapper itself, so root is this layout and
		// the lookups below search its inflated children.
		this.views.root = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.wrapper_button_mask, this, true);
		this.views.innerContainer = (RelativeLayout) this.views.root.findViewById(R.id.rlInnerContainer);
		this.views.textView = (TextViewPlus) this.views.root.findViewById(R.id.tv);
		this.views.maskView = this.views.root.findViewById(R.id.btnMask);
		this.views.backgroundView = this.views.root.findViewById(R.id.vBackground);
		setResBackground(0);
	}

	private void setTouchListener()
	{
		this.views.innerContainer.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						ButtonMaskWrapper.this.views.maskView.setVisibility(View.VISIBLE);
						break;
					}
					case MotionEvent.ACTION_UP:
					{
						ButtonMaskWrapper.this.views.maskView.setVisibility(View.GONE);
						break;
					}
					default:
					{
						break;
					}
				}

				// Returning false leaves the event unconsumed, so the container's click listener
				// still gets the press; only ACTION_DOWN and ACTION_UP change the mask, every
				// other action leaves it as it is.
				return false;
			}
		});
	}

	private void readAttributes(Context context, AttributeSet attrs)
	{
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.EMB_ButtonMaskWrapper, 0, 0);

		try
		{
			// read the value:
			this.resBackground = a.getInt(1, -1);
			// -1 marks an unset colour; as an ARGB int it equals opaque white, so white given here
			// is treated as not set.
			this.textColor = a.getInt(3, -1);
			this.title = a.getString(2);
			this.icon = a.getDrawable(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			a.recycle(); // done with the TypedArray
		}
	}

	public void setClickListener(@Nullable OnClickListener l)
	{
		this.views.innerContainer.setOnClickListener(l);
	}

	@SuppressWarnings("deprecation")
	public void setResBackground(int bkgResource)
	{
		// The background view's drawable must be a LayerDrawable whose last layer is a
		// GradientDrawable, or these casts throw ClassCastException; the argument is applied as a
		// colour int.
		LayerDrawable shape = (LayerDrawable) this.views.backgroundView.getBackground();
		if (shape != null)
		{
			GradientDrawable otherDrawable = (GradientDrawable) shape.getDrawable(shape.getNumberOfLayers() - 1);
			otherDrawable.setColor(bkgResource);
			shape.setDrawableByLayerId(R.id.lForeground, otherDrawable);
		}
	}

	public void setTitle(String title)
	{
		this.views.textView.setText(title);
	}

	public void setTextColor(ColorStateList color)
	{
		this.views.textView.setTextColor(color);
		invalidate();
	}

	public void setTextColor(int color)
	{
		this.views.textView.setTextColor(color);
		invalidate();
	}

	public void setDrawableLeft(@DrawableRes int drawable)
	{
		setDrawableLeft(ColorHelper.getInstance().getDrawable(drawable));
		invalidate();
	}

	public void setDrawableLeft(Drawable drawable)
	{
		this.views.textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		invalidate();
	}

	public TextView getTitleTextView()
	{
		return this.views.textView;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Only the inner container is enabled or disabled; super is not called, so this layout's
		// own enabled flag stays unchanged.
		this.views.innerContainer.setEnabled(enabled);
	}

	/*
	 * fields
	 * **********************************************************************************************
	 */

	private String title;
	private int resBackground, textColor;
	private Drawable icon;
	private ButtonMaskViews views;

	private class ButtonMaskViews
	{
		RelativeLayout root;
		TextViewPlus textView;
		RelativeLayout innerContainer;
		View maskView, backgroundView;
	}
}
