/*
 * Binds one selected accessory to its row: name, thumbnail, and a manual tile whose role depends
 * on the deletion mode. The thumbnail string is looked up as a drawable resource name inside the
 * app package, not loaded as a URL. In END mode the manual tile shows a remove icon, hides its
 * title, and a tap goes to the remove listener. In any other mode it shows a web icon and a tap
 * goes to the manual listener. A tap on the main card always goes to the appliance listener.
 */
package com.zensavo.gsmodappliance.ui.product;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.OnApplianceClickListener;
import com.zensavo.gsmodappliance.ui.base.OnApplianceManualClickListener;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;

public class AccessorySelectedViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatTextView accessoryName;
    public final AppCompatImageView accessoryImage;
    public final View accessoryView;
    public final ProductPresenter.DELETION_MODE removeMode;
    public final View manualView;
    private final AppCompatImageView manualImageView;
    private final AppCompatTextView manualTitle;
    /**
     * Used to resolve the thumbnail name into a drawable id within this app's package.
     */
    private Context mContext;

    public AccessorySelectedViewHolder(Context context, View view) {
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

    public void bind(final ApplianceUserApplianceSelection appliance, final OnApplianceClickListener accessoryClickListener, final OnApplianceManualClickListener manualClickListener, final OnApplianceRemoveClickListener accessoryRemoveClickListener, final ProductPresenter.DELETION_MODE mode) {
        accessoryName.setText(appliance.getAppliance().getName());
        // getIdentifier returns 0 when no drawable has that name, and that id is passed straight
        // to the loader.
        GSImageLoaderManager.getInstance().loadResource(
                accessoryImage.getContext(),
                accessoryImage,
                mContext.getResources().getIdentifier(
                        appliance.getAppliance().getMedias().first().getThumbs(),
                        "drawable",
                        mContext.getPackageName()));

        // The icon and title visibility are set in both branches, so a recycled row never keeps
        // the look of an earlier mode.
        if (mode == ProductPresenter.DELETION_MODE.END) {
            manualImageView.setImageResource(R.drawable.ic_remove_appliance);
            manualTitle.setVisibility(View.GONE);
        } else {
            manualImageView.setImageResource(R.drawable.ic_web);
            manualTitle.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind because holders are recycled. Each listener
        // captures this bind's item and mode.
        accessoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessoryClickListener.onApplianceClick(appliance);
            }
        });

        manualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests the mode captured at bind time, so the route changes only after the
                // adapter rebinds.
                if (mode == ProductPresenter.DELETION_MODE.END) {
                    accessoryRemoveClickListener.onApplianceRemoveClick(appliance);
                } else {
                    manualClickListener.onApplianceManualClick(appliance);
                }
            }
        });
    }
}
