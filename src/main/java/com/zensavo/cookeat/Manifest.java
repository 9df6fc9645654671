/*
 * Declares one string constant for a permission name, under Manifest.permission.
 */
package com.zensavo.cookeat;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zensavo.companion.permission.C2D_MESSAGE";
    }
}
