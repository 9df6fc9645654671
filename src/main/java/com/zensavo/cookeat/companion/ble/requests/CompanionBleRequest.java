/*
 * Builds hex-string command frames for a Companion appliance and writes them over Bluetooth Low
 * Energy through GSBleManager to the companion's write characteristic. Fixed commands send a
 * constant frame as it is. The other commands append parameters that convertSignedIntToTwoDigitHex
 * encodes as two hex digits per byte, with intToUnsignedByte doing the narrowing. Every send
 * method ends in a manager write, returns the long that write produces and may throw
 * MalformedBleRequestException.
 */
package com.zensavo.cookeat.companion.ble.requests;

import android.support.annotation.NonNull;

import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.beans.CompanionAlarm;
import com.zensavo.cookeat.utils.ApplianceMemoryUtils;
import com.zensavo.cookeat.utils.CLog;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.gsbleframework.managers.GSBleManager;

import java.util.ArrayList;
import java.util.List;

public class CompanionBleRequest {
    /**
     * Complete frames and frame prefixes as hex strings; parameterised commands append their
     * encoded fields after the prefix.
     */
    private static final String FRAME_START_ANIMATION = "00020800";
    private static final String FRAME_STOP_ANIMATION = "00020801";
    private static final String FRAME_REQ_ALARMS = "000107";
    private static final String FRAME_REQ_OPERATION_BASE = "000203";

    private static final String FRAME_SEND_OPERATION = "000C02";
    private static final String FRAME_SEND_ALARMS = "001006";
    private static final String FRAME_ASK_STATE = "000101";
    private static final String FRAME_ASK_TYPE = "000100";
    private static final String FRAME_ASK_MEMORY = "000105";
    private static final String FRAME_SEND_MEMORY = "001004";
    private static final String FRAME_START = "00020900";
    private static final String FRAME_PAUSE = "00020901";
    private static final String FRAME_STOP_RESET = "00020902";

    /**
     * Written twice after FF in each unused alarm slot.
     */
    private static final String HEX_NULL = "00";

    /**
     * Target of every frame this instance writes; subclasses can read it because it is protected.
     */
    protected Companion mCompanion;

    public CompanionBleRequest(Companion companion) {
        mCompanion = companion;
    }

    /**
     * Converts a signed int to a two digit long hex string.
     *
     * @param value signed int
     * @return two digit long hex string
     */
    public static String convertSignedIntToTwoDigitHex(int value) {
        // The int is narrowed to its lowest eight bits, so 200 and -56 give the same byte and the
        // same digits, and the hex text is then padded with zeros to two characters.
        byte[] asBytes = { intToUnsignedByte(value) };
        return ByteUtils.fillWithZero(2, ByteUtils.convertByteToHex(asBytes), true);
    }

    public long sendStartCommand() throws MalformedBleRequestException {
        return sendFrameToAppliance(FRAME_START);
    }

    public long sendPauseCommand() throws MalformedBleRequestException {
        return sendFrameToAppliance(FRAME_PAUSE);
    }

    public long sendStopAndResetCommand() throws MalformedBleRequestException {
        return sendFrameToAppliance(FRAME_STOP_RESET);
    }

    public long sendAskStateCommand() throws MalformedBleRequestException {
        return sendFrameToAppliance(FRAME_ASK_STATE);
    }

    public long sendAskTypeCommand() throws MalformedBleRequestException {
        return sendFrameToAppliance(FRAME_ASK_TYPE);
    }

    public long sendAskMemoryCommand() throws MalformedBleRequestException {
        return sendFrameToAppliance(FRAME_ASK_MEMORY);
    }

    public long sendMemory(String variantId) throws MalformedBleRequestException {
        CLog.d("# CompanionBleRequest #" + " sendMemory : variantId = [" + variantId + "]");
        // The variant id is not appended as given: ApplianceMemoryUtils.getWrittenVariantId turns
        // it into the form written after the memory prefix.
        return sendFrameToAppliance(FRAME_SEND_MEMORY + ApplianceMemoryUtils.getWrittenVariantId(variantId));
    }

    public long sendStartAnimationCommand() throws MalformedBleRequestException {
        return sendFrameToAppliance(FRAME_START_ANIMATION);
    }

    public long sendStopAnimationCommand() throws MalformedBleRequestException {
        return sendFrameToAppliance(FRAME_STOP_ANIMATION);
    }

    public long sendRequestOperationCommand(int operationNumber) throws MalformedBleRequestException {
        // The operation number is sent as a single byte, so 200 goes out as the byte whose
        // unsigned value is 200.
        String frame = FRAME_REQ_OPERATION_BASE + convertSignedIntToTwoDigitHex(operationNumber);

        CLog.d("# CompanionBleRequest #" + " sendRequestOperationCommand : operationNumber = [" + operationNumber + "]");

        return sendFrameToAppliance(frame);
    }

