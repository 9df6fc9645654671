/*
 * Shows a list of DebugModuleConfiguration entries as rows, one per entry. Each row is inflated
 * from the viewholder_debug_module_config layout into a ViewHolderModuleConfiguration and filled
 * with the entry's name, base URL, language, market and API key. The list is held by reference
 * from the constructor and read on every count and bind.
 */
package com.zensavo.cookeat.debug.moduleconfig;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.debug.moduleconfig.bean.DebugModuleConfiguration;
import com.zensavo.cookeat.debug.moduleconfig.bean.ViewHolderModuleConfiguration;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link DebugModuleConfiguration}.
 */
class DebugModuleConfigurationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DebugModuleConfiguration> items;

    DebugModuleConfigurationRecyclerViewAdapter(List<DebugModuleConfiguration> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so onCreateViewHolder ignores viewType and any holder
        // can be recycled for any position.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_debug_module_config, parent, false);
        return new ViewHolderModuleConfiguration(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates
        // ViewHolderModuleConfiguration instances.
        configureViewHolder((ViewHolderModuleConfiguration) holder, position);
    }

    private void configureViewHolder(ViewHolderModuleConfiguration vh, int position) {
        DebugModuleConfiguration moduleConfiguration = this.items.get(position);
        // A null entry skips binding and leaves the row's texts as they were.
        if (moduleConfiguration != null) {
            vh.tvModuleName.setText(moduleConfiguration.getModuleName());
            vh.tvModuleBaseUrl.setText(moduleConfiguration.getBaseUrl());
            vh.tvModuleLang.setText(moduleConfiguration.getLang());
            vh.tvModuleMarket.setText(moduleConfiguration.getMarket());
            vh.tvModuleApiKey.setText(moduleConfiguration.getApiKey());
        }
    }

}
