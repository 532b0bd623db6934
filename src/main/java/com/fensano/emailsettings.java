package com.fensano;

/**
 * E-mail settings.
 * Nothing starts this screen: the other modules use only its type, mostCurrent and _process_globals().
 */
public class emailsettings {
	public static emailsettings mostCurrent;

public static String  _process_globals() throws Exception{
return "";
}
}
