/*
 * Renders one recipe step as a card in the step-by-step list and routes its button taps to a
 * StepsAdapter.StepsOnClickListener. The constructor looks up every child view once. bindData
 * caches the step's own index and the recipe's current step index, registers this holder on the
 * StatefulStep and fills text, images and addon-driven views. It then marks the card active only
 * when the two indexes match. refreshData is the lighter path: it recomputes only the button or
 * progress area, the alert row, the active state and the strike-through from the step's state.
 * Click handlers read mOnClickListener and mIndex when clicked, so they report whatever the last
 * bind stored.
 */
package com.zensavo.modrecipes.recipe.sbs.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.mod.imageloader.bean.Resolution;
import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.core.Utils;
import com.zensavo.modrecipes.recipe.sbs.addon.AbsAddon;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Step by step ViewHolder which represents a step in the step by step view.
 */
public class StepViewHolder extends RecyclerView.ViewHolder {

    /**
     * Tag for the warning logged when no addon matches a step's addon ID.
     */
    private static final String TAG = StepViewHolder.class.getSimpleName();

    /**
     * Placed between consecutive items by formatItems, e.g. ["salt", "pepper"] becomes "salt -
     * pepper".
     */
    public static final String TEXT_SEPARATOR = " - ";

    private CardView mCardView;
    private AppCompatTextView mStepIndicator;
    private AppCompatTextView mInstructions;
    private AppCompatTextView mIngredients;
    private RelativeLayout mInApplianceInformationLayout;
    private RelativeLayout mIngredientsLayout;
    private RelativeLayout mWareLayout;
    private AppCompatTextView mWares;
    private AppCompatTextView mApplianceInformation;
    private AppCompatImageView mStepImage;
    private AppCompatImageView mApplianceImage;
    private LinearLayoutCompat mProgressLayout;
    private Button mStepButton;
    private ImageButton mWeighingButton;
    private TextView mTvProgressDescription;
    private LinearLayoutCompat mAlertsLayout;
    private AppCompatImageView mAlertIcon;
    private ProgressBar mAlertProgressBar;
    private AppCompatTextView mAlertStatus;
    private StepsAdapter.StepsOnClickListener mOnClickListener;
    /**
     * Index of the step this card shows, from StatefulStep.getStepIndex; it is passed to the redo
     * and weighing callbacks and compared with mCurrentStepInProgress to decide the active card.
     */
    private int mIndex;
    /**
     * Index of the step the recipe is currently on; a negative value makes showProgress display
     * the "not started" message instead of a step number.
     */
    private int mCurrentStepInProgress;
    /**
     * Context passed in by the adapter, used for string resources, the layout-direction check and
     * the image loader.
     */
    private Context mContext;

