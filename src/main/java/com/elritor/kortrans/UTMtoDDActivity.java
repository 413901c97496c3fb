/*
 * Converts a UTM coordinate (zone, easting "Sağa", northing "Yukarı") typed into three fields into
 * decimal-degree latitude/longitude and a 1:25000 map sheet name. The fields can also be filled by
 * tapping a zone map, from a GPS location dialog, or from a map point picker; those paths convert
 * decimal degrees to UTM and write the fields. calculateResult then reads the fields back through
 * getDDCoordinate, which returns null for incomplete input. The ellipsoid is read from preferences
 * on every conversion, so a settings change takes effect on the next calculation.
 */
package com.elritor.kortrans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public final class UTMtoDDActivity extends Activity {
	
	/**
	 * Request code sent with the map picker and matched in onActivityResult; being a constant, it
	 * can serve as a switch case label.
	 */
	private final int ACTIVITY_PICK_POINT = 1;
	
	//UTM Bölge alanları
	Panel pnlZones;
	EditText etZone;
	EditText etSaga;
	EditText etYukari;
	TextView tvResult_utm_to_dd;
	TextView tvResult_utm_to_dd_pafta;
	ImageView ivTurkiyeZones;
	
	//ImageButtons
	ImageButton btnEval;
	ImageButton btn_get_gps;
	ImageButton btn_save_point;
	ImageButton btn_pick_point;
	
	/**
	 * Converts lat/lon to UTM with the current ellipsoid and fills the fields, but does not
	 * refresh the result. The int cast truncates toward zero, so an easting of 500123.9 becomes
	 * "500123", while the GPS path rounds it to "500124".
	 */
	private void setDDCoordinate(double lat, double lon){
		DecimalDegreeCoordinate ddc = new DecimalDegreeCoordinate(lat, lon);
		
		//get current ellipsoid settings
		int current_ellipsoid = getEllipsoid(this);
		//do coordinate conversions
		UTMCoordinate utmc = CoordinateConverter.DDtoUTM(current_ellipsoid, ddc);
		
		//store result in related fields
		etZone.setText(utmc.getZone());
		etSaga.setText(Integer.toString((int) utmc.Sağa));
		etYukari.setText(Integer.toString((int) utmc.Yukarı));
	}
	
	/**
	 * Returns null when any field is empty or when building or converting the UTM coordinate
	 * throws IllegalArgumentException. Callers treat null as missing input.
	 */
	protected DecimalDegreeCoordinate getDDCoordinate(){
		DecimalDegreeCoordinate ddc = null;
		String strZone = etZone.getText().toString();
		String strSaga = etSaga.getText().toString();
		String strYukari = etYukari.getText().toString();
		
		// Check if all fields have values and calculate
		if (strZone.length() > 0 && strSaga.length() > 0 && strYukari.length() > 0) {
			// extract Saga value
			double saga = Double.parseDouble(strSaga);
			// extract Yukari value
			double yukari = Double.parseDouble(strYukari);
			try{
					
				// get current UTM location
				UTMCoordinate utmc = new UTMCoordinate(strZone,	saga, yukari);
				// calculate new lat - lon in DD
				ddc = CoordinateConverter.UTMtoDD(getEllipsoid(this), utmc);
									
			}
			catch (IllegalArgumentException e){
				ddc = null;
			}
		}
		
		return ddc;
	}
	
	//ayarlardaki UTM elipsoidi
	static int getEllipsoid(Context context) {
		// The ellipsoid id is stored as a string preference and defaults to "0". The method is
		// static, so listeners pass the activity explicitly as the context.
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("ellipsoid_id", "0"));
	}

	//Türkiye haritasında dokunulan noktanın UTM bölgesini bulur
	public static String getUTMZoneFromMap(float x, float y){
		// Maps a touch position in view pixels to a zone by x bands: below 35 gives 35, 35 to 68
		// gives 36, 69 to 102 gives 37, and 103 or more gives 38. For example x=80, y=60 gives
		// "37S". The bands depend on the image's displayed size.
		String zone = "35"; 
		// to 35
		if (x < 35)
			zone = "35";
		// to 36
		else if (x >= 35 && x < 69)
			zone = "36";
		// to 37
		else if (x >= 69 && x < 103)
			zone = "37";
		// to 38
		else if (x >= 103)
			zone = "38";
	
		// Rows above y=48 get latitude band T; all other rows get band S.
		if (y < 48)
			return zone + "T";
		else
			return zone + "S";
    }
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.utm_to_dd);
		
		//UTM to DD bölgeleri
		pnlZones = (Panel) findViewById(R.id.pnlZones_utm_dd);
		pnlZones.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		
		// UTM text alanları
		etZone = (EditText) findViewById(R.id.et_utm_dd_zone);
		etSaga = (EditText) findViewById(R.id.et_utm_dd_saga);
		// The filters limit easting to 0 to 999999 and northing to 0 to 4999999 while typing.
		etSaga.setFilters(new InputFilter[] {new InputFilterMinMax(0.0, 999999.0) }); //sayı validate kontrolü için
		etYukari = (EditText) findViewById(R.id.et_utm_dd_yukari);
		etYukari.setFilters(new InputFilter[] {new InputFilterMinMax(0.0, 4999999.0) }); //sayı validate kontrolü için
		
		//sonuç alanı
		tvResult_utm_to_dd = (TextView) findViewById(R.id.tvResult_utm_to_dd);
		tvResult_utm_to_dd_pafta = (TextView) findViewById(R.id.tvResult_utm_to_dd_pafta);
		
		//image view (Türkiye haritası)
		ivTurkiyeZones = (ImageView) findViewById(R.id.ivTurkiyeZones_utm_to_dd);
		
		ivTurkiyeZones.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event){
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                	// Only the zone field is set; easting and northing are kept, and no result is
                	// recalculated.
                	etZone.setText(getUTMZoneFromMap(event.getX(), event.getY()));              
                
                }
                // Returning false leaves the touch unconsumed by this listener.
                return false;
            }
        });
		
		//btnHesapla
		btnEval = (ImageButton) findViewById(R.id.btn_cevir_utm_to_dd);
		btnEval.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {				
				calculateResult();
			}
		});
		
		//get GPS
		btn_get_gps = (ImageButton) findViewById(R.id.utm_to_dd_ib_get_gps);
		btn_get_gps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The dialog reports a decimal-degree location, which is converted to UTM and
				// written with rounding (%.0f). The user must still press the evaluate button to
				// see the result.
				CurrentLocationDialog cld = new CurrentLocationDialog(UTMtoDDActivity.this, new CurrentLocationDialog.CurrentLocationListener(){
					public void setLocation(DecimalDegreeCoordinate coord) {
						UTMCoordinate utmc = CoordinateConverter.DDtoUTM(getEllipsoid(UTMtoDDActivity.this), coord);
						etZone.setText(utmc.getZone());
						etSaga.setText(String.format("%1$.0f", utmc.Sağa));
						etYukari.setText(String.format("%1$.0f", utmc.Yukarı));
					}					
				});
				cld.show();
			}
		});
		
		//save point
		btn_save_point = (ImageButton) findViewById(R.id.utm_to_dd_ib_save_point);
		btn_save_point.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {				
				// Saving needs a valid coordinate; latitude and longitude go to the point editor
				// as double extras.
				DecimalDegreeCoordinate ddc = getDDCoordinate();
				if(ddc != null){
					Intent save_point_intent = new Intent(UTMtoDDActivity.this,
							PointEditorActivity.class);
					save_point_intent.putExtra("POINT_LAT", ddc.lat);
					save_point_intent.putExtra("POINT_LON", ddc.lon);
					startActivity(save_point_intent);
				}				
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(UTMtoDDActivity.this);
					builder.setMessage("Nokta kaydetmek için koordinatın tüm değerlerini giriniz.")
					       .setCancelable(true)
					       .setIcon(R.drawable.ic_launcher)
					       .setTitle("Eksik Veri Girişi");
					AlertDialog alert = builder.create();	
					alert.show();
				}	
			}
		});
		
		btn_pick_point = (ImageButton) findViewById(R.id.utm_to_dd_ib_pick_point);
		btn_pick_point.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {				
				Intent mpsa = new Intent(UTMtoDDActivity.this, MapPointSelectorActivity.class);
				//seçili noktayı MapPointSelectoraktarmak için ddc oluştur
				DecimalDegreeCoordinate ddc = getDDCoordinate();
				// With incomplete fields the picker opens without a starting point.
				if( ddc != null ){
					mpsa.putExtra("MV_LAT", ddc.lat);
					mpsa.putExtra("MV_LON", ddc.lon);
				}
				startActivityForResult(mpsa, ACTIVITY_PICK_POINT);
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Only RESULT_OK replies with non-null extras are handled. getDouble yields 0.0 for a
		// missing key.
		super.onActivityResult(requestCode, resultCode, intent);
		
		//run activity if result was OK
		if (resultCode == RESULT_OK){
			
			//set bundle initially to null
			Bundle bnd = null;
			
			//assign to variable if intent is not null 
			if (intent != null)
				bnd = intent.getExtras();
			
			//handle requests
			switch (requestCode){
			
				case ACTIVITY_PICK_POINT:
					if (bnd != null){
						//set selected dd coordinates
						double lat = bnd.getDouble("MV_LAT");
						double lon = bnd.getDouble("MV_LON");
						// The picked point goes into the UTM fields and is then parsed back, so
						// the shown degrees reflect the truncated metre values rather than the
						// exact picked lat/lon.
						setDDCoordinate(lat, lon);
						calculateResult();							
					}
					break;
			
			}
		}
	
	}
	/**
	 * Shows the coordinate on two lines, using a newline separator, together with the 1:25000
	 * sheet name. Invalid input shows a prompt and clears the sheet text.
	 */
	private void calculateResult(){
		//calculate new coordinate
		DecimalDegreeCoordinate ddc = getDDCoordinate();
		
		// show in DD
		if (ddc != null){
			tvResult_utm_to_dd.setText(ddc.toString('\n'));
			tvResult_utm_to_dd_pafta.setText(Pafta.PaftaAdıBul(25000, ddc));	
		}
		else{
			tvResult_utm_to_dd.setText("Koordinatları giriniz.");
			tvResult_utm_to_dd_pafta.setText("");
		}
	}
}
