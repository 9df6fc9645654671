package com.zensavo.modrecipes.core;

/**
 * A view of the module, bound to its presenter; isActive() tells whether it can still be updated.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);

    boolean isActive();
}
