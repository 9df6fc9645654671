/*
 * A UI-less fragment that checks legal prerequisites when it is created. If cookies are available
 * but the user's choice has not been saved yet, it resets every cookie tracker and opens the
 * cookie consent dialog. The dialog is a plain dialog on tablets and full screen on phones.
 */
package com.zensavo.cookeat.prerequisites;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zensavo.mod_android_legal.api.LegalApi;
import com.zensavo.mod_android_legal.presenter.fragments.LegalCookieDialogFragment;
import com.zensavo.modcore.component.CompatibilityUtil;

public class PrerequisitesCheckerFragment extends Fragment {

    public static final String FRAGMENT_TAG = "PrerequisitesCheckerFragment";

    public static PrerequisitesCheckerFragment newInstance() {
        return new PrerequisitesCheckerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance is not recreated on configuration changes, so onCreate, and with it
        // the cookie check, does not run again on each rotation.
        setRetainInstance(true);
        checkCookies();
    }

    private void checkCookies() {
        if (LegalApi.getInstance().isCookiesAvailable() && !LegalApi.getInstance().isSavedCookies()) {
            // The trackers are reset before the dialog asks for consent again.
            LegalApi.getInstance().resetAllCookiesTrackers();
            // Dialog type: 0 on tablets, 1 on phones
            int typeDialog = CompatibilityUtil.isTablet(getActivity()) ? LegalCookieDialogFragment.TYPE_DIALOG : LegalCookieDialogFragment.TYPE_FULL_SCREEN;

            // getActivity() is available here because onCreate runs after the fragment is
            // attached.
            LegalCookieDialogFragment.show(getActivity().getSupportFragmentManager(), typeDialog);
        }
    }

}
