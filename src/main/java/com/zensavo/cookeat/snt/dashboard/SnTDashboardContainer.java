/*
 * The dashboard panel for the SnT appliance. It adds its own widget layout to the base dashboard
 * view, shows the current step's program name and icon, and shows a time string from the latest
 * TimerEvent for this addon. Step data comes from the recipe holder, which is looked up through
 * AddonManager by addon id. The last timer value is kept so that updateView can redraw it.
 */
package com.zensavo.cookeat.snt.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.snt.SnTConstants;
import com.zensavo.cookeat.snt.utils.SnTParameters;
import com.zensavo.cookeat.utils.DashboardUtils;
import com.zensavo.cookeat.utils.RecipeUtils;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SnTDashboardContainer extends AbsDashboardContainer {


    private ImageView mIvSntProgramIcon;
    private TextView mTvSntProgram;


    private TextView mTvSntTime;

    /**
     * Milliseconds from the latest TimerEvent for this addon, starting at 0.
     */
    private long mLastDuration = 0;

    SnTDashboardContainer(long addonId, long recipeHolderId) {
        super(addonId, recipeHolderId);
    }

    @Override
    protected String getApplianceName() {
       return getDashboardContext().getString(R.string.snt_appliance_name);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because SnTAddon.startRecipe may already have registered this container.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public View onCreateView(Context context) {
        // The lookups below read mView right after this call, so they depend on the base
        // onCreateView having set it.
        super.onCreateView(context);

        ViewGroup specificDashboardWidgetContainer = mView.findViewById(R.id.fl_dashboard_specific_widget_container);
        View.inflate(context, R.layout.content_snt_specific_view, specificDashboardWidgetContainer);
        setSpecificDashboardView(specificDashboardWidgetContainer);

        mTvSntProgram = mView.findViewById(R.id.tv_dashboard_snt_program);
        mTvSntTime = mView.findViewById(R.id.tv_dashboard_snt_time);

        mIvSntProgramIcon = mView.findViewById(R.id.iv_dashboard_snt_program_icon);

        return mView;
    }

    @Override
    protected void updateView() {
        super.updateView();

        SnTRecipeHolder recipeHolder = (SnTRecipeHolder) AddonManager.getInstance().getAddonForId(getAddonId()).getRecipeHolder();

        RecipesStep stepModel = null;

        // Before the recipe starts, stepModel stays null and the parameters are built from null.
        if (recipeHolder.isRecipeStarted()) {
            stepModel = recipeHolder.getRecipe().getSteps().get(recipeHolder.getStepIndex());
        }

        SnTParameters snTParameters = SnTParameters.createSnTParameters(stepModel, RecipeUtils.getApplianceGroup(getAddonId()));

        if (getDashboardContext() != null && !mIsPaused) {

            // With no program name, a generic in-progress label is shown.
            if(!TextUtils.isEmpty(snTParameters.getProgramName())){
                mTvSntProgram.setText(snTParameters.getProgramName());
            }else {
                mTvSntProgram.setText(R.string.snt_dashboardcontainer_cookinginprogress_label);
            }

            if(snTParameters.getProgramId() != null) {
                // The program id must match a PROGRAMS constant name, or valueOf throws
                // IllegalArgumentException. With a null id, the icon already shown is kept.
                mIvSntProgramIcon.setImageResource(SnTConstants.PROGRAMS.valueOf(snTParameters.getProgramId()).getIconDrawableResId());
            }
        }

        // This call sits outside the pause check, so the time text is refreshed from mLastDuration
        // even while paused.
        updateTimerText(mLastDuration);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent timerEvent) {
        // Only events for this addon update the stored duration and the text. Handlers run on the
        // main thread, so touching the view here is allowed.
        if (timerEvent.mAddonId == getAddonId()) {
            mLastDuration = timerEvent.milliseconds;
            updateTimerText(mLastDuration);
        }
    }

    void setStepPreparation() {
        // Skipped when no dashboard context is available, since the description string needs one.
        if (getDashboardContext() != null) {
            setSilentStepAlert(R.drawable.ic_preparation, getDashboardContext().getString(R.string.snt_dashboardcontainer_step_preparation_description), true, false);
        }
    }

    private void updateTimerText(long milliseconds) {
        // Both checks are needed. Before onCreateView the text view is null, and formatting the
        // time needs a context.
        if (mTvSntTime != null && getDashboardContext() != null) {
            String duration = DashboardUtils.formatDashboardTime(getDashboardContext(), milliseconds);
            mTvSntTime.setText(duration);
        }
    }

}
