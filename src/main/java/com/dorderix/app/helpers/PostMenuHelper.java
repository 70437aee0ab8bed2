/*
 * Handles the menu and actions for a social feed post. These are an edit and delete popup, opening
 * the post detail screen, showing the post's first media in a photo dialog, and sending a reply.
 * The singleton stores the latest callback from showPostMenu. Edit hands the post straight to that
 * callback, while delete calls SocialFeedService and reports to it only on success.
 */
package com.dorderix.app.helpers;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.dorderix.app.activities.timeline.TimelinePostDetailActivity;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.network.requests.SocialFeedService;
import com.dorderix.app.views.PhotoDialogFragment;
import com.dorderix.ecommerce.R;

public class PostMenuHelper {

    private PostMenuCallback listener;

    private PostMenuHelper() {
    }

    public static PostMenuHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PopupMenu showPostMenu(Context context, View anchor, SocialFeed feed, PostMenuCallback callback) {
        // Overwrites the shared callback, so only the caller of the latest showPostMenu hears
        // about edits and deletions.
        listener = callback;
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(R.menu.menu_post_edit);
        popup.setOnMenuItemClickListener(null);
        popup.setGravity(Gravity.END);
        popup.setOnMenuItemClickListener(createClickListener(feed));
        popup.show();
        return popup;
    }

    @Nullable
    private PopupMenu.OnMenuItemClickListener createClickListener(final SocialFeed feed) {
        // With a null feed no click handler is set, so neither menu item does anything.
        if (feed != null) {
            return (menuItem) -> onMenuItemClicked(feed, menuItem);
        }
        return null;
    }

    private boolean onMenuItemClicked(SocialFeed feed, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_post_edit:
                editPost(feed);
                return true;
            case R.id.menu_post_delete:
                deletePost(feed);
                return true;
            default:
                return false;
        }
    }

    private void editPost(SocialFeed feed) {
        listener.onEditPost(feed);
    }

    private void deletePost(SocialFeed feed) {
        // Failures are only printed, and onPostDeleted is not called for them.
        SocialFeedService.deleteSocialFeed(feed, this::onDeleteSuccess, Throwable::printStackTrace);
    }

    private void onDeleteSuccess(ApiResponse response) {
        listener.onPostDeleted();
    }

    public void openPostDetail(Fragment targetFragment, SocialFeed feed) {
        // Wraps the post as a USER_POST timeline item and hands it, with request code 2003 and a
        // true flag, to the detail activity's start method.
        TimelinePostDetailActivity.start(targetFragment, new TimelineFeedItem("", TimelineItemType.USER_POST, feed),
                2003, true);
    }

    public void showMediaDialog(FragmentManager fm, TimelineFeedItem feedItem) {
        // Assumes the item is a SocialFeed, so any other item type throws ClassCastException;
        // without a media URL no dialog is shown.
        String mediaUrl = ((SocialFeed) feedItem.getItem()).getFirstValidMediaUrl();
        if (!TextUtils.isEmpty(mediaUrl)) {
            DialogFragment photoViewFragment = PhotoDialogFragment.newInstance(mediaUrl, feedItem);
            photoViewFragment.show(fm,null);
        }
    }

    public void updatePost(String text, SocialFeed mSocialFeed,Response.Listener<ApiResponse> listener) {
        // The listener parameter here is the caller's, not the stored menu callback; errors are
        // only printed.
        SocialFeedService.sendSocialFeedReply(mSocialFeed, text,listener::onResponse,Throwable::printStackTrace);
    }

    public interface PostMenuCallback {

        void onPostDeleted();

        void onEditPost(SocialFeed feed);
    }

    private static class InstanceHolder {
        private static final PostMenuHelper INSTANCE = new PostMenuHelper();
    }
}
