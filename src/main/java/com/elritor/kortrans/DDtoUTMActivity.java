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
import com.elritor.kortranslib.Pafta;
import com.elritor.kortranslib.ui.PointEditorActivity;
import com.elritor.ui.CurrentLocationDialog;
import com.elritor.ui.InputFilterMinMax;
import com.elritor.ui.MapPointSelectorActivity;

/**
 * Converts a decimal-degree latitude/longitude into UTM text and a pafta name, with the same input
 * paths as DDtoDMSActivity.
 */
public final class DDtoUTMActivity extends Activity {
	public final static String BUNDLE_LAT = "LAT"; // bundle key
	public final static String BUNDLE_LON = "LON"; // bundle key
	
	EditText etEnlem, etBoylam;
	ImageButton btnEval, btn_pick_point;
	ImageButton btn_get_gps;
	ImageButton btn_save_point;
	TextView tvResult_dd_to_utm;
	TextView tvResult_dd_to_utm_pafta;

	private final int ACTIVITY_PICK_POINT = 1; // call id for map activity
	
	/**
	 * The fields only hold text, so values are written with Double.toString; the pick result is
	 * autoboxed on the way in.
	 */
	private void setDDCoordinate(Double lat, Double lon) {
		etEnlem.setText(lat.toString());
		etBoylam.setText(lon.toString());
	}
	
