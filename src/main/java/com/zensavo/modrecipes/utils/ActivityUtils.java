package com.zensavo.modrecipes.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zensavo.modrecipes.core.Preconditions;

/**
 * Static methods used for activities.
 */
public class ActivityUtils {

    /**
     * Add the fragment to the container.
     *
     * @param fragmentManager      {@link FragmentManager}
     * @param fragment             {@link Fragment}
     * @param frameId              The container id
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        // Fails fast on a null manager or fragment, before any transaction is opened.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit() only schedules the transaction, so the fragment is not yet attached when this
        // method returns.
        transaction.commit();
    }
}
