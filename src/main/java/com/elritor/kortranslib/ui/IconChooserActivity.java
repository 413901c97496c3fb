/*
 * Shows the cached icons in a grid and returns the tapped one to the caller. A click puts that
 * icon's path under RESULT_ICON_PATH, sets RESULT_OK and closes the screen.
 */
package com.elritor.kortranslib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elritor.kortrans.R;
import com.elritor.kortranslib.IconCache;
import com.elritor.kortranslib.IconCacheAdapter;

public class IconChooserActivity extends Activity {
	GridView gv_icons;
	public static final String RESULT_ICON_PATH = "ICON_PATH";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.icon_chooser);
		gv_icons = (GridView)findViewById(R.id.icon_chooser_gv_icons);
        gv_icons.setAdapter(new IconCacheAdapter(this));
        
        gv_icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent result = new Intent();
				// The clicked position indexes IconCache._icon_list directly, so the adapter's
				// item order has to match that array.
				result.putExtra(RESULT_ICON_PATH, IconCache._icon_list[position]);
				setResult(RESULT_OK, result);
				finish();
			}

        });
	}
}
