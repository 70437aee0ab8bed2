/*
 * Wraps the remote alerts request so callers get a plain list of alerts or a mapped error through
 * a DataCallback. A status of "200" first hands the response's error data to UpdateDialogManager
 * and then returns the list. Any other status string, or a transport failure reported by Volley,
 * is turned into an Error by ErrorMapper.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Alert;
import com.dorderix.app.models.webservices.response.AlertListResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.AlertRequests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertManager {

  /**
   * The instance lives in a nested holder class, so the JVM creates it only when getInstance is
   * first called, and class initialization makes that creation thread-safe.
   */
  public static AlertManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void fetchAlerts(final DataCallback<List<Alert>, Error> callback) {
    AlertRequests.getAlerts(new Response.Listener<AlertListResponseModel>() {
      @Override
      public void onResponse(AlertListResponseModel response) {
        handleAlertsResponse(response);
      }

      private void handleAlertsResponse(AlertListResponseModel response) {
        if (response.statusCode.equalsIgnoreCase("200")) {
          UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
          // A null data array yields an empty, growable ArrayList. A non-null array is wrapped by
          // Arrays.asList, a fixed-size view, so callers should not add to or remove from it.
          List<Alert> alertList = response.data != null ? Arrays.asList(response.data) : new ArrayList<>();
          callback.onSuccess(alertList);
        } else {
          callback.onError(ErrorMapper.fromStatusString(response.statusCode));
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        callback.onError(ErrorMapper.fromVolleyError(error));
      }
    });
  }

  private static class InstanceHolder {

    private static final AlertManager INSTANCE = new AlertManager();
  }

}
