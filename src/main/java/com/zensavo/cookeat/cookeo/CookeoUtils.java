package com.zensavo.cookeat.cookeo;

import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.modrecipes.beans.get.RecipesBinary;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesPack;
import com.zensavo.modrecipes.beans.get.RecipesParameter;
import com.zensavo.modrecipes.beans.get.RecipesSequence;
import com.zensavo.modrecipes.beans.get.RecipesStep;

/**
 * Conversions between the recipes' ids and versions and the Cookeo's: the Cookeo knows a recipe or
 * a pack by the number in its id ("R042" is 42) and a version "major.minor" as one number of two
 * bytes ("2.5" is 0x0205).
 */
public final class CookeoUtils {

    private CookeoUtils() {
    }

    /**
     * The digits of the id as a number, 0 when it has none.
     */
    public static int extractIntIdFromDCPId(String id) {
        String digits = id == null ? "" : id.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * The number of the id as the Cookeo reports it: "R042" gives "42".
     */
    public static String extractStringIdFromDCPId(String id) {
        return String.valueOf(extractIntIdFromDCPId(id));
    }

    public static int convertVersionInCookeoFormat(String version) {
        String[] parts = version.split("\\.");
        return (Integer.parseInt(parts[0]) << 8) | Integer.parseInt(parts[1]);
    }

    public static String toHexFromBytes(byte[] bytes) {
        return ByteUtils.convertByteToHex(bytes);
    }

    /**
     * The sum in seconds of the DURATION parameters of the step's operations.
     */
    public static long getCookingDuration(RecipesStep step) {
        long duration = 0;
        if (step.getSequences() != null) {
            for (RecipesSequence sequence : step.getSequences()) {
                for (RecipesOperation operation : sequence.getOperations()) {
                    for (RecipesParameter parameter : operation.getParameters()) {
                        if ("DURATION".equalsIgnoreCase(parameter.getCommonKey())) {
                            duration += (long) Double.parseDouble(parameter.getValue());
                        }
                    }
                }
            }
        }
        return duration;
    }

    public static boolean containsIgnoreCase(String text, String part) {
        return text != null && part != null && text.toLowerCase().contains(part.toLowerCase());
    }

    /**
     * True when the Cookeo runs the latest binary: of the pack, when it runs a pack (a pack version
     * above 0) that is the recipe's, else of the recipe.
     */
    public static boolean isCookeoRecipeUpToDate(Integer recipeVersion, String packId, Integer packVersion,
                                                 RecipesBinary recipeBinary, RecipesPack pack, RecipesBinary packBinary) {
        if (packVersion != null && packVersion > 0) {
            return pack != null && packBinary != null && extractStringIdFromDCPId(pack.getKey()).equals(packId)
                    && packVersion >= convertVersionInCookeoFormat(packBinary.getVersion());
        }
        return recipeVersion != null && recipeBinary != null
                && recipeVersion >= convertVersionInCookeoFormat(recipeBinary.getVersion());
    }
}
