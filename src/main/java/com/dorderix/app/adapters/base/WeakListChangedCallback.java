/*
 * Wraps a list-change callback in a weak reference, so registering it on an ObservableList does
 * not keep the real callback, or whatever owns it, alive. Each event is forwarded only while the
 * referent still exists. Once the referent has been collected, events are dropped and this wrapper
 * does nothing.
 */
package com.dorderix.app.adapters.base;

import android.databinding.ObservableList;

import java.lang.ref.WeakReference;

/**
 * List change callback that forwards to a callback held through a weak reference
 */
public class WeakListChangedCallback<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {

    /**
     * This is the only link to the real callback. The caller must keep its own strong reference,
     * as ObservableListAdapter does with its field, or forwarding stops after the next garbage
     * collection.
     */
    private WeakReference<ObservableList.OnListChangedCallback<T>> callbackRef;

    public WeakListChangedCallback(ObservableList.OnListChangedCallback<T> callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onChanged(T sender) {
        if(callbackRef.get() != null) {
            callbackRef.get().onChanged(sender);
        }
    }

    @Override
    public void onItemRangeChanged(T sender, int positionStart, int itemCount) {
        if(callbackRef.get() != null) {
            callbackRef.get().onItemRangeChanged(sender, positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeInserted(T sender, int positionStart, int itemCount) {
        if(callbackRef.get() != null) {
            callbackRef.get().onItemRangeInserted(sender, positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeMoved(T sender, int fromPosition, int toPosition, int itemCount) {
        if(callbackRef.get() != null) {
            callbackRef.get().onItemRangeMoved(sender, fromPosition, toPosition, itemCount);
        }
    }

    @Override
    public void onItemRangeRemoved(T sender, int positionStart, int itemCount) {
        if(callbackRef.get() != null) {
            callbackRef.get().onItemRangeRemoved(sender, positionStart, itemCount);
        }
    }
}
