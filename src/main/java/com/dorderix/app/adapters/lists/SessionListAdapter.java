/*
 * Lists event sessions as schedule timeline rows or as plain dated rows, depending on the mode
 * passed in, and handles bookmarking from each row. getView creates or reuses an EventViewHolder
 * and then calls bindSession for the times, description, room, type icon and timeline or date
 * decoration. A bookmark tap goes through BookmarkClickListener, which may ask for confirmation,
 * then through requestBookmarkToggle, whose BookmarkManager callback updates the icon, optionally
 * reloads the list and notifies listeners. The bookmarkBusy flag is shared by all rows and drops
 * further bookmark taps while a toggle is pending. Every notifyDataSetChanged also reports to the
 * optional SessionsChangeListener.
 */
package com.dorderix.app.adapters.lists;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blissapplications.android.util.DensityUtils;
import com.blissapplications.android.util.StringUtils;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.constants.FeatureFlags;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.SpanUtils;
import com.dorderix.app.managers.bookmark.BookmarkManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.enums.SessionType;
import com.dorderix.app.views.holders.EventViewHolder;
import com.dorderix.ecommerce.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the schedule and bookmark related rows.
 */
public class SessionListAdapter extends ArrayAdapter<Session> {

    /**
     * Receives row taps and, on the in-adapter bookmark path, the new bookmark state.
     */
    public interface SessionClickListener {
        void onSessionClicked(Session session, int position);

        void onBookmarkChanged(boolean bookmarked);
    }

    /**
     * Handles bookmark results that this adapter does not apply itself: toggles with Google
     * Calendar access configured, and failed toggles.
     */
    public interface BookmarkToggleListener {
        void onBookmarkToggle(EventViewHolder holder, int position);
    }

    private final Activity activity;
    private final boolean showCompleteDate;
    private final boolean organizedByRooms;
    private String currentEventId;

    /**
     * Private copy of the sessions the rows are bound from. setSessions and reloadSessions replace
     * it with a new copy.
     */
    private List<Session> sessions;
    /**
     * True selects the timeline layout row_session; false selects row_session_non_schedule.
     */
    private boolean scheduleMode;
    /**
     * When true, removing a bookmark asks for confirmation and a successful toggle reloads the
     * list from the bookmarked sessions.
     */
    private boolean refreshEnabled;

    private int mainColor;

    private SessionClickListener clickListener;
    private BookmarkToggleListener bookmarkListener;
    private SessionsChangeListener refreshListener;

    private Resources resources;

    public interface SessionsChangeListener {
        void onSessionsChanged();
    }

    /**
     * Set while a bookmark toggle or its confirmation dialog is pending, so that repeated taps are
     * ignored.
     */
    private boolean bookmarkBusy;

    /**
     * Same as the five-argument constructor, and also registers the listener that
     * notifyDataSetChanged calls.
     */
    public SessionListAdapter(Activity activity, List<Session> sessions, boolean mode, SessionsChangeListener changeListener, SessionClickListener sessionClickListener, BookmarkToggleListener listener) {
        this(activity, sessions, mode, sessionClickListener, listener);
        this.refreshListener = changeListener;
    }

    public SessionListAdapter(Activity activity, List<Session> sessions, boolean mode, SessionClickListener sessionClickListener, BookmarkToggleListener listener) {
        super(activity, -1, sessions);

        this.activity = activity;
        this.currentEventId = EventManager.getInstance().getEvent().getId();
        // The list is copied, so later changes to the caller's list are not shown until
        // setSessions is called.
        this.sessions = new ArrayList<>(sessions);
        this.mainColor = EventManager.getInstance().getEvent().getMainColor();
        this.scheduleMode = mode;
        this.resources = activity.getResources();
        // Event-wide display options read once at construction.
        showCompleteDate = EventManager.getInstance().getEvent().showCompleteDateOnSchedule();
        organizedByRooms = EventManager.getInstance().getEvent().isScheduleOrganizedByRooms();
        this.clickListener = sessionClickListener;
        this.bookmarkListener = listener;
    }

    @Override
    public int getCount() {
        return sessions == null ? 0 : sessions.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EventViewHolder holder;

        if (convertView == null) {
            holder = new EventViewHolder();
            LayoutInflater vi = LayoutInflater.from(activity);
            convertView = vi.inflate(scheduleMode ? R.layout.row_session : R.layout.row_session_non_schedule, parent, false);

            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.rlSessionContainer);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rlCalendarContainer);

