package com.zensavo.mod.user.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.mod.user.R;
import com.zensavo.mod.user.api.extra.AccountApi;
import com.zensavo.mod.user.api.extra.HouseholdApi;
import com.zensavo.mod.user.api.extra.MainApi;
import com.zensavo.mod.user.api.extra.MeasureApi;
import com.zensavo.mod.user.api.extra.ProductApi;
import com.zensavo.mod.user.api.extra.TransactionApi;
import com.zensavo.mod.user.api.interfaces.GSDCPCallback;
import com.zensavo.mod.user.api.interfaces.GSDCPResponseCallback;
import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.beans.GSNetworkError;
import com.zensavo.mod.user.beans.GSNetworkResponse;
import com.zensavo.mod.user.beans.GSResponse;
import com.zensavo.mod.user.beans.JWTPayload;
import com.zensavo.mod.user.beans.LoginBody;
import com.zensavo.mod.user.beans.LoginResponse;
import com.zensavo.mod.user.beans.ResetPasswordBody;
import com.zensavo.mod.user.beans.UpdatePasswordBody;
import com.zensavo.mod.user.data.UserDataSource;
import com.zensavo.mod.user.data.UserRepository;
import com.zensavo.mod.user.data.error.UserError;
import com.zensavo.mod.user.data.error.UserErrorMapper;
import com.zensavo.mod.user.data.local.JWTManager;
import com.zensavo.mod.user.data.local.SharedPreferencesManager;
import com.zensavo.mod.user.data.local.UserLocalDataSource;
import com.zensavo.mod.user.data.model.Preference;
import com.zensavo.mod.user.data.model.Profile;
import com.zensavo.mod.user.data.model.UserRealmString;
import com.zensavo.mod.user.data.remote.DCPUserInterface;
import com.zensavo.mod.user.data.remote.UserRemoteDataSource;
import com.zensavo.mod.user.data.remote.adapters.GsonPreferenceAdapter;
import com.zensavo.mod.user.data.remote.interceptors.HeaderInterceptor;
import com.zensavo.mod.user.data.remote.interceptors.ResponseInterceptor;
import com.zensavo.mod.user.data.remote.interceptors.UserAgentInterceptor;
import com.zensavo.mod.user.helpers.net.ErrorUtils;
import com.zensavo.mod.user.navigation.UserNavigator;

import io.realm.RealmList;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>
 * Class to manage the configuration of the module (to be used anywhere in the host application).
 * </p>
 */
@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
public class GSUserManager {

    private static final String TAG = GSUserManager.class.getSimpleName();

    // Assigned only at the end of Builder.build(). Each build() replaces it with a new instance
    // that has an empty listener list.
    private static volatile GSUserManager sGSUserManager;

    private final Converter.Factory mConverterFactory;
    private final OkHttpClient mClient;
    private final Builder mModuleConfig;
    /* Rest API */
    private final MainApi mMainApi;
    private final MeasureApi mMeasureApi;
    private final ProductApi mProductApi;
    private final AccountApi mAccountApi;
    private final HouseholdApi mHouseholdApi;
    private final TransactionApi mTransactionApi;
    /* JWT Manager */
    private final JWTManager mJWTManager;
    private UserRepository mUserRepository;
    private String mMarket;
    private String mSourceSystem;
    private String mBrandLabel;
    private GSEventCollector mEventCollector;
    @StyleRes
    private int mActivityStyle;

    private UserNavigator mUserNavigator;

    // Copy-on-write, so listeners may add or remove themselves while being notified. Adding the
    // same listener twice notifies it twice, and remove drops one occurrence.
    private CopyOnWriteArrayList<UserStatusChangedListener> mUserStatusChangedListeners = new CopyOnWriteArrayList<>();

