/*
 * Binds a list of forums to row_forum rows, tinted with the event's main colour read once at
 * construction. Each row decides whether access must be requested: if so, a request label is shown
 * and clicks go to onRequestClicked; otherwise clicks go to onForumClicked. The adapter keeps its
 * own copy of the list. setItems replaces it, prependItems appends a page at the end, and
 * updateForum swaps an equal forum in place.
 */
package com.dorderix.app.adapters.lists;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.models.api.forums.ForumType;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the event's forums; a forum the attendee has not joined yet offers to request access
 */
public class ForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ForumActionListener {
        void onForumClicked(int position, Forum forum);

        /**
         * canRequest is false when a request is already pending, so the listener can tell not to
         * send another.
         */
        void onRequestClicked(Forum forum, boolean canRequest);
    }

    private List<Forum> forums;
    private ForumActionListener actionListener;
    private int accentColor;

    public ForumAdapter(List<Forum> forums, ForumActionListener actionListener) {
        // Copied, so later changes to the caller's list do not reach the adapter without a notify.
        this.forums = new ArrayList<>(forums);
        this.actionListener = actionListener;
        // Read once, so a later change of the event colour appears only in a new adapter.
        this.accentColor = EventManager.getInstance().getEventMainColor();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forum, parent, false);
        return new ForumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ForumViewHolder forumHolder = (ForumViewHolder) holder;
        final Forum forum = forums.get(position);

        forumHolder.nameTextView.setText(forum.getName());
        forumHolder.nameTextView.setTextColor(accentColor);
        // The participant count fills the format argument of the emb_forum_participants string.
        forumHolder.participantsTextView.setText(forumHolder.rootView.getContext()
                .getString(R.string.emb_forum_participants, forum.getParticipantsCount()));

        // Only REQUEST forums the attendee is not in need a request. A non-participant of any
        // other type opens the forum normally.
        final boolean needsRequest = !forum.isParticipant() && forum.getType() == ForumType.REQUEST;
        if (needsRequest) {
            forumHolder.requestTextView.setVisibility(View.VISIBLE);
            // A pending request shows the requested label; otherwise the request-access label is
            // shown.
            forumHolder.requestTextView.setText(forum.isRequestee() ? R.string.emb_forum_requested : R.string.emb_forum_request_access);
            forumHolder.requestTextView.setTextColor(accentColor);
        } else {
            // GONE is set explicitly because a recycled row may still show the label from a
            // request forum.
            forumHolder.requestTextView.setVisibility(View.GONE);
        }

        forumHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener == null) {
                    return;
                }
                // needsRequest and forum are captured at bind time; updateForum rebinds the row
                // when they change.
                if (needsRequest) {
                    actionListener.onRequestClicked(forum, !forum.isRequestee());
                } else {
                    // Uses the live adapter position rather than the bind-time one, so the index
                    // stays right after insertions. It can be NO_POSITION (-1) while the layout is
                    // changing.
                    actionListener.onForumClicked(holder.getAdapterPosition(), forum);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return forums == null ? 0 : forums.size();
    }

    public void updateForum(Forum forum) {
        // indexOf matches by Forum.equals; a forum that is not in the list is ignored.
        int index = forums.indexOf(forum);
        if (index >= 0) {
            forums.set(index, forum);
            notifyItemChanged(index);
        }
    }

    public void setItems(List<Forum> items) {
        forums = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Adds the next page of forums after the ones shown
     */
    public void prependItems(List<Forum> items) {
        // Example: with 20 forums shown and 10 added, rows 20 to 29 are reported as inserted.
        int start = forums.size();
        forums.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    static class ForumViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView participantsTextView;
        TextView requestTextView;

        View rootView;

        public ForumViewHolder(View view) {
            super(view);
            rootView = view;
            nameTextView = (TextView) view.findViewById(R.id.row_forum_name_TextViewPlus);
            participantsTextView = (TextView) view.findViewById(R.id.row_forum_participants_TextViewPlus);
            requestTextView = (TextView) view.findViewById(R.id.row_forum_request_TextViewPlus);
        }
    }
}
