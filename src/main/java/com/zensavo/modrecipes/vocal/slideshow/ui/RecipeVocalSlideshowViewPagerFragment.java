package com.zensavo.modrecipes.vocal.slideshow.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.modrecipes.R;

/**
 * Fragment containing a slideshow viewPager item.
 */
public class RecipeVocalSlideshowViewPagerFragment extends Fragment {

    private static final String ARG_TEXT = "ARG_TEXT";
    private static final String ARG_LAYOUT_ID = "ARG_LAYOUT_ID";

    private ImageView mNotAnimatedImage;
    private ImageView mAnimatedImage;

    /**
     * On Get animation Listener to create animation for this Fragment.
     */
    private OnGetAnimationSetListener mOnGetAnimationSetListener;

    /**
     * Interface definition for a callback to get the animation used for this Fragment.
     */
    interface OnGetAnimationSetListener {
        /**
         * Receives the image to animate and the static image. Returning null leaves the page
         * without animation.
         */
        AnimationSet getAnimationSet(ImageView animatedImage, ImageView notAnimatedImage);
    }

    /**
     * Create a new instance of RecipeVocalSlideshowViewPagerFragment.
     *
     * @param text     text displayed in the ViewPager item.
     * @param layoutId id of the content of the ViewPager item.
     * @return a new instance of RecipeVocalSlideshowViewPagerFragment.
     */
    public static RecipeVocalSlideshowViewPagerFragment newInstance(String text, @LayoutRes int layoutId) {
        RecipeVocalSlideshowViewPagerFragment fragment = new RecipeVocalSlideshowViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TEXT, text);
        bundle.putInt(ARG_LAYOUT_ID, layoutId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vocal_slideshow_view_pager_item, container, false);

        // Obtain arguments.
        Bundle bundle = getArguments();
        // Only instances made by newInstance carry arguments. Without them no view is created and
        // both images stay unset.
        if (bundle != null) {
            // Populate the ViewPager item for the content.
            String text = bundle.getString(ARG_TEXT);
            @LayoutRes int layoutId = bundle.getInt(ARG_LAYOUT_ID);

            // Prepare the text of the ViewPager item.
            TextView mTextView = (TextView) v.findViewById(R.id.tv_vocal_slideshow_view_pager_item);
            mTextView.setText(text);

            // Inflate the content layout in the viewPagerItem container.
            FrameLayout contentFrameLayout = (FrameLayout) v.findViewById(R.id.fl_vocal_slideshow_view_pager_item_container);
            // Passing container only supplies layout params. Because attachToRoot is false, the
            // view is added to contentFrameLayout here rather than to container.
            contentFrameLayout.addView(inflater.inflate(layoutId, container, false));

            // Fill up mNotAnimatedImage & mAnimatedImage.
            mNotAnimatedImage = (ImageView) contentFrameLayout.findViewById(R.id.iv_vocal_slideshow_view_pager_item);
            mAnimatedImage = (ImageView) contentFrameLayout.findViewById(R.id.iv_vocal_slideshow_view_pager_item_animated);

            // Starting is deferred to the first layout pass, so the images are measured when the
            // animation set is built.
            mAnimatedImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    startAnimation();
                    // Remove OnGlobalLayoutListener once it has been called.
                    mAnimatedImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            return v;
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start the animation again on the next layout.
        mAnimatedImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                startAnimation();
                // Remove OnGlobalLayoutListener once it has been called.
                mAnimatedImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Set a specific callback to listen for getting animation.
     *
     * @param animationGetListener The callback that will run.
     */
    public void setOnGetAnimationSetListener(OnGetAnimationSetListener animationGetListener) {
        mOnGetAnimationSetListener = animationGetListener;
    }

    /**
     * Does nothing without a listener, or when the listener returns null. The set loops by
     * restarting itself in onAnimationEnd, not through repeat settings, and the animated image is
     * opaque only while the animation plays.
     */
    public void startAnimation() {
        if (mOnGetAnimationSetListener != null) {
            final AnimationSet animationSet = mOnGetAnimationSetListener.getAnimationSet(mAnimatedImage, mNotAnimatedImage);
            if (animationSet != null) {
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // For each animation start, animated ImageView is set to visible.
                        mAnimatedImage.setImageAlpha(255);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // For each animation end, animated ImageView is set to invisible.
                        mAnimatedImage.setImageAlpha(0);
                        // For each animation end, re-start the animation.
                        mAnimatedImage.startAnimation(animationSet);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // Start the animation.
                mAnimatedImage.startAnimation(animationSet);
            }
        }
    }
}
