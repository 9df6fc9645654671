/*
 * Maps an addon domain to the dashboard addon that handles it. Each enum constant carries a short
 * domain code string, and the factory switches on the constant to build the matching addon for a
 * given editorial code.
 */
package com.zensavo.cookeat.utils;

import com.zensavo.cookeat.actifry.dashboard.ActifryAddon;
import com.zensavo.cookeat.companion.dashboard.CompanionAddon;
import com.zensavo.cookeat.cookeo.dashboard.CookeoAddon;
import com.zensavo.cookeat.snt.dashboard.SnTAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.DefaultAddon;

public class AddonFactory {

    /**
     * Pairs each addon constant with the code string that getAddonDomain returns.
     */
    public enum AddonDomain {
        ACTIFRY_ADDON_DOMAIN("PRO_ACT"),
        COOKEO_ADDON_DOMAIN("PRO_COO"),
        COMPANION_ADDON_DOMAIN("PRO_COM"),
        SNT_ADDON_DOMAIN("PRO_AUT");

        private String addonDomain;

        AddonDomain(String addonDomain) {
            this.addonDomain = addonDomain;
        }

        public String getAddonDomain() {
            return addonDomain;
        }
    }

    /**
     * A null addonType throws a NullPointerException at the switch. Each addon built here gets the
     * editorial code and null as its second constructor argument.
     */
    public static AbsAddon createStartupAddon(AddonDomain addonType, String editorialCode) {
        switch (addonType) {
            case ACTIFRY_ADDON_DOMAIN:
                return new ActifryAddon(editorialCode, null);
            case COMPANION_ADDON_DOMAIN:
                return new CompanionAddon(editorialCode, null);
            case COOKEO_ADDON_DOMAIN:
                return new CookeoAddon(editorialCode, null);
            case SNT_ADDON_DOMAIN:
                return new SnTAddon(editorialCode, null);
            default:
                return new DefaultAddon();
        }
    }
}
