/*
 * Keeps one appliance's dashboard page in step with its addon. It inflates a card with a recipe
 * title, a step counter and three widgets (transfer progress, alert, no-recipe warning), and
 * setState leaves at most one of them visible. Setters always record progress, transfer details,
 * the last alert and custom alert content in fields, whether or not the page is shown. Widgets are
 * only touched once onResume has cleared the paused flag; onResume creates the view if needed and
 * calls updateView, which replays the recorded state. An alert raised while paused can ask
 * DashboardManager to open the dashboard for this addon.
 */
package com.zensavo.modrecipes.recipe.sbs.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zensavo.gsmodnavigation.service.NavigationManager;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsRecipeHolder;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;
import com.zensavo.modrecipes.utils.DashboardAlertUtils;

/**
 * Abstract container to display a view that update when the state of the addon change.<br/>
 * <br/>
 * Do the link between the widget used to display the state of the recipe and the recipeHolder to
 * get the recipe detail.
 */
public abstract class AbsDashboardContainer {
    /**
     * Key passed to AddonManager to find the addon whose recipe holder feeds this page, and the id
     * sent to DashboardManager when an alert asks for the dashboard.
     */
    protected final long mAddonId;
    protected final long mRecipeHolderId;

    protected View mView;
    protected TextView mRecipeTitleView;
    protected TextView mStepIndicatorView;
    // ALERT
    protected DashboardAlertWidget mDashboardAlertWidget;
    // TRANSFER
    protected DashboardTransferWidget mDashboardTransferWidget;
    // WARNING (NO RECIPE)
    protected DashboardNoRecipeWidget mDashboardNoRecipeWidget;

    /**
     * Alert last passed to setAlert; it is assigned just before mState becomes ALERT, so it is
     * non-null whenever the state is ALERT.
     */
    protected DashboardAlertWidget.ALERT_TYPE mLastAlert;
    protected String mRecipeTitle;

    /**
     * Progress, type and content name are saved on every setBinaryTransferProgress call so
     * updateView can replay the transfer after a resume.
     */
    private int mBinaryTransferProgress; // Store the val if the Fragment is not displayed
    private DashboardTransferWidget.TRANSFER_TYPE mTransferType;
    private String mTransferedContentName;
    /**
     * For each alert, you can set your alert text with a custom message and a custom resId
     */
    private String mCustomAlertMessage;
    /**
     * Icon, message and accent flag are overwritten by every five-argument setAlert call; a
     * non-custom alert sets them to -1, null and false, and the two-argument setAlert reads them
     * back when replaying a custom alert.
     */
    @DrawableRes
    private int mCustomAlertResId;
    private boolean mCustomAlertAccentColorEnable;
    /**
     * This view could be specified by any modules to display custom widget in the bottom of the
     * static widget (transfer & step description, -> updated with {@link #updateView()}
     */
    protected View mSpecificDashboardView;

    /**
     * Starts true, so calls made before the first onResume only record state and never reach the
     * widgets, which are not inflated yet.
     */
    protected boolean mIsPaused = true;

    protected STATE mState = STATE.NONE;

    public AbsDashboardContainer(long addonId, long recipeHolderId) {
        mAddonId = addonId;
        mRecipeHolderId = recipeHolderId;
    }

    // ----------------------------------
    // Instance methods
    // ----------------------------------
    public long getAddonId() {
        return mAddonId;
    }

    /**
     * To override in each Addon to define the name of the appliance appear in case of error
     */
    protected abstract String getApplianceName();

    /**
     * Create the default view and find the linked widgets.
     */
    public View onCreateView(final Context context) {
        // Inflated with a null parent, so the returned view is not attached to anything until the
        // caller adds it.
        mView = View.inflate(context, R.layout.dashboard_wrapper, null);

        mRecipeTitleView = ((TextView) mView.findViewById(R.id.tv_dashboard_recipe_title));
        mStepIndicatorView = ((TextView) mView.findViewById(R.id.tv_dashboard_step_indicator));

        mDashboardTransferWidget = ((DashboardTransferWidget) mView.findViewById(R.id.fl_dashboard_transfer_widget));
        mDashboardAlertWidget = ((DashboardAlertWidget) mView.findViewById(R.id.fl_dashboard_error_widget));

        mDashboardNoRecipeWidget = ((DashboardNoRecipeWidget) mView.findViewById(R.id.fl_dashboard_no_recipe_widget));
        mDashboardNoRecipeWidget.setOnShowMeButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dashboard first, then navigates only if a redirection tag is
                // configured; FLAG_ACTIVITY_SINGLE_TOP reuses the target activity when it is
                // already on top.
                DashboardManager.getInstance().closeDashBoard();
                if (RecipesApi.getInstance().getNavigationTagForDashboardShowMeRedirection() != null) {
                    NavigationManager.getInstance().goTo((Activity) context, RecipesApi.getInstance().getNavigationTagForDashboardShowMeRedirection(), Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
        });

        return mView;
    }

