package com.zensavo.gsmodappliance.ui.base;

/**
 * A view of the appliance screens, handed its presenter by the presenter's constructor.
 *
 * @param <T> the presenter type
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    /**
     * @return true while the view can be updated
     */
    boolean isActive();
}
