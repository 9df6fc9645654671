/*
 * Shows every registered dashboard container as a page of a ViewPager inside a full-screen dialog
 * with a transparent background and bottom gravity. Pages are built in onViewCreated, and the
 * fragment's resume, pause, start and stop are forwarded to each page's container, so containers
 * only draw while the dialog is resumed. Between onStart and onStop it listens on EventBus for
 * sticky BLE and alert events and routes them to the page of the matching addon. Clicks on a page
 * come back through DashboardContainersClickInterface to open the running recipe, dismiss the
 * dialog, or reconnect the appliance.
 */
package com.zensavo.modrecipes.recipe.sbs.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.mod.imageloader.ImageLoaderUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.events.AlertEvent;
import com.zensavo.modrecipes.events.BleEvent;
import com.zensavo.modrecipes.navigation.RecipeNavigationDictionary;
import com.zensavo.modrecipes.recipe.detail.RecipeDetailActivity;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardFragment extends DialogFragment implements DashboardContainersClickInterface {
    /**
     * Bundle key for the addon whose page is selected first; a missing key reads as -1, meaning no
     * preference.
     */
    private static final String EXTRA_DASHBOARD_ADDON_ID_TO_DISPLAY = "DASHBOARD_ADDON_ID_TO_DISPLAY";
    private ViewPager mViewPager;
    private DashboardPagerAdapter mPagerAdapter;
    private List<DashboardView> mDashboardViews;

    /**
     * Without arguments the dialog opens on the first page.
     */
    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    public static DashboardFragment newInstance(long addonId) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_DASHBOARD_ADDON_ID_TO_DISPLAY, addonId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_viewpager, container, false);
        Window window = getDialog().getWindow();
        // Transparent background and bottom gravity place the page cards at the bottom of the
        // screen over the host activity.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        long addonIdToDisplay = -1;
        Bundle args = getArguments();
        if (args != null) {
            addonIdToDisplay = args.getLong(EXTRA_DASHBOARD_ADDON_ID_TO_DISPLAY, -1);
        }
        mViewPager = (ViewPager) view.findViewById(R.id.vp_dashboard_widget);
        // Pages are rebuilt from every registered container each time the view is created; each
        // page asks its addon's connection state once the pager builds it.
        mDashboardViews = new ArrayList<>();
        for (AbsDashboardContainer container : AddonManager.getInstance().getAllDashboardContainers()) {
            // getAppliance may return null when no selected appliance matches the addon's domain.
            mDashboardViews.add(new DashboardView(getActivity(), container, getAppliance(container.getAddonId()), this));
        }
        mPagerAdapter = new DashboardPagerAdapter(getActivity(), mDashboardViews, this);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setPageMargin(ImageLoaderUtils.dpToPx(10f));
        // The indicator is displayed only if we have several appliances.
        if (mDashboardViews.size() > 1) {
            CirclePageIndicator pageIndicator = (CirclePageIndicator) view.findViewById(R.id.cpi_dashboard_widget);
            pageIndicator.setViewPager(mViewPager);
        }
        // Clicks on the root layout dismiss the dialog.
        view.findViewById(R.id.rl_dashboard_widget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Selects the first page whose container has the requested addon id; with no match or no
        // id the pager stays on page 0.
        if (addonIdToDisplay != -1) {
            for (int i = 0; i < mDashboardViews.size(); i++) {
                if (mDashboardViews.get(i).getDashboardContainer().getAddonId() == addonIdToDisplay) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each container inflates its view on its first resume and then replays its recorded
        // state.
        for (DashboardView dashboardView : mDashboardViews) {
            if (dashboardView.getDashboardContainer() != null) {
                dashboardView.getDashboardContainer().onResume(getActivity());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused containers keep recording state but stop touching their widgets, and drop
        // non-sticky alerts.
        for (DashboardView dashboardView : mDashboardViews) {
            if (dashboardView.getDashboardContainer() != null) {
                dashboardView.getDashboardContainer().onPause();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers the latest sticky BleEvent and AlertEvent immediately, so pages
        // show current state as soon as the dialog starts.
        EventBus.getDefault().register(this);
        for (DashboardView dashboardView : mDashboardViews) {
            if (dashboardView.getDashboardContainer() != null) {
                dashboardView.getDashboardContainer().onStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reset the sticky alert state when the dashboard stops.
        EventBus.getDefault().postSticky(new AlertEvent(AlertEvent.AlertState.NONE));

        // The sticky NONE posted above stays stored after unregistering, so the next registration
        // receives NONE instead of an older alert.
        EventBus.getDefault().unregister(this);
        for (DashboardView dashboardView : mDashboardViews) {
            if (dashboardView.getDashboardContainer() != null) {
                dashboardView.getDashboardContainer().onStop();
            }
        }
    }

    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleEvent eventData) {
        updateApplianceBleState(eventData);
    }

    private void updateApplianceBleState(BleEvent bleEvent) {
        // The page is found by the event's addon id through the adapter.
        DashboardView dashboardView = mPagerAdapter.getDashboardViewFromAddonId(bleEvent.mAddonId);
        dashboardView.updateApplianceState(bleEvent);
    }

    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void onAlertEvent(AlertEvent eventData) {
        updateApplianceAlertState(eventData.state, eventData.mAddonId);
    }

    private void updateApplianceAlertState(AlertEvent.AlertState alertState, long addonId) {
        // An addon id of -1 applies the alert state to every page; any other id targets that
        // addon's page only.
        if (addonId != -1) {
            DashboardView dashboardView = mPagerAdapter.getDashboardViewFromAddonId(addonId);
            dashboardView.updateAlertState(alertState);
        } else {
            for (DashboardView dashboardView : mPagerAdapter.getDashboardViews()) {
                dashboardView.updateAlertState(alertState);
            }
        }
    }

    @Nullable
    private RecipesAppliance getAppliance(long addonId) {
        AbsAddon addon = AddonManager.getInstance().getAddonForId(addonId);
        List<RecipesAppliance> appliances = RecipesApi.getInstance().getSelectedAppliances();
        // Returns the first selected appliance whose domain equals the addon's, ignoring case;
        // null if the list is empty, the addon is unknown or nothing matches.
        if (!appliances.isEmpty() && addon != null) {
            for (RecipesAppliance appliance : appliances) {
                if (addon.getDomain().equalsIgnoreCase(appliance.getDomain())) {
                    return appliance;
                }
            }
        }
        return null;
    }

    @Override
    public void onClickOnCardView(long addonId) {
        AbsAddon addon = AddonManager.getInstance().getAddonForId(addonId);
        AbsRecipeHolder cookingHolder = null;
        if (addon != null) {
            cookingHolder = addon.getRecipeHolder();
        }

        // Only a started recipe with a loaded recipe and an attached activity leads anywhere; in
        // every other case the dialog is just dismissed.
        if (cookingHolder != null && cookingHolder.isRecipeStarted() && cookingHolder.getRecipe() != null && getActivity() != null) {
            if (getActivity() instanceof RecipeDetailActivity) {
                String currentRecipeId = ((RecipeDetailActivity) getActivity()).getCurrentRecipeVariantId();
                // If the detail screen already shows the running recipe (ids compared ignoring
                // case), it scrolls to the current step instead of navigating again.
                if (!TextUtils.isEmpty(currentRecipeId) && currentRecipeId.equalsIgnoreCase(cookingHolder.getRecipe().getFunctionalId())) {
                    ((RecipeDetailActivity) getActivity()).scrollToCurrentStep();
                    dismiss();
                    return;
                }
            }

            // Otherwise opens the recipe detail with the variant id and domain key;
            // FLAG_ACTIVITY_SINGLE_TOP reuses the detail activity when it is already on top.
            NavigationManager.getInstance()
                             .goTo(getActivity(),
                                   RecipeNavigationDictionary.RecipeDetailPath.TAG,
                                   Intent.FLAG_ACTIVITY_SINGLE_TOP,
                                   new NavigationParameter("variantId", cookingHolder.getRecipe().getFid().getFunctionalId()),
                                   new NavigationParameter("EXTRA_DOMAIN", cookingHolder.getRecipe().getDomain().getKey()));
        }
        dismiss();
    }

    @Override
    public void onClickOnRootView() {
        dismiss();
    }

    @Override
    public void onClickOnStateApplianceView(long addonId) {
        // Asks the addon's connection holder to connect; unknown addon ids are ignored.
        if (getAddon(addonId) != null) {
            getAddon(addonId).getConnectionHolder().connect(false);
        }
    }

    private AbsAddon getAddon(long addonId) {
        return AddonManager.getInstance().getAddonForId(addonId);
    }
}
