/*
 * Shows one scrolling list of feed posts that can be the social feed, the news feed or the
 * combined timeline, chosen by the current MenuType. Pages arrive through loadData and come back
 * through the onSuccess/onError callbacks into showFeed or showError, which either replace or
 * append the items. The flags refreshRequested and loadingMore record which kind of load is in
 * flight. Row events come in through the TimelineAdapter.TimelineListener methods and are handled
 * here or passed on to an ItemClickListener. Storage-gated actions are parked in
 * pendingPermissionAction together with selectedItem, selectedFile and selectedBitmap until the
 * permission result arrives.
 */
package com.dorderix.app.views.timeline;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dorderix.app.activities.person.PersonDetailActivity;
import com.dorderix.app.adapters.lists.TimelineAdapter;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.fragments.files.base.FileOpener;
import com.dorderix.app.helpers.ErrorReporter;
import com.dorderix.app.helpers.PostMenuHelper;
import com.dorderix.app.helpers.UiHelper;
import com.dorderix.app.managers.core.PermissionManager;
import com.dorderix.app.managers.remote.FeedManager;
import com.dorderix.app.managers.remote.SocialFeedManager;
import com.dorderix.app.models.api.Person;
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
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.app.views.base.RefreshableListView;
import com.dorderix.app.views.generic_dialogs.EmptyView;
import com.dorderix.app.network.requests.AttendeeRequests;
import com.dorderix.ecommerce.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.List;

