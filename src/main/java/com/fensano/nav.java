package com.fensano;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

/**
 * Service that builds and posts the NAV online-invoice requests. Each request runs as a resumable
 * sub. resume() loops over state, and every case sets the next state before it breaks. A case that
 * waits stores the state to continue from and then returns.
 *
 * Android service whose fields such as _lastsent and _ininvoicesendall are static, so they are
 * shared by every run in the process.
 */
public class nav extends  android.app.Service{
    /**
     * The live service instance: set in onCreate, set back to null in onDestroy. Static subs below
     * reach the database through mostCurrent._codebase, so they throw a NullPointerException if
     * called while no instance exists.
     */
    static nav mostCurrent;
	/**
	 * Process-wide BA, created by the first onCreate and kept across later service instances;
	 * every resumable sub, WaitFor and CallSubDelayed below is bound to it.
	 */
	public static BA processBA;
    /**
     * Helper for the current instance, rebuilt on each onCreate and used to unwrap the start
     * intent in handleStart.
     */
    private ServiceHelper _service;

	//other classes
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
	//b4a variables
public static String  _devadoszam = "";
/**
 * Test base URL; _getcegadat2 copies this or _elesweb into a company's navweb, while testLogin
 * chooses between them by the selected company's demo flag.
 */
public static String  _tesztweb = "";
public static String  _elesweb = "";
public static JavaObject  _xml = null;
/**
 * Callback target for taxPayer2. It is only used when _resobj is non-null and _ressub is not
 * empty.
 * Callback target for results: _ressub is the sub name called on _resobj.
 */
public static java.lang.Object  _resobj = null;
/**
 * _jobdonex calls this sub with the job name and the reply or error text; taxPayer2 and the digest
 * and data queries call it with the job name and "" when the company has no registration data;
 * _gettlogin passes it a _tlogin.
 */
public static String  _ressub = "";
/**
 * Last software block built by _getsoftware; each request inserts the returned string, so this
 * field only mirrors it.
 */
public static String  _software = "";
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper  _txw = null;
/**
 * Number of invoice records the most recent invoiceSend built, zero when it found none;
 * invoiceSendAll resets it to 0 before its company loop.
 */
public static int  _lastsent = 0;
public static String  _logdir = "";
public static anywheresoftware.b4a.objects.collections.List  _errorlist = null;
/**
 * One digest wrapper shared by every request for the SHA-512 passwordHash.
 */
public static anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper  _sha512 = null;
/**
 * True from the first state of invoiceSendAll until its cleanup state, which runs after the
 * company loop ends or after an exception in it.
 */
public static boolean  _ininvoicesendall = false;
/**
 * Invoice numbers that restrict _invoicetosend while the list is not empty; invoiceSendAll clears
 * it, so a send-all run covers every unsent invoice.
 */
public static anywheresoftware.b4a.objects.collections.List  _filterlist = null;
public static JavaObject  _xsd = null;
public static JavaObject  _factory = null;
public static JavaObject  _xmlconstants = null;
public static JavaObject  _schemafactory = null;
public static JavaObject  _schema = null;
public static JavaObject  _validator = null;
public static JavaObject  _streamsource = null;
/**
 * When true, _getcegadat2 forces the test endpoint in the package-name variant it checks, even for
 * a registered company.
 */
public static boolean  _mindenkeppentesztnav = false;
/**
 * Login and registration data that every request reads. NAVRegOk decides whether taxPayer2
 * sends anything at all.
 * Login and registration data of one company for the NAV online invoice service, as read by
 * _getcegadat2.
 */
public static class _tlogin{
public boolean IsInitialized;
/**
 * Base URL, test or live, that the query, token and send requests of this company post to.
 */
public String navweb;
/**
 * Company tax number from szallitot.adoszam; requests send its first 8 characters as
 * common:taxNumber.
 */
public String bevalladoszam;
/**
 * Technical user login and password; the password leaves the device only as its SHA-512 hex hash.
 */
public String techlogin;
public String techpassw;
/**
 * Signing key: appended to request id and compact time before the SHA3-512 requestSignature is
 * taken.
 */
public String XMLalairokulcs;
/**
 * Exchange key that _jobdonex hands to codebase._nav_decrypt to decode the token of a
 * TokenExchangeResponse; NAVRegOk does not check it.
 */
public String XMLcserekulcs;
public String resstr;
/**
 * True only when login, password and signing key are all non-empty; tokenExchange and the query
 * subs other than testLogin test it before building a request.
 */
public boolean NAVRegOk;
/**
 * True when codebase._checkreg finds a validity date for the tax number; invoiceSend passes it on,
 * so _invoicetosend picks demo='N' rows when true and demo='I' rows when false.
 */
public boolean registered;
        /**
         * Strings start as "" rather than null, so getBytes and concatenation work before real
         * values are loaded. bevalladoszam still needs at least 8 characters, because the requests
         * take substring(0, 8) of it, and shorter text throws.
         * Resets every text field to "" and both flags to false; NAVRegOk must be true before any
         * request is sent.
         * Every string starts empty and both flags start false.
         */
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
/**
 * Tag put on each httpjob so _jobdonex knows which request a reply answers and for which company.
 */
public static class _tjobtag{
public boolean IsInitialized;
/**
 * Request id of the posted request; _jobdonex keys its navlog and nav rows and the szfej update of
 * a ManageInvoice reply by it.
 */
public String lreqID;
/**
 * Transaction id for a status query, the invoice number for queryInvoiceData, or the literal text
 * "null"; a status reply updates szfej only when it is not "null".
 */
public String trnID;
/**
 * Company id that a token reply passes on to invoiceSend; the other requests set -1.
 */
public int cegid;
/**
 * Login of the company; _jobdonex reads its exchange key and passes it on to invoiceSend.
 */
public nav._tlogin llogin;
public void Initialize() {
IsInitialized = true;
lreqID = "";
trnID = "";
cegid = 0;
// Empty login so the field is not null even before _createtjobtag replaces it.
llogin = new nav._tlogin();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

	/**
	 * One generated invoice: key is the invoiceOperation (CREATE or STORNO), data the InvoiceData
	 * XML (base64 when requested), bsz the invoice number used to mark szfej, fname the name of
	 * the copy written to _logdir.
	 */
	public static class _invrec {
		public boolean IsInitialized;
		public String key;
		public String data;
		public String bsz;
		public String fname;

		public void Initialize() {
			IsInitialized = true;
			key = "";
			data = "";
			bsz = "";
			fname = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Running net, VAT and gross totals of one VAT key in _invoicedata's summary map; amounts are
	 * added already rounded to 2 decimals.
	 */
	public static class _sumsor {
		public boolean IsInitialized;
		public double netto;
		public double afa;
		public double brutto;

		public void Initialize() {
			IsInitialized = true;
			netto = 0;
			afa = 0;
			brutto = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}


/**
 * Class used as the target when tokenExchange raises tokenexchres with CallSubDelayed.
 */
public static Class<?> getObject() {
		return nav.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first instance in a process builds processBA, loads the process globals and
        // registers the subs; later instances reuse them, so static state such as _filterlist
        // survives a service restart.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.fensano", "com.fensano.nav");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            
		    try {
                // Runs main.initializeProcessGlobals by reflection so the process globals are set
                // before any event is raised; a failure ends onCreate with a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers the subs of this class by name; handleStart looks up service_start in this
            // table.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.nav", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when startFromServiceCreate returns true; the
        // wait-for-layout runnable in onStartCommand also raises it, just before its handleStart.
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
		// Old-style start callback, forwarded with zero flags and start id.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter helper takes the runnable, that runnable runs handleStart; otherwise a
    	// queued runnable raises service_create, handles the start and then removes the wait.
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
		// START_NOT_STICKY: Android does not restart the service after killing it unless a new
		// start intent arrives.
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (nav) Start **");
    	// service_start is looked up by name; when it takes a parameter it receives the start
    	// intent wrapped by the helper.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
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
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		// After this the static subs that read mostCurrent._codebase throw until the service is
		// created again.
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returns null: clients cannot bind; the service is only started.
		return null;
	}



/**
 * Builds a job tag; it stores the given login object itself, so later changes to that record are
 * visible through the tag.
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
/**
 * Reads one company's NAV login from szallitot by id. A missing row gives empty strings and
 * NAVRegOk false; a read error is logged and leaves whatever fields were already set.
 */
public static nav._tlogin  _getcegadat2(int _cegid) throws Exception{
nav._tlogin _login = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_login = new nav._tlogin();
_login.Initialize();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rs, mostCurrent._codebase._sql.ExecQuery("SELECT * FROM szallitot WHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cegid))));
try { 
// Only the first row counts; with no row every field keeps its empty start value.
if (_rs.NextRow()==anywheresoftware.b4a.keywords.Common.True) { 
_login.techlogin = _rs.GetString("techlogin");
_login.techpassw = _rs.GetString("techpassw");
_login.XMLalairokulcs = _rs.GetString("xmlalairokulcs");
_login.XMLcserekulcs = _rs.GetString("xmlcserekulcs");
_login.bevalladoszam = _rs.GetString("adoszam");
// Null columns become "", so the length tests for NAVRegOk below cannot throw.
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
// Test override for one package-name variant, active only when _mindenkeppentesztnav is true.
if (anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("enyugta") && _mindenkeppentesztnav) { 
_login.navweb = _tesztweb;
 };
 } 
}
       catch (Exception e17) {
			// The error is logged and the partly filled record is still returned.
			processBA.setLastException(e17);
anywheresoftware.b4a.keywords.Common.LogImpl("316580640",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
// Closed on both the normal and the error path, since the catch does not return.
_rs.Close();
// Example: login "abc", password "" and any signing key give false, and the callers that test
// NAVRegOk skip the request and log that there is no registration data.
_login.NAVRegOk = _login.techlogin.length()>0 && _login.techpassw.length()>0 && _login.XMLalairokulcs.length()>0;
return _login;
}
/**
 * Request id: the company's szszelotag prefix followed by the current time in milliseconds,
 * left-padded with zeros to 15 digits.
 */
public static String  _getreqid(int _cegid) throws Exception{
String _szszelotag = "";
long _now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// coalesce turns a null prefix into "", so a company without one gets a purely numeric id.
_szszelotag = mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT coalesce(szszelotag,'') FROM szallitot WHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_cegid)));
// A 13-digit millisecond value gets two leading zeros, so prefix "AB" gives "AB00" followed by
// those 13 digits.
return mostCurrent._codebase._ifn(processBA,_szszelotag)+mostCurrent._codebase._padl(processBA,BA.NumberToString(_now),"0",(int) (15));
}
/**
 * Returns the software block inserted after common:user in every request, and sets _devadoszam and
 * _software as a side effect. The first block is used only when _enyugtamode is true and the
 * package name contains one of the two checked substrings; only taxPayer2 passes True, so the
 * other requests always get the second block.
 */
public static String  _getsoftware(boolean _enyugtamode) throws Exception{
if (_enyugtamode && (anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("enyugta") || anywheresoftware.b4a.keywords.Common.Application.getPackageName().contains("mypos"))) { 
_devadoszam = "10000001";
// The block starts with a newline and ends with a tab so it lines up inside the request; the
// developer tax number is formatted into it.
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
/**
 * Loads the selected company's login and hands it to _ressub on _resobj with CallSubDelayed, so
 * the record arrives after this has already returned "".
 */
public static String  _gettlogin() throws Exception{
nav._tlogin _login = null;
_login = _getcegadat2(mostCurrent._codebase._selceg.focegid);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_resobj,_ressub,(Object)(_login));
return "";
}
public static String  _ifempty(String _s) throws Exception{
// The literal text "null" counts as empty too. Any other value, escaped for XML, gets one trailing
// space, so "Kft" becomes "Kft ".
if (_s== null || _s.equals("null")) { 
return "";}
else {
return codebase._xmlesc(processBA,_s)+" ";}
}
// ---- invoice data (InvoiceData XML) ----
	public static List  _invoicedata(int _ftipus, boolean _base64,
			boolean _szamla) throws Exception {
		// StringUtils is used only to base64-encode the finished XML.
		StringUtils _su = new StringUtils();
		// Whether the result set has a penzforgelszam column; determined once, on the first row.
		Object _penzforgelszamvan = Common.Null;
		// VAT key -> _sumsor totals of the current invoice; cleared before each invoice's lines.
		Map _summary = new Map();
		_summary.Initialize();
		// One builder reused for every invoice; it is emptied when a new invoice row starts.
		StringBuilderWrapper _xml = new StringBuilderWrapper();
		_xml.Initialize();
		// Returned list of _invrec, one per invoice row, in the keltdat order of the query.
		List _result = new List();
		_result.Initialize();
		int _sor = 0;
		int _fileindex = 0;
		String _fname = "";
		nav._invrec _ir = null;
		SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
		SQL.ResultSetWrapper _rsl = null;
		int _counter = 0;
		String _exemptiontxt = "";
		String _afamax = "";
		double _afamaxpercent = 0;
		String _penzforgelszam = "";
		String _areadoszam = "";
		String _vareadoszam = "";
		String _valalanyin = "";
		String _szirsz = "";
		String _virsz = "";
		String _fizdat = "";
		int _n = 0;
		int _ii = 0;
		String _afakod = "";
		double _egysegar = 0;
		double _netto = 0;
		double _afa = 0;
		double _brutto = 0;
		nav._sumsor _ss = null;
		// Any exception ends the whole loop: the catch closes both result sets and returns the
		// list built so far, and the later invoices keep a null transactionid, so a later run
		// picks them up again.
		try {
			// _ftipus is passed on as the company id; _szamla chooses demo='N' (true) or demo='I'
			// (false) rows.
			_rs = nav._invoicetosend(_ftipus, _szamla);
			_exemptiontxt = "";
			// File copies are numbered from 000 on each call.
			_fileindex = 0;
			while (_rs.NextRow()) {
				// First line number for storno references: maxsor + 1, e.g. 4 when the invoice's
				// highest sztet.sor is 3; it grows by one per storno line.
				_sor = (int) (_rs.GetInt("maxsor") + 1);
				_areadoszam = "N";
				if (codebase._ifn(processBA,_rs.GetString("vadoszam")).trim().length() != 0
						&& !_rs.GetString("vadoalanyin").equals("N")) {
					_areadoszam = "I";
				}
				Common.LogImpl("315007766","Számla: " + Common.SmartStringFormatter("",_rs.GetString("bsz")) + " feldolgozás.",0);
				_xml.Remove((int) (0),_xml.getLength());
				_xml.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				// Root element of the v3 data schema; the base: and common: prefixes declared here
				// are used by the address and tax number elements.
				_xml.Append("<InvoiceData xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/data\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://schemas.nav.gov.hu/OSA/3.0/data invoiceData.xsd\"\n" +
"xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns:base=\"http://schemas.nav.gov.hu/OSA/3.0/base\" >");
				// Supplier tax number without dashes and spaces: "12345678-2-42" becomes
				// "12345678242" and is split 8/1/2 below. Fewer than 11 characters make substring
				// throw, which ends the batch through the catch.
				_vareadoszam = _rs.GetString("szadoszam").replace("-","").replace(" ","");
				// Customer tax number stripped the same way and right-padded with spaces to 11, so
				// the 8/1/2 substrings below have positions to read; it is used only when its
				// trimmed length reaches 11.
				_valalanyin = codebase._padr(processBA,codebase._ifn(processBA,_rs.GetString("vadoszam")).replace("-","").replace(" ","")," ",(int) (11));
				_szirsz = _rs.GetString("szirsz").trim();
				// A blank postal code is sent as "0000"; the customer's postal code gets the same
				// treatment.
				if (_szirsz.length()==0) {
					_szirsz = "0000";
				};
				_virsz = _rs.GetString("virsz").trim();
				if (_virsz.length()==0) {
					_virsz = "0000";
				};
				// The column check runs once, on the first row; every row comes from the same
				// query, so the answer holds for all of them.
				if (_penzforgelszamvan== null) {
					for (_n = (int) (0); _n <= _rs.getColumnCount()-1; _n++){
						if ((_rs.GetColumnName(_n).equals("penzforgelszam"))) {
							_penzforgelszamvan = (Object)(true);
							break;
						};
					}

					if (_penzforgelszamvan== null) {
						_penzforgelszamvan = (Object)(false);
					};
				};
				// Without the column, cash accounting is never flagged.
				if (BA.ObjectToBoolean(_penzforgelszamvan)) {
					_penzforgelszam = _rs.GetString("penzforgelszam");
				}
				else {
					_penzforgelszam = "";
				};
				// Invoice number is XML-escaped; the issue date goes out as stored in keltdat.
				_xml.Append("\n\t\t\t<invoiceNumber>"+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("bsz")))
						+"</invoiceNumber>\n\t\t\t<invoiceIssueDate>"+Common.SmartStringFormatter("",_rs.GetString("keltdat"))
						+"</invoiceIssueDate>\n\t\t\t<completenessIndicator>false</completenessIndicator>\n\t\t\t\t<invoiceMain>\n\t\t\t\t<invoice>");
				// A storno references the original invoice hivbsz with modificationIndex 1 and
				// modifyWithoutMaster false.
				if ((_rs.GetString("storno").equals("I"))) {
					_xml.Append("\n\t\t\t\t<invoiceReference>\n\t\t\t\t\t<originalInvoiceNumber>"
							+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("hivbsz")))
							+"</originalInvoiceNumber>\n\t\t\t\t\t<modifyWithoutMaster>false</modifyWithoutMaster>\n\t\t\t\t\t<modificationIndex>1</modificationIndex>\n\t\t\t\t</invoiceReference>\n\t\t\t\t");
				};
				// communityVatNumber is left out through _node when szeuadoszam is empty.
				_xml.Append("\n\t\t\t<invoiceHead>\n\t\t\t\t<supplierInfo>\n\t\t\t\t\t<supplierTaxNumber>\n\t\t\t\t\t\t<base:taxpayerId>"
						+Common.SmartStringFormatter("",_vareadoszam.substring((int) (0),(int) (8)))
						+"</base:taxpayerId>\n\t\t\t\t\t\t<base:vatCode>"
						+Common.SmartStringFormatter("",_vareadoszam.substring((int) (8),(int) (9)))
						+"</base:vatCode>\n\t\t\t\t\t\t<base:countyCode>"
						+Common.SmartStringFormatter("",_vareadoszam.substring((int) (9),(int) (11)))
						+"</base:countyCode>\n\t\t\t\t\t</supplierTaxNumber>\n\t\t\t\t\t"
						+Common.SmartStringFormatter("",_node("communityVatNumber",_rs.GetString("szeuadoszam"))));
				// Group member number only when szcsoptagadoszam is non-empty; it is stripped and
				// split 8/1/2 like the supplier's, reusing _vareadoszam.
				if (!(codebase._ifn(processBA,_rs.GetString("szcsoptagadoszam")).equals(""))) {
					if (codebase._ifn(processBA,_rs.GetString("szcsoptagadoszam")).length()>0) {
						_vareadoszam = _rs.GetString("szcsoptagadoszam").replace("-","").replace(" ","");
						_xml.Append("\n\t\t\t\t\t<groupMemberTaxNumber>\n\t\t\t\t\t\t<base:taxpayerId>"
								+Common.SmartStringFormatter("",_vareadoszam.substring((int) (0),(int) (8)))
								+"</base:taxpayerId>\n\t\t\t\t\t\t<base:vatCode>"
								+Common.SmartStringFormatter("",_vareadoszam.substring((int) (8),(int) (9)))
								+"</base:vatCode>\n\t\t\t\t\t\t<base:countyCode>"
								+Common.SmartStringFormatter("",_vareadoszam.substring((int) (9),(int) (11)))
								+"</base:countyCode>\n\t\t\t\t\t</groupMemberTaxNumber>\n\t\t\t\t");
					};
				};
				_xml.Append("\n\t\t\t\t\t<supplierName>"+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("sznev")))
						+"</supplierName>\n\t\t\t\t\t<supplierAddress>");
				// With a lot number (szhrsz) the address goes as simpleAddress, its parts joined
				// by _ifempty into additionalAddressDetail: street "Fő", category "utca", number
				// "1" and lot "12/3", the rest null, give "Fő utca 1 12/3 ". Without one it goes
				// as detailedAddress with each part in its own element.
				if (codebase._ifn(processBA,_rs.GetString("szhrsz")).length()>0) {
					_xml.Append("\n\t\t\t\t\t\t<base:simpleAddress>\n\t\t\t\t\t\t\t<base:countryCode>"
							+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("szorszag")))
							+"</base:countryCode>\n\t\t\t\t\t\t\t<base:postalCode>"
							+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_szirsz))+"</base:postalCode>\n\t\t\t\t\t\t\t<base:city>"
							+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("szvaros")))
							+"</base:city>\n\t\t\t\t\t\t\t<base:additionalAddressDetail>"
							+Common.SmartStringFormatter("",_ifempty(_rs.GetString("szcim"))+_ifempty(_rs.GetString("skoztjelleg"))
							+_ifempty(_rs.GetString("szhazszam"))+_ifempty(_rs.GetString("szepulet"))
							+_ifempty(_rs.GetString("szlepcsohaz"))+_ifempty(_rs.GetString("szemelet"))
							+_ifempty(_rs.GetString("szajto"))+_ifempty(_rs.GetString("szhrsz")))
							+"</base:additionalAddressDetail>\t\t\t\t\t\t\t\n\t\t\t\t\t\t</base:simpleAddress>");
				}
				else {
					// streetName and publicPlaceCategory are always written, even when empty;
					// number, building, staircase, floor, door and lot go through _node and are
					// left out when empty.
					_xml.Append("<base:detailedAddress>\n\t\t\t\t\t\t\t<base:countryCode>"
							+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("szorszag")))
							+"</base:countryCode>\n\t\t\t\t\t\t\t<base:postalCode>"
							+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_szirsz))
							+"</base:postalCode>\n\t\t\t\t\t\t\t<base:city>"
							+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("szvaros")))
							+"</base:city>\n\t\t\t\t\t\t\t<base:streetName>"
							+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("szcim")))
							+"</base:streetName>\n\t\t\t\t\t\t\t<base:publicPlaceCategory>"
							+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("skoztjelleg")))
							+"</base:publicPlaceCategory>\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:number",_rs.GetString("szhazszam")))+"\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:building",_rs.GetString("szepulet")))+"\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:staircase",_rs.GetString("szlepcsohaz")))+"\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:floor",_rs.GetString("szemelet")))+"\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:door",_rs.GetString("szajto")))+"\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:lotnumber",_rs.GetString("szhrsz")))
							+"\n\t\t\t\t\t\t</base:detailedAddress>");
				};
				_xml.Append("\n\t\t\t\t</supplierAddress>");
				// supplierBankAccountNumber is optional; individualExemption is always false.
				_xml.Append("\n\t\t\t\t\t"+Common.SmartStringFormatter("",_node("supplierBankAccountNumber",_rs.GetString("szbankszamla")))
						+"\t\t\t\t\n                    <individualExemption>false</individualExemption>\n\t\t\t\t</supplierInfo>\n\t\t\t\t<customerInfo>");
				if ((_areadoszam.equals("I"))) {
					// DOMESTIC status needs a full 11-character domestic number once the padding
					// is trimmed.
					if (_valalanyin.trim().length() >= 11) {
						_xml.Append("<customerVatStatus>DOMESTIC</customerVatStatus>");
						_xml.Append("\n\t\t\t\t\t<customerVatData>\n\t\t\t\t\t<customerTaxNumber>\n\t\t\t\t\t\t<base:taxpayerId>"
								+Common.SmartStringFormatter("",_valalanyin.substring((int) (0),(int) (8)).trim())
								+"</base:taxpayerId>\n\t\t\t\t\t\t<base:vatCode>"
								+Common.SmartStringFormatter("",_valalanyin.substring((int) (8),(int) (9)).trim())
								+"</base:vatCode>\n\t\t\t\t\t\t<base:countyCode>"
								+Common.SmartStringFormatter("",_valalanyin.substring((int) (9),(int) (11)).trim())
								+"</base:countyCode>");
						// Customer group member number, skipped when the column holds the text
						// "null" or nothing.
						if (!((_rs.GetString("vcsoptagadoszam").equals("null")) || (_rs.GetString("vcsoptagadoszam").length()<=0))) {
							_vareadoszam = _rs.GetString("vcsoptagadoszam").replace("-","").replace(" ","");
							_xml.Append("\n\t\t\t\t\t\t\t\t<groupMemberTaxNumber>\n\t\t\t\t\t\t\t\t\t<base:taxpayerId>"
									+Common.SmartStringFormatter("",_vareadoszam.substring((int) (0),(int) (8)).trim())
									+"</base:taxpayerId>\n\t\t\t\t\t\t\t\t\t<base:vatCode>"
									+Common.SmartStringFormatter("",_vareadoszam.substring((int) (8),(int) (9)).trim())
									+"</base:vatCode>\n\t\t\t\t\t\t\t\t\t<base:countyCode>"
									+Common.SmartStringFormatter("",_vareadoszam.substring((int) (9),(int) (11)).trim())
									+"</base:countyCode>\n\t\t\t\t\t\t\t\t</groupMemberTaxNumber>\t\t\t\t\t\n\t\t\t\t\t\t");
						};
						_xml.Append("\n\t\t\t\t\t</customerTaxNumber>");
						_xml.Append("\n\t\t\t\t\t</customerVatData>");
					}
					else if ((_rs.GetString("veuadoszam").length()) > 4 || (_rs.GetString("vexpadoszam").length()) > 4) {
						_xml.Append("<customerVatStatus>OTHER</customerVatStatus>\n\t\t\t\t\t<customerVatData>");
						if ((_rs.GetString("veuadoszam").length()) > 4) {
							_xml.Append(_node("communityVatNumber",_rs.GetString("veuadoszam")));
						}
						else {
							if ((_rs.GetString("vexpadoszam").length()) > 4) {
								_xml.Append(_node("thirdStateTaxId",_rs.GetString("vexpadoszam")));
							};
						};
						_xml.Append("\n\t\t\t\t\t</customerVatData>");
					};
					// Name and address go out only for customers with tax data (_areadoszam I).
					_xml.Append("\n\t\t\t\t\t<customerName>"+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("vnev")))
							+"</customerName>\n\t\t\t\t\t<customerAddress>");
					// Same simple/detailed address rule as for the supplier, keyed on vhrsz.
					if (_rs.GetString("vhrsz").length()>0) {
						_xml.Append("\n\t\t\t\t\t\t<base:simpleAddress>\n\t\t\t\t\t\t\t<base:countryCode>"
								+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("vorszag")))
								+"</base:countryCode>\n\t\t\t\t\t\t\t<base:postalCode>"
								+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_virsz))
								+"</base:postalCode>\n\t\t\t\t\t\t\t<base:city>"
								+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("vvaros")))
								+"</base:city>\n\t\t\t\t\t\t\t<base:additionalAddressDetail>"
								+Common.SmartStringFormatter("",_ifempty(_rs.GetString("vcim"))+_ifempty(_rs.GetString("vkoztjelleg"))
								+_ifempty(_rs.GetString("vhazszam"))+_ifempty(_rs.GetString("vepulet"))
								+_ifempty(_rs.GetString("vlepcsohaz"))+_ifempty(_rs.GetString("vemelet"))
								+_ifempty(_rs.GetString("vajto"))+_ifempty(_rs.GetString("vhrsz")))
								+"</base:additionalAddressDetail>\t\t\t\t\t\t\t\n\t\t\t\t\t\t</base:simpleAddress>");
					}
					else {
						_xml.Append("\n\t\t\t\t\t\t<base:detailedAddress>\n\t\t\t\t\t\t\t<base:countryCode>"
								+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("vorszag")))
								+"</base:countryCode>\n\t\t\t\t\t\t\t<base:postalCode>"
								+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_virsz))
								+"</base:postalCode>\n\t\t\t\t\t\t\t<base:city>"
								+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("vvaros")))
								+"</base:city>\n\t\t\t\t\t\t\t<base:streetName>"
								+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("vcim")))
								+"</base:streetName>\n\t\t\t\t\t\t\t<base:publicPlaceCategory>"
								+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("vkoztjelleg")))
								+"</base:publicPlaceCategory>\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:number",_rs.GetString("vhazszam")))+"\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:building",_rs.GetString("vepulet")))+"\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:staircase",_rs.GetString("vlepcsohaz")))+"\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:floor",_rs.GetString("vemelet")))+"\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:door",_rs.GetString("vajto")))+"\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:lotnumber",_rs.GetString("vhrsz")))
								+"\n\t\t\t\t\t\t</base:detailedAddress>");
					};
					_xml.Append("\n\t\t\t\t</customerAddress> \t\t\t\t\n\t\t\t\t"
							+Common.SmartStringFormatter("",_node("customerBankAccountNumber",_rs.GetString("vbankszamla"))));
				}
				else {
					// Without customer tax data only the status is sent: PRIVATE_PERSON for
					// country HU, OTHER for any other country, and no name or address.
					if ((_rs.GetString("vorszag").equals("HU"))) {
						_xml.Append("<customerVatStatus>PRIVATE_PERSON</customerVatStatus>");
					}
					else {
						_xml.Append("<customerVatStatus>OTHER</customerVatStatus>");
					};
				};
				// Category is always NORMAL; teljdat is the delivery date.
				_xml.Append("</customerInfo>\n\t\t\t\t<invoiceDetail>\n\t\t\t\t\t<invoiceCategory>NORMAL</invoiceCategory>\n\t\t\t\t\t<invoiceDeliveryDate>"
						+Common.SmartStringFormatter("",_rs.GetString("teljdat"))+"</invoiceDeliveryDate>");
				// For periodical settlement the period end is also sent as the accounting delivery
				// date.
				if ("I".equals(_rs.GetString("idoszakielszin"))) {
					_xml.Append("\n\t\t\t\t\t<invoiceDeliveryPeriodStart>"
							+Common.SmartStringFormatter("",_rs.GetString("idoszakkezdete"))
							+"</invoiceDeliveryPeriodStart>\n\t\t\t\t\t<invoiceDeliveryPeriodEnd>"
							+Common.SmartStringFormatter("",_rs.GetString("Idoszakvege"))
							+"</invoiceDeliveryPeriodEnd>\n\t\t\t\t\t<invoiceAccountingDeliveryDate>"
							+Common.SmartStringFormatter("",_rs.GetString("Idoszakvege"))
							+"</invoiceAccountingDeliveryDate>\n\t\t\t\t");
				};
				// Optional indicators pass "" to _node and disappear when not set. Currency is
				// always HUF with rate 1, which is why every amount below is written twice with
				// the same value.
				_xml.Append("\n\t\t\t\t\t"
						+Common.SmartStringFormatter("",_node("periodicalSettlement",BA.ObjectToString(((_rs.GetString("idoszakielszin").equals("I")) ? ("true") : ("")))))
						+"\n\t\t\t\t\t"
						+Common.SmartStringFormatter("",_node("smallBusinessIndicator",BA.ObjectToString(((_rs.GetString("kisadozoin").equals("I")) ? ("true") : ("")))))
						+"\n\t\t\t\t\t<currencyCode>HUF</currencyCode>\n\t\t\t\t\t<exchangeRate>1</exchangeRate>\n\t\t\t\t\t"
						+Common.SmartStringFormatter("",_node("paymentMethod",_paymentmethod(_rs.GetString("fizmod"))))
						+"\n\t\t\t\t\t<paymentDate>"
						+Common.SmartStringFormatter("",_rs.GetString("fizdat"))
						+"</paymentDate>\n\t\t\t\t\t"
						+Common.SmartStringFormatter("",_node("cashAccountingIndicator",BA.ObjectToString(((_penzforgelszam.equals("I")) ? ("true") : ("")))))
						+"\n\t\t\t\t\t<invoiceAppearance>PAPER</invoiceAppearance>\n\t\t\t\t</invoiceDetail>\n\t\t\t  </invoiceHead>\t\t\t\n\t\t\t<invoiceLines>\n\t\t\t<mergedItemIndicator>false</mergedItemIndicator>\n\t\t\t");
				// Lines of this invoice, in sor order.
				_rsl = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
						codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM sztet \n\t\t\tWHERE bsz = '"
						+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rs.GetString("bsz")))
						+"'\n\t\t\tORDER BY sor\n\t\t\t"));
				// Totals and line numbering restart for each invoice; lineNumber counts from 1.
				_summary.Clear();
				_counter = (int) (0);
				while (_rsl.NextRow()) {
					// A % after at least one character means a rate: "27%" -> "27" -> 27 -> 0.27
					// -> key "0.27". The number is cut to an integer first, so "5.5%" gives 0.05.
					// A % at position 0, or none, means an exemption code.
					if (_rsl.GetString("afakod").indexOf("%")>0) {
						_afamaxpercent = (double) (Double.parseDouble(_rsl.GetString("afakod").substring((int) (0),_rsl.GetString("afakod").indexOf("%"))));
						_afamaxpercent = (double) ((int)_afamaxpercent);
						_afamaxpercent = (double) (_afamaxpercent/(double)100);
						_afamax = _nf(_afamaxpercent,(int) (2));
					}
					else {
						// The exemption code is trimmed and its reason looked up; _exemptiontxt
						// keeps this value for later rate lines, which do not use it.
						_afamax = _rsl.GetString("afakod").trim();
						_exemptiontxt = _vatexemptiontxt(_afamax);
					};
					// Unit price = line net / quantity, rounded to 2 decimals: 1000 / 3 gives
					// 333.33.
					_egysegar = Common.Round2((_rsl.GetDouble("sornetto")/(double)_rsl.GetDouble("menny")),2);
					_counter = (int) (_counter+1);
					_xml.Append("\n\t\t\t\t<line>\n\t\t\t\t\t<lineNumber>"+Common.SmartStringFormatter("",_counter)+"</lineNumber>");
					// Storno lines carry a CREATE modification reference numbered from _sor, so
					// they follow the existing lines.
					if ((_rs.GetString("storno").equals("I"))) {
						_xml.Append("\n\t\t\t\t\t\t<lineModificationReference>\n\t\t\t\t\t\t\t<lineNumberReference>"
								+Common.SmartStringFormatter("",_sor)
								+"</lineNumberReference>\n\t\t\t\t\t\t\t<lineOperation>CREATE</lineOperation>\n\t\t\t\t\t</lineModificationReference>\n\t\t\t\t\t");
						_sor = (int) (_sor+1);
					};
					// A line is normal unless it is flagged as advance (elolegin I) or refers to
					// an advance invoice (elolegbsz); advance lines get advanceData and no
					// quantity or price.
					if ((!_rsl.GetString("elolegin").equals("I")) && (_rsl.GetString("elolegbsz").length()<=0)) {
						// Product code only when the code type is set (neither null nor "null")
						// and both type and code have at least 2 characters.
						if (_rsl.GetString("vtszkodtip")!= null && !(_rsl.GetString("vtszkodtip").equals("null")) && _rsl.GetString("vtsz").trim().length()>=2 && _rsl.GetString("vtszkodtip").trim().length()>=2) {
							// MÁS is sent as an OWN code with productCodeOwnValue; any other type
							// goes out as the category itself.
							if ((_rsl.GetString("vtszkodtip").equals("MÁS"))) {
								_xml.Append("\n\t\t\t\t\t<productCodes>\n\t\t\t\t\t\t<productCode>\n\t\t\t\t\t\t\t<productCodeCategory>OWN</productCodeCategory>\n\t\t\t\t\t\t\t<productCodeOwnValue>"
										+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rsl.GetString("vtsz")))
										+"</productCodeOwnValue>\n\t\t\t\t\t\t</productCode>\n\t\t\t\t\t</productCodes>");
							}
							else {
								_xml.Append("\n\t\t\t\t\t<productCodes>\n\t\t\t\t\t\t<productCode>\n\t\t\t\t\t\t\t<productCodeCategory>"
										+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rsl.GetString("vtszkodtip")))
										+"</productCodeCategory>\n\t\t\t\t\t\t\t<productCodeValue>"
										+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rsl.GetString("vtsz")))
										+"</productCodeValue>\n\t\t\t\t\t\t</productCode>\n\t\t\t\t\t</productCodes>");
							};
						};
						// Normal line: quantity as stored, unit through _navme and the rounded
						// unit price.
						_xml.Append("\n\t\t\t\t\t<lineExpressionIndicator>true</lineExpressionIndicator>\n\t\t\t\t\t<!--<lineNatureIndicator>PRODUCT</lineNatureIndicator>-->\n\t\t\t\t\t<!--<lineNatureIndicator>Service</lineNatureIndicator>-->\n\t\t\t\t\t<lineDescription>"
								+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rsl.GetString("megnevezes")))
								+"</lineDescription>\n\t\t\t\t\t<quantity>"
								+Common.SmartStringFormatter("",_rsl.GetString("menny"))
								+"</quantity>\n\t\t\t\t\t"
								+Common.SmartStringFormatter("",_navme(_rsl.GetString("me")))
								+"\t\t\t\t\n\t\t\t\t\t<unitPrice>"+Common.SmartStringFormatter("",_egysegar)
								+"</unitPrice>\n\t\t\t\t\t");
					}
					else {
						// advancePaymentData is added only when the line points to an advance
						// invoice; its date is that invoice's teljdat from szfej.
						_xml.Append("\n\t\t\t\t\t<advanceData>\n\t\t\t\t\t\t<advanceIndicator>true</advanceIndicator>");
						if (_rsl.GetString("elolegbsz").length()>0) {
							_fizdat = codebase._sql.ExecQuerySingleResult("\n\t\t\t\t\t\tSELECT teljdat FROM szfej WHERE bsz='"
									+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rsl.GetString("elolegbsz")))
									+"'\n\t\t\t\t\t\t");
							_xml.Append("\n\t\t\t\t\t\t<advancePaymentData>\n\t\t\t\t\t\t\t<advanceOriginalInvoice>"
									+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rsl.GetString("elolegbsz")))
									+"</advanceOriginalInvoice>\n\t\t\t\t\t\t\t<advancePaymentDate>"
									+Common.SmartStringFormatter("",_fizdat)
									+"</advancePaymentDate>\n\t\t\t\t\t\t\t<advanceExchangeRate>1.00</advanceExchangeRate>\n\t\t\t\t\t\t</advancePaymentData>\n\t\t\t\t\t\t");
						};
						_xml.Append("\n\t\t\t\t\t</advanceData>\n\t\t\t\t\t");
						_xml.Append("\n\t\t\t\t\t<lineExpressionIndicator>false</lineExpressionIndicator>\n\t\t\t\t\t<lineDescription>"
								+Common.SmartStringFormatter("",codebase._xmlesc(processBA,_rsl.GetString("megnevezes")))
								+"</lineDescription>\n\t\t\t\t\t");
					};
					_xml.Append("\n\t\t\t\t\t<lineAmountsNormal>\n\t\t\t\t\t\t<lineNetAmountData>\n\t\t\t\t\t\t\t<lineNetAmount>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sornetto"),(int) (2)))
							+"</lineNetAmount>\n\t\t\t\t\t\t\t<lineNetAmountHUF>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sornetto"),(int) (2)))
							+"</lineNetAmountHUF>\n\t\t\t\t\t\t</lineNetAmountData>\n\t\t\t\t\t\t<lineVatRate>");
					// The same % test as above picks vatPercentage with the key, or vatExemption
					// with case and reason.
					if (_rsl.GetString("afakod").indexOf("%")>0) {
						_xml.Append("<vatPercentage>"+Common.SmartStringFormatter("",_afamax)+"</vatPercentage>");
					}
					else {
						_xml.Append("\n\t\t\t\t\t\t\t<vatExemption>\n\t\t\t\t\t\t\t\t<case>"
								+Common.SmartStringFormatter("",_afamax)+"</case>\n\t\t\t\t\t\t\t\t<reason>"
								+Common.SmartStringFormatter("",_exemptiontxt)+"</reason>\n\t\t\t\t\t\t\t</vatExemption>");
					};
					_xml.Append("</lineVatRate>\n\t\t\t\t\t\t<lineVatData>\n\t\t\t\t\t\t\t<lineVatAmount>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sorafa"),(int) (2)))
							+"</lineVatAmount>\n\t\t\t\t\t\t\t<lineVatAmountHUF>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sorafa"),(int) (2)))
							+"</lineVatAmountHUF>\n\t\t\t\t\t\t</lineVatData>\n\t\t\t\t\t\t<lineGrossAmountData>\n\t\t\t\t\t\t\t<lineGrossAmountNormal>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sorbrutto"),(int) (2)))
							+"</lineGrossAmountNormal>\n\t\t\t\t\t\t\t<lineGrossAmountNormalHUF>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sorbrutto"),(int) (2)))
							+"</lineGrossAmountNormalHUF>\n\t\t\t\t\t\t</lineGrossAmountData>\n\t\t\t\t\t</lineAmountsNormal>\n\t\t\t\t</line>\t\t\t\t\n\t\t\t\t");
					// Totals are collected per key: two lines at "0.27" with net 100 and 200 leave
					// netto 300 under that key. A new _sumsor is used only when the key is absent.
					_ss = new nav._sumsor();
					if ((_summary.ContainsKey(_afamax))) {
						_ss = (nav._sumsor) (_summary.Get(_afamax));
					};
					_ss.netto = _ss.netto+Common.Round2(_rsl.GetDouble("sornetto"),2);
					_ss.afa = _ss.afa+Common.Round2(_rsl.GetDouble("sorafa"),2);
					_ss.brutto = _ss.brutto+Common.Round2(_rsl.GetDouble("sorbrutto"),2);
					_summary.Put(_afamax,_ss);
				}
