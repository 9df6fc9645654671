package com.zensavo.cookeat.inspiration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.bottomnavigation.BottomNavigationFragment;
import com.zensavo.cookeat.utils.NewsUtils;
import com.zensavo.modnews.beans.NewsObjects;
import com.zensavo.modnews.presenters.OnNewsEventListener;
import com.zensavo.modnews.presenters.fragments.NewsListFragment;

/**
 * The inspiration (CookeatNavigationDictionary.InspirationPath): the news of the user's appliances
 * (or for every appliance), above the bottom navigation. An article opens the news article screen.
 */
public class InspirationActivity extends AppCompatActivity implements OnNewsEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspiration);
        NewsListFragment newsListFragment = (NewsListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_inspiration);
        if (newsListFragment == null) {
            newsListFragment = NewsListFragment.newInstance(getString(R.string.ckt_bottom_navigation_inspiration),
                    NewsUtils.getApplianceConfiguredNewsFilter());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_inspiration, newsListFragment, NewsListFragment.NEWS_FRAGMENT_TAG)
                    .add(R.id.fr_bottom, BottomNavigationFragment.newInstance())
                    .commit();
        }
        newsListFragment.addOnNewsSelectedListener(this);
    }

    @Override
    public void onNewsSelected(NewsObjects news) {
        if (news.getType() == NewsObjects.NEWS_TYPE.ARTICLE) {
            Uri article = new Uri.Builder()
                    .scheme(getString(R.string.app_scheme))
                    .authority(getString(R.string.app_host))
                    .path(getString(R.string.ckt_news_article_path))
                    .appendQueryParameter("extra_title", news.getTitle())
                    .appendQueryParameter("extra_body", news.getBody())
                    .build();
            startActivity(new Intent(Intent.ACTION_VIEW, article).setPackage(getPackageName()));
        }
    }
}
