package com.zensavo.gsbleframework.components;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Conversions between bytes and the hex strings that frames are written in. Byte indexes in a
 * frame start at 1: byte 1 is the first two hex characters.
 */
public final class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    /**
     * Upper-case hex, two characters per byte: {0x0A, (byte) 0xC8} gives "0AC8".
     */
    public static String convertByteToHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
            hex[2 * i + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(hex);
    }

    /**
     * "0A1B" gives {0x0A, 0x1B}; either case is read.
     */
    public static byte[] hexStringToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * The four bytes of the value, most significant first.
     */
    public static byte[] convertIntToBytesArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * The hex of each character's code: "fr" gives "6672".
     */
    public static String convertStringToHex(String text) {
        return convertByteToHex(text.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Pads the value with zeros up to the length, on the left or on the right; a longer value is
     * returned as it is.
     */
    public static String fillWithZero(int length, String value, boolean onLeft) {
        StringBuilder zeros = new StringBuilder();
        for (int i = value.length(); i < length; i++) {
            zeros.append('0');
        }
        return onLeft ? zeros + value : value + zeros;
    }

    /**
     * The bit at the position (0 is the lowest), as 0 or 1.
     */
    public static int getBit(byte value, int position) {
        return (value >> position) & 1;
    }

    /**
     * The two hex characters of byte index (from 1) of the frame.
     */
    public static String getHexInByteAtIndex(String frame, int index) {
        return frame.substring((index - 1) * 2, index * 2);
    }

    /**
     * The unsigned value of byte index (from 1) of the frame.
     */
    public static int getIntInHexAtIndex(String frame, int index) {
        return Integer.parseInt(getHexInByteAtIndex(frame, index), 16);
    }

    /**
     * The value of bytes from index to toIndex (both from 1, both included), most significant
     * first.
     */
    public static int getIntInHexAtRange(String frame, int index, int toIndex) {
        return (int) Long.parseLong(frame.substring((index - 1) * 2, toIndex * 2), 16);
    }

    /**
     * Lower-case hex of the MD5 digest of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return convertByteToHex(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
