/*
 * Reads and writes appliances in the Realm returned by ApplianceApi, where one Appliance table
 * holds both appliances and accessories, told apart by the accessory flag. Getters query that
 * table, or the first ApplianceUserAppliances row, and deliver results through onSuccess before
 * returning; no failure callback is used. saveAppliances and setAccessory each replace one half of
 * the table in a single transaction and never touch each other's rows.
 */
package com.zensavo.gsmodappliance.data.local;

import android.support.annotation.NonNull;

import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceFamily;
import com.zensavo.gsmodappliance.data.model.ApplianceList;
import com.zensavo.gsmodappliance.data.model.ApplianceRealmString;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.data.model.ApplianceUserAppliances;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ApplianceLocalDataSource implements ApplianceDataSource {

    private static final String TAG = ApplianceLocalDataSource.class.getSimpleName();

    /**
     * Paired index by index with SORT_ORDER: connectable first, then id, both descending, so a
     * connectable appliance with id "a" comes before a non-connectable one with id "z".
     */
    private static final String[] SORT_FIELD_NAMES = new String[]{
            Appliance.CONNECTABLE,
            Appliance.ID
    };

    private static final Sort[] SORT_ORDER = new Sort[]{
            Sort.DESCENDING,
            Sort.DESCENDING
    };

    @Override
    public void getAppliances(@NonNull ApplianceListCallback callback) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        RealmQuery<Appliance> query = realm.where(Appliance.class);
        // Accessories share the table, so every appliance query excludes them with this flag.
        query.equalTo(Appliance.ACCESSORY, false);
        // The sorted query result is handed over as is, not copied into a list.
        callback.onSuccess(query.findAllSorted(SORT_FIELD_NAMES, SORT_ORDER));
    }

    @Override
    public void getAppliancesForDomain(@NonNull String domain, @NonNull ApplianceListCallback callback) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        RealmQuery<Appliance> query = realm.where(Appliance.class);
        query.equalTo(Appliance.ACCESSORY, false);
        List<Appliance> filteredList = new ArrayList<>();
        Iterator<Appliance> applianceIterator = query.findAllSorted(SORT_FIELD_NAMES, SORT_ORDER).iterator();
        while (applianceIterator.hasNext()) {
            Appliance appliance = applianceIterator.next();
            // Only the first domain counts, so an appliance listing the domain second is left out;
            // appliances with no domains are skipped before first() is reached.
            if (!appliance.getDomains().isEmpty() && domain.equals(appliance.getDomains().first().getVal())) {
                filteredList.add(appliance);
            }
        }
        callback.onSuccess(filteredList);
    }

    @Override
    public void getAppliancesForFamily(@NonNull String familyId, @NonNull ApplianceListCallback callback) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        RealmQuery<Appliance> query = realm.where(Appliance.class);
        query.equalTo(Appliance.ACCESSORY, false);
        List<Appliance> filteredList = new ArrayList<>();
        Iterator<Appliance> applianceIterator = query.findAllSorted(SORT_FIELD_NAMES, SORT_ORDER).iterator();
        while (applianceIterator.hasNext()) {
            Appliance appliance = applianceIterator.next();
            ApplianceFamily family = appliance.getApplianceFamily();
            // Appliances without a family are skipped; the family id must match exactly.
            if (family != null && family.getId().equals(familyId)) {
                filteredList.add(appliance);
            }
        }
        callback.onSuccess(filteredList);
    }

    @Override
    public void getSelectedAppliances(@NonNull final ApplianceSelectionListCallback callback) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        // Only the first ApplianceUserAppliances row is read and any others are ignored; with no
        // row the callback gets an empty list rather than null.
        ApplianceUserAppliances result = realm.where(ApplianceUserAppliances.class).findFirst();
        if (result != null) {
            callback.onSuccess(result.getAppliancesSelection());
        } else {
            callback.onSuccess(Collections.<ApplianceUserApplianceSelection>emptyList());
        }
    }

    @Override
    public void getSelectedApplianceForDomain(@NonNull String domain, @NonNull ApplianceSelectionListCallback callback) {
        List<ApplianceUserApplianceSelection> filteredList = new ArrayList<>();

        Realm realm = ApplianceApi.getInstance().getRealm();
        ApplianceUserAppliances result = realm.where(ApplianceUserAppliances.class).findFirst();
        if (result != null) {
            for (ApplianceUserApplianceSelection applianceSelected : result.getAppliancesSelection()) {
                // Selections are matched on the first domain of their appliance, as in the
                // appliance domain filter; with no stored row the list stays empty.
                if (domain.equals(applianceSelected.getAppliance().getDomains().first().getVal())) {
                    filteredList.add(applianceSelected);
                }
            }
        }
        callback.onSuccess(filteredList);
    }

    /**
     * Replaces the stored non-accessory appliances with the given list.
     */
    public void saveAppliances(@NonNull List<Appliance> list) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        // Delete and insert share one transaction, so readers never see the old appliances gone
        // and the new ones missing; accessory rows stay as they are.
        realm.beginTransaction();
        try {
            RealmQuery<Appliance> query = realm.where(Appliance.class);
            query.equalTo(Appliance.ACCESSORY, false);
            query.findAll()
                    .deleteAllFromRealm();
            realm.copyToRealm(list);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            // The Realm obtained above is closed on both the commit and the rollback path.
            realm.close();
        }
    }

    @Override
    public void getAccessory(@NonNull AccessoryListCallback callback) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        RealmQuery<Appliance> query = realm.where(Appliance.class);
        query.equalTo(Appliance.ACCESSORY, true);
        callback.onSuccess(query.findAll());
    }

    @Override
    public void setAccessory(@NonNull ApplianceList appliances) {
        Realm realm = ApplianceApi.getInstance().getRealm();
        // Same replace-in-one-transaction pattern, applied to the accessory rows; copying the
        // ApplianceList also copies the Appliance objects it links to, and getAccessory returns
        // only those whose accessory flag is set.
        realm.beginTransaction();
        try {
            RealmQuery<Appliance> query = realm.where(Appliance.class);
            query.equalTo(Appliance.ACCESSORY, true);
            query.findAll()
                    .deleteAllFromRealm();
            realm.copyToRealm(appliances);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }
}
