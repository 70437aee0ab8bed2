/*
 * Creates social feed posts, optionally with one image file, and toggles likes. Each operation
 * passes the SocialFeed from the reply to a DataCallback. Both share handlePostResponse: on "200"
 * the error data is recorded in UpdateDialogManager before onSuccess, while other statuses and
 * Volley errors are mapped by ErrorMapper.
 */
package com.dorderix.app.managers.remote;

import android.util.Pair;

import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.webservices.request.SocialFeedRequest;
import com.dorderix.app.models.webservices.response.SocialFeedResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.SocialFeedService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SocialFeedManager {

  public static SocialFeedManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  // Likes the post, or removes the like when the user already voted.
  public void toggleLike(SocialFeed socialFeed, final DataCallback<SocialFeed, Error> callback) {
    // The whole SocialFeed object goes to the service, which decides whether to add or remove the
    // vote.
    SocialFeedService.toggleSocialFeedVote(socialFeed,
        response -> handlePostResponse(callback, response),
        error -> handlePostError(callback, error));
  }

  /**
   * Delegates with an empty path, so the upload list stays empty and only the caption is sent.
   */
  public void createPost(SocialFeedRequest request, final DataCallback<SocialFeed, Error> callback) {
    postFeed("", request, callback);
  }

  // An empty image path posts the caption alone.
  public void postFeed(String imagePath, SocialFeedRequest request, final DataCallback<SocialFeed, Error> callback) {
    // Holds the multipart name and file pairs for the upload; it has at most one entry, named
    // "image".
    List<Pair<String, File>> fileList = new ArrayList<>();
    // A null path is treated like an empty one and posts the caption alone.
    if (imagePath != null && !imagePath.isEmpty()) {
      fileList.add(new Pair<>("image", new File(imagePath)));
    }
    SocialFeedService.postSocialFeed(request, fileList,
        response -> handlePostResponse(callback, response),
        error -> handlePostError(callback, error));
  }

  private static void handlePostResponse(DataCallback<SocialFeed, Error> callback, SocialFeedResponseModel response) {
    if (response.statusCode.equalsIgnoreCase("200")) {
      UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
      // response.data is forwarded as is and may be null.
      callback.onSuccess(response.data);
    } else {
      callback.onError(ErrorMapper.fromStatusString(response.statusCode));
    }
  }

  private static void handlePostError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  private static class InstanceHolder {

    private static final SocialFeedManager INSTANCE = new SocialFeedManager();
  }

}
