/*
 * Builds a two-page slideshow that explains the vocal interface and lets the user turn it on.
 * onCreateView reads the layout direction once and passes it to getSlideshowFragments, which
 * returns the pages already in display order. It then gives those pages to the pager adapter,
 * links the dot indicator to the pager, and shows the "Activate" button only while the last
 * logical page is selected. Tapping the button saves the vocal-activated preference and finishes
 * the host activity. The page listener reads mActivateButton only when a page is selected, which
 * lets the button be looked up after the listener is registered.
 */
package com.zensavo.modrecipes.vocal.slideshow.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.core.Utils;
import com.zensavo.modrecipes.vocal.slideshow.ui.adapter.RecipeVocalSlideshowViewPagerAdapter;
import com.zensavo.modrecipes.vocal.slideshow.utils.RecipeVocalPrefHelper;
import com.zensavo.modrecipes.vocal.slideshow.utils.RecipeVocalSlideshowUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.LinkedList;

/**
 * Fragment containing a slideshow that explains how to use the vocal interface.
 */
public class RecipeVocalSlideshowFragment extends Fragment {

    public static final String TAG = "RecipeVocalSlideshowFragment";

    /**
     * Used to activate the vocal assistant.
     */
    private Button mActivateButton;

    public static RecipeVocalSlideshowFragment newInstance() {
        return new RecipeVocalSlideshowFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vocal_slideshow, container, false);

        // The direction read here is used in three places: page order, which page shows the
        // button, and which page is shown first. In every one of these checks, RTL is handled as
        // the mirror of LTR.
        int currentDirection = getResources().getConfiguration().getLayoutDirection();

        // Prepare viewPager.
        final ViewPager viewPager = (ViewPager) v.findViewById(R.id.vp_vocal_slideshow);
        // The list is ordered for the direction: first page then second page in LTR, and the
        // reverse otherwise.
        final LinkedList<RecipeVocalSlideshowViewPagerFragment> fragments = getSlideshowFragments(currentDirection);
        RecipeVocalSlideshowViewPagerAdapter adapter = new RecipeVocalSlideshowViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * Display or hide "Activate" button related to the displayed page.
             */
            @Override
            public void onPageSelected(int position) {
                // The logical last page is index size - 1 in LTR, but index 0 in RTL because the
                // list is reversed there. With two pages, RTL shows the button at position 0,
                // which holds the second page; every other position hides it.
                if ((currentDirection == View.LAYOUT_DIRECTION_LTR && position == fragments.size() - 1) ||
                        ((currentDirection == View.LAYOUT_DIRECTION_RTL && position == 0))) {
                    // The hidden state is INVISIBLE rather than GONE, so the button keeps its
                    // space in the layout.
                    mActivateButton.setVisibility(View.VISIBLE);
                } else {
                    mActivateButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Prepare "dot page indicator".
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) v.findViewById(R.id.cpi_vocal_slideshow);
        // The indicator takes its dot count and current page from the pager, so it must be set
        // after the adapter.
        circlePageIndicator.setViewPager(viewPager);

        // Prepare "activate" button.
        mActivateButton = (Button) v.findViewById(R.id.bt_vocal_slideshow);
        // A click saves the preference before finishing, so the activated state is stored when the
        // activity closes.
        mActivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vocal recipe interface is now activated.
                RecipeVocalPrefHelper.setVocalActivated(true);

                // Finish activity.
                getActivity().finish();
            }
        });

        // By default, if we are in RTL, display the last item, which holds the first page.
        if (currentDirection == View.LAYOUT_DIRECTION_RTL) {
            // In RTL the first page is at the last index. For two pages that is index 1, which
            // holds fragment1.
            viewPager.setCurrentItem(fragments.size() - 1);
        }

        // Return created view.
        return v;
    }

    /**
     * Creates the two pages and orders them for the given direction. Only the second page gets an
     * animation callback.
     */
    private LinkedList<RecipeVocalSlideshowViewPagerFragment> getSlideshowFragments(int currentDirection) {
        LinkedList<RecipeVocalSlideshowViewPagerFragment> fragments = new LinkedList<>();

        RecipeVocalSlideshowViewPagerFragment fragment1 = RecipeVocalSlideshowViewPagerFragment.newInstance(getString(R.string.recipes_vocal_slideshow_viewpager_first_title_android), R.layout.fragment_vocal_slideshow_view_pager_item_content_first);
        final RecipeVocalSlideshowViewPagerFragment fragment2 = RecipeVocalSlideshowViewPagerFragment.newInstance(getString(R.string.recipes_vocal_slideshow_viewpager_second_title_android), R.layout.fragment_vocal_slideshow_view_pager_item_content_second);
        // On a tablet, the second page plays a click animation that uses both images. On other
        // devices it only rotates the animated image.
        if (Utils.isTablet(getContext())) {
            fragment2.setOnGetAnimationSetListener(new RecipeVocalSlideshowViewPagerFragment.OnGetAnimationSetListener() {
                @Override
                public AnimationSet getAnimationSet(ImageView animatedImage, ImageView notAnimatedImage) {
                    return RecipeVocalSlideshowUtils.getSimpleClickAnimation(animatedImage, notAnimatedImage);
                }
            });
        } else {
            fragment2.setOnGetAnimationSetListener(new RecipeVocalSlideshowViewPagerFragment.OnGetAnimationSetListener() {
                @Override
                public AnimationSet getAnimationSet(ImageView animatedImage, ImageView notAnimatedImage) {
                    return RecipeVocalSlideshowUtils.getRotationAnimation(animatedImage);
                }
            });
        }

        // Any direction other than LTR gets the reversed order, and onCreateView offsets for that.
        if (currentDirection == View.LAYOUT_DIRECTION_LTR) {
            fragments.add(fragment1);
            fragments.add(fragment2);
        } else {
            fragments.add(fragment2);
            fragments.add(fragment1);
        }

        return fragments;
    }

}
