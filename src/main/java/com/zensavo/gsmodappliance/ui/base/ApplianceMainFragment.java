package com.zensavo.gsmodappliance.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensavo.gsmodappliance.R;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.ApplianceDataSource;
import com.zensavo.gsmodappliance.data.model.Appliance;
import com.zensavo.gsmodappliance.data.model.ApplianceFamily;
import com.zensavo.gsmodappliance.ui.product.ProductFragment;
import com.zensavo.gsmodappliance.ui.selection.ApplianceSelectionFragment;
import com.zensavo.gsmodappliance.util.ApplianceApiClickListener;
import com.zensavo.gsmodappliance.util.ApplianceUtils;
import com.zensavo.gsmodappliance.util.DomainUtils;
import com.zensavo.gsmodappliance.util.PrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the appliance screens: the user's products ({@link ProductFragment}), the choice of a
 * family in a domain that has families, and the appliances of a domain or family
 * ({@link ApplianceSelectionFragment}). Put in a container it shows there; added without one it
 * shows as a dialog, in the module configuration's theme. Its screens tell it the user's actions
 * through {@link ApplianceApiClickListener}.
 */
public class ApplianceMainFragment extends DialogFragment implements ApplianceApiClickListener {

    private static final String KEY_FIRST_LAUNCH = "KEY_FIRST_LAUNCH";

    private String mDomain;

    /**
     * @param isFirstLaunch true for the first launch selection, which the product screen's finish
     *                      button ends; false once it is done
     */
    public static ApplianceMainFragment newInstance(boolean isFirstLaunch) {
        ApplianceMainFragment fragment = new ApplianceMainFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_FIRST_LAUNCH, isFirstLaunch);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, ApplianceApi.getInstance().getModuleConfiguration().getTheme());
        PrefHelper.setFirstLaunchSelectionDone(!getArguments().getBoolean(KEY_FIRST_LAUNCH));

        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.gsmodappliance_main_container, ProductFragment.newInstance())
                    .commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gsmodappliance_fragment_main, container, false);
    }

    /**
     * Shows the screen in place of the current one; back returns to the current one.
     */
    private void showScreen(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.gsmodappliance_main_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onDomainSelected(final String domainId, boolean hasApplianceFamilies) {
        mDomain = domainId;
        if (!hasApplianceFamilies) {
            showScreen(ApplianceSelectionFragment.newInstance(domainId));
            return;
        }
        ApplianceApi.getInstance().getApplianceDataSource().getAppliancesForDomain(domainId, new ApplianceDataSource.ApplianceListCallback() {
            @Override
            public void onSuccess(List<Appliance> appliances) {
                if (!isAdded()) {
                    return;
                }
                final List<ApplianceFamily> families = new ArrayList<>();
                for (List<Appliance> familyAppliances : ApplianceUtils.groupAppliancesByFamily(appliances).values()) {
                    families.add(familyAppliances.get(0).getApplianceFamily());
                }
                String[] labels = new String[families.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = families.get(i).getName();
                }
                new AlertDialog.Builder(getContext())
                        .setTitle(DomainUtils.getDomainName(domainId))
                        .setItems(labels, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                onFamilySelected(families.get(which).getId(), families.get(which).getName());
                            }
                        })
                        .show();
            }

            @Override
            public void onError() {
                // The domain tiles stay as they are.
            }
        });
    }

    @Override
    public void onFamilySelected(String familyId, String familyLabel) {
        showScreen(ApplianceSelectionFragment.newInstance(mDomain, familyId));
    }

    @Override
    public void onApplianceSelected() {
        // Back to the products, which reload from the user's appliances; nothing to pop when the
        // products' discover tile selected them.
        getChildFragmentManager().popBackStack();
    }

    @Override
    public void onAccessorySelected() {
        // The products reload from the user's accessories' listener.
    }

    @Override
    public void onHelpMenuItemClicked() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.applianceselection_help_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onApplianceManualSelected(String applianceReference) {
        ApplianceApi.getInstance().getManualRouter().goToApplianceManual(applianceReference, getActivity());
    }

    @Override
    public void onAccessoryManualSelected(String accessoryReference) {
        ApplianceApi.getInstance().getManualRouter().goToAccessoryManual(accessoryReference, getActivity());
    }
}
