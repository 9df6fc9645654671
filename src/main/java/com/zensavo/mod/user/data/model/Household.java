package com.zensavo.mod.user.data.model;

import android.support.annotation.NonNull;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

/**
 * {@link RealmObject} holding the {@link Product}s of a household.
 */
public class Household extends RealmObject {

    private CoupleID identifier;

    private RealmList<Product> products;

    public Household() {
        // The list is created here so getProducts is non-null for new objects. Passing null to
        // setProducts would break that guarantee.
        products = new RealmList<>();
    }

    /**
     * Get {@link CoupleID}.
     *
     * @return {@link CoupleID}
     */
    public CoupleID getIdentifier() {
        return identifier;
    }

    /**
     * Set {@link CoupleID}.
     *
     * @param id {@link CoupleID}
     */
    public void setIdentifier(CoupleID id) {
        this.identifier = id;
    }

    /**
     * Get {@link #products}.
     *
     * @return {@link #products}
     */
    @NonNull
    public List<Product> getProducts() {
        return products;
    }

    /**
     * Set {@link #products}.
     *
     * @param products list of {@link #products}
     */
    public void setProducts(RealmList<Product> products) {
        this.products = products;
    }

    /**
     * Equality and hashCode use only the identifier. Products are ignored, and two households with
     * null identifiers are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Household)) {
            return false;
        }

        Household household = (Household) o;

        return identifier != null ? identifier.equals(household.identifier) : household.identifier == null;
    }

    @Override
    public int hashCode() {
        return identifier != null ? identifier.hashCode() : 0;
    }
}
