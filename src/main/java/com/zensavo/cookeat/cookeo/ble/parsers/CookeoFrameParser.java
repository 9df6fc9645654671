/*
 * Parses hex frames from the appliance into Cookeo bean updates and returns a text description of
 * each frame. actionForFrame reads the type at index 1 and stores the frame on the appliance. Type
 * 0 is checked for length and handed to actionForType, which dispatches on the sub-type at index 3
 * to the state, pack, recipe, SAV or food-cooking parsers. The ACK and NAK types update the bean
 * directly. Some state frames are answered with an automatic acknowledgement.
 */
package com.zensavo.cookeat.cookeo.ble.parsers;

import android.content.Context;

import com.zensavo.cookeat.cookeo.ble.beans.Cookeo;
import com.zensavo.cookeat.cookeo.ble.requests.RecipeCookeoBleRequest;
import com.zensavo.gsbleframework.beans.GSBleAppliance;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.SLog;
import com.zensavo.gsbleframework.managers.GSBleManager;
import com.zensavo.gsbleframework.parsers.GSFrameParser;

public class CookeoFrameParser extends GSFrameParser {

    /**
     * These are the positions in a frame passed to ByteUtils: index 1 holds the frame type and
     * index 2 holds the length.
     */
    public static final int INDEX_TYPE = 1;
    public static final int INDEX_TRAME_LENGTH = 2;

    public CookeoFrameParser(Context context, Class<? extends GSBleAppliance> applianceClass) {
        super(context, applianceClass);
    }

    /**
     * The BLE state is written only when it differs, so a repeated equal state produces no update.
     */
    @Override
    protected void actionForBleState(GSBleAppliance appliance, int newState) {
        if (appliance != null && appliance.getBleState() != newState) {
            appliance.setBleState(newState);
        }
    }

    /**
     * The cast requires that this parser was built for the Cookeo class. Progress -1 clears the
     * transferring flag, and the transfer helper turns that into an error if a transfer was
     * running.
     */
    @Override
    protected void actionForBleProgress(GSBleAppliance appliance, int progress) {
        Cookeo cookeo = (Cookeo) appliance;
        if (progress == -1) {
            cookeo.setIsTransferring(false);
        }
    }

    @Override
    protected String actionForFrame(GSBleAppliance appliance, String frame) {
        Cookeo cookeo = (Cookeo) appliance;

        String result = "";

        // A null frame returns an empty description, not null.
        if (frame == null) {
            return result;
        }

        int type = ByteUtils.getIntInHexAtIndex(frame, INDEX_TYPE);
        // The frame is stored before dispatch; the ACK and NAK branches then overwrite it with the
        // type number as text, for example "6".
        appliance.setLastFrame(frame);
        switch (type) {
            case 0: // TYPE_ENVOIS_COOKEO_MID
                int frameLength = ByteUtils.getIntInHexAtIndex(frame, INDEX_TRAME_LENGTH);
                // Lengths above 16 return null instead of a description. For example, length 17
                // gives null, while length 5 with sub-type 2 gives "TYPE_ENVOIS_COOKEO_MID;5
                // Bytes;DATA_1_RECETTE;CRC 1;CRC 2".
                if (frameLength > 16) {
                    return null;
                }
                result = "TYPE_ENVOIS_COOKEO_MID;" + frameLength + " Bytes;" + actionForType(cookeo, frame) + ";CRC 1;CRC 2";
                break;
            case 6: // ACK
                SLog.ble("ACK");
                cookeo.onAckReceived();
                appliance.setLastFrame("" + type);
                break;
            // On NAK, the current large transfer is cancelled and both transfer flags are cleared.
            case 21: // NAK
                SLog.ble("NAK cancelRecipeTransfer()");
                appliance.setLastFrame("" + type);
                GSBleManager.getInstance().cancelCurrentLargeTransfer(appliance);
                cookeo.setIsTransferring(false);
                cookeo.setTransferringPack(false);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The returned string only labels the frame; the real effects come from the delegated parsers
     * and the acknowledgements they trigger.
     */
    public String actionForType(Cookeo cookeo, String frame) {
        String result = "";
        int type = ByteUtils.getIntInHexAtIndex(frame, 3);
        int length = ByteUtils.getIntInHexAtIndex(frame, INDEX_TRAME_LENGTH);
        int subAction = ByteUtils.getIntInHexAtIndex(frame, 4);
        switch (type) {
            case 0:
                result = CookeoStateFrameParser.actionForState(cookeo, frame);
                SLog.ble("Auto ACK : ");
                // State frames are acknowledged with "06", the same value that actionForFrame
                // handles as ACK.
                new RecipeCookeoBleRequest(cookeo).sendFrameToAppliance("06");
                break;

            case 1:
                result = "DATA_1_BIBLIO";
                CookeoPackFrameParser.actionForPack(cookeo, frame);
                break;

            case 2:
                result = "DATA_1_RECETTE";
                CookeoRecipeFrameParser.actionForRecipe(cookeo, frame);
                break;

            case 4:
                result = "DATA_1_SAV";
                CookeoSAVFrameParser.actionForSAV(cookeo, frame);
                break;

            case 3:
                // Sub-type 3 is split by length and sub-action. Length 3 with sub-action 9 is a
                // start-food-cooking failure that notifies the bean. Length 11 with 13 goes to the
                // food-cooking parser and leaves the description empty. Anything else is parsed as
                // a state frame and acknowledged.
                if (length == 3 && subAction == 9) {
                    String info = "";
                    switch (ByteUtils.getIntInHexAtIndex(frame, 5)) {
                        case 0:
                            info += "DATA_2_ANSWER_START_FOOD_COOKING = wrong or unknown ingredient";
                            break;
                        case 1:
                            info += "DATA_2_ANSWER_START_FOOD_COOKING = command impossible";
                            break;
                        default:
                            info += "DATA_2_ANSWER_START_FOOD_COOKING = unknown answer";
                            break;
                    }
                    result = info;
                    cookeo.notifyStartFoodCookingFail();
                } else if (length == 11 && subAction == 13) {
                    CookeoFoodCookingFrameParser.actionForFoodCooking(frame);
                } else {
                    result = CookeoStateFrameParser.actionForState(cookeo, frame);
                    SLog.ble("Auto ACK : ");
                    new RecipeCookeoBleRequest(cookeo).sendFrameToAppliance("06");
                }
                break;

            default:
                result = "default";
                break;
        }

        return result;
    }
}
