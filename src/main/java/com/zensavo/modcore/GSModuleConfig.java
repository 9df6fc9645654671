package com.zensavo.modcore;

import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.zensavo.gsmodeventcollector.GSEventCollector;

import okhttp3.OkHttpClient;

/**
 * Configuration shared by every module: the server (base URL, source system, market, language and
 * API key), the event collector, the theme of the module's activities, the HTTP client and the
 * version code. Modules extend it together with GenericBuilder.
 */
public class GSModuleConfig {

    private final String mBaseUrl;
    private final String mSourceSystem;
    private final String mMarket;
    private final String mLang;
    private final String mApiKey;
    private final GSEventCollector mEventCollector;
    @StyleRes
    private final int mTheme;
    private final OkHttpClient mOkHttpClient;
    private final int mVersionCode;

    protected GSModuleConfig(GenericBuilder<?> builder) {
        mBaseUrl = builder.baseUrl;
        mSourceSystem = builder.sourceSystem;
        mMarket = builder.market;
        mLang = builder.lang;
        mApiKey = builder.apiKey;
        mEventCollector = builder.eventCollector;
        mTheme = builder.theme;
        mOkHttpClient = builder.okHttpClient;
        mVersionCode = builder.versionCode;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getSourceSystem() {
        return mSourceSystem;
    }

    public String getMarket() {
        return mMarket;
    }

    public String getLang() {
        return mLang;
    }

    public String getApiKey() {
        return mApiKey;
    }

    /**
     * Null unless the builder was given one.
     */
    public GSEventCollector getEventCollector() {
        return mEventCollector;
    }

    /**
     * 0 unless the builder was given a theme.
     */
    @StyleRes
    public int getTheme() {
        return mTheme;
    }

    /**
     * Null unless the builder was given one; the module then builds a default client.
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * Setters return the concrete builder through getThis(), so a module's own setters can follow
     * them in a chain.
     */
    public abstract static class GenericBuilder<T extends GenericBuilder<T>> {
        private final String baseUrl;
        private final String sourceSystem;
        private final String market;
        private final String lang;
        private final String apiKey;
        private GSEventCollector eventCollector;
        @StyleRes
        private int theme;
        private OkHttpClient okHttpClient;
        private int versionCode;

        public GenericBuilder(@NonNull String baseUrl,
                              @NonNull String sourceSystem,
                              @NonNull String market,
                              @NonNull String lang,
                              @NonNull String apiKey) {
            this.baseUrl = baseUrl;
            this.sourceSystem = sourceSystem;
            this.market = market;
            this.lang = lang;
            this.apiKey = apiKey;
        }

        public T setEventCollector(GSEventCollector eventCollector) {
            this.eventCollector = eventCollector;
            return getThis();
        }

        public T setActivityTheme(@StyleRes int theme) {
            this.theme = theme;
            return getThis();
        }

        public T setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return getThis();
        }

        /** The app passes it; no module reads it. */
        public T setAPIVersion(String apiVersion) {
            return getThis();
        }

        public T setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return getThis();
        }

        public abstract GSModuleConfig build();

        public abstract T getThis();
    }

    /**
     * Builder of a module that needs nothing beyond the shared configuration.
     */
    public static class Builder extends GenericBuilder<Builder> {

        public Builder(@NonNull String baseUrl,
                       @NonNull String sourceSystem,
                       @NonNull String market,
                       @NonNull String lang,
                       @NonNull String apiKey) {
            super(baseUrl, sourceSystem, market, lang, apiKey);
        }

        @Override
        public GSModuleConfig build() {
            return new GSModuleConfig(this);
        }

        @Override
        public Builder getThis() {
            return this;
        }
    }
}
