/*
 * Builds hex command frames for recipe cooking on the Actifry and sends each one through the
 * inherited single-frame or list write. Queries and controls are literal prefixes followed by
 * zero-filled hex arguments. For recipe steps, prepareOperations turns the sequences that match an
 * appliance group into Operation beans. sendOperations then numbers them, serialises them and
 * appends a CRC16 to each frame before sending them all in one write.
 */
package com.zensavo.cookeat.actifry.ble.requests;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.cookeat.actifry.ble.beans.Operation;
import com.zensavo.cookeat.utils.ApplianceMemoryUtils;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.CRC16Utils;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;
import com.zensavo.modrecipes.beans.get.RecipesOperation;
import com.zensavo.modrecipes.beans.get.RecipesParameter;
import com.zensavo.modrecipes.beans.get.RecipesSequence;
import com.zensavo.modrecipes.beans.get.RecipesStep;

import java.util.ArrayList;
import java.util.List;

public class RecipeActifryBleRequest extends ActifryBleRequest {

    private static final String TAG = "RecipeActifryBleRequest";

    public RecipeActifryBleRequest(@NonNull final Actifry actifry) {
        super(actifry);
    }

    /**
     * Check and format recipe's ID to always have a number
     *
     * @param recipeId recipe ID as a number or a path whose last segment is the number
     * @return numeric ID
     */
    @NonNull
    public static int getNumericID(final String recipeId) {
        // Zero doubles as the failure value: it is returned when neither the whole ID nor its last
        // path segment parses. An ID of "0" also falls through to the path attempt.
        int numeric = 0;
        try {
            numeric = Integer.parseInt(recipeId);
        } catch (NumberFormatException exception) {
            Log.e(TAG, "# getNumericID() " + recipeId + " is not a valid number");
        }

        if (numeric == 0) {
            // "recipes/345" fails the first parse and yields 345 here. String.split drops trailing
            // empty strings, so "recipes/345/" also gives 345, while "recipes/abc" stays 0.
            String[] idSplit = recipeId.split("/");
            String lastId = idSplit[idSplit.length - 1];
            try {
                numeric = Integer.parseInt(lastId);
            } catch (NumberFormatException exception) {
                Log.e(TAG, "# getNumericID() Failed extracting number from " + recipeId);
            }
        }

        return numeric;
    }

    private static final int AUTOCOOKING_BOARD_ISSUE_YEAR = 15;

    public void askType() throws MalformedBleRequestException {
        // 0001 00
        sendFrameToAppliance("000100");
    }

    public long askState() throws MalformedBleRequestException {
        // 0001 01
        return sendFrameToAppliance("000101");
    }

    /**
     * The index is written in hex and zero-filled to two characters, so operation 10 gives "0a"
     * and the frame "0002050a".
     */
    public void askOperation(int operation) throws MalformedBleRequestException {
        // 0002 05 [indice op]
        sendFrameToAppliance("000205" + ByteUtils.fillWithZero(2, Integer.toHexString(operation), true));
    }

    public void askAutoOperation(int autoOperation) throws MalformedBleRequestException {
        // 0003 06 [indice] 03
        sendFrameToAppliance("000306" + ByteUtils.fillWithZero(2, Integer.toHexString(autoOperation), true) + "03");
    }

    public long askMemory() throws MalformedBleRequestException {
        // 0001 09
        return sendFrameToAppliance("000109");
    }

    /**
     * Integer.toHexString(0x06) is "6", so the zero fill is what produces "06". The NACK below
     * needs no fill because 0x15 already prints as "15".
     */
    public void sendAck() throws MalformedBleRequestException {
        sendFrameToAppliance(ByteUtils.fillWithZero(2, Integer.toHexString(0x06), true));
    }

    public void sendNack() throws MalformedBleRequestException {
        sendFrameToAppliance(Integer.toHexString(0x15));
    }

    public long sendStart() throws MalformedBleRequestException {
        // Start, pause and stop/reset share the prefix "000210", since 0x10 prints as "10". They
        // differ only in the final byte: 00, 01 or 02.
        return sendFrameToAppliance("0002" + Integer.toHexString(0x10) + "00");
    }

    public long sendPause() throws MalformedBleRequestException {
        return sendFrameToAppliance("0002" + Integer.toHexString(0x10) + "01");
    }

    public long sendStopAndReset() throws MalformedBleRequestException {
        return sendFrameToAppliance("0002" + Integer.toHexString(0x10) + "02");
    }

    public void writeToMemory(String id, int stepIndex) throws MalformedBleRequestException {
        String hexMemory = ApplianceMemoryUtils.getWrittenVariantId(id , stepIndex);
        // Integer.toHexString(8) is "8", so the prefix is "00108", followed by the hex that
        // ApplianceMemoryUtils builds from the ID and step index.
        sendFrameToAppliance("00100" + Integer.toHexString(8) + hexMemory);
    }

