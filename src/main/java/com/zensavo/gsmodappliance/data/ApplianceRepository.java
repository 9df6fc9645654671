/*
 * Serves appliance and accessory reads from the local store first, and asks the remote source only
 * when the local answer is an empty list. When a remote appliance fetch succeeds, the whole
 * catalogue is saved locally and the same local query runs again. Callers therefore get the result
 * of a local read, never the remote list itself. Selection reads go only to the local store.
 * Errors from either source go straight to the caller's onError.
 */
package com.zensavo.gsmodappliance.data;

import android.support.annotation.NonNull;

import static com.google.gson.internal.$Gson$Preconditions.checkNotNull;

import com.zensavo.gsmodappliance.data.local.ApplianceLocalDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceList;
import com.zensavo.gsmodappliance.data.remote.ApplianceRemoteDataSource;

import java.util.List;

public class ApplianceRepository implements ApplianceDataSource {

    @NonNull
    private final ApplianceLocalDataSource mAppliancesLocalDataSource;

    @NonNull
    private final ApplianceRemoteDataSource mAppliancesRemoteDataSource;

    /**
     * Both sources are checked for null here, so a missing source fails at construction rather
     * than on the first read.
     */
    public ApplianceRepository(
            @NonNull ApplianceLocalDataSource appliancesLocalDataSource,
            @NonNull ApplianceRemoteDataSource appliancesRemoteDataSource) {
        mAppliancesLocalDataSource = checkNotNull(appliancesLocalDataSource);
        mAppliancesRemoteDataSource = checkNotNull(appliancesRemoteDataSource);
    }

    @Override
    public void getAppliances(@NonNull final ApplianceListCallback callback) {
        checkNotNull(callback);
        mAppliancesLocalDataSource.getAppliances(new ApplianceListCallback() {
            @Override
            public void onSuccess(List<Appliance> appliances) {
                // An empty local list is treated as a cache miss; a non-empty one is returned as
                // is, with no freshness check.
                if (!appliances.isEmpty()) {
                    callback.onSuccess(appliances);
                } else {
                    // The remote fetch is for the whole catalogue, whichever query started it.
                    mAppliancesRemoteDataSource.getAppliances(
                            new ApplianceListCallback() {
                                @Override
                                public void onSuccess(List<Appliance> appliances) {
                                    // The save must come before the re-read, otherwise the second
                                    // local query would still see the empty store. Example: local
                                    // is empty and remote returns 40 appliances; they are saved,
                                    // and the re-read then sees them.
                                    mAppliancesLocalDataSource.saveAppliances(appliances);
                                    // The caller's own callback is passed down. A second empty
                                    // result therefore reaches the caller as is, without another
                                    // remote fetch.
                                    mAppliancesLocalDataSource.getAppliances(callback);
                                }

                                @Override
                                public void onError() {
                                    callback.onError();
                                }
                            });
                }
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    @Override
    public void getAppliancesForDomain(@NonNull final String domain, @NonNull final ApplianceListCallback callback) {
        checkNotNull(callback);

        mAppliancesLocalDataSource.getAppliancesForDomain(domain, new ApplianceListCallback() {
            @Override
            public void onSuccess(List<Appliance> appliances) {
                if (!appliances.isEmpty()) {
                    callback.onSuccess(appliances);
                } else {
                    // This fetch is unfiltered; the domain filter applies only in the local
                    // re-query after the save.
                    mAppliancesRemoteDataSource.getAppliances(new ApplianceListCallback() {
                        @Override
                        public void onSuccess(List<Appliance> appliances) {
                            // The remote list itself is not passed on. The caller gets whatever
                            // the local source returns for the domain once it is saved.
                            mAppliancesLocalDataSource.saveAppliances(appliances);
                            mAppliancesLocalDataSource.getAppliancesForDomain(domain, callback);
                        }

                        @Override
                        public void onError() {
                            callback.onError();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    @Override
    public void getAppliancesForFamily(@NonNull final String applianceFamily, @NonNull final ApplianceListCallback callback) {
        checkNotNull(callback);

        mAppliancesLocalDataSource.getAppliancesForFamily(applianceFamily, new ApplianceListCallback() {
            @Override
            public void onSuccess(List<Appliance> appliances) {
                if (!appliances.isEmpty()) {
                    callback.onSuccess(appliances);
                } else {
                    // As with domains, the family filter applies only to the local re-query, after
                    // the full remote catalogue is saved.
                    mAppliancesRemoteDataSource.getAppliances(new ApplianceListCallback() {
                        @Override
                        public void onSuccess(List<Appliance> appliances) {
                            mAppliancesLocalDataSource.saveAppliances(appliances);
                            mAppliancesLocalDataSource.getAppliancesForFamily(applianceFamily, callback);
                        }

                        @Override
                        public void onError() {
                            callback.onError();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    @Override
    public void getSelectedAppliances(@NonNull ApplianceSelectionListCallback callback) {
        checkNotNull(callback);
        // Selections are read only from the local store, so an empty list reaches the caller
        // unchanged.
        mAppliancesLocalDataSource.getSelectedAppliances(callback);
    }

    @Override
    public void getSelectedApplianceForDomain(@NonNull String domain, @NonNull ApplianceSelectionListCallback callback) {
        checkNotNull(callback);
        // Unlike the catalogue queries, the domain is checked for null here as well.
        checkNotNull(domain);

        mAppliancesLocalDataSource.getSelectedApplianceForDomain(domain, callback);
    }

    @Override
    public void getAccessory(final AccessoryListCallback callback) {
        checkNotNull(callback);
        mAppliancesLocalDataSource.getAccessory(new AccessoryListCallback() {
            @Override
            public void onSuccess(List<Appliance> accessories) {
                if (!accessories.isEmpty()) {
                    callback.onSuccess(accessories);
                } else {
                    mAppliancesRemoteDataSource.getAccessory(new AccessoryListCallback() {
                        @Override
                        public void onSuccess(List<Appliance> appliances) {
                            // The remote list is not used; the caller gets a fresh local read of
                            // the accessories.
                            mAppliancesLocalDataSource.getAccessory(callback);
                        }

                        @Override
                        public void onError() {
                            callback.onError();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    @Override
    public void setAccessory(@NonNull ApplianceList applianceList) {
        // Writes go straight to the local store; the remote source takes no part.
        mAppliancesLocalDataSource.setAccessory(applianceList);
    }
}
