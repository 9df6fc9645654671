package com.zensavo.cookeat.configuration.ui;

import com.zensavo.cookeat.configuration.service.bean.ConfigurableItem;

import java.util.List;

/**
 * The configuration screen: the configurable items (environment, domain, CDN, theme), the values
 * that one may take, its change and the reset of every change.
 */
public interface ConfigurationContract {

    interface View {

        void setPresenter(Presenter presenter);

        /**
         * False once the screen is gone: nothing more is shown on it.
         */
        boolean isActive();

        void showConfigurableItem(List<ConfigurableItem> configurableItems);

        void showConfigurationValues(ConfigurableItem configurableItem);
    }

    interface Presenter {

        /**
         * Shows the items, each time the screen shows.
         */
        void start();

        void onConfigurationItemClick(ConfigurableItem configurableItem);

        void onConfigurationChanged(ConfigurableItem.KEY key, String value);

        void onResetConfigurationClick();
    }
}
