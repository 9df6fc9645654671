/*
 * Shows the appliances of one domain, or of one family when a family is given, and lets the user
 * pick one. onCreate reads the arguments, builds the adapter with this fragment as its listener
 * and creates the presenter, which registers itself back through setPresenter. onResume asks the
 * presenter to load, and showAppliances fills the adapter and preselects the user's current choice
 * for the domain. The select button stays disabled until the adapter reports a selection. Clicking
 * it saves the choice and notifies the parent fragment, which, like the help action, must
 * implement ApplianceApiClickListener.
 */
package com.zensavo.gsmodappliance.ui.selection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.gsmodappliance.ui.product.ProductFragment;
import com.zensavo.gsmodappliance.util.ApplianceApiClickListener;
import com.zensavo.gsmodappliance.util.Preconditions;
import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodeventcollector.ui.GSTrackablePageLoadFragment;
import com.zensavo.mod_android_cookeat_charte.CharteUtils;

import java.util.List;

public class ApplianceSelectionFragment extends GSTrackablePageLoadFragment implements ApplianceSelectionContract.View, ApplianceAdapterListener {

    private static final String TAG = ProductFragment.class.getSimpleName();

    private static final String KEY_APPLIANCE_DOMAIN = "KEY_APPLIANCE_DOMAIN";
    private static final String KEY_APPLIANCE_FAMILY = "KEY_APPLIANCE_FAMILY";

    private ApplianceSelectionContract.Presenter mPresenter;
    private AppCompatButton mSelectApplianceButton;
    private String mApplianceDomain;
    private String mApplianceFamily;
    private AppliancesAdapter mAppliancesAdapter;
    private MenuItem mHelpMenuItem;

    /**
     * New instance of this class. Also takes arguments if any
     *
     * @return A new ApplianceSelectionFragment
     */
    public static Fragment newInstance(String applianceDomain) {
        // The family argument is absent here, so onCreate reads it as null and the presenter loads
        // by domain.
        Fragment fragment = new ApplianceSelectionFragment();

        Bundle args = new Bundle();
        args.putString(KEY_APPLIANCE_DOMAIN, applianceDomain);
        fragment.setArguments(args);

        return fragment;
    }

    public static Fragment newInstance(String applianceDomain, String applianceFamily) {
        Fragment fragment = new ApplianceSelectionFragment();

        Bundle args = new Bundle();
        args.putString(KEY_APPLIANCE_DOMAIN, applianceDomain);
        // With a family set, the presenter loads by family instead of by domain.
        args.putString(KEY_APPLIANCE_FAMILY, applianceFamily);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        // Without arguments, both fields stay null.
        if (extras != null) {
            mApplianceDomain = extras.getString(KEY_APPLIANCE_DOMAIN);
            mApplianceFamily = extras.getString(KEY_APPLIANCE_FAMILY);
        }

        mAppliancesAdapter = new AppliancesAdapter(this);

        // The presenter is not stored here; its constructor calls setPresenter, which keeps it in
        // mPresenter.
        new ApplianceSelectionPresenter(  ApplianceApi.getInstance().getApplianceDataSource(),
                this,  mApplianceDomain, mApplianceFamily);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_appliance_selection, container, false);

        // Lets this fragment add the help item through onCreateOptionsMenu.
        setHasOptionsMenu(true);

        mSelectApplianceButton = (AppCompatButton) view.findViewById(R.id.bt_appliance_selection);
        mSelectApplianceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves whatever the adapter holds as selected, then hands control to the parent
                // fragment; the cast fails if the parent does not implement
                // ApplianceApiClickListener.
                mPresenter.addUserAppliance(mAppliancesAdapter.getSelectedAppliance());
                ((ApplianceApiClickListener) getParentFragment()).onApplianceSelected();
            }
        });
        // Enabled only by onItemSelected, once the adapter reports a choice.
        mSelectApplianceButton.setEnabled(false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_appliances);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAppliancesAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, not only the first, so returning to the screen refreshes the
        // list.
        mPresenter.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the menu already has items, nothing is inflated and the help icon is not tinted here.
        if (menu.size() == 0) {
            inflater.inflate(R.menu.menu_appliance_selection, menu);

            mHelpMenuItem = menu.findItem(R.id.action_help);
            mHelpMenuItem.setIcon(CharteUtils.getTintedDrawable(getContext(), R.drawable.ic_help, R.attr.gs_content_color_reverse));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home acts like the back button; the help action is delegated to the parent fragment.
            getActivity().onBackPressed();
        } else if (item.getItemId() == R.id.action_help) {
            ((ApplianceApiClickListener) getParentFragment()).onHelpMenuItemClicked();
        }

        // The super result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showAppliances(List<ApplianceUserApplianceSelection> appliances) {
        mAppliancesAdapter.setAppliances(appliances);
        // Preselection is skipped when the list is null. Otherwise the first saved appliance for
        // this domain, if any, becomes the adapter's selection.
        if (appliances != null) {
            ApplianceApi.getInstance().getApplianceDataSource().getSelectedApplianceForDomain(mApplianceDomain, new ApplianceDataSource.ApplianceSelectionListCallback() {
                @Override
                public void onSuccess(List<ApplianceUserApplianceSelection> appliances) {
                    if (!appliances.isEmpty()) {
                        mAppliancesAdapter.setSelectedAppliance(appliances.get(0));
                    }
                }

                @Override
                public void onError() {
                   //Nothing special happen
                }
            });
        }
    }

    @Override
    public void showNoAppliance() {

    }

    @Override
    public void setPresenter(ApplianceSelectionContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public boolean isActive() {
        // Presenter callbacks check this, so results that arrive after the fragment is removed are
        // dropped.
        return isAdded();
    }

    @Nullable
    @Override
    public GSPageLoadEvent createPageLoadEvent() {
        return new GSPageLoadEvent("ACCOUNT", "Account_My_Appliance");
    }

    @Nullable
    @Override
    public GSEventCollector getEventCollector() {
        // Page load tracking goes to the event collector from the module configuration.
        return ApplianceApi.getInstance().getModuleConfiguration().getEventCollector();
    }

    @Override
    public void onItemSelected(ApplianceUserApplianceSelection item) {
        // Only enables the button; the click handler reads the selection back from the adapter.
        mSelectApplianceButton.setEnabled(true);
    }

    @Override
    public void showCapacityDialog(final List<String> capacitiesValues, final int appliancePosition) {
        new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.applianceselection_product_capacity_selection_title))
                .setSingleChoiceItems(capacitiesValues.toArray(new String[capacitiesValues.size()]), -1, new DialogInterface.OnClickListener() {
                    // No option is preselected (-1). Picking one, for example which = 1, stores
                    // the second capacity for that row, makes that row the selected one and closes
                    // the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        mAppliancesAdapter.setCapacity(appliancePosition, capacitiesValues.get(which));
                        mAppliancesAdapter.setSelectedPosition(appliancePosition);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.applianceselection_product_capacity_selection_cancel_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, leaving the capacity and the selection
                        // unchanged.
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();

    }
}
