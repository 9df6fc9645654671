/*
 * Copies a DcpProfile field by field into a new Profile and back. Scalars, the identifier and the
 * household are copied as they are, so objects end up shared between both sides. The accounts list
 * is copied as is, while classifications and excluded foods are wrapped into, or unwrapped from,
 * their RealmObject holders.
 */
package com.zensavo.mod.user.data.model.mapper;

import com.zensavo.mod.user.beans.DcpProfile;
import com.zensavo.mod.user.data.model.Account;
import com.zensavo.mod.user.data.model.Classification;
import com.zensavo.mod.user.data.model.ExcludedFood;
import com.zensavo.mod.user.data.model.Profile;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the profile that the server sends ({@link DcpProfile}) into the one kept in Realm
 * ({@link Profile}) and back. Null gives null; the password is never kept.
 */
public final class ProfileMapper {

    /**
     * Private so no instance can be made; both transforms are static.
     */
    private ProfileMapper() {
    }

    public static Profile transform(DcpProfile dcpProfile) {
        if (dcpProfile == null) {
            return null;
        }
        // A new unmanaged Realm object; this method does not write it to Realm.
        Profile profile = new Profile();
        profile.setIdentifier(dcpProfile.getIdentifier());
        profile.setEmail(dcpProfile.getEmail());
        profile.setNickname(dcpProfile.getNickname());
        profile.setFirstName(dcpProfile.getFirstName());
        profile.setLastName(dcpProfile.getLastName());
        profile.setLang(dcpProfile.getLang());
        profile.setHomePhone(dcpProfile.getHomePhone());
        profile.setBirthdate(dcpProfile.getBirthdate());
        profile.setGender(dcpProfile.getGender());
        profile.setMaritalSituation(dcpProfile.getMaritalSituation());
        profile.setGuestsNumber(dcpProfile.getGuestsNumber());
        profile.setSebOptin(dcpProfile.getSebOptin());
        profile.setMarket(dcpProfile.getMarket());
        profile.setIsStaff(dcpProfile.isStaff());
        profile.setHousehold(dcpProfile.getHousehold());
        // A null account list from the server gives an empty RealmList here, never null.
        RealmList<Account> accounts = new RealmList<>();
        if (dcpProfile.getAccounts() != null) {
            accounts.addAll(dcpProfile.getAccounts());
        }
        profile.setAccounts(accounts);
        RealmList<Classification> classifications = new RealmList<>();
        // orEmpty turns a null list into an empty one. For example, ["AGE_35", "AGE_35"] becomes
        // two Classification objects with val AGE_35, keeping order and duplicates.
        for (String value : orEmpty(dcpProfile.getClassifications())) {
            classifications.add(new Classification(value));
        }
        profile.setClassifications(classifications);
        RealmList<ExcludedFood> excludedFoods = new RealmList<>();
        for (String value : orEmpty(dcpProfile.getExcludedFoods())) {
            excludedFoods.add(new ExcludedFood(value));
        }
        profile.setExcludedFoods(excludedFoods);
        return profile;
    }

    public static DcpProfile transform(Profile profile) {
        if (profile == null) {
            return null;
        }
        DcpProfile dcpProfile = new DcpProfile();
        dcpProfile.setIdentifier(profile.getIdentifier());
        dcpProfile.setEmail(profile.getEmail());
        dcpProfile.setNickname(profile.getNickname());
        dcpProfile.setFirstName(profile.getFirstName());
        dcpProfile.setLastName(profile.getLastName());
        dcpProfile.setLang(profile.getLang());
        dcpProfile.setHomePhone(profile.getHomePhone());
        dcpProfile.setBirthdate(profile.getBirthdate());
        dcpProfile.setGender(profile.getGender());
        dcpProfile.setMaritalSituation(profile.getMaritalSituation());
        dcpProfile.setGuestsNumber(profile.getGuestsNumber());
        dcpProfile.setSebOptin(profile.getSebOptin());
        dcpProfile.setMarket(profile.getMarket());
        dcpProfile.setIsStaff(profile.getIsStaff());
        dcpProfile.setHousehold(profile.getHousehold());
        // Here null accounts stay null, unlike in the other direction. So a DcpProfile with null
        // accounts that is stored and read back comes out with an empty list.
        dcpProfile.setAccounts(profile.getAccounts() == null ? null : new ArrayList<>(profile.getAccounts()));
        // A null Realm list gives an empty list, and a stored Classification whose val is null
        // adds a null entry.
        List<String> classifications = new ArrayList<>();
        if (profile.getClassifications() != null) {
            for (Classification classification : profile.getClassifications()) {
                classifications.add(classification.getVal());
            }
        }
        dcpProfile.setClassifications(classifications);
        List<String> excludedFoods = new ArrayList<>();
        if (profile.getExcludedFoods() != null) {
            for (ExcludedFood excludedFood : profile.getExcludedFoods()) {
                excludedFoods.add(excludedFood.getVal());
            }
        }
        dcpProfile.setExcludedFoods(excludedFoods);
        return dcpProfile;
    }

    /**
     * Returns the argument itself when it is not null, so callers iterate the server's own list
     * without copying it.
     */
    private static List<String> orEmpty(List<String> values) {
        return values == null ? new ArrayList<String>() : values;
    }
}
