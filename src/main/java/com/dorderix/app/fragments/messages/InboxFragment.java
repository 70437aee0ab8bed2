/*
 * Shows the signed-in attendee's message threads in a list, opens a thread screen on tap, and
 * folds that screen's result back into the tapped row. Loading runs only when an attendee exists,
 * and the fetch reports through the loader callback to onListReceived. That method builds the
 * adapter on the first non-empty list. After that it appends when neither hasMorePages nor
 * reloadPending is set, and otherwise replaces the whole list. Each visibility change writes the
 * adapter's total unread count onto the stored attendee, and becoming visible sets reloadPending
 * so the next response replaces the rows.
 */
package com.dorderix.app.fragments.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blissapplications.android.utils.Logger;
import com.dorderix.app.activities.messages.MessageThreadActivity;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.adapters.lists.MessagesListAdapter;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.base.RefreshableListFragment;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.remote.MessageManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.models.api.MessageThread;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.views.decorations.ColoredDividerDecoration;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InboxFragment extends NavigationFragment {

    /**
     * Request code used both when starting the thread screen in the click listener and when
     * checking results in onActivityResult.
     */
    private static final int THREAD_REQUEST = 2492;
    private RefreshableListFragment.RawResponseCallback loader;
    private MessagesListAdapter threadsAdapter;
    /**
     * Set each time the fragment becomes visible and cleared once a response has replaced the
     * list, so that response does not get appended to the old rows.
     */
    private boolean reloadPending;
    /**
     * When set, initViews clears it and fills the list from cachedThreads, but only if that array
     * is non-null.
     */
    private boolean threadsPending;
    private MessageThread[] cachedThreads;

    public static InboxFragment newInstance(MenuType menuType) {
        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu_item", menuType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MenuType getMenuType() {
        if(menuType == null) {
            loadMenuType();
        }

        return menuType;
    }

    @Override
    protected void onSaveState(Bundle savedInstanceState) {
        super.onSaveState(savedInstanceState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return that carries data is handled; a cancelled thread screen leaves
        // the row unchanged.
        if(requestCode == THREAD_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            int index = data.getIntExtra("thread_index", -1);
            List<MessageThread> items = getItems();
            // The index must address an existing row: with 5 items, index 4 passes and 5 fails,
            // and -1 marks a missing extra.
            if(index != -1 && items != null && !items.isEmpty() && index >= 0 && index <= items.size() - 1) {
                int old = items.get(index).getUnreadMessages();
                // Defaulting to the current count means a missing extra counts as no change, so
                // the adapter is not touched.
                int unreadMessages = data.getIntExtra("unread_messages", old);
                MessagesListAdapter adapter = (MessagesListAdapter) getAdapter();
                if(old != unreadMessages && adapter != null) {
                    adapter.updateUnreadCount(index, unreadMessages);
                }

                // The thread screen may report the last message sent from it, and the row's
                // preview is then updated in place.
                Message last = data.getParcelableExtra("last_sent_message");
                if(last != null && adapter != null) {
                    adapter.updateLastMessage(index, last);
                }
            }
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        recyclerView.addItemDecoration(new ColoredDividerDecoration(getActivity(), R.color.emb_grey_light, 0));

        // The loader is created here and later passed to fetchMessageThreads by loadData, so views
        // must be initialised before loadData runs.
        loader = new RefreshableListFragment.RawResponseCallback<>();
        if(threadsPending) {
            threadsPending = false;
            if(cachedThreads != null) {
                setItems(new ArrayList<>(Arrays.asList(cachedThreads)));
            }
        }
    }

    @Override
    protected boolean isPullEnabled() {
        // Pull-to-refresh is offered only when an attendee exists, matching the guard at the top
        // of loadData.
        return AttendeeManager.getInstance().getAttendee() != null;
    }

    @Override
    public void onEventChanged() {
        MessagesListAdapter adapter = (MessagesListAdapter)getAdapter();
        if(adapter != null) {
            adapter.refreshThemeMode();
        }
    }

    /**
     * Setting hasMorePages sends the refreshed response into the replacing branch of
     * onListReceived rather than the appending one.
     */
    public void onRefreshStarted() {
        setHasMorePages(true);
        loadData("", false);
    }

    @Override
    public String getAnalyticsName() {
        return "Inbox";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Attendee attendee = AttendeeManager.getInstance().getAttendee();
        if(threadsAdapter != null && attendee != null) {
            // Keeps the stored attendee's unread count in step with the adapter whenever
            // visibility changes, shown or hidden.
            attendee.setUnreadMessagesCount(threadsAdapter.getTotalUnread());
            AttendeeManager.getInstance().setAttendee(attendee);
        }

        if(!hidden) {
            // Forces the next response to replace the list rather than append to it.
            reloadPending = true;
            setupViews(getView());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void setupUi() {
        // Reuses the becoming-visible path, so the first display triggers the same reload and
        // unread-count sync.
        onHiddenChanged(false);
    }

    @Override
    public void loadData(String query, boolean showLoader) {
        // With no attendee, no request is made and the no-profile action button is shown instead.
        if(AttendeeManager.getInstance().getAttendee() == null) {
            onRefreshCancelled();
            return;
        }
        if(showLoader)
            getUiManager().showLoading(true);

        MessageManager.getInstance().fetchMessageThreads(loader);
    }

    private void onRefreshCancelled() {
        setupActionButton(R.drawable.icn_empty_messages, R.string.emb_messages_no_profile_title, R.string.emb_messages_no_profile_description);
    }

    @Override
    public void onListReceived(List items) {
        // Responses that arrive while the fragment is hidden are dropped; becoming visible again
        // sets reloadPending and re-runs setupViews.
        if(!isVisible())
            return;

        // An empty result shows the empty state and clears the item list, but leaves any existing
        // adapter in place.
        if(isListEmpty(items)) {
            getUiManager().showEmptyWithResources(R.drawable.icn_empty_messages, R.string.emb_messages_empty_title, R.string.emb_messages_empty_description);
            setItems(new ArrayList<MessageThread>());

        } else {
            getUiManager().hideEmptyView();
            RecyclerView.Adapter adapter = getAdapter();
            if(adapter == null) {
                // The adapter and the fragment's own item list each get their own copy of the
                // received items.
                threadsAdapter = new MessagesListAdapter(new ArrayList<>(items), new OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos, Object data) {
                        try {
                            MessageThread thread = (MessageThread) data;
                            //noinspection ConstantConditions
                            Intent intent = new Intent(InboxFragment.this.getActivity(), MessageThreadActivity.class);
                            intent.putExtra("messages", thread);
                            intent.putExtra("unread_messages", thread.getUnreadMessages());
                            intent.putExtra("thread_index", pos);
                            startActivityForResult(intent, THREAD_REQUEST);
                        } catch (IndexOutOfBoundsException e) {
                            Logger.error(AppConstants.ERROR_TAG, e.getMessage());
                        }
                    }
                });
                setAdapter(threadsAdapter);
                setItems(new ArrayList<MessageThread>(items));

            } else if(!hasMorePagesFlag() && !reloadPending) {
                ((MessagesListAdapter)getAdapter()).appendThreads(items);
                appendItems(items);

            } else {
                // Clearing both flags means a later response with no refresh in between is
                // appended; after a pull-to-refresh, for example, the first response replaces and
                // the next one appends.
                reloadPending = false;
                setHasMorePages(false);
                ((MessagesListAdapter)getAdapter()).setThreads(items);
                setItems(new ArrayList<MessageThread>(items));
            }
        }
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        // No scroll listener is supplied, so scrolling never requests more threads from here.
        return null;
    }

}
