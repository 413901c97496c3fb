/*
 * Checks the library's core rules against fixed expected numbers: conversions between decimal
 * degrees, UTM and degree-minute-second forms, sheet (pafta) naming, lookup and neighbours, the
 * numeric input filter, and the SQLite point store. Each test builds its own inputs and calls the
 * static converters or the Pafta methods directly. Only the store test touches shared state, the
 * app database. It writes through PointDbAdapter, reaches the polygonPoints table through a raw
 * KorTransDatabaseHelper handle, and closes the adapter at the end.
 */
package com.elritor.kortranslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.SpannableStringBuilder;

import com.elritor.ui.InputFilterMinMax;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The library's rules: conversions (reference values from PROJ's cs2cs), pafta names, the input filter, the point store.
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * Shared fixture for the conversion and pafta tests; the tests show it lies in UTM zone 35S
	 * and in sheet İZMİR-L18-a2.
	 */
	static final DecimalDegreeCoordinate IZMIR = new DecimalDegreeCoordinate(38.423067, 27.131510);

	@Test
	public void utmOnBothEllipsoidsAndBack() {
		UTMCoordinate wgs = CoordinateConverter.DDtoUTM(IZMIR);
		assertEquals("35S", wgs.getZone());
		// A tolerance of 0.01 on Sağa and Yukarı is one centimetre.
		assertEquals(511479.58, wgs.Sağa, 0.01);
		assertEquals(4252765.07, wgs.Yukarı, 0.01);

		// The leading int picks the ellipsoid, so the "both ellipsoids" case is 1 against the
		// one-argument default. The two results differ by 511480.10 - 511479.58 = 0.52 m east and
		// 4252836.09 - 4252765.07 = 71.02 m north.
		UTMCoordinate hayford = CoordinateConverter.DDtoUTM(1, IZMIR);
		assertEquals(511480.10, hayford.Sağa, 0.01);
		assertEquals(4252836.09, hayford.Yukarı, 0.01);

		// The inverse is passed 0, the ellipsoid that matches the one-argument DDtoUTM. 1e-8
		// degrees of latitude is about a millimetre, so the round trip must be near exact.
		DecimalDegreeCoordinate back = CoordinateConverter.UTMtoDD(0, wgs);
		assertEquals(IZMIR.lat, back.lat, 1e-8);
		assertEquals(IZMIR.lon, back.lon, 1e-8);
		// Each inverse must be given the ellipsoid of its forward call. Mixing them would be off
		// by the roughly 71 m shown above, far outside 1e-8.
		back = CoordinateConverter.UTMtoDD(1, hayford);
		assertEquals(IZMIR.lat, back.lat, 1e-8);
		assertEquals(IZMIR.lon, back.lon, 1e-8);
	}

	@Test
	public void southernAndWesternPointsKeepTheirHemisphere() {
		// Cape Town, 33.9249 S 18.4241 E: cs2cs gives 34H 261881.60 6243182.35
		UTMCoordinate utm = CoordinateConverter.DDtoUTM(new DecimalDegreeCoordinate(-33.9249, 18.4241));
		// Band letter H is south of the equator. The northing 6243182.35 is below 10,000,000
		// because UTM counts southern northings from a 10,000,000 m false origin.
		assertEquals("34H", utm.getZone());
		assertEquals(261881.60, utm.Sağa, 0.01);
		assertEquals(6243182.35, utm.Yukarı, 0.01);
		DecimalDegreeCoordinate back = CoordinateConverter.UTMtoDD(0, utm);
		// Sağa and Yukarı carry no sign, so the negative latitude can only come from the zone's
		// band letter.
		assertEquals(-33.9249, back.lat, 1e-8);
		assertEquals(18.4241, back.lon, 1e-8);

		// Zone number: floor((-135.5 + 180) / 6) + 1 = 8, padded to two digits. Latitude 49.5
		// falls in band U.
		assertEquals("08U", CoordinateConverter.DDtoUTM(new DecimalDegreeCoordinate(49.5, -135.5)).getZone());
	}

	@Test
	public void dmsKeepsTheSignOnItsFirstNonZeroPartAndNeverShowsSixtySeconds() {
		// 35.3 gives 35° and 0.3 × 60 = 18' with 0". -27.5125 gives 27°, then 0.5125 × 60 =
		// 30.75', kept as 30', with 0.75 × 60 = 45". The minus sign stays on the degrees.
		DegreeMinuteSecondCoordinate dms = CoordinateConverter.DDtoDMS(new DecimalDegreeCoordinate(35.3, -27.5125));
		assertEquals(35, dms.latDegree);
		assertEquals(18, dms.latMinute);
		// A zero tolerance means 18' must not come out as 17' 59.999...".
		assertEquals(0.0, dms.latSecond, 0);
		assertEquals(-27, dms.lonDegree);
		assertEquals(30, dms.lonMinute);
		assertEquals(45.0, dms.lonSecond, 1e-9);
		assertEquals(-27.5125, CoordinateConverter.DMStoDD(dms).lon, 1e-12);

		// Positive latitude takes the letter K and positive longitude the letter D. The
		// no-argument toString joins the two halves with a space.
		assertEquals("38° 30' 0.00\" K 27° 15' 0.00\" D", CoordinateConverter.DDtoDMS(new DecimalDegreeCoordinate(38.5, 27.25)).toString());
		// toString(char) joins with the given character. Negative values take G and B and still
		// keep the minus on the degrees.
		assertEquals("-38° 30' 0.00\" G\n-27° 15' 0.00\" B", CoordinateConverter.DDtoDMS(new DecimalDegreeCoordinate(-38.5, -27.25)).toString('\n'));

		// below one degree the sign goes to the minute or the second
		dms = CoordinateConverter.DDtoDMS(new DecimalDegreeCoordinate(-0.5, -0.0025));
		// -0.5 has 0 degrees, so the sign goes to the 30 minutes. -0.0025 × 60 = -0.15', which has
		// 0 minutes, and 0.15 × 60 = 9 seconds take the sign. DMStoDD must read the sign from
		// whichever part holds it.
		assertEquals("0° -30' 0.00\" G 0° 0' -9.00\" B", dms.toString());
		assertEquals(-0.5, CoordinateConverter.DMStoDD(dms).lat, 1e-12);
		assertEquals(-0.0025, CoordinateConverter.DMStoDD(dms).lon, 1e-12);
	}

	@Test
	public void utmZoneCheck() {
		// A well-formed zone must construct without throwing.
		new UTMCoordinate("35S", 511480, 4252765);
		// Every one of these must throw IllegalArgumentException: two have no band letter, one has
		// a number past 60, one has a letter the constructor refuses, and one has no digits.
		for (String zone : new String[] { "3", "35", "61S", "35Y", "XXS" }) {
			try {
				new UTMCoordinate(zone, 511480, 4252765);
				fail(zone);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void paftaNamesAtEveryScale() {
		// Most scales append one segment to the sheet above: 25000 adds a digit to the 50000
		// letter (a2), while 10000 and smaller branch from the 50000 sheet as -08, then -c, then
		// -A.
		assertEquals("İZMİR", Pafta.PaftaBul(250000, IZMIR).paftaAdı);
		assertEquals("İZMİR-L18", Pafta.PaftaBul(100000, IZMIR).paftaAdı);
		assertEquals("İZMİR-L18-a", Pafta.PaftaBul(50000, IZMIR).paftaAdı);
		assertEquals("İZMİR-L18-a2", Pafta.PaftaBul(25000, IZMIR).paftaAdı);
		assertEquals("İZMİR-L18-a-08", Pafta.PaftaBul(10000, IZMIR).paftaAdı);
		assertEquals("İZMİR-L18-a-08-c", Pafta.PaftaBul(5000, IZMIR).paftaAdı);
		assertEquals("İZMİR-L18-a-08-c-A", Pafta.PaftaBul(2500, IZMIR).paftaAdı);
		// PaftaAdıBul returns only the name. For a point outside every sheet it returns a fixed
		// message rather than null or an exception.
		assertEquals("İZMİR-L18-a", Pafta.PaftaAdıBul(50000, IZMIR));
		assertEquals("Pafta bulunamadı.", Pafta.PaftaAdıBul(25000, new DecimalDegreeCoordinate(48.85, 2.35)));
	}

	@Test
	public void paftaGetirGivesBackTheSheetOfItsName() {
		// PaftaGetir parses a name back into its sheet; the corners must match those found from
		// the point to 1e-9 degrees.
		İsimliPafta p = Pafta.PaftaBul(25000, IZMIR);
		İsimliPafta got = Pafta.PaftaGetir(p.paftaAdı);
		assertEquals(p.paftaAdı, got.paftaAdı);
		assertEquals(p.pafta.GüneyBatıKöşesi.lat, got.pafta.GüneyBatıKöşesi.lat, 1e-9);
		assertEquals(p.pafta.KuzeyDoğuKöşesi.lon, got.pafta.KuzeyDoğuKöşesi.lon, 1e-9);
		// An unknown name throws instead of returning null.
		try {
			Pafta.PaftaGetir("yok-99");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void neighbourSheetsSurroundTheSheet() {
		Pafta p = Pafta.PaftaBul(25000, IZMIR).pafta;
		// Eight neighbours: the four MainDirection and the four IntermediateDirection sheets.
		assertEquals(8, p.TümKomşuPaftalar().size());
		Pafta north = p.KomşuPaftaGetir(Pafta.MainDirection.Kuzey);
		// Neighbouring sheets share an edge exactly: the north sheet's south-west latitude equals
		// this sheet's north-east latitude. Its name crosses into the 100000 sheet K18.
		assertEquals(p.KuzeyDoğuKöşesi.lat, north.GüneyBatıKöşesi.lat, 1e-9);
		assertEquals("İZMİR-K18-d3", north.getPaftaAdı());
		// The neighbour list has a fixed order, so index 1 always holds the same direction's
		// sheet, here İZMİR-L18-b1.
		assertEquals("İZMİR-L18-b1", p.TümKomşuPaftalar().get(1).getPaftaAdı());
		Pafta southWest = p.KomşuPaftaGetir(Pafta.IntermediateDirection.GüneyBatı);
		assertEquals(p.GüneyBatıKöşesi.lon, southWest.KuzeyDoğuKöşesi.lon, 1e-9);
		// at the edge of Turkey's sheets there is no neighbour
		assertNull(Pafta.PaftaBul(250000, new DecimalDegreeCoordinate(41.5, 25.6)).pafta.KomşuPaftaGetir(Pafta.MainDirection.Batı));
	}

	@Test
	public void inputFilterRefusesTextOutsideItsRange() {
		// The range 0–59 fits minute and second fields.
		InputFilterMinMax filter = new InputFilterMinMax(0.0, 59.0);
		SpannableStringBuilder dest = new SpannableStringBuilder("5");
		// Following the Android InputFilter contract, null keeps the typed text: "9" after "5"
		// makes 59, which is within range.
		assertNull(filter.filter("9", 0, 1, dest, 1, 1));
		// Inserting at position 0 makes "95", which is above 59, so the empty result drops the
		// keystroke.
		assertEquals("", filter.filter("9", 0, 1, dest, 0, 0).toString());
		assertEquals("", filter.filter("x", 0, 1, dest, 1, 1).toString());
		// "-" before "5" makes -5, which is below 0, so a leading minus is refused too.
		assertEquals("", filter.filter("-", 0, 1, dest, 0, 0).toString());
	}

	@Test
	public void pointStoreLeavesOutPolygonPoints() {
		PointDbAdapter db = new PointDbAdapter(RuntimeEnvironment.getApplication()).open();
		// Arguments run latitude, longitude, name, note, photo, icon, as the update call shows; a
		// null note and photo are accepted.
		long a = db.createPoint(38.4, 27.1, "A", "not", null, "nokta.png");
		long b = db.createPoint(39.9, 32.8, "B", null, null, "ev.png");
		assertTrue(db.updatePoint(b, 39.92, 32.85, "B2", "yeni", "KORTRANS-00000.jpg", "ev.png"));
		Cursor c = db.fetchPoint(b);
		// The fetch cursor's column order is part of the contract: 0 is the id (see the getLong(0)
		// below), 1 the latitude and 3 the name.
		assertEquals("B2", c.getString(3));
		assertEquals(39.92, c.getDouble(1), 0);
		c.close();

		// A second helper opens the same database to add a polygonPoints row, tying point a to
		// polygon 1.
		SQLiteDatabase raw = new KorTransDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		raw.execSQL("insert into polygonPoints (polygonId, pointNo, pointId) values (1, 1, " + a + ")");
		// Point a is now in a polygon, so only b is returned.
		c = db.fetchAllNonPolygonPoints();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(b, c.getLong(0));
		c.close();

		assertTrue(db.deletePoint(b));
		// Deleting a row that is gone returns false rather than throwing.
		assertFalse(db.deletePoint(b));
		// With b deleted and a still in a polygon, nothing is left to list.
		assertEquals(0, db.fetchAllNonPolygonPoints().getCount());
		db.close();
	}
}
