/*
 * Feeds a RecyclerView with configurable items, one row per item showing its name, its value and a
 * marker that is visible only when the item is overridden. Row taps go to the listener passed to
 * the constructor. The list is filled through clearItems and addItems, neither of which notifies
 * the RecyclerView, so the caller must call notifyDataSetChanged afterwards. Each bind re-attaches
 * the row's click handler so a recycled row reports the item it now shows.
 */
package com.zensavo.cookeat.configuration.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.configuration.service.bean.ConfigurableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to display all the configurable items.
 */
public class ConfigurationAdapter extends RecyclerView.Adapter<ConfigurationAdapter.ViewHolderConfiguration> {

    /**
     * The adapter owns this list, and addItems copies references into it, so later changes to the
     * caller's list do not reach the rows.
     */
    private List<ConfigurableItem> mItems = new ArrayList<>();
    private OnConfigurableItemClickListener mOnConfigurableItemClickListener;

    public ConfigurationAdapter(OnConfigurableItemClickListener onConfigurableItemClickListener) {
        mOnConfigurableItemClickListener = onConfigurableItemClickListener;
    }

    @Override
    public ViewHolderConfiguration onCreateViewHolder(ViewGroup parent, int i) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view;
        view = inflater.inflate(R.layout.viewholder_configurable_item, parent, false);

        return new ViewHolderConfiguration(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderConfiguration viewHolderConfiguration, int position) {
        // Position indexes straight into mItems, so the list must not change without a notify call
        // or the position can run past its end.
        viewHolderConfiguration.bind(mItems.get(position), mOnConfigurableItemClickListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Does not notify observers; pair it with addItems and notifyDataSetChanged.
     */
    public void clearItems() {
        mItems.clear();
    }

    public void addItems(List<ConfigurableItem> newItems) {
        mItems.addAll(newItems);
    }

    /**
     * Holder to display a configurable item.
     */
    class ViewHolderConfiguration extends RecyclerView.ViewHolder {

        TextView tvItemOverride;
        TextView tvItemName;
        TextView tvItemValue;

        ViewHolderConfiguration(View itemView) {
            super(itemView);

            this.tvItemOverride = (TextView) itemView.findViewById(R.id.tv_item_overridden);
            this.tvItemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            this.tvItemValue = (TextView) itemView.findViewById(R.id.tv_item_value);
        }

        void bind(final ConfigurableItem configurableItem, final OnConfigurableItemClickListener onConfigurableItemClickListener) {
            // Replaced on every bind because holders are reused; without this a recycled row would
            // report the item it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConfigurableItemClickListener.onConfigurableItemClick(configurableItem);
                }
            });

            if (configurableItem.isOverridden()) {
                tvItemOverride.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space reserved, so rows do not
                // shift between overridden and plain items.
                tvItemOverride.setVisibility(View.INVISIBLE);
            }

            tvItemName.setText(configurableItem.getName());
            tvItemValue.setText(configurableItem.getValue());
        }
    }
}