    /**
     * <p>
     * Default constructor for this class.
     * </p>
     *
     * @param builder {@link Builder} The builder of the manager.
     */
    private GSUserManager(@NonNull final Builder builder) {
        // Building module configuration object from builder
        mModuleConfig = builder;

        mMarket = builder.market;
        mClient = builder.client;
        mSourceSystem = builder.sourceSystem;
        mConverterFactory = builder.converterFactory;
        mBrandLabel = builder.brandLabel;
        mEventCollector = builder.eventCollector;
        mUserNavigator = builder.userNavigator;
        mActivityStyle = builder.mTheme;

        // userNavigator has no default, so setUserNavigator must be called before build().
        mUserNavigator.initNavigator(builder.context);

        // Retrofit requires baseUrl to end with "/", as in the Builder example.
        DCPUserInterface dcpUserInterface = new Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .addConverterFactory(mConverterFactory)
                .client(mClient)
                .build()
                .create(DCPUserInterface.class);

        // All APIs share one Retrofit interface. Only MainApi and AccountApi take a market, and
        // TransactionApi has no source system.
        mMainApi = new MainApi(dcpUserInterface, mSourceSystem, mMarket);
        mMeasureApi = new MeasureApi(dcpUserInterface, mSourceSystem);
        mProductApi = new ProductApi(dcpUserInterface, mSourceSystem);
        mAccountApi = new AccountApi(dcpUserInterface, mSourceSystem, mMarket);
        mHouseholdApi = new HouseholdApi(dcpUserInterface, mSourceSystem);
        mTransactionApi = new TransactionApi(dcpUserInterface);

        // JWTManager and the repository share this one preferences instance, so a token saved
        // through the repository is the one the JWT manager reads.
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(builder.context);

        mJWTManager = new JWTManager(sharedPreferencesManager);
        mUserRepository = new UserRepository(
                new UserLocalDataSource(),
                new UserRemoteDataSource(dcpUserInterface, mSourceSystem, mMarket),
                sharedPreferencesManager,
                this
        );

        // This sends a request only when the stored token needs a refresh. The outcome is only
        // logged, and a failure without a DCP error is silent.
        refreshToken(new GSDCPCallback<LoginResponse>() {
            @Override
            public void onResponse(GSResponse<LoginResponse> response) {
                Log.d(TAG, "Token refreshed successfully");
            }

            @Override
            public void onFailure(GSNetworkError error) {
                if (error.getDcpError() != null) {
                    Log.w(TAG, "Get error " + error.getDcpError().getErrorType() + " when trying to refresh token: " + error.getDcpError().getMessage());
                }
            }
        });
    }

    /**
     * <p>
     * Method to check instantiation of this class. Used as static method in order to allow to check the state of this
     * class without creating one if it doesn't already exist.
     * </p>
     *
     * @return boolean true if an instance already exists, else false.
     */
    public static boolean isInitialized() {
        return null != sGSUserManager;
    }

    /**
     * <p>
     * Getter for module configuration object.
     * </p>
     *
     * @return {@link Builder} The configuration for this module.
     */
    public Builder getModuleConfiguration() {
        // Returns the builder itself. Values copied into fields in the constructor do not follow
        // later changes to it.
        return mModuleConfig;
    }

    /**
     * <p>
     * Getter for HTTP client.
     * </p>
     *
     * @return {@link OkHttpClient} The HTTP client used.
     */
    public OkHttpClient getHttpClient() {
        return mClient;
    }

    /**
     * <p>
     * Getter for converter needed for building Retrofit object.
     * </p>
     *
     * @return {@link Converter.Factory} The converter used.
     */
    public Converter.Factory getConverterFactory() {
        return mConverterFactory;
    }

    /**
     * <p>
     * Getter for country.
     * </p>
     *
     * @return {@link String} The country to apply to the user.
     */
    public String getMarket() {
        return mMarket;
    }

    /**
     * <p>
     * Setter for country.
     * </p>
     *
     * @param market {@link String} The country to apply to the user.
     */
    public void setMarket(String market) {
        // Only the APIs built with a market are updated here. The repository's remote data source
        // keeps the market it was built with.
        mMarket = market;
        mMainApi.setMarket(mMarket);
        mAccountApi.setMarket(mMarket);
    }

    /**
     * <p>
     * Getter for sourceSystem.
     * </p>
     *
     * @return {@link String} The sourceSystem to apply to the user.
     */
    public String getSourceSystem() {
        return mSourceSystem;
    }

    /**
     * <p>
     * Setter for sourceSystem.
     * </p>
     *
     * @param sourceSystem {@link String} The sourceSystem to apply to the user.
     */
    public void setSourceSystem(String sourceSystem) {
        // TransactionApi is not updated because it was built without a source system.
        mSourceSystem = sourceSystem;
        mMainApi.setSourceSystem(mSourceSystem);
        mMeasureApi.setSourceSystem(mSourceSystem);
        mProductApi.setSourceSystem(mSourceSystem);
        mAccountApi.setSourceSystem(mSourceSystem);
        mHouseholdApi.setSourceSystem(mSourceSystem);
    }

