/*
 * Returns the PrerequisitesCheckerFragment attached to a FragmentManager, looked up by its tag. A
 * new one is added with no container only when none is found, so repeated calls on the same
 * manager reuse one instance once the add has been committed.
 */
package com.zensavo.cookeat.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.zensavo.cookeat.prerequisites.PrerequisitesCheckerFragment;

public final class Injection {

    @NonNull
    public static PrerequisitesCheckerFragment providePrerequisitesCheckerFragment(FragmentManager fragmentManager) {
        PrerequisitesCheckerFragment prerequisitesCheckerFragment = (PrerequisitesCheckerFragment)
                fragmentManager.findFragmentByTag(PrerequisitesCheckerFragment.FRAGMENT_TAG);

        if (prerequisitesCheckerFragment == null) {
            prerequisitesCheckerFragment = new PrerequisitesCheckerFragment();
            fragmentManager.beginTransaction()
                    .add(prerequisitesCheckerFragment, PrerequisitesCheckerFragment.FRAGMENT_TAG)
                    .commit();
        }
        return prerequisitesCheckerFragment;
    }
}
