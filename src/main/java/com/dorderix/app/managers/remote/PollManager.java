/*
 * Loads the poll list, fetches a single poll and submits answers, each through PollService with
 * the result passed to a DataCallback. Fetching a poll and answering one share handlePollResponse,
 * so both deliver the Poll object the server returns. On "200" the response's error data goes to
 * UpdateDialogManager before onSuccess; other statuses and Volley failures become an Error through
 * ErrorMapper.
 */
package com.dorderix.app.managers.remote;

import com.android.volley.VolleyError;
import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.Poll;
import com.dorderix.app.models.webservices.request.PollAnswers;
import com.dorderix.app.models.webservices.response.PollListResponseModel;
import com.dorderix.app.models.webservices.response.PollResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.requests.PollService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PollManager {

  public static PollManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void loadPolls(final DataCallback<List<Poll>, Error> callback) {
    PollService.fetchPolls(
        response -> handlePollsResponse(callback, response),
        error -> handleError(callback, error));
  }

  public void fetchPoll(String pollId, final DataCallback<Poll, Error> callback) {
    PollService.fetchPoll(pollId,
        response -> handlePollResponse(callback, response),
        error -> handleError(callback, error));
  }

  /**
   * The ids are wrapped in a PollAnswers body under "answerIds", and the callback receives the
   * Poll from the reply.
   */
  public void answerPoll(ArrayList<String> answerIds, final DataCallback<Poll, Error> callback) {
    PollService.submitPollAnswers(new PollAnswers(answerIds),
        response -> handlePollResponse(callback, response),
        error -> handleError(callback, error));
  }

  /**
   * Arrays.asList gives a fixed-size list backed by the response array, so callers cannot add or
   * remove entries; null data gives an empty ArrayList instead.
   */
  private static void handlePollsResponse(DataCallback<List<Poll>, Error> callback, PollListResponseModel response) {
    if (response.statusCode.equalsIgnoreCase("200")) {
      UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
      List<Poll> polls = response.data != null ? Arrays.asList(response.data) : new ArrayList<>();
      callback.onSuccess(polls);
    } else {
      callback.onError(ErrorMapper.fromStatusString(response.statusCode));
    }
  }

  private static void handlePollResponse(DataCallback<Poll, Error> callback, PollResponseModel response) {
    if (response.statusCode.equalsIgnoreCase("200")) {
      UpdateDialogManager.getInstance().setErrorData(response.getErrorData());
      // response.data is passed on without a null check, so onSuccess may receive null.
      callback.onSuccess(response.data);
    } else {
      callback.onError(ErrorMapper.fromStatusString(response.statusCode));
    }
  }

  /**
   * Shared by all three requests for transport failures.
   */
  private static void handleError(DataCallback callback, VolleyError error) {
    callback.onError(ErrorMapper.fromVolleyError(error));
  }

  private static class InstanceHolder {

    private static final PollManager INSTANCE = new PollManager();
  }

}
