package com.zensavo.modrecipes.recipe.sbs.dashboard;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.modrecipes.R;

/**
 * The alert of a dashboard card: an icon and a message, the appliance's name in it.
 */
public class DashboardAlertWidget extends FrameLayout {

    /**
     * Kinds of alert with their message. A sticky alert stays on the card when the dashboard is
     * closed and opened again; the others are dropped.
     */
    public enum ALERT_TYPE {
        ASK_STOP_RECIPE(R.string.recipes_dashboard_alert_ask_stop_recipe, false),
        TRANSFER_FAIL(R.string.recipes_dashboard_alert_transfer_fail, false),
        BINARY_MISSING(R.string.recipes_dashboard_alert_binary_missing, false),
        BUSY(R.string.recipes_dashboard_alert_busy, false),
        MEMORY_FULL(R.string.recipes_dashboard_alert_memory_full, false),
        RECIPE_NOT_AVAILABLE(R.string.recipes_dashboard_alert_recipe_not_available, false),
        STEP_DESCRIPTION_NOT_AVAILABLE(R.string.recipes_dashboard_alert_step_not_available, false),
        OBSOLETE_RECIPE(R.string.recipes_dashboard_alert_obsolete_recipe, false),
        OBSOLETE_PACK(R.string.recipes_dashboard_alert_obsolete_pack, false),
        LANG_MISSING(R.string.recipes_dashboard_alert_lang_missing, false),
        LANG_INCOMPATIBLE(R.string.recipes_dashboard_alert_lang_incompatible, false),
        GENERIC_ERROR(R.string.recipes_dashboard_alert_generic_error, false),
        CUSTOM_ALERT(0, false),
        CUSTOM_STICKY_ALERT(0, true);

        @StringRes
        private final int mMessage;
        private final boolean mIsSticky;

        ALERT_TYPE(@StringRes int message, boolean isSticky) {
            mMessage = message;
            mIsSticky = isSticky;
        }

        public boolean isStickyAlert() {
            return mIsSticky;
        }
    }

    private ImageView mIcon;
    private TextView mMessage;

    public DashboardAlertWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_dashboard_alert, this);
        mIcon = (ImageView) findViewById(R.id.iv_dashboard_alert_icon);
        mMessage = (TextView) findViewById(R.id.tv_dashboard_alert_message);
    }

    /**
     * A custom alert shows the given message and icon; the others show their own message, about
     * the appliance, with the alert icon.
     */
    public void setAlert(ALERT_TYPE alert, String applianceName, String customAlertMessage, @DrawableRes int customAlertResId,
                         boolean customAlertAccentColorEnable) {
        boolean isCustom = alert.mMessage == 0;
        mMessage.setText(isCustom ? customAlertMessage : getContext().getString(alert.mMessage, applianceName));
        mIcon.setImageResource(isCustom && customAlertResId > 0 ? customAlertResId : R.drawable.ic_dashboard_alert);
        mMessage.setTextColor(CharteUtils.getColor(getContext(),
                customAlertAccentColorEnable ? R.attr.gs_accent_color_main : R.attr.gs_content_color_main));
    }
}
