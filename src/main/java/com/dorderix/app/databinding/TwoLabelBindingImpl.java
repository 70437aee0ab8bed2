/*
 * Copies mFirstText into firstLabel and mSecondText into secondLabel when a bind pass sees a
 * matching dirty bit. Nothing is observed, and setVariable accepts no id.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class TwoLabelBindingImpl extends TwoLabelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    public TwoLabelBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots by binding tag: the root ConstraintLayout at 0, firstLabel at 1 and
        // secondLabel at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TwoLabelBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstLabel.setTag(null);
        this.secondLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Within this class only invalidateAll sets a dirty bit, and 0x4 matches both
                // masks, so each full pass copies both strings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the dirty bits are cleared, so a pass uses their current
        // values. A null string is passed to setText unchanged.
        java.lang.String secondText = mSecondText;
        java.lang.String firstText = mFirstText;
        // 0x6 is firstText's bit 0x2 plus the full-pass bit. Example: dirtyFlags 0x4 gives 0x4 &
        // 0x6 = 0x4, so firstLabel is set. It also gives 0x4 & 0x5 = 0x4, so secondLabel is set
        // too.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstLabel, firstText);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondLabel, secondText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): secondText
        flag 1 (0x2L): firstText
        flag 2 (0x4L): null
    flag mapping end*/
}
