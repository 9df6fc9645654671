/*
 * Shows a filter row with a name and an icon tinted by selection state. Each constructor inflates
 * the same item layout and adds it as a child. setFilterNameAndIcon stores the icon resource that
 * setSelected later re-tints. When selected, the text takes the accent color and the icon the main
 * accent; otherwise both take the light content color. Call setFilterNameAndIcon first, because
 * iconRes holds no resource before that.
 */
package com.zensavo.modrecipes.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;

public class SearchFilterItemLayout extends LinearLayout {
    private TextView mTvFilterName;
    private ImageView mIvFilterIcon;
    @DrawableRes int iconRes;
    /**
     * Selection is tracked here; the overridden setSelected does not call super, so View's own
     * selected state is left unchanged.
     */
    private boolean isSelected;

    public SearchFilterItemLayout(Context context) {
        super(context);
        initView();
    }

    public SearchFilterItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchFilterItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchFilterItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflating with a null parent and then calling addView nests the inflated root inside
        // this LinearLayout rather than merging it.
        View view = inflate(getContext(), R.layout.item_search_with_icon, null);

        mTvFilterName = (TextView) view.findViewById(R.id.tv_item_filter_name);
        mIvFilterIcon = (ImageView) view.findViewById(R.id.iv_item_filter_image);

        addView(view);
    }

    public void setFilterNameAndIcon(String filterItemName, @DrawableRes int filterIcon) {
        iconRes = filterIcon;
        mTvFilterName.setText(filterItemName);
        // The initial medium-accent tint differs from both tints setSelected applies, so the first
        // setSelected call always changes the icon.
        mIvFilterIcon.setImageDrawable(CharteUtils.getTintedDrawable(getContext(), filterIcon, R.attr.gs_accent_color_medium));
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;

        if (selected) {
            mTvFilterName.setTextColor(CharteUtils.getAccentColor(getContext()));
            mIvFilterIcon.setImageDrawable(CharteUtils.getTintedDrawable(getContext(), iconRes, R.attr.gs_accent_color_main));
        } else {
            mTvFilterName.setTextColor(CharteUtils.getColor(getContext(), R.attr.gs_content_color_light));
            mIvFilterIcon.setImageDrawable(CharteUtils.getTintedDrawable(getContext(), iconRes, R.attr.gs_content_color_light));
        }
    }
}
