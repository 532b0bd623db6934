package com.fensano;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

public class nav extends  android.app.Service{
    static nav mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;

public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public codebase _codebase = null;
public navlekerdezeshibas _navlekerdezeshibas = null;
public egyszamlalekerdezes _egyszamlalekerdezes = null;
public szamlaprinter _szamlaprinter = null;
public adatfriss _adatfriss = null;
public torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
public cikkcsoportkarb _cikkcsoportkarb = null;
public cikkcsoportlista _cikkcsoportlista = null;
public dbutils _dbutils = null;
public emailsettings _emailsettings = null;
public eszamlalista _eszamlalista = null;
public eszamlamain _eszamlamain = null;
public exportimport _exportimport = null;
public filemasolo _filemasolo = null;
public menu_beallitasok _menu_beallitasok = null;
public menu_navfeladas _menu_navfeladas = null;
public navadatszolgaltatas _navadatszolgaltatas = null;
public naverrorlog _naverrorlog = null;
public navqrkod _navqrkod = null;
public navqrprint _navqrprint = null;
public navsettings _navsettings = null;
public regisztracio _regisztracio = null;
public regisztracio_mypos _regisztracio_mypos = null;
public reklamsettings _reklamsettings = null;
public starter _starter = null;
public svcadatfriss _svcadatfriss = null;
public svchatter _svchatter = null;
public szamlacikkek _szamlacikkek = null;
public szamlalista _szamlalista = null;
public szamlalistaszuressel _szamlalistaszuressel = null;
public szamlamain _szamlamain = null;
public szinbeallitas _szinbeallitas = null;
public torzsek _torzsek = null;
public torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
public torzsekpartnerlista _torzsekpartnerlista = null;
public torzsekpartnerlistatelephely _torzsekpartnerlistatelephely = null;
public torzsekszallitoextrakarbantarto _torzsekszallitoextrakarbantarto = null;
public torzsekszallitolista _torzsekszallitolista = null;
public torzsektermekkarbantarto _torzsektermekkarbantarto = null;
public torzsektermeklista _torzsektermeklista = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public static String  _devadoszam = "";
public static String  _tesztweb = "";
public static String  _elesweb = "";
public static JavaObject  _xml = null;
public static java.lang.Object  _resobj = null;
public static String  _ressub = "";
public static String  _software = "";
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper  _txw = null;
public static int  _lastsent = 0;
public static String  _logdir = "";
public static anywheresoftware.b4a.objects.collections.List  _errorlist = null;
public static anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper  _sha512 = null;
public static boolean  _ininvoicesendall = false;
public static anywheresoftware.b4a.objects.collections.List  _filterlist = null;
public static JavaObject  _xsd = null;
public static JavaObject  _factory = null;
public static JavaObject  _xmlconstants = null;
public static JavaObject  _schemafactory = null;
public static JavaObject  _schema = null;
public static JavaObject  _validator = null;
public static JavaObject  _streamsource = null;
public static boolean  _mindenkeppentesztnav = false;
public static class _tlogin{
public boolean IsInitialized;
public String navweb;
public String bevalladoszam;
public String techlogin;
public String techpassw;
public String XMLalairokulcs;
public String XMLcserekulcs;
public String resstr;
public boolean NAVRegOk;
public boolean registered;
public void Initialize() {
IsInitialized = true;
navweb = "";
bevalladoszam = "";
techlogin = "";
techpassw = "";
XMLalairokulcs = "";
XMLcserekulcs = "";
resstr = "";
NAVRegOk = false;
registered = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tjobtag{
public boolean IsInitialized;
public String lreqID;
public String trnID;
public int cegid;
public nav._tlogin llogin;
public void Initialize() {
IsInitialized = true;
lreqID = "";
trnID = "";
cegid = 0;
llogin = new nav._tlogin();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

public static Class<?> getObject() {
		return nav.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // processBA is static, so process-wide setup runs only for the first service created in
        // the process.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.fensano", "com.fensano.nav");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            
		    try {
                // If the main module's globals cannot be initialised, the failure is rethrown and
                // service creation aborts.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.nav", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter is not ready, service_create is not raised here. onStartCommand then
        // queues it together with the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
		else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (nav) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback is forwarded with zero flags and start id.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter helper accepts the start, handleStart runs through the runnable.
    	// Otherwise create and start wait until layout is done.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
			public void run() {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Service (nav) Create **");
                processBA.raiseEvent(null, "service_create");
                handleStart(intent);
                ServiceHelper.StarterHelper.removeWaitForLayout();
			}});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system will not recreate this service on its own after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (nav) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// service_start may be declared with or without an intent parameter, and it is called
    		// to match.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (nav) Destroy **");
		// service_destroy is raised before the service reference is cleared, so the handler can
		// still reach it.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}



/**
 * Initialize creates a fresh login, but it is replaced by the caller's object, so the tag shares
 * that instance.
 */
public static nav._tjobtag  _createtjobtag(String _lreqid,String _trnid,int _cegid,nav._tlogin _login) throws Exception{
nav._tjobtag _t = null;
_t = new nav._tjobtag();
_t.Initialize();
_t.lreqID = _lreqid;
_t.trnID = _trnid;
_t.cegid = _cegid;
_t.llogin = _login;
return _t;
}
public static nav._tlogin  _getcegadat2(int _cegid) throws Exception{
nav._tlogin _login = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_login = new nav._tlogin();
_login.Initialize();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// The company id is an int, so the concatenated WHERE clause only ever holds digits.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rs, mostCurrent._codebase._sql.ExecQuery("SELECT * FROM szallitot WHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cegid))));
try { 
if (_rs.NextRow()==anywheresoftware.b4a.keywords.Common.True) { 
_login.techlogin = _rs.GetString("techlogin");
_login.techpassw = _rs.GetString("techpassw");
_login.XMLalairokulcs = _rs.GetString("xmlalairokulcs");
_login.XMLcserekulcs = _rs.GetString("xmlcserekulcs");
_login.bevalladoszam = _rs.GetString("adoszam");
// These null checks let the length() calls on the ready flag run without a NullPointerException.
// Only these three fields are normalised.
if (_login.techlogin== null) { 
_login.techlogin = "";};
if (_login.techpassw== null) { 
_login.techpassw = "";};
if (_login.XMLalairokulcs== null) { 
_login.XMLalairokulcs = "";};
// Unregistered tax numbers go to the test endpoint, registered ones to the live one.
if ((mostCurrent._codebase._checkreg(processBA,_rs.GetString("adoszam"),"ervdat")).equals("")) { 
_login.navweb = _tesztweb;
_login.registered = anywheresoftware.b4a.keywords.Common.False;
 }else {
_login.navweb = _elesweb;
_login.registered = anywheresoftware.b4a.keywords.Common.True;
 };
// Forces the test endpoint only when the package name contains "enyugta" and _mindenkeppentesztnav
// is set. The registered flag keeps the value set above.
if (anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("enyugta") && _mindenkeppentesztnav) { 
_login.navweb = _tesztweb;
 };
 } 
}
       catch (Exception e17) {
			// A read error is logged and swallowed. The caller still gets the login with whatever
			// fields were filled before the failure, and the result set is still closed below.
			processBA.setLastException(e17);
anywheresoftware.b4a.keywords.Common.LogImpl("316580640",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
_rs.Close();
// Ready only when tech login, tech password and the XML signing key are all non-empty. The
// exchange key is not checked. With no matching row every field is still "" from Initialize, so
// this is false.
_login.NAVRegOk = _login.techlogin.length()>0 && _login.techpassw.length()>0 && _login.XMLalairokulcs.length()>0;
return _login;
}
public static String  _getreqid(int _cegid) throws Exception{
String _szszelotag = "";
long _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// coalesce turns a NULL prefix into an empty string.
_szszelotag = mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT coalesce(szszelotag,'') FROM szallitot WHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cegid)));
// Result is the company prefix followed by the current time in milliseconds, passed to _padl with
// "0" and width 15. A 13-digit value such as 1700000000000 is two characters short of that width.
// Two calls in the same millisecond for one company give the same id.
return mostCurrent._codebase._ifn(processBA,_szszelotag)+mostCurrent._codebase._padl(processBA,BA.NumberToString(_now),"0",(int) (15));
}
public static String  _getsoftware(boolean _enyugtamode) throws Exception{
// Both branches also overwrite the static _devadoszam and _software as well as returning the
// block. The first branch needs the flag and a package name containing "enyugta" or "mypos".
if (_enyugtamode && (anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("enyugta") || anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("mypos"))) { 
_devadoszam = "10000001";
_software = ("\n"+
"\t<software>\n"+
"\t\t<softwareId>E-NYUGTA2023000000</softwareId>\n"+
"\t\t<softwareName>E-NYUGTA</softwareName>\n"+
"\t\t<softwareOperation>LOCAL_SOFTWARE</softwareOperation>\n"+
"\t\t<softwareMainVersion>1</softwareMainVersion>\n"+
"\t\t<softwareDevName>Sample Vendor One</softwareDevName>\n"+
"\t\t<softwareDevContact>contact@vendor-one.example</softwareDevContact>\n"+
"\t\t<softwareDevCountryCode>HU</softwareDevCountryCode>\n"+
"\t\t<softwareDevTaxNumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_devadoszam))+"</softwareDevTaxNumber>\n"+
"\t</software>\n"+
"\t").toString();
return _software;
 }else {
_devadoszam = "10000002";
_software = ("\n"+
"\t<software>\n"+
"\t\t<softwareId>123456789123456789</softwareId>\n"+
"\t\t<softwareName>FENSANO</softwareName>\n"+
"\t\t<softwareOperation>LOCAL_SOFTWARE</softwareOperation>\n"+
"\t\t<softwareMainVersion>2</softwareMainVersion>\n"+
"\t\t<softwareDevName>Sample Vendor Two</softwareDevName>\n"+
"\t\t<softwareDevContact>contact@vendor-two.example</softwareDevContact>\n"+
"\t\t<softwareDevCountryCode>HU</softwareDevCountryCode>\n"+
"\t\t<softwareDevTaxNumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_devadoszam))+"</softwareDevTaxNumber>\n"+
"\t</software>\n"+
"\t").toString();
return _software;
 }
}
public static String  _gettlogin() throws Exception{
nav._tlogin _login = null;
_login = _getcegadat2(mostCurrent._codebase._selceg.focegid);
// The result is delivered later to _ressub on _resobj, so both must be set before calling. The
// return value is always "".
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_resobj,_ressub,(Object)(_login));
return "";
}
public static String  _ifempty(String _s) throws Exception{
// The literal text "null" counts as empty too. Any other value gets one trailing space, so "Kft"
// becomes "Kft ".
if (_s== null || _s.equals("null")) { 
return "";}
else {
return _s+" ";}
}
}
