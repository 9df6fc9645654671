/*
 * Sits between callers and the two configuration sources, returning each value in a DataSource
 * tagged with where it came from. Overridable values go through pick; features, markets,
 * analytics, the API key and the name lists come only from the remote source. Setters and
 * resetLocaleSource write to the local store, and every getter reads both sources again, so a
 * change shows on the next call.
 */
package com.zensavo.cookeat.configuration.data;

import android.content.Context;

import com.zensavo.cookeat.configuration.bean.DataSource;
import com.zensavo.cookeat.configuration.bean.analytics.Analytics;
import com.zensavo.cookeat.configuration.bean.feature.Feature;
import com.zensavo.cookeat.configuration.bean.market.Market;
import com.zensavo.cookeat.configuration.bean.market.MarketRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration: a value overridden in the local source (LOCAL) wins over the shipped one of
 * the remote source (REMOTE).
 */
public class ConfigurationRepository {

    private final ConfigurationRemoteDataSource mRemoteDataSource;
    private final ConfigurationLocaleDataSource mLocaleDataSource;

    public ConfigurationRepository(ConfigurationRemoteDataSource remoteDataSource, ConfigurationLocaleDataSource localeDataSource) {
        mRemoteDataSource = remoteDataSource;
        mLocaleDataSource = localeDataSource;
    }

    public void loadJSONFiles(Context context, RemoteDataSource.LoadJSONCallback callback) {
        mRemoteDataSource.loadJSONFiles(context, callback);
    }

    /**
     * Any non-null local value wins: local null with remote "a" gives REMOTE "a", while local "b"
     * gives LOCAL "b".
     */
    private static <T> DataSource<T> pick(T local, T remote) {
        return local != null ? new DataSource<>(DataSource.LOCATION.LOCAL, local)
                : new DataSource<>(DataSource.LOCATION.REMOTE, remote);
    }

    public DataSource<String> getEnvironmentKey(Context context) {
        return pick(mLocaleDataSource.getEnvironmentKey(), mRemoteDataSource.getEnvironmentKey(context));
    }

    public DataSource<String> getDomainKey(Context context) {
        return pick(mLocaleDataSource.getDomain(), mRemoteDataSource.getDomainKey(context));
    }

    public DataSource<Boolean> isCdnEnabled(Context context) {
        // Boxed Boolean, so a never-set override reads as null and falls back to the build flag,
        // while a stored false still wins.
        return pick(mLocaleDataSource.isCdnEnabled(), mRemoteDataSource.isCdnEnabled(context));
    }

    /**
     * The base URL of the selected environment.
     */
    public DataSource<String> getEnvironmentUrl(Context context) {
        // The key is resolved first with the same precedence, so an overridden environment also
        // changes which shipped URL is used.
        String environmentKey = getEnvironmentKey(context).getData();
        // The local URL is stored per environment key, so overriding one environment's URL leaves
        // the others on their shipped values.
        return pick(mLocaleDataSource.getEnvironmentUrl(environmentKey), mRemoteDataSource.getEnvironment(environmentKey).getUrl());
    }

    /**
     * The API key of the selected environment.
     */
    public DataSource<String> getApiKey(Context context) {
        // The API key itself has no local override, so this is always REMOTE, though the
        // environment is chosen local-first.
        return new DataSource<>(DataSource.LOCATION.REMOTE, mRemoteDataSource.getEnvironment(getEnvironmentKey(context).getData()).getApiKey());
    }

    /**
     * The brand of the market, null for a market that the market file lacks.
     */
    public DataSource<String> getTheme(String marketName) {
        Market market = mRemoteDataSource.getMarketRoot().getMarkets().get(marketName);
        // A local theme wins for every market name, so null data comes back only when there is no
        // override and the market is missing.
        return pick(mLocaleDataSource.getTheme(), market != null ? market.getBrand() : null);
    }

    public DataSource<Feature> getFeatures() {
        return new DataSource<>(DataSource.LOCATION.REMOTE, mRemoteDataSource.getFeature());
    }

    public DataSource<MarketRoot> getMarketRoot() {
        return new DataSource<>(DataSource.LOCATION.REMOTE, mRemoteDataSource.getMarketRoot());
    }

    public DataSource<Analytics> getAnalytics() {
        return new DataSource<>(DataSource.LOCATION.REMOTE, mRemoteDataSource.getAnalytics());
    }

    /**
     * A new list on each call.
     */
    public DataSource<List<String>> getDomainNames() {
        // Copied so a caller can change the list without altering what the remote source holds.
        return new DataSource<List<String>>(DataSource.LOCATION.REMOTE, new ArrayList<>(mRemoteDataSource.getDomains()));
    }

    /**
     * A new list on each call.
     */
    public DataSource<List<String>> getEnvironmentNames() {
        return new DataSource<List<String>>(DataSource.LOCATION.REMOTE, new ArrayList<>(mRemoteDataSource.getEnvironments().keySet()));
    }

    /**
     * Returned bare, without a DataSource, since it has no local override.
     */
    public String getFallbackMarket() {
        return mRemoteDataSource.getMarketRoot().getFallbackMarket();
    }

    public void setEnvironmentKey(String environmentKey) {
        mLocaleDataSource.setEnvironmentKey(environmentKey);
    }

    public void setDomain(String domain) {
        mLocaleDataSource.setDomain(domain);
    }

    public void setCdn(boolean cdn) {
        mLocaleDataSource.setCdn(cdn);
    }

    public void setTheme(String theme) {
        mLocaleDataSource.setTheme(theme);
    }

    /**
     * Clears the environment, domain, CDN and theme overrides, but not URLs stored under
     * KEY_ENVIRONMENT_URL.
     */
    public void resetLocaleSource() {
        mLocaleDataSource.reset();
    }
}
