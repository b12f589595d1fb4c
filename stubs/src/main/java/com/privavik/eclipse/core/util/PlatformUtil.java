/*
 * Stand-in for the core plug-in's platform helper, written from the dashboard plug-in's calls.
 * The edition comes from the system property "dashboard.edition" ("blue", "spring" or unset).
 */
package com.privavik.eclipse.core.util;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class PlatformUtil {

    public static boolean isBlueEdition() {
        return "blue".equals(System.getProperty("dashboard.edition")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static boolean isSpringEdition() {
        return "spring".equals(System.getProperty("dashboard.edition")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static Bundle getBundle(String symbolicName) {
        return Platform.getBundle(symbolicName);
    }
}
