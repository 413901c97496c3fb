/*
 * Lets the user pick a source and a target coordinate format from two radio groups, then opens the
 * matching conversion screen when Continue is pressed. Each group's listener stores its choice as
 * an index in fromIndex or toIndex. Both use the numbering 1, 2 or 3, and -1 means none. Each
 * listener then calls UncheckAndDisableSame so the two indices never name the same format. The
 * button handler warns with a dialog if either index is -1, and otherwise chooses one of six
 * activities from the pair. The options menu adds a shortcut to the saved points overview.
 */
package com.elritor.kortrans;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elritor.kortranslib.ui.PointsOverviewActivity;

public final class KordinatDonusumSelectorActivity extends Activity
{
	private RadioGroup rgFrom;
	private RadioGroup rgTo;
	/**
	 * Source format chosen in rgFrom: 1, 2 or 3, or -1 when nothing is chosen or the choice was
	 * cleared because it matched the target.
	 */
	private int fromIndex = -1;
	/**
	 * Target format chosen in rgTo, using the same 1 to 3 numbering as fromIndex, so equal values
	 * mean the same format.
	 */
	private int toIndex = -1;
	/**
	 * Set while UncheckAndDisableSame runs. If the radio changes it makes call a listener again,
	 * that nested call only updates its index and does not start another cross-group pass.
	 */
	private boolean is_in_uncheck = false;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		case R.id.noktalar:
			// Returning true marks the points item as handled; any other item goes to the default
			// Activity handling.
			ret = true;
			Intent noktalar = new Intent(this, PointsOverviewActivity.class);
			startActivity(noktalar);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
	public RadioGroup.OnCheckedChangeListener mOnCheckedChangedFrom = new RadioGroup.OnCheckedChangeListener()
	{
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId) {
			case R.id.radioButton1: fromIndex = 1; break;
			case R.id.radioButton2: fromIndex = 2; break;
			case R.id.radioButton3: fromIndex = 3; break;
			default: fromIndex = -1; break;
			}
			
			// The flag is reset right after the call, so the next user tap is handled normally.
			if(!is_in_uncheck) {
				is_in_uncheck = true;
				UncheckAndDisableSame( checkedId );
				is_in_uncheck = false;
			}
		}
	};
	
	public RadioGroup.OnCheckedChangeListener mOnCheckedChangedTo = new RadioGroup.OnCheckedChangeListener()
	{
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId) {
			case R.id.radioButton4: toIndex = 1; break;
			case R.id.radioButton5: toIndex = 2; break;
			case R.id.radioButton6: toIndex = 3; break;
			default: toIndex = -1; break;
			}
			
			if(!is_in_uncheck) {
				is_in_uncheck = true;
				UncheckAndDisableSame( checkedId );
				is_in_uncheck = false;
			}
		}
	};
	
	/**
	 * Keeps source and target distinct. A source choice unchecks and disables the matching target
	 * button, re-enables the other two, and clears toIndex if it pointed there. A target choice
	 * only clears fromIndex when it matches. Example: picking target button 4 first gives toIndex
	 * 1. Picking source button 1 then sets fromIndex 1, unchecks and disables button 4, and resets
	 * toIndex to -1, so Continue asks for a target again.
	 */
	private void UncheckAndDisableSame(int id)
	{
		RadioButton r4 = (RadioButton)findViewById(R.id.radioButton4);
		RadioButton r5 = (RadioButton)findViewById(R.id.radioButton5);
		RadioButton r6 = (RadioButton)findViewById(R.id.radioButton6);
		switch(id) {
		case R.id.radioButton1:
			// Enable only other two, if they are selected, clear toIndex
			r4.setChecked(false);
			r4.setEnabled(false);
			r5.setEnabled(true);
			r6.setEnabled(true);
			if(toIndex == 1) { toIndex = -1; }
			break;
			
		case R.id.radioButton2:
			// Enable only other two, if they are selected, clear toIndex
			r5.setChecked(false);
			r4.setEnabled(true);
			r5.setEnabled(false);
			r6.setEnabled(true);			
			if(toIndex == 2) { toIndex = -1; }
			break;
			
		case R.id.radioButton3:
			// Enable only other two, if they are selected, clear toIndex
			r6.setChecked(false);
			r4.setEnabled(true);
			r5.setEnabled(true);
			r6.setEnabled(false);
			if(toIndex == 3) { toIndex = -1; }
			break;
			
		// Target choices disable no source button and only reset the index, so Continue then asks
		// for the source again even though a source button may still show as checked.
		case R.id.radioButton4:
			if(fromIndex == 1) { fromIndex = -1; }
			break;
		case R.id.radioButton5:
			if(fromIndex == 2) { fromIndex = -1; }
			break;
		case R.id.radioButton6:
			if(fromIndex == 3) { fromIndex = -1; }
			break;
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kortrans_chooser);

        rgFrom = (RadioGroup)findViewById(R.id.rgFrom);
        rgTo = (RadioGroup)findViewById(R.id.rgTo);
        
        // Listeners are attached after both groups are looked up, because each listener's
        // cross-group step reads buttons of the other group.
        rgFrom.setOnCheckedChangeListener(mOnCheckedChangedFrom);
        rgTo.setOnCheckedChangeListener(mOnCheckedChangedTo);
        
        Button btnDevam = (Button)findViewById(R.id.btnDevam);
        btnDevam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// A missing source is checked before a missing target, so with neither chosen only
				// the source message appears.
				if(fromIndex == -1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(KordinatDonusumSelectorActivity.this);
					builder.setMessage("Çevrilmek istenen koordinat türünü seçiniz.")
				       .setCancelable(true)
				       .setIcon(R.drawable.ic_launcher)
				       .setTitle("Eksik Veri Girişi");
					AlertDialog alert = builder.create();
					alert.show();
				} else if(toIndex == -1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(KordinatDonusumSelectorActivity.this);
					builder.setMessage("Hesaplanacak koordinat türünü seçiniz.")
				       .setCancelable(true)
				       .setIcon(R.drawable.ic_launcher)
				       .setTitle("Eksik Veri Girişi");
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					// From = From Type, we need to get To
					switch(fromIndex) {
					case 1: // From DD to: ??
						if(toIndex == 2)      { startActivity( new Intent(KordinatDonusumSelectorActivity.this, DDtoDMSActivity.class) ); } // DD to DMS
						else if(toIndex == 3) { startActivity( new Intent(KordinatDonusumSelectorActivity.this, DDtoUTMActivity.class) ); } // DD to UTM
						break;
					case 2: // From DMS to: ??
						if(toIndex == 1) { startActivity( new Intent(KordinatDonusumSelectorActivity.this, DMStoDDActivity.class) ); } // DMS to DD
						else if(toIndex == 3) { startActivity( new Intent(KordinatDonusumSelectorActivity.this, DMStoUTMActivity.class) ); } // DMS to UTM
						break;
					case 3: // From UTM to: ??
						if(toIndex == 1) { startActivity( new Intent(KordinatDonusumSelectorActivity.this, UTMtoDDActivity.class) ); } // UTM to DD
						else if(toIndex == 2) { startActivity( new Intent(KordinatDonusumSelectorActivity.this, UTMtoDMSActivity.class) ); } // UTM to DMS
						break;
					}
				}
			}
		});
    }
}
