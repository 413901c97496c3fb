/*
 * Pairs a Pafta with the string held in paftaAdı.
 */
package com.elritor.kortranslib;

public class İsimliPafta {

	public Pafta pafta;
	
	public String paftaAdı;
}
