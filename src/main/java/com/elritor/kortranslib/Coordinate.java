/*
 * Holds a location's float accuracy and double altitude as public fields.
 */
package com.elritor.kortranslib;

public class Coordinate {
	public float accuracy;
	public double altitude;
}
