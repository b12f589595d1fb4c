/* Stand-in for the core plug-in's UI helper, written from the dashboard plug-in's calls. */
package com.privavik.eclipse.core.util;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class UIUtil {

    /** The display's active shell, or null when none of its shells is active. */
    public static Shell getActiveShell() {
        return Display.getDefault().getActiveShell();
    }
}
