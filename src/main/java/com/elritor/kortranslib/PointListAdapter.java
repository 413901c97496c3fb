/*
 * Feeds a list view with rows built from a point cursor in the column order of PointDbAdapter's
 * queries. Each getView moves the shared cursor to the row's position and fills the point_row
 * layout. It adds the icon from IconCache, a thumbnail from StoredImageHelper, and the name, note
 * and coordinates. The adapter never closes the cursor.
 */
package com.elritor.kortranslib;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritor.kortrans.R;

public class PointListAdapter extends BaseAdapter {
    private Activity _activity;
    private Cursor _cursor;
    /**
     * Static, so each constructor call overwrites the inflater shared by all instances.
     */
    private static LayoutInflater _inflater=null;
    
    public PointListAdapter(Activity activity, Cursor pointCursor) {
        _activity = activity;
        _inflater = (LayoutInflater)_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _cursor = pointCursor;
    }

    public int getCount() {
        return _cursor.getCount();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than row data; callers read fields through the cursor
        // or getItemId.
        return position;
    }

    public long getItemId(int position) {
    	_cursor.moveToPosition(position);
    	// A position outside the cursor falls back to the position itself; otherwise column 0, the
    	// _id, is returned, so position 2 might give row id 17.
    	if(_cursor.isAfterLast() || _cursor.isBeforeFirst()){
    		return position;
    	}else{
    		return _cursor.getLong(0);
    	}
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Recycled rows keep their inflated views, so only new rows are inflated, and with no
        // parent attached.
        if(convertView == null)
            vi = _inflater.inflate(R.layout.point_row, null);
        
        // This move must come before the column reads below, because all rows share the one
        // cursor.
        _cursor.moveToPosition(position);

        ImageView iv_icon = (ImageView)vi.findViewById(R.id.point_icon);
        ImageView iv_thumb = (ImageView)vi.findViewById(R.id.point_image);
        TextView tv_name = (TextView)vi.findViewById(R.id.point_name);
        TextView tv_note = (TextView)vi.findViewById(R.id.point_note);
        TextView tv_coord = (TextView)vi.findViewById(R.id.point_coord);

        
        
        // Column 6 is icon_path, an asset file name looked up in IconCache; an unknown name leaves
        // the icon without a bitmap.
        String icon_path = _cursor.getString(6);
        iv_icon.setImageBitmap(
        		IconCache.get(icon_path));

        String image_path = _cursor.getString(5);

        // A null or empty image_path, a missing file or a read error all give null, which selects
        // the placeholder.
        Bitmap bmp = StoredImageHelper.getImageThumbnail(image_path);        
        if(bmp == null){
        	iv_thumb.setImageResource(R.drawable.photo110);
        }else{
            iv_thumb.setImageBitmap(bmp);        	
        }

        
        
        tv_name.setText(_cursor.getString(3));
        tv_note.setText(_cursor.getString(4));
        // Columns 1 and 2 are the raw lat and lon, printed with six decimals and their signs
        // rather than sign letters.
        tv_coord.setText(String.format("%1$.6f %2$.6f", _cursor.getDouble(1), _cursor.getDouble(2)));
             
        return vi;
    }
}
