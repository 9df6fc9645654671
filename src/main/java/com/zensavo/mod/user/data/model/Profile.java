/*
 * Realm copy of the user's profile, built by ProfileMapper from a DcpProfile and turned back into
 * one for the server. Unlike User, it keeps no password. It adds the market, a staff flag, the
 * accounts and household, and two string lists wrapped in Classification and ExcludedFood objects,
 * because Realm keeps no list of strings.
 */
package com.zensavo.mod.user.data.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

/**
 * {@link RealmObject} keeping the profile of the authenticated user, as the server last gave it.
 */
public class Profile extends RealmObject {

    /**
     * Adding, removing or retyping a field here changes the Realm schema, which then needs a new
     * schema version and a migration. ProfileMapper copies this identifier by reference from the
     * DcpProfile.
     */
    private CoupleID identifier;
    private String email;
    private String nickname;
    private String firstName;
    private String lastName;
    private String lang;
    private String homePhone;
    private Date birthdate;
    /**
     * One of the values of {@link com.zensavo.mod.user.beans.User.GENDER}.
     */
    private String gender;
    /**
     * Added in schema version 2.
     */
    private String maritalSituation;
    private int guestsNumber;
    private boolean sebOptin;
    /**
     * Copied from DcpProfile.getMarket; User has no such field.
     */
    private String market;
    /**
     * Its accessors are getIsStaff and setIsStaff, and ProfileMapper pairs them with
     * DcpProfile.isStaff and setIsStaff.
     */
    private boolean isStaff;
    /**
     * ProfileMapper always gives a new Profile a fresh RealmList here, empty when the server sent
     * none.
     */
    private RealmList<Account> accounts;
    /**
     * Set by reference, so the same Household object is shared with the DcpProfile it came from.
     */
    private Household household;
    /**
     * Added in schema version 1.
     */
    private RealmList<Classification> classifications;
    /**
     * Each string the server sends becomes one ExcludedFood, in order, with duplicates kept.
     */
    private RealmList<ExcludedFood> excludedFoods;

    public CoupleID getIdentifier() {
        return identifier;
    }

    public void setIdentifier(CoupleID identifier) {
        this.identifier = identifier;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaritalSituation() {
        return maritalSituation;
    }

    public void setMaritalSituation(String maritalSituation) {
        this.maritalSituation = maritalSituation;
    }

    public int getGuestsNumber() {
        return guestsNumber;
    }

    public void setGuestsNumber(int guestsNumber) {
        this.guestsNumber = guestsNumber;
    }

    public boolean getSebOptin() {
        return sebOptin;
    }

    public void setSebOptin(boolean sebOptin) {
        this.sebOptin = sebOptin;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public boolean getIsStaff() {
        return isStaff;
    }

    public void setIsStaff(boolean isStaff) {
        this.isStaff = isStaff;
    }

    /**
     * May be null on a Profile not built by ProfileMapper, and the reverse transform checks for
     * that.
     */
    public RealmList<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(RealmList<Account> accounts) {
        this.accounts = accounts;
    }

    public Household getHousehold() {
        return household;
    }

    public void setHousehold(Household household) {
        this.household = household;
    }

    /**
     * Each Classification's val is one string from the server, e.g. AGE_35. The reverse transform
     * unwraps these back into plain strings.
     */
    public RealmList<Classification> getClassifications() {
        return classifications;
    }

    public void setClassifications(RealmList<Classification> classifications) {
        this.classifications = classifications;
    }

    public RealmList<ExcludedFood> getExcludedFoods() {
        return excludedFoods;
    }

    public void setExcludedFoods(RealmList<ExcludedFood> excludedFoods) {
        this.excludedFoods = excludedFoods;
    }
}
