/*
 * A compound view that inflates its own layout, holding an icon and a label, and shows an
 * ingredient's weighing state. When unset the whole box is hidden; when set it shows a label on a
 * background tinted with the primary color. Every constructor calls init, so both child views
 * exist before any state call. setIngredientWeighingState then goes through setImage and setText,
 * and each of these switches its own child view's visibility.
 */
package com.zensavo.modrecipes.recipes.ingredients.weighing;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;

public class RecipesIngredientWeighingStateBox extends RelativeLayout {
    private ImageView mIvState;
    private TextView mTvState;
    /**
     * Only these two states exist, and the switch in setIngredientWeighingState handles each. A
     * new constant would match no case and leave the view unchanged.
     */
    public enum WEIGHING_STATE {
        UNSET,
        SET
    }


    public RecipesIngredientWeighingStateBox(Context context) {
        super(context);
        init(context);
    }

    public RecipesIngredientWeighingStateBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecipesIngredientWeighingStateBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Calls the two-argument form with no text. With SET, that hides the label, because setText
     * hides the TextView when given null.
     */
    public void setIngredientWeighingState(final WEIGHING_STATE state) {
        this.setIngredientWeighingState(state, null);
    }

    public void setIngredientWeighingState(final WEIGHING_STATE state, @Nullable final CharSequence text) {
        switch (state) {
            case UNSET:
                // Both branches pass resource 0, so this method never shows the icon.
                setImage(0, 0);
                setText(null, 0);
                // GONE collapses the whole box so it takes no space in the row that holds it.
                setVisibility(GONE);
                break;
            case SET:
                setImage(0, 0);
                setText(text, R.attr.gs_primary_color);
                // SRC_IN keeps the drawable's shape (its alpha) and replaces its colors with the
                // primary color. If the resource gives null, the previous background stays in
                // place.
                Drawable drawableBackground = ContextCompat.getDrawable(getContext(), R.drawable.bg_recipe_weighing_state_box_set);
                if(drawableBackground != null) {
                    drawableBackground.setColorFilter(CharteUtils.getColor(getContext(), R.attr.gs_primary_color), PorterDuff.Mode.SRC_IN);
                    setBackground(drawableBackground);
                }
                setVisibility(VISIBLE);
                break;
        }
    }

    private void init(Context context) {
        // With attachToRoot set to true, the layout's children are added directly under this
        // RelativeLayout, so the findViewById calls below search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.view_recipe_weighing_state_box,this,true);
        mIvState = (ImageView) findViewById(R.id.iv_state);
        mTvState = (TextView) findViewById(R.id.tv_state);
    }

    /**
     * Sets text and its color (if the text is null, the {@link TextView} is hidden and the color is useless).
     * @param text
     * @param textColorAttr
     */
    private void setText(final CharSequence text, @AttrRes int textColorAttr) {
        if(text != null) {
            mTvState.setVisibility(VISIBLE);
            mTvState.setText(text);
            mTvState.setTextColor(CharteUtils.getColor(getContext(), textColorAttr));
        } else {
            mTvState.setVisibility(GONE);
            // Clears any previous label as well as hiding the view.
            mTvState.setText("");
        }
    }

    /**
     * Sets image and its color (if the resource is 0, the {@link ImageView} is hidden and the color is useless).
     * @param iconRes
     * @param colorAttr
     */
    private void setImage(@DrawableRes int iconRes, @AttrRes int colorAttr) {
        // 0 serves as the "no icon" value, because no valid drawable resource id is 0.
        if(iconRes != 0) {
            mIvState.setVisibility(VISIBLE);
            mIvState.setImageDrawable(CharteUtils.getTintedDrawable(getContext(), iconRes, colorAttr));
        } else {
            mIvState.setVisibility(GONE);
        }
    }
}
