/*
 * Shows one forum's messages in a paged, refreshable list and lets the user post messages of up to
 * 280 characters. The forum comes from the "forum" extra or from saved state. loadPage fetches 10
 * messages after an anchor id, and the results reach onListLoaded, which creates, replaces or
 * appends to the ForumMessagesAdapter. Posting requires a login and a complete attendee profile.
 * An incomplete profile leads to EditProfileActivity with request 3945, and an OK result resumes
 * the post. loadingMore stops endless scrolling from starting a second page request while one is
 * pending.
 */
package com.dorderix.app.activities.forums;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blissapplications.android.utils.DensityUtils;
import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.activities.base.RefreshableListActivity;
import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.adapters.lists.ForumMessagesAdapter;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.remote.ForumManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.models.api.forums.ForumMessage;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.views.generic_dialogs.GenericDialog;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ForumThreadActivity extends RefreshableListActivity {

    @BindView(R.id.activity_forum_thread_RecyclerView)
    RecyclerView mRecyclerView;

    private Forum forum;

    /**
     * Created on the first non-empty page. postMessage checks it to choose between reloading the
     * first page and appending a single message.
     */
    private ForumMessagesAdapter adapter2;

    /**
     * Built in initActivity and shared by every page load. Its error path clears loadingMore so
     * that scrolling can request again.
     */
    private DefaultDataCallback<List<ForumMessage>> messagesCallback;

    private LinearLayout toolbarLayout;

    private TextView postLimitView, postCharsView;

    private EditText postEditText;

    private View postButton;
    /**
     * Set when a load-more request starts, and cleared by a non-empty result or by an error.
     */
    private boolean loadingMore;

    /**
     * The first measured height of the input field, used as the baseline for the expansion check;
     * 0 means it has not been measured yet.
     */
    private int editTextHeight;

    @Override
    protected int getCustomLayoutId() {
        return R.layout.activity_forum_thread;
    }

    /**
     * Stores the forum under "forum", the key loadData reads.
     */
    public static void start(Fragment fragment, Forum forum) {
        final Intent forumActivity = new Intent(fragment.getContext(), ForumThreadActivity.class);
        forumActivity.putExtra("forum", forum);
        fragment.startActivity(forumActivity);
    }

    @Override
    public RecyclerView getCustomRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.emb_title_forum);
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void loadData() {
        forum = getIntent().getParcelableExtra("forum");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Guards against a null bundle so the forum can always be stored before super saves the
        // rest.
        if (outState == null) {
            outState = new Bundle();
        }

        outState.putParcelable("forum", forum);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the forum after recreation, since the intent extra is not read again in this
        // path.
        forum = savedInstanceState.getParcelable("forum");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses the expanded input bar whenever the screen goes to the background.
        getUiManager().collapseInputBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // 3945 is the request code passed to EditProfileActivity.start in the click listener,
            // so a completed profile posts the pending text.
            if (requestCode == 3945) {
                postMessage();
            }
            // An OK result for request 2002 replays a tap on the post button, which reruns the
            // login and profile checks.
            if (requestCode == 2002) {
                postButton.performClick();
            }
        }
        // Runs for every result, OK or not.
        KeyboardUtils.hideKeyboard(postEditText);
    }

    @Override
    protected void initActivity(final View rootView) {
        super.initActivity(rootView);

        messagesCallback = new DefaultDataCallback<List<ForumMessage>>() {
            @Override
            public void onError(Error data) {
                loadingMore = false;
                super.onError(data);
            }
        };
        // Adds 10 dp of bottom padding, converted to pixels for the current density.
        mRecyclerView.setPadding(0, 0, 0, DensityUtils.dpToPx(this, 10.0F));
        toolbarLayout = rootView.findViewById(R.id.activity_forum_thread_toolbar_LinerLayout);
        postLimitView = rootView.findViewById(R.id.activity_forum_thread_toolbar_post_limit_TextViewPlus);
        postCharsView = rootView.findViewById(R.id.activity_forum_thread_toolbar_post_chars_TextViewPlus);
        // The counter starts at 280, the same cap the length filter enforces, so it matches an
        // empty field.
        postCharsView.setText(Integer.toString(280));
        postEditText = rootView.findViewById(R.id.activity_forum_thread_toolbar_post_EditTextPlus);
        // The filter caps typed and pasted text alike at 280 characters.
        postEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(280)});
        postEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The baseline is taken on the first layout. After that, the counter shows once
                // the field reaches 1.5 times that height, using integer division: a 100 px
                // baseline shows it at 150 px or more, and a 101 px baseline at 151 px.
                if (editTextHeight == 0) {
                    editTextHeight = postEditText.getHeight();
                }

                //display limit view if EditText is expanded
                postCharsView.setVisibility(postEditText.getHeight() >= editTextHeight + (editTextHeight / 2) ? View.VISIBLE : View.GONE);
                postLimitView.setVisibility(postCharsView.getVisibility());

                // The keypad check runs only while retrying and while the field is expanded.
                if (isRetrying() && postLimitView.getVisibility() == View.VISIBLE) {
                    Rect r = new Rect();
                    View activityRootView = rootView;
                    activityRootView.getWindowVisibleDisplayFrame(r);

                    int screenHeight = activityRootView.getRootView().getHeight();

                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - r.bottom;

                    // The keypad counts as open when it covers more than 15% of the root height.
                    // For example, a 2000 px root with r.bottom at 1200 gives 800 px, which is
                    // more than 300, so the empty view is hidden.
                    if (keypadHeight > screenHeight * 0.15) {
                        //keypad is visible, keep views hidden
                        getUiManager().hideEmptyView();
                    } else {
                        //keypad is hidden, show the empty state after a short delay
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {

                                // TimerTask runs on a background thread, so the empty-state call
                                // is posted back to the UI thread.
                                ForumThreadActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showEmptyState(true);
                                    }
                                });
                            }
                        }, 200);
                    }
                }

            }
        });

        postEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forces a new layout pass on each edit, so the global layout listener re-checks
                // the field height.
                postEditText.requestLayout();
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows the remaining characters followed by a slash; for example, 30 typed
                // characters shows "250/".
                postCharsView.setText(Integer.toString(280 - s.length()) + "/");
            }
        });

        postButton = rootView.findViewById(R.id.activity_forum_thread_toolbar_post_btn_LinearLayout);

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(postEditText);
                // Users who are not logged in are sent to login, whatever the text.
                if (SessionPreferences.getInstance().isLoggedIn()) {
                    if (!AttendeeManager.getInstance().hasCompleteProfile()) {
                        // With an incomplete profile and an empty field, the tap only hides the
                        // keyboard.
                        if (!postEditText.getText().toString().isEmpty()) {
                            // Focus moves to the root view, which carries the back-key listener
                            // below.
                            rootView.requestFocus();
                            getUiManager().showNoAttendeesWithCallback(R.drawable.icn_empty_forum, R.string.emb_no_social_feed_visible_title,
                                    R.string.emb_social_feed_profile_incomplete_invalid, new GenericDialog.ActionListener() {
                                        @Override
                                        public void onAction() {
                                            // Request code 3945 is matched in onActivityResult to
                                            // resume posting.
                                            EditProfileActivity.start(ForumThreadActivity.this, "forum", 3945);
                                        }
                                    });
                        }

                    } else {

                        if (v.getId() == postButton.getId()) {
                            // Text that is empty after trimming is not posted; non-empty text is
                            // sent untrimmed.
                            if (!StringUtils.isEmpty(postEditText.getText().toString().trim())) {
                                postMessage();
                            }
                        }
                    }
                } else {
                    navigateToLogin();

                }
            }
        };

        postButton.setOnClickListener(clickListener);
        // The root view must be focusable in touch mode and hold focus to receive the key events
        // below.
        getUiManager().setupInputBar();

        //intercept back key if expanded
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the input bar is expanded; every other key, and back
                // when the bar is collapsed, passes through.
                if (getUiManager().isInputBarExpanded()) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getUiManager().collapseInputBar();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows loading and disables the toolbar while the post is in flight. Both the success and
     * error paths reset these through resetPostState.
     */
    private void postMessage() {
        KeyboardUtils.hideKeyboard(postEditText);
        getUiManager().showLoading(true);

        toolbarLayout.setEnabled(false);

        ForumManager.getInstance().postForumMessage(forum.getId(), postEditText.getText().toString(),
                new DataCallback<ForumMessage, Error>() {
                    @Override
                    public void onSuccess(ForumMessage result) {
                        onMessagePosted((ForumMessage) result);
                    }

                    @Override
                    public void onError(Error error) {
                        onPostError((Error) error);
                    }

                    public void onMessagePosted(ForumMessage message) {

                        postEditText.getText().clear();

                        if (adapter2 == null || adapter2.getItemCount() == 0) {
                            // With no adapter or an empty one, the whole first page is reloaded
                            // (an empty anchor) instead of appending to a list that does not
                            // exist.
                            loadPage("", true);
                        } else {
                            adapter2.addMessage(message);
                        }

                        resetPostState();
                    }

                    public void onPostError(Error error) {

                        resetPostState();
                        DialogHelper.showErrorDialog(ForumThreadActivity.this, error);
                    }

                    private void resetPostState() {

                        getUiManager().hideLoading();
                        toolbarLayout.setEnabled(true);
                    }
                });
    }

    /**
     * true shows the forum empty state; false hides it.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            getUiManager().showEmptyWithResources(R.drawable.icn_empty_forum, R.string.emb_forums_msg_empty_title,
                    R.string.emb_forums_msg_empty_description);
        } else {
            getUiManager().hideEmptyView();
        }
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        // Each further page is anchored on the id of the last loaded item.
        return new EndlessScrollListener(getLayoutManager(), false) {

            @Override
            public void onLoadMore(int page) {

                // Skips the request while one is pending or before any items exist; a null last
                // item also stops it.
                if (!loadingMore && getItems() != null && !getItems().isEmpty()) {
                    ForumMessage lastMessage = (ForumMessage) getItems().get(getItems().size() - 1);
                    if (lastMessage != null) {
                        loadingMore = true;
                        loadPage(lastMessage.getId(), true);
                    }
                }
            }
        };
    }

    @Override
    public void loadPage(String anchorId, boolean showLoadingIndicator) {

        if (showLoadingIndicator) {
            getUiManager().showLoadingDefault();
        }

        // Requests 10 messages per page; the anchor is empty for the first page.
        ForumManager.getInstance().fetchForumMessages(forum.getId(), anchorId, 10, messagesCallback);
    }

    @Override
    public void onListLoaded(List list) {

        // An empty result clears the items and drops the adapter, so the next non-empty result
        // builds a fresh one.
        if (isEmptyResult(list)) {
            showEmptyState(true);

            setItems(new ArrayList<>());
            setAdapter(null);
        } else {
            getUiManager().hideEmptyView();

            // Handles three cases: there is no adapter yet, the hasMore flag is set, or the page
            // is a further page.
            if (getAdapter() == null) {
                adapter2 = new ForumMessagesAdapter(ForumThreadActivity.this, forum, new ArrayList<>(list),
                        new ForumMessagesAdapter.MessageClickListener() {
                            @Override
                            public void onMessageClick(int position, ForumMessage message) {

                            }

                            @Override
                            public void onMessageAction(ForumMessage message) {

                            }
                        });

                setAdapter(adapter2);
                setItems(new ArrayList<>(list));
            } else if (isHasMore()) {

                // While hasMore is set, the page replaces the adapter contents, and the flag is
                // cleared so that later pages append.
                setHasMore(false);

                ((ForumMessagesAdapter) getAdapter()).setMessages(list);

                setItems(new ArrayList<>(list));
            } else {
                //load more content

                ((ForumMessagesAdapter) getAdapter()).addMessages(list);

                // Keeps the item list in step with the adapter, because onLoadMore reads the last
                // item for the next anchor.
                appendItems(list);
            }

            // Cleared here only for non-empty results; the empty branch above leaves loadingMore
            // unchanged.
            loadingMore = false;
        }
    }

    @Override
    protected String getScreenName() {
        // The same name is used for every forum.
        return "Forums";
    }
}
