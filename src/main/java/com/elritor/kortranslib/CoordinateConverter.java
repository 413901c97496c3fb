/*
 * Static conversions between decimal degrees, DMS and UTM, with no state shared between calls. DMS
 * is produced by counting whole ten-thousandths of a second as a long, so rounding happens once,
 * before the value is split. UTM forward and inverse are series expansions using the scale factor
 * K0, a false easting of 500000 and a false northing of 10000000 for southern latitudes. The
 * ellipsoid is picked by index from a two-entry table. The zone string written by DDtoUTM carries
 * the band letter, which UTMtoDD later reads back to tell the hemisphere.
 */
package com.elritor.kortranslib;

// Ondalık derece (DD), derece-dakika-saniye (DMS) ve UTM arasındaki dönüşümler.
// UTM: Transverse Mercator (Snyder'in açılımları), datum kaydırması yapılmaz.
public final class CoordinateConverter {
	// ayarlardaki ellipsoid_id sırasıyla { büyük yarı eksen a, 1/f }: 0 = WGS 84, 1 = International 1924 (Hayford)
	private static final double[][] ELLIPSOIDS = { { 6378137.0, 298.257223563 }, { 6378388.0, 297.0 } };
	/**
	 * Scale factor on the central meridian; it multiplies both outputs in DDtoUTM and divides both
	 * inputs in UTMtoDD.
	 */
	private static final double K0 = 0.9996;
	private static final double FALSE_EASTING = 500000.0;
	/**
	 * Added to the northing for negative latitudes and subtracted again in UTMtoDD, so southern
	 * northings stay positive.
	 */
	private static final double FALSE_NORTHING_SOUTH = 10000000.0;
	/**
	 * Holds 20 letters, one for each 8° latitude band counted from -80°.
	 */
	private static final String BAND_LETTERS = "CDEFGHJKLMNPQRSTUVWX";
	/**
	 * 3600 seconds times 10000 units per second.
	 */
	private static final long TENTH_MILLISECONDS_PER_DEGREE = 36000000L; // saniyenin 1/10000'i

	private CoordinateConverter() {
	}

	public static DegreeMinuteSecondCoordinate DDtoDMS(DecimalDegreeCoordinate dd) {
		int[] lat = dms(dd.lat);
		int[] lon = dms(dd.lon);
		// dms returns seconds as whole ten-thousandths, so they are divided by 10000.0 here. For
		// example, 38.423067 becomes 38°, 25' and 230412 units, which is 23.0412".
		return new DegreeMinuteSecondCoordinate(lat[0], lat[1], lat[2] / 10000.0, lon[0], lon[1], lon[2] / 10000.0);
	}

	// işaret sıfır olmayan ilk kısımda kalır (-0.5° = 0° -30'); saniye 1/10000'e yuvarlanır ki kayan nokta hatası 60 saniye vermesin
	private static int[] dms(double value) {
		// Example: 38.423067 × 36000000 = 1383230412. Whole degrees are 1383230412 / 36000000 =
		// 38. Minutes are 1383230412 / 600000 = 2305, and 2305 mod 60 = 25. The remainder
		// 1383230412 mod 600000 = 230412 is the seconds part.
		long t = Math.round(Math.abs(value) * TENTH_MILLISECONDS_PER_DEGREE);
		int degree = (int) (t / TENTH_MILLISECONDS_PER_DEGREE);
		int minute = (int) (t / 600000L % 60);
		int second = (int) (t % 600000L);
		// -0.0 is not below zero and so comes out positive. -0.0001 gives t = 3600 and returns {0,
		// 0, -3600}, which is -0.36".
		int sign = value < 0 ? -1 : 1;
		return new int[] { sign * degree, degree == 0 ? sign * minute : minute, degree == 0 && minute == 0 ? sign * second : second };
	}

	public static DecimalDegreeCoordinate DMStoDD(DegreeMinuteSecondCoordinate dms) {
		return new DecimalDegreeCoordinate(dd(dms.latDegree, dms.latMinute, dms.latSecond),
				dd(dms.lonDegree, dms.lonMinute, dms.lonSecond));
	}

	/**
	 * The magnitude is built from the absolute values of all three parts; the sign is decided
	 * separately by DegreeMinuteSecondCoordinate.negative. Example: 27, 7, 53.44 gives 27 +
	 * 0.1166667 + 0.0148444 = 27.131511.
	 */
	private static double dd(int degree, int minute, double second) {
		double value = Math.abs(degree) + Math.abs(minute) / 60.0 + Math.abs(second) / 3600.0;
		return DegreeMinuteSecondCoordinate.negative(degree, minute, second) ? -value : value;
	}

	public static UTMCoordinate DDtoUTM(DecimalDegreeCoordinate dd) {
		// Uses ellipsoid 0, the first row of ELLIPSOIDS.
		return DDtoUTM(0, dd);
	}

