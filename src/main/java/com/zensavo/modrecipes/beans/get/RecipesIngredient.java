/*
 * Holds one ingredient entry as a Realm object that Gson can fill from JSON. Each field is bound
 * to a JSON key through the string constants, and each public getter and setter goes through the
 * matching realmGet$ or realmSet$ accessor instead of touching the field directly. On an unmanaged
 * instance those accessors just read and write the fields, while a managed Realm proxy subclass
 * overrides them so the same calls reach the stored object. Setters return this so calls can be
 * chained.
 */
package com.zensavo.modrecipes.beans.get;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RecipesIngredientRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public
class RecipesIngredient extends RealmObject implements RecipesIngredientRealmProxyInterface
{

    public static final String FID = "fid";

    public static final String APPLICATION_DESCRIPTION = "applicationDescription";

    public static final String QUANTITY = "quantity";

    public static final String UNIT = "unit";

    public static final String FOOD = "food";

    @SerializedName(FID)
    private RecipesFid fid;

    @SerializedName(APPLICATION_DESCRIPTION)
    private String applicationDescription;

    /**
     * A primitive float, so an entry whose JSON lacks this key keeps 0.0f rather than null, and a
     * zero quantity can't be told apart from a missing one after parsing.
     */
    @SerializedName(QUANTITY)
    private float quantity;

    @SerializedName(UNIT)
    private RecipesUnit unit;

    @SerializedName(FOOD)
    private RecipesFood food;

    /**
     * Realm and Gson both rely on a public no-argument constructor. A plain new
     * RecipesIngredient() is not a proxy, so it skips the injection branch.
     */
    public RecipesIngredient()
    {
        // Managed Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    ////////////////////////////////////////////////////////////
    //region Getters / Setters
    ////////////////////////////////////////////////////////////

    /**
     * Set the fid
     * @param fid -
     */
    public RecipesIngredient setFid( RecipesFid fid )
    {
        // Calling realmSet$ instead of assigning the field lets a managed proxy's override store
        // the value. A direct assignment to fid would change only the Java field.
        realmSet$fid(fid);
        // Returning this allows chaining, e.g. new
        // RecipesIngredient().setQuantity(2.5f).setApplicationDescription(text).
        return this;
    }

    /**
     * Get the fid
     * @return RecipesFid
     */
    public RecipesFid getFid()
    {
        return realmGet$fid();
    }

    /**
     * Set the applicationDescription
     * @param applicationDescription -
     */
    public RecipesIngredient setApplicationDescription( String applicationDescription )
    {
        realmSet$applicationDescription(applicationDescription);
        return this;
    }

    /**
     * Get the applicationDescription
     * @return String
     */
    public String getApplicationDescription()
    {
        return realmGet$applicationDescription();
    }

    /**
     * Set the quantity
     * @param quantity -
     */
    public RecipesIngredient setQuantity( float quantity )
    {
        realmSet$quantity(quantity);
        return this;
    }

    /**
     * Get the quantity
     * @return float
     */
    public float getQuantity()
    {
        // Goes through the accessor so a managed proxy returns the stored value instead of the
        // local field.
        return realmGet$quantity();
    }

    /**
     * Set the unit
     * @param unit -
     */
    public RecipesIngredient setUnit( RecipesUnit unit )
    {
        realmSet$unit(unit);
        return this;
    }

    /**
     * Get the unit
     * @return RecipesUnit
     */
    public RecipesUnit getUnit()
    {
        return realmGet$unit();
    }

    /**
     * Set the food
     * @param food -
     */
    public RecipesIngredient setFood( RecipesFood food )
    {
        realmSet$food(food);
        return this;
    }

    /**
     * Get the food
     * @return RecipesFood
     */
    public RecipesFood getFood()
    {
        return realmGet$food();
    }

    //endregion

    ////////////////////////////////////////////////////////////
    //region Realm proxy accessors
    ////////////////////////////////////////////////////////////

    @Override
    public String realmGet$applicationDescription()
    {
        return applicationDescription;
    }

    @Override
    public RecipesFid realmGet$fid()
    {
        return fid;
    }

    @Override
    public RecipesFood realmGet$food()
    {
        return food;
    }

    @Override
    public float realmGet$quantity()
    {
        // On an unmanaged object this field read is the whole behaviour. A managed proxy overrides
        // the method, so any logic added here would not run for stored objects.
        return quantity;
    }

    @Override
    public RecipesUnit realmGet$unit()
    {
        return unit;
    }

    /**
     * Like every realmSet$ here, it only assigns the field. The public setters above are the entry
     * points that also return this.
     */
    @Override
    public void realmSet$applicationDescription( String applicationDescription )
    {
        this.applicationDescription = applicationDescription;
    }

    @Override
    public void realmSet$fid( RecipesFid fid )
    {
        this.fid = fid;
    }

    @Override
    public void realmSet$food( RecipesFood food )
    {
        this.food = food;
    }

    @Override
    public void realmSet$quantity( float quantity )
    {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$unit( RecipesUnit unit )
    {
        this.unit = unit;
    }

    //endregion
}
