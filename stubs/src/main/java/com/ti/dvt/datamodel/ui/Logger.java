/*
 * Stand-in for the host's log: messages go to standard error.
 */
package com.ti.dvt.datamodel.ui;

public class Logger {

    public static void error(String message) {
        System.err.println(message);
    }

    public static void error(String message, Throwable throwable) {
        System.err.println(message + (throwable != null ? " [" + throwable + "]" : ""));
    }
}