	// Builds and returns the coordinate object from the input data fields.
	// Returns null if the data fields are empty.
	// Callers should check for this null value.
	private DecimalDegreeCoordinate getDDCoordinate() {
		String strEnlem =  etEnlem.getText().toString();
		String strBoylam = etBoylam.getText().toString();
		DecimalDegreeCoordinate coordinate = null;			
		if (strEnlem.length() > 0 && strBoylam.length() > 0)
		{
			double lat = Double.parseDouble(etEnlem.getText().toString());
			double lon = Double.parseDouble(etBoylam.getText().toString());
			coordinate = new DecimalDegreeCoordinate(lat, lon);
		}
		return coordinate;
	}

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_to_utm);
        
        // inflate and set fields
        etEnlem = (EditText)findViewById(R.id.et_dd_utm_enlem);
        // setFilters replaces any filters set on the field before; latitude is held to -90 to 90,
        // longitude to -180 to 180.
        etEnlem.setFilters(new InputFilter[] { new InputFilterMinMax(-90.0, 90.0)});
        
        etBoylam = (EditText)findViewById(R.id.et_dd_utm_boylam);
        etBoylam.setFilters(new InputFilter[] { new InputFilterMinMax(-180.0, 180.0)});
        
        tvResult_dd_to_utm = (TextView)findViewById(R.id.tvResult_dd_to_utm);
        tvResult_dd_to_utm_pafta = (TextView)findViewById(R.id.tvResult_dd_to_utm_pafta);
        
		// read and process points passed to activity
        Intent intent = getIntent();
		if(intent != null) {
			Bundle bnd = intent.getExtras();
			if(bnd != null) {			
				// The keys come from DDtoDMSActivity; they hold the same "LAT"/"LON" strings as
				// this class's own constants. Both are required because getDouble returns 0.0 for
				// a missing key.
				if (bnd.containsKey(DDtoDMSActivity.BUNDLE_LAT) && bnd.containsKey(DDtoDMSActivity.BUNDLE_LON)) {
					double lat = bnd.getDouble(DDtoDMSActivity.BUNDLE_LAT);
					double lon = bnd.getDouble(DDtoDMSActivity.BUNDLE_LON);
					etEnlem.setText((Double.toString(lat)));
	            	etBoylam.setText((Double.toString(lon)));
				} // if contains
			} // if bundle
		} // if intent
        
        // set calculate button event
        btnEval = (ImageButton)findViewById(R.id.btn_cevir_dd_to_utm);  
        btnEval.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// calculate the result 
            	calculateResult();
            }
        });
        
        // set get gps button event
        // get gps button
        btn_get_gps = (ImageButton)findViewById(R.id.dd_to_utm_ib_get_gps);  
        // The dialog's callback overwrites both fields but does not recalculate.
        btn_get_gps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// open a "get current location" dialog
            	CurrentLocationDialog cld = new CurrentLocationDialog(DDtoUTMActivity.this, new CurrentLocationDialog.CurrentLocationListener () {
            		// implement automatic assignment of coordinates to fields.
            		@Override public void setLocation(DecimalDegreeCoordinate coord) {
            			// assign
            			etEnlem.setText(Double.toString(coord.lat));
            			etBoylam.setText(Double.toString(coord.lon));
            		} // setLocation
            	}); // CurrentLocationDialog
            	cld.show(); // show dialog
            	
            } // onClick
        }); // btn_get_gps.setOnClickListener
        
        // inflate button and set on click listener
        // save point button
        btn_save_point = (ImageButton)findViewById(R.id.dd_to_utm_ib_save_point);  
        btn_save_point.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// read the coordinate fields
            	String strEnlem =  etEnlem.getText().toString();
        		String strBoylam = etBoylam.getText().toString();
        		            	
            	// With either field blank, no point editor is started and a message is shown
            	// instead.
            	if (strEnlem.length() > 0 && strBoylam.length() > 0)
            	{
            		double lat = Double.parseDouble(etEnlem.getText().toString());
        			double lon = Double.parseDouble(etBoylam.getText().toString());
        			
        			// coordinate integrity verified
        			
        			// call point editor activity
	            	Intent save_point_intent = new Intent(DDtoUTMActivity.this, PointEditorActivity.class);
	            	// These extra keys must match the ones PointEditorActivity reads.
	            	save_point_intent.putExtra("POINT_LAT", lat); // provide coordinates
	            	save_point_intent.putExtra("POINT_LON", lon);	            	
	            	
	            	startActivity(save_point_intent);
            	}// if coordinates are present
            	else
            	{
            		// display message saying there is missing data
            		AlertDialog.Builder builder = new AlertDialog.Builder(DDtoUTMActivity.this);
    				// The dialog has no buttons; setCancelable(true) lets the back key close it.
    				builder.setMessage("Nokta kaydetmek için koordinatın tüm değerlerini giriniz.")
    					   .setCancelable(true)
    					   .setIcon(R.drawable.ic_launcher)
    					   .setTitle("Eksik Veri Girişi");
    				builder.create().show();
            	}
            	
            } // onClick
        }); // btn_save_point.setOnClickListener
        
        // inflate button and set on click listener
        // pick point button
        btn_pick_point = (ImageButton)findViewById(R.id.dd_to_utm_ib_pick_point);  
        btn_pick_point.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// open the map point selector
            	Intent mpsa = new Intent(DDtoUTMActivity.this, MapPointSelectorActivity.class);
            	
            	// The selector is prefilled only when both fields are filled; otherwise it opens
            	// with no MV_LAT/MV_LON extras.
            	DecimalDegreeCoordinate ddc = getDDCoordinate();
            	if(ddc != null) { // prefill pointer coordinates
            		mpsa.putExtra("MV_LAT", ddc.lat);
            		mpsa.putExtra("MV_LON", ddc.lon);            		
            	}
            	
            	startActivityForResult(mpsa, ACTIVITY_PICK_POINT);            	       	
            	
            	
            } // onClick
        }); // btn_pick_point.setOnClickListener
        
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// A cancelled pick leaves the fields and the result untouched.
		if(resultCode == RESULT_OK) {
			Bundle bnd = null;
			if(intent !=  null)
				bnd =  intent.getExtras();

			switch(requestCode) {
			case ACTIVITY_PICK_POINT:
				if(bnd != null) {
					// The selector replies with the same MV_ keys used to prefill it; a missing
					// key reads as 0.0.
					double lat = bnd.getDouble("MV_LAT");
					double lon = bnd.getDouble("MV_LON");
					setDDCoordinate(lat, lon);
					
					// A map pick is converted right away, unlike the GPS and incoming-intent
					// paths.
					calculateResult();
				}
				break;
			}
		} // if  
	}
    
    /**
     * Keeps the same non-empty rule as getDDCoordinate but builds the coordinate inline.
     */
    private void calculateResult()
	{
    	// read the data fields
        String strEnlem =  etEnlem.getText().toString();
        String strBoylam = etBoylam.getText().toString();
        if (strEnlem.length() > 0 && strBoylam.length() > 0)
        {
            double dEnlem = Double.parseDouble(etEnlem.getText().toString());
            double dBoylam = Double.parseDouble(etBoylam.getText().toString());
            
            // build the coordinate
            DecimalDegreeCoordinate ddc = new DecimalDegreeCoordinate(dEnlem, dBoylam);

            // get the user's preferred ellipsoid
            int ellipsoid = UTMtoDDActivity.getEllipsoid(this);
    		
            // and convert it
            tvResult_dd_to_utm.setText(CoordinateConverter.DDtoUTM(ellipsoid, ddc).toString());
            // The pafta name uses only the coordinate and 25000; the ellipsoid does not affect it.
            tvResult_dd_to_utm_pafta.setText(Pafta.PaftaAdıBul(25000,ddc));
		}
		else
		{
			tvResult_dd_to_utm.setText("Koordinatları giriniz.");
			// The pafta line is cleared too, so no result from earlier input stays on screen.
			tvResult_dd_to_utm_pafta.setText("");
		}
	}
}
