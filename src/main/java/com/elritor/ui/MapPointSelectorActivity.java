/*
 * Lets the user pick one map point and returns its latitude and longitude to the caller. The point
 * can come from the start intent, from dragging the marker, from a current-location dialog or from
 * an address search in another activity. Every coordinate change goes through setLat and setLon,
 * which also refresh the 25000-scale sheet overlay and its eight neighbour overlays. After each
 * move, updateAddress shows the reverse-geocoded address. The save button returns the point as
 * RESULT_OK extras.
 */
package com.elritor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elritor.kortrans.R;
import com.elritor.kortranslib.DecimalDegreeCoordinate;
import com.elritor.kortranslib.Pafta;
import com.elritor.kortranslib.PaftaOverlay;
import com.elritor.kortranslib.İsimliPafta;
import com.elritor.lib.ReverseGeocoderTask;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class MapPointSelectorActivity extends MapActivity {

	/**
	 * The result and input keys hold the same strings, so a returned result bundle can be passed
	 * back in as the start extras.
	 */
	public static final String RESULT_MV_LAT = "MV_LAT";
	public static final String RESULT_MV_LON = "MV_LON";
	public static final String BUNDLE_MV_LAT = "MV_LAT";
	public static final String BUNDLE_MV_LON = "MV_LON";
	
	/**
	 * Decimal degrees; always change these through setLat and setLon so the sheet overlays follow
	 * the point.
	 */
	private double lat, lon;
	MapView mapView;
	List<Overlay> mapOverlays;
	Drawable drawable;
	DraggableHelloItemizedOverlay itemizedOverlay;
	MapController mapControl;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this instance, so a
	 * newer instance's value is not wiped.
	 */
	public static Context context;
	Button btn_kaydet, btn_vazgec, btn_gps, btn_adres;
	/**
	 * The save button only returns a result while this is true.
	 */
	boolean point_selected = false;
	TextView tv_adres;
	PaftaOverlay pafta_overlay;
	/**
	 * Stays null when the neighbour-sheet setting is off, and updateKomsular then does nothing.
	 */
	ArrayList<PaftaOverlay> overlay_komsular;
	protected static final int ACTIVITY_ADRES_BUL = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.map_point_select);

		context = this;
		mapView = (MapView) findViewById(R.id.map_point_select_mv_main);
		mapView.setSatellite(true);
		mapView.setBuiltInZoomControls(false);
		int maxZoom = mapView.getMaxZoomLevel();
		int initZoom = maxZoom - 2;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		boolean showPaftaOverlay = settings.getBoolean("show_pafta_overlay", true);
		// Both overlay holders must exist before the first setLat call below, because updatePafta
		// writes into them.
		if (showPaftaOverlay) {
			if (pafta_overlay == null)
				pafta_overlay = new PaftaOverlay();
		}	
		boolean showKomsuPaftalarOverlay = settings.getBoolean("show_komsu_paftalar_overlay", true);
		if (showKomsuPaftalarOverlay) {
			if (overlay_komsular == null)
				overlay_komsular = new ArrayList<PaftaOverlay>();
		}
		mapControl = mapView.getController();
        mapControl.setZoom(initZoom);        
		// Must be assigned before setLat runs, because updateKomsular adds and removes neighbour
		// overlays on this list.
		mapOverlays = mapView.getOverlays();
		Drawable marker = this.getResources().getDrawable(
				R.drawable.marker);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker
				.getIntrinsicHeight());
		itemizedOverlay = new DraggableHelloItemizedOverlay(marker, this);
		// Default point in microdegree integers, used unless the intent carries both coordinate
		// keys.
		GeoPoint point = new GeoPoint(38423067, 27131510);
		
        Intent intent = getIntent();
        if (intent != null)
        {
        	Bundle bnd = intent.getExtras();
        	if (bnd != null) {
        		if (bnd.containsKey(BUNDLE_MV_LAT) && bnd.containsKey(BUNDLE_MV_LON))
        		{
        			double lat = bnd.getDouble(BUNDLE_MV_LAT);
        			double lon = bnd.getDouble(BUNDLE_MV_LON);
        			// Degrees are scaled to microdegrees and the cast truncates toward zero, e.g.
        			// 38.4230679 becomes 38423067.
        			point = new GeoPoint ((int)(lat*1E6), (int)(lon*1E6));
        		}
        	}
        }
        // Each setter calls updatePafta, so the sheet lookup runs twice; after setLon it uses the
        // final pair.
        setLat(point.getLatitudeE6() / 1E6);
        setLon(point.getLongitudeE6() / 1E6);
        point_selected = true;
		OverlayItem overlayitem = new OverlayItem(point, "", "");
		itemizedOverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedOverlay);		
		if (showPaftaOverlay)
			mapOverlays.add(pafta_overlay);
		// updateKomsular has already added the neighbours; removing and re-adding them moves them
		// after the marker and main sheet overlays in drawing order, without duplicates.
		if (showKomsuPaftalarOverlay) {
			mapOverlays.removeAll(overlay_komsular);
			mapOverlays.addAll(overlay_komsular);
		}
		mapControl.animateTo(point);
		tv_adres = (TextView)findViewById(R.id.map_point_address);
		updateAddress();
		
		btn_kaydet = (Button)findViewById(R.id.map_point_select_btn_kaydet);
		btn_kaydet.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// On success the caller reads RESULT_MV_LAT and RESULT_MV_LON as doubles.
				if (point_selected == true)
				{
					Intent intent = new Intent();
					intent.putExtra(RESULT_MV_LAT, getLat());
					intent.putExtra(RESULT_MV_LON, getLon());
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}});
		btn_vazgec = (Button)findViewById(R.id.map_point_select_btn_vazgec);
		btn_vazgec.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// Finishing without setResult gives the caller RESULT_CANCELED.
				finish();
				
			}});
		btn_gps = (Button)findViewById(R.id.map_point_get_gps);
		btn_gps.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				CurrentLocationDialog cld = new CurrentLocationDialog(MapPointSelectorActivity.this, new CurrentLocationDialog.CurrentLocationListener() {
					public void setLocation(DecimalDegreeCoordinate coord) {
						// TODO Bundan sonrasını ister location listen anında halleder ya da dropHit olayı gibi buraya gelir.
						selectPoint(coord.lat, coord.lon);
					}});
				cld.show();
			}});
		btn_adres = (Button)findViewById(R.id.map_point_get_address);
		btn_adres.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// The chosen address comes back through onActivityResult as LAT and LON extras
				// under ACTIVITY_ADRES_BUL.
				Intent yeniActivity = new Intent(MapPointSelectorActivity.this, GeocoderActivity.class);				
				startActivityForResult(yeniActivity, ACTIVITY_ADRES_BUL);			
			}});	
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (context == this) context = null;
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	public void updateAddress()
	{
		// Any exception from the presence check is treated like a missing geocoder, and the label
		// shows the same message.
		try{
			if (Geocoder.isPresent() == false) {
	        	tv_adres.setText("geocoder yok.");
	        	return;
	        }
	     } catch (Exception ex){
	        	tv_adres.setText("geocoder yok.");
	        	return;
	        }
		
		Geocoder gc = new Geocoder(this);
		// The lookup runs asynchronously with the coordinates read now; the callback later
		// overwrites the label with whatever the task returns.
		ReverseGeocoderTask gt = new ReverseGeocoderTask(gc, getLat(), getLon(), 
				new ReverseGeocoderTask.ReverseGeocodingCompletedCallback(){
			public void onComplete(String location)
			{
				tv_adres.setText(location);
			}		
		});	
		gt.execute();			
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		
		super.onActivityResult(requestCode,resultCode,intent);
		// Results other than RESULT_OK, or a result with no extras, leave the current point
		// unchanged.
		if (resultCode == RESULT_OK)
        {
        	Bundle bnd = null;
        	if (intent != null)
	            bnd = intent.getExtras();
            switch (requestCode)
            {
            	case ACTIVITY_ADRES_BUL:
            		if (bnd != null) {
            			selectPoint(bnd.getDouble("LAT"), bnd.getDouble("LON"));
                	}
            	break;          	
            }
        }
	}
	
	// GPS'ten ya da adres aramasından gelen noktayı seçer: işaretçiyi oraya taşır ve adresini günceller
	private void selectPoint(double lat, double lon) {
		setLat(lat);
		setLon(lon);
		point_selected = true;
		GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		// Clearing first keeps exactly one marker; the inner overlay's private list is reachable
		// from the outer class.
		itemizedOverlay.mOverlays.clear();
		itemizedOverlay.addOverlay(new OverlayItem(point, "", ""));
		mapControl.animateTo(point);
		updateAddress();
	}

	void setLat(double lat)
	{
		this.lat = lat;
		updatePafta();
	}
	/**
	 * Finds the 25000-scale sheet for the current point and redraws the main and neighbour sheet
	 * overlays. If the lookup throws IllegalArgumentException, both overlays keep their previous
	 * state. A null result still clears the neighbours.
	 */
	private void updatePafta() {
		DecimalDegreeCoordinate ddc = new DecimalDegreeCoordinate(lat, lon);
		İsimliPafta p = null;
		try {
			p = Pafta.PaftaBul(25000, ddc);
			if (p != null)
				if (pafta_overlay != null)
					pafta_overlay.updateOverlay(p);
			updateKomsular(p);
		} catch (IllegalArgumentException e) {
			//bir sorun olmustur
		}			
	}
	
	/**
	 * Rebuilds the neighbour list from scratch. It removes the old overlays from the map and adds
	 * one overlay for each of the four main and four intermediate directions that resolve to a
	 * sheet.
	 */
	private void updateKomsular(İsimliPafta p) {
		if (overlay_komsular != null) {
			mapOverlays.removeAll(overlay_komsular);
			overlay_komsular.clear();
			if (p != null)
			{
				if (p.pafta != null)
				{
					// Belki clone falan almalı
					PaftaOverlay po1 = getKomsuPaftaOverlay(p.pafta.KomşuPaftaGetir(Pafta.MainDirection.Batı));
					if (po1 != null)
						overlay_komsular.add(po1);					
					po1 = getKomsuPaftaOverlay(p.pafta.KomşuPaftaGetir(Pafta.MainDirection.Doğu));
					if (po1 != null)
						overlay_komsular.add(po1);
					po1 = getKomsuPaftaOverlay(p.pafta.KomşuPaftaGetir(Pafta.MainDirection.Güney));
					if (po1 != null)
						overlay_komsular.add(po1);
					po1 = getKomsuPaftaOverlay(p.pafta.KomşuPaftaGetir(Pafta.MainDirection.Kuzey));
					if (po1 != null)
						overlay_komsular.add(po1);
					po1 = getKomsuPaftaOverlay(p.pafta.KomşuPaftaGetir(Pafta.IntermediateDirection.GüneyBatı));
					if (po1 != null)
						overlay_komsular.add(po1);
					po1 = getKomsuPaftaOverlay(p.pafta.KomşuPaftaGetir(Pafta.IntermediateDirection.GüneyDoğu));
					if (po1 != null)
						overlay_komsular.add(po1);
					po1 = getKomsuPaftaOverlay(p.pafta.KomşuPaftaGetir(Pafta.IntermediateDirection.KuzeyBatı));
					if (po1 != null)
						overlay_komsular.add(po1);
					po1 = getKomsuPaftaOverlay(p.pafta.KomşuPaftaGetir(Pafta.IntermediateDirection.KuzeyDoğu));
					if (po1 != null)
						overlay_komsular.add(po1);
				}
				// If p.pafta is null the list is empty here, so nothing is added.
				mapOverlays.addAll(overlay_komsular);
			}
		}
	}
	
	/**
	 * Returns null when there is no neighbour, when the lookup finds nothing or when it throws, so
	 * the caller can skip that direction.
	 */
	private PaftaOverlay getKomsuPaftaOverlay(Pafta p1) {
		if (p1 != null) {
			try {
				PaftaOverlay overlay = new PaftaOverlay(10, true);
				// The neighbour is looked up again by its centre so the overlay gets the named
				// sheet object that updateOverlay takes.
				İsimliPafta ip1 = Pafta.PaftaBul(25000, p1.Merkez());
				if (ip1 != null && overlay != null) {
					overlay.updateOverlay(ip1);
					return overlay;
				}
			} catch (IllegalArgumentException e) {
				//bir sorun olmuş
			}
		}
		return null;
	}
	double getLat()
	{
		return lat;
	}
	
	void setLon(double lon)
	{
		this.lon = lon;
		updatePafta();
	}
	double getLon()
	{
		return lon;
	}
	
	/**
	 * Holds the single selection marker. While it is dragged, the item is taken off the map and a
	 * separate ImageView follows the finger. On release it drops a new item at the finger
	 * position, less the touch offset.
	 */
	private class DraggableHelloItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

		private Activity _activity;

		private MapView _map;
		private Drawable _marker;
		private OverlayItem _draggingItem;

		private ImageView _dragView; // view of draggable image
		// offset of hit-rect and bounds center it might be better to use a 9patch image
		private int xDragImageOffset = 0;
		private int yDragImageOffset = 0;
		/**
		 * Where the finger landed relative to the marker anchor, kept so the marker does not jump
		 * under the finger while moving.
		 */
		private int xDragTouchOffset = 0;
		private int yDragTouchOffset = 0;

		public DraggableHelloItemizedOverlay(Drawable marker, Activity hostActivity ) {
			super(boundCenterBottom(marker));
			_activity = hostActivity;
			_marker = marker;

			_dragView= (ImageView) _activity.findViewById(R.id.map_point_select_iv_drag);
			xDragImageOffset = _dragView.getDrawable().getIntrinsicWidth()/2;		
			yDragImageOffset = _dragView.getDrawable().getIntrinsicHeight();

			_map = (MapView) _activity.findViewById(R.id.map_point_select_mv_main);	
		}

		public void addOverlay(OverlayItem overlay) {		    
			mOverlays.add(overlay);
			// populate must follow every list change so the base class sees the new size and items
			// before drawing or hit testing.
			populate();

		}
		@Override
		protected OverlayItem createItem(int i) {
			return mOverlays.get(i);
		}
		@Override 
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);                   
			boundCenterBottom(_marker);

		}
		@Override
		public int size() {
			return mOverlays.size();
		}


		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView) {

			final int action=event.getAction();
			final int x=(int)event.getX();
			final int y=(int)event.getY();
			boolean result = false;

			// The touch is converted to coordinates relative to each item's anchor pixel, which is
			// the form hitTest expects.
			if (action==MotionEvent.ACTION_DOWN) { 

				for (OverlayItem item : mOverlays) {
					Point p=new Point(0,0); 

					_map.getProjection().toPixels(item.getPoint(), p);

					if (hitTest(item, _marker, x-p.x, y-p.y)) { // adjusted -p.x and -p.y becouse we need to subtract the osd offset.
						result = true;
						_draggingItem = item;

						// Removing the item leaves only the floating image visible during the
						// drag.
						mOverlays.remove(_draggingItem);
						populate(); // redraw w/o dragging item        		

						// Offsets are zeroed first so the image is placed exactly at the marker
						// anchor, then set from the touch. E.g. a marker at (200,300) touched at
						// (205,290) gives an offset of (5,-10).
						xDragTouchOffset = 0;
						yDragTouchOffset = 0;

						setDragImagePosition(p.x, p.y);

						_dragView.setVisibility(View.VISIBLE);

						xDragTouchOffset = x-p.x;
						yDragTouchOffset = y-p.y;

						break;
					}
				}
			} else if (action==MotionEvent.ACTION_MOVE && _draggingItem != null) {
				// A move to (255,340) with offset (5,-10) places the image as if its anchor were
				// at (250,350).
				setDragImagePosition(x, y);            	
				result = true;
			} else if (action==MotionEvent.ACTION_UP && _draggingItem != null) {
				_dragView.setVisibility(View.GONE); 

				// Removing the touch offset recovers the anchor pixel; in the same example, a
				// release at (255,340) converts (250,350).
				GeoPoint pt = _map.getProjection().fromPixels(x-xDragTouchOffset,y-yDragTouchOffset); //  remove overlay offset            	

				// These setters also refresh the sheet overlays, and updateAddress then
				// reverse-geocodes the dropped point.
				setLat(pt.getLatitudeE6() / 1E6);
				setLon(pt.getLongitudeE6() / 1E6);
				point_selected = true;
				// TODO metin dosyasından al
				Toast.makeText(_activity,
						String.format("Enlem: %1$.6f\nBoylam: %2$.6f", getLat(), getLon()), 
						Toast.LENGTH_SHORT).show();               	        
				updateAddress();
				// A new item is built because the point is fixed at construction; the title and
				// snippet carry over.
				OverlayItem toDrop=new OverlayItem(pt, _draggingItem.getTitle(), _draggingItem.getSnippet());             	             	

				mOverlays.add(toDrop);  //save the dropped location                
				populate(); //redraw

				_draggingItem = null;
				result = true;
			}

			// Touches that did not hit or drag the marker fall through to the default handling, so
			// the map can still be panned.
			return (result || super.onTouchEvent(event, mapView));
		}

		private void setDragImagePosition(int x, int y) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) _dragView.getLayoutParams();
			// The margins set the image's top-left corner: x minus half the width and minus the
			// touch offset, and y minus the full height and minus the touch offset.
			lp.setMargins(x-xDragImageOffset-xDragTouchOffset, y-yDragImageOffset-yDragTouchOffset, 0, 0);
			_dragView.setLayoutParams(lp);
		}
	}
}
