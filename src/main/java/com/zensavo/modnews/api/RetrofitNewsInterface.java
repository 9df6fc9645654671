package com.zensavo.modnews.api;

import com.zensavo.modnews.beans.NewsObjects;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The news server: the news of a market in a language.
 */
public interface RetrofitNewsInterface {

    @GET("/common-api/news")
    Call<List<NewsObjects>> getNews(@Query("market") String market, @Query("lang") String lang);
}
