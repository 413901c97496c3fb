/*
 * Lists help video titles and, when a row is tapped, hands the web address at the same position to
 * whichever app handles ACTION_VIEW.
 */
package com.elritor.kortrans;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public class VideoHelpListActivity extends ListActivity {

	private static final String[] VIDEO_TITLES = { "Koordinat Dönüşümü", "Haritadan Nokta Seçimi", "Kayıtlı Noktalar" };
	/**
	 * Paired with VIDEO_TITLES by index, so both arrays must keep the same length and order; a
	 * title without an address would throw when tapped.
	 */
	private static final String[] VIDEO_URLS = {
		"https://kortrans.example/yardim/koordinat-donusumu",
		"https://kortrans.example/yardim/haritadan-sec",
		"https://kortrans.example/yardim/kayitli-noktalar" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.main_menu_list_item, VIDEO_TITLES));

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(VIDEO_URLS[position])));
			}
		});
	}
}
