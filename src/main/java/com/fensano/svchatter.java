/*
 * Runs an Android background service that keeps local invoices and registration data in step with
 * a remote server and with the module called NAV. When the service is created it takes a partial
 * wake lock and starts listening to phone events. On a start whose intent carries the extra "var",
 * it reschedules itself an hour ahead, may shrink the database, starts a repeating timer and
 * enters the foreground. Each timer tick asks NAV to send all invoices, then either restores the
 * normal interval or queues status queries. The network and database steps are resumable state
 * machines: resume runs cases until a WaitFor returns, continues later with the awaited result,
 * and reports to a caller object through CallSubDelayed2 when one is given.
 */
package com.fensano;

import android.app.Notification;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;
import anywheresoftware.b4a.sql.SQL;

public class svchatter extends  android.app.Service{
	/**
	 * Wraps whatever broadcast arrived in the "b4a_internal_intent" extra and starts this service
	 * through StarterHelper, so a broadcast becomes a service start; a null intent starts the
	 * service without that extra.
	 */
	public static class svchatter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (svchatter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, svchatter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * The live service instance, set in onCreate and cleared in onDestroy; _service_start reaches
     * the ServiceHelper through it to enter the foreground, so it must be set whenever a start is
     * handled.
     */
    static svchatter mostCurrent;
	/**
	 * Process-wide runtime used by every static method and resumable sub here; it is built once
	 * per process on the first onCreate and outlives individual service instances.
	 */
	public static BA processBA;
    private ServiceHelper _service;
	public static Class<?> getObject() {
		return svchatter.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds processBA, runs main's
        // initializeProcessGlobals by reflection and loads this class's event subs; later
        // recreations reuse them. A failing reflective call is rethrown as RuntimeException and
        // aborts creation.
        if (processBA == null) {
			processBA = new BA(this, null, null, "com.fensano", "com.fensano.svchatter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);			
			}
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills processBA.htSubs, which handleStart queries for "service_start".
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.svchatter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here; the runnable that
        // onStartCommand queues with addWaitForLayout raises it itself together with the start.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
				
        }
        else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (svchatter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The older onStart callback is forwarded with zero flags and id, so both entry points
		// share one path.
		onStartCommand(intent, 0, 0);
	}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If StarterHelper accepts the start, handleStart runs through the given runnable;
    	// otherwise the create event and the start are queued together, and the runnable removes
    	// the layout wait when done.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
	        ;
    	else {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (svchatter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
    	}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// With START_NOT_STICKY Android does not recreate the service after its process is killed;
		// the next run is arranged by the StartServiceAt call in _service_start.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    /**
     * Raises service_start only if such a sub was loaded; because _service_start takes an
     * IntentWrapper, the parameter branch applies and the intent is first wrapped by
     * StarterHelper.handleStartIntent.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (svchatter) Start **");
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
        // service_destroy runs before processBA.service and mostCurrent are cleared, so it still
        // sees the live service; the paused flag is set afterwards.
        super.onDestroy();
        BA.LogInfo("** Service (svchatter) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _lock = null;
public static PhoneEvents _pe = null;
public static Timer _timer = null;
/**
 * Normal timer period in milliseconds, 13 minutes (780000) as set in _process_globals; _rogtonkuld
 * replaces it with 500 ms until a tick that sent invoices restores it.
 */
public static int _interval = 0;
/**
 * Counts finished timer ticks; it is reset to 0 when statuses are queried and then incremented, so
 * it reads 1 right after such a tick.
 */
public static int _navreq = 0;
/**
 * Retry limit of the download loops, 10 by default; it works together with _timethreshold, and
 * both must be exceeded before a run of quick failures stops.
 */
public static int _retrycount = 0;
/**
 * Time limit in milliseconds, 3000 by default, used both per attempt and for the running sum of
 * attempts in the download loops.
 */
public static long _timethreshold = 0L;
/**
 * True while _shrinkdb is running; _service_start skips enabling the timer and the registration
 * refresh while it is set.
 */
public static boolean _shrinkinprogress = false;
/**
 * Notification id shared by the foreground notification and every status notification, so each new
 * one replaces the previous one.
 */
public static int _nid = 0;
public b4a.example.dateutils _dateutils = null;
public com.fensano.main _main = null;
public com.fensano.codebase _codebase = null;
public com.fensano.navlekerdezeshibas _navlekerdezeshibas = null;
public com.fensano.egyszamlalekerdezes _egyszamlalekerdezes = null;
public com.fensano.szamlaprinter _szamlaprinter = null;
public com.fensano.adatfriss _adatfriss = null;
public com.fensano.torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
public com.fensano.nav _nav = null;
public com.fensano.cikkcsoportkarb _cikkcsoportkarb = null;
public com.fensano.cikkcsoportlista _cikkcsoportlista = null;
public com.fensano.dbutils _dbutils = null;
public com.fensano.emailsettings _emailsettings = null;
public com.fensano.eszamlalista _eszamlalista = null;
public com.fensano.eszamlamain _eszamlamain = null;
public com.fensano.exportimport _exportimport = null;
public com.fensano.filemasolo _filemasolo = null;
public com.fensano.menu_beallitasok _menu_beallitasok = null;
public com.fensano.menu_navfeladas _menu_navfeladas = null;
public com.fensano.navadatszolgaltatas _navadatszolgaltatas = null;
public com.fensano.naverrorlog _naverrorlog = null;
public com.fensano.navqrkod _navqrkod = null;
public com.fensano.navqrprint _navqrprint = null;
public com.fensano.navsettings _navsettings = null;
public com.fensano.regisztracio _regisztracio = null;
public com.fensano.regisztracio_mypos _regisztracio_mypos = null;
public com.fensano.reklamsettings _reklamsettings = null;
public com.fensano.starter _starter = null;
public com.fensano.svcadatfriss _svcadatfriss = null;
public com.fensano.szamlacikkek _szamlacikkek = null;
public com.fensano.szamlalista _szamlalista = null;
public com.fensano.szamlalistaszuressel _szamlalistaszuressel = null;
public com.fensano.szamlamain _szamlamain = null;
public com.fensano.szinbeallitas _szinbeallitas = null;
public com.fensano.torzsek _torzsek = null;
public com.fensano.torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
public com.fensano.torzsekpartnerlista _torzsekpartnerlista = null;
public com.fensano.torzsekpartnerlistatelephely _torzsekpartnerlistatelephely = null;
public com.fensano.torzsekszallitoextrakarbantarto _torzsekszallitoextrakarbantarto = null;
public com.fensano.torzsekszallitolista _torzsekszallitolista = null;
public com.fensano.torzsektermekkarbantarto _torzsektermekkarbantarto = null;
public com.fensano.torzsektermeklista _torzsektermeklista = null;
public com.fensano.b4xcollections _b4xcollections = null;
public com.fensano.httputils2service _httputils2service = null;
public com.fensano.xuiviewsutils _xuiviewsutils = null;
/**
 * Returns true when the mobile data state is "CONNECTED" or the system setting wifi_on reads "1"
 * (BA.NumberToString(1)); in every other case it returns false, and the timer tick then skips
 * sending.
 */
public static boolean  _checkwifi() throws Exception{
new Phone();
if (Phone.GetDataState().equals("CONNECTED")) {
return true;
}
if (Phone.GetSettings("wifi_on").equals(BA.NumberToString(1))) {
return true;
}
return false;
}
/**
 * Builds a notification without sound or vibration, with a fixed title and the given text as its
 * body; tapping it targets main. Callers either post it with Notify(_nid) or pass it to
 * StartForeground.
 */
public static NotificationWrapper  _createnotification(String _tartalom) throws Exception{
NotificationWrapper _n = null;
_n = new NotificationWrapper();
// 2 = low importance
_n.Initialize2(2);
_n.setIcon("icon");
_n.setSound(anywheresoftware.b4a.keywords.Common.False);
_n.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_n.SetInfoNew(processBA,BA.ObjectToCharSequence("NAV számlafelküldés api 3.0"),BA.ObjectToCharSequence(_tartalom),main.getObject());
return _n;
}
/**
 * Starts the registration download with no parent; it runs synchronously until its first WaitFor
 * and then returns, and the rest continues when the HTTP job completes.
 */
public static void  _dnregfromserver(Object _resobj) throws Exception{
ResumableSub_dnRegFromServer rsub = new ResumableSub_dnRegFromServer(null,_resobj);
rsub.resume(processBA, null);
}
/**
 * Cases 1 to 21 form a retry loop around one POST; case 22 runs once after the loop ends, and then
 * the result text goes to the "regres" sub of _resobj when one was given.
 */
public static class ResumableSub_dnRegFromServer extends BA.ResumableSub {
public ResumableSub_dnRegFromServer(com.fensano.svchatter parent,Object _resobj) {
this.parent = parent;
this._resobj = _resobj;
}
com.fensano.svchatter parent;
Object _resobj;
StringUtils _su = null;
String _res = "";
int _retry = 0;
File.OutputStreamWrapper _out = null;
boolean _lsuccess = false;
long _sumelapsedtime = 0L;
long _starttime = 0L;
httpjob _j = null;
String _url = "";
String _param = "";
String _uuid = "";
long _elapsedtime = 0L;

public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_su = new StringUtils();
_res = "";
Common.LogImpl("393192195","Reg file letöltése a szerverről.",0);
_retry = 0;
_lsuccess = false;
_sumelapsedtime = 0L;
break;

case 1:
// retries end only after retrycount attempts and timethreshold total time
this.state = 22;
// The loop goes on while either the attempt count is below _retrycount or the total elapsed time
// is at most _timethreshold. With the defaults and failures of 100 ms each, _retry reaches 10
// after 1000 ms, but the loop only stops after the 31st attempt, when the sum reaches 3100 ms.
if (!(_retry >= _retrycount && _sumelapsedtime > _timethreshold)) {
this.state = 3;
}
break;

case 3:
this.state = 4;
// Timing is taken per attempt; the elapsed time is added in case 15 on the failure and exception
// paths, while a success jumps from case 9 straight to case 22 without timing.
_starttime = DateTime.getNow();
_j = new httpjob();
_j._initialize(processBA,"",svchatter.getObject());
_uuid = codebase._getuid(processBA);
break;

case 4:
this.state = 15;
// With catchState 14, any exception thrown in states 6 through 27 lands in case 14 instead of
// leaving resume; case 15 resets it to 0.
this.catchState = 14;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 14;
_url = "";
_param = "";
// Only the uuid is URL-encoded as UTF-8; the version is versionName, a dot and versionCode, so
// name "1.2" with code 7 gives "1.2.7".
_param = "uuid="+Common.SmartStringFormatter("",_su.EncodeUrl(_uuid,"UTF8"))
        +"&progtip="+Common.SmartStringFormatter("",main._progid)
        +"&version="+Common.SmartStringFormatter("",B4AApplication.getVersionName())
        +"."+Common.SmartStringFormatter("",B4AApplication.getVersionCode());
_url = "https://www.invoicehost.example/fensano/greg.php";
_j._poststring("https://www.invoicehost.example/fensano/greg.php",_param);
// WaitFor suspends the machine here; the later resume carries the finished job in result[0] and
// enters case 27.
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 27;
return;

case 27:
this.state = 7;
_j = (httpjob) result[0];
_lsuccess = _j._success;
break;

case 7:
this.state = 12;
if (_j._success) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
_out = new File.OutputStreamWrapper();
// The response body overwrites codebase._fnameregresp in internal storage, and the stream is
// closed before the loop is left, so the file is complete by the time case 22 runs.
_out = File.OpenOutput(File.getDirInternal(),codebase._fnameregresp,false);
File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
_res = "Regisztráció lekérés sikeres. ";
this.state = 22;
break;

case 11:
this.state = 12;
// The failure text ends with the job's error message; this path falls through to the timing check
// and may retry.
_res = "Sikertelen regisztrációlekérés. "+_j._errormessage;
break;

case 12:
this.state = 15;
break;

case 14:
this.state = 15;
this.catchState = 0;
Common.LogImpl("393192243",BA.ObjectToString(Common.LastException(processBA)),0);
// After an exception, the result text is the exception message alone.
_res = Common.LastException(processBA).getMessage();
break;

case 15:
this.state = 16;
this.catchState = 0;
_elapsedtime = DateTime.getNow()-_starttime;
_sumelapsedtime = _sumelapsedtime+_elapsedtime;
break;

case 16:
this.state = 21;
// An attempt counts as a long failure only if both it alone and the running sum exceed
// _timethreshold. For example, a single 5000 ms timeout on the first try ends the loop, while a
// 2000 ms failure is retried.
if (_elapsedtime>_timethreshold && _sumelapsedtime>_timethreshold) { 
this.state = 20;
}else {
this.state = 18;
}
break;

case 18:
this.state = 21;
Common.LogImpl("393192249","Gyors hiba történt ("+Common.SmartStringFormatter("",_elapsedtime)+" ms), újrapróbálkozás.",0);
_retry = _retry+1;
break;

case 20:
this.state = 21;
Common.LogImpl("393192252","Hosszú hiba történt ("+Common.SmartStringFormatter("",_elapsedtime)+" ms), nem próbálkozunk újra.",0);
this.state = 22;
break;

case 21:
this.state = 1;
break;

case 22:
this.state = 23;
// Runs on every exit from the loop, whether by success, a long failure or exhausted retries; _j is
// the last attempt's job.
codebase._initceg(processBA);
Common.LogImpl("393192261","Regisztráció demo: "+Common.SmartStringFormatter("",codebase._selceg.demo),0);
_j._release();
break;

case 23:
this.state = 26;
// A null _resobj, as passed from _pe_connectivitychanged, means the download and file write still
// happen but no sub is called.
if (_resobj!= null) { 
this.state = 25;
}
break;

case 25:
this.state = 26;
Common.CallSubDelayed2(processBA,_resobj,"regres",(Object)(_res));
break;

case 26:
this.state = -1;
break;

default:
break;
        }
        } catch (Exception e) {
            // Exception handling for every step: with catchState 0 the exception leaves resume;
            // otherwise the machine jumps to the catch state and stores the exception for
            // LastException.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Starts the version-file check; its result Map goes to the "dnVerFile_res" sub of _resobj.
 */
public static void  _dnverfile(Object _resobj) throws Exception{
ResumableSub_dnVerFile rsub = new ResumableSub_dnVerFile(null,_resobj);
rsub.resume(processBA, null);
}
/**
 * Downloads "<progid in lower case>.ver" with the same retry rules as the registration download,
 * stores it in internal storage, parses it as XML and reduces the "versions" entries under
 * "progver" to one Map. That Map is a copy of the entry with the latest compiletime, plus an
 * "important" key that joins the important texts of every entry codebase._vanujverzio accepts. On
 * failure the Map holds only "error".
 */
public static class ResumableSub_dnVerFile extends BA.ResumableSub {
public ResumableSub_dnVerFile(com.fensano.svchatter parent,Object _resobj) {
this.parent = parent;
this._resobj = _resobj;
}
com.fensano.svchatter parent;
Object _resobj;
Map _maxver = null;
int _retry = 0;
File.OutputStreamWrapper _out = null;
boolean _lsuccess = false;
long _sumelapsedtime = 0L;
long _starttime = 0L;
httpjob _j = null;
String _fname = "";
xml2map _xm = null;
Map _parseddata = null;
Map _root = null;
long _maxcompiletime = 0L;
String _important = "";
String _sver = "";
String _uver = "";
String _df = "";
Map _prs = null;
long _elapsedtime = 0L;
BA.IterableList group25;
int index25;
int groupLen25;

public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_maxver = new Map();
_retry = 0;
_lsuccess = false;
_sumelapsedtime = 0L;
break;

case 1:
// retries end only after retrycount attempts and timethreshold total time
this.state = 49;
if (!(_retry >= _retrycount && _sumelapsedtime > _timethreshold)) {
this.state = 3;
}
break;

case 3:
this.state = 4;
_starttime = DateTime.getNow();
break;

case 4:
this.state = 42;
this.catchState = 41;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 41;
_j = new httpjob();
_j._initialize(processBA,"",svchatter.getObject());
// A progid of "ABC" gives "abc.ver", which is also the local file name.
_fname = main._progid.toLowerCase()+".ver";
_j._download("https://www.invoicehost.example/lszamlareg/"+_fname);
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 53;
return;

case 53:
this.state = 7;
_j = (httpjob) result[0];
break;

case 7:
this.state = 39;
if (_j._success) { 
this.state = 9;
}else {
this.state = 38;
}
break;

case 9:
this.state = 10;
_out = new File.OutputStreamWrapper();
_out = File.OpenOutput(File.getDirInternal(),_fname,false);
File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
Common.LogImpl("393257745","dnVerFile success",0);
_xm = new xml2map();
_xm._initialize(processBA);
_parseddata = new Map();
_parseddata = _xm._parse(File.ReadString(File.getDirInternal(),_fname));
_root = new Map();
_root = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("progver"))));
_maxcompiletime = 0L;
_important = "";
_sver = "";
_uver = "";
// compile times in the version file use this format; the previous one is restored afterwards
_df = DateTime.getDateFormat();
DateTime.setDateFormat("yyyy-MM-dd HH:mm:ss");
break;

case 10:
this.state = 33;
_prs = new Map();
// States 54 and 55 walk this list by index; each entry is wrapped as a Map before case 12 handles
// it.
group25 = codebase._getelements(processBA,_root,"versions");
index25 = 0;
groupLen25 = group25.getSize();
this.state = 54;
break;

case 54:
this.state = 33;
if (index25 < groupLen25) {
this.state = 12;
_prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group25.Get(index25)));
}
break;

case 55:
this.state = 54;
index25++;
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 16;
// Entries are compared by parsed compiletime, so the first entry with a date after 1970 beats the
// initial 0, and later entries win only when strictly later. A date that does not parse throws,
// and the attempt ends in case 41.
if (_maxcompiletime<DateTime.DateParse(BA.ObjectToString(_prs.Get((Object)("compiletime"))))) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
_maxcompiletime = DateTime.DateParse(BA.ObjectToString(_prs.Get((Object)("compiletime"))));
// The kept Map comes from codebase._mapclone rather than being the parsed entry itself, and case
// 35 later adds "important" to it.
_maxver = codebase._mapclone(processBA,_prs);
break;

case 16:
this.state = 17;
// strip the byte order mark
_sver = BA.ObjectToString(_prs.Get((Object)("versionname")));
_sver = _sver.replace(BA.ObjectToString(Character.valueOf(Common.Chr(65279))),"");
_uver = BA.ObjectToString(_prs.Get((Object)("versioncode")));
_uver = _uver.replace(BA.ObjectToString(Character.valueOf(Common.Chr(65279))),"");
break;

case 17:
this.state = 32;
// versioncode is parsed as a double and then truncated, so "12" and "12.0" both give 12; a
// non-numeric code throws into case 41.
if (codebase._vanujverzio(processBA,_sver,(int)(Double.parseDouble(_uver)))) { 
this.state = 19;
}
break;

case 19:
this.state = 20;
break;

case 20:
this.state = 31;
if (_prs.ContainsKey((Object)("important"))) { 
this.state = 22;
}
break;

case 22:
this.state = 23;
break;

case 23:
this.state = 30;
if ((BA.ObjectToString(_prs.Get((Object)("important")))).length()>0) { 
this.state = 25;
}
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 29;
// Newer texts are placed in front, separated by a newline: entries with "A" and then "B" yield
// "B\nA". Empty important values are skipped.
if (_important.length()>0) { 
this.state = 28;
}
break;

case 28:
this.state = 29;
_important = "\n"+_important;
break;

case 29:
this.state = 30;
_important = Common.SmartStringFormatter("",_prs.Get((Object)("important")))+Common.SmartStringFormatter("",_important);
break;

case 30:
this.state = 31;
break;

case 31:
this.state = 32;
break;

case 32:
this.state = 55;
break;

case 33:
this.state = 36;
if (_important.length()>0) { 
this.state = 35;
}
break;

case 35:
this.state = 36;
// The merged text replaces any "important" value copied from the latest entry.
_maxver.Put((Object)("important"),(Object)(_important));
break;

case 36:
this.state = 39;
// On success the date format is restored and the job released; the loop is then left directly for
// case 49, without timing.
DateTime.setDateFormat(_df);
_j._release();
this.state = 49;
break;

case 38:
this.state = 39;
_maxver.Initialize();
// A failure replaces the Map with an "error" text that includes the attempt number and the job's
// error message; if the loop retries and succeeds, case 15 replaces the Map with the first entry
// whose compiletime is taken.
_maxver.Put((Object)("error"),(Object)("A tárhely elérése sikertelen volt ("+Common.SmartStringFormatter("",_retry)+"). Próbálja meg később!"+Common.SmartStringFormatter("","\n")+Common.SmartStringFormatter("","\n")+Common.SmartStringFormatter("",_j._errormessage)));
break;

case 39:
this.state = 42;
_j._release();
break;

case 41:
this.state = 42;
this.catchState = 0;
// The date format is restored only if case 9 had saved it; an exception raised before that point
// leaves _df empty.
if (_df.length()>0) {
DateTime.setDateFormat(_df);
}
Common.LogImpl("393257790",BA.ObjectToString(Common.LastException(processBA)),0);
_maxver.Initialize();
_maxver.Put((Object)("error"),(Object)("Hiba történt: "+Common.LastException(processBA).getMessage()));
break;

case 42:
this.state = 43;
this.catchState = 0;
_elapsedtime = DateTime.getNow()-_starttime;
_sumelapsedtime = _sumelapsedtime+_elapsedtime;
break;

case 43:
this.state = 48;
if (_elapsedtime>_timethreshold && _sumelapsedtime>_timethreshold) { 
this.state = 47;
}else {
this.state = 45;
}
break;

case 45:
this.state = 48;
Common.LogImpl("393257797","Gyors hiba történt ("+Common.SmartStringFormatter("",_elapsedtime)+" ms), újrapróbálkozás.",0);
_retry = _retry+1;
break;

case 47:
this.state = 48;
Common.LogImpl("393257800","Hosszú hiba történt ("+Common.SmartStringFormatter("",_elapsedtime)+" ms), nem próbálkozunk újra.",0);
this.state = 49;
break;

case 48:
this.state = 1;
break;

case 49:
this.state = 52;
if (_resobj!= null) { 
this.state = 51;
}
break;

case 51:
this.state = 52;
Common.CallSubDelayed2(processBA,_resobj,"dnVerFile_res",(Object)(_maxver));
break;

case 52:
this.state = -1;
break;

default:
break;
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
public static String  _navlog(String _msg) throws Exception{
File.TextWriterWrapper _tw = new File.TextWriterWrapper();
String _fname = Common.SmartStringFormatter("",main._progid.toLowerCase())+".navlog.txt";
if (File.Size(File.getDirDefaultExternal(),_fname)>50000L) {
// the log is too big: only about its last third is kept
String _content = File.ReadString(File.getDirDefaultExternal(),_fname);
String[] _lines = Regex.Split("\\n",_content);
_tw.Initialize(File.OpenOutput(File.getDirDefaultExternal(),_fname,false).getObject());
double _linecount = _lines.length;
int _last = _lines.length-1;
for (int _i = (int) (_linecount/3.0)*2; _i <= _last; _i++) {
_tw.WriteLine(""+Common.SmartStringFormatter("",_lines[_i]));
}
}else {
// Under the size limit the file is opened in append mode, so nothing is lost.
_tw.Initialize(File.OpenOutput(File.getDirDefaultExternal(),_fname,true).getObject());
}
_tw.WriteLine(Common.SmartStringFormatter("datetime",DateTime.getNow())+" "+Common.SmartStringFormatter("",_msg));
_tw.Flush();
_tw.Close();
return "";
}
/**
 * Posts regstr under the key "regcard" and reports to the "rescard" sub of _resobj;
 * _upcardtoserver2 makes the same call with "storeonly" and "resstore".
 */
public static String  _upcardtoserver(Object _resobj,String _regstr) throws Exception{
_upcardtoserver0(_resobj,"rescard","regcard",_regstr);
return "";
}
public static void  _upcardtoserver0(Object _resobj,String _ressub,String _phpfunc,String _regstr) throws Exception{
ResumableSub_upCardToServer0 rsub = new ResumableSub_upCardToServer0(null,_resobj,_ressub,_phpfunc,_regstr);
rsub.resume(processBA, null);
}
/**
 * Makes one POST with no retries. The result handed to the named sub is the response on success
 * (decrypted unless it contains "xml"), an error text on failure, or the exception message.
 */
public static class ResumableSub_upCardToServer0 extends BA.ResumableSub {
public ResumableSub_upCardToServer0(com.fensano.svchatter parent,Object _resobj,String _ressub,String _phpfunc,String _regstr) {
this.parent = parent;
this._resobj = _resobj;
this._ressub = _ressub;
this._phpfunc = _phpfunc;
this._regstr = _regstr;
}
com.fensano.svchatter parent;
Object _resobj;
String _ressub;
String _phpfunc;
String _regstr;
StringUtils _su = null;
String _res = "";
httpjob _j = null;

public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.ToastMessageShow(BA.ObjectToCharSequence("Kapcsolódás a szerverhez..."),anywheresoftware.b4a.keywords.Common.False);
_su = new StringUtils();
_res = "";
Common.LogImpl("393126660","Kártyaadatok / (első) fizetés feltöltése a szerverre.",0);
_j = new httpjob();
_j._initialize(processBA,"",svchatter.getObject());
break;

case 1:
this.state = 16;
this.catchState = 15;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 15;
// The body is "<phpfunc>=<regstr URL-encoded as UTF-8>".
_j._poststring("https://www.invoicehost.example/fensano/greg.php",Common.SmartStringFormatter("",_phpfunc)+"="+Common.SmartStringFormatter("",_su.EncodeUrl(_regstr,"UTF8")));
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 20;
return;

case 20:
this.state = 4;
_j = (httpjob) result[0];
break;

case 4:
this.state = 13;
if (_j._success) { 
this.state = 6;
}else {
this.state = 12;
}
break;

case 6:
this.state = 7;
_res = _j._getstring();
break;

case 7:
// answers other than XML come back encrypted
this.state = 10;
// The test is a plain substring check for "xml" anywhere in the body.
if (!_res.contains("xml")) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
// codebase._phpencdecrypt gets the device id from codebase._getuid as its last argument.
_res = codebase._phpencdecrypt(processBA,"decrypt",_res,codebase._getuid(processBA));
break;

case 10:
this.state = 13;
Common.LogImpl("393126676","Kártyaadatok / első fizetés feltöltése sikeres.",0);
break;

case 12:
this.state = 13;
_res = "Sikertelen kártyaküldés. "+_j._errormessage;
Common.LogImpl("393126680","Kártyaadatok / (első) fizetés feltöltése sikertelen "+_j._errormessage,0);
break;

case 13:
this.state = 16;
break;

case 15:
this.state = 16;
this.catchState = 0;
Common.LogImpl("393126683",Common.LastException(processBA).getMessage(),0);
_res = Common.LastException(processBA).getMessage();
break;

case 16:
this.state = 19;
this.catchState = 0;
if (_resobj!= null) { 
this.state = 18;
}
break;

case 18:
this.state = 19;
Common.CallSubDelayed2(processBA,_resobj,_ressub,(Object)(_res));
break;

case 19:
this.state = -1;
break;

default:
break;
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
public static String  _upcardtoserver2(Object _resobj,String _regstr) throws Exception{
_upcardtoserver0(_resobj,"resstore","storeonly",_regstr);
return "";
}
/**
 * Posts regstr once under the key "reg"; the raw response, an error text or the exception message
 * goes to the "resreg" sub when _resobj is given.
 */
public static void  _upregtoserver(Object _resobj,String _regstr) throws Exception{
ResumableSub_upRegToServer rsub = new ResumableSub_upRegToServer(null,_resobj,_regstr);
rsub.resume(processBA, null);
}
/**
 * Follows the same pattern as the card upload: one attempt, a catch state around the POST, and a
 * callback only for a non-null _resobj.
 */
public static class ResumableSub_upRegToServer extends BA.ResumableSub {
public ResumableSub_upRegToServer(com.fensano.svchatter parent,Object _resobj,String _regstr) {
this.parent = parent;
this._resobj = _resobj;
this._regstr = _regstr;
}
com.fensano.svchatter parent;
Object _resobj;
String _regstr;
StringUtils _su = null;
String _res = "";
httpjob _j = null;

public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_su = new StringUtils();
_res = "";
Common.LogImpl("392930051","Reg adatok feltöltése a szerverre.",0);
_j = new httpjob();
_j._initialize(processBA,"",svchatter.getObject());
break;

case 1:
this.state = 12;
this.catchState = 11;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 11;
_j._poststring("https://www.invoicehost.example/fensano/greg.php","reg="+Common.SmartStringFormatter("",_su.EncodeUrl(_regstr,"UTF8")));
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 16;
return;

case 16:
this.state = 4;
_j = (httpjob) result[0];
break;

case 4:
this.state = 9;
if (_j._success) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
_res = _j._getstring();
Common.LogImpl("392930063","success",0);
break;

case 8:
this.state = 9;
_res = "Sikertelen regisztrációküldés. "+_j._errormessage;
break;

case 9:
this.state = 12;
break;

case 11:
this.state = 12;
this.catchState = 0;
Common.LogImpl("392930069",BA.ObjectToString(Common.LastException(processBA)),0);
_res = Common.LastException(processBA).getMessage();
break;

case 12:
this.state = 15;
this.catchState = 0;
if (_resobj!= null) { 
this.state = 14;
}
break;

case 14:
this.state = 15;
Common.CallSubDelayed2(processBA,_resobj,"resreg",(Object)(_res));
break;

case 15:
this.state = -1;
break;

default:
break;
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
/**
 * Does nothing and returns "".
 */
public static String  _eventname_batterychanged(int _level,int _scale,boolean _plugedin,IntentWrapper _charging) throws Exception{
return "";
}
/**
 * The name matches the event that ResumableSub_timer_tick waits for with WaitFor; the body does
 * nothing.
 */
public static void  _invoicesendall_ready() throws Exception{
}
/**
 * The name matches the "jobdone" event awaited after each HTTP request in this file; the body does
 * nothing.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
/**
 * The name matches the "SQL" batch completion awaited by _shrinkdb; the body does nothing.
 */
public static void  _sql_nonquerycomplete(boolean _success) throws Exception{
}
/**
 * Raised by _pe, whose prefix "PE" is set in _service_create. On "CONNECTED" it downloads the
 * registration without a callback and schedules an immediate send; any other state only logs. Both
 * cases append to the navlog file.
 */
public static String  _pe_connectivitychanged(String _name,String _state,anywheresoftware.b4a.objects.IntentWrapper _extra) throws Exception{
String _msg = "";
anywheresoftware.b4a.keywords.Common.LogImpl("392471298","ConnectivityChanged: "+_name+", state = "+_state,0);
anywheresoftware.b4a.keywords.Common.LogImpl("392471299",_extra.ExtrasToString(),0);
_msg = _name+" kapcsolat";
if ((_state).equals("CONNECTED")) { 
_msg = _msg+" létrejött.";
_dnregfromserver(anywheresoftware.b4a.keywords.Common.Null);
_rogtonkuld();
 }else {
_msg = _msg+" megszakadt.";
 };
_navlog(_msg);
anywheresoftware.b4a.keywords.Common.LogImpl("392471309",_msg,0);
return "";
}
public static String  _pe_shutdown(anywheresoftware.b4a.objects.IntentWrapper _extra) throws Exception{
_navlog("Eszközt kikapcsolták.");
return "";
}
/**
 * Sets the static defaults. The timer is only constructed here; Timer.Initialize in _service_start
 * binds it to the "Timer" prefix and sets its interval, so _timer_tick fires only after a start.
 */
public static String  _process_globals() throws Exception{
_pe = new PhoneEvents();
_timer = new Timer();
// 13*60*1000 = 780000 ms.
_interval = (int) (13*60*1000);
_shrinkinprogress = anywheresoftware.b4a.keywords.Common.False;
_lock = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_nid = (int) (1);
_navreq = (int) (1);
_retrycount = (int) (10);
_timethreshold = (long) (3000);
return "";
}
/**
 * Starts the supplier-change refresh with no parent and no callback.
 */
public static void  _regfriss() throws Exception{
ResumableSub_regfriss rsub = new ResumableSub_regfriss(null);
rsub.resume(processBA, null);
}
/**
 * Turns every szallitot row changed since beallit.utregfriss into a <ceg> element of an XML
 * document, posts the document once, and on an accepted answer stores the current local time as
 * the new utregfriss.
 */
public static class ResumableSub_regfriss extends BA.ResumableSub {
public ResumableSub_regfriss(com.fensano.svchatter parent) {
this.parent = parent;
}
com.fensano.svchatter parent;
Phone _p = null;
StringBuilderWrapper _sb = null;
SQL.ResultSetWrapper _rs = null;
int _recn = 0;
int _ii = 0;
StringUtils _su = null;
httpjob _j = null;
int step11;
int limit11;

public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_p = new Phone();
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<regreq>\t\n\t");
_rs = new SQL.ResultSetWrapper();
// Without an earlier refresh, coalesce makes the lower bound 0.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n\tSELECT * \n\tFROM szallitot \n\tWHERE umdate > (select coalesce(utregfriss,0) from beallit)\n\t"));
_recn = 0;
break;

case 1:
this.state = 12;
if (_rs.NextRow()) {
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.LogImpl("393323279","Szállító ut. módosítás: "+Common.SmartStringFormatter("",_rs.GetString("umdate")),0);
_recn = _recn+1;
_sb.Append("<ceg>");
break;

case 4:
this.state = 11;
this.step11 = 1;
// The column loop runs from 0 to columnCount-1 in steps of 1 through states 33, 6 to 10 and 34;
// the limit is computed again for each row.
this.limit11 = _rs.getColumnCount()-1;
_ii = 0;
this.state = 33;
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
// id and reklamkep are left out. Every other column becomes an element named after the column,
// with its text value escaped for XML.
if (!_rs.GetColumnName(_ii).equals("id") && !_rs.GetColumnName(_ii).equals("reklamkep")) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_sb.Append("<"+Common.SmartStringFormatter("",_rs.GetColumnName(_ii))+">").Append(codebase._xmlesc(processBA,_rs.GetString2(_ii))).Append("</"+Common.SmartStringFormatter("",_rs.GetColumnName(_ii))+">");
break;

case 10:
this.state = 34;
break;

case 11:
this.state = 1;
// Each row's element also gets the program id, device id, date and the phone's product,
// manufacturer and model.
_sb.Append("<progtip>"+Common.SmartStringFormatter("",main._progid)+"</progtip>");
_sb.Append("<uuid>"+Common.SmartStringFormatter("",codebase._getuid(processBA))+"</uuid>");
_sb.Append("<date>"+Common.SmartStringFormatter("date",DateTime.getNow())+"</date>");
_sb.Append("<regproduct>"+Common.SmartStringFormatter("",Phone.getProduct())+"</regproduct>");
_sb.Append("<regmanufacturer>"+Common.SmartStringFormatter("",Phone.getManufacturer())+"</regmanufacturer>");
_sb.Append("<regmodel>"+Common.SmartStringFormatter("",Phone.getModel())+"</regmodel>");
_sb.Append("</ceg>");
break;

case 12:
this.state = 13;
_rs.Close();
_sb.Append("\n</regreq>\n\t");
break;

case 13:
this.state = 32;
// With no changed rows no request is made and utregfriss stays as it was.
if (_recn>0) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
_su = new StringUtils();
Common.LogImpl("393323302","Reg adatok frissítése a szerveren.",0);
_j = new httpjob();
_j._initialize(processBA,"",svchatter.getObject());
break;

case 16:
this.state = 31;
this.catchState = 30;
this.state = 18;
break;

case 18:
this.state = 19;
this.catchState = 30;
// The whole XML document is URL-encoded as the value of "regfriss".
_j._poststring("https://www.invoicehost.example/fensano/greg.php","regfriss="+Common.SmartStringFormatter("",_su.EncodeUrl(_sb.ToString(),"UTF8")));
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 35;
return;

case 35:
this.state = 19;
_j = (httpjob) result[0];
break;

case 19:
this.state = 28;
if (_j._success) { 
this.state = 21;
}else {
this.state = 27;
}
break;

case 21:
this.state = 22;
Common.LogImpl("393323315","reg.friss success: "+_j._getstring(),0);
break;

case 22:
this.state = 25;
// Only a response containing "feldolgozva" moves utregfriss forward; any other answer, a failure
// or an exception leaves it, so the same rows are sent again next time.
if (_j._getstring().contains("feldolgozva")) { 
this.state = 24;
}
break;

case 24:
this.state = 25;
codebase._sql.ExecNonQuery("\n\t\t\t\tUPDATE beallit SET utregfriss=DateTime(CURRENT_TIMESTAMP, 'localtime')\n\t\t\t\t");
break;

case 25:
this.state = 28;
break;

case 27:
this.state = 28;
Common.LogImpl("393323324","reg.friss fail: "+_j._errormessage,0);
break;

case 28:
this.state = 31;
break;

case 30:
this.state = 31;
this.catchState = 0;
Common.LogImpl("393323327",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 31:
this.state = 32;
this.catchState = 0;
break;

case 32:
this.state = -1;
break;

case 33:
this.state = 11;
if ((step11 > 0 && _ii <= limit11) || (step11 < 0 && _ii >= limit11)) {
this.state = 6;
}
break;

case 34:
this.state = 33;
_ii = ((int)(0 + _ii + step11)) ;
break;

default:
break;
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
/**
 * Restarts the timer at 500 ms, so _timer_tick runs about half a second later. Disabling first
 * resets any running countdown, and the tick restores _interval only when invoices were sent.
 */
public static String  _rogtonkuld() throws Exception{
_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timer.setInterval((long) (500));
_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("392602372","Rögtönküld - timer indul",0);
return "";
}
/**
 * Queries the szfej rows that have a transaction id and a bsz and whose navstat is not DONE or
 * ABORTED, and queues one NAV status query per distinct transaction. It logs and shows the counts,
 * and returns the number of queued queries, which is 0 when there are no rows.
 */
public static int  _rogtonlekerd() throws Exception{
SQL.ResultSetWrapper _rs2 = null;
List _trl = null;
int _rogton_lek = 0;
NotificationWrapper _n = null;
Common.LogImpl("392798977","Rögtönlekérd",0);
new SQL.ResultSetWrapper();
_rs2 = new SQL.ResultSetWrapper();
_rs2.setObject(codebase._sql.ExecQuery("\n\t\t\tSELECT bsz,cegid,transactionid FROM szfej WHERE coalesce(transactionid,'')<>'' and \n\t\t\tcoalesce(navstat,'') not in('DONE','ABORTED')\n\t\t\tand bsz <> ''\n\t\t\tORDER BY transactionid\n\t\t\t"));
_trl = new List();
_trl.Initialize();
_rogton_lek = (int) (0);
// one status query per transaction
while (_rs2.NextRow()) {
// Rows are ordered by transactionid, and the list check lets only the first row of each
// transaction through.
if (_trl.IndexOf((Object)(_rs2.GetString("transactionid")))<0) { 
_trl.Add((Object)(_rs2.GetString("transactionid")));
_rogton_lek = (int) (_rogton_lek+1);
// CallSubDelayed3 queues the call to invoiceStat in NAV with that row's cegid and bsz; the calls
// run later, not before this method returns.
Common.CallSubDelayed3(processBA,"NAV","invoiceStat",(Object)(_rs2.GetInt("cegid")),(Object)(_rs2.GetString("bsz")));
 };
 }
_trl.Clear();
_rs2.Close();
_navlog("(küld:"+Common.SmartStringFormatter("",nav._lastsent)+"/lekér:"+Common.SmartStringFormatter("",_rogton_lek)+")");
_n = new NotificationWrapper();
// The notification shows NAV's last sent count, the number of queued queries and the time; posting
// it under _nid replaces the previous one.
_n = _createnotification("(küld:"+Common.SmartStringFormatter("",nav._lastsent)+"/lekér:"+Common.SmartStringFormatter("",_rogton_lek)+") "+Common.SmartStringFormatter("time",DateTime.getNow()));
_n.Notify(_nid);
return _rogton_lek;
}
/**
 * Starts listening to phone events under the prefix "PE" and takes a partial wake lock;
 * _service_destroy stops listening, stops the timer and releases the lock.
 */
public static String  _service_create() throws Exception{
_pe.Initialize(processBA,"PE");
Phone.PhoneWakeState.PartialLock(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
_pe.StopListening();
_timer.setEnabled(false);
Phone.PhoneWakeState.ReleasePartialLock();
return "";
}
/**
 * Logs, and opens the database if needed. The rest runs only for an intent with the extra "var":
 * an optional shrink, rescheduling, timer setup, the refresh, and entering the foreground. A start
 * without that extra does none of these.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
long _nextstart = 0L;
_navlog("NAV komm. háttérszál indul");
if (!codebase._sql.IsInitialized()) {
codebase._initdb(processBA);
}
if (_startingintent.HasExtra("var")) {
Common.LogImpl("392078089","Startingintent extra(var): "+BA.ObjectToString(_startingintent.GetExtra("var")),0);
// coalesce gives 1 when utnavlogtorles is NULL, so a database that was never shrunk is shrunk on
// the first scheduled start; after that, only once the last shrink is more than 30 days old.
if (Double.parseDouble(codebase._sql.ExecQuerySingleResult("\n\tSELECT coalesce(utnavlogtorles < date(datetime(CURRENT_TIMESTAMP, 'localtime'), '-30 day'),1)\n\tFROM beallit\n\t")) == 1) {
// _shrinkdb runs until its first WaitFor after setting _shrinkinprogress to true, so the check
// below then skips the timer and the refresh for this start.
_shrinkdb();
}
// the service schedules itself again one hour later
_nextstart = DateTime.getNow()+3600000L;
Common.LogImpl("392078106","Következő ütemezett indítás: "+Common.SmartStringFormatter("datetime",_nextstart),0);
_navlog("NAV komm. következő indítás:"+Common.SmartStringFormatter("datetime",_nextstart));
// The next start is set for one hour later, and the true argument allows the start while the
// device sleeps.
Common.StartServiceAt(processBA,getObject(),_nextstart,true);
// Initialize runs again on every scheduled start, binding the "Timer" prefix with the normal
// _interval.
_timer.Initialize(processBA,"Timer",_interval);
if (Common.Not(_shrinkinprogress)) {
_timer.setEnabled(true);
_regfriss();
}
mostCurrent._service.StopAutomaticForeground();
// The foreground notification uses _nid, so later status notifications replace its text.
mostCurrent._service.StartForeground(_nid,(Notification)(_createnotification("Időzített indítás").getObject()));
}
return "";
}
/**
 * Returns a wrapper so that callers can wait for completion; the sub finishes with true.
 */
public static Common.ResumableSubWrapper  _shrinkdb() throws Exception{
ResumableSub_shrinkDB rsub = new ResumableSub_shrinkDB(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Runs three asynchronous SQL batches in order (the navlog delete, the nav delete, then a vacuum),
 * with the date recorded between the second and third. A failed step skips every later step; a
 * failure or exception is logged to the navlog file.
 */
public static class ResumableSub_shrinkDB extends BA.ResumableSub {
public ResumableSub_shrinkDB(com.fensano.svchatter parent) {
this.parent = parent;
}
com.fensano.svchatter parent;
String _s = "";
Object _senderfilter = null;
boolean _success = false;

public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_navlog("Navlog 30 napnál korábbi tételeinek törlése indul. Méret:"+Common.SmartStringFormatter("",File.Size(codebase._dbfilepath,codebase._dbfilename)));
Common.ToastMessageShow(BA.ObjectToCharSequence("Adatbázis karbantartás, legyen türelemmel!"),true);
break;

case 1:
this.state = 28;
this.catchState = 27;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 27;
// Set before the first WaitFor, so _service_start sees it while the batches run.
_shrinkinprogress = true;
Common.LogImpl("392209161","ShrinkDB navlog törlése",0);
// AND binds tighter than OR: rows whose reqid is not in NAV and that are older than 7 days are
// removed, plus any row older than 30 days.
_s = "\n\t\t\t\tdelete FROM navlog\n\t\t\t\twhere reqid Not in (Select reqid from NAV) And umdate < date(current_timestamp, '-7 day')\n\t\t\t\tOr umdate < date(current_timestamp, '-30 day');\n\t\t\t\t";
codebase._sql.AddNonQueryToBatch(_s,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
// The batch runs asynchronously, and its completion is raised under the prefix "SQL", which the
// WaitFor below listens for.
_senderfilter = codebase._sql.ExecNonQueryBatch(processBA,"SQL");
Common.WaitFor("sql_nonquerycomplete", processBA, this, _senderfilter);
this.state = 29;
return;

case 29:
this.state = 4;
_success = (Boolean) result[0];
break;

case 4:
this.state = 25;
if (_success) {
this.state = 6;
}else {
this.state = 24;
}
break;

case 6:
this.state = 7;
_navlog("Navlog 30 napnál korábbi tételeinek törlése kész. Méret:"+Common.SmartStringFormatter("",File.Size(codebase._dbfilepath,codebase._dbfilename)));
Common.LogImpl("392209177","ShrinkDB nav törlése",0);
// Rows whose id is in the set with transactionindx 0 or 1 and rowtyp other than "TAXPAYER" are
// kept; all other rows older than 30 days are removed.
_s = "\n\t\t\t\t\t\tDELETE\tFROM nav\n\t\t\t\t\t\tWHERE id not in (\n\t\t\t\t\t\t\tSELECT id FROM nav\n\t\t\t\t\t\t\tWHERE transactionindx in (0,1) and rowtyp<>\"TAXPAYER\"\n\t\t\t\t\t\t) and umdate < date(current_timestamp, '-30 day'); ";
codebase._sql.AddNonQueryToBatch(_s,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
_senderfilter = codebase._sql.ExecNonQueryBatch(processBA,"SQL");
Common.WaitFor("sql_nonquerycomplete", processBA, this, _senderfilter);
this.state = 30;
return;

case 30:
this.state = 7;
_success = (Boolean) result[0];
break;

case 7:
this.state = 22;
if (_success) {
this.state = 9;
}else {
this.state = 21;
}
break;

case 9:
this.state = 10;
_navlog("Nav 30 napnál korábbi tételeinek törlése kész. Méret:"+Common.SmartStringFormatter("",File.Size(codebase._dbfilepath,codebase._dbfilename)));
Common.LogImpl("392209193","ShrinkDB utolsó törlés bejegyzése",0);
// The date is recorded only after both deletions succeed and before the vacuum, so a failed vacuum
// still counts as a shrink for the 30-day check.
codebase._sql.ExecNonQuery("\n\t\t\t\t\t\t\tUPDATE beallit SET utnavlogtorles=datetime(CURRENT_TIMESTAMP, 'localtime');\n\t\t\t\t\t\t");
break;

case 10:
this.state = 12;
break;

case 12:
this.state = 13;
Common.LogImpl("392209199","ShrinkDB vacuum",0);
// The file size is logged before and after each step, so the navlog file shows what the vacuum
// freed.
_s = "vacuum;";
codebase._sql.AddNonQueryToBatch(_s,(List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
_senderfilter = codebase._sql.ExecNonQueryBatch(processBA,"SQL");
Common.WaitFor("sql_nonquerycomplete", processBA, this, _senderfilter);
this.state = 31;
return;

case 31:
this.state = 13;
_success = (Boolean) result[0];
break;

case 13:
this.state = 18;
if (_success) {
this.state = 15;
}else {
this.state = 17;
}
break;

case 15:
this.state = 18;
_navlog("vacuum kész. Méret:"+Common.SmartStringFormatter("",File.Size(codebase._dbfilepath,codebase._dbfilename)));
break;

case 17:
this.state = 18;
_navlog("Vacuum hiba: "+Common.SmartStringFormatter("",Common.LastException(processBA).getMessage()));
Common.LogImpl("392209211",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 22;
break;

case 21:
this.state = 22;
_navlog("Nav törlés hiba: "+Common.SmartStringFormatter("",Common.LastException(processBA).getMessage()));
Common.LogImpl("392209216",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 22:
this.state = 25;
break;

case 24:
this.state = 25;
_navlog("Navlog törlés hiba: "+Common.SmartStringFormatter("",Common.LastException(processBA).getMessage()));
Common.LogImpl("392209220",BA.ObjectToString(Common.LastException(processBA)),0);
break;

case 25:
this.state = 28;
break;

case 27:
this.state = 28;
this.catchState = 0;
_navlog("30 napnál korábbi Navlog tételeinek törlése hiba: "+Common.SmartStringFormatter("",Common.LastException(processBA).getMessage()));
break;

case 28:
this.state = -1;
this.catchState = 0;
// The flag is cleared on every path that reaches this case, including failures and caught
// exceptions, and the result is true in each of them.
_shrinkinprogress = false;
Common.ReturnFromResumableSub(this, true);
return;

default:
break;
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
/**
 * Synchronous form of the same cleanup, using ExecNonQuery. A failing navlog delete skips all
 * other steps, and a later failure skips the remaining ones; each is logged with its own message.
 * It does not touch _shrinkinprogress.
 */
public static String  _shrinkdb0() throws Exception{
_navlog("Navlog 30 napnál korábbi tételeinek törlése indul. Méret:"+Common.SmartStringFormatter("",File.Size(codebase._dbfilepath,codebase._dbfilename)));
Common.ToastMessageShow(BA.ObjectToCharSequence("Adatbázis karbantartás, legyen türelemmel!"),true);
try {
Common.LogImpl("392143624","ShrinkDB0 navlog törlése",0);
codebase._sql.ExecNonQuery("\n\t\t\t\tdelete FROM navlog\n\t\t\t\twhere reqid Not in (Select reqid from NAV) And umdate < date(current_timestamp, '-7 day')\n\t\t\t\tOr umdate < date(current_timestamp, '-30 day')\n\t\t\t\t");
_navlog("Navlog 30 napnál korábbi tételeinek törlése kész. Méret:"+Common.SmartStringFormatter("",File.Size(codebase._dbfilepath,codebase._dbfilename)));
try {
Common.LogImpl("392143633","ShrinkDB0 nav törlése",0);
codebase._sql.ExecNonQuery("\n\t\t\t\t\t\tDELETE\tFROM nav\n\t\t\t\t\t\tWHERE id not in (\n\t\t\t\t\t\t\tSELECT id FROM nav\n\t\t\t\t\t\t\tWHERE transactionindx in (0,1) and rowtyp<>\"TAXPAYER\"\n\t\t\t\t\t\t) and umdate < date(current_timestamp, '-30 day') \n\t\t\t\t\t\t");
_navlog("Nav 30 napnál korábbi tételeinek törlése kész. Méret:"+Common.SmartStringFormatter("",File.Size(codebase._dbfilepath,codebase._dbfilename)));
Common.LogImpl("392143643","ShrinkDB0 utolsó törlés bejegyzése",0);
codebase._sql.ExecNonQuery("\n\t\t\t\t\t\tUPDATE beallit SET utnavlogtorles=datetime(CURRENT_TIMESTAMP, 'localtime')\n\t\t\t\t\t\t");
Common.LogImpl("392143647","ShrinkDB0 vacuum",0);
codebase._sql.ExecNonQuery("\n\t\t\t\t\t\tvacuum\n\t\t\t\t\t\t");
} catch (Exception e) {
processBA.setLastException(e);
_navlog("30 napnál korábbi Nav tételeinek törlése hiba: "+Common.SmartStringFormatter("",Common.LastException(processBA).getMessage()));
}
} catch (Exception e) {
processBA.setLastException(e);
_navlog("30 napnál korábbi Navlog tételeinek törlése hiba: "+Common.SmartStringFormatter("",Common.LastException(processBA).getMessage()));
}
return "";
}
/**
 * Handles a timer tick by starting the send machine; it returns at the first WaitFor.
 */
public static void  _timer_tick() throws Exception{
ResumableSub_timer_tick rsub = new ResumableSub_timer_tick(null);
rsub.resume(processBA, null);
}
/**
 * One send cycle. It stops the timer, skips the cycle if NAV is already sending or there is no
 * connection, and otherwise asks NAV to send all invoices and waits for the ready event before
 * choosing the next step.
 */
public static class ResumableSub_timer_tick extends BA.ResumableSub {
public ResumableSub_timer_tick(com.fensano.svchatter parent) {
this.parent = parent;
}
com.fensano.svchatter parent;
NotificationWrapper _n = null;

public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The timer stays off during the cycle, so a second tick cannot start while this one waits for
// NAV.
_timer.setEnabled(false);
break;

case 1:
this.state = 24;
// nav._ininvoicesendall is checked first; _checkwifi is called only when NAV is not already
// sending.
if (nav._ininvoicesendall) {
this.state = 3;
}else if (_checkwifi()) {
this.state = 5;
}else {
this.state = 23;
}
break;

case 3:
this.state = 24;
_navlog("NAV küldés közben újbóli küldés");
break;

case 5:
this.state = 6;
break;

case 6:
this.state = 21;
this.catchState = 20;
this.state = 8;
break;

case 8:
this.state = 9;
this.catchState = 20;
break;

case 9:
this.state = 12;
if (!codebase._sql.IsInitialized()) {
this.state = 11;
}
break;

case 11:
this.state = 12;
codebase._initdb(processBA);
break;

case 12:
this.state = 13;
Common.LogImpl("392733455","NAV automatikus felküldés",0);
// This service class is passed to invoiceSendAll, and the machine waits on "invoicesendall_ready"
// with no sender filter.
Common.CallSubDelayed2(processBA,"NAV","invoiceSendAll",svchatter.getObject());
Common.WaitFor("invoicesendall_ready", processBA, this, null);
this.state = 25;
return;

case 25:
this.state = 13;
Common.LogImpl("392733461","Svchatter - invoiceSendAll_ready",Colors.Blue);
break;

case 13:
// invoices were sent: back to the normal interval, otherwise ask for the pending statuses
this.state = 18;
if (nav._lastsent>0) {
this.state = 15;
}else {
this.state = 17;
}
break;

case 15:
this.state = 18;
// Only this branch turns the timer back on; the other paths leave it off until _rogtonkuld or
// _service_start enables it again.
_timer.setInterval(_interval);
_timer.setEnabled(true);
break;

case 17:
this.state = 18;
// Queues status queries for pending transactions and resets _navreq, which case 18 then sets to 1.
_rogtonlekerd();
_navreq = 0;
break;

case 18:
this.state = 21;
_navreq = _navreq+1;
break;

case 20:
this.state = 21;
this.catchState = 0;
// Exceptions from the database init, the NAV call or the status query end up here and are only
// written to the navlog file.
_navlog("Rögtönküld: "+Common.SmartStringFormatter("",Common.LastException(processBA).getMessage()));
break;

case 21:
this.state = 24;
this.catchState = 0;
break;

case 23:
this.state = 24;
_navlog("Nincs internet");
Common.LogImpl("392733493","NAV automatikus felküldés - nincs internet",0);
_n = new NotificationWrapper();
// The "no internet" notification carries the time and replaces the previous one under _nid.
_n = _createnotification("Nincs internet: "+Common.SmartStringFormatter("time",DateTime.getNow()));
_n.Notify(_nid);
break;

case 24:
this.state = -1;
break;

default:
break;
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
