/*
 * Repeatedly launches the launch configuration named "pulse-api-test" in run mode from a
 * background job, keeping the number of its live launches below a configurable cap. Each appended
 * output chunk that contains an error marker is copied to a dedicated console. run schedules a Job
 * that calls runAPITest. That method finds the configuration and its max.launches attribute, then
 * polls about once a second until the monitor is cancelled, using countPulseAPILaunches to count
 * non-terminated launches of that configuration. The processes map pairs each launch started here
 * with its first process.
 */
package com.privavik.eclipse.dashboard.actions;

import com.privavik.eclipse.dashboard.util.ConsoleUtility;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.IStreamListener;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.console.IOConsoleOutputStream;

public class PulseAPITestAction implements IWorkbenchWindowActionDelegate {

    /**
     * Only stdout chunks that contain this text are copied to the console.
     */
    private static final String PULSE_API_TEST_ERROR = "PULSE API TEST: ERROR:";
    /**
     * Matched exactly with equals, both to find the configuration and to count its running
     * launches.
     */
    private static final String PULSE_API_TEST = "pulse-api-test";
    /**
     * Default cap, used when the configuration lacks a max.launches attribute or it is empty.
     */
    private static final int MAX_LAUNCH_COUNT = 5;
    /**
     * Entries for terminated launches are dropped only just before a new one is added, so finished
     * launches can stay here until the next launch.
     */
    Map<ILaunch, IProcess> processes = new HashMap<ILaunch, IProcess>();
    
    public PulseAPITestAction() {
        
    }
    
    public void dispose() {
    }

    public void init(IWorkbenchWindow window) {
    }

    public void run(IAction action) {
        // Polling runs in a Job so the loop never blocks the UI thread; a CoreException ends the job
        // with its status.
        Job job = new Job("Pulse API Test...") {
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    runAPITest(monitor);
                } catch (CoreException e) {
                    e.printStackTrace();
                    return e.getStatus();
                }
                return Status.OK_STATUS;
            }
        };
        job.schedule();
        
    }

    /**
     * Returns without launching if no configuration has the exact test name. A CoreException
     * thrown by launch propagates out and ends the job with that exception's status.
     */
    public void runAPITest(IProgressMonitor theMonitor) throws CoreException {
        final IOConsole apiConsole = ConsoleUtility.createIOConsole("PULSE API TEST CONSOLE");
        final IOConsoleOutputStream apiConsoleOut = apiConsole.newOutputStream();
        
        ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfiguration pulseAPILaunchConfig = null;
        // Example: max.launches "3" allows three live launches; with no attribute, getAttribute
        // returns the default "5".
        int maxLaunchCount = MAX_LAUNCH_COUNT;
        try {
            // A CoreException here is printed and the search stops; if the configuration was
            // already assigned, launching goes ahead with the default cap.
            for (ILaunchConfiguration config : launchManager.getLaunchConfigurations()) { 
                if (config.getName().equals(PULSE_API_TEST)) {
                    pulseAPILaunchConfig = config;
                    String maxSetting = config.getAttribute("max.launches", Integer.toString(MAX_LAUNCH_COUNT));
                    if (maxSetting != null && maxSetting.length() > 0) {
                        maxLaunchCount = Integer.parseInt(maxSetting);
                    }
                    break;
                }
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }
        
        if (pulseAPILaunchConfig != null) {
            // At most one launch starts per pass, so going from zero to a cap of 5 takes at least
            // five passes, about five seconds. An interrupted sleep is printed and the loop
            // continues; only cancellation ends it.
            while (!theMonitor.isCanceled()) {
                // Counts every live launch with this configuration name, including ones started
                // outside this action.
                int currentLaunchCount = countPulseAPILaunches();
                if (currentLaunchCount < maxLaunchCount) {
                    ILaunch launch = pulseAPILaunchConfig.launch(ILaunchManager.RUN_MODE, new NullProgressMonitor());
                    // Requires the launch to have at least one process; only the first process's
                    // stdout is watched.
                    launch.getProcesses()[0].getStreamsProxy().getOutputStreamMonitor().addListener(new IStreamListener() {
                        public void streamAppended(String text, IStreamMonitor monitor) {
                            if (text.contains(PULSE_API_TEST_ERROR)) {
                                try {
                                    apiConsoleOut.write(text);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    processes.keySet().removeIf(ILaunch::isTerminated);
                    processes.put(launch, launch.getProcesses()[0]);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int countPulseAPILaunches() {
        int count = 0;
        // Launches without a configuration are skipped before getName is called on it.
        for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
            if (launch.getLaunchConfiguration() != null
                    && launch.getLaunchConfiguration().getName().equals(PULSE_API_TEST) && !launch.isTerminated()) {
                count++;
            }
        }
        return count;
    }

    public void selectionChanged(IAction action, ISelection selection) {
    }

}
