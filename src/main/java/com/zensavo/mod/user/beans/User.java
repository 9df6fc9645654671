/*
 * Plain profile bean exchanged with the server, with HouseHoldMember as a subclass that adds
 * nothing. Its fields are protected, so subclasses share them directly. Gender travels as a
 * one-letter code that GENDER maps to its constants.
 */
package com.zensavo.mod.user.beans;

import com.zensavo.mod.user.data.model.CoupleID;

import java.util.Date;

/**
 * Standard profile of a user, as the brands share it. The field names are the JSON keys.
 */
public class User {

    protected CoupleID identifier;
    protected String email;
    /**
     * Has a getter but no setter here, so it is set only by deserialisation, a subclass or a class
     * of this package.
     */
    protected String password;
    protected String nickname;
    protected String firstName;
    protected String lastName;
    protected String lang;
    protected String homePhone;
    protected Date birthdate;
    /**
     * One of the {@link GENDER} values.
     */
    protected String gender;
    protected String maritalSituation;
    /**
     * A primitive, so on an instance never given a value it reads 0, just as sebOptin reads false,
     * rather than null.
     */
    protected int guestsNumber;
    protected boolean sebOptin;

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

    public String getPassword() {
        return password;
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

    /**
     * The gender as the server writes it.
     */
    public enum GENDER {
        /**
         * These codes are what the gender field holds: findByValue("F") gives FEMALE, and getValue
         * turns a constant back into its code.
         */
        FEMALE("F"),
        MALE("M"),
        UNDEFINED("U");

        private final String mValue;

        GENDER(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * @return the gender of that value, or null when none has it.
         */
        public static GENDER findByValue(String value) {
            // Compares each constant's code with the argument, so the match is case-sensitive ("m"
            // gives null), and a null value matches nothing and gives null instead of throwing.
            for (GENDER gender : values()) {
                if (gender.mValue.equals(value)) {
                    return gender;
                }
            }
            return null;
        }
    }
}
