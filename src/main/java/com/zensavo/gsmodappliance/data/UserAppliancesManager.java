/*
 * Keeps the user's chosen appliances and accessories in two single container records in the Realm
 * obtained from ApplianceApi. An entry's domain is the first domain of its appliance, and single
 * adds replace the stored entry with the same domain. Each add or remove changes a container
 * inside a Realm transaction, then tells an optional saver and notifies the registered listeners
 * with the stored list. The container getters create their record on first use in their own
 * transaction. Every caller here therefore fetches the container before opening a transaction.
 * Defaults come from the map given at construction; they are filtered against the stored catalogue
 * before they replace the selection.
 */
package com.zensavo.gsmodappliance.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.api.UserAccessoriesChangeListener;
import com.zensavo.gsmodappliance.api.UserAccessorySaverInterface;
import com.zensavo.gsmodappliance.api.UserAppliancesChangeListener;
import com.zensavo.gsmodappliance.api.UserAppliancesSaverInterface;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceRealmString;
import com.zensavo.gsmodappliance.data.model.ApplianceUserAccessories;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.data.model.ApplianceUserAppliances;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class UserAppliancesManager {

    private static final String TAG = "UserAppliancesManager";

    /**
     * Defaults applied by selectDefaultUserAppliances. The constructor keeps the caller's map by
     * reference, and entries missing from the catalogue are removed from that map.
     */
    private Map<String, ApplianceUserApplianceSelection> mDefaultAppliances = new HashMap<>();
    /**
     * Copy-on-write lists let a listener register or unregister during a notification without
     * breaking the loop.
     */
    private CopyOnWriteArrayList<UserAppliancesChangeListener> mUserAppliancesChangedListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<UserAccessoriesChangeListener> mUserAccessoriesChangedListeners = new CopyOnWriteArrayList<>();
    /**
     * Optional; every call site checks for null, so without a saver changes are only stored and
     * sent to listeners.
     */
    private UserAppliancesSaverInterface mUserAppliancesSaver;
    private UserAccessorySaverInterface mUserAccessorySaver;

    public UserAppliancesManager(Map<String, ApplianceUserApplianceSelection> defaultAppliances) {
        mDefaultAppliances = defaultAppliances;
    }

    public Map<String, ApplianceUserApplianceSelection> getDefaultAppliances() {
        return mDefaultAppliances;
    }

    /**
     * Replaces the user's appliance for the new entry's domain. Example: with X stored for domain
     * d1, adding A with domain d1 removes X and then appends A, leaving one d1 entry. Returns true
     * once the entry is added and notified, and false only for a null argument.
     */
    public boolean addAppliance(@NonNull ApplianceUserApplianceSelection appliance) {
        Realm realm = ApplianceApi.getInstance().getRealm();

        if (appliance != null) {
            // Delete appliance for this domain to keep persistence
            ApplianceRealmString applianceRealmString = appliance.getAppliance().getDomains().first();
            deleteApplianceForDomain(applianceRealmString.getVal());

            // Fetched before beginTransaction because this call may open its own transaction to
            // create the container.
            ApplianceUserAppliances userAppliances = getUserAppliancesSelectionFromRealm();
            realm.beginTransaction();
            userAppliances.getAppliancesSelection().add(appliance);
            realm.commitTransaction();
            Timber.d("addAppliance : " + appliance);

            // The saver hears of the add before the listeners get the updated list.
            if (mUserAppliancesSaver != null) {
                mUserAppliancesSaver.onApplianceAdded(appliance);
            }
            notifyUserAppliancesChange();
            return true;
        } else {
            Timber.e("addAppliance, appliance not found");
        }

        return false;
    }

    /**
     * Follows the same replace-by-domain flow as addAppliance, using the accessory container,
     * saver and listeners.
     */
    public boolean addAccessory(@NonNull ApplianceUserApplianceSelection accessory) {
        Realm realm = ApplianceApi.getInstance().getRealm();

        if (accessory != null) {
            // Delete appliance for this domain to keep persistence
            ApplianceRealmString applianceRealmString = accessory.getAppliance().getDomains().first();
            deleteAccessoryForDomain(applianceRealmString.getVal());

            ApplianceUserAccessories userAccessories = getUserAccessoriesFromRealm();
            realm.beginTransaction();
            userAccessories.getAccessories().add(accessory);
            realm.commitTransaction();
            Timber.d("addAccessory : " + accessory.getAppliance().getId());

            if (mUserAccessorySaver != null) {
                mUserAccessorySaver.onAccessoryAdded(accessory);
            }
            notifyUserAccessoriesChange();
            return true;
        } else {
            Timber.d("addAccessory, accessory not found");
        }
        return false;
    }

    /**
     * Delete the first appliance for the specific domain
     */
    private void deleteApplianceForDomain(@NonNull String domain) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        RealmList<ApplianceUserApplianceSelection> selections = getUserAppliancesSelectionFromRealm()
                .getAppliancesSelection();
        // One transaction wraps the whole scan, and it is committed even when no entry matches.
        realm.beginTransaction();
        for (ApplianceUserApplianceSelection applianceSelection : selections) {
            ApplianceRealmString applianceRealmString = applianceSelection.getAppliance().getDomains().first();
            if (applianceRealmString.getVal().equals(domain)) {
                // Breaking right after the remove stops the loop from going on over the list it
                // just changed. Any later entry with the same domain stays.
                selections.remove(applianceSelection);
                Timber.d("deleteApplianceForDomain : " + applianceSelection.getAppliance().getId());
                break;
            }
        }
        realm.commitTransaction();
    }

    /**
     * Delete the first accessory for the specific domain
     */
    private void deleteAccessoryForDomain(@NonNull String domain) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        RealmList<ApplianceUserApplianceSelection> selections = getUserAccessoriesFromRealm()
                .getAccessories();
        realm.beginTransaction();
        for (ApplianceUserApplianceSelection applianceSelection : selections) {
            ApplianceRealmString applianceRealmString = applianceSelection.getAppliance().getDomains().first();
            if (applianceRealmString.getVal().equals(domain)) {
                // As for appliances, only the first entry whose first domain matches is removed.
                selections.remove(applianceSelection);
                break;
            }
        }
        realm.commitTransaction();
    }

    /**
     * Add multiple appliances, merged with the current selection.
     *
     * @param appliances appliances to add
     */
    public void addAppliances(List<ApplianceUserApplianceSelection> appliances) {
        // Domains that appear more than once in the incoming list are dropped entirely. The rest
        // is then merged with the stored selection and written back as one replacement. Example:
        // stored [X(d1), Y(d3)] and incoming [A(d1), B(d2), C(d2)]. B and C are dropped, the merge
        // gives [A, Y], X is replaced by A and Y is kept.
        appliances = checkOnlyOneApplianceByDomain(appliances);
        List<ApplianceUserApplianceSelection> selections = getUserAppliancesSelectionFromRealm().getAppliancesSelection();
        // The merge builds a new ArrayList from the live stored list, so the clear in
        // setAppliances does not empty the list being written.
        setAppliances(mergeAppliances(selections, appliances));
    }

    /**
     * Replaces the whole stored selection in one transaction and notifies listeners. The saver is
     * not called here; callers report changes themselves.
     */
    private void setAppliances(List<ApplianceUserApplianceSelection> appliances) {
        ApplianceUserAppliances userAppliances = getUserAppliancesSelectionFromRealm();
        Realm realm = ApplianceApi.getInstance().getRealm();
        realm.beginTransaction();
        userAppliances.getAppliancesSelection().clear();
        userAppliances.getAppliancesSelection().addAll(appliances);
        realm.commitTransaction();

        notifyUserAppliancesChange();
    }

    /**
     * Keep the new appliances and add the ones of the current selection whose domain is not among them
     *
     * @return selection updated
     */
    private List<ApplianceUserApplianceSelection> mergeAppliances(List<ApplianceUserApplianceSelection>
                                                                          selection, List<ApplianceUserApplianceSelection> appliances) {
        // New entries come first and win every domain clash; a stored entry survives only if no
        // new entry shares its first domain.
        List<ApplianceUserApplianceSelection> selectionMerged = new ArrayList<>();
        selectionMerged.addAll(appliances);

        for (ApplianceUserApplianceSelection applianceSelection : selection) {
            if (!sameDomainAsAppliancesInList(appliances,
                    applianceSelection.getAppliance().getDomains().get(0).getVal())) {
                selectionMerged.add(applianceSelection);
                // Each stored entry carried over is reported to the saver as added.
                if (mUserAppliancesSaver != null) {
                    mUserAppliancesSaver.onApplianceAdded(applianceSelection);
                }
            }
        }
        return selectionMerged;
    }

    private boolean sameDomainAsAppliancesInList(List<ApplianceUserApplianceSelection> selection,
                                                 String domain) {

        for (ApplianceUserApplianceSelection applianceSelection : selection) {
            // get(0) reads the same first domain that first() reads elsewhere, so matching is
            // consistent across methods.
            if (applianceSelection.getAppliance().getDomains().get(0).getVal().equals(domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check to have only one appliance by domain
     *
     * @param appliances list of appliances to check
     */
    private List<ApplianceUserApplianceSelection> checkOnlyOneApplianceByDomain(List<ApplianceUserApplianceSelection> appliances) {
        Map<String, List<ApplianceUserApplianceSelection>> appliancesByDomain = new HashMap<>();

        for (ApplianceUserApplianceSelection applianceSelection : appliances) {
            ApplianceRealmString appliancesRealmString = applianceSelection.getAppliance().getDomains().first();
            List<ApplianceUserApplianceSelection> value = appliancesByDomain.get(appliancesRealmString.getVal());
            if (appliancesByDomain.get(appliancesRealmString.getVal()) == null) {
                value = new ArrayList<>();
            }
            value.add(applianceSelection);
            appliancesByDomain.put(appliancesRealmString.getVal(), value);
        }

        for (Map.Entry<String, List<ApplianceUserApplianceSelection>> entry : appliancesByDomain.entrySet()) {
            // Any domain with two or more incoming entries loses all of them, not just the extras.
            // Example: [A(d1), B(d1), C(d2)] becomes [C], and A and B are reported to the saver as
            // removed. The list passed in is changed in place and returned.
            if (entry.getValue().size() > 1) {
                for (ApplianceUserApplianceSelection selection : entry.getValue()) {
                    appliances.remove(selection);
                    if (mUserAppliancesSaver != null) {
                        mUserAppliancesSaver.onApplianceRemoved(selection);
                    }
                }
            }
        }
        return appliances;
    }

    /**
     * Looks up the stored catalogue by exact id. The result is null when no record has that id,
     * which removeDefaultAppliancesNotAvailable relies on.
     */
    public Appliance getApplianceById(String applianceId) {
        return ApplianceApi.getInstance().getRealm().where(Appliance.class)
                .equalTo("id", applianceId).findFirst();
    }

    /**
     * Duplicate first domains collapse in the set, so its size can be smaller than the selection.
     */
    public Set<String> getAppliancesDomains() {
        Set<String> domains = new HashSet<>();
        ApplianceUserAppliances selection = getUserAppliancesSelectionFromRealm();
        for (ApplianceUserApplianceSelection applianceSelection : selection.getAppliancesSelection()) {
            domains.add(applianceSelection.getAppliance().getDomains().first().getVal());
        }
        return domains;
    }

    /**
     * Returns the appliance of the first stored entry whose first domain equals the argument, or
     * null when none matches.
     */
    @Nullable
    public Appliance getApplianceForDomain(String domain) {
        ApplianceUserAppliances selection = getUserAppliancesSelectionFromRealm();
        for (ApplianceUserApplianceSelection applianceSelection : selection.getAppliancesSelection()) {
            if (applianceSelection.getAppliance().getDomains().first().getVal().equals(domain)) {
                return applianceSelection.getAppliance();
            }
        }
        return null;
    }

    /**
     * @return user selection in Realm
     */
    @NonNull
    public ApplianceUserAppliances getUserAppliancesSelectionFromRealm() {
        Realm realm = ApplianceApi.getInstance().getRealm();
        ApplianceUserAppliances selection = realm.where(ApplianceUserAppliances.class).findFirst();
        // The container is a single record created lazily. Its creation transaction is why callers
        // fetch it before opening their own.
        if (selection == null) {
            selection = new ApplianceUserAppliances();
            realm.beginTransaction();
            selection.setAppliancesSelection(new RealmList<ApplianceUserApplianceSelection>());
            realm.copyToRealm(selection);
            realm.commitTransaction();
        }
        // The re-query returns the managed record stored in Realm rather than the unmanaged object
        // built above, whose changes would not be stored.
        selection = realm.where(ApplianceUserAppliances.class).findFirst();
        return selection;
    }

    /**
     * Remove appliance from selection
     *
     * @param applianceId id of appliance to delete
     */
    public void removeUserApplianceSelection(@NonNull String applianceId) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        RealmList<ApplianceUserApplianceSelection> selection = getUserAppliancesSelectionFromRealm()
                .getAppliancesSelection();

        ApplianceUserApplianceSelection selectionToRemove = null;
        for (ApplianceUserApplianceSelection item : selection) {
            // Ids match ignoring case, and only the first match is removed.
            if (applianceId.equalsIgnoreCase(item.getAppliance().getId())) {
                selectionToRemove = item;
                break;
            }
        }

        if (selectionToRemove != null) {
            realm.beginTransaction();
            selection.remove(selectionToRemove);
            realm.commitTransaction();

            Timber.d("Appliance with id : " + selectionToRemove.getAppliance().getId() + " removed");
            // Here listeners are notified before the saver, the reverse of the order in
            // addAppliance.
            notifyUserAppliancesChange();
            if (mUserAppliancesSaver != null) {
                mUserAppliancesSaver.onApplianceRemoved(selectionToRemove);
            }
        } else {
            Timber.e("Appliance with id : " + applianceId + " not found");
        }
    }

    /**
     * Remove accessory from selection
     *
     * @param accessoryId id of accessory to delete
     */
    public void removeUserAccessory(@NonNull String accessoryId) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        RealmList<ApplianceUserApplianceSelection> accessories = getUserAccessoriesFromRealm()
                .getAccessories();

        ApplianceUserApplianceSelection accessoryToRemove = null;
        for (ApplianceUserApplianceSelection item : accessories) {
            // Accessory ids also match ignoring case, and only the first match is removed.
            if (accessoryId.equalsIgnoreCase(item.getAppliance().getId())) {
                accessoryToRemove = item;
                break;
            }
        }

        if (accessoryToRemove != null) {
            realm.beginTransaction();
            accessories.remove(accessoryToRemove);
            realm.commitTransaction();

            Timber.d("Accessory with id : " + accessoryToRemove.getAppliance().getId() + " removed");
            notifyUserAccessoriesChange();
            if (mUserAccessorySaver != null) {
                mUserAccessorySaver.onAccessoryRemoved(accessoryToRemove);
            }
        } else {
            Timber.e("Accessory with id : " + accessoryId + " not found");
        }
    }

    /**
     * @return user accessories in Realm
     */
    @NonNull
    public ApplianceUserAccessories getUserAccessoriesFromRealm() {
        Realm realm = ApplianceApi.getInstance().getRealm();
        ApplianceUserAccessories selection = realm.where(ApplianceUserAccessories.class).findFirst();
        // Created lazily in its own transaction, like the appliance container, so callers fetch it
        // before opening a transaction.
        if (selection == null) {
            selection = new ApplianceUserAccessories();
            realm.beginTransaction();
            selection.setAccessories(new RealmList<ApplianceUserApplianceSelection>());
            realm.copyToRealm(selection);
            realm.commitTransaction();
        }
        selection = realm.where(ApplianceUserAccessories.class).findFirst();
        return selection;
    }

    /**
     * Clear user appliances.
     */
    public void clearUserAppliances() {
        Realm realm = ApplianceApi.getInstance().getRealm();
        // Fetched before beginTransaction, as in addAppliance: it may create the container.
        ApplianceUserAppliances userAppliances = getUserAppliancesSelectionFromRealm();

        realm.beginTransaction();
        // Only the appliance list is cleared. Accessory listeners are still notified, with the
        // accessory list as stored, and the saver is not told.
        userAppliances.getAppliancesSelection().clear();
        realm.commitTransaction();
        Timber.d("Appliances cleared");

        notifyUserAppliancesChange();
        notifyUserAccessoriesChange();
    }

    /**
     * Init user appliances with the default appliances.
     */
    public void selectDefaultUserAppliances() {
        // Unknown defaults are removed first, so the id lookup below finds a stored record for
        // every remaining entry.
        removeDefaultAppliancesNotAvailable();
        for (Map.Entry<String, ApplianceUserApplianceSelection> item : mDefaultAppliances.entrySet()) {
            Appliance appliance = getApplianceById(item.getValue().getAppliance().getId());
            // Swaps each default's appliance for the stored catalogue record with the same id, so
            // the selection links to that record.
            item.getValue().setAppliance(appliance);
        }
        List<ApplianceUserApplianceSelection> values = new ArrayList<>(mDefaultAppliances.values());
        // Replaces the user's whole selection with no merge, so any earlier entry that is not a
        // default is dropped.
        setAppliances(values);
    }

    // Avoid to select default appliances not in catalog
    private void removeDefaultAppliancesNotAvailable() {
        // Removing through the iterator allows entries to be deleted while walking the map.
        // Removed entries stay gone from the map for later calls.
        Iterator<Map.Entry<String, ApplianceUserApplianceSelection>> iterator = mDefaultAppliances.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ApplianceUserApplianceSelection> entry = iterator.next();
            if (getApplianceById(entry.getValue().getAppliance().getId()) == null) {
                iterator.remove();
            }
        }
    }

    /* +------------------------------------------------------------------+ */
    /* |                           Listener                               | */
    /* +------------------------------------------------------------------+ */

    public void registerOnUserAppliancesChangeListener(@NonNull UserAppliancesChangeListener listener) {
        mUserAppliancesChangedListeners.add(listener);
    }

    public void unregisterOnUserAppliancesChangeListener(@NonNull UserAppliancesChangeListener listener) {
        mUserAppliancesChangedListeners.remove(listener);
    }

    private void notifyUserAppliancesChange() {
        for (UserAppliancesChangeListener listener : mUserAppliancesChangedListeners) {
            // The container is fetched again for each listener, and each listener receives the
            // stored RealmList itself rather than a copy.
            listener.onUserAppliancesChange(getUserAppliancesSelectionFromRealm().getAppliancesSelection());
        }
    }

    public void registerOnUserAccessoriesChangeListener(@NonNull UserAccessoriesChangeListener listener) {
        mUserAccessoriesChangedListeners.add(listener);
    }

    public void unregisterOnUserAccessoriesChangeListener(@NonNull UserAccessoriesChangeListener listener) {
        mUserAccessoriesChangedListeners.remove(listener);
    }

    private void notifyUserAccessoriesChange() {
        for (UserAccessoriesChangeListener listener : mUserAccessoriesChangedListeners) {
            listener.onUserAccessoriesChange(getUserAccessoriesFromRealm().getAccessories());
        }
    }

    public void setUserAppliancesSaver(@NonNull final UserAppliancesSaverInterface userAppliancesSaver) {
        // Replaces any earlier saver; only one saver per kind is held.
        mUserAppliancesSaver = userAppliancesSaver;
    }

    public void setUserAccessoriesSaver(@NonNull final UserAccessorySaverInterface userAccessorySaver) {
        mUserAccessorySaver = userAccessorySaver;
    }
}