    @CallSuper
    public void onResume(final Context context) {
        // Cleared before updateView so the replay below reaches the widgets and setState applies
        // visibility.
        mIsPaused = false;
        if (mView == null) { // create the view if it does not exist yet
            onCreateView(context);
        }
        updateView();
    }

    @CallSuper
    public void onPause() {
        mIsPaused = true;
        // Non-sticky alerts fall back to NONE so they are not replayed on the next resume; sticky
        // alerts keep the ALERT state.
        if (mState == STATE.ALERT && !mLastAlert.isStickyAlert()) {
            mState = STATE.NONE;
        }
    }

    @CallSuper
    public void onStart() {
        // Could be override by every addons.
    }

    @CallSuper
    public void onStop() {
        // Could be override by every addons.
    }

    public View getSpecificDashboardView() {
        return mSpecificDashboardView;
    }

    /**
     * Add a specific view that could be found in every addons and display in the bottom static widget.
     * This widget will also be {@link #updateView()} when the view is refresh.
     */
    public void setSpecificDashboardView(View specificDashboardView) {
        mSpecificDashboardView = specificDashboardView;
    }

    protected void updateView() {
        // The title field is updated even while paused; the widgets below are only touched when
        // the view exists and the page is resumed.
        AbsAddon absAddon = AddonManager.getInstance().getAddonForId(getAddonId());
        AbsRecipeHolder recipeHolder = absAddon.getRecipeHolder();
        mRecipeTitle = recipeHolder.getRecipe() == null ? null : recipeHolder.getRecipe().getTitle();

        if (mView != null && !mIsPaused) {
            final boolean isRecipeStarted = recipeHolder.isRecipeStarted();

            mRecipeTitleView.setVisibility(isRecipeStarted ? View.VISIBLE : View.GONE);
            mStepIndicatorView.setVisibility(isRecipeStarted ? View.VISIBLE : View.GONE);

            if (isRecipeStarted) {
                mRecipeTitleView.setText(mRecipeTitle);

                // The context is the last resumed FragmentActivity from DashboardManager; when
                // none is resumed the step counter keeps its previous text.
                if (getDashboardContext() != null) {
                    final String stepIndicatorText;

                    // Empty text when no step is selected (index below zero) or the recipe or its
                    // step list is missing.
                    if (recipeHolder.getStepIndex() < 0 || recipeHolder.getRecipe() == null || recipeHolder.getRecipe().getSteps() == null) {
                        stepIndicatorText = "";
                    } else if (getDashboardContext().getResources().getConfiguration().getLayoutDirection() ==  View.LAYOUT_DIRECTION_RTL) {
                        stepIndicatorText = getDashboardContext().getString(R.string.recipes_detail_step_number,
                                                                            String.valueOf(recipeHolder.getRecipe().getSteps().size()),
                                                                            String.valueOf(recipeHolder.getStepIndex() + 1));
                    } else {
                        stepIndicatorText = getDashboardContext().getString(R.string.recipes_detail_step_number,
                                                                            String.valueOf(recipeHolder.getStepIndex() + 1),
                                                                            String.valueOf(recipeHolder.getRecipe().getSteps().size()));
                    }

                    mStepIndicatorView.setText(recipeHolder.getStepIndex() < 0 || recipeHolder.getRecipe() == null || recipeHolder.getRecipe().getSteps() == null ? "" : stepIndicatorText);
                }
            }

        }
        // in case we return into the activity (dashboard closed)
        switch (mState) {
            // Replays through the two-argument setAlert, so a custom alert gets back its stored
            // message, icon and accent flag; the dashboard is requested only if the page is paused
            // at that moment.
            case ALERT:
                setAlert(mLastAlert);
                break;
            // A transfer that reached 100 already moved the state to NONE, so only an unfinished
            // transfer is replayed here.
            case TRANSFERRING:
                setBinaryTransferProgress(mBinaryTransferProgress, mTransferType, mTransferedContentName);
                break;
            // Recomputes visibility from whether the recipe is started, hiding any leftover
            // transfer or alert widget.
            case NONE:
                setState(STATE.NONE);
                break;
            default:
                break;
        }
    }

