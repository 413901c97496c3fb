/*
 * Converts between decimal-degree coordinates and hierarchical map sheet names, and finds the
 * rectangles those names cover. A fixed index of named 1:250.000 rectangles is split into grids
 * for the finer scales: 2×3 for 1:100.000, then 2×2 for 1:50.000, 2×2 for 1:25.000 or 5×5 for
 * 1:10.000, and 2×2 again for 1:5.000 and 1:2.500. PaftaBul goes from a coordinate to a named
 * sheet by recursing up to the 1:250.000 index and splitting back down. PaftaGetir parses a name
 * into a rectangle and then runs PaftaBul on that rectangle's centre. The static index is built
 * once in the static initializer, and its entries are handed out and changed in place by the
 * lookups.
 */
package com.elritor.kortranslib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rectangle on the map with a scale and a name; containment tests include the edges, so adjacent
 * sheets share their borders.
 */
public class Pafta {

    /**
     * Stays null for sheets built while the index is being filled, until makeİsimliPafta or the
     * name parser writes it; it is empty when the constructor's lookup finds nothing.
     */
    private String paftaAdı;
    public String getPaftaAdı() { return paftaAdı; }

    /**
     * 0 for grid parts made by paftaBölümü until PaftaBul or the parser overwrites it with the
     * real scale.
     */
    private int ölçekSayısı;
    public int getÖlçekSayısı() { return ölçekSayısı; }

    /**
     * Public and mutable; both corners are (lat, lon), and containment only works when the
     * south-west corner is not greater than the north-east one in either value.
     */
    public DecimalDegreeCoordinate GüneyBatıKöşesi;
    public DecimalDegreeCoordinate KuzeyDoğuKöşesi;
    
    /**
     * Returns the LinkedHashMap key view, so names come out in the order they were put in the
     * static block, and the set is backed by the shared index.
     */
    public static Set<String> paftaİsimleri() {
    	return paftaIndex250000.keySet();
    }

    /**
     * Outside index construction, the name is copied from whatever PaftaBul finds at this
     * rectangle's centre for the given scale.
     */
    public Pafta(int ÖlçekSayısı, DecimalDegreeCoordinate GüneyBatıKöşesi, DecimalDegreeCoordinate KuzeyDoğuKöşesi) {
        this.ölçekSayısı = ÖlçekSayısı;
        this.GüneyBatıKöşesi = GüneyBatıKöşesi;
        this.KuzeyDoğuKöşesi = KuzeyDoğuKöşesi;
        // When the scale is 0, as for parts made by paftaBölümü, PaftaBul matches no case and
        // returns null, so the name becomes ""; a centre outside PaftaBul's coordinate box makes
        // it throw out of this constructor.
        if (!isIniting250000) {
            İsimliPafta p = PaftaBul(ÖlçekSayısı, Merkez());
            if (p != null)
            	this.paftaAdı = p.paftaAdı;
            else
            	this.paftaAdı = "";
        }
    }

    /**
     * The four sides of a sheet, used to choose an edge midpoint or a neighbour one step away.
     */
    public enum MainDirection {
        Kuzey,
        Güney,
        Doğu,
        Batı
    }

    /**
     * The four corners, used to choose a corner point or a diagonal neighbour.
     */
    public enum IntermediateDirection {
        KuzeyBatı,
        GüneyDoğu,
        GüneyBatı,
        KuzeyDoğu
    }
    
    /**
     * The north and south midpoints keep the centre's longitude, and the east and west midpoints
     * keep its latitude; the neighbour methods subtract these pairs to get the sheet's width and
     * height.
     */
    public DecimalDegreeCoordinate KenarOrtaKoordinatı(MainDirection kenar) {
        DecimalDegreeCoordinate coordinate;
        switch (kenar) {
            case Kuzey:
                coordinate = new DecimalDegreeCoordinate(KuzeyDoğuKöşesi.lat, Merkez().lon);
                break;
            case Güney:
                coordinate = new DecimalDegreeCoordinate(GüneyBatıKöşesi.lat, Merkez().lon);
                break;
            case Doğu:
                coordinate = new DecimalDegreeCoordinate(Merkez().lat, KuzeyDoğuKöşesi.lon);
                break;
            case Batı:
                coordinate = new DecimalDegreeCoordinate(Merkez().lat, GüneyBatıKöşesi.lon);
                break;
            default:
                coordinate = GüneyBatıKöşesi;
                break;
        }
        return coordinate;
    }

    public DecimalDegreeCoordinate KöşeKoordinatı(IntermediateDirection köşe) {
        DecimalDegreeCoordinate coordinate;
        switch (köşe) {
            case KuzeyBatı:
                coordinate = new DecimalDegreeCoordinate(KuzeyDoğuKöşesi.lat, GüneyBatıKöşesi.lon);
                break;
            case GüneyDoğu:
                coordinate = new DecimalDegreeCoordinate(GüneyBatıKöşesi.lat, KuzeyDoğuKöşesi.lon);
                break;
            case GüneyBatı:
                // The stored corner objects themselves are returned for these two cases, so
                // changing them moves this sheet's corner; the other two corners are new objects.
                coordinate = GüneyBatıKöşesi;
                break;
            case KuzeyDoğu:
                coordinate = KuzeyDoğuKöşesi;
                break;
            default:
                coordinate = GüneyBatıKöşesi;
                break;
        }
        return coordinate;
    }

    /**
     * Gives the sheet's middle from the two corners; the neighbour probes and PaftaGetir look up
     * sheets at this point so that the point is never on a shared edge.
     */
    public DecimalDegreeCoordinate Merkez() {
        return GüneyBatıKöşesi.Add(KuzeyDoğuKöşesi).Div(2.0);
    }

