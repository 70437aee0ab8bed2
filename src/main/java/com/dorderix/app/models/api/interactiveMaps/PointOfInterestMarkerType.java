/*
 * Lists the kinds of marker a point of interest can carry. PointOfInterest.draw renders only PIN.
 */
package com.dorderix.app.models.api.interactiveMaps;

public enum PointOfInterestMarkerType
{
    UNKNOWN,
    PIN,
    RECTANGLE,
    CIRCLE,
    POLYGON
}
