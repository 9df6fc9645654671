/*
 * Card view that reports the sending of a recipe or a pack to the appliance. Each progress value
 * sets the bar and a status text chosen by the transfer type, and success sets the bar to 100 and
 * puts up the success text. Both views are looked up once in the constructor, right after the
 * layout is inflated into this frame.
 */
package com.zensavo.modrecipes.recipe.sbs.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensavo.modrecipes.R;

/**
 * The transfer of a recipe or a pack to the appliance, on a dashboard card: its progress, then its
 * success.
 */
public class DashboardTransferWidget extends FrameLayout {

    public enum TRANSFER_TYPE {
        RECIPE, PACK
    }

    private ProgressBar mProgress;
    private TextView mStatus;

    public DashboardTransferWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_dashboard_transfer, this);
        mProgress = (ProgressBar) findViewById(R.id.pb_dashboard_transfer);
        mStatus = (TextView) findViewById(R.id.tv_dashboard_transfer_status);
    }

    public void setBinaryTransferProgress(int progress, TRANSFER_TYPE transferType) {
        mProgress.setProgress(progress);
        // The same value sets the bar and fills the format argument of the chosen string, so the
        // text always matches the bar; any type other than PACK takes the recipe text.
        mStatus.setText(getContext().getString(transferType == TRANSFER_TYPE.PACK
                ? R.string.recipes_dashboard_transfer_pack_progress : R.string.recipes_dashboard_transfer_recipe_progress, progress));
    }

    public void setBinaryTransferSuccess() {
        // Sets 100 whatever progress value came last.
        mProgress.setProgress(100);
        mStatus.setText(R.string.recipes_dashboard_transfer_success);
    }
}
