/*
 * Shows a list of DashboardView objects in a ViewPager, one page each. Every page inflates the
 * same dashboard layout, and the DashboardView at that position fills it. The adapter keeps the
 * list it is given, reads it for the page count and looks pages up in it by addon id. Taps on a
 * page's root go to the shared click interface.
 */
package com.zensavo.modrecipes.recipe.sbs.dashboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.modrecipes.R;

import java.util.List;

public class DashboardPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<DashboardView> mDashboardViews;
    private DashboardContainersClickInterface mClickDashboardContainerInterface;

    public DashboardPagerAdapter(Context context, List<DashboardView> dashboardViews, DashboardContainersClickInterface mClickDashboardContainerInterface) {
        mContext = context;
        mDashboardViews = dashboardViews;
        this.mClickDashboardContainerInterface = mClickDashboardContainerInterface;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The DashboardView fills the card before the page is attached, and it keeps references to
        // the views it finds, so later state updates reach the page built most recently for it.
        mDashboardViews.get(position).createAndInitView(layout);
        container.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickDashboardContainerInterface.onClickOnRootView();
            }
        });
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout itself as the page key, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return mDashboardViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Nullable
    public DashboardView getDashboardViewFromAddonId(long addonId) {
        // Linear scan that returns the first container with a matching id, or null when there is
        // none or the list is empty.
        for (DashboardView dashboardView : mDashboardViews) {
            if (dashboardView.getDashboardContainer().getAddonId() == addonId) {
                return dashboardView;
            }
        }

        return null;
    }

    public List<DashboardView> getDashboardViews() {
        return mDashboardViews;
    }
}
