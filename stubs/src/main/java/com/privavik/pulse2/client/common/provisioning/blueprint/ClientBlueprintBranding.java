/* Stand-in for the dashboard host's branding requirement of a blueprint. */
package com.privavik.pulse2.client.common.provisioning.blueprint;

public class ClientBlueprintBranding {

    private final String title;

    public ClientBlueprintBranding(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
