/*
 * Bindable text and image state for a magic-link sign-in screen. The constructor fixes which
 * bottom section appears and which image and icon resources are shown. It also captures the
 * application context, so the resource-id setters can resolve strings. hasTermsAndConditions and
 * hasPoweredBySection both derive from the single bottomLayout value, so at most one of them is
 * true.
 */
package com.dorderix.app.models;

import android.content.Context;
import android.databinding.BaseObservable;
import android.support.annotation.IntDef;

import com.dorderix.app.DordeRix;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MagicLinkModel extends BaseObservable {

    @IntDef(value = {NONE, POWERED_BY, TERMS_AND_CONDITIONS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BottomLayout {}
    public static final int NONE = 0;
    public static final int POWERED_BY = 1;
    public static final int TERMS_AND_CONDITIONS = 2;

    public static final int BACK_BUTTON = 1;
    public static final int CANCEL_BUTTON = 2;

    private String email;
    private String title;
    private String subtitle;
    private String linkText;
    private String buttonText;

    private final int bottomLayout;
    private final int magicLinkImage;
    private final int iconDrawable;
    private final Context context;

    public MagicLinkModel(@BottomLayout int bottomLayout, int magicLinkImage, int iconDrawable) {
        this.bottomLayout = bottomLayout;
        this.magicLinkImage = magicLinkImage;
        this.iconDrawable = iconDrawable;

        // Captured once here. The int overloads for title, button, subtitle and link text resolve
        // their strings through this context.
        context = DordeRix.getContext();
    }

    public int getMagicLinkImage() {
        return magicLinkImage;
    }

    public int getIconDrawable() {
        return iconDrawable;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setButtonText(int resId) {
        setButtonText(context.getString(resId));
    }

    /**
     * Private, so button text can only be set from a string resource.
     */
    private void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setFormattedSubtitle(int resId, String formatString) {
        // The resource string is the format and formatString is its single argument. For example,
        // a resource "Sent to %s" with "x" gives "Sent to x". The result goes through setSubtitle,
        // so observers are notified.
        setSubtitle(String.format(DordeRix.getContext().getString(resId), formatString));
    }

    public void setSubtitle(int resId) {
        setSubtitle(context.getString(resId));
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        // Only subtitle and linkText raise change notifications; the title, email and button text
        // setters do not.
        notifyPropertyChanged(14);
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(int resId) {
        setLinkText(context.getString(resId));
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
        notifyPropertyChanged(5);
    }

    public boolean hasTermsAndConditions() {
        return bottomLayout == TERMS_AND_CONDITIONS;
    }

    public boolean hasPoweredBySection() {
        return bottomLayout == POWERED_BY;
    }

}
