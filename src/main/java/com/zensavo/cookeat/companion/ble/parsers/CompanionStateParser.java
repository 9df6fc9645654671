/*
 * Decodes status frames from the appliance, given as hex strings, and pushes the decoded values
 * into a Companion through its onActionFor callbacks. parse reads the state code at byte index 4
 * and dispatches to one handler per state. Each handler checks a minimum length, reads fixed byte
 * positions (byte 5 for selection and program type, 6 for sleep time, 7 for duration, 9 for motor
 * speed, 10 for the displayed temperature, 11 for heater and motor flags, 12 to 13 for the raw
 * temperature, 18 for the lid flag) and then makes exactly one callback. A field that fails to
 * decode is logged and replaced by a fallback value rather than aborting the frame.
 */
package com.zensavo.cookeat.companion.ble.parsers;

import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.beans.Companion.COMPANION_MOTOR_SPEED;
import com.zensavo.cookeat.companion.ble.beans.Companion.COMPANION_PROG_TYPE;
import com.zensavo.cookeat.companion.ble.beans.Companion.COMPANION_STATE;
import com.zensavo.cookeat.companion.ble.beans.Companion.SELECTION;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.SLog;

public class CompanionStateParser {

    public static final String CONTENT_ID = "81";

    /**
     * Entry point for each incoming frame; frames under 8 characters are logged and dropped
     * without touching the companion. For TEST_PROD_MAY, TEST_AFF_MAY, DEMO and TEST_QUALITY only
     * a debug line is logged, so the companion gets no callback for those states.
     */
    public static void parse(Companion companion, String frame) {
        if (frame.length() < 8) {
            SLog.e("# CompanionStateParser # parse : Frame NOT PARSED ! Frame is SHORTER than 8 chars ! Frame = [" + frame + "]");
            return;
        }

        // Byte index 4 holds the state code; its hex text, as returned by ByteUtils, is what
        // COMPANION_STATE.fromHexValue maps to a state.
        String hexContent = ByteUtils.getHexInByteAtIndex(frame, 4);
        COMPANION_STATE state = COMPANION_STATE.fromHexValue(hexContent);
        switch (state) {
            case SETTING:
                parseStateSetting(companion, frame);
                break;

            case MANUAL:
                parseStateManual(companion, frame);
                break;

            case PROGRAM:
                parseStateProgram(companion, frame);
                break;

            case PROGCONNECT:
                parseStateConnectedProgram(companion, frame);
                break;

            case KEEP_WARM:
                parseStateKeepWarm(companion, frame);
                break;

            case STANDBY:
                parseStateStandby(companion);
                break;

            case FAILURE:
                parseStateFailure(companion, frame);
                break;

            case TEST_PROD_MAY:
                SLog.d("# CompanionStateParser # parse : TBD : TEST_PROD_MAY");
                break;

            case TEST_AFF_MAY:
                SLog.d("# CompanionStateParser # parse : TBD : TEST_AFF_MAY");
                break;

            case DEMO:
                SLog.d("# CompanionStateParser # parse : TBD : DEMO");
                break;

            case TEST_QUALITY:
                SLog.d("# CompanionStateParser # parse : TBD : TEST_QUALITY");
                break;

            case SCANNING:
                parseStateScanning(companion);
                break;

            // Reached for a state constant with no case above; the frame is logged and otherwise
            // ignored.
            default:
                SLog.e("# CompanionStateParser # parse : Frame NOT PARSED ! Unknown content in INDEX_DATA_4 in frame = [" + frame + "], content =[" + ByteUtils.getHexInByteAtIndex(frame, 4) + "]");
                break;
        }
    }