    /**
     * <p>
     * Getter for brand label.
     * </p>
     *
     * @return {@link String} The brand label to apply.
     */
    public String getBrandLabel() {
        return mBrandLabel;
    }

    /**
     * <p>
     * Getter for Activity style.
     * </p>
     *
     * @return {@link int} The theme to apply to activities.
     */
    @StyleRes
    public int getActivityStyle() {
        return mActivityStyle;
    }

    /**
     * <p>
     * Getter for UserNavigator.
     * </p>
     *
     * @return {@link UserNavigator} The UserNavigator to apply.
     */
    public UserNavigator getUserNavigator() {
        return mUserNavigator;
    }

    /**
     * <p>
     * Getter for GSEventCollector.
     * </p>
     *
     * @return {@link GSEventCollector} The eventCollector implementation to use.
     */
    public GSEventCollector getEventCollector() {
        return mEventCollector;
    }

    /**
     * <p>
     * Singleton implementation for instance management.
     * </p>
     *
     * @return {@link GSUserManager} Singleton instance of this class.
     */
    public static GSUserManager getInstance() {
        // Throws until Builder.build() has run at least once.
        if (null == sGSUserManager) {
            throw new IllegalStateException("Use instance builder before getInstance() !");
        }
        return sGSUserManager;
    }

    public void addUserStatusChangedListener(UserStatusChangedListener userStatusChangedListener) {
        mUserStatusChangedListeners.add(userStatusChangedListener);
    }

    public void removeUserStatusChangedListener(UserStatusChangedListener userStatusChangedListener) {
        mUserStatusChangedListeners.remove(userStatusChangedListener);
    }

    /**
     * <p>
     * Getter for MeasureApi.
     * </p>
     *
     * @return {@link MeasureApi} The calculations api interface
     */
    @NonNull
    public final MeasureApi getMeasureApi() {
        return mMeasureApi;
    }

    /**
     * <p>
     * Getter for ProductApi.
     * </p>
     *
     * @return {@link ProductApi} The product api interface
     */
    @NonNull
    public final ProductApi getProductApi() {
        return mProductApi;
    }

    /**
     * <p>
     * Getter for AccountApi.
     * </p>
     *
     * @return {@link AccountApi} The account api interface
     */
    @NonNull
    public final AccountApi getAccountApi() {
        return mAccountApi;
    }

    /**
     * <p>
     * Getter for HouseholdApi.
     * </p>
     *
     * @return {@link HouseholdApi} The household api interface
     */
    @NonNull
    public final HouseholdApi getHouseholdApi() {
        return mHouseholdApi;
    }

    /**
     * <p>
     * Getter for TransactionApi.
     * </p>
     *
     * @return {@link TransactionApi} The transaction api interface
     */
    @NonNull
    public TransactionApi getTransactionApi() {
        return mTransactionApi;
    }

    /**
     * <p>
     * Getter for MainApi.
     * </p>
     *
     * @return {@link MainApi} The main api interface
     */
    @NonNull
    public MainApi getMainApi() {
        return mMainApi;
    }

    private void resetUserData() {
        mUserRepository.resetData();
    }

    public String getUserToken() {
        return mUserRepository.getToken();
    }

    public void setUserToken(@NonNull String token) {
        mUserRepository.saveToken(token);
    }

    public boolean isUserAuthenticated() {
        // A null or empty token counts as logged out.
        return !TextUtils.isEmpty(getUserToken());
    }

    @Nullable
    private String getLastLoginUsed() {
        // Trying to get login from local SharedPreferences...
        if (!TextUtils.isEmpty(getLogin())) {
            // The stored login wins. The JWT payload is used only when no login is stored, and the
            // result is null when neither gives one.
            return getLogin();
        }

        // If we don't get it, trying to decode username from given JWT token
        // Returns null if we failed to get valid login from JWT token
        JWTPayload jwtPayload = mJWTManager.getPayload();
        return null == jwtPayload ? null : jwtPayload.getLogin();
    }

    public boolean isTokenExpired() {
        return mJWTManager.isTokenRefreshNeeded();
    }

    public String getLogin() {
        return mUserRepository.getLogin();
    }

