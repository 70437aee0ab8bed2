/*
 * Lists forums for logged-in users with paged loading and lets users request to join a forum. If
 * the user is not logged in, onResume and setupViews show a confirm dialog that leads to login.
 * loadData passes an offset id to ForumManager.fetchForums. The endless scroll listener supplies
 * the last loaded forum's id as that offset. onListReceived fills, replaces or extends the
 * ForumAdapter. The two flags, loadingMore and authPromptShown, keep page requests and login
 * dialogs from overlapping, and each response clears both.
 */
package com.dorderix.app.fragments.forums;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.blissapplications.android.utils.DensityUtils;
import com.dorderix.app.activities.forums.ForumThreadActivity;
import com.dorderix.app.adapters.lists.ForumAdapter;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.remote.ForumManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public class ForumsFragment extends NavigationFragment {
    private RawResponseCallback<Forum> listener;
    /**
     * Set when a page request starts from scrolling; cleared on error and after every response.
     * While true, further scroll-triggered loads are ignored.
     */
    private boolean loadingMore;
    /**
     * Keeps onResume and setupViews from stacking login dialogs when both run while logged out.
     */
    private boolean authPromptShown;

    public static ForumsFragment newInstance(MenuType menuType) {
        final ForumsFragment fragment = new ForumsFragment();
        final Bundle args = new Bundle();

        args.putParcelable("menu_item", menuType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so a user who logs out elsewhere is prompted on return.
        if (!SessionPreferences.getInstance().isLoggedIn()) {
            showAuthenticationPrompt();
        }
    }

    @Override
    public MenuType getMenuType() {
        if (menuType == null) {
            loadMenuType();
        }

        return menuType;
    }

    @Override
    protected String getAnalyticsName() {
        return "Forums";
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initViews(final View view) {
        super.initViews(view);

        listener = new RawResponseCallback<Forum>() {
            @Override
            public void onErrorResponse(final Error error) {
                // Cleared so scrolling can try the next page again after a failure.
                loadingMore = false;
                if (!SessionPreferences.getInstance().isLoggedIn()) {
                    openLogin();
                } else {
                    // The default error handling runs only for logged-in users; logged-out users
                    // go to login instead.
                    super.onErrorResponse(error);
                }
            }
        };

        recyclerView.setPadding(
                DensityUtils.dpToPx(getActivity(), 10.0F),
                DensityUtils.dpToPx(getActivity(), 10.0F),
                DensityUtils.dpToPx(getActivity(), 10.0F),
                DensityUtils.dpToPx(getActivity(), 10.0F));
    }

    @Override
    public void setupViews(final View view) {
        // Logged-out users never reach the base setupViews, so no list is set up until they log
        // in.
        if (!SessionPreferences.getInstance().isLoggedIn()) {
            showAuthenticationPrompt();
        } else {
            super.setupViews(view);
        }
    }

    private void showAuthenticationPrompt() {
        if (!authPromptShown) {
            authPromptShown = true;

            // Closes an open drawer first, so the dialog is not shown behind it.
            if (getUiController().isDrawerOpen()) {
                getUiController().toggleDrawer();
            }

            DialogHelper.showConfirmDialog(
                    getActivity(),
                    getString(R.string.emb_authentication_request),
                    getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            openLogin();
                        }
                    },
                    getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Cancel asks the UI controller to show its current fragment again,
                            // leaving the forums screen without logging in.
                            getUiController().showCurrentFragment(getActivity().getSupportFragmentManager());
                        }
                    });
        }
    }

    @Override
    public void setupUi() {

    }

    @Override
    public EndlessScrollListener getScrollListener() {
        return new EndlessScrollListener(getLayoutManager(), true) {
            @Override
            public void onLoadMore(final int page) {
                if (!loadingMore) {
                    if (getItems() != null && !getItems().isEmpty()) {
                        // The id of the last stored forum becomes the offset. For example, with
                        // stored items [A, B, C], C's id is passed to loadData.
                        final Forum lastItem = (Forum) getItems().get(getItems().size() - 1);

                        if (lastItem != null) {
                            loadingMore = true;
                            // refresh is true here, so the loading indicator also shows for page
                            // loads.
                            loadData(lastItem.getId(), true);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void loadData(final String offsetId, final boolean refresh) {
        if (refresh) {
            getUiManager().showLoading(true);
        }

        ForumManager.getInstance().fetchForums(offsetId, listener);
    }

    @Override
    public void onListReceived(final List list) {
        if (isVisible()) {
            if (isListEmpty(list)) {
                getUiManager().showEmptyWithResources(
                        R.drawable.icn_empty_forum,
                        R.string.emb_forums_empty_title,
                        R.string.emb_forums_empty_description);
                setItems(new ArrayList());
            } else {
                getUiManager().hideLoading();

                if (getAdapter() == null) {
                    setAdapter(new ForumAdapter(list, new ForumAdapter.ForumActionListener() {
                        @Override
                        public void onForumClicked(final int position, final Forum forum) {
                            ForumThreadActivity.start(ForumsFragment.this, forum);
                        }

                        @Override
                        public void onRequestClicked(final Forum forum, final boolean canRequest) {
                            // When a request is not allowed, only a message dialog is shown and no
                            // join call is made.
                            if (!canRequest) {
                                DialogHelper.showMessageDialog(
                                        getActivity(),
                                        getString(R.string.emb_forum_already_requested));
                            } else {
                                // Shows a loading state that both the success path and the error
                                // path clear with resetState.
                                getUiManager().showLoadingDefault();
                                ForumManager.getInstance().joinForum(forum.getId(), new DataCallback<Boolean, Error>() {
                                    @Override
                                    public void onError(final Error error) {
                                        showRequestError(error);
                                    }

                                    @Override
                                    public void onSuccess(final Boolean response) {
                                        onRequestSucceeded(response);
                                    }

                                    public void onRequestSucceeded(final Boolean response) {
                                        getUiManager().resetState();
                                        // The forum is marked as requested and its row is redrawn,
                                        // so the next tap reaches the not-allowed branch.
                                        forum.setRequestee(true);
                                        ((ForumAdapter) getAdapter()).updateForum(forum);
                                        DialogHelper.showMessageDialog(
                                                getActivity(),
                                                getString(R.string.emb_forum_request_dialog_title),
                                                getString(R.string.emb_forum_request_dialog_message),
                                                getString(android.R.string.ok));
                                    }

                                    public void showRequestError(final Error error) {
                                        getUiManager().resetState();
                                        // The error's message is shown as a short toast after the
                                        // loading state is cleared.
                                        Toast.makeText(getActivity(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }));

                    setItems(new ArrayList(list));
                } else {
                    // If the more-pages flag is set, it is cleared and the list replaces the
                    // adapter contents. Otherwise the page goes to the front of the adapter and to
                    // the end of the stored items, and the stored items supply the next offset.
                    if (hasMorePagesFlag()) {
                        setHasMorePages(false);
                        ((ForumAdapter) getAdapter()).setItems(list);
                        setItems(new ArrayList(list));
                    } else {
                        ((ForumAdapter) getAdapter()).prependItems(list);
                        appendItems(list);
                    }
                }
            }
        }

        // Both flags are reset even when the fragment is not visible. Any response therefore frees
        // the paging guard and allows the login prompt again.
        loadingMore = false;
        authPromptShown = false;
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }
}
