package com.dorderix.app.views.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Basic view holder class that stores the adapted view.
 */
public abstract class ViewHolderBase<V extends View, T> extends RecyclerView.ViewHolder {

    protected V view;

    public ViewHolderBase(V itemView) {
        super(itemView);

        // Same object as itemView, kept with its concrete type.
        view = itemView;
    }
}
