// Stand-in for the kitchen scale (a device, not rebuilt): an ApplianceDevice that notifies weights and keys.
package device;

import java.util.UUID;

/**
 * Stand-in for the kitchen scale (a device, not rebuilt): an {@link ApplianceDevice} that notifies
 * its state (unit, weight in tenths of a gram, key pressed, battery, operating mode, energy saving
 * time-out, error) when something is put on it or a key is pressed, and when it takes an
 * operation, whose unit it applies and whose tare empties the weight.
 */
public class KitchenScaleDevice extends ApplianceDevice {

    private int mUnit = 0x39;
    private int mWeight;
    private int mKey;
    private int mError;

    public KitchenScaleDevice(String address) {
        super(address, UUID.fromString("4B5300A0-0FBA-11E5-9597-0002A5D5C51B"), UUID.fromString("4B5300A1-0FBA-11E5-9597-0002A5D5C51B"),
                UUID.fromString("4B5300A2-0FBA-11E5-9597-0002A5D5C51B"), UUID.fromString("672B49C0-D053-11E3-AD6E-0002A5D5C51B"),
                "4B697463680053636C6500000000536B");
    }

    /** Puts a weight on the scale, in tenths of a gram. */
    public void place(int tenthsOfGram) {
        mWeight = tenthsOfGram;
        notifyFrame(state());
    }

    /** Presses a key, by its code (1 valid, 2 return, 3 tare, 4 unit). */
    public void press(int key) {
        mKey = key;
        notifyFrame(state());
        mKey = 0;
    }

    /** Reports an error, by its code (0 none, 1 overload, 2 negative weight, 3 low battery). */
    public void fail(int error) {
        mError = error;
        notifyFrame(state());
    }

    /** An operation (source 0B): byte 5 the weighing mode, 0x34 or 0x37 taring, byte 6 the unit, 0 keeping it. */
    @Override
    protected String answer(String frame) {
        if (frame.length() < 12 || !frame.startsWith("0B", 4)) {
            return null;
        }
        int mode = Integer.parseInt(frame.substring(8, 10), 16);
        int unit = Integer.parseInt(frame.substring(10, 12), 16);
        if (mode == 0x34 || mode == 0x37) {
            mWeight = 0;
        }
        if (unit != 0) {
            mUnit = unit;
        }
        return state();
    }

    private String state() {
        return String.format("000A0100%02X%04X%02X03000A%02X", mUnit, mWeight & 0xFFFF, mKey, mError);
    }
}
