package com.zensavo.gsmodnavigation.bean;

import java.util.List;

/**
 * The navigation paths of a module, which it adds to the NavigationManager.
 */
public abstract class AbsNavigationDictionary {

    public abstract List<NavigationPath> getNavigationPaths();
}
