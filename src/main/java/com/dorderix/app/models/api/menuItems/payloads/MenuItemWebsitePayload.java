/*
 * Carries the payload of a menu item that points to a web address: the URL and a flag read from
 * the JSON key openLinkInExternalBrowsers, passed as a Parcelable. MenuItem copies it with the
 * copy constructor and reads it back from a Parcel using this class's loader.
 */
package com.dorderix.app.models.api.menuItems.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.google.gson.annotations.SerializedName;

public class MenuItemWebsitePayload extends BaseParcelableDataModel {
    @SerializedName("url")
    private String mUrl;
    @SerializedName("openLinkInExternalBrowsers")
    private boolean mOpenInExternalBrowser;

    public MenuItemWebsitePayload() {
        super();
    }

    /**
     * Copies through getUrl, so the copy holds what getStringProperty returns for the URL.
     */
    public MenuItemWebsitePayload(MenuItemWebsitePayload payload) {
        this.mUrl = payload.getUrl();
        this.mOpenInExternalBrowser = payload.isOpenInExternalBrowser();
    }

    public String getUrl() {
        return getStringProperty(mUrl);
    }

    public boolean isOpenInExternalBrowser() {
        return mOpenInExternalBrowser;
    }

    public static final Parcelable.Creator<MenuItemWebsitePayload> CREATOR = new Parcelable.Creator<MenuItemWebsitePayload>() {
        public MenuItemWebsitePayload createFromParcel(Parcel source) {
            return new MenuItemWebsitePayload(source);
        }

        public MenuItemWebsitePayload[] newArray(int size) {
            return new MenuItemWebsitePayload[size];
        }
    };

    /**
     * The boolean travels as one byte, 1 for true and 0 for false. The Parcel constructor reads
     * the URL and then that byte, in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mUrl);
        dest.writeByte(this.mOpenInExternalBrowser ? (byte) 1 : (byte) 0);
    }

    public MenuItemWebsitePayload(Parcel in) {
        super(in);
        this.mUrl = in.readString();
        this.mOpenInExternalBrowser = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
