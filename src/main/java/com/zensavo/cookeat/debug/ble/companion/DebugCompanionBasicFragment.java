/*
 * Provides the basic Companion debug tab. Each button builds a new CompanionBleRequest around the
 * host's Companion, sends one command and writes the outcome to the host console. onAttach
 * requires the host to implement both LogAddedListener and GetDebugApplianceCallback and throws
 * IllegalStateException otherwise, and onDetach drops both references. Every click goes through
 * onClick, which switches on the view id. For most actions, onClick logs success using the button
 * label, or logs the error when a MalformedBleRequestException is thrown. The animation,
 * operation-number and send-memory actions catch their own errors, log their own results and turn
 * the generic success line off.
 */
package com.zensavo.cookeat.debug.ble.companion;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.requests.CompanionBleRequest;
import com.zensavo.cookeat.debug.ble.GetDebugApplianceCallback;
import com.zensavo.cookeat.debug.ble.LogAddedListener;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;

/**
 * Fragment for basic debugging tools.
 */

public class DebugCompanionBasicFragment extends Fragment implements View.OnClickListener {

    /**
     * Prefix for outgoing commands; the console line becomes " ==> " followed by the action label.
     */
    private static final String SENDING = " ==> ";
    /**
     * Manage display log action.
     */
    private LogAddedListener mLogAddedListener;
    /**
     * Provides the Companion appliance to debug.
     */
    private GetDebugApplianceCallback<Companion> mGetDebugApplianceCallback;
    /**
     * Button to switch for animation.
     */
    private Button mBtnDebugSwitchAnimation;
    /**
     * Edit Text to receive operation number.
     */
    private EditText mEtDebugOperationNumber;

    /**
     * Edit Text to receive memory value.
     */
    private EditText mEtDebugMemory;

    /**
     * The empty public constructor lets the framework re-create the fragment on its own.
     */
    public DebugCompanionBasicFragment() {
    }

    public static DebugCompanionBasicFragment newInstance() {
        return new DebugCompanionBasicFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof LogAddedListener) {
            mLogAddedListener = (LogAddedListener) context;
        } else {
            throw new IllegalStateException("Activity must implements LogAddedListener.");
        }

