/*
 * Draws a pin as three concentric circles at (x, y) and makes it pulse. onAnimationCycle grows the
 * radius in steps of 2 up to one and a half times the original radius, then shrinks it back,
 * turning at each end. A radius read from JSON replaces the default only at the first draw, which
 * detects it by comparing against the value the constructor leaves behind. A selected pin stops
 * pulsing and is drawn at a fixed size.
 */
package com.dorderix.app.models.api.interactiveMaps.markers;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.gson.annotations.SerializedName;

public class PinMarker extends BaseMarker
{
    private static final long serialVersionUID = -3446059318674633695L;

    /* STATIC CONSTANTS */
    private static final int DEFAULT_RADIUS = 30;
    private static final int DEFAULT_RADIUS_ANIMATION_INCREMENTS = 2;


    /* MEMBERS */
    @SerializedName("x")
    private int mCenterX;

    @SerializedName("y")
    private int mCenterY;

    @SerializedName("type")
    private PinMarkerType mType;

    /**
     * The default of 30 stays unless JSON supplies "radius". Gson sets that after the constructor
     * has run, so the limits computed there still use 30.
     */
    @SerializedName("radius")
    private int mRadius = DEFAULT_RADIUS;

    /**
     * The radius the pulse starts from and the one resetAnimation returns to. The pulse runs from
     * this value up to one and a half times it.
     */
    private int mOriginalRadius;
    private int mMaxRadius;
    private int mMinRadius;
    /**
     * Stays true until the first draw, which re-reads the radius and recomputes the limits.
     */
    private boolean mFirstDraw;
    /**
     * Direction of the pulse: true means growing, false means shrinking.
     */
    private boolean mResizeUp;

    /**
     * These fields are transient, so they are null again after deserialization and draw rebuilds
     * them.
     */
    private transient Paint mBgPaint;
    private transient Paint mInnerCirclePaint;
    private transient Paint mOuterCirclePaint;


    /* CONSTRUCTORS */
    public PinMarker()
    {
        // After computeMaxAndMinRadius this leaves min 30, max 45 and mRadius 31. The first draw
        // relies on that 31.
        mOriginalRadius = mRadius;

        mMaxRadius = mRadius;
        mMinRadius = mRadius;
        mFirstDraw = true;
        mResizeUp = true;

        computeMaxAndMinRadius();
    }

    public PinMarker(int x, int y)
    {
        mOriginalRadius = mRadius;

        mMaxRadius = mRadius;
        mMinRadius = mRadius;
        mFirstDraw = true;
        mResizeUp = true;

        mCenterX = x;
        mCenterY = y;

        computeMaxAndMinRadius();
    }


    /* GETTERS FUNCTIONS */
    public int getCenterX()
    {
        return mCenterX;
    }

    public int getCenterY()
    {
        return mCenterY;
    }

    public PinMarkerType getType()
    {
        return mType;
    }


    /* PUBLIC FUNCTIONS */
    public boolean contains(float x, float y)
    {
        // The comparison is strict, so a point exactly mRadius away counts as outside. It uses the
        // animated mRadius, not the size drawn while selected.
        return (Math.hypot(mCenterX - x, mCenterY - y) < mRadius);
    }

    /**
     * For example, setRadius(20) gives min 20, max 30 and mRadius 21.
     */
    public void setRadius(int radius)
    {
        mOriginalRadius = radius;
        mRadius = mOriginalRadius;
        computeMaxAndMinRadius();
    }

    /**
     * Max is the original radius plus half of it, using integer division: 30 gives 45 and 25 gives
     * 37. The method also raises mRadius by one, which the first-draw check depends on.
     */
    private void computeMaxAndMinRadius()
    {
        mMinRadius = mOriginalRadius;
        mMaxRadius = mOriginalRadius + mOriginalRadius / 2;

        mRadius++;
    }

    public void draw(Canvas canvas,
                     int color)
    {
        if(mFirstDraw)
        {
            // A radius of 31 means it is still the constructor's 30 + 1, so the original stays 30.
            // Any other value, such as 40 from JSON, becomes the new original, giving limits of 40
            // to 60 and mRadius 41.
            if(mRadius != mOriginalRadius + 1)
            {
                mOriginalRadius = mRadius;
            }
            // With the default radius this step leaves mRadius at 32.
            computeMaxAndMinRadius();

            mFirstDraw = false;
        }

        // A selected pin uses the minimum radius plus 3, which is 33 for the default. It stays
        // that size because onAnimationCycle skips selected pins.
        int size = isSelected() ? mMinRadius + 3 : mRadius;

        // The paints are built once, from the color of the first call. Later calls reuse them even
        // if they pass another color.
        if(mBgPaint == null)
        {
            mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBgPaint.setColor(color);
            // An alpha of 76 out of 255 makes the background disc about 30% opaque.
            mBgPaint.setAlpha(76);
        }

        if(mInnerCirclePaint == null)
        {
            mInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mInnerCirclePaint.setColor(color);
        }

        if(mOuterCirclePaint == null)
        {
            mOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mOuterCirclePaint.setStyle(Paint.Style.STROKE);
            mOuterCirclePaint.setStrokeWidth(1);
            mOuterCirclePaint.setColor(color);
        }

        canvas.drawCircle(mCenterX, mCenterY, size, mBgPaint);
        // The inner dot is half the size, using integer division, so 31 gives 15.
        canvas.drawCircle(mCenterX, mCenterY, size / 2, mInnerCirclePaint);
        canvas.drawCircle(mCenterX, mCenterY, size, mOuterCirclePaint);
    }

    @Override
    public void onAnimationCycle()
    {
        // A selected pin keeps its radius frozen.
        if(!isSelected())
        {
            if(mResizeUp)
            {
                // With the default limits of 30 and 45 the radius climbs 32, 34, … 44, 46, passing
                // max before it turns. Going down from 46 it reaches 30 and then turns again.
                if(mRadius < mMaxRadius)
                {
                    mRadius += DEFAULT_RADIUS_ANIMATION_INCREMENTS;
                }
                else
                {
                    mResizeUp = false;
                }
            }
            else
            {
                if(mRadius > mMinRadius)
                {
                    mRadius -= DEFAULT_RADIUS_ANIMATION_INCREMENTS;
                }
                else
                {
                    mResizeUp = true;
                }
            }
        }
    }

    @Override
    public void resetAnimation()
    {
        // Only the radius is restored. mResizeUp keeps its value, so the next pulse continues in
        // the last direction.
        mRadius = mOriginalRadius;
    }
}
