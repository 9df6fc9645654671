/*
 * Network-backed data source. It reads the Retrofit service and the language and market settings
 * from the ApplianceApi singleton once, at construction. It then fetches the appliance list
 * asynchronously and reports the result to the caller's callback. Accessory loading is handed back
 * to the singleton, and the other five methods throw UnsupportedOperationException.
 */
package com.zensavo.gsmodappliance.data.remote;

import android.support.annotation.NonNull;

import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.api.RetrofitApplianceInterface;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.ApplianceList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Concrete implementation to load appliances from the API.
 */
public class ApplianceRemoteDataSource implements ApplianceDataSource {

    private final RetrofitApplianceInterface mService;
    private final String mLang;
    private final String mMarket;

    /**
     * ApplianceApi must already hold a service and a module configuration at this point. Later
     * changes to lang or market are not seen by an existing instance.
     */
    public ApplianceRemoteDataSource() {
        mService = ApplianceApi.getInstance().getService();
        mLang = ApplianceApi.getInstance().getModuleConfiguration().getLang();
        mMarket = ApplianceApi.getInstance().getModuleConfiguration().getMarket();
    }

    @Override
    public void getAppliances(@NonNull final ApplianceListCallback callback) {
        // enqueue returns at once, and the callback fires later when the request completes. On
        // Android, Retrofit delivers that callback on the main thread by default.
        mService.syncAppliances(mLang, mMarket).enqueue(new Callback<ApplianceList>() {
            @Override
            public void onResponse(final Call<ApplianceList> call, final Response<ApplianceList> response) {
                // A non-2xx status, a missing body and a body without an appliance list all end in
                // the same onError, so the caller cannot tell these cases apart.
                if (!response.isSuccessful() || response.body() == null || response.body().getAppliances() == null) {
                    callback.onError();
                } else {
                    callback.onSuccess(response.body().getAppliances());
                }
            }

            @Override
            public void onFailure(final Call<ApplianceList> call, final Throwable t) {
                // Network and conversion failures also end in onError, and the Throwable is
                // dropped.
                callback.onError();
            }
        });
    }

    @Override
    public void getAppliancesForDomain(final String domain, final ApplianceListCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getAppliancesForFamily(final String family, final ApplianceListCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getSelectedAppliances(final ApplianceSelectionListCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getSelectedApplianceForDomain(final String domain, final ApplianceSelectionListCallback callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getAccessory(@NonNull final AccessoryListCallback callback) {
        // The callback is passed straight to ApplianceApi, which is responsible for invoking it.
        ApplianceApi.getInstance().initAppliancesWares(callback);
    }

    @Override
    public void setAccessory(final ApplianceList appliances) {
        throw new UnsupportedOperationException();
    }
}
