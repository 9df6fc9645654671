/*
 * Drives the Cookeo-specific part of the recipe dashboard: it inflates its own widget layout into
 * the shared container and keeps a local appliance phase (cooking, preheating, depressurising, lid
 * open or lid closed). From that phase and the current recipe step it redraws titles, icons,
 * progress images and the timer label. The set* phase methods store the phase and then call
 * refreshView. updateView finds the recipe holder through AddonManager by addon id and reads the
 * step index and the appliance from it. Timer ticks arrive as TimerEvents on the main thread and
 * are cached, so each redraw can restore the last shown duration.
 */
package com.zensavo.cookeat.cookeo.dashboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.cookeat.utils.Utils;
import com.zensavo.modrecipes.beans.get.RecipesRecipe;
import com.zensavo.modrecipes.beans.get.RecipesStep;
import com.zensavo.modrecipes.events.TimerEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.recipe.sbs.dashboard.AbsDashboardContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

public class CookeoDashboardContainer extends AbsDashboardContainer {

    private LinearLayout mLlProgram;
    private LinearLayout mLlTime;
    private LinearLayout mLlPreheating;

    private ImageView mIvProgramIcon;
    private ImageView mIvPreheatingProgress;

    private TextView mTvProgramTitle;
    private TextView mTvProgramDescription;
    private TextView mTvProgramTimeValue;
    private TextView mTvProgramTimeStatus;
    private TextView mTvPreheatingTitle;

    /**
     * Starts as COOKING; only the set* methods change it, and setCookeoState applies the matching
     * panel visibility.
     */
    private COOKEO_STATE mCookeoState = COOKEO_STATE.COOKING;

    /**
     * Last value given to setPreheating; updateView uses it to pick a preheating_NN drawable.
     */
    private int mPreheatingProgress;
    /**
     * Last value given to setDepressuring; updateView uses it to pick a depressure_NN drawable.
     */
    private int mDepressuringProgress;

    enum COOKEO_STATE {
        COOKING,
        PREHEATING,
        DEPRESSURING,
        OPEN_LID,
        CLOSE_LID
    }

    /**
     * Last duration received for this addon, replayed by updateView so a redraw keeps the current
     * time text.
     */
    private long mLastDuration = 0L;

    CookeoDashboardContainer(long addonId, long recipeHolderId) {
        super(addonId, recipeHolderId);
    }

    @Override
    protected String getApplianceName() {
        return getDashboardContext().getString(R.string.cookeo_appliance_name);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Guarded because CookeoAddon.startRecipe may already have registered this container, and
        // EventBus rejects a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Skips unregistering when finishRecipe has already done it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public View onCreateView(Context context) {
        super.onCreateView(context);

        // Inflates the Cookeo widget layout into the shared specific-widget slot and records it,
        // so setManualMode can later hide it through getSpecificDashboardView.
        ViewGroup dashboardSpecificLayout = (ViewGroup) mView.findViewById(R.id.fl_dashboard_specific_widget_container);
        View.inflate(context, R.layout.content_cookeo_specific_view, dashboardSpecificLayout);
        setSpecificDashboardView(dashboardSpecificLayout);

        // Find Chronometer views
        mTvProgramTitle = (TextView) mView.findViewById(R.id.tv_appliance_operations_cookeo_program_title);
        mLlProgram = (LinearLayout) mView.findViewById(R.id.ll_appliance_operations_cookeo_program);

        mLlTime = (LinearLayout) mView.findViewById(R.id.ll_appliance_operations_cookeo_program_time);

        mIvProgramIcon = (ImageView) mView.findViewById(R.id.iv_appliance_operations_cookeo_program_icon);

        mTvProgramTimeValue = (TextView) mView.findViewById(R.id.tv_appliance_operations_cookeo_program_time_value);
        mTvProgramTimeStatus = (TextView) mView.findViewById(R.id.tv_appliance_operations_cookeo_program_time_status);

        mTvProgramDescription = (TextView) mView.findViewById(R.id.tv_appliance_operations_cookeo_program_description);

        // Find Preheating views
        mLlPreheating = (LinearLayout) mView.findViewById(R.id.ll_appliance_operations_cookeo_preheating);

        mTvPreheatingTitle = (TextView) mView.findViewById(R.id.tv_appliance_operations_cookeo_preheating_title);

        mIvPreheatingProgress = (ImageView) mView.findViewById(R.id.iv_appliance_operations_cookeo_preheating_progress);

        return mView;
    }

    /**
     * Switches to the progress panel and stores the value before redrawing; for example, progress
     * 5 later selects the drawable preheating_05.
     */
    public void setPreheating(int progress) {
        setCookeoState(COOKEO_STATE.PREHEATING);
        mPreheatingProgress = progress;
        refreshView();
    }

    /**
     * Same as preheating, except that progress 0 is still drawn, using depressure_01.
     */
    public void setDepressuring(int progress) {
        setCookeoState(COOKEO_STATE.DEPRESSURING);
        mDepressuringProgress = progress;
        refreshView();
    }

