/*
 * Holds latitude and longitude as separate degree, minute and second parts and formats them as
 * text, with a letter chosen from the sign of each axis. The parts are stored as given, with no
 * normalisation or range checks. negative() decides which letter each axis gets.
 */
package com.elritor.kortranslib;

public class DegreeMinuteSecondCoordinate extends Coordinate{
	public int latDegree;
	public int latMinute;
	public double latSecond;
	
	public int lonDegree;
	public int lonMinute;
	public double lonSecond;
	
	public DegreeMinuteSecondCoordinate(){
		
	}
	
	/**
	 * Integer.parseInt for degrees and minutes means fractional text such as "12.5" throws
	 * NumberFormatException; only the seconds accept decimals.
	 */
	public DegreeMinuteSecondCoordinate(String latDegree, String latMinute, String latSecond, String lonDegree, String lonMinute, String lonSecond){
		this.latDegree = Integer.parseInt(latDegree);
		this.latMinute = Integer.parseInt(latMinute);
		this.latSecond = Double.parseDouble(latSecond);
		this.lonDegree = Integer.parseInt(lonDegree);
		this.lonMinute = Integer.parseInt(lonMinute);
		this.lonSecond = Double.parseDouble(lonSecond);
	}
	
	public DegreeMinuteSecondCoordinate(int latDegree, int latMinute, double latSecond, int lonDegree, int lonMinute, double lonSecond){
		this.latDegree = latDegree;
		this.latMinute = latMinute;
		this.latSecond = latSecond;
		
		this.lonDegree = lonDegree;
		this.lonMinute = lonMinute;
		this.lonSecond = lonSecond;
	}

	public String toString(){
    	// Parts are printed with their own signs and seconds get two decimals, while arguments 7
    	// and 8 put the letters after each axis; for example 41, 30 and 15.5 print as 41° 30'
    	// 15.50" followed by K.
    	return String.format("%1$d° %2$d' %3$.2f\" %7$c %4$d° %5$d' %6$.2f\" %8$c",
                latDegree, latMinute, latSecond,
                lonDegree, lonMinute, lonSecond,
                negative(latDegree, latMinute, latSecond) ? 'G' : 'K',
                negative(lonDegree, lonMinute, lonSecond) ? 'B' : 'D'
                );
	}

	public String toString(char sep){ 
       // Same as toString(), with the separator passed as argument 9 between the latitude letter
       // and the longitude degrees.
       return String.format("%1$d° %2$d' %3$.2f\" %7$c%9$c%4$d° %5$d' %6$.2f\" %8$c",
               latDegree, latMinute, latSecond,
               lonDegree, lonMinute, lonSecond,
               negative(latDegree, latMinute, latSecond) ? 'G' : 'K',
               negative(lonDegree, lonMinute, lonSecond) ? 'B' : 'D',
	           sep);
	}

	// işaret, sıfır olmayan ilk kısımdadır
	static boolean negative(int degree, int minute, double second) {
		// A single negative part is enough to mark the axis negative, so (0, -30, 0) selects G or
		// B just as (-1, 30, 0) does.
		return degree < 0 || minute < 0 || second < 0;
	}
}
