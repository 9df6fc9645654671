package com.zensavo.mod.user.api.extra;

import com.zensavo.mod.user.api.interfaces.GSDCPCallback;
import com.zensavo.mod.user.api.interfaces.GSDCPResponseCallback;
import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.beans.LoginBody;
import com.zensavo.mod.user.beans.LoginResponse;
import com.zensavo.mod.user.beans.RefreshTokenBody;
import com.zensavo.mod.user.beans.ResetPasswordBody;
import com.zensavo.mod.user.beans.UpdatePasswordBody;
import com.zensavo.mod.user.data.remote.DCPUserInterface;
import com.zensavo.mod.user.data.remote.callbacks.GenericCallback;
import com.zensavo.mod.user.data.remote.callbacks.GenericResponseCallback;

import java.io.IOException;

import retrofit2.http.Body;
import retrofit2.http.Path;

/**
 * This class gives access to all DCP api concerning authentication and user's information.
 *
 * @hide
 */
public class MainApi {
    private final DCPUserInterface mDcpUserInterface;
    private String mSourceSystem;
    private String mMarket;

    public MainApi(final DCPUserInterface dcpUserInterface, final String sourceSystem, final String market) {
        mDcpUserInterface = dcpUserInterface;
        mSourceSystem = sourceSystem;
        mMarket = market;
    }

    /**
     * Set the source system.
     *
     * @param pSourceSystem new source system to set.
     */
    public void setSourceSystem(String pSourceSystem) {
        mSourceSystem = pSourceSystem;
    }

    /**
     * Set the market.
     *
     * @param pMarket new market to set.
     */
    public void setMarket(String pMarket) {
        mMarket = pMarket;
    }

    /**
     * Creation of new profile for a specific user id.
     *
     * @param profile  bean without the password
     * @param callback Callback to run after method / awaiting result.
     */
    public void createUser(@Body DcpProfile profile, final GSDCPCallback<DcpProfile> callback) {
        mDcpUserInterface.createUser(mSourceSystem, mMarket, profile).enqueue(new GenericCallback<>(callback));
    }

    /**
     * This method allow a personal account / DCP user to authenticate through a username (email) and password.<br/>
     * Once authenticated it will return all DCP recognized users associated to the current user email.
     *
     * @param loginBody Information to inject in response body
     * @param callback  Callback to run after method / awaiting result.
     */
    public void login(@Body LoginBody loginBody, final GSDCPCallback<LoginResponse> callback) {
        mDcpUserInterface.login(mMarket, loginBody).enqueue(new GenericCallback<>(callback));
    }

    /**
     * This method allow a personal account / DCP user to logout.
     *
     * @param callback Callback to run after method / awaiting result.
     */
    public void logout(final GSDCPResponseCallback callback) {
        mDcpUserInterface.logout(mMarket, "").enqueue(new GenericResponseCallback<>(callback));
    }

    /**
     * Update the profile of a personal account.
     *
     * @param dcpProfile {@link DcpProfile}
     * @param callback   Callback to run after method / awaiting result.
     */
    public void updateProfile(@Body DcpProfile dcpProfile, final GSDCPResponseCallback callback) {
        mDcpUserInterface.updateProfile(mSourceSystem, dcpProfile.getIdentifier().getFunctionalId(), mMarket, false, dcpProfile)
                .enqueue(new GenericResponseCallback<>(callback));
    }

    /**
     * Update the profile of a personal account, ask for raw result.
     *
     * @param dcpProfile {@link DcpProfile}
     * @param callback   Callback to run after method / awaiting result.
     */
    public void updateProfileWithResponse(@Body DcpProfile dcpProfile, final GSDCPCallback<DcpProfile> callback) {
        mDcpUserInterface.updateProfile(mSourceSystem, dcpProfile.getIdentifier().getFunctionalId(), mMarket, true, dcpProfile)
                .enqueue(new GenericCallback<>(callback));
    }

    /**
     * Retrieve the profile of the authenticated user.
     *
     * @param callback Callback to run after method / awaiting result.
     */
    public void getAuthenticatedProfile(final GSDCPCallback<DcpProfile> callback) {
        mDcpUserInterface.getAuthenticatedProfile().enqueue(new GenericCallback<>(callback));
    }

    /**
     * Retrieve a user's profile with a specified functional Id.
     *
     * @param functionalId The first unique information concerning the user
     * @param callback     Callback to run after method / awaiting result.
     */
    public void readProfile(@Path("functionalId") String functionalId, final GSDCPCallback<DcpProfile> callback) {
        mDcpUserInterface.readProfile(mSourceSystem, functionalId).enqueue(new GenericCallback<>(callback));
    }

    /**
     * This method allow a user to reset his password.
     *
     * @param resetPasswordBody Information to inject in response body
     * @param callback          Callback to run after method / awaiting result.
     */
    public void resetPassword(@Body ResetPasswordBody resetPasswordBody, final GSDCPResponseCallback callback) {
        mDcpUserInterface.resetPassword(mMarket, resetPasswordBody).enqueue(new GenericResponseCallback<>(callback));
    }

    /**
     * This method allow a user to edit his password.
     *
     * @param functionalId           The first unique information concerning the user
     * @param updatePasswordBody     Information to inject in response body
     * @param callback               Callback to run after method / awaiting result.
     */
    public void editPassword(final String functionalId, final UpdatePasswordBody updatePasswordBody, final GSDCPCallback<DcpProfile> callback) {
        mDcpUserInterface.editPassword(functionalId, updatePasswordBody.getType(), updatePasswordBody)
                .enqueue(new GenericCallback<>(callback));
    }

    /**
     * This method allow a personal account / DCP user to refresh an access token using a refresh token.
     *
     * @param refreshToken refresh token
     * @return the login response, or null if the request failed.
     */
    public LoginResponse refreshToken(String refreshToken) {
        try {
            return mDcpUserInterface.refreshToken(new RefreshTokenBody(refreshToken, mMarket)).execute().body();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * This method allow a personal account / DCP user to refresh an access token using a refresh token.
     *
     * @param refreshToken refresh token
     * @param callback     Callback to run after method / awaiting result.
     */
    public void refreshToken(String refreshToken, final GSDCPCallback<LoginResponse> callback) {
        mDcpUserInterface.refreshToken(new RefreshTokenBody(refreshToken, mMarket)).enqueue(new GenericCallback<>(callback));
    }
}
