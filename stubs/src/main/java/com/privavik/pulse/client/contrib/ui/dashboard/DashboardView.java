/*
 * Stand-in for the dashboard host's view: a tab folder in a managed form holding the tabs
 * registered through com.privavik.eclipse.core.dashboardTabs, then the host's own Dashboard,
 * Software and Collaboration tabs. The first tab is built when the view opens, the others when
 * first selected. The Software tab lists, for each provider registered through
 * com.privavik.eclipse.core.productComponents and enabled for the blueprint, its title and the
 * names of the software it returns.
 */
package com.privavik.pulse.client.contrib.ui.dashboard;

import com.privavik.pulse.client.contrib.ui.PulseToolkit;
import com.privavik.pulse.client.contrib.ui.blueprint.ClientBlueprintTabFormPart;
import com.privavik.pulse.client.contrib.ui.blueprint.LazyBlueprint;
import com.privavik.pulse.client.contrib.ui.software.IProductComponentsProvider;
import com.privavik.pulse2.client.common.provisioning.ClientBlueprintFreshness;
import com.privavik.pulse2.client.common.provisioning.ClientBlueprintServices;
import com.privavik.pulse2.client.common.provisioning.catalog.ClientCatalog;
import com.privavik.pulse2.client.common.provisioning.catalog.ClientCatalogSoftware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

public class DashboardView extends ViewPart {

    private ManagedForm form;
    private CTabFolder folder;

    @Override
    public void createPartControl(Composite parent) {
        form = new ManagedForm(parent);
        form.getForm().getBody().setLayout(new FillLayout());
        folder = new CTabFolder(form.getForm().getBody(), SWT.TOP);
        for (IConfigurationElement element : extensions("dashboardTabs")) { //$NON-NLS-1$
            try {
                addTab(element.getAttribute("title"), (ClientBlueprintTabFormPart) element.createExecutableExtension("class")); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (Exception e) {
                Platform.getLog(DashboardView.class).error("Cannot create dashboard tab", e); //$NON-NLS-1$
            }
        }
        addTab("Dashboard", new LabelTab("Your installation at a glance.")); //$NON-NLS-1$
        addTab("Software", new SoftwareTab()); //$NON-NLS-1$
        addTab("Collaboration", new LabelTab("Share your setup with your team.")); //$NON-NLS-1$
        folder.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> build((CTabItem) e.item)));
        folder.setSelection(0);
        build(folder.getItem(0));
    }

    private void addTab(String title, ClientBlueprintTabFormPart part) {
        CTabItem item = new CTabItem(folder, SWT.NONE);
        item.setText(title);
        item.setData(part);
        item.setControl(form.getToolkit().createComposite(folder));
        part.setTab(item);
        form.addPart(part);
    }

    private void build(CTabItem item) {
        Composite control = (Composite) item.getControl();
        if (control.getChildren().length == 0) {
            ((ClientBlueprintTabFormPart) item.getData()).createContents(control);
            control.layout(true);
        }
    }

    private static IConfigurationElement[] extensions(String point) {
        return Platform.getExtensionRegistry().getConfigurationElementsFor("com.privavik.eclipse.core." + point); //$NON-NLS-1$
    }

    @Override
    public void setFocus() {
        folder.setFocus();
    }

    @Override
    public void dispose() {
        form.dispose();
        super.dispose();
    }

    private static class LabelTab extends ClientBlueprintTabFormPart {

        private final String text;

        LabelTab(String text) {
            this.text = text;
        }

        @Override
        public void createContents(Composite parent) {
            parent.setLayout(new GridLayout());
            getManagedForm().getToolkit().createLabel(parent, text);
        }
    }

    private static class SoftwareTab extends ClientBlueprintTabFormPart {

        @Override
        public void createContents(Composite parent) {
            parent.setLayout(new GridLayout());
            FormToolkit toolkit = getManagedForm().getToolkit();
            try {
                LazyBlueprint blueprint = new LazyBlueprint(ClientBlueprintServices.getThisBlueprint(
                        ClientBlueprintFreshness.CLIENTONLY, new NullProgressMonitor()));
                ClientCatalog catalog = ClientBlueprintServices.getCatalog();
                for (IConfigurationElement element : extensions("productComponents")) { //$NON-NLS-1$
                    IProductComponentsProvider provider = (IProductComponentsProvider) element.createExecutableExtension("class"); //$NON-NLS-1$
                    if (!provider.isEnabledForBlueprint(blueprint)) {
                        continue;
                    }
                    PulseToolkit.getDefault().adaptHeadingLabel(toolkit, toolkit.createLabel(parent, provider.getTitle()));
                    List<String> names = new ArrayList<String>();
                    for (ClientCatalogSoftware software : provider.getComponentsForBlueprint(blueprint, catalog)) {
                        names.add(software.getName());
                    }
                    Collections.sort(names);
                    for (String name : names) {
                        toolkit.createLabel(parent, name);
                    }
                }
            } catch (Exception e) {
                Platform.getLog(DashboardView.class).error("Cannot list the software", e); //$NON-NLS-1$
            }
        }
    }
}
