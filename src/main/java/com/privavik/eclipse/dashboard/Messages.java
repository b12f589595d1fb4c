/*
 * Holds the dashboard's localized UI texts as static String fields that Eclipse NLS fills from the
 * properties bundle when the class is first loaded. Each field name is the lookup key, so a field
 * and its key must be renamed together. If a key is missing from the file, NLS still gives the
 * field a placeholder message rather than leaving it null. Code elsewhere reads the fields
 * directly as constants.
 */
package com.privavik.eclipse.dashboard;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved by NLS to messages.properties in this package
	 * plus any locale-specific variants next to it.
	 */
	private static final String BUNDLE_NAME = "com.privavik.eclipse.dashboard.messages"; //$NON-NLS-1$
	/**
	 * Adding a text takes a new field here and a matching key in the properties file. A field
	 * declared without its key still loads but shows the missing-message placeholder at runtime.
	 */
	public static String DashboardJob_checking_updates_name;
	public static String DashboardJob_default_dashboard_job_name;
	public static String DashboardJob_link_dialog_message;
	public static String DashboardJob_link_dialog_title;
	public static String DashboardJob_offline_dialog_message;
	public static String DashboardJob_offline_dialog_title;
    public static String DashboardJob_server_problem_warning;
	public static String DashboardPreferencePage_checkbox_show_welcome;
	public static String DashboardPreferencePage_NoInternetFeatures_label;
	public static String DashboardPreferencePage_run_on_startup_checkbox_label;
	public static String DashboardUtil_warning_dialog_title;
	public static String DashboardWizard_apply_updates_error_message;
	public static String DashboardWizard_finish_applying_taskname;
	public static String DashboardWizard_finish_jobname;
	public static String DashboardWizard_finish_verifiying_taskname;
	public static String DashboardWizard_title;
	public static String DashboardWizardDialog_close_button;
	public static String DashboardWizardPage_addons_label;
	public static String DashboardWizardPage_button_install;
	public static String DashboardWizardPage_button_installed;
	public static String DashboardWizardPage_button_uninstall;
	public static String DashboardWizardPage_button_uninstalled;
	public static String DashboardWizardPage_description;
	public static String DashboardWizardPage_how_to_use_link_text;
	public static String DashboardWizardPage_install_table_feature_column;
	public static String DashboardWizardPage_install_table_install_column;
	public static String DashboardWizardPage_install_table_version_column;
	public static String DashboardWizardPage_link_NN_blue;
	public static String DashboardWizardPage_link_NN_me;
	public static String DashboardWizardPage_pagename;
	public static String DashboardWizardPage_select_to_cancel_action;
	public static String DashboardWizardPage_tooltip_cancel_update;
	public static String DashboardWizardPage_tooltip_select_to_cancel_install;
	public static String DashboardWizardPage_tooltip_select_to_cancel_uninstall;
	public static String DashboardWizardPage_tooltip_select_to_uninstall;
	public static String DashboardWizardPage_show_on_startup_label;
	public static String DashboardWizardPage_title;
	public static String DashboardWizardPage_tooltip_select_to_install;
	public static String DashboardWizardPage_tooltip_update_plugin;
	public static String DashboardWizardPage_update_table_feature_column;
	public static String DashboardWizardPage_update_table_update_column;
	public static String DashboardWizardPage_update_table_version_column;
	public static String DashboardWizardPage_updates_available_msg;
	public static String DashboardWizardPage_updates_notavailable_msg;
	public static String DashboardWizardPage_updatesites_link_text;
	/**
	 * These fields must stay public, static and non-final, because NLS assigns them by reflection
	 * and cannot set a final field.
	 */
	public static String MyEclipseContributorSectionPart_button_share_subscription;
	public static String MyEclipseContributorSectionPart_button_stop_share_subscription;
	public static String MyEclipseContributorSectionPart_button_use_share_subscription;
	public static String MyEclipseContributorSectionPart_error_differ_subscription;
	public static String MyEclipseContributorSectionPart_error_no_permission;
	public static String MyEclipseContributorSectionPart_label_shared_subscription;
	public static String MyEclipseContributorSectionPart_no_label_shared_subscription;
	public static String MyEclipseContributorSectionPart_section_info_message;
	public static String MyEclipseContributorSectionPart_section_title;
	public static String MyEclipseProductComponents_title;
	public static String MyEclipseTopicContributor_info_text;
	public static String MyEclipseTopicContributor_item_message;
	public static String MyEclipseTopicContributor_item_title;
	public static String MyEclipseTopicContributor_label_not_shared;
	public static String MyEclipseTopicContributor_label_shared;
	public static String MyEclipseTopicContributor_licences;
	public static String MyEclipseTopicContributor_single_item_pattern;
	public static String MyEclipseTopicContributor_summary_description;
	public static String MyEclipseTopicContributor_topic_name;
	public static String SubscriptionTabFormPart_button_activate;
	public static String SubscriptionTabFormPart_button_apply;
	public static String SubscriptionTabFormPart_button_edit;
	public static String SubscriptionTabFormPart_button_reset;
	public static String SubscriptionTabFormPart_description_sdc;
	public static String SubscriptionTabFormPart_link_text;
	public static String SubscriptionTabFormPart_livesub_text;
	public static String SubscriptionTabFormPart_section_subscription_details;
	public static String SubscriptionTabFormPart_section_title;
	public static String SubscriptionTabFormPart_title_sdc;
	public static String SubscriptionTabFormPart_update_subscription;
	public static String WelcomeTabFormPart_button_show_page;
	public static String WelcomeTabFormPart_form_text;
	public static String WelcomeTabFormPart_form_text1;
	public static String WelcomeTabFormPart_form_text2;
	public static String WelcomeTabFormPart_label_collaboration;
	public static String WelcomeTabFormPart_label_dashboard;
	public static String WelcomeTabFormPart_label_software;
	/**
	 * The static initializer after these declarations runs on first access to the class, so
	 * reading any single field loads every text at once.
	 */
	public static String WelcomeTabFormPart_label_text;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor stops instantiation, since the class serves only as a namespace for
	 * static fields.
	 */
	private Messages() {}
}
