/*
 * Abstract base that fixes the bound item type to TimelineFeedItem but leaves the view type open,
 * so each timeline holder names its own view class.
 */
package com.dorderix.app.views.timeline.items;

import android.view.View;

import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.views.holder.ViewHolderBase;

public abstract class TimelineViewHolder<V extends View> extends ViewHolderBase<V, TimelineFeedItem> {

    public TimelineViewHolder(V view) {
        super(view);
    }
}
