/*
 * Keeps the appliances a user picks in the app and the products stored in their remote household
 * profile in step, as one eagerly created singleton. Once startUserConnectionListener has
 * registered the listener, each login pulls the profile's products and turns them into local
 * appliance selections. In the other direction, the appliance added and removed callbacks fetch
 * the profile again, then create or delete remote products. The accessory callbacks only switch
 * weighing on or off. Every network result ends in a log line, so a failed call is neither retried
 * nor reported to the caller.
 */
package com.zensavo.cookeat.appliance;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.api.UserAccessorySaverInterface;
import com.zensavo.gsmodappliance.api.UserAppliancesSaverInterface;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceCapacity;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.mod.user.api.GSUserManager;
import com.zensavo.mod.user.api.interfaces.GSDCPCallback;
import com.zensavo.mod.user.api.interfaces.GSDCPResponseCallback;
import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.beans.GSNetworkError;
import com.zensavo.mod.user.beans.GSNetworkResponse;
import com.zensavo.mod.user.beans.GSResponse;
import com.zensavo.mod.user.data.model.Capacity;
import com.zensavo.mod.user.data.model.Product;
import com.zensavo.modrecipes.api.RecipesApi;

import java.util.ArrayList;
import java.util.List;

public class UserAppliancesHelper implements UserAppliancesSaverInterface, UserAccessorySaverInterface {

    private static final String TAG = UserAppliancesHelper.class.getSimpleName();

    private static final UserAppliancesHelper sInstance = new UserAppliancesHelper();

    /**
     * Shared callback for the product deletions in onApplianceRemoved; it only logs the outcome.
     */
    private static final GSDCPResponseCallback sResponseCallback = new GSDCPResponseCallback() {
        @Override
        public void onResponse(GSNetworkResponse networkResponse) {
            Log.d(TAG, "onResponse GSDCPResponseCallback");
        }

        @Override
        public void onFailure(GSNetworkError networkError) {
            Log.d(TAG, "onFailure GSDCPResponseCallback");
        }
    };

    /**
     * Shared callback for createProduct; the created product is not read back, only the outcome is
     * logged.
     */
    private static final GSDCPCallback<Product> sCallback = new GSDCPCallback<Product>() {
        @Override
        public void onResponse(GSResponse<Product> response) {
            Log.d(TAG, "onResponse GSDCPCallback");
        }

        @Override
        public void onFailure(GSNetworkError networkError) {
            Log.d(TAG, "onFailure GSDCPCallback");
        }
    };

    /**
     * Held in a final field so stopUserConnectionListener removes the same instance that
     * startUserConnectionListener added.
     */
    private final GSUserManager.UserStatusChangedListener mUserStatusChangedListener = new GSUserManager.UserStatusChangedListener() {
        @Override
        public void onUserConnected() {
            GSUserManager.getInstance().getMainApi().getAuthenticatedProfile(new GSDCPCallback<DcpProfile>() {
                @Override
                public void onResponse(GSResponse<DcpProfile> response) {
                    // Every product in the household becomes one selection, even when no capacity
                    // matches, so the list handed to addUserAppliances is as long as the product
                    // list.
                    List<Product> products = response.getItem().getHousehold().getProducts();
                    List<ApplianceUserApplianceSelection> selections = new ArrayList<>();
                    for (Product product : products) {
                        Appliance appliance = ApplianceApi.getInstance().getApplianceById(product.getAppliance());
                        ApplianceCapacity selectedCapacity = null;
                        // The loop does not break, so if several capacities share the saved
                        // quantity the last one wins; with no match, selectedCapacity stays null.
                        // Quantities compare as floats, e.g. a saved 1.5 matches a capacity of
                        // 1.5f exactly.
                        for (ApplianceCapacity capacity : appliance.getCapacities()) {
                            // products may be saved without a capacity
                            if (product.getCapacity() != null
                                    && capacity.getQuantity() == product.getCapacity().getQuantity().floatValue()) {
                                selectedCapacity = capacity;
                            }
                        }
                        selections.add(new ApplianceUserApplianceSelection(appliance, selectedCapacity));
                    }
                    ApplianceApi.getInstance().addUserAppliances(selections);
                }

                @Override
                public void onFailure(GSNetworkError networkError) {
                    Log.d(TAG, "onFailure from getAuthenticatedProfile");
                }
            });
        }

        @Override
        public void onUserDisconnected() {
            Log.d(TAG, "onUserDisconnected");
        }
    };

    private UserAppliancesHelper() {}

    public static UserAppliancesHelper getInstance() {
        return sInstance;
    }

    public void startUserConnectionListener() {
        GSUserManager.getInstance().addUserStatusChangedListener(mUserStatusChangedListener);
    }

