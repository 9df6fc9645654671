package com.zensavo.modrecipes.search.filter;

/**
 * Utility class for filters
 */
public class FilterUtils {

    public static final String FACET_RATING_KEY_MORE_THAN_1 = "MORE_THAN_ONE";
    public static final String FACET_RATING_KEY_MORE_THAN_2 = "MORE_THAN_TWO";
    public static final String FACET_RATING_KEY_MORE_THAN_3 = "MORE_THAN_THREE";
    public static final String FACET_RATING_KEY_MORE_THAN_4 = "MORE_THAN_FOUR";

    /**
     * Return the facet key of the rating
     *
     * @param rating int between 0 and 5
     * @return the rating facet key, or null if there is none
     */
    public static String getRatingFacetKey(int rating) {

        // Ratings 4 and 5 both map to the MORE_THAN_FOUR key. A round trip through
        // getRatingValueForFacetKey therefore turns 5 into 4. A rating of 0 or any out-of-range
        // value gives null.
        switch (rating) {
            case 1:
                return FACET_RATING_KEY_MORE_THAN_1;
            case 2:
                return FACET_RATING_KEY_MORE_THAN_2;
            case 3:
                return FACET_RATING_KEY_MORE_THAN_3;
            case 4:
                return FACET_RATING_KEY_MORE_THAN_4;
            case 5:
                return FACET_RATING_KEY_MORE_THAN_4;
            case 0:
            default:
                return null;
        }
    }

    /**
     * Return the value associated with a the facet key
     *
     * @param facetKey rating facet key
     * @return value, or 0 if the key is unknown
     */
    public static final int getRatingValueForFacetKey(String facetKey) {

        // Matching ignores case. A null or unknown key matches nothing and falls through to 0.
        if (FACET_RATING_KEY_MORE_THAN_1.equalsIgnoreCase(facetKey)) {
            return 1;
        }

        if (FACET_RATING_KEY_MORE_THAN_2.equalsIgnoreCase(facetKey)) {
            return 2;
        }

        if (FACET_RATING_KEY_MORE_THAN_3.equalsIgnoreCase(facetKey)) {
            return 3;
        }

        if (FACET_RATING_KEY_MORE_THAN_4.equalsIgnoreCase(facetKey)) {
            return 4;
        }

        return 0;
    }

}
