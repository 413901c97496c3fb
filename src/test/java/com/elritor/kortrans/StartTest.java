/*
 * Tests the app from its manifest launch intent onward. The splash screen shows a linked text, and
 * a touch on it starts the main menu; that start is polled for. The menu has seven rows, and the
 * tests check which screen each one opens. Also checked: a map point picked from the menu is
 * forwarded to DD to UTM, turning show_splash off skips the splash, and the About text has a link.
 */
package com.elritor.kortrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.elritor.kortranslib.ui.PointsOverviewActivity;
import com.elritor.ui.MapPointSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// The app as the host starts it: the launcher intent of the manifest, the splash, the main menu and About.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Intent launcherIntent() {
		// Asks the package manager for the launcher entry of this package; it is null when the
		// manifest declares none.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elritor.kortrans");
		assertNotNull("the manifest declares a launcher activity", launch);
		return launch;
	}

	static Intent waitForStarted(Activity activity) throws InterruptedException {
		ShadowActivity shadow = shadowOf(activity);
		// Polls up to 50 times at 50 ms, about 2.5 seconds in all, so a start that is not recorded
		// right away after the touch still counts. Returns null if nothing was started.
		for (int i = 0; i < 50; i++) {
			Intent next = shadow.getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	public void launcherShowsSplashAndATouchOpensTheMainMenu() throws Exception {
		assertEquals(SplashScreenActivity.class.getName(), launcherIntent().getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcherIntent()).setup().get();
		TextView tvLink = (TextView) splash.findViewById(R.id.tvLink);
		// Passes only if the link text holds at least one URLSpan.
		assertTrue(((Spanned) tvLink.getText()).getSpans(0, tvLink.length(), URLSpan.class).length > 0);

		long now = SystemClock.uptimeMillis();
		// A single synthetic touch-down at (10, 10), sent straight to the activity's onTouchEvent.
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent next = waitForStarted(splash);
		assertNotNull("a touch ends the splash", next);
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());

		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
		System.out.println("KorTrans Pafta started: " + menu.getClass().getSimpleName() + " shows " + menu.getListAdapter().getCount() + " rows");
		assertEquals(7, menu.getListAdapter().getCount());
	}

	@Test
	public void withShowSplashOffTheStartOpensTheMainMenuAtOnce() {
		// With show_splash off, the splash finishes during setup and starts the main menu right
		// away.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("show_splash", false).commit();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcherIntent()).setup().get();
		assertTrue(splash.isFinishing());
		assertEquals(MainMenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainMenuRowsOpenTheirScreens() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ListView lv = menu.getListView();
		Class<?>[] expected = { KordinatDonusumSelectorActivity.class, MapPointSelectorActivity.class, PointsOverviewActivity.class,
				null, PreferencesActivity.class, VideoHelpListActivity.class, AboutKorTransActivity.class };
		for (int row = 0; row < expected.length; row++) {
			lv.performItemClick(null, row, row);
			Intent started = shadowOf(menu).getNextStartedActivity();
			if (expected[row] == null) assertEquals(null, started);
			else assertEquals(expected[row].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void aPointPickedOnTheMapOpensDDtoUTM() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.getListView().performItemClick(null, 1, 1);
		// Row 1 opens the map picker for a result. Replying with MV_LAT/MV_LON makes the menu
		// start DD to UTM with the same values in LAT and LON.
		Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
		Intent result = new Intent().putExtra("MV_LAT", 38.5).putExtra("MV_LON", 27.25);
		shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, result);
		Intent ddutm = shadowOf(menu).getNextStartedActivity();
		assertEquals(DDtoUTMActivity.class.getName(), ddutm.getComponent().getClassName());
		assertEquals(38.5, ddutm.getDoubleExtra("LAT", 0), 0);
		assertEquals(27.25, ddutm.getDoubleExtra("LON", 0), 0);
	}

	@Test
	public void aboutLinksTheWebAddress() {
		AboutKorTransActivity about = Robolectric.buildActivity(AboutKorTransActivity.class).setup().get();
		TextView tvAbout = (TextView) about.findViewById(R.id.tvAbout);
		// The About text must contain the app name and at least one link span.
		assertTrue(tvAbout.getText().toString().contains("KorTrans"));
		assertTrue(((Spanned) tvAbout.getText()).getSpans(0, tvAbout.length(), URLSpan.class).length > 0);
	}
}
