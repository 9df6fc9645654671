package com.zensavo.gsmodappliance.util;

import android.support.annotation.StringRes;

import com.zensavo.gsmodappliance.R;

/**
 * Utility class dedicated to gather static methods dedicated to Domains (Actifry, Cookeo...)
 */
public class DomainUtils {

    /**
     * Domain ids are matched exactly and case-sensitively.
     */
    private static final String DOMAIN_ACTIFRY = "PRO_ACT";
    private static final String DOMAIN_COOKEO = "PRO_COO";
    private static final String DOMAIN_COMPANION = "PRO_COM";
    private static final String DOMAIN_AUTOCUISEUR = "PRO_AUT";
    private static final String DOMAIN_THERMOPILOT = "PRO_RER";

    /**
     * Get the string resource of the domain name
     *
     * @param domainId id of the domain
     * @return the string resource id of the domain name
     */
    @StringRes
    public static int getDomainName(String domainId) {
        @StringRes
        int domainName;
        // A null domainId throws NullPointerException in a String switch; unmatched ids fall back
        // to the unknown-domain string.
        switch (domainId) {
            case DOMAIN_ACTIFRY:
                domainName = R.string.applianceselection_domain_name_actifry;
                break;
            case DOMAIN_COOKEO:
                domainName = R.string.applianceselection_domain_name_cookeo;
                break;
            case DOMAIN_COMPANION:
                domainName = R.string.applianceselection_domain_name_companion;
                break;
            case DOMAIN_AUTOCUISEUR:
                domainName = R.string.applianceselection_domain_name_autocuiseur;
                break;
            case DOMAIN_THERMOPILOT:
                domainName = R.string.applianceselection_domain_name_thermopilot;
                break;
            default:
                domainName = R.string.applianceselection_unknown_domain;
        }
        return domainName;
    }

    /**
     * Get the string resource listing the appliances of the domain given in parameter
     *
     * @param domainId id of the domain
     * @return the string resource id of the appliances list
     */
    @StringRes
    public static int getAppliancesListForDomain(String domainId) {
        @StringRes
        int applianceListResId;
        // Uses the same ids as getDomainName, so a new domain must be added to both switches.
        switch (domainId) {
            case DOMAIN_ACTIFRY:
                applianceListResId = R.string.applianceselection_appliances_for_domain_actifry;
                break;
            case DOMAIN_COOKEO:
                applianceListResId = R.string.applianceselection_appliances_for_domain_cookeo;
                break;
            case DOMAIN_COMPANION:
                applianceListResId = R.string.applianceselection_appliances_for_domain_companion;
                break;
            case DOMAIN_AUTOCUISEUR:
                applianceListResId = R.string.applianceselection_appliances_for_domain_autocuiseur;
                break;
            case DOMAIN_THERMOPILOT:
                applianceListResId = R.string.applianceselection_appliances_for_domain_thermopilot;
                break;
            default:
                applianceListResId = R.string.applianceselection_appliances_for_domain_unknown;
        }
        return applianceListResId;
    }
}