    /**
     * COOKING, OPEN_LID and CLOSE_LID share the program panel; updateView varies only the title
     * and the icon.
     */
    void setCookingOrBrowning() {
        setCookeoState(COOKEO_STATE.COOKING);
        refreshView();
    }

    void setOpenLid() {
        setCookeoState(COOKEO_STATE.OPEN_LID);
        refreshView();
    }

    void setCloseLid() {
        setCookeoState(COOKEO_STATE.CLOSE_LID);
        refreshView();
    }

    @Override
    protected void updateView() {
        CookeoRecipeHolder recipeHolder = (CookeoRecipeHolder) AddonManager.getInstance()
                .getAddonForId(getAddonId()).getRecipeHolder();
        RecipesRecipe recipe = recipeHolder.getRecipe();
        Cookeo cookeo = recipeHolder.getCookeo();

        super.updateView();

        // manual mode
        if (cookeo.isReady() && cookeo.isManualMode()) {
            setManualMode(cookeo);
        } else if (mState == STATE.NONE && recipe != null && recipe.getSteps() != null && !recipe.getSteps().isEmpty()) {

            int stepIndex = recipeHolder.getStepIndex();
            // Reapplies the stored phase's panel visibility, because setCookeoState skips view
            // changes while paused.
            setCookeoState(mCookeoState);
            // A negative step index skips the title and icon, but the progress and timer parts
            // below still run.
            if (stepIndex >= 0) {

                RecipesStep step = recipe.getSteps().get(stepIndex);

                // A step without a type passes a null key, which setTimeLabel treats as empty, so
                // the time row is hidden.
                setTimeLabel(step.getType() == null ? null : step.getType().getKey(), cookeo);

                // Lid prompts replace the step title and icon and always hide the description.
                if (mCookeoState == COOKEO_STATE.OPEN_LID || mCookeoState == COOKEO_STATE.CLOSE_LID) {
                    mTvProgramTitle.setText((mCookeoState == COOKEO_STATE.OPEN_LID) ?
                            R.string.cookeo_dashboardcontainer_open_lid : R.string.cookeo_dashboardcontainer_close_lid);
                    mTvProgramDescription.setVisibility(View.GONE);
                    mIvProgramIcon.setImageResource((mCookeoState == COOKEO_STATE.OPEN_LID) ?
                            R.drawable.ic_open_lid : R.drawable.ic_close_lid);

                } else {
                    if (step.getType() == null) {
                        setStepNotAvailableError();
                    } else {
                        // Both pressure variants share one title string; this match ignores case.
                        if ("COOKING_HIGH_PRESSURE".equalsIgnoreCase(step.getType().getKey()) ||
                                "COOKING_LOW_PRESSURE".equalsIgnoreCase(step.getType().getKey())) {
                            mTvProgramTitle.setText(R.string.cookeo_dashboardcontainer_cooking_pressure);
                        } else {
                            mTvProgramTitle.setText(step.getType().getName());
                        }
                        setStepIcon(step.getType().getKey());
                    }
                }
            }

            // Preheating with progress 0 leaves the image as it was. Otherwise the drawable is
            // looked up by name at runtime; for example, progress 7 gives "preheating_07".
            // Locale.US keeps the padded digits ASCII whatever the device locale.
            if (mCookeoState == COOKEO_STATE.PREHEATING && mPreheatingProgress > 0) {
                // Without a context the image lookup is skipped, but the title text is still set.
                if (getDashboardContext() != null) {
                    String drawableName = "preheating_" + String.format(Locale.US, "%02d", mPreheatingProgress);

                    int resourceId = getDashboardContext().getResources()
                            .getIdentifier(drawableName, "drawable", getDashboardContext().getPackageName());

                    mIvPreheatingProgress.setImageResource(resourceId);

                }
                mTvPreheatingTitle.setText(R.string.cookeo_dashboardcontainer_preheating_in_progress);
            } else if (mCookeoState == COOKEO_STATE.DEPRESSURING && mDepressuringProgress >= 0) {

                if (getDashboardContext() != null) {
                    // Progress 0 is drawn as frame 01, so 0 gives "depressure_01" and 12 gives
                    // "depressure_12".
                    String drawableName = "depressure_" + String.format(Locale.US, "%02d", (mDepressuringProgress != 0) ? mDepressuringProgress : 1);
                    int resourceId = getDashboardContext().getResources().getIdentifier(drawableName, "drawable",
                            getDashboardContext().getPackageName());

                    mIvPreheatingProgress.setImageResource(resourceId);

                }
                mTvPreheatingTitle.setText(R.string.cookeo_dashboardcontainer_depressuring_in_progress_android);
            }
            // Restores the cached duration after the step views have been redrawn.
            updateTimerText(mLastDuration);
        }
    }

