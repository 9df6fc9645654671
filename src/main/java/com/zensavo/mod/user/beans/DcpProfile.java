package com.zensavo.mod.user.beans;

import com.google.gson.annotations.SerializedName;
import com.zensavo.mod.user.data.model.Account;
import com.zensavo.mod.user.data.model.Household;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Full profile extends from the standard {@link User} used by the brands.
 * This profile add the market and the 3rd party account information.
 */
public class DcpProfile extends User {

    public static final String FIELD_ACCOUNTS = "accounts";
    public static final String FIELD_HOUSEHOLD = "household";
    public static final String FIELD_MARKET = "market";
    public static final String FIELD_IS_STAFF = "isStaff";
    public static final String FIELD_EXCLUDED_FOOD = "excludedFoods";
    public static final String FIELD_CLASSIFICATIONS = "classifications";

    @SerializedName(FIELD_HOUSEHOLD)
    private Household household;
    @SerializedName(FIELD_ACCOUNTS)
    private List<Account> accounts;
    @SerializedName(FIELD_IS_STAFF)
    private boolean isStaff = false; // By default a user is not a staff member.
    @SerializedName(FIELD_EXCLUDED_FOOD)
    private List<String> excludedFoods;
    @SerializedName(FIELD_CLASSIFICATIONS)
    private List<String> classifications;
    @SerializedName(FIELD_MARKET)
    private String market;

    /**
     * Empty constructor for manual mapping (and for serialization/deserialization).
     */
    public DcpProfile() {
        // No action.
    }

    /**
     * Constructor to use to create a new Profile.
     * The constructor will create the account for the user using the brand as the source system for the account.
     *
     * @param email     {@link User#email}
     * @param pwd       {@link User#password}
     * @param firstName {@link User#firstName}
     * @param lastName  {@link User#lastName}
     * @param birthdate {@link User#birthdate}
     * @param gender    {@link User#gender}
     * @param lang      {@link User#lang}
     * @param telephone {@link User#homePhone}
     * @param market    {@link #market}
     * @param source    {@link Account#sourceSystem}
     */
    public DcpProfile(final String email, final String pwd, final String firstName, final String lastName,
                      final Date birthdate, final User.GENDER gender, final String lang,
                      final String telephone, final String market, final String source) {
        this.email = email;
        this.password = pwd;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthdate = birthdate;
        this.gender = gender.getValue();
        this.lang = lang;
        this.homePhone = telephone;
        this.market = market;

        this.accounts = new ArrayList<>();
        this.accounts.add(new Account(email, pwd, source));
    }

    /**
     * {@link Account}
     *
     * @return The complete list of 3rd party accounts.
     */
    public List<Account> getAccounts() {
        return this.accounts;
    }

    /**
     * Update the list of accounts.
     *
     * @param accounts {@link Account}
     */
    public void setAccounts(final List<Account> accounts) {
        this.accounts = accounts;
    }

    public Household getHousehold() {
        return household;
    }

    public void setHousehold(final Household household) {
        this.household = household;
    }

    public boolean isStaff() {
        return isStaff;
    }

    public void setIsStaff(final boolean staff) {
        isStaff = staff;
    }

    public List<String> getExcludedFoods() {
        return excludedFoods;
    }

    public void setExcludedFoods(final List<String> excludedFoods) {
        this.excludedFoods = excludedFoods;
    }

    public List<String> getClassifications() {
        return classifications;
    }

    public void setClassifications(final List<String> classifications) {
        this.classifications = classifications;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(final String market) {
        this.market = market;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DcpProfile)) {
            return false;
        }
        final DcpProfile that = (DcpProfile) o;
        return !(identifier != null ? !identifier.equals(that.identifier) : that.identifier != null);

    }

    @Override
    public int hashCode() {
        return identifier != null ? identifier.hashCode() : 0;
    }

    public enum CLASSIFICATIONS {
        AGE_18, AGE_35, AGE_55, TOP_MANAGER, MANAGER, CRAFTSMAN, EMPLOYEE, OTHER_JOB, DOWNTOWN, MEDIUM_SIZE_CITY, COUNTRYSIDE
    }
}
