/*
 * Keeps no data of its own: the count comes from the length of IconCache._icon_list, each cell's
 * bitmap comes from IconCache.getByPosition, and the position serves as both item and id.
 */
package com.elritor.kortranslib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

// IconCache'teki simgeleri ızgarada (her hücrede bir ImageView) gösterir.
public class IconCacheAdapter extends BaseAdapter {
	private Context _ctx;

	public IconCacheAdapter(Context c) {
		_ctx = c;
	}

	public int getCount() {
		return IconCache._icon_list.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a fresh ImageView on every call rather than reusing convertView.
		ImageView iv = new ImageView(_ctx);
		iv.setImageBitmap(IconCache.getByPosition(position));
		return iv;
	}
}