    /**
     * Changes only the state and visibility; stored progress, last alert and custom alert values
     * are kept.
     */
    public void reset() {
        setState(STATE.NONE);
    }

    /**
     * Values are stored first so a paused page can replay them later; a progress of zero or less
     * changes nothing else.
     */
    public void setBinaryTransferProgress(int progress, DashboardTransferWidget.TRANSFER_TYPE fileType, String recipeTitle) {
        mBinaryTransferProgress = progress;
        mTransferType = fileType;
        mTransferedContentName = recipeTitle;

        if (progress > 0) {
            setState(STATE.TRANSFERRING);
            if (!mIsPaused) {
                // While resumed, the title line shows the transferred content name instead of the
                // recipe title.
                mRecipeTitleView.setVisibility(View.VISIBLE);
                mRecipeTitleView.setText(mTransferedContentName);

                mDashboardTransferWidget.setBinaryTransferProgress(mBinaryTransferProgress, mTransferType);
            }

            // At 100 the state is set directly rather than through setState, so the transfer
            // widget stays visible to show success until the next setState(NONE), for instance
            // from updateView, hides it. When paused at 100 only the state changes and the success
            // display is skipped.
            if (mBinaryTransferProgress == 100) {
                mState = STATE.NONE;
                if (!mIsPaused) {
                    mDashboardTransferWidget.setBinaryTransferSuccess();
                }
            }
        }
    }

    public void setAskStopRecipe() {
        setAlert(DashboardAlertWidget.ALERT_TYPE.ASK_STOP_RECIPE);
    }

    public void setBinaryTransferFail() {
        // Stored progress is reset to zero before the alert replaces the TRANSFERRING state.
        mBinaryTransferProgress = 0;
        setAlert(DashboardAlertWidget.ALERT_TYPE.TRANSFER_FAIL);
    }

    public void setBinaryMissingError() {
        mBinaryTransferProgress = 0;
        setAlert(DashboardAlertWidget.ALERT_TYPE.BINARY_MISSING);
    }

    public void setApplianceBusyError() {
        setAlert(DashboardAlertWidget.ALERT_TYPE.BUSY);
    }

    public void setApplianceMemoryFullError() {
        setAlert(DashboardAlertWidget.ALERT_TYPE.MEMORY_FULL);
    }

    public void setRecipeNotAvailableError() {
        setAlert(DashboardAlertWidget.ALERT_TYPE.RECIPE_NOT_AVAILABLE);
    }

    public void setStepNotAvailableError() {
        // Passes false so this alert never opens the dashboard while the page is paused; it is
        // still recorded and shown on the next resume.
        setAlert(DashboardAlertWidget.ALERT_TYPE.STEP_DESCRIPTION_NOT_AVAILABLE, false);
    }

    public void setObsoleteRecipeError() {
        setAlert(DashboardAlertWidget.ALERT_TYPE.OBSOLETE_RECIPE);
    }

    public void setObsoletePackError() {
        setAlert(DashboardAlertWidget.ALERT_TYPE.OBSOLETE_PACK);
    }

    public void setLangMissingError() {
        setAlert(DashboardAlertWidget.ALERT_TYPE.LANG_MISSING);
    }

    public void setLangIncompatibleError() {
        setAlert(DashboardAlertWidget.ALERT_TYPE.LANG_INCOMPATIBLE);
    }

    public void setGenericError() {
        setAlert(DashboardAlertWidget.ALERT_TYPE.GENERIC_ERROR);
    }

    public void setAlarmWarning(String alarmMessage) {
        // Alarm warnings use CUSTOM_ALERT with the alarm icon and accent color, and open the
        // dashboard when paused.
        setAlert(DashboardAlertWidget.ALERT_TYPE.CUSTOM_ALERT, alarmMessage, R.drawable.ic_alarm, true, true);
    }

    public void setStepAlert(@DrawableRes int iconRes, String message, boolean isStickyNotification, boolean accentColorEnable) {
        // The alert type is picked by DashboardAlertUtils from the sticky flag; only alert types
        // reporting isStickyAlert survive onPause.
        setAlert(DashboardAlertUtils.getCustomAlertType(isStickyNotification), message, iconRes, true, accentColorEnable);
    }

    public void setSilentStepAlert(@DrawableRes int iconRes, String message, boolean isPersistentNotification, boolean accentColorEnable) {
        // Same as setStepAlert except that it never opens the dashboard while paused.
        setAlert(DashboardAlertUtils.getCustomAlertType(isPersistentNotification), message, iconRes, false, accentColorEnable);
    }

