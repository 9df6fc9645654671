/*
 * Shows the user's selected appliances in a RecyclerView using the appliance_selected_viewholder
 * layout. Each row gets its item, the appliance, manual and remove listeners, and the shared
 * deletion mode. The holder uses the mode to decide whether the manual tile opens the manual or
 * removes the item. The list and the mode are replaced only through the setters. Each setter
 * rebinds every row so the change shows at once.
 */
package com.zensavo.gsmodappliance.ui.product;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.OnApplianceClickListener;
import com.zensavo.gsmodappliance.ui.base.OnApplianceManualClickListener;

import java.util.List;

public class AppliancesSelectedAdapter extends RecyclerView.Adapter<ApplianceSelectedViewHolder> {

    /**
     * Held by reference as passed in; null counts as zero rows.
     */
    private List<ApplianceUserApplianceSelection> appliances;

    private final OnApplianceClickListener mApplianceClickListener;
    private final OnApplianceManualClickListener mManualClickListener;
    private final OnApplianceRemoveClickListener mApplianceRemoveClickListener;
    /**
     * Null until setMode is called; holders treat anything other than END as the normal mode.
     */
    private ProductPresenter.DELETION_MODE mMode;

    public AppliancesSelectedAdapter(OnApplianceClickListener applianceClickListener, OnApplianceManualClickListener manualClickListener, OnApplianceRemoveClickListener applianceRemoveClickListener) {
        mApplianceClickListener = applianceClickListener;
        mManualClickListener = manualClickListener;
        mApplianceRemoveClickListener = applianceRemoveClickListener;
    }

    @Override
    public ApplianceSelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View applianceFragmentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appliance_selected_viewholder, parent, false);
        return new ApplianceSelectedViewHolder(applianceFragmentView);
    }

    @Override
    public void onBindViewHolder(ApplianceSelectedViewHolder holder, int position) {
        // Every row gets the same mode, so the whole list switches together.
        holder.bind(appliances.get(position), mApplianceClickListener, mManualClickListener, mApplianceRemoveClickListener, mMode);
    }

    @Override
    public int getItemCount() {
        return appliances != null ? appliances.size() : 0;
    }

    public void setAppliances(List<ApplianceUserApplianceSelection> appliances) {
        this.appliances = appliances;
        notifyDataSetChanged();
    }

    public void setMode(ProductPresenter.DELETION_MODE mode) {
        this.mMode = mode;
        // A full rebind is needed because each holder captured the old mode in its click handlers.
        notifyDataSetChanged();
    }
}
