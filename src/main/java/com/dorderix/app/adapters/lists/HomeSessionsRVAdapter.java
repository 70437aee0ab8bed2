/*
 * Supplies the session rows of a home-screen list by overriding the base adapter's hooks for title
 * string, icon, item count, row creation and row binding. Binding fills each row's time, date,
 * name, description, room and bookmark icon, colored with the event's main color. A bookmark tap
 * goes through the shared BookmarkManager. An adapter-wide bookmarkInProgress flag ignores further
 * taps until the manager reports a change. A failed toggle is handed to a SessionActionListener,
 * which can retry through bookmarkSession.
 */
package com.dorderix.app.adapters.lists;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.blissapplications.android.utils.DensityUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.constants.FeatureFlags;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.bookmark.BookmarkManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.ui.ContentStateManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Session;
import com.dorderix.ecommerce.R;

import java.util.List;

public class HomeSessionsRVAdapter extends BaseHomeRVAdapter {

    /**
     * May be null, in which case the count is 0. Binding and toggling both read it by position, so
     * positions must match the list's order.
     */
    private List<Session> sessions;

    /**
     * Applied as both the left and the right padding of every row.
     */
    private final int labelPaddingLeft;
    private final Resources resources;
    private final String eventId;

    private Activity activity;
    private BookmarkManager bookmarkManager;
    private ContentStateManager uiMessenger;
    private SessionActionListener sessionActionListener;

    /**
     * One flag for the whole adapter, not per row, so only one toggle started by a tap runs at a
     * time across all rows.
     */
    private boolean bookmarkInProgress = false;
    private int mainColor;
    /**
     * Chosen once at construction; it decides whether the time line carries full dates and whether
     * the separate date label shows.
     */
    private final boolean showCompleteDate;
    private final OnItemClickListener itemClickListener;

    public HomeSessionsRVAdapter(Activity activity, List<Session> sessions, Event event, ContentStateManager uiMessenger,
                                 CheckInListener onCheckInListener, OnItemClickListener itemClickListener, SessionActionListener sessionActionListener) {
        super(activity, event, onCheckInListener);
        this.sessions = sessions;
        this.activity = activity;
        this.uiMessenger = uiMessenger;

        bookmarkManager = BookmarkManager.getInstance();
        resources = DordeRix.getInstance().getResources();

        labelPaddingLeft = (int) resources.getDimension(R.dimen.emb_home_label_padding_left);
        eventId = event.getId();
        mainColor = event.getMainColor();
        this.itemClickListener = itemClickListener;
        this.sessionActionListener = sessionActionListener;
        // True when EventManager holds no event, or when its event asks for complete dates on the
        // schedule.
        showCompleteDate = EventManager.getInstance().getEvent() == null || EventManager.getInstance().getEvent().showCompleteDateOnSchedule();
    }

    @Override
    protected int getListTextResId() {
        return R.string.emb_main_ongoing_sessions;
    }

    @Override
    protected int getListIconResId() {
        return R.drawable.ic_speakers;
    }

    @Override
    public int getContentCount() {
        // A null list gives 0, so the base adapter never indexes into it.
        return sessions == null ? 0 : sessions.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because the RecyclerView attaches the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_session_non_schedule, parent, false);
        return new HomeSessionsViewHolder(v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder view, int position) {
        HomeSessionsViewHolder holder = (HomeSessionsViewHolder) view;
        bindSession(sessions.get(position), position, holder);

        // Top and bottom padding come from the layout unchanged; only the sides are replaced. With
        // a value of 16 px, for example, the row gets 16 px on the left and 16 px on the right.
        holder.rlSessionContainer.setPadding(labelPaddingLeft, holder.rlSessionContainer.getPaddingTop(),
                labelPaddingLeft, holder.rlSessionContainer.getPaddingBottom());
    }

