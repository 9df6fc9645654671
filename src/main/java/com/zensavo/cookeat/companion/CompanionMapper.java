/*
 * Turns a Companion.SELECTION value into the program name shown to users, looking up localized
 * string resources through the given Context. The class exposes only a static method and cannot be
 * instantiated.
 */
package com.zensavo.cookeat.companion;

import android.content.Context;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.companion.ble.beans.Companion;

public class CompanionMapper {

    /**
     * Private so the class is never instantiated; its only method is static.
     */
    private CompanionMapper() {
    }

    /**
     * Translates a Companion.SELECTION enum value into its String
     * representation for display
     *
     * @param context       Any context to translate the string to the current locale
     * @param companionProg An element of enum type Companion.SELECTION
     * @return A human readable String representation for the passed selection
     */
    public static String getProgramName(Context context, Companion.SELECTION companionProg) {
        // A null selection means no program has been chosen yet and gives an empty string without
        // touching the context, so the context is not used in that case.
        if (companionProg == null) {
            return ""; // No program defined yet
        }

        // Each known program maps to its own string resource, resolved for the current locale by
        // Context.getString.
        switch (companionProg) {
            case MANUAL:
                return context.getString(R.string.companion_program_name_manual);
            // UNKNOWN is shown as an empty string, the same as null, rather than through a
            // resource.
            case UNKNOWN:
                return "";
            case SAUCE:
                return context.getString(R.string.companion_program_name_sauce);
            case SOUP_P1:
                return context.getString(R.string.companion_program_name_soup_p1);
            case SOUP_P2:
                return context.getString(R.string.companion_program_name_soup_p2);
            case SLOW_COOK_P1:
                return context.getString(R.string.companion_program_name_slow_cook_p1);
            case SLOW_COOK_P2:
                return context.getString(R.string.companion_program_name_slow_cook_p2);
            case SLOW_COOK_P3:
                return context.getString(R.string.companion_program_name_slow_cook_p3);
            case MIJOTE_P1:
                return context.getString(R.string.companion_program_name_mijote_p1);
            case MIJOTE_P2:
                return context.getString(R.string.companion_program_name_mijote_p2);
            case MIJOTE_P3:
                return context.getString(R.string.companion_program_name_mijote_p3);
            case STEAM_P1:
                return context.getString(R.string.companion_program_name_steam_p1);
            case STEAM_P2:
                return context.getString(R.string.companion_program_name_steam_p2);
            case PASTRY_P1:
                return context.getString(R.string.companion_program_name_pastry_p1);
            case PASTRY_P2:
                return context.getString(R.string.companion_program_name_pastry_p2);
            case PASTRY_P3:
                return context.getString(R.string.companion_program_name_pastry_p3);
            case DESSERT:
                return context.getString(R.string.companion_program_name_dessert);
        }

        // Reached only for a SELECTION constant with no case above; unlike the null and UNKNOWN
        // cases, it returns a fixed English word rather than empty or localized text.
        return "Unknown";
    }

}
