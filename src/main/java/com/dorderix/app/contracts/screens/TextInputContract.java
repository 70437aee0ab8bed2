/*
 * Text-input view that can finish and receives the submitted text.
 */
package com.dorderix.app.contracts.screens;

public interface TextInputContract {

    interface TextInputView extends FinishContract.FinishView {
        void onTextSubmitted(String text);
    }
}