;
				_rsl.Close();
				_xml.Append("\n\t\t\t</invoiceLines>\n\t\t\t<invoiceSummary>\n\t\t\t\t<summaryNormal>");
				_netto = 0;
				_afa = 0;
				_brutto = 0;
				// One summaryByVatRate per key, in the map's order; the invoice totals are the
				// sums of these rounded key totals.
				for (_ii = (int) (0); _ii <= _summary.getSize()-1; _ii++){
					_xml.Append("\n\t\t\t\t<summaryByVatRate>\n\t\t\t\t<vatRate>");
					_afakod = BA.ObjectToString(_summary.GetKeyAt(_ii));
					_exemptiontxt = _vatexemptiontxt(_afakod);
					_ss = (nav._sumsor) (_summary.GetValueAt(_ii));
					// Rate keys such as "0.27" are numbers and exemption codes are not; that is
					// how the two kinds are told apart here.
					if (Common.IsNumber(_afakod)) {
						_xml.Append("<vatPercentage>"+Common.SmartStringFormatter("",_afakod)+"</vatPercentage>");
					}
					else {
						_xml.Append("\n\t\t\t\t\t\t\t<vatExemption>\n\t\t\t\t\t\t\t\t<case>"
								+Common.SmartStringFormatter("",_afakod)+"</case>\n\t\t\t\t\t\t\t\t<reason>"
								+Common.SmartStringFormatter("",_exemptiontxt)+"</reason>\n\t\t\t\t\t\t\t</vatExemption>");
					};
					_xml.Append("</vatRate>\n\t\t\t\t\t\t<vatRateNetData>\n\t\t\t\t\t\t\t<vatRateNetAmount>"
							+Common.SmartStringFormatter("",_nf(_ss.netto,(int) (2)))
							+"</vatRateNetAmount>\n\t\t\t\t\t\t\t<vatRateNetAmountHUF>"
							+Common.SmartStringFormatter("",_nf(_ss.netto,(int) (2)))
							+"</vatRateNetAmountHUF>\n\t\t\t\t\t\t</vatRateNetData>\n\t\t\t\t\t\t<vatRateVatData>\n\t\t\t\t\t\t\t<vatRateVatAmount>"
							+Common.SmartStringFormatter("",_nf(_ss.afa,(int) (2)))
							+"</vatRateVatAmount>\n\t\t\t\t\t\t\t<vatRateVatAmountHUF>"
							+Common.SmartStringFormatter("",_nf(_ss.afa,(int) (2)))
							+"</vatRateVatAmountHUF>\n\t\t\t\t\t\t</vatRateVatData>\n\t\t\t\t\t\t<vatRateGrossData>\n\t\t\t\t\t\t\t<vatRateGrossAmount>"
							+Common.SmartStringFormatter("",_nf(_ss.brutto,(int) (2)))
							+"</vatRateGrossAmount>\n\t\t\t\t\t\t\t<vatRateGrossAmountHUF>"
							+Common.SmartStringFormatter("",_nf(_ss.brutto,(int) (2)))
							+"</vatRateGrossAmountHUF>\n\t\t\t\t\t\t</vatRateGrossData>\n\t\t\t\t\t</summaryByVatRate>");
					_netto = _netto+_ss.netto;
					_afa = _afa+_ss.afa;
					_brutto = _brutto+_ss.brutto;
				}
				_xml.Append("\n\t\t\t\t\t<invoiceNetAmount>"
						+Common.SmartStringFormatter("",_nf(_netto,(int) (2)))
						+"</invoiceNetAmount>\n\t\t\t\t\t<invoiceNetAmountHUF>"
						+Common.SmartStringFormatter("",_nf(_netto,(int) (2)))
						+"</invoiceNetAmountHUF>\n\t\t\t\t\t<invoiceVatAmount>"
						+Common.SmartStringFormatter("",_nf(_afa,(int) (2)))
						+"</invoiceVatAmount>\n\t\t\t\t\t<invoiceVatAmountHUF>"
						+Common.SmartStringFormatter("",_nf(_afa,(int) (2)))
						+"</invoiceVatAmountHUF>\n\t\t\t\t</summaryNormal>\n\t\t\t\t<summaryGrossData>\n\t\t\t\t\t<invoiceGrossAmount>"
						+Common.SmartStringFormatter("",_nf(_brutto,(int) (2)))
						+"</invoiceGrossAmount>\n\t\t\t\t\t<invoiceGrossAmountHUF>"
						+Common.SmartStringFormatter("",_nf(_brutto,(int) (2)))
						+"</invoiceGrossAmountHUF>\n\t\t\t\t</summaryGrossData>\n\t\t\t</invoiceSummary>\t\t\t\n\t\t\t");
				_xml.Append("\n\t\t\t</invoice>\n\t\t\t</invoiceMain>\n\t\t\t");
				_xml.Append("</InvoiceData>");
				_ir = new nav._invrec();
				// Operation key from the storno flag; it also enters the per-invoice hash in
				// invoiceSend.
				if ((_rs.GetString("storno").equals("I"))) {
					_ir.key = "STORNO";
				}
				else {
					_ir.key = "CREATE";
				};
				_ir.bsz = _rs.GetString("bsz");
				// Index 0 gives "000.szamla.xml", index 12 "012.szamla.xml".
				_fname = codebase._padl(processBA,BA.NumberToString(_fileindex),"0",(int) (3)) + ".szamla.xml";
				_ir.fname = _fname;
				// Each call writes from 000 again, overwriting the copies left by the previous
				// call.
				File.WriteString(_logdir,codebase._padl(processBA,BA.NumberToString(_fileindex),"0",(int) (3)) + ".szamla.xml",_xml.ToString());
				// Base64 of the UTF-8 bytes, as invoiceSend puts into invoiceData; plain text
				// otherwise.
				if (_base64) {
					_ir.data = _su.EncodeBase64(_xml.ToString().getBytes("UTF8"));
				}
				else {
					_ir.data = _xml.ToString();
				};
				_result.Add((Object)(_ir));
				_fileindex = _fileindex + 1;
			}
