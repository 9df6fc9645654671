package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Occasion of a recipe; none of its values is read.
 */
public class RecipesOccasion extends RealmObject {
}
