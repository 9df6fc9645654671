/*
 * Header above the general recipe list that shows a recipe count, an optional filter count after a
 * separator, and a sort label with a tinted sort icon. Each constructor inflates the same header
 * layout and keeps its four text views, which the setters then update; hasFilter reports true.
 */
package com.zensavo.modrecipes.recipes.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;

public class RecipesHeaderLayout extends RelativeLayout implements RecipesFilterHeaderHolder {
  private TextView mTvFilterCount;
  private TextView mTvRecipeCount;
  private TextView mTvSeparator;
  private TextView mTvSort;

  public RecipesHeaderLayout(Context context) {
    super(context);
    initView();
  }

  public RecipesHeaderLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public RecipesHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public RecipesHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  private void initView() {
    // Inflated with no parent, then added as the only child once the icon is set.
    View view = inflate(getContext(), R.layout.header_fragment_recipes, null);
    mTvRecipeCount = (TextView) view.findViewById(R.id.tv_header_recipes_recipe_count);
    mTvSeparator = (TextView) view.findViewById(R.id.tv_header_recipes_separator);
    mTvFilterCount = (TextView) view.findViewById(R.id.tv_header_recipes_filter_count);
    mTvSort = (TextView) view.findViewById(R.id.tv_header_recipes_sort);

    // The tinted sort icon sits at the left of the sort label.
    mTvSort.setCompoundDrawablesWithIntrinsicBounds(
        CharteUtils.getTintedDrawable(getContext(), R.drawable.ic_sort, R.attr.gs_accent_color_main),
        null, null, null);

    addView(view);
  }

  @Override public void setRecipeCount(int count) {
    if (count <= 1) {
      mTvRecipeCount.setText(getContext().getString(R.string.recipes_header_x_recipe, count));
    } else {
      mTvRecipeCount.setText(getContext().getString(R.string.recipes_header_x_recipes, count));
    }
  }

  @Override public void setFilterCount(int count) {
    // A count of 0 or below hides both the separator and the filter count; 1 shows the one-filter
    // text and 3 the plural text with 3.
    mTvSeparator.setVisibility(count <= 0 ? GONE : VISIBLE);
    mTvFilterCount.setVisibility(count > 0 ? VISIBLE : GONE);
    if (count > 0) {
      String filterText = getContext().getString(
          count == 1 ? R.string.recipes_header_one_filter : R.string.recipes_header_x_filters,
          count);
      mTvFilterCount.setText(filterText);
    }
  }

  @Override public void setFilterClickListener(OnClickListener filterClickListener) {
    // The listener goes on the sort label, not on the filter count text.
    mTvSort.setOnClickListener(filterClickListener);
  }

  @Override public boolean hasFilter() {
    return true;
  }

  @Override public void setSortText(String sort) {
    mTvSort.setText(sort);

    // The content description is formatted from the same sort text for accessibility services.
    mTvSort.setContentDescription(getContext().getString(R.string.recipes_sort_button_title, sort));
  }
}
