/*
 * Binds a ThemeColorViewModel to a row. The item's color resource sets titleView's text color and
 * tints iconView, and the manager's isPoweredBySectionEnabled flag makes the row visible or
 * invisible. setItem registers the item as observed slot 0 and sets bit 0x1, invalidateAll sets
 * 0x2, and executeBindings re-reads everything when either bit is set.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorderix.app.ui.color.ThemeColorViewModel;

public class CardItemBindingImpl extends CardItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.TextView titleView;
    private final android.widget.ImageView iconView;

    public CardItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots, all found by binding tag: the root LinearLayout at 0, the TextView at 1 and
        // the ImageView at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CardItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            );
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[2];
        this.iconView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 replaces the all-ones starting value. It and 0x1 are the only bits
                // executeBindings tests.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only variable id 15 is taken, as the item. A value of another type throws
        // ClassCastException at the cast.
        if (15 == variableId) {
            setItem((ThemeColorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(ThemeColorViewModel Item) {
        // Registration moves to the new item before it is stored. With null, the next pass gives
        // color resource 0 and an INVISIBLE row.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ThemeColorViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ThemeColorViewModel Item, int fieldId) {
        // Field id 0 marks the item dirty. Any other id returns false and schedules nothing, so
        // the row stays as it is until setItem or invalidateAll.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared under the lock, so bits set during the pass survive to the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dorderix.app.managers.core.ConfigManager itemManager = null;
        int itemColorResId = 0;
        boolean itemManagerIsPoweredBySectionEnabled = false;
        int rootLayoutAndroidVisibilityItemManagerIsPoweredBySectionEnabledVisibleInvisible = 0;
        com.dorderix.app.ui.color.ThemeColorViewModel item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null item or a null manager leaves the flag false. Example: an item whose
            // getManager returns null gives INVISIBLE, which still keeps the row's space in the
            // layout.
            if (item != null) {
                // read item.colorResId
                itemColorResId = item.getColorResId();
                // read item.manager
                itemManager = item.getManager();
            }


            if (itemManager != null) {
                // read item.manager.poweredBySectionEnabled
                itemManagerIsPoweredBySectionEnabled = itemManager.isPoweredBySectionEnabled();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(itemManagerIsPoweredBySectionEnabled) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read item.manager.poweredBySectionEnabled ? View.VISIBLE : View.INVISIBLE
                rootLayoutAndroidVisibilityItemManagerIsPoweredBySectionEnabledVisibleInvisible = ((itemManagerIsPoweredBySectionEnabled) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            // Passes the resource id from getColorResId as it is, not a resolved color value.
            com.dorderix.app.bindings.TextBindings.setTextColorRes(this.titleView, itemColorResId);
            com.dorderix.app.bindings.ImageBindings.tintImageRes(this.iconView, itemColorResId);
            this.rootLayout.setVisibility(rootLayoutAndroidVisibilityItemManagerIsPoweredBySectionEnabledVisibleInvisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.manager.poweredBySectionEnabled ? View.VISIBLE : View.INVISIBLE
        flag 3 (0x8L): item.manager.poweredBySectionEnabled ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
