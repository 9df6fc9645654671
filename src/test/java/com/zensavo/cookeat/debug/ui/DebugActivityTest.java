package com.zensavo.cookeat.debug.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.debug.api.DebugApi;
import com.zensavo.cookeat.debug.api.bean.DebugPage;
import com.zensavo.cookeat.debug.moduleconfig.ModuleConfigurationDebugFragment;
import com.zensavo.cookeat.debug.navigation.NavigationDebugFragment;
import com.zensavo.cookeat.inspiration.InspirationActivity;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modnews.NewsTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void theMenuOpensByItsLinkWithThePagesOfTheAppItsNavigationReplaysAPathAndModulesShowTheirUrl() {
        Application app = RuntimeEnvironment.getApplication();
        Backend backend = NewsTesting.start();
        NavigationManager.init(app.getString(R.string.app_scheme), app.getString(R.string.app_host));
        NavigationManager.getInstance().addNavigationDictionary(new CookeatNavigationDictionary(app));
        // as InitHelper.initDebugMenu registers them
        DebugApi.initialize();
        DebugApi.getInstance().addPage(new DebugPage("Navigation features", NavigationDebugFragment.class));
        DebugApi.getInstance().addPage(new DebugPage("Modules config", ModuleConfigurationDebugFragment.class));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cookeat://app/debug")).setPackage(app.getPackageName());
        assertEquals(DebugActivity.class.getName(), link.resolveActivity(app.getPackageManager()).getClassName());
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, link).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tl_debug);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Modules config", tabs.getTabAt(1).getText().toString());

        RecyclerView paths = (RecyclerView) activity.findViewById(R.id.rv_navigation_path);
        layout(paths);
        for (int i = 0; i < paths.getChildCount(); i++) {
            View row = paths.getChildAt(i);
            if (CookeatNavigationDictionary.InspirationPath.TAG.equals(text(row, R.id.tv_navigation_path_tag))) {
                row.performClick();
            }
        }
        Intent replayed = shadowOf(activity).getNextStartedActivity();
        assertEquals("cookeat://app/inspiration", replayed.getDataString());
        assertEquals(InspirationActivity.class.getName(), replayed.resolveActivity(app.getPackageManager()).getClassName());

        ((ViewPager) activity.findViewById(R.id.vp_debug)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView modules = (RecyclerView) activity.findViewById(R.id.rv_module_config);
        layout(modules);
        boolean newsShown = false;
        for (int i = 0; i < modules.getChildCount(); i++) {
            if ("News".equals(text(modules.getChildAt(i), R.id.tv_module_name))) {
                assertEquals(backend.url(), text(modules.getChildAt(i), R.id.tv_module_base_url));
                newsShown = true;
            }
        }
        assertEquals(true, newsShown);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 4000);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
