/*
 * Binds one accessory to its row: name, a thumbnail resolved as a drawable resource name in the
 * app package, and a manual tile. The deletion mode only changes the tile's look. END shows a
 * remove icon and hides the title; other modes show a web icon and the title. Unlike the
 * selected-accessory holder, a tap on the manual tile always goes to the manual listener. A tap on
 * the card goes to the accessory listener.
 */
package com.zensavo.gsmodappliance.ui.product;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.OnAccessoryClickListener;
import com.zensavo.gsmodappliance.ui.base.OnApplianceManualClickListener;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;

public class AccessoryViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatTextView accessoryName;
    public final AppCompatImageView accessoryImage;
    public final View accessoryView;
    public final ProductPresenter.DELETION_MODE removeMode;
    public final View manualView;
    private final AppCompatImageView manualImageView;
    private final AppCompatTextView manualTitle;
    /**
     * Needed so getIdentifier can map the thumbnail name to a drawable id in this package.
     */
    private Context mContext;

    public AccessoryViewHolder(Context context, View view) {
        super(view);
        mContext = context;

        accessoryName = (AppCompatTextView) view.findViewById(R.id.tv_accessory_selected_name);
        accessoryImage = (AppCompatImageView) view.findViewById(R.id.iv_accessory_image);
        accessoryView = view.findViewById(R.id.cv_accessory);
        manualView = view.findViewById(R.id.cv_manual);
        manualImageView = (AppCompatImageView) view.findViewById(R.id.iv_accessory_manual_image);
        manualTitle = (AppCompatTextView) view.findViewById(R.id.tv_accessory_manual_title);

        removeMode = ProductPresenter.DELETION_MODE.REMOVE;
    }

    public void bind(final ApplianceUserApplianceSelection appliance, final OnAccessoryClickListener accessoryClickListener, final OnApplianceManualClickListener manualClickListener, final ProductPresenter.DELETION_MODE mode) {
        accessoryName.setText(appliance.getAppliance().getName());
        // If the name matches no drawable, getIdentifier yields 0, and that id is what reaches the
        // loader.
        GSImageLoaderManager.getInstance().loadResource(
                accessoryImage.getContext(),
                accessoryImage,
                mContext.getResources().getIdentifier(
                        appliance.getAppliance().getMedias().first().getThumbs(),
                        "drawable",
                        mContext.getPackageName()));

        // Both branches set both properties, so recycled rows are fully reset for the new mode.
        if (mode == ProductPresenter.DELETION_MODE.END) {
            manualImageView.setImageResource(R.drawable.ic_remove_appliance);
            manualTitle.setVisibility(View.GONE);
        } else {
            manualImageView.setImageResource(R.drawable.ic_web);
            manualTitle.setVisibility(View.VISIBLE);
        }

        // Set again on each bind so the captured item matches the row's current position.
        accessoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessoryClickListener.onAccessoryClick(appliance);
            }
        });
        manualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is not checked here; even in END mode the tap opens the manual.
                manualClickListener.onApplianceManualClick(appliance);
            }
        });
    }

}
