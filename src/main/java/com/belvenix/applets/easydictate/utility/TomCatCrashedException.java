package com.belvenix.applets.easydictate.utility;

/**
 * The server answered with something that is neither an error nor data.
 */
public class TomCatCrashedException extends Exception {

    public TomCatCrashedException() {
        // Thrown by Utils.getContainer when a parsed answer holds neither an error nor return
        // data.
        super("The server answered with neither data nor an error");
    }
}