;
			_rs.Close();
			return _result;
		}
		catch (Exception e) {
			// The exception is kept for the log line after the catch; a result set may be open at
			// any point of the loop, so both are closed if initialized.
			processBA.setLastException(e);
			if (_rsl != null && _rsl.IsInitialized()) {
				_rsl.Close();
			}
			if (_rs != null && _rs.IsInitialized()) {
				_rs.Close();
			}
		}
		// Reached only after an exception, since the try returns on success.
		Common.LogImpl("315008208", BA.ObjectToString(Common.LastException(processBA)), 0);
		return _result;
	}
// ---- invoice send / status starters ----
	public static void _invoicesend(_tlogin _logdat, String _bsz, int _cegid) throws Exception {
		// resume runs the sub until its first wait, the posted ManageInvoiceRequest, or to its end
		// when nothing is sent; the rest runs when the reply arrives.
		new ResumableSub_invoiceSend(null, _logdat, _bsz, _cegid).resume(processBA, null);
	}

	public static void _invoicesendall(Object _obj) throws Exception {
		// _obj may be null; when set it gets invoiceSendAll_ready once the run ends.
		new ResumableSub_invoiceSendAll(null, _obj).resume(processBA, null);
	}

	/**
	 * Asks for the status of one invoice by number, using company _cegid's login and the
	 * transactionid stored on szfej.
	 */
	public static String _invoicestat(int _cegid, String _bsz) throws Exception {
		// The login is checked before the invoice is looked up; without registration only a log
		// line is written.
		if (_getcegadat2(_cegid).NAVRegOk) {
			Common.LogImpl("315400963", "NAV felad\u00e1s - invoiceStat bsz=" + Common.SmartStringFormatter("", _bsz), 0);
			SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
			// single quotes are doubled so the value stays inside the SQL literal
			_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
					mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT transactionid FROM szfej WHERE bsz='"
					+ Common.SmartStringFormatter("", _bsz).replace("'", "''") + "'\n\t\t\t"));
			// Only the first row with this invoice number is used; invoiceStat2 does nothing for a
			// null or empty transactionid, such as an invoice whose ManageInvoice reply was not
			// OK.
			if (_rs.NextRow()) {
				_invoicestat2(_cegid, _rs.GetString("transactionid"));
			}
			_rs.Close();
		} else {
			Common.LogImpl("315400972",
					"NAV felad\u00e1s - invoiceStat bsz=" + Common.SmartStringFormatter("", _bsz) + " nincs NAV reg.adat",
					0);
		}
		return "";
	}

	public static void _invoicestat2(int _cegid, String _transactionid) throws Exception {
		new ResumableSub_invoiceStat2(null, _cegid, _transactionid).resume(processBA, null);
	}

	/**
	 * Finds the company whose tax number is the invoice's supplier tax number, then asks for the
	 * status like _invoicestat. No such company returns "" without a log line.
	 */
	public static String _invoicestatbybsz(String _bsz) throws Exception {
		// the company is looked up from the supplier tax number of the invoice
		SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
		_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
				mostCurrent._codebase._sql.ExecQuery("\n\t\tSelect * FROM szallitot \n\t\tWHERE adoszam = (Select szadoszam FROM szfej WHERE bsz='"
				+ Common.SmartStringFormatter("", _bsz).replace("'", "''") + "')\n\t\t"));
		if (!_rs.NextRow()) {
			_rs.Close();
			return "";
		}
		// cegid is parsed as a double first, so "5" and "5.0" both give 5.
		int _cegid = (int) Double.parseDouble(_rs.GetString("cegid"));
		_rs.Close();
		if (_getcegadat2(_cegid).NAVRegOk) {
			Common.LogImpl("315335434", "NAV felad\u00e1s - invoiceStat bsz=" + Common.SmartStringFormatter("", _bsz), 0);
			SQL.ResultSetWrapper _rs2 = new SQL.ResultSetWrapper();
			_rs2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
					mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT transactionid FROM szfej WHERE bsz='"
					+ Common.SmartStringFormatter("", _bsz).replace("'", "''") + "'\n\t\t\t"));
			if (_rs2.NextRow()) {
				_invoicestat2(_cegid, _rs2.GetString("transactionid"));
			}
			_rs2.Close();
		} else {
			Common.LogImpl("315335443",
					"NAV felad\u00e1s - invoiceStat bsz=" + Common.SmartStringFormatter("", _bsz) + " nincs NAV reg.adat",
					0);
		}
		return "";
	}

	/**
	 * Unsent invoices of one company: no transactionid and no kommdat yet, at most 100, oldest
	 * keltdat first, each with maxsor, the highest sztet.sor of its lines.
	 */
	public static SQL.ResultSetWrapper _invoicetosend(int _cegid, boolean _live) throws Exception {
		// optional restriction to the invoice numbers held in _filterlist
		String _bszfilter;
		// Filter example: ["A1", "B'2"] gives " and ( bsz='A1'  or  bsz='B''2' )"; single quotes
		// are doubled.
		if (_filterlist.IsInitialized() && _filterlist.getSize() > 0) {
			BA.IterableList _list = _filterlist;
			int _size = _list.getSize();
			String _filter = " and (";
			for (int _index = 0; _index < _size; _index++) {
				String _item = BA.ObjectToString(_list.Get(_index));
				if (!_filter.endsWith("(")) {
					_filter = _filter + " or ";
				}
				_filter = _filter + " bsz='" + Common.SmartStringFormatter("", _item).replace("'", "''") + "' ";
			}
			_bszfilter = _filter + ")";
		} else {
			_bszfilter = "";
		}
		// In the package-name variant checked here both demo and live rows qualify; otherwise
		// _live picks demo='N' or demo='I'.
		String _demofilter = B4AApplication.getPackageName().contains("enyugta") ? "" : _live ? " and demo='N'" : " and demo='I'";
		SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
		_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
				mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT szfej.*,(select max(sor) from sztet where bsz=szfej.bsz) as maxsor\n\t\t\t"
				+ Common.SmartStringFormatter("", "") + "\n\t\t\tFROM szfej \n\t\t\t"
				+ Common.SmartStringFormatter("", "") + "\n\t\t\tWHERE (transactionid Is Null And kommdat Is Null) "
				+ Common.SmartStringFormatter("", _bszfilter) + "\n\t\t\tand szfej.cegid=" + Common.SmartStringFormatter("", _cegid)
				+ " " + Common.SmartStringFormatter("", _demofilter) + "\n\t\t\tORDER BY keltdat\n\t\t\tLIMIT 100\n\t\t\t"));
		return _rs;
	}
