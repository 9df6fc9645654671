/*
 * Combines one recipe holder and one connection holder, both supplied by subclasses, behind a
 * single object with an id unique within the process. Most recipe operations (start, finish, step
 * index, state callback, alarms) are passed straight to the recipe holder. Marking the addon as
 * startup notifies the connection holder, and removal notifies both holders. Apart from the id,
 * the appliance id and the startup flag are the only state kept here.
 */
package com.zensavo.modrecipes.recipe.sbs.addon;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.recipe.sbs.RecipeStateCallback;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base class for managing a group of components linked to a domain and sharing the same domain, and appliance id.
 */
public abstract class AbsAddon {

    /**
     * Static and shared by all subclasses, so each addon created in the process gets a distinct
     * id, even when addons are built on different threads.
     */
    private static final AtomicLong seq = new AtomicLong(0);

    protected final long mId;
    protected boolean mIsStartupAddon;
    protected String mApplianceId;

    protected AbsAddon() {
        mId = seq.getAndIncrement();
    }

    public long getId() {
        return mId;
    }

    public String getDomain() {
        return getRecipeHolder().getDomain();
    }

    public boolean isStartupAddon() {
        return mIsStartupAddon;
    }

    public void setStartupAddon(boolean isStartupAddon) {
        mIsStartupAddon = isStartupAddon;
        // The connection holder is notified whether the flag becomes true or false, so
        // implementations read isStartupAddon() if they need the value.
        getConnectionHolder().onBecameStartup();
    }

    public String getApplianceId() {
        return mApplianceId;
    }

    public void setApplianceId(String applianceId) {
        mApplianceId = applianceId;
    }

    public boolean isRecipeStarted() {
        return getRecipeHolder().isRecipeStarted();
    }

    public void onRemoved() {
        // The connection holder is torn down first, then the recipe holder, which unregisters its
        // timer listener.
        getConnectionHolder().onRemoved();
        getRecipeHolder().onRemoved();
    }

    public abstract SpannableStringBuilder getApplianceInformation(Context context, int offset);

    public void startRecipe() {
        // Always starts at the first step, index 0; the recipe holder accepts other start indexes
        // directly.
        getRecipeHolder().startRecipe(0);
    }

    public void finishRecipe() {
        getRecipeHolder().finishRecipe();
    }

    public abstract AbsDashboardContainer getDashboardContainer();

    public abstract AbsRecipeHolder getRecipeHolder();

    public abstract AbsConnectionHolder getConnectionHolder();

    public abstract AbsAddon createAddon(RecipesRecipe recipe);

    public void setStepIndex(int stepIndex) {
        getRecipeHolder().setStepIndex(stepIndex);
    }

    public int getStepIndex() {
        return getRecipeHolder().getStepIndex();
    }

    public void registerRecipeStateCallback(RecipeStateCallback recipeStateCallback) {
        getRecipeHolder().registerRecipeStateCallback(recipeStateCallback);
    }

    public void unregisterRecipeStateCallback() {
        getRecipeHolder().unregisterRecipeStateCallback();
    }

    public RecipeStateCallback getRecipeStateCallback() {
        return getRecipeHolder().getRecipeStateCallback();
    }

    /**
     * Start the alarms of the recipe holder
     */
    public void startAlarms() {
        getRecipeHolder().startAlarms();
    }
}
