/*
 * Shows favorite recipes in the shared recipe list screen, with its own layouts and no
 * user-content creation prompt. A footer view is inflated on each view creation and is added to or
 * removed from the list, as the presenter asks, only while the network is unavailable. Retry
 * clicks go to an outside listener while no favorites have been loaded; otherwise they follow the
 * base behaviour.
 */
package com.zensavo.modrecipes.recipes.favorite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.core.Utils;
import com.zensavo.modrecipes.recipes.RecipesFragment;

public class FavoriteRecipesFragment extends RecipesFragment<FavoriteRecipesContract.Presenter>
    implements FavoriteRecipesContract.View {
  private View mFooterView;
  private OnRetryButtonClickListener mOnRetryButtonClickListener;

  public static FavoriteRecipesFragment newInstance() {
    return new FavoriteRecipesFragment();
  }

  @Nullable @Override
  public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated with no parent so it stays detached until showMoreFavoritesOnline adds it as a list
    // footer.
    mFooterView =
        inflater.inflate(R.layout.view_recipes_more_favorites_online, null, false);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override protected boolean canShowUgcCreationIncitement() {
    return false;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_favorite_recipes;
  }

  @Override protected int getNoRecipeLayoutId() {
    return R.layout.view_recipes_no_favorite_grid_header;
  }

  @Override protected boolean onRetryButtonClicked() {
    // With favorites loaded, or with no listener set, the base retry runs; otherwise the listener
    // is called and true is returned.
    if (mPresenter.hasFavorites() || mOnRetryButtonClickListener == null) {
      return super.onRetryButtonClicked();
    } else {
      mOnRetryButtonClickListener.onRetryButtonClicked();

      return true;
    }
  }

  @Override public void showMoreFavoritesOnline(boolean display) {
    if (!Utils.isNetworkAvailable(getContext())) {
      // The display flag toggles only the image inside the footer; the footer itself is added
      // either way.
      mFooterView.findViewById(R.id.iv_favorites_more_online)
          .setVisibility(display ? android.view.View.VISIBLE : android.view.View.GONE);
      mRvRecipes.addFooterView(mFooterView);
    }
  }

  @Override public void hideMoreFavoritesOnline() {
    if (!Utils.isNetworkAvailable(getContext())) {
      mRvRecipes.removeFooterView(mFooterView);
    }
  }

  public void setOnRetryButtonClickListener(OnRetryButtonClickListener onRetryButtonClickListener) {
    mOnRetryButtonClickListener = onRetryButtonClickListener;
  }

  public interface OnRetryButtonClickListener {
    void onRetryButtonClicked();
  }
}
