/* Stand-in for a dashboard host class; the dashboard plug-in only keeps lists of it. */
package com.privavik.pulse2.client.services.update;

public class SoftwareEntry {
}
