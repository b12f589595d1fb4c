/* Stand-in for a software entry of the dashboard host's catalog: a name and its properties. */
package com.privavik.pulse2.client.common.provisioning.catalog;

import java.util.Map;

public class ClientCatalogSoftware {

    private final String name;
    private final Map<String, String> properties;

    public ClientCatalogSoftware(String name, Map<String, String> properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }
}
