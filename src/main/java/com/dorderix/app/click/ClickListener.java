/*
 * Forwards each click, with the clicked view and the item position fixed at construction, to a
 * ClickCallback.
 */
package com.dorderix.app.click;

import android.view.View;

public final class ClickListener implements View.OnClickListener {

    final ClickCallback handler;
    final int position;

    public interface ClickCallback {
        void onItemClick(int position, View view);
    }

    public ClickListener(ClickCallback clickHandler, int pos) {
        this.handler = clickHandler;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        handler.onItemClick(position, v);
    }
}