public class TimelineListView extends RefreshableListView<TimelineFeedItem>
        implements NestedScrollView.OnScrollChangeListener, TimelineAdapter.TimelineListener, DataCallback,
        PostMenuHelper.PostMenuCallback, PermissionListener {

    /**
     * Called after every feed load ends, whether it succeeded or failed, so the host can stop its
     * own refresh indicator.
     */
    public interface OnRefreshListener {

        void onRefresh();
    }


    /**
     * Host callbacks for row taps that need a screen or dialog outside this view; several are
     * required before row clicks can work.
     */
    public interface ItemClickListener {

        void onSocialPostSelected(SocialFeed socialFeed);

        void onBookmarkSelected(Session session, int position);

        void onPollSelected(Poll poll);

        void onTimelinePostSelected(TimelineFeedItem item);
    }


    RecyclerView recyclerView;
    EmptyView emptyView;

    private TimelineAdapter adapter;
    private ItemClickListener itemClickListener;
    private OnRefreshListener refreshListener;
    /**
     * True while a full reload is pending; its result replaces the list instead of being appended
     * to it.
     */
    private boolean refreshRequested;
    private PopupMenu popupMenu;

    private MenuType menuType;

    /**
     * Last vertical offset reported by the bound scroll view; ensureDataList reapplies it to the
     * toolbar.
     */
    private int scrollY;

    /**
     * Which storage-gated action to run once permission is granted: 0 shares selectedItem with
     * selectedBitmap, 1 opens selectedFile, and -1 means nothing is pending.
     */
    private int pendingPermissionAction;
    /**
     * Row last acted on; the handle*Result methods read it and then clear it, so it must be set by
     * a row tap first.
     */
    private TimelineFeedItem selectedItem;
    private TreeFile selectedFile;
    private Bitmap selectedBitmap;

    private boolean loadingMore;
    /**
     * When true, scrolling also drives the toolbar's alpha; only showTimelineFeed sets it.
     */
    private boolean timelineMode;

    public TimelineListView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_timeline_list;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Resets the paging and permission state each time the views are set up, so a reused view
        // starts with no pending load or action.
        scrollY = 0;
        pendingPermissionAction = -1;
        loadingMore = false;
        timelineMode = false;
    }

    /**
     * Reapplies the toolbar alpha for the remembered scroll offset, for example when the view
     * becomes visible again.
     */
    public void ensureDataList() {
        updateScrollPosition(scrollY);
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    protected PullToRefreshView getPullToRefreshView() {
        return null;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setMenuType(MenuType menuType) {
        this.menuType = menuType;
    }

    /**
     * Switches to the combined timeline: it turns on toolbar fading, turns off nested scrolling
     * and selects the TIMELINE_FEED menu type.
     */
    public void showTimelineFeed() {
        timelineMode = true;
        disableNestedScrolling();
        setMenuType(new MenuType(MenuType.Type.TIMELINE_FEED));
    }

    private void notifyRefreshListener() {

        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Registering a listener also starts a full reload from an empty continuation. menuType must
     * already be set, because loadData reads it.
     */
    public void setRefreshListener(OnRefreshListener refreshListener) {

        this.refreshListener = refreshListener;
        refreshRequested = true;
        loadData("", false);
    }

    @Override
    protected void loadData(String continuation, boolean showLoadingDialog) {

        if (showLoadingDialog) {
            showDialog();
        }

        if (menuType.isSocialFeed()) {
            FeedManager.getInstance().loadSocialFeed(continuation, this);
        } else if (menuType.isNewsFeed()) {
            FeedManager.getInstance().loadNewsFeed(continuation, this);
        } else if (menuType.isTimelineFeed()) {
            FeedManager.getInstance().loadTimelineFeed(continuation, this);
        }
    }

    @Override
    public void onSuccess(Object data) {
        showFeed((TimelineFeed) data);
    }

    @Override
    public void onError(Object error) {
        showError((com.dorderix.app.models.Error) error);
    }

    /**
     * Applies a loaded page. The first result creates the adapter. A pending load-more appends the
     * page, and a pending refresh replaces the whole list with it. The empty state appears only
     * when both the new page and the existing list are empty.
     */
    public void showFeed(final TimelineFeed timelineFeed) {

        hideDialog();
        notifyRefreshListener();

        final List<TimelineFeedItem> timelineFeedArrayList = timelineFeed.getItems();

        // On the first load both branches below can also run, because setRefreshListener leaves
        // refreshRequested true.
        if (adapter == null) {

            adapter = new TimelineAdapter(timelineFeedArrayList, this);
            setItemsAndAdapter(timelineFeedArrayList, adapter);
        }

        if (loadingMore) {

            loadingMore = false;
            adapter.appendItems(timelineFeedArrayList);
            addItems(timelineFeedArrayList);
        }

        if (refreshRequested) {

            refreshRequested = false;
            adapter.setItems(timelineFeedArrayList);
            setDataList(timelineFeedArrayList);
        }

        if (!timelineFeedArrayList.isEmpty() || !getDataList().isEmpty()) {
            emptyView.hide();
        } else {
            showEmptyTitle(R.string.emb_home_feed_empty_title);
        }
    }

    /**
     * Clears both load flags so the next scroll or refresh can start a new request. Existing rows
     * stay on screen, and the error state appears only when the list is empty.
     */
    public void showError(com.dorderix.app.models.Error error) {

        hideDialog();
        notifyRefreshListener();

        refreshRequested = false;
        loadingMore = false;

        if (getDataList().isEmpty()) {
            showEmptyState(R.string.emb_error_generic, R.string.emb_error_feed_description);
        }
    }

    @Override
    public void onItemViewCreated(int position, ViewGroup v, TimelineFeedItem item) {

        if (itemClickListener == null) {
            ErrorReporter.logAndReport("NullPointerException", "Unable to click on timeline icon: onItemClickListener == null");
            return;
        }

        selectedItem = item;
        final TimelineItemType type = item.getType();

        if (type.equals(TimelineItemType.FILEBOX)) {

            selectedFile = (TreeFile) item.getItem();

            // Folders open right away. A file needs storage permission first, so the open is
            // deferred as action 1 and finished in onPermissionGranted.
            if (!selectedFile.isFolder() && !PermissionManager.getInstance().hasStoragePermission(getActivity())) {

                pendingPermissionAction = 1;
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                FileOpener.getInstance().openDetail(getActivity(), selectedFile, true);
            }
        } else if (type.equals(TimelineItemType.POLL)) {

            itemClickListener.onPollSelected((Poll) item.getItem());
        } else if (type.equals(TimelineItemType.USER_POST) || type.equals(TimelineItemType.EVENT_POST)) {

            itemClickListener.onTimelinePostSelected(item);
        } else if (type.equals(TimelineItemType.BOOKMARKS)) {

            itemClickListener.onBookmarkSelected((Session) item.getItem(), position);
        }
    }

    @Override
    public void onLinkClicked(String link) {

        Intent intent = null;

        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getActivity(), R.string.emb_url_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemImageLoaded(TimelineFeedItem item, Bitmap bitmap) {

        if (bitmap != null && !PermissionManager.getInstance().hasStoragePermission(getContext())) {

            selectedItem = item;
            selectedBitmap = bitmap;
            pendingPermissionAction = 0;
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else {
            FeedManager.getInstance().shareItem(getContext(), item, bitmap);
        }
    }

    @Override
    public void onItemSelected(final TimelineFeedItem item) {

        if (item.getType().equals(TimelineItemType.USER_POST)) {
            SocialFeed socialFeed = (SocialFeed) item.getItem();

            showDialog();
            SocialFeedManager.getInstance().toggleLike(socialFeed, new com.dorderix.app.callbacks.DataCallback() {

                @Override
                public void onSuccess(Object data) {
                    handleEditSuccess((SocialFeed) data);
                }

                private void handleEditSuccess(SocialFeed socialFeed) {

                    hideDialog();
                    adapter.addItem(new TimelineFeedItem(item.getDate(), item.getType(), socialFeed));
                }

                @Override
                public void onError(Object error) {
                    handleEditError((com.dorderix.app.models.Error) error);
                }

                private void handleEditError(com.dorderix.app.models.Error error) {

                    hideDialog();
                    Toast.makeText(getContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onItemClicked(final View view, final TimelineFeedItem item) {
        popupMenu = PostMenuHelper.getInstance().showPostMenu(getActivity(), view, (SocialFeed) item.getItem(), this);
    }

    @Override
    public void onItemRemoved(final TimelineFeedItem item) {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        PostMenuHelper.getInstance().showMediaDialog(fragmentManager, item);
    }

    @Override
    public void onItemShared(final TimelineFeedItem item) {

        AttendeeRequests.getAttendee(
                ((SocialFeed) item.getItem()).getUser().getId(),
                this::onAttendeeLoaded,
                this::onAttendeeError);
    }

    private void onAttendeeLoaded(final AttendeeResponseModel response) {

        if (response.data != null) {
            PersonDetailActivity.start(getActivity(), (Person) response.data);
        } else {
            Toast.makeText(getContext(), R.string.emb_error_attendee_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    private void onAttendeeError(final VolleyError volleyError) {
        Toast.makeText(getContext(), R.string.emb_error_attendee_not_found, Toast.LENGTH_SHORT).show();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindScrollView(NestedScrollView scrollView) {
        scrollView.setOnScrollChangeListener(this);
    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int xDirection, int yDirection, int currentX, int currentY) {

        scrollY = yDirection;

        if (timelineMode) {
            updateScrollPosition(yDirection);
        }

        final boolean scrolledBottom = yDirection == scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight();

        // loadingMore blocks a second page request while one is in flight, and an empty list has
        // no last row to page from.
        if (scrolledBottom && !loadingMore && !getDataList().isEmpty()) {

            TimelineFeedItem lastRowItem = getDataList().get(getDataList().size() - 1);

            if (lastRowItem != null) {

                loadingMore = true;

                // The timeline feed pages by the last row's date, and the other feeds by the id of
                // the last row's FeedPost, so in those modes every row must hold a FeedPost.
                String continuation = menuType.isTimelineFeed() ? lastRowItem.getDate() :
                        ((FeedPost) lastRowItem.getItem()).getId();

                loadData(continuation, true);
            }
        }
    }

    private void updateScrollPosition(int scrollPos) {

        UiHelper.applyToolbarAlpha(getActivity().getToolbarManager(), scrollPos);
    }

    private void requestPermission(String permission) {

        Dexter.withActivity(getActivity()).withPermission(permission)
                .withListener(this)
                .check();
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {

        switch (pendingPermissionAction) {
            case 0:
                FeedManager.getInstance().shareItem(getContext(), selectedItem, selectedBitmap);
                break;

            case 1:
                FileOpener.getInstance().openDetail(getActivity(), selectedFile, false);
                break;
        }

        pendingPermissionAction = -1;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {

        if (response.isPermanentlyDenied()) {
            showToast(R.string.permission_for_storage_never_ask_again_txt);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Goes straight on to the system prompt without showing a rationale.
        token.continuePermissionRequest();
    }


    @Override
    public void onPostDeleted() {
        setRefreshListener(null);
    }

    @Override
    public void onEditPost(SocialFeed socialFeed) {
        itemClickListener.onSocialPostSelected(socialFeed);
    }

    /**
     * Handles the poll screen's result. A returned poll is wrapped with the date and type of the
     * row that opened it, so selectedItem must still be set here.
     */
    public void handlePollResult(final Intent data) {

        Poll poll = data.getParcelableExtra("poll");

        if (poll != null) {
            adapter.addItem(new TimelineFeedItem(selectedItem.getDate(), selectedItem.getType(), poll));
        }

        showNotificationOverlay(data, R.string.emb_poll_answer_posted);
        selectedItem = null;
    }

    public void handleBookmarkResult(final Intent data) {

        // A missing extra counts as still bookmarked, so the row is removed only when the result
        // says false explicitly.
        boolean isBookmarked = data.getBooleanExtra("is_bookmarked", true);

        if (!isBookmarked && selectedItem != null) {
            adapter.removeItem(selectedItem);
        }

        selectedItem = null;
    }

    /**
     * Adds the edited post from the result. The social extra is checked first, so the news extra
     * is used only when no social extra is present.
     */
    public void handleFeedItemResult(final Intent data) {

        if (data.hasExtra("social_feed_item")) {

            SocialFeed socialFeed = data.getParcelableExtra("social_feed_item");

            if (socialFeed != null) {
                adapter.addItem(new TimelineFeedItem(socialFeed.getPostDate(), TimelineItemType.USER_POST, socialFeed));
            }
        } else if (data.hasExtra("news_feed_item")) {
            NewsFeed newsFeed = data.getParcelableExtra("news_feed_item");

            if (newsFeed != null) {
                adapter.addItem(new TimelineFeedItem(newsFeed.getDate(), TimelineItemType.EVENT_POST, newsFeed));
            }
        }

        selectedItem = null;
    }

    /**
     * The overlay appears only when the result explicitly asks for it; the flag defaults to false.
     */
    private void showNotificationOverlay(final Intent data, int resourceId) {

        boolean showNotificationOverlay = data.getBooleanExtra("show_notification_overlay", false);

        if (showNotificationOverlay) {
            getDialogViewManager().showIntro(R.drawable.ic_changes_saved, resourceId);
        }
    }

    private void showEmptyTitle(int resourceId) {
        showEmptyState(resourceId, -1);
    }

    /**
     * A descriptionId of -1 means no description, which is shown as an empty string. In the social
     * and news modes the empty view is left unchanged.
     */
    private void showEmptyState(int titleId, int descriptionId) {

        if (menuType.isTimelineFeed()) {

            String title = getResources().getString(titleId);
            String description = (descriptionId == -1) ? "" : getResources().getString(descriptionId);
            emptyView.show(R.drawable.icn_empty_timeline, title, description);
        }
    }
}
