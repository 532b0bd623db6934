package com.fensano;

/**
 * Edits one product group.
 * Nothing starts this screen: the other modules use only its type, mostCurrent and _process_globals().
 */
public class cikkcsoportkarb {
	public static cikkcsoportkarb mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}
