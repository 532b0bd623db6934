package com.fensano;

/**
 * NAV data service (adatszolgáltatás) screen.
 * Nothing starts this screen: the other modules use only its type, mostCurrent and _process_globals().
 */
public class navadatszolgaltatas {
	public static navadatszolgaltatas mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}
