package com.zensavo.mod.user.api.extra;

import com.zensavo.mod.user.data.remote.DCPUserInterface;

/**
 * This class gives access to the DCP api concerning the accounts of a profile.
 *
 * @hide
 */
public final class AccountApi {
    private final DCPUserInterface mDcpUserInterface;
    private String mSourceSystem;
    private String mMarket;

    public AccountApi(final DCPUserInterface dcpUserInterface, final String sourceSystem, final String market) {
        mDcpUserInterface = dcpUserInterface;
        mSourceSystem = sourceSystem;
        mMarket = market;
    }

    /**
     * Set the source system.
     *
     * @param pSourceSystem new source system to set.
     */
    public void setSourceSystem(String pSourceSystem) {
        mSourceSystem = pSourceSystem;
    }

    /**
     * Set the market.
     *
     * @param pMarket new market to set.
     */
    public void setMarket(String pMarket) {
        mMarket = pMarket;
    }
}
