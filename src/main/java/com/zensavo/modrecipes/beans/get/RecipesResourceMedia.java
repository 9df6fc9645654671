package com.zensavo.modrecipes.beans.get;

import io.realm.RealmObject;

/**
 * A media of a recipe, a step or a kitchenware; the cover is the one flagged isCover.
 */
public class RecipesResourceMedia extends RealmObject {
    private String _id;
    private boolean isCover;
    private RecipesFid fid;
    private RecipesMedia media;

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setIsCover(boolean isCover) {
        this.isCover = isCover;
    }

    public void setFid(RecipesFid fid) {
        this.fid = fid;
    }

    public RecipesMedia getMedia() {
        return media;
    }

    public void setMedia(RecipesMedia media) {
        this.media = media;
    }
}
