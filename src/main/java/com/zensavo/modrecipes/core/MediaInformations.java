/*
 * Picks one media from a recipe's resource medias through the static factory, and exposes that
 * media's thumbnail URL and id. Callers check isValid before reading, because the getters
 * dereference the media without a null check.
 */
package com.zensavo.modrecipes.core;

import com.zensavo.modrecipes.beans.get.RecipesMedia;
import com.zensavo.modrecipes.beans.get.RecipesResourceMedia;

import java.util.List;

/**
 * The image of a list of resource medias: the cover, else the first one.
 */
public class MediaInformations {

    private final RecipesMedia mMedia;

    private MediaInformations(RecipesMedia media) {
        mMedia = media;
    }

    public static MediaInformations getCoverMediaInformations(List<RecipesResourceMedia> resourceMedias) {
        RecipesResourceMedia found = null;
        if (resourceMedias != null) {
            for (RecipesResourceMedia resourceMedia : resourceMedias) {
                // The first entry is taken, and a later entry replaces it only if it is the first
                // cover found. For example, with [A, B cover, C cover], B is kept.
                if (found == null || resourceMedia.isCover() && !found.isCover()) {
                    found = resourceMedia;
                }
            }
        }
        // A null or empty list gives a null media, which isValid reports as invalid.
        return new MediaInformations(found == null ? null : found.getMedia());
    }

    /**
     * True when there is an image to load.
     */
    public boolean isValid() {
        return mMedia != null && mMedia.getThumbnail() != null;
    }

    public String getMediaThumbnailUri() {
        return mMedia.getThumbnail();
    }

    public String getMediaKey() {
        return mMedia.get_id();
    }
}
