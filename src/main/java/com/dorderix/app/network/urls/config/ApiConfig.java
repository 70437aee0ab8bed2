/*
 * Static getters that ask the ConfigManager singleton on every call for the base URL, the version
 * token and the app id, so nothing is cached here.
 */
package com.dorderix.app.network.urls.config;

import com.dorderix.app.managers.core.ConfigManager;

/**
 * Api settings, read from the loaded configuration
 */
public class ApiConfig {

    public static String getBaseUrl() {
        return ConfigManager.getInstance().getBaseUrl();
    }

    public static String getAppVersion() {
        return ConfigManager.getInstance().getVersionToken();
    }

    public static String getAppId() {
        return ConfigManager.getInstance().getAppId();
    }
}
