package com.zensavo.gsbleframework.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteUtilsTest {

    @Test
    public void framesAreBuiltInUpperCaseHexPaddedWithZeros() {
        assertEquals("00C8", ByteUtils.fillWithZero(4, Integer.toHexString(200).toUpperCase(), true));
        assertEquals("C800", ByteUtils.fillWithZero(4, "C8", false));
        assertEquals("6672", ByteUtils.fillWithZero(2, ByteUtils.convertStringToHex("fr"), true));
        assertEquals("0AC8", ByteUtils.convertByteToHex(new byte[]{0x0A, (byte) 0xC8}));
        assertArrayEquals(new byte[]{0x0A, (byte) 0xC8}, ByteUtils.hexStringToByteArray("0ac8"));
        assertArrayEquals(new byte[]{0, 0, 1, 0x2C}, ByteUtils.convertIntToBytesArray(300));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ByteUtils.md5("abc"));
    }

    @Test
    public void framesAreReadByByteIndexFromOne() {
        String frame = "0003810A5AFF";
        assertEquals("81", ByteUtils.getHexInByteAtIndex(frame, 3));
        assertEquals(255, ByteUtils.getIntInHexAtIndex(frame, 6));
        assertEquals(0x0A5A, ByteUtils.getIntInHexAtRange(frame, 4, 5));
        assertEquals(0xFFFFFFFF, ByteUtils.getIntInHexAtRange("FFFFFFFF", 1, 4));
        assertEquals(1, ByteUtils.getBit((byte) 0x82, 1));
        assertEquals(0, ByteUtils.getBit((byte) 0x82, 0));
    }
}
