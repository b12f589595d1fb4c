/*
 * Preference page with one checkbox that edits the show-welcome-page boolean in the dashboard
 * plugin's preference store. The field editor loads the stored value and writes it back when the
 * page is applied.
 */
package com.privavik.eclipse.dashboard.preferences;

import com.privavik.eclipse.dashboard.DashboardActivator;
import com.privavik.eclipse.dashboard.Messages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DashboardPreferencePage extends FieldEditorPreferencePage
implements IWorkbenchPreferencePage {

    public DashboardPreferencePage() {
        super(FieldEditorPreferencePage.GRID);
        setPreferenceStore(DashboardActivator.getDefault().getPreferenceStore());
    }
    
    @Override
    protected void createFieldEditors() {
        
        // Uses the same key that the welcome tab's checkbox reads and writes, so changes made here
        // reach that tab through the store.
        addField(new BooleanFieldEditor(DashboardPreferenceInitializer.PREF_SHOW_WELCOME_PAGE, 
                                        Messages.DashboardPreferencePage_checkbox_show_welcome,
                                        getFieldEditorParent()));

        
    }
    
    /**
     * Adds an empty label spanning two grid columns, used only as vertical space.
     */
    private void createSpacer(Composite composite) {
        Label spacer = new Label(composite, SWT.NONE);
        GridData spacerData = new GridData();
        spacerData.horizontalSpan = 2;
        spacer.setLayoutData(spacerData);
    }
    
    public void init(IWorkbench theWorkbench) {
    }
}
