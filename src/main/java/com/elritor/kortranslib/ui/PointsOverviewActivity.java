/*
 * Lists the stored non-polygon points from PointDbAdapter and lets the user create, edit, delete,
 * convert or email them. The database adapter is opened in onCreate, used by every handler and
 * closed in onDestroy. Each change path ends in fillData, which re-queries and rebuilds the list
 * adapter. Create and edit go through PointEditorActivity with ACTIVITY_CREATE_EDIT and refresh in
 * onActivityResult, while delete refreshes at once. Conversions read a point's coordinates and
 * hand them to a converter screen as LAT and LON double extras.
 */
package com.elritor.kortranslib.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elritor.kortrans.DDtoDMSActivity;
import com.elritor.kortrans.DDtoUTMActivity;
import com.elritor.kortrans.R;
import com.elritor.kortranslib.IconCache;
import com.elritor.kortranslib.PointDbAdapter;
import com.elritor.kortranslib.PointListAdapter;

import java.util.Calendar;

public class PointsOverviewActivity extends ListActivity {
	/**
	 * Request code shared by create and edit, so onActivityResult refreshes the list for both,
	 * whatever the result code.
	 */
	private static final int ACTIVITY_CREATE_EDIT = 1;

	/**
	 * Context menu item ids; onCreateContextMenu adds them and onContextItemSelected switches on
	 * them, so the two must stay in step.
	 */
	private static final int MNU_EDIT_POINT_ID = Menu.FIRST + 1;
	private static final int MNU_CONV_TO_UTM_ID = Menu.FIRST + 2;
	private static final int MNU_CONV_TO_DMS_ID = Menu.FIRST + 3;
	private static final int MNU_DEL_POINT_ID = Menu.FIRST + 4;
	
	/**
	 * Holder for the two coordinates read from a point row; getLocationFromPointId returns null
	 * instead when the row can't be read.
	 */
	private class LatLonPoint {
		public double lat;
		public double lon;
	}
	
