/* Stand-in for a dashboard host class; the dashboard plug-in only names its logger after it. */
package com.privavik.pulse.client.common.collab.ui.tab.overview;

public class WhatNextSectionPart {
}
