package com.zensavo.cookeat.configuration.ui;

import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.configuration.service.bean.ConfigurableItem;

/**
 * Shows the configuration manager's items on the view, the values of the one tapped, and keeps a
 * chosen value or drops them all; the app takes them when it restarts.
 */
public class ConfigurationPresenter implements ConfigurationContract.Presenter {

    private final ConfigurationManager mConfigurationManager;
    private final ConfigurationContract.View mView;

    public ConfigurationPresenter(ConfigurationManager configurationManager, ConfigurationContract.View view) {
        mConfigurationManager = configurationManager;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        showItems();
    }

    @Override
    public void onConfigurationItemClick(ConfigurableItem configurableItem) {
        mConfigurationManager.loadConfigurableItemPossibleValues(configurableItem);
        if (mView.isActive()) {
            mView.showConfigurationValues(configurableItem);
        }
    }

    @Override
    public void onConfigurationChanged(ConfigurableItem.KEY key, String value) {
        mConfigurationManager.updateConfigurableItem(key, value);
        showItems();
    }

    @Override
    public void onResetConfigurationClick() {
        mConfigurationManager.resetConfiguration();
        showItems();
    }

    private void showItems() {
        if (mView.isActive()) {
            mView.showConfigurableItem(mConfigurationManager.getConfigurableItems());
        }
    }
}
