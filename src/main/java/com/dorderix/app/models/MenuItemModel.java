/*
 * Describes one menu entry: its menu type, icon or text, divider and notification count. Gson can
 * read it from JSON, and as a Parcelable it can be passed between Android components. Its identity
 * is the menu type alone. The parcel methods write and read the fields in one fixed order.
 */
package com.dorderix.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models.enums.MenuType;
import com.google.gson.annotations.SerializedName;

public class MenuItemModel implements Parcelable {

    @SerializedName("menuItem")
    private MenuType mMenuType;

    @SerializedName("icon")
    private int mIcon;

    @SerializedName("text")
    private String mText;

    @SerializedName("hasDivider")
    private boolean mHasDivider;

    @SerializedName("hasIcon")
    private boolean mHasIcon;

    @SerializedName("notifications")
    private int mNotifications;

    public MenuItemModel(MenuType menuType, int icon, int notifications) {
        // Icon-only entry: the text is empty and there is no divider.
        this(menuType, icon, notifications, "", false);
    }

    public MenuItemModel(MenuType menuType, String text, int notifications, boolean hasDivider) {
        // Text-only entry: the icon is -1.
        this(menuType, -1, notifications, text, hasDivider);
    }

    public MenuItemModel(MenuType menuType, int icon, int notifications, String text, boolean hasDivider) {
        this.mMenuType = menuType;
        this.mIcon = icon;
        this.mText = text;
        this.mHasDivider = hasDivider;
        this.mNotifications = notifications;
        // Each public constructor sets this to true, so false can come only from a parcel or from
        // JSON.
        this.mHasIcon = true;
    }

    public MenuType getMenuItem() {
        return mMenuType;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        this.mIcon = icon;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public boolean hasIcon() {
        return mHasIcon;
    }

    public boolean hasDivider() {
        return mHasDivider;
    }

    public int getNotifications() {
        return mNotifications;
    }

    public void setNotifications(int mNotifications) {
        this.mNotifications = mNotifications;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MenuItemModel)) return false;

        MenuItemModel menuItemModel = (MenuItemModel) obj;
        // Equality ignores icon, text and counts. Two entries of the same menu type are equal, so
        // list lookups find an entry by its type whatever its notification count.
        return mMenuType.equals(menuItemModel.mMenuType);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so the two stay consistent.
        return mMenuType.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the parcel constructor exactly. Booleans are written as
        // single bytes, with 1 meaning true.
        dest.writeParcelable(this.mMenuType, flags);
        dest.writeInt(this.mIcon);
        dest.writeString(this.mText);
        dest.writeByte(this.mHasDivider ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mHasIcon ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mNotifications);
    }

    protected MenuItemModel(Parcel in) {
        this.mMenuType = in.readParcelable(MenuType.class.getClassLoader());
        this.mIcon = in.readInt();
        this.mText = in.readString();
        // Any non-zero byte reads as true.
        this.mHasDivider = in.readByte() != 0;
        this.mHasIcon = in.readByte() != 0;
        this.mNotifications = in.readInt();
    }

    public static final Creator<MenuItemModel> CREATOR = new Creator<MenuItemModel>() {
        @Override
        public MenuItemModel createFromParcel(Parcel source) {
            return new MenuItemModel(source);
        }

        @Override
        public MenuItemModel[] newArray(int size) {
            return new MenuItemModel[size];
        }
    };
}
