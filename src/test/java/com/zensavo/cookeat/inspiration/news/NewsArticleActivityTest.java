package com.zensavo.cookeat.inspiration.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.zensavo.cookeat.R;
import com.zensavo.gsmodnavigation.bean.AbsNavigationDictionary;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.bean.NavigationPath;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modcore.GSModuleConfig;
import com.zensavo.modnews.api.NewsApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsArticleActivityTest {

    @Test
    public void showsTheTitleAndBodyOfItsDeepLink() {
        final Application application = RuntimeEnvironment.getApplication();
        NewsApi.initialize(application, new GSModuleConfig.Builder("http://127.0.0.1/", "PRO", "FR", "fr", "key").build());
        // the app's scheme and host, and its path of the article screen
        NavigationManager.init("cookeat", "app");
        NavigationManager.getInstance().addNavigationDictionary(new AbsNavigationDictionary() {
            @Override
            public List<NavigationPath> getNavigationPaths() {
                return Collections.singletonList(new NavigationPath.Builder("NewsArticle", application.getString(R.string.ckt_news_article_path)).build());
            }
        });
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(from, "NewsArticle",
                new NavigationParameter("extra_title", "Tea & scones"), new NavigationParameter("extra_body", "<p>Warm scones.</p>"));

        Intent deepLink = shadowOf(from).getNextStartedActivity();
        assertEquals(NewsArticleActivity.class.getName(),
                application.getPackageManager().resolveActivity(deepLink, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        NewsArticleActivity article = Robolectric.buildActivity(NewsArticleActivity.class, deepLink).setup().get();

        assertEquals("Tea & scones", ((Toolbar) article.findViewById(R.id.tb_news_article)).getTitle());
        String page = shadowOf((WebView) article.findViewById(R.id.wv_news_article)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<title>Tea &amp; scones</title>") && page.contains("<body><p>Warm scones.</p></body>"));
    }
}
