/*
 * Builds the default addon's dashboard card on the common one and adds a time line to its slot for
 * specific content. While started, it listens on the EventBus for sticky TimerEvents, keeps the
 * duration of those for its own addon, and shows it as elapsed time, hiding it at zero. updateView
 * refreshes the same line, which can only show once onCreateView has run.
 */
package com.zensavo.modrecipes.recipe.sbs.dashboard;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dashboard card of the default addon: the common card, with the time of the step's timer from the
 * TimerEvents of its addon while the dashboard shows.
 */
public class DefaultDashboardContainer extends AbsDashboardContainer {

    private TextView mTimeView;
    private long mLastDuration;

    public DefaultDashboardContainer(long addonId, long recipeHolderId) {
        super(addonId, recipeHolderId);
    }

    /**
     * The selected appliance of the recipe's domain, else the word for an appliance.
     */
    @Override
    protected String getApplianceName() {
        // Looks up this card's addon to get its domain, then the appliance selected for that
        // domain; a null appliance gives the default name string.
        RecipesAppliance appliance = RecipesApi.getInstance().getSelectedApplianceForDomain(
                AddonManager.getInstance().getAddonForId(getAddonId()).getDomain());
        return appliance == null ? RecipesApi.getInstance().getContext().getString(R.string.recipes_dashboard_default_appliance_name) : appliance.getName();
    }

    @Override
    public View onCreateView(Context context) {
        super.onCreateView(context);
        // The layout inflated by the parent holds a slot for addon-specific content, and this card
        // puts its time line there.
        ViewGroup specificView = (ViewGroup) mView.findViewById(R.id.fl_dashboard_specific_widget_container);
        View.inflate(context, R.layout.content_default_specific_view, specificView);
        setSpecificDashboardView(specificView);
        mTimeView = (TextView) mView.findViewById(R.id.tv_dashboard_default_time);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check stops a second onStart from registering twice, which the bus would reject.
        // Because the subscription is sticky, the last TimerEvent arrives as soon as registration
        // happens, so the time shows at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void updateView() {
        super.updateView();
        updateTimerText();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent timerEvent) {
        // Events of other addons are ignored. The duration is kept even before the view exists and
        // is shown when updateView runs.
        if (timerEvent.mAddonId == getAddonId()) {
            mLastDuration = timerEvent.milliseconds;
            updateTimerText();
        }
    }

    /**
     * No time is shown while no timer runs.
     */
    private void updateTimerText() {
        if (mTimeView != null) {
            // Example: 125000 ms is 125 s, shown as 02:05. Any duration of zero or less hides the
            // line.
            mTimeView.setVisibility(mLastDuration > 0 ? View.VISIBLE : View.GONE);
            mTimeView.setText(DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(mLastDuration)));
        }
    }
}
