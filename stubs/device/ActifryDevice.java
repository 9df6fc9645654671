// Stand-in for the Actifry, an air fryer (a device, not rebuilt): an ApplianceDevice answering in the Actifry's frames.
package device;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Actifry, an air fryer (a device, not rebuilt): an {@link ApplianceDevice} that
 * takes a recipe step's operations (command 04, one frame each, sent as a large write), its memory
 * (08) and start, pause and stop (10), and answers in its frames: two bytes of length, the command
 * answered, the content. It answers its type (00), its state (01: settings with the program
 * connected and the total time, or cooking with the running operation), an operation (05) and
 * its memory (09). Taking the last operation of a step, it answers with its state.
 */
public class ActifryDevice extends ApplianceDevice {

    private final List<String> mOperations = new ArrayList<>();
    private int mState;
    private boolean mConnected;
    private boolean mPaused = true;
    private int mTotal;
    private String mMemory = "000000000000000000000000000000";

    public ActifryDevice(String address) {
        super(address, UUID.fromString("AEDAD6C0-0918-11E4-A1C2-0002A5D5C51B"), UUID.fromString("BB29C760-0918-11E4-B0C2-0002A5D5C51B"),
                UUID.fromString("B52196E0-0918-11E4-823D-0002A5D5C51B"), UUID.fromString("672B49C0-D053-11E3-AD6E-0002A5D5C51B"),
                "5345424163747269667279536D617274");
    }

    /** The operations of the step taken, each from its index on: index, count, temperature, fan, blade, time (2 bytes), automatic end. */
    public List<String> getOperations() {
        return mOperations;
    }

    @Override
    protected String answer(String frame) {
        if (frame.length() < 6) {
            return null;
        }
        String content = frame.substring(6);
        switch (frame.substring(4, 6)) {
            case "00":
                return "00020001";
            case "01":
                return state();
            case "04":
                if (content.startsWith("00")) {
                    mOperations.clear();
                    mTotal = 0;
                }
                mOperations.add(content);
                mTotal += Integer.parseInt(content.substring(10, 14), 16);
                if (Integer.parseInt(content.substring(0, 2), 16) + 1 < Integer.parseInt(content.substring(2, 4), 16)) {
                    return null;
                }
                mConnected = true;
                return state();
            case "05":
                String operation = mOperations.get(Integer.parseInt(content.substring(0, 2), 16));
                // index, operation index, remaining time (2 bytes), temperature, flags (automatic end, heater), fan, blade
                return "000905" + operation.substring(0, 2) + operation.substring(0, 2) + operation.substring(10, 14)
                        + operation.substring(4, 6) + "02" + operation.substring(6, 10);
            case "08":
                mMemory = content;
                return null;
            case "09":
                return "001009" + mMemory;
            case "10":
                if (content.equals("00")) {
                    mState = 1;
                    mPaused = false;
                } else if (content.equals("01")) {
                    mPaused = true;
                } else {
                    mState = 0;
                    mPaused = true;
                    mConnected = false;
                    mTotal = 0;
                    mOperations.clear();
                }
                return state();
            default:
                return null;
        }
    }

    /** Settings: flags (bit 0 program connected) and total time; cooking: flags (bit 2 paused, bit 3 heater on), total time, fan, blade, operation index and time, temperature asked and read. */
    private String state() {
        int flags = (mConnected ? 1 : 0) | (mPaused ? 4 : 8);
        if (mState == 0) {
            return String.format("00050100%02X%04X", flags & 1, mTotal);
        }
        String operation = mOperations.isEmpty() ? "0001A00202000000" : mOperations.get(0);
        return String.format("000C0101%02X%04X%s00%s%s%s", flags, mTotal, operation.substring(6, 10), operation.substring(10, 14),
                operation.substring(4, 6), operation.substring(4, 6));
    }
}
