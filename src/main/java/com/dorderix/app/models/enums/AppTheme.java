/*
 * Light or dark theme, read from JSON strings "dark" and "light".
 */
package com.dorderix.app.models.enums;

import com.google.gson.annotations.SerializedName;

public enum AppTheme {
	@SerializedName("dark")
	DARK,

	@SerializedName("light")
	LIGHT;
}
