/*
 * A RecyclerView adapter that shows a timeline feed with two row layouts, one for user posts and
 * one for event posts. Items live in a LinkedHashMap keyed by the items themselves, so map order
 * is display order and an equal item never gets a second row. Position lookups copy the map's
 * values into an array, and each bind hands the holder its item, the shared listener, its position
 * and the total count.
 */
package com.dorderix.app.adapters.lists;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.views.timeline.items.EventPostViewHolder;
import com.dorderix.app.views.timeline.items.UserPostViewHolder;
import com.dorderix.app.views.timeline.EventPostTimelineItemView;
import com.dorderix.app.views.timeline.UserPostTimelineItemView;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys and values are the same object, so equal items collapse to one entry; putting an equal
     * key again swaps the value but keeps its original slot.
     */
    private Map<TimelineFeedItem, TimelineFeedItem> items = new LinkedHashMap<>();
    private TimelineListener mListener;

    public interface TimelineListener {

        void onItemClicked(View transition, TimelineFeedItem item);
        void onItemShared(TimelineFeedItem item);
        void onItemRemoved(TimelineFeedItem item);
        void onLinkClicked(String url);
        void onItemSelected(TimelineFeedItem item);
        void onItemViewCreated(int position, ViewGroup parent, TimelineFeedItem item);
        void onItemImageLoaded(TimelineFeedItem item, Bitmap bitmap);
    }

    public TimelineAdapter(List<TimelineFeedItem> items) {
        this(items, null);
    }

    public TimelineAdapter(List<TimelineFeedItem> items, TimelineListener listener) {
        addSorted(items);
        mListener = listener;
    }

    /**
     * Sorts the caller's list in place by TimelineFeedItem's natural order, so only this batch is
     * ordered; it is not merged among entries already in the map.
     */
    private void addSorted(List<TimelineFeedItem> items) {
        Collections.sort(items);
        for (TimelineFeedItem item : items) {
            this.items.put(item, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 0 comes from getItemViewType for USER_POST; any other value gets the event-post layout.
        if (viewType == 0) {
            UserPostTimelineItemView v = (UserPostTimelineItemView)LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_timeline_user_post, parent, false);
            viewHolder = new UserPostViewHolder(v);
        } else {
            EventPostTimelineItemView v = (EventPostTimelineItemView)LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_timeline_event_post, parent, false);
            viewHolder = new EventPostViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineFeedItem item = getItem(position);
        if (holder instanceof UserPostViewHolder) {
            UserPostViewHolder userPostViewHolder = (UserPostViewHolder) holder;
            userPostViewHolder.bind(item);
            userPostViewHolder.setCallbacks(mListener);
            userPostViewHolder.setDimensions(position, items.size());
        } else if (holder instanceof EventPostViewHolder) {
            EventPostViewHolder eventPostViewHolder = (EventPostViewHolder) holder;
            eventPostViewHolder.bind(item);
            eventPostViewHolder.setCallbacks(mListener);
            eventPostViewHolder.setDimensions(position, items.size());
        } else {
            // Reached only if a holder other than the two created above is bound.
            throw new RuntimeException("Invalid View Holder for timeline adapter: " + holder);
        }
    }

    private TimelineFeedItem getItem(int position) {
        // Copies every value on each call, so the cost grows with list size; a position outside
        // the map throws ArrayIndexOutOfBoundsException.
        return (TimelineFeedItem) items.values().toArray()[position];
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        TimelineFeedItem item = (TimelineFeedItem) items.values().toArray()[position];
        // Must map to the same values onCreateViewHolder checks: USER_POST is 0, every other type
        // is 1.
        return item.getType().equals(TimelineItemType.USER_POST)? 0 : 1;
    }

    public void setItems(List<TimelineFeedItem> items) {
        this.items.clear();
        addSorted(items);
        notifyDataSetChanged();
    }

    public void addItem(TimelineFeedItem item) {
        // A new item goes at the end; an equal one already present keeps its place. Either way the
        // whole list is redrawn.
        items.put(item, item);
        notifyDataSetChanged();
    }

    public void appendItems(List<TimelineFeedItem> newItems) {
        if (newItems == null || newItems.isEmpty()) return;

        int index = items.size();
        addSorted(newItems);

        // Duplicates add no entries, so the range counts only real insertions: with 5 items and 3
        // appended, one of them equal to an existing item, the size becomes 7 and the range is (5,
        // 2).
        if (!items.isEmpty()) notifyItemRangeInserted(index, items.size() - index);
    }

    public void removeItem(TimelineFeedItem item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void prependItem(TimelineFeedItem item) {
        List<TimelineFeedItem> items = new ArrayList<>();
        items.add(item);
        prependItems(items);
    }

    public void prependItems(List<TimelineFeedItem> items) {
        // New items go first, then putAll adds the existing ones. For an equal key the earlier
        // slot is kept but the old value wins: with [A, B] and a prepended [C, A], the order
        // becomes [C, A, B] and A's entry holds the old instance.
        Map<TimelineFeedItem, TimelineFeedItem> map = new LinkedHashMap<>();
        for (TimelineFeedItem item : items) {
            map.put(item, item);
        }

        int oldSize = this.items.size();
        map.putAll(this.items);
        this.items = new LinkedHashMap<>(map);
        // A one-row insert is announced only when a single item was given and it was actually new;
        // otherwise the whole list is refreshed.
        if (items.size() == 1 && this.items.size() > oldSize) {
            notifyItemInserted(0);
        } else {
            notifyDataSetChanged();
        }
    }
}
