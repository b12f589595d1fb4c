/*
 * Builds the Dashboard view from its extension in a new shell and drives it as a user would. The
 * welcome test activates each welcome link twice from the keyboard and checks that the named tab
 * is selected and built only once. It then ties the welcome checkbox to the show-welcome
 * preference in both directions. The components test writes a properties file named by the
 * dashboard.data system property. It checks which software entries the provider keeps for the
 * default edition and for "blue", and the order of the software tab's labels. It also checks that
 * a blueprint with lineupBased set is refused. closeView disposes the shell and resets the
 * preference and both system properties after each test.
 */
package com.privavik.eclipse.dashboard;

import static com.privavik.eclipse.dashboard.EclipseRunner.createExtension;
import static com.privavik.eclipse.dashboard.EclipseRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privavik.eclipse.dashboard.util.DashboardUtil;
import com.privavik.pulse.client.contrib.ui.blueprint.LazyBlueprint;
import com.privavik.pulse.client.contrib.ui.software.IProductComponentsProvider;
import com.privavik.pulse2.client.common.provisioning.ClientBlueprintFreshness;
import com.privavik.pulse2.client.common.provisioning.ClientBlueprintServices;
import com.privavik.pulse2.client.common.provisioning.catalog.ClientCatalogSoftware;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.part.ViewPart;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The welcome tab and the product components, as the stand-in host's Dashboard view runs them. */
@RunWith(EclipseRunner.class)
public class DashboardViewTest {

    /**
     * Written out rather than taken from the initializer's constant, so the test pins the stored
     * key itself.
     */
    private static final String PREF_SHOW_WELCOME_PAGE = "PREF_SHOW_WELCOME_PAGE";

    private Shell shell;

    @After
    public void closeView() {
        if (shell != null) {
            shell.dispose();
        }
        // Runs even when a test fails midway, so the next test again starts with the welcome box
        // checked.
        DashboardActivator.getDefault().getPreferenceStore().setToDefault(PREF_SHOW_WELCOME_PAGE);
        System.clearProperty("dashboard.data");
        System.clearProperty("dashboard.edition");
    }

    private CTabFolder openView() throws Exception {
        // Each test runs on the workbench's UI thread, so Display.getDefault gives the workbench
        // display here.
        shell = new Shell(Display.getDefault());
        shell.setLayout(new FillLayout());
        ((ViewPart) createExtension("org.eclipse.ui.views", "id", "com.privavik.eclipse.core.dashboardView"))
                .createPartControl(shell);
        shell.setSize(800, 600);
        shell.open();
        // find walks the tree in order, so the first folder is the view's own tab folder.
        return find(shell, CTabFolder.class).get(0);
    }

    @Test
    public void welcomeLinksSelectAndBuildTheHostTabsAndTheCheckboxFollowsThePreference() throws Exception {
        CTabFolder folder = openView();
        Composite welcome = (Composite) folder.getItem(0).getControl();
        assertEquals("Welcome", folder.getSelection().getText());
        // The second tab has no children yet: only the welcome tab is built when the view opens.
        assertEquals(0, ((Composite) folder.getItem(1).getControl()).getChildren().length);

        List<ImageHyperlink> links = find(welcome, ImageHyperlink.class);
        assertEquals(3, links.size());
        for (ImageHyperlink link : links) {
            int built = -1;
            // Each link is activated twice. The first press builds the tab, and the second must
            // select it again without building it a second time.
            for (int click = 0; click < 2; click++) {
                Event enter = new Event();
                // Enter pressed on a hyperlink activates it just as a click does.
                enter.character = '\r';
                link.notifyListeners(SWT.KeyDown, enter);
                // Pending events are run until none is left, so any selection or build posted by
                // the link is done before the checks.
                while (Display.getDefault().readAndDispatch()) {
                }
                // Each link's href is the title of the tab it selects.
                assertEquals(link.getHref(), folder.getSelection().getText());
                int children = ((Composite) folder.getSelection().getControl()).getChildren().length;
                // For example, if the first press builds 5 children, built becomes 5; the second
                // press must also find 5, and a second build that added another set would give 10.
                assertTrue(children > 0 && (built < 0 || built == children));
                built = children;
            }
        }

        IPreferenceStore store = DashboardActivator.getDefault().getPreferenceStore();
        Button checkbox = find(welcome, Button.class).get(0);
        assertTrue(checkbox.getSelection());
        checkbox.setSelection(false);
        // The listeners are notified by hand because setSelection alone fires no event.
        checkbox.notifyListeners(SWT.Selection, new Event());
        assertFalse(store.getBoolean(PREF_SHOW_WELCOME_PAGE));
        store.setValue(PREF_SHOW_WELCOME_PAGE, true);
        // Writing the store directly must tick the box again, so the welcome tab follows changes
        // to the preference as well as making them.
        assertTrue(checkbox.getSelection());
    }

