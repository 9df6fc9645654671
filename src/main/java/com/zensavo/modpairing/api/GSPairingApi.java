package com.zensavo.modpairing.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zensavo.modpairing.api.beans.GSPairingConfig;
import com.zensavo.modpairing.interfaces.GSPairingExitTutorialListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pairing module: the configuration of the pairing under way (loaded before its tutorial
 * starts) and the listeners told how the tutorial ended.
 */
public class GSPairingApi {

    private static GSPairingApi sInstance;

    private final Context mContext;
    private GSPairingConfig mPairingConfig;
    private final List<GSPairingExitTutorialListener> mExitTutorialListeners = new ArrayList<>();

    private GSPairingApi(Context context) {
        mContext = context;
    }

    public static void initialize(@NonNull Context context) {
        sInstance = new GSPairingApi(context.getApplicationContext());
    }

    public static GSPairingApi getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("GSPairingApi must be initialized before");
        }
        return sInstance;
    }

    /**
     * Drops the pairing under way, its configuration and its listeners.
     */
    public static void release() {
        if (sInstance != null) {
            sInstance.unloadConfiguration();
            sInstance.mExitTutorialListeners.clear();
        }
    }

    public void loadConfiguration(@NonNull GSPairingConfig pairingConfig) {
        mPairingConfig = pairingConfig;
    }

    public void unloadConfiguration() {
        mPairingConfig = null;
    }

    /**
     * Null when no pairing is under way.
     */
    public GSPairingConfig getPairingConfiguration() {
        return mPairingConfig;
    }

    public void addExitTutorialListener(@NonNull GSPairingExitTutorialListener listener) {
        if (!mExitTutorialListeners.contains(listener)) {
            mExitTutorialListeners.add(listener);
        }
    }

    public void removeExitTutorialListener(GSPairingExitTutorialListener listener) {
        mExitTutorialListeners.remove(listener);
    }

    /**
     * Tells each listener (on a copy: a listener may remove itself).
     */
    public void notifyExitSuccess() {
        for (GSPairingExitTutorialListener listener : new ArrayList<>(mExitTutorialListeners)) {
            listener.onExitSuccess();
        }
    }

    public void notifyExitCancel() {
        for (GSPairingExitTutorialListener listener : new ArrayList<>(mExitTutorialListeners)) {
            listener.onExitCancel();
        }
    }

    public void notifyExitFail(boolean navigateToSav) {
        for (GSPairingExitTutorialListener listener : new ArrayList<>(mExitTutorialListeners)) {
            listener.onExitFail(navigateToSav);
        }
    }
}
