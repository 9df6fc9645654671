// Stand-in for TagCommander's log outputs (com.tagcommander.lib.enums.ETCLogOutput), which no registry serves.
package com.tagcommander.lib.enums;

public enum ETCLogOutput {
    CONSOLE
}
