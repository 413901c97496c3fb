/*
 * Tests the map point picker, the address line and address search, and the GPS location dialog.
 * @Config swaps Geocoder for HostGeocoder throughout the class. setUp resets its static answers
 * and makes AsyncTask work run inline, so lookups finish before the main looper is idled and the
 * assertions run. openMap builds the picker with optional start coordinates. drawnTexts renders
 * the MapView onto a canvas and reads back every string drawn, which is how the sheet overlays are
 * checked.
 */
package com.elritor.ui;

import static com.elritor.kortrans.ConversionScreensTest.text;
import static com.elritor.kortrans.ConversionScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.elritor.kortrans.DDtoDMSActivity;
import com.elritor.kortrans.DDtoUTMActivity;
import com.elritor.kortrans.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Picking a point on the map, the address line and search, and the GPS dialog.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.HostGeocoder.class)
public class MapTest {

	// The host's geocoding service, answering with the addresses that a test gives it.
	@Implements(Geocoder.class)
	public static class HostGeocoder {
		/**
		 * The list is static and is returned by reference, so addresses added after a screen is
		 * built still reach its next lookup.
		 */
		static List<Address> addresses = new ArrayList<Address>();
		/**
		 * When false, isPresent reports no geocoder, which drives the "geocoder yok." branch.
		 */
		static boolean present = true;

		@Implementation
		protected static boolean isPresent() {
			return present;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			return addresses;
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			return addresses;
		}
	}

	static Address address(String line, double lat, double lon) {
		Address a = new Address(Locale.getDefault());
		a.setAddressLine(0, line);
		a.setLatitude(lat);
		a.setLongitude(lon);
		return a;
	}

	@Before
	public void setUp() {
		// Runnable::run makes each AsyncTask's background work run on the calling thread, so
		// results are posted before the next idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A new list, not clear(), so no list handed out in an earlier test is reused.
		HostGeocoder.addresses = new ArrayList<Address>();
		HostGeocoder.present = true;
	}

