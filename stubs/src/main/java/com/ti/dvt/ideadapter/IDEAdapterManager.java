/*
 * Stand-in for the host's IDE adapter manager: there is one IDE, the stand-in IDE.
 */
package com.ti.dvt.ideadapter;

public class IDEAdapterManager {

    private static final IDE s_currentIDE = new IDE();

    public static IDE getCurrentIDE() {
        return s_currentIDE;
    }
}