    protected void setAlert(DashboardAlertWidget.ALERT_TYPE alert) {
        setAlert(alert, true);
    }

    protected void setAlert(DashboardAlertWidget.ALERT_TYPE alert, boolean showDashboard) {
        // Custom alerts reuse the message, icon and accent stored by the last five-argument call;
        // any other alert passes null, -1 and false, which also clears those stored values.
        if (DashboardAlertUtils.isCustomAlert(alert)) {
            // Restore the previously set custom alert values.
            setAlert(alert, mCustomAlertMessage, mCustomAlertResId, showDashboard, mCustomAlertAccentColorEnable);
        } else {
            setAlert(alert, null, -1, showDashboard, false);
        }
    }

    protected void setAlert(DashboardAlertWidget.ALERT_TYPE alert, @Nullable String customAlertMessage, @DrawableRes int customAlertResId, boolean showDashboard, boolean customAlertAccentColorEnable) {
        // Stored before anything else so a later replay through the two-argument overload sees the
        // same custom content.
        mCustomAlertMessage = customAlertMessage;
        mCustomAlertResId = customAlertResId;
        mCustomAlertAccentColorEnable = customAlertAccentColorEnable;
        // Only a paused page asks for the dashboard; DashboardManager ignores the request when the
        // dashboard is already added or no FragmentActivity is resumed.
        if (mIsPaused && showDashboard) {
            DashboardManager.getInstance().showDashboard(mAddonId);
        }
        // The alert content is set even while paused, because only visibility waits for setState;
        // the widget is null until the view is inflated.
        if (mDashboardAlertWidget != null) {
            mDashboardAlertWidget.setAlert(alert, getApplianceName(), customAlertMessage, customAlertResId, customAlertAccentColorEnable);
        }

        // Display the transferred content name if the transfer of a pack fails
        if (mRecipeTitleView != null && alert == DashboardAlertWidget.ALERT_TYPE.TRANSFER_FAIL) {
            if (mTransferType == DashboardTransferWidget.TRANSFER_TYPE.PACK
                    && !TextUtils.isEmpty(mTransferedContentName)) {
                mRecipeTitleView.setVisibility(View.VISIBLE);
                mRecipeTitleView.setText(mTransferedContentName);
            }
        }

        mLastAlert = alert;
        setState(STATE.ALERT);
    }

    /**
     * Records the state unconditionally but changes visibility only while resumed; updateView
     * reapplies it on resume.
     */
    private void setState(STATE state) {
        mState = state;
        if (!mIsPaused) {
            switch (state) {
                case NONE:
                    // In NONE the no-recipe warning and the specific view are complementary: a
                    // started recipe shows the specific view, otherwise the warning.
                    boolean isRecipeStarted = AddonManager.getInstance().getAddonForId(getAddonId()).isRecipeStarted();
                    mDashboardTransferWidget.setVisibility(View.GONE);
                    mDashboardAlertWidget.setVisibility(View.GONE);
                    mDashboardNoRecipeWidget.setVisibility(isRecipeStarted ? View.GONE : View.VISIBLE);

                    if (getSpecificDashboardView() != null) {
                        getSpecificDashboardView().setVisibility(isRecipeStarted ? View.VISIBLE : View.GONE);
                    }
                    break;
                case TRANSFERRING:
                    if (getSpecificDashboardView() != null) {
                        getSpecificDashboardView().setVisibility(View.GONE);
                    }
                    mDashboardTransferWidget.setVisibility(View.VISIBLE);
                    mDashboardAlertWidget.setVisibility(View.GONE);
                    mDashboardNoRecipeWidget.setVisibility(View.GONE);
                    break;
                case ALERT:
                    if (getSpecificDashboardView() != null) {
                        getSpecificDashboardView().setVisibility(View.GONE);
                    }
                    mDashboardTransferWidget.setVisibility(View.GONE);
                    mDashboardAlertWidget.setVisibility(View.VISIBLE);
                    mDashboardNoRecipeWidget.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Returns null between an activity pausing and the next FragmentActivity resuming.
     */
    protected Context getDashboardContext() {
        return DashboardManager.getInstance().getDashboardContext();
    }

    public enum STATE {
        NONE, TRANSFERRING, ALERT
    }

    /**
     * No-op while paused; onResume calls updateView anyway, which shows the recorded state.
     */
    public void refreshView() {
        if (!mIsPaused) {
            updateView();
        }
    }

}
