package com.zensavo.cookeat.utils;

import android.text.TextUtils;

import com.zensavo.gsbleframework.components.ByteUtils;

import java.nio.charset.StandardCharsets;

/**
 * The 15 bytes of an appliance's memory, where the app leaves the recipe under way: the variant id
 * in ASCII, zero-padded, then the step index in the last byte. All zeros is an empty memory.
 */
public final class ApplianceMemoryUtils {

    private static final int MEMORY_BYTES = 15;

    private ApplianceMemoryUtils() {
    }

    /**
     * The variant and step index read from a memory.
     */
    public static class VariantAndStepFromMemory {
        public final String variantId;
        public final int stepIndex;

        VariantAndStepFromMemory(String variantId, int stepIndex) {
            this.variantId = variantId;
            this.stepIndex = stepIndex;
        }
    }

    public static String getEmptyMemory() {
        return ByteUtils.fillWithZero(2 * MEMORY_BYTES, "", true);
    }

    public static boolean isMemoryEmpty(String memory) {
        return TextUtils.isEmpty(memory) || memory.matches("0*");
    }

    public static String getWrittenVariantId(String variantId) {
        return getWrittenVariantId(variantId, 0);
    }

    /**
     * "V001" and step 2 give "56303031" followed by zeros and "02"; an id longer than 14 characters
     * is cut.
     */
    public static String getWrittenVariantId(String variantId, int stepIndex) {
        String id = variantId.length() > MEMORY_BYTES - 1 ? variantId.substring(0, MEMORY_BYTES - 1) : variantId;
        return ByteUtils.fillWithZero(2 * (MEMORY_BYTES - 1), ByteUtils.convertStringToHex(id), false)
                + ByteUtils.fillWithZero(2, Integer.toHexString(stepIndex & 0xFF), true);
    }

    /**
     * Null for an empty memory.
     */
    public static String getReadVariantIdFromMemory(String memory) {
        VariantAndStepFromMemory read = getReadVariantIdAndStepIndexFromMemory(memory);
        return read == null ? null : read.variantId;
    }

    /**
     * Null for an empty memory or one that holds no variant id.
     */
    public static VariantAndStepFromMemory getReadVariantIdAndStepIndexFromMemory(String memory) {
        if (isMemoryEmpty(memory) || memory.length() < 2 * MEMORY_BYTES) {
            return null;
        }
        byte[] bytes = ByteUtils.hexStringToByteArray(memory.substring(0, 2 * MEMORY_BYTES));
        int length = 0;
        while (length < MEMORY_BYTES - 1 && bytes[length] != 0) {
            length++;
        }
        if (length == 0) {
            return null;
        }
        return new VariantAndStepFromMemory(new String(bytes, 0, length, StandardCharsets.US_ASCII), bytes[MEMORY_BYTES - 1] & 0xFF);
    }
}
