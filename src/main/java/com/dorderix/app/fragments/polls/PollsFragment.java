/*
 * Shows polls in a pull-to-refresh list, asking PollManager for them whenever the fragment resumes
 * or becomes unhidden while visible, and renders each delivery in onListReceived. Received polls
 * are sorted and split into an unanswered group and an answered group, each led by a header row.
 * They are then handed to a PollsRVAdapter that is created on the first delivery and refilled on
 * later ones. Tapping a poll opens PollActivity with request code 1906, and a matching OK result
 * can show a confirmation overlay. initViews creates the callback that every loadData call passes
 * to the manager.
 */
package com.dorderix.app.fragments.polls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.polls.PollActivity;
import com.dorderix.app.adapters.base.OnItemClickListener;
import com.dorderix.app.adapters.lists.PollsRVAdapter;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.base.RefreshableListFragment;
import com.dorderix.app.managers.remote.PollManager;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.wrapper.PollWrapper;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PollsFragment extends NavigationFragment {
    /**
     * Raw callback handed to PollManager.loadPolls on each load. It is null until initViews runs.
     */
    private RefreshableListFragment.RawResponseCallback listener;

    public static PollsFragment newInstance(MenuType item) {
        PollsFragment fragment = new PollsFragment();
        Bundle args = new Bundle();
        // Keeping the menu type in the arguments bundle lets it survive fragment recreation along
        // with the arguments.
        args.putParcelable("menu_item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public MenuType getMenuType() {
        // Loaded lazily on the first call and cached in menuType afterwards.
        if (menuType == null) {
            loadMenuType();
        }
        return menuType;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load starts here only when no refresh is already pending.
        if (!isRefreshPending()) {
            loadData("", true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1906 is the request code used when opening a poll
        if (resultCode == Activity.RESULT_OK && requestCode == 1906) {
            // The overlay appears only when the poll screen returned OK and set this extra. A
            // missing extra counts as false.
            if (data.getBooleanExtra("show_notification_overlay", false)) {
                getUiManager().showIntro(R.drawable.ic_changes_saved, R.string.emb_poll_answer_posted);
            }
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        listener = new RefreshableListFragment.RawResponseCallback<>();

        // getDimension returns pixels as a float, and the cast truncates it, e.g. 8.6 becomes 8.
        final int dividerHeight = (int) getResources().getDimension(R.dimen.emb_poll_divider_height);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Left, top and right offsets are kept and only the bottom is set, so every row,
                // the last included, gets a gap below it.
                outRect.set(outRect.left, outRect.top, outRect.right, dividerHeight);
            }
        });
    }

    @Override
    public void setupUi() {
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        return null;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public String getAnalyticsName() {
        return "Polls";
    }

    /**
     * Builds the display rows. For example, [A answered, B open, C open] becomes [recent header,
     * B, C, answered header, A]. Poll rows use type 1, and header rows use type 0 with a null
     * poll. Input order is kept within each group, a group with no polls gets no header, and empty
     * input gives an empty list.
     */
    private ArrayList<PollWrapper> wrapPolls(List<Poll> polls) {
        ArrayList<PollWrapper> answeredPolls = new ArrayList<>();
        ArrayList<PollWrapper> recentPolls = new ArrayList<>();
        for (Poll poll : polls) {
            if (poll.isAnswered())
                answeredPolls.add(new PollWrapper(poll, 1));
            else
                recentPolls.add(new PollWrapper(poll, 1));
        }

        ArrayList<PollWrapper> finalList = new ArrayList<>();

        if (!recentPolls.isEmpty()) {
            finalList.add(new PollWrapper(null, 0, DordeRix.getContext().getString(R.string.emb_poll_recent)));
            finalList.addAll(recentPolls);
        }

        if (!answeredPolls.isEmpty()) {
            finalList.add(new PollWrapper(null, 0, DordeRix.getContext().getString(R.string.emb_poll_answered)));
            finalList.addAll(answeredPolls);
        }

        return finalList;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads, with the loading indicator, each time the fragment is shown again.
        if (!hidden) {
            loadData("", true);
        }
    }

    @Override
    public void onEventChanged() {
        setupViews(getView());
    }

    @Override
    public void loadData(String page, boolean forceReload) {
        // Nothing is requested while the fragment is not visible. forceReload only decides whether
        // the loading indicator is shown, and loadPolls runs either way.
        if (isVisible()) {
            if (forceReload) {
                getUiManager().showLoading(true);
            }
            PollManager.getInstance().loadPolls(listener);
        }
    }

    @Override
    public void onListReceived(List items) {
        if (isVisible()) {
            // The adapter's rows are cleared before the empty state is shown, so stale polls don't
            // remain.
            if (items.isEmpty()) {
                if (getAdapter() != null) {
                    ((PollsRVAdapter) getAdapter()).replaceItems(new ArrayList<PollWrapper>());
                }
                getUiManager().showEmptyWithResources(R.drawable.icn_empty_polls, R.string.emb_polls_empty_title, R.string.emb_polls_empty_description);
            } else {
                getUiManager().resetState();

                // Sorting uses Poll's natural order. It has to happen before wrapPolls, because
                // grouping keeps the incoming order.
                Collections.sort(items);

                ArrayList<PollWrapper> list = wrapPolls(items);
                if (getAdapter() == null) {
                    // The adapter and its click handler are created only on the first non-empty
                    // delivery. Later deliveries reuse them.
                    PollsRVAdapter adapter = new PollsRVAdapter(list, new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object item) {
                            PollActivity.start(PollsFragment.this, (Poll) item, 1906);
                        }
                    });
                    setAdapter(adapter);
                } else {
                    // The adapter's rows are replaced in both branches. When the more-pages flag
                    // is set, it is cleared and the stored items are reset to a copy. Otherwise
                    // the new rows go to appendItems. wrapPolls is called again for each use, so
                    // each call gets its own list.
                    if (hasMorePagesFlag()) {
                        setHasMorePages(false);
                        ((PollsRVAdapter) getAdapter()).replaceItems(wrapPolls(items));
                        setItems(new ArrayList<>(wrapPolls(items)));
                    } else {
                        ((PollsRVAdapter) getAdapter()).replaceItems(wrapPolls(items));
                        appendItems(wrapPolls(items));
                    }
                }
            }
        }

    }
}
