/*
 * Runs a pairing tutorial driven by mStep. showStep stores the step and redraws the counter,
 * message and buttons. onNext advances the step from the Next button, and the BLE listener moves
 * it from connecting to success or failure. The configuration is read from GSPairingApi once, in
 * onCreate, so one must be loaded before this activity starts. exit reports the outcome to
 * GSPairingApi before finishing.
 */
package com.zensavo.modpairing.ui.activities;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.managers.AbsGSBleManager;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.modpairing.R;
import com.zensavo.modpairing.api.GSPairingApi;
import com.zensavo.modpairing.api.beans.GSPairingConfig;

/**
 * The pairing tutorial of the configuration loaded in GSPairingApi: three steps (switch the
 * appliance on, switch Bluetooth on, act on the appliance), then the connection: the manager scans
 * until the appliance is ready (success) or not found (failure, from where the user may try again
 * or ask for the after-sales service). GSPairingApi's listeners are told how it ended; going back
 * is a cancel.
 */
public class GSPairingTutorialActivity extends AppCompatActivity {

    /**
     * The order matters: onNext's default case goes to mStep + 1, and the counter covers steps 0
     * to STEP_APPLIANCE_ACTION.
     */
    private static final int STEP_APPLIANCE_ON = 0;
    private static final int STEP_BLUETOOTH_ON = 1;
    private static final int STEP_APPLIANCE_ACTION = 2;
    private static final int STEP_CONNECTING = 3;
    private static final int STEP_SUCCESS = 4;
    private static final int STEP_FAILURE = 5;

    private GSPairingConfig mConfig;
    /**
     * Always the step last passed to showStep; onNext, exit and the BLE callbacks branch on it.
     */
    private int mStep;

    private TextView mTvStep;
    private TextView mTvMessage;
    private Button mBtNext;
    private Button mBtSav;

