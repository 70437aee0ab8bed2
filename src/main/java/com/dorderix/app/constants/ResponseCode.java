/*
 * Maps numeric response codes to named constants and back. The static block runs after every
 * constant is built and fills a lookup from code to constant. fromCode(200) gives OK, while
 * fromCode(404) gives null because no constant carries 404.
 */
package com.dorderix.app.constants;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ResponseCode {

    OK(200),

    MISSING_HEADER(411),
    MISSING_PARAMETER(412),
    INVALID_LOGIN(413),
    SPEAKER_NOT_FOUND(414),
    POLL_NOT_VOTABLE(415),

    INVALID_TOKEN(421),
    ATTENDEE_ALREADY_REGISTERED(423),
    ATTENDEE_NOT_FOUND(424),
    POLL_ALREADY_VOTED(425),

    TOKEN_EXPIRED(431),
    ATTENDEE_NOT_REGISTERED(432),
    QA_NOT_SUPPORTED(433),
    SESSION_NOT_FOUND(434),

    POLL_QUESTION_NOT_FOUND(444),

    POLL_NOT_FOUND(454),
    OLD_RECOVER_PASSWORD_TOKEN(455),

    POLL_ANSWER_NOT_FOUND(464),

    NOT_IMPLEMENTED(501),

    GENERIC_ERROR(510),
    APP_TOKEN_VERSION_NOT_ACCEPTABLE(511),

    ;

    /**
     * Codes must stay unique, because a duplicate would overwrite the earlier constant here.
     */
    private static final Map<Integer, ResponseCode> CODES_BY_VALUE = new HashMap<Integer, ResponseCode>();

    static {
        for (final ResponseCode responseCode : EnumSet.allOf(ResponseCode.class)) {
            CODES_BY_VALUE.put(responseCode.getCode(), responseCode);
        }
    }

    public static ResponseCode fromCode(int key) {
        return CODES_BY_VALUE.get(key);
    }

    private final int code;

    ResponseCode(int code) { this.code = code; }

    public int getCode() {
        return code;
    }
}
