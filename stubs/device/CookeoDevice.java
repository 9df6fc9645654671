// Stand-in for the Cookeo, a programmable pressure cooker (a device, not rebuilt): an ApplianceDevice in its frames.
package device;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Cookeo, a programmable pressure cooker (a device, not rebuilt): an
 * {@link ApplianceDevice} that stores recipe and pack binaries and cooks recipes. Its frames begin
 * with a type (00 data, 06 ACK, 15 NAK), the length of what follows, the data type (00 state, 01
 * pack, 02 recipe, 03 cooking) and a sub-action. Asked to take a binary (sub-action 00: id,
 * version, language, market, frame count), it answers the pack or recipe event: 10 (recipe) or
 * 11 (pack) allowed, 12 busy cooking, 13 already saved, 14 memory full, 15 market incompatible,
 * 16 language missing; then it takes the binary's frames (02 pack, 03 recipe, each with its CRC)
 * and acknowledges the last with 06. It answers its state (00 65: state, flags, progress, step,
 * total and elapsed time, recipe id and yield) and the version of the recipe cooking (03 0B).
 */
public class CookeoDevice extends ApplianceDevice {

    private final int mCapacity;
    private final String mMarket;
    private final String mLanguages;
    /** Saved binaries, "02" (recipe) or "01" (pack) and the id in hex, to their version. */
    private final Map<String, Integer> mSaved = new HashMap<>();
    private String mPending;
    private int mPendingVersion;
    private int mFramesExpected;
    private int mState;
    private int mRecipeId;
    private int mYield;
    private int mStep;

    /**
     * @param capacity  how many binaries it stores
     * @param market    its market's country code, e.g. "FR"
     * @param languages the languages it has, e.g. "fr,en"
     */
    public CookeoDevice(String address, int capacity, String market, String languages) {
        super(address, UUID.fromString("3C63CC60-364A-11E3-808B-0002A5D5C51B"), UUID.fromString("4FCC0F60-364A-11E3-98E0-0002A5D5C51B"),
                UUID.fromString("471846E0-364A-11E3-A7AD-0002A5D5C51B"), UUID.fromString("672B49C0-D053-11E3-AD6E-0002A5D5C51B"),
                "000102030405060708090A0B0C0D0E0F");
        mCapacity = capacity;
        mMarket = market;
        mLanguages = languages;
    }

    /** Starts cooking a recipe of the given id and yield, at the given step (from 1), state 7. */
    public void cook(int recipeId, int yield, int step) {
        mRecipeId = recipeId;
        mYield = yield;
        mStep = step;
        mState = 7;
    }

    public Map<String, Integer> getSaved() {
        return mSaved;
    }

    @Override
    protected String answer(String frame) {
        if (mFramesExpected > 0 && (frame.startsWith("02") || frame.startsWith("03"))) {
            return --mFramesExpected > 0 ? null : save();
        }
        if (frame.length() < 8 || !frame.startsWith("00")) {
            return null;
        }
        String dataType = frame.substring(4, 6);
        int subAction = Integer.parseInt(frame.substring(6, 8), 16);
        if (dataType.equals("00") && subAction == 0x65) {
            return state();
        }
        if ((dataType.equals("01") || dataType.equals("02")) && subAction == 0) {
            return "0002" + dataType + String.format("%02X", transferEvent(dataType, frame));
        }
        if (dataType.equals("03") && subAction == 0x0B) {
            Integer version = mSaved.get("02" + String.format("%08X", mRecipeId));
            return String.format("000A030B%04X000000000000", version == null ? 0 : version);
        }
        return null;
    }

    /** Bytes 5-8 the id, 9-10 the version, 11-12 the language, 13-14 the market, 15-16 the frame count. */
    private int transferEvent(String dataType, String frame) {
        String key = dataType + frame.substring(8, 16);
        String language = new String(hex(frame.substring(20, 24)), StandardCharsets.US_ASCII);
        String market = new String(hex(frame.substring(24, 28)), StandardCharsets.US_ASCII);
        int version = Integer.parseInt(frame.substring(16, 20), 16);
        if (mRecipeId != 0) {
            return 12;
        } else if (!mLanguages.contains(language)) {
            return 16;
        } else if (!mMarket.equals(market)) {
            return 15;
        } else if (mSaved.containsKey(key) && mSaved.get(key) >= version) {
            return 13;
        } else if (mSaved.size() >= mCapacity) {
            return 14;
        }
        mPending = key;
        mPendingVersion = version;
        mFramesExpected = Integer.parseInt(frame.substring(28, 32), 16);
        return dataType.equals("02") ? 10 : 11;
    }

    private String save() {
        mSaved.put(mPending, mPendingVersion);
        return "06";
    }

    private String state() {
        return String.format("000F0065%02X%02X00%02X00000000%08X%02X", mState, mRecipeId == 0 ? 0 : 1, mStep, mRecipeId, mYield);
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
