/*
 * Colors a CardView's card background with the given event's main color.
 */
package com.dorderix.app.bindings;

import android.support.v7.widget.CardView;

import com.dorderix.app.models.api.Event;

public class CardBindings {

    public static void bindCardColor(CardView targetView, Event currentEvent) {
        targetView.setCardBackgroundColor(currentEvent.getMainColor());
    }
}
