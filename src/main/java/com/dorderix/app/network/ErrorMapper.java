/*
 * Turns failed requests into app Error objects that carry a type or status code and a localized
 * message. fromVolleyError sorts a Volley error by its class and HTTP status. Parse errors go to
 * fromParseError, which reads the server's JSON body for a statusCode and optional errorData; both
 * it and fromStatusString look up their text through messageForStatus. The small factory methods
 * at the end build typed errors from fixed string resources.
 */
package com.dorderix.app.network;

import android.content.res.Resources;

import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.DordeRix;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.ErrorData;
import com.dorderix.ecommerce.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public class ErrorMapper {

    public static Error fromStatusString(String status) {
        Error error = new Error();
        // Integer.valueOf throws NumberFormatException for a non-numeric status, so callers must
        // pass digits such as "413".
        error.setStatusCode(Integer.valueOf(status));
        error.setErrorMessage(messageForStatus(error.getErrorCode()));

        return error;
    }

    /**
     * Checks run in order: timeout, parse failure, no response at all, then HTTP status. Only 431
     * gets its own mapping; any other status, 500 included, yields the generic error.
     */
    public static Error fromVolleyError(VolleyError volleyError) {
        if (volleyError instanceof TimeoutError) {
            return timeoutError();
        } else if (volleyError instanceof ParseError) {
            return fromParseError((ParseError) volleyError);
        } else if (volleyError.networkResponse == null) {
            // A null networkResponse means no reply reached the client, which is treated as no
            // connection.
            return noConnectionError();
        } else if (volleyError.networkResponse.statusCode == 431) {
            return authenticationError();
        } else if (volleyError.networkResponse.statusCode == 500) {
            return genericError();
        } else {
            return genericError();
        }
    }

    private static Error fromParseError(ParseError error) {
        // Starts empty so that a parse error without a response falls through to the generic
        // error.
        String json = "";
        if (error.networkResponse != null) {
            // Decoded with the platform default charset.
            json = new String(error.networkResponse.data);
        }

        if (!StringUtils.isEmpty(json)) {
            Map map;
            // Malformed JSON leaves map null, which skips straight to the generic error.
            try {
                map = SessionPreferences.getInstance().getGson().fromJson(json, Map.class);
            } catch (JsonSyntaxException ex) {
                map = null;
            }

            if (map != null && map.containsKey("statusCode") && map.get("statusCode") != null) {
                // Gson reads untyped JSON numbers as Double, hence the cast; e.g. 413 in the body
                // arrives as 413.0 and becomes 413.
                int statusCode = ((Double) map.get("statusCode")).intValue();
                ErrorData errorData = null;
                String errorDataStr;
                try {
                    // errorData comes back as a nested map, so it is written back to JSON and
                    // parsed again into ErrorData.
                    errorDataStr = new Gson().toJson(map.get("errorData"));
                    errorData = new Gson().fromJson(errorDataStr, ErrorData.class);
                } catch (JsonSyntaxException ex) {
                    errorData = null;
                }

                // A zero or negative statusCode is not treated as a server error and ends in the
                // generic error.
                if (statusCode > 0) {
                    String errorMessage = messageForStatus(statusCode);

                    // errorData is kept only when it holds a non-empty Android app URL; otherwise
                    // the error carries just the message and code.
                    if (errorData != null && !StringUtils.isEmpty(errorData.getAndroidAppUrl())) {

                        return new Error(errorMessage, statusCode, errorData);
                    } else {
                        return new Error(errorMessage, statusCode);
                    }
                }
            }
        }

        return genericError();
    }

    /**
     * Maps server-specific status codes to string resources, and any code not listed falls to the
     * generic message.
     */
    private static String messageForStatus(int statusCode) {
        String message = null;
        Resources resources = DordeRix.getInstance().getResources();

        switch (statusCode) {
            case 444: {
                message = resources.getString(R.string.emb_error_poll_question_not_found);
                break;
            }
            case 464: {
                message = resources.getString(R.string.emb_error_poll_answer_not_found);
                break;
            }
            case 466: {
                message = resources.getString(R.string.emb_error_attendee_not_allowed);
                break;
            }
            case 424: {
                message = resources.getString(R.string.emb_error_attendee_not_found);
                break;
            }
            case 459: {
                message = resources.getString(R.string.emb_error_attendee_not_activated);
                break;
            }
            case 425:
                message = resources.getString(R.string.emb_error_poll_already_voted);
                break;
            case 457:
                message = resources.getString(R.string.emb_error_not_allowed_to_see_attendees);
                break;
            case 411:
            case 412:
                message = resources.getString(R.string.emb_error_generic);
                break;
            case 423:
                message = resources.getString(R.string.emb_error_attendee_already_registered);
                break;
            // Codes mapped to null here still end with the generic message, because of the empty
            // check after the switch.
            case 501:
            case 777:
                message = null;
                break;
            case 480:
                message = resources.getString(R.string.emb_error_attendee_not_found_in_guest_list);
                break;
            case 481:
                message = resources.getString(R.string.emb_error_event_not_found);
                break;
            case 433:
                message = resources.getString(R.string.emb_error_qa_not_supported);
                break;
            case 414:
                message = resources.getString(R.string.emb_error_speaker_not_found);
                break;
            case 510:
            case 511:
                message = null;
                break;
            case 454:
                message = resources.getString(R.string.emb_error_poll_not_found);
                break;
            case 421:
                message = null;
                break;
            case 456:
                message = resources.getString(R.string.emb_error_invalid_email);
                break;
            case 415:
                message = resources.getString(R.string.emb_error_poll_expired);
                break;
            case 485:
                message = resources.getString(R.string.emb_forum_access_denied);
                break;
            case 486:
                message = resources.getString(R.string.emb_forum_not_found);
                break;
            case 455:
                message = resources.getString(R.string.emb_error_old_recover_password_token);
                break;
            case 430:
            case 431:
                message = resources.getString(R.string.emb_error_generic);
                break;
            case 435:
                message = resources.getString(R.string.emb_error_generic);
                break;
            case 413:
                message = resources.getString(R.string.emb_error_invalid_login);
                break;
            case 432:
                message = resources.getString(R.string.emb_error_attendee_not_registered);
                break;
            case 434:
                message = resources.getString(R.string.emb_error_session_not_found);
                break;
            case 458:
                message = resources.getString(R.string.emb_error_attendee_not_in_event);
                break;
            default:
                message = resources.getString(R.string.emb_error_generic);
                break;
        }

        // Catches the null cases above, e.g. 501 or 777 give null and are replaced with the
        // generic text.
        if (StringUtils.isEmpty(message)) {
            message = resources.getString(R.string.emb_error_generic);
        }

        return message;
    }

    /**
     * Reads a string resource through the application instance; the typed factories below use it.
     */
    private static String getLocalizedString(int resId) {
        return DordeRix.getInstance().getString(resId);
    }

    /**
     * Each factory sets a type tag rather than a status code, which lets callers tell network
     * conditions apart from server errors.
     */
    public static Error genericError() {
        Error error = new Error();
        error.setType("GENERIC");
        error.setErrorMessage(getLocalizedString(R.string.emb_error_generic));
        return error;
    }

    private static Error timeoutError() {
        Error error = new Error();
        error.setType("TIMEOUT");
        error.setErrorMessage(getLocalizedString(R.string.emb_error_timeout));
        return error;
    }

    private static Error noConnectionError() {
        Error error = new Error();
        error.setType("NO_CONNECTION");
        error.setErrorMessage(getLocalizedString(R.string.emb_error_no_connection));
        return error;
    }

    /**
     * Returned for HTTP 431 responses, with the session-expired text.
     */
    private static Error authenticationError() {
        Error error = new Error();
        error.setType("AUTHENTICATION_ERROR");
        error.setErrorMessage(getLocalizedString(R.string.emb_error_authentication_session_expired));
        return error;
    }
}
