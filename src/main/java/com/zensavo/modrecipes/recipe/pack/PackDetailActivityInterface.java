/*
 * Lets a host activity supply the pack detail fragment that the dialog embeds.
 */
package com.zensavo.modrecipes.recipe.pack;

public interface PackDetailActivityInterface {
    PackDetailFragment getPackDetailFragment();
}
