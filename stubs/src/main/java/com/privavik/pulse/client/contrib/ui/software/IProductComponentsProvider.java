/*
 * Stand-in for the dashboard host's interface of a software-tab provider, registered through the
 * extension point com.privavik.eclipse.core.productComponents.
 */
package com.privavik.pulse.client.contrib.ui.software;

import com.privavik.pulse.client.contrib.ui.blueprint.LazyBlueprint;
import com.privavik.pulse2.client.common.provisioning.catalog.ClientCatalog;
import com.privavik.pulse2.client.common.provisioning.catalog.ClientCatalogSoftware;

import java.util.Set;

public interface IProductComponentsProvider {

    Set<ClientCatalogSoftware> getComponentsForBlueprint(LazyBlueprint blueprint, ClientCatalog catalog);

    String getTitle();

    boolean isEnabledForBlueprint(LazyBlueprint blueprint);
}
