/*
 * Tests the two screens that take UTM input, each reached through the selector like the other
 * converters. Typed UTM values are converted to DD and to DMS, invalid zones bring the prompt
 * back, and touching the zone map fills the zone field. One test does a map pick round trip on
 * ellipsoid 1. Another drives the sliding zone panel: a tap during a slide is ignored, and the
 * main looper is idled so slides can finish.
 */
package com.elritor.kortrans;

import static com.elritor.kortrans.ConversionScreensTest.choose;
import static com.elritor.kortrans.ConversionScreensTest.open;
import static com.elritor.kortrans.ConversionScreensTest.text;
import static com.elritor.kortrans.ConversionScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// UTM to DD and UTM to DMS: typed or touched zone, the sliding zone panel.
@RunWith(RobolectricTestRunner.class)
public class UtmScreensTest {

	static void touch(View v, float x, float y) {
		// Sends only ACTION_DOWN, with a down time of 0, because the zone-map listeners act on
		// touch-down alone.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * The easting and northing are the UTM form of the shared test point; only the zone text
	 * varies.
	 */
	static void typeUtm(Activity a, int zone, int saga, int yukari, String zoneText) {
		type(a, zone, zoneText);
		type(a, saga, "511480");
		type(a, yukari, "4252765");
	}

	@Test
	public void utmToDd() {
		UTMtoDDActivity a = open(UTMtoDDActivity.class, choose(R.id.radioButton3, R.id.radioButton4));
		typeUtm(a, R.id.et_utm_dd_zone, R.id.et_utm_dd_saga, R.id.et_utm_dd_yukari, "35S");
		a.findViewById(R.id.btn_cevir_utm_to_dd).performClick();
		// Rounding to whole metres shows up in the sixth decimal: 38.423066 and 27.131515 instead
		// of 38.423067 and 27.131510.
		assertEquals("38.423066 K\n27.131515 D", text(a, R.id.tvResult_utm_to_dd));
		assertEquals("İZMİR-L18-a2", text(a, R.id.tvResult_utm_to_dd_pafta));

		// An invalid zone letter shows the prompt instead of a result.
		type(a, R.id.et_utm_dd_zone, "35Z");
		a.findViewById(R.id.btn_cevir_utm_to_dd).performClick();
		assertEquals("Koordinatları giriniz.", text(a, R.id.tvResult_utm_to_dd));

		touch(a.findViewById(R.id.ivTurkiyeZones_utm_to_dd), 80, 60);
		assertEquals("37S", text(a, R.id.et_utm_dd_zone));
	}

	@Test
	public void utmToDms() {
		UTMtoDMSActivity a = open(UTMtoDMSActivity.class, choose(R.id.radioButton3, R.id.radioButton5));
		touch(a.findViewById(R.id.ivTurkiyeZones_utm_to_dms), 20, 30);
		// Touching another place on the map writes a different zone, 35T instead of 37S.
		assertEquals("35T", text(a, R.id.et_utm_dms_zone));
		typeUtm(a, R.id.et_utm_dms_zone, R.id.et_utm_dms_saga, R.id.et_utm_dms_yukari, "35S");
		a.findViewById(R.id.btn_cevir_utm_to_dms).performClick();
		// The seconds of longitude come back as 53.45, against 53.44 in DMS input, because of the
		// rounded UTM values.
		assertEquals("38° 25' 23.04\" K\n27° 7' 53.45\" D", text(a, R.id.tvResult_utm_to_dms));
		assertEquals("İZMİR-L18-a2", text(a, R.id.tvResult_utm_to_dms_pafta));

		// A one-character zone has no number part, so getDDCoordinate returns null and the prompt
		// is shown.
		type(a, R.id.et_utm_dms_zone, "3");
		a.findViewById(R.id.btn_cevir_utm_to_dms).performClick();
		assertEquals("Koordinatları giriniz.", text(a, R.id.tvResult_utm_to_dms));

		// a point picked on the map goes to UTM and back on the ellipsoid of the settings
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ellipsoid_id", "1").commit();
		a.findViewById(R.id.utm_to_dms_ib_pick_point).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("MV_LAT", 38.423067).putExtra("MV_LON", 27.13151));
		// The picked point is written as UTM on ellipsoid 1, rounded to whole metres, and
		// converted back at once; that is why 53.43" appears here.
		assertEquals("4252836", text(a, R.id.et_utm_dms_yukari));
		assertEquals("38° 25' 23.04\" K\n27° 7' 53.43\" D", text(a, R.id.tvResult_utm_to_dms));
	}

	@Test
	public void panelHandleShowsAndHidesTheZoneMap() {
		UTMtoDDActivity a = open(UTMtoDDActivity.class, choose(R.id.radioButton3, R.id.radioButton4));
		View content = a.findViewById(R.id.content);
		assertEquals(View.GONE, content.getVisibility());
		a.findViewById(R.id.handle).performClick();
		// The content turns VISIBLE on the click itself, since slide shows it before the animation
		// starts.
		assertEquals(View.VISIBLE, content.getVisibility());
		// a tap while it slides is let go
		a.findViewById(R.id.handle).performClick();
		// Idling two seconds lets the opening slide finish; the content then keeps its natural
		// height of 96.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(96, content.getHeight());
		a.findViewById(R.id.handle).performClick();
		// During the closing slide the content is still visible; it only becomes GONE once the
		// animation ends.
		assertEquals(View.VISIBLE, content.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, content.getVisibility());
	}
}
