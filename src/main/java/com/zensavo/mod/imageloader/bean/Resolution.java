/*
 * Holds the five size tokens of one device class. GSImageLoaderManager.loadImage picks the full
 * size instance on a tablet and the thumb one on a phone, then takes the token of the asked type,
 * or of the configured default when none is asked. It then replaces the URL's size placeholder
 * with that token.
 */
package com.zensavo.mod.imageloader.bean;

/**
 * The size token of each resolution type, put into an image URL in place of its size placeholder,
 * e.g. "270x480".
 */
public class Resolution {

    /**
     * loadImage names QUARTER, THIRD, HALF and FULL in its switch and reaches LOW through the
     * default branch, so a value added here without its own case there gets the low token.
     */
    public enum RESOLUTION_TYPE {
        LOW,
        QUARTER,
        THIRD,
        HALF,
        FULL
    }

    private final String mLowResolution;
    private final String mQuarterResolution;
    private final String mThirdResolution;
    private final String mHalfResolution;
    private final String mFullResolution;

    /**
     * Tokens are kept exactly as given, without parsing or checking their "widthxheight" form.
     */
    public Resolution(String lowResolution, String quarterResolution, String thirdResolution, String halfResolution, String fullResolution) {
        mLowResolution = lowResolution;
        mQuarterResolution = quarterResolution;
        mThirdResolution = thirdResolution;
        mHalfResolution = halfResolution;
        mFullResolution = fullResolution;
    }

    public String getLowResolution() {
        return mLowResolution;
    }

    public String getQuarterResolution() {
        return mQuarterResolution;
    }

    public String getThirdResolution() {
        return mThirdResolution;
    }

    public String getHalfResolution() {
        return mHalfResolution;
    }

    public String getFullResolution() {
        return mFullResolution;
    }
}
