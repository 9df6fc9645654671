package com.zensavo.cookeat.splashscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.utils.GSModulesHelper;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.languageselector.api.SettingApi;
import com.zensavo.modcore.callback.GSSyncCallback;

/**
 * The launcher: shows the brand's logo while the market and language settings are fetched, then
 * opens the main screen. Opened by its path (SplashScreenPath) after the configuration screen
 * changed the configuration, it first rebuilds every module's configuration.
 */
public class SplashScreenActivity extends AppCompatActivity {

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
                openMainScreen();
            }

            @Override
            public void onSyncFail() {
                // The settings already kept, else those of the device's locale, stay in use.
                openMainScreen();
            }
        });
    }

    private void openMainScreen() {
        if (isFinishing()) {
            return;
        }
        NavigationManager.getInstance().goTo(this, CookeatNavigationDictionary.CktRecipesPath.TAG);
        finish();
    }
}
