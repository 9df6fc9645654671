package com.zensavo.mod.imageloader.api;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.utils.L;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.mod.imageloader.contract.GSImageLoaderCallback;

/**
 * Entry point of the GS Module Image Loader: {@link #init} once, then load through
 * {@link #getInstance()}. The size placeholder of an image URL is replaced by the resolution asked.
 */
public class GSImageLoaderManager {

    private static final String TAG = "GSImageLoaderManager";
    private static GSImageLoaderManager sInstance;

    private final GSImageLoaderConfiguration mConfiguration;

    private GSImageLoaderManager(GSImageLoaderConfiguration configuration) {
        mConfiguration = configuration;
    }

    public static void init(Context context, GSImageLoaderConfiguration configuration) {
        L.writeLogs(configuration.logLevel == GSImageLoaderConfiguration.LOG_LEVEL.DEBUG);
        configuration.imageLoader.initializeLibrary(context.getApplicationContext());
        sInstance = new GSImageLoaderManager(configuration);
    }

    public static GSImageLoaderManager getInstance() {
        return sInstance;
    }

    /**
     * Loads the image of the URL with the size of the resolution type in place of its placeholder.
     */
    public void loadImage(Context context, ImageView imageView, String imageUrl, Resolution.RESOLUTION_TYPE resolutionType) {
        Resolution resolution = mConfiguration.isTablet ? mConfiguration.fullSizeResolution : mConfiguration.thumbResolution;
        String size;
        switch (resolutionType != null ? resolutionType : mConfiguration.defaultResolutionType) {
            case QUARTER:
                size = resolution.getQuarterResolution();
                break;
            case THIRD:
                size = resolution.getThirdResolution();
                break;
            case HALF:
                size = resolution.getHalfResolution();
                break;
            case FULL:
                size = resolution.getFullResolution();
                break;
            default:
                size = resolution.getLowResolution();
        }
        load(context, imageView, imageUrl, size);
    }

    /**
     * Loads the image of the URL with "widthxheight" in place of its placeholder.
     */
    public void loadImageWithSize(Context context, ImageView imageView, String imageUrl, int width, int height) {
        load(context, imageView, imageUrl, width + "x" + height);
    }

    public void loadResource(Context context, ImageView imageView, @DrawableRes int resource) {
        mConfiguration.imageLoader.loadResource(context, imageView, resource, false, callback("drawable://" + resource));
    }

    public void cancelLoad(ImageView imageView) {
        mConfiguration.imageLoader.cancelLoad(imageView);
    }

    private void load(Context context, ImageView imageView, String imageUrl, String size) {
        // A null URL (no media) is handed on as is, and fails to load.
        String url = imageUrl == null ? null : imageUrl.replace(mConfiguration.sizePlaceholder, size);
        mConfiguration.imageLoader.load(context, imageView, url, false, callback(url));
    }

    private GSImageLoaderCallback callback(final String url) {
        return new GSImageLoaderCallback() {
            @Override
            public void onResourceReady() {
                if (mConfiguration.logLevel == GSImageLoaderConfiguration.LOG_LEVEL.DEBUG) {
                    Log.d(TAG, "loaded " + url);
                }
            }

            @Override
            public void onFailed() {
                if (mConfiguration.logLevel == GSImageLoaderConfiguration.LOG_LEVEL.DEBUG) {
                    Log.w(TAG, "failed to load " + url);
                }
            }
        };
    }
}
