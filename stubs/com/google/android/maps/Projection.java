// Stand-in for the Google Maps v1 add-on (no registry serves it): screen pixels to and from map points.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
