package com.fensano;

/**
 * Advertisement (reklám) settings.
 * Nothing starts this screen: the other modules use only its type, mostCurrent and _process_globals().
 */
public class reklamsettings {
	public static reklamsettings mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}
