package com.zensavo.mod.content.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.content.data.ContentDataSource;
import com.zensavo.mod.content.data.model.ContentObject;
import com.zensavo.mod.content.data.model.ContentType;
import com.zensavo.mod.content.ui.ContentDetailActivity;
import com.zensavo.modcore.GSModuleConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ContentApiTest {

    private Backend backend;

    @Before
    public void configure() {
        backend = Backend.start();
        GSModuleConfig config = new GSModuleConfig.Builder(backend.url(), "PRO", "fr", "fr", "key").build();
        // the app's scheme and host, which the intent filters of the manifest name
        NavigationManager.init("cookeat", "app");
        ContentApi.initialize(RuntimeEnvironment.getApplication(), config);
        ContentApi.getInstance().resetAndReconfigure(config);
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** What the callback was given: the ids of the contents, or null when no data was available. */
    private static final class Answer implements ContentDataSource.LoadContentsCallback {
        List<String> ids;
        boolean answered;

        @Override
        public void onContentsLoaded(List<ContentObject> contents) {
            ids = new ArrayList<>();
            for (ContentObject content : contents) ids.add(content.getId());
            answered = true;
        }

        @Override
        public void onDataNotAvailable() {
            answered = true;
        }

        Answer await() {
            long end = System.currentTimeMillis() + 10000;
            while (!answered) {
                assertTrue("no answer", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            return this;
        }
    }

    private static Answer manualsFor(String... applianceIds) {
        Answer answer = new Answer();
        ContentApi.getInstance().getContentsRepository()
                .getContentsByType(ContentType.MANUAL, null, new ArrayList<>(Arrays.asList(applianceIds)), answer);
        return answer.await();
    }

    @Test
    public void loadsTheManualsOfTheAppliances() {
        assertEquals(Arrays.asList("manual-cookeo", "manual-actifry"), manualsFor("APPLIANCE_117", "APPLIANCE_8").ids);
    }

    @Test
    public void loadsTheLinksOfADomain() {
        Answer answer = new Answer();
        ContentApi.getInstance().getContentsRepository().getContentsByTypeAndDomain(ContentType.EXTERNAL_URL, "PRO_COO", null, null, answer);
        assertEquals(Arrays.asList("link-scale"), answer.await().ids);
    }

    @Test
    public void theNavigatorOpensTheManualThatWasLoaded() {
        manualsFor("APPLIANCE_115");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContentApi.getContentNavigator().startContentDetailActivity(from, ContentType.MANUAL, "manual-cookeo", "Multicooker user manual");

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), intent.resolveActivity(from.getPackageManager()).getClassName());
        ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
        assertEquals("Multicooker user manual", detail.getTitle().toString());
        WebView document = (WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://media.platform.example/manuals/cookeo.pdf", shadowOf(document).getLastLoadedUrl());
    }

    @Test
    public void anUnreachableServerGivesNoData() {
        ContentApi.getInstance().resetAndReconfigure(new GSModuleConfig.Builder("http://127.0.0.1:1/", "PRO", "fr", "fr", "key").build());
        assertNull(manualsFor("APPLIANCE_117").ids);
    }
}
