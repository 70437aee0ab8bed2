/*
 * A Person subclass with no fields of its own, whose Creator rebuilds it through Person's Parcel
 * constructor so that unparcelled objects are Users.
 */
package com.dorderix.app.models.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Author of a social feed post (the person fields)
 */
public class User extends Person {

    public User() {
    }

    protected User(Parcel in) {
        super(in);
    }

    /**
     * Needed so that unparcelling produces a User and not the parent type.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
