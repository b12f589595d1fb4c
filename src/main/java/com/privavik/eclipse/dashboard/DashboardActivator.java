package com.privavik.eclipse.dashboard;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class DashboardActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.privavik.eclipse.dashboard"; //$NON-NLS-1$

	// The shared instance
	private static DashboardActivator plugin;

	public static boolean DEV_ENV = false;
	
	/**
	 * The constructor
	 */
	public DashboardActivator() {
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault() returns null until start() has run this line and again after stop(), so the
		// static helpers below need a started plug-in.
		plugin = this;
		
		readTracingOptions(); // use .options file to check this
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static DashboardActivator getDefault() {
		return plugin;
	}
	
	public static boolean isInternetAccessAllowed() {
		// Only the exact lower-case string "true" allows access. An unset preference or "TRUE"
		// means no access. The literal goes first, so a null value gives false.
		return "true".equals(getDefault().getPreferenceStore().getString("allowInternetAccess"));
	}

    protected void initializeImageRegistry(ImageRegistry reg) {
        DashboardImages.initializeImageRegistry(reg);
    }

    private void readTracingOptions() {
		String key = PLUGIN_ID + "/dev.env";
		String value = Platform.getDebugOption(key);
		// Reads the debug option "com.privavik.eclipse.dashboard/dev.env". Any case of "true"
		// turns it on, and an absent option leaves it false.
		DEV_ENV = (value == null) ? false : value.equalsIgnoreCase("true"); 
    }

    public static void logError(Exception e) {
        // The exception's message becomes the status text, and it may be null.
        getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));        
    }
    
    public static void log(String msg, Exception e, int theIStatusSeverity) {
        getDefault().getLog().log(new Status(theIStatusSeverity, PLUGIN_ID, msg, e));        
    }
    
}
