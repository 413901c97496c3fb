/*
 * Lets the user enter a coordinate as six degree, minute and second fields and shows its UTM form
 * from CoordinateConverter.DDtoUTM, plus the string Pafta.PaftaAdıBul returns. The DMS input is
 * first turned into decimal degrees by getDDCoordinate, which returns null unless every field is
 * non-empty. The ellipsoid comes from UTMtoDDActivity.getEllipsoid on each calculation. Fields are
 * filled by typing, by a CurrentLocationDialog callback, or by a point returned from
 * MapPointSelectorActivity through onActivityResult. Points leave as intent extras: POINT_LAT and
 * POINT_LON go to PointEditorActivity, and MV_LAT and MV_LON go to and come back from the map
 * selector.
 */
package com.elritor.kortrans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elritor.kortranslib.CoordinateConverter;
import com.elritor.kortranslib.DecimalDegreeCoordinate;
import com.elritor.kortranslib.DegreeMinuteSecondCoordinate;
import com.elritor.kortranslib.Pafta;
import com.elritor.kortranslib.ui.PointEditorActivity;
import com.elritor.ui.CurrentLocationDialog;
import com.elritor.ui.InputFilterMinMax;
import com.elritor.ui.MapPointSelectorActivity;

import java.util.Locale;

public final class DMStoUTMActivity extends Activity {
	/**
	 * Request code for the map picker, matched in onActivityResult; a final int with a constant
	 * initializer, so it is allowed as a case label.
	 */
	private final int ACTIVITY_PICK_POINT=1;
	/**
	 * Latitude fields (et_dms_utm_enlem_*) then longitude fields (et_dms_utm_boylam_*), each as
	 * degree, minute and second; these six are the only input calculateResult uses.
	 */
	EditText et_dms_utm_enlem_deg,
				et_dms_utm_enlem_min,
				et_dms_utm_enlem_sec,
				et_dms_utm_boylam_deg,
				et_dms_utm_boylam_min,
				et_dms_utm_boylam_sec;
	TextView tvResult_dms_to_utm,
			 tvResult_dms_to_utm_pafta;
	ImageButton btnEval,
				btn_get_gps,
				btn_save_point,
				btn_pick_point;
	/**
	 * Converts the decimal pair through DDtoDMS and writes the six fields; seconds use
	 * Double.toString, so they keep full precision rather than the four decimals the GPS listener
	 * writes.
	 */
	private void setDDCoordinate(double lat, double lon)
	{
		DecimalDegreeCoordinate ddc=new DecimalDegreeCoordinate(lat, lon);
		DegreeMinuteSecondCoordinate dmsc=CoordinateConverter.DDtoDMS(ddc);
		et_dms_utm_enlem_deg.setText(Integer.toString(dmsc.latDegree));
		et_dms_utm_enlem_min.setText(Integer.toString(dmsc.latMinute));
		et_dms_utm_enlem_sec.setText(Double.toString(dmsc.latSecond));
		et_dms_utm_boylam_deg.setText(Integer.toString(dmsc.lonDegree));
		et_dms_utm_boylam_min.setText(Integer.toString(dmsc.lonMinute));
		et_dms_utm_boylam_sec.setText(Double.toString(dmsc.lonSecond));
	}
	/**
	 * Returns null if any field is empty, e.g. a blank longitude seconds field; otherwise the
	 * unparsed strings go to the DegreeMinuteSecondCoordinate constructor and then DMStoDD, so UTM
	 * is always derived from decimal degrees.
	 */
	protected DecimalDegreeCoordinate getDDCoordinate()
	{
		
		String str_enlem_deg=et_dms_utm_enlem_deg.getText().toString(),
				str_enlem_min=et_dms_utm_enlem_min.getText().toString(),
				str_enlem_sec=et_dms_utm_enlem_sec.getText().toString(),
				str_boylam_deg=et_dms_utm_boylam_deg.getText().toString(),
				str_boylam_min=et_dms_utm_boylam_min.getText().toString(),
				str_boylam_sec=et_dms_utm_boylam_sec.getText().toString();
		DecimalDegreeCoordinate coordinate=null;
		if(str_enlem_deg.length()>0 && str_enlem_min.length()>0 && str_enlem_sec.length()>0 &&
				str_boylam_deg.length()>0 && str_boylam_min.length()>0 && str_boylam_sec.length()>0)
		{
			DegreeMinuteSecondCoordinate dmsc=new DegreeMinuteSecondCoordinate(str_enlem_deg, str_enlem_min, str_enlem_sec, 
					str_boylam_deg, str_boylam_min, str_boylam_sec);
			coordinate=CoordinateConverter.DMStoDD(dmsc);
		}
		return coordinate;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dms_to_utm);
        