    /**
     * Handles the state where a program is being set up: it decodes program type, selection, sleep
     * time, duration, motor speed, both temperatures and the lid flag, and reports them in one
     * onActionForStateSetting call. Unlike the other handlers, it maps a 00 sleep time or duration
     * and an unreadable displayed temperature to 0 rather than -1, and it reads no heater or motor
     * flags.
     */
    private static void parseStateSetting(Companion companion, String frame) {

        // Every state handler except failure requires at least 36 characters before reading any
        // field; shorter frames are logged and no callback is made.
        if (frame.length() < 36) {
            SLog.e("# CompanionStateParser # parseStateSetting : Frame length is too short ! Should be length >= [36], frame = [" + frame + "]");
            return;
        }

        String hexContent = ByteUtils.getHexInByteAtIndex(frame, 5);
        // Selection comes from the second digit of byte 5 and program type from both digits, so
        // the same byte is decoded twice.
        SELECTION selection = CompanionStateParser.parseSelectionFromProgType(hexContent);

        COMPANION_PROG_TYPE progType;

        // Building CompanionProgType according to hexContent
        if (hexContent.substring(0, 1).equalsIgnoreCase("0")) {
            if (hexContent.substring(1, 2).equalsIgnoreCase("0")) {
                progType = COMPANION_PROG_TYPE.MANUAL;
            } else {
                progType = COMPANION_PROG_TYPE.AUTO;
            }
        } else if (hexContent.substring(0, 1).equalsIgnoreCase("C")) {
            if (hexContent.substring(1, 2).equalsIgnoreCase("0")) {
                progType = COMPANION_PROG_TYPE.CONNECTED_MANUAL;
            } else {
                progType = COMPANION_PROG_TYPE.CONNECTED_AUTO;
            }
        } else {
            // Any other first digit leaves progType null, and that null is still passed on to the
            // companion.
            progType = null;
            SLog.e("# CompanionStateParser # parseStateSetting : Unknown progType=[" + hexContent.substring(0, 1)
                    + "] in frame=[" + frame + "], analyzed frame=[" + hexContent + "]");
        }

        String hexContentSleepTime = ByteUtils.getHexInByteAtIndex(frame, 6); // 0x6 is sleepTime hexValue
        // A 00 byte is taken as no sleep time and reported as 0; any other value is read as an
        // integer through ByteUtils.getIntInHexAtIndex.
        int sleepTime = hexContentSleepTime.substring(0, 2).equalsIgnoreCase("00")
                ? 0
                : ByteUtils.getIntInHexAtIndex(frame, 6);

        String hexContentDuration = ByteUtils.getHexInByteAtIndex(frame, 7); // 0x7 is duration hexValue
        // Duration follows the same rule as sleep time: 00 gives 0, and anything else is read as
        // an integer.
        int duration = hexContentDuration.substring(0, 2).equalsIgnoreCase("00")
                ? 0
                : ByteUtils.getIntInHexAtIndex(frame, 7);

        String hexContentMotorSpeed = ByteUtils.getHexInByteAtIndex(frame, 9); // 0x9 is COMPANION_MOTOR_SPEED hexValue
        COMPANION_MOTOR_SPEED motorSpeed = COMPANION_MOTOR_SPEED.fromHexValue(hexContentMotorSpeed);
        // An unrecognized speed is only logged; UNKNOWN is still forwarded in the callback.
        if (motorSpeed == COMPANION_MOTOR_SPEED.UNKNOWN) {
            SLog.e("# CompanionStateParser # parseStateSetting : Can't parse motorSpeed in frame=[" + frame + "], analyzed frame=[" + hexContentMotorSpeed + "]");
        }

        int temperatureDisplayed;
        String hexContentTemperature = ByteUtils.getHexInByteAtIndex(frame, 10); // 0xA is temperatureDisplayed hexValue
        try {
            // The displayed temperature is the byte text read in base 16, so 5A gives 90; text
            // that is not hex falls back to 0 in this handler.
            temperatureDisplayed = Integer.parseInt(hexContentTemperature, 16);
        } catch (NumberFormatException e) {
            temperatureDisplayed = 0;
            SLog.e("# CompanionStateParser # parseStateSetting : Can't parse temperatureDisplayed in frame=[" + frame + "], analyzed frame=[" + hexContentTemperature + "]");
        }

        // The raw temperature spans bytes 12 and 13, which ByteUtils.getIntInHexAtRange reads as
        // one value.
        int temperatureRaw = ByteUtils.getIntInHexAtRange(frame, 12, 13);

        hexContent = ByteUtils.getHexInByteAtIndex(frame, 18);
        byte[] bytesIndex18 = ByteUtils.hexStringToByteArray(hexContent);
        // Bit 0 of byte 18 set to 1 means the appliance is asking for the lid to be opened.
        boolean isAskedToOpenLid = ByteUtils.getBit(bytesIndex18[0], 0) == 1;

        companion.onActionForStateSetting(progType, sleepTime, duration, selection, motorSpeed, temperatureDisplayed, temperatureRaw, isAskedToOpenLid);
    }

