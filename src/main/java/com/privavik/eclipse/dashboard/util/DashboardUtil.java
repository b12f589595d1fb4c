/*
 * Holds small UI helpers for the dashboard: warning dialogs whose opening is handed to the display
 * queue, a FormText styled to match a FormToolkit, and the title taken from the current client
 * blueprint's base-scope branding requirement.
 */
package com.privavik.eclipse.dashboard.util;

import com.privavik.eclipse.core.ui.util.SWTUtil;
import com.privavik.eclipse.core.util.UIUtil;
import com.privavik.eclipse.dashboard.Messages;
import com.privavik.pulse2.client.common.provisioning.ClientBlueprintFreshness;
import com.privavik.pulse2.client.common.provisioning.ClientBlueprintServices;
import com.privavik.pulse2.client.common.provisioning.blueprint.ClientBlueprint;
import com.privavik.pulse2.client.common.provisioning.blueprint.ClientBlueprintBranding;
import com.privavik.pulse2.client.common.provisioning.blueprint.ClientBlueprintRequirementScope;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DashboardUtil {

	public static void postWarningToUser(final String theMessage) {
		postWarningToUser(Messages.DashboardUtil_warning_dialog_title, theMessage);
	}

	public static void postWarningToUser(final String theTitle,
			final String theMessage) {
		// The dialog is not opened directly because SWT widgets may only be created on the UI
		// thread.
		SWTUtil.postOnDisplayQueue(new Runnable() {

			public void run() {
				MessageDialog.openWarning(UIUtil.getActiveShell(), theTitle,
						theMessage);
			}

		});
	}

	public static FormText getFormText(FormToolkit toolkit, Composite parent,
			boolean focus, boolean wrap) {
		// For example, wrap=true and focus=false give SWT.WRAP | SWT.NO_FOCUS, while both false
		// give SWT.NO_FOCUS alone.
		FormText formText = new FormText(parent, (wrap ? SWT.WRAP : 0)
				| (focus ? 0 : SWT.NO_FOCUS));
		formText.marginWidth = 1;
		formText.marginHeight = 0;
		formText.setHyperlinkSettings(toolkit.getHyperlinkGroup());
		toolkit.adapt(formText, false, false);
		// The text reuses its parent's context menu.
		Menu menu = parent.getMenu();
		formText.setMenu(menu);
		// Display.getCurrent() is null off the UI thread, so this method must run there.
		formText.setColor("error", Display.getCurrent().getSystemColor(
				SWT.COLOR_RED));
		return formText;
	}
	
	public static String getBlueprintTitle() throws Exception {
		// Any exception from the lookups reaches the caller through the throws clause.
		ClientBlueprint blueprint = ClientBlueprintServices.getThisBlueprint(ClientBlueprintFreshness.CLIENTONLY, new NullProgressMonitor());
		ClientBlueprintBranding requirement = blueprint.getRequirementByScope(ClientBlueprintRequirementScope.BASE, ClientBlueprintBranding.class);
		return requirement.getTitle();
	}
}
