/*
 * Shows the main menu as a text list and starts a screen for each row tapped. Row positions map
 * directly to the switch cases, so reordering MENU_ITEMS means changing the cases too. The map row
 * is started for a result, and onActivityResult passes the picked latitude and longitude to the DD
 * to UTM conversion screen.
 */
package com.elritor.kortrans;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elritor.kortranslib.ui.PointsOverviewActivity;
import com.elritor.ui.MapPointSelectorActivity;

public class MainMenuActivity extends ListActivity {

	/**
	 * Index 3 is an empty row with no case in the click switch, so tapping it does nothing.
	 */
	private static final String[] MENU_ITEMS = { "Koordinat Dönüşümü", "Haritadan Seç", "Kayıtlı Noktalar", "", "Ayarlar", "Yardım Videoları", "Hakkında" };
	/**
	 * Request code that ties the map picker's result back to onActivityResult.
	 */
	private static final int ACTIVITY_PICK_POINT = 1;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, R.layout.main_menu_list_item, MENU_ITEMS));

        ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	switch(position) {
            	case 0: startActivity(new Intent(MainMenuActivity.this, KordinatDonusumSelectorActivity.class)); break;
            	case 1: startActivityForResult(new Intent(MainMenuActivity.this, MapPointSelectorActivity.class), ACTIVITY_PICK_POINT); break;
            	case 2: startActivity(new Intent(MainMenuActivity.this, PointsOverviewActivity.class)); break;
            	case 6: startActivity(new Intent(MainMenuActivity.this, AboutKorTransActivity.class)); break;
            	case 5: startActivity(new Intent(MainMenuActivity.this, VideoHelpListActivity.class)); break;
            	case 4: startActivity(new Intent(MainMenuActivity.this, PreferencesActivity.class)); break;
            	}
            }
          });
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Cancelled or failed picks are ignored, and no screen opens.
		if (resultCode == RESULT_OK)
		{
		    Bundle bnd = null;
		    if(intent != null) { bnd = intent.getExtras(); }
		    
		    switch (requestCode)
		    {
		    case ACTIVITY_PICK_POINT:
		    	// With no extras nothing opens; if either key is absent, Bundle.getDouble yields
		    	// 0.0 for it.
		    	if(bnd != null) {
		    		double lat = bnd.getDouble("MV_LAT");
		    		double lon = bnd.getDouble("MV_LON");
		    		
		    		// Launch DD to UTM
		    		Intent ddutm = new Intent(MainMenuActivity.this, DDtoUTMActivity.class);
		    		// The picker's MV_LAT and MV_LON values are passed on under the keys LAT and
		    		// LON, which the conversion screen receives.
		    		ddutm.putExtra("LAT", lat);
		    		ddutm.putExtra("LON", lon);
		    		startActivity(ddutm);
		    	}
		    	break;
		    }
		}
	}

}