// ---- HTTP job results ----
	public static String _jobdonex(httpjob _job) throws Exception{
		Map jsMap;
		xml2map xmlparse;
		String lResult = "";
		String JSON = "";
		// The tag is cast before the try, so a job without a _tjobtag throws to the caller.
		_tjobtag postTag = (_tjobtag)(_job._tag);
		Common.LogImpl("314876676","JobDoneX: JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success), 0);
		try {
			jsMap = new Map();
			xmlparse = new xml2map();
			xmlparse._initialize(processBA);
			if (_job._success) {
				// Successful jobs get a navlog row first; failed ones get one at the end.
				_savenavlog(postTag.lreqID, "JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success), "");
				JSON = _job._getstring();
				Common.LogImpl("314876684", JSON, 0);
				// Only job names ending in _POST get a file copy of the reply.
				if (_job._jobname.endsWith("_POST"))
					File.WriteString(_logdir, _job._jobname + ".xml", JSON);
				if (JSON.length() > 0) {
					// Namespace prefixes ns2: and ns3: are stripped so the parsed map keys are
					// plain element names such as result and funcCode.
					JSON = JSON.replace("ns2:","").replace("ns3:","");

					if (_job._jobname.equals("tokenExchange")) {//belépés NAV-ba az XML-hez szükséges token veszi ki
						try {
							// Token reply: an OK funcCode leads to decrypting encodedExchangeToken
							// with the company's exchange key; the decrypted token starts
							// invoiceSend for the tag's company and is returned, so tokenExchange
							// logs success.
							jsMap = xmlparse._parse(JSON);
							Map map_encodedExchangeToken = new Map();
							map_encodedExchangeToken = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("TokenExchangeResponse")));
							Map map_result = new Map();
							map_result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_encodedExchangeToken.Get("result")));
							if (map_result.Get("funcCode").equals("OK")) {
								String lToken = BA.ObjectToString(map_encodedExchangeToken.Get("encodedExchangeToken"));
								lResult = mostCurrent._codebase._nav_decrypt(processBA, lToken, "", postTag.llogin.XMLcserekulcs);
								_savenavlog(postTag.lreqID, "Sikeres belépés.", "");
								_invoicesend(postTag.llogin, lResult, postTag.cegid);
							} else {
								// Refused login: codes and message go to navlog and the log, and
								// "" is returned so tokenExchange logs the failure.
								String errMsg = "Hibás belépés. funcCode: " + BA.ObjectToString(map_result.Get("funcCode")) + " errorCode: " + BA.ObjectToString(map_result.Get("errorCode")) + " message: " + BA.ObjectToString(map_result.Get("message"));
								_savenavlog(postTag.lreqID, errMsg, JSON);
								Common.LogImpl("314876706", errMsg, 0);
								lResult = "";
							}
						} catch (Exception e) {
							lResult = "";
							processBA.setLastException(e);
							Common.LogImpl("314876709", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
					}
					if (_job._jobname.equals("ManageInvoiceRequest")) {//számla felvitele
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_ManageInvoiceResponse = new Map();
							map_ManageInvoiceResponse = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("ManageInvoiceResponse")));
							Map result = new Map();
							result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_ManageInvoiceResponse.Get("result")));
							// On OK the transactionId goes to every szfej row that invoiceSend
							// marked with this request id, with navdat set to now; the INVOICE row
							// in nav keeps the reply.
							if (result.Get("funcCode").equals("OK")) {
								String transactionId = BA.ObjectToString(map_ManageInvoiceResponse.Get("transactionId"));
								mostCurrent._codebase._sql.ExecNonQuery2("\n"+
								"							UPDATE szfej \n"+
								"							SET transactionid=?,navdat=?\n"+
								"							WHERE requestid=?", Common.ArrayToList( new Object[] {transactionId,(""+Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))+""),postTag.lreqID}));
								_savenav("INVOICE", postTag.lreqID, transactionId, 0, BA.ObjectToString(result.Get("funcCode")), BA.ObjectToString(result.Get("errorCode")), BA.ObjectToString(result.Get("message")), JSON);
								lResult = transactionId;
							} else {
								_savenavlog(postTag.lreqID, "Hibás feladás. funcCode: " + BA.ObjectToString(result.Get("funcCode")) + " errorCode: " + BA.ObjectToString(result.Get("errorCode")) + " message: " + BA.ObjectToString(result.Get("message")), JSON);
								Common.LogImpl("314876744", "Hibás feladás. funcCode: " + BA.ObjectToString(result.Get("funcCode")) + " errorCode: " + BA.ObjectToString(result.Get("errorCode")) + " message: " + BA.ObjectToString(result.Get("message")), 0);
							}
						} catch (Exception e) {
							processBA.setLastException(e);
							Common.LogImpl("314876748", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
						// After a ManageInvoiceRequest reply, parsed or not, a sub named
						// tokenexchres in module NAV is called at once when SubExists finds it.
						if (Common.SubExists(processBA,"NAV","tokenexchres")) Common.CallSubNew(processBA,"NAV","tokenexchres");
					}
					// Status reply: each processingResult carries the index of an invoice within
					// the request and its invoiceStatus; each is written to szfej and to a QUERY
					// row.
					if (_job._jobname.equals("QueryTransactionStatusRequest")) { //Számla és hiba ellenőrzése
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_getTransactionStatusRequest = new Map();
							map_getTransactionStatusRequest = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("QueryTransactionStatusResponse")));
							Map result = new Map();
							result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_getTransactionStatusRequest.Get("result")));
							if (result.Get("funcCode").equals("OK")) {
								BA.IterableList processingResults = mostCurrent._codebase._getelements(processBA, map_getTransactionStatusRequest, "processingResults");
								int sizexx = processingResults.getSize();
								// No processingResults means no update and lResult stays "".
								for (int nbi = 0; nbi <= (sizexx - 1); nbi++) {
									Map tmpM = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)processingResults.Get(nbi)));
									BA.IterableList processingResult = mostCurrent._codebase._getelements(processBA, tmpM, "processingResult");
									int BmX = processingResult.getSize();
									for (int BmI = 0; BmI <= (BmX - 1); BmI++) {
										Map tmMap = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)processingResult.Get(BmI)));
										// index matches requestidindx, the 1-based position
										// invoiceSend gave the invoice in its request.
										int lI = (int) BA.ObjectToNumber(tmMap.Get("index"));
										String invoiceStatus = BA.ObjectToString(tmMap.Get("invoiceStatus"));
										// lResult ends as the last result's status followed by its
										// messages: status S with messages m1 and m2 gives "S m1\n
										// m2\n".
										lResult = invoiceStatus;
										BA.IterableList businessValidationMessages = mostCurrent._codebase._getelements(processBA, tmMap, "businessValidationMessages");
										int msgCount = businessValidationMessages.getSize();
										String validationResultCode = "";
										for (int si = 0; si <= (msgCount - 1); si++) {
											Map msgMap = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)businessValidationMessages.Get(si)));
											Common.LogImpl("314876772", "Hiba. validationResultCode: " +  BA.ObjectToString(msgMap.Get("validationResultCode")) + " validationErrorCode: " + BA.ObjectToString(msgMap.Get("validationErrorCode")) + " message: " + BA.ObjectToString(msgMap.Get("message")), 0);
											lResult = lResult + " " + BA.ObjectToString(msgMap.Get("message")) + "\n";
											// Only the last message's validationResultCode
											// survives; a message without one falls back to
											// invoiceStatus, and no messages leave it "".
											validationResultCode = BA.ObjectToString(msgMap.GetDefault("validationResultCode",invoiceStatus));
										}
										BA.IterableList technicalValidationMessages = mostCurrent._codebase._getelements(processBA, tmMap, "technicalValidationMessages");
										msgCount = technicalValidationMessages.getSize();
										for (int si = 0; si <= (msgCount - 1); si++) {
											Map msgMap = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)technicalValidationMessages.Get(si)));
											Common.LogImpl("314876778", "Hiba. validationResultCode: " +  BA.ObjectToString(msgMap.Get("validationResultCode")) + " validationErrorCode: " + BA.ObjectToString(msgMap.Get("validationErrorCode")) + " message: " + BA.ObjectToString(msgMap.Get("message")), 0);
											lResult = lResult + " " + BA.ObjectToString(msgMap.Get("message")) + "\n";
											validationResultCode = BA.ObjectToString(msgMap.GetDefault("validationResultCode",invoiceStatus));
										}
										// Requests tagged with trnID "null", such as testLogin,
										// update no szfej row.
										if (!postTag.trnID.equals("null"))
											mostCurrent._codebase._sql.ExecNonQuery2("UPDATE szfej SET navstat=?,navsubstat = ? WHERE transactionid=? and requestidindx=? ", Common.ArrayToList(new Object[] { invoiceStatus,validationResultCode,postTag.trnID,lI }));
										_savenav("QUERY",postTag.lreqID,postTag.trnID ,lI,invoiceStatus, "", "" , JSON);
									}
								}
							} else {
								_savenavlog(postTag.lreqID, "Hibás statusrequest. funcCode: " + BA.ObjectToString(result.Get("funcCode")) + " errorCode: " + BA.ObjectToString(result.Get("errorCode")) + " message: " + BA.ObjectToString(result.Get("message")), JSON);
								Common.LogImpl("314876793", "Hibás statusrequest. funcCode: " + BA.ObjectToString(result.Get("funcCode")) + " errorCode: " + BA.ObjectToString(result.Get("errorCode")) + " message: " + BA.ObjectToString(result.Get("message")), 0);
							}
						} catch (Exception e) {
							processBA.setLastException(e);
							Common.LogImpl("314876797", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
					}
					if (_job._jobname.equals("QueryTaxpayerRequest")) {
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_QueryTaxpayerResponse = new Map();
							map_QueryTaxpayerResponse = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("QueryTaxpayerResponse")));
							Map result = new Map();
							result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_QueryTaxpayerResponse.Get("result")));
							// Taxpayer reply: taxpayerValidity goes in the message column;
							// funcCode is not stored.
							_savenav("TAXPAYER",postTag.lreqID,postTag.trnID ,0,"", "", BA.ObjectToString(map_QueryTaxpayerResponse.Get("taxpayerValidity")) , JSON);
						} catch (Exception e) {
							processBA.setLastException(e);
							Common.LogImpl("314876809", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
					}
					if (_job._jobname.equals("queryInvoiceData")) {
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_QueryInvoiceDataResponse = new Map();
							map_QueryInvoiceDataResponse = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("QueryInvoiceDataResponse")));
							Map result = new Map();
							result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_QueryInvoiceDataResponse.Get("result")));
							// Only funcCode is stored; the full reply is in the xml column.
							_savenav("INVDATA",postTag.lreqID,postTag.trnID ,0,BA.ObjectToString(result.Get("funcCode")), "", "" , JSON);
						} catch (Exception e) {
							processBA.setLastException(e);
							Common.LogImpl("314876835", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
					}
					if (_job._jobname.equals("queryInvoiceDigest")) {
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_QueryInvoiceDigestResponse = new Map();
							map_QueryInvoiceDigestResponse = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("QueryInvoiceDigestResponse")));
							Map result = new Map();
							result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_QueryInvoiceDigestResponse.Get("result")));
							_savenav("INVDIGEST", postTag.lreqID,postTag.trnID, 0, BA.ObjectToString(result.Get("funcCode")),"","", JSON);
						} catch (Exception e) {
							processBA.setLastException(e);
							Common.LogImpl("314876822", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
					}
				}
			} else {
				// Failed job: its error message becomes the text passed on. A failed digest query
				// still gets an INVDIGEST row with empty codes; other failures go to navlog.
				JSON = _job._errormessage;
				if (_job._jobname.equals("queryInvoiceDigest")) {
					try {
						_savenav("INVDIGEST", postTag.lreqID, postTag.trnID, 0, "", "", "", JSON);
					} catch (Exception e) {
						processBA.setLastException(e);
						Common.LogImpl("314876851", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
						_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
					}
				} else
					_savenavlog(postTag.lreqID, "JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success), JSON);
			}
		} catch (Exception lE) {
			processBA.setLastException(lE);
			Common.LogImpl("314876861", "XML parser error " + Common.LastException(processBA).getMessage(), 0);
		}
		Common.LogImpl("314876864", "JobDoneX vége", 0);
        // Every job, success or failure, is reported to _ressub with its name and the reply or
        // error text, delayed. _process_globals sets _resobj to a plain object, so _ressub being
        // non-empty decides the call.
        if (_resobj != null && ! _ressub.equals("")) {
        	Common.CallSubDelayed3(processBA, _resobj,_ressub,_job._jobname,JSON);
        }

		// The job is released here; callers only use the returned string.
		_job._release();
		// Decrypted token for tokenExchange, transaction id for ManageInvoiceRequest, status text
		// for a status query, "" otherwise.
		return lResult;
	}

	public static String _logc(String SS) throws Exception{
		// Progress line of the send-all run, written to the log in blue.
		Common.LogImpl("314614530", SS, Colors.Blue);
		return "";
	}
