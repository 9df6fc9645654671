/*
 * Holds a key and a name as a Realm object that Gson can fill from JSON, with each field bound to
 * its JSON key through a constant. The public getters and setters route through the
 * realmGet$/realmSet$ accessors, so the same calls work on an unmanaged instance and on a managed
 * proxy that overrides them.
 */
package com.zensavo.modrecipes.beans.get;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RecipesProgramRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public
class RecipesProgram extends RealmObject implements RecipesProgramRealmProxyInterface
{

    /**
     * Each constant's value matches its field name, so the string serves as both the JSON key and
     * the field name.
     */
    public static final  String KEY  = "key";

    public static final String NAME = "name";

    @SerializedName(KEY)
    private String key;

    @SerializedName(NAME)
    private String name;

    /**
     * Only a proxy subclass takes the injection branch, and a plain new RecipesProgram() skips it.
     */
    public RecipesProgram()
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
    public RecipesProgram setKey( String key )
    {
        // Goes through realmSet$ so a managed proxy can store the value, then returns this so
        // setKey(k).setName(n) chains.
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
    public RecipesProgram setName( String name )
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
        // On an unmanaged object this assignment is all that happens, and a managed proxy replaces
        // it entirely.
        this.key = key;
    }

    @Override
    public void realmSet$name( String name )
    {
        this.name = name;
    }

    //endregion
}