    /**
     * Sends an operation to the appliance. The step index is sent one-based
     * and only the two lowest bytes of the duration are sent.
     *
     * @return request id
     */
    public long sendOperationCommand(int stepCount, int stepIndex, int automaticSequenceOperationCount,
                                     int operationNumber, @NonNull Companion.SELECTION selection,
                                     @NonNull Companion.COMPANION_MOTOR_SPEED motorSpeed,
                                     int temperature, int duration, boolean keepWarm,
                                     int keepWarmTemperature) throws MalformedBleRequestException {
        StringBuilder payload = new StringBuilder(32);

        // Field order on the wire: step count, step index, automatic sequence operation count,
        // operation number, selection, motor speed and temperature; the duration bytes, the
        // keep-warm flag and the keep-warm temperature follow.
        payload.append(FRAME_SEND_OPERATION)
                .append(convertSignedIntToTwoDigitHex(stepCount))
                .append(convertSignedIntToTwoDigitHex(stepIndex + 1))
                .append(convertSignedIntToTwoDigitHex(automaticSequenceOperationCount))

                .append(convertSignedIntToTwoDigitHex(operationNumber))
                .append(selection.getHexValue())
                .append(motorSpeed.getHexValue())
                .append(convertSignedIntToTwoDigitHex(temperature));

        // Only elements 2 and 3 of the array from ByteUtils.convertIntToBytesArray are sent, and
        // elements 0 and 1 are dropped.
        byte[] intConverted = ByteUtils.convertIntToBytesArray(duration);

        // Each element is a signed byte widened to int, so a byte of -1 passes through
        // intToUnsignedByte unchanged and is written with the same digits as 255.
        payload.append(convertSignedIntToTwoDigitHex(intConverted[2]))
                .append(convertSignedIntToTwoDigitHex(intConverted[3]))

                .append(keepWarm ? "01" : "00")
                .append(convertSignedIntToTwoDigitHex(keepWarmTemperature));

        CLog.d("# CompanionBleRequest #"
                + " sendOperationCommand : frame = [" + payload.toString()
                + "], stepCount = [" + stepCount
                + "], stepIndex = [" + stepIndex
                + "], automaticSequenceOperationCount = [" + automaticSequenceOperationCount
                + "], operationNumber = [" + operationNumber
                + "], selection = [" + selection
                + "], motorSpeed = [" + motorSpeed
                + "], temperature = [" + temperature
                + "], duration = [" + duration
                + "], keepWarm = [" + keepWarm
                + "], keepWarmTemperature = [" + keepWarmTemperature + "]");

        return sendFrameToAppliance(payload.toString());
    }

    public long sendAlarmsCommand(List<CompanionAlarm> alarmList) throws MalformedBleRequestException {
        // Null, empty and over-long lists are rejected before anything is built, so no partial
        // alarm frame is written.
        if (alarmList == null || alarmList.isEmpty() || alarmList.size() > 5) {
            throw new MalformedBleRequestException("Alarm list size must be between 1 and 5! i-Companion only supports 5 alarms max!");
        }

        // Capacity 36 matches the full frame: the six-character prefix plus five slots of six
        // characters each.
        StringBuilder currentFrame = new StringBuilder(36);

        // Declared outside the first loop so the filler loop resumes at the first unused slot;
        // with two alarms, three filler slots are appended.
        int index;
        currentFrame.append(FRAME_SEND_ALARMS);
        for (index = 0; index < alarmList.size(); index++) {
            currentFrame.append(convertSignedIntToTwoDigitHex(alarmList.get(index).getOperation()));
            // Integer.toHexString gives lowercase digits without padding, so 90 becomes 5a before
            // being widened to four digits; a countdown above 65535 already yields more than four
            // digits.
            currentFrame.append(ByteUtils.fillWithZero(4, Integer.toHexString(alarmList.get(index).getCountDownTime()), true));
        }

        // Unused alarm slots are filled with an empty alarm
        for (; index < 5; index++) {
            // A filler slot has the same six-character width as a real slot, which keeps the frame
            // at 36 characters.
            currentFrame.append("FF").append(HEX_NULL).append(HEX_NULL);
        }

        CLog.d("# CompanionBleRequest #" + " sendAlarmsCommand : alarmList = [" + alarmList + "]");

        return sendFrameToAppliance(currentFrame.toString());
    }

    public long sendRequestAlarmsCommand() throws MalformedBleRequestException {
        return sendFrameToAppliance(FRAME_REQ_ALARMS);
    }

    /**
     * Every single-frame command above goes through here, addressed by the companion and its write
     * characteristic.
     */
    public long sendFrameToAppliance(@NonNull String frame) throws MalformedBleRequestException {
        return GSBleManager.getInstance().write(mCompanion, Companion.WRITE_CHARACTERISTIC_UUID, frame, true);
    }

    /**
     * Passes the whole list of frames to one manager write, using a different write overload with
     * no boolean argument.
     */
    public long sendLargeFrameToAppliance(@NonNull ArrayList<String> frames) throws MalformedBleRequestException {
        return GSBleManager.getInstance().write(mCompanion, Companion.WRITE_CHARACTERISTIC_UUID, frames);
    }

    /**
     * Converts a signed int to a negative or positive signed byte.
     *
     * @param value signed int
     * @return a signed byte
     */
    public static byte intToUnsignedByte(int value) {
        // Values above 127 are shifted down by 256 before the cast, so 200 becomes -56, whose bit
        // pattern is unsigned 200; because a byte cast keeps only the lowest eight bits, both
        // branches give the same byte for any int.
        if (value > 127) {
            return (byte) (value - 256);
        } else {
            return (byte) value;
        }
    }
}
