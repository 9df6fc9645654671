/*
 * Gives screens a context whose resources use a chosen locale, as wrap() builds it.
 */
package com.zensavo.modcore.component;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources follow a given language and country, e.g. for attachBaseContext.
 */
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language, String country) {
        // This is a copy, so the passed context's own configuration is left unchanged; wrap(ctx,
        // "fr", "FR") yields French resources.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language, country));
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }
}
