package com.zensavo.mod.user.api.extra;

import com.zensavo.mod.user.data.remote.DCPUserInterface;

/**
 * This class gives access to the DCP api concerning the coaching transactions of a profile.
 *
 * @hide
 */
public final class TransactionApi {
    private final DCPUserInterface mDcpUserInterface;

    public TransactionApi(final DCPUserInterface dcpUserInterface) {
        mDcpUserInterface = dcpUserInterface;
    }
}
