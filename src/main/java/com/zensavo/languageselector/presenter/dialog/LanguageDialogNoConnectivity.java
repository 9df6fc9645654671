/*
 * Shows a single-button alert saying there is no network, with no callback; the OK button simply
 * closes the dialog fragment.
 */
package com.zensavo.languageselector.presenter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zensavo.languageselector.R;

public class LanguageDialogNoConnectivity  extends DialogFragment {

  /**
   * Tag under which callers can add this dialog to a fragment transaction and find it again.
   */
  public static final String TRANSACTION_TAG = "LANGUAGE_DIALOG_NO_CONNECTIVITY";

  public static LanguageDialogNoConnectivity newInstance() {
    LanguageDialogNoConnectivity dialog = new LanguageDialogNoConnectivity();
    Bundle args = new Bundle();
    dialog.setArguments(args);
    return dialog;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.languageselector_alert_no_network_title)
            .setMessage(R.string.languageselector_alert_no_network_text)
            .setPositiveButton(R.string.languageselector_alert_no_network_ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the fragment rather than the dialog interface so the fragment
                // is removed along with its dialog.
                dismiss();
              }
            })
            .create();
  }
}
