/*
 * Header shown above the favorites list that only reports a recipe count, using the singular
 * favorite string for counts up to one and the plural one otherwise. Filter and sort calls are
 * accepted and ignored, and hasFilter reports false.
 */
package com.zensavo.modrecipes.recipes.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensavo.modrecipes.R;

public class FavoriteRecipesHeaderLayout extends RelativeLayout implements RecipesFilterHeaderHolder {
  private TextView mTvRecipeCount;

  public FavoriteRecipesHeaderLayout(Context context) {
    super(context);
    initView();
  }

  public FavoriteRecipesHeaderLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public FavoriteRecipesHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public FavoriteRecipesHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  private void initView() {
    // Inflated without a parent and then added as this layout's only child; every constructor runs
    // this.
    View view = inflate(getContext(), R.layout.header_fragment_favorite_recipe, null);
    mTvRecipeCount = (TextView) view.findViewById(R.id.tv_header_recipes_recipe_count);
    addView(view);
  }

  @Override public void setRecipeCount(int count) {
    // Zero and one both take the singular string: 0 or 1 gives the favorite form, 2 the favorites
    // form.
    if (count <= 1) {
      mTvRecipeCount.setText(getContext().getString(R.string.recipes_header_x_favorite, count));
    } else {
      mTvRecipeCount.setText(getContext().getString(R.string.recipes_header_x_favorites, count));
    }
  }

  @Override public void setFilterCount(int count) {
  }

  @Override public void setFilterClickListener(OnClickListener filterClickListener) {
  }

  @Override public boolean hasFilter() {
    return false;
  }

  @Override public void setSortText(String sort) {

  }
}
