/*
 * Holds one media entry as a Realm object that Gson can fill from JSON, with four string fields
 * each bound to a JSON key through its constant. Public getters and setters route through the
 * realmGet$/realmSet$ accessors, which read and write the fields on an unmanaged instance and are
 * overridden by a managed proxy so the same calls reach the stored object. Setters return this for
 * chaining.
 */
package com.zensavo.modrecipes.beans.get;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.RecipesMediaRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public
class RecipesMedia extends RealmObject implements RecipesMediaRealmProxyInterface
{

    /**
     * The leading underscore is part of the JSON key and of the field name, so both must keep it.
     */
    public static final  String _ID = "_id";

    public static final String TYPE = "type";

    public static final String ORIGINAL = "original";

    public static final String THUMBNAIL = "thumbnail";

    /**
     * Any key missing from the JSON leaves its String field null, because Gson assigns only the
     * keys it finds.
     */
    @SerializedName(_ID)
    private String _id;

    @SerializedName(TYPE)
    private String type;

    @SerializedName(ORIGINAL)
    private String original;

    @SerializedName(THUMBNAIL)
    private String thumbnail;

    /**
     * The injection branch runs only for proxy subclasses; a plain new RecipesMedia() skips it.
     */
    public RecipesMedia()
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
     * Set the _id
     * @param _id -
     */
    public RecipesMedia set_id( String _id )
    {
        // Goes through realmSet$ so a managed proxy's override stores the value. Returning this
        // lets calls chain, as in set_id(id).setType(type).
        realmSet$_id(_id);
        return this;
    }

    /**
     * Get the _id
     * @return String
     */
    public String get_id()
    {
        return realmGet$_id();
    }

    /**
     * Set the type
     * @param type -
     */
    public RecipesMedia setType( String type )
    {
        realmSet$type(type);
        return this;
    }

    /**
     * Get the type
     * @return String
     */
    public String getType()
    {
        return realmGet$type();
    }

    /**
     * Set the original
     * @param original -
     */
    public RecipesMedia setOriginal( String original )
    {
        realmSet$original(original);
        return this;
    }

    /**
     * Get the original
     * @return String
     */
    public String getOriginal()
    {
        return realmGet$original();
    }

    /**
     * Set the thumbnail
     * @param thumbnail -
     */
    public RecipesMedia setThumbnail( String thumbnail )
    {
        realmSet$thumbnail(thumbnail);
        return this;
    }

    /**
     * Get the thumbnail
     * @return String
     */
    public String getThumbnail()
    {
        // Reads through the accessor, so a managed instance returns the stored value rather than
        // the local field.
        return realmGet$thumbnail();
    }

    //endregion

    ////////////////////////////////////////////////////////////
    //region Realm proxy accessors
    ////////////////////////////////////////////////////////////

    @Override
    public String realmGet$_id()
    {
        // A managed proxy overrides these accessors, so on stored objects any code added to them
        // would not run.
        return _id;
    }

    @Override
    public String realmGet$original()
    {
        return original;
    }

    @Override
    public String realmGet$thumbnail()
    {
        return thumbnail;
    }

    @Override
    public String realmGet$type()
    {
        return type;
    }

    @Override
    public void realmSet$_id( String _id )
    {
        this._id = _id;
    }

    @Override
    public void realmSet$original( String original )
    {
        this.original = original;
    }

    @Override
    public void realmSet$thumbnail( String thumbnail )
    {
        this.thumbnail = thumbnail;
    }

    @Override
    public void realmSet$type( String type )
    {
        this.type = type;
    }

    //endregion
}
