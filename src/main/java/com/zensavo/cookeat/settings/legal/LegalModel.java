package com.zensavo.cookeat.settings.legal;

import android.support.annotation.StringRes;

/**
 * An entry of the settings' legal list, named by its string resource.
 */
public class LegalModel {

    @StringRes
    private final int mLegalStringId;

    public LegalModel(@StringRes int legalStringId) {
        mLegalStringId = legalStringId;
    }

    @StringRes
    public int getLegalStringId() {
        return mLegalStringId;
    }
}
