package com.zensavo.cookeat.prerequisites;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.recipes.CktRecipesActivity;
import com.zensavo.mod_android_legal.api.LegalApi;
import com.zensavo.mod_android_legal.presenter.fragments.LegalCookieDialogFragment;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modrecipes.RecipesTestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PrerequisitesCheckerFragmentTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void theMainScreenAsksForTheCookieConsentUntilTheUserAnswers() {
        Backend backend = RecipesTestApp.start();
        LegalApi.initialize(RuntimeEnvironment.getApplication(), new GSModuleConfig.Builder(backend.url(), "PRO", "GS_FR", "fr", "key").build());
        LegalApi.getInstance().deleteData();

        DialogFragment dialog = cookieDialog(Robolectric.buildActivity(CktRecipesActivity.class).setup().get());
        assertNotNull(dialog);
        assertFalse(LegalApi.getInstance().isSavedCookies());
        dialog.getView().findViewById(R.id.legal_cookies_accept).performClick();
        assertTrue(LegalApi.getInstance().isSavedCookies());

        assertNull(cookieDialog(Robolectric.buildActivity(CktRecipesActivity.class).setup().get()));
    }

    private static DialogFragment cookieDialog(CktRecipesActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LegalCookieDialogFragment.TAG);
    }
}
