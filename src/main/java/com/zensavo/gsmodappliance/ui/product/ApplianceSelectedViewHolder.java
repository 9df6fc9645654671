/*
 * Binds one selected appliance to its row: a name with optional capacity, a group label from its
 * first domain, a square thumbnail loaded from a URI, and a manual tile. In END mode the manual
 * tile shows a remove icon, hides its title, and routes taps to the remove listener. In other
 * modes it shows a PDF icon and routes taps to the manual listener. The holder is package-private
 * and is created only by AppliancesSelectedAdapter, which supplies the listeners and the shared
 * mode.
 */
package com.zensavo.gsmodappliance.ui.product;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.OnApplianceClickListener;
import com.zensavo.gsmodappliance.ui.base.OnApplianceManualClickListener;
import com.zensavo.gsmodappliance.util.ApplianceUtils;
import com.zensavo.gsmodappliance.util.DomainUtils;
import com.zensavo.mod.imageloader.ImageLoaderUtils;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;

class ApplianceSelectedViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatTextView applianceName;
    public final AppCompatTextView applianceGroup;
    public final AppCompatImageView applianceImage;
    public final View applianceView;
    public final ProductPresenter.DELETION_MODE removeMode;
    public final View manualView;
    private final AppCompatImageView manualImageView;
    private final AppCompatTextView manualTitle;

    public ApplianceSelectedViewHolder(View view) {
        super(view);

        applianceName = (AppCompatTextView) view.findViewById(R.id.tv_appliance_selected_name);
        applianceGroup = (AppCompatTextView) view.findViewById(R.id.tv_appliance_group_title);
        applianceImage = (AppCompatImageView) view.findViewById(R.id.iv_appliance_image);
        applianceView = view.findViewById(R.id.cv_appliance);
        manualView = view.findViewById(R.id.cv_manual);
        manualImageView = (AppCompatImageView) view.findViewById(R.id.iv_appliance_manual_image);
        manualTitle = (AppCompatTextView) view.findViewById(R.id.tv_appliance_manual_title);

        removeMode = ProductPresenter.DELETION_MODE.REMOVE;
    }

    public void bind(final ApplianceUserApplianceSelection appliance, final OnApplianceClickListener applianceClickListener, final OnApplianceManualClickListener manualClickListener, final OnApplianceRemoveClickListener applianceRemoveClickListener, final ProductPresenter.DELETION_MODE mode) {
        // With a capacity, the text becomes name, " - ", then the capacity quantity formatted by
        // ApplianceUtils for the context's language and market; for example, "Oven - " followed by
        // that formatted amount. Without a capacity, only the name is shown.
        if(appliance.getSelectedCapacity() != null) {
            applianceName.setText(
                    appliance.getAppliance().getName()
                            + " - " + ApplianceUtils.getLiterFromLanguageAndMarket(applianceName.getContext(), appliance.getSelectedCapacity().getQuantity()));
        }
        else{
            applianceName.setText(appliance.getAppliance().getName());
        }

        // Uses only the first domain; any further domains are not shown.
        applianceGroup.setText(DomainUtils.getDomainName(appliance.getAppliance().getDomains().first().getVal()));

        // One dimension, converted through dpToPx, gives both width and height, so the thumbnail
        // is requested square.
        float pixels = applianceImage.getResources().getDimension(R.dimen.appliance_imageview_size);
        GSImageLoaderManager.getInstance().loadImageWithSize(
                applianceImage.getContext(),
                applianceImage,
                appliance.getAppliance().getMedias() != null && !appliance.getAppliance().getMedias().isEmpty() ? appliance.getAppliance().getMedias().get(0).getThumbs() : "",
                ImageLoaderUtils.dpToPx(pixels), ImageLoaderUtils.dpToPx(pixels));

        // Both branches reset the icon and title, so recycled rows do not keep the earlier mode's
        // look.
        if (mode == ProductPresenter.DELETION_MODE.END) {
            manualImageView.setImageResource(R.drawable.ic_remove_appliance);
            manualTitle.setVisibility(View.GONE);
        } else {
            manualImageView.setImageResource(R.drawable.ic_pdf);
            manualTitle.setVisibility(View.VISIBLE);
        }

        // Replaced on each bind so the listeners capture this row's current item and mode.
        applianceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applianceClickListener.onApplianceClick(appliance);
            }
        });
        manualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides at tap time from the mode captured at bind, so a new mode takes effect
                // only after a rebind.
                if (mode == ProductPresenter.DELETION_MODE.END) {
                    applianceRemoveClickListener.onApplianceRemoveClick(appliance);
                } else {
                    manualClickListener.onApplianceManualClick(appliance);
                }
            }
        });
    }

}
