package com.privavik.eclipse.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        assertFalse(DashboardActivator.DEV_ENV);

        BundleContext context = bundle.getBundleContext();
        DebugOptions options = context.getService(context.getServiceReference(DebugOptions.class));
        options.setDebugEnabled(true);
        try {
            options.setOption(DashboardActivator.PLUGIN_ID + "/dev.env", "TRUE");
            bundle.stop();
            assertNull(DashboardActivator.getDefault());
            bundle.start();
            assertTrue(DashboardActivator.DEV_ENV);
            assertEquals(bundle, DashboardActivator.getDefault().getBundle());

            options.setOption(DashboardActivator.PLUGIN_ID + "/dev.env", "yes");
            bundle.stop();
            bundle.start();
            assertFalse(DashboardActivator.DEV_ENV);
        } finally {
            options.setDebugEnabled(false);
        }
    }
}
