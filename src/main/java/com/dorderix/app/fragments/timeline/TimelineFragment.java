/*
 * Shows one of three feeds (social, news or timeline, chosen by the fragment's menu type) in a
 * paging list, with a compose bar for short text posts above it. loadData picks the FeedManager
 * loader for the menu type and routes every page through the shared FeedCallback, which decides
 * whether the compose bar is shown and whether local bookmarks are merged in. onListReceived
 * builds the TimelineAdapter on the first page, then replaces or appends on later pages. Item taps
 * start detail screens with request codes that onActivityResult matches to patch the adapter.
 * selectedItem, selectedFile and pendingBitmap carry the tapped item across those screens and
 * permission prompts, and loadingMore keeps paging requests from overlapping.
 */
package com.dorderix.app.fragments.timeline;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.blissapplications.android.utils.DensityUtils;
import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.activities.polls.PollActivity;
import com.dorderix.app.activities.profile.EditProfileActivity;
import com.dorderix.app.activities.session.SessionDetailActivity;
import com.dorderix.app.activities.timeline.SocialFeedCreateActivity;
import com.dorderix.app.activities.timeline.TimelinePostDetailActivity;
import com.dorderix.app.adapters.lists.TimelineAdapter;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.fragments.base.NavigationFragment;
import com.dorderix.app.fragments.base.RefreshableListFragment;
import com.dorderix.app.fragments.files.base.FileOpener;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.EventDateFormatter;
import com.dorderix.app.helpers.PostMenuHelper;
import com.dorderix.app.managers.bookmark.BookmarkManager;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.remote.FeedManager;
import com.dorderix.app.managers.remote.SocialFeedManager;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.models.api.timeline.FeedPost;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.webservices.request.SocialFeedRequest;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.requests.AttendeeRequests;
import com.dorderix.app.views.generic_dialogs.GenericDialog;
import com.dorderix.ecommerce.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * Also receives delete and edit events from the post menu opened on social posts, through
 * PostMenuHelper.PostMenuCallback.
 */
public class TimelineFragment extends NavigationFragment implements PostMenuHelper.PostMenuCallback {

    /**
     * One callback instance serves every load; it is created in initViews, so loadData called
     * before initViews would pass null to FeedManager.
     */
    private FeedCallback feedCallback;

    private View mediaButtonLayout;
    private View postToolbar;
    private EditText postEditText;
    private View postButtonLayout;
    private TextView limitView;
    private TextView charCountView;

    private RecyclerView timelineRecyclerView;

    private TimelineAdapter timelineAdapter;

    /**
     * Set when onLoadMore requests the next page and cleared on any response or error, so a second
     * scroll event can't fire a duplicate request while one is in flight.
     */
    private boolean loadingMore;

    /**
     * The file, item and bitmap below are stored before an asynchronous permission prompt or child
     * screen, and read back in onRequestPermissionsResult or onActivityResult.
     */
    private TreeFile selectedFile;
    private TimelineFeedItem selectedItem;
    private Bitmap pendingBitmap;
    private PopupMenu popupMenu;
    private boolean hasBookmarks;

    /**
     * Height of the post field at its first non-zero layout; later layouts compare against it to
     * tell whether the text has wrapped onto more lines.
     */
    private int baseHeight;

    /**
     * Recomputed on each feed response and applied to the compose bar at the end of
     * onListReceived.
     */
    private boolean showPostToolbar;

    /**
     * Remembers which compose button sent a logged-out user to login, so the 2002 result can
     * replay that same click.
     */
    private boolean pendingPostClick;

    private class FeedCallback extends RefreshableListFragment.ResponseCallback<TimelineFeed> {
        @Override
        public void onSuccess(TimelineFeed feed) {
            // && binds tighter than ||, so the social feed always shows the compose bar, the
            // timeline feed shows it only when the response contains user posts, and the news feed
            // never shows it.
            showPostToolbar = getMenuType().getType().equals(MenuType.Type.SOCIAL_FEED) ||
                    getMenuType().getType().equals(MenuType.Type.TIMELINE_FEED) &&
                            feed.containsFeedType(TimelineItemType.USER_POST);
            // Bookmarks are merged only into the timeline feed, and only when the server response
            // includes a bookmarks entry.
            hasBookmarks = getMenuType().getType().equals(MenuType.Type.TIMELINE_FEED) &&
                    feed.containsFeedType(TimelineItemType.BOOKMARKS);
            super.onListResponse(feed.getItems());
        }

