package com.privavik.eclipse.dashboard.preferences;

import com.privavik.eclipse.dashboard.DashboardActivator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Default of the show-welcome preference, which the preference page and the welcome tab share.
 */
public class DashboardPreferenceInitializer extends AbstractPreferenceInitializer {

    public static final String PREF_SHOW_WELCOME_PAGE = "PREF_SHOW_WELCOME_PAGE"; //$NON-NLS-1$

    @Override
    public void initializeDefaultPreferences() {
        DashboardActivator.getDefault().getPreferenceStore().setDefault(PREF_SHOW_WELCOME_PAGE, true);
    }

    public static void setWelcomePageEnabled(boolean enabled) {
        DashboardActivator.getDefault().getPreferenceStore().setValue(PREF_SHOW_WELCOME_PAGE, enabled);
    }
}
