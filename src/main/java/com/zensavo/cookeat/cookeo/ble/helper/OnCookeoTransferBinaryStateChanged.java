package com.zensavo.cookeat.cookeo.ble.helper;

/**
 * Outcome of a binary transfer to a Cookeo, as {@link CookeoTransferBinaryHelper} reports it.
 */
public interface OnCookeoTransferBinaryStateChanged {

    /**
     * The Cookeo accepted the binary; its frames are being sent.
     */
    void onTransferAllowed();

    /**
     * Percentage of the frames sent.
     */
    void onTransferProgressChanged(int progress);

    void onSuccess();

    /**
     * The Cookeo already holds this binary.
     */
    void onBinaryAlreadySaved();

    /**
     * The Cookeo is cooking a recipe, given by its id, yield and step.
     */
    void onCookeoBusy(String currentRecipeId, String currentRecipeYield, int stepIndex);

    void onCookeoMemoryFull();

    void onTransferCancelled();

    void onLangMissingError();

    void onLangIncompatibleError();

    void onError();
}
