/*
 * Pairs the product screen's view and presenter. The presenter loads the selected appliances, the
 * appliance domains and the accessories, then pushes them to the view together with the current
 * deletion mode and accessory state. The view sends toggles, additions, removals and the finish
 * action back to the presenter. Through the getters it can also read the presenter's modes and
 * finish state to refresh its own controls.
 */
package com.zensavo.gsmodappliance.ui.product;

import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.base.BasePresenter;
import com.zensavo.gsmodappliance.ui.base.BaseView;

import java.util.List;
import java.util.Map;

public interface ProductContract {
    interface View extends BaseView<Presenter> {
        /**
         * Selected appliances come as a list, separate from the domain map, where each key is a
         * domain and each value holds that domain's appliances.
         */
        void showAppliances(List<ApplianceUserApplianceSelection> selectedAppliances,
                            Map<String, List<Appliance>> appliancesByDomain,
                            ProductPresenter.DELETION_MODE deletionMode);

        /**
         * All offered accessories come first, then the ones the user has already selected.
         */
        void showAccessory(List<ApplianceUserApplianceSelection> allAccessories, List<ApplianceUserApplianceSelection> selectedAccessories,
                           ProductPresenter.DELETION_MODE deletionMode, ProductPresenter.ACCESSORY_STATE state);

        void showNoAppliance();

        void showSeparator(boolean display);

        void showModeAppliance(ProductPresenter.DELETION_MODE deletionMode);

        void showModeAccessory(ProductPresenter.DELETION_MODE deletionMode);

        void showAccessoryState(ProductPresenter.ACCESSORY_STATE accessoryState);

        void showDiscoverTile();

        void dismissDiscoverTile();

        void finish();

        void manageButtonFinishState(ProductPresenter.FINISH_STATE finishState);
    }

    interface Presenter extends BasePresenter {
        void loadAppliances();

        void toggleDeletionModeAppliance();

        void selectDefaultAppliances();

        void addAccessory(ApplianceUserApplianceSelection applianceSelection);

        void toggleDeletionModeAccessory();

        void loadAccessory();

        void removeAppliance(ApplianceUserApplianceSelection applianceSelection);

        void removeAccessory(ApplianceUserApplianceSelection applianceSelection);

        void finish();

        /**
         * These getters let the view redraw its deletion and finish controls from the presenter's
         * current state without waiting for a push.
         */
        ProductPresenter.DELETION_MODE getDeletionModeAppliances();

        ProductPresenter.DELETION_MODE getDeletionModeAccessory();

        ProductPresenter.ACCESSORY_STATE getAccessoryState();

        ProductPresenter.FINISH_STATE getFinishState();
    }
}
