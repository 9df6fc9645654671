// Stand-in for the Companion, a cooking food processor (a device, not rebuilt): an ApplianceDevice in its frames.
package device;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Companion, a cooking food processor (a device, not rebuilt): an
 * {@link ApplianceDevice} that keeps the operations, alarms and memory written to it and answers
 * in the Companion's frames: two bytes of length, the content id (0x80 plus the command), the
 * content. It answers its type (80), its state (81: state, program, step count, current step,
 * motor speed, temperature, timer flags, time displayed, lid), an operation (83), its memory (85)
 * and its alarms (87); start, pause and stop change its state, which it answers with. It notifies
 * its state as soon as the phone subscribes to its notifications.
 */
public class CompanionDevice extends ApplianceDevice {

    private static final String NO_ALARMS = "FF0000FF0000FF0000FF0000FF0000";

    private final List<String> mOperations = new ArrayList<>();
    private int mState;
    private String mProgram = "00";
    private int mStepCount;
    private int mCurrentStep;
    private String mMotor = "00";
    private int mTemperature;
    private boolean mRunning;
    private int mTime;
    private String mMemory = "000000000000000000000000000000";
    private String mAlarms = NO_ALARMS;

    public CompanionDevice(String address) {
        super(address, UUID.fromString("636400A0-0FBA-11E5-9597-0002A5D5C51B"), UUID.fromString("7707C600-0FBA-11E5-B31D-0002A5D5C51B"),
                UUID.fromString("6E570AC0-0FBA-11E5-A008-0002A5D5C51B"), UUID.fromString("672B49C0-D053-11E3-AD6E-0002A5D5C51B"),
                "4753454220692D436F6D70616E696F6E");
    }

    /** The operation frames received, each from its step count on. */
    public List<String> getOperations() {
        return mOperations;
    }

    public String getAlarms() {
        return mAlarms;
    }

    /** Lets the given seconds pass and notifies the state: the time displayed counts down while the timer runs. */
    public void runFor(int seconds) {
        if (mRunning) {
            mTime = Math.max(0, mTime - seconds);
        }
        notifyFrame(state());
    }

    @Override
    protected String onSubscribed() {
        return state();
    }

    @Override
    protected String answer(String frame) {
        if (frame.length() < 6) {
            return null;
        }
        String content = frame.substring(6);
        switch (frame.substring(4, 6)) {
            case "00":
                return "0003800001";
            case "01":
                return state();
            case "02":
                // step count, step (from 1), operation count, operation, selection, motor, temperature, duration (2 bytes), keep warm, its temperature
                mOperations.add(content);
                if (content.startsWith("00", 6)) {
                    mState = 0;
                    mProgram = "C" + content.charAt(9);
                    mStepCount = Integer.parseInt(content.substring(0, 2), 16);
                    mCurrentStep = Integer.parseInt(content.substring(2, 4), 16);
                    mMotor = content.substring(10, 12);
                    mTemperature = Integer.parseInt(content.substring(12, 14), 16);
                    mTime = Integer.parseInt(content.substring(14, 18), 16);
                }
                return null;
            case "03":
                return String.format("000383%02X%02X", mStepCount, mCurrentStep);
            case "04":
                mMemory = content;
                return null;
            case "05":
                return "001085" + mMemory;
            case "06":
                mAlarms = content;
                return null;
            case "07":
                return "001087" + mAlarms;
            case "09":
                if (content.equals("00")) {
                    mState = 3;
                    mRunning = true;
                } else if (content.equals("01")) {
                    mRunning = false;
                } else {
                    mState = 0;
                    mProgram = "00";
                    mStepCount = 0;
                    mCurrentStep = 0;
                    mMotor = "00";
                    mTemperature = 0;
                    mTime = 0;
                    mRunning = false;
                    mMemory = "000000000000000000000000000000";
                    mAlarms = NO_ALARMS;
                }
                return state();
            default:
                return null;
        }
    }

    /** Byte 11: bit 0 clear while the timer runs, bit 1 set (no stopwatch); byte 18: bit 0 the lid closed. */
    private String state() {
        return String.format("001081%02X%s%02X%02X00%s%02X%02X%04X0000000001", mState, mProgram, mStepCount, mCurrentStep,
                mMotor, mTemperature, mRunning ? 2 : 3, mTime);
    }
}
