/*
 * Poll view: switches between the vote form and the results, and receives the chosen option id, a
 * comment, or name and company fields. It also shows loading and errors.
 */
package com.dorderix.app.contracts.screens;

import com.dorderix.app.contracts.common.ErrorContract;

public interface PollContract {

    interface PollView extends ErrorContract.ErrorView {

        void showVoteForm();

        void showResults();

        void onOptionSelected(int optionId);

        void onCommentSubmitted(String comment);

        void onFieldsSubmitted(String name, String company);
    }
}
