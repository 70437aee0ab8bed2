/*
 * Holds one process-wide set of configuration properties, read from a classpath properties file
 * chosen by a provider code, and answers typed lookups against it. loadConfiguration, or refresh,
 * which passes the app flavor, must run first. Before that, every getter sees an empty set and
 * returns its default, except getGdprUrl, which throws. setApiConfig can later overwrite the three
 * API keys in memory. isEventLightTheme prefers the current event's theme from EventManager over
 * the configured flag.
 */
package com.dorderix.app.managers.core;

import com.dorderix.app.DordeRix;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.AppTheme;

import java.io.InputStream;
import java.util.Properties;

/**
 * This manager loads configuration properties from the classpath resource
 * "configuration-&lt;providerCode&gt;.properties".
 * Call ConfigManager#{@link #loadConfiguration} before reading any property.
 * <p>Usage - <pre>{@code
 * ConfigManager.getInstance().getBaseUrl();
 * }</pre>
 */

public class ConfigManager {

	/**
	 * Static but assigned in the private constructor, so it exists once the holder has built the
	 * single instance; every getter reads it through that instance.
	 */
	private static Properties properties;

	private ConfigManager() {
		properties = new Properties();
	}

	public static ConfigManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void loadConfiguration(String providerCode) {
		try {
			InputStream is = ConfigManager.class.getClassLoader().getResourceAsStream("configuration-" + providerCode + ".properties");
			// If the resource is absent, the stream is null and load throws, which reaches the
			// caller as a RuntimeException. Loading again adds or replaces keys but keeps any keys
			// the new file lacks.
			properties.load(is);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Reloads the configuration of the app's flavor. */
	public static void refresh() {
		getInstance().loadConfiguration(DordeRix.flavor);
	}

	public String getBaseUrl() {
		return properties.getProperty("api.baseUrl", "");
	}

	public String getAppId() {
		return properties.getProperty("api.appid", "");
	}

	public String getVersionToken() {
		return properties.getProperty("api.versionToken", "");
	}

	public String getGdprUrl() {
		String t = properties.getProperty("api.gdprUrl", null);
		if (t == null) throw new IllegalArgumentException("configuration.properties MUST declare GDPR url");
		return t;
	}

	public String getOverrideRandomColor() {
		return properties.getProperty("override_random_color", "");
	}

	public int getNavigationBlurRadius() {
		// A missing key yields -1; a value that is not an integer makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(properties.getProperty("override_navigation_blur_radius", "-1"));
	}

	public boolean needsScreenLogoOnSplash() {
		return Boolean.parseBoolean(properties.getProperty("needs_screen_logo_on_splash", "true"));
	}

	public boolean needsSplashColor() {
		return Boolean.parseBoolean(properties.getProperty("needs_splash_color", "false"));
	}

	public boolean needsDifferentSplashImage() {
		return Boolean.parseBoolean(properties.getProperty("needs_different_splash_image", "false"));
	}


	public boolean needsTwoColumnInSponsors() {
		return Boolean.parseBoolean(properties.getProperty("needs_two_column_in_sponsors", "true"));
	}

	public boolean needsBrandOnSplash() {
		// With no default, a missing key gives null, which parseBoolean treats as false; only
		// "true", in any letter case, gives true.
		return Boolean.parseBoolean(properties.getProperty("needs_brand_on_splash"));
	}

	public boolean overridesMapMarker() {
		return Boolean.parseBoolean(properties.getProperty("override_map_marker"));
	}

	public boolean isColorSpectrumEnabled() {
		// Inverted flag: a missing or non-true value leaves the spectrum enabled, and only "true"
		// disables it.
		return !Boolean.parseBoolean(properties.getProperty("needs_color_spectrum_disabled"));
	}

	public boolean isEventLightTheme() {
		Event event = EventManager.getInstance().getEvent();
		// With no current event, fall back to the configured needs_light_theme, the same value
		// isLightTheme returns.
		if (event == null) {
			return Boolean.parseBoolean(properties.getProperty("needs_light_theme"));
		} else {
			return event.getAppTheme().equals(AppTheme.LIGHT);
		}
	}

	public boolean isLightTheme(){
		return Boolean.parseBoolean(properties.getProperty("needs_light_theme"));
	}

	public String getResourceCode() {
		final String res = properties.getProperty("resource_code");
		return res == null ? "" : res;
	}

	public boolean isPoweredBySectionEnabled() {
		return !Boolean.parseBoolean(properties.getProperty("needs_powered_by_section_disabled"));
	}

	public boolean needsLoginHiddenFromSelectEvents() {
		return Boolean.parseBoolean(properties.getProperty("needs_login_hidden_from_select_events"));
	}

	public boolean usesOldLoginSystem() {
		return Boolean.parseBoolean(properties.getProperty("needs_old_login_system"));
	}

	public boolean needsNewLoginColor() {
		return Boolean.parseBoolean(properties.getProperty("needs_new_login_color", "false"));
	}

	public void setApiConfig(String baseUrl, String appId, String versionToken) {
		// These values change memory only, so a later loadConfiguration whose file has these keys
		// replaces them; a null argument makes setProperty throw.
		properties.setProperty("api.baseUrl", baseUrl);
		properties.setProperty("api.appid", appId);
		properties.setProperty("api.versionToken", versionToken);
	}

	private static class InstanceHolder {
		private static final ConfigManager INSTANCE = new ConfigManager();
	}

}
