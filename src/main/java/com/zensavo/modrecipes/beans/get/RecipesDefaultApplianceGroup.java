package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * Default appliance group of a recipe; none of its values is read.
 */
public class RecipesDefaultApplianceGroup extends RealmObject {
}
