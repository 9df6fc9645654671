/*
 * Shows a confirm-or-cancel alert telling the user the account is unusable and forwards the choice
 * to a callback set with setCallback. A positive click reports accept. The negative button, a back
 * press or an outside touch reports cancel, through the button listener or the fragment's
 * onCancel. With no callback set, every button only closes the dialog.
 */
package com.zensavo.languageselector.presenter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zensavo.languageselector.R;
import com.zensavo.languageselector.presenter.interfaces.OnLanguageDialogAccountUnusableNavigation;

public class LanguageDialogAccountUnusable extends DialogFragment {

  /**
   * Set after creation, so it is null after the fragment is recreated until setCallback runs
   * again; every use checks for null.
   */
  private OnLanguageDialogAccountUnusableNavigation mCallback;

  public static LanguageDialogAccountUnusable newInstance() {
    LanguageDialogAccountUnusable dialog = new LanguageDialogAccountUnusable();
    // The bundle is empty; the dialog takes no arguments.
    Bundle args = new Bundle();
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.languageselector_alert_account_unusable_title)
            .setMessage(R.string.languageselector_alert_account_unusable_msg)
            .setPositiveButton(R.string.languageselector_alert_account_unusable_ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (mCallback != null) {
                  mCallback.onDialogAccountUnusableNavigationUserAccept();
                }
              }
            })
            .setNegativeButton(R.string.languageselector_alert_account_unusable_cancel, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The fragment replaces the dialog's dismiss listener with its own, so the cancel is
                // reported here.
                if (mCallback != null) {
                  mCallback.onDialogAccountUnusableNavigationUserCancel();
                }
                // The cancel is reported before the dialog closes.
                dialog.dismiss();
              }
            })
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                if (mCallback != null) {
                  mCallback.onDialogAccountUnusableNavigationUserCancel();
                }
              }
            })
            .create();
  }

  /**
   * Runs when the user dismisses by back press or outside touch instead of a button, so those
   * paths also report a cancel.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    if (mCallback != null) {
      mCallback.onDialogAccountUnusableNavigationUserCancel();
    }
  }

  public void setCallback(OnLanguageDialogAccountUnusableNavigation callback) {
    mCallback = callback;
  }
}
