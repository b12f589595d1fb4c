/*
 * Registers a fixed set of icon files from this bundle in a JFace image registry, each keyed by
 * its bundle-relative path, so callers look an image up with the same constant used here. The
 * bundle root URL comes from the activator's shared instance, so registration must happen after
 * the activator has started. Each path is resolved against that root into a URL-based descriptor.
 */
package com.privavik.eclipse.dashboard;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;

public class DashboardImages {
    
    public static final String UPDATES_OBJ = "icons/updates_obj.gif";  //$NON-NLS-1$
    public static final String DASH_WIZ_IMAGE = "icons/wizban/update_wiz.gif";  //$NON-NLS-1$
    public static final String WELCOME_COLLAB_IMAGE = "icons/welcome/collab.png";  //$NON-NLS-1$
    public static final String WELCOME_DASH_IMAGE = "icons/welcome/dash.png";  //$NON-NLS-1$
    public static final String WELCOME_SOFT_IMAGE = "icons/welcome/soft.png";  //$NON-NLS-1$    
    public static final String SDC_IMAGE = "icons/sdc-48.png";  //$NON-NLS-1$
    
    public static void initializeImageRegistry(ImageRegistry reg) {

        URL baseURL = DashboardActivator.getDefault().getBundle().getEntry("/");

        // A malformed URL ends the sequence at that image: images added before it stay registered,
        // and the remaining ones are skipped without any log entry.
        try {
            addImageToRegistry(reg, baseURL, DASH_WIZ_IMAGE);
            addImageToRegistry(reg, baseURL, UPDATES_OBJ);
            addImageToRegistry(reg, baseURL, WELCOME_COLLAB_IMAGE);
            addImageToRegistry(reg, baseURL, WELCOME_DASH_IMAGE);
            addImageToRegistry(reg, baseURL, WELCOME_SOFT_IMAGE);
            
            addImageToRegistry(reg, baseURL, SDC_IMAGE);
        } catch (MalformedURLException e) {
            // no recovery
        }
    }

    private static void addImageToRegistry(ImageRegistry reg, URL baseURL, String path) throws MalformedURLException    {
        ImageDescriptor descriptor = 
            ImageDescriptor.createFromURL(new URL(baseURL, path));
        // Storing a descriptor rather than an image lets the registry create the image only when
        // it is first requested.
        reg.put(path, descriptor);
    }
}