    public StepViewHolder(Context context, View itemView) {
        super(itemView);

        mCardView = (CardView) itemView.findViewById(R.id.cv_step_container);
        mStepIndicator = (AppCompatTextView) itemView.findViewById(R.id.tv_sbs_number);
        mInstructions = (AppCompatTextView) itemView.findViewById(R.id.tv_sbs_instructions);
        mIngredients = (AppCompatTextView) itemView.findViewById(R.id.tv_sbs_ingredients);
        mInApplianceInformationLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sbs_appliance_information);
        mIngredientsLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sbs_ingredients);
        mWareLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sbs_wares);
        mWares = (AppCompatTextView) itemView.findViewById(R.id.tv_sbs_wares);
        mApplianceInformation = (AppCompatTextView) itemView.findViewById(R.id.tv_sbs_appliance_information);
        mStepImage = (AppCompatImageView) itemView.findViewById(R.id.iv_sbs_image);
        mApplianceImage = (AppCompatImageView) itemView.findViewById(R.id.iv_appliance);
        mProgressLayout = (LinearLayoutCompat) itemView.findViewById(R.id.ll_sbs_progress);
        mAlertProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_sbs_alerts);
        mAlertIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_sbs_alerts);
        mAlertsLayout = (LinearLayoutCompat) itemView.findViewById(R.id.ll_recipes_sbs_alerts_state);
        mAlertStatus = (AppCompatTextView) itemView.findViewById(R.id.tv_sbs_alert_status);
        mTvProgressDescription = (TextView) itemView.findViewById(R.id.tv_sbs_progress);
        mStepButton = (Button) itemView.findViewById(R.id.bt_sbs_next);
        // Clicks call mOnClickListener, which is assigned only in bindData; setNextButton later
        // replaces this handler for the start, next, redo and finish states.
        mStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onNextButtonClicked();
            }
        });
        // handleAlertsViewDisplay leaves this row enabled only in the ENABLED timer state, so only
        // then does a tap reach onStartAlarmsButtonClicked.
        mAlertsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onStartAlarmsButtonClicked();
            }
        });
        mWeighingButton = (ImageButton) itemView.findViewById(R.id.ib_weighing_step);
        mWeighingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIndex is read at click time, so a recycled holder reports the step it is
                // currently bound to.
                mOnClickListener.onWeighingButtonClicked(mIndex);
            }
        });

        mContext = context;
    }

    /**
     * Method which set the on click listener for the whole view holder
     * @param stepsOnClickListener the view click listener which is notified when events occur
     */
    private void setOnClickListener(StepsAdapter.StepsOnClickListener stepsOnClickListener) {
        mOnClickListener = stepsOnClickListener;
    }

    /**
     * Bind data to the view
     * @param step The current step to display.
     * @param stepsOnClickListener The object who will handle on click event
     */
    public void bindData(final StatefulStep step, StepsAdapter.StepsOnClickListener stepsOnClickListener) {
        // Cache step index
        mIndex = step.getStepIndex();
        // Kept separately from mIndex so refreshData can update it without a full rebind.
        mCurrentStepInProgress = step.getCurrentStepIndex();

        // In right-to-left layouts the two format arguments are swapped (total first, then the
        // 1-based step number) so the same string reads correctly in that direction; e.g. step
        // index 2 of 5 gives arguments "3","5" left-to-right and "5","3" right-to-left.
        if (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mStepIndicator.setText(mContext.getResources().getString(R.string.recipes_detail_step_number, String.valueOf(step.getTotalStep()),
                    String.valueOf(step.getStepIndex() + 1)));
        } else {
            mStepIndicator.setText(mContext.getResources().getString(R.string.recipes_detail_step_number, String.valueOf(step.getStepIndex() + 1),
                    String.valueOf((step.getTotalStep()))));
        }
        // The accessibility description uses a separate string and always passes step number then
        // total, whatever the layout direction.
        mStepIndicator.setContentDescription(mContext.getResources().getString(R.string.recipes_detail_step_number_android, String.valueOf(step.getStepIndex() + 1),
                String.valueOf(step.getTotalStep())));

        // Set me as view holder controller in order to refresh buttons
        step.setViewHolder(this);
        setInstructions(step);
        setApplianceImage(step);
        setIngredients(step);
        setWares(step);
        loadStepImage(step);
        // Stored before setNextButton installs its click handlers, which read this field when
        // tapped.
        setOnClickListener(stepsOnClickListener);
        setNextButton(step);
        // Both calls resolve the addon from the step's addon ID through AddonManager and ask it
        // about this step index.
        setWeighingButton(step.getAddonId(), mIndex);
        setApplianceInformation(mApplianceInformation.getContext(), step.getAddonId(), mIndex);

        // Active/Inactive state
        setActivated(mCurrentStepInProgress == mIndex);

    }

    /**
     * Add strike through if needed
     * @param step which is a StatefulStep
     */
    private void setInstructions(StatefulStep step) {
        mInstructions.setText(step.getInstructions());
        int paintFlags = mInstructions.getPaintFlags();
        // Reapplied on every bind and refresh so a recycled view never keeps another step's
        // strike. OR sets the strike-through bit only for REDO_STEP, and AND with its complement
        // clears it otherwise, leaving other paint flags untouched.
        if (step.getState() == StatefulStep.State.REDO_STEP) {
            paintFlags = paintFlags | Paint.STRIKE_THRU_TEXT_FLAG;
            mInstructions.setPaintFlags(paintFlags);
        } else {
            paintFlags = paintFlags & (~Paint.STRIKE_THRU_TEXT_FLAG);
            mInstructions.setPaintFlags(paintFlags);
        }
    }

    /**
     * Refresh data on current view
     * @param step which is a StatefulStep
     */
    public void refreshData(final StatefulStep step) {
        // Called when the step's state changes without a rebind. Ingredients, wares, images and
        // addon views keep what bindData set; only the current index, button or progress area,
        // alerts, active state and strike-through are updated.
        mCurrentStepInProgress = step.getCurrentStepIndex();
        setNextButton(step);
        setActivated(mCurrentStepInProgress == mIndex);
        setInstructions(step);
    }

    /**
     * Display and customize the next step button according to the step
     * @param step which is a StatefulStep
     */
    private void setNextButton(StatefulStep step) {

        // Each state shows either the action button or the progress message. TRANSFERRING_STATE
        // shows the transferring text; COOKING_STATE, NEXT_STEP_DISABLED and REDO_STEP_DISABLED
        // show "not started" or "step N in progress". The enabled states each install their own
        // click handler, so one button can trigger start, next, redo or finish.
        switch (step.getState()) {
            case TRANSFERRING_STATE:
                showProgress(true);
                break;

            case COOKING_STATE:
                // false means the message depends on mCurrentStepInProgress rather than the
                // transfer.
                showProgress(false);
                break;


            case START_RECIPE:
                showButton();
                mStepButton.setEnabled(true);
                mStepButton.setText(R.string.recipes_detail_sbs_step_start_recipe);
                // Each enabled case replaces the listener, because a recycled holder may arrive
                // here with a handler left over from another state.
                mStepButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickListener.onStartRecipeClicked();
                    }
                });

                break;

            case NEXT_STEP:
                showButton();
                mStepButton.setEnabled(true);
                mStepButton.setText(R.string.recipes_detail_sbs_step_done);
                // Setup action
                mStepButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickListener.onNextButtonClicked();
                    }
                });
                break;

            case NEXT_STEP_DISABLED:
                showProgress(false);
                break;

            case REDO_STEP:
                showButton();
                mStepButton.setEnabled(true);
                mStepButton.setText(R.string.recipes_detail_sbs_step_redo);
                // Setup action
                mStepButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this card's step index, so the redo targets this step even when
                        // another step is current.
                        mOnClickListener.onRedoButtonClicked(mIndex);
                    }
                });
                break;

            case REDO_STEP_DISABLED:
                showProgress(false);
                break;

            case FINISH_RECIPE:
                showButton();
                mStepButton.setEnabled(true);
                mStepButton.setText(R.string.recipes_detail_sbs_step_finish_recipe);
                // Setup action
                mStepButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnClickListener.onFinishRecipeClicked();
                    }
                });
                break;

            // The finish label stays visible but greyed and untappable; no handler is needed
            // because a disabled button delivers no clicks.
            case FINISH_RECIPE_DISABLED:
                showButton();
                mStepButton.setEnabled(false);
                mStepButton.setText(R.string.recipes_detail_sbs_step_finish_recipe);
                break;

            // States not listed leave the button and progress area as they already were.
            default:
                // Do nothing
                break;
        }
        // The alert row is updated for every state, including the default one.
        handleAlertsViewDisplay(step);
    }

    /**
     * Load the step image by using {@link GSImageLoaderManager}
     * @param statefulStep the step which contains an image to load
     */
    private void loadStepImage(final StatefulStep statefulStep) {

        // With no image, the image view is hidden.
        if (statefulStep.getImage() == null) {
            mStepImage.setVisibility(View.GONE);
            return;
        }
        mStepImage.setVisibility(View.VISIBLE);
        // The load is posted to the view's message queue, so it runs on the UI thread after the
        // view has been set visible; the step image is read again when the runnable runs.
        mStepImage.post(new Runnable() {
            @Override
            public void run() {
                // String.replace changes every "thumb" to "{size}", e.g. ".../thumb/a.jpg" becomes
                // ".../{size}/a.jpg"; a URL without "thumb" is passed unchanged.
                String imageUrl = statefulStep.getImage().replace("thumb", "{size}");
                GSImageLoaderManager.getInstance().loadImage(mContext, mStepImage, imageUrl, Resolution.RESOLUTION_TYPE.HALF);
            }
        });
    }

    /**
     * Method which sets an elevation background on selected card view
     * @param active the status of the background
     */
    private void setActivated(boolean active) {
        // Only the current step gets 6 dp elevation and the enabled and selected states; all other
        // cards lie flat and are disabled and unselected.
        mCardView.setCardElevation(active ? Utils.dpToPx(6.0f) : 0.0f);
        mCardView.setEnabled(active);
        mCardView.setSelected(active);
    }

    /**
     * Refreshes the recipe ingredients
     * @param step which is a StatefulStep
     */
    private void setIngredients(StatefulStep step) {
        // An empty ingredient list formats to "", which hides the whole section. Otherwise the
        // content description prefixes the localized title so the section is read as one unit.
        String ingredientsString = formatItems(step.getIngredients());

        // When the string is empty, the layout is hidden.
        if (ingredientsString.length() != 0) {
            mIngredients.setText(ingredientsString);
            mIngredientsLayout.setContentDescription(mContext.getString(R.string.recipes_detail_ingredients_title) + " " + ingredientsString);
            mIngredientsLayout.setVisibility(View.VISIBLE);
        } else {
            mIngredientsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the recipe wares
     * @param step which is a StatefulStep
     */
    private void setWares(StatefulStep step) {
        // Kitchenwares and utensils are copied into a new list, kitchenwares first, and shown as
        // one dash-separated line; the section hides when both are empty.
        List<String> items = new ArrayList<>();
        items.addAll(step.getKitchenwares());
        items.addAll(step.getUtensils());
        String waresString = formatItems(items);

        if (!waresString.isEmpty()) {
            mWares.setText(waresString);
            mWareLayout.setContentDescription(mContext.getString(R.string.recipes_detail_product_utensils_title) + " " + waresString);
            mWareLayout.setVisibility(View.VISIBLE);
        } else {
            mWareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Method which gives format to the items
     * @param items the list of items to be formatted
     * @return the string formatted with the given list
     */
    private String formatItems(List<String> items) {
        // i only marks that the first item is done. The first item is appended as is, and each
        // later one is trimmed and added after the separator; e.g. [" a ", "b "] gives " a  - b".
        // An empty list yields "".
        StringBuilder itemsString = new StringBuilder();
        int i = 0;
        for (String item : items) {
            if (i > 0) {
                itemsString.append(TEXT_SEPARATOR);
                itemsString.append(item.trim());
            } else {
                itemsString.append(item);
                i++;
            }
        }
        return itemsString.toString();
    }

    /**
     * Refreshes the appliance icon
     *
     * @param step which is a StatefulStep
     */
    private void setApplianceImage(StatefulStep step) {
        int resId = step.getApplianceImage();

        // A resource ID of zero or less means no appliance; the image is cleared so a recycled
        // card does not show a previous icon.
        if (resId <= 0) {
            mApplianceImage.setImageDrawable(null);
            return;
        }

        Context context = mApplianceImage.getContext();
        Drawable applianceDrawable = ContextCompat.getDrawable(context, resId);

        if (applianceDrawable != null) {
            // mutate gives this drawable its own state so the tint does not spread to other
            // drawables from the same resource; wrap lets DrawableCompat apply the tint list.
            applianceDrawable = DrawableCompat.wrap(applianceDrawable.mutate());
            // The tint is a color state list resolved from a theme attribute, so the icon color
            // can change with the view's state.
            ColorStateList tintList = ContextCompat.getColorStateList(context,
                    CharteUtils.getResourceId(context, R.attr.gs_secondary_text_color_selector));
            DrawableCompat.setTintList(applianceDrawable, tintList);
            mApplianceImage.setImageDrawable(applianceDrawable);
        }
    }

    /**
     * Set the appliance text informations
     * @param context The context
     * @param addonId The ID of the addon
     * @param stepIndex The index of the current step
     */
    private void setApplianceInformation(final Context context, final long addonId, final int stepIndex) {
        AbsAddon addon = AddonManager.getInstance().getAddonForId(addonId);

        // With no addon for the ID, a warning is logged and the appliance text and its layout are
        // left as they are.
        if (addon == null) {
            Log.w(TAG, "setApplianceInformation: addon is null. addonId=" + addonId + ", stepIndex=" + stepIndex);
            return;
        }

        SpannableStringBuilder additionalInformation = addon.getApplianceInformation(context, stepIndex);

        // The text is replaced only when non-empty; the visibility below uses the same test, so
        // null or empty information hides the layout.
        if (additionalInformation != null && additionalInformation.length() > 0) {
            mApplianceInformation.setText(additionalInformation, TextView.BufferType.SPANNABLE);
        }

        mInApplianceInformationLayout.setVisibility(additionalInformation != null && additionalInformation.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Show or hide a icon on the step actions if a weighing is required
     * @param addonId The ID of the addon
     * @param stepIndex The stepIndex
     */
    private void setWeighingButton(final long addonId, final int stepIndex) {
        AbsAddon addon = AddonManager.getInstance().getAddonForId(addonId);

        if (addon == null) {
            return;
        }

        // The addon's recipe holder decides for each step index whether the weighing icon is
        // shown.
        mWeighingButton.setVisibility(addon.getRecipeHolder().shouldShowWeighingButton(stepIndex) ? View.VISIBLE : View.GONE);
    }

    /**
     * Display the step button and hide the progress layout
     */
    private void showButton() {
        // Counterpart of showProgress: exactly one of the progress layout and the button is
        // visible.
        mProgressLayout.setVisibility(View.GONE);
        mStepButton.setVisibility(View.VISIBLE);
    }

    /**
     * Display the UI according to the timer state
     * @param step The current step
     */
    private void handleAlertsViewDisplay(StatefulStep step) {
        // ENABLED is the only state that leaves the row enabled and tappable. DISABLED shows the
        // same label and icon at half opacity; RUNNING swaps the icon for a spinner and uses the
        // medium content color; TRIGGERED shows the finished label. Any other value hides the row.
        switch (step.getTimerAlarmState()) {
            case ENABLED: {
                mAlertsLayout.setEnabled(true);
                mAlertsLayout.setVisibility(View.VISIBLE);
                mAlertProgressBar.setVisibility(View.GONE);
                mAlertIcon.setVisibility(View.VISIBLE);
                mAlertsLayout.setAlpha(1.0f);
                mAlertStatus.setText(R.string.recipes_detail_sbs_launch_alarm);
                int alarmColor =
                        ContextCompat.getColor(mAlertStatus.getContext(),
                                CharteUtils.getResourceId(mAlertStatus.getContext(), R.attr.gs_primary_color));
                mAlertStatus.setTextColor(alarmColor);
                break;
            }
            case DISABLED: {
                mAlertsLayout.setEnabled(false);
                mAlertsLayout.setVisibility(View.VISIBLE);
                mAlertsLayout.setAlpha(0.5f);
                mAlertProgressBar.setVisibility(View.GONE);
                mAlertStatus.setText(R.string.recipes_detail_sbs_launch_alarm);
                mAlertIcon.setVisibility(View.VISIBLE);
                int alarmColor =
                        ContextCompat.getColor(mAlertStatus.getContext(),
                                CharteUtils.getResourceId(mAlertStatus.getContext(), R.attr.gs_primary_color));
                mAlertStatus.setTextColor(alarmColor);
                break;
            }
            case RUNNING: {
                mAlertsLayout.setEnabled(false);
                mAlertsLayout.setVisibility(View.VISIBLE);
                // While alarms run, the spinner replaces the icon and the row stays disabled, so a
                // second tap cannot start them again.
                mAlertProgressBar.setVisibility(View.VISIBLE);
                mAlertIcon.setVisibility(View.GONE);
                mAlertsLayout.setAlpha(1.0f);
                mAlertStatus.setText(R.string.recipes_detail_sbs_alarms_scheduled);
                int alarmColor =
                        ContextCompat.getColor(mAlertStatus.getContext(),
                                CharteUtils.getResourceId(mAlertStatus.getContext(), R.attr.gs_content_color_medium));
                mAlertStatus.setTextColor(alarmColor);
                break;
            }
            case TRIGGERED: {
                mAlertsLayout.setEnabled(false);
                mAlertsLayout.setVisibility(View.VISIBLE);
                mAlertProgressBar.setVisibility(View.GONE);
                mAlertsLayout.setAlpha(1.0f);
                mAlertStatus.setText(R.string.recipes_detail_sbs_alarms_finished);
                mAlertIcon.setVisibility(View.VISIBLE);
                int alarmColor =
                        ContextCompat.getColor(mAlertStatus.getContext(),
                                CharteUtils.getResourceId(mAlertStatus.getContext(), R.attr.gs_primary_color));
                mAlertStatus.setTextColor(alarmColor);
                break;
            }
            default: {
                mAlertsLayout.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Display that actions are disabled and show a progress bar instead
     */
    private void showProgress(boolean isTransferring) {
        // Message precedence: transferring first; otherwise a negative current index means not
        // started; otherwise the 1-based current step is shown, e.g. current index 2 displays step
        // 3.
        if (isTransferring) {
            mTvProgressDescription.setText(R.string.recipes_detail_sbs_step_is_transferring);
        } else if (mCurrentStepInProgress < 0) {
            mTvProgressDescription.setText(mTvProgressDescription.getContext().getString(R.string.recipes_detail_sbs_step_recipe_not_started));
        } else {
            mTvProgressDescription.setText(mTvProgressDescription.getContext().getString(R.string.recipes_detail_sbs_step_in_progress, mCurrentStepInProgress + 1));
        }

        mProgressLayout.setVisibility(View.VISIBLE);
        mStepButton.setVisibility(View.GONE);
    }
}
