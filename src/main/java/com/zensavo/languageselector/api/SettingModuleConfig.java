/*
 * Holds the market settings of the language selector module on top of the shared module
 * configuration. A caller fills a SettingBuilder with the required module fields and any markets,
 * secondary markets and fallback market name, then calls build(), which hands the builder to the
 * constructor. The config keeps the very list objects set on the builder, so later changes to
 * those lists show up through the getters.
 */
package com.zensavo.languageselector.api;

import android.support.annotation.NonNull;

import com.zensavo.languageselector.api.beans.Market;
import com.zensavo.languageselector.api.beans.SecondaryMarket;
import com.zensavo.modcore.GSModuleConfig;

import java.util.List;

public class SettingModuleConfig extends GSModuleConfig {

  private List<Market> mMarkets;
  private List<SecondaryMarket> mSecondaryMarkets;
  private String mFallbackMarket;

  /**
   * Package-private, so outside this package an instance can only come from
   * SettingBuilder.build(); any value never set on the builder stays null here.
   */
  SettingModuleConfig(SettingBuilder builder) {
    super(builder);

    this.mMarkets = builder.markets;
    this.mSecondaryMarkets = builder.secondaryMarkets;
    this.mFallbackMarket = builder.fallbackMarket;
  }

  public List<Market> getMarkets() {
    return mMarkets;
  }

  public List<SecondaryMarket> getSecondaryMarkets() {
    return mSecondaryMarkets;
  }

  public String getFallbackMarket() {
    return mFallbackMarket;
  }

  /**
   * The type parameter and getThis() let the chained setters inherited from GenericBuilder return
   * SettingBuilder, so market setters can follow them in one chain.
   */
  public static class SettingBuilder extends GenericBuilder<SettingBuilder> {

    private List<Market> markets;
    private List<SecondaryMarket> secondaryMarkets;
    private String fallbackMarket;

    /**
     * Required params for a new Module
     */
    public SettingBuilder(@NonNull String id, @NonNull String url, @NonNull String name, @NonNull String description, @NonNull String iconResourceName, @NonNull int versionCode) {
      super(id, url, name, description, iconResourceName);
      // The version code goes through the inherited setter because the parent constructor takes
      // only the five string fields.
      setVersionCode(versionCode);
    }

    public SettingBuilder setMarkets(List<Market> markets) {
      this.markets = markets;
      return this;
    }

    public SettingBuilder setSecondaryMarkets(List<SecondaryMarket> secondaryMarkets) {
      this.secondaryMarkets = secondaryMarkets;
      return this;
    }

    public SettingBuilder setFallbackMarket(String fallbackMarket) {
      this.fallbackMarket = fallbackMarket;
      return this;
    }

    @Override
    public SettingModuleConfig build() {
      return new SettingModuleConfig(this);
    }

    @Override
    public SettingBuilder getThis() {
      return this;
    }

  }

}
