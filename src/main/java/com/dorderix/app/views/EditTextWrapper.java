/*
 * Composite text field made of an icon and an EditText inside this layout, styled from layout
 * attributes: icon, background colour, text colour and hint. Constructors with attributes read
 * them into fields first; setUp then inflates the layout, applies the values that are set and
 * installs a focus listener that trims the text on blur and moves the cursor on focus.
 */
package com.dorderix.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.res.Styleables;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.ecommerce.R;

public class EditTextWrapper extends RelativeLayout
{
	public EditTextWrapper(Context context)
	{
		super(context);
		// Without attributes backgroundColor stays 0 rather than -1, so setUp still calls
		// setBackgroundColor(0), while textColor 0 is skipped.
		setUp(context);
	}

	public EditTextWrapper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(context, attrs);
		setUp(context);
	}

	public EditTextWrapper(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		setUp(context);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	private void readAttributes(Context context, AttributeSet attrs)
	{
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.EMB_EditTextWrapper, 0, 0);

		try
		{
			// read the tag value:
			this.icon = a.getDrawable(2);
			// The unset markers differ: -1 for the background colour, 0 for the text colour, so a
			// fully transparent text colour cannot be requested through attributes.
			this.backgroundColor = a.getInt(3, -1);
			this.textColor = a.getInt(4, 0);
			this.hint = a.getString(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// done with the TypedArray
			a.recycle();
		}
	}

	private EditTextViews views;
	private LayoutInflater inflater;
	private int backgroundColor, textColor;
	private String hint;
	private Drawable icon;

	private void setUp(Context context)
	{
		this.inflater = LayoutInflater.from(context);
		View root = this.inflater.inflate(R.layout.wrapper_edit_text, this, true);

		this.views = new EditTextViews();
		// inflate with attachToRoot true returns this wrapper, so root is this layout itself and
		// the background colour below is set on it.
		this.views.root = (RelativeLayout) root;
		this.views.icon = (ImageView) root.findViewById(R.id.ivIcon);
		this.views.editText = (EditText) root.findViewById(R.id.etContent);

		if (this.textColor != 0)
		{
			this.views.editText.setTextColor(textColor);
		}

		if (!StringUtils.isEmpty(hint))
		{
			this.views.editText.setHint(hint);
		}

		if (this.icon != null)
		{
			// View.setBackground exists only from API 16, so older versions go through the helper.
			if (Build.VERSION.SDK_INT < 16)
			{
				ColorHelper.getInstance().setBackgroundCompat(this.views.icon, this.icon);
			}
			else
			{
				this.views.icon.setBackground(this.icon);
			}
		}
		if (backgroundColor != -1)
		{
			this.views.root.setBackgroundColor(this.backgroundColor);
		}

		setFocusListener();
	}

	private void setFocusListener()
	{
		if (this.views.editText != null)
		{
			this.views.editText.setOnFocusChangeListener(new OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View view, boolean hasFocus)
				{
					if (!hasFocus)
					{
						// On losing focus the text is replaced by its trimmed form, so "  abc "
						// becomes "abc".
						EditTextWrapper.this.views.editText
								.setText(EditTextWrapper.this.views.editText.getText().toString().trim());
					}
					else if (view instanceof EditText)
					{
						EditText editText = (EditText) view;
						if (editText.getText().length() > 0)
						{
							// The cursor goes to length - 1: for "abc" the selection is 2, between
							// b and c.
							editText.setSelection(editText.getText().length() - 1);
						}
					}
				}
			});
		}
	}

	private class EditTextViews
	{
		RelativeLayout root;
		ImageView icon;
		EditText editText;
	}
}
