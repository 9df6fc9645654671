/*
 * Declares both sides of the appliance selection screen: the presenter loads the data and saves
 * the user's pick, and the view shows the loaded list or the empty state.
 */
package com.zensavo.gsmodappliance.ui.selection;

import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.BasePresenter;
import com.zensavo.gsmodappliance.ui.base.BaseView;

import java.util.List;

/**
 * Specifies contract between the view and the presenter.
 */
public interface ApplianceSelectionContract {

    interface Presenter extends BasePresenter {
        void addUserAppliance(ApplianceUserApplianceSelection appliance);
    }

    interface View extends BaseView<Presenter> {

        void showAppliances(List<ApplianceUserApplianceSelection> appliances);
        void showNoAppliance();

    }
}
