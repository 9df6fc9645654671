package com.zensavo.mod.user.data.model;

import io.realm.RealmObject;

/**
 * {@link RealmObject} having user Id and sourceSystem.
 */

public class CoupleID extends RealmObject {

    private String sourceSystem;
    private String functionalId;

    public CoupleID() {
    }

    /**
     * Constructor.
     *
     * @param sourceSystem the identification of the source system
     * @param functionalId the functional ID
     */
    public CoupleID(String sourceSystem, String functionalId) {
        this.sourceSystem = sourceSystem;
        this.functionalId = functionalId;
    }

    /**
     * Get the source system.
     *
     * @return the source system
     */
    public String getSourceSystem() {
        return sourceSystem;
    }

    /**
     * Set the source system.
     *
     * @param sourceSystem the source system
     */
    public void setSourceSystem(String sourceSystem) {
        this.sourceSystem = sourceSystem;
    }

    /**
     * Get the functional ID.
     *
     * @return the functional ID
     */
    public String getFunctionalId() {
        return functionalId;
    }

    /**
     * Set the functional ID.
     *
     * @param functionalId the functional ID
     */
    public void setFunctionalId(String functionalId) {
        this.functionalId = functionalId;
    }

    /**
     * Two CoupleIDs are equal when both fields are equal, with two nulls counting as equal. The
     * instanceof check lets Realm proxy subclasses compare with unmanaged copies.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CoupleID)) {
            return false;
        }

        CoupleID coupleID = (CoupleID) o;

        return (functionalId != null ? functionalId.equals(coupleID.functionalId) : coupleID.functionalId == null)
                && (sourceSystem != null ? sourceSystem.equals(coupleID.sourceSystem) : coupleID.sourceSystem == null);
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals. With functionalId null and sourceSystem "a", the
        // result is 31 * 0 + "a".hashCode(), which is 97.
        int result = (functionalId != null ? functionalId.hashCode() : 0);
        result = 31 * result + (sourceSystem != null ? sourceSystem.hashCode() : 0);
        return result;
    }
}