            holder.footerLayout = (RelativeLayout) convertView.findViewById(R.id.emb_icon_start_container);
            holder.actionsLayout = (RelativeLayout) convertView.findViewById(R.id.rlDateContainer);
            holder.footerExtra = (RelativeLayout) convertView.findViewById(R.id.emb_layout_wrapper);

            holder.divider2 = convertView.findViewById(R.id.emb_view_line);
            holder.divider3 = convertView.findViewById(R.id.vInnerCircle);
            holder.titleView = (TextViewPlus) convertView.findViewById(R.id.emb_text_view_time);
            holder.subtitleView = (TextViewPlus) convertView.findViewById(R.id.emb_text_view_date);
            holder.badgeLayout = (RelativeLayout) convertView.findViewById(R.id.rlBookmark);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.emb_image_view_bookmark);
            holder.dateView = (TextViewPlus) convertView.findViewById(R.id.emb_text_view_name);
            holder.countView = (TextViewPlus) convertView.findViewById(R.id.emb_text_view_description);
            holder.separator = convertView.findViewById(R.id.emb_view_room_color);
            holder.priceView = (TextViewPlus) convertView.findViewById(R.id.emb_text_view_room_name);
            holder.divider1 = convertView.findViewById(R.id.ivHeaderLogo);
            holder.extraLayout = (RelativeLayout) convertView.findViewById(R.id.rlDescriptionContainer);

            convertView.setTag(holder);
        } else {
            holder = (EventViewHolder) convertView.getTag();
        }

        // Only rows with a clickable state set up a tap handler; isEnabled reflects the session
        // type and description.
        if (holder != null) {
            Session session = sessions.get(position);
            bindSession(position, session, holder);

            if (isEnabled(position) && holder.headerLayout != null) {
                holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // Reads the session from the current list when the tap happens, not
                            // when the row was bound.
                            clickListener.onSessionClicked(sessions.get(position), position);
                        }
                    }
                });
            } else {
                holder.headerLayout.setOnClickListener(null);
            }
        }

        return convertView;
    }

    private void bindSession(final int position, final Session session, EventViewHolder holder) {
        // Top margin in dp above the room name when a description is shown above it.
        int verticalSpacing = 10;

        holder.dateView.setText(session.getName());

        // With showCompleteDate the text is start day, start time, " - ", end day and end time,
        // joined by spaces; otherwise EventDateFormatter builds the session range.
        holder.titleView.setText(showCompleteDate
                ? EventDateFormatter.getInstance().formatMonthAndDay(session.getStartTime(), true) + " "
                + EventDateFormatter.getInstance().formatTimeUserZone(session.getStartTime()) + " - "
                + EventDateFormatter.getInstance().formatMonthAndDay(session.getEndTime(), true) + " "
                + EventDateFormatter.getInstance().formatTimeUserZone(session.getEndTime())
                : EventDateFormatter.getInstance().formatSessionRange(session));

        if (!scheduleMode) {
            // In the non-schedule layout the time line is drawn in the event's main colour.
            holder.titleView.setTextColor(mainColor);
        }

        if (session.getRoom() != null) {
            holder.separator.setBackgroundColor(session.getRoom().getColor());
        }

        boolean hideDescription = StringUtils.isEmpty(session.getDescription());
        if (hideDescription) {
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.VISIBLE);
            SpanUtils.setHtmlText(holder.countView.getContext(), holder.countView, session.getDescription(), mainColor);
        }

        RelativeLayout.LayoutParams priceLayoutParams = (RelativeLayout.LayoutParams) holder.priceView.getLayoutParams();

        // The room name is shown only when a room exists and is not hidden. In schedule mode it is
        // also left out when the schedule is organized by rooms, so scheduleMode true with
        // organizedByRooms true always hides it.
        boolean showRoom = session.getRoom() != null && !session.hideRoomName();
        showRoom &= !scheduleMode || !organizedByRooms;

        if (showRoom) {
            if (hideDescription) {
                priceLayoutParams.setMargins(0, 0, 0, 0);
            } else {
                priceLayoutParams.setMargins(0, DensityUtils.dpToPx(getContext(), verticalSpacing), 0, 0);
            }
            // The description container also holds the room name, so it stays visible.
            hideDescription = false;
            holder.priceView.setLayoutParams(priceLayoutParams);
            holder.priceView.setVisibility(showRoom ? View.VISIBLE : View.GONE);
            holder.priceView.setText(session.getRoom().getName().toUpperCase());
            holder.priceView.setTextColor(session.getRoom().getColor());
        } else {
            holder.priceView.setVisibility(View.GONE);
        }

        holder.extraLayout.setVisibility(hideDescription ? View.GONE : View.VISIBLE);

        // The bookmark area is hidden only for regular sessions while bookmarks are turned off;
        // other types keep it visible to show their type icon.
        holder.badgeLayout.setVisibility(session.getType().equals(SessionType.SESSION) && !FeatureFlags.isBookmarksEnabled() ? View.GONE : View.VISIBLE);

        // Non-session rows disable the bookmark area, because only the SESSION case below wires a
        // bookmark listener.
        if (!session.getType().equals(SessionType.SESSION)) {
            holder.badgeLayout.setEnabled(false);
            holder.badgeLayout.setClickable(false);
            holder.avatarImage.setOnClickListener(null);
        }

        switch (session.getType()) {
            // Regular sessions get a bookmark icon tinted with the main colour and are shown as
            // activated when BookmarkManager already has the session bookmarked for the current
            // event.
            case SESSION: {
                holder.badgeLayout.setClickable(true);
                holder.badgeLayout.setEnabled(true);

                holder.avatarImage.setImageDrawable(ColorHelper.getInstance().createTintedStateListDrawable(new int[]{android.R.attr.state_pressed, android.R.attr.state_activated, 0}, R.drawable.selector_ic_bookmark, mainColor, resources.getColor(R.color.emb_bookmark_icon_default_color)));
                // A new listener is created on every bind, and its constructor also clears
                // bookmarkBusy.
                holder.badgeLayout.setOnClickListener(new BookmarkClickListener(activity, holder, position));

                boolean isBookmarked = BookmarkManager.getInstance().isBookmarked(session, currentEventId);
                holder.avatarImage.setActivated(isBookmarked);
            }
            break;
            case WELCOME:
                holder.avatarImage.setImageResource(R.drawable.ic_welcome);
                break;
            case MEAL:
                holder.avatarImage.setImageResource(R.drawable.ic_meal);
                break;
            case COFFEE_BREAK:
                holder.avatarImage.setImageResource(R.drawable.ic_coffebreak);
                break;
            default:
                break;
        }

        // In the timeline layout the dot and the connecting line take the main colour, and the
        // line is hidden when the list has only one session.
        if (scheduleMode) {
            GradientDrawable drawable = (GradientDrawable) holder.divider3.getBackground();
            drawable.setColor(mainColor);

            holder.divider2.setBackgroundColor(mainColor);

            if (sessions.size() > 1) {
                layoutTimelineLine(position, holder);
            } else {
                holder.divider2.setVisibility(View.GONE);
            }
        } else {
            holder.subtitleView.setText(EventDateFormatter.getInstance().formatMonthAndDay(session.getStartTime(), true));
            // The separate date is hidden when the title line already shows complete dates.
            holder.subtitleView.setVisibility(showCompleteDate ? View.GONE : View.VISIBLE);

            holder.contentLayout.setActivated(true);

            GradientDrawable actionsViewBackground = (GradientDrawable) holder.actionsLayout.getBackground();
            actionsViewBackground.setColor(mainColor);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        Session session = sessions.get(position);

        boolean click = true;
        switch (session.getType()) {
            case SESSION:
                break;
            case WELCOME:
            case MEAL:
            case COFFEE_BREAK:
                click = session.getDescription() != null && !session.getDescription().isEmpty();
                break;
        }

        return click;
    }

    /**
     * Sizes the timeline icon and positions the vertical line so that it starts at the icon's
     * centre on the first row and ends there on the last row, forming one continuous line across
     * the rows.
     */
    private void layoutTimelineLine(int position, EventViewHolder holder) {
        int inLineMargin = 0;

        int lastPosition = sessions.size() - 1;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.divider1.getLayoutParams();
        int dimen = (int) activity.getResources().getDimension(R.dimen.emb_icon_start_out_size);
        layoutParams.width = dimen;
        layoutParams.height = dimen;

        holder.divider1.setLayoutParams(layoutParams);

        // Horizontal offset that centres the line in the icon container; for example, a 48 px
        // container and a 2 px line give 24 - 1 = 23.
        int center = (int) ((int) activity.getResources().getDimension(R.dimen.emb_icon_start_container_size) / 2.0f - holder.divider2.getMeasuredWidth() / 2.0f);

        layoutParams = (RelativeLayout.LayoutParams) holder.divider2.getLayoutParams();
        float top = 0;
        // Only the first row starts the line half an icon lower, at the icon's centre.
        if (position == 0) {
            top = (int) (dimen / 2.0f);
        }

        // The last row aligns to the footer and keeps a bottom margin of half the icon size, so
        // the line stops at the icon's centre; other rows extend to the bottom of footerExtra.
        if (position == lastPosition) {
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.footerLayout.getId());
            layoutParams.setMargins(center, (int) top, inLineMargin, (int) (dimen / 2.0f));
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.footerExtra.getId());
            layoutParams.setMargins(center, (int) top, inLineMargin, inLineMargin);
        }

        holder.divider2.setLayoutParams(layoutParams);
    }

    private void requestBookmarkToggle(final EventViewHolder holder, final int position) {
        // The session is looked up from the current list by position when the toggle is requested.
        BookmarkManager.getInstance().toggleBookmark(activity, sessions.get(position), currentEventId, new BookmarkManager.BookmarkCallback() {
            @Override
            public void onBookmarkChanged(boolean isBookmarked) {
                // With Google Calendar access and an account name set, the result is handed to the
                // BookmarkToggleListener with the holder and position, and this adapter does not
                // update the row itself.
                if (SessionPreferences.getInstance().isAccessGoogleCalendar() && (!TextUtils.isEmpty(SessionPreferences.getInstance().getGoogleCalendarAccount()))) {
                    if (bookmarkListener != null) {
                        bookmarkListener.onBookmarkToggle(holder, position);
                    }
                } else {
                    // In refresh mode the list is rebuilt from the bookmarked sessions, so a
                    // session that was just removed drops out of the list.
                    if (refreshEnabled) {
                        reloadSessions();
                    }

                    holder.avatarImage.setActivated(isBookmarked);
                    notifyDataSetChanged();
                    // The busy flag is cleared here, after the icon and the list have been
                    // updated.
                    bookmarkBusy = false;

                    if (clickListener != null) {
                        clickListener.onBookmarkChanged(isBookmarked);
                    }
                }
            }

            @Override
            public void onBookmarkFailed(Session session) {
                // A failed toggle is also reported through the BookmarkToggleListener.
                if (bookmarkListener != null) {
                    bookmarkListener.onBookmarkToggle(holder, position);
                }
            }
        });
    }

    /**
     * Public entry point for starting a toggle from outside the adapter; a null holder is ignored.
     */
    public void toggleBookmark(EventViewHolder holderRef, int index) {
        if (holderRef != null) {
            requestBookmarkToggle(holderRef, index);
        }
    }

    public void reloadSessions() {
        // Replaces the rows with the bookmarked sessions of the current event, whatever the list
        // held before.
        sessions = new ArrayList<>(BookmarkManager.getInstance().getBookmarkedSessions(currentEventId));
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs first, and then the optional change listener is told; every setter
        // and reload in this class passes through here.
        super.notifyDataSetChanged();

        if (refreshListener != null) {
            refreshListener.onSessionsChanged();
        }
    }

    public void setSessions(ArrayList<Session> sessions) {
        this.sessions = new ArrayList<>(sessions);
        notifyDataSetChanged();
    }

    public void setRefreshEnabled(boolean refreshView) {
        this.refreshEnabled = refreshView;
    }

    /**
     * Click handler for one row's bookmark area. It remembers that row's holder and position and
     * holds the activity only weakly, for showing the confirmation dialog.
     */
    private class BookmarkClickListener implements View.OnClickListener {
        private EventViewHolder holder;
        private WeakReference<Activity> activityRef;
        private int position;

        public BookmarkClickListener(Activity activity, EventViewHolder holder, int position) {
            this.activityRef = new WeakReference<>(activity);
            this.holder = holder;
            this.position = position;
            bookmarkBusy = false;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while another toggle or dialog is pending.
            if (!bookmarkBusy) {
                bookmarkBusy = true;
                // Confirmation is asked only in refresh mode, only for a session that is already
                // bookmarked, and only while the activity is still reachable. In every other case
                // the toggle runs directly.
                if (activityRef.get() != null && refreshEnabled && BookmarkManager.getInstance().isBookmarked(sessions.get(position), currentEventId)) {
                    new AlertDialog.Builder(activityRef.get())
                            .setCancelable(false)
                            .setTitle(activityRef.get().getString(R.string.emb_dialog_bookmark_deletion_title))
                            .setMessage(activityRef.get().getString(R.string.emb_dialog_bookmark_deletion_body))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming starts the toggle; bookmarkBusy stays set until
                                    // its callback handles it.
                                    requestBookmarkToggle(holder, position);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Cancelling clears the busy flag so that the bookmark can be
                                    // tapped again.
                                    bookmarkBusy = false;
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    requestBookmarkToggle(holder, position);
                }
            }
        }
    }
}
