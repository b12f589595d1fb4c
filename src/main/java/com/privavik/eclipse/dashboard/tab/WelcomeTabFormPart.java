/*
 * Builds a welcome tab: a heading label and separator, then a vertically scrolling two-column grid
 * with three image hyperlinks, each beside a heading and a description, and a show-page checkbox.
 * The checkbox and the preference store stay in step in both directions. Clicking it calls
 * DashboardPreferenceInitializer.setWelcomePageEnabled, and the part, registered as a store
 * listener, updates the checkbox when that preference changes. The listener is removed when the
 * checkbox is disposed. Each hyperlink's href names another tab, which WelcomePageHyperlinkAdapter
 * finds, builds on first visit and selects.
 */
package com.privavik.eclipse.dashboard.tab;

import com.privavik.eclipse.dashboard.DashboardActivator;
import com.privavik.eclipse.dashboard.DashboardImages;
import com.privavik.eclipse.dashboard.Messages;
import com.privavik.eclipse.dashboard.preferences.DashboardPreferenceInitializer;
import com.privavik.pulse.client.common.collab.ui.tab.overview.WhatNextSectionPart;
import com.privavik.pulse.client.contrib.ui.PulseToolkit;
import com.privavik.pulse.client.contrib.ui.blueprint.ClientBlueprintTabFormPart;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class WelcomeTabFormPart extends ClientBlueprintTabFormPart implements IPropertyChangeListener {

	/**
	 * Assigned in createContents before the part registers as a store listener, so propertyChange
	 * never sees it null.
	 */
	private Button enableWelcomeButton;
	
	@Override
	public void createContents(Composite parent) {
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 6;
        layout.marginHeight = 6;
        layout.verticalSpacing = 4;
        layout.horizontalSpacing = 8;
        parent.setLayout(layout);
        // The outer parent fills both ways so the scrolled area below can take the remaining
        // height.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        parent.setLayoutData(gd);
  
        IManagedForm form = getManagedForm();
        FormToolkit toolkit = form.getToolkit();
        
        Label label =  toolkit.createLabel(parent, Messages.WelcomeTabFormPart_label_text, SWT.WRAP);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        label.setLayoutData(gd);
 
        label = toolkit.createSeparator(parent, SWT.HORIZONTAL);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        label.setLayoutData(gd);
        
        WelcomePageHyperlinkAdapter adapter = new WelcomePageHyperlinkAdapter();
        
        // Content stretches to the available width and scrolls only vertically, once the viewport
        // is shorter than the minimum height set at the end.
        ScrolledComposite scrolled = new ScrolledComposite(parent, SWT.V_SCROLL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        scrolled.setLayoutData(gd);
        scrolled.setExpandHorizontal(true);
        scrolled.setExpandVertical(true);
        
        // parent now points at the inner composite, so every later widget goes inside the scrolled
        // area.
        parent = toolkit.createComposite(scrolled);
        // Each row holds an image hyperlink on the left and its text composite on the right; the
        // checkbox spans both columns.
        parent.setLayout(new GridLayout (2, false));
        scrolled.setContent(parent);
        
        ImageHyperlink hl = toolkit.createImageHyperlink(parent, SWT.NONE);
        hl.setImage(DashboardActivator.getDefault().getImageRegistry().get(DashboardImages.WELCOME_DASH_IMAGE));
        // The href is the section heading text and must equal a tab's title for the adapter to
        // find that tab.
        hl.setHref(Messages.WelcomeTabFormPart_label_dashboard);
        hl.addHyperlinkListener(adapter);
        
        Composite comp = toolkit.createComposite(parent);
        comp.setLayout(new GridLayout());

        label = toolkit.createLabel(comp,Messages.WelcomeTabFormPart_label_dashboard);
		PulseToolkit.getDefault().adaptHeadingLabel(toolkit, label);
		
        FormText formText = toolkit.createFormText(comp, false);
        formText.setText(Messages.WelcomeTabFormPart_form_text,true,false);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        formText.setLayoutData(gd);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        comp.setLayoutData(gd);
        
        hl = toolkit.createImageHyperlink(parent, SWT.NONE);
        hl.setImage(DashboardActivator.getDefault().getImageRegistry().get(DashboardImages.WELCOME_SOFT_IMAGE));
        hl.setHref(Messages.WelcomeTabFormPart_label_software);
        hl.addHyperlinkListener(adapter);
        
        comp = toolkit.createComposite(parent);
        comp.setLayout(new GridLayout());
        
        label = toolkit.createLabel(comp,Messages.WelcomeTabFormPart_label_software);
		PulseToolkit.getDefault().adaptHeadingLabel(toolkit, label);
		
        formText = toolkit.createFormText(comp,false);
        formText.setText(Messages.WelcomeTabFormPart_form_text1,true,false);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        formText.setLayoutData(gd);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        comp.setLayoutData(gd);
             
        hl = toolkit.createImageHyperlink(parent, SWT.NONE);
        hl.setImage(DashboardActivator.getDefault().getImageRegistry().get(DashboardImages.WELCOME_COLLAB_IMAGE));
        hl.setHref(Messages.WelcomeTabFormPart_label_collaboration);
        hl.addHyperlinkListener(adapter);
        
        comp = toolkit.createComposite(parent);
        comp.setLayout(new GridLayout());
        
        label = toolkit.createLabel(comp,Messages.WelcomeTabFormPart_label_collaboration);
		PulseToolkit.getDefault().adaptHeadingLabel(toolkit, label);
		
        formText = toolkit.createFormText(comp, false);
        formText.setText(Messages.WelcomeTabFormPart_form_text2,true,false);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        formText.setLayoutData(gd);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        comp.setLayoutData(gd);
        
		enableWelcomeButton = toolkit.createButton(parent, Messages.WelcomeTabFormPart_button_show_page, SWT.CHECK);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		enableWelcomeButton.setLayoutData(gd);
	
		// Starts from the stored value; a later store change resets it through propertyChange.
		enableWelcomeButton.setSelection(DashboardActivator.getDefault().getPreferenceStore().getBoolean(DashboardPreferenceInitializer.PREF_SHOW_WELCOME_PAGE));
		enableWelcomeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DashboardPreferenceInitializer
					.setWelcomePageEnabled(enableWelcomeButton
						.getSelection());
			}
		});
		
		// Registered only after the button exists; the dispose listener below undoes it, so the
		// store keeps no listener for a disposed widget.
		DashboardActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		enableWelcomeButton.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				DashboardActivator.getDefault().getPreferenceStore().removePropertyChangeListener(WelcomeTabFormPart.this);
			}
		});

		// Must run after every child is added: the content's preferred height becomes the scroll
		// minimum, so the scrollbar appears only when the viewport is shorter.
		Point size = parent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		scrolled.setMinHeight(size.y);
	}

	/**
	 * Reacts to the show-welcome property alone and reads its value back from the store.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (DashboardPreferenceInitializer.PREF_SHOW_WELCOME_PAGE.equals(event.getProperty())) {
			// SWT's setSelection fires no selection event, so this update does not call
			// setWelcomePageEnabled again.
			enableWelcomeButton.setSelection(DashboardActivator.getDefault().getPreferenceStore().getBoolean(DashboardPreferenceInitializer.PREF_SHOW_WELCOME_PAGE));
		}
	}
	
    /**
     * One instance serves all three hyperlinks; the target tab is taken from each event's href.
     */
    class WelcomePageHyperlinkAdapter extends HyperlinkAdapter {
        public void linkActivated(HyperlinkEvent e) {
        	final String tabTitle = (String) e.getHref();
        	// Runs later on the UI thread, after the current hyperlink event has finished.
        	Display.getCurrent().asyncExec(new Runnable() {
				public void run() {
					// Matches the tab's text exactly; the first match is used.
					for (CTabItem item : getTab().getParent().getItems()) {
						if (!item.getText().equals(tabTitle)) {
							continue;
						}
						
						// The item's control must be a Composite and its data a
						// ClientBlueprintTabFormPart, or these casts throw ClassCastException.
						Composite c = (Composite) item.getControl();
						// build the target tab's contents on first activation
						if (c.getChildren().length == 0) {
							((ClientBlueprintTabFormPart)item.getData()).createContents(c);
							// The tab is laid out and the form refreshed so the newly built
							// widgets are sized and updated before the tab is shown.
							c.layout(true);
							WelcomeTabFormPart.this.getManagedForm().refresh();
						}
						
						// The return skips the warning below, which is logged only when no tab
						// title matches.
						getTab().getParent().setSelection(item);
						return;
					}
					
					// Logged under WhatNextSectionPart's logger, with {0} replaced by the href.
					Logger.getLogger(WhatNextSectionPart.class.getName()).log(Level.WARNING,  "Unable to find tab {0} to activate", tabTitle);
				}
        	});
        }
}
	
}