// ---- login test, taxpayer query, digest query wrappers ----
    public static class ResumableSub_testLogin extends BA.ResumableSub {
        /**
         * Posts a QueryTransactionStatusRequest with the given login and the literal transactionId
         * null; NAVRegOk is not checked, and the reply goes through _jobdonex and _ressub.
         */
        public ResumableSub_testLogin(nav parent, _tlogin _teslogin) {
            this.parent = parent;
            this._teslogin = _teslogin;
        }

        nav parent;
        _tlogin _teslogin;
        String _reqid = "";
        httpjob _jobp = null;
        byte[] _pwh = null;
        ByteConverter _bc = null;
        String _passwordhash = "";
        String _nweb = "";
        String _url = "";
        StringBuilderWrapper _sb = null;
        String _requestsignature = "";
        httpjob _j = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        Common.LogImpl("315269889", "NAV felad\u00e1s - login teszt", 0);
                        _reqid = "";
                        // Request id with the selected company's prefix, whatever company the
                        // login belongs to.
                        _reqid = _getreqid(codebase._selceg.focegid);
                        _jobp = new httpjob();
                        _jobp._initialize(processBA, "QueryTransactionStatusRequest", "NAV");
                        Common.LogImpl("315269894", "QueryTransactionStatusRequest: ", 0);
                        _pwh = new byte[0];
                        // passwordHash: SHA-512 of the UTF-8 password, written as hex by
                        // ByteConverter.
                        _pwh = _sha512.GetMessageDigest(_teslogin.techpassw.getBytes("utf8"), "SHA-512");
                        _bc = new ByteConverter();
                        _passwordhash = _bc.HexFromBytes(_pwh);
                        _nweb = _tesztweb;
                        break;

                    case 1:
                        // test or live endpoint, depending on the selected company
                        this.state = 6;
                        // The endpoint follows the selected company's demo flag, not the login's
                        // navweb.
                        if (codebase._selceg.demo) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        _nweb = _tesztweb;
                        break;

                    case 5:
                        this.state = 6;
                        _nweb = _elesweb;
                        break;

                    case 6:
                        this.state = -1;
                        _url = Common.SmartStringFormatter("", _nweb) + "/invoiceService/v3/queryTransactionStatus";
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
                        // Signature input: request id, the compact UTC time and the signing key.
                        // _utctime(False) sets the request time that the header's _utctime(True)
                        // repeats, so the two calls must stay in this order with no wait between
                        // them.
                        _sb.Append(_reqid).Append(_utctime(Common.False)).Append(_teslogin.XMLalairokulcs);
                        _requestsignature = _sha3512n(_sb.ToString()).toUpperCase();
                        _sb.Remove((int) (0), _sb.getLength());
                        // taxNumber is the first 8 characters of bevalladoszam. A shorter value
                        // throws here, before anything is posted.
                        _sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTransactionStatusRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
                                + Common.SmartStringFormatter("", _reqid)
                                + "</common:requestId>\n\t\t<common:timestamp>"
                                + Common.SmartStringFormatter("", _utctime(Common.True))
                                + "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
                                + Common.SmartStringFormatter("", _teslogin.techlogin)
                                + "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
                                + Common.SmartStringFormatter("", _passwordhash)
                                + "</common:passwordHash>\n\t\t<common:taxNumber>"
                                + Common.SmartStringFormatter("", _teslogin.bevalladoszam.substring(0, 8))
                                + "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
                                + Common.SmartStringFormatter("", _requestsignature)
                                + "</common:requestSignature>\n\t</common:user>\n\t"
                                + Common.SmartStringFormatter("", _getsoftware(Common.False))
                                + "\n\t<transactionId>null</transactionId>\n\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n</QueryTransactionStatusRequest>");
                        Common.LogImpl("315269934", "NAV URL: " + _url, 0);
                        // Each request is logged in navlog under its id before posting, so a lost
                        // reply can still be traced.
                        _savenavlog(_reqid, "QueryTransactionStatusRequest", _sb.ToString());
                        // Header and content type are set after _poststring, on the request it
                        // created.
                        _jobp._poststring(_url, _sb.ToString());
                        _jobp._getrequest().SetHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
                        _jobp._getrequest().SetContentType("application/xml");
                        // trnID "null" and cegid -1: the reply updates no szfej row and starts no
                        // invoiceSend.
                        _jobp._tag = _createtjobtag(_reqid, "null", (int) (-1), _teslogin);
                        // resume returns here; it is called again at state 7 when jobdone fires
                        // for _jobp, with that job in result[0].
                        Common.WaitFor("jobdone", processBA, this, (Object) (_jobp));
                        this.state = 7;
                        return;

                    case 7:
                        this.state = -1;
                        _j = (httpjob) result[0];
                        // _jobdonex parses, stores and reports the reply, then releases the job;
                        // its result string is only logged.
                        Common.LogImpl("315269941", _jobdonex(_jobp), 0);
                        break;
                }
            }
        }
    }

    public static class ResumableSub_taxPayer2 extends BA.ResumableSub {
        /**
         * Asks NAV about tax number _padosz with _llogin; without registration data it only logs
         * and calls _ressub with the job name and "".
         */
        public ResumableSub_taxPayer2(nav parent, _tlogin _llogin, String _padosz) {
            this.parent = parent;
            this._llogin = _llogin;
            this._padosz = _padosz;
        }

        nav parent;
        _tlogin _llogin;
        String _padosz;
        String _reqid = "";
        httpjob _jobp = null;
        byte[] _pwh = null;
        ByteConverter _bc = null;
        String _passwordhash = "";
        String _url = "";
        StringBuilderWrapper _sb = null;
        String _requestsignature = "";
        httpjob _j = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        break;

                    case 1:
                        // query only with valid NAV registration data
                        this.state = 10;
                        if (_llogin.NAVRegOk) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 10;
                        Common.LogImpl("315990786", "NAV felad\u00e1s - taxPayer ad\u00f3sz\u00e1m=" + Common.SmartStringFormatter("", _padosz), 0);
                        _reqid = "";
                        _reqid = _getreqid(codebase._selceg.focegid);
                        _jobp = new httpjob();
                        _jobp._initialize(processBA, "QueryTaxpayerRequest", "NAV");
                        Common.LogImpl("315990791", "QueryTaxpayerRequest: ", 0);
                        _pwh = new byte[0];
                        _pwh = _sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"), "SHA-512");
                        _bc = new ByteConverter();
                        _passwordhash = _bc.HexFromBytes(_pwh);
                        _url = Common.SmartStringFormatter("", _llogin.navweb) + "/invoiceService/v3/queryTaxpayer";
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
                        _sb.Append(_reqid).Append(_utctime(Common.False)).Append(_llogin.XMLalairokulcs);
                        _requestsignature = _sha3512n(_sb.ToString()).toUpperCase();
                        Common.LogImpl("315990802", "st: " + _reqid, 0);
                        Common.LogImpl("315990803", "sha " + _requestsignature, 0);
                        // The body uses the first 8 characters of both bevalladoszam and _padosz;
                        // a shorter value throws out of resume, as this sub has no catch state.
                        _sb.Remove((int) (0), _sb.getLength());
                        _sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTaxpayerRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
                                + Common.SmartStringFormatter("", _reqid)
                                + "</common:requestId>\n\t\t<common:timestamp>"
                                + Common.SmartStringFormatter("", _utctime(Common.True))
                                + "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
                                + Common.SmartStringFormatter("", _llogin.techlogin)
                                + "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
                                + Common.SmartStringFormatter("", _passwordhash)
                                + "</common:passwordHash>\n\t\t<common:taxNumber>"
                                + Common.SmartStringFormatter("", _llogin.bevalladoszam.substring(0, 8))
                                + "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
                                + Common.SmartStringFormatter("", _requestsignature)
                                + "</common:requestSignature>\n\t</common:user>\n\t"
                                + Common.SmartStringFormatter("", _getsoftware(Common.True)) + "\n\t<taxNumber>"
                                + Common.SmartStringFormatter("", _padosz.substring(0, 8))
                                + "</taxNumber>\n\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n</QueryTaxpayerRequest>");
                        Common.LogImpl("315990824", _sb.ToString(), 0);
                        // Request copy in taxpayer.xml, overwritten by each query.
                        File.WriteString(_logdir, "taxpayer.xml", _sb.ToString());
                        Common.LogImpl("315990828", "NAV URL: " + _url, 0);
                        _savenavlog(_reqid, "QueryTaxpayerRequest", _sb.ToString());
                        _jobp._poststring(_url, _sb.ToString());
                        _jobp._getrequest().SetHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
                        _jobp._getrequest().SetContentType("application/xml");
                        // trnID "null", so _jobdonex only stores a TAXPAYER row for the reply.
                        _jobp._tag = _createtjobtag(_reqid, "null", (int) (-1), _llogin);
                        Common.WaitFor("jobdone", processBA, this, (Object) (_jobp));
                        this.state = 11;
                        return;

                    case 11:
                        this.state = 10;
                        _j = (httpjob) result[0];
                        Common.LogImpl("315990835", _jobdonex(_jobp), 0);
                        break;

                    case 5:
                        this.state = 6;
                        Common.LogImpl("315990838", "NAV felad\u00e1s - taxPayer ad\u00f3sz\u00e1m=" + Common.SmartStringFormatter("", _padosz) + " nincs NAV reg. adat", 0);
                        break;

                    case 6:
                        this.state = 9;
                        // Reply-less path: the callback has the same job name as a real reply but
                        // empty text.
                        if (_resobj != null && _ressub.equals("") == false) {
                            this.state = 8;
                        }
                        break;

                    case 8:
                        this.state = 9;
                        Common.CallSubDelayed3(processBA, _resobj, _ressub, (Object) ("QueryTaxpayerRequest"), (Object) (""));
                        break;

                    case 9:
                        this.state = 10;
                        break;

                    case 10:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    public static class ResumableSub_queryInvoiceDigest2 extends BA.ResumableSub {
        public ResumableSub_queryInvoiceDigest2(nav parent, String _szla) {
            this.parent = parent;
            this._szla = _szla;
        }

        nav parent;
        String _szla;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                if (state == -1) {
                    break;
                }
                if (state == 0) {
                    this.state = -1;
                    // No dates, this invoice number, company -1 and OUTBOUND: queryInvoiceDigest1
                    // then takes the company from the invoice's supplier. The inner wrapper is
                    // returned as the result without waiting for it.
                    Common.ReturnFromResumableSub(this, _queryinvoicedigest("", "", _szla, (int) (-1), "OUTBOUND"));
                    return;
                }
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }

    public static class ResumableSub_queryInvoiceDigest3 extends BA.ResumableSub {
        public ResumableSub_queryInvoiceDigest3(nav parent, String _dtol, String _dig) {
            this.parent = parent;
            this._dtol = _dtol;
            this._dig = _dig;
        }

        nav parent;
        String _dtol;
        String _dig;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                if (state == -1) {
                    break;
                }
                if (state == 0) {
                    this.state = -1;
                    // Date range only: with no invoice number and company -1, queryInvoiceDigest1
                    // uses the selected company.
                    Common.ReturnFromResumableSub(this, _queryinvoicedigest(_dtol, _dig, "", (int) (-1), "OUTBOUND"));
                    return;
                }
            }
            Common.ReturnFromResumableSub(this, null);
        }
    }
