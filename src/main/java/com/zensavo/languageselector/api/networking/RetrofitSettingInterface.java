package com.zensavo.languageselector.api.networking;

import com.zensavo.languageselector.api.beans.SettingJson;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The settings server: the settings file of a source system.
 */
public interface RetrofitSettingInterface {

    @GET("/common-api/settings/{sourceSystem}")
    Call<SettingJson> getSettings(@Path("sourceSystem") String sourceSystem, @Query("versionCode") int versionCode);
}