    public void stopUserConnectionListener() {
        GSUserManager.getInstance().removeUserStatusChangedListener(mUserStatusChangedListener);
    }

    @Override
    public void onApplianceAdded(final ApplianceUserApplianceSelection applianceSelection) {
        // The profile is fetched on every call because what happens next depends on the products
        // already stored remotely.
        GSUserManager.getInstance().getMainApi().getAuthenticatedProfile(new GSDCPCallback<DcpProfile>() {
            @Override
            public void onResponse(final GSResponse<DcpProfile> response) {
                List<Product> products = response.getItem().getHousehold().getProducts();
                for (Product product : products) {
                    // Products are matched by first domain value, so a new appliance replaces the
                    // product already held for its domain. That product is deleted first, and the
                    // new one is created only once the delete succeeds; if the delete fails,
                    // nothing is created.
                    if (TextUtils.equals(product.getDomains().first().getVal(), applianceSelection.getAppliance().getDomains().first().getVal())) {
                        Log.d(TAG, "updateProduct : " + applianceSelection.getAppliance().getId() + " " + applianceSelection.getAppliance().getName() + "for domain " + product.getDomains().first());
                        GSUserManager.getInstance().getProductApi().deleteProduct(product.getIdentifier().getFunctionalId(), new GSDCPResponseCallback() {
                            @Override
                            public void onResponse(GSNetworkResponse networkResponse) {
                                Log.d(TAG, "onSuccess deleteProduct");
                                // The profile id comes from the outer profile response, captured
                                // as final for this later callback.
                                createProduct(applianceSelection, response.getItem().getIdentifier().getFunctionalId());
                            }

                            @Override
                            public void onFailure(GSNetworkError networkError) {
                                Log.d(TAG, "onFailure deleteProduct");
                            }
                        });
                        // Stops after the first product in the domain; any further products
                        // sharing it are left as they are.
                        return;
                    }
                }
                // if we reach here, no product of the user profile shares the appliance's domain
                createProduct(applianceSelection, response.getItem().getIdentifier().getFunctionalId());
            }

            @Override
            public void onFailure(GSNetworkError networkError) {
                Log.d(TAG, "onFailure onApplianceAdded");
            }
        });
    }

    /**
     * Builds the remote product from the selection: always the appliance id, plus a capacity with
     * quantity and unit only when one was selected, so a selection without a capacity yields a
     * product without one.
     */
    private void createProduct(ApplianceUserApplianceSelection applianceSelection, String profileId) {
        Product product = new Product();
        product.setAppliance(applianceSelection.getAppliance().getId());

        ApplianceCapacity selectedCapacity = applianceSelection.getSelectedCapacity();
        if (selectedCapacity != null) {
            Capacity capacity = new Capacity();
            capacity.setQuantity(selectedCapacity.getQuantity());
            capacity.setUnit(selectedCapacity.getUnit());
            product.setCapacity(capacity);
        }

        Log.d(TAG, "createProduct : " + applianceSelection.getAppliance().getId() + " " + applianceSelection.getAppliance().getName());
        GSUserManager.getInstance().getProductApi().createProduct(profileId, product, sCallback);
    }

    @Override
    public void onApplianceRemoved(@NonNull final ApplianceUserApplianceSelection appliance) {
        GSUserManager.getInstance().getMainApi().getAuthenticatedProfile(new GSDCPCallback<DcpProfile>() {
            @Override
            public void onResponse(GSResponse<DcpProfile> response) {
                List<Product> products = response.getItem().getHousehold().getProducts();
                for (Product product : products) {
                    // Unlike onApplianceAdded, this compares appliance ids and does not stop at
                    // the first hit, so every product of that appliance is deleted, each with its
                    // own request.
                    if (product.getAppliance().equals(appliance.getAppliance().getId())) {
                        Log.d(TAG, "deleteProduct : " + appliance.getAppliance().getId() + " " + appliance.getAppliance().getName());
                        GSUserManager.getInstance().getProductApi().deleteProduct(product.getIdentifier().getFunctionalId(), sResponseCallback);
                    }
                }
            }

            @Override
            public void onFailure(GSNetworkError networkError) {
                Log.d(TAG, "onFailure onApplianceRemoved");
            }
        });
    }

    @Override
    public void onAccessoryAdded(@NonNull ApplianceUserApplianceSelection appliance) {
        // Accessory changes never touch the remote profile; they only set the weighing flag on
        // RecipesApi.
        RecipesApi.getInstance().setWeighingAvailable(true);
    }

    @Override
    public void onAccessoryRemoved(@NonNull ApplianceUserApplianceSelection appliance) {
        RecipesApi.getInstance().setWeighingAvailable(false);
    }
}
