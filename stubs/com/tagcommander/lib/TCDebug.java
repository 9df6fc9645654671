// Stand-in for TagCommander's debug settings (com.tagcommander.lib.TCDebug), which no registry serves: only kept.
package com.tagcommander.lib;

import com.tagcommander.lib.enums.ETCLogOutput;

import java.util.EnumSet;

/**
 * Unlike the TagCommander SDK, these settings produce no log output anywhere.
 */
public class TCDebug {

    private static int sDebugLevel;
    private static EnumSet<ETCLogOutput> sOutputs = EnumSet.noneOf(ETCLogOutput.class);
    private static boolean sNotificationLog;

    public static void setDebugLevelAndOutput(int level, EnumSet<ETCLogOutput> outputs) {
        sDebugLevel = level;
        sOutputs = outputs;
    }

    public static void setNotificationLog(boolean enabled) {
        sNotificationLog = enabled;
    }
}
