/*
 * Checks that the main screen shows the cookie dialog until the user answers it, and that
 * accepting records tracking consent. It then opens the cookie dialog again from the first legal
 * row of the settings, switches every tracker off and saves, and checks that consent is withdrawn.
 * cookieDialog idles the main looper, then looks the dialog up by tag.
 */
package com.zensavo.cookeat.prerequisites;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sollenia.datatracking.utils.SebAnaPrefHelper;
import com.zensavo.cookeat.CookeatTestApp;
import com.zensavo.cookeat.R;
import com.zensavo.mod_android_legal.presenter.fragments.LegalCookieDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CookeatTestApp.class, qualifiers = "fr-rFR")
public class PrerequisitesCheckerFragmentTest {

    @After
    public void stopTheApp() {
        CookeatTestApp.stop();
    }

    @Test
    public void acceptingOrRefusingTheCookiesSetsTheTrackersConsent() throws Exception {
        // the main screen asks, until the user answers
        Activity main = CookeatTestApp.launch();
        // The first launch shows the cookie dialog on the main screen.
        cookieDialog(main).getView().findViewById(R.id.legal_cookies_accept).performClick();
        assertTrue(SebAnaPrefHelper.getUserTrackingPolicyAcceptance(main));
        // A new launch after the answer shows no dialog, so the lookup returns null.
        assertNull(cookieDialog(CookeatTestApp.launch()));

        // the settings' cookies: every tracker switched off and saved
        main.findViewById(R.id.bt_bottom_navigation_settings).performClick();
        Activity settings = CookeatTestApp.open(shadowOf(main).getNextStartedActivity());
        RecyclerView legal = (RecyclerView) settings.findViewById(R.id.rv_settings_legal);
        // The list is laid out at 800 by 800 so that its first row exists and can be clicked.
        legal.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        legal.layout(0, 0, 800, 800);
        // The first legal row is the one that opens the cookie dialog.
        legal.getChildAt(0).performClick();
        View dialog = cookieDialog(settings).getView();
        ViewGroup trackers = (ViewGroup) dialog.findViewById(R.id.legal_cookies_trackers);
        // Every child of the trackers group is cast to a CompoundButton and unchecked, so every
        // tracker is refused.
        for (int i = 0; i < trackers.getChildCount(); i++) {
            ((CompoundButton) trackers.getChildAt(i)).setChecked(false);
        }
        dialog.findViewById(R.id.legal_cookies_save).performClick();
        assertFalse(SebAnaPrefHelper.getUserTrackingPolicyAcceptance(main));
    }

    private static DialogFragment cookieDialog(Activity activity) {
        // Idling lets pending fragment transactions commit; the result is null when no dialog with
        // that tag is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(LegalCookieDialogFragment.TAG);
    }
}