// NAV login record type and the resumable subs that send invoice query requests to the NAV service.
public static class ResumableSub_queryInvoiceDigest1 extends BA.ResumableSub {
/**
 * _dtol and _dig bound the issue dates, _szla picks one invoice, _cegid a company (-1 for none),
 * _irany the direction and _lap the result page.
 */
public ResumableSub_queryInvoiceDigest1(nav parent,String _dtol,String _dig,String _szla,int _cegid,String _irany,int _lap) {
this.parent = parent;
this._dtol = _dtol;
this._dig = _dig;
this._szla = _szla;
this._cegid = _cegid;
this._irany = _irany;
this._lap = _lap;
}
nav parent;
String _dtol;
String _dig;
String _szla;
int _cegid;
String _irany;
int _lap;
String _lcegid = "";
nav._tlogin _llogin = null;
String _reqid = "";
httpjob _jobp = null;
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _url = "";
StringBuilderWrapper _sb = null;
String _requestsignature = "";
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
		switch (state) {
			case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// Default: the selected company, kept when neither an invoice nor a company id is given.
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
if (true) break;

case 1:
// Company id: from the invoice's supplier, else the given one, else the selected company
this.state = 16;
if (_szla.length()>0) { 
this.state = 3;
}
else if(_cegid>=0) { 
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
// Errors during the lookup go to state 12, which falls back to the selected company.
this.catchState = 12;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 12;
// Company whose tax number is the invoice's supplier tax number; null when no row matches.
_lcegid = nav.mostCurrent._codebase._sql.ExecQuerySingleResult2(("\n"+"\t\tSELECT cegid FROM szallitot WHERE adoszam = (SELECT szadoszam FROM szfej WHERE bsz=?)\n"+"\t\t"),new String[]{Common.SmartStringFormatter("",(Object)(_szla))});
if (true) break;

case 7:
this.state = 10;
// A null or non-numeric result also falls back to the selected company.
if (_lcegid == null || Common.IsNumber(_lcegid)==Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
 if (true) break;

case 10:
this.state = 13;
 if (true) break;

case 12:
this.state = 13;
this.catchState = 0;
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
 if (true) break;

case 13:
this.state = 16;
this.catchState = 0;
 if (true) break;

case 15:
this.state = 16;
_lcegid = BA.NumberToString(_cegid);
 if (true) break;

case 16:
this.state = 17;
// _lcegid holds a whole-number text by now, e.g. "7" -> 7.
_llogin = nav._getcegadat2((int)(Double.parseDouble(_lcegid)));
if (true) break;

case 17:
this.state = 30;
if (_llogin.NAVRegOk==Common.True) { 
this.state = 19;
}else {
this.state = 25;
}if (true) break;

case 19:
this.state = 20;
Common.LogImpl("315663124","NAV feladás - queryInvoiceDigest dátum="+Common.SmartStringFormatter("",_dtol)+"-"+Common.SmartStringFormatter("",_dig),0);
_reqid = "";
// Request id with the resolved company's prefix.
_reqid = nav._getreqid((int)(Double.parseDouble(_lcegid)));
_jobp = new httpjob();
_jobp._initialize(processBA,"queryInvoiceDigest","NAV");
Common.LogImpl("315663129","queryInvoiceDigest: ",0);
_pwh = new byte[(int)(0)];
_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/queryInvoiceDigest";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// Request signature: SHA3-512 of request id, compact UTC time and signing key
_sb.Append(_reqid).Append(nav._utctime(Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase();
_sb.Remove((int)(0),_sb.getLength());
// Opens the body up to mandatoryQueryParams; states 20 and 23 add the date range and invoice
// number and close it.
_sb.Append(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+"<QueryInvoiceDigestRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+"\t<common:header>\n"+"\t\t<common:requestId>"+Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+"\t\t<common:timestamp>"+Common.SmartStringFormatter("",(Object)(nav._utctime(Common.True)))+"</common:timestamp>\n"+"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+"\t</common:header>\n"+"\t<common:user>\n"+"\t\t<common:login>"+Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+"\t\t<common:taxNumber>"+Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int)(0),(int)(8)))+"</common:taxNumber>\n"+"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+Common.SmartStringFormatter("",(Object)(_requestsignature))+"</common:requestSignature>\n"+"\t</common:user>\n"+"\t"+Common.SmartStringFormatter("",(Object)(nav._getsoftware(Common.False)))+"\n"+"\t<page>"+Common.SmartStringFormatter("",(Object)(_lap))+"</page>\n"+"\t<invoiceDirection>"+Common.SmartStringFormatter("",(Object)(_irany))+"</invoiceDirection>\n"+"\t<invoiceQueryParams>\n"+"\t\t<mandatoryQueryParams>\n"+"\t\t"));
if (true) break;

case 20:
this.state = 23;
// The date range goes in only when _dtol is set, with _dig as dateTo.
if (_dtol.length()>0) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_sb.Append(("\n"+"\t\t\t<invoiceIssueDate>\n"+"\t\t\t\t<dateFrom>"+Common.SmartStringFormatter("",(Object)(_dtol))+"</dateFrom>\n"+"\t\t\t\t<dateTo>"+Common.SmartStringFormatter("",(Object)(_dig))+"</dateTo>\n"+"\t\t\t</invoiceIssueDate>"));
 if (true) break;

case 23:
this.state = 30;
// originalInvoiceNumber is omitted when _szla is empty: the date-range query sends only the dates,
// the single-invoice query only the number.
_sb.Append(Common.SmartStringFormatter("",nav._node("originalInvoiceNumber",_szla))+"\n"+"\t\t</mandatoryQueryParams>\n"+"\t</invoiceQueryParams>\n"+"</QueryInvoiceDigestRequest>");
Common.LogImpl("315663178","NAV URL: "+_url,0);
// Request copy in QueryInvoiceDigestRequest.xml, overwritten each time.
File.WriteString(nav._logdir,"QueryInvoiceDigestRequest.xml",_sb.ToString());
nav._savenavlog(_reqid,"QueryInvoiceDigestRequest",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
_jobp._getrequest().SetContentType("application/xml");
_jobp._tag = nav._createtjobtag(_reqid,"null",(int)(-1),_llogin);
Common.LogImpl("315663186","queryInvoiceDigest eleje",0);
Common.WaitFor("jobdone", processBA, this, (Object)(_jobp));
this.state = 31;
return;
case 31:
this.state = 30;
_j = (httpjob) result[0];
Common.LogImpl("315663188","queryInvoiceDigest vége",0);
Common.LogImpl("315663189",nav._jobdonex(_jobp),0);
Common.LogImpl("315663190","queryInvoiceDigest jobdonex után",0);
 if (true) break;

case 25:
this.state = 26;
Common.LogImpl("315663193","NAV feladás - queryInvoiceDigest nincs NAV reg. adat",0);
 if (true) break;

case 26:
this.state = 29;
if (nav._resobj!= null && nav._ressub.equals("")==Common.False) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
Common.CallSubDelayed3(processBA,nav._resobj,nav._ressub,"queryInvoiceDigest","");
 if (true) break;

case 29:
this.state = 30;
 if (true) break;

case 30:
this.state = -1;
// true is returned whether or not a request was sent, so it does not signal success.
Common.ReturnFromResumableSub(this, true);
return;

            }
        } catch (Exception e) {
            // catchState is non-zero only around the company lookup; elsewhere an exception leaves
            // resume.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static class ResumableSub_queryInvoiceDigest extends BA.ResumableSub {
public ResumableSub_queryInvoiceDigest(nav parent,String _dtol,String _dig,String _szla,int _cegid,String _irany) {
this.parent = parent;
this._dtol = _dtol;
this._dig = _dig;
this._szla = _szla;
this._cegid = _cegid;
this._irany = _irany;
}
nav parent;
String _dtol;
String _dig;
String _szla;
int _cegid;
String _irany;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		switch (state) {
			case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
// Queries the first page
this.state = -1;
// Always asks for page 1 and returns the inner sub's wrapper at once, without waiting for it.
Common.ReturnFromResumableSub(this, nav._queryinvoicedigest1(_dtol,_dig,_szla,_cegid,_irany,(int)(1)));
return;

            }
        }
    }
}
public static class ResumableSub_queryInvoiceData extends BA.ResumableSub {
public ResumableSub_queryInvoiceData(nav parent,String _szla,String _irany,String _kialladoszam) {
this.parent = parent;
this._szla = _szla;
this._irany = _irany;
this._kialladoszam = _kialladoszam;
}
nav parent;
String _szla;
String _irany;
String _kialladoszam;
int _pcegid = 0;
nav._tlogin _llogin = null;
String _reqid = "";
httpjob _jobp = null;
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _url = "";
StringBuilderWrapper _sb = null;
String _requestsignature = "";
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
		switch (state) {
			case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_pcegid = nav.mostCurrent._codebase._selceg.focegid;
if (true) break;

case 1:
// Outbound invoices: company id from the invoice's supplier
this.state = 10;
// For OUTBOUND the company comes from the invoice's supplier; other directions use the selected
// company and keep _kialladoszam.
if (_irany.equals("OUTBOUND")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
// No matching row gives null, and parseDouble(null) throws, which lands in state 8.
_pcegid = (int)(Double.parseDouble(nav.mostCurrent._codebase._sql.ExecQuerySingleResult2(("\n"+"\t\t\t\tSELECT cegid FROM szallitot WHERE adoszam = (SELECT szadoszam FROM szfej WHERE bsz=?)\n"+"\t\t\t\t"),new String[]{Common.SmartStringFormatter("",_szla)})));
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
// Falls back to the selected company and logs the error.
_pcegid = nav.mostCurrent._codebase._selceg.focegid;
Common.LogImpl("315794187",BA.ObjectToString(Common.LastException(processBA)),0);
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
// For OUTBOUND supplierTaxNumber is always left out, whether or not the lookup worked, since state
// 8 also continues here.
_kialladoszam = ("");
 if (true) break;

case 10:
this.state = 11;
_llogin = nav._getcegadat2(_pcegid);
if (true) break;

case 11:
this.state = 20;
if (_llogin.NAVRegOk==Common.True) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 20;
Common.LogImpl("315794193","NAV feladás - queryInvoiceData szla="+Common.SmartStringFormatter("",_szla),0);
_reqid = "";
_reqid = nav._getreqid(_pcegid);
_jobp = new httpjob();
_jobp._initialize(processBA,"queryInvoiceData","NAV");
Common.LogImpl("315794198","queryInvoiceData: ",0);
_pwh = new byte[(int)(0)];
_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/queryInvoiceData";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// Request signature: SHA3-512 of request id, compact UTC time and signing key
_sb.Append(_reqid).Append(nav._utctime(Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase();
_sb.Remove((int)(0),_sb.getLength());
// supplierTaxNumber is omitted by _node when _kialladoszam is empty.
_sb.Append(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+"<QueryInvoiceDataRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+"\t<common:header>\n"+"\t\t<common:requestId>"+Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+"\t\t<common:timestamp>"+Common.SmartStringFormatter("",(Object)(nav._utctime(Common.True)))+"</common:timestamp>\n"+"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+"\t</common:header>\n"+"\t<common:user>\n"+"\t\t<common:login>"+Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+"\t\t<common:taxNumber>"+Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int)(0),(int)(8)))+"</common:taxNumber>\n"+"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+Common.SmartStringFormatter("",(Object)(_requestsignature))+"</common:requestSignature>\n"+"\t</common:user>\n"+"\t"+Common.SmartStringFormatter("",(Object)(nav._getsoftware(Common.False)))+"\t\n"+"\t<invoiceNumberQuery>\n"+"\t\t<invoiceNumber>"+Common.SmartStringFormatter("",_szla)+"</invoiceNumber>\n"+"\t\t<invoiceDirection>"+Common.SmartStringFormatter("",_irany)+"</invoiceDirection>\n"+"\t\t"+Common.SmartStringFormatter("",nav._node("supplierTaxNumber",_kialladoszam))+"\n"+"\t</invoiceNumberQuery>\n"+"</QueryInvoiceDataRequest>"));
Common.LogImpl("315794236","NAV URL: "+_url,0);
File.WriteString(nav._logdir,"queryInvoiceData.xml",_sb.ToString());
nav._savenavlog(_reqid,"queryInvoiceData",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
_jobp._getrequest().SetContentType("application/xml");
// The invoice number rides in trnID, so the INVDATA row stores it in its transactionid column.
_jobp._tag = nav._createtjobtag(_reqid,_szla,(int)(-1),_llogin);
Common.LogImpl("315794244","queryInvoiceData eleje",0);
Common.WaitFor("jobdone", processBA, this, (Object)(_jobp));
this.state = 21;
return;
case 21:
this.state = 20;
_j = (httpjob) result[0];
Common.LogImpl("315794246","queryInvoiceData vége",0);
Common.LogImpl("315794247",nav._jobdonex(_jobp),0);
Common.LogImpl("315794248","queryInvoiceData jobdonex után",0);
 if (true) break;

case 15:
this.state = 16;
Common.LogImpl("315794251","NAV feladás - queryInvoiceData nincs NAV reg. adat",0);
 if (true) break;

case 16:
this.state = 19;
if (nav._resobj!= null && nav._ressub.equals("")==Common.False) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
Common.CallSubDelayed3(processBA,nav._resobj,nav._ressub,"queryInvoiceData","");
 if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = -1;
// Returns true on both paths, like queryInvoiceDigest1.
Common.ReturnFromResumableSub(this, true);
return;

            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
// ---- status query, send-all and send ----
public static class ResumableSub_invoiceStat2 extends BA.ResumableSub {
public ResumableSub_invoiceStat2(com.fensano.nav parent,int _pcegid,String _trnid) {
this.parent = parent;
this._pcegid = _pcegid;
this._trnid = _trnid;
}
com.fensano.nav parent;
int _pcegid;
String _trnid;
com.fensano.nav._tlogin _llogin = null;
String _ltrid = "";
String _reqid = "";
httpjob _jobp = null;
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _url = "";
StringBuilderWrapper _sb = null;
String _requestsignature = "";
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// A null or empty transaction id skips everything, with no log line and no callback.
if ((_trnid!= null && _trnid.length()>0)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_llogin = _getcegadat2(_pcegid);
if (true) break;

case 4:
this.state = 9;
if (_llogin.NAVRegOk) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("315466500","NAV feladás - invoiceStat transactionid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_trnid),0);
_ltrid = _trnid;
_reqid = "";
_reqid = _getreqid(_pcegid);
_jobp = new httpjob();
_jobp._initialize(processBA,"QueryTransactionStatusRequest","NAV");
_pwh = new byte[(int) (0)];
_pwh = _sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/queryTransactionStatus";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// request signature: SHA3-512 of request id + timestamp + signing key
_sb.Append(_reqid).Append(_utctime(anywheresoftware.b4a.keywords.Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = _sha3512n(_sb.ToString()).toUpperCase();
_sb.Remove((int) (0),_sb.getLength());
_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTransactionStatusRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+
"\t<common:header>\n"+
"\t\t<common:requestId>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+
"\t\t<common:timestamp>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_utctime(anywheresoftware.b4a.keywords.Common.True))+"</common:timestamp>\n"+
"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+
"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+
"\t</common:header>\n"+
"\t<common:user>\n"+
"\t\t<common:login>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+
"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+
"\t\t<common:taxNumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int) (0),(int) (8)))+"</common:taxNumber>\n"+
"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_requestsignature)+"</common:requestSignature>\n"+
"\t</common:user>\n"+
"\t"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_getsoftware(anywheresoftware.b4a.keywords.Common.False))+"\n"+
"\t<transactionId>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_ltrid)+"</transactionId>\n"+
"\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n"+
"</QueryTransactionStatusRequest>");
anywheresoftware.b4a.keywords.Common.LogImpl("315466540","NAV URL: "+_url,0);
// Request copy in invoicestat.xml, overwritten each time.
anywheresoftware.b4a.keywords.Common.File.WriteString(_logdir,"invoicestat.xml",_sb.ToString());
_savenavlog(_reqid,"QueryTransactionStatusRequest",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0"		);
_jobp._getrequest().SetContentType("application/xml");
// The real transaction id is the tag's trnID, so the reply updates szfej.navstat and navsubstat
// for that transaction.
_jobp._tag = (Object)(_createtjobtag(_reqid,_ltrid,(int) (-1),_llogin));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_jobp));
this.state = 11;
return;
case 11:
this.state = 9;
_j = (httpjob) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("315466549",_jobdonex(_jobp),0);
 if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("315466552","NAV feladás - invoiceStat transactionid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_trnid)+" nincs NAV reg.adat",0);
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = -1;
if (true) break;

            }
        }
    }
}
public static class ResumableSub_invoiceSendAll extends BA.ResumableSub {
/**
 * _presmodule: module to notify with invoiceSendAll_ready, or null.
 */
public ResumableSub_invoiceSendAll(com.fensano.nav parent,Object _presmodule) {
this.parent = parent;
this._presmodule = _presmodule;
}
com.fensano.nav parent;
Object _presmodule;
anywheresoftware.b4a.objects.collections.List _sl = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _cegid = 0;
BA.IterableList cegidGroup;
int cegidIndex;
int cegidCount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
nav._ininvoicesendall = anywheresoftware.b4a.keywords.Common.True;
_sl = new anywheresoftware.b4a.objects.collections.List();
_sl.Initialize();
if (true) break;

case 1:
this.state = 14;
// Any exception while reading or in the company loop goes to state 13, which logs it and then runs
// the cleanup of state 14.
this.catchState = 13;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 13;
_filterlist.Clear();
_logc("NAV feladás minden cég - indul");
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Every company row is read, registered or not; tokenExchange skips those without registration
// data.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\tSELECT * FROM szallitot \n"+
"\t\t\t"));
if (true) break;

case 4:
this.state = 7;
if (_rs.NextRow()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 4;
// Ids are collected and the result set closed before any request starts.
_sl.Add((Object)(_rs.GetInt("id")));
 if (true) break;

case 7:
this.state = 8;
_rs.Close();
nav._lastsent = (int) (0);
if (true) break;

case 8:
this.state = 11;
cegidGroup = _sl;
cegidIndex = 0;
// Loop states: 19 tests the index, 10 handles one company, 20 advances.
cegidCount = cegidGroup.getSize();
this.state = 19;
if (true) break;

case 10:
this.state = 20;
_cegid = (int) (BA.ObjectToNumber(cegidGroup.Get(cegidIndex)));
_logc("NAV feladás minden cég - id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_cegid));
// tokenExchange runs until it posts and returns; tokenexchres comes from its state 6 by
// CallSubDelayed, so it arrives after the wait below is registered, even when no request was
// posted.
_tokenexchange(_cegid);
// No sender is given, so the next tokenexchres raised in the process resumes this loop. That
// happens after the company's invoiceSend has posted its ManageInvoiceRequest; the invoice reply
// itself is not awaited.
anywheresoftware.b4a.keywords.Common.WaitFor("tokenexchres", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 20;
_logc("NAV feladás minden cég - id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_cegid)+" ok.");
 if (true) break;

case 11:
this.state = 14;
if (true) break;

case 13:
this.state = 14;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("314745623",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 if (true) break;

case 14:
this.state = 15;
this.catchState = 0;
_sl.Clear();
// Reached after the loop or after an error, so the flag is cleared in both cases.
nav._ininvoicesendall = anywheresoftware.b4a.keywords.Common.False;
_logc("NAV feladás minden cég - kész. "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("time",anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" ");
if (true) break;

case 15:
this.state = 18;
if (_presmodule!= null) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,_presmodule,"invoiceSendAll_ready");
 if (true) break;

case 18:
this.state = -1;
if (true) break;

case 19:
this.state = 11;
if (cegidIndex < cegidCount) {
this.state = 10;
}
if (true) break;

case 20:
this.state = 19;
cegidIndex++;
if (true) break;

            }
    }catch (Exception e) {
		if (catchState == 0)
			throw e;
		state = catchState;
		processBA.setLastException(e);}
        }

}
}
public static class ResumableSub_invoiceSend extends BA.ResumableSub {
/**
 * _encodedexchangetoken: the decrypted token from the token reply, sent as exchangeToken.
 */
public ResumableSub_invoiceSend(com.fensano.nav parent,nav._tlogin _llogin,String _encodedexchangetoken,int _pcegid) {
this.parent = parent;
this._llogin = _llogin;
this._encodedexchangetoken = _encodedexchangetoken;
this._pcegid = _pcegid;
}
com.fensano.nav parent;
nav._tlogin _llogin;
String _encodedexchangetoken;
int _pcegid;
anywheresoftware.b4a.objects.collections.List _invoicemap = null;
String _reqid = "";
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _requestsignature = "";
String _url = "";
StringBuilderWrapper _sb = null;
nav._invrec _linvrec = null;
int _i = 0;
httpjob _jobp = null;
httpjob _j = null;
int hashLoopStep;
int hashLoopLimit;
int xmlLoopStep;
int xmlLoopLimit;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("315204356","NAV feladás - invoiceSend id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_pcegid),0);
_invoicemap = new anywheresoftware.b4a.objects.collections.List();
// Base64 InvoiceData of the company's unsent invoices, live or demo rows by _llogin.registered.
_invoicemap = _invoicedata(_pcegid,anywheresoftware.b4a.keywords.Common.True,_llogin.registered);
nav._lastsent = _invoicemap.getSize();
if (true) break;

case 1:
this.state = 12;
// Nothing to send: the sub ends without posting or notifying anyone.
if (_invoicemap.getSize()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_reqid = _getreqid(_pcegid);
anywheresoftware.b4a.keywords.Common.LogImpl("315204361","ManageInvoiceRequest: ",0);
_pwh = new byte[(int) (0)];
_pwh = _sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_requestsignature = _sha3512n(_reqid+_utctime(anywheresoftware.b4a.keywords.Common.False)+_llogin.XMLalairokulcs).toUpperCase();
_url = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/manageInvoice";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// the request signature also covers the hash of every invoice operation
_sb.Append(_reqid).Append(_utctime(anywheresoftware.b4a.keywords.Common.False)).Append(_llogin.XMLalairokulcs);
_linvrec = new nav._invrec();
if (true) break;

case 4:
this.state = 7;
// First loop over the records appends hashes to the signature input; the second loop (states 8,
// 10, 15, 16) writes the operations.
this.hashLoopStep = 1;
this.hashLoopLimit = (int) (_invoicemap.getSize()-1);
_i = (int) (0) ;
this.state = 13;
if (true) break;

case 6:
this.state = 14;
_linvrec = (nav._invrec)(_invoicemap.Get(_i));
// Each record adds SHA3-512 of key + base64 data, so with two invoices the signature covers id +
// time + signing key + H("CREATE"+d1) + H("CREATE"+d2).
_sb.Append(_sha3512n(_linvrec.key+_linvrec.data).toUpperCase());
 if (true) break;

case 7:
this.state = 8;
_requestsignature = _sha3512n(_sb.ToString()).toUpperCase();
_sb.Remove((int) (0),_sb.getLength());
// exchangeToken carries the decrypted token; the invoice data are sent uncompressed.
_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ManageInvoiceRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+
"\t<common:header>\n"+
"\t\t<common:requestId>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+
"\t\t<common:timestamp>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_utctime(anywheresoftware.b4a.keywords.Common.True))+"</common:timestamp>\n"+
"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+
"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+
"\t</common:header>\n"+
"\t<common:user>\n"+
"\t\t<common:login>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+
"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+
"\t\t<common:taxNumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int) (0),(int) (8)))+"</common:taxNumber>\n"+
"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_requestsignature)+"</common:requestSignature>\n"+
"\t</common:user>\n"+
"\t"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_getsoftware(anywheresoftware.b4a.keywords.Common.False))+"\n"+
"\t<exchangeToken>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_encodedexchangetoken)+"</exchangeToken>\n"+
"\t<invoiceOperations>\n"+
"\t\t<compressedContent>false</compressedContent>");
if (true) break;

case 8:
this.state = 11;
this.xmlLoopStep = 1;
this.xmlLoopLimit = (int) (_invoicemap.getSize()-1);
_i = (int) (0) ;
this.state = 15;
if (true) break;

case 10:
this.state = 16;
_linvrec = (nav._invrec)(_invoicemap.Get(_i));
// index is 1-based; electronicInvoiceHash is SHA3-512 of the base64 data alone, without the key.
_sb.Append("\n"+
"\t\t<invoiceOperation>\n"+
"\t\t\t<index>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_i+1)+"</index>\n"+
"\t\t\t<invoiceOperation>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_linvrec.key)+"</invoiceOperation>\n"+
"\t\t\t<invoiceData>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_linvrec.data)+"</invoiceData>\n"+
"\t\t\t<electronicInvoiceHash cryptoType=\"SHA3-512\">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sha3512n(_linvrec.data).toUpperCase())+"</electronicInvoiceHash>\n"+
"\t\t</invoiceOperation>");
// Each invoice is marked with the request id and its index before posting; the reply finds the
// rows by requestid, the status reply by requestidindx. Rows whose request fails keep a null
// transactionid, so _invoicetosend offers them again.
mostCurrent._codebase._sql.ExecNonQuery2("UPDATE szfej SET requestid=?,requestidindx=? WHERE bsz=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_reqid),(Object)(_i+1),(Object)(_linvrec.bsz)}));
 if (true) break;

case 11:
this.state = 12;
_sb.Append("\n"+
"\t</invoiceOperations>\t\t\n"+
"</ManageInvoiceRequest>");
anywheresoftware.b4a.keywords.Common.LogImpl("315204415","NAV URL: "+_url,0);
// Full request copy in invoices.xml.
anywheresoftware.b4a.keywords.Common.File.WriteString(_logdir,"invoices.xml",_sb.ToString());
_savenavlog(_reqid,"ManageInvoiceRequest",_sb.ToString());
_jobp = new httpjob();
_jobp._initialize(processBA,"ManageInvoiceRequest","NAV");
_jobp._poststring(_url+"",_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0"		 );
_jobp._getrequest().SetContentType("application/xml");
// trnID "null" and cegid -1: the reply sets transaction ids but starts nothing else.
_jobp._tag = (Object)(_createtjobtag(_reqid,"null",(int) (-1),_llogin));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_jobp));
this.state = 17;
return;
case 17:
this.state = 12;
_j = (httpjob) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("315204426",_jobdonex(_jobp),0);
// After the reply is processed, rogtonlekerd is called delayed on the Svchatter module.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)("Svchatter"),"rogtonlekerd");
 if (true) break;

case 12:
this.state = -1;
if (true) break;

case 13:
this.state = 7;
// Steps are always 1 here, so _i runs from 0 to size - 1.
if (this.hashLoopStep > 0 && _i <= this.hashLoopLimit || this.hashLoopStep < 0 && _i >= this.hashLoopLimit) {
this.state = 6;
}
if (true) break;

case 14:
this.state = 13;
_i = _i + this.hashLoopStep;
if (true) break;

case 15:
this.state = 11;
if (this.xmlLoopStep > 0 && _i <= this.xmlLoopLimit || this.xmlLoopStep < 0 && _i >= this.xmlLoopLimit) {
this.state = 10;
}
if (true) break;

case 16:
this.state = 15;
_i = _i + this.xmlLoopStep;
if (true) break;
            }
        }
    }
}
/**
 * Receiver that starts this service for any broadcast it gets.
 */
