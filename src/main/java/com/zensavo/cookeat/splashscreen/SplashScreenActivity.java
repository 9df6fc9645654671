package com.zensavo.cookeat.splashscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.appliance.FirstLaunchSelectionActivity;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.utils.GSModulesHelper;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.util.PrefHelper;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modcore.callback.GSSyncCallback;

/**
 * The launcher: shows the brand's logo while the market and language settings are fetched, then
 * opens the main screen; while the first launch's choice of the user's appliances is not done, it
 * opens that choice first. When the settings select another market or language than the modules
 * were set up with, it sets them up again first. Opened by its path (SplashScreenPath) after the
 * configuration screen changed the configuration, it first rebuilds every module's configuration.
 */
public class SplashScreenActivity extends AppCompatActivity {

    private static final int REQUEST_FIRST_LAUNCH_SELECTION = 1;
    /** The result with which the products screen's finish button ends the first launch's choice. */
    private static final int RESULT_FIRST_LAUNCH_SELECTION_DONE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ((ImageView) findViewById(R.id.iv_splash_screen_logo))
                .setImageResource(SplashScreenHelper.getBrandLogo(ConfigurationManager.getInstance().getBrand()));

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            GSModulesHelper.refreshModsConfig(this);
        }

        SettingApi.getInstance().sync(new GSSyncCallback() {
            @Override
            public void onSyncFinish() {
                // The modules were set up at the app's start, before a first sync selected the market and language
                GSModuleConfig modules = ApplianceApi.getInstance().getModuleConfiguration();
                if (!ConfigurationManager.getInstance().getCurrentMarket().getName().equals(modules.getMarket())
                        || !ConfigurationManager.getInstance().getCurrentLang().equals(modules.getLang())) {
                    GSModulesHelper.refreshModsConfig(SplashScreenActivity.this);
                }
                openNextScreen();
            }

            @Override
            public void onSyncFail() {
                // The settings already kept, else those of the device's locale, stay in use.
                openNextScreen();
            }
        });
    }

    private void openNextScreen() {
        if (PrefHelper.isFirstLaunchSelectionDone()) {
            openMainScreen();
        } else if (!isFinishing()) {
            startActivityForResult(new Intent(this, FirstLaunchSelectionActivity.class), REQUEST_FIRST_LAUNCH_SELECTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FIRST_LAUNCH_SELECTION) {
            return;
        }
        // Leaving the choice unfinished (back) leaves the app; the next launch asks again.
        if (resultCode == RESULT_FIRST_LAUNCH_SELECTION_DONE) {
            openMainScreen();
        } else {
            finish();
        }
    }

    private void openMainScreen() {
        if (isFinishing()) {
            return;
        }
        NavigationManager.getInstance().goTo(this, CookeatNavigationDictionary.CktRecipesPath.TAG);
        finish();
    }
}