    public void resetMemory() throws MalformedBleRequestException {
        // Uses the same prefix as writeToMemory, followed by a zero fill of width 2 * 15 = 30
        // built from an empty string.
        String frameContent = ByteUtils.fillWithZero(2 * 15, "", true);
        sendFrameToAppliance("00100" + Integer.toHexString(8) + frameContent);
    }

    public long sendCoookingTime(int totalSeconds) throws MalformedBleRequestException {
        // The seconds go into a four-character hex field: 90 s is "5a", filled to "005a", which
        // gives the frame "000311005a".
        String cookingTimeTo4HexChar = ByteUtils.fillWithZero(4, Integer.toHexString(totalSeconds), true);
        return sendFrameToAppliance("0003" + Integer.toHexString(0x11) + cookingTimeTo4HexChar);
    }

    /**
     * Returns an empty list when the group key is empty or the step has no sequences. Otherwise,
     * each sequence whose group key equals applianceGroup, ignoring case, adds its operations in
     * order; sequences with no group are skipped.
     */
    protected ArrayList<Operation> prepareOperations(RecipesStep recipeStep, String applianceGroup) {
        ArrayList<Operation> operations = new ArrayList<>();
        List<RecipesSequence> sequences = recipeStep.getSequences();
        if (TextUtils.isEmpty(applianceGroup) || sequences == null || sequences.isEmpty()) {
            return operations;
        }

        for (RecipesSequence seq : sequences) {
            if (seq.getApplianceGroup() != null && applianceGroup.equalsIgnoreCase(seq.getApplianceGroup().getKey())) {
                List<RecipesOperation> recipeOperations = seq.getOperations();
                if (recipeOperations == null || recipeOperations.isEmpty()) {
                    continue;
                }

                for (RecipesOperation recipeOperation : recipeOperations) {
                    Operation operation = new Operation();
                    List<RecipesParameter> parameters = recipeOperation.getParameters();
                    // An operation with no parameters adds nothing. An operation whose keys are
                    // all unrecognised is still added, with the bean's defaults.
                    if (parameters == null || parameters.isEmpty()) {
                        continue;
                    }

                    for (RecipesParameter parameter : parameters) {
                        if ("AUTO_END".equalsIgnoreCase(parameter.getCommonKey())) {
                            // Values are parsed as doubles and truncated, so "180.0" becomes 180
                            // and "2.7" becomes 2. A non-numeric value throws
                            // NumberFormatException out of this method.
                            operation.setAutoEndCooking((int) Double.parseDouble(parameter.getValue()));
                        } else if ("TEMPERATURE".equalsIgnoreCase(parameter.getCommonKey())) {
                            operation.setTemperature((int) Double.parseDouble(parameter.getValue()));
                        } else if ("FAN_SPEED".equalsIgnoreCase(parameter.getCommonKey())) {
                            operation.setVentSpeed((int) Double.parseDouble(parameter.getValue()));
                        } else if ("BLADE_SPEED".equalsIgnoreCase(parameter.getCommonKey())) {
                            operation.setBladeSpeed((int) Double.parseDouble(parameter.getValue()));
                        } else if ("DURATION".equalsIgnoreCase(parameter.getCommonKey())) {
                            operation.setCookingTime((int) Double.parseDouble(parameter.getValue()));
                        }
                    }

                    operations.add(operation);
                }
            }
        }
        return operations;
    }

    /**
     * Indices follow list order, so three operations carry indexes 0, 1 and 2 with an index size
     * of 3. Each serialised frame gets its CRC16 hex appended.
     */
    public long sendOperations(RecipesStep step, String applianceGroupKey) throws MalformedBleRequestException {
        ArrayList<String> operationFrames = new ArrayList<>();
        ArrayList<Operation> operations = prepareOperations(step, applianceGroupKey);
        for (int i = 0; i < operations.size(); i++) {
            Operation operation = operations.get(i);
            operation.setIndex(i);
            operation.setIndexSize(operations.size());
            String opFrame = operation.toBleFrame(false);
            opFrame += CRC16Utils.createHexCRC16(opFrame);
            operationFrames.add(opFrame);
        }
        return sendLargeFrameToAppliance(operationFrames);
    }

    /**
     * Fixed settings are used, with only the duration supplied. The result is sent as a single
     * frame with its CRC16, rather than through the list write.
     */
    public long sendDefaultOperation(int totalSeconds) throws MalformedBleRequestException {
        Operation operation = new Operation();
        operation.setAutoEndCooking(0);
        operation.setTemperature(160);
        operation.setVentSpeed(2);
        operation.setBladeSpeed(2);
        operation.setCookingTime(totalSeconds);
        String opFrame = operation.toBleFrame(false);
        opFrame += CRC16Utils.createHexCRC16(opFrame);
        return sendFrameToAppliance(opFrame);
    }

}
