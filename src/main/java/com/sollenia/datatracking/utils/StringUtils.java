package com.sollenia.datatracking.utils;

import java.util.UUID;

public class StringUtils {

    /**
     * The round trip accepts only the canonical lowercase form. Uppercase input, or a short form
     * such as "1-2-3-4-5" that may parse, fails the equality check.
     */
    public static boolean isUuidValid(String uuid) {
        if (uuid == null) {
            return false;
        }

        try {
            UUID data = UUID.fromString(uuid);
            String uuidToValidate = data.toString();
            return uuidToValidate.equals(uuid);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Return the separator used to separate the content parameter (|)
     *
     * @return The separator used to separate the content parameter (|)
     */
    public static String getSearchContentParamSeparatorIdentifier() {
        return "|";
    }

    /**
     * Return the JSON tag used to identifiy the content of the
     * search query.
     *
     * @return The JSON tag used to identifiy the content of the
     * search query.
     */
    public static String getSearchContentJsonIdentifier() {
        return "JSON";
    }

    /**
     * Retrieve the anonymous user ID
     *
     * @return the anonymous user ID
     */
    public static String getUserIdForAnonymous() {
        return "#anonym";
    }
}
