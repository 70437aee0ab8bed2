/*
 * Fetches sponsor wrappers and passes them to a DataCallback as a List. On "200" the response
 * error data goes to UpdateDialogManager before onSuccess; other statuses and Volley failures are
 * mapped by ErrorMapper.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.wrapper.SponsorWrapper;
import com.dorderix.app.models.webservices.response.SponsorResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.SponsorService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SponsorsManager {

  public static SponsorsManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void fetchSponsors(final DataCallback<List<SponsorWrapper>, Error> callback) {
    // The anonymous listener keeps its handler as a private method and uses the callback captured
    // from this method.
    SponsorService.fetchSponsors(new Response.Listener<SponsorResponseModel>() {
      @Override
      public void onResponse(SponsorResponseModel response) {
        handleSponsorsResponse(response);
      }

      private void handleSponsorsResponse(SponsorResponseModel response) {
        if (response.statusCode.equalsIgnoreCase("200")) {
          UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
          // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add to
          // it; null data becomes an empty ArrayList.
          List<SponsorWrapper> sponsors = response.data != null ? Arrays.asList(response.data) : new ArrayList<>();
          callback.onSuccess(sponsors);
        } else {
          callback.onError(ErrorMapper.fromStatusString(response.statusCode));
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Volley-level failures bypass the status check and map straight from the VolleyError.
        callback.onError(ErrorMapper.fromVolleyError(error));
      }
    });
  }

  private static class InstanceHolder {

    private static final SponsorsManager INSTANCE = new SponsorsManager();
  }

}
