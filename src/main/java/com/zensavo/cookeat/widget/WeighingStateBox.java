/*
 * A box that inflates its icon and text views once, in each constructor, then repaints itself on
 * every setState call. The state picks an icon, a background tint, whether the text shows and a
 * spoken description, and show applies all four at once. Each box starts in UNSET, so a box just
 * built is already grey and described.
 */
package com.zensavo.cookeat.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.mod_android_cookeat_charte.CharteUtils;

/**
 * The weighing state of an ingredient: an empty grey box until it is weighed, then a tick when
 * the weight is in the range, else an arrow up (too much) or down (not enough) with the weight.
 * Its description says the state.
 */
public class WeighingStateBox extends LinearLayout {

    /**
     * Any state other than VALID, HIGHER and LOWER, UNSET included, takes the default branch of
     * setState.
     */
    public enum WEIGHING_STATE {
        UNSET,
        VALID,
        HIGHER,
        LOWER
    }

    private ImageView mIvState;
    private TextView mTvState;

    public WeighingStateBox(Context context) {
        super(context);
        init(context);
    }

    public WeighingStateBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeighingStateBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this box, so
     * findViewById finds them; setState must come after the lookups because show writes to both
     * views.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_weighing_state_box, this, true);
        mIvState = (ImageView) findViewById(R.id.iv_state);
        mTvState = (TextView) findViewById(R.id.tv_state);
        setState(WEIGHING_STATE.UNSET);
    }

    public void setState(WEIGHING_STATE state) {
        setState(state, null);
    }

    /**
     * The text (the weight) shows only with an arrow.
     */
    public void setState(WEIGHING_STATE state, @Nullable CharSequence text) {
        switch (state) {
            case VALID:
                // VALID drops the text it is given, so only the tick shows.
                show(R.drawable.ic_done_white_24dp, null, R.attr.gs_accent_color_main, R.string.ckt_weighing_state_valid);
                break;
            case HIGHER:
                show(R.drawable.ic_top_arrow, text, R.attr.gs_primary_color, R.string.ckt_weighing_state_higher);
                break;
            case LOWER:
                show(R.drawable.ic_bottom_arrow, text, R.attr.gs_primary_color, R.string.ckt_weighing_state_lower);
                break;
            default:
                // Icon 0 tells show to hide the image instead of loading a drawable.
                show(0, null, R.attr.gs_content_color_light, R.string.ckt_weighing_state_unset);
                break;
        }
    }

    private void show(@DrawableRes int icon, @Nullable CharSequence text, @AttrRes int colorAttr, @StringRes int description) {
        if (icon != 0) {
            mIvState.setImageDrawable(CharteUtils.getTintedDrawable(getContext(), icon, R.attr.gs_content_color_reverse));
            mIvState.setVisibility(VISIBLE);
        } else {
            mIvState.setVisibility(GONE);
        }
        // A null text clears the weight of an earlier state, and GONE then frees the space the
        // text took.
        mTvState.setText(text);
        mTvState.setVisibility(text != null ? VISIBLE : GONE);
        // mutate gives this box its own drawable state, so the colour filter doesn't tint other
        // boxes that load the same resource.
        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.bg_recipe_weighing_state_box_set).mutate();
        background.setColorFilter(CharteUtils.getColor(getContext(), colorAttr), PorterDuff.Mode.SRC_IN);
        setBackground(background);
        setContentDescription(getContext().getString(description));
    }
}
