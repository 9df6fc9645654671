package com.zensavo.modcore.component;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * An helper to build images url.
 */
@Deprecated
public class ImageHelper {

    /**
     * Every size starts at -1, meaning not computed yet. Once set, a value is kept for the life of
     * the process, so it reflects the display metrics at the first call and is not updated after a
     * rotation or a resize.
     */
    private static int deviceScreenWidth = -1;
    private static int deviceScreenHeight = -1;
    private static int fullScreenWidth = -1;
    private static int fullScreenHeight = -1;
    private static int halfScreenLandscapeWidth = -1;
    private static int halfScreenLandscapeHeight = -1;
    private static int halfScreenPortraitWidth = -1;
    private static int halfScreenPortraitHeight = -1;
    private static int thumbLandscapeWidth = -1;
    private static int thumbLandscapeHeight = -1;
    private static int thumbPortraitWidth = -1;
    private static int thumbPortraitHeight = -1;

    public static final String SIZE_PLACEHOLDER = "{size}";
    public static final int DEFAULT_WIDTH = 1024;
    public static final int DEFAULT_HEIGHT = 704;

    private static void initDeviceMetrics(Context context) {
        // The guard checks fullScreenWidth rather than deviceScreenWidth. The two screen getters
        // can set deviceScreenWidth and deviceScreenHeight on their own without computing the
        // derived sizes.
        if (fullScreenWidth != -1) {
            return;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceScreenWidth = metrics.widthPixels;
        deviceScreenHeight = metrics.heightPixels;

        fullScreenWidth = deviceScreenWidth;
        fullScreenHeight = deviceScreenHeight;

        // Integer division truncates. For a 1080x1920 screen the sizes are: half landscape
        // 540x1920, half portrait 1080x960, thumb landscape 270x960 and thumb portrait 540x480.
        halfScreenLandscapeWidth = deviceScreenWidth / 2;
        halfScreenLandscapeHeight = deviceScreenHeight;

        halfScreenPortraitWidth = deviceScreenWidth;
        halfScreenPortraitHeight = deviceScreenHeight / 2;

        thumbLandscapeWidth = deviceScreenWidth / 4;
        thumbLandscapeHeight = deviceScreenHeight / 2;

        thumbPortraitWidth = deviceScreenWidth / 2;
        thumbPortraitHeight = deviceScreenHeight / 4;
    }

    public static int getDeviceScreenWidth(Context context) {
        if (deviceScreenWidth == -1) {
            deviceScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return deviceScreenWidth;
    }

    public static int getDeviceScreenHeight(Context context) {
        if (deviceScreenHeight == -1) {
            deviceScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return deviceScreenHeight;
    }

    /**
     * Build an image url based on the type of the image and the orientation of the device.
     *
     * @param context     The application context.
     * @param url         The url of the image to build.
     * @param type        The type of the image {@link IMAGE_TYPE}.
     * @param isLandscape A boolean to know if the device is in landscape mode or not.
     * @return The new url.
     */
    public static String buildImageUrl(Context context, String url, IMAGE_TYPE type, boolean isLandscape) {
        return buildImageUrl(context, url, type, false, isLandscape);
    }

    /**
     * Build an image url based on the type of the image and the orientation of the device.
     *
     * @param context     The application context.
     * @param url         The url of the image to build.
     * @param type        The type of the image {@link IMAGE_TYPE}.
     * @param isLandscape A boolean to know if the device is in landscape mode or not.
     * @param isSquared   A boolean to know if the image has to be squared.
     * @return The new url.
     */
    public static String buildImageUrl(Context context, String url, IMAGE_TYPE type, boolean isSquared, boolean isLandscape) {

        int imageWidth;
        int imageHeight;

        initDeviceMetrics(context);

        // A null type throws NullPointerException here.
        switch (type) {
            case FULL_SCREEN:
                imageWidth = fullScreenWidth;
                imageHeight = fullScreenHeight;
                break;
            case HALF_SCREEN:
                if (isLandscape) {
                    imageWidth = halfScreenLandscapeWidth;
                    imageHeight = halfScreenLandscapeHeight;
                } else {
                    imageWidth = halfScreenPortraitWidth;
                    imageHeight = halfScreenPortraitHeight;
                }
                break;
            case THUMB:
                if (isLandscape) {
                    imageWidth = thumbLandscapeWidth;
                    imageHeight = thumbLandscapeHeight;
                } else {
                    imageWidth = thumbPortraitWidth;
                    imageHeight = thumbPortraitHeight;
                }
                break;
            // Only ORIGINAL reaches this branch. Its width and height are never written into the
            // url, because ORIGINAL puts "original" in place of the size.
            default:
                imageWidth = DEFAULT_WIDTH;
                imageHeight = DEFAULT_HEIGHT;
        }

        // Squaring grows the shorter side to match the longer one, so 540x480 becomes 540x540.
        if (isSquared) {
            if (imageWidth > imageHeight) {
                imageHeight = imageWidth;
            } else {
                imageWidth = imageHeight;
            }
        }

        if (type != IMAGE_TYPE.ORIGINAL) {
            // Locale.US keeps ASCII digits, so the token reads like "1080x1920" whatever the
            // device locale. A url without the placeholder is returned unchanged.
            return url.replace(SIZE_PLACEHOLDER, String.format(Locale.US, "%dx%d", imageWidth, imageHeight));
        } else {
            return url.replace(SIZE_PLACEHOLDER, "original");
        }
    }

    public enum IMAGE_TYPE {
        FULL_SCREEN,
        HALF_SCREEN,
        THUMB,
        ORIGINAL
    }

}
