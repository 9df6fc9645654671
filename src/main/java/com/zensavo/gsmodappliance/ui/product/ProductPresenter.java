/*
 * Drives the product screen, which lists the user's selected appliances and accessories. start
 * launches two loads through the data source, and each callback fills presenter state (deletion
 * modes, accessory state, the "selected all" flags) and pushes it to the view, guarding most view
 * calls with isActive. The appliance load chains a second request for all appliances, which are
 * grouped and filtered against the selection. Both loads feed updateFinishButtonState, which acts
 * only once both loaded flags are set. They also feed updateViewSeparatorState, which combines the
 * two "selected all" flags.
 */
package com.zensavo.gsmodappliance.ui.product;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.util.ApplianceUtils;
import com.zensavo.gsmodappliance.util.Preconditions;
import com.zensavo.gsmodappliance.util.PrefHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * This class is the presenter of the ProductFragment.
 */
public class ProductPresenter implements ProductContract.Presenter {

    private static final String TAG = ProductPresenter.class.getSimpleName();

    /**
     * Deletion mode for one list: INACTIVE means deletion is off, and REMOVE and END are the two
     * states the toggle methods switch between.
     */
    public enum DELETION_MODE {
        REMOVE, END, INACTIVE
    }

    public enum ACCESSORY_STATE {
        ADDED, IDLE
    }

    /**
     * ENABLE and DISABLE depend on whether any appliance is selected. INVISIBLE is used once the
     * first-launch selection is recorded as done, and it is also the value before both loads have
     * finished.
     */
    public enum FINISH_STATE {
        ENABLE, DISABLE, INVISIBLE
    }

    private ApplianceDataSource mApplianceDataSource;
    private ProductContract.View mView;

    private DELETION_MODE mDeletionModeAppliances = DELETION_MODE.INACTIVE;
    private DELETION_MODE mDeletionModeAccessory = DELETION_MODE.INACTIVE;
    private ACCESSORY_STATE mAccessoryState = ACCESSORY_STATE.IDLE;
    private FINISH_STATE mButtonFinishState = FINISH_STATE.INVISIBLE;

    /**
     * Each flag is set false when its load starts and true when its callback returns, on success
     * or error; the finish button is only updated when both are true.
     */
    private boolean mAccessoriesLoaded = false;
    private boolean mAppliancesLoaded = false;

    /**
     * True when nothing is left to add in that list, or when its load failed; the separator is
     * hidden only when both are true.
     */
    private boolean mHasSelectedAllAppliances = false;
    private boolean mHasSelectedAllAccessories = false;

    /**
     * Default constructor
     *
     * @param applianceDataSource the DataSource object to manage the data
     * @param view                the ProductContract.View to update with loaded data
     */
    public ProductPresenter(@NonNull ApplianceDataSource applianceDataSource, @NonNull ProductContract.View view) {
        mApplianceDataSource = Preconditions.checkNotNull(applianceDataSource);
        mView = Preconditions.checkNotNull(view);

        // Registers itself with the view so the view can call back into this presenter.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The finish button is settled by whichever of these two loads reports last.
        loadAppliances();
        loadAccessory();
    }

    @Override
    public void toggleDeletionModeAppliance() {
        // Only flips between REMOVE and END: REMOVE becomes END, END becomes REMOVE, and INACTIVE
        // stays INACTIVE, so deletion is switched on only by the load callbacks.
        mDeletionModeAppliances = (mDeletionModeAppliances != DELETION_MODE.INACTIVE) ?
                (mDeletionModeAppliances == DELETION_MODE.REMOVE) ? DELETION_MODE.END : DELETION_MODE.REMOVE : DELETION_MODE.INACTIVE;

        if (mView.isActive()) {
            mView.showModeAppliance(mDeletionModeAppliances);
        }
    }

    @Override
    public void toggleDeletionModeAccessory() {
        // Same cycle as the appliance toggle, applied to the accessory list.
        mDeletionModeAccessory = (mDeletionModeAccessory != DELETION_MODE.INACTIVE) ?
                (mDeletionModeAccessory == DELETION_MODE.REMOVE) ? DELETION_MODE.END : DELETION_MODE.REMOVE : DELETION_MODE.INACTIVE;

        if (mView.isActive()) {
            mView.showModeAccessory(mDeletionModeAccessory);
        }
    }

    @Override
    public void removeAppliance(ApplianceUserApplianceSelection applianceUserApplianceSelection) {
        // Removes by the id of the wrapped appliance; the view is not refreshed here.
        ApplianceApi.getInstance().removeUserAppliance(applianceUserApplianceSelection.getAppliance().getId());
    }

