/*
 * Stand-in for the dashboard host's blueprint services. The blueprint and the catalog are read
 * from one properties file: the one named by the system property "dashboard.data", else the
 * sample packed in this bundle (see dashboard-sample.properties for the keys).
 */
package com.privavik.pulse2.client.common.provisioning;

import com.privavik.pulse2.client.common.provisioning.blueprint.ClientBlueprint;
import com.privavik.pulse2.client.common.provisioning.catalog.ClientCatalog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class ClientBlueprintServices {

    public static ClientBlueprint getThisBlueprint(ClientBlueprintFreshness freshness, IProgressMonitor monitor)
            throws IOException {
        Properties data = readData();
        Set<Integer> folders = new HashSet<Integer>();
        for (String id : data.getProperty("blueprint.folders", "").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (!id.isBlank()) {
                folders.add(Integer.valueOf(id.trim()));
            }
        }
        return new ClientBlueprint(data.getProperty("blueprint.title"), //$NON-NLS-1$
                Boolean.parseBoolean(data.getProperty("blueprint.lineupBased")), folders); //$NON-NLS-1$
    }

    public static ClientCatalog getCatalog() throws IOException {
        return new ClientCatalog(readData());
    }

    private static Properties readData() throws IOException {
        String file = System.getProperty("dashboard.data"); //$NON-NLS-1$
        URL url = file != null ? new File(file).toURI().toURL()
                : ClientBlueprintServices.class.getResource("/dashboard-sample.properties"); //$NON-NLS-1$
        try (InputStream in = url.openStream()) {
            Properties data = new Properties();
            data.load(in);
            return data;
        }
    }
}
