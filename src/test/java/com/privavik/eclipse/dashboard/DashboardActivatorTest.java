/*
 * Checks the activator inside the running framework. Its bundle must be active under the plug-in
 * id. Stopping and starting the bundle must clear and then restore the shared instance, and must
 * read the dev.env tracing option again on each start. The internet-access preference must count
 * only the exact stored string "true". Logging must reach the platform log tagged with the plug-in
 * id, and the image registry must load all six images. Each test undoes what it changes, the debug
 * flag or the preference, in a finally block, because every test class shares one framework.
 */
package com.privavik.eclipse.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.osgi.service.debug.DebugOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

@RunWith(EclipseRunner.class)
public class DashboardActivatorTest {

    @Test
    public void startsWithTheFrameworkAndReadsTheTracingOptionOnEachStart() throws Exception {
        DashboardActivator plugin = DashboardActivator.getDefault();
        Bundle bundle = plugin.getBundle();
        assertEquals(Bundle.ACTIVE, bundle.getState());
        assertEquals(DashboardActivator.PLUGIN_ID, bundle.getSymbolicName());
        // Tracing is not enabled when the framework starts, so the flag is expected to be false
        // before the option is set below.
        assertFalse(DashboardActivator.DEV_ENV);

        BundleContext context = bundle.getBundleContext();
        // The DebugOptions service comes from the bundle's own context, and debug must be enabled
        // before the option values set below are reported as set.
        DebugOptions options = context.getService(context.getServiceReference(DebugOptions.class));
        options.setDebugEnabled(true);
        try {
            options.setOption(DashboardActivator.PLUGIN_ID + "/dev.env", "TRUE");
            bundle.stop();
            // Stopping must drop the shared instance, so getDefault gives null until start runs
            // again.
            assertNull(DashboardActivator.getDefault());
            bundle.start();
            // "TRUE" turns the flag on, which shows that start reads the option again rather than
            // keeping the value from the first start.
            assertTrue(DashboardActivator.DEV_ENV);
            assertEquals(bundle, DashboardActivator.getDefault().getBundle());

            options.setOption(DashboardActivator.PLUGIN_ID + "/dev.env", "yes");
            bundle.stop();
            bundle.start();
            // "yes" is not read as true, so after another restart the flag must be back to false;
            // this shows that each start resets the flag as well as setting it.
            assertFalse(DashboardActivator.DEV_ENV);
        } finally {
            // Debug is switched off in finally so the option cannot reach other test classes that
            // run in this framework.
            options.setDebugEnabled(false);
        }
    }

    @Test
    public void internetAccessIsAllowedOnlyByTheStoredStringTrue() {
        IPreferenceStore store = DashboardActivator.getDefault().getPreferenceStore();
        try {
            assertFalse(DashboardActivator.isInternetAccessAllowed());
            store.setValue("allowInternetAccess", "TRUE");
            // Upper-case "TRUE" is refused here, unlike the dev.env option, so this comparison is
            // case-sensitive.
            assertFalse(DashboardActivator.isInternetAccessAllowed());
            store.setValue("allowInternetAccess", "true");
            assertTrue(DashboardActivator.isInternetAccessAllowed());
        } finally {
            // Resetting to the default removes the stored string, so later tests again see access
            // as not allowed.
            store.setToDefault("allowInternetAccess");
        }
    }

    @Test
    public void errorsAndMessagesReachTheEclipseLogWithThePluginsId() {
        List<IStatus> logged = new ArrayList<IStatus>();
        // The listener collects every status in arrival order and ignores the plug-in id it is
        // handed.
        ILogListener listener = (status, plugin) -> logged.add(status);
        ILog log = DashboardActivator.getDefault().getLog();
        log.addLogListener(listener);
        Exception failure = new Exception("it failed");
        try {
            DashboardActivator.logError(failure);
            DashboardActivator.log("just so", null, IStatus.WARNING);
        } finally {
            // The listener is removed before the asserts run, so a failing assertion cannot leave
            // it attached to the shared log.
            log.removeLogListener(listener);
        }
        assertEquals(2, logged.size());
        // logError takes the exception's message as the status message, with ERROR severity, and
        // keeps the exception itself.
        assertEquals(List.of(DashboardActivator.PLUGIN_ID, "it failed", IStatus.ERROR, failure), List.of(logged.get(0).getPlugin(),
                logged.get(0).getMessage(), logged.get(0).getSeverity(), logged.get(0).getException()));
        // The exception is left out of this list because a null was passed, and List.of rejects
        // null elements.
        assertEquals(List.of(DashboardActivator.PLUGIN_ID, "just so", IStatus.WARNING), List.of(logged.get(1).getPlugin(),
                logged.get(1).getMessage(), logged.get(1).getSeverity()));
    }

    @Test
    public void imageRegistryHoldsTheSixImagesReadFromTheInstallLocation() {
        ImageRegistry registry = DashboardActivator.getDefault().getImageRegistry();
        for (String path : List.of(DashboardImages.UPDATES_OBJ, DashboardImages.DASH_WIZ_IMAGE,
                DashboardImages.WELCOME_COLLAB_IMAGE, DashboardImages.WELCOME_DASH_IMAGE,
                DashboardImages.WELCOME_SOFT_IMAGE, DashboardImages.SDC_IMAGE)) {
            // getImageData(100) decodes at 100% zoom; a null means the file was not found or not
            // read. The path is the assertion message, so a failure names the image.
            assertNotNull(path, registry.getDescriptor(path).getImageData(100));
        }
    }
}