    private final AbsGSBleManager.OnBleApplianceEventListener mBleListener = new AbsGSBleManager.OnBleApplianceEventListener() {
        @Override
        public void onDeviceReady(@NonNull GSBleAppliance appliance) {
            // Events for another appliance, or arriving outside the connecting step, are ignored.
            // So a late callback after success or failure leaves the screen unchanged.
            if (mStep == STEP_CONNECTING && appliance.equals(mConfig.getBleAppliance())) {
                showStep(STEP_SUCCESS);
            }
        }

        @Override
        public void onDeviceNotFound(@NonNull GSBleAppliance appliance) {
            if (mStep == STEP_CONNECTING && appliance.equals(mConfig.getBleAppliance())) {
                showStep(STEP_FAILURE);
            }
        }

        @Override
        public void onDeviceBonding(@NonNull GSBleAppliance appliance) {
        }

        @Override
        public void onDeviceConnected(@NonNull GSBleAppliance appliance) {
        }

        @Override
        public void onDeviceConnecting(@NonNull GSBleAppliance appliance) {
        }

        @Override
        public void onDeviceDetected(@NonNull BluetoothDevice device, int rssi, byte[] scanRecord) {
        }

        @Override
        public void onDeviceDisconnected(@NonNull GSBleAppliance appliance) {
        }

        @Override
        public void onDeviceRemoved(@NonNull GSBleAppliance appliance) {
        }

        @Override
        public void onFrameReceived(@NonNull GSBleAppliance appliance, @NonNull String frame) {
        }

        @Override
        public void onProgressChanged(@NonNull GSBleAppliance appliance, int progress) {
        }

        @Override
        public void onRequestCompleted(@NonNull GSBleAppliance appliance, long requestId, boolean success) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, since setTheme has to
        // precede view inflation to take effect.
        mConfig = GSPairingApi.getInstance().getPairingConfiguration();
        setTheme(mConfig.getActivityTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modpairing_activity_tutorial);
        mTvStep = (TextView) findViewById(R.id.pairing_step);
        mTvMessage = (TextView) findViewById(R.id.pairing_message);
        mBtNext = (Button) findViewById(R.id.pairing_next);
        mBtSav = (Button) findViewById(R.id.pairing_sav);

        mBtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        mBtSav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is visible only on the failure step, so its exit reports a failure
                // that asks for the after-sales service.
                exit(STEP_FAILURE, true);
            }
        });
        GSBleManager.getInstance().addOnBleApplianceEventListener(mBleListener);
        showStep(mConfig.getResumingStep());
    }

    private void onNext() {
        // From failure, Retry returns to the appliance action step rather than the start. From
        // success, Finish reports success. Steps 0 and 1 go to the next step.
        switch (mStep) {
            case STEP_SUCCESS:
                exit(STEP_SUCCESS, false);
                break;
            case STEP_FAILURE:
                showStep(STEP_APPLIANCE_ACTION);
                break;
            case STEP_APPLIANCE_ACTION:
                // The connecting step is shown first because connect may replace it with success
                // at once when the appliance is already ready.
                showStep(STEP_CONNECTING);
                connect();
                break;
            default:
                showStep(mStep + 1);
                break;
        }
    }

    private void connect() {
        GSBleAppliance appliance = mConfig.getBleAppliance();
        if (appliance.isReady()) {
            showStep(STEP_SUCCESS);
        } else {
            // The outcome arrives later through mBleListener's onDeviceReady or onDeviceNotFound.
            GSBleManager.getInstance().scan();
        }
    }

    private void showStep(int step) {
        mStep = step;
        String applianceName = mConfig.getUiParams().getApplianceName();
        // Next is hidden while connecting, so only a BLE event or Back leaves that step.
        mBtNext.setVisibility(step == STEP_CONNECTING ? View.GONE : View.VISIBLE);
        mBtNext.setText(step == STEP_SUCCESS ? R.string.modpairing_finish
                : step == STEP_FAILURE ? R.string.modpairing_retry : R.string.modpairing_next);
        mBtSav.setVisibility(step == STEP_FAILURE ? View.VISIBLE : View.GONE);
        // For steps 0 to 2 the counter string gets step + 1 and 3, e.g. 2 and 3 for
        // STEP_BLUETOOTH_ON; later steps clear the counter.
        mTvStep.setText(step <= STEP_APPLIANCE_ACTION ? getString(R.string.modpairing_step, step + 1, STEP_APPLIANCE_ACTION + 1) : "");
        switch (step) {
            case STEP_APPLIANCE_ON:
                mTvMessage.setText(getString(R.string.modpairing_step_appliance_on, applianceName));
                break;
            case STEP_BLUETOOTH_ON:
                mTvMessage.setText(R.string.modpairing_step_bluetooth_on);
                break;
            case STEP_APPLIANCE_ACTION:
                int message = mConfig.getUiParams().getApplianceActionStepMessage();
                // A resource id of 0 means the UI params gave no message, so the default action
                // text is used.
                mTvMessage.setText(message != 0 ? message : R.string.modpairing_step_appliance_action);
                break;
            case STEP_CONNECTING:
                mTvMessage.setText(getString(R.string.modpairing_connecting, applianceName));
                break;
            case STEP_SUCCESS:
                mTvMessage.setText(getString(R.string.modpairing_success, applianceName));
                break;
            // Reached for STEP_FAILURE and for any value not matched above.
            default:
                mTvMessage.setText(getString(R.string.modpairing_failure, applianceName));
                break;
        }
    }

    /**
     * Tells GSPairingApi's listeners how the tutorial ended, and leaves.
     */
    private void exit(int step, boolean navigateToSav) {
        // Any other step, as Back from a tutorial or connecting step passes, is reported as a
        // cancel.
        if (step == STEP_SUCCESS) {
            GSPairingApi.getInstance().notifyExitSuccess();
        } else if (step == STEP_FAILURE) {
            GSPairingApi.getInstance().notifyExitFail(navigateToSav);
        } else {
            GSPairingApi.getInstance().notifyExitCancel();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back from the success step reports success, and from the failure step a failure without
        // the service; only the earlier steps count as a cancel.
        exit(mStep, false);
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in onCreate.
        GSBleManager.getInstance().removeOnBleApplianceEventListener(mBleListener);
        super.onDestroy();
    }
}
