package com.zensavo.mod.imageloader.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

public class GSDefaultImageLoaderImpl implements GSImageLoader {

    /**
     * Four worker threads download and decode in parallel; further requests wait in the queue.
     */
    private static final int THREAD_POOL_SIZE = 4;
    /**
     * These sizes are in bytes: 32 × 1024 × 1024 = 33,554,432, and the disk
     * cache is 67,108,864.
     */
    private static final int MEMORY_CACHE_SIZE_BYTES = 32 * 1024 * 1024;
    private static final int DISK_CACHE_SIZE_BYTES = 64 * 1024 * 1024;

    @Override
    public void initializeLibrary(Context context) {
        // Defaults for every display and fetch: results are kept on disk, EXIF orientation is
        // applied and images are scaled to exactly the target size. RGB_565 uses 2 bytes per pixel
        // instead of 4, so a 1000×1000 image needs about 2 MB rather than 4 MB.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The LRU memory cache evicts the least recently used bitmaps once their total size passes
        // the byte limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new LruMemoryCache(MEMORY_CACHE_SIZE_BYTES))
                .diskCacheSize(DISK_CACHE_SIZE_BYTES)
                .threadPoolSize(THREAD_POOL_SIZE)
                .build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public void load(final Context context, final ImageView imageView, final String imageUrl, final boolean animationResize, final GSImageLoaderCallback callback) {
        // The display, fetch, isInCache and the caches all use imageUrl with the jpeg query
        // appended.
        String url = jpegUrl(imageUrl);
        // Start and cancel events are ignored, so the callback hears only of failure or
        // completion. The callback must not be null, because both of those outcomes call it.
        ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onFailed();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onResourceReady();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void loadResource(Context context, ImageView imageView, @DrawableRes final int resource, final boolean animationResize, final GSImageLoaderCallback callback) {
        final String drawablePrefix = "drawable://";       // Used to refer to a drawable element
        ImageLoader.getInstance().displayImage(drawablePrefix + resource, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onFailed();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onResourceReady();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void fetch(Context context, String imageUrl, final GSImageLoaderCallback callback) {
        // Loads into the caches without a view, so a later load of the same URL can find it on
        // disk. The bitmap itself is not passed to the callback.
        ImageLoader.getInstance().loadImage(jpegUrl(imageUrl), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onFailed();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onResourceReady();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public boolean isInCache(String imageUrl) {
        // Looks in the disk cache only, and only for this exact URL string with the jpeg query.
        return DiskCacheUtils.findInCache(jpegUrl(imageUrl), ImageLoader.getInstance().getDiskCache()) != null;
    }

    /**
     * Picks the separator from whether a query already exists: "a.png" gives "a.png?jpeg=true",
     * "a?w=10" gives "a?w=10&jpeg=true", and null gives "null?jpeg=true".
     */
    private static String jpegUrl(String imageUrl) {
        return imageUrl + (imageUrl != null && imageUrl.contains("?") ? "&" : "?") + "jpeg=true";
    }

    @Override
    public void cancelLoad(ImageView imageView) {
        // Cancels the pending display for this view. Because onLoadingCancelled is empty, the
        // caller's callback is not told.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

}
