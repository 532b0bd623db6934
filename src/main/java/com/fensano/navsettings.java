package com.fensano;

/**
 * NAV settings.
 * Nothing starts this screen: the other modules use only its type, mostCurrent and _process_globals().
 */
public class navsettings {
	public static navsettings mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}
