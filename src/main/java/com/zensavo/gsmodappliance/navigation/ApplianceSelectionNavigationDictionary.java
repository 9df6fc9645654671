package com.zensavo.gsmodappliance.navigation;

import android.content.Context;

import com.zensavo.gsmodnavigation.bean.AbsNavigationDictionary;
import com.zensavo.gsmodnavigation.bean.NavigationPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation declaration for the appliance module. Its screens are fragments that the app hosts, so
 * the module declares no path of its own.
 */
public class ApplianceSelectionNavigationDictionary extends AbsNavigationDictionary {

    private List<NavigationPath> mNavigationPaths = new ArrayList<>();

    public ApplianceSelectionNavigationDictionary(Context pContext) {
    }

    @Override
    public List<NavigationPath> getNavigationPaths() {
        return mNavigationPaths;
    }
}
