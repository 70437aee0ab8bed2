/*
 * Shows one poll, lets the user pick answers and submits them, then returns the updated poll to
 * the calling fragment. start passes the poll as a parcelable extra and waits for a result;
 * loadData restores it. populateActivity fetches the poll again by id from PollManager before
 * showing its questions. The submit footer collects one chosen answer id per question and asks for
 * confirmation. It then sends the ids through the PollAnswerCallback created in initActivity, so
 * initActivity must run before any submit. On success the updated poll goes back in the result
 * intent and the activity finishes.
 */
package com.dorderix.app.activities.polls;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.blissapplications.android.utils.NetworkUtils;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.adapters.lists.PollQuestionAdapter;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.ClassNameUtils;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.PollManager;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.PollQuestion;
import com.dorderix.app.models.api.PollQuestionAnswer;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;

public class PollActivity extends ToolbarActivity {
    /**
     * Bound by PollActivity_ViewBinding. It is package-private so the binding class can assign it.
     */
    ListView listView;

    /**
     * Holds the poll from the intent until the fetch succeeds, then the fresh copy. The submit
     * listener reads the chosen answers from it.
     */
    private Poll poll;

    private PollAnswerCallback answerListener;

    public static void start(Fragment fragment, Poll poll, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PollActivity.class);
        // loadData reads this back under the same "poll" key, so both sides must agree on the key
        // and the parcelable type.
        intent.putExtra("poll", poll);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getClassName() {
        return ClassNameUtils.simpleNameOf(PollActivity.class);
    }

    @Override
    public void loadData() {
        poll = getIntent().getParcelableExtra("poll");
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void initActivity(View rootView) {
        answerListener = new PollAnswerCallback();
    }

    @Override
    public void populateActivity(View rootView) {
        // Loading stays visible until the fetch reports success or error; both paths hide it.
        getUiManager().showLoadingDefault();
        PollManager.getInstance().fetchPoll(poll.getId(), new DataCallback<Poll, com.dorderix.app.models.Error>() {
            @Override
            public void onSuccess(Poll data) {
                onPollLoaded((Poll) data);
            }

            @Override
            public void onError(com.dorderix.app.models.Error error) {
                onLoadError((com.dorderix.app.models.Error) error);
            }

            public void onPollLoaded(Poll pollObject) {
                poll = pollObject;
                showPoll(poll);
                getUiManager().hideLoading();
            }

            public void onLoadError(com.dorderix.app.models.Error error) {
                getUiManager().showError(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { populateActivity(rootView); }
                });
                getUiManager().hideLoading();
            }
        });
    }

    private void showPoll(Poll poll) {
        PollQuestionAdapter adapter = new PollQuestionAdapter(this, poll);

        // The adapter is built first but only attached when the poll has questions. A poll with no
        // questions shows the empty view instead.
        if (!poll.getQuestions().isEmpty()) {
            getUiManager().hideEmptyView();

            // Answered polls get no submit button, so they can only be viewed.
            if (!poll.isAnswered()) {
                View view = LayoutInflater.from(this).inflate(R.layout.row_poll_submit, null);
                ButtonMaskWrapper button = view.findViewById(R.id.emb_button);
                button.setTitle(getString(R.string.emb_post_answer));
                button.setResBackground(EventManager.getInstance().getEventMainColor());
                button.setTextColor(Color.WHITE);
                button.setClickListener(new SubmitClickListener());

                // The footer is added before setAdapter, which older ListView versions require.
                listView.addFooterView(view);
            }

            listView.setAdapter(adapter);
        } else {
            getUiManager().showEmptyWithIcon(R.drawable.icn_empty_polls);
        }
    }

    private void submitAnswers(ArrayList<String> answerIds) {
        PollManager.getInstance().answerPoll(answerIds, answerListener);
    }

    private void onNoLink() {
        getUiManager().hideLoading();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_poll;
    }

    @Override
    public String getActivityTitle() {
        // Requires loadData to have set poll from the intent before the title is asked for.
        return poll.getTitle();
    }

    @Override
    public String getScreenName() {
        return "Answer Poll";
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    private class PollAnswerCallback implements DataCallback<Poll, com.dorderix.app.models.Error> {

        @Override
        public void onSuccess(Poll data) {
            onPollAnswered((Poll) data);
        }

        @Override
        public void onError(com.dorderix.app.models.Error error) {
            onSubmitError((com.dorderix.app.models.Error) error);
        }

        public void onPollAnswered(Poll updated) {
            // The extras go onto this activity's own launch intent, which is then returned as the
            // result. The caller therefore finds "poll" and "show_notification_overlay" in it.
            Intent intent = getIntent();
            intent.putExtra("show_notification_overlay", true);
            intent.putExtra("poll", updated);

            setResult(RESULT_OK, getIntent());
            finish();

            // Hides the loading that the submit click showed.
            onNoLink();
        }

        public void onSubmitError(com.dorderix.app.models.Error error) {
            // The dialog reports the failure and loading is cleared. The activity stays open with
            // the poll unchanged, so the submit button can be pressed again.
            DialogHelper.showErrorDialog(PollActivity.this, error);
            onNoLink();
        }
    }

    private class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // With no network, the click stops here before any loading is shown.
            if (!NetworkUtils.isNetworkAvailable(PollActivity.this)) {
                DialogHelper.showMessageDialog(
                        PollActivity.this, getString(R.string.emb_error_no_connection)
                );
                return;
            }

            getUiManager().showLoading(true);

            // Capacity is the question count because at most one id is collected per question.
            int questionCount = poll.getQuestions().size();
            final ArrayList<String> answerIds = new ArrayList<>(questionCount);
            for (PollQuestion question : poll.getQuestions()) {
                for (PollQuestionAnswer answer : question.getAnswers()) {
                    if (answer.isWasChosen()) {
                        // The break keeps only the first chosen answer of each question, so
                        // answerIds.size() never exceeds questionCount.
                        answerIds.add(answer.getId()); break;
                    }
                }
            }

            // No choices at all: loading is cleared, and the message wording depends on whether
            // the poll has one question or several.
            if (answerIds.isEmpty()) {
                getUiManager().hideLoading();
                DialogHelper.showMessageDialog(
                        PollActivity.this,
                        getString(questionCount == 1 ? R.string.emb_poll_at_least_one_option : R.string.emb_poll_at_least_one_answer)
                );
            } else if (answerIds.size() != questionCount) {
                // Some but not all questions answered, e.g. 2 of 3: the user must confirm the
                // incomplete submission. Cancelling clears the loading shown above.
                DialogHelper.showConfirmDialog(PollActivity.this, getString(R.string.emb_poll_incomplete_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitAnswers(answerIds);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getUiManager().hideLoading();
                            }
                        });
            } else {
                // Every question is answered, and the same confirm step applies with different
                // wording. After confirming, loading stays until the callback ends it.
                DialogHelper.showConfirmDialog(PollActivity.this, getString(R.string.emb_poll_complete_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitAnswers(answerIds);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getUiManager().hideLoading();
                            }
                        });
            }
        }
    }
}
