/*
 * Shows message threads in a RecyclerView, binding each thread's attendee avatar and name, last
 * message text and date, and an unread badge into one row layout. The adapter edits only its own
 * copy of the thread list, through setThreads, appendThreads, updateUnreadCount and
 * updateLastMessage, and each of these notifies the RecyclerView so only the affected rows are
 * bound again. The accent colour is read from EventManager when the adapter is built and again in
 * refreshThemeMode, and is applied to names and badges at bind time. Row clicks go to the listener
 * with the row's current position and thread.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.ImageLoader;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.api.MessageThread;
import com.dorderix.ecommerce.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Inbox: one row per conversation, with its last message and unread count
 */
public class MessagesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mutated only by the methods below, each followed by the matching notify call, so the
     * RecyclerView never sees a size it was not told about.
     */
    private List<MessageThread> threads;
    private OnItemClickListener clickListener;
    private int accentColor;

    public MessagesListAdapter(ArrayList<MessageThread> threads, OnItemClickListener clickListener) {
        // The argument must not be null. The copy means later changes to the caller's list do not
        // reach the adapter, and appendThreads can add to this ArrayList.
        this.threads = new ArrayList<>(threads);
        this.clickListener = clickListener;
        // Cached here, so rows only pick up a new event colour after refreshThemeMode.
        this.accentColor = EventManager.getInstance().getEventMainColor();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_inbox, parent, false);
        return new ThreadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates ThreadViewHolder rows.
        final ThreadViewHolder threadHolder = (ThreadViewHolder) holder;
        final MessageThread thread = threads.get(position);
        Context context = threadHolder.rootView.getContext();
        Attendee attendee = thread.getAttendee();

        // getDimension returns pixels as a float, which is truncated to an int here.
        int cornerRadius = (int) context.getResources().getDimension(R.dimen.emb_message_recipient_rounded_corners);
        ImageLoader.loadAvatar(attendee != null ? attendee.getPhotoUrl() : null, threadHolder.photoImageView, cornerRadius);

        // Every field is set on each bind, with empty text when the attendee or last message is
        // missing, because a recycled row otherwise keeps the previous thread's values.
        threadHolder.nameTextView.setText(attendee != null ? attendee.getName() : "");
        threadHolder.nameTextView.setTextColor(accentColor);

        Message lastMessage = thread.getLastMessage();
        threadHolder.messageTextView.setText(lastMessage != null ? lastMessage.getMessage() : "");
        // formatDate gives an empty string when the date cannot be parsed.
        threadHolder.dateTextView.setText(lastMessage != null ? formatDate(lastMessage.getMessageDate()) : "");

        // The badge needs both the flag and a positive count: a flag of true with a count of 0
        // hides the badge and keeps the message text normal weight.
        boolean unread = thread.hasUnreadMessages() && thread.getUnreadMessages() > 0;
        threadHolder.unreadTextView.setVisibility(unread ? View.VISIBLE : View.GONE);
        // The count text is set even when the badge is hidden.
        threadHolder.unreadTextView.setText(String.valueOf(thread.getUnreadMessages()));
        threadHolder.unreadTextView.setBackgroundColor(accentColor);
        threadHolder.messageTextView.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);

        // The position is read at click time, so a row shifted by later inserts reports its
        // current index rather than the one it was bound at.
        threadHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    int index = holder.getAdapterPosition();
                    clickListener.onItemClick(index, threads.get(index));
                }
            }
        });
    }

    /**
     * Parse failures give a blank date instead of an exception during binding.
     */
    private String formatDate(String date) {
        try {
            return EventDateFormatter.getInstance().formatShortDate(date);
        } catch (ParseException e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return threads == null ? 0 : threads.size();
    }

    /**
     * Count and flag are set together so the bind condition agrees with the count: 0 clears the
     * flag and hides the badge, 3 sets it. The index must be within the list, or get throws.
     */
    public void updateUnreadCount(int index, int unreadMessages) {
        MessageThread thread = threads.get(index);
        thread.setUnreadMessages(unreadMessages);
        thread.setHasUnreadMessages(unreadMessages > 0);
        notifyItemChanged(index);
    }

    public void updateLastMessage(int index, Message lastMessage) {
        threads.get(index).setLastMessage(lastMessage);
        notifyItemChanged(index);
    }

    /**
     * The current event changed: rows take its colour
     */
    public void refreshThemeMode() {
        // Every row uses this colour, so all of them are rebound.
        accentColor = EventManager.getInstance().getEventMainColor();
        notifyDataSetChanged();
    }

    /**
     * Sums the counts of all threads, without checking each thread's unread flag.
     */
    public int getTotalUnread() {
        int total = 0;
        for (MessageThread thread : threads) {
            total += thread.getUnreadMessages();
        }
        return total;
    }

    public void appendThreads(List<MessageThread> items) {
        // The new rows start at the old size: with 5 threads and 3 appended, positions 5 to 7 are
        // reported as inserted.
        int start = threads.size();
        threads.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void setThreads(List<MessageThread> items) {
        // Positions can all change, so the whole list is refreshed rather than ranges.
        threads = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    static class ThreadViewHolder extends RecyclerView.ViewHolder {

        ImageView photoImageView;
        TextView nameTextView;
        TextView dateTextView;
        TextView messageTextView;
        TextView unreadTextView;

        View rootView;

        public ThreadViewHolder(View view) {
            super(view);
            rootView = view;
            photoImageView = (ImageView) view.findViewById(R.id.row_message_inbox_RoundedImageView);
            nameTextView = (TextView) view.findViewById(R.id.row_message_inbox_name_TextViewPlus);
            dateTextView = (TextView) view.findViewById(R.id.row_message_inbox_date_TextViewPlus);
            messageTextView = (TextView) view.findViewById(R.id.row_message_inbox_message_TextViewPlus);
            unreadTextView = (TextView) view.findViewById(R.id.row_message_inbox_unread_TextViewPlus);
        }
    }
}
