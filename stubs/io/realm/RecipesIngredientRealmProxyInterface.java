// Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model class RecipesIngredient.
package io.realm;

import com.zensavo.modrecipes.beans.get.RecipesFid;
import com.zensavo.modrecipes.beans.get.RecipesFood;
import com.zensavo.modrecipes.beans.get.RecipesUnit;

/**
 * Stand-in for the interface that Realm's (io.realm) annotation processor generates for the model
 * class RecipesIngredient: its field accessors.
 */
public interface RecipesIngredientRealmProxyInterface {
    RecipesFid realmGet$fid();
    void realmSet$fid(RecipesFid fid);
    String realmGet$applicationDescription();
    void realmSet$applicationDescription(String applicationDescription);
    float realmGet$quantity();
    void realmSet$quantity(float quantity);
    RecipesUnit realmGet$unit();
    void realmSet$unit(RecipesUnit unit);
    RecipesFood realmGet$food();
    void realmSet$food(RecipesFood food);
}