    public void logout(final UserCallback callback) {
        // Captured before the request, because resetUserData clears the token and
        // isUserAuthenticated would then be false. Listeners hear of a disconnect only if the user
        // was connected.
        final boolean stateChanged = isUserAuthenticated();
        mMainApi.logout(new GSDCPResponseCallback() {
            @Override
            public void onResponse(GSNetworkResponse response) {
                // Local data is cleared whether or not the server call succeeds. The callback runs
                // before the listeners and may be null.
                resetUserData();
                if (null != callback) {
                    callback.onSuccess();
                }
                if (stateChanged) {
                    notifyOnUserDisconnected();
                }
            }

            @Override
            public void onFailure(GSNetworkError error) {
                resetUserData();
                if (null != callback) {
                    callback.onError(UserErrorMapper.transformLogoutError(error), ErrorUtils.getDcpErrorCode(error));
                }
                if (stateChanged) {
                    notifyOnUserDisconnected();
                }
            }
        });
    }

    public void logout() {
        logout(null);
    }

    // Clears local data without calling the server, with the same listener rule as logout.
    public void logoutHard() {
        boolean stateChanged = isUserAuthenticated();
        resetUserData();
        if (stateChanged) {
            notifyOnUserDisconnected();
        }
    }

    public void updateProfile(final Profile updatedProfile, final UserDataSource.GetProfileCallback callback) {
        mUserRepository.updateProfile(updatedProfile, callback);
    }

    public boolean isProfileUpToDate() {
        return mUserRepository.isCacheUpToDate();
    }

    public void getAuthenticatedProfile(final UserDataSource.GetProfileCallback callback) {
        getAuthenticatedProfile(false, callback);
    }

    public void getAuthenticatedProfile(boolean forceRefresh, final UserDataSource.GetProfileCallback callback) {
        if (forceRefresh) {
            // When forced, refreshProfile is called before getProfile reads through the
            // repository.
            mUserRepository.refreshProfile();
        }
        mUserRepository.getProfile(callback);
    }

    public void resetPassword(ResetPasswordBody resetPasswordBody, final UserCallback callback) {
        mMainApi.resetPassword(resetPasswordBody, new GSDCPResponseCallback() {
            @Override
            public void onResponse(GSNetworkResponse response) {
                // Unlike logout, the callback here is used without a null check and must be
                // non-null.
                callback.onSuccess();
            }

            @Override
            public void onFailure(GSNetworkError error) {
                callback.onError(UserErrorMapper.transformResetPasswordError(error), ErrorUtils.getDcpErrorCode(error));
            }
        });
    }

    public void updatePassword(String functionalId, UpdatePasswordBody updatePasswordBody, UserDataSource.GetProfileCallback callback) {
        mUserRepository.updatePassword(functionalId, updatePasswordBody, callback);
    }

    public LoginResponse refreshToken() {
        // Synchronous and unconditional, unlike the callback version. The login passed may be
        // null.
        return mMainApi.refreshToken(getLastLoginUsed());
    }

    public void refreshToken(final GSDCPCallback<LoginResponse> callback) {
        // When no refresh is needed, the callback is never called.
        if (isTokenExpired()) {
            mMainApi.refreshToken(getLastLoginUsed(), callback);
        }
    }

    public void createAccount(final DcpProfile profileToCreate, final UserDataSource.GetProfileCallback callback) {
        mMainApi.createUser(profileToCreate, new GSDCPCallback<DcpProfile>() {
            @Override
            public void onResponse(GSResponse<DcpProfile> response) {
                // The email is stored as the login before signing in with the profile's own email
                // and password. A sign-in failure reaches the same callback through the sign-in
                // error mapping.
                mUserRepository.saveLogin(profileToCreate.getEmail());
                login(profileToCreate, callback);
            }

            @Override
            public void onFailure(GSNetworkError error) {
                callback.onProfileLoadedError(UserErrorMapper.transformAccountCreationError(error), ErrorUtils.getDcpErrorCode(error));
            }
        });
    }

    public void login(final LoginBody loginBody, final UserDataSource.GetProfileCallback callback) {
        // Computed before the request, so listeners hear of a connection only if the user was
        // logged out.
        final boolean stateChanged = !isUserAuthenticated();
        mMainApi.login(loginBody, new GSDCPCallback<LoginResponse>() {
            @Override
            public void onResponse(GSResponse<LoginResponse> response) {
                // Listeners are notified right after the profile fetch starts, not after the
                // profile has loaded.
                mUserRepository.saveLogin(loginBody.getLogin());
                getAuthenticatedProfile(callback);
                if (stateChanged) {
                    notifyOnUserConnected();
                }
            }

            @Override
            public void onFailure(GSNetworkError error) {
                callback.onProfileLoadedError(UserErrorMapper.transformSignInError(error), ErrorUtils.getDcpErrorCode(error));
            }
        });
    }

