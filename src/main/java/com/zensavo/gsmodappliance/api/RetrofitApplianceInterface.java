package com.zensavo.gsmodappliance.api;

import com.zensavo.gsmodappliance.data.model.ApplianceList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The path starts with "/", so Retrofit resolves it from the host root and ignores any path part
 * of the base URL.
 */
public interface RetrofitApplianceInterface {

    /**
     * Call to get the list of all appliances from the server.
     *
     * @param language
     *         language
     * @param market
     *         market
     * @return synchronization data
     */
    @GET ("/common-api/sync/appliances/0/")
    Call<ApplianceList> syncAppliances(@Query("lang") String language,
                                       @Query("market") String market);
}
