/*
 * Debug screen for raw Bluetooth LE work: it sends a typed frame to an appliance, resets stored
 * pairing and opens three appliance-specific debug screens. The send path reads the text field and
 * picks the first appliance in GSBleManager's list. It writes the frame to that appliance's write
 * characteristic and shows the outcome in a result label from the request callback. Pairing reset
 * and navigation act only on the GSBleManager, AppliancePrefHelper and NavigationManager
 * singletons, so the fragment keeps nothing between clicks.
 */
package com.zensavo.cookeat.debug.ble;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.navigation.CookeatNavigationDictionary;
import com.zensavo.cookeat.utils.AppliancePrefHelper;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.managers.GSRequestCallback;
import com.zensavo.gsmodnavigation.service.NavigationManager;

import java.util.UUID;

public class BleDebugFragment extends Fragment {

    private EditText mEtBleFrame;
    private Button mBtSendBleFrame;
    private TextView mTvBleResult;
    private Button mBtResetModPairing;
    private Button mBtStartupCompanion;
    private Button mBtStartupCookeo;

    public static BleDebugFragment newInstance() {
        return new BleDebugFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_ble, container, false);

        mEtBleFrame = (EditText) view.findViewById(R.id.et_debug_ble_frame);
        mTvBleResult = (TextView) view.findViewById(R.id.tv_debug_ble_send_frame_result);
        mBtSendBleFrame = (Button) view.findViewById(R.id.bt_debug_ble_send);
        mBtSendBleFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as typed, and this code does no check on its format or length;
                // an empty field is still passed to write.
                String frame = mEtBleFrame.getText().toString();

                // Writes the raw frame to the first known appliance
                if (!GSBleManager.getInstance().getBleAppliances().isEmpty()) {
                    // Only index 0 is used, so when several appliances are known the frame always
                    // goes to whichever one the manager lists first.
                    GSBleAppliance appliance = GSBleManager.getInstance().getBleAppliances().get(0);
                    // The target UUID comes from the appliance's own protocol object, so each
                    // appliance type receives the frame on its own write characteristic.
                    UUID writeCharacteristicUuid = appliance.getBleProtocol().getWriteCharacteristicUuid();

                    GSBleManager.getInstance().write(appliance, writeCharacteristicUuid, frame, true, new GSRequestCallback() {
                        @Override
                        public void onSuccess(GSBleAppliance appliance, long requestId, int eventId) {
                            // SUCCESS or FAIL replaces the previous text, so the label reflects
                            // only the latest completed request.
                            mTvBleResult.setText("Result : SUCCESS");
                        }

                        @Override
                        public void onFail(GSBleAppliance appliance, long requestId) {
                            mTvBleResult.setText("Result : FAIL");
                        }
                    });
                } else {
                    // With no appliance known, no write is attempted and the label reports the
                    // failure at once.
                    mTvBleResult.setText("Result : FAIL --> No BLE appliance found from GSBleManager");
                }

            }
        });

        mBtResetModPairing = (Button) view.findViewById(R.id.bt_debug_ble_reset_pairing);
        mBtResetModPairing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appliances are dropped from the manager first, then the preferences kept by
                // AppliancePrefHelper are cleared, so both the live list and the stored appliance
                // preferences end up empty.
                GSBleManager.getInstance().removeAllBleAppliances();
                AppliancePrefHelper.clearAllPrefs();
            }
        });

        view.findViewById(R.id.bt_debug_ble_companion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three buttons hands a path tag and the host activity to
                // NavigationManager; the fragment itself opens no screen.
                NavigationManager.getInstance().goTo(getActivity(),
                        CookeatNavigationDictionary.DebugCompanionPath.TAG);
            }
        });

        view.findViewById(R.id.bt_debug_ble_kitchen_scale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().goTo(getActivity(),
                        CookeatNavigationDictionary.DebugKitchenScalePath.TAG);
            }
        });

        view.findViewById(R.id.bt_debug_ble_actifry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().goTo(getActivity(),
                        CookeatNavigationDictionary.DebugActifryPath.TAG);
            }
        });

        return view;
    }
}
