/* Stand-in for a root folder of the dashboard host's catalog, ordered by its ID. */
package com.privavik.pulse2.client.common.provisioning.catalog;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ClientCatalogRoot implements Comparable<ClientCatalogRoot> {

    private final int id;
    private final Map<String, ClientCatalogCategory> categories = new LinkedHashMap<String, ClientCatalogCategory>();

    public ClientCatalogRoot(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public Collection<ClientCatalogCategory> getCategories() {
        return categories.values();
    }

    ClientCatalogCategory getCategory(String name) {
        return categories.computeIfAbsent(name, key -> new ClientCatalogCategory());
    }

    public int compareTo(ClientCatalogRoot other) {
        return Integer.compare(id, other.id);
    }
}
