/*
 * Static helpers that style Android widgets from theme attributes. Radio buttons use the accent
 * color when checked and the medium content color when not. Snackbars get two-line text in the
 * inverse primary text color, and a highlighted phrase is colored with the accent. Each color
 * comes from resolving an attribute on the context's theme. For text, the resolved raw color value
 * is used (getColor); for drawable tinting, the resolved resource id is loaded as a ColorStateList
 * (getResourceId).
 */
package com.zensavo.mod.user.helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnyRes;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zensavo.mod.user.R;

public final class WidgetUtils {

    /**
     * Marker that createRequiredText places before or after a label.
     */
    private static final String REQUIRED_FIELD = "*";

    /**
     * Applies the same checked state to both the icon tint and the text color so the two never
     * disagree.
     */
    public static void setRadioButtonChecked(RadioButton pRadioButton,
                                             @DrawableRes int pDrawableRes,
                                             boolean pIsChecked) {
        setRadioButtonDrawableChecked(pRadioButton, pDrawableRes, pIsChecked);
        setRadioButtonTextChecked(pRadioButton, pIsChecked);
    }

    public static void setRadioButtonDrawableChecked(RadioButton pRadioButton,
                                                     @DrawableRes int pDrawableRes,
                                                     boolean pIsChecked) {
        // The tinted drawable goes in the top slot, and left, right and bottom are passed as null,
        // so any drawables already on those sides are removed.
        pRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, getTintedDrawable(pRadioButton.getContext(),
                pDrawableRes, pIsChecked ? (R.attr.gs_color_accent)
                        : (R.attr.gs_content_color_medium)), null, null);
    }

    public static void setRadioButtonTextChecked(RadioButton pRadioButton,
                                                 boolean pIsChecked) {
        pRadioButton.setTextColor(getColor(pRadioButton.getContext(), pIsChecked ? (R.attr.gs_color_accent)
                : (R.attr.gs_content_color_medium)));
    }

    public static Snackbar createSnackbar(View pView, @StringRes int pMessageResId, int pDuration) {
        Snackbar snackbar = Snackbar.make(pView, pMessageResId, pDuration);
        // Looks up the snackbar's inner message TextView by the design library id to override its
        // line limit and text color.
        TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setMaxLines(2);
        textView.setTextColor(getColor(pView.getContext(), R.attr.gs_text_primary_color_inverse));
        return snackbar;
    }

    /**
     * Same as the resource-id overload, but takes a ready message string.
     */
    public static Snackbar createSnackbar(View pView, String pMessage, int pDuration) {
        Snackbar snackbar = Snackbar.make(pView, pMessage, pDuration);
        TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setMaxLines(2);
        textView.setTextColor(getColor(pView.getContext(), R.attr.gs_text_primary_color_inverse));
        return snackbar;
    }

    /**
     * Colors all of pHighlightedText with the theme accent and passes it to StringUtils.format
     * together with pDescription. The span covers index 0 to the text's length, so an empty
     * highlight gets an empty span.
     */
    public static void colorizeText(TextView pIntroView, String pDescription, String pHighlightedText) {
        SpannableString stringColorized = new SpannableString(pHighlightedText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                getColor(pIntroView.getContext(), R.attr.gs_color_accent));
        stringColorized.setSpan(foregroundColorSpan, 0, pHighlightedText.length(), 0);
        pIntroView.setText(StringUtils.format(pDescription, stringColorized), TextView.BufferType.SPANNABLE);
    }

    /**
     * Puts the marker first when required and last otherwise: ("Name", true) gives "* Name", and
     * ("Name", false) gives "Name *".
     */
    private static SpannableStringBuilder createRequiredText(String pHiddenText, boolean pIsRequired) {
        SpannableStringBuilder textWithRequired = new SpannableStringBuilder();
        textWithRequired.append(pIsRequired ? REQUIRED_FIELD : pHiddenText)
                .append(" ")
                .append(pIsRequired ? pHiddenText : REQUIRED_FIELD);
        return textWithRequired;
    }

    private static Drawable getTintedDrawable(Context pContext,
                                              @DrawableRes int pDrawableRes,
                                              @AttrRes int pTintColorAttr) {
        // Resolves the attribute to a resource id rather than a raw color, so a color resource or
        // selector can be loaded as a state list.
        ColorStateList tintColor = AppCompatResources.getColorStateList(pContext, getResourceId(pContext, pTintColorAttr));
        Drawable drawable = ContextCompat.getDrawable(pContext, pDrawableRes);
        // mutate() gives this drawable its own state, so tinting it does not recolor other
        // drawables loaded from the same resource.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, tintColor);
        return drawable;
    }

    @AnyRes
    private static int getResourceId(Context pContext, @AttrRes int pAttr) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = pContext.getTheme();
        // Passing true follows references, so an attribute that points to another attribute or
        // resource resolves to its final value.
        theme.resolveAttribute(pAttr, value, true);
        return value.resourceId;
    }

    @ColorInt
    private static int getColor(Context pContext, @AttrRes int pAttr) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = pContext.getTheme();
        theme.resolveAttribute(pAttr, value, true);
        // If the theme lacks the attribute, resolveAttribute leaves the TypedValue untouched and
        // this returns 0.
        return value.data;
    }
}