    private void login(DcpProfile profile, UserDataSource.GetProfileCallback callback) {
        login(new LoginBody(profile.getEmail(), profile.getPassword()), callback);
    }

    private void notifyOnUserConnected() {
        for (UserStatusChangedListener userStatusChangedListener : mUserStatusChangedListeners) {
            userStatusChangedListener.onUserConnected();
        }
    }

    private void notifyOnUserDisconnected() {
        for (UserStatusChangedListener userStatusChangedListener : mUserStatusChangedListeners) {
            userStatusChangedListener.onUserDisconnected();
        }
    }

    /**
     * <p>
     * Builder class used for instance creation.
     * </p>
     */
    public static class Builder {
        /* Configurable fields */
        private final Context context;
        private final String baseUrl;
        private final String userAgent;
        private final String market;
        private final String lang;
        private final String apiKey;
        private final String sourceSystem;
        private Converter.Factory converterFactory;
        /**
         * Null means the timeout comes from the dcp_timeout_in_secs resource. The value is in
         * seconds and applies to both connect and read.
         */
        private Integer timeout;
        @Deprecated
        private Interceptor interceptor;
        /**
         * When a client is supplied, timeout, interceptor, apiKey and userAgent are not applied,
         * because their interceptors are only added to the default client.
         */
        private OkHttpClient client;
        private String brandLabel;
        private UserNavigator userNavigator;
        private GSEventCollector eventCollector;
        @StyleRes
        private int mTheme = 0;


        /**
         * <p>
         * Default constructor for this class.
         * </p>
         *
         * @param context   {@link Context} Activity context.
         * @param baseUrl     {@link String} The server URL (ex: {http | https}://www.host.example/DCP/v{version}/).
         * @param market    {@link String} The market to apply to the user.
         * @param lang      {@link String} The lang to apply to the user.
         * @param apiKey    {@link String} The API key.
         * @param sourceSystem {@link String} The source system.
         * @param userAgent {@link String} The useragent to use.
         */
        public Builder(@NonNull final Context context,
                       @NonNull final String baseUrl,
                       @NonNull final String market,
                       @NonNull final String lang,
                       @NonNull final String apiKey,
                       @NonNull final String sourceSystem,
                       @NonNull final String userAgent) {
            this.context = context;
            this.baseUrl = baseUrl;
            this.market = market;
            this.lang = lang;
            this.apiKey = apiKey;
            this.sourceSystem = sourceSystem;
            this.userAgent = userAgent;
        }

