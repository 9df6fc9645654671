package com.zensavo.mod.comment.ui;

/**
 * A view of the module's screens, driven by its presenter.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    /**
     * False once the view is gone, so that late answers change nothing.
     */
    boolean isActive();
}
