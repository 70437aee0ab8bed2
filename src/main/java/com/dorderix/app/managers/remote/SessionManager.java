/*
 * Posts a question for a session and returns the Session the server replies with. The
 * SessionQuestion body carries the session id and the question text. A "200" reply first records
 * its error data in UpdateDialogManager and then succeeds. Other statuses and Volley failures are
 * mapped by ErrorMapper.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.webservices.request.SessionQuestion;
import com.dorderix.app.models.webservices.response.SessionResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.SessionService;

public class SessionManager {

  public static SessionManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Both arguments go into the request body unchanged, and the result arrives asynchronously
   * through the response or error lambda.
   */
  public void postQuestion(String sessionId, String question, final DataCallback<Session, Error> callback) {
    SessionService.sendSessionQuestion(new SessionQuestion(sessionId, question),
        response -> handleQuestionResponse(callback, response),
        error -> handleQuestionError(callback, error));
  }

  private static void handleQuestionResponse(DataCallback<Session, Error> callback, SessionResponseModel response) {
    if (response.statusCode.equalsIgnoreCase("200")) {
      UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
      // response.data is forwarded without a null check.
      callback.onSuccess(response.data);
    } else {
      callback.onError(ErrorMapper.fromStatusString(response.statusCode));
    }
  }

  private static void handleQuestionError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  private static class InstanceHolder {

    private static final SessionManager INSTANCE = new SessionManager();
  }

}
