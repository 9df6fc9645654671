package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Food of an ingredient; none of its values is read.
 */
public class RecipesFood extends RealmObject {
}
