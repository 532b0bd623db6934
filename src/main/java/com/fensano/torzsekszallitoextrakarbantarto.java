package com.fensano;

/**
 * Edits the extra data of a seller company.
 * Nothing starts this screen: the other modules use only its type, mostCurrent and _process_globals().
 */
public class torzsekszallitoextrakarbantarto {
	public static torzsekszallitoextrakarbantarto mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}
