package com.zensavo.mod.comment.api;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.comment.navigation.CommentNavigationDictionary;
import com.zensavo.mod.comment.ui.fragments.CommentWritePresenter;
import com.zensavo.modcore.GSModuleConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point of the comment module: its configuration, its Retrofit service and the listeners
 * that the app hands in. initialize() must run before the first getInstance().
 */
public class CommentsApi {

    /**
     * Moderation status of a comment: only published ones are listed, new ones wait as pending.
     */
    public enum Status {
        PUBLISHED, PENDING
    }

    /**
     * Answer of a comment request: the body, whether the HTTP status was a success, and that status.
     */
    public interface CommentCallback<T> {
        void onResponse(T response, boolean isSuccess, int httpStatusCode);

        void onFailure(Throwable t);
    }

    /**
     * Answer of a rating request, in the same form as {@link CommentCallback}.
     */
    public interface RateCallback<T> {
        void onResponse(T response, boolean isSuccess, int httpStatusCode);

        void onFailure(Throwable t);
    }

    private static Application sApplication;
    private static GSModuleConfig sModuleConfig;
    private static CommentsApi sCommentsApi;

    private RetrofitCommentsInterface mService;
    private CommentWritePresenter.OnUserInformationListener mOnUserInformationListener;
    private CommentWritePresenter.OnRateSentWithSuccessListener mOnRateSentWithSuccessListener;

    private CommentsApi() {
        initService();
    }

    public static void initialize(Application application, GSModuleConfig gsModuleConfig) {
        sApplication = application;
        sModuleConfig = gsModuleConfig;
        NavigationManager.init("", "");
        NavigationManager.getInstance().addNavigationDictionary(new CommentNavigationDictionary(application));
    }

    public static synchronized CommentsApi getInstance() {
        if (sApplication == null || sModuleConfig == null) {
            throw new IllegalArgumentException("Impossible to get the CommentsApi. This class must be initialized before");
        }
        if (sCommentsApi == null) {
            sCommentsApi = new CommentsApi();
        }
        return sCommentsApi;
    }

    /**
     * The next requests go to the server of the new configuration.
     */
    public void resetAndConfigure(GSModuleConfig gsModuleConfig) {
        sModuleConfig = gsModuleConfig;
        initService();
    }

    private void initService() {
        OkHttpClient client = sModuleConfig.getOkHttpClient() != null ? sModuleConfig.getOkHttpClient() : new OkHttpClient();
        mService = new Retrofit.Builder()
                .baseUrl(sModuleConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()))
                .build()
                .create(RetrofitCommentsInterface.class);
    }

    public RetrofitCommentsInterface getService() {
        return mService;
    }

    @NonNull
    public GSModuleConfig getModuleConfiguration() {
        return sModuleConfig;
    }

    @Nullable
    public CommentWritePresenter.OnUserInformationListener getOnUserInformationListener() {
        return mOnUserInformationListener;
    }

    public void setOnUserInformationListener(CommentWritePresenter.OnUserInformationListener onUserInformationListener) {
        mOnUserInformationListener = onUserInformationListener;
    }

    /**
     * Told each time a rating is sent with success.
     */
    @Nullable
    public CommentWritePresenter.OnRateSentWithSuccessListener getOnRateSentWithSuccessListener() {
        return mOnRateSentWithSuccessListener;
    }

    public void setOnRateSentWithSuccessListener(CommentWritePresenter.OnRateSentWithSuccessListener onRateSentWithSuccessListener) {
        mOnRateSentWithSuccessListener = onRateSentWithSuccessListener;
    }
}
