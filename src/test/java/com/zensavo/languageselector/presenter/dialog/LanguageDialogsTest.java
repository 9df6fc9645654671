/*
 * Tests three language-selector dialog fragments by showing each in a fresh AppCompatActivity. It
 * reads the AlertDialog's title, message and button labels, and records in heard which navigation
 * callbacks fire. After each show or click the main looper is idled, so the dialog is created or
 * dismissed before the assertions run. The texts checked are the English strings that the dialogs
 * display under the default locale.
 */
package com.zensavo.languageselector.presenter.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zensavo.languageselector.presenter.interfaces.OnLanguageDialogAccountUnusableNavigation;
import com.zensavo.languageselector.presenter.interfaces.OnLanguageDialogNotSupportedNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguageDialogsTest {

    /** Each choice that a navigation interface heard. */
    private final List<String> heard = new ArrayList<>();

    /**
     * Shared by the account-unusable tests; JUnit makes a new test instance for each test, so
     * heard starts empty each time.
     */
    private final OnLanguageDialogAccountUnusableNavigation accountNavigation = new OnLanguageDialogAccountUnusableNavigation() {
        @Override
        public void onDialogAccountUnusableNavigationUserAccept() {
            heard.add("accept");
        }

        @Override
        public void onDialogAccountUnusableNavigationUserCancel() {
            heard.add("cancel");
        }
    };

    @Test
    public void accountUnusableShowsItsTextsAndReportsTheAcceptance() {
        LanguageDialogAccountUnusable dialog = LanguageDialogAccountUnusable.newInstance();
        dialog.setCallback(accountNavigation);
        AlertDialog alert = show(dialog);

        assertEquals("Account unavailable", title(alert));
        assertEquals("Your account can't be used in this country. Change the country anyway?", message(alert));
        // click returns the label before clicking, so one call checks the text and triggers the
        // accept report.
        assertEquals("Change", click(alert, DialogInterface.BUTTON_POSITIVE));
        assertEquals(Collections.singletonList("accept"), heard);
    }

    @Test
    public void accountUnusableReportsTheCancel() {
        LanguageDialogAccountUnusable dialog = LanguageDialogAccountUnusable.newInstance();
        dialog.setCallback(accountNavigation);

        assertEquals("Cancel", click(show(dialog), DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Collections.singletonList("cancel"), heard);
        // The negative button also dismisses the dialog, which removes the fragment.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void accountUnusableReportsACancelByTheBackKeyOnce() {
        LanguageDialogAccountUnusable dialog = LanguageDialogAccountUnusable.newInstance();
        dialog.setCallback(accountNavigation);

        // cancel acts as a back press; exactly one "cancel" entry shows that the cancel is
        // reported once.
        show(dialog).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("cancel"), heard);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void languageNotSupportedNamesTheLanguageAndReportsEitherChoice() {
        // Positive, then negative, each on its own dialog and activity, so heard ends as "choose"
        // then "default".
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // The code "fr" is expected to appear as "french" in the message.
            LanguageDialogLanguageCountryNotSupported dialog = LanguageDialogLanguageCountryNotSupported.newInstance("fr");
            dialog.setCallback(new OnLanguageDialogNotSupportedNavigation() {
                @Override
                public void onDialogNotSupportedNavigationUserChoiceClicked() {
                    heard.add("choose");
                }

                @Override
                public void onDialogNotSupportedNavigationDefaultChoiceClicked() {
                    heard.add("default");
                }
            });
            AlertDialog alert = show(dialog);

            assertEquals("Language not supported", title(alert));
            assertTrue(message(alert), message(alert).startsWith("The app is not available in french in your country."));
            // Not cancelable, so only the buttons close it.
            assertFalse(dialog.isCancelable());
            click(alert, button);
        }
        // Positive maps to the user's choice, negative to the default.
        assertEquals(Arrays.asList("choose", "default"), heard);
    }

    @Test
    public void noConnectivityShowsItsTextsAndClosesOnOk() {
        LanguageDialogNoConnectivity dialog = LanguageDialogNoConnectivity.newInstance();
        AlertDialog alert = show(dialog);

        assertEquals("No connection", title(alert));
        assertEquals("Connect to the Internet to download the countries and languages.", message(alert));
        // No callback is set here; OK only dismisses the dialog.
        assertEquals("OK", click(alert, DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isAdded());
    }

    private static AlertDialog show(DialogFragment dialog) {
        // A new activity for each dialog, so no fragment from an earlier show is present.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // show commits a transaction; idling runs it so that getDialog returns the created dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    private static String title(AlertDialog alert) {
        // The title view comes from the appcompat alert layout, while the message uses the
        // platform id.
        return ((TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String message(AlertDialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the button and returns its text. */
    private static String click(AlertDialog alert, int which) {
        // The label is read before the click, which may dismiss the dialog.
        String text = alert.getButton(which).getText().toString();
        alert.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }
}
