/* Stand-in for the dashboard host's choice of where blueprint data is read from. */
package com.privavik.pulse2.client.common.provisioning;

public enum ClientBlueprintFreshness {
    CLIENTONLY
}
