/*
 * Declares what an addon needs from its appliance link: connecting and disconnecting, lifecycle
 * notices, cooking and transfer status, and sending a recipe pack binary whose progress and
 * outcome are reported through the nested listener.
 */
package com.zensavo.modrecipes.recipe.sbs.addon;

import com.zensavo.modrecipes.beans.get.RecipesBinary;

public interface AbsConnectionHolder {
    void connect(boolean shouldSwitchToRecipe);

    void disconnect();

    void onBecameStartup();

    void onRemoved();

    void refresh();

    boolean isApplianceCooking();

    boolean isApplianceTransferring();

    void transferPackBinary(final RecipesBinary recipesBinary, final String packKey, final String lang,
            String packName, final OnTransferBinaryStateChanged onTransferBinaryStateChanged);

    interface OnTransferBinaryStateChanged {
        void onPackTransferStarted();

        void onProgressChanged(int percentage);

        void onSuccess();

        void onError();

        void onPackAlreadySaved();
    }
}
