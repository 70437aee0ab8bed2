/*
 * Binds an EventItemViewModel to an event card. The image URL, event titles and share URL go to
 * the image and text views, the event sets the CardView's color, and getCardVisibility sets the
 * image's visibility. setItem registers the item as slot 0, and the item's notifications set bit
 * 0x1 for a full item change or 0x2 for its card visibility field. invalidateAll sets 0x4, which
 * also attaches the ClickListener; onItemClick calls shareEvent.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorderix.app.presenter.event.EventItemViewModel;

public class ItemEventCardBindingImpl extends ItemEventCardBinding implements com.dorderix.app.click.ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private final android.view.View.OnClickListener clickListener;

    public ItemEventCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots, all found by binding tag since sViewsWithIds is null. Slot 0 is the root
        // EventCardView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemEventCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the item is the only observed object.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (com.blissapplications.android.views.TextViewPlus) bindings[5]
            , (com.blissapplications.android.views.TextViewPlus) bindings[4]
            , (com.blissapplications.android.views.TextViewPlus) bindings[3]
            , (android.support.v7.widget.CardView) bindings[1]
            , (com.dorderix.app.views.cards.EventCardView) bindings[0]
            );
        this.image.setTag(null);
        this.localTitleView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.cardView.setTag(null);
        this.eventCard.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.dorderix.app.click.ClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches every mask in executeBindings, so a full pass re-reads all item data
                // and attaches the listener again.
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
        boolean variableSet = true;
        // Only variable id 15 is accepted, as the item. A value of another type throws
        // ClassCastException.
        if (15 == variableId) {
            setItem((EventItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(EventItemViewModel Item) {
        // Registration moves to the new item first. A null item only unregisters, and the next
        // pass sets the texts to null and the image visibility to 0, which is View.VISIBLE.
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
                return onChangeItem((EventItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets 0x1, so everything is re-read. Field id 13 sets 0x2, the card visibility
     * bit. Any other id returns false and schedules nothing.
     */
    private boolean onChangeItem(EventItemViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a notification during the pass is kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemEventTitle = null;
        java.lang.String itemEventLocalTitle = null;
        java.lang.String itemCardImageUrl = null;
        int itemCardVisibility = 0;
        com.dorderix.app.presenter.event.EventItemViewModel item = mItem;
        java.lang.String itemShareUrl = null;
        com.dorderix.app.models.api.Event itemEvent = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Example: a field 13 notification gives dirtyFlags 0x2. 0x2 & 0x5 is 0, so the URLs
            // and titles are neither re-read nor applied. 0x2 & 0x7 is nonzero, so only
            // getCardVisibility runs and the image's visibility is reset.
            if ((dirtyFlags & 0x5L) != 0) {
                    if (item != null) {
                        // read item.cardImageUrl
                        itemCardImageUrl = item.getCardImageUrl();
                        // read item.shareUrl
                        itemShareUrl = item.getShareUrl();
                        // read item.event
                        itemEvent = item.getEvent();
                    }


                // When the event is null, whether from a null item or from getEvent, both titles
                // stay null.
                if (itemEvent != null) {
                    // read item.event.localTitle
                    itemEventLocalTitle = itemEvent.getLocalTitle();
                    // read item.event.title
                    itemEventTitle = itemEvent.getTitle();
                }
            }
            if ((dirtyFlags & 0x7L) != 0) {
                    if (item != null) {
                        // read item.cardVisibility
                        itemCardVisibility = item.getCardVisibility();
                    }
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            com.dorderix.app.bindings.ImageBindings.loadImage(this.image, itemCardImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.localTitleView, itemEventLocalTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, itemShareUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemEventTitle);
            // Receives the event itself, which is null when the item or its event is null.
            com.dorderix.app.bindings.CardBindings.bindCardColor(this.cardView, itemEvent);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.image.setVisibility(itemCardVisibility);
        }
        // Within this class only invalidateAll sets bit 0x4, so setItem never attaches the
        // listener again.
        if ((dirtyFlags & 0x4L) != 0) {

            this.eventCard.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.dorderix.app.presenter.event.EventItemViewModel item = mItem;


        // sourceId and the view are ignored. Without an item the click does nothing; otherwise
        // shareEvent is called.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {



            item.shareEvent();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.cardVisibility
        flag 2 (0x4L): null
    flag mapping end*/
}
