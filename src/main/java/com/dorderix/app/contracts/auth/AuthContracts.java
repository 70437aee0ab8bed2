/*
 * Groups the AuthView callbacks, layered on ErrorContract.ErrorView, through which a presenter can
 * open an Event, show text, dialogs, errors or results, submit, or open the magic link.
 */
package com.dorderix.app.contracts.auth;

import com.dorderix.app.contracts.common.ErrorContract;
import com.dorderix.app.models.api.Event;

public interface AuthContracts {

    interface AuthView extends ErrorContract.ErrorView{

        void openEvent(Event event);

        void showMessage(String message);
        void showDialog(String title, String message);
        /**
         * Takes an int resource id instead of a string, as showTitleRes does below.
         */
        void showMessageRes(int resId);
        void showTitleRes(int resId);
        void showError(com.dorderix.app.models.Error error);
        void showResults();
        void submit();
        void openMagicLink();
    }
}
