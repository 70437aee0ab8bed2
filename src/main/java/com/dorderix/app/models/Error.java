/*
 * Wraps an API error response parsed by Gson and turns it into what the UI shows: a user-facing
 * message and an icon. The numeric status code is mapped through ResponseCode to a localized
 * string. When that fails, the message falls back to the API's own text and then to ErrorMapper's
 * generic error. The type string chooses between a no-internet icon and a general error icon.
 * Constructors and setters also let code build instances directly, without Gson.
 */
package com.dorderix.app.models;

import com.blissapplications.android.utils.StringUtils;
import com.dorderix.app.DordeRix;
import com.dorderix.app.constants.ResponseCode;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.ecommerce.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Error object to be used as a wrapper for the API error response.
 */
public class Error implements Serializable {

    /**
     * Pinned so that Java serialization does not compute its own id from the class shape.
     */
    private static final long serialVersionUID = 8202164207993834929L;

    /**
     * These values are compared case-insensitively against the type field. NO_CONNECTION and
     * TIMEOUT select the no-internet icon.
     */
    public static final String NO_CONNECTION = "NO_CONNECTION";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR";
    public static final String GENERIC = "GENERIC";
    public static final String SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";

    @SerializedName("type")
    private String mType;

    @SerializedName("errorMessage")
    private String mErrorMessage;

    @SerializedName("statusCode")
    private int mStatusCode;

    @SerializedName("errorData")
    private ErrorData mErrorData;

    /**
     * Instantiates an {@link Error} with the given message, status code and data.
     *
     * @param errorMessage the error message received from API.
     * @param statusCode   the error status code received from API.
     * @param errorData    additional error data.
     */
    public Error(String errorMessage, int statusCode, ErrorData errorData) {
        this(errorMessage, statusCode);
        this.mErrorData = errorData;
    }

    public Error(String errorMessage, int statusCode) {
        mErrorMessage = errorMessage;
        mStatusCode = statusCode;
    }

    public Error() {
    }


    public String getType() {
        return mType;
    }

    /**
     * Returns whatever ResponseCode.fromCode yields for the raw code. getErrorMessageResId treats
     * a null result as an unmapped code.
     */
    public ResponseCode getStatusCode() {
        return ResponseCode.fromCode(mStatusCode);
    }

    public int getErrorCode() {
        return mStatusCode;
    }

    /**
     * Returns -1 only when the status code maps to no ResponseCode. Every mapped code gets a
     * string resource, and unlisted codes, as well as several listed ones, fall back to the
     * generic error string.
     */
    private int getErrorMessageResId() {
        ResponseCode code = getStatusCode();

        if (code == null) {
            return -1;
        }

        switch (code) {
            case OK:
                return R.string.emb_error_generic;
            case MISSING_PARAMETER:
                return R.string.emb_error_missing_parameter;
            case APP_TOKEN_VERSION_NOT_ACCEPTABLE:
                return R.string.emb_error_version_not_acceptable;
            case MISSING_HEADER:
                return R.string.emb_error_generic;
            case TOKEN_EXPIRED:
                return R.string.emb_error_generic;
            case INVALID_TOKEN:
                return R.string.emb_error_generic;
            case INVALID_LOGIN:
                return R.string.emb_error_invalid_login;
            case ATTENDEE_NOT_FOUND:
                return R.string.emb_error_attendee_not_found;
            case ATTENDEE_NOT_REGISTERED:
                return R.string.emb_error_attendee_not_registered;
            case SPEAKER_NOT_FOUND:
                return R.string.emb_error_speaker_not_found;
            case SESSION_NOT_FOUND:
                return R.string.emb_error_session_not_found;
            case POLL_NOT_FOUND:
                return R.string.emb_error_poll_not_found;
            case POLL_QUESTION_NOT_FOUND:
                return R.string.emb_error_poll_question_not_found;
            case POLL_NOT_VOTABLE:
                return R.string.emb_error_poll_expired;
            case POLL_ANSWER_NOT_FOUND:
                return R.string.emb_error_poll_answer_not_found;
            case POLL_ALREADY_VOTED:
                return R.string.emb_error_poll_already_voted;
            case ATTENDEE_ALREADY_REGISTERED:
                return R.string.emb_error_already_registered;
            case OLD_RECOVER_PASSWORD_TOKEN:
                return R.string.emb_error_old_recover_password_token;
            case NOT_IMPLEMENTED:
                return R.string.emb_error_generic;
            case QA_NOT_SUPPORTED:
                return R.string.emb_error_qa_not_supported;
            case GENERIC_ERROR:
                return R.string.emb_error_generic;
            default:
                return R.string.emb_error_generic;
        }
    }

    /**
     * Returns the error message which can be shown directly to the user.
     * @return the error message.
     */
    public String getErrorMessage() {
        // Order of choice: the localized string for a mapped code, then the API message, then the
        // generic error's message. For example, a code that maps to INVALID_LOGIN yields the
        // invalid-login string even if the API sent its own text. The API text is used only when
        // the code is unmapped.
        int messageResId = getErrorMessageResId();
        if(messageResId != -1) {
            return DordeRix.getContext().getResources().getString(messageResId);
        } else if(!StringUtils.isEmpty(mErrorMessage)) {
            return mErrorMessage;
        } else {
            // Reached when the code is unmapped and the API message is null or empty.
            return ErrorMapper.genericError().getErrorMessage();
        }
    }

    public ErrorData getErrorData() {
        return mErrorData;
    }

    public int getErrorIconResId() {
        // A null type gets the general icon. Matching ignores case, so "timeout" also selects the
        // no-internet icon.
        if (mType != null && (mType.equalsIgnoreCase(NO_CONNECTION) || mType.equalsIgnoreCase(TIMEOUT))) {
            return R.drawable.icn_empty_no_internet;
        } else {
            return R.drawable.icn_empty_error;
        }
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public void setStatusCode(int statusCode) {
        this.mStatusCode = statusCode;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setErrorData(ErrorData mErrorData) {
        this.mErrorData = mErrorData;
    }
}
