package com.privavik.eclipse.dashboard.preferences;

/**
 * Constant definitions for Pulse Dashboard plugin preferences
 */
public class DashboardPreferenceConstants {

}
