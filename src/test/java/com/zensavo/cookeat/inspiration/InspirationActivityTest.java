package com.zensavo.cookeat.inspiration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensavo.cookeat.R;
import com.zensavo.cookeat.inspiration.news.NewsArticleActivity;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.api.ApplianceModuleConfig;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceRealmString;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modnews.NewsTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import io.realm.RealmList;

@RunWith(RobolectricTestRunner.class)
public class InspirationActivityTest {

    @After
    public void stopBackend() {
        Backend.stop();
        // the library's loader outlives the test's application, with the covers it has in memory
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void theInspirationListsTheNewsOfTheSelectedAppliancesAndOpensAnArticle() {
        Application app = RuntimeEnvironment.getApplication();
        Backend backend = NewsTesting.start();
        ApplianceModuleConfig config = new ApplianceModuleConfig.ApplianceBuilder(backend.url(), "PRO", "GS_FR", "fr", "key").build();
        ApplianceApi.initialize(app, config);
        ApplianceApi.getInstance().resetAndReconfigure(config);
        ApplianceApi.getInstance().deleteData();
        ApplianceApi.getInstance().addUserAppliance(new ApplianceUserApplianceSelection(new Appliance().setId("oven")
                .setDomains(new RealmList<>(new ApplianceRealmString().setVal("PRO_OVEN")))));
        NavigationManager.init(app.getString(R.string.app_scheme), app.getString(R.string.app_host));
        NavigationManager.getInstance().addNavigationDictionary(new CookeatNavigationDictionary(app));

        // as the bottom navigation opens it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationManager.getInstance().goTo(from, CookeatNavigationDictionary.InspirationPath.TAG);
        Intent inspiration = shadowOf(from).getNextStartedActivity();
        assertEquals(InspirationActivity.class.getName(), inspiration.resolveActivity(app.getPackageManager()).getClassName());
        InspirationActivity activity = Robolectric.buildActivity(InspirationActivity.class, inspiration).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_news);
        NewsTesting.idleUntil(() -> pager.getAdapter().getCount() == 8);

        // the French news of the oven or of every appliance, not those of the grill only
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("Poulet au curry", "Menu de printemps", "Tarte au citron", "Pack hiver",
                "Notre boutique", "Vidéo : pétrir", "Conseils pour le pain", "Quiz cuisine"), titles);
        assertNotNull(activity.findViewById(R.id.bt_bottom_navigation_recipes));

        pager.setCurrentItem(1, false);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsArticleActivity.class.getName(), article.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("Menu de printemps", article.getData().getQueryParameter("extra_title"));
    }
}
