/*
 * Checks the console and dashboard helpers. getIOConsole must pass over a same-named console that
 * is not an IOConsole, create its own, and reuse and clear it on the next call. removeConsoles
 * must remove every console with the name. makeHypenString must repeat a hyphen, giving an empty
 * string for zero or negative counts. postWarningToUser, called from a background thread, must
 * show a dialog titled "Dashboard Warning" on the UI thread. Markup in the form text from
 * getFormText must be able to use the "error" colour.
 */
package com.privavik.eclipse.dashboard;

import static com.privavik.eclipse.dashboard.EclipseRunner.find;
import static com.privavik.eclipse.dashboard.EclipseRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privavik.eclipse.dashboard.util.ConsoleUtility;
import com.privavik.eclipse.dashboard.util.DashboardUtil;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.console.AbstractConsole;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IConsoleView;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.IPageBookViewPage;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The console helpers and the dashboard helpers. */
@RunWith(EclipseRunner.class)
public class UtilitiesTest {

    private static final String NAME = "helper console";

    private static long named(IConsoleManager manager) {
        // Counts consoles by exact name, whatever their type.
        return Arrays.stream(manager.getConsoles()).filter(console -> NAME.equals(console.getName())).count();
    }

    @Test
    public void onlyAnIOConsoleIsReusedAndClearedAndConsolesAreRemovedByName() throws Exception {
        IConsoleManager manager = ConsolePlugin.getDefault().getConsoleManager();
        // A plain console that is not an IOConsole; it is never shown, so createPage can return
        // null.
        manager.addConsoles(new IConsole[] { new AbstractConsole(NAME, null) {
            @Override
            public IPageBookViewPage createPage(IConsoleView view) {
                return null;
            }
        } });
        IOConsole console = ConsoleUtility.getIOConsole(NAME);
        // Two consoles now share the name, since the plain one was not reused and an IOConsole was
        // added beside it.
        assertEquals(2, named(manager));
        console.newOutputStream().write("output");
        // Output reaches the document asynchronously, so the test waits for it.
        waitFor(() -> console.getDocument().get().equals("output"));
        assertSame(console, ConsoleUtility.getIOConsole(NAME));
        // The second call also clears the document, again asynchronously, so the test waits for it
        // to be empty.
        waitFor(() -> console.getDocument().getLength() == 0);
        ConsoleUtility.removeConsoles(NAME);
        // Zero shows that removal by name takes consoles of both types.
        assertEquals(0, named(manager));

        assertEquals("---", ConsoleUtility.makeHypenString(3));
        assertEquals("", ConsoleUtility.makeHypenString(0));
        // A negative count gives an empty string rather than an error.
        assertEquals("", ConsoleUtility.makeHypenString(-2));
    }

    @Test
    public void warningFromAnyThreadOpensOnTheUIThreadWithTheDefaultTitle() throws Exception {
        Display display = Display.getCurrent();
        Object[] seen = new Object[2];
        // The timer reruns itself every 100 ms on the UI thread until a JFace dialog's shell,
        // whose data is the dialog, appears.
        display.timerExec(100, new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (shell.getData() instanceof MessageDialog) {
                        seen[1] = find(shell, Label.class).stream().map(Label::getText).toList();
                        // The title is stored after the labels, because waitFor watches seen[0];
                        // once it is set, the labels are already in place.
                        seen[0] = shell.getText();
                        shell.close();
                        return;
                    }
                }
                display.timerExec(100, this);
            }
        });
        // Called from a thread other than the UI thread, so the helper has to pass the dialog over
        // to the display thread.
        new Thread(() -> DashboardUtil.postWarningToUser("Check the settings.")).start();
        waitFor(() -> seen[0] != null);
        assertEquals("Dashboard Warning", seen[0]);
        assertTrue(((List<?>) seen[1]).contains("Check the settings."));
    }

    @Test
    public void formTextMarkupCanUseTheErrorColour() {
        Shell shell = new Shell(Display.getCurrent());
        FormToolkit toolkit = new FormToolkit(shell.getDisplay());
        try {
            FormText text = DashboardUtil.getFormText(toolkit, shell, false, true);
            // Eight wide letters give the error colour plenty of pixels to be found.
            text.setText("<form><p><span color=\"error\">WWWWWWWW</span></p></form>", true, false);
            text.setSize(200, 40);
            shell.open();
            Image image = new Image(shell.getDisplay(), 200, 40);
            GC gc = new GC(image);
            text.print(gc);
            gc.dispose();
            ImageData data = image.getImageData();
            image.dispose();
            boolean red = false;
            for (int x = 0; x < data.width; x++) {
                for (int y = 0; y < data.height; y++) {
                    // The palette maps each pixel value to RGB, whether the image is direct or
                    // indexed.
                    RGB rgb = data.palette.getRGB(data.getPixel(x, y));
                    // Any pixel with red above 200 and green and blue below 80 counts as drawn in
                    // a red error colour.
                    red |= rgb.red > 200 && rgb.green < 80 && rgb.blue < 80;
                }
            }
            assertTrue(red);
        } finally {
            // The toolkit is disposed before the shell, and both run even when an assertion fails.
            toolkit.dispose();
            shell.dispose();
        }
    }
}
