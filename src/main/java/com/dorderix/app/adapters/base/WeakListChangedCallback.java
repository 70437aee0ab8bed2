package com.dorderix.app.adapters.base;

import android.databinding.j;

import java.lang.ref.WeakReference;

/**
 * List change callback that forwards to a callback held through a weak reference
 */
public class WeakListChangedCallback<T extends j> extends j.a_2<T> {

    private WeakReference<j.a_2<T>> callbackRef;

    public WeakListChangedCallback(j.a_2<T> callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void a(T sender) {
        if(callbackRef.get() != null) {
            callbackRef.get().a(sender);
        }
    }

    @Override
    public void a(T sender, int positionStart, int itemCount) {
        if(callbackRef.get() != null) {
            callbackRef.get().a(sender, positionStart, itemCount);
        }
    }

    @Override
    public void b(T sender, int positionStart, int itemCount) {
        if(callbackRef.get() != null) {
            callbackRef.get().b(sender, positionStart, itemCount);
        }
    }

    @Override
    public void a(T sender, int fromPosition, int toPosition, int itemCount) {
        if(callbackRef.get() != null) {
            callbackRef.get().a(sender, fromPosition, toPosition, itemCount);
        }
    }

    @Override
    public void c(T sender, int positionStart, int itemCount) {
        if(callbackRef.get() != null) {
            callbackRef.get().c(sender, positionStart, itemCount);
        }
    }
}
