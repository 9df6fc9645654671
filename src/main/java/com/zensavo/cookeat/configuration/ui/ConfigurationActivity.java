/*
 * Hosts the configuration fragment in the window's content view and pairs it with a presenter over
 * the ConfigurationManager singleton.
 */
package com.zensavo.cookeat.configuration.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zensavo.cookeat.configuration.service.ConfigurationManager;

/**
 * The configuration screen of the debug menu (CookeatNavigationDictionary.ConfigurationPath):
 * {@link ConfigurationFragment} with its presenter.
 */
public class ConfigurationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the old fragment, so it is reused instead
        // of being added twice.
        ConfigurationFragment fragment = (ConfigurationFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = ConfigurationFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        // Built on every onCreate and not stored here, so each recreation gets a fresh presenter
        // for the current fragment.
        new ConfigurationPresenter(ConfigurationManager.getInstance(), fragment);
    }
}
