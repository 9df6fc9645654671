/*
 * Compound view that renders a one-line creator credit with an icon: setCreatorDescription picks
 * the icon from the creator kind, formats the publication date with the device's long date format,
 * inserts name and date into a string resource, then styles the result with spans. The inner
 * layout is inflated once in the constructor, and its two views are cached for every later call.
 */
package com.zensavo.modrecipes.recipe.detail.block.creator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.RecipesHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreatorWidget extends FrameLayout {

    private TextView mTvCreator;
    private ImageView mIvCreator;

    /**
     * Decides only the icon: UGC gets a tinted avatar and ignores logoValue, while BRAND resolves
     * a logo drawable from logoValue.
     */
    public enum CREATOR {
        UGC,
        BRAND
    }

    public CreatorWidget(Context context) {
        super(context);
        initView();
    }

    public CreatorWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CreatorWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_recipe_detail_creator, null);

        mTvCreator = (TextView) view.findViewById(R.id.tv_recipe_detail_creator_description);
        mIvCreator = (ImageView) view.findViewById(R.id.iv_recipe_detail_creator_icon);

        addView(view);
    }

    public void setCreatorDescription(CREATOR creator, String creatorText, @Nullable String logoValue, Date publicationDate) {
        switch (creator) {
            case UGC:
                mIvCreator.setImageDrawable(CharteUtils.getTintedDrawable(
                        getContext(),
                        R.drawable.ic_avatar,
                        R.attr.gs_accent_color_main));
                break;
            case BRAND:
                mIvCreator.setImageResource(RecipesHelper.getLogoDrawableRes(logoValue));
                break;
        }

        if (publicationDate == null) {
            // If the date is empty then use the current day
            Calendar calendar = Calendar.getInstance();
            publicationDate = new Date(calendar.getTimeInMillis());
        }

        DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(getContext());

        // A null name becomes empty, so the span offsets below still work: indexOf("") is 0, the
        // bold span is empty and the lighter, smaller spans cover the whole text.
        String actualCreatorText = creatorText == null ? "" : creatorText;
        String content = getContext().getString(R.string.recipes_detail_creator_description_android,
                actualCreatorText,
                dateFormat.format(publicationDate));

        // Sets the creator value in bold
        Spannable wordToSpan = new SpannableString(content);
        // Spans are placed at the first occurrence of the name; for example, with a 3-character
        // name at index 4 in a 20-character text, bold covers 4 to 7 and the colour and 0.9 size
        // spans cover 7 to 20.
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD),
                content.indexOf(actualCreatorText),
                content.indexOf(actualCreatorText) + actualCreatorText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new ForegroundColorSpan(CharteUtils.getColor(getContext(), R.attr.gs_content_color_light)),
                content.indexOf(actualCreatorText) + actualCreatorText.length(),
                content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new RelativeSizeSpan(0.9f),
                content.indexOf(actualCreatorText) + actualCreatorText.length(),
                content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvCreator.setText(wordToSpan);
    }
}
