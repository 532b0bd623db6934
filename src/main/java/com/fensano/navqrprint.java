package com.fensano;

/**
 * NAV QR code print screen.
 * Nothing starts this screen: the other modules use only its type, mostCurrent and _process_globals().
 */
public class navqrprint {
	public static navqrprint mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}