public static class nav_BR extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BA.LogInfo("** Receiver (nav) OnReceive **");
		Intent serviceIntent = new Intent(context, nav.class);
		// The received intent rides along as the b4a_internal_intent extra.
		if (intent != null)
			serviceIntent.putExtra("b4a_internal_intent", intent);
		ServiceHelper.StarterHelper.startServiceFromReceiver(context, serviceIntent, false, BA.class);
	}
}
// ---- process globals, XML helpers, signing, logging ----
public static String  _process_globals() throws Exception{
// Start values of the module's statics, set when the process globals are initialized.
_devadoszam = "";
// Base addresses of NAV's online invoice API (v3). Every request appends
// "/invoiceService/v3/<operation>", so they end without a slash.
_tesztweb = "https://api-test.onlineszamla.nav.gov.hu";
_elesweb = "https://api.onlineszamla.nav.gov.hu";
_xml = new JavaObject();
// A plain object, so the _resobj null checks pass; calls then depend on _ressub, which starts
// empty.
_resobj = new Object();
_ressub = "";
_software = "";
_txw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_lastsent = (int) (0);
// Copies of the requests and generated invoices (invoices.xml, 000.szamla.xml, ...).
_logdir = File.getDirInternal();
_errorlist = new anywheresoftware.b4a.objects.collections.List();
_errorlist.Initialize();
_sha512 = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.MessageDigestWrapper();
_ininvoicesendall = Common.False;
// Initialized here because invoiceSendAll clears it and _invoicetosend reads it even when no
// screen has initialized it yet.
_filterlist = new anywheresoftware.b4a.objects.collections.List();
_filterlist.Initialize();
_xsd = new JavaObject();
_factory = new JavaObject();
_xmlconstants = new JavaObject();
_schemafactory = new JavaObject();
_schema = new JavaObject();
_validator = new JavaObject();
_streamsource = new JavaObject();
_mindenkeppentesztnav = Common.False;
return "";
}
/**
 * Optional XML element: "<name>value</name>" with the value escaped for XML, or nothing at all when the value is empty (null, ""
 * or the text "null"), so callers pass "" to leave an element out.
 */
