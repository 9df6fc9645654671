package com.zensavo.cookeat.configuration.ui;

import com.zensavo.cookeat.configuration.service.bean.ConfigurableItem;

/**
 * Told of the configurable item that the user tapped.
 */
public interface OnConfigurableItemClickListener {

    void onConfigurableItemClick(ConfigurableItem configurableItem);
}
