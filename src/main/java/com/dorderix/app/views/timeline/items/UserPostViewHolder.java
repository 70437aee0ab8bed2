/*
 * Timeline holder for user posts that forwards the feed item, two size values and the list
 * callbacks straight to its UserPostTimelineItemView.
 */
package com.dorderix.app.views.timeline.items;

import com.dorderix.app.adapters.lists.TimelineAdapter;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.views.timeline.UserPostTimelineItemView;

public class UserPostViewHolder extends TimelineViewHolder<UserPostTimelineItemView> {

    public UserPostViewHolder(UserPostTimelineItemView view) {
        super(view);
    }

    public void bind(TimelineFeedItem item) {
        view.setItem(item);
    }

    public void setDimensions(int width, int height) {
        // The width and height arguments are passed unchanged to the view's setPositionAndCount.
        view.setPositionAndCount(width, height);
    }

    public void setCallbacks(TimelineAdapter.TimelineListener callbacks) {
        view.setListener(callbacks);
    }
}
