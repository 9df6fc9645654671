package com.zensavo.cookeat.cookeo.ble.parsers;

import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.gsbleframework.components.ByteUtils;

import java.nio.charset.StandardCharsets;

/**
 * State frames (data types 00 and 03), by their sub-action in byte 4:
 * <ul>
 * <li>65, the state: state (byte 5), flags (byte 6: bit 0 recipe started, bit 1 manual mode),
 * progress of the preheating or depressuring (7), the recipe's step from 1 (8), the cooking's
 * total and elapsed time in seconds (9-10, 11-12), the recipe's id (13-16) and yield (17), 0 for
 * none;</li>
 * <li>0B, the recipe cooking: its version (5-6), its pack's id (7-10) and version (11-12);</li>
 * <li>01, the configuration: language (5-6) and market (7-8) in ASCII, unit (9).</li>
 * </ul>
 */
public class CookeoStateFrameParser {

    static final int SUB_ACTION_CONFIGURATION = 0x01;
    static final int SUB_ACTION_RECIPE_VERSION = 0x0B;
    static final int SUB_ACTION_STATE = 0x65;

    private CookeoStateFrameParser() {
    }

    public static String actionForState(Cookeo cookeo, String frame) {
        CookeoState state = new CookeoState();
        String result;
        switch (ByteUtils.getIntInHexAtIndex(frame, 4)) {
            case SUB_ACTION_STATE:
                int flags = ByteUtils.getIntInHexAtIndex(frame, 6);
                int step = ByteUtils.getIntInHexAtIndex(frame, 8);
                int recipeId = ByteUtils.getIntInHexAtRange(frame, 13, 16);
                int yield = ByteUtils.getIntInHexAtIndex(frame, 17);
                state.state = ByteUtils.getIntInHexAtIndex(frame, 5);
                state.isRecipeStarted = (flags & 1) != 0;
                state.isManualMode = (flags & 2) != 0;
                state.progress = ByteUtils.getIntInHexAtIndex(frame, 7);
                state.currentApplianceStepIndex = step;
                state.currentApplicationStepIndex = step;
                state.cookeoCurrentRecipeStepIndex = step;
                state.cookingTotalTime = ByteUtils.getIntInHexAtRange(frame, 9, 10);
                state.cookingElapsedTime = ByteUtils.getIntInHexAtRange(frame, 11, 12);
                state.cookeoCurrentRecipeId = recipeId == 0 ? null : String.valueOf(recipeId);
                state.cookeoCurrentRecipeYield = yield == 0 ? null : String.valueOf(yield);
                result = "DATA_2_STATE " + state.state;
                break;
            case SUB_ACTION_RECIPE_VERSION:
                int packId = ByteUtils.getIntInHexAtRange(frame, 7, 10);
                state.cookeoCurrentRecipeVersion = ByteUtils.getIntInHexAtRange(frame, 5, 6);
                state.cookeoCurrentRecipePackId = packId == 0 ? null : String.valueOf(packId);
                state.cookeoCurrentRecipePackVersion = ByteUtils.getIntInHexAtRange(frame, 11, 12);
                result = "DATA_2_CURRENT_RECIPE_VERSION";
                break;
            case SUB_ACTION_CONFIGURATION:
                byte[] bytes = ByteUtils.hexStringToByteArray(frame.substring(8, 16));
                state.lang = new String(bytes, 0, 2, StandardCharsets.US_ASCII);
                state.market = new String(bytes, 2, 2, StandardCharsets.US_ASCII);
                state.unit = ByteUtils.getIntInHexAtIndex(frame, 9);
                result = "DATA_2_CONFIGURATION";
                break;
            default:
                return "default";
        }
        cookeo.setCookeoState(state);
        return result;
    }
}
