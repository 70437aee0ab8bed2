/*
 * Binds forum messages to row_forum_message rows showing the sender's avatar, the name in the
 * event's main colour, the formatted date and the text. A click reports the message with its
 * current adapter position. A long click asks for actions and is consumed only when a listener
 * exists. The adapter owns a copied list: setMessages replaces it, addMessages appends a page at
 * the end, and addMessage inserts a new post at position 0.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.ImageLoader;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.models.api.forums.ForumMessage;
import com.dorderix.ecommerce.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages of a forum, newest first
 */
public class ForumMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface MessageClickListener {
        void onMessageClick(int position, ForumMessage message);

        void onMessageAction(ForumMessage message);
    }

    private Context context;
    private List<ForumMessage> messages;
    private MessageClickListener clickListener;
    /**
     * Both are read once in the constructor.
     */
    private int accentColor, cornerRadius;

    public ForumMessagesAdapter(Context context, Forum forum, ArrayList<ForumMessage> messages, MessageClickListener clickListener) {
        this.context = context;
        this.messages = new ArrayList<>(messages);
        this.clickListener = clickListener;
        this.accentColor = EventManager.getInstance().getEventMainColor();
        // The cast truncates the dimension to whole pixels, so 8.75 px becomes 8.
        this.cornerRadius = (int) context.getResources().getDimension(R.dimen.person_row_corner_radius);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forum_message, parent, false);
        return new ForumMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ForumMessageViewHolder messageHolder = (ForumMessageViewHolder) holder;
        final ForumMessage message = messages.get(position);
        Attendee attendee = message.getAttendee();

        // A message without an attendee passes a null URL, leaving the fallback image to
        // ImageLoader.
        ImageLoader.loadAvatar(attendee != null ? attendee.getPhotoUrl() : null, messageHolder.photoImageView, cornerRadius);

        // Messages without an attendee show an empty name.
        messageHolder.nameTextView.setText(attendee != null ? attendee.getName() : "");
        messageHolder.nameTextView.setTextColor(accentColor);
        messageHolder.dateTextView.setText(formatDate(message.getDate()));
        messageHolder.messageTextView.setText(message.getMessage());

        messageHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition reflects inserts since binding: after addMessage at the
                    // top, a row bound at 3 reports 4.
                    clickListener.onMessageClick(holder.getAdapterPosition(), message);
                }
            }
        });
        messageHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    clickListener.onMessageAction(message);
                }
                // Without a listener the long press is not consumed, so the normal click still
                // follows.
                return clickListener != null;
            }
        });
    }

    private String formatDate(String date) {
        try {
            // A date the formatter cannot parse shows as an empty string instead of failing the
            // bind.
            return EventDateFormatter.getInstance().formatLongDate(date);
        } catch (ParseException e) {
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public void setMessages(List<ForumMessage> items) {
        messages = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Adds the next (older) page of messages after the ones shown
     */
    public void addMessages(List<ForumMessage> items) {
        // Example: with 30 messages shown and a page of 15 added, rows 30 to 44 are reported as
        // inserted.
        int start = messages.size();
        messages.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Adds a message just posted at the top of the list
     */
    public void addMessage(ForumMessage message) {
        // Inserting at 0 keeps the newest first, and every existing row shifts down by one.
        messages.add(0, message);
        notifyItemInserted(0);
    }

    static class ForumMessageViewHolder extends RecyclerView.ViewHolder {

        ImageView photoImageView;
        TextView nameTextView;
        TextView dateTextView;
        TextView messageTextView;

        View rootView;

        public ForumMessageViewHolder(View view) {
            super(view);
            rootView = view;
            photoImageView = (ImageView) view.findViewById(R.id.row_forum_message_RoundedImageView);
            nameTextView = (TextView) view.findViewById(R.id.row_forum_message_name_TextViewPlus);
            dateTextView = (TextView) view.findViewById(R.id.row_forum_message_date_TextViewPlus);
            messageTextView = (TextView) view.findViewById(R.id.row_forum_message_TextViewPlus);
        }
    }
}
