/*
 * Loads the bundled configuration JSON from assets with Gson and keeps each parsed tree in a field
 * that the getters return. The tree getters return null until loadJSONFiles has succeeded once,
 * while the environment, domain and CDN getters read the build's resources on each call and need
 * no load. The callback is called synchronously, on the calling thread.
 */
package com.zensavo.cookeat.configuration.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.configuration.bean.Environment;
import com.zensavo.cookeat.configuration.bean.analytics.Analytics;
import com.zensavo.cookeat.configuration.bean.feature.Feature;
import com.zensavo.cookeat.configuration.bean.market.Market;
import com.zensavo.cookeat.configuration.bean.market.MarketRoot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The configuration shipped with the app: the JSON files of the assets' configuration folder
 * (environments, domains, features, analytics, markets), and the environment, domain and CDN of
 * this build, from its resources.
 */
public class ConfigurationRemoteDataSource implements RemoteDataSource {

    private static final String FOLDER = "configuration/";

    private Map<String, Environment> mEnvironments;
    private List<String> mDomains;
    private Feature mFeature;
    private Analytics mAnalytics;
    private MarketRoot mMarketRoot;

    /**
     * Reads every file at once; onError when one is missing or malformed, and then nothing of the
     * load is kept.
     */
    @Override
    public void loadJSONFiles(Context context, LoadJSONCallback callback) {
        // Only fields marked @Expose are filled, so every bean field meant to be read needs that
        // annotation.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            // Parsed into locals first, so a failure in a later file leaves the fields of any
            // earlier load unchanged.
            Map<String, Environment> environments = read(context, gson, "environments.json",
                    new TypeToken<Map<String, Environment>>() { }.getType());
            List<String> domains = read(context, gson, "domains.json", new TypeToken<List<String>>() { }.getType());
            Feature feature = read(context, gson, "features.json", Feature.class);
            Analytics analytics = read(context, gson, "analytics.json", Analytics.class);
            MarketRoot marketRoot = read(context, gson, "markets.json", MarketRoot.class);
            // A market is named by its key in the file
            for (Map.Entry<String, Market> market : marketRoot.getMarkets().entrySet()) {
                // Done before the fields are assigned, so no reader sees a Market without its
                // name.
                market.getValue().setName(market.getKey());
            }
            mEnvironments = environments;
            mDomains = domains;
            mFeature = feature;
            mAnalytics = analytics;
            mMarketRoot = marketRoot;
        } catch (IOException | JsonParseException e) {
            // Only IOException and JsonParseException are caught; other runtime exceptions reach
            // the caller with no callback.
            callback.onError();
            return;
        }
        // Outside the try, so an exception thrown from onSuccess is not turned into an onError
        // call.
        callback.onSuccess();
    }

    private static <T> T read(Context context, Gson gson, String file, Type type) throws IOException {
        try (InputStream in = context.getAssets().open(FOLDER + file);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // The Type lets generic targets such as Map<String, Environment> keep their element
            // types, which a plain class cannot express.
            return gson.fromJson(reader, type);
        }
    }

    public String getEnvironmentKey(Context context) {
        return context.getString(R.string.cookeat_configuration_environment);
    }

    public String getDomainKey(Context context) {
        return context.getString(R.string.cookeat_configuration_domain);
    }

    public boolean isCdnEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.cookeat_configuration_cdn);
    }

    /**
     * Null for a key that environments.json does not have.
     */
    public Environment getEnvironment(String environmentKey) {
        return mEnvironments.get(environmentKey);
    }

    public Map<String, Environment> getEnvironments() {
        return mEnvironments;
    }

    public List<String> getDomains() {
        return mDomains;
    }

    public Feature getFeature() {
        return mFeature;
    }

    public Analytics getAnalytics() {
        return mAnalytics;
    }

    public MarketRoot getMarketRoot() {
        return mMarketRoot;
    }
}
