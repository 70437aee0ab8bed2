/*
 * Base for map markers. It adds a serialized selected flag and two animation hooks, which
 * PointOfInterest forwards its onAnimationCycle and resetAnimation calls to.
 */
package com.dorderix.app.models.api.interactiveMaps.markers;

import com.dorderix.app.models._base.BaseDataModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class BaseMarker extends BaseDataModel implements Serializable
{
    private static final long serialVersionUID = -7312440209357175348L;

    /* MEMBERS */
    @SerializedName("selected")
    private boolean mIsSelected;


    /* SETTERS FUNCTIONS */
    public void setSelected(boolean selected)
    {
        mIsSelected = selected;
    }


    /* GETTERS FUNCTIONS */
    public boolean isSelected()
    {
        return mIsSelected;
    }


    /* ABSTRACT FUNCTIONS */
    public abstract void onAnimationCycle();

    /**
     * Brings the marker back to its resting size or state. PointOfInterest.resetAnimation calls
     * it.
     */
    public abstract void resetAnimation();
}