    @Test
    public void productComponentsFilterTheBlueprintsSoftwareAndTheSoftwareTabListsThem() throws Exception {
        File data = File.createTempFile("dashboard", ".properties");
        data.deleteOnExit();
        // Folders 1 and 2 are listed, so entry 10 in folder 3 is dropped. For the default edition,
        // entry 2 (limited to it) is kept and entry 4 (excluding it) is dropped. Entry 3 (only
        // "blue") is dropped and entry 5 ("!blue") is kept. The range in entry 6 is kept and the
        // one in entry 7 is not. hide=TRUE drops entry 8, and hide=no keeps entry 9.
        String software = String.join("\n", "blueprint.folders=1,2", "software.1=1/Tools/Plain",
                "software.2=2/Tools/Only Here", "software.2.myeclipse.target.edition=myeclipse",
                "software.3=1/Tools/Only Blue", "software.3.myeclipse.target.edition=blue",
                "software.4=1/Tools/Not Here", "software.4.myeclipse.target.edition=!myeclipse",
                "software.5=1/Tools/Not Blue", "software.5.myeclipse.target.edition=!blue",
                "software.6=1/Tools/In Range", "software.6.myeclipse.dashboard.visibility.range=[1.0,2.0)",
                "software.7=1/Tools/Out Of Range", "software.7.myeclipse.dashboard.visibility.range=[2.0,3.0)",
                "software.8=1/Tools/Hidden", "software.8.myeclipse.dashboard.hide=TRUE",
                "software.9=1/Tools/Not Hidden", "software.9.myeclipse.dashboard.hide=no",
                "software.10=3/Tools/Other Folder");
        // The title line is written only here; the rewrite further down replaces it with
        // lineupBased.
        Files.writeString(data.toPath(), "blueprint.title=Test Blueprint\n" + software);
        // The provider and DashboardUtil read the file through this property, which closeView
        // clears again.
        System.setProperty("dashboard.data", data.getPath());
        IProductComponentsProvider provider = (IProductComponentsProvider) createExtension(
                "com.privavik.eclipse.core.productComponents", "class", MyEclipseProductComponents.class.getName());

        assertTrue(provider.isEnabledForBlueprint(blueprint()));
        // names returns a sorted set, so this check ignores order; the view's order is checked
        // below.
        assertEquals(Set.of("Plain", "Only Here", "Not Blue", "In Range", "Not Hidden"), names(provider));
        assertEquals("Test Blueprint", DashboardUtil.getBlueprintTitle());

        CTabFolder folder = openView();
        Event select = new Event();
        // setSelection sends no event, so a Selection event naming the tab item is sent to make
        // the view build the software tab.
        select.item = folder.getItem(2);
        folder.setSelection(2);
        folder.notifyListeners(SWT.Selection, select);
        List<String> labels = find(folder.getItem(2).getControl(), Label.class).stream().map(Label::getText).toList();
        // The provider's title comes first, then the kept names in alphabetical order.
        assertEquals(Arrays.asList(provider.getTitle(), "In Range", "Not Blue", "Not Hidden", "Only Here", "Plain"),
                labels);

        System.setProperty("dashboard.edition", "blue");
        // With "blue", entries 3 and 4 come in and entries 2 and 5 go out. This shows the edition
        // is read again on each call.
        assertEquals(Set.of("Plain", "Only Blue", "Not Here", "In Range", "Not Hidden"), names(provider));

        Files.writeString(data.toPath(), "blueprint.lineupBased=true\n" + software);
        // The file is rewritten with lineupBased=true, and the same provider must now refuse the
        // blueprint, so the file is read again as well.
        assertFalse(provider.isEnabledForBlueprint(blueprint()));
    }

    private static LazyBlueprint blueprint() throws Exception {
        // A new LazyBlueprint is made on each call, so no blueprint object is shared between
        // checks.
        return new LazyBlueprint(ClientBlueprintServices.getThisBlueprint(ClientBlueprintFreshness.CLIENTONLY, null));
    }

    private static Set<String> names(IProductComponentsProvider provider) throws Exception {
        // A TreeSet keeps the names sorted and merges duplicates.
        Set<String> names = new TreeSet<String>();
        for (ClientCatalogSoftware software : provider.getComponentsForBlueprint(blueprint(), ClientBlueprintServices.getCatalog())) {
            names.add(software.getName());
        }
        return names;
    }
}
