/*
 * Fixed values for the user module; the default yield of 4 is one of the allowed choices, and the
 * refresh span is 604,800 seconds.
 */
package com.zensavo.mod.user;

import java.util.concurrent.TimeUnit;

public class UserConstants {
    public static final int[] AVAILABLE_YIELD_VALUES = new int[]{2, 4, 6};
    public static final String ACCOUNT_TYPE = "STANDARD";
    public static final long CACHE_MINIMUM_REFRESH_TIME = TimeUnit.DAYS.toSeconds(7);
    public static final int PASSWORD_MINIMUM_LENGTH = 8;

    public static final int DEFAULT_YIELD_VALUE = 4;
}
