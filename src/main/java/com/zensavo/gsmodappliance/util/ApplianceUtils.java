package com.zensavo.gsmodappliance.util;

import android.content.Context;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.icu.util.ULocale;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceCapacity;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public class ApplianceUtils {
    private ApplianceUtils() {
    }

    /**
     * groupAppliancesByDomain - group the appliances by domains
     *
     * @param appliances list of appliances
     * @return grouped appliances by domains
     */
    @NonNull
    public static Map<String, List<Appliance>> groupAppliancesByDomain(@NonNull List<Appliance> appliances) {
        // LinkedHashMap keeps domains in the order they first appear in the input.
        Map<String, List<Appliance>> groupedAppliances = new LinkedHashMap<>();
        for (Appliance a : appliances) {
            // Only the first domain is used, so an appliance with several domains is listed once.
            // A missing domain set throws here.
            String key = a.getDomains().first().getVal();
            if (!groupedAppliances.containsKey(key)) {
                groupedAppliances.put(key, new LinkedList<Appliance>());
            }
            groupedAppliances.get(key).add(a);
        }

        return groupedAppliances;
    }

    /**
     * groupAppliancesByDomainAndFilter - group the appliances by domains and filter on external list
     *
     * @param appliances list of appliances
     * @return grouped appliances by domains
     */
    @NonNull
    public static Map<String, List<Appliance>> groupAppliancesByDomainAndFilter(@NonNull List<Appliance> appliances, @Nullable List<ApplianceUserApplianceSelection> userAppliancesSelection) {
        Map<String, List<Appliance>> groupedAppliances = new LinkedHashMap<>();
        // Group appliances
        for (Appliance a : appliances) {
            // Appliances without a domain are skipped here, unlike in groupAppliancesByDomain.
            if (a.getDomains() != null && a.getDomains().first() != null) {
                String key = a.getDomains().first().getVal();
                if (!groupedAppliances.containsKey(key)) {
                    groupedAppliances.put(key, new LinkedList<Appliance>());
                }
                groupedAppliances.get(key).add(a);
            }

        }
        // Filter appliances list
        if (userAppliancesSelection != null) {
            for (ApplianceUserApplianceSelection userAppliance : userAppliancesSelection) {
                // Removes the whole domain of each user appliance, so every domain the user
                // already has is left out.
                groupedAppliances.remove(userAppliance.getAppliance().getDomains().first().getVal());
            }
        }

        return groupedAppliances;
    }

    /**
     * groupAppliancesByFamily - group the appliances by families
     *
     * @param appliances list of appliances
     * @return grouped appliances by families
     */
    @NonNull
    public static Map<String, List<Appliance>> groupAppliancesByFamily(@NonNull List<Appliance> appliances) {
        Map<String, List<Appliance>> groupedAppliances = new LinkedHashMap<>();
        for (Appliance a : appliances) {
            // Appliances without a family or a family id are left out of the result.
            if (a.getApplianceFamily() != null && a.getApplianceFamily().getId() != null) {
                String key = a.getApplianceFamily().getId();
                if (!groupedAppliances.containsKey(key)) {
                    groupedAppliances.put(key, new LinkedList<Appliance>());
                }
                groupedAppliances.get(key).add(a);
            }
        }

        return groupedAppliances;
    }

    /**
     * True as soon as one appliance has a family, even one whose id is null.
     */
    public static boolean hasFamily(@NonNull List<Appliance> appliances) {
        for (Appliance appliance : appliances) {
            if (appliance.getApplianceFamily() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * it returns the list of capacities values of a capacities list
     *
     * @param capacities the capacities from Realm
     * @return the list of capacities values
     */
    public static List<String> getCapacitiesValuesListFromCapacities(List<ApplianceCapacity> capacities) {
        // Sorts a detached copy, using ApplianceCapacity's natural order, so the Realm-managed
        // list is left unchanged.
        List<ApplianceCapacity> capacityList = ApplianceApi.getInstance().getRealm().copyFromRealm(capacities);
        Collections.sort(capacityList);

        List<String> values = new ArrayList<>();
        for (ApplianceCapacity capacity : capacityList) {
            // These strings are later parsed back with Float.parseFloat to find the matching
            // capacity.
            values.add(String.valueOf(capacity.getQuantity()));
        }
        return values;
    }

    /**
     * Returns the correct string for the capacity
     *
     * @param number : the number corresponding
     * @return the string corresponding to the capacity according language and country
     */
    public static String getLiterFromLanguageAndMarket(Context context, Number number) {
        // ICU MeasureFormat needs API 24. Older devices get the plain number with "L" appended,
        // e.g. 1.5 gives "1.5L".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            String country = DevicesUtils.getLocale(context.getResources().getConfiguration()).getCountry();
            String language = DevicesUtils.getLocale(context.getResources().getConfiguration()).getLanguage();
            return MeasureFormat.getInstance(
                    new ULocale.Builder()
                            .setLanguage(language).setRegion(country).build(),
                    MeasureFormat.FormatWidth.NUMERIC).format(new Measure(number, MeasureUnit.LITER));
        }
        return number + "L";
    }
}
