/* Stand-in for the core plug-in's string helper, written from the dashboard plug-in's calls. */
package com.privavik.eclipse.core.util;

public class Util {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
