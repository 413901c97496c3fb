/*
 * Converts a typed UTM zone, easting and northing to decimal degrees on the ellipsoid chosen in
 * the settings, then shows the result as degrees-minutes-seconds together with the 1:25000 sheet
 * name. getDDCoordinate is the one place the input is parsed. The convert, save-point and
 * pick-point buttons all go through it and read null as incomplete or invalid input. Points coming
 * from the current-location dialog or the map picker go the other way, from DD to UTM, and
 * setUTMCoordinate writes them into the three fields. Only a map pick also recalculates the result
 * at once; touching the zone map fills just the zone field.
 */
package com.elritor.kortrans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritor.kortranslib.CoordinateConverter;
import com.elritor.kortranslib.DecimalDegreeCoordinate;
import com.elritor.kortranslib.Pafta;
import com.elritor.kortranslib.UTMCoordinate;
import com.elritor.kortranslib.ui.PointEditorActivity;
import com.elritor.ui.CurrentLocationDialog;
import com.elritor.ui.InputFilterMinMax;
import com.elritor.ui.MapPointSelectorActivity;
import com.elritor.ui.Panel;

import org.miscwidgets.interpolator.BounceInterpolator;
import org.miscwidgets.interpolator.EasingType;

public final class UTMtoDMSActivity extends Activity {

	/**
	 * Request code that onActivityResult checks to recognise the reply from the map picker.
	 */
	private final int ACTIVITY_PICK_POINT = 1;

	EditText etZone;
	EditText etSaga;
	EditText etYukari;
	TextView tvResult_utm_to_dms;
	TextView tvResult_utm_to_dms_pafta;

	/**
	 * Easting and northing are rounded to whole metres by "%.0f", so any later conversion starts
	 * from the rounded values and not from the exact point that was passed in.
	 */
	private void setUTMCoordinate(UTMCoordinate utmc) {
		etZone.setText(utmc.getZone());
		etSaga.setText(String.format("%1$.0f", utmc.Sağa));
		etYukari.setText(String.format("%1$.0f", utmc.Yukarı));
	}

	/**
	 * Returns null if any of the three fields is empty, or if the conversion throws
	 * IllegalArgumentException. NumberFormatException is a subclass of it, so an unparsable number
	 * also ends here as null, as does a zone too short to hold a number before its letter.
	 */
	protected DecimalDegreeCoordinate getDDCoordinate() {
		String strZone = etZone.getText().toString();
		String strSaga = etSaga.getText().toString();
		String strYukari = etYukari.getText().toString();
		if (strZone.length() > 0 && strSaga.length() > 0 && strYukari.length() > 0) {
			try {
				// The ellipsoid index is fetched on every call, so a change in the settings takes
				// effect at the next conversion on the same screen.
				return CoordinateConverter.UTMtoDD(UTMtoDDActivity.getEllipsoid(this), new UTMCoordinate(strZone, Double.parseDouble(strSaga), Double.parseDouble(strYukari)));
			} catch (IllegalArgumentException e) {
				// geçersiz UTM bölgesi
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.utm_to_dms);

		Panel pnlZones = (Panel) findViewById(R.id.pnlZones_utm_dms);
		// Gives the zone panel's slide a bounce easing; Panel uses the default interpolator when
		// none is set.
		pnlZones.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));

		etZone = (EditText) findViewById(R.id.et_utm_dms_zone);
		etSaga = (EditText) findViewById(R.id.et_utm_dms_saga);
		// Limits what can be typed to the easting range 0..999999; the next filter limits the
		// northing to 0..4999999.
		etSaga.setFilters(new InputFilter[] { new InputFilterMinMax(0.0, 999999.0) });
		etYukari = (EditText) findViewById(R.id.et_utm_dms_yukari);
		etYukari.setFilters(new InputFilter[] { new InputFilterMinMax(0.0, 4999999.0) });

		tvResult_utm_to_dms = (TextView) findViewById(R.id.tvResult_utm_to_dms);
		tvResult_utm_to_dms_pafta = (TextView) findViewById(R.id.tvResult_utm_to_dms_pafta);

