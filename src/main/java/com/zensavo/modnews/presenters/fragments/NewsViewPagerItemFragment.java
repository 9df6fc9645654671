/*
 * Renders one page of the news pager. newInstance copies the subtitle, type, video id and cover
 * URL out of a news object into the arguments, and onCreate reads them back into fields.
 * onCreateView then shows the subtitle and either the upgrade image or the cover image, so the
 * page keeps only plain values rather than the news object itself.
 */
package com.zensavo.modnews.presenters.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.modnews.R;
import com.zensavo.modnews.beans.NewsObjects;

public class NewsViewPagerItemFragment extends Fragment {
    private static final String KEY_SUBTITLE = "SUBTITLE";
    private static final String KEY_TYPE = "TYPE";
    private static final String KEY_IMAGE_URL = "IMAGE_URL";
    private static final String KEY_YOUTUBE_ID = "YOUTUBE_ID";

    private String mSubtitle;
    private NewsObjects.NEWS_TYPE mType;
    private String mCoverMediaUrl;
    private String mYoutubeVideoId;

    public static NewsViewPagerItemFragment newInstance(NewsObjects newsObject) {
        NewsViewPagerItemFragment fragment = new NewsViewPagerItemFragment();

        // For an invalid object no arguments are set, so every field stays null and the page shows
        // no subtitle and no image.
        if (newsObject.isValid()) {
            Bundle args = new Bundle(4);

            args.putString(KEY_SUBTITLE, newsObject.getSubtitle());
            // The type is stored as its ordinal and turned back through values(), so the enum's
            // constant order must not change while saved arguments may be restored.
            args.putInt(KEY_TYPE, newsObject.getType().ordinal());
            args.putString(KEY_YOUTUBE_ID, newsObject.getYoutubeVideoId());
            args.putString(KEY_IMAGE_URL, newsObject.getCoverMediaUrl());

            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            mSubtitle = args.getString(KEY_SUBTITLE);
            mType = NewsObjects.NEWS_TYPE.values()[args.getInt(KEY_TYPE)];
            mCoverMediaUrl = args.getString(KEY_IMAGE_URL);
            mYoutubeVideoId = args.getString(KEY_YOUTUBE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_fragment, container, false);

        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_news);
        final ImageView shouldUpdateView = (ImageView) view.findViewById(R.id.iv_item_news_should_upgrade_logo);
        final ImageView youtubePlayIconView = (ImageView) view.findViewById(R.id.iv_item_news_youtube_play_icon);
        final TextView subtitleView = (TextView) view.findViewById(R.id.tv_item_news_subtitle);

        if (!TextUtils.isEmpty(mSubtitle)) {
            subtitleView.setText(mSubtitle);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        // SHOULD_UPGRADE always shows the bundled drawable and logo and ignores the URL. Other
        // types load an image only when a cover URL exists, and show the play icon only when a
        // video id is also present.
        if (mType == NewsObjects.NEWS_TYPE.SHOULD_UPGRADE) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            shouldUpdateView.setVisibility(View.VISIBLE);
            GSImageLoaderManager.getInstance().loadResource(getActivity(), imageView, R.drawable.img_news_should_upgrade);
        } else if (mCoverMediaUrl != null) {
            if (mYoutubeVideoId != null) {
                youtubePlayIconView.setVisibility(View.VISIBLE);
            }

            // Tablets load the full-resolution image, phones the half-resolution one.
            Resolution.RESOLUTION_TYPE resolutionType = isTablet(getContext()) ? Resolution.RESOLUTION_TYPE.FULL
                    : Resolution.RESOLUTION_TYPE.HALF;

            GSImageLoaderManager.getInstance().loadImage(getActivity(), imageView, mCoverMediaUrl,
                    resolutionType);
        }

        return view;
    }

    /**
     * Screen size classes increase from small to xlarge, so masking and comparing with LARGE
     * counts both large and xlarge screens as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.
                SCREENLAYOUT_SIZE_LARGE;
    }
}