    /**
     * Hides the transfer, alert, no-recipe and Cookeo widgets and the step indicator, leaving only
     * the recipe title with the manual-mode label; the appliance argument is not read.
     */
    private void setManualMode(Cookeo cookeo) {
        mDashboardTransferWidget.setVisibility(View.GONE);
        mDashboardAlertWidget.setVisibility(View.GONE);
        mDashboardNoRecipeWidget.setVisibility(View.GONE);

        if (getSpecificDashboardView() != null) {
            getSpecificDashboardView().setVisibility(View.GONE);
        }

        mRecipeTitleView.setVisibility(View.VISIBLE);
        mStepIndicatorView.setVisibility(View.GONE);
        mRecipeTitleView.setText(R.string.common_dashboardcontainer_manual_mode_title);

    }

    /**
     * A null key gets the generic Cookeo icon, as unknown keys do. The description shows only for
     * PREPARATION.
     */
    private void setStepIcon(String stepAxioniumType) {
        // Reset first, so a description shown for an earlier PREPARATION step does not stay
        // visible on later steps.
        mTvProgramDescription.setVisibility(View.GONE);
        // A switch on a null String throws, so null is mapped to an empty key first.
        switch (stepAxioniumType == null ? "" : stepAxioniumType) {
            case "ADD_INGREDIENT":
                mIvProgramIcon.setImageResource(R.drawable.ic_add_ingredient);
                break;
            case "BROWNING":
                mIvProgramIcon.setImageResource(R.drawable.ic_browning);
                break;
            case "COOKING":
            case "COOKING_HIGH_PRESSURE":
            case "COOKING_LOW_PRESSURE":
                mIvProgramIcon.setImageResource(R.drawable.ic_pressure);
                break;
            case "KEEP_WARM":
                mIvProgramIcon.setImageResource(R.drawable.ic_keep_warm);
                break;
            case "PREPARATION":
                mTvProgramDescription.setVisibility(View.VISIBLE);
                mIvProgramIcon.setImageResource(R.drawable.ic_preparation);
                break;
            default:
                mIvProgramIcon.setImageResource(R.drawable.ic_recipe_cookeo);
                break;
        }
    }

    private void setTimeLabel(String stepAxioniumType, Cookeo cookeo) {
        // A null or empty key hides the time row.
        if (TextUtils.isEmpty(stepAxioniumType)) {
            mLlTime.setVisibility(View.GONE);
            return;
        }

        switch (stepAxioniumType) {
            case "BROWNING":
                mTvProgramTimeStatus.setText(R.string.cookeo_dashboardcontainer_time_status_elapsed);
                // Elapsed browning time shows only when the appliance is ready and reports state
                // 15.
                mLlTime.setVisibility(cookeo.isReady() && cookeo.getState() == 15 ?
                        View.VISIBLE : View.GONE);
                break;
            case "COOKING":
            case "COOKING_HIGH_PRESSURE":
            case "COOKING_LOW_PRESSURE":
                // The cooking time row is always visible; it is labelled as remaining when the
                // appliance is ready and in state 7, and as a duration otherwise.
                if (cookeo.isReady() && cookeo.getState() == 7) {
                    mTvProgramTimeStatus.setText(R.string.cookeo_dashboardcontainer_time_status_remaining);
                } else {
                    mTvProgramTimeStatus.setText(R.string.cookeo_dashboardcontainer_time_status_duration);
                }
                mLlTime.setVisibility(View.VISIBLE);
                break;
            case "KEEP_WARM":
                mTvProgramTimeStatus.setText(R.string.cookeo_dashboardcontainer_time_status_elapsed);
                // Elapsed keep-warm time needs only a ready appliance.
                mLlTime.setVisibility(cookeo.isReady() ? View.VISIBLE : View.GONE);
                break;
            // Every other step type has no time row.
            default:
                mLlTime.setVisibility(View.GONE);
                break;
        }
    }

    private void setCookeoState(COOKEO_STATE cookeoState) {
        mCookeoState = cookeoState;
        // While paused only the field changes; the setCookeoState(mCookeoState) call in updateView
        // applies the visibility later.
        if (mIsPaused) {
            return;
        }

        switch (cookeoState) {
            case COOKING:
            case OPEN_LID:
            case CLOSE_LID:
                mTvProgramTitle.setVisibility(View.VISIBLE);
                mLlProgram.setVisibility(View.VISIBLE);
                mLlPreheating.setVisibility(View.GONE);
                break;
            case PREHEATING:
            case DEPRESSURING:
                mTvProgramTitle.setVisibility(View.VISIBLE);
                mLlProgram.setVisibility(View.GONE);
                mLlPreheating.setVisibility(View.VISIBLE);
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerEvent(TimerEvent timerEvent) {
        // The default bus delivers every addon's TimerEvents here, so only events carrying this
        // container's addon id are used; ThreadMode.MAIN runs this on the main thread, where views
        // may be touched.
        if (timerEvent.mAddonId == getAddonId()) {
            mLastDuration = timerEvent.milliseconds;
            updateTimerText(mLastDuration);
        }
    }

    private void updateTimerText(long duration) {
        // Null until onCreateView has run; the duration is cached either way and shown on the next
        // redraw.
        if (mTvProgramTimeValue != null) {
            mTvProgramTimeValue.setText(Utils.formatDuration(duration));
        }
    }
}
