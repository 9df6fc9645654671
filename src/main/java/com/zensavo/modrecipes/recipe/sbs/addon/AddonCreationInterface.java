/*
 * Callback reporting that an addon was created, with its domain and a state string.
 */
package com.zensavo.modrecipes.recipe.sbs.addon;

public interface AddonCreationInterface {
    void onAddonCreated(String domain, String state);
}
