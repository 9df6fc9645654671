package com.zensavo.mod.imageloader.api;

import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.mod.imageloader.contract.GSDefaultImageLoaderImpl;
import com.zensavo.mod.imageloader.contract.GSImageLoader;

/**
 * Settings of {@link GSImageLoaderManager}: the loading library, the log level and the resolutions
 * put into image URLs in place of their size placeholder.
 */
public class GSImageLoaderConfiguration {

    public enum LOG_LEVEL {
        NONE,
        DEBUG
    }

    final GSImageLoader imageLoader;
    final LOG_LEVEL logLevel;
    final boolean isTablet;
    final String sizePlaceholder;
    final Resolution thumbResolution;
    final Resolution fullSizeResolution;
    final Resolution.RESOLUTION_TYPE defaultResolutionType;

    private GSImageLoaderConfiguration(Builder builder) {
        imageLoader = builder.imageLoader;
        logLevel = builder.logLevel;
        isTablet = builder.isTablet;
        sizePlaceholder = builder.sizePlaceholder;
        thumbResolution = builder.thumbResolution;
        fullSizeResolution = builder.fullSizeResolution;
        defaultResolutionType = builder.defaultResolutionType;
    }

    public static class Builder {

        private GSImageLoader imageLoader;
        private LOG_LEVEL logLevel = LOG_LEVEL.NONE;
        private boolean isTablet;
        private String sizePlaceholder;
        private Resolution thumbResolution;
        private Resolution fullSizeResolution;
        private Resolution.RESOLUTION_TYPE defaultResolutionType;

        /**
         * Loads through Universal Image Loader.
         */
        public Builder useDefaultImpl() {
            imageLoader = new GSDefaultImageLoaderImpl();
            return this;
        }

        public Builder logLevel(LOG_LEVEL logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * @param isTablet        a tablet takes its sizes from the full size resolution, a phone from the thumb one
         * @param sizePlaceholder the token of the image URLs that the size replaces, e.g. "{size}"
         * @param defaultType     the type used when a load gives none
         */
        public Builder withSizeManagement(boolean isTablet, String sizePlaceholder, Resolution thumbResolution,
                                          Resolution fullSizeResolution, Resolution.RESOLUTION_TYPE defaultType) {
            this.isTablet = isTablet;
            this.sizePlaceholder = sizePlaceholder;
            this.thumbResolution = thumbResolution;
            this.fullSizeResolution = fullSizeResolution;
            this.defaultResolutionType = defaultType;
            return this;
        }

        public GSImageLoaderConfiguration build() {
            return new GSImageLoaderConfiguration(this);
        }
    }
}
