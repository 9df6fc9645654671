/*
 * Header operations for recipe lists: counts, sort label, filter click listener, and whether
 * filters exist.
 */
package com.zensavo.modrecipes.recipes.header;

import android.view.View;

public interface RecipesFilterHeaderHolder {
  void setRecipeCount(int count);

  void setFilterCount(int count);

  void setSortText(String text);

  void setFilterClickListener(View.OnClickListener filterClickListener);

  boolean hasFilter();
}
