package com.elritor.kortranslib;

public class u130simliPafta {

	public Pafta pafta;
	
	public String paftaAdı;
}
