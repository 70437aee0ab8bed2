/*
 * Shows a list of polls grouped under section titles, where each PollWrapper item is either a
 * title (type 0) or a poll row (type 1). getItemViewType reads the type from the wrapper, and
 * onCreateViewHolder and onBindViewHolder switch on it to inflate and fill the matching layout.
 * Colors come from the event's main color and two greys, and are built into state-based colors so
 * that an answered poll shows a selected check mark and title. A row click passes its position and
 * poll to the click listener.
 */
package com.dorderix.app.adapters.lists;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorderix.app.DordeRix;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.helpers.ColorHelper;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.wrapper.PollWrapper;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;

public class PollsRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener clickListener;
    private final ColorHelper colorStateFactory;
    /**
     * The constructor keeps the caller's list as given, while replaceItems stores a copy.
     */
    private ArrayList<PollWrapper> items;
    /**
     * The same state list is used for the title colors and for the check-mark drawable, so both
     * react to the same selected and pressed states.
     */
    private int[] colorStates = {android.R.attr.state_selected, android.R.attr.state_pressed, 0};
    private final int primaryColor;
    private ColorStateList titleColors;
    private int strongGreyColor, lightGreyColor;

    public PollsRVAdapter(ArrayList<PollWrapper> items, OnItemClickListener clickListener) {
        this.items = items;
        this.primaryColor = EventManager.getInstance().getEventMainColor();
        this.colorStateFactory = ColorHelper.getInstance();
        Resources resources = DordeRix.getInstance().getResources();

        this.clickListener = clickListener;

        this.strongGreyColor = resources.getColor(R.color.emb_grey_stronger);
        this.lightGreyColor = resources.getColor(R.color.emb_grey_lightest);

        // Built once and shared by every row's title.
        titleColors = colorStateFactory.createColorStateList(colorStates, strongGreyColor, primaryColor);
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 0 or 1 makes both onCreateViewHolder and onBindViewHolder throw.
        return this.items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poll_title, parent, false);
                return new EMBPollSectionTitleViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poll, parent, false);
                return new EMBPollRowViewHolder(view);
            }
            default:
                throw new IllegalArgumentException("This adapter can have only two types. 0 - HEADER, 1 - ROW");

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                bindSectionTitle(holder, position);
                break;
            }

            case 1: {
                bindRow(holder, position);
                break;
            }

            default:
                throw new IllegalArgumentException("This adapter can have only two types. 0 - HEADER, 1 - ROW");
        }
    }

    private void bindSectionTitle(RecyclerView.ViewHolder holder, int position) {
        EMBPollSectionTitleViewHolder viewHolder = (EMBPollSectionTitleViewHolder) holder;
        viewHolder.textView.setText(items.get(position).getTitle());
        viewHolder.textView.setTextColor(primaryColor);

        // The separator divides a section from the one above it, so the title at the top of the
        // list never shows one.
        if (position != 0) {

            if (items.size() > 1) {

                viewHolder.vSeparator.setVisibility(View.VISIBLE);

            } else viewHolder.vSeparator.setVisibility(View.GONE);

        } else {

            viewHolder.vSeparator.setVisibility(View.GONE);
        }
    }


    private void bindRow(RecyclerView.ViewHolder holder, int position) {
        EMBPollRowViewHolder viewHolder = (EMBPollRowViewHolder) holder;
        final Poll poll = items.get(position).getPoll();

        // A new drawable is built for each bound row, so each row's image carries its own selected
        // state.
        final Drawable stateDrawable = colorStateFactory.createTintedStateListDrawable(colorStates, R.drawable.selector_ic_checkmark, primaryColor, lightGreyColor);

        viewHolder.imageView.setImageDrawable(stateDrawable);
        viewHolder.textViewTitle.setText(poll.getTitle());
        viewHolder.textViewTitle.setTextColor(titleColors);
        // The answered flag sets the selected state that switches both the check mark and the
        // title to the primary color.
        viewHolder.imageView.setSelected(poll.isAnswered());
        viewHolder.textViewTitle.setSelected(poll.isAnswered());

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickListener != null) {

                    // position is the value captured when the row was bound, not re-read at click
                    // time.
                    clickListener.onItemClick(position, poll);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Copying the list means later changes to the caller's list do not change the adapter's items.
     */
    public void replaceItems(ArrayList<PollWrapper> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * rootView is the whole inflated row; only poll rows attach a click listener to their
     * rootView.
     */
    static class EMBPollSectionTitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vSeparator)
        View vSeparator;
        @BindView(R.id.emb_text_view)
        TextView textView;

        View rootView;

        public EMBPollSectionTitleViewHolder(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }

    static class EMBPollRowViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivHeaderLogo)
        ImageView imageView;
        @BindView(R.id.emb_text_view)
        TextView textViewTitle;

        View rootView;

        public EMBPollRowViewHolder(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
        }
    }


}