	PointDbAdapter pointDb;
	/**
	 * Latest cursor from fillData, handed to startManagingCursor so the activity manages it.
	 */
	private Cursor cursor;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.points_overview);
		
		// A failure to set up the icon cache is only printed, so the list still opens.
		try {
			IconCache.Initialize(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		getListView().setDividerHeight(2);

		// Must be opened before fillData queries it.
		pointDb = new PointDbAdapter(this);
		pointDb.open();

		fillData();
		registerForContextMenu(getListView());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.point_menu, menu);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The new-point item is handled here without calling super, so it does not also reach
		// onOptionsItemSelected; other items go to super for the usual dispatch.
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.yeni:
			createPoint();
			break;
		default:
			ret = super.onMenuItemSelected(featureId, item);
			break;
		}
        return ret;
	}
	
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
        case R.id.yeni:
           createPoint();
           break;
           
        case R.id.tumunu_mail:
        	emailNonPolygonPoints();
        	break;
        	
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	boolean ret = true;
    	
        // info.id is the row id of the touched list item and is used directly as the point id in
        // every case below.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch(item.getItemId()) {
	        case MNU_EDIT_POINT_ID:
	            editPoint(info.id);
	            // The list is refreshed right away, and again in onActivityResult when the editor
	            // returns.
	            fillData();
	            break;
	            
	        case MNU_CONV_TO_UTM_ID: {
	        	LatLonPoint llp_utm = getLocationFromPointId(info.id);
	        	// Null means the point couldn't be read, so no converter is started.
	        	if(llp_utm != null) {
	        		double lat = llp_utm.lat;
	        		double lon = llp_utm.lon;
	        		Intent ddutm = new Intent(this, DDtoUTMActivity.class);
	        		ddutm.putExtra("LAT", lat);
	        		ddutm.putExtra("LON", lon);
	        		startActivity(ddutm);
	        	}
	        	break;
	        }
	        	
	        case MNU_CONV_TO_DMS_ID: {
	        	LatLonPoint llp_dms = getLocationFromPointId(info.id);
	        	if(llp_dms != null) {
	        		double lat = llp_dms.lat;
	        		double lon = llp_dms.lon;
	        		Intent dddms = new Intent(this, DDtoDMSActivity.class);
	        		dddms.putExtra("LAT", lat);
	        		dddms.putExtra("LON", lon);
	        		startActivity(dddms);
	        	}
	        	break;
	        }
	        	
	            
	        case MNU_DEL_POINT_ID:
	            pointDb.deletePoint(info.id);
	            fillData();
	            break;
	            
	        default:
	        	ret = super.onContextItemSelected(item);
	            break;
        }
        
        return ret;
    }
    
    private void emailNonPolygonPoints() {
    	StringBuilder 	sb_body = new StringBuilder();
    	Cursor 			email_cursor = pointDb.fetchAllNonPolygonPoints();
    	
    	sb_body.append("<div><strong>KorTrans Pafta Kayıtlı Noktalar</strong> ");
		sb_body.append(Calendar.getInstance().getTime().toLocaleString());
		sb_body.append("<br />");
    	
    	// On an empty result moveToFirst leaves the cursor after the last row, so the body is
    	// skipped and only the heading and footer are sent. Columns 3 and 4 are written as text,
    	// and columns 1 and 2 as latitude and longitude, the same indexes getLocationFromPointId
    	// reads.
    	for(email_cursor.moveToFirst(); !email_cursor.isAfterLast() && !email_cursor.isBeforeFirst() ; email_cursor.moveToNext()) {
    		sb_body.append("<br /><strong>");
    		sb_body.append(email_cursor.getString(3));
    		sb_body.append("</strong>: <em>");
    		sb_body.append(email_cursor.getString(4));
    		sb_body.append("</em> (");
    		sb_body.append("lat: ");
    		sb_body.append(email_cursor.getDouble(1));
    		sb_body.append(", lon: ");
    		sb_body.append(email_cursor.getDouble(2));
    		sb_body.append(")");
    	}
    	sb_body.append("<br /><a style=\"font-size:small\" href=\"https://market.android.com/details?id=com.elritor.kortrans\">KorTrans Pafta indir</a></div>");
    	email_cursor.close();
    	
    	Intent emailIntent = new Intent(Intent.ACTION_SEND);
    	emailIntent.setType("text/html");
    	emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"contact+kortrans@mail.example"});
    	emailIntent.putExtra(Intent.EXTRA_SUBJECT, "KorTrans Noktaları");
    	// Html.fromHtml turns the built markup into styled text, so the receiving app gets
    	// formatting rather than raw tags.
    	emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sb_body.toString()));
    	startActivity(Intent.createChooser(emailIntent, "KorTrans Noktalarını Gönder..."));
    }
    
    private void createPoint()
    {
    	Intent i = new Intent(this, PointEditorActivity.class);
        startActivityForResult(i, ACTIVITY_CREATE_EDIT);
    }
    
    private void editPoint(long pointId)
    {            
    	Intent i = new Intent(this, PointEditorActivity.class);
        i.putExtra("POINT_ID", pointId);
        startActivityForResult(i, ACTIVITY_CREATE_EDIT);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        // Tapping a row opens it in the editor, the same as the edit menu item.
        editPoint(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
	        case ACTIVITY_CREATE_EDIT:
	            fillData();
	            break;
        }
    }

    private void fillData() {
    	// Get all of the rows from the database and create the item list
    	cursor = pointDb.fetchAllNonPolygonPoints();
    	// Each call makes a new cursor and a new adapter; managing the cursor ties its lifecycle
    	// to the activity's.
    	startManagingCursor(cursor);
    	
        PointListAdapter pla = new PointListAdapter(this, cursor);
        setListAdapter(pla);
    }
    
    private LatLonPoint getLocationFromPointId(long pointId) {
    	Cursor cursor = pointDb.fetchPoint(pointId);
    	LatLonPoint ret = null;
    	
        // No move is made on the cursor here, so the row is read at whatever position fetchPoint
        // left it. A null cursor gives null with no message; a cursor before the first row or
        // after the last gives a toast and null.
        if(cursor == null) {
        	// Do nothing
        } else if(cursor.isBeforeFirst() || cursor.isAfterLast())
        {
        	Toast.makeText(this, "Nokta bulunamadı. Yeni nokta yaratmaya devam edebilirsiniz.", Toast.LENGTH_SHORT).show();
        } else {
        	ret = new LatLonPoint(); 
        	ret.lat = cursor.getDouble(1);
        	ret.lon = cursor.getDouble(2);
        }
        // The cursor is closed in every branch after the values are copied out.
        if (cursor != null) cursor.close();
        return ret;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, MNU_EDIT_POINT_ID, 0, "Düzelt");
        menu.add(0, MNU_CONV_TO_UTM_ID, 0, "UTM'ye Çevir");
        menu.add(0, MNU_CONV_TO_DMS_ID, 0, "DMS'ye Çevir");
        menu.add(0, MNU_DEL_POINT_ID, 0, "Sil");
    }
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
		if (pointDb != null) {
			pointDb.close();
		}
	}

}
