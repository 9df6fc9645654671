/*
 * Builds WeighingIngredientItem rows from scale WeighingIngredient data, either one at a time or
 * for a whole list kept in order. Each row copies the id and display name. Its quantity string is
 * formatted from the weighed gram amount in the ingredient's own unit. Its state comes from
 * comparing the weighed grams with the target, after the target is converted to grams.
 */
package com.zensavo.cookeat.recipe.detail.block.ingredients.weighing.adapter;

import com.zensavo.cookeat.kitchenscale.data.WeighingIngredient;
import com.zensavo.cookeat.weighing.WeighingHelper;
import com.zensavo.cookeat.weighing.utils.WeighingFormatter;
import com.zensavo.cookeat.weighing.utils.WeighingUtils;

import java.util.ArrayList;
import java.util.List;

public class WeighingIngredientItemMapper {

    private WeighingIngredientItemMapper() {

    }

    public static WeighingIngredientItem from(WeighingIngredient weighingIngredient) {
        boolean isWeightible = WeighingUtils.isWeightibleIngredient(weighingIngredient);
        WeighingIngredientItem result = new WeighingIngredientItem(weighingIngredient.getFunctionalId(), weighingIngredient.getNameDisplayed(), isWeightible);

        result.setQuantityDisplayed(WeighingFormatter.convertAndFormatGramWeightInDcpFormat(weighingIngredient.getWeighingQuantityGram(), weighingIngredient.getUnit()));

        float targetQuantityInGram = WeighingUtils.convertWeightValueFromUnitToGram(weighingIngredient.getTargetQuantity(),
                weighingIngredient.getUnit());
        // The state stays UNSET until the ingredient is weighed. A weighed ingredient that is not
        // weightible always counts as IN_RANGE. Other weights outside the range split on the gram
        // target. For example, 180 g against a 200 g target gives LOWER. Any weight not below the
        // target, such as 220 g, gives HIGHER.
        WeighingIngredientItem.STATE weighingState = WeighingIngredientItem.STATE.UNSET;
        if (weighingIngredient.isAlreadyWeighed()) {
            if (!isWeightible || WeighingUtils.isIngredientInRange(weighingIngredient, WeighingHelper.getRange())) {
                weighingState = WeighingIngredientItem.STATE.IN_RANGE;
            } else if (weighingIngredient.getWeighingQuantityGram() < targetQuantityInGram) {
                weighingState = WeighingIngredientItem.STATE.LOWER;
            } else {
                weighingState = WeighingIngredientItem.STATE.HIGHER;
            }
        }
        result.setWeighingState(weighingState);

        return result;
    }

    public static List<WeighingIngredientItem> from(List<WeighingIngredient> list) {
        List<WeighingIngredientItem> result = new ArrayList<>();
        // Input order is kept, so row positions match the positions of the source list.
        for (WeighingIngredient item : list) {
            result.add(from(item));
        }
        return result;
    }
}
