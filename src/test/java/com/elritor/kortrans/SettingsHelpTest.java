/*
 * Opens the settings and help screens through rows 4 and 5 of the main menu and checks what they
 * show. The settings test checks the three checkbox defaults and the ellipsoid list, then shows
 * that unticking show_splash makes the splash screen finish at once. The help test checks the
 * video list and the VIEW intent that a row starts.
 */
package com.elritor.kortrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The settings screen and the help video list, opened from the main menu.
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {

	static Intent fromMainMenu(int row) {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Clicks a row with no item view, passing the row index as both position and id, then
		// returns the activity that row started.
		menu.getListView().performItemClick(null, row, row);
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	@SuppressWarnings("deprecation")
	public void settingsShowTheFourPreferencesWithTheirDefaults() {
		PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, fromMainMenu(4)).setup().get();
		assertTrue(((CheckBoxPreference) settings.findPreference("show_splash")).isChecked());
		assertTrue(((CheckBoxPreference) settings.findPreference("show_pafta_overlay")).isChecked());
		assertTrue(((CheckBoxPreference) settings.findPreference("show_komsu_paftalar_overlay")).isChecked());
		ListPreference ellipsoid = (ListPreference) settings.findPreference("ellipsoid_id");
		// The default ellipsoid value is "0", matching DDtoUTM's default index.
		assertEquals("0", ellipsoid.getValue());
		assertEquals("International 1924 (Hayford)", ellipsoid.getEntries()[ellipsoid.findIndexOfValue("1")]);

		((CheckBoxPreference) settings.findPreference("show_splash")).setChecked(false);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aHelpVideoRowOpensItsAddress() {
		VideoHelpListActivity help = Robolectric.buildActivity(VideoHelpListActivity.class, fromMainMenu(5)).setup().get();
		// The list has three rows; row 1 is the map point selection video.
		assertEquals(3, help.getListAdapter().getCount());
		assertEquals("Haritadan Nokta Seçimi", help.getListAdapter().getItem(1));
		help.getListView().performItemClick(null, 1, 1);
		Intent view = shadowOf(help).getNextStartedActivity();
		// A row opens its address with a plain VIEW intent, handled outside the app.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://kortrans.example/yardim/haritadan-sec", view.getDataString());
	}
}
