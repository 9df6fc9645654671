package com.zensavo.languageselector.presenter.interfaces;

/**
 * The user's answer to the language not supported dialog: choose another, or keep the default.
 */
public interface OnLanguageDialogNotSupportedNavigation {

    void onDialogNotSupportedNavigationUserChoiceClicked();

    void onDialogNotSupportedNavigationDefaultChoiceClicked();
}
