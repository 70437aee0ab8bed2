/*
 * Shows one conversation thread as a list of messages ordered oldest first, with a reply button
 * floating over it. loadData takes the thread and its index from the intent. loadPage asks
 * MessageManager for messages using a cursor: an empty string for the newest page, or the id of
 * the oldest message held for older ones. MessageCallback passes the result to
 * DefaultDataCallback, and onListLoaded then either builds the adapter, replaces the list, or
 * prepends older messages. Replies go through SendMessageActivity and are appended locally. On
 * leaving, returnResult hands the thread index, unread count and last sent message back to the
 * caller.
 */
package com.dorderix.app.activities.messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dorderix.app.activities.base.RefreshableListActivity;
import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.adapters.lists.MessageThreadAdapter;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.remote.MessageManager;
import com.dorderix.app.managers.ui.ScrollTranslationAnimator;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.api.MessageThread;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.wrapper.MessageListWrapper;
import com.dorderix.app.models.wrapper.MessageWrapper;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.generic_dialogs.GenericDialog;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class MessageThreadActivity extends RefreshableListActivity {

    //==================================Implements=============================================================================
    //
    //=========================================================================================================================

    private class ReplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The reply is tied to the last, newest message in the list. handleMessages hides this
            // button when a fetch returns no messages.
            List<Message> messages = getItems();
            Intent intent = IntentHelper
                .createSendMessageIntent(MessageThreadActivity.this, SendMessageActivity.class, attendee, messages.get(messages.size()-1));

            // Request code 2030 is matched in onActivityResult to append the message that was
            // sent.
            startActivityForResult(intent, 2030);
        }
    }

    //==================================Fields=================================================================================
    //
    //=========================================================================================================================

    @BindView(R.id.emb_thread_messages_list) RecyclerView lvThreadMessages;
    @BindView(R.id.rlFloatingButton) ViewGroup rlFloatingButton;

    private ScrollTranslationAnimator floatingButtonHelper;

    /**
     * Set by initActivity so that the first onResume does not call loadPage. It is cleared after
     * every onResume, so later resumes reload the newest page.
     */
    private boolean skipResumeLoad;
    /**
     * Blocks a second older-page request while one is in flight. It is cleared in onListLoaded and
     * in MessageCallback.onError.
     */
    private boolean loadingOlder;
    /**
     * When true, the next loaded list scrolls to the newest message instead of holding the current
     * position.
     */
    private boolean scrollToLatestPending;
    /**
     * Lets the next successful fetch overwrite lastSentMessage even if one is already set;
     * reloadMessages sets it.
     */
    private boolean forceReload                 = false;
    /**
     * Handed back to the caller in returnResult so the caller can identify which thread this was.
     */
    private int threadIndex                     = 0;
    private MessageThread thread;
    private Attendee attendee;
    /**
     * Either the reply sent from here or the newest fetched message; it is returned to the caller
     * under "last_sent_message".
     */
    private Message lastSentMessage;
    private MessageCallback messageCallback;

    //==================================Overrides==============================================================================
    //
    //=========================================================================================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            //something was sent
            if (requestCode == 2030) {

                // Set before appending, so a reload that arrives later also ends on the newest
                // message.
                this.scrollToLatestPending = true;

                boolean showOverlay = data.getBooleanExtra("show_notification_overlay", false);
                if (showOverlay) {
                    getUiManager().showIntro(R.drawable.ic_changes_saved, R.string.emb_message_sent);
                }

                MessageWrapper messageWrapper = data.getParcelableExtra("last_sent_message");
                // Marks the user's own sent message as read before it joins the list.
                messageWrapper.getMessage().setIsRead(true);

                RecyclerView.Adapter baseAdapter = getAdapter();
                List<Message> messageArrayList = getItems();
                if (messageWrapper != null && baseAdapter != null && messageArrayList != null) {

                    // Appending at the end keeps the list oldest first, matching onLoadMore, which
                    // treats index 0 as the oldest.
                    messageArrayList.add(messageWrapper.getMessage());
                    this.lastSentMessage = messageWrapper.getMessage();
                    ((MessageThreadAdapter) baseAdapter).setMessages(messageArrayList);
                    scrollToLatest();
                }

            } else if (requestCode == 3945) {
                // 3945 is the EditProfileActivity request started from showIncompleteProfileState.
                // Success reloads the newest page; any other result shows that state again below.
                getUiManager().resetState();
                loadPage("", true);

            }
        } else if (requestCode == 3945) {
            showIncompleteProfileState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) outState = new Bundle();
        // The keys match the intent extras, so a restore rebuilds the same state that loadData
        // does.
        outState.putParcelable("messages", thread);
        outState.putInt("thread_index", threadIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);

        thread = savedState.getParcelable("messages");
        threadIndex = savedState.getInt("thread_index", 0);
        if (thread != null) {
            // attendee is not saved on its own; it is rebuilt from the thread. An attendee set
            // later from a fetch response is not kept across restore.
            attendee = thread.getAttendee();
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        returnResult();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!skipResumeLoad) {
            setHasMore(true);
            loadPage("", true);
        }

        skipResumeLoad = false;
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        // onLoadMore ignores the page number and uses the oldest message's id as the cursor
        // instead.
        return new EndlessScrollListener(getLayoutManager(), true) {
            @Override
            public void onLoadMore(int page) {
                List<Message> messages = getItems();
                // Skips the request while an older page is loading or when there is nothing to
                // take a cursor from.
                if (loadingOlder || messages == null || messages.isEmpty()) return;

                loadingOlder = true;
                Message oldest = messages.get(0);
                loadPage(oldest.getMessageId(), true);
            }
        };
    }

    @Override
    protected int getCustomLayoutId() {
        return R.layout.activity_messages;
    }

    @Override
    protected void initActivity(View view) {

        super.initActivity(view);

        this.skipResumeLoad = true;
        this.scrollToLatestPending = true;

        messageCallback = new MessageCallback();
        // Starting with an empty list means getItems is never null for the reply button or for
        // scrolling.
        setItems(new ArrayList<>());

        setupFloatingButton();
    }

    @Override
    public void loadPage(String page, boolean showFullSpinner) {
        // reloadMessages passes false to refresh without resetting the UI to its loading state.
        if (showFullSpinner) getUiManager().resetState();
        MessageManager.getInstance().fetchMessages(thread.getThreadId(), page, 10, messageCallback);
    }

    @Override
    public void onListLoaded(List items) {

        // On an empty result the adapter is dropped, so the next non-empty load goes through the
        // branch that builds a new one.
        if (isEmptyResult(items)) {
            setAdapter((RecyclerView.Adapter) null);
            getUiManager().showEmptyWithResources(
                R.drawable.icn_empty_messages, R.string.emb_messages_empty_title, R.string.emb_messages_empty_description
            );
            setItems(new ArrayList());
            return;
        } else {
            getUiManager().hideEmptyView();
            // hasMore works as a "next result replaces the list" flag. onResume,
            // onSelectionCleared and reloadMessages set it to true. A result arriving while it is
            // false is treated as an older page and prepended.
            if (getAdapter() == null) {

                MessageThreadAdapter.ThreadActionListener threadActionListener =
                    new MessageThreadAdapter.ThreadActionListener() {
                        @Override
                        public void onExpandChanged(boolean expanded, int index, View threadView) {
                            if (expanded) {
                                int[] location = new int[2];
                                int[] floatLocation = new int[2];
                                threadView.getLocationInWindow(location);
                                rlFloatingButton.getLocationInWindow(floatLocation);
                                // When the last item expands, its new height is only known after
                                // the next layout, so the scroll waits for a layout change. Other
                                // items scroll when their top is within 1.5 of their heights above
                                // the button. For example, with the button's top at 1500 and a
                                // height of 200, any item whose top is 1200 or lower scrolls.
                                if (getAdapter().getItemCount() - 1 == index) {
                                    recyclerView.getRootView()
                                        .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                            @Override
                                            public void onLayoutChange(View v, int l, int t, int r, int b, int oL, int oT, int oR, int oB) {
                                                //ensure only called once
                                                v.removeOnLayoutChangeListener(this);
                                                //one the base layout has changed, scroll
                                                recyclerView.smoothScrollBy(0, threadView.getHeight());
                                            }
                                        });
                                } else if ((floatLocation[1] - (threadView.getHeight() + threadView.getHeight() / 2) <= location[1])) {
                                    //if the message is not visible
                                    recyclerView.smoothScrollBy(0, threadView.getHeight());
                                }
                            }
                        }

                        @Override
                        public void onSelectionCleared() {
                            // Clearing a selection reloads the newest page as a full replacement.
                            setHasMore(true);
                            loadPage("", true);
                        }
                    };

                // The adapter gets its own copy of the items, separate from the setItems copy.
                // Later updates therefore change both lists separately: the adapter through
                // setMessages or addOlderMessages, and getItems directly.
                MessageThreadAdapter adapter = new MessageThreadAdapter(
                    this, new ArrayList<Message>(items), thread.getAttendee(), thread.getUnreadMessages(), threadActionListener
                );

                adapter.setInterceptor(new MessageThreadAdapter.ClickInterceptor() {
                    @Override
                    public boolean interceptClick(View item) {
                        int[] itemLocation = new int[2];
                        int[] floatLocation = new int[2];
                        item.getLocationInWindow(itemLocation);
                        rlFloatingButton.getLocationInWindow(floatLocation);
                        int paddingBuffer = 20;
                        // Returns true only when the item's top plus 20px is above the button's
                        // top. An item at 1490 with the button at 1500 gives 1510, which is not
                        // less than 1500, so it returns false.
                        return (itemLocation[1] + paddingBuffer) < floatLocation[1];
                    }
                });

                setAdapter(adapter);
                setItems(new ArrayList<>(items));
            } else if (isHasMore()) {
                setHasMore(false);
                ((MessageThreadAdapter)getAdapter()).setMessages(items);
                setItems(new ArrayList<>(items));
            } else {
                ((MessageThreadAdapter)getAdapter()).addOlderMessages(items);
                // Inserting at index 0 keeps getItems in the same oldest-first order as the
                // adapter after addOlderMessages.
                getItems().addAll(0, items);
            }

            if (this.scrollToLatestPending) {
                this.scrollToLatestPending = false;
                scrollToLatest();
            } else {
                // After n older messages are prepended, the message that was first now sits at
                // index n. Scrolling there keeps the reader's place; for example, 10 prepended
                // puts the old first message at position 10.
                scrollToPosition(items.size());
            }

            // Reset only after a non-empty result; the empty branch returns earlier and leaves it
            // unchanged.
            loadingOlder = false;
        }
    }

    @Override
    public RecyclerView getCustomRecyclerView() {
        return lvThreadMessages;
    }

    @Override
    protected View.OnClickListener getToolbarNavigationListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed: the result is set before finish so the caller sees it.
                returnResult();
                finish();
            }
        };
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
    public String getActivityTitle() {
        return getString(R.string.emb_title_messages);
    }


    @Override
    public void loadData() {
        Intent i = getIntent();
        this.thread = i.getParcelableExtra("messages");
        this.threadIndex = i.getIntExtra("thread_index", 0);
        // The thread extra must be present; attendee is taken from it straight away.
        this.attendee = thread.getAttendee();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Messages Thread";
    }

    //==================================Novel==================================================================================
    //
    //=========================================================================================================================

    public void reloadMessages() {
        this.forceReload = true;
        setHasMore(true);
        this.scrollToLatestPending = true;
        // false keeps the current UI instead of resetting it to the loading state.
        loadPage("", false);
    }

    private void returnResult() {
        // No result is set while there is no adapter, for example when the thread is empty, so the
        // caller then gets the activity's default result.
        if (this.getAdapter() != null) {

            // The adapter's unread count is sent back as "unread_messages".
            int read = ((MessageThreadAdapter) this.getAdapter()).getUnreadCount();
            Intent data = new Intent();
            data.putExtra("thread_index", threadIndex);
            data.putExtra("unread_messages", read);
            if (this.lastSentMessage != null) {
                data.putExtra("last_sent_message", this.lastSentMessage);
            }
            setResult(RESULT_OK, data);

        }
    }

    private void scrollToLatest() {
        // Position size()-1 is the newest message because the list is ordered oldest first.
        scrollToPosition(getItems().size() - 1);
    }

    private void scrollToPosition(int i) {
        // scrollToPositionWithOffset with 0 pins the target item to the top edge of the list.
        if (getLayoutManager() != null) {
            getLayoutManager().scrollToPositionWithOffset(i, 0);
        }
    }

    private void setupFloatingButton() {
        // The helper is created only once, but attachScrollListener runs on every call.
        if (this.floatingButtonHelper == null) {
            this.floatingButtonHelper = new ScrollTranslationAnimator(lvThreadMessages, rlFloatingButton);
        }

        this.floatingButtonHelper.attachScrollListener(MessageThreadActivity.this);

        ButtonMaskWrapper buttonMaskWrapper = (ButtonMaskWrapper) rlFloatingButton.findViewById(R.id.emb_button);
        buttonMaskWrapper.setResBackground(EventManager.getInstance().getEventMainColor());
        buttonMaskWrapper.setTitle(getString(R.string.emb_send_message_reply).toUpperCase());
        buttonMaskWrapper.setTextColor(getResources().getColor(R.color.emb_white));
        buttonMaskWrapper.setClickListener(new ReplyClickListener());
    }

    private void showIncompleteProfileState() {
        getUiManager().ensureAttendeesView();

        GenericDialog.ActionListener actionListener = new GenericDialog.ActionListener() {
            @Override
            public void onAction() {
                EditProfileActivity.start(
                    MessageThreadActivity.this,
                    "from_messages",
                    3945
                );
            }
        };

        getUiManager().showEmptyWithResources(
            R.drawable.icn_empty_messages, R.string.emb_message_list_visible_title, R.string.emb_message_list_visible_description
        );
        getUiManager().showNoAttendees(
            R.string.emb_message_list_visible_title, R.string.emb_message_incomplete_invalid, actionListener
        );
    }

    public String getAttendeeId() {
        try {
            // Any exception, such as a null thread or attendee, gives "" instead.
            return this.thread.getAttendee().getId();
        } catch (Exception e) {
            return "";
        }
    }

    private class MessageCallback extends DefaultDataCallback<MessageListWrapper> {

        @Override
        public void onSuccess(MessageListWrapper data) {
            handleMessages((MessageListWrapper) data);
        }

        public void handleMessages(MessageListWrapper messages) {
            hideLoading();

            // rlFloatingButton is bound as optional, so it can be null.
            if (rlFloatingButton != null) {//don't show the new message view if the list is empty.
                if (messages.getMessages().isEmpty()) {
                    rlFloatingButton.setVisibility(View.GONE);
                } else {
                    rlFloatingButton.setVisibility(View.VISIBLE);
                }
            }
            Attendee pinnedAttendee = messages.getAttendee();
            // Only an attendee other than the one held by AttendeeManager replaces attendee, so
            // replies address the other party.
            if (pinnedAttendee != null && !pinnedAttendee.getId().equals(AttendeeManager.getInstance().getAttendee().getId())) {
                attendee = messages.getAttendee();
            }
            // On the first load, or after reloadMessages, lastSentMessage becomes the last message
            // in the response. For example, a 10-message page sets it to index 9, and forceReload
            // is cleared.
            if ((forceReload || lastSentMessage == null) && messages.getMessages().size() > 0) {
                forceReload = false;
                lastSentMessage = (Message) messages.getMessages().get(messages.getMessages().size() - 1);
            }
            // Passes the plain message list, not the wrapper, on to DefaultDataCallback.
            super.onSuccess(messages.getMessages());
        }

        @Override
        public void onError(com.dorderix.app.models.Error data) {
            // Clearing this on failure lets the next scroll to the top try the older page again.
            loadingOlder = false;
            super.onError(data);
        }

        private void hideLoading() {
            getUiManager().resetState();
        }
    }

}
