package com.elritor.kortranslib;

/**
 * Holds a Pafta and two int fields. It has no behaviour of its own.
 */
class PaftaBolumlu {
	public Pafta pafta;
	public int istenenEnlemBölümü;
	public int istenenBoylamBölümü;
	
}
