/*
 * Sponsor list row kinds, each with a fixed code from 0 to 2.
 */
package com.dorderix.app.models.enums;

public enum SponsorAdapterType {
    HEADER, ROW, SEPARATOR;

    /**
     * Reads only its argument, not `this`. A null argument throws at the switch.
     */
    public int getValueFromType(SponsorAdapterType type){
        switch (type){
            case HEADER:
                return 0;
            case ROW:
                return 1;
            case SEPARATOR:
                return 2;
        }

        return -1;
    }
}
