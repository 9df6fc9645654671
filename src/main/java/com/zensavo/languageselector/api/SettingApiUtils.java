package com.zensavo.languageselector.api;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zensavo.languageselector.api.beans.AvailableLang;
import com.zensavo.languageselector.api.beans.Market;
import com.zensavo.languageselector.api.beans.SecondaryMarket;
import com.zensavo.languageselector.api.beans.SettingApiConfiguration;
import com.zensavo.languageselector.api.beans.SettingJson;
import com.zensavo.modcore.component.ContextWrapper;

import java.util.Locale;

/**
 * Static helpers that choose a market and language from the parsed settings and apply the stored
 * choice to a Context.
 */
public class SettingApiUtils {

  public static String TAG = "ModLanguageSelector";

  /**
   * Used as a regex by String.split, so it must stay free of regex metacharacters or be quoted.
   */
  public static String MARKET_CODE_SEPARATOR = "GS_";

  /**
   * Get the country code from a market object.
   */
  public static String getCountryCodeFromMarket(@NonNull Market market) {
    // For example, "GS_FR" splits into ["", "FR"] and gives "FR", while a name without the
    // separator, such as "FR", comes back unchanged.
    final String[] marketName = market.getName().split(MARKET_CODE_SEPARATOR);
    return (marketName.length >= 2) ? marketName[1] : marketName[0];
  }

  /**
   * Get the country code from marketName String.
   *
   * @return country code for given marketName
   */
  public static String getCountryCodeFromMarketName(@NonNull String marketName) {
    // Same rule as getCountryCodeFromMarket, applied to a bare name: "GS_BE" gives "BE" and "BE"
    // gives "BE".
    final String[] splitMarketName = marketName.split(MARKET_CODE_SEPARATOR);
    return (splitMarketName.length >= 2) ? splitMarketName[1] : splitMarketName[0];
  }

  /**
   * Duplicate markets from secondary markets.
   */
  @Nullable
  public static SettingJson convertSecondaryMarketToMarket(@NonNull SettingJson settingJson) {
    if (settingJson == null) {
      return null;
    }
    // Each secondary market becomes a full Market that takes every field from its reference market
    // except the name. It also records the reference in referredMarket, so later lookups can map
    // it back.
    for (SecondaryMarket secondaryMarket : settingJson.getSecondaryMarkets()) {
      for (Market market : settingJson.getMarkets()) {
        if (market.getName().equalsIgnoreCase(secondaryMarket.getReferenceMarket())) {
          // Add this secondaryMarket by copying the referredMarket
          Market marketFromSecondary = new Market();
          marketFromSecondary.setAvailableLang(market.getAvailableLang());
          marketFromSecondary.setBrandLogo(market.getBrandLogo());
          marketFromSecondary.setDefaultAppliance(market.getDefaultAppliance());
          marketFromSecondary.setFeedbackEmail(market.getFeedbackEmail());
          marketFromSecondary.setRemoteControlDisabled(market.getRemoteControlDisabled());
          marketFromSecondary.setUniqueCodeEnabled(market.getUniqueCodeEnabled());
          marketFromSecondary.setAuthorizedAppliance(market.getAuthorizedAppliance());
          marketFromSecondary.setName(secondaryMarket.getName());
          marketFromSecondary.setDefaultLang(market.getDefaultLang());
          marketFromSecondary.setDbTimestamp(market.getDbTimestamp());
          marketFromSecondary.setReferredMarket(secondaryMarket.getReferenceMarket());
          // New markets are appended to the list being scanned, so a later secondary market can
          // also match one added here.
          settingJson.getMarkets().add(marketFromSecondary);
          // Leaving the inner loop right after the add keeps its iterator from advancing over the
          // list it just grew. It also limits each secondary market to its first match.
          break;
        }
      }
    }
    return settingJson;
  }

  /**
   * Get the best market for the current device country. Use the country_code to get the wanted
   * market. If not available use the fallback_market
   *
   * @return The best market for the current device configuration
   */
  public static SettingApiConfiguration getBestMatchingSettingConfiguration(@NonNull SettingJson setting) {
    SettingApiConfiguration settingApiConfiguration = new SettingApiConfiguration();

    // SELECTED_MARKET
    Market selectedMarket = getBestMarketMatchingToDevice(setting);
    settingApiConfiguration.setSelectedMarket(selectedMarket);

    // SELECTED_LANG
    AvailableLang selectedLang = getBestLangMatchingToDevice(selectedMarket);
    settingApiConfiguration.setSelectedLang(selectedLang);

    // VERSION_TIMESTAMP_LAST
    settingApiConfiguration.setLastTimestamp(selectedMarket.getDbTimestamp());

    return settingApiConfiguration;
  }

