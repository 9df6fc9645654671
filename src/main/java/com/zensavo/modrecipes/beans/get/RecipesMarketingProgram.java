package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Marketing program of a recipe; none of its values is read.
 */
public class RecipesMarketingProgram extends RealmObject {
}
