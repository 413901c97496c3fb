/*
 * Holds a UTM position as a validated zone string such as "35T", plus easting (Sağa) and northing
 * (Yukarı) values. It prints the position either in whole metres or as a shortened grid reference
 * at a chosen precision.
 */
package com.elritor.kortranslib;

public class UTMCoordinate extends Coordinate {

	private String zone;

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) throws IllegalArgumentException{
		if (!checkZone(zone)) throw new IllegalArgumentException("UTM Zone değeri geçersiz.");
		this.zone = zone;
	}

	public double Sağa;
	public double Yukarı;

	public UTMCoordinate() {

	}

	public UTMCoordinate(String Zone, double Sağa, double Yukarı) throws IllegalArgumentException {
		this.setZone(Zone);
		this.Sağa = Sağa;
		this.Yukarı = Yukarı;
	}

	public enum Doğruluk {
		m1000, m100, m10, m1
	}
	/**
	 * Accepts 2 or 3 characters: a final letter from C to X and a leading number from 1 to 60. So
	 * "35T" passes, while "61T" and "35B" fail.
	 */
	private boolean checkZone(String Zone) {
		boolean valid = true;

		if (Zone.length() < 2 || Zone.length() > 3) valid = false;
		else if (Zone.charAt(Zone.length() - 1) < 'C' || Zone.charAt(Zone.length() - 1) > 'X') valid = false;
		else {
			try {
				int res = Integer.parseInt(Zone.substring(0, Zone.length() - 1));
				if (!(res >= 1 && res <= 60)) valid = false;
			} catch (Exception e) {
				valid = false;
			}
		}
		return valid;
	}

	@Override
	public String toString() {
		return String.format("%1$s %2$.0f %3$.0f", zone, Sağa, Yukarı);
	}

	public String ToString(Doğruluk doğruluk) {
		String ret = "";

		String tKısaSağa = String.format("%1$.0f", Sağa);
		// The rounded easting loses its first digit and the northing keeps its last five digits.
		// Easting 512345.6 gives "512346" and then 12346; northing 4512345.4 gives 12345; m100
		// then prints "35T 123 123".
		int kısaSağa = Integer.parseInt(tKısaSağa.substring(1));
		String tKısaYukarı = String.format("%1$.0f", Yukarı);
		int kısaYukarı = Integer.parseInt(tKısaYukarı.substring(Math.max(0, tKısaYukarı.length() - 5)));

		switch (doğruluk) {
		case m1000:
			ret = String.format("%1$s %2$d %3$d", zone, kısaSağa / 1000, kısaYukarı / 1000);
			break;
		case m100:
			ret = String.format("%1$s %2$d %3$d", zone, kısaSağa/100, kısaYukarı/100);
			break;
		case m10:
			ret = String.format("%1$s %2$d %3$d", zone, kısaSağa / 10, kısaYukarı / 10);
			break;
		case m1:
			ret = String.format("%1$s %2$d %3$d", zone, kısaSağa, kısaYukarı);
			break;
		default:
			break;

		}

		return ret;

	}

}
