package com.zensavo.gsmodappliance.ui.selection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to user actions from the UI ({@link ApplianceSelectionFragment}), retrieves the data and updates the
 * UI as required.
 */
public class ApplianceSelectionPresenter implements ApplianceSelectionContract.Presenter {

    private static final String TAG = ApplianceSelectionPresenter.class.getSimpleName();

    private ApplianceDataSource mApplianceDataSource;
    private ApplianceSelectionContract.View mView;
    private String mApplianceDomain;
    private String mApplianceFamily;

    /**
     * Default constructor
     *
     * @param applianceDataSource the DataSource object to manage the data
     * @param view                the ApplianceSelectionContract.View to update with loaded data
     * @param applianceDomain      The domain of the appliances to load
     * @param applianceFamily      The family of the appliances to load, used instead of the domain when set
     */
    public ApplianceSelectionPresenter(@NonNull ApplianceDataSource applianceDataSource,
                                       @NonNull ApplianceSelectionContract.View view,
                                       @NonNull String applianceDomain,
                                       @Nullable String applianceFamily) {
        mApplianceDataSource = Preconditions.checkNotNull(applianceDataSource);
        mView = Preconditions.checkNotNull(view);
        // The domain is required even when a family is given, since the domain is used whenever
        // the family is null.
        mApplianceDomain = Preconditions.checkNotNull(applianceDomain);
        mApplianceFamily = applianceFamily;

        // Registers with the view before any loading; loading starts in start().
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // Runs on every start, which the fragment triggers on each resume.
        loadAppliances();
    }

    @Override
    public void addUserAppliance(ApplianceUserApplianceSelection appliance) {
        ApplianceApi.getInstance().addUserAppliance(appliance);
    }

    /**
     * Load appliances from {@link ApplianceDataSource}.
     */
    private void loadAppliances() {
        ApplianceDataSource.ApplianceListCallback callback = new ApplianceDataSource.ApplianceListCallback() {
            @Override
            public void onSuccess(List<Appliance> appliances) {
                // The result is dropped when the view is no longer attached.
                if (!mView.isActive()) {
                    return;
                }
                List<ApplianceUserApplianceSelection> userAppliances = new ArrayList<>();
                // Each appliance is wrapped in a selection, keeping the order of the source.
                for (Appliance appliance : appliances) {
                    userAppliances.add(new ApplianceUserApplianceSelection(appliance));
                }
                mView.showAppliances(userAppliances);
            }

            @Override
            public void onError() {
                Log.e(TAG, "Could not get appliances");
                if (mView.isActive()) {
                    mView.showNoAppliance();
                }
            }

        };
        // Any non-null family wins over the domain, including an empty string.
        if (mApplianceFamily != null) {
            mApplianceDataSource.getAppliancesForFamily(mApplianceFamily, callback );
        } else {
            mApplianceDataSource.getAppliancesForDomain(mApplianceDomain, callback );
        }
    }
}
