/*
 * Builds and updates the card for one dashboard page. createAndInitView puts the container's own
 * view into the card, looks up the state widgets, fills in the name and image, sets the visibility
 * of the connection row and lets the container update, and then asks the addon to refresh its
 * connection holder. Later BleEvent and AlertEvent updates change only the widgets found there.
 * Clicks on the card and on the state row are sent on with the container's addon id.
 */
package com.zensavo.modrecipes.recipe.sbs.dashboard;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zensavo.mod.imageloader.ImageLoaderUtils;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.beans.RecipesAppliance;
import com.zensavo.modrecipes.events.AlertEvent;
import com.zensavo.modrecipes.events.BleEvent;
import com.zensavo.modrecipes.recipe.sbs.addon.AddonManager;

/**
 * Binds one dashboard container and its appliance to the card of a pager page. The view fields
 * stay null until createAndInitView runs, which then asks for the appliance's connection state; an
 * appliance state update before it changes nothing, and updateAlertState must not be called before.
 */
public class DashboardView {

    private Context mContext;
    private AbsDashboardContainer mDashContainer;
    private View mView;
    private AppCompatTextView mApplianceStateText;
    private AppCompatImageView mApplianceStateImage;
    private AppCompatTextView mApplianceStateName;
    private AppCompatImageView mApplianceImage;
    private ImageView mIvPictoApplianceError;
    /**
     * May be null; setApplianceView then leaves the name and image alone, and setBleState hides
     * the connection text and icon.
     */
    private RecipesAppliance mRecipesAppliance;
    private DashboardContainersClickInterface mClickDashboardContainerInterface;
    private ViewGroup mApplianceStateContainer;

    public DashboardView(Context context, AbsDashboardContainer dashContainer, RecipesAppliance recipesAppliance, DashboardContainersClickInterface clickDashboardContainerInterface) {
        mContext = context;
        mDashContainer = dashContainer;
        mRecipesAppliance = recipesAppliance;
        mClickDashboardContainerInterface = clickDashboardContainerInterface;
    }

    public AbsDashboardContainer getDashboardContainer() {
        return mDashContainer;
    }

    public View createAndInitView(ViewGroup layout) {
        // The container builds its own content view, which is placed inside the card taken from
        // the page layout.
        View containerView = mDashContainer.onCreateView(mContext);
        CardView cardView = (CardView) layout.findViewById(R.id.cv_dashboard_widget_container);
        cardView.addView(containerView);
        // initView searches from the card, so it finds the widgets it looks up only among the
        // card's descendants.
        mView = cardView;
        initView();
        // The page now exists: its addon tells it the appliance's connection state.
        AddonManager.getInstance().getAddonForId(mDashContainer.getAddonId()).getConnectionHolder().refresh();
        // A tap on the card reports this page's addon id. The state row has its own listener, set
        // in initView, so taps on that row trigger the row's listener and not this one.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickDashboardContainerInterface.onClickOnCardView(mDashContainer.getAddonId());
            }
        });
        return mView;
    }

    private void initView() {
        mApplianceStateContainer = (ViewGroup) mView.findViewById(R.id.ll_dashboard_appliance_state);
        mApplianceStateText = (AppCompatTextView) mView.findViewById(R.id.tv_dashboard_appliance_state_text);
        mApplianceStateImage = (AppCompatImageView) mView.findViewById(R.id.iv_dashboard_appliance_state_icon);
        mApplianceImage = (AppCompatImageView) mView.findViewById(R.id.iv_dashboard_appliance_image);
        mApplianceStateName = (AppCompatTextView) mView.findViewById(R.id.tv_dashboard_appliance_state_name);
        mIvPictoApplianceError = (ImageView) mView.findViewById(R.id.iv_dashboard_appliance_error_icon);
        mApplianceStateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickDashboardContainerInterface.onClickOnStateApplianceView(mDashContainer.getAddonId());
            }
        });
        // These run after every lookup above. setApplianceView and setBleState check their widgets
        // for null, and the container's updateView runs last.
        setApplianceView();
        setBleState();
        mDashContainer.updateView();
    }

    private void setApplianceView() {
        if (mApplianceStateName != null && mRecipesAppliance != null) {
            mApplianceStateName.setText(mRecipesAppliance.getName());
            if (mRecipesAppliance.getImageUrl() != null) {
                // Requests the image at 180 dp on each side, converted to pixels for the screen
                // density.
                GSImageLoaderManager.getInstance().loadImageWithSize(mContext, mApplianceImage, mRecipesAppliance.getImageUrl(), ImageLoaderUtils.dpToPx(180), ImageLoaderUtils.dpToPx(180));
            }
        }
    }

    public void setBleState() {
        if (mApplianceStateText != null && mApplianceStateImage != null) {
            // The text and the icon follow one rule. Both are visible only when an appliance is
            // present and connectable. Otherwise they are INVISIBLE, which keeps their space in
            // the layout.
            int statuOnAir = mRecipesAppliance != null && mRecipesAppliance.isConnectable() ? View.VISIBLE : View.INVISIBLE;
            mApplianceStateText.setVisibility(statuOnAir);
            int statuOnAirBle = mRecipesAppliance != null && mRecipesAppliance.isConnectable() ? View.VISIBLE : View.INVISIBLE;
            mApplianceStateImage.setVisibility(statuOnAirBle);
        }
    }

    public void updateAlertState(AlertEvent.AlertState state) {
        // States other than NONE and ERROR leave the icon as it is. NONE uses GONE, which, unlike
        // setBleState's INVISIBLE, also frees the icon's space.
        switch (state) {
            case NONE:
                mIvPictoApplianceError.setVisibility(View.GONE);
                break;
            case ERROR:
                mIvPictoApplianceError.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Events without a state, states not listed, and events before the views exist change nothing.
     */
    public void updateApplianceState(BleEvent bleEvent) {
        if (bleEvent.bleState != null && mApplianceStateText != null) {
            switch (bleEvent.bleState) {
                // Scanning, bonding and connecting all show the connecting text with the
                // Bluetooth-off icon; only READY switches to the on icon.
                case SCANNING:
                case BONDING:
                case CONNECTING:
                    mApplianceStateText.setText(R.string.recipes_onair_appliance_state_connecting_android);
                    mApplianceStateImage.setImageResource(R.drawable.ic_bluetooth_off);
                    break;
                case DISCONNECTED:
                    mApplianceStateText.setText(R.string.recipes_onair_appliance_state_disconnected_android);
                    mApplianceStateImage.setImageResource(R.drawable.ic_bluetooth_off);
                    break;
                case READY:
                    mApplianceStateText.setText(R.string.recipes_onair_appliance_state_connected_android);
                    mApplianceStateImage.setImageResource(R.drawable.ic_bluetooth_on);
                    // READY also clears any compound drawable on the name text; other states leave
                    // it as it was.
                    mApplianceStateName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        }
    }
}
