/*
 * Fetches the speaker list and passes it to a DataCallback as a List. On "200" the response error
 * data is recorded in UpdateDialogManager first; other statuses and Volley failures become an
 * Error through ErrorMapper.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.webservices.response.SpeakerListResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.SpeakerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpeakerManager {

  public static SpeakerManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void fetchSpeakers(final DataCallback<List<Speaker>, Error> callback) {
    // Uses anonymous listener classes; the response handler is a private method of the listener
    // and reaches the callback captured from this method.
    SpeakerService.fetchSpeakers(new Response.Listener<SpeakerListResponseModel>() {
      @Override
      public void onResponse(SpeakerListResponseModel response) {
        handleSpeakersResponse(response);
      }

      private void handleSpeakersResponse(SpeakerListResponseModel response) {
        if (response.statusCode.equalsIgnoreCase("200")) {
          UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
          // Arrays.asList returns a fixed-size view of the response array; null data gives an
          // empty ArrayList.
          List<Speaker> speakers = response.data != null ? Arrays.asList(response.data) : new ArrayList<>();
          callback.onSuccess(speakers);
        } else {
          callback.onError(ErrorMapper.fromStatusString(response.statusCode));
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Network and transport failures arrive here instead of in onResponse.
        callback.onError(ErrorMapper.fromVolleyError(error));
      }
    });
  }

  private static class InstanceHolder {

    private static final SpeakerManager INSTANCE = new SpeakerManager();
  }

}
