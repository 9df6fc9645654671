/*
 * Static helpers that resolve theme attributes of the current context into colours, resource ids
 * and tinted drawables, so widgets follow the theme's gs_* colours. getColor and getResourceId
 * both resolve the attribute, following references; the tint and rating-bar helpers build on them.
 */
package com.zensavo.mod_android_cookeat_charte;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.AnyRes;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.TypedValue;
import android.widget.RatingBar;

/**
 * Static helpers that take colours, tints and resources from the theme's gs_* attributes, so that
 * widgets follow the app's graphic charter.
 */
public final class CharteUtils {

    private CharteUtils() {
        // Deactivate the constructor
    }

    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableRes, @AttrRes int tintColorAttr) {
        return getTintedDrawable(context, ContextCompat.getDrawable(context, drawableRes), tintColorAttr);
    }

    public static Drawable getTintedDrawable(Context context, Drawable drawable, @AttrRes int tintColorAttr) {
        // The tint attribute has to resolve to a colour resource, since its resourceId is what
        // gets loaded as a ColorStateList.
        ColorStateList tintColor = AppCompatResources.getColorStateList(context, getResourceId(context, tintColorAttr));
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable tinted = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(tinted, tintColor);
        return tinted;
    }

    @ColorInt
    public static int getColor(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to the final value, so data holds the
        // colour when the attribute ends in a colour.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @ColorInt
    public static int getAccentColor(Context context) {
        return getColor(context, R.attr.gs_accent_color_main);
    }

    @AnyRes
    public static int getResourceId(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // Gives the id of the resource the attribute finally refers to, which the tint helper
        // needs instead of a raw colour.
        return value.resourceId;
    }

    /**
     * Filled stars take the accent colour, empty ones the light content colour.
     */
    public static void stylizeRatingBar(Activity activity, RatingBar ratingBar) {
        // Assumes the bar's progress drawable is a LayerDrawable with progress and background
        // layers.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // SRC_ATOP paints the colour only where the star shapes are drawn, keeping their
        // transparency.
        stars.findDrawableByLayerId(android.R.id.progress).setColorFilter(getAccentColor(activity), PorterDuff.Mode.SRC_ATOP);
        stars.findDrawableByLayerId(android.R.id.background)
                .setColorFilter(getColor(activity, R.attr.gs_content_color_light), PorterDuff.Mode.SRC_ATOP);
    }
}
