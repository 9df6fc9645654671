package com.zensavo.mod.content.api;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.content.data.ContentDataSource;
import com.zensavo.mod.content.data.model.ContentObject;
import com.zensavo.mod.content.data.model.ContentType;
import com.zensavo.modcore.GSModuleConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // The API is a singleton reached through getInstance, so this test's config is applied to
        // that instance again after initialize.
        ContentApi.getInstance().resetAndReconfigure(config);
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** What the callback was given: the ids of the contents, or null when no data was available. */
    private static final class Answer implements ContentDataSource.LoadContentsCallback {
        /**
         * Stays null unless onContentsLoaded runs, so after await a null means onDataNotAvailable
         * answered; an empty list would instead mean contents were loaded but none matched.
         */
        List<String> ids;
        /**
         * Set by both callbacks so await stops on either answer.
         */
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

        /**
         * Idles the main looper each round so answers queued for the UI thread get delivered,
         * fails after ten seconds, and returns this for chaining.
         */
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
        // Asks for manuals with null as the second argument, copying the appliance ids into a
        // mutable ArrayList.
        ContentApi.getInstance().getContentsRepository()
                .getContentsByType(ContentType.MANUAL, null, new ArrayList<>(Arrays.asList(applianceIds)), answer);
        return answer.await();
    }

    @Test
    public void anUnreachableServerGivesNoData() {
        // A config on port 1 of the loopback address makes the request fail, and the repository
        // must answer through onDataNotAvailable.
        ContentApi.getInstance().resetAndReconfigure(new GSModuleConfig.Builder("http://127.0.0.1:1/", "PRO", "fr", "fr", "key").build());
        assertNull(manualsFor("APPLIANCE_117").ids);
    }
}
