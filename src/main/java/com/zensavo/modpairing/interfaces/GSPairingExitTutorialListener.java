package com.zensavo.modpairing.interfaces;

/**
 * Told how the pairing tutorial ended.
 */
public interface GSPairingExitTutorialListener {

    /** The appliance was paired and is ready. */
    void onExitSuccess();

    /** The user left the tutorial. */
    void onExitCancel();

    /**
     * The appliance could not be paired.
     *
     * @param navigateToSav true when the user asked for the after-sales service
     */
    void onExitFail(boolean navigateToSav);
}
