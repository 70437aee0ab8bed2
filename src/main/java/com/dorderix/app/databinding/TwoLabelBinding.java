/*
 * Abstract binding for two TextViews, firstLabel and secondLabel, with string fields mFirstText
 * and mSecondText that the subclass copies onto them when it binds.
 */
package com.dorderix.app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class TwoLabelBinding extends android.databinding.ViewDataBinding {

    protected String mFirstText;
    protected String mSecondText;
    public final TextView firstLabel;
    public final TextView secondLabel;

    protected TwoLabelBinding(Object bindingComponent, View root, int localFieldCount
        , TextView firstLabel
        , TextView secondLabel
        ) {
        super((android.databinding.DataBindingComponent) bindingComponent, root, localFieldCount);
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
}