    /**
     * Handles manual cooking: no selection, program type, sleep time or duration is read, only
     * motor speed, both temperatures, the heater and motor flags and the lid flag.
     */
    private static void parseStateManual(Companion companion, String frame) {
        if (frame.length() < 36) {
            SLog.e("# CompanionStateParser # parseStateManual : Frame length is too short ! Should be length >= [36], frame = [" + frame + "]");
            return;
        }

        String hexContentMotorSpeed = ByteUtils.getHexInByteAtIndex(frame, 9); // 0x9 is COMPANION_MOTOR_SPEED hexValue
        COMPANION_MOTOR_SPEED motorSpeed = COMPANION_MOTOR_SPEED.fromHexValue(hexContentMotorSpeed);
        if (motorSpeed == COMPANION_MOTOR_SPEED.UNKNOWN) {
            SLog.e("# CompanionStateParser # parseStateManual : Can't parse motorSpeed in frame=[" + frame + "], analyzed frame=[" + hexContentMotorSpeed + "]");
        }

        int temperatureDisplayed;
        String hexContentTemperature = ByteUtils.getHexInByteAtIndex(frame, 10); // 0xA is temperatureDisplayed hexValue
        try {
            temperatureDisplayed = Integer.parseInt(hexContentTemperature, 16);
        } catch (NumberFormatException e) {
            // -1 marks an unreadable displayed temperature here and in every handler below.
            temperatureDisplayed = -1;
            SLog.e("# CompanionStateParser # parseStateManual : Can't parse temperatureDisplayed in frame=[" + frame + "], analyzed frame=[" + hexContentTemperature + "]");
        }

        String hexContentByteIndex11 = ByteUtils.getHexInByteAtIndex(frame, 11);
        byte[] bytesIndex11 = ByteUtils.hexStringToByteArray(hexContentByteIndex11);

        // Heater and motor flags are inverted: a 0 at bit 0 or bit 1 of byte 11 means on, and a 1
        // means off.
        boolean isHeaterOn = ByteUtils.getBit(bytesIndex11[0], 0) == 0;
        boolean isMotorOn = ByteUtils.getBit(bytesIndex11[0], 1) == 0;

        int temperatureRaw = ByteUtils.getIntInHexAtRange(frame, 12, 13);

        String hexContent = ByteUtils.getHexInByteAtIndex(frame, 18);
        byte[] bytesIndex18 = ByteUtils.hexStringToByteArray(hexContent);
        boolean isAskedToOpenLid = ByteUtils.getBit(bytesIndex18[0], 0) == 1;

        companion.onActionForStateManual(isHeaterOn, isMotorOn, motorSpeed, temperatureDisplayed, temperatureRaw, isAskedToOpenLid);
    }

