/*
 * Splits a list into an optional header, the content items and an optional footer, each with its
 * own create and bind step. HeaderFooterRecyclerAdapter calls these to build its positions and
 * view types.
 */
package com.dorderix.app.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface HeaderFooterAdapter {

    boolean hasHeader();

    RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType);

    void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    boolean hasFooter();

    RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType);

    void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    int getContentCount();

    RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

}
