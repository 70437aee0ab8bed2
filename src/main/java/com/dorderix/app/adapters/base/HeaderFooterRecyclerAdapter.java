/*
 * Lays out a RecyclerView as an optional header, the content items and an optional footer, using
 * the HeaderFooterAdapter callbacks. getItemCount adds one slot for each header or footer that is
 * present. getItemViewType maps a position to 0 for the header, 1 for the footer or 2 for content.
 * onCreateViewHolder and onBindViewHolder then dispatch on that type.
 */
package com.dorderix.app.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class HeaderFooterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderFooterAdapter {

    protected HeaderFooterRecyclerAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0: // Header item
                holder = createHeaderViewHolder(parent, viewType);
                break;
            case 1: // Footer item
                holder = createFooterViewHolder(parent, viewType);
                break;
            case 2: // Content item
                holder = createItemViewHolder(parent, viewType);
                break;
            default:
                holder = createItemViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // Header and footer binders receive the raw adapter position, not a content index.
            case 0: // Header item
                bindHeaderViewHolder(holder, position);
                break;
            case 1: // Footer item
                bindFooterViewHolder(holder, position);
                break;
            case 2: // Content item
                // Content positions shift down by one when a header occupies position 0. Example:
                // a header, three items and a footer give a count of 5; positions 1 to 3 bind
                // content 0 to 2, and position 4 is the footer.
                int contentPosition = position;
                if (hasHeader()) {
                    contentPosition --;
                }
                bindItemViewHolder(holder, contentPosition);
                break;
            default:
                int contentItemPosition = position;
                if (hasHeader()) {
                    contentItemPosition --;
                }
                bindItemViewHolder(holder, contentItemPosition);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first. So with a header, a footer and no content, the count is 2,
        // position 0 is the header and position 1 is the footer.
        if (position == 0 && hasHeader()) {
            return 0;
        }
        if (position == getItemCount() - 1 && hasFooter()) {
            return 1;
        }

        return 2;
    }

    @Override
    public int getItemCount() {
        int header = hasHeader() ? 1 : 0;
        int footer = hasFooter() ? 1 : 0;
        return header + getContentCount() + footer;
    }

}