        /**
         * <p>
         * Setter for converter factory.
         * </p>
         *
         * @param converterFactory {@link Converter.Factory}
         * @return {@link Builder} The current instance of the builder.
         */
        public Builder setConverterFactory(final Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        /**
         * <p>
         * Setter for timeout if we want a custom one.
         * </p>
         *
         * @param timeout {@link Integer} timeout value in seconds.
         * @return {@link Builder} The current instance of the builder.
         */
        public Builder setTimeout(final int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * <p>
         * Setter for OkHttpClient if we want a custom one. The rest of the parameters are ignored because
         * it is assumed that a pre configured client is given.
         * </p>
         *
         * @param client {@link OkHttpClient} The HTTP client to use.
         * @return {@link Builder} The current instance of the builder.
         */
        public Builder setOkHttpClient(final OkHttpClient client) {
            this.client = client;
            return this;
        }

        @Deprecated
        public Builder setInterceptor(final Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        /**
         * <p>
         * Setter for brand label.
         * </p>
         *
         * @param brandLabel {@link String} The brand label to use.
         * @return {@link Builder} The current instance of the builder.
         */
        public Builder setBrandLabel(final String brandLabel) {
            this.brandLabel = brandLabel;
            return this;
        }

        /**
         * <p>
         * Setter for UserNavigator.
         * </p>
         *
         * @param userNavigator {@link UserNavigator} The UserNavigator to use.
         * @return {@link Builder} The current instance of the builder.
         */
        public Builder setUserNavigator(final UserNavigator userNavigator) {
            this.userNavigator = userNavigator;
            return this;
        }

        /**
         * <p>
         * Setter for GSEventCollector.
         * </p>
         *
         * @param eventCollector {@link GSEventCollector} The eventCollector implementation to use.
         * @return {@link Builder} The current instance of the builder.
         */
        public Builder setEventCollector(final GSEventCollector eventCollector) {
            this.eventCollector = eventCollector;
            return this;
        }

        /**
         * <p>
         * Setter for theme to apply to activities.
         * </p>
         *
         * @param theme {@link Integer} The activity style resource.
         * @return {@link Builder} The current instance of the builder.
         */
        public Builder setActivityTheme(@StyleRes final int theme) {
            this.mTheme = theme;
            return this;
        }

        /**
         * <p>
         * Getter for Context.
         * </p>
         *
         * @return {@link Context} The context used by the library.
         */
        public Context getContext() {
            return context;
        }

        /**
         * <p>
         * Getter for main server URL.
         * </p>
         *
         * @return {@link String} The main server URL.
         */
        public String getBaseUrl() {
            return baseUrl;
        }

        /**
         * <p>
         * Getter for country.
         * </p>
         *
         * @return {@link String} The country to apply to the user.
         */
        public String getMarket() {
            return market;
        }

        /**
         * <p>
         * Getter for lang.
         * </p>
         *
         * @return {@link String} The lang to apply to the user.
         */
        public String getLang() {
            return lang;
        }

        /**
         * <p>
         * Getter for API key.
         * </p>
         *
         * @return {@link String} The API key.
         */
        public String getApiKey() {
            return apiKey;
        }

        /**
         * <p>
         * Method to build {@link GSUserManager} instance based on defined parameters.
         * </p>
         */
        public void build() {
            // The default converter uses the dcp_date_format resource for dates and custom
            // adapters for Preference and RealmList<UserRealmString>.
            if (null == converterFactory) {
                Gson gson = new GsonBuilder()
                        .setDateFormat(context.getResources().getString(R.string.dcp_date_format))
                        .registerTypeAdapter(Preference.class, new GsonPreferenceAdapter())
                        .registerTypeAdapter(
                                new TypeToken<RealmList<UserRealmString>>() {
                                }.getType(),
                                new TypeAdapter<RealmList<UserRealmString>>() {
                                    @Override
                                    public void write(JsonWriter out, RealmList<UserRealmString> value) throws IOException {
                                        // A null list is written as an empty array, so null and
                                        // empty serialize the same way.
                                        out.beginArray();
                                        if (value != null) {
                                            for (UserRealmString string : value) {
                                                out.value(string.getVal());
                                            }
                                        }
                                        out.endArray();
                                    }

                                    @Override
                                    public RealmList<UserRealmString> read(JsonReader in) throws IOException {
                                        if (in.peek() == JsonToken.NULL) {
                                            in.nextNull();
                                            return null;
                                        }
                                        RealmList<UserRealmString> list = new RealmList<>();
                                        // Expects a JSON array whose elements are strings or
                                        // numbers. Each element becomes one UserRealmString.
                                        in.beginArray();
                                        while (in.hasNext()) {
                                            final UserRealmString string = new UserRealmString();
                                            string.setVal(in.nextString());
                                            list.add(string);
                                        }
                                        in.endArray();
                                        return list;
                                    }
                                })
                        .create();

                converterFactory = GsonConverterFactory.create(gson);
            }

            if (null == client) {
                // Application interceptors run in the order added: response handling first, then
                // the API key header, then user agent, then any custom interceptor.
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                        .connectTimeout(null == timeout ? context.getResources().getInteger(R.integer.dcp_timeout_in_secs) : timeout, TimeUnit.SECONDS)
                        .readTimeout(null == timeout ? context.getResources().getInteger(R.integer.dcp_timeout_in_secs) : timeout, TimeUnit.SECONDS)
                        .addInterceptor(new ResponseInterceptor())
                        .addInterceptor(new HeaderInterceptor(this.apiKey))
                        .addInterceptor(new UserAgentInterceptor(this.userAgent));

                if (null != interceptor) {
                    clientBuilder.addInterceptor(interceptor);
                }

                client = clientBuilder.build();
            }

            // At this point, all members of the builder are fully controlled
            // We can begin correct instantiation of GSUserManager member
            sGSUserManager = new GSUserManager(this);
        }
    }

    public interface UserCallback {
        void onSuccess();

        void onError(UserError userError, int errorResponseCode);
    }

    public interface UserStatusChangedListener {
        void onUserConnected();

        void onUserDisconnected();
    }
}