        @Override
        public void onError(com.dorderix.app.models.Error error) {
            // Clearing the flag on failure lets the next scroll retry the same page.
            loadingMore = false;
            super.onError(error);
        }
    }

    @Override
    public MenuType getMenuType() {
        // The menu type is loaded on first use while the field is still null.
        if (menuType == null) {
            loadMenuType();
        }

        return menuType;
    }

    public static TimelineFragment newInstance(MenuType item) {
        Bundle args = new Bundle();
        // The menu type is stored under the "menu_item" argument key.
        args.putParcelable("menu_item", item);
        TimelineFragment fragment = new TimelineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecyclerView getCustomRecyclerView() {
        return timelineRecyclerView;
    }

    @Override
    public String getAnalyticsName() {
        // The timeline feed has no branch of its own and reports the fallback name.
        if (getMenuType().getType().equals(MenuType.Type.SOCIAL_FEED)) {
            return "Social Feed";
        } else if (getMenuType().getType().equals(MenuType.Type.NEWS_FEED)) {
            return "News Feed";
        }
        // default fallback
        return "Feed";
    }

    @Override
    public EndlessScrollListener getScrollListener() {
        return new EndlessScrollListener(getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                // Nothing is requested while a page is in flight or before any items exist,
                // because the cursor comes from the last loaded item.
                if (loadingMore || getItems() == null || getItems().isEmpty()) {
                    return;
                }

                TimelineFeedItem lastItem = (TimelineFeedItem) getItems().get(getItems().size() - 1);

                if (lastItem != null) {
                    loadingMore = true;

                    // The timeline feed pages by the last item's date; the other feeds page by the
                    // post id, casting the inner item to FeedPost. For a timeline whose last item
                    // is dated 10:00, the next request uses that date string.
                    String cursor = getMenuType().getType().equals(MenuType.Type.TIMELINE_FEED) ?
                            lastItem.getDate() : ((FeedPost) lastItem.getItem()).getId();

                    loadData(cursor, true);
                }
            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_timeline;
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled here, apart from code 2003 below.
        if (resultCode == Activity.RESULT_OK) {
            boolean extra = true;

            if (data != null) {
                // The flag is read only in the branch with data, where a missing key means no
                // overlay is shown.
                extra = data.getBooleanExtra("show_notification_overlay", false);
            }

            if (data != null) {
                // Poll result: the answered poll is added with the date and type of the item
                // tapped earlier, so selectedItem must still be set here.
                if (requestCode == 1906) {
                    Poll poll = data.getParcelableExtra("poll");

                    if (poll != null) {
                        timelineAdapter.addItem(new TimelineFeedItem(selectedItem.getDate(), selectedItem.getType(), poll));
                    }

                    if (extra) {
                        getUiManager().showIntro(R.drawable.ic_changes_saved, R.string
                                .emb_poll_answer_posted);
                    }
                } else if (requestCode == 2030) {
                    if (extra) {
                        getUiManager().showIntro(R.drawable.ic_changes_saved, R.string
                                .emb_message_sent);
                    }
                } else if (requestCode == 2000) {
                    // A post returned by the composer is added to the top of the feed, or triggers
                    // a reload if the list is empty, and the draft text is cleared.
                    SocialFeed item = data.getExtras().getParcelable("social_feed_item");

                    if (item != null) {
                        addPostToFeed(item);
                    }

                    postEditText.getText().clear();
                } else if (requestCode == 2358) {
                    // A session un-bookmarked in its detail screen is removed from the list; if
                    // the extra is missing it defaults to true and nothing is removed.
                    if (!data.getBooleanExtra("is_bookmarked", true)) {
                        if (selectedItem != null) {
                            timelineAdapter.removeItem(selectedItem);
                        }
                    }
                } else if (requestCode == 2001) {
                    // The post detail screen returns the updated post under one of two keys, and
                    // it is added back with its own date and the matching item type.
                    if (data.hasExtra("social_feed_item")) {
                        SocialFeed socialFeedItem = data.getParcelableExtra("social_feed_item");

                        if (socialFeedItem != null) {
                            timelineAdapter.addItem(new TimelineFeedItem(socialFeedItem.getPostDate(),
                                    TimelineItemType.USER_POST, socialFeedItem));
                        }
                    } else if (data.hasExtra("news_feed_item")) {
                        NewsFeed newsFeedItem = data.getParcelableExtra("news_feed_item");

                        if (newsFeedItem != null) {
                            timelineAdapter.addItem(new TimelineFeedItem(newsFeedItem.getDate(),
                                    TimelineItemType.EVENT_POST, newsFeedItem));
                        }
                    }
                }

                // Cleared after every result that carries data, so a later result can't act on a
                // stale item.
                selectedItem = null;
            } else if (requestCode == 3946) {
                onRefreshCancelled();
            } else if (requestCode == 3947) {
                showEmptyState();
            } else if (requestCode == 2002) {
                // After login, replay the compose button the user had pressed before being sent
                // away.
                if (pendingPostClick) {
                    postButtonLayout.performClick();
                } else {
                    mediaButtonLayout.performClick();
                }
            }
        }

        // Reloads from the first page whatever the result code was.
        if (requestCode == 2003) {
            setHasMorePages(true);
            loadData("", true);
        }

        KeyboardUtils.hideKeyboard(postEditText);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 follows a storage request made for a tapped file, which is then opened from
        // selectedFile. If the prompt is refused and no rationale is shown, a toast explains that
        // the permission was denied permanently.
        if (requestCode == 2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileOpener.getInstance().openDetail((ToolbarActivity) getActivity(), selectedFile, false);
            } else {
                if (!PermissionManager.getInstance().showStorageRationale(this, true)) {
                    Toast.makeText(getContext(), getString(R.string.permission_for_storage_never_ask_again_txt), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 5) {
            // Code 5 follows a storage request made for sharing; the item and bitmap stored before
            // the prompt are shared once it is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FeedManager.getInstance().shareItem(getContext(), selectedItem, pendingBitmap);
            } else {
                if (!PermissionManager.getInstance().showStorageShareRationaleForFragment(this)) {
                    Toast.makeText(getContext(), getString(R.string.permission_for_storage_never_ask_again_txt), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        getUiManager().hideIntro();

        // The popup is dismissed and dropped so no menu stays attached to a paused screen.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        popupMenu = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When a timeline with bookmarks becomes visible again, it reloads from the first page so
        // bookmark changes made elsewhere show up; this is skipped while a refresh is already
        // pending.
        if (!isRefreshPending()) {
            if (hasBookmarks && !hidden) {
                setHasMorePages(true);
                loadData("", true);
            }
        }
    }

    @Override
    public void initViews(View view) {
        // Assigned before super.initViews, so getCustomRecyclerView already returns it if the base
        // setup asks for it.
        timelineRecyclerView = view.findViewById(R.id.timeline_RecyclerView);
        super.initViews(view);

        postToolbar = view.findViewById(R.id.view_timeline_socialfeed_post_toolbar);
        postToolbar.setVisibility(View.GONE);
        mediaButtonLayout = view.findViewById(R.id.socialfeed_post_toolbar_media_LinearLayout);
        limitView = view.findViewById(R.id.socialfeed_post_limit_TextViewPlus);
        charCountView = view.findViewById(R.id.socialfeed_post_chars_TextViewPlus);
        // The counter starts at the full 280-character allowance.
        charCountView.setText(Integer.toString(280));

        postEditText = view.findViewById(R.id.socialfeed_post_toolbar_EditTextPlus);
        // The length filter caps input at the same 280 characters the counter counts down from.
        postEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(280)});
        postEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // If the height is still 0 on the first pass, baseHeight stays 0 and is captured
                // on a later layout.
                if (baseHeight == 0) {
                    baseHeight = postEditText.getHeight();
                }

                // The counter shows once the field is at least half again as tall as its base,
                // using integer division: with a base of 40 px it appears at 60 px, with 41 px at
                // 61 px.
                charCountView.setVisibility(postEditText.getHeight() >= baseHeight + (baseHeight / 2)
                        ? View.VISIBLE : View.GONE);
                limitView.setVisibility(charCountView.getVisibility());

                // When the base class's loading-more flag is set and the counter is showing, the
                // visible window frame tells whether the keyboard is up. Example: a root of 2000
                // px with r.bottom at 1500 leaves 500 px, more than the 300 px threshold, so the
                // empty view is hidden.
                if (isLoadingMoreFlag() && limitView.getVisibility() == View.VISIBLE) {
                    Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);

                    int heightView = view.getRootView().getHeight();
                    // Keyboard takes more than 15% of the screen
                    if (heightView - r.bottom > heightView * 0.15) {
                        getUiManager().hideEmptyView();
                    } else {
                        (new Timer()).schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showEmptyState(true);
                                        }
                                    });
                                }
                            }
                        }, 200L);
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
                // Forces a new layout on every edit, so the global layout listener above re-checks
                // the field's height.
                postEditText.requestLayout();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left, e.g. 30 typed gives "250/".
                charCountView.setText(Integer.toString(280 - s.length()) + "/");
            }
        });
        postButtonLayout = view.findViewById(R.id.socialfeed_post_toolbar_btn_LinearLayout);

        // One listener serves both the media and post buttons and tells them apart by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(postEditText);

                // Decides which request code the profile screen is started with, and which button
                // is replayed after login.
                final boolean postClicked = v.getId() == postButtonLayout.getId();

                // Three paths: a logged-out user goes to login; a logged-in user with an
                // incomplete profile gets a prompt to edit it; a complete profile posts or opens
                // the composer directly.
                if (SessionPreferences.getInstance().isLoggedIn()) {
                    if (!AttendeeManager.getInstance().hasCompleteProfile()) {
                        // Tapping post with an empty field does nothing, even for an incomplete
                        // profile; the media button always reaches the prompt.
                        if (postEditText.getText().toString().isEmpty() && v.getId() !=
                                mediaButtonLayout.getId()) {
                            return;
                        }

                        getView().requestFocus();

                        getUiManager().showNoAttendeesWithCallback(R.drawable.icn_empty_socialfeed, R.string
                                .emb_no_social_feed_visible_title, R.string
                                .emb_social_feed_profile_incomplete_invalid, new GenericDialog.ActionListener() {
                            @Override
                            public void onAction() {
                                EditProfileActivity.start(TimelineFragment.this, "from_social_feed",
                                        postClicked ? 3946 : 3947);
                            }
                        });
                    } else {
                        // The post button sends only non-blank text; blank text falls through and
                        // does nothing.
                        if (v.getId() == postButtonLayout.getId() && !StringUtils.isBlank(postEditText
                                .getText().toString().trim())) {
                            onRefreshCancelled();
                        } else if (v.getId() == mediaButtonLayout.getId()) {
                            showEmptyState();
                        }
                    }
                } else {
                    pendingPostClick = postClicked;
                    openLogin();
                }

            }
        };

        mediaButtonLayout.setOnClickListener(clickListener);
        postButtonLayout.setOnClickListener(clickListener);

        getUiManager().ensureIntroView();

        feedCallback = new FeedCallback();

        // Padding is 5 dp left, 10 dp top, 20 dp right and none at the bottom, converted to pixels
        // for the device density.
        recyclerView.setPadding(DensityUtils.dpToPx(getActivity(), 5.0F), DensityUtils.dpToPx(getActivity(), 10.0F),
                DensityUtils.dpToPx(getActivity(), 20.0F), 0);

        // The root view must be focusable and focused to receive the back-key events handled
        // below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back first closes the intro overlay and consumes the event; otherwise it is
                // passed on.
                if (getUiManager().isIntroVisible() && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    getUiManager().hideIntro();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void setupUi() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData(String cursor, boolean showLoading) {
        // An empty cursor is used across this class to load the first page.
        if (showLoading) {
            getUiManager().showLoading(true);
        }

        // Any other menu type sends no request.
        if (getMenuType().getType().equals(MenuType.Type.SOCIAL_FEED)) {
            FeedManager.getInstance().loadSocialFeed(cursor, feedCallback);
        } else if (getMenuType().getType().equals(MenuType.Type.NEWS_FEED)) {
            FeedManager.getInstance().loadNewsFeed(cursor, feedCallback);
        } else if (getMenuType().getType().equals(MenuType.Type.TIMELINE_FEED)) {
            FeedManager.getInstance().loadTimelineFeed(cursor, feedCallback);
        }
    }

    @Override
    public void onListReceived(List list) {
        // The flag is cleared before the visibility check, so paging can resume even if a page
        // arrives while the fragment is hidden.
        loadingMore = false;
        if (isVisible()) {
            // Bookmarks from the date window in fetchFeedItems are appended to the server page in
            // place, after its items.
            if (hasBookmarks) {
                List localItems = fetchFeedItems(list);
                list.addAll(localItems);
            }

            // An empty result clears the stored items and detaches the adapter, so the next page
            // with items builds a fresh adapter.
            if (isListEmpty(list)) {
                showEmptyState(true);
                setItems(new ArrayList());
                setAdapter(null);
            } else {
                showEmptyState(false);

                // The first non-empty page creates the adapter and its listener; later pages reuse
                // it.
                if (getAdapter() == null) {
                    timelineAdapter = new TimelineAdapter(new ArrayList<>(list),
                            new TimelineAdapter.TimelineListener() {
                                @Override
                                public void onItemViewCreated(int position, ViewGroup parent, TimelineFeedItem item) {
                                    // Every tap records the item so the result of the screen it
                                    // opens can be matched back to it.
                                    selectedItem = item;

                                    // Folders open directly; files need storage permission,
                                    // otherwise permission is requested and the file is opened
                                    // from the request result.
                                    if (item.getType().equals(TimelineItemType.FILEBOX)) {
                                        selectedFile = (TreeFile) item.getItem();

                                        if (selectedFile.isFolder() || PermissionManager.getInstance()
                                                .hasStoragePermission(getActivity())) {
                                            FileOpener.getInstance().openDetail((ToolbarActivity) getActivity(),
                                                    selectedFile, true);
                                        } else {
                                            PermissionManager.getInstance().requestStoragePermission(TimelineFragment.this);
                                        }
                                    } else if (item.getType().equals(TimelineItemType.POLL)) {
                                        Poll poll = (Poll) item.getItem();
                                        // Each detail screen is started with the request code that
                                        // onActivityResult handles: 1906 for polls, 2001 for
                                        // posts, 2358 for bookmarked sessions.
                                        PollActivity.start(TimelineFragment.this, poll, 1906);
                                    } else if (item.getType().equals(TimelineItemType.USER_POST) ||
                                            item.getType().equals(TimelineItemType.EVENT_POST)) {
                                        TimelinePostDetailActivity.start(TimelineFragment.this, item, 2001, false);
                                    } else if (item.getType().equals(TimelineItemType.BOOKMARKS)) {
                                        Session session = (Session) item.getItem();

                                        SessionDetailActivity.startForResultFromFragment(TimelineFragment.this,
                                                session, position, 2358);
                                    }
                                }

                                @Override
                                public void onLinkClicked(String link) {
                                    // Opens the link in any app that handles the view intent, or
                                    // shows a toast if none can.
                                    try {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                        browserIntent.setData(Uri.parse(link));
                                        startActivity(browserIntent);
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(getActivity(), R.string.emb_url_error, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onItemImageLoaded(TimelineFeedItem item, Bitmap image) {
                                    // Sharing with an image needs storage permission; without it,
                                    // the item and image are stored and shared from the permission
                                    // result. With no image, it is shared straight away.
                                    if (image != null && !PermissionManager.getInstance().hasStoragePermission(getContext())) {
                                        selectedItem = item;
                                        pendingBitmap = image;
                                        PermissionManager.getInstance().requestStorageForSharing(TimelineFragment.this);
                                    } else {
                                        FeedManager.getInstance().shareItem(getContext(), item, image);
                                    }
                                }

                                @Override
                                public void onItemSelected(final TimelineFeedItem item) {
                                    // Only user posts can be liked; the post returned by the
                                    // server is added back with the original date and type.
                                    if (item.getType().equals(TimelineItemType.USER_POST)) {
                                        SocialFeed socialFeed = (SocialFeed) item.getItem();
                                        getUiManager().showLoadingDefault();
                                        SocialFeedManager.getInstance().toggleLike(socialFeed,
                                                new DataCallback<SocialFeed, com.dorderix.app.models.Error>() {
                                            @Override
                                            public void onSuccess(SocialFeed data) {
                                                getUiManager().hideLoading();
                                                timelineAdapter.addItem(new TimelineFeedItem(item.getDate(), item.getType(), data));
                                            }

                                            @Override
                                            public void onError(com.dorderix.app.models.Error error) {
                                                getUiManager().hideLoading();
                                                Toast.makeText(getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onItemClicked(View view, TimelineFeedItem item) {
                                    // The popup is kept so onPause can dismiss it.
                                    popupMenu = PostMenuHelper.getInstance().showPostMenu(getActivity(), view, (SocialFeed) item.getItem(), TimelineFragment.this);
                                }

                                @Override
                                public void onItemRemoved(TimelineFeedItem item) {
                                    PostMenuHelper.getInstance().showMediaDialog(getActivity().getSupportFragmentManager(), item);
                                }

                                @Override
                                public void onItemShared(TimelineFeedItem item) {
                                    // Looks up the post author's attendee record and opens their
                                    // profile, or shows a not-found toast when the record is empty
                                    // or the request fails.
                                    AttendeeRequests.getAttendee(((SocialFeed) item.getItem()).getUser().getId(),
                                            this::showAttendeeDetail,
                                            this::showAttendeeError
                                    );
                                }

                                private void showAttendeeDetail(AttendeeResponseModel attendeeResponseModel) {
                                    if (attendeeResponseModel.data != null) {
                                        PersonDetailActivity.start(TimelineFragment.this, attendeeResponseModel.data);
                                    } else {
                                        Toast.makeText(getContext(), R.string.emb_error_attendee_not_found, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                private void showAttendeeError(VolleyError error) {
                                    Toast.makeText(getContext(), R.string.emb_error_attendee_not_found, Toast.LENGTH_SHORT).show();
                                }
                            });

                    setAdapter(timelineAdapter);
                    setItems(new ArrayList<>(list));
                } else {
                    // A set more-pages flag marks a reload from the first page: the list is
                    // replaced, and the flag is reset so the following pages append.
                    if (hasMorePagesFlag()) {
                        setHasMorePages(false);
                        ((TimelineAdapter) getAdapter()).setItems(list);
                        setItems(new ArrayList<>(list));

                        recyclerView.scrollBy(0, 5);
                    } else {
                        ((TimelineAdapter) getAdapter()).appendItems(list);
                        appendItems(list);
                    }
                }
            }

            loadingMore = false;
            // Applies the compose-bar decision from the latest FeedCallback response.
            postToolbar.setVisibility(!showPostToolbar ? View.GONE : View.VISIBLE);
        }
    }

    private void onRefreshCancelled() {
        // Sends the typed text as a new post and disables the compose bar while the request runs.
        KeyboardUtils.hideKeyboard(postEditText);

        getUiManager().showLoading(true);
        postToolbar.setEnabled(false);

        SocialFeedManager.getInstance().createPost(new SocialFeedRequest(postEditText.getText().toString()),
                new DataCallback<SocialFeed, com.dorderix.app.models.Error>() {
            @Override
            public void onSuccess(SocialFeed data) {
                // On success the draft is cleared and the post is added to the top of the feed;
                // both success and error re-enable the bar and hide the loader.
                postEditText.getText().clear();
                addPostToFeed(data);
                resetPostState();
            }

            @Override
            public void onError(com.dorderix.app.models.Error error) {
                resetPostState();
                DialogHelper.showErrorDialog(getActivity(), error);
            }

            private void resetPostState() {
                getUiManager().hideLoading();
                postToolbar.setEnabled(true);
            }
        });
    }

    // New social feed post
    private void showEmptyState() {
        KeyboardUtils.hideKeyboard(postEditText);
        // Passes the current draft text to the composer screen, so text typed inline carries over.
        SocialFeedCreateActivity.start(this, postEditText.getText().toString(), true);
    }

    private void addPostToFeed(SocialFeed item) {
        // Prepends with the current formatted time when the list already has items; an empty list
        // is reloaded from the first page instead, so the adapter and empty state are rebuilt.
        if (timelineAdapter != null && timelineAdapter.getItemCount() != 0) {
            timelineAdapter.prependItem(new TimelineFeedItem(EventDateFormatter.getInstance().formatNow(),
                    TimelineItemType.USER_POST, item));
        } else {
            loadData("", true);
        }
    }

    private List<TimelineFeedItem> fetchFeedItems(List pagedItems) {
        Date lastUpdate;
        try {
            // The window's reference date is the feed's last update time, or the current time if
            // that string fails to parse.
            lastUpdate = EventDateFormatter.getInstance().getIsoFormat().parse(FeedManager.getInstance().getLastUpdateDate());
        } catch (ParseException e) {
            lastUpdate = new Date();
        }

        DateTime firstPageNewestDate = new DateTime(lastUpdate);
        DateTime currentPageNewestDate = firstPageNewestDate;
        // When appending (items loaded and no first-page reload pending), the reference becomes
        // the date of the last item already shown.
        if (!getItems().isEmpty() && !hasMorePagesFlag()) {
            currentPageNewestDate = DateTime.parse(((TimelineFeedItem) getItems().get(getItems().size() - 1)).getDate());
        }

        // The upper bound is moved 15 minutes later: a reference of 12:00 gives 12:15.
        currentPageNewestDate = currentPageNewestDate.plusMinutes(15);
        Date currentPageNewestDateDate = currentPageNewestDate.toDate();

        List<TimelineFeedItem> filteredBookmarks;
        // Twenty items counts as a full page. With a full page whose oldest item is at 10:00 and a
        // bound of 12:15, only bookmarks between 10:00 and 12:15 are returned.
        if (pagedItems.size() < 20) {
            // Less than a full page: all bookmarks up to the reference date
            filteredBookmarks = BookmarkManager.getInstance().getBookmarksSince(currentPageNewestDateDate);
        } else {
            // Full page: only the bookmarks between the oldest returned item and the reference date
            DateTime olderPostDate = DateTime.parse(((TimelineFeedItem) pagedItems.get(pagedItems.size() - 1)).getDate());
            Date olderPostDateDate = olderPostDate.toDate();

            filteredBookmarks = BookmarkManager.getInstance().getBookmarksBetween(olderPostDateDate, currentPageNewestDateDate);
        }

        return filteredBookmarks;
    }

    private void showEmptyState(boolean enabled) {
        // Shows a feed-specific empty message; false hides the empty view.
        if (enabled) {
            if (getMenuType().getType().equals(MenuType.Type.SOCIAL_FEED)) {
                getUiManager().showEmptyWithResources(R.drawable.icn_empty_timeline, R.string
                                .emb_socialfeed_empty_title,
                        R.string.emb_socialfeed_empty_description);
            } else if (getMenuType().getType().equals(MenuType.Type.NEWS_FEED)) {
                getUiManager().showEmptyWithResources(R.drawable.icn_empty_timeline, R.string
                                .emb_newsfeed_empty_title,
                        R.string.emb_newsfeed_empty_description);
            } else if (getMenuType().getType().equals(MenuType.Type.TIMELINE_FEED)) {
                getUiManager().showEmptyWithResources(R.drawable.icn_empty_timeline, R.string
                                .emb_feed_empty_title,
                        R.string.emb_feed_empty_description);
            }
        } else {
            getUiManager().hideEmptyView();
        }
    }

    // PostMenuCallback

    @Override
    public void onPostDeleted() {
        // A deleted post reloads the feed from the first page, so the list replaces its contents.
        setHasMorePages(true);
        loadData("", true);
    }

    @Override
    public void onEditPost(SocialFeed post) {
        // Editing is handed to the helper, which opens the post detail from this fragment.
        PostMenuHelper.getInstance().openPostDetail(this, post);
    }

}
