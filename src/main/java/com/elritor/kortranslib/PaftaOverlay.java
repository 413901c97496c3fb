/*
 * Draws one Pafta on a Google map as a red-outlined, translucently filled four-sided shape with
 * its name centred inside. updateOverlay takes the four corner coordinates and their averaged
 * centre from an İsimliPafta. draw projects these to screen pixels on every frame through
 * updatePoints, so zooming and panning need no new call. Until updateOverlay has run, pafta_name
 * is null and draw paints nothing.
 */
package com.elritor.kortranslib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

public class PaftaOverlay extends Overlay {
	Paint mPaint;
	Paint mTextPaint;
	Paint mPaint2;
	String pafta_name;
	/**
	 * When true, the label is hidden below zoom level 12.
	 */
	boolean is_komsu_pafta;
	
	GeoPoint geo_center = new GeoPoint(0, 0);
	Point pt_center = new Point();
	/**
	 * Screen positions reused on each frame, in the same index order as geopoints.
	 */
	Point[] points = new Point[4];
	GeoPoint[] geopoints = new GeoPoint[4];
	
	
	public PaftaOverlay(){
		// Defaults to a fill alpha of 60 out of 255 with is_komsu_pafta false, so the label is
		// always drawn.
		this(60, false);
	}
	
	public PaftaOverlay(int alpha, boolean is_komsu_pafta){
		this.is_komsu_pafta = is_komsu_pafta;
		
		mPaint = new Paint();
		mPaint.setDither(true);
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(2);
		
		mTextPaint = new Paint();
		mTextPaint.setDither(true);
		mTextPaint.setTextSize(20);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		
		mTextPaint.setColor(Color.WHITE);
		
		
		mPaint2 = new Paint();
		mPaint2.setDither(true);
		mPaint2.setColor(Color.rgb(255,100,100));
		
		mPaint2.setStyle(Paint.Style.FILL);
		// This comes after setColor because setting a colour also sets the paint's alpha to that
		// colour's own.
		mPaint2.setAlpha(alpha);
	}

	public void updateOverlay(İsimliPafta isimli_pafta) {
		this.pafta_name = isimli_pafta.paftaAdı;
		// New Point objects are needed because updatePoints writes into them rather than replacing
		// them.
		for(int i=0; i<points.length; i++) points[i] = new Point();
		
		
		// The corners are stored in the order GüneyBatı, KuzeyBatı, KuzeyDoğu, GüneyDoğu, and
		// getPath joins them in that index order.
		this.geopoints[0] = isimli_pafta.pafta.KöşeKoordinatı(Pafta.IntermediateDirection.GüneyBatı).getGeoPoint();
		this.geopoints[1] = isimli_pafta.pafta.KöşeKoordinatı(Pafta.IntermediateDirection.KuzeyBatı).getGeoPoint();
		this.geopoints[2] = isimli_pafta.pafta.KöşeKoordinatı(Pafta.IntermediateDirection.KuzeyDoğu).getGeoPoint();
		this.geopoints[3] = isimli_pafta.pafta.KöşeKoordinatı(Pafta.IntermediateDirection.GüneyDoğu).getGeoPoint();
		
		float sumlat = 0;
		float sumlon = 0;
		
		// The centre is the plain mean of the four corners in micro-degrees; for example latitudes
		// 41000000, 41250000, 41250000 and 41000000 average to 41125000.
		for(int i=0; i<points.length; i++){
			sumlat += geopoints[i].getLatitudeE6();
			sumlon += geopoints[i].getLongitudeE6();
		}
		sumlat /= points.length;
		sumlon /= points.length;
	
		this.geo_center = new GeoPoint((int)sumlat, (int)sumlon);
	}
	
	protected void updatePoints(Projection proj){
        for(int i=0; i<geopoints.length; i++)
     	   proj.toPixels(geopoints[i], points[i]);
        // toPixels fills the Point objects it is given, so no objects are created per frame.
        proj.toPixels(geo_center, pt_center);
	}
	
	
	@Override 
	   public void draw(Canvas canvas, MapView mapView, boolean shadow) {       
       super.draw(canvas, mapView, shadow);
       
       // Overlays are drawn twice per frame, once as a shadow pass, and only the non-shadow pass
       // paints.
       if (!shadow && pafta_name != null){
    	   try{
    		   updatePoints(mapView.getProjection());

        	   // The same path is drawn twice: first the 2px red stroke, then the translucent fill
        	   // on top.
        	   Path p = getPath(true);
        	   canvas.drawPath(p, mPaint);
        	   canvas.drawPath(p, mPaint2);
        	   
        	   // && binds before ||, so the label shows whenever is_komsu_pafta is false, and
        	   // otherwise only at zoom level 12 or above.
        	   if(mapView.getZoomLevel() >= 12 && is_komsu_pafta || !is_komsu_pafta)
        	   canvas.drawText(pafta_name, 0, pafta_name.length(), pt_center.x, pt_center.y, mTextPaint);
           }catch(Exception e){
        	   // Any failure while projecting or painting falls back to a fixed message, drawn at
        	   // the canvas origin with the label paint.
        	   canvas.drawText("Telefonunuz pafta ile ilgili bazı özellikleri desteklemiyor.", 0, 0, mTextPaint);
           }
       }
	}

	private Path getPath(boolean isClosed) {
		Path p = new Path();
		p.moveTo(points[0].x, points[0].y);
		for(int i=1; i<points.length; i++) p.lineTo(points[i].x, points[i].y);
		// Returning to the first point gives the stroke its closing edge.
		if(isClosed) p.lineTo(points[0].x, points[0].y);
		
		return p;
	}
	
}
