// Stand-in for the Google Maps v1 add-on (no registry serves it). It draws no tiles: it keeps a centre and a zoom,
// projects with a spherical Mercator projection around that centre, draws its overlays and hands them its touches.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private static final int MAX_ZOOM = 21;
	private static final int TILE_SIZE = 256;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 1;

	private final Projection projection = new Projection() {
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) out = new Point();
			out.x = (int) Math.round(worldX(in) - worldX(center) + getWidth() / 2.0);
			out.y = (int) Math.round(worldY(in) - worldY(center) + getHeight() / 2.0);
			return out;
		}

		public GeoPoint fromPixels(int x, int y) {
			double wx = x - getWidth() / 2.0 + worldX(center);
			double wy = y - getHeight() / 2.0 + worldY(center);
			double lon = wx / worldSize() * 360.0 - 180.0;
			double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
			return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private double worldSize() {
		return TILE_SIZE * Math.pow(2, zoom);
	}

	private double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 + 180.0) / 360.0 * worldSize();
	}

	private double worldY(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
	}

	/**
	 * Does nothing in this stub, whereas the real MapView switches to satellite imagery.
	 */
	public void setSatellite(boolean on) {
	}

	/**
	 * Does nothing in this stub, whereas the real MapView shows its built-in zoom controls.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public int getMaxZoomLevel() {
		// Fixed at 21 in this stub; the real MapView returns the maximum for the current map
		// centre.
		return MAX_ZOOM;
	}

	public int getZoomLevel() {
		return zoom;
	}

	int setZoom(int zoomLevel) {
		zoom = Math.max(1, Math.min(zoomLevel, MAX_ZOOM));
		invalidate();
		return zoom;
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay overlay : overlays) overlay.draw(canvas, this, true);
		for (Overlay overlay : overlays) overlay.draw(canvas, this, false);
	}

	// topmost overlay first
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// No panning happens here: touches only reach overlays, unlike the real MapView, which
		// pans on drags.
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTouchEvent(event, this)) return true;
		}
		return true;
	}
}
