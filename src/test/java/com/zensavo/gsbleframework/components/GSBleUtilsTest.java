package com.zensavo.gsbleframework.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GSBleUtilsTest {

    @Test
    public void advertisedServiceUuidsAreReadFromEachUuidList() {
        byte[] record = {2, 0x01, 0x06, 5, 0x03, 0x0D, 0x18, 0x0F, 0x18, 5, 0x05, 0x78, 0x56, 0x34, 0x12,
                17, 0x07, 0x1B, (byte) 0xC5, (byte) 0xD5, (byte) 0xA5, 0x02, 0x00, (byte) 0x97, (byte) 0x95,
                (byte) 0xE5, 0x11, (byte) 0xBA, 0x0F, (byte) 0xA0, 0x00, 0x64, 0x63, 0, 0};
        assertEquals(Arrays.asList(UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB"),
                UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB"),
                UUID.fromString("12345678-0000-1000-8000-00805F9B34FB"),
                UUID.fromString("636400A0-0FBA-11E5-9597-0002A5D5C51B")), GSBleUtils.parseUUIDs(record));
    }
}
