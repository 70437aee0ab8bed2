/*
 * Bindable state for one authentication screen step, holding its display texts and the user's
 * input. The input type, fixed at construction, decides how isValidInput judges the input: as an
 * email when it is EMAIL, otherwise as a non-empty password.
 */
package com.dorderix.app.models;

import android.databinding.BaseObservable;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.dorderix.app.helpers.FormUtils;
import com.dorderix.ecommerce.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AuthenticationModel extends BaseObservable {

    private final int inputType;

    /**
     * A source-retention IntDef only lets lint check callers. At runtime any int is accepted, and
     * anything other than EMAIL is validated as a password.
     */
    @IntDef({PASSWORD, EMAIL})
    @Retention(RetentionPolicy.SOURCE)
    @interface InputType {
    }

    public static final int PASSWORD = 0;
    public static final int EMAIL = 1;

    private String salut;
    private String salutSubtitle;
    private String email;
    private String buttonText;
    private String linkText;
    private String inputText;

    public AuthenticationModel(@InputType int inputType) {
        this.inputType = inputType;
    }

    public String getSalut() {
        return salut;
    }

    public void setSalut(String salut) {
        this.salut = salut;
    }

    public String getSalutSubtitle() {
        return salutSubtitle;
    }

    public void setSalutSubtitle(String salutSubtitle) {
        this.salutSubtitle = salutSubtitle;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
        // Only inputText raises a change notification here; the other setters do not.
        notifyPropertyChanged(18);
    }

    public boolean isValidInput() {
        return inputType == EMAIL ? isEmailValid() : isPasswordValid();
    }

    public boolean isPasswordValid() {
        // Both null and the empty string fail, but a single space passes.
        return !TextUtils.isEmpty(inputText);
    }

    public boolean isEmailValid() {
        return FormUtils.isValidEmail(inputText);
    }

    public int getIconDrawable() {
        return R.drawable.ic_arrow_back;
    }
}
