/* Stand-in for the dashboard host's blueprint handle, read from the host's data file. */
package com.privavik.pulse.client.contrib.ui.blueprint;

import com.privavik.pulse2.client.common.provisioning.blueprint.ClientBlueprint;

import java.util.Set;

public class LazyBlueprint {

    private final ClientBlueprint blueprint;

    public LazyBlueprint(ClientBlueprint blueprint) {
        this.blueprint = blueprint;
    }

    public Set<Integer> getAssociatedFolderIDs() {
        return blueprint.getAssociatedFolderIDs();
    }

    public boolean isLineupBased() {
        return blueprint.isLineupBased();
    }
}
