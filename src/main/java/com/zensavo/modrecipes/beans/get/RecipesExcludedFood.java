package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Food that a recipe contains, which a user may exclude; none of its values is read.
 */
public class RecipesExcludedFood extends RealmObject {
}
