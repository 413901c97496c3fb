/*
 * Shows the settings screen, built from the preferences XML resource, which the framework stores
 * as shared preferences.
 */
package com.elritor.kortrans;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferencesActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