    @Override
    public void removeAccessory(ApplianceUserApplianceSelection applianceUserApplianceSelection) {
        ApplianceApi.getInstance().removeUserAccessory(applianceUserApplianceSelection.getAppliance().getId());
        if (mView.isActive()) {
            // Only the view is told IDLE; mAccessoryState keeps its value until loadAccessory sets
            // it again.
            mView.showAccessoryState(ACCESSORY_STATE.IDLE);
        }
    }

    @Override
    public DELETION_MODE getDeletionModeAppliances() {
        return mDeletionModeAppliances;
    }

    @Override
    public DELETION_MODE getDeletionModeAccessory() {
        return mDeletionModeAccessory;
    }

    @Override
    public FINISH_STATE getFinishState() {
        return mButtonFinishState;
    }

    @Override
    public ACCESSORY_STATE getAccessoryState() {
        return mAccessoryState;
    }

    @Override
    public void selectDefaultAppliances() {
        Timber.tag(TAG).d("default appliances selected");
        ApplianceApi.getInstance().selectDefaultUserAppliances();
        // Reloads so the list and the finish button reflect the newly selected defaults.
        loadAppliances();
    }

    @Override
    public void addAccessory(ApplianceUserApplianceSelection applianceUserApplianceSelection) {
        ApplianceApi.getInstance().addAccessory(applianceUserApplianceSelection);
    }

    @Override
    public void finish() {
        // Recorded before closing; from then on updateFinishButtonState resolves to INVISIBLE.
        PrefHelper.setFirstLaunchSelectionDone();
        if (mView.isActive()) {
            mView.finish();
        }
    }

    @Override
    public void loadAppliances() {
        // Cleared first so the accessory callback cannot settle the finish button before this load
        // has returned.
        mAppliancesLoaded = false;
        mApplianceDataSource.getSelectedAppliances(new ApplianceDataSource.ApplianceSelectionListCallback() {
            @Override
            public void onSuccess(List<ApplianceUserApplianceSelection> applianceSelections) {
                mAppliancesLoaded = true;
                // Starts a second request, for all appliances, which sets the deletion mode, the
                // discover tile and the separator.
                getAppliancesGroupedByDomainFiltered(applianceSelections);
                updateFinishButtonState();
            }

            @Override
            public void onError() {
                // Marked loaded even on failure so the finish button can still be settled.
                mAppliancesLoaded = true;
                Timber.tag(TAG).e("loadAppliances failed");
                if (mView.isActive()) {
                    mView.showNoAppliance();
                }
                updateFinishButtonState();
            }
        });
    }

    @Override
    public void loadAccessory() {
        mAccessoriesLoaded = false;
        mApplianceDataSource.getAccessory(new ApplianceDataSource.AccessoryListCallback() {
            @Override
            public void onSuccess(List<Appliance> all) {
                mAccessoriesLoaded = true;
                if (!all.isEmpty()) {

                    List<ApplianceUserApplianceSelection> selectedAccessories = ApplianceApi.getInstance().getSelectedAccessories();
                    List<ApplianceUserApplianceSelection> selectedAppliances = ApplianceApi.getInstance().getSelectedAppliances();

                    if (!selectedAccessories.isEmpty()) {
                        // Stays true only if every selected accessory is among the available accessories
                        boolean allSelection = true;
                        // Ids are compared with TextUtils.equals, so two null ids count as a
                        // match.
                        for (ApplianceUserApplianceSelection selectedAccessory : selectedAccessories) {
                            allSelection = false;
                            for (Appliance appliance : all) {
                                if (TextUtils.equals(selectedAccessory.getAppliance().getId(), appliance.getId())) {
                                    allSelection = true;
                                    break;
                                }
                            }
                            if (!allSelection) {
                                break;
                            }
                        }

                        // Example: with two available accessories and one of them selected,
                        // allSelection stays true. A selected accessory that is no longer
                        // available makes it false.
                        if (allSelection) {
                            // Accessory deletion starts in REMOVE mode and the accessory is shown
                            // as ADDED.
                            mDeletionModeAccessory = DELETION_MODE.REMOVE;
                            mAccessoryState = ACCESSORY_STATE.ADDED;
                        } else {
                            mDeletionModeAccessory = DELETION_MODE.INACTIVE;
                            mAccessoryState = ACCESSORY_STATE.IDLE;
                        }

                        // Any selected accessory hides the discover tile; with none, the tile is
                        // shown only if no appliance is selected either.
                        mView.dismissDiscoverTile();
                    } else {
                        mDeletionModeAccessory = DELETION_MODE.INACTIVE;
                        mAccessoryState = ACCESSORY_STATE.IDLE;

                        if (selectedAppliances.isEmpty()) {
                            mView.showDiscoverTile();
                        }
                    }

                    // Compares counts only: 3 available and 3 selected gives true, while 3
                    // available and 2 selected gives false.
                    mHasSelectedAllAccessories = all.size() == selectedAccessories.size();
                    updateViewSeparatorState();

                    // Every available accessory is wrapped in a new selection object; the view
                    // receives the selected ones separately so it can mark them.
                    List<ApplianceUserApplianceSelection> accessories = new ArrayList<>();
                    for (Appliance appliance : all) {
                        accessories.add(new ApplianceUserApplianceSelection(appliance));
                    }

                    mView.showAccessory(accessories, selectedAccessories, mDeletionModeAccessory, mAccessoryState);
                } else {
                    // With no accessories there is nothing left to add, so the separator depends
                    // only on the appliance flag.
                    mHasSelectedAllAccessories = true;
                    updateViewSeparatorState();
                }

                updateFinishButtonState();
            }

            @Override
            public void onError() {
                // The loaded flag is set first so the finish button update below is not skipped;
                // the failed list then counts as all selected.
                mAccessoriesLoaded = true;
                updateFinishButtonState();

                mHasSelectedAllAccessories = true;
                updateViewSeparatorState();
            }
        });
    }

