package com.zensavo.cookeat.weighing.utils;

import com.zensavo.modrecipes.beans.get.RecipesUnit;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes a weight as the recipes write their quantities: in the ingredient's unit, with one
 * decimal at most, followed by the unit's name ("250 g", "1.5 kg").
 */
public final class WeighingFormatter {

    private WeighingFormatter() {
    }

    /**
     * The weight in grams written in the unit; in grams ("g") when the scale doesn't weigh the
     * unit or the unit has no name.
     */
    public static String convertAndFormatGramWeightInDcpFormat(float weightInGram, RecipesUnit unit) {
        DecimalFormat format = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
        float gramsPerUnit = WeighingUtils.getGramsPerUnit(unit);
        if (gramsPerUnit == 0 || unit.getName() == null) {
            return format.format(weightInGram) + " g";
        }
        return format.format(weightInGram / gramsPerUnit) + " " + unit.getName();
    }
}
