/*
 * Defines the asynchronous contract for reading the appliance catalogue, the user's selected
 * appliances and the accessories, and for storing an accessory list. Each read returns nothing and
 * reports through a callback: onSuccess carries the data and onError carries no detail. Callers
 * therefore continue their work inside the callback.
 */
package com.zensavo.gsmodappliance.data;

import android.support.annotation.NonNull;

import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceList;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;

import java.util.List;

public interface ApplianceDataSource {

    void getAppliances(@NonNull final ApplianceListCallback callback);

    void getAppliancesForDomain(@NonNull String domain, @NonNull final ApplianceListCallback callback);

    void getAppliancesForFamily(@NonNull String applianceFamily, @NonNull final ApplianceListCallback callback);

    void getSelectedAppliances(@NonNull final ApplianceSelectionListCallback callback);

    void getSelectedApplianceForDomain(@NonNull String domain, @NonNull final ApplianceSelectionListCallback callback);

    void getAccessory(@NonNull final AccessoryListCallback callback);

    void setAccessory(@NonNull ApplianceList applianceList);

    /**
     * The three catalogue reads deliver their result through this callback, which has the same
     * shape as AccessoryListCallback.
     */
    interface ApplianceListCallback {
        void onSuccess(List<Appliance> appliances);

        void onError();
    }

    interface ApplianceSelectionListCallback {
        void onSuccess(List<ApplianceUserApplianceSelection> appliances);

        void onError();
    }

    interface ApplianceCallback {
        void onSuccess(Appliance appliance);

        void onError();
    }

    interface AccessoryListCallback {
        void onSuccess(List<Appliance> appliances);

        void onError();
    }
}
