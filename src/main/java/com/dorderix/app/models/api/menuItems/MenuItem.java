/*
 * Describes one entry of a server-driven menu: its type, position, sort order, visibility, a
 * localized custom title, an icon key and a generic payload, filled by Gson and passed as a
 * Parcelable. getCustomTitle picks the title variant for the current language, with fallbacks, and
 * getCustomIconResId maps the icon key to a drawable selector. The copy constructor makes a deep
 * copy of the title, and of the payload when it is a MenuItemWebsitePayload.
 */
package com.dorderix.app.models.api.menuItems;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.app.helpers.LocaleUtils;
import com.dorderix.app.models._base.BaseParcelableDataModel;
import com.dorderix.app.models.api.menuItems.payloads.MenuItemWebsitePayload;
import com.dorderix.ecommerce.R;
import com.google.gson.annotations.SerializedName;

public class MenuItem<T> extends BaseParcelableDataModel {
    /**
     * Icon keys that getCustomIconResId matches case-insensitively; they are lowercase so that the
     * lowercased icon value can equal them.
     */
    private static final String DYNAMIC_MENU_FOR_REGISTRATION = "icn_registration";
    private static final String DYNAMIC_MENU_FOR_VIDEO = "icn_video";
    private static final String DYNAMIC_MENU_FOR_FORUM = "icn_forum";
    @SerializedName("type")
    private String mType;
    @SerializedName("position")
    private String mPosition;
    @SerializedName("order")
    private int mOrder;
    @SerializedName("isVisible")
    private boolean mIsVisible;
    @SerializedName("customTitle")
    private Language mCustomTitle;
    @SerializedName("customIcon")
    private String mCustomIcon;
    @SerializedName("payload")
    private T mPayload;

    /**
     * Builds an independent copy: the title gets a new Language and a website payload gets a new
     * MenuItemWebsitePayload. Any other payload type is not copied, so mPayload stays null in the
     * copy.
     */
    public MenuItem(MenuItem menuItem) {
        this.mType = menuItem.getType();
        this.mPosition = menuItem.getPosition();
        this.mOrder = menuItem.getOrder();
        this.mIsVisible = menuItem.isVisible();
        this.mCustomTitle = new Language(menuItem.getLanguage());
        this.mCustomIcon = menuItem.getCustomIcon();

        if(menuItem.getPayload() instanceof MenuItemWebsitePayload)
            this.mPayload = (T) new MenuItemWebsitePayload(((MenuItemWebsitePayload) menuItem.getPayload()));
    }

    public String getType() {
        return getStringProperty(mType);
    }

    public String getPosition() {
        return getStringProperty(mPosition);
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int mOrder) {
        this.mOrder = mOrder;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public Language getLanguage() {
        return mCustomTitle;
    }

    public String getCustomTitle() {
        return getCustomTitle("");
    }

    /**
     * First tries the variant for the language code that LocaleUtils reports, then falls back in
     * the fixed order pt, en, pt-BR, and finally to defValue. For example, with code "fr", an
     * empty pt and en set to "Home", the three locale checks fail, the pt fallback is skipped and
     * "Home" is returned.
     */
    public String getCustomTitle(String defValue) {
        if(LocaleUtils.getLanguageCode().equals("pt") && !mCustomTitle.getPt().isEmpty())
            return getStringProperty(mCustomTitle.getPt());

        if(LocaleUtils.getLanguageCode().equals("en") && !mCustomTitle.getEn().isEmpty())
            return getStringProperty(mCustomTitle.getEn());

        if(LocaleUtils.getLanguageCode().equals("pt-BR") && !mCustomTitle.getBr().isEmpty())
            return getStringProperty(mCustomTitle.getBr());

        if(!mCustomTitle.getPt().isEmpty())
            return getStringProperty(mCustomTitle.getPt());

        if(!mCustomTitle.getEn().isEmpty())
            return getStringProperty(mCustomTitle.getEn());

        if(!mCustomTitle.getBr().isEmpty())
            return getStringProperty(mCustomTitle.getBr());

        return getStringProperty(defValue);
    }

    public String getCustomIcon() {
        return getStringProperty(mCustomIcon);
    }

    /**
     * Lowercases the icon before comparing, so "ICN_Video" matches the video key; an empty or
     * unknown key falls through to the world selector.
     */
    public int getCustomIconResId() {
        if (this.getCustomIcon().toLowerCase().equals(DYNAMIC_MENU_FOR_REGISTRATION))
            return R.drawable.selector_ic_menu_register;
        if (this.getCustomIcon().toLowerCase().equals(DYNAMIC_MENU_FOR_VIDEO))
            return R.drawable.selector_ic_menu_video;
        if (this.getCustomIcon().toLowerCase().equals(DYNAMIC_MENU_FOR_FORUM))
            return R.drawable.selector_ic_menu_forum;

        // else if dynamic menu other menus
        return R.drawable.selector_ic_menu_world;
    }

    public T getPayload() {
        return mPayload;
    }

    public boolean hasPayload() {
        return mPayload != null;
    }

    public void setPayload(T payload) {
        this.mPayload = payload;
    }

    public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
        public MenuItem createFromParcel(Parcel source) {
            return new MenuItem(source);
        }

        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    public MenuItem() {
        super();
    }

    /**
     * The field order here must match the Parcel constructor. writeValue records the payload's
     * type along with its value, so a generic payload can be read back without knowing T.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mType);
        dest.writeString(this.mPosition);
        dest.writeInt(this.mOrder);
        dest.writeByte(this.mIsVisible ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mCustomTitle, flags);
        dest.writeString(this.mCustomIcon);
        dest.writeValue(this.mPayload);
    }

    public MenuItem(Parcel in) {
        super(in);
        this.mType = in.readString();
        this.mPosition = in.readString();
        this.mOrder = in.readInt();
        this.mIsVisible = in.readByte() != 0;
        this.mCustomTitle = in.readParcelable(Language.class.getClassLoader());
        this.mCustomIcon = in.readString();
        // Reads the payload with the class loader of MenuItemWebsitePayload, which lets a
        // Parcelable be resolved by its class name; the cast to T is unchecked.
        this.mPayload = (T) in.readValue(MenuItemWebsitePayload.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
