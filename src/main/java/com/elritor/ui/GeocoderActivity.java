/*
 * Lets the user type an address, geocodes it with GeocoderTask and lists the matches; tapping a
 * match returns its coordinates to the caller under LAT and LON with RESULT_OK. The search button
 * starts the task. The task's callback stores the raw Address list in _last_results and lists one
 * line of text per address in the same order, so a list position maps straight back to its
 * Address.
 */
package com.elritor.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elritor.kortrans.R;
import com.elritor.lib.GeocoderTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocoderActivity extends ListActivity {
	public static final String RESULT_LAT = "LAT";
	public static final String RESULT_LON = "LON";

	ArrayAdapter<String> adp;
	ListView lv;
	Button btn_ara;
	TextView tv_adres;
	
	// GeocodeTask callbacks occur on the UI thread, so this is safe.
	List<Address> _last_results;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	// The list starts empty until the first search completes.
    	adp = new ArrayAdapter<String>(GeocoderActivity.this, android.R.layout.simple_list_item_1, new String[0]);
    	
    	setListAdapter(adp);
    	
    	setContentView(R.layout.geocoder_list);
    	
    	tv_adres = (TextView)findViewById(R.id.geocoder_list_tv_adres);
    	
    	lv = getListView();
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bounds check ignores taps when there are no stored results or the position
				// is past them; nothing is returned then.
				if(_last_results != null && _last_results.size() > position) {
					Address adr = _last_results.get(position);
					Intent result = new Intent();
					result.putExtra(RESULT_LAT, adr.getLatitude());
					result.putExtra(RESULT_LON, adr.getLongitude());
					setResult(RESULT_OK, result);
					finish();
				}
			}
		});
    	
    	btn_ara = (Button)findViewById(R.id.geocoder_list_btn_ara);
    	btn_ara.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The query is read when the button is pressed, and each press builds a new
				// geocoder with the device's default locale and a new task.
				GeocoderTask task = new GeocoderTask(new Geocoder(GeocoderActivity.this, Locale.getDefault()), tv_adres.getText().toString(), new GeocoderTask.GeocodingCompletedCallback() {
					@Override
					public void onComplete(List<Address> locations) {
						
						// Stored even when null or empty; rows from an earlier search then stay
						// shown, but the bounds check ignores taps on them.
						_last_results = locations;
						
						if(locations != null) {
							if(locations.size() != 0) {
								ArrayList<String> strlocs = new ArrayList<String>();
								
								for(Address adr : locations) {
									StringBuilder sbItem = new StringBuilder();
									int maxLine = adr.getMaxAddressLineIndex();
									
									for(int i = 0 ; i <= maxLine ; i++) {
										sbItem.append(adr.getAddressLine(i));
										sbItem.append(" ");
									}
									
									strlocs.add(sbItem.toString().trim());
								}
								String [] loc_arr = new String[strlocs.size()];
								loc_arr = strlocs.toArray(loc_arr);
								
								adp = new ArrayAdapter<String>(GeocoderActivity.this, android.R.layout.simple_list_item_1, loc_arr);
						    	
						    	lv.setAdapter(adp);
							} else {
								Toast.makeText(GeocoderActivity.this, "Adres bulunamadı.", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(GeocoderActivity.this, "Adres bulunamadı.", Toast.LENGTH_SHORT).show();
						}
					}
				});
				// doInBackground runs off the UI thread, and the callback above runs on it.
				task.execute();
			}
		});
    }
}
