package com.zensavo.modrecipes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zensavo.modrecipes.api.RecipesApi;

/**
 * Base of the module's activities: they take the theme of the module's configuration, when it gives one.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = RecipesApi.getInstance().getModuleConfiguration().getTheme();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
    }
}
