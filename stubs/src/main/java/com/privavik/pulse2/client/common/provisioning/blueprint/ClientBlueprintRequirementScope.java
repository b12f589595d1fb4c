/* Stand-in for the dashboard host's scopes of blueprint requirements. */
package com.privavik.pulse2.client.common.provisioning.blueprint;

public enum ClientBlueprintRequirementScope {
    BASE
}
