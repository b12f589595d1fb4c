/* Stand-in for the core plug-in's SWT helper, written from the dashboard plug-in's calls. */
package com.privavik.eclipse.core.ui.util;

import org.eclipse.swt.widgets.Display;

public class SWTUtil {

    /** Runs the runnable later on the UI thread. */
    public static void postOnDisplayQueue(Runnable runnable) {
        Display.getDefault().asyncExec(runnable);
    }
}
