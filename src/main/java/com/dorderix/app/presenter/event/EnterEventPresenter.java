/*
 * Drives the enter-event form. After setCredentials stores an event id and access code, submitForm
 * logs in with the typed input plus those credentials. On success it fetches that event's wrapper
 * and then asks the view to retry. Both network steps run through nested DataCallback instances,
 * and a failure at either step hides loading and hands the Error to the view.
 */
package com.dorderix.app.presenter.event;

import android.app.Activity;
import android.util.Pair;

import com.dorderix.app.contracts.HostContract;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.remote.EventManager;
import com.dorderix.app.models.AuthenticationModel;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.wrapper.EventWrapper;
import com.dorderix.app.presenter.password.AuthPresenter;
import com.dorderix.ecommerce.R;

public class EnterEventPresenter extends AuthPresenter<HostContract.HostView> {

    /**
     * Singleton event repository, used only for the second step of submitForm.
     */
    private final EventManager eventRepository;
    /**
     * eventId and accessCode stay null until setCredentials runs, so it must be called before
     * submitForm; the same eventId feeds both the login call and the wrapper fetch.
     */
    private String eventId;
    private String accessCode;

    public EnterEventPresenter(Activity activity) {
        super(activity);
        eventRepository = EventManager.getInstance();
    }

    @Override
    protected void onSecondaryAction() {

    }

    @Override
    protected AuthenticationModel createModel() {
        // Builds the form model with the access-code subtitle and the enter-event button label
        // from string resources.
        AuthenticationModel model = new AuthenticationModel(1);
        model.setSalutSubtitle(activity.getString(R.string.event_email_access_lbl));
        model.setButtonText(activity.getString(R.string.emb_button_enter_event));
        return model;
    }

    public void setCredentials(String eventId, String accessCode) {
        this.eventId = eventId;
        this.accessCode = accessCode;
    }

    @Override
    protected void submitForm() {
        getView().showProgress();
        getView().showLoading();

        // Step one uses the inherited accountManager; success only triggers step two, and the
        // Attendee/Error pair it delivers is not read.
        accountManager.skyLogin(authModel.getInputText(), eventId,
                accessCode, new DataCallback() {

                    @Override
                    public void onError(Object o) {
                        handleError((Error) o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleAttendeeResult((Pair<Attendee, Error>) o);
                    }

                    public void handleAttendeeResult(Pair<Attendee, Error> result) {
                        // Runs only after the login succeeds, so the wrapper is always fetched for
                        // the same eventId that was just used to log in.
                        eventRepository.fetchEventWrapper(eventId, new DataCallback() {

                            @Override
                            public void onError(Object o) {
                                handleError((Error) o);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                handleEventWrapper((EventWrapper) o);
                            }

                            public void handleEventWrapper(EventWrapper eventWrapper) {
                                getView().hideLoading();
                                // The wrapper object itself is not used; the view only hides
                                // loading and is told to retry.
                                getView().onRetry();
                            }

                            public void handleError(Error error) {
                                getView().hideLoading();
                                getView().onError(error);
                            }
                        }, true);
                    }

                    public void handleError(Error error) {
                        getView().hideLoading();
                        getView().onError(error);
                    }
                });
    }
}
