package com.zensavo.cookeat.configuration.service;

/**
 * Told when the configuration is loaded, or when its load failed.
 */
public interface ConfigurationCallback {

    void onConfigurationLoaded();

    void onConfigurationLoadFailed();
}