    /**
     * Handles a running plain program: it reads the selection, but no program type, sleep time or
     * duration.
     */
    private static void parseStateProgram(Companion companion, String frame) {
        if (frame.length() < 36) {
            SLog.e("# CompanionStateParser # parseStateProgram : Frame length is too short ! Should be length >= [36], frame = [" + frame + "]");
            return;
        }

        String hexContent = ByteUtils.getHexInByteAtIndex(frame, 5);
        SELECTION selection = CompanionStateParser.parseSelectionFromProgType(hexContent);

        String hexContentMotorSpeed = ByteUtils.getHexInByteAtIndex(frame, 9); // 0x9 is COMPANION_MOTOR_SPEED hexValue
        COMPANION_MOTOR_SPEED motorSpeed = COMPANION_MOTOR_SPEED.fromHexValue(hexContentMotorSpeed);
        if (motorSpeed == COMPANION_MOTOR_SPEED.UNKNOWN) {
            SLog.e("# CompanionStateParser # parseStateProgram : Can't parse motorSpeed in frame=[" + frame + "], analyzed frame=[" + hexContentMotorSpeed + "]");
        }

        int temperatureDisplayed;
        String hexContentTemperature = ByteUtils.getHexInByteAtIndex(frame, 10); // 0xA is temperatureDisplayed hexValue
        try {
            temperatureDisplayed = Integer.parseInt(hexContentTemperature, 16);
        } catch (NumberFormatException e) {
            temperatureDisplayed = -1;
            SLog.e("# CompanionStateParser # parseStateProgram : Can't parse temperatureDisplayed in frame=[" + frame + "], analyzed frame=[" + hexContentTemperature + "]");
        }

        String hexContentByteIndex11 = ByteUtils.getHexInByteAtIndex(frame, 11);
        byte[] bytesIndex11 = ByteUtils.hexStringToByteArray(hexContentByteIndex11);

        boolean isHeaterOn = ByteUtils.getBit(bytesIndex11[0], 0) == 0;
        boolean isMotorOn = ByteUtils.getBit(bytesIndex11[0], 1) == 0;

        hexContent = ByteUtils.getHexInByteAtIndex(frame, 18);
        byte[] bytesIndex18 = ByteUtils.hexStringToByteArray(hexContent);
        boolean isAskedToOpenLid = ByteUtils.getBit(bytesIndex18[0], 0) == 1;

        int temperatureRaw = ByteUtils.getIntInHexAtRange(frame, 12, 13);

        companion.onActionForStateProgram(selection, motorSpeed, temperatureDisplayed, isHeaterOn, isMotorOn, temperatureRaw, isAskedToOpenLid);
    }

    /**
     * Keeps only the second hex digit of the byte and prefixes a 0 before the lookup, so the first
     * digit never affects the selection; for example C3 and 03 both become 03. Input that is not
     * exactly two characters gives UNKNOWN.
     */
    private static SELECTION parseSelectionFromProgType(String hexFullValue) {
        if (hexFullValue.length() != 2) {
            return SELECTION.UNKNOWN;
        }
        String hexSelectionValue = hexFullValue.substring(1, 2);
        hexSelectionValue = "0" + hexSelectionValue;
        return SELECTION.fromHexValue(hexSelectionValue);
    }

