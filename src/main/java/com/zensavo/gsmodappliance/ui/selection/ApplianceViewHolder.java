package com.zensavo.gsmodappliance.ui.selection;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zensavo.gsmodappliance.R;

/**
 * Row of the appliance selection: a card with the name, the capacity chosen and the image,
 * bound by AppliancesAdapter.
 */
class ApplianceViewHolder extends RecyclerView.ViewHolder {

    public final View cardview;
    public final AppCompatTextView applianceName;
    public final AppCompatTextView applianceCapacity;
    public final AppCompatImageView applianceImage;

    public ApplianceViewHolder(View view) {
        super(view);

        cardview = view.findViewById(R.id.cv_appliance);
        applianceName = (AppCompatTextView) view.findViewById(R.id.tv_appliance_name);
        applianceCapacity = (AppCompatTextView) view.findViewById(R.id.tv_appliance_capacity);
        applianceImage = (AppCompatImageView) view.findViewById(R.id.iv_appliance_image);
    }
}