public static String  _node(String _name,String _value) throws Exception{
// Example: ("base:door", " 2 ") -> "<base:door>2</base:door>"; ("base:door", "null") -> "". The
// element name is written as given.
if (_value== null || _value.trim().length()==0 || _value.equals("null")) { 
return "";};
return "<"+_name+">"+codebase._xmlesc(processBA,_value.trim())+"</"+_name+">";
}
/**
 * XML decimal with exactly _digits decimals, dot separator and no grouping, whatever the device
 * locale: 0.27 -> "0.27", 1234.5 -> "1234.50". Halves round up.
 */
public static String  _nf(double _d,int _digits) throws Exception{
// BigDecimal.valueOf uses the double's shortest decimal text, so 2.345 stays 2.345 and rounds to
// 2.35; HALF_UP rounds away from zero, so -2.345 gives -2.35.
return java.math.BigDecimal.valueOf(_d).setScale(_digits,java.math.RoundingMode.HALF_UP).toPlainString();
}
/**
 * NAV paymentMethod of the invoice's payment mode (fizmod): Készpénz -> CASH, Bankkártya -> CARD,
 * Átutalás -> TRANSFER, Utalvány -> VOUCHER, anything else -> OTHER. No mode gives "" (element left out).
 */
public static String  _paymentmethod(String _fizmod) throws Exception{
if (_fizmod== null || _fizmod.trim().length()==0 || _fizmod.equals("null")) { 
return "";};
// Compared in lower case, so "Készpénz" and "KÉSZPÉNZ" both give CASH; "kártya" counts as CARD
// too.
switch (_fizmod.trim().toLowerCase(BA.cul)) {
case "készpénz":
return "CASH";
case "bankkártya":
case "kártya":
return "CARD";
case "átutalás":
return "TRANSFER";
case "utalvány":
return "VOUCHER";
default:
return "OTHER";
}
}
/**
 * Unit of measure of an invoice line: a unit named in codebase._mertekegysegek (e.g. "Darab" ->
 * PIECE) goes out as unitOfMeasure; any other unit as OWN with its text in unitOfMeasureOwn. No
 * unit gives "".
 */
public static String  _navme(String _me) throws Exception{
String _code = "OWN";
if (_me== null || _me.trim().length()==0 || _me.equals("null")) { 
return "";};
// The lookup uses the trimmed text as is, case included; an uninitialized map makes every unit
// OWN. Example: "doboz" not in the map gives OWN with unitOfMeasureOwn doboz.
if (codebase._mertekegysegek.IsInitialized() && codebase._mertekegysegek.ContainsKey((Object)(_me.trim()))) { 
_code = BA.ObjectToString(codebase._mertekegysegek.Get((Object)(_me.trim())));};
if (_code.equals("OWN")) { 
return "<unitOfMeasure>OWN</unitOfMeasure><unitOfMeasureOwn>"+_me.trim()+"</unitOfMeasureOwn>";};
return "<unitOfMeasure>"+_code+"</unitOfMeasure>";
}
/**
 * Reason text of a VAT exemption case (vatExemption/reason) for the exemption codes of NAV's v3
 * schema. An unknown code is its own reason; a rate key (e.g. "0.27") gets "".
 */
public static String  _vatexemptiontxt(String _case) throws Exception{
if (_case== null) { 
return "";};
// Codes are matched trimmed and upper-case, so "tam" gives the TAM reason.
switch (_case.trim().toUpperCase(BA.cul)) {
case "AAM":
return "alanyi adómentes";
case "TAM":
return "tárgyi adómentes";
case "KBAET":
return "adómentes Közösségen belüli termékértékesítés";
case "KBAUK":
return "adómentes Közösségen belüli új közlekedési eszköz értékesítés";
case "EAM":
return "adómentes termékértékesítés a Közösség területén kívülre (termékexport harmadik országba)";
case "NAM":
return "egyéb nemzetközi ügyletekhez kapcsolódó jogcímen megállapított adómentesség";
default:
// Rate keys are numbers, so summary rows with a rate get an empty reason.
if (Common.IsNumber(_case) || _case.trim().length()==0) { 
return "";};
return _case.trim();
}
}
/**
 * SHA3-512 of the UTF-8 text as upper-case hex: NAV's requestSignature and the invoice hashes.
 */
public static String  _sha3512n(String _s) throws Exception{
// SHA3-512 from BouncyCastle's SHA3Digest; the 64-byte digest becomes 128 hex characters.
org.bouncycastle.crypto.digests.SHA3Digest _d = new org.bouncycastle.crypto.digests.SHA3Digest(512);
byte[] _in = _s.getBytes("UTF8");
byte[] _out = null;
ByteConverter _bc = new ByteConverter();
_d.update(_in,(int) (0),_in.length);
_out = new byte[_d.getDigestSize()];
_d.doFinal(_out,(int) (0));
return _bc.HexFromBytes(_out).toUpperCase(BA.cul);
}
/** Time of the request being built (ms), fixed by _utctime(False). */
public static long  _reqtime = 0L;
/**
 * Request time in UTC. False: "yyyyMMddHHmmss" for the requestSignature, and it fixes the request
 * time; True: the header timestamp "yyyy-MM-ddTHH:mm:ss.000Z" of that same second, so the
 * signature and the header always agree.
 */
public static String  _utctime(boolean _header) throws Exception{
java.text.SimpleDateFormat _f = null;
// The time is refreshed by every False call and by a True call while _reqtime is still 0; other
// True calls reuse it. A request time of 09:05:07.640 UTC gives a compact form ending in 090507
// and a header ending in T09:05:07.000Z.
if (_header==Common.False || _reqtime==0) { 
_reqtime = DateTime.getNow();};
// Locale.US keeps Western digits whatever the device locale; milliseconds are always written as
// .000.
_f = new java.text.SimpleDateFormat((_header ? "yyyy-MM-dd'T'HH:mm:ss'.000Z'" : "yyyyMMddHHmmss"),java.util.Locale.US);
_f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
return _f.format(new java.util.Date(_reqtime));
}
/**
 * One navlog row (reqid, description, xml): every request sent and every failed or refused reply.
 * naverrorlog finds the posted ManageInvoiceRequest by reqid and description. A failed insert is
 * only logged, so logging never stops the NAV flow.
 */
public static String  _savenavlog(String _reqid,String _description,String _xmltext) throws Exception{
try { 
codebase._sql.ExecNonQuery2("INSERT INTO navlog (reqid,description,xml) VALUES (?,?,?)",Common.ArrayToList(new Object[]{(Object)(_reqid),(Object)(_description),(Object)(_xmltext)}));
} 
       catch (Exception e5) {
			processBA.setLastException(e5);
Common.LogImpl("315138053","navlog: "+Common.LastException(processBA).getMessage(),0);
 };
return "";
}
/**
 * One nav row of a NAV reply: rowtyp INVOICE / QUERY / TAXPAYER / INVDATA / INVDIGEST, the request
 * and transaction ids, the invoice's index in the transaction, the result codes and the reply XML.
 */
public static String  _savenav(String _rowtyp,String _reqid,String _trnid,int _indx,String _funccode,String _errorcode,String _message,String _xmltext) throws Exception{
try { 
// Parameterized insert; a failure is only logged, so the reply processing in _jobdonex goes on.
codebase._sql.ExecNonQuery2("INSERT INTO nav (rowtyp,reqid,transactionid,transactionindx,funccode,errorcode,message,xml) VALUES (?,?,?,?,?,?,?,?)",Common.ArrayToList(new Object[]{(Object)(_rowtyp),(Object)(_reqid),(Object)(_trnid),(Object)(_indx),(Object)(_funccode),(Object)(_errorcode),(Object)(_message),(Object)(_xmltext)}));
} 
       catch (Exception e5) {
			processBA.setLastException(e5);
Common.LogImpl("315138069","nav: "+Common.LastException(processBA).getMessage(),0);
 };
return "";
}
// ---- service events: the service only answers the subs called on it ----
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
// ---- starters of the resumable subs ----
/** Queries the first page of the invoice digest (see ResumableSub_queryInvoiceDigest). */
public static Common.ResumableSubWrapper  _queryinvoicedigest(String _dtol,String _dig,String _szla,int _cegid,String _irany) throws Exception{
ResumableSub_queryInvoiceDigest rsub = new ResumableSub_queryInvoiceDigest(null,_dtol,_dig,_szla,_cegid,_irany);
// Runs the sub up to its first wait; the returned wrapper lets a caller Wait For its completion
// and result.
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper  _queryinvoicedigest1(String _dtol,String _dig,String _szla,int _cegid,String _irany,int _lap) throws Exception{
ResumableSub_queryInvoiceDigest1 rsub = new ResumableSub_queryInvoiceDigest1(null,_dtol,_dig,_szla,_cegid,_irany,_lap);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/** Called by name (egyszamlalekerdezes): digest of one outgoing invoice number. */
public static Common.ResumableSubWrapper  _queryinvoicedigest2(String _szla) throws Exception{
ResumableSub_queryInvoiceDigest2 rsub = new ResumableSub_queryInvoiceDigest2(null,_szla);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/** Called by name (navlekerdezeshibas): digest of the outgoing invoices issued in a date range. */
public static Common.ResumableSubWrapper  _queryinvoicedigest3(String _dtol,String _dig) throws Exception{
ResumableSub_queryInvoiceDigest3 rsub = new ResumableSub_queryInvoiceDigest3(null,_dtol,_dig);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static Common.ResumableSubWrapper  _queryinvoicedata(String _szla,String _irany,String _kialladoszam) throws Exception{
ResumableSub_queryInvoiceData rsub = new ResumableSub_queryInvoiceData(null,_szla,_irany,_kialladoszam);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static void  _testlogin(nav._tlogin _teslogin) throws Exception{
ResumableSub_testLogin rsub = new ResumableSub_testLogin(null,_teslogin);
// No wrapper: callers get the outcome only through _ressub.
rsub.resume(processBA, null);
}
public static void  _taxpayer2(nav._tlogin _llogin,String _padosz) throws Exception{
ResumableSub_taxPayer2 rsub = new ResumableSub_taxPayer2(null,_llogin,_padosz);
rsub.resume(processBA, null);
}
/**
 * Called by name (torzsekpartnerlista): asks NAV about the tax number _padosz with the selected
 * company's login. The reply goes to _ressub on _resobj.
 */
public static String  _taxpayer(String _padosz) throws Exception{
// Uses the selected company's login, so the query is skipped when that company has no registration
// data.
_taxpayer2(_getcegadat2(codebase._selceg.focegid),_padosz);
return "";
}
/**
 * Token exchange of one company, started by invoiceSendAll for each company, which then waits for
 * tokenexchres.
 */
public static void  _tokenexchange(int _pcegid) throws Exception{
ResumableSub_tokenExchange rsub = new ResumableSub_tokenExchange(null,_pcegid);
rsub.resume(processBA, null);
}
/**
 * Logs in to NAV for company _pcegid (TokenExchangeRequest). _jobdonex decrypts the exchange token
 * with the company's exchange key and, on success, starts invoiceSend with it. Whatever the
 * outcome (no registration, refused login, network error, token received), tokenexchres is raised
 * once at the end, delayed, so invoiceSendAll goes on with the next company.
 */
public static class ResumableSub_tokenExchange extends BA.ResumableSub {
public ResumableSub_tokenExchange(com.fensano.nav parent,int _pcegid) {
this.parent = parent;
this._pcegid = _pcegid;
}
com.fensano.nav parent;
int _pcegid;
nav._tlogin _llogin = null;
String _reqid = "";
httpjob _jobp = null;
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _url = "";
StringBuilderWrapper _sb = null;
String _requestsignature = "";
httpjob _j = null;
String _token = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Any exception from here on goes to state 8, which still raises tokenexchres.
this.catchState = 8;
Common.LogImpl("315073537","NAV feladás - tokenExchange id="+Common.SmartStringFormatter("",(Object)(_pcegid)),0);
// A missing company row gives NAVRegOk false, which leads to state 5.
_llogin = _getcegadat2(_pcegid);
if (true) break;

case 1:
this.state = 6;
if (_llogin.NAVRegOk) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_reqid = _getreqid(_pcegid);
_jobp = new httpjob();
_jobp._initialize(processBA,"tokenExchange","NAV");
Common.LogImpl("315073545","TokenExchangeRequest: ",0);
// passwordHash: SHA-512 of the UTF-8 technical password as hex.
_pwh = new byte[(int) (0)];
_pwh = _sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/tokenExchange";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// request signature: SHA3-512 of request id + timestamp + signing key
_sb.Append(_reqid).Append(_utctime(Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = _sha3512n(_sb.ToString()).toUpperCase();
_sb.Remove((int) (0),_sb.getLength());
_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TokenExchangeRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+
"\t<common:header>\n"+
"\t\t<common:requestId>"+Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+
"\t\t<common:timestamp>"+Common.SmartStringFormatter("",_utctime(Common.True))+"</common:timestamp>\n"+
"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+
"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+
"\t</common:header>\n"+
"\t<common:user>\n"+
"\t\t<common:login>"+Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+
"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+
"\t\t<common:taxNumber>"+Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int) (0),(int) (8)))+"</common:taxNumber>\n"+
"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+Common.SmartStringFormatter("",_requestsignature)+"</common:requestSignature>\n"+
"\t</common:user>\n"+
"\t"+Common.SmartStringFormatter("",_getsoftware(Common.False))+"\n"+
"</TokenExchangeRequest>");
Common.LogImpl("315073571","NAV URL: "+_url,0);
// Request logged in navlog before posting, like every request here.
_savenavlog(_reqid,"TokenExchangeRequest",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
_jobp._getrequest().SetContentType("application/xml");
// The tag carries the company id: _jobdonex passes it on to invoiceSend.
_jobp._tag = (Object)(_createtjobtag(_reqid,"null",_pcegid,_llogin));
// Waits for the reply; _jobdonex may then start invoiceSend, which runs until its own post before
// control returns here.
Common.WaitFor("jobdone", processBA, this, (Object)(_jobp));
this.state = 7;
return;
case 7:
this.state = 6;
_j = (httpjob) result[0];
// "" when the login failed; otherwise the decrypted token, and invoiceSend has been started.
_token = _jobdonex(_jobp);
Common.LogImpl("315073580","tokenExchange "+Common.SmartStringFormatter("",(Object)((_token.length()>0 ? "ok" : "hibás"))),0);
 if (true) break;

case 5:
this.state = 6;
// Unregistered company: no request is sent, but state 6 still raises tokenexchres.
Common.LogImpl("315073584","NAV feladás - tokenExchange id="+Common.SmartStringFormatter("",(Object)(_pcegid))+" nincs NAV reg. adat",0);
 if (true) break;

case 8:
this.state = 6;
this.catchState = 0;
// Error path: the message is logged and state 6 still raises tokenexchres, so the send-all loop
// can go on.
Common.LogImpl("315073589","tokenExchange hiba: "+Common.LastException(processBA).getMessage(),0);
 if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
// Delayed, so it arrives after invoiceSendAll has started waiting for it.
Common.CallSubDelayed(processBA,nav.getObject(),"tokenexchres");
 if (true) break;

            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
}
