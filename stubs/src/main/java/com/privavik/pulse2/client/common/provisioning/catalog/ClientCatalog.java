/*
 * Stand-in for the dashboard host's software catalog, built from the host's data file: each
 * "software.<n>=<root id>/<category>/<name>" adds one software, and "software.<n>.<key>=<value>"
 * gives it a property.
 */
package com.privavik.pulse2.client.common.provisioning.catalog;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class ClientCatalog {

    private final SortedSet<ClientCatalogRoot> roots;

    public ClientCatalog(Properties data) {
        Map<Integer, ClientCatalogRoot> rootsById = new TreeMap<Integer, ClientCatalogRoot>();
        for (String key : data.stringPropertyNames()) {
            if (!key.matches("software\\.\\d+")) { //$NON-NLS-1$
                continue;
            }
            String[] place = data.getProperty(key).split("/", 3); //$NON-NLS-1$
            Map<String, String> properties = new HashMap<String, String>();
            for (String propertyKey : data.stringPropertyNames()) {
                if (propertyKey.startsWith(key + ".")) { //$NON-NLS-1$
                    properties.put(propertyKey.substring(key.length() + 1), data.getProperty(propertyKey));
                }
            }
            rootsById.computeIfAbsent(Integer.valueOf(place[0].trim()), ClientCatalogRoot::new)
                    .getCategory(place[1]).getSoftware().add(new ClientCatalogSoftware(place[2], properties));
        }
        roots = new TreeSet<ClientCatalogRoot>(rootsById.values());
    }

    public SortedSet<ClientCatalogRoot> getRoots() {
        return roots;
    }
}