    /**
     * Handles a running connected program; here a sleep time or duration of 00 is reported as -1.
     */
    private static void parseStateConnectedProgram(Companion companion, String frame) {
        if (frame.length() < 36) {
            SLog.e("# CompanionStateParser # parseStateConnectedProgram : Frame length is too short ! Should be length >= [36], frame = [" + frame + "]");
            return;
        }

        String hexContent = ByteUtils.getHexInByteAtIndex(frame, 5);
        SELECTION selection = CompanionStateParser.parseSelectionFromProgType(hexContent);

        COMPANION_PROG_TYPE progType;

        // Building CompanionProgType according to hexContent
        if (hexContent.substring(1, 2).equalsIgnoreCase("0")) {
            progType = COMPANION_PROG_TYPE.CONNECTED_MANUAL;
        } else {
            progType = COMPANION_PROG_TYPE.CONNECTED_AUTO;
        }

        String hexContentSleepTime = ByteUtils.getHexInByteAtIndex(frame, 6); // 0x6 is sleepTime hexValue
        // In this handler and in keep-warm, -1 rather than 0 stands for a 00 byte.
        int sleepTime = hexContentSleepTime.substring(0, 2).equalsIgnoreCase("00")
                ? -1
                : ByteUtils.getIntInHexAtIndex(frame, 6);

        String hexContentDuration = ByteUtils.getHexInByteAtIndex(frame, 7); // 0x7 is duration hexValue
        int duration = hexContentDuration.substring(0, 2).equalsIgnoreCase("00")
                ? -1
                : ByteUtils.getIntInHexAtIndex(frame, 7);

        String hexContentMotorSpeed = ByteUtils.getHexInByteAtIndex(frame, 9); // 0x9 is COMPANION_MOTOR_SPEED hexValue
        COMPANION_MOTOR_SPEED motorSpeed = COMPANION_MOTOR_SPEED.fromHexValue(hexContentMotorSpeed);
        if (motorSpeed == COMPANION_MOTOR_SPEED.UNKNOWN) {
            SLog.e("# CompanionStateParser # parseStateConnectedProgram : Can't parse motorSpeed in frame=[" + frame + "], analyzed frame=[" + hexContentMotorSpeed + "]");
        }

        int temperatureDisplayed;
        String hexContentTemperature = ByteUtils.getHexInByteAtIndex(frame, 10); // 0xA is temperatureDisplayed hexValue
        try {
            temperatureDisplayed = Integer.parseInt(hexContentTemperature, 16);
        } catch (NumberFormatException e) {
            temperatureDisplayed = -1;
            SLog.e("# CompanionStateParser # parseStateConnectedProgram : Can't parse temperatureDisplayed in frame=[" + frame + "], analyzed frame=[" + hexContentTemperature + "]");
        }

        String hexContentByteIndex11 = ByteUtils.getHexInByteAtIndex(frame, 11);
        byte[] bytesIndex11 = ByteUtils.hexStringToByteArray(hexContentByteIndex11);
        // Same inverted flag reading as the manual handler: a 0 bit means on.
        boolean isHeaterOn = ByteUtils.getBit(bytesIndex11[0], 0) == 0;
        boolean isMotorOn = ByteUtils.getBit(bytesIndex11[0], 1) == 0;

        int temperatureRaw = ByteUtils.getIntInHexAtRange(frame, 12, 13);

        hexContent = ByteUtils.getHexInByteAtIndex(frame, 18);
        byte[] bytesIndex18 = ByteUtils.hexStringToByteArray(hexContent);
        boolean isAskedToOpenLid = ByteUtils.getBit(bytesIndex18[0], 0) == 1;

        companion.onActionForStateConnectedProgram(progType, sleepTime, duration, selection, motorSpeed, temperatureDisplayed, isHeaterOn, isMotorOn, temperatureRaw, isAskedToOpenLid);
    }

