/*
 * Lets the user type a question for one session and post it through SessionManager. loadData reads
 * the session id from the launching intent's "session" extra, initActivity creates the weakly
 * referenced response callback, and populateActivity hands the three bound views to
 * PostComposeBinder along with a SendClickListener. A send click runs sendQuestion, which shows
 * loading, disables the button and posts the question. The callback then either returns RESULT_OK
 * and finishes, or shows a dialog, and on both paths calls onSendFinished to undo the loading
 * state. The typed text survives activity recreation through the "written_message" bundle key.
 */
package com.dorderix.app.activities.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.StringUtils;
import com.blissapplications.android.views.EditTextPlus;
import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.SessionManager;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.event.binding.PostComposeBinder;
import com.dorderix.ecommerce.R;

import java.lang.ref.WeakReference;

/**
 * Activity to compose a question, for a session.
 */
public class SessionQuestionActivity extends ToolbarActivity {

    /**
     * Assigned by SessionQuestionActivity_ViewBinding; these are null before binding and after
     * unbind, which is why the state-saving methods check editTextQuestion before using it.
     */
    EditTextPlus editTextQuestion;

    TextViewPlus textViewRemainingCharacters;

    ButtonMaskWrapper buttonSendQuestion;

    /**
     * Created once in initActivity and passed unchanged to every postQuestion call made from
     * sendQuestion.
     */
    private ActivityRefCallback sendCallback;

    /**
     * Null when the launching intent has no "session" extra; sendQuestion then shows the generic
     * error dialog instead of posting.
     */
    private String sessionId;

    @Override
    public String getActivityTitle() {
        return getString(R.string.emb_title_question);
    }

    @Override
    protected int getToolbarOffset() {
        return 2;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // Saves the raw, untrimmed text under the same key that onRestoreInstanceState reads back.
        if (editTextQuestion != null) {
            outState.putString("written_message", editTextQuestion.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String writtenMessage = savedInstanceState.getString("written_message");
            // An empty or missing saved value leaves the field as it is rather than clearing it.
            if (!StringUtils.isEmpty(writtenMessage)) {
                if (editTextQuestion != null) {
                    editTextQuestion.setText(writtenMessage);
                }
            }
        }
    }

    @Override
    protected String getClassName() {
        return ClassNameUtils.simpleNameOf(SessionQuestionActivity.class);
    }

    @Override
    public void loadData() {
        sessionId = getIntent().getStringExtra("session");
    }

    @Override
    public void initActivity(View view) {
        sendCallback = new ActivityRefCallback(this);
    }

    /**
     * Activity uses the slide horizontal transition effect.
     */
    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void populateActivity(View view) {
        // 280 is passed to the binder together with the remaining-characters view, and the event's
        // main colour is passed alongside them.
        new PostComposeBinder().bind(
                editTextQuestion,
                buttonSendQuestion,
                textViewRemainingCharacters,
                280,
                EventManager.getInstance().getEventMainColor(),
                new SendClickListener()
        );
    }

    /**
     * Listener for the send button.
     */
    private class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            sendQuestion();
        }
    }

    /**
     * Callback to handle the response from send.
     */
    private static class ActivityRefCallback implements DataCallback {

        /**
         * Weak so that a pending request does not keep a closed activity in memory; once the
         * activity has been collected, both result handlers return without doing anything.
         */
        private WeakReference<SessionQuestionActivity> activityRef;

        ActivityRefCallback(SessionQuestionActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Triggers as callback for when the question was posted.
         *
         * @param session the session returned for the posted question.
         */
        public void onSessionSaved(Session session) {
            SessionQuestionActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The caller receives the launching intent itself with "show_notification_overlay"
            // added; setResult runs before finish so the result is in place when the activity
            // closes.
            Intent intent = activity.getIntent();
            intent.putExtra("show_notification_overlay", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.onSendFinished();
            activity.finish();
        }

        /**
         * Triggers as callback for when something went wrong posting a question.
         *
         * @param error information about the error.
         */
        public void onQuestionError(com.dorderix.app.models.Error error) {
            SessionQuestionActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Every posting error shows the same dialog text and then re-enables sending, so the
            // user can retry with the text still in the field.
            DialogHelper.showMessageDialog(activity, activity.getString(R.string.emb_question_can_not_be_empty));
            activity.onSendFinished();
        }

        @Override
        public void onSuccess(Object result) {
            onSessionSaved((Session) result);
        }

        @Override
        public void onError(Object errorResult) {
            onQuestionError(((com.dorderix.app.models.Error) errorResult));
        }
    }

    /**
     * Sends the provided question.
     */
    private void sendQuestion() {
        // Trimming turns a whitespace-only entry such as "   " into "", which is rejected with the
        // empty-question dialog before anything is sent.
        final String question = editTextQuestion.getText().toString().trim();
        //Validations
        if (!StringUtils.isEmpty(question)) {
            // The loading view and the disabled button block a second send while one is pending;
            // onSendFinished, reached from either callback, reverses both.
            getUiManager().showLoading(true);
            buttonSendQuestion.setEnabled(false);
            KeyboardUtils.hideKeyboard(editTextQuestion);
            if (sessionId != null && !sessionId.isEmpty()) {
                SessionManager.getInstance().postQuestion(sessionId, question, sendCallback);
            } else {
                DialogHelper.showMessageDialog(this, getString(R.string.emb_error_generic));
            }
        } else {
            DialogHelper.showMessageDialog(this, getString(R.string.emb_question_can_not_be_empty));
        }
    }

    /**
     * Re-enable the send button and hide the loading indicator.
     */
    private void onSendFinished() {
        getUiManager().hideLoading();
        buttonSendQuestion.setEnabled(true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_session_question;
    }

    @Override
    public String getScreenName() {
        return "Question";
    }
}
