/*
 * Holds the editable copy of the user's profile that the account screen binds to its fields and
 * the presenter copies back into a Profile. createFromProfile normalises the source: text that
 * StringUtils reports empty becomes an empty string, and an unrecognised gender value becomes
 * UNDEFINED. A non-positive guest count is replaced by the supplied default yield. The remaining
 * members are plain getters and setters with no validation.
 */
package com.zensavo.mod.user.ui.info;

import com.zensavo.mod.user.beans.User;
import com.zensavo.mod.user.data.model.Profile;
import com.zensavo.mod.user.helpers.StringUtils;

public class UserUpdateRequest {
    /**
     * General information.
     */
    private String mEmail;
    private String mNickname;
    private String mFirstName;
    private String mLastName;
    private User.GENDER mGender;
    /**
     * Guest count used as the yield shown in the picker dialog.
     */
    private int mYieldValue;
    private boolean mBrandOptIn;

    public static UserUpdateRequest createFromProfile(Profile profile,
                                                      int defaultYieldValue) {
        UserUpdateRequest request = new UserUpdateRequest();

        request.setEmail(fillOrDefault(profile.getEmail(), ""));
        request.setNickname(fillOrDefault(profile.getNickname(), ""));
        request.setFirstName(fillOrDefault(profile.getFirstName(), ""));
        request.setLastName(fillOrDefault(profile.getLastName(), ""));

        User.GENDER gender = User.GENDER.findByValue(profile.getGender());
        // findByValue returning null means the stored gender matched no constant, so UNDEFINED is
        // used.
        request.setGender(gender == null ? User.GENDER.UNDEFINED : gender);

        // For example, guestsNumber 6 stays 6, while 0 or a negative count gives
        // defaultYieldValue.
        request.setYieldValue((profile.getGuestsNumber() > 0) ? profile.getGuestsNumber() : defaultYieldValue);
        request.setBrandOptIn(profile.getSebOptin());

        return request;
    }

    /**
     * Returns defaultValue whenever StringUtils.isEmpty reports the string empty, otherwise the
     * string unchanged.
     */
    private static String fillOrDefault(String string, String defaultValue) {
        return StringUtils.isEmpty(string) ? defaultValue : string;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public User.GENDER getGender() {
        return mGender;
    }

    public void setGender(User.GENDER mGender) {
        this.mGender = mGender;
    }

    public int getYieldValue() {
        return mYieldValue;
    }

    public void setYieldValue(int mYieldValue) {
        this.mYieldValue = mYieldValue;
    }

    public boolean hasBrandOptIn() {
        return mBrandOptIn;
    }

    public void setBrandOptIn(boolean mBrandOptIn) {
        this.mBrandOptIn = mBrandOptIn;
    }
}
