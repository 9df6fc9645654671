/*
 * Sends the Actifry's SAV requests: four fixed query frames and two test frames built from integer
 * arguments. The test frames are plain concatenations of hex fields with no prefix. Each argument
 * goes through Integer.toHexString and is zero-filled to two characters, except totalSeconds in
 * sendParamTestProduct, which takes four.
 */
package com.zensavo.cookeat.actifry.ble.requests;

import com.zensavo.cookeat.actifry.ble.beans.Actifry;
import com.zensavo.gsbleframework.components.ByteUtils;
import com.zensavo.gsbleframework.components.MalformedBleRequestException;

public class SAVActifryBleRequest extends ActifryBleRequest {

    public SAVActifryBleRequest(final Actifry actifry) {
        super(actifry);
    }

    /**
     * The three info queries share "000212" and differ only in the selector byte (00, 01 or 02).
     * askSensorState instead uses "000115".
     */
    public void askInfoSW() throws MalformedBleRequestException {
        sendFrameToAppliance("00021200");
    }

    public void askInfoCounters() throws MalformedBleRequestException {
        sendFrameToAppliance("00021201");
    }

    public long askSAVInfoProd() throws MalformedBleRequestException {
        return sendFrameToAppliance("00021202");
    }

    public long askSensorState() throws MalformedBleRequestException {
        return sendFrameToAppliance("000115");
    }

    public void sendParamTestElec(int t1, int t2, int t3, int t4, int t5, int tvent) throws MalformedBleRequestException {
        // Fields follow the parameter order, t1 to t5 then tvent, and t1 = 12 becomes "0c". With
        // every value below 256 the frame is twelve hex characters.
        String hexT1 = ByteUtils.fillWithZero(2, Integer.toHexString(t1), true);
        String hexT2 = ByteUtils.fillWithZero(2, Integer.toHexString(t2), true);
        String hexT3 = ByteUtils.fillWithZero(2, Integer.toHexString(t3), true);
        String hexT4 = ByteUtils.fillWithZero(2, Integer.toHexString(t4), true);
        String hexT5 = ByteUtils.fillWithZero(2, Integer.toHexString(t5), true);
        String hexTVent = ByteUtils.fillWithZero(2, Integer.toHexString(tvent), true);
        sendFrameToAppliance(hexT1 + hexT2 + hexT3 + hexT4 + hexT5 + hexTVent);
    }

    public void sendParamTestProduct(int tv, int tb, int minuts, int seconder, int indice, int nbElements, int nbElementsRealises, int totalSeconds) throws MalformedBleRequestException {
        String hexTv = ByteUtils.fillWithZero(2, Integer.toHexString(tv), true);
        String hexTb = ByteUtils.fillWithZero(2, Integer.toHexString(tb), true);
        String hexMinuts = ByteUtils.fillWithZero(2, Integer.toHexString(minuts), true);
        String hexSeconder = ByteUtils.fillWithZero(2, Integer.toHexString(seconder), true);
        String hexIndice = ByteUtils.fillWithZero(2, Integer.toHexString(indice), true);
        String hexNbElements = ByteUtils.fillWithZero(2, Integer.toHexString(nbElements), true);
        String hexNbElementsRealises = ByteUtils.fillWithZero(2, Integer.toHexString(nbElementsRealises), true);
        // Total seconds come last in a four-character field: 300 is "12c", filled to "012c", after
        // the seven two-character fields.
        String hexTotalSeconds = ByteUtils.fillWithZero(2 * 2, Integer.toHexString(totalSeconds), true);
        sendFrameToAppliance(hexTv + hexTb + hexMinuts + hexSeconder + hexIndice + hexNbElements + hexNbElementsRealises + hexTotalSeconds);
    }

}
