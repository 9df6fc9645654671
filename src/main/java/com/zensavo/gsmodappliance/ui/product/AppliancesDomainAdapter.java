/*
 * Shows one row per appliance domain from a map of domain key to appliance list, passing each map
 * entry and a shared group listener to AppliancesDomainViewHolder. The map is flattened into an
 * indexable list whenever it is set, because RecyclerView binds rows by position. Row order
 * follows the map's iteration order at that moment.
 */
package com.zensavo.gsmodappliance.ui.product;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.ui.base.OnApplianceGroupClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppliancesDomainAdapter extends RecyclerView.Adapter<AppliancesDomainViewHolder> {

    private final OnApplianceGroupClickListener mOnItemClickListener;
    /**
     * Holds the map's own Entry objects; null until a map is set, and then counted as zero rows.
     */
    private List<Map.Entry<String, List<Appliance>>> mItems;

    public AppliancesDomainAdapter(OnApplianceGroupClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public AppliancesDomainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View viewHolderView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appliance_group_viewholder, parent, false);
        return new AppliancesDomainViewHolder(viewHolderView);
    }

    @Override
    public void onBindViewHolder(AppliancesDomainViewHolder holder, int position) {
        holder.bind(mItems.get(position), mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Copies the entries into a new list and rebinds every row. A null map throws
     * NullPointerException at entrySet().
     */
    public void setAppliancesMap(Map<String, List<Appliance>> allAppliances) {
        List<Map.Entry<String, List<Appliance>>> items = new ArrayList<>();

        for (Map.Entry<String, List<Appliance>> appliance : allAppliances.entrySet()) {
            items.add(appliance);
        }

        mItems = items;
        notifyDataSetChanged();
    }

}
