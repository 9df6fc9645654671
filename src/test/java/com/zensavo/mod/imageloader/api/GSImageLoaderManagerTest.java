package com.zensavo.mod.imageloader.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;

import com.zensavo.mod.imageloader.bean.Resolution;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GSImageLoaderManagerTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void loadsTheImageWithTheResolutionInItsUrl() {
        Backend backend = Backend.start();
        Application application = RuntimeEnvironment.getApplication();
        Resolution resolution = new Resolution("thumb", "16x12", "21x16", "32x24", "64x48");
        GSImageLoaderManager.init(application, new GSImageLoaderConfiguration.Builder()
                .useDefaultImpl()
                .logLevel(GSImageLoaderConfiguration.LOG_LEVEL.NONE)
                .withSizeManagement(false, "{size}", resolution, resolution, Resolution.RESOLUTION_TYPE.LOW)
                .build());

        ImageView imageView = new ImageView(application);
        GSImageLoaderManager.getInstance().loadImage(application, imageView,
                backend.url() + "statics/{size}/appliance.png", Resolution.RESOLUTION_TYPE.QUARTER);

        long end = System.currentTimeMillis() + 10000;
        while (imageView.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.yield();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(imageView.getDrawable());
        assertTrue(backend.log.toString(), backend.log.contains("GET 127.0.0.1/statics/16x12/appliance.png"));
    }
}
