/*
 * Fetches attendee lists, the attendee's events and the signed-in attendee's own profile from the
 * server, and sends profile updates. Every response goes through the same check: status "200" with
 * data calls onSuccess, "200" with null data calls a generic error, and any other status is mapped
 * by ErrorMapper. Volley transport failures go to ErrorMapper.fromVolleyError. Successful profile
 * and event responses are also written into shared in-app managers before the callback runs, so
 * code reacting to the callback already sees the new state.
 */
package com.dorderix.app.managers.remote;

import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorderix.app.DordeRix;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.PersistenceManager;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.AttendeeEventsModel;
import com.dorderix.app.models.webservices.request.UpdateAttendee;
import com.dorderix.app.models.webservices.response.AttendeeEventsResponse;
import com.dorderix.app.models.webservices.response.AttendeeListResponseModel;
import com.dorderix.app.models.webservices.response.AttendeeResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.AttendeeRequests;
import com.dorderix.app.network.requests.AttendeeService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttendeeManager {

  public static AttendeeManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void fetchAttendees(final DataCallback<List<Attendee>, Error> callback) {
    AttendeeRequests.getAttendees(new Response.Listener<AttendeeListResponseModel>() {
      @Override
      public void onResponse(AttendeeListResponseModel response) {
        handleAttendeesResponse(response);
      }

      private void handleAttendeesResponse(AttendeeListResponseModel response) {
        if (response.statusCode.equalsIgnoreCase("200")) {
          UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
          // A null data array is replaced by an empty one, so onSuccess always receives a list and
          // never null.
          Attendee[] attendees = response.data != null ? response.data : new Attendee[0];
          callback.onSuccess(Arrays.asList(attendees));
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

  public void fetchAttendeeEvents(final DataCallback<AttendeeEventsModel, Error> callback) {
    AttendeeRequests.getAttendeeEvents(
        response -> handleEventsResponse(callback, response),
        error -> handleEventsError(callback, error));
  }

  /**
   * The raw DataCallback type lets the event model be passed to onSuccess unchecked. The branches
   * are ordered so a "200" reply is tested for data before the generic error is reported.
   */
  private static void handleEventsResponse(DataCallback callback, AttendeeEventsResponse response) {
    if (response.statusCode.equalsIgnoreCase("200") && response.data != null) {
      // The events are cached in EventManager before the callback fires, so any screen opened from
      // onSuccess can read them.
      EventManager.getInstance().setEvents(response.data.getEvents());
      callback.onSuccess(response.data);
    } else if (response.statusCode.equalsIgnoreCase("200")) {
      callback.onError(ErrorMapper.genericError());
    } else {
      callback.onError(ErrorMapper.fromStatusString(response.statusCode));
    }
  }

  private static void handleEventsError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  public void loadAttendee(final DataCallback<Attendee, Error> callback) {
    AttendeeService.fetchAttendee(
        response -> handleAttendeeResponse(callback, response),
        error -> handleAttendeeError(callback, error));
  }

  // An empty image path updates the profile without a new photo.
  public void updateAttendee(UpdateAttendee attendee, String imagePath, final DataCallback<Attendee, Error> callback) {
    List<Pair<String, File>> fileList = new ArrayList<>();
    // A null path is treated the same as an empty one. Either way an empty file list is sent, so
    // only the attendee fields go up.
    if (imagePath != null && !imagePath.isEmpty()) {
      // The file is attached under the part name "photo". The path itself is not checked for
      // existence here.
      fileList.add(new Pair<>("photo", new File(imagePath)));
    }
    AttendeeService.updateAttendee(attendee, fileList,
        response -> handleAttendeeResponse(callback, response),
        error -> handleAttendeeError(callback, error));
  }

  /**
   * Both loadAttendee and updateAttendee end here, so a fetched profile and an updated profile are
   * stored the same way. The order is: error data to UpdateDialogManager, then the in-memory
   * attendee, then persistence, then the callback.
   */
  private static void handleAttendeeResponse(DataCallback<Attendee, Error> callback, AttendeeResponseModel response) {
    if (response.statusCode.equalsIgnoreCase("200") && response.data != null) {
      UpdateDialogManager.getInstance().setErrorData(response.errorData);
      // This is the AttendeeManager in the event package, not this class. The full package name is
      // needed because both classes share the same simple name.
      com.dorderix.app.managers.event.AttendeeManager.getInstance().setAttendee(response.data);
      // This runs after setAttendee, so saveAttendee persists the attendee that was just set,
      // using the application context.
      PersistenceManager.getInstance().saveAttendee(DordeRix.getAppContext());
      callback.onSuccess(response.data);
    } else if (response.statusCode.equalsIgnoreCase("200")) {
      callback.onError(ErrorMapper.genericError());
    } else {
      callback.onError(ErrorMapper.fromStatusString(response.statusCode));
    }
  }

  private static void handleAttendeeError(DataCallback<Attendee, Error> callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  private static class InstanceHolder {

    private static final AttendeeManager INSTANCE = new AttendeeManager();
  }

}
