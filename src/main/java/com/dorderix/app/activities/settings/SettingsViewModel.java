/*
 * Supplies the settings screen's attendee fields, text colours and accent colour to data binding,
 * and passes two signals to SettingsActivity through PublishRelays. Each field getter reads the
 * current attendee, records whether that field is empty, notifies binding, and returns a fallback
 * label when there is no value. requestLogout emits on the delete relay. clearAttendee, called
 * after the user confirms, starts a remote user delete, blanks the local attendee's name and
 * email, and emits on the logout relay.
 */
package com.dorderix.app.activities.settings;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.blissapplications.android.utils.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.helpers.placeholder.Placeholder;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.UserRepository;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.ecommerce.R;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SettingsViewModel extends BasePresenter {
    /**
     * These keys are compile-time constants, which the switch in getDisplayValue needs for its
     * case labels; removing final would stop it from compiling.
     */
    private final String emailKey = "email";
    private final String nameKey = "name";
    private final String companyKey = "company";
    private final String positionKey = "position";
    private final String logTag = "SettingsViewModel";

    /**
     * Each flag is set as a side effect of the matching text getter, so the colour getters reflect
     * the last time the text getters ran.
     */
    private boolean emailEmpty;
    private boolean nameEmpty;
    private boolean companyEmpty;
    private boolean positionEmpty;
    private boolean saving;

    /**
     * A PublishRelay delivers only to current subscribers, so anything emitted before
     * SettingsActivity subscribes in onStartData is lost.
     */
    private PublishRelay<Placeholder> logoutRelay = PublishRelay.create();
    private PublishRelay<Placeholder> deleteRelay = PublishRelay.create();

    public SettingsViewModel() {
    }

    public String getEmail() {
        return getDisplayValue(emailKey, R.string.lbl_settings_email);
    }

    public String getName() {
        return getDisplayValue(nameKey, R.string.lbl_settings_name);
    }

    public String getCompany() {
        return getDisplayValue(companyKey, R.string.lbl_settings_company);
    }

    public String getPosition() {
        return getDisplayValue(positionKey, R.string.lbl_settings_position);
    }

    public int getAccentColor() {
        return EventManager.getInstance().getEventMainColor();
    }

    public int getEmailColor() {
        return getTextColor(emailEmpty);
    }

    public int getNameColor() {
        return getTextColor(nameEmpty);
    }

    public int getCompanyColor() {
        return getTextColor(companyEmpty);
    }

    public int getPositionColor() {
        return getTextColor(positionEmpty);
    }

    public boolean isSaving() {
        return saving;
    }

    public void setSaving(boolean saving) {
        this.saving = saving;
        notifyPropertyChanged(12);
    }

    public void requestLogout() {
        deleteRelay.accept(new Placeholder());
    }

    public void clearAttendee() {
        final Attendee attendee = AttendeeManager.getInstance().getAttendee();
        // With no attendee, nothing is deleted, but the logout signal below still fires.
        if(attendee != null) {
            String email = attendee.getEmail();
            // The delete runs asynchronously and its result is ignored apart from logging errors;
            // the local name and email are cleared straight away without waiting for it.
            UserRepository.getInstance().deleteUser(email)
                    .doOnSubscribe(disposable -> addDisposable(disposable))
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> ignoreResult(result), e -> logError(e));
            clearAttendeeData();
        }
        logoutRelay.accept(new Placeholder());
    }

    private void logError(Throwable e) throws Exception {
        Logger.error(logTag, "", e);
    }

    private void clearAttendeeData() {
        AttendeeManager.getInstance().getAttendee().setName(null);
        AttendeeManager.getInstance().getAttendee().setEmail(null);
    }

    /**
     * Worked cases: an attendee whose company is "" sets companyEmpty to true and returns the
     * lbl_settings_company text. With no attendee, all four flags are reset to false, all four
     * properties are notified and the fallback is returned. An unrecognised field leaves every
     * flag as it was and returns the fallback.
     */
    private String getDisplayValue(String field, int failDisplayResId) {
        String failDisplay = DordeRix.getContext().getString(failDisplayResId);
        final Attendee attendee = AttendeeManager.getInstance().getAttendee();
        String displayValue = null;
        if (attendee != null) {
            switch (field) {
                case emailKey:
                    displayValue = attendee.getEmail();
                    emailEmpty = TextUtils.isEmpty(displayValue);
                    notifyPropertyChanged(3);
                    break;
                case companyKey:
                    displayValue = attendee.getCompany();
                    companyEmpty = TextUtils.isEmpty(displayValue);
                    notifyPropertyChanged(19);
                    break;
                case nameKey:
                    displayValue = attendee.getName();
                    nameEmpty = TextUtils.isEmpty(displayValue);
                    notifyPropertyChanged(1);
                    break;
                case positionKey:
                    displayValue = attendee.getJob();
                    positionEmpty = TextUtils.isEmpty(displayValue);
                    notifyPropertyChanged(11);
                    break;
            }
        } else {
            emailEmpty = false;
            companyEmpty = false;
            nameEmpty = false;
            positionEmpty = false;
            notifyPropertyChanged(3);
            notifyPropertyChanged(19);
            notifyPropertyChanged(1);
            notifyPropertyChanged(11);
        }
        // Null and empty values both fall back to the label text from failDisplayResId.
        if (displayValue == null || TextUtils.isEmpty(displayValue)) {
            displayValue = failDisplay;
        }
        return displayValue;
    }

    /**
     * Color to apply to the text for the provided attribute.
     *
     * @return the appropriate text color.
     */
    private int getTextColor(boolean empty) {
        // Empty fields get emb_black and filled ones get emb_grey_medium_low.
        final int textColorResId = empty ? R.color.emb_black : R.color.emb_grey_medium_low;
        return ContextCompat.getColor(DordeRix.getContext(), textColorResId);
    }

    public Observable<Placeholder> getLogoutSignal() {
        return logoutRelay;
    }

    public Observable<Placeholder> getDeleteSignal() {
        return deleteRelay;
    }

    private static void ignoreResult(ApiResponse result) throws Exception {}
}
