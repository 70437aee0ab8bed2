/*
 * Binds a conversation's messages to row_message_thread rows. The sender shown is the signed-in
 * attendee for own messages and the other attendee otherwise. Expansion state and the read flag
 * live on each Message. A click toggles expansion unless the optional interceptor blocks it, and
 * expanding another attendee's unread message marks it read locally, lowers the unread counter and
 * tells the server. A long click on an own message opens the message menu, and a deletion is
 * reported as a cleared selection. The adapter keeps a copied list, and older pages go at the
 * front.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.ImageLoader;
import com.dorderix.app.helpers.MessageMenuHelper;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.MessageManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Message;
import com.dorderix.ecommerce.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages of a conversation with another attendee, oldest first. A message expands on click
 * (and is then marked as read); a long click on an own message opens its menu.
 */
public class MessageThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ThreadActionListener {
        /**
         * threadView is the clicked row, passed on together with the new state and index.
         */
        void onExpandChanged(boolean expanded, int index, View threadView);

        void onSelectionCleared();
    }

    public interface ClickInterceptor {
        /**
         * @return true when the click on the given row may go through
         */
        boolean interceptClick(View item);
    }

    private Context context;
    private List<Message> messages;
    private Attendee otherAttendee;
    /**
     * Starts from the count given by the caller and only decreases as messages are read here,
     * never going below zero.
     */
    private int unreadCount;
    private ThreadActionListener actionListener;
    private ClickInterceptor interceptor;
    private int accentColor, cornerRadius;

    public MessageThreadAdapter(Context context, ArrayList<Message> messages, Attendee otherAttendee, int unreadMessages, ThreadActionListener actionListener) {
        this.context = context;
        this.messages = new ArrayList<>(messages);
        this.otherAttendee = otherAttendee;
        this.unreadCount = unreadMessages;
        this.actionListener = actionListener;
        this.accentColor = EventManager.getInstance().getEventMainColor();
        this.cornerRadius = (int) context.getResources().getDimension(R.dimen.emb_message_recipient_rounded_corners);
    }

    public void setInterceptor(ClickInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_thread, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MessageViewHolder messageHolder = (MessageViewHolder) holder;
        final Message message = messages.get(position);
        final boolean ownMessage = isOwnMessage(message);
        // The own attendee is looked up on every bind, so a change of signed-in attendee shows on
        // the next rebind.
        Attendee sender = ownMessage ? AttendeeManager.getInstance().getAttendee() : otherAttendee;

        ImageLoader.loadAvatar(sender != null ? sender.getPhotoUrl() : null, messageHolder.photoImageView, cornerRadius);

        messageHolder.nameTextView.setText(sender != null ? sender.getName() : "");
        messageHolder.nameTextView.setTextColor(accentColor);
        // Own messages never show the unread marker, whatever their read flag.
        messageHolder.unreadView.setVisibility(message.isRead() || ownMessage ? View.GONE : View.VISIBLE);
        messageHolder.unreadView.setBackgroundColor(accentColor);
        messageHolder.dateTextView.setText(formatDate(message.getMessageDate()));
        messageHolder.messageTextView.setText(message.getMessage());
        // Collapsed rows show two lines, while expanded rows have no limit.
        messageHolder.messageTextView.setMaxLines(message.isExpanded() ? Integer.MAX_VALUE : 2);

        messageHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no interceptor every click goes through; an interceptor blocks a click by
                // returning false.
                if (interceptor != null && !interceptor.interceptClick(v)) {
                    return;
                }
                // Uses the live adapter position; toggleExpanded ignores -1 and out-of-range
                // indexes.
                toggleExpanded(holder.getAdapterPosition(), v);
            }
        });
        messageHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false for others' messages leaves the long press unconsumed.
                if (!ownMessage) {
                    return false;
                }
                MessageMenuHelper.getInstance().showMessageMenu(context, v, message, new MessageMenuHelper.MessageMenuCallback() {
                    @Override
                    public void onMessageDeleted() {
                        // Only a deletion notifies the listener; the adapter's own list is not
                        // changed here.
                        if (actionListener != null) {
                            actionListener.onSelectionCleared();
                        }
                    }
                });
                return true;
            }
        });
    }

    private void toggleExpanded(int index, View threadView) {
        if (index < 0 || index >= messages.size()) {
            return;
        }
        Message message = messages.get(index);
        boolean expanded = !message.isExpanded();
        // The state is stored on the Message object, so it survives rebinding and view recycling.
        message.setExpandedState(expanded);

        // Only expanding, never collapsing, marks a message read, and read or own messages are
        // skipped. Example: for another attendee's unread, collapsed message with unreadCount 3, a
        // first click expands it, marks it read and leaves unreadCount at 2. A second click only
        // collapses it.
        if (expanded && !message.isRead() && !isOwnMessage(message)) {
            markAsRead(message);
        }

        // The rebind applies the new line limit and hides the unread marker.
        notifyItemChanged(index);

        if (actionListener != null) {
            // Called after the row is rebound, with the new state.
            actionListener.onExpandChanged(expanded, index, threadView);
        }
    }

    private void markAsRead(Message message) {
        // Set locally before the server call; the empty callbacks leave the local state as it is
        // whatever the request returns.
        message.setIsRead(true);
        // The guard keeps the counter at zero or above when more messages are read than the
        // initial count.
        if (unreadCount > 0) {
            unreadCount--;
        }
        MessageManager.getInstance().readMessage(message.getMessageId(), new DataCallback<Message, Error>() {
            @Override
            public void onSuccess(Message data) {
            }

            @Override
            public void onError(Error error) {
            }
        });
    }

    private boolean isOwnMessage(Message message) {
        Attendee me = AttendeeManager.getInstance().getAttendee();
        // When no attendee is signed in, me is null and no message counts as own.
        return me != null && me.getId().equals(message.getSenderId());
    }

    private String formatDate(String date) {
        try {
            return EventDateFormatter.getInstance().formatLongDate(date);
        } catch (ParseException e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * Counts down from the constructor value as messages are read through this adapter.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setMessages(List<Message> items) {
        // Replacing the list does not change unreadCount.
        messages = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Adds a page of older messages before the ones shown
     */
    public void addOlderMessages(List<Message> items) {
        // Inserting at 0 keeps the oldest first. Example: with 20 shown and 10 older added, the
        // former first row moves to position 10.
        messages.addAll(0, items);
        notifyItemRangeInserted(0, items.size());
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        ImageView photoImageView;
        TextView nameTextView;
        TextView dateTextView;
        TextView messageTextView;
        View unreadView;

        View rootView;

        public MessageViewHolder(View view) {
            super(view);
            rootView = view;
            photoImageView = (ImageView) view.findViewById(R.id.row_message_thread_RoundedImageView);
            nameTextView = (TextView) view.findViewById(R.id.row_message_thread_name_TextViewPlus);
            dateTextView = (TextView) view.findViewById(R.id.row_message_thread_date_TextViewPlus);
            messageTextView = (TextView) view.findViewById(R.id.row_message_thread_TextViewPlus);
            unreadView = view.findViewById(R.id.row_message_thread_unread_View);
        }
    }
}
