/*
 * Keeps one process-wide registry of addons, each holding one recipe with its connection and
 * dashboard container, and routes recipe lifecycle calls to whichever addon holds the recipe.
 * Registered addons act only as per-domain templates whose createAddon builds live addons; the
 * live list mixes per-domain startup addons with per-recipe addons created on demand. Lookups scan
 * the live list in insertion order and match a recipe by its functional id, so the first match
 * wins. A recipe must go through createRecipe before startRecipe, startAlarms, finishRecipe or
 * destroyRecipe find it. The mAddons monitor guards the live list; some methods also lock the
 * manager first and then mAddons.
 */
package com.zensavo.modrecipes.recipe.sbs.addon;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.events.AlertEvent;
import com.zensavo.modrecipes.recipe.sbs.RecipeStateCallback;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddonManager
{
    private static final String TAG = "GSMODRecipes.AddonMngr";

    /**
     * Built lazily by getInstance and cleared by reset, so the next getInstance after a reset
     * returns a fresh manager.
     */
    private static AddonManager instance;

    /**
     * Templates only: they are never added to mAddons, so recipe lookups never return them;
     * createAddonForRecipe asks one of them, or mDefaultAddon, for a new live addon.
     */
    private final List<AbsAddon> mRegisteredAddons = new ArrayList<>();
    /**
     * Live addons; every recipe lookup and state query walks this list in insertion order and
     * returns the first match.
     */
    private final List<AbsAddon> mAddons           = new ArrayList<>();
    private       AbsAddon mDefaultAddon;
    /**
     * Told about each per-recipe addon right after createAddonForRecipe adds it to mAddons.
     */
    private RecipeAddonCreationListener mAddonCreationListener;

    /**
     * The default addon is the addon that handle domains that don't have any addons registered.
     * @param addon
     */
    public void setDefaultAddon(AbsAddon addon)
    {
        this.mDefaultAddon = addon;
    }

    /**
     * Registering an addon allow the manager to associate the right addon to the right recipe domain.
     * @param addon
     */
    public void registerAddon(AbsAddon addon)
    {
        synchronized (mRegisteredAddons)
        {
            // Duplicates are not rejected; getRegisteredAddonForDomainOrDefault returns the
            // earliest one whose domain matches exactly.
            mRegisteredAddons.add(addon);
        }
    }

    /**
     * Flags the addon as a startup addon and adds it to the managed addons.
     * @param addon
     */
    public void addStartupAddon(AbsAddon addon)
    {
        synchronized (mAddons)
        {
            // No existing startup addon is removed here, unlike setStartupAddon, so several can
            // coexist; getStartupAddonForDomain then returns the first one for a domain.
            addon.setStartupAddon(true);
            mAddons.add(addon);
        }
    }

    /**
     * Remove all addons associated to a domain.
     * @param domain
     */
    public void removeAddonFromDomain(@NonNull String domain)
    {
        synchronized (mAddons)
        {
            // Matches are gathered first and removed in one removeAll, because removing inside the
            // for-each would throw ConcurrentModificationException.
            List<AbsAddon> addonsToRemove = new ArrayList<>();
            for (AbsAddon addon : mAddons)
            {
                // Case-insensitive, like getStartupAddonForDomain, whereas template lookup uses
                // exact equals.
                if (addon.getDomain().equalsIgnoreCase(domain))
                {
                    addon.onRemoved();
                    addonsToRemove.add(addon);
                }
            }
            mAddons.removeAll(addonsToRemove);
        }
    }

    /**
     * This startup addon replace the existing one.
     * @param addon
     */
    public void setStartupAddon(AbsAddon addon)
    {
        synchronized (mAddons)
        {
            //Remove existing addon startup
            Iterator<AbsAddon> iterator = mAddons.iterator();
            // Drops every startup addon whatever its domain, so afterwards the new addon is the
            // only startup addon in the list.
            while (iterator.hasNext())
            {
                AbsAddon absAddon = iterator.next();
                if (absAddon.isStartupAddon())
                {
                    iterator.remove();
                    absAddon.onRemoved();
                }
            }
            addon.setStartupAddon(true);
            mAddons.add(addon);
        }
    }


    /**
     * Get manager instance.
     *
     * @return instance
     */
    public static synchronized AddonManager getInstance()
    {
        if (instance == null)
        {
            instance = new AddonManager();
        }
        return instance;
    }

    public List<AbsAddon> getRegisteredAddons()
    {
        // Returns the backing list, so changes a caller makes alter the manager's registrations
        // directly.
        return mRegisteredAddons;
    }

    /**
     * Notifies every live and every registered addon through onRemoved, empties both lists and
     * clears the singleton; code still holding the old instance sees empty lists.
     */
    public void reset()
    {
        mDefaultAddon = null;
        synchronized (mAddons)
        {
            for (AbsAddon addon : mAddons)
            {
                addon.onRemoved();
            }
            mAddons.clear();
        }
        synchronized (mRegisteredAddons)
        {
            for (AbsAddon addon : mRegisteredAddons)
            {
                addon.onRemoved();
            }
            mRegisteredAddons.clear();
        }
        instance = null;
    }

    public AbsAddon getFirstStarted()
    {
        // Lock order is manager then mAddons, the same order getStartUpAddons uses through its
        // synchronized modifier.
        synchronized (AddonManager.this)
        {
            synchronized (mAddons)
            {
                for (AbsAddon absAddon : mAddons)
                {
                    if (absAddon.isRecipeStarted())
                        return absAddon;
                }
            }
            return null;
        }
    }

    public AbsAddon getFirstStartedForDomain(@NonNull String domain)
    {
        synchronized (AddonManager.this)
        {
            synchronized (mAddons)
            {
                for (AbsAddon absAddon : mAddons)
                {
                    // Exact, case-sensitive domain match, unlike the equalsIgnoreCase used by
                    // getStartupAddonForDomain.
                    if (domain.equals(absAddon.getDomain()) && absAddon.isRecipeStarted())
                    {
                        return absAddon;
                    }
                }
            }
            return null;
        }
    }

    public synchronized List<AbsAddon> getStartUpAddons()
    {
        // A new list is returned, so callers can iterate it without holding the mAddons lock.
        List<AbsAddon> addons = new ArrayList<AbsAddon>();
        synchronized (mAddons)
        {
            for (AbsAddon absAddon : mAddons)
            {
                if (absAddon.isStartupAddon())
                {
                    addons.add(absAddon);
                }
            }
        }
        return addons;
    }

    public void createRecipe(@NonNull RecipesRecipe recipe)
    {
        synchronized (mAddons)
        {
            // An addon already holding a recipe with the same functional id is reused untouched;
            // otherwise the domain's idle startup addon takes the recipe, and if there is none or
            // it is busy a new per-recipe addon is built. Example: domain "x" has a startup addon
            // running recipe A; createRecipe(B) of domain "x" finds no holder for B, sees the
            // startup addon is started, and creates a new addon for B.
            AbsAddon addon = getAddonForRecipe(recipe);
            if (addon != null)
            {
                Log.d(TAG, "retrieving already created recipe " + recipe.getTitle());
            }
            else
            {
                addon = getStartupAddonForDomain(recipe.getDomain().getKey());
                if (addon == null || addon.isRecipeStarted())
                {
                    addon = createAddonForRecipe(recipe);
                    Log.d(TAG, "create recipe: " + recipe.getTitle());
                }
                // Runs for both the reused startup addon and a newly created one, so the chosen
                // holder ends up with this recipe.
                addon.getRecipeHolder().setRecipe(recipe);
                Log.d(TAG, "set recipe: " + recipe.getTitle());
            }
        }
        // Called outside the lock; logHolders takes the mAddons lock itself.
        logHolders();
    }

    /**
     * A recipe on a per-recipe addon moves onto the domain's startup addon when that one is idle,
     * and starts there. A recipe already on a startup addon, or whose domain has no startup addon,
     * starts in place. A recipe on a per-recipe addon whose startup addon is busy is not started
     * here.
     */
    public void startRecipe(@NonNull RecipesRecipe recipe)
    {
        synchronized (mAddons)
        {
            AbsAddon recipeAddon = getAddonForRecipe(recipe);
            if (recipeAddon != null)
            {
                AbsAddon startupAddon = getStartupAddonForDomain(recipe.getDomain().getKey());

                // Example: recipe B sits on per-recipe addon P and domain "x" has idle startup
                // addon S; B moves to S, P is dropped and S starts. If S were already running,
                // neither branch runs and B stays unstarted on P.
                if (!recipeAddon.isStartupAddon() && startupAddon != null && !startupAddon.isRecipeStarted())
                {
                    // The switch runs before startRecipe so the startup addon already holds the
                    // recipe and the caller's state callback when it starts.
                    switchRecipeAddon(recipe, recipeAddon, startupAddon);
                    startupAddon.startRecipe();
                }
                else if (recipeAddon.isStartupAddon() || startupAddon == null)
                {
                    recipeAddon.startRecipe();
                }
                Log.d(TAG, "start recipe : " + recipe.getTitle());
            }
            else
            {
                Log.e(TAG, "trying to start non created recipe : " + recipe.getTitle());
            }
        }
        logHolders();
    }

    /**
     * Only caller is startRecipe, inside the mAddons lock, which this method relies on when it
     * edits mAddons.
     */
    private void switchRecipeAddon(RecipesRecipe recipe, AbsAddon addon, AbsAddon otherAddon)
    {
        otherAddon.getRecipeHolder().setRecipe(recipe);
        // The callback is read from the old addon before it is unregistered there, so it carries
        // over to the new holder.
        otherAddon.registerRecipeStateCallback(addon.getRecipeStateCallback());
        addon.unregisterRecipeStateCallback();
        // Once out of mAddons, the old addon is no longer reached by any lookup, so later calls
        // resolve the recipe to the startup addon.
        mAddons.remove(addon);
        addon.onRemoved();
    }

    public void finishRecipe(@NonNull RecipesRecipe recipe)
    {
        AbsAddon recipeAddon = getAddonForRecipe(recipe);
        if (recipeAddon != null)
        {
            recipeAddon.finishRecipe();
        }
        else
        {
            Log.e(TAG, "Trying to finish a recipe not started ! " + recipe.getTitle());
            return;
        }

        logHolders();

        // Only when no live addon has a started recipe is a NONE alert posted; being sticky, it
        // also reaches subscribers that register afterwards, tagged with the finishing addon's id.
        if (!hasRecipeStarted())
        {
            EventBus.getDefault().postSticky(new AlertEvent(AlertEvent.AlertState.NONE, recipeAddon.getId()));
        }
    }

    public void destroyRecipe(@NonNull RecipesRecipe recipe)
    {
        synchronized (mAddons)
        {
            AbsAddon recipeAddon = getAddonForRecipe(recipe);
            if (recipeAddon == null)
            {
                Log.e(TAG, "Trying to destroy a recipe not created ! " + recipe.getTitle());
                return;
            }

            // A started recipe is left alone. An idle startup addon is kept but emptied so the
            // next createRecipe for its domain can reuse it; an idle per-recipe addon is dropped
            // and notified.
            if (!recipeAddon.isRecipeStarted())
            {
                recipeAddon.getRecipeHolder().setRecipe(null);

                if (!recipeAddon.isStartupAddon())
                {
                    mAddons.remove(recipeAddon);
                    recipeAddon.onRemoved();
                }
            }
        }
    }

    public void startAlarms(RecipesRecipe recipe)
    {
        synchronized (mAddons)
        {
            AbsAddon recipeAddon = getAddonForRecipe(recipe);
            if (recipeAddon != null)
            {
                recipeAddon.startAlarms();
                Log.d(TAG, "start alarms for current step for : " + recipe.getTitle());
            }
            else
            {
                Log.e(TAG, "trying to start alarms for non created recipe : " + recipe.getTitle());
            }
        }
    }

    /**
     * Checks the holder's started flag for the addon found by functional id; a null recipe or one
     * never created gives false.
     */
    public synchronized boolean isRecipeStarted(RecipesRecipe recipe)
    {
        if (recipe == null)
        {
            return false;
        }

        AbsAddon recipeAddon = getAddonForRecipe(recipe);
        return recipeAddon != null && recipeAddon.getRecipeHolder().isRecipeStarted();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. The match here is on the recipe's
     * grouping id, not its functional id.
     */
    public synchronized boolean isTopRecipeStarted(String recipeId)
    {
        if (TextUtils.isEmpty(recipeId))
        {
            return false;
        }

        AbsAddon recipeAddon = getAddonForTopRecipeId(recipeId);
        return recipeAddon != null && recipeAddon.getRecipeHolder().isRecipeStarted();
    }

    public String getStartedRecipeId(String topRecipeId)
    {
        synchronized (AddonManager.this)
        {
            // The manager monitor is re-entrant, so calling the synchronized isTopRecipeStarted
            // while holding it does not block. The result is the functional id of the recipe held
            // by the first addon whose grouping id matches.
            if (isTopRecipeStarted(topRecipeId))
            {
                AbsAddon recipeAddon = getAddonForTopRecipeId(topRecipeId);
                if(recipeAddon != null)
                {
                    return recipeAddon.getRecipeHolder().getRecipe().getFunctionalId();
                }
            }
            return null;
        }
    }

    private AbsAddon createAddonForRecipe(@NonNull RecipesRecipe recipe)
    {
        // Template is the registered addon whose domain equals the recipe's domain key exactly,
        // else whatever setDefaultAddon stored.
        AbsAddon absAddon = getRegisteredAddonForDomainOrDefault(recipe.getDomain().getKey()).createAddon(recipe);
        synchronized (mAddons)
        {
            mAddons.add(absAddon);
        }

        // The listener is called outside the mAddons lock, after the addon is already visible to
        // lookups.
        if (mAddonCreationListener != null)
        {
            mAddonCreationListener.onRecipeAddonCreated(absAddon, recipe);
        }

        return absAddon;
    }

    public AbsAddon getStartupAddonForDomain(@NonNull String domain)
    {
        synchronized (mAddons)
        {
            for (AbsAddon addon : mAddons)
            {
                // Case-insensitive; with several startup addons for one domain, the earliest in
                // mAddons is returned.
                if (addon.getDomain().equalsIgnoreCase(domain) && addon.isStartupAddon())
                {
                    return addon;
                }
            }
            return null;
        }
    }

    @Nullable
    public AbsAddon getAddonForRecipe(@NonNull RecipesRecipe recipe)
    {
        return getAddonForRecipeFunctionalId(recipe.getFid().getFunctionalId());
    }

    @Nullable
    public AbsAddon getAddonForRecipeFunctionalId(@NonNull String functionalId)
    {
        synchronized (mAddons)
        {
            for (AbsAddon absAddon : mAddons)
            {
                AbsRecipeHolder recipeHolder = absAddon.getRecipeHolder();
                // Addons without a holder or whose holder is empty, such as a startup addon
                // emptied by destroyRecipe, never match.
                if (recipeHolder != null && recipeHolder.getRecipe() != null && absAddon.getRecipeHolder().getRecipe().getFid().getFunctionalId().equals(functionalId))
                {
                    return absAddon;
                }
            }
            return null;
        }
    }

    @Nullable
    public AbsAddon getAddonForTopRecipeId(@NonNull String topRecipeId)
    {
        synchronized (mAddons)
        {
            for (AbsAddon absAddon : mAddons)
            {
                AbsRecipeHolder recipeHolder = absAddon.getRecipeHolder();
                if (recipeHolder != null && recipeHolder.getRecipe() != null && absAddon.getRecipeHolder().getRecipe().getGroupingId().getFunctionalId().equals(topRecipeId))
                {
                    return absAddon;
                }
            }
            return null;
        }
    }

    @Nullable
    public AbsAddon getAddonForId(long id)
    {
        synchronized (mAddons)
        {
            for (AbsAddon absAddon : mAddons)
            {
                // Matches the addon id, which DefaultAddon also passes to its holder and dashboard
                // container.
                if (id == absAddon.getId())
                {
                    return absAddon;
                }
            }
            return null;
        }
    }

    @NonNull
    public AbsAddon getRegisteredAddonForDomainOrDefault(@NonNull String domain)
    {
        synchronized (mRegisteredAddons)
        {
            for (AbsAddon absAddon : mRegisteredAddons)
            {
                // Exact match on the domain key; the lock is released before falling back to the
                // default template.
                if (domain.equals(absAddon.getDomain()))
                {
                    return absAddon;
                }
            }
        }
        return mDefaultAddon;
    }

    /**
     * When some recipe is started, the dashboard shows the first started addon, then the startup
     * addons of other domains; otherwise all startup addons. Example: live list [S_x idle, P_x
     * started, S_y idle] gives startedAddon P_x and startupAddons [S_x, S_y]; S_x is skipped for
     * sharing domain "x", leaving [P_x, S_y].
     */
    public Collection<? extends AbsDashboardContainer> getAllDashboardContainers()
    {
        List<AbsDashboardContainer> containers = new ArrayList<>();
        synchronized (mAddons)
        {
            AbsAddon startedAddon = null;

            List<AbsAddon> startupAddons = new ArrayList<>();
            List<AbsAddon> addons = new ArrayList<>();

            for (AbsAddon absAddon : mAddons)
            {
                // A later started addon that is not a startup addon is left out; a later started
                // startup addon falls through to the startup list.
                if (absAddon.isRecipeStarted() && startedAddon == null)
                {
                    startedAddon = absAddon;
                }
                else if (absAddon.isStartupAddon())
                {
                    startupAddons.add(absAddon);
                }
            }

            if (startedAddon != null)
            {
                addons.add(startedAddon);
                for (AbsAddon addon : startupAddons)
                {
                    if (addon.getDomain().equalsIgnoreCase(startedAddon.getDomain()))
                    {
                        continue;
                    }
                    addons.add(addon);
                }
            }
            else
            {
                addons.addAll(startupAddons);
            }

            for (AbsAddon addon : addons)
            {
                AbsDashboardContainer absDashboardContainer = addon.getDashboardContainer();
                // Addons with no dashboard container contribute nothing.
                if (absDashboardContainer != null)
                {
                    containers.add(absDashboardContainer);
                }
            }
        }
        return containers;
    }

    /**
     * Writes one verbose line per live addon: "S_" or "__" for startup or not, list index, domain,
     * id, then the holder's started flag, recipe title or "No recipe", and step index.
     */
    public void logHolders()
    {
        StringBuilder sb = new StringBuilder();
        synchronized (mAddons)
        {
            int i = 0;
            for (AbsAddon absAddon : mAddons)
            {
                AbsRecipeHolder recipeHolder = absAddon.getRecipeHolder();
                sb.append(absAddon.isStartupAddon() ? "S_" : "__");
                sb.append(i++);
                sb.append(" | " + absAddon.getDomain());
                sb.append(" | ");
                sb.append(absAddon.getId());
                if (recipeHolder != null)
                {
                    sb.append(" | ");
                    sb.append(recipeHolder.isRecipeStarted());
                    sb.append(" | ");
                    sb.append(recipeHolder.getRecipe() != null ? recipeHolder.getRecipe().getTitle() : "No recipe");
                    sb.append(" | ");
                    sb.append(recipeHolder.getStepIndex());
                    sb.append("\n");
                }
                else
                {
                    sb.append(" | recipeHolder <null>");
                    sb.append("\n");
                }
            }
        }
        // The builder stays empty only when mAddons is empty, since every addon appends at least
        // its prefix.
        if (sb.length() > 0)
        {
            Log.v(TAG, sb.toString());
        }
        else
        {
            Log.v(TAG, "No recipe holder yet !");
        }
    }

    public boolean hasRecipeStarted()
    {
        synchronized (mAddons)
        {
            for (AbsAddon addon : mAddons)
            {
                if (addon.isRecipeStarted())
                {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean hasRecipeStartedForDomain(String domain)
    {
        synchronized (mAddons)
        {
            for (AbsAddon addon : mAddons)
            {
                if (addon.isRecipeStarted() && addon.getDomain().equalsIgnoreCase(domain))
                {
                    return true;
                }
            }
            return false;
        }
    }

    @Nullable
    public RecipesRecipe getRecipeStartedForDomain(String domain)
    {
        // The pre-check and the scan below take the lock separately, so the list may change
        // between them; null is returned if nothing matches by then.
        if (hasRecipeStartedForDomain(domain))
        {
            synchronized (mAddons)
            {
                for (AbsAddon addon : mAddons)
                {
                    if (addon.isRecipeStarted() && addon.getDomain().equalsIgnoreCase(domain))
                    {
                        return addon.getRecipeHolder().getRecipe();
                    }
                }
            }
        }
        return null;
    }

    public boolean isApplianceTransferring()
    {
        synchronized (mAddons)
        {
            for (AbsAddon addon : mAddons)
            {
                if (addon.getConnectionHolder().isApplianceTransferring())
                {
                    return true;
                }
            }
            return false;
        }
    }

    @Nullable
    public AbsAddon getAddonForApplianceTransferring()
    {
        synchronized (mAddons)
        {
            for (AbsAddon addon : mAddons)
            {
                if (addon.getConnectionHolder().isApplianceTransferring())
                {
                    return addon;
                }
            }
            return null;
        }
    }

    /**
     * Assumes the recipe was created, since the lookup result is used directly.
     */
    public void setStepIndexForRecipe(RecipesRecipe recipe, int stepIndex)
    {
        getAddonForRecipe(recipe).setStepIndex(stepIndex);
    }

    public void registerRecipeStateCallback(RecipesRecipe recipe, RecipeStateCallback recipeStateCallback)
    {
        // Ignored when no addon holds the recipe; startRecipe later moves this callback along if
        // the recipe switches to the startup addon.
        AbsAddon absAddon = getAddonForRecipe(recipe);
        if (absAddon != null)
        {
            absAddon.registerRecipeStateCallback(recipeStateCallback);
        }
    }

    public void unregisterRecipeStateCallback(RecipesRecipe recipe)
    {
        AbsAddon absAddon = getAddonForRecipe(recipe);
        if (absAddon != null)
        {
            absAddon.unregisterRecipeStateCallback();
        }
    }

    public boolean hasStartupAddon()
    {
        synchronized (mAddons)
        {
            for (AbsAddon absAddon : mAddons)
            {
                if (absAddon.isStartupAddon())
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAddonCreationListener(RecipeAddonCreationListener addonCreationListener)
    {
        mAddonCreationListener = addonCreationListener;
    }

    public void onApplicationBecomeBackground()
    {
        // Forwards the lifecycle change to every live addon's recipe holder, startup and
        // per-recipe alike.
        synchronized (mAddons)
        {
            for (AbsAddon addon : mAddons)
            {
                addon.getRecipeHolder().onApplicationBackground();
            }
        }
    }

    public void onApplicationBecomeForeground()
    {
        synchronized (mAddons)
        {
            for (AbsAddon addon : mAddons)
            {
                addon.getRecipeHolder().onApplicationForeground();
            }
        }
    }
}
