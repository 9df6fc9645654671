package com.zensavo.cookeat.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.zensavo.mod.imageloader.ImageLoaderUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Helpers of the app's screens.
 */
public class Utils {

    /**
     * Large and extra-large screens are tablets.
     */
    public static boolean isTablet(Context context) {
        return ImageLoaderUtils.isTablet(context);
    }

    /**
     * The label, a space and the value in bold.
     */
    public static CharSequence createLabelAndBoldValue(Context context, @StringRes int label, String value) {
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(label)).append(' ');
        int start = builder.length();
        builder.append(value);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Minutes and seconds, with the hours when there are some: 75000 ms gives "01:15", 3725000 ms
     * "1:02:05".
     */
    public static String formatDuration(long milliseconds) {
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The hex frame cut in bytes: "000101C3A2" gives "00 01 01 C3 A2".
     */
    public static String helpHumanUnderstandBleFrame(String frame) {
        return frame.replaceAll("(..)(?!$)", "$1 ").toUpperCase(Locale.US);
    }
}
