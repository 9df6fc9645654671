package com.zensavo.gsbleframework.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CRC16UtilsTest {

    @Test
    public void crcIsCcittFalseOverTheFrameBytesInFourDigits() {
        assertEquals("29B1", CRC16Utils.createHexCRC16("313233343536373839"));
        assertEquals("003E", CRC16Utils.createHexCRC16("0e"));
        assertEquals("FFFF", CRC16Utils.createHexCRC16(""));
    }
}
