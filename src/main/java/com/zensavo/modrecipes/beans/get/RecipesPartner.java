package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Partner of a recipe; none of its values is read.
 */
public class RecipesPartner extends RealmObject {
}
