/*
 * Pairs the pack detail screen with its presenter: the presenter loads the pack's recipes and
 * binary, then calls the view to list titles, report an error, enable transfer or close.
 */
package com.zensavo.modrecipes.recipe.pack;

import com.zensavo.modrecipes.core.BasePresenter;
import com.zensavo.modrecipes.core.BaseView;

import java.util.List;

public interface PackDetailContract {
    interface View extends BaseView<Presenter> {
        void showRecipesInPack(List<String> recipeTitles);

        void showLoadPackDetailError();

        void enableTransferPack();

        void showLoadingDialog();

        void dismissLoadingDialog();

        void closeView();
    }

    interface Presenter extends BasePresenter {
        void loadPackDetail();
        byte[] getPackBinary();
        String getPackId();
        String getPackName();
        void transferPackToAppliance();
    }
}