        if (context instanceof GetDebugApplianceCallback) {
            // Because of type erasure, the instanceof check above only checks the raw interface,
            // so this cast cannot confirm the appliance type is Companion.
            mGetDebugApplianceCallback = (GetDebugApplianceCallback<Companion>) context;
        } else {
            throw new IllegalStateException("Activity must implements GetDebugApplianceCallback.");
        }

    }

    @Override
    public void onDetach() {
        // After detach both references are null, so the host activity is not held by this
        // fragment.
        super.onDetach();
        mLogAddedListener = null;
        mGetDebugApplianceCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_companion_basic, container, false);

        // Basic Debug actions :
        Button btnDebugAskState = (Button) view.findViewById(R.id.btn_debug_ask_state);
        btnDebugAskState.setOnClickListener(this);
        mBtnDebugSwitchAnimation = (Button) view.findViewById(R.id.btn_debug_switch_anim);
        // The tag stores the animation state as a Boolean. It starts at false ("not running")
        // every time the view is created, so the first click sends start.
        mBtnDebugSwitchAnimation.setTag(false);
        mBtnDebugSwitchAnimation.setOnClickListener(this);
        mEtDebugOperationNumber = (EditText) view.findViewById(R.id.et_frag_debug_operation_number);
        Button btnDebugAskOperation = (Button) view.findViewById(R.id.btn_debug_ask_operation_number);
        btnDebugAskOperation.setOnClickListener(this);
        Button btnDebugStart = (Button) view.findViewById(R.id.btn_debug_start);
        btnDebugStart.setOnClickListener(this);
        Button btnDebugPause = (Button) view.findViewById(R.id.btn_debug_pause);
        btnDebugPause.setOnClickListener(this);
        Button btnDebugStop = (Button) view.findViewById(R.id.btn_debug_stop);
        btnDebugStop.setOnClickListener(this);
        Button btnDebugAskAlarms = (Button) view.findViewById(R.id.btn_debug_ask_alarms);
        btnDebugAskAlarms.setOnClickListener(this);
        mEtDebugMemory = (EditText) view.findViewById(R.id.et_frag_debug_memory);
        Button btnDebugSendMemory = (Button) view.findViewById(R.id.btn_debug_send_memory);
        btnDebugSendMemory.setOnClickListener(this);
        Button btnDebugReadMemory = (Button) view.findViewById(R.id.btn_debug_read_memory);
        btnDebugReadMemory.setOnClickListener(this);

        // Particular Companion debug actions :
        Button btnDebugResetAppliance = (Button) view.findViewById(R.id.btn_debug_reset_appliance);
        btnDebugResetAppliance.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private Companion getCompanion() {
        // Returns whatever the host currently holds, which may be null.
        return mGetDebugApplianceCallback.getAppliance();
    }

    private void logSendingSuccess(String log) {
        mLogAddedListener.onLogAdded(SENDING + log);
    }

    private void logSendingError(String log, Exception error) {
        mLogAddedListener.onLogAdded("Error on " + log + ": " + error.toString());
    }

    /**
     * Public actions that throw let the exception reach onClick, which logs it under the button
     * label.
     */
    public void onAskStateClick() throws MalformedBleRequestException {
        new CompanionBleRequest(getCompanion()).sendAskStateCommand();
    }

    public void onSwitchAnimationClick() {
        // The tag and label flip only after the send succeeds. On failure they stay unchanged, so
        // the next click retries the same command.
        if ((boolean) mBtnDebugSwitchAnimation.getTag()) {
            try {
                new CompanionBleRequest(getCompanion()).sendStopAnimationCommand();
                logSendingSuccess(getString(R.string.debug_stop_anim));
                mBtnDebugSwitchAnimation.setTag(false);
                mBtnDebugSwitchAnimation.setText(getString(R.string.debug_start_anim));
            } catch (MalformedBleRequestException error) {
                logSendingError(getString(R.string.debug_stop_anim), error);
            }
        } else {
            try {
                new CompanionBleRequest(getCompanion()).sendStartAnimationCommand();
                logSendingSuccess(getString(R.string.debug_start_anim));
                mBtnDebugSwitchAnimation.setTag(true);
                mBtnDebugSwitchAnimation.setText(getString(R.string.debug_stop_anim));
            } catch (MalformedBleRequestException error) {
                logSendingError(getString(R.string.debug_start_anim), error);
            }
        }
    }

    private void onAskOperationClick() {
        try {
            // Empty or non-numeric input throws NumberFormatException before anything is sent. It
            // is caught and logged together with send errors. For example, "12" logs the label
            // followed by "=[12]".
            int operationNumber = Integer.parseInt(mEtDebugOperationNumber.getText().toString());
            new CompanionBleRequest(getCompanion()).sendRequestOperationCommand(operationNumber);
            logSendingSuccess(getString(R.string.debug_ask_operation) + "=[" + operationNumber + "]");
        } catch (MalformedBleRequestException | NumberFormatException error) {
            logSendingError(getString(R.string.debug_ask_operation), error);
        }
    }

    public void onStartClick() throws MalformedBleRequestException {
        new CompanionBleRequest(getCompanion()).sendStartCommand();
    }

    public void onPauseClick() throws MalformedBleRequestException {
        new CompanionBleRequest(getCompanion()).sendPauseCommand();
    }

    public void onStopClick() throws MalformedBleRequestException {
        new CompanionBleRequest(getCompanion()).sendStopAndResetCommand();
    }

    private void onAskAlarmsClick() throws MalformedBleRequestException {
        new CompanionBleRequest(getCompanion()).sendRequestAlarmsCommand();
    }

    private void onSendMemoryClick() {
        try {
            String idDb = mEtDebugMemory.getText().toString();
            // The text is passed as typed, with no parsing here. Any NumberFormatException is
            // still caught below and logged as a send error.
            new CompanionBleRequest(getCompanion()).sendMemory(idDb);
            logSendingSuccess(getString(R.string.debug_send_memory) + " (idDb=[" + idDb + "])");
        } catch (MalformedBleRequestException | NumberFormatException error) {
            logSendingError(getString(R.string.debug_send_memory), error);
        }
    }

    private void onReadMemoryClick() throws MalformedBleRequestException {
        new CompanionBleRequest(getCompanion()).sendAskMemoryCommand();
    }

    /**
     * This is the only action that checks for a missing Companion. It logs a message instead of
     * calling reset on null.
     */
    private void onResetApplianceClick() {
        Companion companion = getCompanion();
        if (companion == null) {
            mLogAddedListener.onLogAdded("No Companion to reset.");
            return;
        }
        companion.reset();
        mLogAddedListener.onLogAdded("Appliance RESET !");
    }

    @Override
    public void onClick(View v) {
        // Defaults to true. The three self-logging actions clear it, and any caught error also
        // clears it.
        boolean shouldLogSuccess = true;

        try {
            switch (v.getId()) {

                // Basic Debug actions :
                case R.id.btn_debug_ask_state:
                    onAskStateClick();
                    break;
                case R.id.btn_debug_switch_anim:
                    onSwitchAnimationClick();
                    // Logged by the action itself
                    shouldLogSuccess = false;
                    break;
                case R.id.btn_debug_ask_operation_number:
                    onAskOperationClick();
                    // Logged by the action itself
                    shouldLogSuccess = false;
                    break;
                case R.id.btn_debug_start:
                    onStartClick();
                    break;
                case R.id.btn_debug_pause:
                    onPauseClick();
                    break;
                case R.id.btn_debug_stop:
                    onStopClick();
                    break;
                case R.id.btn_debug_ask_alarms:
                    onAskAlarmsClick();
                    break;
                case R.id.btn_debug_send_memory:
                    onSendMemoryClick();
                    // Logged by the action itself
                    shouldLogSuccess = false;
                    break;
                case R.id.btn_debug_read_memory:
                    onReadMemoryClick();
                    break;

                // Particular Companion debug actions :
                case R.id.btn_debug_reset_appliance:
                    // The flag stays true here, so the reset message logged by the action is
                    // followed by the generic " ==> " line, even when there was no Companion to
                    // reset.
                    onResetApplianceClick();
                    break;

                default:
                    break;
            }
        } catch (MalformedBleRequestException malformedBleRequestException) {
            shouldLogSuccess = false;
            logSendingError(((Button) v).getText().toString(), malformedBleRequestException);
        }

        if (shouldLogSuccess) {
            // For example, a press on the start button logs " ==> " followed by that button's
            // text.
            logSendingSuccess(((Button) v).getText().toString());
        }
    }
}
