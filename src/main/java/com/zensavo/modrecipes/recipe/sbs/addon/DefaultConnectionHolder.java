/*
 * Connection holder for addons with no appliance link: lifecycle calls do nothing, it never
 * reports cooking or transferring, so AddonManager's transfer lookups never select it.
 */
package com.zensavo.modrecipes.recipe.sbs.addon;

import com.zensavo.modrecipes.beans.get.RecipesBinary;

public class DefaultConnectionHolder implements AbsConnectionHolder
{
    @Override
    public void onBecameStartup()
    {

    }

    @Override
    public void refresh()
    {

    }

    @Override
    public void connect(boolean starting)
    {

    }

    @Override
    public void disconnect()
    {

    }

    @Override
    public void onRemoved()
    {

    }

    @Override
    public boolean isApplianceCooking()
    {
        return false;
    }

    @Override
    public boolean isApplianceTransferring()
    {
        return false;
    }

    @Override
    public void transferPackBinary(RecipesBinary binary, String packKey, String lang, String packName, OnTransferBinaryStateChanged listener)
    {
        // A transfer fails at once by calling onError synchronously on the caller's thread; with a
        // null listener nothing happens.
        if (listener != null)
        {
            listener.onError();
        }
    }
}
