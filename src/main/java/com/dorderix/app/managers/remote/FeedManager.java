/*
 * Loads three kinds of feed: social posts, news and the timeline. Each successful response is
 * turned into a TimelineFeed and handed to a DataCallback. Every success path first passes the
 * response's error data to UpdateDialogManager and then calls onSuccess. A status other than "200"
 * is mapped by ErrorMapper.fromStatusString, and a transport failure by fromVolleyError. Social
 * and news entries are wrapped one by one into typed TimelineFeedItems, and the feed date is taken
 * from the last item; the timeline arrives as a ready TimelineFeed whose date is kept in the
 * singleton. The class also builds alert items and opens a share chooser for an item.
 */
package com.dorderix.app.managers.remote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.api.timeline.NewsFeed;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.models.webservices.response.SocialFeedListResponseModel;
import com.dorderix.app.models.webservices.response.TimelineFeedResponseModel;
import com.dorderix.app.models.webservices.response.TimelineNewsFeedResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.SocialFeedService;
import com.dorderix.app.network.requests.TimelineService;

import java.util.ArrayList;
import java.util.List;

public class FeedManager {

  // lastItemDate of the last timeline page received
  private String lastUpdateDate = "";

  /**
   * The holder class creates the single instance on first use, so every caller shares the same
   * lastUpdateDate.
   */
  public static FeedManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The result arrives later through one of two lambdas: the response lambda for an HTTP reply, or
   * the error lambda for a Volley failure.
   */
  public void loadSocialFeed(String lastId, final DataCallback<TimelineFeed, Error> callback) {
    SocialFeedService.fetchSocialFeed(lastId,
        response -> handleSocialFeedResponse(callback, response),
        error -> handleFeedError(callback, error));
  }

  public void loadNewsFeed(String lastId, final DataCallback<TimelineFeed, Error> callback) {
    TimelineService.fetchNewsFeed(lastId,
        response -> handleNewsFeedResponse(callback, response),
        error -> handleFeedError(callback, error));
  }

  /**
   * This is the only load that updates lastUpdateDate, because its handler is an instance method
   * and not static.
   */
  public void loadTimelineFeed(String before, final DataCallback<TimelineFeed, Error> callback) {
    TimelineService.fetchTimeline(before,
        response -> handleTimelineResponse(callback, response),
        error -> handleFeedError(callback, error));
  }

  public String getLastUpdateDate() {
    return lastUpdateDate;
  }

  /**
   * Static, so it cannot touch lastUpdateDate. Items keep the server's order; for example, three
   * posts dated A, B and C give a feed date of C. Null data yields an empty list and the date "".
   */
  private static void handleSocialFeedResponse(DataCallback<TimelineFeed, Error> callback, SocialFeedListResponseModel response) {
    // The status is compared as a string, ignoring case, so any other value, even another 2xx code
    // such as "201", takes the error branch.
    if (response.statusCode.equalsIgnoreCase("200")) {
      UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
      List<TimelineFeedItem> items = new ArrayList<>();
      if (response.data != null) {
        for (SocialFeed socialFeed : response.data) {
          // Each post becomes a USER_POST item dated by its post date, with the SocialFeed kept as
          // the payload that getShareText later inspects.
          items.add(new TimelineFeedItem<>(socialFeed.getPostDate(), TimelineItemType.USER_POST, socialFeed));
        }
      }
      callback.onSuccess(new TimelineFeed(lastDateOf(items), items));
    } else {
      callback.onError(ErrorMapper.fromStatusString(response.statusCode));
    }
  }

  private static void handleNewsFeedResponse(DataCallback<TimelineFeed, Error> callback, TimelineNewsFeedResponseModel response) {
    if (response.statusCode.equalsIgnoreCase("200")) {
      UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
      List<TimelineFeedItem> items = new ArrayList<>();
      if (response.data != null) {
        for (NewsFeed newsFeed : response.data) {
          // News entries are tagged EVENT_POST and dated with getDate, not a post date.
          items.add(new TimelineFeedItem<>(newsFeed.getDate(), TimelineItemType.EVENT_POST, newsFeed));
        }
      }
      callback.onSuccess(new TimelineFeed(lastDateOf(items), items));
    } else {
      callback.onError(ErrorMapper.fromStatusString(response.statusCode));
    }
  }

  private void handleTimelineResponse(DataCallback<TimelineFeed, Error> callback, TimelineFeedResponseModel response) {
    if (response.statusCode.equalsIgnoreCase("200")) {
      UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
      // A null payload is replaced by an empty feed dated "", so onSuccess never receives null and
      // lastUpdateDate becomes "".
      TimelineFeed feed = response.data != null ? response.data : new TimelineFeed("", new ArrayList<>());
      lastUpdateDate = feed.getDate();
      callback.onSuccess(feed);
    } else {
      callback.onError(ErrorMapper.fromStatusString(response.statusCode));
    }
  }

  /**
   * Used by all three loads for Volley-level failures; the raw DataCallback type lets one method
   * serve any callback.
   */
  private static void handleFeedError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  /**
   * Returns the date of the last element in list order, not the latest date, so it relies on the
   * server's ordering; [d1, d2] gives d2, and an empty list gives "".
   */
  private static String lastDateOf(List<TimelineFeedItem> items) {
    return items.isEmpty() ? "" : items.get(items.size() - 1).getDate();
  }

  /**
   * Makes no request. It wraps each alert as an ALERT item dated by its creation date, and a null
   * list gives an empty, mutable list.
   */
  public static List<TimelineFeedItem> prepareItems(List<Alert> alerts) {
    List<TimelineFeedItem> items = new ArrayList<>();
    if (alerts != null) {
      for (Alert alert : alerts) {
        items.add(new TimelineFeedItem<>(alert.getCreationDate(), TimelineItemType.ALERT, alert));
      }
    }
    return items;
  }

  // Shares the post text and, when loaded, its image (stored in the gallery, hence the storage permission).
  public void shareItem(Context context, TimelineFeedItem item, Bitmap bitmap) {
    // Returns silently when either argument is null, so no intent is started.
    if (context == null || item == null) return;

    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, getShareText(item));

    // With a bitmap, the image is saved to the gallery through MediaStore, titled with the share
    // text; if the insert returns null, the share falls back to text only.
    if (bitmap != null) {
      String imageUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, getShareText(item), null);
      if (imageUri != null) {
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
      }
    }

    // The chooser gets an empty title, and the call uses the given context as is.
    context.startActivity(Intent.createChooser(intent, ""));
  }

  /**
   * A social post gives its caption, and an alert gives its message. A news item gives its title,
   * plus a newline and the link when the link is not empty, for example "Keynote\n" followed by
   * the URL. Any other payload type gives "".
   */
  private static String getShareText(TimelineFeedItem item) {
    Object post = item.getItem();
    if (post instanceof SocialFeed) {
      return ((SocialFeed) post).getCaption();
    } else if (post instanceof NewsFeed) {
      NewsFeed newsFeed = (NewsFeed) post;
      return newsFeed.getLinkUrl() == null || newsFeed.getLinkUrl().isEmpty()
          ? newsFeed.getTitle() : newsFeed.getTitle() + "\n" + newsFeed.getLinkUrl();
    } else if (post instanceof Alert) {
      return ((Alert) post).getMessage();
    }
    return "";
  }

  private static class InstanceHolder {

    private static final FeedManager INSTANCE = new FeedManager();
  }

}
