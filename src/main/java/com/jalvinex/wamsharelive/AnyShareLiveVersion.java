/*
 * Returns a fixed library version string through a static getter.
 */
package com.jalvinex.wamsharelive;

class AnyShareLiveVersion {
    private static final String VERSION = "2.0.7";

    public static String GetVersion() {
        return VERSION;
    }
}
