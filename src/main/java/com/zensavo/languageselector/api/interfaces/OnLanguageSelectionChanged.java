package com.zensavo.languageselector.api.interfaces;

/**
 * Told each time the market and language selection is stored, and whether it changed.
 */
public interface OnLanguageSelectionChanged {

    void onLanguageSelectionChanged(boolean hasChanged);
}
