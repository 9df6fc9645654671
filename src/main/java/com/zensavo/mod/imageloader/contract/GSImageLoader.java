/*
 * The loading library that GSImageLoaderManager drives. initializeLibrary is called once from init
 * with the application context, then load, loadResource and cancelLoad are called per view, and
 * each load reports back through its callback.
 */
package com.zensavo.mod.imageloader.contract;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

/**
 * An image loading library behind the GS Module Image Loader, e.g. {@link GSDefaultImageLoaderImpl}.
 */
public interface GSImageLoader {

    void initializeLibrary(Context context);

    /**
     * The manager passes the URL with its size already substituted, or null, and always false for
     * animationResize.
     */
    void load(Context context, ImageView imageView, String imageUrl, boolean animationResize, GSImageLoaderCallback callback);

    void loadResource(Context context, ImageView imageView, @DrawableRes int resource, boolean animationResize, GSImageLoaderCallback callback);

    void fetch(Context context, String imageUrl, GSImageLoaderCallback callback);

    boolean isInCache(String imageUrl);

    void cancelLoad(ImageView imageView);
}
