package com.zensavo.cookeat.actifry.ble.parsers;

import android.content.Context;

import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.parsers.GSFrameParser;

/**
 * Reads the Actifry's frames: two bytes of length, the command they answer, its content, then the
 * CRC. Type (00), state (01), operation (05), memory (09) and sensor (15) frames reach the
 * Actifry's onActionFor* calls; every frame first reaches onActionForFrame.
 */
public class ActifryFrameParser extends GSFrameParser {

    public static final int CONTENT_TYPE = 0x00;
    public static final int CONTENT_STATE = 0x01;
    public static final int CONTENT_OPERATION = 0x05;
    public static final int CONTENT_MEMORY = 0x09;
    public static final int CONTENT_SENSORS = 0x15;

    private static final int INDEX_CONTENT = 3;

    public ActifryFrameParser(Context context, Class<? extends GSBleAppliance> applianceClass) {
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
        // The service keeps the appliance's progress itself.
    }

    @Override
    protected String actionForFrame(GSBleAppliance appliance, String frame) {
        Actifry actifry = (Actifry) appliance;
        actifry.onActionForFrame(frame);
        // Length, command and CRC at least
        if (frame.length() < 2 * (INDEX_CONTENT + 2)) {
            return "ACK/NAK " + frame;
        }
        switch (ByteUtils.getIntInHexAtIndex(frame, INDEX_CONTENT)) {
            case CONTENT_TYPE:
                actifry.onActionForContentActifryType(ByteUtils.getIntInHexAtIndex(frame, 4));
                return "TYPE";
            case CONTENT_STATE:
                return "STATE " + parseState(actifry, frame);
            case CONTENT_OPERATION:
                int flags = ByteUtils.getIntInHexAtIndex(frame, 9);
                actifry.onActionForContentSendOpXAction(ByteUtils.getIntInHexAtIndex(frame, 4), ByteUtils.getIntInHexAtIndex(frame, 5),
                        ByteUtils.getIntInHexAtRange(frame, 6, 7), ByteUtils.getIntInHexAtIndex(frame, 8), (flags & 1) != 0,
                        (flags & 2) != 0, ByteUtils.getIntInHexAtIndex(frame, 10), ByteUtils.getIntInHexAtIndex(frame, 11));
                return "OPERATION";
            case CONTENT_MEMORY:
                actifry.onMemoryChanged(frame.substring(2 * INDEX_CONTENT, frame.length() - 4));
                return "MEMORY";
            case CONTENT_SENSORS:
                actifry.onActionForContentSendCaptAct(ByteUtils.getIntInHexAtIndex(frame, 4), ByteUtils.getIntInHexAtIndex(frame, 5),
                        ByteUtils.getIntInHexAtRange(frame, 6, 7), ByteUtils.getIntInHexAtRange(frame, 8, 9),
                        (ByteUtils.getIntInHexAtIndex(frame, 10) & 1) != 0, ByteUtils.getIntInHexAtIndex(frame, 11),
                        ByteUtils.getIntInHexAtIndex(frame, 12));
                return "SENSORS";
            default:
                SLog.e("# ActifryFrameParser # unknown content in frame " + frame);
                return "UNKNOWN";
        }
    }

    /**
     * Byte 4 is the state; what follows depends on it. Settings: flags (bit 0 program connected,
     * bit 1 automatic start) and the total remaining time on two bytes. Cooking: flags (the same,
     * bit 2 paused, bit 3 heater on), total remaining time, fan and blade speeds, operation index,
     * its remaining time on two bytes, temperature asked and temperature read. Error: its number.
     * Self test: the board's year. Temperature setting: the temperature asked.
     */
    private static int parseState(Actifry actifry, String frame) {
        int state = ByteUtils.getIntInHexAtIndex(frame, 4);
        switch (state) {
            case Actifry.APPLIANCE_STATE.REGLAGE: {
                int flags = ByteUtils.getIntInHexAtIndex(frame, 5);
                actifry.onActionForStateReglage(state, (flags & 1) != 0, (flags & 2) != 0, ByteUtils.getIntInHexAtRange(frame, 6, 7));
                break;
            }
            case Actifry.APPLIANCE_STATE.CUISSON: {
                int flags = ByteUtils.getIntInHexAtIndex(frame, 5);
                actifry.onActionForStateCuisson(state, (flags & 1) != 0, (flags & 2) != 0, ByteUtils.getIntInHexAtRange(frame, 6, 7),
                        (flags & 4) != 0, (flags & 8) != 0, ByteUtils.getIntInHexAtIndex(frame, 8), ByteUtils.getIntInHexAtIndex(frame, 9),
                        ByteUtils.getIntInHexAtIndex(frame, 10), ByteUtils.getIntInHexAtRange(frame, 11, 12),
                        ByteUtils.getIntInHexAtIndex(frame, 13), ByteUtils.getIntInHexAtIndex(frame, 14));
                break;
            }
            case Actifry.APPLIANCE_STATE.VEILLE:
                actifry.onActionForStateVeille(state);
                break;
            case Actifry.APPLIANCE_STATE.ERREUR:
                actifry.onActionForStateError(state, ByteUtils.getIntInHexAtIndex(frame, 5));
                break;
            case Actifry.APPLIANCE_STATE.AUTOTEST:
                actifry.setBoardTestYear(ByteUtils.getIntInHexAtIndex(frame, 5));
                actifry.onActionForStateAutoTest(state);
                break;
            case Actifry.APPLIANCE_STATE.TEST_PROD:
                actifry.onActionForStateTestProd(state);
                break;
            case Actifry.APPLIANCE_STATE.REGLAGE_TEMPERATURE_CONSIGNE:
                actifry.onActionForStateReglageTemperature(state, ByteUtils.getIntInHexAtIndex(frame, 5));
                break;
            case Actifry.APPLIANCE_STATE.ACCEPTATION_PREMIERE_CONNEXION:
                actifry.onActionForStateFirstConnection(state);
                break;
            default:
                actifry.onActionForStateUnkown(state);
                break;
        }
        return state;
    }
}
