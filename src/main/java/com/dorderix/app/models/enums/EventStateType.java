/*
 * Three phases of an event in time, each mapped to a fixed integer code and to a header label
 * string resource.
 */
package com.dorderix.app.models.enums;

import com.dorderix.ecommerce.R;

public enum EventStateType {
    EVENT_BEFORE,
    EVENT_DURING,
    EVENT_FINISHED;

    /**
     * Maps BEFORE, DURING, FINISHED to 0, 1, 2; -1 is returned only for a constant without its own
     * case.
     */
    public static int getIntegerFromType(EventStateType eventStateType) {
        switch (eventStateType) {
            case EVENT_BEFORE:
                return 0;

            case EVENT_DURING:
                return 1;

            case EVENT_FINISHED:
                return 2;

            default:
                return -1;
        }
    }

    /**
     * Returns -1 instead of a resource id for an unmapped constant, so callers must not pass that
     * result to resource lookups.
     */
    public static int getHeaderLabelResourceFromType(EventStateType eventStateType) {
        switch (eventStateType) {
            case EVENT_BEFORE:
                return R.string.emb_select_event_before;

            case EVENT_DURING:
                return R.string.emb_select_event_during;

            case EVENT_FINISHED:
                return R.string.emb_select_event_finished;

            default:
                return -1;
        }
    }
}
