/*
 * Tells the user that their language is not supported and names the language passed in, then lets
 * them either switch to their own choice or continue with the default. The language code is stored
 * in the arguments bundle by newInstance and read back in onCreateDialog. Both buttons forward to
 * the callback set with setCallback, and the dialog cannot be cancelled, so one of the two buttons
 * must close it.
 */
package com.zensavo.languageselector.presenter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zensavo.languageselector.R;
import com.zensavo.languageselector.presenter.interfaces.OnLanguageDialogNotSupportedNavigation;

import java.util.Locale;

public class LanguageDialogLanguageCountryNotSupported extends DialogFragment {

  private OnLanguageDialogNotSupportedNavigation mCallback;

  public static final String TAG = "LanguageCountryNotSupportedDialog";

  /**
   * Key of the language code in the arguments bundle; newInstance writes it and onCreateDialog
   * reads it.
   */
  public static final String EXTRA_DEFAULT_COUNTRY_LANGUE = "EXTRA_DEFAULT_COUNTRY_LANGUE";

  public static LanguageDialogLanguageCountryNotSupported newInstance(String countryLang) {
    LanguageDialogLanguageCountryNotSupported dialog = new LanguageDialogLanguageCountryNotSupported();
    Bundle args = new Bundle();
    args.putString(EXTRA_DEFAULT_COUNTRY_LANGUE, countryLang);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    String defaultLanguage = null;
    if (getArguments() != null) {
      defaultLanguage = getArguments().getString(EXTRA_DEFAULT_COUNTRY_LANGUE);
    }
    // Blocks back-press and outside-touch dismissal at the fragment level; the builder's
    // setCancelable(false) below does the same for the dialog itself.
    setCancelable(false);
    Locale tmpLocale = new Locale(defaultLanguage);
    // Turns the code into the language name written in the device's system language, for example
    // "de" on a French system gives "Allemand".
    String language = tmpLocale.getDisplayLanguage(Resources.getSystem().getConfiguration().locale);
    // Lowercases only the first letter so the name fits mid-sentence in the message, so "Allemand"
    // becomes "allemand" while the rest stays as it was.
    String langMiniscule = Character.toLowerCase(language.charAt(0)) + language.substring(1);
    return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.languageselector_alert_language_not_supported_title)
            .setMessage(getString(R.string.languageselector_alert_language_not_supported_msg, langMiniscule))
            .setPositiveButton(R.string.languageselector_alert_language_not_supported_switch_language, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // With no callback set, a click only closes the dialog.
                if (mCallback != null) {
                  mCallback.onDialogNotSupportedNavigationUserChoiceClicked();
                }
              }
            })
            .setNegativeButton(R.string.languageselector_alert_language_not_supported_continue, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (mCallback != null) {
                  mCallback.onDialogNotSupportedNavigationDefaultChoiceClicked();
                }
              }
            })
            .setCancelable(false)
            .create();
  }

  public void setCallback(OnLanguageDialogNotSupportedNavigation callback) {
    mCallback = callback;
  }

}
