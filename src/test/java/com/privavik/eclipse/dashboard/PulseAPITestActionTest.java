/*
 * Runs the dashboard's API test action against a real external-tool launch configuration. The
 * first test saves a configuration with max.launches=2 that runs a shell script. The script prints
 * an error line after one second and "all fine" a second later. The test starts the action from
 * its action set and samples the launches for seven seconds. It checks that two runs at most were
 * live at once and that runs kept being relaunched. Only the error line may reach the console, and
 * the action's job must end when cancelled. The second test, with no configuration saved, expects
 * no launch and an empty console. cleanUp terminates and removes every launch, deletes every
 * configuration and removes the console after each test.
 */
package com.privavik.eclipse.dashboard;

import static com.privavik.eclipse.dashboard.EclipseRunner.createExtension;
import static com.privavik.eclipse.dashboard.EclipseRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privavik.eclipse.dashboard.actions.PulseAPITestAction;
import com.privavik.eclipse.dashboard.util.ConsoleUtility;

import java.util.Arrays;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IOConsole;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EclipseRunner.class)
public class PulseAPITestActionTest {

    private static final String CONSOLE = "PULSE API TEST CONSOLE";

    private final ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();

    @After
    public void cleanUp() throws Exception {
        for (ILaunch launch : manager.getLaunches()) {
            launch.terminate();
            manager.removeLaunch(launch);
        }
        for (ILaunchConfiguration config : manager.getLaunchConfigurations()) {
            config.delete();
        }
        ConsoleUtility.removeConsoles(CONSOLE);
    }

    private IOConsole console() {
        IConsole[] consoles = ConsolePlugin.getDefault().getConsoleManager().getConsoles();
        // The reduce keeps the last console with the name, which is the most recently added one.
        return (IOConsole) Arrays.stream(consoles).filter(c -> c.getName().equals(CONSOLE)).reduce((a, b) -> b).get();
    }

    private int unterminatedLaunches() {
        // Launches without a configuration, such as the one the test adds by hand, are not
        // counted.
        return (int) Arrays.stream(manager.getLaunches()).filter(launch -> launch.getLaunchConfiguration() != null && !launch.isTerminated()).count();
    }

    @Test
    public void relaunchesTheConfigurationUpToItsMaximumAndCopiesErrorOutputUntilCancelled() throws Exception {
        ILaunchConfigurationWorkingCopy copy = manager
                .getLaunchConfigurationType("org.eclipse.ui.externaltools.ProgramLaunchConfigurationType")
                .newInstance(null, "pulse-api-test");
        copy.setAttribute("org.eclipse.ui.externaltools.ATTR_LOCATION", "/bin/sh");
        copy.setAttribute("org.eclipse.ui.externaltools.ATTR_TOOL_ARGUMENTS",
                "-c \"sleep 1; echo PULSE API TEST: ERROR: failed; sleep 1; echo all fine; sleep 1\"");
        copy.setAttribute("max.launches", "2");
        copy.doSave();
        // A launch with no configuration, held by the workbench beside the test's own launches.
        manager.addLaunch(new Launch(null, ILaunchManager.RUN_MODE, null));

        ((IWorkbenchWindowActionDelegate) createExtension("org.eclipse.ui.actionSets", "id",
                "com.privavik.eclipse.dashboard.apiTest")).run(null);
        int[] most = { 0 };
        // The script takes about three seconds, so seven seconds allows its runs to end and be
        // relaunched. waitFor's condition records the peak number of live configured launches on
        // each pass.
        long end = System.currentTimeMillis() + 7000;
        waitFor(() -> {
            most[0] = Math.max(most[0], unterminatedLaunches());
            return System.currentTimeMillis() > end;
        });
        // A peak of exactly 2 means max.launches capped the number of runs alive at once.
        assertEquals(2, most[0]);
        // The one hand-added launch plus at least three of the configuration's, so the action
        // started new runs after the first two ended.
        assertTrue(manager.getLaunches().length > 3);
        waitFor(() -> console().getDocument().get().contains("PULSE API TEST: ERROR: failed"));
        // Both lines go to standard output, yet only the one carrying the error marker is copied
        // to the console.
        assertFalse(console().getDocument().get().contains("all fine"));

        Job job = Arrays.stream(Job.getJobManager().find(null)).filter(j -> j.getName().equals("Pulse API Test...")).findFirst().get();
        job.cancel();
        // Waiting for NONE lets the job stop before cleanUp deletes the launches and the console
        // it uses.
        waitFor(() -> job.getState() == Job.NONE);
    }

    @Test
    public void withoutTheConfigurationTheTestEndsAtOnceWithAnEmptyConsole() throws Exception {
        // Called directly on the UI thread; with no configuration saved it returns without
        // launching anything.
        new PulseAPITestAction().runAPITest(new NullProgressMonitor());
        assertEquals(0, manager.getLaunches().length);
        // console() would fail if no console of that name existed, so the action creates the
        // console even when it has nothing to write.
        assertEquals("", console().getDocument().get());
    }
}
