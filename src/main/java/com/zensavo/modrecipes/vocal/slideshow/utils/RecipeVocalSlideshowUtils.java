package com.zensavo.modrecipes.vocal.slideshow.utils;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Animations of the slideshow's pages, played once each (the page starts them again).
 */
public class RecipeVocalSlideshowUtils {

    private static final long DURATION = 1000;

    private RecipeVocalSlideshowUtils() {
    }

    /**
     * The animated image presses on the still one: it shrinks and grows back over its centre.
     */
    public static AnimationSet getSimpleClickAnimation(ImageView animatedImage, ImageView notAnimatedImage) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation press = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        press.setDuration(DURATION / 2);
        press.setRepeatCount(1);
        press.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(press);
        return animationSet;
    }

    /**
     * The animated image turns a full turn over its centre, as the phone turns.
     */
    public static AnimationSet getRotationAnimation(ImageView animatedImage) {
        AnimationSet animationSet = new AnimationSet(true);
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(DURATION);
        animationSet.addAnimation(rotation);
        return animationSet;
    }
}
