package com.zensavo.cookeat.configuration.data;

import com.orhanobut.hawk.Hawk;

/**
 * The overrides of the configuration, kept in the preferences (Hawk, which the app builds before
 * the configuration is loaded). A value never set reads as null.
 */
public class ConfigurationLocaleDataSource {

    private static final String KEY_ENVIRONMENT = "configuration.environment";
    private static final String KEY_DOMAIN = "configuration.domain";
    private static final String KEY_CDN = "configuration.cdn";
    private static final String KEY_THEME = "configuration.theme";
    /**
     * Followed by an environment's key, the base URL that replaces the shipped one of that
     * environment (how a run or a test points it at a server of its own).
     */
    public static final String KEY_ENVIRONMENT_URL = "configuration.url.";

    public String getEnvironmentKey() {
        return Hawk.get(KEY_ENVIRONMENT);
    }

    public void setEnvironmentKey(String environmentKey) {
        Hawk.put(KEY_ENVIRONMENT, environmentKey);
    }

    public String getDomain() {
        return Hawk.get(KEY_DOMAIN);
    }

    public void setDomain(String domain) {
        Hawk.put(KEY_DOMAIN, domain);
    }

    public Boolean isCdnEnabled() {
        return Hawk.get(KEY_CDN);
    }

    public void setCdn(boolean cdn) {
        Hawk.put(KEY_CDN, cdn);
    }

    public String getTheme() {
        return Hawk.get(KEY_THEME);
    }

    public void setTheme(String theme) {
        Hawk.put(KEY_THEME, theme);
    }

    public String getEnvironmentUrl(String environmentKey) {
        return Hawk.get(KEY_ENVIRONMENT_URL + environmentKey);
    }

    /**
     * Drops the overrides of the configurable items (environment, domain, CDN, theme).
     */
    public void reset() {
        Hawk.delete(KEY_ENVIRONMENT);
        Hawk.delete(KEY_DOMAIN);
        Hawk.delete(KEY_CDN);
        Hawk.delete(KEY_THEME);
    }
}
