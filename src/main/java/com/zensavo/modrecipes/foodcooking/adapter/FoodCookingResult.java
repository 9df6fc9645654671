/*
 * Plain mutable holder for one cooking result row: a recipe id, a cooking-mode key and picto key,
 * a display name, an optional description, a whole-number cooking time and four facet strings.
 * FoodCookingResultViewHolder reads it to fill a list row. The picto key picks the drawable, the
 * four facets are joined into one summary line, and an empty description hides its view. Every
 * field starts as null, or 0 for the time, until its setter is called.
 */
package com.zensavo.modrecipes.foodcooking.adapter;

public class FoodCookingResult {

    private String recipeId;
    private String cookingModeFacetKey;
    /**
     * Passed to FoodCookingResultViewHolder.getDrawableRes, where null or any unlisted key falls
     * back to the pressure icon.
     */
    private String cookingModeFacetPicto;
    private String cookingModeName;
    /**
     * May be null or empty, and the row then hides its description view instead of showing blank
     * text.
     */
    private String cookingModeDescription;
    /**
     * Shown followed by a space and the minute unit string, so 0 is displayed when it was never
     * set.
     */
    private int cookingTime;
    private String facetFreshness;
    private String facetCutting;
    private String facetYield;
    private String facetCooking;

    public String getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getCookingModeFacetKey() {
        return cookingModeFacetKey;
    }

    public void setCookingModeFacetKey(String cookingModeFacetKey) {
        this.cookingModeFacetKey = cookingModeFacetKey;
    }

    public String getCookingModeFacetPicto() {
        return cookingModeFacetPicto;
    }

    public void setCookingModeFacetPicto(String cookingModeFacetPicto) {
        this.cookingModeFacetPicto = cookingModeFacetPicto;
    }

    public String getCookingModeName() {
        return cookingModeName;
    }

    public void setCookingModeName(String cookingModeName) {
        this.cookingModeName = cookingModeName;
    }

    public String getCookingModeDescription() {
        return cookingModeDescription;
    }

    public void setCookingModeDescription(String cookingModeDescription) {
        this.cookingModeDescription = cookingModeDescription;
    }

    public int getCookingTime() {
        return cookingTime;
    }

    public void setCookingTime(int cookingTime) {
        this.cookingTime = cookingTime;
    }

    public String getFacetFreshness() {
        return facetFreshness;
    }

    public void setFacetFreshness(String facetFreshness) {
        this.facetFreshness = facetFreshness;
    }

    public String getFacetCutting() {
        return facetCutting;
    }

    public void setFacetCutting(String facetCutting) {
        this.facetCutting = facetCutting;
    }

    public String getFacetYield() {
        return facetYield;
    }

    public void setFacetYield(String facetYield) {
        this.facetYield = facetYield;
    }

    public String getFacetCooking() {
        return facetCooking;
    }

    public void setFacetCooking(String facetCooking) {
        this.facetCooking = facetCooking;
    }

}
