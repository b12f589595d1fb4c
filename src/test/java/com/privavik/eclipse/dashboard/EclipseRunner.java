/*
 * Boots Equinox once per JVM from the test class path and runs each JUnit test class inside it.
 * properties turns each class-path entry with a Bundle-SymbolicName into an osgi.bundles entry,
 * with start settings from START. Jars whose artifact is in REMANIFEST are first rewritten into
 * bundle jars under target/bundles. The first constructor call starts the framework and runs the
 * IDE application on a daemon thread; later test classes reuse the static context. Each
 * constructor then reloads this class and the test class through the plug-in bundle and waits for
 * the workbench. It wraps every test method so that it runs synchronously on the workbench's
 * display thread and rethrows its failure.
 */
package com.privavik.eclipse.dashboard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs a test class inside Equinox, started once from the bundles on the test class path: the
 * plug-in from target/classes, the test classes as its fragment, the stand-in bundle and Eclipse.
 * The IDE application runs on a thread of its own, and each test method runs on its UI thread.
 * {@link #main} opens the Eclipse IDE from the same bundles.
 */
public class EclipseRunner extends Runner {

    /** Jars on Maven Central that are no usable bundles, and the symbolic names they are given. */
    private static final Map<String, String> REMANIFEST = Map.of("batik-css", "org.apache.batik.css",
            "batik-util", "org.apache.batik.util", "batik-constants", "org.apache.batik.constants",
            "batik-i18n", "org.apache.batik.i18n", "xmlgraphics-commons", "org.apache.xmlgraphics",
            "xml-apis-ext", "org.w3c.css.sac", "commons-jxpath", "org.apache.commons.jxpath");

    private static final Map<String, String> START = Map.of("org.eclipse.equinox.common", "@2:start",
            "org.apache.felix.scr", "@2:start", "org.eclipse.equinox.event", "@2:start",
            "org.eclipse.core.runtime", "@start", "com.privavik.eclipse.dashboard", "@start");

    /**
     * Static, so the framework started for the first test class is shared by every later one in
     * the same JVM.
     */
    private static BundleContext context;

    /**
     * Runs the copy of the test class loaded through the plug-in bundle; getDescription and run
     * only pass through to it.
     */
    private final Runner delegate;

    public EclipseRunner(Class<?> testClass) throws Exception {
        // A class path without the plug-in leaves host null, and the loadClass call below then
        // fails with a NullPointerException.
        Bundle host = null;
        if (context == null) {
            // A new workspace each run, so no preference that an earlier run stored is read back.
            String workspace = Files.createTempDirectory(new File("target").toPath(), "test-workspace").getFileName().toString();
            EclipseStarter.setInitialProperties(properties(workspace));
            // startup launches the framework and returns the system bundle's context without
            // running the application.
            context = EclipseStarter.startup(new String[0], null);
            Thread ui = new Thread(() -> {
                try {
                    // run(null) runs the application set in eclipse.application and returns only
                    // when it exits, which is why it has a thread of its own.
                    EclipseStarter.run(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, "UI");
            // As a daemon, the UI thread does not keep the JVM alive once the tests are done.
            ui.setDaemon(true);
            ui.start();
        }
        for (Bundle bundle : context.getBundles()) {
            if (DashboardActivator.PLUGIN_ID.equals(bundle.getSymbolicName())) {
                host = bundle;
            }
        }
        // This class as the plug-in's fragment loads it inside the framework.
        Class<?> inside = host.loadClass(EclipseRunner.class.getName());
        inside.getMethod("waitForWorkbench").invoke(null);
        Method runInUI = inside.getMethod("runInUI", Runnable.class);
        // Loading the test class through the host makes its references to plug-in classes resolve
        // to the same classes the framework runs.
        delegate = new BlockJUnit4ClassRunner(host.loadClass(testClass.getName())) {
            @Override
            protected Statement methodBlock(FrameworkMethod method) {
                // The statement from super includes the @Before and @After methods, so they run on
                // the UI thread too.
                Statement statement = super.methodBlock(method);
                return new Statement() {
                    @Override
                    public void evaluate() throws Throwable {
                        // syncExec cannot throw the test's Throwable as it stands, so the lambda
                        // stores it here and it is rethrown on the runner's thread. JUnit
                        // therefore reports the original assertion.
                        Throwable[] failure = { null };
                        runInUI.invoke(null, (Runnable) () -> {
                            try {
                                statement.evaluate();
                            } catch (Throwable t) {
                                failure[0] = t;
                            }
                        });
                        if (failure[0] != null) {
                            throw failure[0];
                        }
                    }
                };
            }
        };
    }

    /** Waits until the IDE's workbench has started. */
    public static void waitForWorkbench() throws InterruptedException {
        // Polls every 100 ms until the workbench is running and no longer starting, and gives up
        // after about 1200 polls, some two minutes.
        for (int wait = 0; !PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().isStarting(); wait++) {
            if (wait > 1200) {
                throw new IllegalStateException("the workbench did not start");
            }
            Thread.sleep(100);
        }
    }

    /** Runs the test on the workbench's UI thread. */
    public static void runInUI(Runnable test) {
        // syncExec blocks the caller until the runnable has finished on the display thread.
        PlatformUI.getWorkbench().getDisplay().syncExec(test);
    }

    @Override
    public Description getDescription() {
        return delegate.getDescription();
    }

    @Override
    public void run(RunNotifier notifier) {
        delegate.run(notifier);
    }

    /** Creates the class of the element, at any depth under the extension point, whose attribute has that value. */
    public static Object createExtension(String point, String attribute, String value) throws CoreException {
        Deque<IConfigurationElement> elements = new ArrayDeque<IConfigurationElement>(
                List.of(Platform.getExtensionRegistry().getConfigurationElementsFor(point)));
        // Each element that does not match is popped and its children are queued, so the search
        // goes breadth first. If nothing matches, the queue runs empty, and getAttribute on the
        // null from peek fails with a NullPointerException.
        while (!value.equals(elements.peek().getAttribute(attribute))) {
            elements.addAll(List.of(elements.pop().getChildren()));
        }
        // The element's "class" attribute is always the one created, whichever attribute was
        // matched.
        return elements.peek().createExecutableExtension("class");
    }

    /** Every control of that type in the tree under the root. */
    public static <T> List<T> find(Control root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // The root is added before its children, so results come in tree order; callers rely on
        // this when they take get(0).
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Composite) {
            for (Control child : ((Composite) root).getChildren()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    /** Runs the UI thread's events until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is fixed once, 10000 ms after entry, and the condition is checked again
        // after each event or pause. Callers may use it to sample state.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean();) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // readAndDispatch returns false when no event is waiting, and the 20 ms sleep then
            // keeps the loop from spinning. The loop has to run on the UI thread.
            if (!Display.getDefault().readAndDispatch()) {
                Thread.sleep(20);
            }
        }
    }

    /** Opens the Eclipse IDE with the plug-in and the stand-in. */
    public static void main(String[] args) throws Exception {
        // Uses a fixed workspace folder under target, so unlike the tests, the IDE started here
        // keeps its workspace between runs.
        EclipseStarter.setInitialProperties(properties("workspace"));
        EclipseStarter.run(args, null);
        System.exit(0);
    }

    private static Map<String, String> properties(String workspace) throws IOException {
        File target = new File("target").getAbsoluteFile();
        StringBuilder bundles = new StringBuilder();
        // The surefire property is preferred when set; run directly, as through main, the plain
        // class path is used.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        for (String entry : classPath.split(File.pathSeparator)) {
            File file = new File(entry);
            String name = bundleName(file);
            if (file.isFile()) {
                // Maven's repository layout puts a jar at artifactId/version/file.jar, so the
                // grandparent folder gives the artifact id and the parent gives the version used
                // for the copy.
                String artifact = file.getParentFile().getParentFile().getName();
                if (REMANIFEST.containsKey(artifact)) {
                    name = REMANIFEST.get(artifact);
                    file = remanifest(file, name, file.getParentFile().getName(), new File(target, "bundles"));
                }
            }
            // Entries that are not bundles have a null name and are skipped. org.eclipse.osgi is
            // the framework itself and is not installed as a bundle.
            if (name != null && !name.equals("org.eclipse.osgi")) {
                // "reference:" installs the bundle from where it lies, without copying. The first
                // entry gets no leading comma.
                bundles.append(bundles.length() == 0 ? "" : ",").append("reference:").append(file.toURI())
                        .append(START.getOrDefault(name, ""));
            }
        }
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("osgi.bundles", bundles.toString());
        properties.put("eclipse.application", "org.eclipse.ui.ide.workbench");
        // Configuration and workspace both live under target; osgi.clean drops the configuration's
        // cached state at each start.
        properties.put("osgi.configuration.area", new File(target, "configuration").toURI().toString());
        properties.put("osgi.instance.area", new File(target, workspace).toURI().toString());
        properties.put("osgi.clean", "true");
        // With the application loader as the bundles' parent, and JUnit and Hamcrest
        // boot-delegated, code inside the framework uses the same JUnit classes as the runner
        // outside it. Its assertion errors are therefore reported as failures.
        properties.put("osgi.parentClassloader", "app");
        properties.put("org.osgi.framework.bootdelegation", "org.junit.*,junit.*,org.hamcrest.*");
        return properties;
    }

    /** The Bundle-SymbolicName of a jar or folder, or null when it is no bundle. */
    private static String bundleName(File file) throws IOException {
        Manifest manifest;
        if (file.isDirectory()) {
            File manifestFile = new File(file, "META-INF/MANIFEST.MF");
            if (!manifestFile.isFile()) {
                return null;
            }
            try (java.io.InputStream in = new java.io.FileInputStream(manifestFile)) {
                manifest = new Manifest(in);
            }
        } else {
            try (JarFile jar = new JarFile(file)) {
                manifest = jar.getManifest();
            }
        }
        String name = manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
        // Directives after the name are dropped: "a.b; singleton:=true" gives "a.b".
        return name == null ? null : name.split(";")[0].trim();
    }

    /** Copies the jar with a manifest that exports every package of it at the given version. */
    private static File remanifest(File jar, String name, String version, File folder) throws IOException {
        folder.mkdirs();
        File result = new File(folder, name + ".jar");
        TreeSet<String> packages = new TreeSet<String>();
        try (JarFile in = new JarFile(jar)) {
            for (JarEntry entry : Collections.list(in.entries())) {
                int slash = entry.getName().lastIndexOf('/');
                // slash > 0 skips classes in the default package, which cannot be exported.
                if (entry.getName().endsWith(".class") && slash > 0) {
                    packages.add(entry.getName().substring(0, slash).replace('/', '.'));
                }
            }
            Manifest manifest = new Manifest();
            Attributes main = manifest.getMainAttributes();
            main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
            main.putValue("Bundle-ManifestVersion", "2");
            main.putValue("Bundle-SymbolicName", name);
            main.putValue("Bundle-Version", version);
            // For packages a and a.b at version V this gives "a;version=V,a.b;version=V"; join
            // only puts the suffix between names, so the last one gets it appended.
            main.putValue("Export-Package", String.join(";version=" + version + ",", packages) + ";version=" + version);
            // The copy declares no imports, so dynamic imports let it load classes from any
            // exported package at runtime.
            main.putValue("DynamicImport-Package", "*");
            try (JarOutputStream out = new JarOutputStream(new FileOutputStream(result), manifest)) {
                for (JarEntry entry : Collections.list(in.entries())) {
                    // The jar's own META-INF entries are left out because the constructor has
                    // already written the new manifest.
                    if (!entry.getName().startsWith("META-INF/")) {
                        out.putNextEntry(new JarEntry(entry.getName()));
                        in.getInputStream(entry).transferTo(out);
                    }
                }
            }
        }
        return result;
    }
}
