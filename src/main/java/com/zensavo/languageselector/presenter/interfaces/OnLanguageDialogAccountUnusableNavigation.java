package com.zensavo.languageselector.presenter.interfaces;

/**
 * The user's answer to the account unusable dialog.
 */
public interface OnLanguageDialogAccountUnusableNavigation {

    void onDialogAccountUnusableNavigationUserAccept();

    void onDialogAccountUnusableNavigationUserCancel();
}
