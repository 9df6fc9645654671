package com.zensavo.mod.imageloader;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Utilities methods for GS Module Image Loader.
 */

public class ImageLoaderUtils {

    private ImageLoaderUtils() {
        // Deactivate the constructor
    }

    /**
     * Get the device Pixels width.
     *
     * @param context to get device window display size
     * @return the devices with pixels width
     */
    public static int getDeviceWidthPx(Context context) {
        // getMetrics gives the area available to the app, which can exclude system decorations
        // such as the navigation bar.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Get the device Pixels height.
     *
     * @param context to get device window display size
     * @return the devices with pixels height
     */
    private static int getDeviceHeightPx(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Large format height, with a 4/3 ratio to the device width.
     *
     * @param context to get device width then provide height in large format
     * @return the devices with pixels height with a 4/3 ratio
     */
    public static int getDeviceHeightPxInLargeFormat(Context context) {
        // Height is three quarters of width, for a 4:3 landscape box. Multiplying before the
        // integer division keeps precision. For example, 1080 gives 810 and 1081 gives 810.
        return getDeviceWidthPx(context) * 3 / 4;
    }

    /**
     * DpToPx conversion.
     *
     * @param dp to convert into pixels.
     * @return converted value in pixels.
     */
    public static int dpToPx(float dp) {
        // This uses the system display density, so no Context is needed. The cast truncates toward
        // zero: 10.5dp at density 2.625 is 27.56, which becomes 27.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * PxToDp conversion
     *
     * @param px to convert into dp.
     * @return converted value in dp.
     */
    public static float pxToDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Check if the app is run on a Tablet or a mobile phone.
     *
     * @return true if it's a Tablet.
     */
    public static boolean isTablet(Context context) {
        // Size buckets are ordered constants, so both large and xlarge screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
