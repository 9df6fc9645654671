/*
 * Builds Realm queries over stored news objects. The constructor opens a query on the realm held
 * by the NewsApi singleton, so NewsApi must be initialized before any instance is created. Sorted
 * or unsorted results are then read through the inherited query field. Two lookup methods
 * translate public column names into Realm field paths and classify each one as a single value or
 * a list. Both lookups recognise the same set of names, so a new column has to be added to both to
 * stay consistent.
 */
package com.zensavo.modnews.api;

import com.zensavo.modcore.AbsGSQuery;
import com.zensavo.modcore.GSQueryException;
import com.zensavo.modnews.beans.NewsObjects;

import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The generic arguments name the stored class and this query type itself, which lets inherited
 * builder methods return NewsQuery.
 */
public class NewsQuery extends AbsGSQuery<NewsObjects, NewsQuery> {

    public NewsQuery() {
        try {
            // Sets the inherited mQuery field that the result methods below read, so every query
            // is scoped to the NewsObjects table of the NewsApi realm.
            mQuery = NewsApi.getInstance().getRealm().where(NewsObjects.class);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException while getting the realm or building the query is
            // rethrown as GSQueryException with a message about initialization, so callers see one
            // query-specific exception type.
            throw new GSQueryException("Impossible to make query : The " + NewsApi.class.getSimpleName() + " must be initialized before");
        }
    }

    /**
     * Properties and sort orders are matched by index, so {"order", "title"} with {ASCENDING,
     * DESCENDING} sorts by order ascending, then by title descending. A null propertiesToSort
     * throws NullPointerException when its length is read.
     */
    public RealmResults<NewsObjects> getResult(String[] propertiesToSort, Sort[] orderToSort) {
        if (propertiesToSort.length > 0) {
            return mQuery.findAllSorted(propertiesToSort, orderToSort);
        } else {
            // With an empty property array, orderToSort is ignored and the inherited unsorted
            // result is returned.
            return getResult();
        }
    }

    @Override
    protected String getRealmColumn(String column) {
        // Matching is exact and case-sensitive, and a null column throws NullPointerException.
        // Plain names map to themselves. A prefix and underscore becomes a dotted path into a
        // linked object, for example "recipe_name" becomes "recipe.name". The bare names "recipe"
        // and "pack" resolve to the linked object's id, so "pack" gives "pack.id".
        if (column.equals("id")) return "id";
        else if (column.equals("title")) return "title";
        else if (column.equals("subtitle")) return "subtitle";
        else if (column.equals("appliances")) return "appliances";
        else if (column.equals("type")) return "type";
        else if (column.equals("recipe")) return "recipe.id";
        else if (column.equals("recipe_name")) return "recipe.name";
        else if (column.equals("recipe_lang")) return "recipe.lang";
        else if (column.equals("recipe_market")) return "recipe.market";
        else if (column.equals("recipe_appliances")) return "recipe.appliances";
        else if (column.equals("recipe_applianceGroups")) return "recipe.applianceGroups";
        else if (column.equals("recipe_binaries")) return "recipe.binaries";
        else if (column.equals("recipe_medias")) return "recipe.medias";
        else if (column.equals("recipe_origins")) return "recipe.origins";
        else if (column.equals("recipe_packs")) return "recipe.packs";
        else if (column.equals("recipe_tags")) return "recipe.tags";
        else if (column.equals("recipe_terms")) return "recipe.terms";
        else if (column.equals("recipe_variants")) return "recipe.variants";
        else if (column.equals("recipe_version")) return "recipe.version";
        else if (column.equals("recipe_domain")) return "recipe.domain";
        else if (column.equals("recipe_resource_uri")) return "recipe.resource_uri";
        else if (column.equals("recipe_food_cooking")) return "recipe.food_cooking";
        else if (column.equals("pack")) return "pack.id";
        else if (column.equals("pack_name")) return "pack.name";
        else if (column.equals("pack_recipes")) return "pack.recipes";
        else if (column.equals("pack_binaries")) return "pack.binaries";
        else if (column.equals("pack_state")) return "pack.state";
        else if (column.equals("pack_resource_uri")) return "pack.resource_uri";
        else if (column.equals("domain")) return "domain";
        else if (column.equals("state")) return "state";
        else if (column.equals("publicationStartDate")) return "publicationStartDate";
        else if (column.equals("publicationEndDate")) return "publicationEndDate";
        else if (column.equals("resourceMedias")) return "resourceMedias";
        else if (column.equals("resourceMedias_thumbs")) return "resourceMedias.thumbs";
        else if (column.equals("resourceMedias_isCoverMedia")) return "resourceMedias.isCoverMedia";
        else if (column.equals("resourceMedias_resource_uri")) return "resourceMedias.resource_uri";
        else if (column.equals("body")) return "body";
        else if (column.equals("externalLink")) return "externalLink";
        else if (column.equals("order")) return "order";
        else if (column.equals("shouldUpgrade")) return "shouldUpgrade";
        // Any name not listed, such as "Title" or "recipe_id", falls through to null.
        return null;
    }

    @Override
    protected FIELD_TYPE getRealmType(String column) {
        // Lists are split into two kinds. "appliances" and the recipe and pack collections are
        // LIST_REALM_OBJECTS, while "resourceMedias" alone is LIST_OBJECTS. Every other known
        // name, including the linked ids "recipe" and "pack", is SINGLE_OBJECT.
        if (column.equals("id")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("title")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("subtitle")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("type")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("appliances")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("recipe")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("recipe_name")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("recipe_lang")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("recipe_market")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("recipe_appliances")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("recipe_applianceGroups")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("recipe_binaries")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("recipe_medias")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("recipe_origins")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("recipe_packs")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("recipe_tags")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("recipe_terms")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("recipe_variants")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("recipe_version")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("recipe_domain")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("recipe_resource_uri")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("recipe_food_cooking")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("pack")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("pack_name")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("pack_recipes")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("pack_binaries")) return FIELD_TYPE.LIST_REALM_OBJECTS;
        else if (column.equals("pack_state")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("pack_resource_uri")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("domain")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("state")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("publicationStartDate")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("publicationEndDate")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("resourceMedias")) return FIELD_TYPE.LIST_OBJECTS;
        else if (column.equals("resourceMedias_thumbs")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("resourceMedias_isCoverMedia")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("resourceMedias_resource_uri")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("body")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("externalLink")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("order")) return FIELD_TYPE.SINGLE_OBJECT;
        else if (column.equals("shouldUpgrade")) return FIELD_TYPE.SINGLE_OBJECT;
        // Unknown names give null, the same as in getRealmColumn, because both methods list the
        // same forty names.
        return null;
    }
}