  /**
   * Get the best matching market for the device
   *
   * @param setting Injected Setting from Json Parsed
   * @return The best matching market for the current device if find otherwise default market
   */
  public static Market getBestMarketMatchingToDevice(@NonNull SettingJson setting) {
    // Resources.getSystem() reflects the device settings, not any locale this module has applied
    // to the app's own resources.
    Locale currentLocale = Resources.getSystem().getConfiguration().locale;
    Market matchingMarket = null;
    Market defaultMarket = null;
    // There is no break, so when several markets share a country code, the last one in the list
    // wins for both the device match and the fallback.
    for (Market market : setting.getMarkets()) {
      String countryCode = getCountryCodeFromMarket(market);
      if (countryCode.equalsIgnoreCase(getCountryCodeFromMarketName(setting.getFallbackMarket()))) {
        defaultMarket = market;
      }
      if (countryCode.equalsIgnoreCase(currentLocale.getCountry())) {
        matchingMarket = market;
      }
    }
    if (matchingMarket == null) {
      matchingMarket = defaultMarket;
    }
    // A market copied from a secondary market is swapped for the market it was copied from. The
    // caller then gets the original entry with the same settings.
    if (matchingMarket.getReferredMarket() != null) {
      // If market has a referring market, then take the original match
      for (Market market : setting.getMarkets()) {
        if (market.getName().equalsIgnoreCase(matchingMarket.getReferredMarket())) {
          matchingMarket = market;
        }
      }
    }
    return matchingMarket;
  }

  /**
   * Search best matching Lang for the given market or the market default Lang if no match
   *
   * @param market The related market
   * @return The matching Available lang
   */
  public static AvailableLang getBestLangMatchingToDevice(@NonNull Market market) {

    Locale currentLocale = Resources.getSystem().getConfiguration().locale;
    AvailableLang availableLang = null;
    AvailableLang defaultAvailableLang = null;
    // The loop stops at the first language matching the device. When nothing matches, the whole
    // list is scanned and the market's default language is used.
    for (AvailableLang lang : market.getAvailableLang()) {
      if (lang.getName().equalsIgnoreCase(market.getDefaultLang())) {
        defaultAvailableLang = lang;
      }
      if (lang.getName().equalsIgnoreCase(currentLocale.getLanguage())) {
        availableLang = lang;
        break;
      }
    }
    if (availableLang == null) {
      availableLang = defaultAvailableLang;
    }
    return availableLang;
  }

  /**
   * Set the language of the application. Requires to get current user preference.
   */
  @Deprecated
  public static void setLanguageForActivity(@NonNull Context context) {
    // The user's choice is stored as a single record with id 0.
    final SettingApiConfiguration preferredSetting = SettingApi.getInstance().getRealm()
            .where(SettingApiConfiguration.class)
            .equalTo("id", 0).findFirst();
    if (preferredSetting == null || context == null) {
      return;
    }
    final Locale locale =
            new Locale(preferredSetting.getSelectedLang().getName(), getCountryCodeFromMarketName(
                    SettingApi.getInstance().getSelectedMarketFromSecondaryMarket(preferredSetting.getSelectedMarket().getName())));
    // Locale.setDefault changes the default for the whole process, not just this activity.
    Locale.setDefault(locale);
    final Resources res = context.getResources();
    final Configuration config = res.getConfiguration();
    // On N and above the setter is used; older levels assign the public field directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      config.setLocale(locale);
    } else {
      config.locale = locale;
    }
    Log.d("LanguageApiUtils", "setLanguageForActivity market=" + preferredSetting.getSelectedMarket().getName() + " lang=" + preferredSetting.getSelectedLang().getName());
    res.updateConfiguration(config, null);
  }

  /**
   * Update context with language. Can be used with attachBaseContext from Activity and Fragment
   * for example.
   */
  @Nullable
  public static Context updateContextWithLanguage(Context context) {
    final SettingApiConfiguration preferredSetting = SettingApi.getInstance().getRealm()
            .where(SettingApiConfiguration.class)
            .equalTo("id", 0).findFirst();
    // A null return means no preference is stored yet, so callers such as attachBaseContext must
    // fall back to the original context.
    if (preferredSetting == null || context == null) {
      return null;
    }
    Log.d("LanguageApiUtils", "setLanguageForActivity market=" + preferredSetting.getSelectedMarket().getName() + " lang=" + preferredSetting.getSelectedLang().getName());
    // The country comes from the market that the stored market maps to, so a secondary market
    // still yields its reference market's country code.
    return ContextWrapper.wrap(context, preferredSetting.getSelectedLang().getName(), getCountryCodeFromMarketName(
            SettingApi.getInstance().getSelectedMarketFromSecondaryMarket(preferredSetting.getSelectedMarket().getName())));
  }

  /**
   * Return true if a locale preference is stored and differs from the phone settings, false
   * otherwise
   */
  public static boolean isLocaleLanguageChanged(@NonNull Context context) {
    SettingApiConfiguration ApiConfig = SettingApi.getInstance()
            .getRealm().where(SettingApiConfiguration.class)
            .equalTo("id", 0).findFirst();
    if (ApiConfig != null) {
      return ApiConfig.getLocaleLang() != null
              && (!ApiConfig.getLocaleLang().getLang().equalsIgnoreCase(context.getResources().getSystem().getConfiguration().locale.getLanguage())
              || !ApiConfig.getLocaleLang().getMarket().equalsIgnoreCase(context.getResources().getSystem().getConfiguration().locale.getCountry()));
    }
    return false;
  }

}
