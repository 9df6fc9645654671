package com.zensavo.mod.content.api;

import com.zensavo.mod.content.data.model.ContentObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The content server. A null parameter is left out of the request, and then filters nothing.
 */
public interface RetrofitContentInterface {

    /**
     * Contents of the type, of the domain, for any of the appliances, at most size of them.
     */
    @GET("/common-api/contents")
    Call<List<ContentObject>> getContents(@Query("type") String type, @Query("domain") String domain,
                                          @Query("appliances") List<String> applianceIds, @Query("size") Integer size);
}