    /**
     * Moves from the centre by one full sheet width or height, so the probe lands in the middle of
     * the adjacent sheet of the same scale. Example: ANKARA spans 39–40°N and 31.5–33°E, with
     * centre (39.5, 32.25), stepX 1.5 and stepY 1.0; the north probe is (40.5, 32.25), which falls
     * inside BOLU.
     */
    public Pafta KomşuPaftaGetir(MainDirection kenar) {
        float dx = 0;
        float dy = 0;

        switch (kenar) {
            case Kuzey:
                dx = 0;
                dy = 1;
                break;
            case Güney:
                dx = 0;
                dy = -1;
                break;
            case Doğu:
                dx = 1;
                dy = 0;
                break;
            case Batı:
                dx = -1;
                dy = 0;
                break;
        }

        // Width in degrees of longitude is east midpoint minus west midpoint; height is north
        // minus south in latitude.
        double stepX = KenarOrtaKoordinatı(MainDirection.Doğu).Sub(KenarOrtaKoordinatı(MainDirection.Batı)).lon;
        double stepY = KenarOrtaKoordinatı(MainDirection.Kuzey).Sub(KenarOrtaKoordinatı(MainDirection.Güney)).lat;

        // The offset is built as (lat, lon), so the y step goes first.
        DecimalDegreeCoordinate coord = Merkez().Add(new DecimalDegreeCoordinate(dy * stepY, dx * stepX));
        
        Pafta pafta = null;
        // A probe outside PaftaBul's coordinate box throws, and a null result makes p.pafta throw;
        // the empty catch turns both into a null return.
        try {
	        İsimliPafta p = PaftaBul(this.ölçekSayısı, coord);
	        pafta = p.pafta;
        } catch(Exception e) { }
        
        return pafta;
    }

    /**
     * Same probing as the side version, but moves one step in both directions, so the probe lands
     * in the middle of the diagonal neighbour.
     */
    public Pafta KomşuPaftaGetir(IntermediateDirection köşe) {
        float dx = 0.0f;
        float dy = 0.0f;

        switch (köşe) {
            case KuzeyBatı:
                dx = -1;
                dy = 1;
                break;
            case GüneyDoğu:
                dx = 1;
                dy = -1;
                break;
            case GüneyBatı:
                dx = -1;
                dy = -1;
                break;
            case KuzeyDoğu:
                dx = 1;
                dy = 1;
                break;
        }

        double stepX = KenarOrtaKoordinatı(MainDirection.Doğu).Sub(KenarOrtaKoordinatı(MainDirection.Batı)).lon;
        double stepY = KenarOrtaKoordinatı(MainDirection.Kuzey).Sub(KenarOrtaKoordinatı(MainDirection.Güney)).lat;

        // Example for KuzeyDoğu from ANKARA: (39.5 + 1.0, 32.25 + 1.5) = (40.5, 33.75), inside
        // ÇANKIRI.
        DecimalDegreeCoordinate coord = Merkez().Add(new DecimalDegreeCoordinate(dy * stepY, dx * stepX));

        // An exception from the lookup, or a null result from it, leaves pafta null here as well.
        Pafta pafta = null;
        try {
	        İsimliPafta p = PaftaBul(this.ölçekSayısı, coord);
	        pafta = p.pafta;
        } catch(Exception e) { }
        
        return pafta;
    }

    /**
     * Collects up to eight neighbours in the fixed order W, E, S, N, SW, SE, NW, NE, and leaves
     * out any direction where no sheet was found, so the list shrinks at the edges of the index.
     */
    public ArrayList<Pafta> TümKomşuPaftalar() {
        ArrayList<Pafta> ret = new ArrayList<Pafta>();
        Pafta p;

        p = KomşuPaftaGetir(MainDirection.Batı);
        if (p != null)
            ret.add(p);

        p = KomşuPaftaGetir(MainDirection.Doğu);
        if (p != null)
            ret.add(p);

        p = KomşuPaftaGetir(MainDirection.Güney);
        if (p != null)
            ret.add(p);

        p = KomşuPaftaGetir(MainDirection.Kuzey);
        if (p != null)
            ret.add(p);

        p = KomşuPaftaGetir(IntermediateDirection.GüneyBatı);
        if (p != null)
            ret.add(p);

        p = KomşuPaftaGetir(IntermediateDirection.GüneyDoğu);
        if (p != null)
            ret.add(p);

        p = KomşuPaftaGetir(IntermediateDirection.KuzeyBatı);
        if (p != null)
            ret.add(p);

        p = KomşuPaftaGetir(IntermediateDirection.KuzeyDoğu);
        if (p != null)
            ret.add(p);

        return ret;
    }

    /**
     * Both bounds are inclusive, so a point on a shared border is inside both sheets, and the
     * caller's search order decides which one wins.
     */
    private static boolean KoordinatPaftaİçinde(Pafta p, DecimalDegreeCoordinate ddCoord) {
        DecimalDegreeCoordinate ddGüneyBatı = p.GüneyBatıKöşesi;
        DecimalDegreeCoordinate ddKuzeyDoğu = p.KuzeyDoğuKöşesi;
        return (ddCoord.lat >= ddGüneyBatı.lat && ddCoord.lat <= ddKuzeyDoğu.lat && ddCoord.lon >= ddGüneyBatı.lon && ddCoord.lon <= ddKuzeyDoğu.lon);
    }

    public boolean KoordinatPaftaİçinde(DecimalDegreeCoordinate c) {
        return KoordinatPaftaİçinde(this, c);
    }
    
    /**
     * Unwraps the named sheet and searches its rectangle.
     */
    private static PaftaBolumlu paftaBölümüBul(İsimliPafta p, int enlemBölümü, int boylamBölümü, DecimalDegreeCoordinate coord) {
    	return paftaBölümüBul(p.pafta, enlemBölümü, boylamBölümü, coord);
    }

