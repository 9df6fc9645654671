/*
 * Binds one domain entry to a group row. The row shows the domain's display name, a thumbnail
 * taken from that domain's default appliance, and a text list of appliances for the domain. All
 * three values are derived from the entry's key through DomainUtils and ApplianceApi, not from the
 * entry's appliance list. A tap on the row passes the whole entry to the group listener.
 */
package com.zensavo.gsmodappliance.ui.product;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.ui.base.OnApplianceGroupClickListener;
import com.zensavo.gsmodappliance.util.DomainUtils;
import com.zensavo.mod.imageloader.ImageLoaderUtils;
import com.zensavo.mod.imageloader.api.GSImageLoaderManager;

import java.util.List;
import java.util.Map;

public class AppliancesDomainViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatImageView applianceImage;
    public final AppCompatTextView applianceGroupTitle;
    public final AppCompatTextView applianceList;

    public AppliancesDomainViewHolder(View view) {
        super(view);

        applianceImage = (AppCompatImageView) view.findViewById(R.id.iv_appliance_group);
        applianceGroupTitle = (AppCompatTextView) view.findViewById(R.id.tv_appliance_group_title);
        applianceList = (AppCompatTextView) view.findViewById(R.id.tv_appliances_name_list);
    }

    /**
     * Returns the first media thumbnail of the domain's default appliance. It returns "" when
     * there is no default appliance or the appliance has null or empty media, so the loader always
     * gets a non-null string.
     */
    private static String findDefaultApplianceImageUri(String domain) {

        Appliance applianceByDomain = ApplianceApi.getInstance().getDefaultApplianceByDomain(domain);

        if (applianceByDomain != null) {
            if (applianceByDomain.getMedias() != null && !applianceByDomain.getMedias().isEmpty()) {
                return applianceByDomain.getMedias().first().getThumbs();
            }
        }
        return "";
    }

    public void bind(final Map.Entry<String, List<Appliance>> applianceDomain, final OnApplianceGroupClickListener listener) {
        applianceGroupTitle.setText(DomainUtils.getDomainName(applianceDomain.getKey()));

        // The same size is used for width and height, giving a square request after dpToPx.
        float pixels = applianceImage.getResources().getDimension(R.dimen.appliance_imageview_size);
        GSImageLoaderManager.getInstance().loadImageWithSize(
                applianceImage.getContext(),
                applianceImage,
                findDefaultApplianceImageUri(applianceDomain.getKey()),
                ImageLoaderUtils.dpToPx(pixels), ImageLoaderUtils.dpToPx(pixels));

        // Built from the domain key alone; the appliances in the entry's value are not read here.
        applianceList.setText(DomainUtils.getAppliancesListForDomain(applianceDomain.getKey()));
        // The listener is set on the whole row and replaced on each bind, capturing this row's
        // entry.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onApplianceGroupClick(applianceDomain);
            }
        });
    }

}
