/*
 * Holds the claims of a JWT payload as Gson fills them, keyed by the JSON names in the
 * SerializedName annotations. Expiration is stored as seconds since the epoch. It is exposed both
 * raw, through getExpirationTimestamp, and as a Date, and setExpiration(Date) divides milliseconds
 * by 1000 to match.
 */
package com.zensavo.mod.user.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class JWTPayload {

    @SerializedName("profilePerimeterKey")
    private String profilePerimeterKey;
    @SerializedName("exp")
    private long expiration;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("accountTypeKey")
    private String accountTypeKey;
    @SerializedName("email")
    private String email;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("login")
    private String login;
    @SerializedName("firstName")
    private String firstName;
    /**
     * Read as an int, unlike expiration, which is a long. It has no Date accessor, so callers get
     * the raw number.
     */
    @SerializedName("iat")
    private int issueAt;

    /**
     * Lets code build an empty payload and fill it through setters; all fields start at null or 0.
     */
    public JWTPayload() {}

    /**
     * Assigns each argument unchanged, so expiration here must already be in seconds, not
     * milliseconds.
     */
    public JWTPayload(String profilePerimeterKey, long expiration, String lastName,
            String accountTypeKey,
            String email, String nickName, String login, String firstName, int issueAt) {

        this.profilePerimeterKey = profilePerimeterKey;
        this.expiration = expiration;
        this.lastName = lastName;
        this.accountTypeKey = accountTypeKey;
        this.email = email;
        this.nickName = nickName;
        this.login = login;
        this.firstName = firstName;
        this.issueAt = issueAt;
    }
    
    public String getProfilePerimeterKey() {
        return profilePerimeterKey;
    }

    public void setProfilePerimeterKey(String profilePerimeterKey) {
        this.profilePerimeterKey = profilePerimeterKey;
    }

    /**
     * Reads the stored value as seconds since the epoch, the JWT unit that setExpiration(Date)
     * also stores. After setExpiration(new Date(5000)), expiration is 5 and this returns new
     * Date(5000). A fresh Date is built on each call, so changing the returned Date does not alter
     * the payload.
     */
    public Date getExpirationDate() {
        return new Date(this.expiration * 1000L);
    }

    /**
     * Returns the stored seconds as they are, the same number the JSON exp claim carries.
     */
    public long getExpirationTimestamp() {
        return this.expiration;
    }

    /**
     * Integer division drops the milliseconds: new Date(5999) stores 5, and getExpirationDate then
     * returns new Date(5000). For times after the epoch a round trip can therefore move the time
     * back by up to 999 ms. A null date throws NullPointerException from getTime.
     */
    public void setExpiration(Date date) {
        this.expiration = date.getTime() / 1000L;
    }

    /**
     * Stores the value unconverted, and getExpirationDate reads it as seconds.
     */
    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAccountTypeKey() {
        return accountTypeKey;
    }

    public void setAccountTypeKey(String accountTypeKey) {
        this.accountTypeKey = accountTypeKey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public int getIssueAt() {
        return issueAt;
    }

    public void setIssueAt(int issueAt) {
        this.issueAt = issueAt;
    }
}
