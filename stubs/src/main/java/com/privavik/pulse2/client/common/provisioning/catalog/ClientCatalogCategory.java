/* Stand-in for a category of the dashboard host's catalog. */
package com.privavik.pulse2.client.common.provisioning.catalog;

import java.util.ArrayList;
import java.util.List;

public class ClientCatalogCategory {

    private final List<ClientCatalogSoftware> software = new ArrayList<ClientCatalogSoftware>();

    public List<ClientCatalogSoftware> getSoftware() {
        return software;
    }
}
