/*
 * Turns a recipe frame into a new CookeoRecipeState and sets it on the Cookeo. The state holds
 * either the id of a deleted recipe or the event code, never both.
 */
package com.zensavo.cookeat.cookeo.ble.parsers;

import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.gsbleframework.components.ByteUtils;

/**
 * Recipe frames (data type 02), laid out as the pack frames of {@link CookeoPackFrameParser}.
 */
public class CookeoRecipeFrameParser {

    private CookeoRecipeFrameParser() {
    }

    public static void actionForRecipe(Cookeo cookeo, String frame) {
        CookeoRecipeState recipeState = new CookeoRecipeState();
        int subAction = ByteUtils.getIntInHexAtIndex(frame, 4);
        // The pack parser's constant is reused, so both frame kinds mark a deletion with
        // sub-action 5.
        if (subAction == CookeoPackFrameParser.SUB_ACTION_DELETED) {
            recipeState.idRecipeToRemove = String.valueOf(ByteUtils.getIntInHexAtRange(frame, 5, 8));
        } else {
            recipeState.contentEvent = subAction;
        }
        cookeo.setCookeoRecipeState(recipeState);
    }
}