	static MapPointSelectorActivity openMap(Double lat, Double lon) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapPointSelectorActivity.class);
		// Without extras the picker uses its default point, which the drag test places at
		// 38.423067, 27.131510 in sheet İZMİR-L18-a2.
		if (lat != null) intent.putExtra("MV_LAT", lat).putExtra("MV_LON", lon);
		MapPointSelectorActivity map = Robolectric.buildActivity(MapPointSelectorActivity.class, intent).setup().get();
		// Idling runs work the activity posted at start-up, such as the address lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	static List<String> drawnTexts(MapView mapView) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		mapView.draw(canvas);
		ShadowCanvas shadow = Shadow.extract(canvas);
		List<String> texts = new ArrayList<String>();
		// ShadowCanvas keeps a history of drawText calls, so each overlay's label appears in the
		// order it was drawn.
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) texts.add(shadow.getDrawnTextEvent(i).text);
		return texts;
	}

	@Test
	public void kaydetReturnsThePointAndVazgecCancels() {
		MapPointSelectorActivity map = openMap(39.92, 32.85);
		map.findViewById(R.id.map_point_select_btn_kaydet).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		// The map keeps microdegree ints, so 1e-6 allows for the rounding of 39.92 and 32.85.
		assertEquals(39.92, shadowOf(map).getResultIntent().getDoubleExtra("MV_LAT", 0), 1e-6);
		assertEquals(32.85, shadowOf(map).getResultIntent().getDoubleExtra("MV_LON", 0), 1e-6);

		map = openMap(null, null);
		// Vazgeç finishes with RESULT_CANCELED and no point.
		map.findViewById(R.id.map_point_select_btn_vazgec).performClick();
		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
	}

	@Test
	public void draggingTheMarkerMovesThePoint() {
		MapPointSelectorActivity map = openMap(null, null);
		MapView mapView = (MapView) map.findViewById(R.id.map_point_select_mv_main);
		// A nonzero width means the view was laid out, so the pixel projection below is
		// meaningful.
		assertTrue(mapView.getWidth() > 0);
		Point p = mapView.getProjection().toPixels(new GeoPoint(38423067, 27131510), null);
		long t = SystemClock.uptimeMillis();
		// ItemizedOverlay's boundCenterBottom puts the marker above its point, so a press 5 px
		// above the point lands on it and shows the drag image.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.map_point_select_iv_drag).getVisibility());
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p.x + 20, p.y + 10, 0));
		// Released at +50, +35, the point is expected at +50, +40: the 5 px offset between the
		// finger and the point at the press is kept.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x + 50, p.y + 35, 0));
		GeoPoint moved = mapView.getProjection().fromPixels(p.x + 50, p.y + 40);
		// A lower, more rightward pixel means a smaller latitude and a larger longitude.
		assertTrue(moved.getLatitudeE6() < 38423067 && moved.getLongitudeE6() > 27131510);
		// The toast shows the new point with six decimals on two lines.
		assertEquals(String.format("Enlem: %1$.6f\nBoylam: %2$.6f", moved.getLatitudeE6() / 1E6, moved.getLongitudeE6() / 1E6),
				ShadowToast.getTextOfLatestToast());
		map.findViewById(R.id.map_point_select_btn_kaydet).performClick();
		// The returned values are the microdegree point divided by 1E6, so they match to 1e-9.
		assertEquals(moved.getLatitudeE6() / 1E6, shadowOf(map).getResultIntent().getDoubleExtra("MV_LAT", 0), 1e-9);
		assertEquals(moved.getLongitudeE6() / 1E6, shadowOf(map).getResultIntent().getDoubleExtra("MV_LON", 0), 1e-9);
	}

	@Test
	public void paftaOverlaysFollowTheSettings() {
		MapView mapView = (MapView) openMap(null, null).findViewById(R.id.map_point_select_mv_main);
		List<String> texts = drawnTexts(mapView);
		// With default settings, both the point's sheet (a2) and its neighbours (a1, b1) are
		// labelled.
		assertTrue(texts.toString(), texts.contains("İZMİR-L18-a2"));
		assertTrue(texts.toString(), texts.contains("İZMİR-L18-a1"));
		assertTrue(texts.toString(), texts.contains("İZMİR-L18-b1"));

		// commit writes the preference at once, so the next openMap already reads it; the point's
		// sheet label goes while the neighbours stay.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("show_pafta_overlay", false).commit();
		texts = drawnTexts((MapView) openMap(null, null).findViewById(R.id.map_point_select_mv_main));
		assertFalse(texts.contains("İZMİR-L18-a2"));
		assertTrue(texts.contains("İZMİR-L18-a1"));

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("show_komsu_paftalar_overlay", false).commit();
		mapView = (MapView) openMap(null, null).findViewById(R.id.map_point_select_mv_main);
		// With both overlays off, a single overlay remains and no text is drawn.
		assertEquals(1, mapView.getOverlays().size());
		assertTrue(drawnTexts(mapView).isEmpty());
	}

	@Test
	public void addressLineComesFromTheGeocoder() {
		HostGeocoder.addresses.add(address("Konak, İzmir", 38.42, 27.13));
		// The reverse lookup's first address line is shown under the map.
		assertEquals("Konak, İzmir", text(openMap(null, null), R.id.map_point_address));
		HostGeocoder.present = false;
		assertEquals("geocoder yok.", text(openMap(null, null), R.id.map_point_address));
	}

	@Test
	public void addressSearchReturnsTheTappedMatch() {
		MapPointSelectorActivity map = openMap(null, null);
		// The search button starts GeocoderActivity for a result.
		map.findViewById(R.id.map_point_get_address).performClick();
		Intent search = shadowOf(map).getNextStartedActivityForResult().intent;
		GeocoderActivity geocoder = Robolectric.buildActivity(GeocoderActivity.class, search).setup().get();

		type(geocoder, R.id.geocoder_list_tv_adres, "Kızılay");
		geocoder.findViewById(R.id.geocoder_list_btn_ara).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An empty answer shows a toast instead of a list.
		assertEquals("Adres bulunamadı.", ShadowToast.getTextOfLatestToast());

		HostGeocoder.addresses.add(address("Kızılay, Ankara", 39.92, 32.85));
		HostGeocoder.addresses.add(address("Kızılay, İzmir", 38.43, 27.14));
		geocoder.findViewById(R.id.geocoder_list_btn_ara).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = geocoder.getListView();
		// A second search lists every match in the order the geocoder gave, and tapping position 1
		// returns that match's coordinates.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Kızılay, İzmir", lv.getAdapter().getItem(1));
		lv.performItemClick(null, 1, 1);
		Intent result = shadowOf(geocoder).getResultIntent();
		assertEquals(38.43, result.getDoubleExtra("LAT", 0), 0);

		// Feeding the match back moves the marker; pressing just above the new spot starting a
		// drag proves the marker is there.
		shadowOf(map).receiveResult(search, Activity.RESULT_OK, result);
		// the marker stands on the found address: pressing there starts a drag
		MapView mapView = (MapView) map.findViewById(R.id.map_point_select_mv_main);
		Point p = mapView.getProjection().toPixels(new GeoPoint((int) (38.43 * 1E6), (int) (27.14 * 1E6)), null);
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.map_point_select_iv_drag).getVisibility());
		map.findViewById(R.id.map_point_select_btn_kaydet).performClick();
		assertEquals(27.14, shadowOf(map).getResultIntent().getDoubleExtra("MV_LON", 0), 1e-6);
	}

	@Test
	public void gpsFixFillsTheConverterAndGpsOffAsksToTurnItOn() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, the button asks the user to turn it on instead of opening the location
		// dialog.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		DDtoDMSActivity a = Robolectric.buildActivity(DDtoDMSActivity.class).setup().get();
		a.findViewById(R.id.dd_to_dms_ib_get_gps).performClick();
		assertEquals("GPS'i Açınız", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		a.findViewById(R.id.dd_to_dms_ib_get_gps).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CurrentLocationDialog);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(38.5);
		fix.setLongitude(27.25);
		fix.setAltitude(12);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		// The simulated fix reaches the dialog's location listener; idling lets the update post to
		// its text view.
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// Latitude and longitude are shown with six decimals and the letters K and D, and the
		// altitude with one decimal.
		assertEquals("38.500000 K 27.250000 D alt: 12.0 m", ((TextView) dialog.findViewById(R.id.dlg_cur_loc_tv_location)).getText().toString());
		// OK copies the fix into the converter's fields in short form, 38.5 rather than 38.500000.
		dialog.findViewById(R.id.dlg_cur_loc_btn_ok).performClick();
		assertEquals("38.5", text(a, R.id.dd_etEnlem));
		assertEquals("27.25", text(a, R.id.dd_etBoylam));
	}

	@Test
	public void aPickedPointFillsTheConverterAndConverts() {
		DDtoUTMActivity a = Robolectric.buildActivity(DDtoUTMActivity.class).setup().get();
		type(a, R.id.et_dd_utm_enlem, "39.92");
		type(a, R.id.et_dd_utm_boylam, "32.85");
		a.findViewById(R.id.dd_to_utm_ib_pick_point).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MapPointSelectorActivity.class.getName(), pick.getComponent().getClassName());
		// The values already typed are passed as the map's starting point.
		assertEquals(39.92, pick.getDoubleExtra("MV_LAT", 0), 0);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("MV_LAT", 38.423067).putExtra("MV_LON", 27.13151));
		assertEquals("38.423067", text(a, R.id.et_dd_utm_enlem));
		// A picked point fills the fields and converts at once: 511479.58 and 4252765.07, the
		// values LibraryTest expects, are shown rounded to whole metres.
		assertEquals("35S 511480 4252765", text(a, R.id.tvResult_dd_to_utm));
		assertNotNull(text(a, R.id.tvResult_dd_to_utm_pafta));
	}
}
