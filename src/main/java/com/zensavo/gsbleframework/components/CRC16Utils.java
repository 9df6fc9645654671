package com.zensavo.gsbleframework.components;

/**
 * The CRC that closes each frame: CRC-16/CCITT-FALSE (polynomial 0x1021, initial value 0xFFFF)
 * over the bytes that the hex frame stands for.
 */
public final class CRC16Utils {

    private CRC16Utils() {
    }

    /**
     * Four upper-case hex characters: "313233343536373839" (the bytes of "123456789") gives
     * "29B1".
     */
    public static String createHexCRC16(String hexFrame) {
        int crc = 0xFFFF;
        for (byte b : ByteUtils.hexStringToByteArray(hexFrame)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        return ByteUtils.convertByteToHex(new byte[]{(byte) (crc >> 8), (byte) crc});
    }
}
