/*
 * Abstract binding for an event card list item. It holds the card's image, three text views, the
 * inner CardView and the root EventCardView, plus the EventItemViewModel passed to setItem. The
 * static inflate helpers inflate item_for_event_card_list and cast the result to this type.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.presenter.event.EventItemViewModel;
import com.dorderix.app.views.cards.EventCardView;
import com.dorderix.ecommerce.R;

public abstract class ItemEventCardBinding extends android.databinding.ViewDataBinding {

    /**
     * Assigned by the subclass's setItem, which also registers it for change notifications.
     */
    protected EventItemViewModel mItem;
    public final ImageView image;
    public final TextViewPlus localTitleView;
    public final TextViewPlus subtitleView;
    public final TextViewPlus titleView;
    public final CardView cardView;
    public final EventCardView eventCard;

    protected ItemEventCardBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView image
        , TextViewPlus localTitleView
        , TextViewPlus subtitleView
        , TextViewPlus titleView
        , CardView cardView
        , EventCardView eventCard
        ) {
        super((android.databinding.DataBindingComponent) bindingComponent, root, localFieldCount);
        this.image = image;
        this.localTitleView = localTitleView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.cardView = cardView;
        this.eventCard = eventCard;
    }

    public static ItemEventCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates using the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemEventCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // A component argument that is not a DataBindingComponent fails with ClassCastException at
        // the cast.
        return (ItemEventCardBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_for_event_card_list, root, attachToRoot, (android.databinding.DataBindingComponent) component);
    }

    /**
     * The implementation stores the item, marks it dirty and schedules a rebind.
     */
    public abstract void setItem(EventItemViewModel Item);
}