    /**
     * Builds each grid part in turn and returns the first that contains coord, with row i counted
     * from the south and column j counted from the west. Because of the inclusive test, a point on
     * an inner grid line goes to the lower row or column. Returns null when coord lies outside p.
     */
    private static PaftaBolumlu paftaBölümüBul(Pafta p, int enlemBölümü, int boylamBölümü, DecimalDegreeCoordinate coord) {
        for (int i = 0; i < enlemBölümü; i++) {
            for (int j = 0; j < boylamBölümü; j++) {
                PaftaBolumlu ret = new PaftaBolumlu();
                ret.pafta = paftaBölümü(p, enlemBölümü, boylamBölümü, i, j);
                if (KoordinatPaftaİçinde(ret.pafta, coord)) {
                    ret.istenenEnlemBölümü = i;
                    ret.istenenBoylamBölümü = j;
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * Cuts p into enlemBölümü rows and boylamBölümü columns and returns the part at (row, column),
     * counted from the south-west. Indices are not range-checked, so an index outside the grid
     * gives a rectangle outside p.
     */
    private static Pafta paftaBölümü(Pafta p, int enlemBölümü, int boylamBölümü, int istenenEnlemBölümü, int istenenBoylamBölümü) {
        DecimalDegreeCoordinate ddGüneyBatı = p.GüneyBatıKöşesi;
        DecimalDegreeCoordinate ddKuzeyDoğu = p.KuzeyDoğuKöşesi;
        double enlemFarkı = ddKuzeyDoğu.lat - ddGüneyBatı.lat;
        double boylamFarkı = ddKuzeyDoğu.lon - ddGüneyBatı.lon;
        double güneyBatıEnlem = ddGüneyBatı.lat;
        double güneyBatıBoylam = ddGüneyBatı.lon;

        // Example: ANKARA split 2×3 at row 1, column 2 gives a south-west corner of (1·1/2 + 39,
        // 2·1.5/3 + 31.5) = (39.5, 32.5) and a north-east corner of (2·1/2 + 39, 3·1.5/3 + 31.5) =
        // (40, 33).
        DecimalDegreeCoordinate GüneyBatıKöşesi = new DecimalDegreeCoordinate((istenenEnlemBölümü * enlemFarkı / enlemBölümü) + güneyBatıEnlem,
                (istenenBoylamBölümü * boylamFarkı / boylamBölümü) + güneyBatıBoylam);

        DecimalDegreeCoordinate KuzeyDoğuKöşesi = new DecimalDegreeCoordinate((((istenenEnlemBölümü + 1) * enlemFarkı) / enlemBölümü) + güneyBatıEnlem,
                (((istenenBoylamBölümü + 1) * boylamFarkı) / boylamBölümü) + güneyBatıBoylam);

        // Scale 0 keeps the constructor's lookup from finding anything; callers set the real scale
        // and name afterwards.
        return new Pafta(0, GüneyBatıKöşesi, KuzeyDoğuKöşesi);
    }

    /**
     * Writes the name into both the wrapper and the Pafta; for 1:250.000 results that Pafta is the
     * shared index entry.
     */
    private static İsimliPafta makeİsimliPafta(Pafta pafta, String paftaAdı) {
        İsimliPafta ret = new İsimliPafta();
        ret.pafta = pafta;
        ret.paftaAdı = paftaAdı;
        pafta.paftaAdı = paftaAdı;
        return ret;
    }

    /**
     * Returns the last length characters; length must not be greater than the text's length.
     */
    private static String Right(String text, int length) {
        return text.substring(text.length() - length, text.length());
    }

    /**
     * Each finer scale first finds its parent sheet at the next coarser scale by recursion, then
     * splits the parent and builds the child name from the parent name plus a code for the cell. A
     * null parent is passed straight up. A scale that is not listed returns null after the range
     * check.
     */
    public static İsimliPafta PaftaBul(int ÖlçekSayısı, DecimalDegreeCoordinate coord) {
        // The box checked here is larger than the area the index covers, so a coordinate such as
        // (43.0, 30.0) passes the check but no index sheet contains it, and the result is null.
        if (coord.lon < 24 || coord.lon > 48 || coord.lat < 35 || coord.lat > 44)
            throw new IllegalArgumentException("Pafta numarası bulunacak koordinat, Türkiye pafta sınırları içerisinde olmalıdır (24° D - 48° D, 35° K - 44° K).");
        switch (ÖlçekSayısı) {
        	// Quadrant codes: row 1 column 0 (north-west) is A, north-east is B, south-east is C
        	// and south-west is D. The same layout is used in lower case at 1:5.000 and 1:50.000,
        	// and the parser reads it back the same way.
        	case 2500: {
                İsimliPafta p5000 = PaftaBul(5000, coord);
                if (p5000 == null) return null;
                // The result is not null-checked; a coordinate inside the parent always matches
                // one of the quadrants.
                PaftaBolumlu ret2500 = paftaBölümüBul(p5000, 2, 2, coord);
                int istenenEnlemBölümü = ret2500.istenenEnlemBölümü;
                int istenenBoylamBölümü = ret2500.istenenBoylamBölümü;
                ret2500.pafta.ölçekSayısı = ÖlçekSayısı;
                String PaftaAdı = String.format("%1$s-%2$s", p5000.paftaAdı,
                        (istenenEnlemBölümü == 0  && istenenBoylamBölümü == 1 ? "C" : 
	                    	(istenenEnlemBölümü == 1 && istenenBoylamBölümü == 0 ? "A" : 
	                        	(istenenEnlemBölümü == 0 && istenenBoylamBölümü == 0 ? "D" :
	                            	(istenenEnlemBölümü == 1 && istenenBoylamBölümü == 1 ? "B" : "x")))));
                return makeİsimliPafta(ret2500.pafta, PaftaAdı);
        	}
            // Splits the 1:10.000 sheet into quadrants with lower-case codes a–d.
            case 5000: {
                İsimliPafta p10000 = PaftaBul(10000, coord);
                if (p10000 == null) return null;
                PaftaBolumlu ret5000 = paftaBölümüBul(p10000, 2, 2, coord);
                int istenenEnlemBölümü = ret5000.istenenEnlemBölümü;
                int istenenBoylamBölümü = ret5000.istenenBoylamBölümü;
                ret5000.pafta.ölçekSayısı = ÖlçekSayısı;
                String PaftaAdı = String.format("%1$s-%2$s", p10000.paftaAdı,
                        (istenenEnlemBölümü == 0  && istenenBoylamBölümü == 1 ? "c" : 
	                    	(istenenEnlemBölümü == 1 && istenenBoylamBölümü == 0 ? "a" : 
	                        	(istenenEnlemBölümü == 0 && istenenBoylamBölümü == 0 ? "d" :
	                            	(istenenEnlemBölümü == 1 && istenenBoylamBölümü == 1 ? "b" : "x")))));
                return makeİsimliPafta(ret5000.pafta, PaftaAdı);
            }
            // The 1:10.000 sheet is one cell of a 5×5 grid over the 1:50.000 sheet.
            case 10000: {
                İsimliPafta p50000r = PaftaBul(50000, coord);
                if (p50000r == null) return null;
                PaftaBolumlu ret10000 = paftaBölümüBul(p50000r, 5, 5, coord);
                int istenenEnlemBölümü = ret10000.istenenEnlemBölümü;
                int istenenBoylamBölümü = ret10000.istenenBoylamBölümü;
                ret10000.pafta.ölçekSayısı = ÖlçekSayısı;
                // The cell number is j − 5i + 21, which runs from 1 to 25, numbered west to east
                // in the northern row first. Example: i=4, j=0 gives 1, which is padded to "01";
                // i=0, j=4 gives 25. Prefixing "00" always leaves at least two characters for
                // Right.
                String PaftaAdı = String.format("%1$s-%2$s", p50000r.paftaAdı,
                        Right("00" + Integer.toString(istenenBoylamBölümü - (istenenEnlemBölümü * 5) + 21),2));
                return makeİsimliPafta(ret10000.pafta, PaftaAdı);
            }
            // Unlike the other scales, the digit is appended with no hyphen, for example "…-b4".
            case 25000: {
                İsimliPafta p50000 = PaftaBul(50000, coord);
                if (p50000 == null) return null;
                PaftaBolumlu ret25000 = paftaBölümüBul(p50000, 2, 2, coord);
                int istenenEnlemBölümü = ret25000.istenenEnlemBölümü;
                int istenenBoylamBölümü = ret25000.istenenBoylamBölümü;
                ret25000.pafta.ölçekSayısı = ÖlçekSayısı;
                // Digits: 1 is north-west, 2 north-east, 3 south-east and 4 south-west.
                String PaftaAdı = String.format("%1$s%2$s", p50000.paftaAdı,
                        (istenenEnlemBölümü == 0  && istenenBoylamBölümü == 1 ? "3" : 
	                    	(istenenEnlemBölümü == 1 && istenenBoylamBölümü == 0 ? "1" : 
	                        	(istenenEnlemBölümü == 0 && istenenBoylamBölümü == 0 ? "4" :
	                            	(istenenEnlemBölümü == 1 && istenenBoylamBölümü == 1 ? "2" : "0")))));
                return makeİsimliPafta(ret25000.pafta, PaftaAdı);
            }
            case 50000: {
                İsimliPafta p100000 = PaftaBul(100000, coord);
                if (p100000 == null) return null;
                PaftaBolumlu ret50000 = paftaBölümüBul(p100000, 2, 2, coord);
                int istenenEnlemBölümü = ret50000.istenenEnlemBölümü;
                int istenenBoylamBölümü = ret50000.istenenBoylamBölümü;
                ret50000.pafta.ölçekSayısı = ÖlçekSayısı;
                String PaftaAdı = String.format("%1$s-%2$s", p100000.paftaAdı,
                        (istenenEnlemBölümü == 0  && istenenBoylamBölümü == 1 ? "c" : 
	                    	(istenenEnlemBölümü == 1 && istenenBoylamBölümü == 0 ? "a" : 
	                        	(istenenEnlemBölümü == 0 && istenenBoylamBölümü == 0 ? "d" :
	                            	(istenenEnlemBölümü == 1 && istenenBoylamBölümü == 1 ? "b" : "x")))));
                return makeİsimliPafta(ret50000.pafta, PaftaAdı);
            }
            // The code here is computed from the degrees and minutes of the part's centre, not
            // from its grid position.
            case 100000: {
                İsimliPafta p250000 = PaftaBul(250000, coord);
                if (p250000 == null) return null;
                // Two rows by three columns turn a 1°×1.5° index sheet into 0.5°×0.5° parts.
                PaftaBolumlu ret100000 = paftaBölümüBul(p250000, 2, 3, coord);
                DegreeMinuteSecondCoordinate dms = CoordinateConverter.DDtoDMS(ret100000.pafta.Merkez());
                // Example: the ANKARA part at row 1, column 2 has centre (39.75, 32.75). If
                // DDtoDMS gives 32°45′ for the longitude, the number is 32·2 − 36 + 1 = 29.
                int doğu = ((dms.lonDegree * 2) - 36) + ((dms.lonMinute >= 30) ? 1 : 0);
                // With 39°45′ the code is 152 − 78 − 1 = 73, which is 'I', so the name becomes
                // "ANKARA-I29"; the parser reverses this by computing (152 − 'I')/2 = 39.5.
                char kuzey = (char) (152 - (dms.latDegree * 2) - ((dms.latMinute >= 30) ? 1 : 0));
                // doğu has no zero padding; over the index's longitudes it ranges from 15 to 53,
                // so it always has two digits.
                String PaftaAdı = String.format("%1$s-%2$c%3$d", p250000.paftaAdı, kuzey, doğu);
                ret100000.pafta.ölçekSayısı = 100000;
                return makeİsimliPafta(ret100000.pafta, PaftaAdı);
            }
            // Searches the index in insertion order; the first entry that contains coord wins.
            // Example: (41.0, 27.0) is a corner of EDİRNE, ÇANAKKALE, KIRKLARELİ and BANDIRMA, and
            // EDİRNE is returned because it was put in first.
            case 250000: {
                Iterator<String> iter = paftaIndex250000.keySet().iterator();
                while (iter.hasNext()) {
                	String k = iter.next();
                	Pafta p = paftaIndex250000.get(k);
                    if (KoordinatPaftaİçinde(p, coord)) {
                        // This changes the shared index entry, which later lookups will return
                        // again.
                        p.ölçekSayısı = ÖlçekSayısı;
                        return makeİsimliPafta(p, k);
                    }
                }
                return null;
            }
        }
        return null;
    }
    
    /**
     * Takes the first regex match, including any leading index name and hyphen, for example
     * "ANKARA-I29-b" or "I29-b-05-c-A". If nothing matches, a text with no hyphen and no digit is
     * returned unchanged so that a bare index name such as "ANKARA" passes through; anything else
     * gives "".
     */
    private static String GetPaftaAdı(String PaftaAdı) {
    	boolean rakamVar = false;
    	Matcher mc;
    	String s;
		// The digit scan only feeds the fallback at the end; the regex search runs whatever it
		// finds.
		for (char c : PaftaAdı.toCharArray()) {
			if (Character.isDigit(c)) {
				rakamVar = true;
				break;
			}
		}
    	mc = rePaftaAdı.matcher(PaftaAdı);
    	while (mc.find()) {
    		s = mc.group(0);
    		if (s.length() > 0)
    			return s;
    	}
        if (!PaftaAdı.contains("-") && !rakamVar)
            s = PaftaAdı;
        else
            s = "";
        return s;
    }

    /**
     * Parses the name into a rectangle, then looks the sheet up again at that rectangle's centre,
     * so the returned name and object come from PaftaBul. Example: "I29" comes back as
     * "ANKARA-I29". A name that cannot be parsed throws IllegalArgumentException.
     */
    public static İsimliPafta PaftaGetir(String paftaAdı) throws IllegalArgumentException {
    	Pafta myPafta = PaftaGetir_250000YanlisGeliyor(paftaAdı);
        return PaftaBul(myPafta.ölçekSayısı, myPafta.Merkez());
    }

    /**
     * Goes down the hierarchy the same way PaftaBul names it: index sheet, 100.000 letter and
     * number, 50.000 letter, then either a 25.000 digit or a 10.000 number with optional 5.000 and
     * 2.500 letters. Each level replaces ret with a grid part of the previous level.
     */
    private static Pafta PaftaGetir_250000YanlisGeliyor(String PaftaAdı) throws IllegalArgumentException {
        boolean paftaAdıGeçerli;
        String s = GetPaftaAdı(PaftaAdı),
        	s250000;
        if (s.length() > 0) {
            paftaAdıGeçerli = true;
        } else {
            paftaAdıGeçerli = false;
        }
        if (!paftaAdıGeçerli)
            throw new IllegalArgumentException("Pafta Adı yanlış veya 250.000, 100.000, 50.000, 25.000, 10.000, 5.000, 2.500 ölçekli değil.");
        boolean geçersiz = false;
        // The part before the first hyphen is taken as the index name; without a hyphen the whole
        // text is used.
        if (s.indexOf("-") > 0)
            s250000 = s.substring(0, s.indexOf("-"));
        else
            s250000 = s;
        // A name that does not start with an index key must start with a 1:100.000 code. Any
        // failure inside, including a short string, non-digits, a coordinate outside the box or a
        // null lookup result, is turned into the same IllegalArgumentException.
        if (!paftaIndex250000.containsKey(s250000))
            try {
            	int res = Integer.parseInt(s.substring(1, 3));
            	if (Character.isLetter(s.charAt(0))) {
            		// This is the inverse of PaftaBul's formulas and gives the south-west corner
            		// of the 1:100.000 sheet. Example: "I29" gives (152 − 73)/2 = 39.5 and 29/2 +
            		// 18 = 32.5, and the 1:250.000 lookup returns ANKARA, so s becomes
            		// "ANKARA-I29".
            		double kuzey = (152 - (s.substring(0,1).charAt(0)))/2.0,
	                	doğu = (res/2.0 + 18.0);
					İsimliPafta p = PaftaBul(250000, new DecimalDegreeCoordinate(kuzey, doğu));
	                s250000 = p.paftaAdı;
	                if (s250000.length() > 0)
	                    s = s250000 + '-' + s;
            	} else {
                    throw new IllegalArgumentException("Pafta Adı yanlış veya 250.000, 100.000, 50.000, 25.000, 10.000, 5.000, 2.500 ölçekli değil.");
            	}
			} catch (Exception e) {
                throw new IllegalArgumentException("Pafta Adı yanlış veya 250.000, 100.000, 50.000, 25.000, 10.000, 5.000, 2.500 ölçekli değil.");
			}
        // ret starts as the shared index object; when there is no hyphen, its scale and name are
        // overwritten and that same object is returned.
        Pafta ret = paftaIndex250000.get(s250000);
        ret.ölçekSayısı = 250000;
        // From here on, paftaRem holds the text after "NAME-".
        if (s.indexOf("-") > 0) {
            String paftaRem = s.substring(s250000.length() + 1);
            double kuzey = (152 - paftaRem.charAt(0))/2.0;
        	double doğu = (18.0 + Double.parseDouble(paftaRem.substring(1, 1+2))/2.0);
            DecimalDegreeCoordinate ddGüneyBatı = ret.GüneyBatıKöşesi;
            // Converts the sheet's south-west corner into a row and column inside the index sheet;
            // in the ANKARA-I29 example, (39.5 − 39)·2 = 1 and (32.5 − 31.5)·2 = 2.
            kuzey = (kuzey - ddGüneyBatı.lat) * 2.0;
            doğu = (doğu - ddGüneyBatı.lon) * 2.0;
            ret = paftaBölümü(ret, 2, 3, (int) kuzey, (int) doğu);
            ret.ölçekSayısı = 100000;
            // Only a hyphen after the 1:100.000 code leads to the finer scales; with nothing after
            // that hyphen, the name is rejected.
            if (paftaRem.indexOf("-") > 0) {
            	char c50000;
                paftaRem = paftaRem.substring(paftaRem.indexOf("-") + 1);
                if (paftaRem.length() >= 1) {
                    //pafta 100000
                    c50000 = paftaRem.charAt(0);
                    // The letter chooses the quadrant: a or b gives the northern row, b or c gives
                    // the eastern column.
                    ret = paftaBölümü(ret, 2, 2, (c50000 == 'a')||(c50000 == 'b') ? 1 : 0, (c50000 == 'c')||(c50000 == 'b') ? 1 : 0);
                    ret.ölçekSayısı = 50000;
                    // For "b-05-c-A" this leaves "05-c-A". A 1:25.000 remainder such as "b4" has
                    // length 2 and is kept whole, and a lone "b" has length 1, so it returns here
                    // as a 1:50.000 sheet.
                    if (paftaRem.length() > 2)
                    	paftaRem = paftaRem.substring(2);
                    if (paftaRem.length() < 2) {
                        ret.paftaAdı = s;
                        return ret;
                    }
                    // A leading digit means a 1:10.000 number follows; otherwise the remainder is
                    // the letter-plus-digit form of 1:25.000.
                    if (Character.isDigit(paftaRem.charAt(0))) {
                    	int i10000 = Integer.parseInt(paftaRem.substring(0,0+2));
                    	// pafta 50000
                        ret = paftaBölümü(ret, 5, 5, 5 - (((i10000 - 21) + 25) / 5), ((i10000 - 21) + 25) % 5);
                        ret.ölçekSayısı = 10000;
                        if (paftaRem.indexOf("-") > 0) {
                            paftaRem = paftaRem.substring(paftaRem.indexOf("-") + 1);
                            char c5000 = paftaRem.charAt(0);
                            ret = paftaBölümü(ret, 2, 2, (c5000 == 'a')||(c5000 == 'b') ? 1 : 0, (c5000 == 'c')||(c5000 == 'b') ? 1 : 0);
                            ret.ölçekSayısı = 5000;
                            if (paftaRem.indexOf("-") > 0) {
                                paftaRem = paftaRem.substring(paftaRem.indexOf("-") + 1);
                                char c2500 = paftaRem.charAt(0);
                                // Upper-case letters are used at 1:2.500: A or B gives the
                                // northern row, B or C the eastern column.
                                ret = paftaBölümü(ret, 2, 2, (c2500 == 'A')||(c2500 == 'B') ? 1 : 0, (c2500 == 'C')||(c2500 == 'B') ? 1 : 0);
                                ret.ölçekSayısı = 2500;
                            }
                        }
                    } else {
                        // The remainder is still the full "b4" here, so the digit is at index 1; 1
                        // or 2 gives the northern row, 2 or 3 the eastern column.
                        c50000 = paftaRem.charAt(1);
                        ret = paftaBölümü(ret, 2, 2, (c50000 == '1')||(c50000 == '2') ? 1 : 0, (c50000 == '3')||(c50000 == '2') ? 1 : 0);
                        ret.ölçekSayısı = 25000;
                    }
                }
                else
                	geçersiz = true;
            }
        }
        if (geçersiz)
                throw new IllegalArgumentException("Pafta Adı yanlış veya 250.000, 100.000, 50.000, 25.000, 10.000, 5.000, 2.500 ölçekli değil.");
        // s carries the index name prefix even when the input started with the 1:100.000 code.
        ret.paftaAdı = s;
        return ret;
    }
    
    // While the 1:250.000 index is being built, the constructor skips the name lookup
    private static boolean isIniting250000 = false;
    
    /**
     * Group 0 is the whole match: an optional run of non-digits ending in a hyphen, a letter from
     * A to R with two digits, an optional -a…d, and then either one digit from 1 to 4 or -NN with
     * optional -a…d and -A…D. Case-insensitivity means the case of the letters is not checked
     * here.
     */
    private static final Pattern rePaftaAdı = Pattern.compile("(?:\\D+-)?([A-R]\\d\\d(?:-[a-d](?:(?:[1-4]|-\\d\\d(?:-[a-d](?:-[A-D])?)?)?)?)?)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    
    /**
     * Insertion order matters, because the 1:250.000 search returns the first entry that contains
     * a point on a shared border.
     */
    private static LinkedHashMap<String, Pafta> paftaIndex250000 = new LinkedHashMap<String, Pafta>();
    /**
     * Filled only by the static block, keyed by the names it parses.
     */
    private static LinkedHashMap<String, İsimliPafta> paftaSınır100000 = new LinkedHashMap<String, İsimliPafta>();
    
    static {
    	// Without this flag, each index constructor would search the half-filled index, and the
    	// parsing loop below would trigger extra lookups.
    	isIniting250000 = true;
    	// Each entry is a 1°×1.5° cell given as (lat, lon) corners; the columns start at 25.5°E
    	// and adjacent cells share edges.
    	paftaIndex250000.put("EDİRNE", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 25.5), new DecimalDegreeCoordinate(42.0, 27.0)));
    	paftaIndex250000.put("ÇANAKKALE", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 25.5), new DecimalDegreeCoordinate(41.0, 27.0)));
    	paftaIndex250000.put("AYVALIK", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 25.5), new DecimalDegreeCoordinate(40.0, 27.0)));
    	paftaIndex250000.put("URLA", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 25.5), new DecimalDegreeCoordinate(39.0, 27.0)));
    	
    	paftaIndex250000.put("KIRKLARELİ", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 27.0), new DecimalDegreeCoordinate(42.0, 28.5)));
    	paftaIndex250000.put("BANDIRMA", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 27.0), new DecimalDegreeCoordinate(41.0, 28.5)));
    	paftaIndex250000.put("BALIKESİR", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 27.0), new DecimalDegreeCoordinate(40.0, 28.5)));
    	paftaIndex250000.put("İZMİR", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 27.0), new DecimalDegreeCoordinate(39.0, 28.5)));
    	paftaIndex250000.put("AYDIN", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 27.0), new DecimalDegreeCoordinate(38.0, 28.5)));
    	paftaIndex250000.put("MARMARİS", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 27.0), new DecimalDegreeCoordinate(37.0, 28.5)));
    	
    	paftaIndex250000.put("İSTANBUL", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 28.5), new DecimalDegreeCoordinate(42.0, 30.0)));
    	paftaIndex250000.put("BURSA", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 28.5), new DecimalDegreeCoordinate(41.0, 30.0)));
    	paftaIndex250000.put("KÜTAHYA", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 28.5), new DecimalDegreeCoordinate(40.0, 30.0)));
    	paftaIndex250000.put("UŞAK", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 28.5), new DecimalDegreeCoordinate(39.0, 30.0)));
    	paftaIndex250000.put("DENİZLİ", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 28.5), new DecimalDegreeCoordinate(38.0, 30.0)));
    	paftaIndex250000.put("FETHİYE", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 28.5), new DecimalDegreeCoordinate(37.0, 30.0)));
    	
    	paftaIndex250000.put("EREĞLİ", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 30.0), new DecimalDegreeCoordinate(42.0, 31.5)));
    	paftaIndex250000.put("ADAPAZARI", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 30.0), new DecimalDegreeCoordinate(41.0, 31.5)));
    	paftaIndex250000.put("ESKİŞEHİR", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 30.0), new DecimalDegreeCoordinate(40.0, 31.5)));
    	paftaIndex250000.put("AFYON", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 30.0), new DecimalDegreeCoordinate(39.0, 31.5)));
    	paftaIndex250000.put("ISPARTA", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 30.0), new DecimalDegreeCoordinate(38.0, 31.5)));
    	paftaIndex250000.put("ANTALYA", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 30.0), new DecimalDegreeCoordinate(37.0, 31.5)));
    	
    	paftaIndex250000.put("ZONGULDAK", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 31.5), new DecimalDegreeCoordinate(42.0, 33.0)));
    	paftaIndex250000.put("BOLU", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 31.5), new DecimalDegreeCoordinate(41.0, 33.0)));
    	paftaIndex250000.put("ANKARA", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 31.5), new DecimalDegreeCoordinate(40.0, 33.0)));
    	paftaIndex250000.put("ILGIN", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 31.5), new DecimalDegreeCoordinate(39.0, 33.0)));
    	paftaIndex250000.put("KONYA", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 31.5), new DecimalDegreeCoordinate(38.0, 33.0)));
    	paftaIndex250000.put("ALANYA", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 31.5), new DecimalDegreeCoordinate(37.0, 33.0)));
    	
    	paftaIndex250000.put("KASTAMONU", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 33.0), new DecimalDegreeCoordinate(42.0, 34.5)));
    	paftaIndex250000.put("ÇANKIRI", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 33.0), new DecimalDegreeCoordinate(41.0, 34.5)));
    	paftaIndex250000.put("KIRŞEHİR", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 33.0), new DecimalDegreeCoordinate(40.0, 34.5)));
    	paftaIndex250000.put("AKSARAY", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 33.0), new DecimalDegreeCoordinate(39.0, 34.5)));
    	paftaIndex250000.put("KARAMAN", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 33.0), new DecimalDegreeCoordinate(38.0, 34.5)));
    	paftaIndex250000.put("SİLİFKE", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 33.0), new DecimalDegreeCoordinate(37.0, 34.5)));
    	
    	paftaIndex250000.put("SİNOP", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 34.5), new DecimalDegreeCoordinate(42.0, 36.0)));
    	paftaIndex250000.put("ÇORUM", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 34.5), new DecimalDegreeCoordinate(41.0, 36.0)));
    	paftaIndex250000.put("YOZGAT", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 34.5), new DecimalDegreeCoordinate(40.0, 36.0)));
    	paftaIndex250000.put("KAYSERİ", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 34.5), new DecimalDegreeCoordinate(39.0, 36.0)));
    	paftaIndex250000.put("KOZAN", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 34.5), new DecimalDegreeCoordinate(38.0, 36.0)));
    	paftaIndex250000.put("MERSİN", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 34.5), new DecimalDegreeCoordinate(37.0, 36.0)));
    	paftaIndex250000.put("LAZKİYE", new Pafta(250000, new DecimalDegreeCoordinate(35.0, 34.5), new DecimalDegreeCoordinate(36.0, 36.0)));
    	
    	paftaIndex250000.put("SAMSUN", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 36.0), new DecimalDegreeCoordinate(42.0, 37.5)));
    	paftaIndex250000.put("TOKAT", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 36.0), new DecimalDegreeCoordinate(41.0, 37.5)));
    	paftaIndex250000.put("SİVAS", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 36.0), new DecimalDegreeCoordinate(40.0, 37.5)));
    	paftaIndex250000.put("ELBİSTAN", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 36.0), new DecimalDegreeCoordinate(39.0, 37.5)));
    	paftaIndex250000.put("GAZİANTEP", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 36.0), new DecimalDegreeCoordinate(38.0, 37.5)));
    	paftaIndex250000.put("ANTAKYA", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 36.0), new DecimalDegreeCoordinate(37.0, 37.5)));
    	paftaIndex250000.put("HAMA", new Pafta(250000, new DecimalDegreeCoordinate(35.0, 36.0), new DecimalDegreeCoordinate(36.0, 37.5)));
    	
    	paftaIndex250000.put("GİRESUN", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 37.5), new DecimalDegreeCoordinate(41.0, 39.0)));
    	paftaIndex250000.put("DİVRİĞİ", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 37.5), new DecimalDegreeCoordinate(40.0, 39.0)));
    	paftaIndex250000.put("MALATYA", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 37.5), new DecimalDegreeCoordinate(39.0, 39.0)));
    	paftaIndex250000.put("URFA", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 37.5), new DecimalDegreeCoordinate(38.0, 39.0)));
    	paftaIndex250000.put("SURUÇ", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 37.5), new DecimalDegreeCoordinate(37.0, 39.0)));
    	
    	paftaIndex250000.put("TRABZON", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 39.0), new DecimalDegreeCoordinate(41.0, 40.5)));
    	paftaIndex250000.put("ERZİNCAN", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 39.0), new DecimalDegreeCoordinate(40.0, 40.5)));
    	paftaIndex250000.put("ELAZIĞ", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 39.0), new DecimalDegreeCoordinate(39.0, 40.5)));
    	paftaIndex250000.put("DİYARBAKIR", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 39.0), new DecimalDegreeCoordinate(38.0, 40.5)));
    	paftaIndex250000.put("CEYLANPINAR", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 39.0), new DecimalDegreeCoordinate(37.0, 40.5)));
    	
    	paftaIndex250000.put("ARTVİN", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 40.5), new DecimalDegreeCoordinate(42.0, 42.0)));
    	paftaIndex250000.put("AKÇAABAT", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 39.0), new DecimalDegreeCoordinate(42.0, 40.5)));
    	paftaIndex250000.put("PERŞEMBE", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 37.5), new DecimalDegreeCoordinate(42.0, 39.0)));
    	
    	paftaIndex250000.put("TORTUM", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 40.5), new DecimalDegreeCoordinate(41.0, 42.0)));
    	paftaIndex250000.put("ERZURUM", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 40.5), new DecimalDegreeCoordinate(40.0, 42.0)));
    	paftaIndex250000.put("MUŞ", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 40.5), new DecimalDegreeCoordinate(39.0, 42.0)));
    	paftaIndex250000.put("MARDİN", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 40.5), new DecimalDegreeCoordinate(38.0, 42.0)));
    	
    	paftaIndex250000.put("ARDAHAN", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 42.0), new DecimalDegreeCoordinate(42.0, 43.5)));
    	paftaIndex250000.put("KARS", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 42.0), new DecimalDegreeCoordinate(41.0, 43.5)));
    	paftaIndex250000.put("KARAKÖSE", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 42.0), new DecimalDegreeCoordinate(40.0, 43.5)));
    	paftaIndex250000.put("VAN", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 42.0), new DecimalDegreeCoordinate(39.0, 43.5)));
    	paftaIndex250000.put("CİZRE", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 42.0), new DecimalDegreeCoordinate(38.0, 43.5)));
    	
    	paftaIndex250000.put("TİFLİS", new Pafta(250000, new DecimalDegreeCoordinate(41.0, 43.5), new DecimalDegreeCoordinate(42.0, 45.0)));
    	paftaIndex250000.put("ERİVAN", new Pafta(250000, new DecimalDegreeCoordinate(40.0, 43.5), new DecimalDegreeCoordinate(41.0, 45.0)));
    	paftaIndex250000.put("DOĞUBEYAZIT", new Pafta(250000, new DecimalDegreeCoordinate(39.0, 43.5), new DecimalDegreeCoordinate(40.0, 45.0)));
    	paftaIndex250000.put("BAŞKALE", new Pafta(250000, new DecimalDegreeCoordinate(38.0, 43.5), new DecimalDegreeCoordinate(39.0, 45.0)));
    	paftaIndex250000.put("ÇÖLEMERİK", new Pafta(250000, new DecimalDegreeCoordinate(37.0, 43.5), new DecimalDegreeCoordinate(38.0, 45.0)));
    	paftaIndex250000.put("ERBİL", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 43.5), new DecimalDegreeCoordinate(37.0, 45.0)));
    	
    	paftaIndex250000.put("MUSUL", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 42.0), new DecimalDegreeCoordinate(37.0, 43.5)));
    	paftaIndex250000.put("HASEC", new Pafta(250000, new DecimalDegreeCoordinate(36.0, 40.5), new DecimalDegreeCoordinate(37.0, 42.0)));
    	
    	for (int i = 15; i <= 53; i++) {
    		paftaSınır100000.put("D" + Integer.toString(i), PaftaGetir("D" + Integer.toString(i)));
    	}
    	// From here on, new sheets look up their names in the constructor.
    	isIniting250000 = false;
    }
    
    /**
     * Turns a lookup into text: an out-of-box coordinate, a null result or an empty name all give
     * the fixed not-found message.
     */
    public static String PaftaAdıBul(int ÖlçekSayısı, DecimalDegreeCoordinate ddc) {
        String s = "Pafta bulunamadı.";
        İsimliPafta p;
        try {
        	p = PaftaBul(ÖlçekSayısı, ddc);
        } catch(IllegalArgumentException e) {
        	return s;
        }
        s = (p == null) ? "Pafta bulunamadı." 
        	: (
        		p.paftaAdı.length() > 0 ? p.paftaAdı : "Pafta bulunamadı."
        	);
        return s;
    }
}
