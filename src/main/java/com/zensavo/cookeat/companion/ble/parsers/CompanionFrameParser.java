package com.zensavo.cookeat.companion.ble.parsers;

import android.content.Context;

import com.zensavo.cookeat.companion.ble.beans.Companion;
import com.zensavo.cookeat.companion.ble.beans.Companion.COMPANION_ALARM_STATE;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.parsers.GSFrameParser;

/**
 * Reads the Companion's frames: two bytes of length, the content id (0x80 plus the command
 * answered), the content, then the CRC. State frames go to {@link CompanionStateParser}; type,
 * operation, memory and alarm frames to the Companion.
 */
public class CompanionFrameParser extends GSFrameParser {

    public static final String CONTENT_TYPE = "80";
    public static final String CONTENT_OPERATION = "83";
    public static final String CONTENT_MEMORY = "85";
    public static final String CONTENT_ALARMS = "87";

    private static final int INDEX_CONTENT = 3;
    private static final int MEMORY_BYTES = 15;
    private static final int ALARM_COUNT = 5;

    public CompanionFrameParser(Context context, Class<? extends GSBleAppliance> applianceClass) {
        super(context, applianceClass);
    }

    @Override
    protected void actionForBleState(GSBleAppliance appliance, int newState) {
        if (appliance.getBleState() != newState) {
            appliance.setBleState(newState);
        }
    }

    @Override
    protected void actionForBleProgress(GSBleAppliance appliance, int progress) {
        // The Companion takes no large transfer.
    }

    /**
     * Type: bytes 4 and 5. Operation: step count then current step. Memory: the 15 bytes from byte
     * 4. Alarms: five times the alarm's state and its time on two bytes.
     */
    @Override
    protected String actionForFrame(GSBleAppliance appliance, String frame) {
        Companion companion = (Companion) appliance;
        if (frame.length() < 2 * (INDEX_CONTENT + 2)) {
            return "ACK/NAK " + frame;
        }
        String content = ByteUtils.getHexInByteAtIndex(frame, INDEX_CONTENT);
        if (CompanionStateParser.CONTENT_ID.equals(content)) {
            CompanionStateParser.parse(companion, frame);
        } else if (CONTENT_TYPE.equals(content)) {
            companion.onActionForType(Companion.COMPANION_TYPE.fromHexValue(frame.substring(6, 10)));
        } else if (CONTENT_OPERATION.equals(content)) {
            companion.onActionForOperation(ByteUtils.getIntInHexAtIndex(frame, 4), ByteUtils.getIntInHexAtIndex(frame, 5));
        } else if (CONTENT_MEMORY.equals(content)) {
            companion.onActionForMemory(frame.substring(6, 6 + 2 * MEMORY_BYTES));
        } else if (CONTENT_ALARMS.equals(content)) {
            COMPANION_ALARM_STATE[] states = new COMPANION_ALARM_STATE[ALARM_COUNT];
            int[] times = new int[ALARM_COUNT];
            for (int i = 0; i < ALARM_COUNT; i++) {
                states[i] = COMPANION_ALARM_STATE.fromHexValue(ByteUtils.getHexInByteAtIndex(frame, 4 + 3 * i));
                times[i] = ByteUtils.getIntInHexAtRange(frame, 5 + 3 * i, 6 + 3 * i);
            }
            companion.onActionForAlarms(states[0], times[0], states[1], times[1], states[2], times[2], states[3], times[3], states[4], times[4]);
        } else {
            SLog.e("# CompanionFrameParser # unknown content in frame " + frame);
        }
        return content;
    }
}
