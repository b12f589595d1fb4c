/*
 * Mutable holder for two lists of software entries, updates and add-on modules. Both start as
 * empty lists, so the getters return null only after a setter was given null. Setters keep the
 * caller's list rather than a copy.
 */
package com.privavik.eclipse.dashboard;

import com.privavik.pulse2.client.services.update.SoftwareEntry;

import java.util.ArrayList;
import java.util.List;

public class DashboardSoftware {
    
    private List<SoftwareEntry> updates;
    private List<SoftwareEntry> myeclipseSoftwareModules;    
        
    public DashboardSoftware() {
        updates = new ArrayList<SoftwareEntry>();
        myeclipseSoftwareModules = new ArrayList<SoftwareEntry>();
    }
    
    public List<SoftwareEntry> getUpdates() {
        return updates;
    }
    
    public void setUpdates(List<SoftwareEntry> updates) {
        this.updates = updates;
    }
    
    public List<SoftwareEntry> getMyEclipseSoftwareModules() {
        return myeclipseSoftwareModules;
    }
    
    public void setMyEclipseSoftwareModules(List<SoftwareEntry> meAddons) {
        this.myeclipseSoftwareModules = meAddons;
    }
}
