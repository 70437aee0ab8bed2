/*
 * Finishes a password reset. With a reset code set beforehand, submitForm sends it, the model's
 * email and the typed input to the inherited accountManager. On success it hands the returned
 * LoginEventsModel to EventFlowManager to continue the login flow. Loading ends when the reset
 * call fails or that flow reports back, and errors go to the view.
 */
package com.dorderix.app.presenter.password;

import android.app.Activity;

import com.dorderix.app.contracts.screens.SignupContract;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.event.EventFlowManager;
import com.dorderix.app.models.AuthenticationModel;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.LoginEventsModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.ecommerce.R;

public class RecoverPasswordPresenter extends AuthPresenter<SignupContract.SignupView> {

    /**
     * EventFlowManager singleton, separate from the inherited accountManager, that processes the
     * login events returned after a reset.
     */
    private final EventFlowManager accountManager2;
    /**
     * Null until setResetCode runs; submitForm sends whatever value it holds at that moment.
     */
    private String resetCode;

    public RecoverPasswordPresenter(Activity activity) {
        super(activity);
        accountManager2 = EventFlowManager.getInstance();
    }

    @Override
    protected void onSecondaryAction() {

    }

    @Override
    protected AuthenticationModel createModel() {
        // Form model with the confirmed-password title, the recover subtitle and the recover
        // button label from string resources.
        AuthenticationModel model = new AuthenticationModel(0);
        model.setSalut(activity.getString(R.string.salut_confirmed_password));
        model.setSalutSubtitle(activity.getString(R.string.salut_recover_password_subtitle));
        model.setButtonText(activity.getString(R.string.emb_button_recover_pwd));
        return model;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }

    @Override
    protected void submitForm() {
        getView().showLoading();
        getView().showProgress();

        accountManager.resetPasswordAndLogin(resetCode, authModel.getEmail(),
                authModel.getInputText(), new DataCallback() {

                    @Override
                    public void onError(Object o) {
                        handleError((Error) o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((LoginEventsModel) o);
                    }

                    public void handleSuccess(LoginEventsModel eventsModel) {
                        // The activity is passed on to the flow manager, and on success its
                        // callback, not the reset call, decides when loading ends.
                        accountManager2.onLoginEventsReceived(activity, eventsModel,
                                new EventFlowManager.EventFlowCallback() {

                            @Override
                            public void onSuccess() {
                                getView().hideLoading();
                            }

                            @Override
                            public void onFailure() {
                                getView().hideLoading();
                                // A flow failure carries no Error of its own, so the view gets
                                // ErrorMapper's generic error.
                                getView().onError(ErrorMapper.genericError());
                            }
                        });
                    }

                    public void handleError(Error error) {
                        getView().hideLoading();
                        getView().onError(error);
                    }
                });
    }
}
