package com.zensavo.modnews;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.modnews.beans.NewsObjects;
import com.zensavo.modnews.beans.NewsResourceMedias;
import com.zensavo.modnews.presenters.activities.NewsYoutubeActivity;

import java.util.regex.Pattern;

public class NewsUtils {
    public static final String YOUTUBE_NEWS_URL = "youtube.";
    public static final String YOUTUBE_NEWS_URL2 = "youtu.be";
    /**
     * This is a String.format template: %% prints a literal percent sign and %s receives the video
     * id. A single % added to the CSS would make the format call fail.
     */
    private static final String EMBED_YOUTUBE_HTML_CONTENT = "<html><head><style> body { margin: 0 0 0 0; padding: 0 0 0 0; } .videoWrapper { position: relative; width: 100%%; height: 100%%; } .videoWrapper iframe { position: absolute; top: 0; left: 0; width: 100%%; height: 100%%; } </head></style><body><div class='videoWrapper'> <iframe width='560' height='315' src='https://www.youtube.com/embed/%s' frameborder='0' allowfullscreen></iframe></div></body></html>";
    /**
     * Group 1 captures the letters, digits, underscores and hyphens after "?v=", and it may be
     * empty.
     */
    public static final Pattern YOUTUBE_PATTERN = Pattern.compile("\\?v=([\\w-]*)");
    private static final String YOUTUBE_APPLICATION_PACKAGE = "com.google.android.youtube";
    public static final String PLACEHOLDER_SIZE = "{size}";

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is null when no network is active, and that counts as offline.
        NetworkInfo networkInfo = connect.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void displayImageFromMedias(Context context, ImageView imageView, NewsObjects news) {

        // Both branches use CENTER_CROP. Only the image source differs.
        if (news.getType() == NewsObjects.NEWS_TYPE.SHOULD_UPGRADE) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GSImageLoaderManager.getInstance().loadResource(context, imageView, R.drawable.img_news_should_upgrade);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // This url is null when the news has no media, and it is passed to the loader as is.
            String url = getImageUrlFromNewsObject(context, news);

            GSImageLoaderManager.getInstance().loadImage(context, imageView, url, Resolution.RESOLUTION_TYPE.HALF);
        }

    }

    /**
     * Check if the Youtube application is installed on the device.
     *
     * @param context A context to send to the package manager.
     * @return true if the Youtube application is installed.
     */
    public static boolean isYoutubeAppInstalled(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().getLaunchIntentForPackage(YOUTUBE_APPLICATION_PACKAGE) != null;
    }

    /**
     * Check if the Youtube application is installed and compatible on the device.
     * A Compatibility mode need to be applied if the Youtube application is not present or if it's not compatible.
     *
     * @param context A context to send to the package manager.
     * @return true if the compatibility mode should be used.
     */
    public static boolean shouldUseYoutubeCompatibilityMode(Context context) {
        // Compatibility mode is also used below API level 16, even when the app is installed. A
        // null context gives true.
        return !isYoutubeAppInstalled(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Start the activity used to read a youtube video.
     *
     * @param context         A context used to start the activity.
     * @param youtubeVideoId  The id of the youtube video.
     */
    public static void launchYoutubeActivity(Context context, String youtubeVideoId) {
        launchYoutubeActivity(context, youtubeVideoId, false);
    }


    public static void launchYoutubeActivity(Context context, String youtubeVideoId, boolean onVideoFinishedCloseActivity) {

        Intent intent = new Intent(context, NewsYoutubeActivity.class);
        // The extra keys are string literals rather than shared constants, so renaming one means
        // changing it wherever it is read.
        intent.putExtra("YOUTUBE_ID", youtubeVideoId);
        intent.putExtra("CLOSE_ACTIVITY_ON_VIDEO_FINISHED", onVideoFinishedCloseActivity);

        context.startActivity(intent);
    }

    /**
     * Get the youtube webView embed format.
     *
     * @param youtubeVideoId  The id of the youtube video.
     * @return The webView embed format.
     */
    public static String getEmbedYoutubeWebViewHtml(String youtubeVideoId) {
        return String.format(EMBED_YOUTUBE_HTML_CONTENT, youtubeVideoId);
    }

    @Nullable
    public static String getImageUrlFromNewsObject(Context context, NewsObjects newsObject) {

        String imageUrl = null;
        // A cover media wins. If it has no thumbs, or no cover exists, the first media is used,
        // and an empty list gives null.
        for (NewsResourceMedias media : newsObject.getResourceMedias()) {
            if (media.getIsCoverMedia()) {
                imageUrl = media.getThumbs();
                break;
            }
        }
        if (imageUrl == null && newsObject.getResourceMedias().size() > 0) {
            imageUrl = newsObject.getResourceMedias().get(0).getThumbs();
        }

        return imageUrl;
    }
}
