package com.zensavo.modrecipes.beans.search;

import java.io.Serializable;

/**
 * Cover image of a recipe in a search answer.
 */
public class RecipesCover implements Serializable {
    private String identifier;
    private Media media;

    public String getIdentifier() {
        return identifier;
    }

    public Media getMedia() {
        return media;
    }

    /**
     * The media of a cover: its key and the URLs of its image.
     */
    public static class Media implements Serializable {
        private String key;
        private String thumbnail;
        private String original;
        private String type;

        public String getKey() {
            return key;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getOriginal() {
            return original;
        }

        public String getType() {
            return type;
        }
    }
}
