/*
 * Pin styles read from the marker's "type" key. DEFAULT is the only one, and drawing does not use
 * it.
 */
package com.dorderix.app.models.api.interactiveMaps.markers;

public enum PinMarkerType
{
    DEFAULT
}
