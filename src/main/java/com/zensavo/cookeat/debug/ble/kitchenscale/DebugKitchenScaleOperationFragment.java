/*
 * Debug screen that drives a BLE kitchen scale by hand and shows what the scale reports back.
 * Spinners and text fields collect byte codes and numbers, and sendOperation packs them into a
 * single KitchenScaleBleOperationRequest. A property change listener, registered from onResume to
 * onPause, pushes the scale's state into read-only TextViews and repaints a view only when its
 * value changed. The host activity supplies the scale and a log sink in onAttach, so every call
 * that reaches the scale or the log relies on onAttach having run first.
 */
package com.zensavo.cookeat.debug.ble.kitchenscale;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.debug.ble.GetDebugApplianceCallback;
import com.zensavo.cookeat.debug.ble.LogAddedListener;
import com.zensavo.cookeat.debug.ble.kitchenscale.bean.RequestByte;
import com.zensavo.cookeat.kitchenscale.ble.KitchenScale;
import com.zensavo.cookeat.kitchenscale.ble.KitchenScale.KS_ACTIVE_UNIT;
import com.zensavo.cookeat.kitchenscale.ble.KitchenScale.KS_BATTERY_LEVEL;
import com.zensavo.cookeat.kitchenscale.ble.KitchenScale.KS_ERROR;
import com.zensavo.cookeat.kitchenscale.ble.KitchenScale.KS_HMI_KEY;
import com.zensavo.cookeat.kitchenscale.ble.request.KitchenScaleBleOperationRequest;
import com.zensavo.cookeat.utils.CLog;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its three buttons. onClick tells them apart by view id: send a
 * full operation, toggle the sensors, or clear the remote display fields.
 */
public class DebugKitchenScaleOperationFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "DebugKitchenScaleOperationFragment";

    private Spinner mSpinnerWeightMode;
    private Spinner mSpinnerWeightUnit;
    private Spinner mSpinnerEnergySavingMode;
    private Spinner mSpinnerBackLightMode;
    private Spinner mSpinnerHmi;

    private EditText mTargetWeight;
    private EditText mLcdBackLightLevel;
    private EditText mRemDispPicto;
    private EditText mRemDisp1;
    private EditText mRemDisp2;
    private EditText mRemDisp3;
    private EditText mRemDisp4;
    private EditText mRemDisp5;

    private TextView mTvReadWeight;
    private TextView mTvReadHmiKeyStatus;
    private TextView mTvReadBatteryLevel;
    private TextView mTvReadOperatingMode;
    private TextView mTvReadEnergySavingTimeout;

    /**
     * Both fields are set in onAttach only when the host context implements the matching
     * interface. Otherwise they stay null and every scale or log call goes through a null
     * reference, so the host must implement both.
     */
    private GetDebugApplianceCallback<KitchenScale> mDebugApplianceCallback;
    private LogAddedListener mLogAddedListener;

    /**
     * Starts false, and onClick flips it before sending. The first press of the sensor button
     * therefore sends the enable frame, the second the disable frame, and so on.
     */
    private boolean mValidDisableSensor = false;
    /**
     * These hold the last painted values so the update methods can skip repaints. mOldActiveUnit
     * starts null, so the first weight update repaints whenever a non-null unit arrives. The other
     * fields start at NONE, UNKNOWN or -1, so a first reading equal to that start value leaves the
     * layout's text unchanged.
     */
    private double mOldWeightValue = Double.MIN_VALUE;
    private KS_ACTIVE_UNIT mOldActiveUnit;
    private KS_HMI_KEY mOldHmiKey = KS_HMI_KEY.NONE;
    private KS_BATTERY_LEVEL mOldBatteryLevel = KS_BATTERY_LEVEL.UNKNOWN;
    private int mOldOperatingMode = -1;
    private int mOldEnergySavingMode = -1;
    private KS_ERROR mOldError = KS_ERROR.NONE;

    /**
     * Dispatches on the property name. "STATE" re-reads and refreshes all five displayed values,
     * "error" goes to notifyError, and any other name is ignored.
     */
    private final PropertyChangeListener mPropertyChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            switch (evt.getPropertyName()) {
                case "STATE":
                    // Each getter goes through getKitchenScale, which asks the host again on every
                    // call rather than using a cached reference.
                    updateWeight(getKitchenScale().getConvertedWeightValue(), getKitchenScale().getWeightUnit());
                    updateHmiKeyStatus(getKitchenScale().getHmiKeyStatus());
                    updateBatteryLevel(getKitchenScale().getBatteryLevel());
                    updateOperatingMode(getKitchenScale().getCurrentOperatingMode());
                    updateEnergySavingMode(getKitchenScale().getEnergySavingModeTimeOut());
                    break;
                case "error":
                    notifyError(getKitchenScale().getError());
                    break;
            }
        }
    };

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Each interface is checked on its own, so a host may supply one without the other.
        if (context instanceof LogAddedListener) {
            this.mLogAddedListener = (LogAddedListener) context;
        }
        if (context instanceof GetDebugApplianceCallback) {
            this.mDebugApplianceCallback = (GetDebugApplianceCallback) context;
        }
    }

    @Override public void onDetach() {
        // Only the log listener is cleared here. mDebugApplianceCallback keeps its reference after
        // detach.
        this.mLogAddedListener = null;
        super.onDetach();
    }

    /**
     * Inflates the layout and stores every view the other methods read, so all later UI access
     * depends on this running before onViewCreated and the click handlers.
     */
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_debug_kitchen_scale_operation, container, false);

        this.mSpinnerWeightMode = view.findViewById(R.id.spinner_weight_mode);
        this.mSpinnerWeightUnit = view.findViewById(R.id.spinner_weight_unit_mode);
        this.mSpinnerEnergySavingMode = view.findViewById(R.id.spinner_energy_saving_mode);
        this.mSpinnerBackLightMode = view.findViewById(R.id.spinner_weight_button_backlight_mode);
        this.mSpinnerHmi = view.findViewById(R.id.spinner_hmi_mode);
        this.mRemDisp5 = view.findViewById(R.id.rem_display_msg_digit_5);
        this.mRemDisp4 = view.findViewById(R.id.rem_display_msg_digit_4);
        this.mRemDisp3 = view.findViewById(R.id.rem_display_msg_digit_3);
        this.mRemDisp2 = view.findViewById(R.id.rem_display_msg_digit_2);
        this.mRemDisp1 = view.findViewById(R.id.rem_display_msg_digit_1);
        this.mRemDispPicto = view.findViewById(R.id.rem_display_msg_digit_picto);
        this.mTargetWeight = view.findViewById(R.id.target_weight);
        this.mLcdBackLightLevel = view.findViewById(R.id.lcd_backlight_level);
        this.mTvReadWeight = view.findViewById(R.id.fragment_debug_weight_read);
        this.mTvReadHmiKeyStatus = view.findViewById(R.id.fragment_debug_hmi_key_status_read);
        this.mTvReadBatteryLevel = view.findViewById(R.id.fragment_debug_battery_level_read);
        this.mTvReadOperatingMode = view.findViewById(R.id.fragment_debug_operating_mode_read);
        this.mTvReadEnergySavingTimeout = view.findViewById(R.id.fragment_debug_energy_saving_timeout_mode_read);

        // All three buttons share this fragment as their listener, and onClick separates them by
        // id.
        Button btSendRequest = view.findViewById(R.id.button_send_request);
        btSendRequest.setOnClickListener(this);

        Button btValidDisableSensor = view.findViewById(R.id.button_valid_disable_sensor);
        btValidDisableSensor.setOnClickListener(this);

        Button btClearRemDisp = view.findViewById(R.id.button_clear_rem_disp);
        btClearRemDisp.setOnClickListener(this);

        return view;
    }


    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound the spinners, because each init method calls
        // setAdapter on a spinner field and getString on the attached fragment.
        initWeightChoiceForSpinner();
        initWeightUnitChoicesForSpinner();
        initEnergySavingModeChoicesForSpinner();
        initBacklightModeChoicesForSpinner();
        initHmiChoicesForSpinner();
    }

    @Override public void onResume() {
        super.onResume();
        // Adding in onResume and removing the same instance in onPause keeps the listener
        // registered only while the fragment is in the foreground. Both calls ask the host for the
        // scale at that moment.
        getKitchenScale().addChangeListener(this.mPropertyChangeListener);
    }

    @Override public void onPause() {
        getKitchenScale().removeChangeListener(this.mPropertyChangeListener);
        super.onPause();
    }

    /**
     * Each entry pairs a label with the byte code that sendOperation sends. ArrayAdapter shows
     * each item's toString(), and list order sets display order, not code order. A spinner starts
     * on position 0, so sending without touching it sends that first entry's code, which is 0x00
     * here.
     */
    private void initWeightChoiceForSpinner() {
        List<RequestByte> weightModeList = new ArrayList<>();
        weightModeList.add(new RequestByte(getString(R.string.debug_weight_mode_value_no_tara), 0x00));
        weightModeList.add(new RequestByte(getString(R.string.debug_weight_mode_value_tara), 0x34));
        weightModeList.add(new RequestByte(getString(R.string.debug_weight_mode_value_start_meas), 0x35));
        weightModeList.add(new RequestByte(getString(R.string.debug_weight_mode_value_stop_meas), 0x36));
        weightModeList.add(new RequestByte(getString(R.string.debug_weight_mode_value_tara_start_meas), 0x37));
        ArrayAdapter<RequestByte> kitchenScaleModesArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, weightModeList);
        this.mSpinnerWeightMode.setAdapter(kitchenScaleModesArrayAdapter);
    }

    private void initWeightUnitChoicesForSpinner() {
        List<RequestByte> weightUnitList = new ArrayList<>();
        weightUnitList.add(new RequestByte(getString(R.string.debug_weight_unit_value_no_change), 0x00));
        // Codes are not in ascending order in this list. Only getByteCode of the selected item is
        // sent, never its position.
        weightUnitList.add(new RequestByte(getString(R.string.debug_weight_unit_value_kg), 0x36));
        weightUnitList.add(new RequestByte(getString(R.string.debug_weight_unit_value_g), 0x39));
        weightUnitList.add(new RequestByte(getString(R.string.debug_weight_unit_value_cl), 0x37));
        weightUnitList.add(new RequestByte(getString(R.string.debug_weight_unit_value_ml), 0x40));
        weightUnitList.add(new RequestByte(getString(R.string.debug_weight_unit_value_lb_oz), 0x41));
        weightUnitList.add(new RequestByte(getString(R.string.debug_weight_unit_value_fl_oz), 0x42));

        ArrayAdapter<RequestByte> weightUnitsArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, weightUnitList);
        this.mSpinnerWeightUnit.setAdapter(weightUnitsArrayAdapter);
    }

    private void initEnergySavingModeChoicesForSpinner() {
        List<RequestByte> energySavingModeList = new ArrayList<>();
        energySavingModeList.add(new RequestByte(getString(R.string.debug_energy_saving_mode_no_change), 0x00));
        energySavingModeList.add(new RequestByte(getString(R.string.debug_energy_saving_mode_full_power), 0x34));
        energySavingModeList.add(new RequestByte(getString(R.string.debug_energy_saving_mode_low_sampling), 0x01));
        energySavingModeList.add(new RequestByte(getString(R.string.debug_energy_saving_mode_no_weight), 0x02));
        energySavingModeList.add(new RequestByte(getString(R.string.debug_energy_saving_mode_no_backlight), 0x03));
        energySavingModeList.add(new RequestByte(getString(R.string.debug_energy_saving_mode_off_state), 0x33));

        ArrayAdapter<RequestByte> energySavingModeArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, energySavingModeList);
        this.mSpinnerEnergySavingMode.setAdapter(energySavingModeArrayAdapter);
    }

    private void initBacklightModeChoicesForSpinner() {
        List<RequestByte> backlightModeList = new ArrayList<>();
        backlightModeList.add(new RequestByte(getString(R.string.debug_button_backlight_mode_standalone), 0x00));
        backlightModeList.add(new RequestByte(getString(R.string.debug_button_backlight_mode_valid_off), 0x01));
        backlightModeList.add(new RequestByte(getString(R.string.debug_button_backlight_mode_valid_on), 0x02));
        backlightModeList.add(new RequestByte(getString(R.string.debug_button_backlight_mode_valid_cycle_1), 0x03));
        backlightModeList.add(new RequestByte(getString(R.string.debug_button_backlight_mode_valid_cycle_2), 0x04));
        backlightModeList.add(new RequestByte(getString(R.string.debug_button_backlight_mode_return_off), 0x80));
        backlightModeList.add(new RequestByte(getString(R.string.debug_button_backlight_mode_return_on), 0x81));
        backlightModeList.add(new RequestByte(getString(R.string.debug_button_backlight_mode_return_valid_off), 0x82));
        backlightModeList.add(new RequestByte(getString(R.string.debug_button_backlight_mode_return_valid_on), 0x83));

        ArrayAdapter<RequestByte> backlightModeArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, backlightModeList);
        this.mSpinnerBackLightMode.setAdapter(backlightModeArrayAdapter);
    }

    private void initHmiChoicesForSpinner() {
        List<RequestByte> hmiModeList = new ArrayList<>();
        hmiModeList.add(new RequestByte(getString(R.string.debug_hmi_inactive), 0x00));
        hmiModeList.add(new RequestByte(getString(R.string.debug_hmi_active), 0x01));
        hmiModeList.add(new RequestByte(getString(R.string.debug_hmi_capacitive_disable), 0x2F));

        ArrayAdapter<RequestByte> hmiModeArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, hmiModeList);
        this.mSpinnerHmi.setAdapter(hmiModeArrayAdapter);
    }

    /**
     * The spinners give codes through their selected RequestByte. The text fields are trimmed and
     * parsed as decimal by parseInteger, and empty or invalid text becomes 0. For example, " 250 "
     * becomes 250, while "0x10" fails Integer.parseInt and is sent as 0.
     */
    private void sendOperation() {
        int weightMode = ((RequestByte) this.mSpinnerWeightMode.getSelectedItem()).getByteCode();
        int weightUnitMode = ((RequestByte) this.mSpinnerWeightUnit.getSelectedItem()).getByteCode();
        int energySavingMode = ((RequestByte) this.mSpinnerEnergySavingMode.getSelectedItem()).getByteCode();
        int backlightMode = ((RequestByte) this.mSpinnerBackLightMode.getSelectedItem()).getByteCode();
        int hmiMode = ((RequestByte) this.mSpinnerHmi.getSelectedItem()).getByteCode();
        int weightValue = parseInteger(this.mTargetWeight.getText().toString().trim(), 0x0000);
        int lcdBackLightLevel = parseInteger(this.mLcdBackLightLevel.getText().toString().trim(), 0x0);
        int remDisp5Value = parseInteger(this.mRemDisp5.getText().toString().trim(), 0x0000);
        int remDisp4Value = parseInteger(this.mRemDisp4.getText().toString().trim(), 0x0000);
        int remDisp3Value = parseInteger(this.mRemDisp3.getText().toString().trim(), 0x0000);
        int remDisp2Value = parseInteger(this.mRemDisp2.getText().toString().trim(), 0x0000);
        int remDisp1Value = parseInteger(this.mRemDisp1.getText().toString().trim(), 0x0000);
        int remDispPictoValue = parseInteger(this.mRemDispPicto.getText().toString().trim(), 0x0000);

        // A new request object is built for every send and bound to whatever scale the host
        // returns now.
        KitchenScaleBleOperationRequest request = new KitchenScaleBleOperationRequest(getKitchenScale());
        try {
            // Argument order is weight mode, unit, target weight, energy saving mode, LCD level,
            // backlight mode, HMI mode, then display digits 5 down to 1 and the picto. LCD level
            // comes before backlight mode, unlike the order in which the values are read above.
            request.sendOperation(weightMode, weightUnitMode, weightValue,
                    energySavingMode, lcdBackLightLevel, backlightMode, hmiMode,
                    remDisp5Value, remDisp4Value, remDisp3Value, remDisp2Value, remDisp1Value, remDispPictoValue
            );
            // The log line lists the spinner codes, target weight and LCD level, but not the
            // remote display digits.
            logSendingSuccess("sendOperation() success: weightMode=" + weightMode
                    + ", weightUnit=" + weightUnitMode
                    + ", weightValue=" + weightValue
                    + ", energySavingMode=" + energySavingMode
                    + ", backLightMode=" + backlightMode
                    + ", hmiMode=" + hmiMode
                    + ", lcdLevel=" + lcdBackLightLevel);
        } catch (MalformedBleRequestException e) {
            // Only MalformedBleRequestException is caught. It goes both to the on-screen log and
            // to CLog, and any other exception propagates to the click handler.
            logSendingError("sending operation", e);
            CLog.logBleError(TAG + " - sendOperation(): failed due to MalformedBleRequestException");
        }
    }

    /**
     * Sends fixed frames instead of reading the UI. Both frames carry weight value 0xFFFF and
     * leave the display digits at 0. Enable sends energy code 0x34 with everything else 0. Disable
     * sends energy 0x02, backlight 0x83 and HMI 0x01, the same codes the spinners list under no
     * weight, return valid on and HMI active.
     */
    private void sendRequestEnableKitchenScaleSensors(boolean enable) throws MalformedBleRequestException {
        CLog.v(TAG + " - sendRequestEnableKitchenScaleSensors(enable=" + enable + ")");
        KitchenScaleBleOperationRequest request = new KitchenScaleBleOperationRequest(getKitchenScale());
        if (enable) {
            request.sendOperation(0x00, 0x00, 0xFFFF, 0x34, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0);
        } else {
            request.sendOperation(0x00, 0x00, 0xFFFF, 0x02, 0x0, 0x83, 0x01, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0);
        }
    }

    /**
     * Internal to parse an integer from a String with a default value.
     */
    private int parseInteger(String string, int defValue) {
        // Any NumberFormatException, including empty text or a value outside int range such as
        // "99999999999", returns defValue and is logged at debug level. Signed input is accepted,
        // so "-5" gives -5.
        int result = defValue;
        try {
            result = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            CLog.d(TAG + " - parseInteger() exception: string = [" + string + "], defaultValue = [" + defValue + "]");
        }
        return result;
    }

    // region ### UPDATE INTERNAL OPERATIONS ###
    private void updateWeight(double weightValue, KS_ACTIVE_UNIT activeUnit) {
        // Repaints only when the exact double value or the unit changed, so a reading that moves
        // by the smallest amount still repaints.
        if (this.mOldWeightValue == weightValue && this.mOldActiveUnit == activeUnit) {
            return;
        }
        this.mOldWeightValue = weightValue;
        this.mOldActiveUnit = activeUnit;
        // The value and the unit's enum constant name are joined with no separator. For example,
        // 12.5 with a constant named X shows as "12.5X" inside the label format.
        this.mTvReadWeight.setText(this.getString(R.string.debug_weight_label, weightValue + activeUnit.name()));
    }

    private void updateHmiKeyStatus(KS_HMI_KEY hmiKey) {
        // Enum constants are compared by identity, and the label shows the constant's name.
        if (this.mOldHmiKey == hmiKey) {
            return;
        }
        this.mOldHmiKey = hmiKey;
        this.mTvReadHmiKeyStatus.setText(this.getString(R.string.debug_hmi_key_status_label, hmiKey.name()));
    }

    private void updateBatteryLevel(KS_BATTERY_LEVEL batteryLevel) {
        if (this.mOldBatteryLevel == batteryLevel) {
            return;
        }
        this.mOldBatteryLevel = batteryLevel;
        this.mTvReadBatteryLevel.setText(this.getString(R.string.debug_battery_level_label, batteryLevel.name()));
    }

    private void updateOperatingMode(int operatingMode) {
        // The raw int is shown through String.valueOf with no mapping to a name.
        if (this.mOldOperatingMode == operatingMode) {
            return;
        }
        this.mOldOperatingMode = operatingMode;
        this.mTvReadOperatingMode.setText(this.getString(R.string.debug_operating_mode_label, String.valueOf(operatingMode)));
    }

    private void updateEnergySavingMode(int energySavingModeTimeOut) {
        // Despite the parameter name, it holds whatever getEnergySavingModeTimeOut returns, and
        // mOldEnergySavingMode stores that value.
        if (this.mOldEnergySavingMode == energySavingModeTimeOut) {
            return;
        }
        this.mOldEnergySavingMode = energySavingModeTimeOut;
        this.mTvReadEnergySavingTimeout.setText(this.getString(R.string.debug_energy_saving_timeout_mode_label, String.valueOf(energySavingModeTimeOut)));
    }

    private void notifyError(KS_ERROR error) {
        // Logs only transitions. Because mOldError starts at NONE, a scale that reports NONE first
        // produces no "Everything OK" line until an error has been seen and cleared.
        if (this.mOldError == error) {
            return;
        }
        this.mOldError = error;

        if (error == KS_ERROR.NONE) {
            this.mLogAddedListener.onLogAdded("Everything OK on kitchen scale");
        } else {
            this.mLogAddedListener.onLogAdded("Error on kitchen scale: " + error.name());
        }
    }

    private void logSendingSuccess(String message) {
        // The " ==> " prefix sets outgoing-request results apart from scale-reported lines in the
        // shared log.
        this.mLogAddedListener.onLogAdded(" ==> " + message);
    }

    private void logSendingError(String title, Exception exception) {
        // Uses the exception's toString, so the log shows its class name and message.
        this.mLogAddedListener.onLogAdded("Error on " + title + ": " + exception.toString());
    }

    private KitchenScale getKitchenScale() {
        // Returns whatever the host's callback gives at each call, so all methods in this fragment
        // act on the host's current appliance.
        return this.mDebugApplianceCallback.getAppliance();
    }
    // endregion ### UPDATE INTERNAL OPERATIONS ###

    @Override public void onClick(View v) {
        // Ids are compared in sequence, and a click from any other view does nothing.
        if (v.getId() == R.id.button_send_request) {
            sendOperation();
        } else if (v.getId() == R.id.button_valid_disable_sensor) {
            // The flag flips before the send and is not reverted when the send throws. For
            // example, false becomes true and the enable frame fails; the flag stays true, so the
            // next press sends the disable frame.
            this.mValidDisableSensor = !mValidDisableSensor;
            try {
                sendRequestEnableKitchenScaleSensors(this.mValidDisableSensor);
                // The message is built from the flag after toggling, so true reports "enabled",
                // matching the frame sendRequestEnableKitchenScaleSensors chose for true.
                logSendingSuccess("Scale sensors " + (this.mValidDisableSensor ? "enabled" : "disabled") + " with success");
            } catch (MalformedBleRequestException e) {
                logSendingError("changing sensors state", e);
                CLog.e(TAG + " - sendRequestEnableKitchenScaleSensors() failed due to MalformedBleRequestException");
            }
        } else if (v.getId() == R.id.button_clear_rem_disp) {
            // Only clears the fields and sends nothing. On the next send, the empty text parses to
            // the default 0 for each digit and the picto.
            this.mRemDisp5.setText("");
            this.mRemDisp4.setText("");
            this.mRemDisp3.setText("");
            this.mRemDisp2.setText("");
            this.mRemDisp1.setText("");
            this.mRemDispPicto.setText("");
        }
    }

}