    /**
     * Handles keep-warm with the same fields as the connected program handler. It decodes program
     * type from both digits, as the setting handler does, so it can also report plain MANUAL or
     * AUTO, or null for an unknown first digit.
     */
    private static void parseStateKeepWarm(Companion companion, String frame) {
        if (frame.length() < 36) {
            SLog.e("# CompanionStateParser # parseStateKeepWarm : Frame length is too short ! Should be length >= [36], frame = [" + frame + "]");
            return;
        }

        String hexContent = ByteUtils.getHexInByteAtIndex(frame, 5);
        SELECTION selection = CompanionStateParser.parseSelectionFromProgType(hexContent);

        COMPANION_PROG_TYPE progType;

        // Building CompanionProgType according to hexContent
        if (hexContent.substring(0, 1).equalsIgnoreCase("0")) {
            if (hexContent.substring(1, 2).equalsIgnoreCase("0")) {
                progType = COMPANION_PROG_TYPE.MANUAL;
            } else {
                progType = COMPANION_PROG_TYPE.AUTO;
            }
        } else if (hexContent.substring(0, 1).equalsIgnoreCase("C")) {
            if (hexContent.substring(1, 2).equalsIgnoreCase("0")) {
                progType = COMPANION_PROG_TYPE.CONNECTED_MANUAL;
            } else {
                progType = COMPANION_PROG_TYPE.CONNECTED_AUTO;
            }
        } else {
            progType = null;
            SLog.e("# CompanionStateParser # parseStateSetting : Unknown progType=[" + hexContent.substring(0, 1) + "] in frame=[" + frame + "], analyzed frame=[" + hexContent + "]");
        }

        String hexContentSleepTime = ByteUtils.getHexInByteAtIndex(frame, 6); // 0x6 is sleepTime hexValue
        int sleepTime = hexContentSleepTime.substring(0, 2).equalsIgnoreCase("00")
                ? -1
                : ByteUtils.getIntInHexAtIndex(frame, 6);

        String hexContentDuration = ByteUtils.getHexInByteAtIndex(frame, 7); // 0x7 is duration hexValue
        int duration = hexContentDuration.substring(0, 2).equalsIgnoreCase("00")
                ? -1
                : ByteUtils.getIntInHexAtIndex(frame, 7);

        String hexContentMotorSpeed = ByteUtils.getHexInByteAtIndex(frame, 9); // 0x9 is COMPANION_MOTOR_SPEED hexValue
        COMPANION_MOTOR_SPEED motorSpeed = COMPANION_MOTOR_SPEED.fromHexValue(hexContentMotorSpeed);
        if (motorSpeed == COMPANION_MOTOR_SPEED.UNKNOWN) {
            SLog.e("# CompanionStateParser # parseStateSetting : Can't parse motorSpeed in frame=[" + frame + "], analyzed frame=[" + hexContentMotorSpeed + "]");
        }

        int temperatureDisplayed;
        String hexContentTemperature = ByteUtils.getHexInByteAtIndex(frame, 10); // 0xA is temperatureDisplayed hexValue
        try {
            temperatureDisplayed = Integer.parseInt(hexContentTemperature, 16);
        } catch (NumberFormatException e) {
            temperatureDisplayed = -1;
            SLog.e("# CompanionStateParser # parseStateSetting : Can't parse temperatureDisplayed in frame=[" + frame + "], analyzed frame=[" + hexContentTemperature + "]");
        }

        String hexContentByteIndex11 = ByteUtils.getHexInByteAtIndex(frame, 11);
        byte[] bytesIndex11 = ByteUtils.hexStringToByteArray(hexContentByteIndex11);

        boolean isHeaterOn = ByteUtils.getBit(bytesIndex11[0], 0) == 0;
        boolean isMotorOn = ByteUtils.getBit(bytesIndex11[0], 1) == 0;

        int temperatureRaw = ByteUtils.getIntInHexAtRange(frame, 12, 13);

        hexContent = ByteUtils.getHexInByteAtIndex(frame, 18);
        byte[] bytesIndex18 = ByteUtils.hexStringToByteArray(hexContent);
        boolean isAskedToOpenLid = ByteUtils.getBit(bytesIndex18[0], 0) == 1;

        // Keep-warm reports heater and motor flags along with sleep time and duration, which the
        // setting state does not do.
        companion.onActionForStateKeepingWarm(progType, sleepTime, duration, selection, motorSpeed, temperatureDisplayed, isHeaterOn,
                isMotorOn, temperatureRaw, isAskedToOpenLid);
    }

    /**
     * Standby and scanning carry no fields to decode, so their handlers only forward the event.
     */
    private static void parseStateStandby(Companion companion) {
        companion.onActionForStateStandby();
    }

    /**
     * Failure needs only 10 characters; the error code is read from byte 5 and passed on as an
     * int, with no mapping to a meaning here.
     */
    private static void parseStateFailure(Companion companion, String frame) {

        if (frame.length() >= 10) {
            int errorCode = ByteUtils.getIntInHexAtIndex(frame, 5);
            companion.onActionForStateFailure(errorCode);
        } else {
            SLog.e("# CompanionStateParser # parseStateFailure : Frame length is too short ! Should be length >= [10], frame = [" + frame + "]");
        }
    }

    private static void parseStateScanning(Companion companion) {
        companion.onActionForStateScanning();
    }
}