	public static UTMCoordinate DDtoUTM(int ellipsoid, DecimalDegreeCoordinate dd) {
		// An index other than 0 or 1 throws ArrayIndexOutOfBoundsException here.
		double a = ELLIPSOIDS[ellipsoid][0];
		double e2 = eccentricitySquared(ellipsoid);
		double ep2 = e2 / (1 - e2);

		// Example: longitude 27.13151 gives floor(207.13151 / 6) + 1 = 35. The cap at 60 puts
		// exactly 180° into zone 60 instead of 61. There is no lower bound for longitudes below
		// -180°.
		int zone = Math.min((int) Math.floor((dd.lon + 180.0) / 6.0) + 1, 60);
		// Example: latitude 38.42 gives floor(118.42 / 8) = 14, which is 'S'. Latitudes outside
		// the table are clamped to 'C' or 'X'.
		int band = Math.max(0, Math.min((int) Math.floor((dd.lat + 80.0) / 8.0), BAND_LETTERS.length() - 1));

		double phi = Math.toRadians(dd.lat);
		double sin = Math.sin(phi), cos = Math.cos(phi), tan = Math.tan(phi);
		double n = a / Math.sqrt(1 - e2 * sin * sin);
		double t = tan * tan;
		double c = ep2 * cos * cos;
		// Longitude difference from the zone's central meridian in radians, scaled by cos φ. Zone
		// 35 has its central meridian at 27°.
		double A = cos * Math.toRadians(dd.lon - centralMeridian(zone));
		double m = meridianArc(a, e2, phi);

		double easting = FALSE_EASTING + K0 * n * (A + (1 - t + c) * Math.pow(A, 3) / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(A, 5) / 120);
		double northing = K0 * (m + n * tan * (A * A / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(A, 4) / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(A, 6) / 720));
		// Only the northing depends on the hemisphere; the easting formula is the same on both
		// sides of the equator.
		if (dd.lat < 0) northing += FALSE_NORTHING_SOUTH;

		// Two-digit zone number plus band letter, for example "35S", or "05" followed by the
		// letter for zone 5.
		return new UTMCoordinate(String.format("%1$02d%2$c", zone, BAND_LETTERS.charAt(band)), easting, northing);
	}

	// elipsoid DDtoUTM'deki gibidir (ayarlardaki ellipsoid_id); yarım küre bölge harfinden alınır (N'den önceki harfler güney)
	public static DecimalDegreeCoordinate UTMtoDD(int ellipsoid, UTMCoordinate utm) {
		double a = ELLIPSOIDS[ellipsoid][0];
		double e2 = eccentricitySquared(ellipsoid);
		double ep2 = e2 / (1 - e2);
		String zone = utm.getZone();
		// The zone number is everything but the last character. An empty or non-numeric prefix
		// throws NumberFormatException, which callers catch as IllegalArgumentException.
		int zoneNumber = Integer.parseInt(zone.substring(0, zone.length() - 1));
		// The comparison is by character code, so any final character below 'N' selects the
		// southern hemisphere.
		boolean south = zone.charAt(zone.length() - 1) < 'N';

		// Removes the southern false northing and the scale factor to get the meridian arc length.
		double m = (utm.Yukarı - (south ? FALSE_NORTHING_SOUTH : 0)) / K0;
		// Divides by the leading coefficient of meridianArc, which gives a first-order latitude,
		// mu, from the arc length.
		double mu = m / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
		double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
		// Corrects mu with a series in e1 to get the footpoint latitude, where the arc length
		// equals m. The other terms are evaluated at this latitude.
		double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
				+ (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
				+ (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);

		double sin = Math.sin(phi1), cos = Math.cos(phi1), tan = Math.tan(phi1);
		double c = ep2 * cos * cos;
		double t = tan * tan;
		double n = a / Math.sqrt(1 - e2 * sin * sin);
		double r = a * (1 - e2) / Math.pow(1 - e2 * sin * sin, 1.5);
		// Distance from the central meridian relative to the scaled prime-vertical radius.
		// Example: easting 511480 gives 11480 / (n × K0).
		double d = (utm.Sağa - FALSE_EASTING) / (n * K0);

		double lat = phi1 - (n * tan / r) * (d * d / 2
				- (5 + 3 * t + 10 * c - 4 * c * c - 9 * ep2) * Math.pow(d, 4) / 24
				+ (61 + 90 * t + 298 * c + 45 * t * t - 252 * ep2 - 3 * c * c) * Math.pow(d, 6) / 720);
		double lon = (d - (1 + 2 * t + c) * Math.pow(d, 3) / 6
				+ (5 - 2 * c + 28 * t - 3 * c * c + 8 * ep2 + 24 * t * t) * Math.pow(d, 5) / 120) / cos;

		// The longitude offset is added to the central meridian of the given zone number. The
		// result is not checked against that zone's bounds.
		return new DecimalDegreeCoordinate(Math.toDegrees(lat), centralMeridian(zoneNumber) + Math.toDegrees(lon));
	}

	/**
	 * Example: for ELLIPSOIDS[1], f = 1/297, which gives e² = f(2 - f).
	 */
	private static double eccentricitySquared(int ellipsoid) {
		double f = 1.0 / ELLIPSOIDS[ellipsoid][1];
		return f * (2 - f);
	}

	private static double centralMeridian(int zone) {
		// Example: zone 35 gives 35 × 6 - 183 = 27°, and zone 1 gives -177°.
		return zone * 6.0 - 183.0;
	}

	/**
	 * Length along the meridian from the equator to φ, as a series in e²; DDtoUTM uses it as the
	 * base of the northing.
	 */
	private static double meridianArc(double a, double e2, double phi) {
		double e4 = e2 * e2, e6 = e4 * e2;
		return a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
				- (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
				- (35 * e6 / 3072) * Math.sin(6 * phi));
	}
}
