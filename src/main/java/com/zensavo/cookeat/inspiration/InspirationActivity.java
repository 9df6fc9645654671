/*
 * Shows a news list filtered to the configured appliances, with the bottom navigation beneath it.
 * Each selected news item is routed by its type: a recipe goes to the recipe detail path, a pack
 * to a pack-detail dialog, a link to any app that views its URL, and an article to the app's own
 * article screen through a deep link. The selected pack is kept in a field because the dialog asks
 * the activity for its content afterwards, through getPackDetailFragment.
 */
package com.zensavo.cookeat.inspiration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.bottomnavigation.BottomNavigationFragment;
import com.zensavo.cookeat.utils.NewsUtils;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modnews.beans.NewsObjects;
import com.zensavo.modnews.beans.NewsPack;
import com.zensavo.modnews.presenters.OnNewsEventListener;
import com.zensavo.modnews.presenters.fragments.NewsListFragment;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.get.RecipesPack;
import com.zensavo.modrecipes.beans.search.body.RecipesSearchManager;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.pack.PackDetailActivityInterface;
import com.zensavo.modrecipes.recipe.pack.PackDetailDialogFragment;
import com.zensavo.modrecipes.recipe.pack.PackDetailFragment;
import com.zensavo.modrecipes.recipe.pack.PackDetailPresenter;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.DashboardManager;

/**
 * The inspiration (CookeatNavigationDictionary.InspirationPath): the news of the user's appliances
 * (or for every appliance), above the bottom navigation. A recipe news opens the recipe's detail,
 * a pack news the pack (as the recipe detail shows it), a link its page, an article the news
 * article screen.
 */
public class InspirationActivity extends AppCompatActivity implements OnNewsEventListener, PackDetailActivityInterface {

    /**
     * Tag under which the pack dialog is shown in the fragment manager.
     */
    private static final String TAG_PACK_DETAIL = "PackDetailDialogFragment";

    /**
     * The pack of the last selected pack news. It is set before the dialog is shown and read when
     * the dialog's fragment is built.
     */
    private NewsPack mPack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspiration);
        // After a configuration change the fragment manager restores the list fragment, so it is
        // looked up first. It is created, together with the bottom navigation, only when it is
        // absent; adding them again would duplicate both.
        NewsListFragment newsListFragment = (NewsListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_inspiration);
        if (newsListFragment == null) {
            newsListFragment = NewsListFragment.newInstance(getString(R.string.ckt_bottom_navigation_inspiration),
                    NewsUtils.getApplianceConfiguredNewsFilter());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_inspiration, newsListFragment, NewsListFragment.NEWS_FRAGMENT_TAG)
                    .add(R.id.fr_bottom, BottomNavigationFragment.newInstance())
                    .commit();
        }
        // Registered on every onCreate, whether the fragment is new or restored, so that the
        // current activity instance receives the selections.
        newsListFragment.addOnNewsSelectedListener(this);
    }

    @Override
    public void onNewsSelected(NewsObjects news) {
        if (news.getType() == NewsObjects.NEWS_TYPE.RECIPE) {
            // The recipe's id is passed as the variantId parameter of the recipe detail path.
            NavigationManager.getInstance().goTo(this, RecipeNavigationDictionary.RecipeDetailPath.TAG,
                    new NavigationParameter("variantId", news.getRecipe().getId()));
        } else if (news.getType() == NewsObjects.NEWS_TYPE.PACK) {
            // Stored before show() so that getPackDetailFragment, which the dialog calls through
            // PackDetailActivityInterface, finds the pack.
            mPack = news.getPack();
            PackDetailDialogFragment.newInstance().show(getSupportFragmentManager(), TAG_PACK_DETAIL);
        } else if (news.getType() == NewsObjects.NEWS_TYPE.LINK) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(news.getExternalLink())));
        } else if (news.getType() == NewsObjects.NEWS_TYPE.ARTICLE) {
            Uri article = new Uri.Builder()
                    .scheme(getString(R.string.app_scheme))
                    .authority(getString(R.string.app_host))
                    .path(getString(R.string.ckt_news_article_path))
                    .appendQueryParameter("extra_title", news.getTitle())
                    .appendQueryParameter("extra_body", news.getBody())
                    .build();
            // setPackage limits the intent to this app, so only this app's own activity for the
            // deep link can open it.
            startActivity(new Intent(Intent.ACTION_VIEW, article).setPackage(getPackageName()));
        }
    }

    @Override
    public PackDetailFragment getPackDetailFragment() {
        // Builds the pack screen and a presenter wired to the recipes module's singletons. The
        // pack's id and name become the RecipesPack that it shows, and the module configuration's
        // language is passed along.
        PackDetailFragment packDetailFragment = PackDetailFragment.newInstance(mPack.getName(), null);
        new PackDetailPresenter(packDetailFragment, RecipesApi.getInstance().getRecipesDataSource(), RecipesSearchManager.getInstance(),
                DashboardManager.getInstance(), RecipesApi.getInstance(), AddonManager.getInstance(),
                new RecipesPack(mPack.getId(), mPack.getName()), null, RecipesApi.getInstance().getModuleConfiguration().getLang());
        return packDetailFragment;
    }
}
