package com.zensavo.cookeat.appliance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zensavo.gsmodappliance.ui.base.ApplianceMainFragment;

/**
 * The first launch's choice of the user's appliances, opened by the launcher for a result: the
 * products screen's finish button marks the choice done and ends it with result 200.
 */
public class FirstLaunchSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ApplianceMainFragment fragment = ApplianceMainFragment.newInstance(true);
            // back returns through the fragment's own screens first
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .setPrimaryNavigationFragment(fragment)
                    .commit();
        }
    }
}
