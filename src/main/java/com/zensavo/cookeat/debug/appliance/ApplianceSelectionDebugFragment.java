/*
 * Debug screen that opens the appliance selection UI in one of two ways and can wipe the user's
 * saved appliances. The phone button swaps an ApplianceMainFragment into the fl_container view
 * through the child fragment manager. The tablet button adds one with no container view, and the
 * clear button calls ApplianceApi.
 */
package com.zensavo.cookeat.debug.appliance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zensavo.cookeat.R;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.ui.base.ApplianceMainFragment;

public class ApplianceSelectionDebugFragment extends Fragment {

	Button mBtPhone;
	Button mBtTablet;
	Button mBtClearAppliances;

	public static ApplianceSelectionDebugFragment newInstance() {
		return new ApplianceSelectionDebugFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_debug_appliance, container, false);

		mBtPhone = (Button) view.findViewById(R.id.bt_debug_appliance_phone);
		mBtPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// replace first removes whatever fragment sits in fl_container, so repeated taps
				// keep a single instance there.
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.fl_container, ApplianceMainFragment.newInstance(false))
						.commit();
			}
		});

		mBtTablet = (Button) view.findViewById(R.id.bt_debug_appliance_tablet);
		mBtTablet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// add with no container id attaches the fragment without placing it in this
				// layout, under an empty tag. Each tap commits a further instance.
				getChildFragmentManager()
						.beginTransaction()
						.add(ApplianceMainFragment.newInstance(false), "")
						.commit();
			}
		});

		mBtClearAppliances = (Button) view.findViewById(R.id.bt_debug_appliance_clear);
		mBtClearAppliances.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplianceApi.getInstance().clearUserAppliances();
			}
		});

		return view;
	}

}
