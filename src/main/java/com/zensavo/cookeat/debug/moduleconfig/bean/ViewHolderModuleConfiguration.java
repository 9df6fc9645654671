/*
 * Looks up the five text views of one module configuration row once, when the holder is created.
 * Binding then sets text on the stored fields without searching the view tree again.
 */
package com.zensavo.cookeat.debug.moduleconfig.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zensavo.cookeat.R;

/**
 * ViewHolder used to display a module configuration in the DebugModuleConfigurationRecyclerViewAdapter
 */
public class ViewHolderModuleConfiguration extends RecyclerView.ViewHolder {

    /**
     * Public so the adapter can write to them directly; each is null if the inflated layout lacks
     * its id.
     */
    public TextView tvModuleName;
    public TextView tvModuleBaseUrl;
    public TextView tvModuleLang;
    public TextView tvModuleMarket;
    public TextView tvModuleApiKey;

    public ViewHolderModuleConfiguration(View view) {
        super(view);

        this.tvModuleName = (TextView) view.findViewById(R.id.tv_module_name);
        this.tvModuleBaseUrl = (TextView) view.findViewById(R.id.tv_module_base_url);
        this.tvModuleLang = (TextView) view.findViewById(R.id.tv_module_lang);
        this.tvModuleMarket = (TextView) view.findViewById(R.id.tv_module_market);
        this.tvModuleApiKey = (TextView) view.findViewById(R.id.tv_module_api_key);
    }

}
