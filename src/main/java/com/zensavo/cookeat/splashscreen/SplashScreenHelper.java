/*
 * Picks the splash-screen logo drawable for a brand name and falls back to the app's own logo.
 */
package com.zensavo.cookeat.splashscreen;

import android.support.annotation.DrawableRes;

import com.zensavo.cookeat.R;

public class SplashScreenHelper {

    @DrawableRes
    public static int getBrandLogo(String brand) {
        int resourcesId;
        switch (brand.toUpperCase()) {
            case "SEB":
                resourcesId = R.drawable.ic_splashscreen_seb;
                break;
            case "KRUPS":
                resourcesId = R.drawable.ic_splashscreen_krups;
                break;
            case "MOULINEX":
                resourcesId = R.drawable.ic_splashscreen_moulinex;
                break;
            case "TEFAL":
                resourcesId = R.drawable.ic_splashscreen_tefal;
                break;
            case "T-FAL":
                resourcesId = R.drawable.ic_splashscreen_t_fal;
                break;
            // NUTRI shares the default branch, so it and any brand not listed get the generic
            // logo.
            case "NUTRI":
            default:
                resourcesId = R.drawable.logo_cookeat;
                break;
        }
        return resourcesId;
    }
}