        et_dms_utm_enlem_deg=(EditText)findViewById(R.id.et_dms_utm_enlem_deg);
        // Bounds passed to InputFilterMinMax per field: latitude degrees -90 to 90, longitude
        // degrees -180 to 180, minutes 0 to 59, seconds 0 to 59.9999.
        et_dms_utm_enlem_deg.setFilters(new InputFilter[]{ new InputFilterMinMax(-90.0, 90.0) });
        et_dms_utm_enlem_min=(EditText)findViewById(R.id.et_dms_utm_enlem_min);
        et_dms_utm_enlem_min.setFilters(new InputFilter[]{ new InputFilterMinMax(0.0, 59.0) });
        et_dms_utm_enlem_sec=(EditText)findViewById(R.id.et_dms_utm_enlem_sec);
        et_dms_utm_enlem_sec.setFilters(new InputFilter[]{ new InputFilterMinMax(0.0, 59.9999) });
        et_dms_utm_boylam_deg=(EditText)findViewById(R.id.et_dms_utm_boylam_deg);
        et_dms_utm_boylam_deg.setFilters(new InputFilter[]{ new InputFilterMinMax(-180.0, 180.0) });
        et_dms_utm_boylam_min=(EditText)findViewById(R.id.et_dms_utm_boylam_min);
        et_dms_utm_boylam_min.setFilters(new InputFilter[]{ new InputFilterMinMax(0.0, 59.0) });
        et_dms_utm_boylam_sec=(EditText)findViewById(R.id.et_dms_utm_boylam_sec);
        et_dms_utm_boylam_sec.setFilters(new InputFilter[]{ new InputFilterMinMax(0.0, 59.9999) });
        tvResult_dms_to_utm=(TextView)findViewById(R.id.tvResult_dms_to_utm);
        tvResult_dms_to_utm_pafta=(TextView)findViewById(R.id.tvResult_dms_to_utm_pafta);
        btnEval=(ImageButton)findViewById(R.id.btn_cevir_dms_to_utm);
        // Pressing convert recomputes from the current field contents only.
        btnEval.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        calculateResult();
			}
		});
        btn_get_gps=(ImageButton)findViewById(R.id.dms_to_utm_ib_get_gps);        
        btn_get_gps.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// The listener fills the fields from the delivered point but does not recompute,
		    	// so the UTM text stays unchanged until convert is pressed.
		    	CurrentLocationDialog cld=new CurrentLocationDialog(DMStoUTMActivity.this, new CurrentLocationDialog.CurrentLocationListener() {
					@Override
					public void setLocation(DecimalDegreeCoordinate coord) {
						DegreeMinuteSecondCoordinate dms=CoordinateConverter.DDtoDMS(coord);
						et_dms_utm_enlem_deg.setText(Integer.toString(dms.latDegree));
				    	et_dms_utm_enlem_min.setText(Integer.toString(dms.latMinute));
				    	// Locale.US keeps a dot separator on any device, and the format rounds
				    	// seconds to four decimals, e.g. 7.12345 becomes "7.1235" (a half-way case
				    	// goes up).
				    	et_dms_utm_enlem_sec.setText(String.format(Locale.US, "%1$.4f", dms.latSecond));
				    	et_dms_utm_boylam_deg.setText(Integer.toString(dms.lonDegree));
				    	et_dms_utm_boylam_min.setText(Integer.toString(dms.lonMinute));
				    	et_dms_utm_boylam_sec.setText(String.format(Locale.US, "%1$.4f", dms.lonSecond));
						
					}
				});
		    	cld.show();
			}
		});
        btn_save_point=(ImageButton) findViewById(R.id.dms_to_utm_ib_save_point);      
        btn_save_point.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// A save needs all six fields; a null coordinate shows the missing-input alert
		    	// instead.
		    	DecimalDegreeCoordinate ddc=getDDCoordinate();
				if(ddc!=null){
					Intent save_point_intent=new Intent(DMStoUTMActivity.this, PointEditorActivity.class);
					// The editor receives decimal degrees, not UTM or DMS values.
					save_point_intent.putExtra("POINT_LAT", ddc.lat);
					save_point_intent.putExtra("POINT_LON", ddc.lon);
			        DMStoUTMActivity.this.startActivity(save_point_intent);
			        
				}
				else
				{
					// Buttonless, cancellable alert explaining that every coordinate value must be
					// entered.
					AlertDialog.Builder builder = new AlertDialog.Builder(DMStoUTMActivity.this);
	
			        builder.setMessage("Nokta kaydetmek için koordinatın tüm değerlerini giriniz.")
			               .setCancelable(true)
			               .setIcon(R.drawable.ic_launcher)
			               .setTitle("Eksik Veri Girişi");
			        AlertDialog alert = builder.create();
			        alert.show();
			        
				}
			}
		});       
        btn_pick_point= (ImageButton) findViewById(R.id.dms_to_utm_ib_pick_point);
        btn_pick_point.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// The selector opens even without input; MV_LAT and MV_LON are added only when
		    	// getDDCoordinate returns a point.
		    	Intent mpsa=new Intent(DMStoUTMActivity.this, MapPointSelectorActivity.class);
		    	DecimalDegreeCoordinate ddc=getDDCoordinate();
		    	if(ddc!=null)
		    	{
		    		mpsa.putExtra("MV_LAT", ddc.lat);
		    		mpsa.putExtra("MV_LON", ddc.lon);
		    	}
		    	// The answer arrives in onActivityResult with ACTIVITY_PICK_POINT as its request
		    	// code.
		    	DMStoUTMActivity.this.startActivityForResult(mpsa, ACTIVITY_PICK_POINT);
			}
		});       
		
	}
	
	protected void onActivityResult(int requestCode,
            int resultCode,
            Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled; a null intent leaves bnd null, so nothing changes.
		if(resultCode==RESULT_OK)
		{
			Bundle bnd=null;
			if(intent!=null){bnd=intent.getExtras();}
			switch(requestCode)
			{
			case ACTIVITY_PICK_POINT:
				if(bnd!=null){
					// A missing key makes Bundle.getDouble return 0.0, so the fields would get 0
					// for that part.
					double lat=bnd.getDouble("MV_LAT");
					double lon=bnd.getDouble("MV_LON");
					// Fields are written before calculateResult because it reads its input from
					// them, not from lat and lon.
					setDDCoordinate(lat, lon);
					calculateResult();
				}
				break;
			}
		}
	}
	/**
	 * Shows UTM and Pafta text for a complete coordinate, or a prompt and an empty second view
	 * otherwise.
	 */
	private void calculateResult()
	{
		DecimalDegreeCoordinate ddc=getDDCoordinate();
		if(ddc!=null){
			// The ellipsoid is fetched on every calculation, so whatever getEllipsoid returns at
			// the time of the press is used; it is passed to DDtoUTM as the first argument.
			int ellipsoid=UTMtoDDActivity.getEllipsoid(this);
	        tvResult_dms_to_utm.setText(CoordinateConverter.DDtoUTM(ellipsoid,ddc).toString());
	        // Pafta.PaftaAdıBul gets 25000 and the decimal coordinate, not the UTM result.
	        tvResult_dms_to_utm_pafta.setText(Pafta.PaftaAdıBul(25000, ddc));
		}
		else {
			tvResult_dms_to_utm.setText("Koordinatları giriniz.");
			tvResult_dms_to_utm_pafta.setText("");
		}
	}

}
