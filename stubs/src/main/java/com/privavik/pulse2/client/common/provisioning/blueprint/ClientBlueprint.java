/*
 * Stand-in for the dashboard host's blueprint: its branding (the one base-scope requirement),
 * whether it is lineup-based, and the catalog folders associated with it.
 */
package com.privavik.pulse2.client.common.provisioning.blueprint;

import java.util.Set;

public class ClientBlueprint {

    private final ClientBlueprintBranding branding;
    private final boolean lineupBased;
    private final Set<Integer> associatedFolderIDs;

    public ClientBlueprint(String title, boolean lineupBased, Set<Integer> associatedFolderIDs) {
        this.branding = new ClientBlueprintBranding(title);
        this.lineupBased = lineupBased;
        this.associatedFolderIDs = associatedFolderIDs;
    }

    /** The requirement of that scope and type, or null when the blueprint has none. */
    public <T> T getRequirementByScope(ClientBlueprintRequirementScope scope, Class<T> type) {
        return scope == ClientBlueprintRequirementScope.BASE && type.isInstance(branding) ? type.cast(branding) : null;
    }

    public boolean isLineupBased() {
        return lineupBased;
    }

    public Set<Integer> getAssociatedFolderIDs() {
        return associatedFolderIDs;
    }
}
