package com.dorderix.app.helpers;

import com.dorderix.app.models.api.Event;

public class EventBus {

    private static EventBus instance;
    private io.b.i.b_2<Event> subject;

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public io.b.e_2<Event> getObservable() {
        if (subject == null) {
            subject = io.b.i.a_2.a();
        }
        return subject;
    }

    public void publish(Event event) {
        subject.a_(event);
    }

}