    /**
     * Update the "Finish" button state once appliances and accessories are loaded
     */
    private void updateFinishButtonState() {
        // Check that appliances and accessories are loaded
        if (!mAppliancesLoaded || !mAccessoriesLoaded) {
            // Called from both load callbacks: the earlier one returns here and the later one
            // applies the state.
            return;
        }

        // Reads the current selection from ApplianceApi rather than from the list a load received.
        if (ApplianceApi.getInstance().getSelectedAppliances().isEmpty()) {
            mButtonFinishState = FINISH_STATE.DISABLE;
        } else {
            mButtonFinishState = FINISH_STATE.ENABLE;
        }

        // Overrides ENABLE or DISABLE once the first-launch selection has been marked done, for
        // example by finish.
        if (PrefHelper.isFirstLaunchSelectionDone()) {
            mButtonFinishState = FINISH_STATE.INVISIBLE;
        }

        if (mView.isActive()) {
            mView.manageButtonFinishState(mButtonFinishState);
        }
    }

    /**
     * Get all the appliances available and filter it to don't include the ones already added
     *
     * @param appliancesFilter The list of appliances that the user already have
     */
    private void getAppliancesGroupedByDomainFiltered(final List<ApplianceUserApplianceSelection> appliancesFilter) {
        mApplianceDataSource.getAppliances(new ApplianceDataSource.ApplianceListCallback() {
            @Override
            public void onSuccess(List<Appliance> appliances) {

                // Returns before any state is touched, so the deletion mode and the selected-all
                // flag keep their old values when the view is gone.
                if (!mView.isActive()) {
                    return;
                }

                // The deletion mode depends on the selection size. 0 selected gives INACTIVE with
                // the discover tile, and 1 gives INACTIVE. With 2 or more, INACTIVE becomes
                // REMOVE, but REMOVE or END is kept, so a toggle made by the user survives a
                // reload.
                if (appliancesFilter.isEmpty()) {
                    mView.showDiscoverTile();
                    mDeletionModeAppliances = DELETION_MODE.INACTIVE;
                } else {
                    if (appliancesFilter.size() < 2) {
                        mDeletionModeAppliances = DELETION_MODE.INACTIVE;
                        mView.dismissDiscoverTile();
                    } else {
                        if (mDeletionModeAppliances == DELETION_MODE.INACTIVE) {
                            mDeletionModeAppliances = DELETION_MODE.REMOVE;
                            mView.dismissDiscoverTile();
                        }
                    }
                }

                // An empty map is taken to mean every available appliance is already selected.
                Map<String, List<Appliance>> groupedAppliances = ApplianceUtils.groupAppliancesByDomainAndFilter
                        (appliances, appliancesFilter);

                mHasSelectedAllAppliances = groupedAppliances.isEmpty();

                if (mView.isActive()) {
                    mView.showAppliances(appliancesFilter, groupedAppliances, mDeletionModeAppliances);
                    updateViewSeparatorState();
                }
            }

            @Override
            public void onError() {
                Timber.tag(TAG).e("getAppliancesGroupedByDomainFiltered : could not get appliances");

                // A failure counts as nothing left to add, so the separator then depends only on
                // the accessory flag.
                mHasSelectedAllAppliances = true;
                updateViewSeparatorState();

                if (mView.isActive()) {
                    mView.showNoAppliance();
                }
            }
        });
    }

    private void updateViewSeparatorState() {
        if (mView.isActive()) {
            // Shown while either list still has items not selected; for example, appliances all
            // selected but accessories not gives true.
            mView.showSeparator(!mHasSelectedAllAppliances || !mHasSelectedAllAccessories);
        }
    }
}
