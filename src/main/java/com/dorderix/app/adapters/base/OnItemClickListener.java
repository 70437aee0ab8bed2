package com.dorderix.app.adapters.base;

/**
 * This interface is used to report item clicks
 * @param <T> Item object passed as a parameter
 */
public interface OnItemClickListener<T> {
    /**
     * Gets the clicked row's position and its item.
     */
    void onItemClick(int position, T item);
}