		//Türkiye haritasında dokunulan yerin UTM bölgesi
		ImageView ivTurkiyeZones = (ImageView) findViewById(R.id.ivTurkiyeZones_utm_to_dms);
		ivTurkiyeZones.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				// Only the touch-down position, in view pixels, is turned into a zone string.
				// Returning false leaves the event unconsumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					etZone.setText(UTMtoDDActivity.getUTMZoneFromMap(event.getX(), event.getY()));
				return false;
			}
		});

		((ImageButton) findViewById(R.id.btn_cevir_utm_to_dms)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				calculateResult();
			}
		});

		((ImageButton) findViewById(R.id.utm_to_dms_ib_get_gps)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new CurrentLocationDialog(UTMtoDMSActivity.this, new CurrentLocationDialog.CurrentLocationListener() {
					public void setLocation(DecimalDegreeCoordinate coord) {
						// The GPS fix is projected to UTM on the settings' ellipsoid and only
						// written into the fields; the user still has to press convert.
						setUTMCoordinate(CoordinateConverter.DDtoUTM(UTMtoDDActivity.getEllipsoid(UTMtoDMSActivity.this), coord));
					}
				}).show();
			}
		});

		((ImageButton) findViewById(R.id.utm_to_dms_ib_save_point)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The point is saved in decimal degrees through the POINT_LAT and POINT_LON
				// extras, not in UTM.
				DecimalDegreeCoordinate ddc = getDDCoordinate();
				if (ddc != null) {
					Intent save_point_intent = new Intent(UTMtoDMSActivity.this, PointEditorActivity.class);
					save_point_intent.putExtra("POINT_LAT", ddc.lat);
					save_point_intent.putExtra("POINT_LON", ddc.lon);
					startActivity(save_point_intent);
				} else {
					// Also shown when all fields are filled but the zone is invalid, because
					// getDDCoordinate returns null in both cases.
					new AlertDialog.Builder(UTMtoDMSActivity.this)
							.setMessage("Nokta kaydetmek için koordinatın tüm değerlerini giriniz.")
							.setCancelable(true)
							.setIcon(R.drawable.ic_launcher)
							.setTitle("Eksik Veri Girişi")
							.create().show();
				}
			}
		});

		((ImageButton) findViewById(R.id.utm_to_dms_ib_pick_point)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent mpsa = new Intent(UTMtoDMSActivity.this, MapPointSelectorActivity.class);
				// The picker is centred on the current input only when it parses; otherwise the
				// intent carries no MV_LAT/MV_LON extras.
				DecimalDegreeCoordinate ddc = getDDCoordinate();
				if (ddc != null) {
					mpsa.putExtra("MV_LAT", ddc.lat);
					mpsa.putExtra("MV_LON", ddc.lon);
				}
				startActivityForResult(mpsa, ACTIVITY_PICK_POINT);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Other request codes, a cancelled pick or a reply without extras leave the fields
		// untouched.
		if (resultCode == RESULT_OK && requestCode == ACTIVITY_PICK_POINT && intent != null && intent.getExtras() != null) {
			Bundle bnd = intent.getExtras();
			// The picked point goes DD to UTM, is rounded into the fields, and calculateResult
			// then converts it back. The DMS shown therefore comes from the rounded UTM, which can
			// differ from the picked point in the second decimal of the seconds.
			setUTMCoordinate(CoordinateConverter.DDtoUTM(UTMtoDDActivity.getEllipsoid(this), new DecimalDegreeCoordinate(bnd.getDouble("MV_LAT"), bnd.getDouble("MV_LON"))));
			calculateResult();
		}
	}

	/**
	 * Uses a newline as the separator between latitude and longitude in the DMS text. Invalid
	 * input shows the prompt and clears the sheet name, so a stale result from earlier input is
	 * not left on screen.
	 */
	private void calculateResult() {
		DecimalDegreeCoordinate ddc = getDDCoordinate();
		if (ddc != null) {
			tvResult_utm_to_dms.setText(CoordinateConverter.DDtoDMS(ddc).toString('\n'));
			tvResult_utm_to_dms_pafta.setText(Pafta.PaftaAdıBul(25000, ddc));
		} else {
			tvResult_utm_to_dms.setText("Koordinatları giriniz.");
			tvResult_utm_to_dms_pafta.setText("");
		}
	}
}
