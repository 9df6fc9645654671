/*
 * Implements the user data source over the network, sending profile reads and writes as the
 * common-API calls declared in DCPUserInterface, with the source system and market fixed at
 * construction. Each request is enqueued asynchronously. Its outcome reaches the caller's
 * GetProfileCallback once, either as a domain Profile converted by ProfileMapper or as a mapped
 * error with a DCP error code. Login, token and cache-timestamp methods keep no state here and
 * return null or zero, or do nothing.
 */
package com.zensavo.mod.user.data.remote;

import android.support.annotation.NonNull;

import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.beans.GSNetworkError;
import com.zensavo.mod.user.beans.UpdatePasswordBody;
import com.zensavo.mod.user.data.UserDataSource;
import com.zensavo.mod.user.data.error.UserErrorMapper;
import com.zensavo.mod.user.data.model.Profile;
import com.zensavo.mod.user.data.model.mapper.ProfileMapper;
import com.zensavo.mod.user.helpers.net.ErrorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRemoteDataSource implements UserDataSource {

    private DCPUserInterface mUserInterface;

    /**
     * Filled into the sourceSystem path segment of the profile update; getProfile does not need it
     * because it reads profiles/me.
     */
    private String mSourceSystem;

    /**
     * Sent as the market query of the profile update.
     */
    private String mMarket;

    public UserRemoteDataSource(DCPUserInterface userInterface, String sourceSystem, String market) {
        mUserInterface = userInterface;
        mSourceSystem = sourceSystem;
        mMarket = market;
    }

    @Override
    public void getProfile(@NonNull final GetProfileCallback callback) {
        // Requests profiles/me, so neither a source system nor a functional id is passed.
        mUserInterface.getAuthenticatedProfile().enqueue(new Callback<DcpProfile>() {
            @Override
            public void onResponse(Call<DcpProfile> call, Response<DcpProfile> response) {
                // isSuccessful covers statuses 200 to 299; any other status, such as 404, goes to
                // the error branch with the response kept inside the GSNetworkError.
                if (response.isSuccessful()) {
                    callback.onProfileLoaded(ProfileMapper.transform(response.body()));
                } else {
                    // The HTTP-error branch here and the transport-failure branch below both build
                    // a GSNetworkError and run it through the same mapper and code lookup, so the
                    // caller sees one error shape whichever way the request failed.
                    GSNetworkError error = new GSNetworkError(call, response);
                    callback.onProfileLoadedError(UserErrorMapper.transformGetProfileError(error), ErrorUtils.getDcpErrorCode(error));
                }
            }

            @Override
            public void onFailure(Call<DcpProfile> call, Throwable t) {
                GSNetworkError error = new GSNetworkError(call, t);
                callback.onProfileLoadedError(UserErrorMapper.transformGetProfileError(error), ErrorUtils.getDcpErrorCode(error));
            }
        });
    }

    /**
     * The remote source holds no cached profile, so there is nothing to refresh.
     */
    @Override
    public void refreshProfile() {
//         Nothing to do
    }

    @Override
    public void updateProfile(Profile profile, @NonNull final GetProfileCallback callback) {
        // The profile must carry an identifier, because its functional id becomes the path
        // segment; the domain profile is mapped to a DcpProfile for the body, and true asks for
        // the updated object so the response can be mapped back.
        mUserInterface.updateProfile(mSourceSystem,
                profile.getIdentifier().getFunctionalId(),
                mMarket, true, ProfileMapper.transform(profile)).enqueue(new Callback<DcpProfile>() {
            @Override
            public void onResponse(Call<DcpProfile> call, Response<DcpProfile> response) {
                if (response.isSuccessful()) {
                    callback.onProfileLoaded(ProfileMapper.transform(response.body()));
                } else {
                    GSNetworkError error = new GSNetworkError(call, response);
                    callback.onProfileLoadedError(UserErrorMapper.transformProfileUpdateError(error), ErrorUtils.getDcpErrorCode(error));
                }
            }

            @Override
            public void onFailure(Call<DcpProfile> call, Throwable t) {
                GSNetworkError error = new GSNetworkError(call, t);
                callback.onProfileLoadedError(UserErrorMapper.transformProfileUpdateError(error), ErrorUtils.getDcpErrorCode(error));
            }
        });
    }

    @Override
    public void updatePassword(String functionalId, UpdatePasswordBody body, @NonNull final GetProfileCallback callback) {
        // functionalId is sent as the path segment, and the type query is copied from the
        // body itself.
        mUserInterface.editPassword(functionalId, body.getType(), body).enqueue(new Callback<DcpProfile>() {
            @Override
            public void onResponse(Call<DcpProfile> call, Response<DcpProfile> response) {
                if (response.isSuccessful()) {
                    callback.onProfileLoaded(ProfileMapper.transform(response.body()));
                } else {
                    GSNetworkError error = new GSNetworkError(call, response);
                    // Password failures go through the same profile-update error mapping as
                    // updateProfile.
                    callback.onProfileLoadedError(UserErrorMapper.transformProfileUpdateError(error), ErrorUtils.getDcpErrorCode(error));
                }
            }

            @Override
            public void onFailure(Call<DcpProfile> call, Throwable t) {
                GSNetworkError error = new GSNetworkError(call, t);
                callback.onProfileLoadedError(UserErrorMapper.transformProfileUpdateError(error), ErrorUtils.getDcpErrorCode(error));
            }
        });
    }

    @Override
    public String getLogin() {
        // No login is stored by this source, so this always returns null.
        return null;
    }

    @Override
    public String saveLogin(String login) {
        // Nothing is saved; null is always returned whatever login is passed.
        return null;
    }

    @Override
    public String getToken() {
        // No token is held here; always null.
        return null;
    }

    @Override
    public String saveToken(String token) {
        return null;
    }

    @Override
    public void resetData() {
        //nothing
    }

    @Override
    public long getCacheTimestamp() {
        // Always 0, since this source keeps no cache time.
        return 0;
    }

    @Override
    public void updateCacheTimestamp(long lastUpdate) {
        //nothing
    }

}