    private void bindSession(final Session session, final int position, final HomeSessionsViewHolder holder) {
        holder.textViewName.setText(session.getName());

        // Complete form: the start's month-and-day and time, a dash, then the end's month-and-day
        // and time. The short form is whatever formatSessionRange returns for the session.
        holder.textViewTime.setText(showCompleteDate
                ? EventDateFormatter.getInstance().formatMonthAndDay(session.getStartTime(), true) + " " + EventDateFormatter.getInstance().formatTimeUserZone(session.getStartTime())
                + " - " + EventDateFormatter.getInstance().formatMonthAndDay(session.getEndTime(), true) + " " + EventDateFormatter.getInstance().formatTimeUserZone(session.getEndTime())
                : EventDateFormatter.getInstance().formatSessionRange(session));
        // With no room, the background of the color strip is left as it was.
        if (session.getRoom() != null) {
            holder.viewRoomColor.setBackgroundColor(session.getRoom().getColor());
        }
        holder.textViewDate.setText(EventDateFormatter.getInstance().formatMonthAndDay(session.getStartTime(), true));
        // The date label shows only in the short form, since the complete form already contains
        // the date.
        holder.textViewDate.setVisibility(showCompleteDate ? View.GONE : View.VISIBLE);

        String description = session.getDescription();
        boolean hideDescription = false;

        // hideDescription records whether the container below may be hidden; the room check that
        // follows can still override it.
        if (StringUtils.isEmpty(description)) {
            holder.textViewDescription.setVisibility(View.GONE);
            hideDescription = true;
        } else {
            holder.textViewDescription.setVisibility(View.VISIBLE);
            SpanUtils.setHtmlText(holder.textViewDescription.getContext(), holder.textViewDescription, description, mainColor);
        }

        // The cast requires the room name view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams roomNameLayoutParams = (RelativeLayout.LayoutParams) holder.textViewRoomName.getLayoutParams();

        // With a room that is not hidden, the container must stay visible even when the
        // description is empty. Empty description plus room gives a top margin of 0 and a visible
        // container. Description plus room gives a 10 dp margin. Empty description and no room
        // hides the container.
        if (session.getRoom() != null && !session.hideRoomName()) {
            if (hideDescription) {
                roomNameLayoutParams.setMargins(0, 0, 0, 0);
            } else {
                roomNameLayoutParams.setMargins(0, DensityUtils.dpToPx(DordeRix.getInstance(), 10.0F), 0, 0);
            }
            hideDescription = false;

            holder.textViewRoomName.setLayoutParams(roomNameLayoutParams);
            // Inside this branch hideRoomName() is false, so this always yields VISIBLE.
            holder.textViewRoomName.setVisibility(session.hideRoomName() ? View.GONE : View.VISIBLE);
            holder.textViewRoomName.setText(session.getRoom().getName());
            holder.textViewRoomName.setTextColor(session.getRoom().getColor());
        } else {
            holder.textViewRoomName.setVisibility(View.GONE);
        }
        holder.rlDescriptionContainer.setVisibility(hideDescription ? View.GONE : View.VISIBLE);
        holder.textViewTime.setTextColor(mainColor);
        holder.rlCalendarContainer.setActivated(true);
        // The cast requires the date container's background to be a GradientDrawable; its fill is
        // set to the event color.
        GradientDrawable dateBgDrawable = (GradientDrawable) holder.rlDateContainer.getBackground();
        dateBgDrawable.setColor(mainColor);

        // A new listener is made on every bind, capturing this holder and the bind-time position;
        // making it also clears bookmarkInProgress.
        holder.rlBookmark.setOnClickListener(new BookmarkClickListener(holder, position));
        holder.rlBookmark.setVisibility(FeatureFlags.isBookmarksEnabled() ? View.VISIBLE : View.GONE);
        // The icon is a state list with pressed, activated and a catch-all state (0), tinted with
        // the event color and the default bookmark icon color.
        holder.ivBookmark.setImageDrawable(ColorHelper.getInstance().createTintedStateListDrawable(new int[]{
                        android.R.attr.state_pressed,
                        android.R.attr.state_activated,
                        0
                }, R.drawable.selector_ic_bookmark,
                mainColor,
                resources.getColor(R.color.emb_bookmark_icon_default_color)));

        boolean bookmarked = bookmarkManager.isBookmarked(session, eventId);
        // The activated state shows whether the session is bookmarked for this event.
        holder.ivBookmark.setActivated(bookmarked);

        // A row tap hands the bind-time position and the session object to the item listener, if
        // one was given.
        holder.rlSessionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View l) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, session);
                }
            }
        });
    }

    /**
     * Wraps a tap on the bookmark area so that a toggle starts only when no other toggle is
     * pending.
     */
    private class BookmarkClickListener implements View.OnClickListener {
        private HomeSessionsViewHolder holder;
        private int position;

        public BookmarkClickListener(HomeSessionsViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
            // Any bind clears the adapter-wide flag, even while a toggle is still waiting for its
            // callback.
            bookmarkInProgress = false;
        }

        @Override
        public void onClick(View l) {
            // Setting the flag before the toggle starts makes taps that arrive before the callback
            // do nothing.
            if (!bookmarkInProgress) {
                bookmarkInProgress = true;
                toggleBookmark(holder, position);
            }
        }
    }

    /**
     * Reads the session by position at call time, not at bind time. On success it updates the
     * icon, shows a bookmarked or removed message and clears the in-progress flag.
     */
    private void toggleBookmark(final HomeSessionsViewHolder holder, final int position) {
        bookmarkManager.toggleBookmark(activity, sessions.get(position), eventId, new BookmarkManager.BookmarkCallback() {
            @Override
            public void onBookmarkChanged(boolean bookmarked) {
                holder.ivBookmark.setActivated(bookmarked);
                uiMessenger.showIntro(R.drawable.icn_added_bookmarks, bookmarked ? R.string.emb_session_bookmarked : R.string.emb_session_removed);
                bookmarkInProgress = false;
            }

            @Override
            public void onBookmarkFailed(Session session) {
                if (sessionActionListener != null) {
                    sessionActionListener.onSessionAction(holder, position);
                }
            }
        });
    }

    /**
     * Public entry for callers, such as a SessionActionListener retrying. It skips the in-progress
     * check and does nothing when the holder is null.
     */
    public void bookmarkSession(final HomeSessionsViewHolder holder, final int position) {
        if (holder != null) {
            toggleBookmark(holder, position);
        }
    }

    /**
     * Its fields are package-private so the binding class in the same package can assign and clear
     * them.
     */
    public static class HomeSessionsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlSessionContainer;
        RelativeLayout rlCalendarContainer;
        RelativeLayout rlDateContainer;
        TextViewPlus textViewTime;
        TextViewPlus textViewDate;
        TextViewPlus textViewName;
        RelativeLayout rlDescriptionContainer;
        TextViewPlus textViewDescription;
        TextViewPlus textViewRoomName;
        RelativeLayout rlBookmark;
        ImageView ivBookmark;
        View viewRoomColor;


        /**
         * Holds the same row view as the inherited itemView.
         */
        View itemView;

        public HomeSessionsViewHolder(View v) {
            super(v);
            itemView = v;
            // The binding fills the fields listed above from this row view.
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Receives the holder and position of a bookmark toggle that failed.
     */
    public interface SessionActionListener {
        void onSessionAction(HomeSessionsViewHolder holder, int position);
    }
}
