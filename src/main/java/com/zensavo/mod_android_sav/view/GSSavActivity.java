/*
 * Shows the after-sales screen, themed from SavApi's module configuration, with one button that
 * opens the dialer on the hotline and one that closes the screen. SavApi must be initialized
 * first, or getInstance() throws IllegalStateException.
 */
package com.zensavo.mod_android_sav.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zensavo.mod_android_sav.R;
import com.zensavo.mod_android_sav.api.SavApi;

/**
 * The after-sales screen, opened when an appliance could not be paired: what to check, and a
 * button that dials the hotline when the module has one.
 */
public class GSSavActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate() so that the window and layout are built with
        // it. A value of 0 means no theme was given, and the manifest's theme stays.
        int theme = SavApi.getInstance().getModuleConfiguration().getTheme();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mod_android_sav_activity);

        final String hotline = SavApi.getInstance().getHotline();
        Button call = (Button) findViewById(R.id.sav_call);
        // A null or empty hotline hides the button.
        if (TextUtils.isEmpty(hotline)) {
            call.setVisibility(View.GONE);
        } else {
            call.setText(getString(R.string.mod_android_sav_call, hotline));
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only puts the number in the dialer; the user still places the
                    // call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline)));
                }
            });
        }
        findViewById(R.id.sav_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
