package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Technique of a recipe; none of its values is read.
 */
public class RecipesTechnique extends RealmObject {
}
