/*
 * Robolectric tests for the conversion selector and four of the converter screens. Each test
 * reaches a screen the way the app does: choose clicks a source and a target radio button, presses
 * continue, and takes the intent the selector started. open then builds the converter from that
 * intent, and type and text fill and read its views. These static helpers are also imported by
 * UtmScreensTest. The expected values follow one point through all the formats: 38.423067,
 * 27.131510 in DD, 38° 25' 23.04", 27° 7' 53.44" in DMS, and 35S 511480 4252765 in UTM, all with
 * the same sheet name.
 */
package com.elritor.kortrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elritor.kortranslib.ui.PointsOverviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

// Choosing a conversion and the four DD / DMS converters, opened as the app opens them.
@RunWith(RobolectricTestRunner.class)
public class ConversionScreensTest {

	public static <T extends Activity> T open(Class<T> type, Intent started) {
		// Fails here when the selector maps a pair of choices to the wrong class, before any
		// activity is built.
		assertEquals(type.getName(), started.getComponent().getClassName());
		// setup() runs the activity through create, start and resume, so its listeners are
		// attached before the test clicks.
		return Robolectric.buildActivity(type, started).setup().get();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Uses setText, so the field's input filters apply and can reject the value.
	 */
	public static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	public static Intent choose(int from, int to) {
		// A new selector is built on every call, so earlier choices never carry over. The method
		// returns null if the selector started nothing.
		KordinatDonusumSelectorActivity selector = Robolectric.buildActivity(KordinatDonusumSelectorActivity.class).setup().get();
		((RadioButton) selector.findViewById(from)).performClick();
		((RadioButton) selector.findViewById(to)).performClick();
		selector.findViewById(R.id.btnDevam).performClick();
		return shadowOf(selector).getNextStartedActivity();
	}

	@Test
	public void selectorDisablesTheSameTypeAndAsksForMissingChoices() {
		KordinatDonusumSelectorActivity selector = Robolectric.buildActivity(KordinatDonusumSelectorActivity.class).setup().get();
		// Pressing continue with nothing chosen shows the missing-source message.
		selector.findViewById(R.id.btnDevam).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Eksik Veri Girişi", shadowOf(alert).getTitle().toString());
		assertEquals("Çevrilmek istenen koordinat türünü seçiniz.", shadowOf(alert).getMessage().toString());

		((RadioButton) selector.findViewById(R.id.radioButton4)).performClick();
		((RadioButton) selector.findViewById(R.id.radioButton1)).performClick();
		// Choosing DD as the source disables the DD target and clears its check.
		assertFalse(selector.findViewById(R.id.radioButton4).isEnabled());
		assertFalse(((RadioButton) selector.findViewById(R.id.radioButton4)).isChecked());
		selector.findViewById(R.id.btnDevam).performClick();
		assertEquals("Hesaplanacak koordinat türünü seçiniz.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A missing target choice shows a dialog and starts nothing.
		assertNull(shadowOf(selector).getNextStartedActivity());

		// The points item of the options menu opens the points overview.
		selector.onOptionsItemSelected(new RoboMenuItem(R.id.noktalar));
		assertEquals(PointsOverviewActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void selectorOpensEachConverter() {
		assertEquals(DMStoDDActivity.class.getName(), choose(R.id.radioButton2, R.id.radioButton4).getComponent().getClassName());
		assertEquals(DMStoUTMActivity.class.getName(), choose(R.id.radioButton2, R.id.radioButton6).getComponent().getClassName());
		assertEquals(UTMtoDDActivity.class.getName(), choose(R.id.radioButton3, R.id.radioButton4).getComponent().getClassName());
		assertEquals(UTMtoDMSActivity.class.getName(), choose(R.id.radioButton3, R.id.radioButton5).getComponent().getClassName());
	}

	@Test
	public void ddToDms() {
		DDtoDMSActivity a = open(DDtoDMSActivity.class, choose(R.id.radioButton1, R.id.radioButton5));
		// Pressing convert with empty fields shows the prompt instead of a result.
		a.findViewById(R.id.btn_cevir_dd_to_dms).performClick();
		assertEquals("Koordinatları giriniz.", text(a, R.id.tvResult_dd_to_dms));
		type(a, R.id.dd_etEnlem, "38.423067");
		type(a, R.id.dd_etBoylam, "27.131510");
		a.findViewById(R.id.btn_cevir_dd_to_dms).performClick();
		// 23.0412" is shown as 23.04, and the hemisphere letters follow each value.
		assertEquals("38° 25' 23.04\" K\n27° 7' 53.44\" D", text(a, R.id.tvResult_dd_to_dms));
		assertEquals("İZMİR-L18-a2", text(a, R.id.tvResult_dd_to_dms_pafta));
	}

	@Test
	public void ddToUtmOnTheEllipsoidOfTheSettings() {
		DDtoUTMActivity a = open(DDtoUTMActivity.class, choose(R.id.radioButton1, R.id.radioButton6));
		type(a, R.id.et_dd_utm_enlem, "38.423067");
		type(a, R.id.et_dd_utm_boylam, "27.131510");
		a.findViewById(R.id.btn_cevir_dd_to_utm).performClick();
		assertEquals("35S 511480 4252765", text(a, R.id.tvResult_dd_to_utm));
		assertEquals("İZMİR-L18-a2", text(a, R.id.tvResult_dd_to_utm_pafta));

		// ellipsoid_id is stored as a string. Changing it on the same activity instance changes
		// the next press: the northing moves from 4252765 to 4252836 while the easting stays
		// 511480.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ellipsoid_id", "1").commit();
		a.findViewById(R.id.btn_cevir_dd_to_utm).performClick();
		assertEquals("35S 511480 4252836", text(a, R.id.tvResult_dd_to_utm));
	}

	@Test
	public void dmsToDd() {
		DMStoDDActivity a = open(DMStoDDActivity.class, choose(R.id.radioButton2, R.id.radioButton4));
		type(a, R.id.et_dms_enlem_deg, "38");
		type(a, R.id.et_dms_enlem_min, "25");
		// Degree and minute alone are not enough; a missing seconds field still shows the prompt.
		a.findViewById(R.id.btn_cevir_dms_to_dd).performClick();
		assertEquals("Koordinatları giriniz.", text(a, R.id.tvResult_dms_to_dd));
		type(a, R.id.et_dms_enlem_sec, "23.04");
		type(a, R.id.et_dms_boylam_deg, "27");
		type(a, R.id.et_dms_boylam_min, "7");
		type(a, R.id.et_dms_boylam_sec, "53.44");
		a.findViewById(R.id.btn_cevir_dms_to_dd).performClick();
		// The longitude comes back as 27.131511 instead of 27.131510, because the DMS input 53.44"
		// was rounded to hundredths.
		assertEquals("38.423067 K\n27.131511 D", text(a, R.id.tvResult_dms_to_dd));
		assertEquals("İZMİR-L18-a2", text(a, R.id.tvResult_dms_to_dd_pafta));
	}

	@Test
	public void dmsToUtmAndTheFieldsRefuseOutOfRangeMinutes() {
		DMStoUTMActivity a = open(DMStoUTMActivity.class, choose(R.id.radioButton2, R.id.radioButton6));
		// 75 is outside the minute range, so the filter rejects it and the field stays empty.
		type(a, R.id.et_dms_utm_enlem_min, "75");
		assertEquals("", text(a, R.id.et_dms_utm_enlem_min));
		type(a, R.id.et_dms_utm_enlem_deg, "38");
		type(a, R.id.et_dms_utm_enlem_min, "25");
		type(a, R.id.et_dms_utm_enlem_sec, "23.04");
		type(a, R.id.et_dms_utm_boylam_deg, "27");
		type(a, R.id.et_dms_utm_boylam_min, "7");
		type(a, R.id.et_dms_utm_boylam_sec, "53.44");
		a.findViewById(R.id.btn_cevir_dms_to_utm).performClick();
		// DMS input gives the same UTM text as the DD input of the same point.
		assertEquals("35S 511480 4252765", text(a, R.id.tvResult_dms_to_utm));
		assertEquals("İZMİR-L18-a2", text(a, R.id.tvResult_dms_to_utm_pafta));
	}
}
