package com.zensavo.modrecipes.beans.get;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RecipesBrandRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored brand that Gson also fills from JSON. Key and name stay null when the JSON leaves
 * them out.
 */
public
class RecipesBrand extends RealmObject implements RecipesBrandRealmProxyInterface
{

    /**
     * This value is also the JSON field name below, so changing it changes what Gson reads and
     * writes.
     */
    public static final  String KEY  = "key";

    public static final String NAME = "name";

    @SerializedName(KEY)
    private String key;

    @SerializedName(NAME)
    private String name;

    public RecipesBrand()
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
     * Set the key
     * @param key -
     */
    public RecipesBrand setKey( String key )
    {
        // Goes through realmSet$ so that a managed proxy, which overrides it, writes to the
        // database rather than to this field.
        realmSet$key(key);
        return this;
    }

    /**
     * Get the key
     * @return String
     */
    public String getKey()
    {
        return realmGet$key();
    }

    /**
     * Set the name
     * @param name -
     */
    public RecipesBrand setName( String name )
    {
        realmSet$name(name);
        return this;
    }

    /**
     * Get the name
     * @return String
     */
    public String getName()
    {
        return realmGet$name();
    }

    //endregion

    ////////////////////////////////////////////////////////////
    //region Realm proxy accessors
    ////////////////////////////////////////////////////////////

    @Override
    public String realmGet$key()
    {
        // Only unmanaged instances use this; a managed proxy overrides it.
        return key;
    }

    @Override
    public String realmGet$name()
    {
        return name;
    }

    @Override
    public void realmSet$key( String key )
    {
        this.key = key;
    }

    @Override
    public void realmSet$name( String name )
    {
        this.name = name;
    }

    //endregion
}
