/*
 * Holds a position as signed decimal-degree latitude and longitude, inherits accuracy and altitude
 * from Coordinate, and converts it to a map GeoPoint or to text. Update copies a platform Location
 * into the object in place. Add, Sub, Mul, Div and Neg instead return new objects and leave both
 * operands unchanged.
 */
package com.elritor.kortranslib;

import android.location.Location;

import com.google.android.maps.GeoPoint;

public class DecimalDegreeCoordinate extends Coordinate{
	public double lat;
	public double lon;
	
	public DecimalDegreeCoordinate(){
		
	}
	
	/**
	 * Both strings go through Double.parseDouble, so a null or non-numeric argument throws before
	 * either field is set.
	 */
	public DecimalDegreeCoordinate(String lat, String lon){
		this.lat = Double.parseDouble(lat);
		this.lon = Double.parseDouble(lon);
	}
	
	public DecimalDegreeCoordinate(double lat, double lon){
		this.lat = lat;
		this.lon = lon;
	}
	
	public GeoPoint getGeoPoint(){
		// GeoPoint takes integer micro-degrees, and the cast truncates toward zero, so 41.5
		// becomes 41500000 and -29.25 becomes -29250000.
		return new GeoPoint((int)(lat * 1E6), (int)(lon * 1E6));
	}
	
	/**
	 * Overwrites all four fields from the fix, including the accuracy and altitude held in
	 * Coordinate.
	 */
	public void Update(Location loc){
		this.lat = loc.getLatitude();
		this.lon = loc.getLongitude();
		this.accuracy = loc.getAccuracy();
		this.altitude = loc.getAltitude();
	}
	
	public String toString(){
		// Prints magnitudes with six decimals and picks the letter from the sign; exactly 0 is not
		// greater than 0, so it gets G or B.
		return String.format("%1$.6f %2$s %3$.6f %4$s",
				Math.abs(lat), lat > 0 ? "K" : "G",
				Math.abs(lon), lon > 0 ? "D" : "B" );		
	}
	
	public String toString(char sep){
		// Same layout as toString(), with the given character between the two parts; for example
		// ',' gives "41.500000 K,29.250000 D".
		return String.format("%1$.6f %2$s%5$c%3$.6f %4$s",
				Math.abs(lat), lat > 0 ? "K" : "G",
				Math.abs(lon), lon > 0 ? "D" : "B",
				sep);		
	}
	
	public String toString(boolean includeAltitude){
		if(!includeAltitude) return toString();
		return toString() +  String.format(" alt: %1$.1f m", altitude);
	}
	
	/**
	 * Adds component by component with no wrapping or clamping, so sums can leave the valid degree
	 * ranges.
	 */
	public DecimalDegreeCoordinate Add(DecimalDegreeCoordinate dd2){
		return new DecimalDegreeCoordinate(
				this.lat + dd2.lat,
				this.lon+ dd2.lon);
	}
	
	public DecimalDegreeCoordinate Sub(DecimalDegreeCoordinate dd2){
		return this.Add(dd2.Neg());
	}

	public DecimalDegreeCoordinate Mul(double d){
		return new DecimalDegreeCoordinate(
				this.lat * d,
				this.lon * d);
	}

	public DecimalDegreeCoordinate Div(double d){
		// This is plain double division, so dividing by 0 gives infinite or NaN components rather
		// than an exception.
		return new DecimalDegreeCoordinate(
				this.lat / d,
				this.lon / d);
	}
	
	public DecimalDegreeCoordinate Neg(){
		return new DecimalDegreeCoordinate(-this.lat, -this.lon);
	}
	
	
}
