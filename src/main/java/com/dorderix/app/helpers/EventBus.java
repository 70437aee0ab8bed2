/*
 * Lazily created shared channel for Event objects over an RxJava PublishSubject. publish drops
 * events until getObservable has created the subject, and subscribers receive only events
 * published after they subscribe.
 */
package com.dorderix.app.helpers;

import com.dorderix.app.models.api.Event;

public class EventBus {

    private static EventBus instance;
    private io.reactivex.subjects.Subject<Event> subject;

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public io.reactivex.Observable<Event> getObservable() {
        if (subject == null) {
            subject = io.reactivex.subjects.PublishSubject.create();
        }
        return subject;
    }

    public void publish(Event event) {
        if (subject == null) {
            return;
        }
        subject.onNext(event);
    }

}
