/*
 * Tells which kind of list item an adapter entry is.
 */
package com.dorderix.app.models.enums;

public enum AdapterType {
	HEADER,
	FOOTER,
	ROW;
}
