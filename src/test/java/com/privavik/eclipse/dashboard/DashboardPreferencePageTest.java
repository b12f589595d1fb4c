/*
 * Opens the plug-in's preference page, created from its extension, in a non-blocking preference
 * dialog and drives its checkbox like a user. The box must start checked, matching the default.
 * Pressing the dialog's default button must store false under the literal key the initializer
 * uses, and the initializer's setter must write back to the same store. The key is reset in
 * finally so other tests see the default.
 */
package com.privavik.eclipse.dashboard;

import static com.privavik.eclipse.dashboard.EclipseRunner.createExtension;
import static com.privavik.eclipse.dashboard.EclipseRunner.find;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privavik.eclipse.dashboard.preferences.DashboardPreferenceInitializer;

import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EclipseRunner.class)
public class DashboardPreferencePageTest {

    @Test
    public void checkboxShowsTheDefaultAndOkStoresTheChangeUnderTheInitializersKey() throws Exception {
        IPreferenceStore store = DashboardActivator.getDefault().getPreferenceStore();
        PreferenceManager manager = new PreferenceManager();
        // createExtension finds the page element whose id matches and instantiates its class
        // attribute.
        manager.addToRoot(new PreferenceNode("dashboard", (IPreferencePage) createExtension(
                "org.eclipse.ui.preferencePages", "id", "com.privavik.eclipse.dashboard.preferences")));
        PreferenceDialog dialog = new PreferenceDialog(null, manager);
        // Without blocking, open returns at once and the test goes on driving the dialog on the
        // same UI thread.
        dialog.setBlockOnOpen(false);
        dialog.open();
        try {
            Button checkbox = find(dialog.getShell(), Button.class).stream()
                    .filter(button -> (button.getStyle() & SWT.CHECK) != 0).findFirst().get();
            assertTrue(checkbox.getSelection());
            checkbox.setSelection(false);
            // setSelection alone sends no event, so the listeners are notified by hand to let the
            // page record the change.
            checkbox.notifyListeners(SWT.Selection, new Event());
            // The default button is the dialog's OK; firing its selection makes the page store its
            // values.
            dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
            assertFalse(store.getBoolean("PREF_SHOW_WELCOME_PAGE"));
            DashboardPreferenceInitializer.setWelcomePageEnabled(true);
            assertTrue(store.getBoolean("PREF_SHOW_WELCOME_PAGE"));
        } finally {
            dialog.close();
            store.setToDefault("PREF_SHOW_WELCOME_PAGE");
        }
    }
}
