/*
 * Debug fragment that reads a count, a speed, a temperature and a duration, then sends that many
 * identical manual operations to the Companion. Its host activity must implement both
 * LogAddedListener and GetDebugApplianceCallback<Companion>. onAttach casts the host to both, and
 * onDetach clears them. onCreateView binds the fields and the send button. onClick builds one
 * request on the host's appliance, sends each operation in turn and logs the outcome to the host.
 */
package com.zensavo.cookeat.debug.ble.companion;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.requests.CompanionBleRequest;
import com.zensavo.cookeat.debug.ble.GetDebugApplianceCallback;
import com.zensavo.cookeat.debug.ble.LogAddedListener;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;

/**
 * Fragment that sends the Companion a step of several manual operations, each with the speed,
 * temperature and duration typed.
 */
public class DebugCompanionMultiOperationFragment extends Fragment implements View.OnClickListener {

    private LogAddedListener mLogAddedListener;
    private GetDebugApplianceCallback<Companion> mGetDebugApplianceCallback;
    private EditText mEtOperationCount;
    private EditText mEtSpeed;
    private EditText mEtTemperature;
    private EditText mEtDuration;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks either interface makes these casts throw ClassCastException when the
        // fragment attaches.
        mLogAddedListener = (LogAddedListener) context;
        // The type argument is not checked at runtime, hence the suppressed warning; a host
        // holding another appliance type passes this cast.
        mGetDebugApplianceCallback = (GetDebugApplianceCallback<Companion>) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the references means the fragment keeps no hold on the activity once detached.
        mLogAddedListener = null;
        mGetDebugApplianceCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_companion_multi_operation, container, false);
        mEtOperationCount = (EditText) view.findViewById(R.id.et_debug_operation_count);
        mEtSpeed = (EditText) view.findViewById(R.id.et_debug_operation_speed);
        mEtTemperature = (EditText) view.findViewById(R.id.et_debug_operation_temperature);
        mEtDuration = (EditText) view.findViewById(R.id.et_debug_operation_duration);
        view.findViewById(R.id.btn_debug_send_operations).setOnClickListener(this);
        return view;
    }

    /**
     * Sends the operations of a one-step recipe; a field that is not a number stops the sending.
     */
    @Override
    public void onClick(View v) {
        try {
            // All four fields are read before the request is built, so a non-number in any integer
            // field throws NumberFormatException and nothing is sent.
            int count = Integer.parseInt(mEtOperationCount.getText().toString());
            Companion.COMPANION_MOTOR_SPEED speed = Companion.COMPANION_MOTOR_SPEED.fromParsedStepValue(mEtSpeed.getText().toString());
            int temperature = Integer.parseInt(mEtTemperature.getText().toString());
            int duration = Integer.parseInt(mEtDuration.getText().toString());
            CompanionBleRequest request = new CompanionBleRequest(mGetDebugApplianceCallback.getAppliance());
            // Sends operation i of count, each with the same values; a count of 0 or less sends
            // nothing but still logs "x0".
            for (int i = 0; i < count; i++) {
                request.sendOperationCommand(1, 0, count, i, Companion.SELECTION.MANUAL, speed, temperature, duration, false, 0);
            }
            mLogAddedListener.onLogAdded(" ==> " + getString(R.string.debug_send_operations) + " x" + count);
        } catch (MalformedBleRequestException | NumberFormatException error) {
            mLogAddedListener.onLogAdded("Error on " + getString(R.string.debug_send_operations) + ": " + error.toString());
        }
    }
}
