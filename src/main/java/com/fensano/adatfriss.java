package com.fensano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import com.jamesmurty.utils.XMLBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Android activity that hosts the B4A runtime: lifecycle callbacks are forwarded to processBA as
 * hooks and events, and the static _-prefixed methods below are the event handlers those events
 * reach.
 */
public class adatfriss extends Activity implements B4AActivity{
	/**
	 * The instance currently in front; set in onCreate and onResume, cleared in onPause unless
	 * dontPause is set, and checked by the deferred runnables so that work for a replaced instance
	 * is dropped.
	 */
	public static adatfriss mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout; until then activity_create has
	 * not run and activityBA is still null.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak handle on an instance that paused without finishing, so a later onCreate can finish it
     * and keep only one live instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but does not mark the activity paused or
     * clear mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Caches whether an activity_keypress handler exists, so the lookup runs once per instance
     * instead of on every key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

/**
 * Last WHERE clause built for the invoice export; _activity_pause appends it to the saved log.
 */
public static String _dbgwhere = "";
public static boolean _debug = false;
/**
 * Exchange counter: 0 means nothing has started, _newdata sets it to 1 on STARTKOMM, and each
 * final OK or error reply adds one. A STARTKOMM is acted on only while it is still 0.
 */
public static int _kommstat = 0;
/**
 * Server address read from beallit.kommservernev; it decides between the websocket and the service
 * route and is the base URL for the HTTP posts.
 */
public static String _ksnev = "";
public static B4XSerializator _ser = null;
public static Timer _timer1 = null;
/**
 * Remaining connection wait in milliseconds, counted down by _timer1_tick.
 */
public static int _timer1dec = 0;
public static Timer _timerws = null;
public static websockethandler _wsh = null;
public static B4XViewWrapper.XUI _xui = null;

public Common __c = null;
public LabelWrapper _lblmyip = null;
public LabelWrapper _lblstatus = null;
public ListViewWrapper _listview1 = null;
public ProgressBarWrapper _pgbar = null;
public dateutils _dateutils = null;
public main _main = null;
public codebase _codebase = null;
public navlekerdezeshibas _navlekerdezeshibas = null;
public egyszamlalekerdezes _egyszamlalekerdezes = null;
public szamlaprinter _szamlaprinter = null;
public torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
public nav _nav = null;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The process-wide BA is created only on the first onCreate of the process; later
		// creations reuse it and instead finish a leftover earlier instance.
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.adatfriss");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (adatfriss).");
				previous.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout runs, so events raised meanwhile
        // are not treated as coming from a running screen.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The starter helper decides whether layout waiting begins now; when it returns true, the
        // first poll runs after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false))
		    BA.handler.postDelayed(waitForLayout, 5);
	}
	/**
	 * Polls until the root layout has a real size, then fixes that size and runs afterFirstLayout
	 * once; the static flag stops any repeat.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the view has not been measured yet, so the check is posted again
			// 5 ms later instead of building views at zero size.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured size is copied into the layout params, so later content changes do not
			// resize the root layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Creates the activity-level BA, runs the globals initialisers and raises activity_create
	 * followed by activity_resume, which is the order the handlers below expect.
	 */
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait was pending; only the
        // current one may build the UI.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.adatfriss");
		
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the events are raised through the shell first and the activity wrapper is
        // reinitialised before the normal create events.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.adatfriss", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the per-activity globals, and both must exist before
        // activity_create reads them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (adatfriss) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity or finished this one, so resume is
		// raised only if this is still the current instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (adatfriss) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so that the menu is rebuilt from
        // items added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects items added from code; onCreateOptionsMenu turns them into real menu entries.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when a handler for its click exists.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bi : menuItems) {
			MenuItem mi = menu.add(bi.title);
			if (bi.drawable != null)
				mi.setIcon(bi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Event names are lowercased because the runtime looks handlers up by their lowercase
            // name, for example a "Save" item raises save_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // This item id is handled as the action-bar home press and raises the matching event; every
    // other item goes to the default handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 @Override
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 @Override
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Turns a menu click into the <eventName>_click event, passing the item title as the sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return adatfriss.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before any keypress handler is asked.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On SDK 18 and above the back key is handled in a later message rather than inside
			// onKeyDown, and the key is reported as consumed immediately.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress and reads its result: null or true means handled, while false for
	 * the back key finishes the activity itself.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result, for example from a handler that returned nothing or could not run,
			// counts as handled, so the default key action is skipped.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    /**
     * Same contract as onKeyDown for activity_keyup: a null or true result consumes the key.
     */
    @Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// getIntent() returns this new intent from here on, so handlers see the latest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // No wrapper means activity_create never ran, and a non-current instance has already been
        // replaced, so neither raises pause events.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        // With dontPause set, the pause event is still raised but the activity stays marked
        // running and mostCurrent is kept.
        if (!dontPause)
            BA.LogInfo("** Activity (adatfriss) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (adatfriss) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance leaving without finishing is remembered so the next onCreate can close it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null while the first layout is pending; in that case afterFirstLayout
        // raises resume itself, so it is not queued here.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Deferred activity_resume that holds only a weak reference and fires only if that same
     * instance is still current when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
    	@Override
    	public void run() {
            adatfriss current = mostCurrent;
    		if (current == null || current != activity.get())
    			return;
    		processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (adatfriss) Resume **");
            // Checked again after logging, because mostCurrent can change between the first check
            // and the event.
            if (current != mostCurrent)
                return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
    	}
    }
     @Override
	protected void onActivityResult(int requestCode, int resultCode, 
	      Intent data) {
         // The result is handed to the runtime first so that pending callbacks get it; the hook
         // receives only the codes.
         processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Runs the "globals" sub, which creates fresh view wrappers and resets _ksnev for each
     * activity instance.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
    	// Raises one activity_permissionresult event per permission; a grant result of 0 is passed
    	// as true.
    	for (int i = 0;i < permissions.length;i++) {
    		Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
    		processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    	}
            
    }
    /**
     * Loads the main class by the package name and runs its process-globals initialiser; any
     * reflection failure is rethrown unchecked and stops activity creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

// Doubles single quotes so a value can be placed inside an SQL string literal.
private static String sqlEscape(Object value) {
// Example: the value O'Neil becomes O''Neil, which can then sit between single quotes.
return Common.SmartStringFormatter("",value).replace("'","''");
}

// Quotes a table name as an SQL identifier.
private static String sqlIdent(Object name) {
// Example: the name my"tab becomes "my""tab", so an embedded double quote cannot end the
// identifier early.
return "\"" + Common.SmartStringFormatter("",name).replace("\"","\"\"") + "\"";
}

// Returns a numeric value as is, anything else as an SQL string literal.
private static String sqlNumber(Object value) {
String s = Common.SmartStringFormatter("",value);
// Only an optional minus, digits and an optional decimal part pass bare: "12" and "-3.5" stay as
// they are, while "1e5" or "12a" are returned quoted, such as '12a'.
if (s.matches("-?\\d+(\\.\\d+)?"))
return s;
return "'" + s.replace("'","''") + "'";
}

/**
 * Loads the layout, reads the server name and starts the 30-second countdown, then picks the
 * connection route. The websocket handler is initialised only on the first create, because it
 * lives in a static field.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
_wsh._initialize(processBA,getObject(),"wsh");};
mostCurrent._activity.LoadLayout("adatFriss",mostCurrent.activityBA);
// coalesce returns the literal 'szerver' when kommservernev is null, so _ksnev always has a value
// to test below.
_ksnev = mostCurrent._codebase._sql.ExecQuerySingleResult("\n\t\tSELECT coalesce(kommservernev,'szerver') FROM beallit\n\t\t");
// Clears the list and starts Timer1, which gives up after the countdown unless a connection stops
// it first.
_visszaszamol();
_kommstat = 0;
mostCurrent._svcadatfriss._debug_adatfriss = _debug;
if (_ksnev.contains("://") || Regex.IsMatch("(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}):(\\d{1,5})",_ksnev)) { 
_timerws.Initialize(processBA,"TimerWS",(long) (1*1000));
_timerws.setEnabled(Common.True);
 }else {
Common.StartService(processBA,"svcAdatFriss");
 };
if (_debug) { 
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A kommunikáció naplózás aktív."),BA.ObjectToCharSequence("INFO"));
 };
return "";
}
/**
 * Stops every connection route and both timers, then saves the list contents plus the last invoice
 * filter as a text log under the ADATFRISS tag, if the list holds any lines.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
Common.StopService(processBA,"svcAdatFriss");
if (_wsh.IsInitialized()) { 
_wsh._close();};
_timerws.setEnabled(Common.False);
_timer1.setEnabled(Common.False);
if (mostCurrent._listview1.getSize()>0) { 
StringBuilderWrapper _sb = new StringBuilderWrapper();
_sb.Initialize();
// The log starts with the current date and time, followed by one line per list item in display
// order.
_sb.Append("Adatfriss napló: ").Append(DateTime.Date(DateTime.getNow())).Append(" ").Append(DateTime.Time(DateTime.getNow())).Append(Common.CRLF);
{
final int step14 = 1;
final int limit14 = (int) (mostCurrent._listview1.getSize()-1);
int _i = (int) (0) ;
for (;(step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14) ;_i = ((int)(0 + _i + step14))  ) {
_sb.Append(BA.ObjectToString(mostCurrent._listview1.GetItem(_i))).Append(Common.CRLF);
 }
};
// The WHERE clause last used for sending invoices is added so the log shows which rows were
// selected.
_sb.Append("Számlaküldés szűrője:").Append(Common.CRLF).Append(_dbgwhere);
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"ADATFRISS",_sb.ToString());
_sb.Remove((int) (0),(int) (_sb.getLength()-1));
 };
return "";
}
/**
 * Refreshes the status label from the service's connected flag each time the screen returns.
 */
public static String  _activity_resume() throws Exception{
_setstate();
return "";
}
/**
 * The view wrappers are created empty here; LoadLayout in _activity_create fills them from the
 * layout file.
 */
public static String  _globals() throws Exception{
mostCurrent._lblmyip = new LabelWrapper();
mostCurrent._lblstatus = new LabelWrapper();
mostCurrent._listview1 = new ListViewWrapper();
mostCurrent._pgbar = new ProgressBarWrapper();
_ksnev = "";
return "";
}
/**
 * Starts the reply-processing state machine and returns its wrapper, so callers can wait for
 * "complete" and receive the built message.
 */
public static Common.ResumableSubWrapper  _getqueryresp(boolean _http,String _qryrespxml) throws Exception{
ResumableSub_getQUERYResp rsub = new ResumableSub_getQUERYResp(null,_http,_qryrespxml);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Applies a queryresp reply and builds the invoice message. First the incoming records are written
 * through _torzsfeld, then szallitot limits are updated from config, then a WHERE clause picks the
 * invoices to send, and finally szfej, sztet and nav rows become one XML message. States 146 and
 * 147 are the shared error and exit steps.
 */
public static class ResumableSub_getQUERYResp extends BA.ResumableSub {
public ResumableSub_getQUERYResp(adatfriss parent,boolean _http,String _qryrespxml) {
this.parent = parent;
this._http = _http;
this._qryrespxml = _qryrespxml;
}
adatfriss parent;
boolean _http;
String _qryrespxml;
main._mymessage _mm = null;
xml2map _xm = null;
Map _amap = null;
Map _parseddata = null;
Map _root = null;
boolean _succ = false;
Map _prs = null;
Map _prs1 = null;
XMLBuilder _xml = null;
StringBuilderWrapper _where = null;
List _uniqmap = null;
SQL.ResultSetWrapper _uniq = null;
String _umdate = "";
String _kod = "";
String[] _s = null;
int _reclnum = 0;
int _limitnum = 0;
String _limit = "";
Map _csommap = null;
String _key = "";
int _recnum = 0;
int _rec = 0;
SQL.ResultSetWrapper _rs = null;
int _i = 0;
Map _props = null;
/**
 * Each groupNN/indexNN/groupLenNN trio holds the position of one for-each loop, kept in fields so
 * the loop can resume after a wait.
 */
BA.IterableList group10;
int index10;
int groupLen10;
BA.IterableList group11;
int index11;
int groupLen11;
BA.IterableList group36;
int index36;
int groupLen36;
BA.IterableList group61;
int index61;
int groupLen61;
BA.IterableList group86;
int index86;
int groupLen86;
int step111;
int limit111;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The loop runs state after state until a wait returns; an exception jumps to catchState, or
    // is rethrown when catchState is 0.
    while (true) {
        try {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_mm = new main._mymessage();
break;

case 1:
// Enters the outer try: any failure from state 3 on lands in state 146, and state 147 is always
// the exit.
this.state = 147;
this.catchState = 146;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 146;
_xm = new xml2map();
_xm._initialize(processBA);
_amap = new Map();
_parseddata = new Map();
_parseddata = _xm._parse(_qryrespxml);
break;

case 4:
this.state = 144;
// Only a Map under the queryresp key is processed; anything else, including a missing key, just
// adds one line to the list and returns.
if (_parseddata.Get((Object)("queryresp")) instanceof java.util.Map) { 
this.state = 6;
}else {
this.state = 143;
}
break;

case 6:
this.state = 7;
_root = new Map();
_root = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("queryresp"))));
// Waits for _torzsfeld to write every incoming record before the invoice selection below reads the
// tables.
Common.WaitFor("complete", processBA, this, _torzsfeld(_root));
this.state = 148;
return;

case 7:
this.state = 28;
// The config section has its own try: a failure there is only logged (state 27) and invoice
// building still continues.
this.catchState = 27;
this.state = 9;
break;

case 9:
this.state = 10;
this.catchState = 27;
break;

case 10:
this.state = 25;
this._prs = new Map();
// For each config element, every szummaszlamax child with an adoszam attribute sets
// szallitot.szummaszlamax to the child text for that tax number.
group10 = mostCurrent._codebase._getelements(mostCurrent.activityBA,_root,"config");
index10 = 0;
groupLen10 = group10.getSize();
this.state = 149;
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 24;
this._prs1 = new Map();
group11 = mostCurrent._codebase._getelements(mostCurrent.activityBA,_prs,"szummaszlamax");
index11 = 0;
groupLen11 = group11.getSize();
this.state = 151;
break;

case 15:
this.state = 16;
break;

case 16:
this.state = 23;
if (_prs1.ContainsKey((Object)("Attributes"))) { 
this.state = 18;
}
break;

case 18:
this.state = 19;
_amap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_prs1.Get((Object)("Attributes"))));
break;

case 19:
this.state = 22;
if (_amap.ContainsKey((Object)("adoszam"))) { 
this.state = 21;
}
break;

case 21:
this.state = 22;
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\t\t\tUPDATE szallitot SET szummaszlamax=? WHERE adoszam=?\n\t\t\t\t\t\t\t",Common.ArrayToList(new Object[]{_prs1.Get((Object)("Text")),_amap.Get((Object)("adoszam"))}));
break;

case 22:
this.state = 23;
break;

case 23:
this.state = 152;
break;

case 24:
this.state = 150;
break;

case 25:
this.state = 28;
break;

case 27:
this.state = 28;
this.catchState = 146;
// Log tags such as this number are passed to LogImpl unchanged.
Common.LogImpl("311927582",Common.LastException(mostCurrent.activityBA).getMessage(),0);
break;

case 28:
this.state = 29;
this.catchState = 146;
mostCurrent._pgbar.setProgress((int) (0));
_xml = new XMLBuilder();
_xml = XMLBuilder.create("szamlak");
_where = new StringBuilderWrapper();
_where.Initialize();
// From here the progress dialog stays up until state 147 hides it, on success and on failure
// alike.
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Számlák küldése..."));
_uniqmap = new List();
_uniqmap.Initialize();
_uniq = new SQL.ResultSetWrapper();
// Collects every prefix and year pair present locally as "prefix|year", for example "A|2023";
// pairs the server names explicitly are removed later, and the rest are sent in full.
_uniq = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._codebase._sql.ExecQuery("\n\t\t\tselect distinct szszelotag,strftime('%Y',szfej.keltdat) as ev\n\t\t\tfrom szfej\n\t\t\t")));
break;

case 29:
this.state = 32;
if (_uniq.NextRow()) { 
this.state = 31;
}
break;

case 31:
this.state = 29;
_uniqmap.Add((Object)(_uniq.GetString("szszelotag")+"|"+_uniq.GetString("ev")));
break;

case 32:
this.state = 33;
_uniq.Close();
break;

case 33:
this.state = 74;
this._prs = new Map();
// Each szfej element from the server describes one prefix: its attributes carry szszelotag and
// optionally ev, and its text is compared against szfej.bsz.
group36 = mostCurrent._codebase._getelements(mostCurrent.activityBA,_root,"szfej");
index36 = 0;
groupLen36 = group36.getSize();
this.state = 153;
break;

case 35:
this.state = 36;
// The latest local change date of the invoice whose bsz equals the element text; null when no row
// matches, which is turned into "" next.
_umdate = mostCurrent._codebase._sql.ExecQuerySingleResult("\n\t\t\t\t\t\tSELECT date(max(coalesce(umdate,''))) \n\t\t\t\t\t\tFROM szfej WHERE bsz = ('"+sqlEscape(_prs.Get((Object)("Text")))+"')\n\t\t\t\t\t\t");
break;

case 36:
this.state = 41;
if (_umdate== null) { 
this.state = 38;
}
break;

case 38:
this.state = 41;
_umdate = "";
break;

case 41:
this.state = 42;
break;

case 42:
this.state = 47;
// Cut to at most 19 characters; date() output such as "2023-05-01" is already shorter, so it
// passes unchanged.
if (_umdate.length()>19) { 
this.state = 44;
}
break;

case 44:
this.state = 47;
_umdate = _umdate.substring((int) (0),(int) (19));
break;

case 47:
this.state = 48;
break;

case 48:
this.state = 73;
if (_prs.ContainsKey((Object)("Attributes"))) { 
this.state = 50;
}
break;

case 50:
this.state = 51;
_amap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_prs.Get((Object)("Attributes"))));
break;

case 51:
this.state = 56;
if (_where.getLength()>0) { 
this.state = 53;
}
break;

case 53:
this.state = 56;
_where.Append(" or ");
break;

case 56:
this.state = 57;
// Clauses for different prefixes are joined with OR, and each opens a parenthesis that state 69 or
// 71 closes.
_where.Append("(szfej.szszelotag = '"+sqlEscape(_amap.Get((Object)("szszelotag")))+"'");
break;

case 57:
this.state = 66;
// With a year, only that year is selected and its pair is taken off the full-send list; without
// one, the current and the previous year are selected and nothing is removed from _uniqmap.
if (_amap.ContainsKey((Object)("ev"))) { 
this.state = 59;
}else {
this.state = 65;
}
break;

case 59:
this.state = 60;
_where.Append(" and strftime('%Y',szfej.keltdat)='"+sqlEscape(_amap.Get((Object)("ev")))+"'");
break;

case 60:
this.state = 63;
if (_uniqmap.IndexOf((Object)(BA.ObjectToString(_amap.Get((Object)("szszelotag")))+"|"+BA.ObjectToString(_amap.Get((Object)("ev")))))>-1) { 
this.state = 62;
}
break;

case 62:
this.state = 63;
_uniqmap.RemoveAt(_uniqmap.IndexOf((Object)(BA.ObjectToString(_amap.Get((Object)("szszelotag")))+"|"+BA.ObjectToString(_amap.Get((Object)("ev"))))));
break;

case 63:
this.state = 66;
break;

case 65:
this.state = 66;
// Example: in 2024 this appends >= '2023', selecting invoices dated 2023 or later for that prefix.
_where.Append(" and strftime('%Y',szfej.keltdat)>='"+Common.SmartStringFormatter("",DateTime.GetYear(DateTime.getNow())-1)+"'");
break;

case 66:
this.state = 67;
// Selects invoices numbered after the one the server reported, and state 69 extends this with
// change and NAV dates.
_where.Append(" and (szfej.bsz > '"+sqlEscape(mostCurrent._codebase._ifn(mostCurrent.activityBA,_prs.Get((Object)("Text"))))+"'");
break;

case 67:
this.state = 72;
if (_umdate.length()>0) { 
this.state = 69;
}else {
this.state = 71;
}
break;

case 69:
this.state = 72;
// Example: prefix A, year 2023, text B100 and date 2023-05-01 give "(szfej.szszelotag = 'A' and
// strftime('%Y',szfej.keltdat)='2023' and (szfej.bsz > 'B100' or date(szfej.umdate) >
// date('2023-05-01') or date(szfej.navdat) > date('2023-05-01')))".
_where.Append(" or date(szfej.umdate) > date('"+Common.SmartStringFormatter("",_umdate)+"') or date(szfej.navdat) > date('"+Common.SmartStringFormatter("",_umdate)+"')))");
break;

case 71:
this.state = 72;
// Without a change date only the bsz comparison applies, and both open parentheses are closed
// here.
_where.Append("))");
break;

case 72:
this.state = 73;
break;

case 73:
this.state = 154;
break;

case 74:
this.state = 87;
// Pairs the server never named are added whole: every invoice of that prefix and year is selected.
if (_uniqmap.getSize()>0) { 
this.state = 76;
}
break;

case 76:
this.state = 77;
break;

case 77:
this.state = 86;
group61 = _uniqmap;
index61 = 0;
groupLen61 = group61.getSize();
this.state = 155;
break;

case 79:
this.state = 80;
_s = Regex.Split("\\|",_kod);
break;

case 80:
this.state = 85;
if (_where.getLength()>0) { 
this.state = 82;
}
break;

case 82:
this.state = 85;
_where.Append(" or ");
break;

case 85:
this.state = 156;
// The "prefix|year" key is split on the pipe, so "A|2022" yields prefix A and year 2022.
_where.Append("(szfej.szszelotag = '"+Common.SmartStringFormatter("",_s[(int) (0)])+"' and strftime('%Y',szfej.keltdat)='"+Common.SmartStringFormatter("",_s[(int) (1)])+"')");
break;

case 86:
this.state = 87;
break;

case 87:
this.state = 90;
// An empty clause means nothing limited the selection, so " 1=1" selects every invoice.
if (_where.getLength()==0) { 
this.state = 89;
}
break;

case 89:
this.state = 90;
_where.Append(" 1=1");
break;

case 90:
this.state = 91;
// Kept so that _activity_pause can write the filter into the log.
_dbgwhere = _where.ToString();
// The row count decides whether the send is batched; SQLite returns the count as text, hence the
// parse.
_reclnum = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("\n\t\t\tSELECT count(*) FROM szfej WHERE "+Common.SmartStringFormatter("",_where.ToString())+"\n\t\t\t")));
_limitnum = (int) (200);
_limit = "LIMIT "+Common.SmartStringFormatter("",_limitnum);
break;

case 91:
this.state = 96;
// Example: 150 matching invoices give one batch with no LIMIT and _limitnum 0; 450 give "LIMIT
// 200", a toast, and a limit attribute on every record.
if (_reclnum<=_limitnum) { 
this.state = 93;
}else {
this.state = 95;
}
break;

case 93:
this.state = 96;
_limitnum = (int) (0);
_limit = "";
break;

case 95:
this.state = 96;
Common.ToastMessageShow(BA.ObjectToCharSequence("Több csomagos küldés lesz..."),Common.True);
break;

case 96:
this.state = 97;
_csommap = new Map();
_csommap.Initialize();
Common.LogImpl("311927700",_where.ToString(),0);
// Headers are ordered by bsz and cut by the same LIMIT, so each batch holds the lowest 200
// remaining numbers.
_csommap.Put((Object)("szfej"),(Object)("\n\t\t\t\tSELECT * FROM szfej\n\t\t\t\tWHERE "+Common.SmartStringFormatter("",_where.ToString())+"\n\t\t\t\tORDER BY bsz\n\t\t\t\t"+Common.SmartStringFormatter("",_limit)+"\n\t\t\t"));
// Lines are restricted through a subquery with the same filter, order and limit, so they belong to
// exactly the headers in this batch.
_csommap.Put((Object)("sztet"),(Object)("\n\t\t\t\tSELECT * FROM sztet\n\t\t\t\tWHERE bsz in (SELECT bsz FROM szfej WHERE "+Common.SmartStringFormatter("",_where.ToString())+" ORDER BY bsz "+Common.SmartStringFormatter("",_limit)+")\n\t\t\t\tORDER BY bsz,sor\n\t\t\t"));
// Only QUERY rows of the nav table are sent, joined to the same header batch by transactionid and
// index.
_csommap.Put((Object)("nav"),(Object)("\n\t\t\t\tSELECT nav.*\n\t\t\t\tFROM nav \n\t\t\t\tJOIN (SELECT * FROM szfej WHERE "+Common.SmartStringFormatter("",_where.ToString())+" ORDER BY bsz "+Common.SmartStringFormatter("",_limit)+") as szfej\n\t\t\t\tON szfej.transactionid = nav.transactionid And szfej.requestidindx = nav.transactionindx \t\t\t\t\n\t\t\t\tWHERE rowtyp = 'QUERY' \n\t\t\t\tORDER BY szfej.bsz,nav.id\t\n\t\t\t"));
break;

case 97:
this.state = 137;
group86 = _csommap.Keys();
index86 = 0;
groupLen86 = group86.getSize();
this.state = 157;
break;

case 99:
this.state = 100;
// Counts the rows of the stored query by wrapping it as a subquery; the count becomes an XML
// comment and the percentage base for the progress bar.
_recnum = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("\n\t\t\t\tSELECT coalesce(count(*),0) FROM ("+Common.SmartStringFormatter("",_csommap.Get((Object)(_key)))+")\n\t\t\t\t")));
_xml = _xml.c(Common.SmartStringFormatter("",_key)+": "+Common.SmartStringFormatter("",_recnum)+" rekord.");
break;

case 100:
this.state = 105;
if (_recnum>0) { 
this.state = 102;
}else {
this.state = 104;
}
break;

case 102:
this.state = 105;
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Adatot küld PC-re: "+Common.SmartStringFormatter("",_key)+" "+Common.SmartStringFormatter("",_recnum)));
break;

case 104:
this.state = 105;
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Nem kell küldeni PC-re: "+Common.SmartStringFormatter("",_key)));
break;

case 105:
this.state = 106;
mostCurrent._listview1.SetSelection(mostCurrent._listview1.getSize());
// Sleep(0) yields to the message queue so the new list line is drawn before the query runs; state
// 159 then resets progress and opens the cursor.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 159;
return;

case 106:
this.state = 136;
if (_rs.NextRow()) { 
this.state = 108;
}
break;

case 108:
this.state = 109;
_rec = (int) (_rec+1);
// Each row becomes a record element carrying its table name as an attribute, and the limit
// attribute is added only in batched sends.
_xml = _xml.element("record").attr("table",_key);
break;

case 109:
this.state = 114;
if (_limitnum>0) { 
this.state = 111;
}
break;

case 111:
this.state = 114;
_xml = _xml.attr("limit",BA.NumberToString(_limitnum));
break;

case 114:
this.state = 115;
break;

case 115:
this.state = 124;
if (_key.equals("szfej") || _key.equals("sztet")) { 
this.state = 117;
}
break;

case 117:
this.state = 118;
break;

case 118:
this.state = 123;
// Header and line rows get an mnem child: "120" when a header has storno "I" or a line has a
// non-empty hivbsz, otherwise "220".
if ((_key.equals("szfej") && _rs.GetString("storno").equals("I")) || (_key.equals("sztet") && _rs.GetString("hivbsz").length()>0)) { 
this.state = 120;
}else {
this.state = 122;
}
break;

case 120:
this.state = 123;
_xml = _xml.e("mnem").t("120").up();
break;

case 122:
this.state = 123;
_xml = _xml.e("mnem").t("220").up();
break;

case 123:
this.state = 124;
break;

case 124:
this.state = 135;
this.step111 = 1;
this.limit111 = (int) (_rs.getColumnCount()-1);
_i = (int) (0) ;
this.state = 160;
break;

case 126:
this.state = 127;
break;

case 127:
this.state = 134;
// Null and empty columns are left out of the XML, so the receiver sees no element for them.
if (_rs.GetString2(_i) == null) { 
this.state = 129;
}else if (_rs.GetString2(_i).length()==0) { 
this.state = 131;
}else {
this.state = 133;
}
break;

case 129:
this.state = 134;
break;

case 131:
this.state = 134;
break;

case 133:
this.state = 134;
_xml = (_xml = _xml.e(_rs.GetColumnName(_i)).t(_rs.GetString2(_i))).up();
break;

case 134:
this.state = 161;
break;

case 135:
this.state = 106;
_xml = _xml.up();
// Example: record 10 of 50 sets the bar to (10/50)*100 = 20.
mostCurrent._pgbar.setProgress((int) ((_rec/(double)_recnum)*100));
mostCurrent._pgbar.Invalidate();
break;

case 136:
this.state = 158;
_rs.Close();
break;

case 137:
this.state = 138;
// All tables are done; the bar is set to 1 while the XML is serialised.
mostCurrent._pgbar.setProgress((int) (1));
_props = new Map();
_props.Initialize();
_props.Put((Object)("{http://xml.apache.org/xslt}indent-amount"),(Object)("4"));
_props.Put((Object)("indent"),(Object)("yes"));
_props.Put((Object)("standalone"),(Object)("yes"));
// Sets the standalone flag on the DOM document, so the serialised declaration carries it together
// with the 4-space indent properties.
_setstandalone(_xml,Common.True);
_mm.Initialize();
_mm.Command = "INVOICES";
_mm.Timestamp = ""+Common.SmartStringFormatter("datetime",DateTime.getNow());
_mm.xml = _xml.asString2((java.util.Map)(_props.getObject()));
break;

case 138:
this.state = 141;
// Only the service route sends here; HTTP and websocket callers take the returned message and send
// it themselves.
if (_http==Common.False) { 
this.state = 140;
}
break;

case 140:
this.state = 141;
Common.CallSubNew2(processBA,svcadatfriss.getObject(),"SendData",_ser.ConvertObjectToBytes((Object)(_mm)));
break;

case 141:
this.state = 144;
break;

case 143:
this.state = 144;
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Nincs mit feldolgozni."));
break;

case 144:
this.state = 147;
break;

case 146:
this.state = 147;
this.catchState = 0;
// Catch target for the outer try: the exception is logged and shown in the list, then state 147
// returns.
Common.LogImpl("311927796",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Hiba: "+Common.LastException(mostCurrent.activityBA).getMessage()));
break;

case 147:
this.state = -1;
this.catchState = 0;
Common.ProgressDialogHide();
// Every path returns _mm; after an error or a missing queryresp it is the message made in state 0
// without being filled in.
Common.ReturnFromResumableSub(this, _mm);
return;

case 148:
this.state = 7;
// The boolean result of _torzsfeld is stored, and processing continues the same way whatever it
// is.
_succ = (Boolean) result[0];
break;

case 149:
this.state = 25;
if (index10 < groupLen10) {
this.state = 12;
this._prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group10.Get(index10)));}
break;

case 150:
this.state = 149;
index10++;
break;

case 151:
this.state = 24;
if (index11 < groupLen11) {
this.state = 15;
this._prs1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group11.Get(index11)));}
break;

case 152:
this.state = 151;
index11++;
break;

case 153:
this.state = 74;
if (index36 < groupLen36) {
this.state = 35;
this._prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group36.Get(index36)));}
break;

case 154:
this.state = 153;
index36++;
break;

case 155:
this.state = 86;
if (index61 < groupLen61) {
this.state = 79;
this._kod = BA.ObjectToString(group61.Get(index61));}
break;

case 156:
this.state = 155;
index61++;
break;

case 157:
this.state = 137;
if (index86 < groupLen86) {
this.state = 99;
this._key = BA.ObjectToString(group86.Get(index86));}
break;

case 158:
this.state = 157;
index86++;
break;

case 159:
this.state = 106;
mostCurrent._pgbar.setProgress((int) (0));
_rec = (int) (0);
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._codebase._sql.ExecQuery(BA.ObjectToString(_csommap.Get((Object)(_key))))));
Common.LogImpl("311927743","tábla feldolgozása: "+Common.SmartStringFormatter("",_key),0);
break;

case 160:
this.state = 135;
if ((step111 > 0 && _i <= limit111) || (step111 < 0 && _i >= limit111)) {
this.state = 126;
}
break;

case 161:
this.state = 160;
_i = ((int)(0 + _i + step111));
break;
}
        } catch (Exception e) {
            // With catchState 0 there is no handler, so the exception leaves resume and reaches
            // the caller.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Starts the HTTP exchange loop; it runs on its own and returns nothing to the caller.
 */
public static void  _httpkomm() throws Exception{
ResumableSub_httpkomm rsub = new ResumableSub_httpkomm(null);
rsub.resume(processBA, null);
}
/**
 * Loops: post a query, decode the reply, answer a QUERYRESP with the invoice message, and read the
 * final reply. The loop ends only on INVOICESOK, INVOICESERR or an HTTP failure; any other reply
 * posts another query marked as a continuation.
 */
public static class ResumableSub_httpkomm extends BA.ResumableSub {
public ResumableSub_httpkomm(adatfriss parent) {
this.parent = parent;
}
adatfriss parent;
boolean _folyt = false;
int _folytindex = 0;
main._mymessage _mm = null;
httpjob _jobp = null;
httpjob _j = null;
File.OutputStreamWrapper _out = null;
httpjob _jobp1 = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_folyt = Common.True;
// Starts at -1 so the first pass uses index 0, which makes the first query a full one; every later
// pass sends a continuation query.
_folytindex = (int) (-1);
break;

case 1:
this.state = 34;
if (_folyt) {
this.state = 3;
}
break;

case 3:
this.state = 4;
_folytindex = (int) (_folytindex+1);
// Built with http true, so _sendquery only returns the message and does not hand it to the
// service.
_mm = _sendquery(Common.True,_folytindex>0);
if (_jobp != null) _jobp._release();
_jobp = new httpjob();
_jobp._initialize(processBA,"query",adatfriss.getObject());
// The serialised XML is posted to the server address with ?type=text, and the "jobdone" wait
// resumes in state 35 with the finished job.
_jobp._poststring(_ksnev+"?type=text",_mm.xml);
Common.WaitFor("jobdone", processBA, this, (Object)(_jobp));
this.state = 35;
return;

case 4:
this.state = 33;
if (_j._success) { 
this.state = 6;
}else {
this.state = 32;
}
break;

case 6:
this.state = 7;
Common.ToastMessageShow(BA.ObjectToCharSequence("Success: "+_j._getstring()),Common.False);
_out = new File.OutputStreamWrapper();
// The response body is copied to query.bin in internal storage and then deserialised from that
// file into a message.
_out = Common.File.OpenOutput(Common.File.getDirInternal(),"query.bin",Common.False);
Common.File.Copy2((java.io.InputStream)(_jobp._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
_mm = (main._mymessage)(_ser.ConvertBytesToObject(Common.File.ReadBytes(Common.File.getDirInternal(),"query.bin")));
break;

case 7:
this.state = 30;
// Only a QUERYRESP gets an invoice answer; any other command returns to the loop head with _folyt
// still true, so another query is sent.
if (_mm.Command.equals("QUERYRESP")) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
// _getqueryresp applies the reply and returns the INVOICES message, which state 36 posts as a
// second job named queryresp.
Common.WaitFor("complete", processBA, this, _getqueryresp(Common.True,_mm.xml));
this.state = 36;
return;

case 10:
this.state = 29;
if (_j._success) { 
this.state = 12;
}else {
this.state = 28;
}
break;

case 12:
this.state = 13;
Common.LogImpl("311534362","Success: "+_j._getstring(),0);
_out = new File.OutputStreamWrapper();
_out = Common.File.OpenOutput(Common.File.getDirInternal(),"query.resp.bin",Common.False);
Common.File.Copy2((java.io.InputStream)(_jobp1._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
_mm = (main._mymessage)(_ser.ConvertBytesToObject(Common.File.ReadBytes(Common.File.getDirInternal(),"query.resp.bin")));
break;

case 13:
this.state = 26;
// OK and ERR end the loop and add one to _kommstat; any other command leaves _folyt true and the
// loop posts a continuation query.
if (_mm.Command.equals("INVOICESOK")) { 
this.state = 15;
}else if(_mm.Command.equals("INVOICESERR")) { 
this.state = 21;
}
break;

case 15:
this.state = 16;
_folyt = Common.False;
_kommstat = (int) (_kommstat+1);
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Adatfrissítés megtörtént."));
mostCurrent._listview1.SetSelection(mostCurrent._listview1.getSize());
_xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Adatfrissítés megtörtént."),BA.ObjectToCharSequence("INFO"),"Bezár","","Napló",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 38;
return;

case 16:
this.state = 19;
// Closing the dialog with the positive button finishes the activity; the log button leaves the
// screen open.
if (_result==DialogResponse.POSITIVE) { 
this.state = 18;
}
break;

case 18:
this.state = 19;
mostCurrent._activity.Finish();
break;

case 19:
this.state = 26;
break;

case 21:
this.state = 22;
_folyt = Common.False;
_kommstat = (int) (_kommstat+1);
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Adatfrissítés hibás volt."));
mostCurrent._listview1.SetSelection(mostCurrent._listview1.getSize());
_xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Adatfrissítés hibás volt."),BA.ObjectToCharSequence("HIBA"),"","","Napló",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 39;
return;

case 22:
this.state = 25;
if (_result==DialogResponse.POSITIVE) { 
this.state = 24;
}
break;

case 24:
this.state = 25;
mostCurrent._activity.Finish();
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 29;
break;

case 28:
this.state = 29;
// A failed second post stops the loop, and the error text goes to both the list and the log.
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Http adatcsere hiba 2: "+_j._errormessage));
Common.LogImpl("311534391","Http adatcsere hiba 2: "+_j._errormessage,0);
_folyt = Common.False;
break;

case 29:
this.state = 30;
_jobp1._release();
break;

case 30:
this.state = 33;
break;

case 32:
this.state = 33;
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Http adatcsere hiba 1: "+_j._errormessage));
Common.LogImpl("311534398","Http adatcsere hiba 1: "+_j._errormessage,0);
_folyt = Common.False;
break;

// Back to the loop test; _folyt decides whether another query is posted.
case 33:
this.state = 1;
break;

case 34:
this.state = -1;
// Releases the last query job once the loop has ended.
_jobp._release();
break;

case 35:
this.state = 4;
_j = (httpjob) result[0];
break;

case 36:
this.state = 10;
_mm = (main._mymessage) result[0];
// The answer job uses the event name queryresp; its completion resumes at state 37.
_jobp1 = new httpjob();
_jobp1._initialize(processBA,"queryresp",adatfriss.getObject());
_jobp1._poststring(_ksnev+"?type=text",_mm.xml);
Common.WaitFor("jobdone", processBA, this, (Object)(_jobp1));
this.state = 37;
return;

case 37:
this.state = 10;
_j = (httpjob) result[0];
break;

case 38:
this.state = 16;
_result = (Integer) result[0];
break;

case 39:
this.state = 22;
_result = (Integer) result[0];
break;
}
    }
}
}
/**
 * Long-pressing the status label opens an input dialog for the server name, prefilled with the
 * current value.
 */
public static void  _lblstatus_longclick() throws Exception{
ResumableSub_lblStatus_LongClick rsub = new ResumableSub_lblStatus_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblStatus_LongClick extends BA.ResumableSub {
public ResumableSub_lblStatus_LongClick(adatfriss parent) {
this.parent = parent;
}
adatfriss parent;
b4xdialog _dialog = null;
b4xinputtemplate _input = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dialog = new b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))));
_input = new b4xinputtemplate();
_input._initialize(mostCurrent.activityBA);
_input._lbltitle.setText(BA.ObjectToCharSequence("Szerver neve:"));
_input._text = _ksnev;
// Waits for the dialog; state 11 stores which button closed it.
Common.WaitFor("complete", processBA, this, _dialog._showtemplate(_input,"OK","","MÉGSE"));
this.state = 11;
return;

case 1:
this.state = 10;
if (_result==_xui.DialogResponse_Positive) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
// An empty entry changes nothing and only shows a message box.
if (_input._text.length()>0) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
// Saves the new name and stamps umdate with the local time.
mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\tUPDATE beallit SET kommservernev=?,umdate=datetime(CURRENT_TIMESTAMP, 'localtime')\n\t\t\t",Common.ArrayToList(new Object[]{(Object)(_input._text)}));
mostCurrent._svcadatfriss._kommservernev = _input._text;
// The service gets the new name, its remote IP is reset to empty, and the countdown starts again.
mostCurrent._svcadatfriss._remoteip = "";
_visszaszamol();
break;

case 8:
this.state = 9;
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nem adott meg szerver nevet."),BA.ObjectToCharSequence("INFO"));
break;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
break;

case 11:
this.state = 1;
_result = (Integer) result[0];
break;
}
    }
}
}
/**
 * Shows the clicked log line in full in a message box.
 */
public static String  _listview1_itemclick(int _position,Object _value) throws Exception{
_xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(_value),BA.ObjectToCharSequence("ADATFRISS"));
return "";
}
/**
 * Handles a serialised message passed in from the service and dispatches it by Command.
 */
public static void  _newdata(byte[] _buffer) throws Exception{
ResumableSub_NewData rsub = new ResumableSub_NewData(null,_buffer);
rsub.resume(processBA, null);
}
/**
 * STARTKOMM starts one exchange, INVOICESCONT sends a continuation query, QUERYRESP builds and
 * sends the invoices, and OK or ERR show the result dialog. Any failure is written to the text log
 * rather than thrown.
 */
public static class ResumableSub_NewData extends BA.ResumableSub {
public ResumableSub_NewData(adatfriss parent,byte[] _buffer) {
this.parent = parent;
this._buffer = _buffer;
}
adatfriss parent;
byte[] _buffer;
main._mymessage _mm = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Deserialisation sits before the try, so a malformed buffer is thrown to the caller instead of
// being logged.
_mm = (main._mymessage)(_ser.ConvertBytesToObject(_buffer));
Common.LogImpl("311141122",_mm.Command,0);
break;

case 1:
this.state = 35;
this.catchState = 34;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 34;
break;

case 4:
this.state = 7;
if (_debug) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"ADATFRISS","NewData command:"+Common.SmartStringFormatter("",_mm.Command));
break;

case 7:
this.state = 32;
if (_mm.Command.equals("STARTKOMM")) { 
this.state = 9;
}else if(_mm.Command.equals("INVOICESCONT")) { 
this.state = 15;
}else if(_mm.Command.equals("QUERYRESP")) { 
this.state = 17;
}else if(_mm.Command.equals("INVOICESOK")) { 
this.state = 19;
}else if(_mm.Command.equals("INVOICESERR")) { 
this.state = 25;
}else {
this.state = 31;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 13;
// Only the first STARTKOMM is acted on; while _kommstat is nonzero, later ones are ignored.
if (_kommstat==0) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
_timerws.setEnabled(Common.False);
_timer1.setEnabled(Common.False);
_kommstat = (int) (1);
// Timers stop because the connection exists; the query goes out through the service (http false)
// with no continuation flag.
_sendquery(Common.False,Common.False);
break;

case 13:
this.state = 32;
break;

case 15:
this.state = 32;
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Folytatás csomag"));
// Continuation queries leave out the non-invoice tables and ask only about invoice prefixes.
_sendquery(Common.False,Common.True);
break;

case 17:
this.state = 32;
// With http false the invoice message is sent by _getqueryresp itself, so the returned wrapper is
// not needed here.
_getqueryresp(Common.False,_mm.xml);
break;

case 19:
this.state = 20;
_kommstat = (int) (_kommstat+1);
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Adatfrissítés megtörtént."));
mostCurrent._listview1.SetSelection(mostCurrent._listview1.getSize());
_xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Adatfrissítés megtörtént."),BA.ObjectToCharSequence("INFO"),"Bezár","","Napló",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 36;
return;

case 20:
this.state = 23;
if (_result==DialogResponse.POSITIVE) { 
this.state = 22;
}
break;

case 22:
this.state = 23;
mostCurrent._activity.Finish();
break;

case 23:
this.state = 32;
break;

case 25:
this.state = 26;
_kommstat = (int) (_kommstat+1);
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Adatfrissítés hibás volt."));
mostCurrent._listview1.SetSelection(mostCurrent._listview1.getSize());
_xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Adatfrissítés hibás volt."),BA.ObjectToCharSequence("HIBA"),"","","Napló",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 37;
return;

case 26:
this.state = 29;
if (_result==DialogResponse.POSITIVE) { 
this.state = 28;
}
break;

case 28:
this.state = 29;
mostCurrent._activity.Finish();
break;

case 29:
this.state = 32;
break;

case 31:
this.state = 32;
// Unknown commands are only written to the text log.
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"ADATFRISS","Ismeretlen parancs: "+Common.SmartStringFormatter("",_mm.Command));
break;

case 32:
this.state = 35;
break;

case 34:
this.state = 35;
this.catchState = 0;
// Catch target: the message of the failure is saved with the ADATFRISS tag.
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"ADATFRISS","NewData hiba: "+Common.SmartStringFormatter("",Common.LastException(mostCurrent.activityBA).getMessage()));
break;

case 35:
this.state = -1;
this.catchState = 0;
break;

case 36:
this.state = 20;
_result = (Integer) result[0];
break;

case 37:
this.state = 26;
_result = (Integer) result[0];
break;
}
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Runs once per process; it creates the serializer, timers and websocket handler that every
 * instance shares.
 */
public static String  _process_globals() throws Exception{
_debug = Common.False;
_wsh = new websockethandler();
_ser = new B4XSerializator();
_timer1dec = 0;
_kommstat = 0;
_timerws = new Timer();
_timer1 = new Timer();
_xui = new B4XViewWrapper.XUI();
_dbgwhere = "";
return "";
}
/**
 * Builds the QUERY message telling the server what this device already has, then hands it to the
 * service when http is false and returns it in every case.
 */
public static main._mymessage  _sendquery(boolean _http,boolean _folyt) throws Exception{
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Adatfrissítés indul..."));
// The date of the last applied server data, written by _torzsfeld; it becomes the umdate of the
// non-invoice table records.
String _utkommdat = mostCurrent._codebase._sql.ExecQuerySingleResult("\n\tSELECT utkommdat FROM beallit\n\t");
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
// One row per invoice prefix with its newest umdate, then one row for each other table with an
// empty prefix and its newest umdate.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._codebase._sql.ExecQuery("\n\tselect 'szfej' as tabla,szszelotag,max(umdate) as mx\n\tfrom szfej \n\tgroup by szszelotag\n\tunion all\n\tselect 'vevot','',max(umdate) as mx\n\tfrom vevot\n\tunion all\n\tselect 'cikkt','',max(umdate) as mx\n\tfrom cikkt\n\tunion all\n\tselect 'cikktip','',max(umdate) as mx\n\tfrom cikktip\n\tunion all\n\tselect 'cikkt_par','',max(umdate) as mx\n\tfrom cikkt_par\n\tunion all\n\tselect 'vevot_telep','',max(umdate) as mx\n\tfrom vevot_telep\n\t")));
XMLBuilder _xml = new XMLBuilder();
_xml = XMLBuilder.create("query");
// rksh is read from szallitot by the selected company id; coalesce turns null into "".
_xml = _xml.a("rksh",mostCurrent._codebase._sql.ExecQuerySingleResult("\n\tSELECT coalesce(rksh,'') FROM szallitot WHERE id="+Common.SmartStringFormatter("",mostCurrent._codebase._selceg.focegid)+"\n\t"));
_xml = _xml.a("szadosz",mostCurrent._codebase._selceg.focegadoszam);
_xml = _xml.a("uuid",mostCurrent._codebase._getuid(mostCurrent.activityBA));
while (_rs.NextRow()) {
// An empty prefix marks a non-invoice table; a szfej group whose prefix is empty falls into this
// branch too.
if (_rs.GetString("szszelotag").length()==0) { 
// A full query asks for changes since utkommdat, while a continuation only leaves a comment naming
// the skipped table.
if (_folyt==Common.False) { 
_xml = _xml.element("record").attr("umdate",mostCurrent._codebase._ifn(mostCurrent.activityBA,(Object)(_utkommdat))).a("table",_rs.GetString("tabla")).t(_rs.GetString("szszelotag")).up();
 }else {
_xml = _xml.c("Folytatás csomagban nem kérek törzsadatot: "+_rs.GetString("tabla"));
 };
 }else {
// Invoice prefixes report their own newest umdate, and the prefix is the element text.
_xml = _xml.element("record").attr("umdate",mostCurrent._codebase._ifn(mostCurrent.activityBA,(Object)(_rs.GetString("mx")))).a("table",_rs.GetString("tabla")).t(_rs.GetString("szszelotag")).up();
 };
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence(Common.SmartStringFormatter("",_rs.GetString("tabla"))+" "+Common.SmartStringFormatter("",_rs.GetString("szszelotag"))+" "+Common.SmartStringFormatter("",_rs.GetString("mx"))));
 }
;
_rs.Close();
Map _props = new Map();
_props.Initialize();
_props.Put((Object)("{http://xml.apache.org/xslt}indent-amount"),(Object)("4"));
_props.Put((Object)("indent"),(Object)("yes"));
_props.Put((Object)("standalone"),(Object)("yes"));
// The root document is marked standalone before serialising; the props set 4-space indenting.
_setstandalone(_xml,Common.True);
main._mymessage _mm = new main._mymessage();
_mm.Initialize();
_mm.Command = "QUERY";
_mm.Timestamp = ""+Common.SmartStringFormatter("datetime",DateTime.getNow());
_mm.xml = _xml.asString2((java.util.Map)(_props.getObject()));
// Only the service route is sent from here; the websocket and HTTP callers send the returned
// message themselves.
if (_http==Common.False) { 
Common.CallSubNew2(processBA,svcadatfriss.getObject(),"SendData",_ser.ConvertObjectToBytes((Object)(_mm)));
 };
return _mm;
}
/**
 * Reaches the underlying DOM document through JavaObject reflection and sets its standalone flag.
 */
public static String  _setstandalone(XMLBuilder _builder,boolean _standalone) throws Exception{
JavaObject _jo = new JavaObject();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), (Object)(_builder));
// getDocument is looked up and called at run time; setXmlStandalone takes the boolean as given.
_jo.RunMethodJO("getDocument",(Object[])(Common.Null)).RunMethod("setXmlStandalone",new Object[]{(Object)(_standalone)});
return "";
}
public static String  _setstate() throws Exception{
_updatestatus(mostCurrent._svcadatfriss._connected);
return "";
}
/**
 * Maps every column name of a table to its declared type in lowercase; _torzsfeld uses it to drop
 * incoming fields the table lacks.
 */
public static Map  _stablecolumns(String _tablename) throws Exception{
Map _columns = new Map();
_columns.Initialize();
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._codebase._sql.ExecQuery("\n\tpragma table_info("+sqlIdent(_tablename)+")")));
while (_rs.NextRow()) {
_columns.Put((Object)(_rs.GetString("name")),(Object)(_rs.GetString("type").toLowerCase()));
 }
;
_rs.Close();
return _columns;
}
public static String  _timer1_tick() throws Exception{
// Each tick subtracts the timer interval, 1000 ms as set in _visszaszamol, and shows the rest in
// seconds.
_timer1dec = (int) (_timer1dec-_timer1.getInterval());
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Keresés ("+Common.SmartStringFormatter("2.0",(double)(_timer1dec)/(double)1000)+")"));
// Example: from 30000 the value reaches 0 after 30 ticks, which is not below zero, so the failure
// is reported on the 31st tick at -1000.
if (_timer1dec<0) { 
Common.LogImpl("311599876","Csatlakozásra szánt idő lejárt.",0);
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(""));
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Kapcsolódás sikertelen, talán nem fut a szerver program?"));
_timerws.setEnabled(Common.False);
_timer1.setEnabled(Common.False);
 };
return "";
}
public static String  _timerws_tick() throws Exception{
// TimerWS is one-shot: it turns itself off before connecting, so only one connection attempt
// starts.
_timerws.setEnabled(Common.False);
_wskomm();
return "";
}
/**
 * Starts the record-import state machine and returns its wrapper; callers wait for "complete" and
 * receive true.
 */
public static Common.ResumableSubWrapper  _torzsfeld(Map _root) throws Exception{
ResumableSub_torzsFeld rsub = new ResumableSub_torzsFeld(null,_root);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Inserts or updates each incoming record element in its table inside one transaction, recording
 * new and modified counts per table, then stamps beallit.utkommdat and lists the counts. Any
 * exception skips the commit, so all changes of the run are rolled back.
 */
public static class ResumableSub_torzsFeld extends BA.ResumableSub {
public ResumableSub_torzsFeld(adatfriss parent,Map _root) {
this.parent = parent;
this._root = _root;
}
adatfriss parent;
Map _root;
int _rec = 0;
int _indx = 0;
long _felddt = 0L;
List _delete = null;
StringBuilderWrapper _where = null;
Map _oldrec = null;
StringBuilderWrapper _fields = null;
StringBuilderWrapper _values = null;
List _ao = null;
Map _amap = null;
Map _stat = null;
Map _tc = null;
String _oldtbl = "";
List _prslist = null;
Map _prs = null;
SQL.ResultSetWrapper _rs = null;
int _i = 0;
String _field = "";
_statt _lstat = null;
String _sqlstr = "";
String _key = "";
BA.IterableList group24;
int index24;
int groupLen24;
BA.IterableList group70;
int index70;
int groupLen70;
BA.IterableList group117;
int index117;
int groupLen117;
int step64;
int limit64;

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
break;

case 1:
this.state = 88;
this.catchState = 87;
this.state = 3;
break;

case 3:
this.state = 4;
this.catchState = 87;
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Törzsek feldolgozása..."));
// Everything from here to EndTransaction in state 88 is one transaction; TransactionSuccessful is
// reached only when the whole loop finishes.
mostCurrent._codebase._sql.BeginTransaction();
_rec = (int) (0);
_indx = (int) (0);
// The time is taken before any record is written and is later saved as utkommdat.
_felddt = DateTime.getNow();
_delete = new List();
_delete.Initialize();
_where = new StringBuilderWrapper();
_where.Initialize();
_oldrec = new Map();
_oldrec.Initialize();
_fields = new StringBuilderWrapper();
_values = new StringBuilderWrapper();
_fields.Initialize();
_values.Initialize();
_ao = new List();
_ao.Initialize();
_amap = new Map();
_stat = new Map();
_tc = new Map();
_stat.Initialize();
_tc.Initialize();
_oldtbl = "";
mostCurrent._pgbar.setProgress((int) (0));
_prslist = new List();
_prslist = mostCurrent._codebase._getelements(mostCurrent.activityBA,_root,"record");
break;

case 4:
this.state = 81;
this._prs = new Map();
group24 = _prslist;
index24 = 0;
groupLen24 = group24.getSize();
this.state = 89;
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 80;
if (_prs.ContainsKey((Object)("Attributes"))) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_amap = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_prs.Get((Object)("Attributes"))));
break;

case 10:
this.state = 13;
// Records whose table is missing locally (and records without a table attribute, which default to
// "xx") are skipped.
if (_vantabla(BA.ObjectToString(_amap.GetDefault((Object)("table"),(Object)("xx"))))==Common.False) { 
this.state = 12;
}
break;

case 12:
this.state = 90;
break;

case 13:
this.state = 16;
// limit "all" empties the table before its first record, and the _delete list makes this happen
// only once per table per run.
if (_amap.ContainsKey((Object)("limit")) && (_amap.Get((Object)("limit"))).equals((Object)("all")) && _delete.IndexOf(_amap.Get((Object)("table")))<0) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
mostCurrent._codebase._sql.ExecNonQuery("DELETE FROM "+sqlIdent(_amap.Get((Object)("table"))));
_delete.Add(_amap.Get((Object)("table")));
break;

case 16:
this.state = 19;
// Column info is reloaded only when the table differs from the previous record, so a run of
// records for one table shares a single lookup.
if (_oldtbl.length()==0 || !(_oldtbl).equals(BA.ObjectToString(_amap.Get((Object)("table"))))) { 
this.state = 18;
}
break;

case 18:
this.state = 19;
_tc = _stablecolumns(BA.ObjectToString(_amap.Get((Object)("table"))));
_oldtbl = BA.ObjectToString(_amap.Get((Object)("table")));
break;

case 19:
this.state = 20;
_ao.Clear();
_indx = (int) (0);
_fields.Remove((int) (0),_fields.getLength());
_values.Remove((int) (0),_values.getLength());
_where.Remove((int) (0),_where.getLength());
Common.LogImpl("311862066",BA.ObjectToString(_amap.Get((Object)("table"))),0);
break;

case 20:
this.state = 35;
// Each known table has its own key columns for finding an existing row; other tables get no key
// clause.
switch (BA.switchObjectToInt(_amap.Get((Object)("table")),"cikkt","vevot","cikktip","cikktip_cikkt","cikkt_par","vevot_telep")) {
case 0: {
this.state = 22;
break;
}
case 1: {
this.state = 24;
break;
}
case 2: {
this.state = 26;
break;
}
case 3: {
this.state = 28;
break;
}
case 4: {
this.state = 30;
break;
}
case 5: {
this.state = 32;
break;
}
default: {
this.state = 34;
break;
}
}
break;

case 22:
this.state = 35;
_where.Append("megnevezes='"+sqlEscape(_prs.Get((Object)("megnevezes")))+"'");
break;

case 24:
this.state = 35;
// A vevot row matches by name when its adoszam is null, empty or equal to the incoming one.
_where.Append("\n\t\t\t\t\t\t((adoszam Is Null Or adoszam='' or adoszam='"+sqlEscape(_prs.Get((Object)("adoszam")))+"') \n\t\t\t\t\t\tAnd vevot.nev='"+sqlEscape(_prs.Get((Object)("nev")))+"')\n\t\t\t\t\t\t");
break;

case 26:
this.state = 35;
_where.Append("azon = "+sqlNumber(_prs.Get((Object)("azon"))));
break;

case 28:
this.state = 35;
_where.Append("cikkt_azon = "+sqlNumber(_prs.Get((Object)("cikkt_azon")))+" and cikktip_azon='"+sqlEscape(_prs.Get((Object)("cikktip_azon")))+"'");
break;

case 30:
this.state = 35;
_where.Append("cegid = "+sqlNumber(_prs.Get((Object)("cegid")))+" and adoszam='"+sqlEscape(_prs.Get((Object)("adoszam")))+"' and cikkszam='"+sqlEscape(_prs.Get((Object)("cikkszam")))+"'");
break;

case 32:
this.state = 35;
_where.Append("cegid = "+sqlNumber(_prs.Get((Object)("cegid")))+" and adoszam='"+sqlEscape(_prs.Get((Object)("adoszam")))+"'and telepnev='"+sqlEscape(_prs.Get((Object)("telepnev")))+"'");
break;

case 34:
this.state = 35;
break;

case 35:
this.state = 36;
Common.LogImpl("311862091","van ilyen rekord?",0);
_rs = new SQL.ResultSetWrapper();
// Looks up the existing row by the key clause; only the first match is copied into _oldrec.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._codebase._sql.ExecQuery("\n\t\t\t\t\t\tSELECT *\n\t\t\t\t\t\tFROM "+sqlIdent(_amap.Get((Object)("table")))+" \n\t\t\t\t\t\tWHERE "+Common.SmartStringFormatter("",_where.ToString())+"\n\t\t\t\t\t\t")));
_oldrec.Clear();
break;

case 36:
this.state = 43;
if (_rs.NextRow()) {
this.state = 38;
}
break;

case 38:
this.state = 39;
break;

case 39:
this.state = 42;
this.step64 = 1;
this.limit64 = (int) (_rs.getColumnCount()-1);
_i = (int) (0) ;
this.state = 91;
break;

case 41:
this.state = 92;
_oldrec.Put((Object)(_rs.GetColumnName(_i)),(Object)(_rs.GetString2(_i)));
break;

case 42:
this.state = 43;
break;

case 43:
this.state = 44;
_rs.Close();
Common.LogImpl("311862104","mezők",0);
break;

case 44:
this.state = 65;
group70 = _prs.Keys();
index70 = 0;
groupLen70 = group70.getSize();
this.state = 93;
break;

case 46:
this.state = 47;
break;

case 47:
this.state = 64;
// Only real columns are written, and never id; for an existing row a field absent from _oldrec or
// with an equal _ifn value is skipped.
if (_tc.ContainsKey((Object)(_field)) && _field.compareTo("id")!=0) { 
// The plain break statements leave the switch with state still 64, which moves on to the next
// field.
if (_oldrec.getSize()!=0) {
if (!_oldrec.ContainsKey((Object)(_field)))
break;
if (mostCurrent._codebase._ifn(mostCurrent.activityBA,_oldrec.Get((Object)(_field))).equals(mostCurrent._codebase._ifn(mostCurrent.activityBA,_prs.Get((Object)(_field)))))
break;
}
this.state = 49;
}
break;

case 49:
this.state = 50;
break;

case 50:
this.state = 53;
if (_fields.getLength()>0) { 
this.state = 52;
}
break;

case 52:
this.state = 53;
_fields.Append(",");
_values.Append(",");
break;

case 53:
this.state = 58;
// An empty _oldrec means insert, so names and ? marks build separately; otherwise "name=?" pairs
// build the SET list.
if (_oldrec.getSize()==0) { 
this.state = 55;
}else {
this.state = 57;
}
break;

case 55:
this.state = 58;
_fields.Append(_field);
_values.Append("?");
break;

case 57:
this.state = 58;
_fields.Append(Common.SmartStringFormatter("",_field)+"=?");
break;

case 58:
this.state = 63;
// The literal text "null" and a real null are both stored as SQL NULL.
if ("null".equals(BA.ObjectToString(_prs.Get((Object)(_field)))) || _prs.Get((Object)(_field))== null) { 
this.state = 60;
}else {
this.state = 62;
}
break;

case 60:
this.state = 63;
_ao.Add((Object)(Common.Null));
break;

case 62:
this.state = 63;
_ao.Add(_prs.Get((Object)(_field)));
break;

case 63:
this.state = 64;
_indx = (int) (_indx+1);
break;

case 64:
this.state = 94;
break;

case 65:
this.state = 79;
// A record with no changed fields runs no statement and does not advance _rec, so the bar can end
// below 100.
if (_ao.getSize()>0) { 
this.state = 67;
}
break;

case 67:
this.state = 68;
Common.LogImpl("311862133","tárolás",0);
_lstat = new _statt();
break;

case 68:
this.state = 73;
// Counters are kept per table and created on the first write to that table.
if (_stat.ContainsKey(_amap.Get((Object)("table")))) { 
this.state = 70;
}else {
this.state = 72;
}
break;

case 70:
this.state = 73;
_lstat = (_statt)(_stat.Get(_amap.Get((Object)("table"))));
break;

case 72:
this.state = 73;
_lstat.Initialize();
break;

case 73:
this.state = 78;
if (_oldrec.getSize()==0) { 
this.state = 75;
}else {
this.state = 77;
}
break;

case 75:
this.state = 78;
_sqlstr = "\n\t\t\t\t\t\t\t\tINSERT INTO "+sqlIdent(_amap.Get((Object)("table")))+" \n\t\t\t\t\t\t\t\t("+Common.SmartStringFormatter("",_fields.ToString())+") VALUES ("+Common.SmartStringFormatter("",_values.ToString())+")\n\t\t\t\t\t\t\t\t";
_lstat.uj = (int) (_lstat.uj+1);
break;

case 77:
this.state = 78;
_sqlstr = "\n\t\t\t\t\t\t\t\tUPDATE "+sqlIdent(_amap.Get((Object)("table")))+" \n\t\t\t\t\t\t\t\tSET "+Common.SmartStringFormatter("",_fields.ToString())+" \n\t\t\t\t\t\t\t\tWHERE "+Common.SmartStringFormatter("",_where.ToString())+"\n\t\t\t\t\t\t\t\t";
_lstat.modosult = (int) (_lstat.modosult+1);
break;

case 78:
this.state = 79;
// The UPDATE reuses the key clause, so it changes every row that clause matches.
mostCurrent._codebase._sql.ExecNonQuery2(_sqlstr,_ao);
_stat.Put(_amap.Get((Object)("table")),(Object)(_lstat));
_rec = (int) (_rec+1);
// Example: after the 30th write out of 120 record elements the bar shows 25.
mostCurrent._pgbar.setProgress((int) ((_rec/(double)_prslist.getSize())*100));
// Sleep(0) after each write lets the progress bar redraw while the transaction is still open.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 95;
return;

case 79:
this.state = 80;
break;

case 80:
this.state = 90;
break;

case 81:
this.state = 82;
// Saving the start time means changes made while this run was applying data are still reported by
// the next query.
mostCurrent._codebase._sql.ExecNonQuery("\n\t\tUPDATE beallit SET utkommdat='"+Common.SmartStringFormatter("datetime",_felddt)+"'\n\t\t");
// Marks the transaction for commit; it takes effect at EndTransaction in state 88.
mostCurrent._codebase._sql.TransactionSuccessful();
_lstat = new _statt();
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("PC-ről érkezett adatok:"));
break;

case 82:
this.state = 85;
group117 = _stat.Keys();
index117 = 0;
groupLen117 = group117.getSize();
this.state = 96;
break;

case 84:
this.state = 97;
_lstat = (_statt)(_stat.Get((Object)(_key)));
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence(Common.SmartStringFormatter("",_key)+" új:"+Common.SmartStringFormatter("",_lstat.uj)+" mod:"+Common.SmartStringFormatter("",_lstat.modosult)));
break;

case 85:
this.state = 88;
break;

case 87:
this.state = 88;
this.catchState = 0;
Common.LogImpl("311862178",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Hiba: "+Common.LastException(mostCurrent.activityBA).getMessage()));
break;

case 88:
this.state = -1;
this.catchState = 0;
// Ends the transaction on every path; after an error it closes without the commit mark and rolls
// everything back.
mostCurrent._codebase._sql.EndTransaction();
Common.ProgressDialogHide();
// Always returns true, even after an error.
Common.ReturnFromResumableSub(this, true);
return;

case 89:
this.state = 81;
if (index24 < groupLen24) {
this.state = 6;
this._prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group24.Get(index24)));}
break;

case 90:
this.state = 89;
index24++;
break;

case 91:
this.state = 42;
if ((step64 > 0 && _i <= limit64) || (step64 < 0 && _i >= limit64)) {
this.state = 41;
}
break;

case 92:
this.state = 91;
_i = ((int)(0 + _i + step64));
break;

case 93:
this.state = 65;
if (index70 < groupLen70) {
this.state = 46;
this._field = BA.ObjectToString(group70.Get(index70));}
break;

case 94:
this.state = 93;
index70++;
break;

case 95:
this.state = 79;
break;

case 96:
this.state = 85;
if (index117 < groupLen117) {
this.state = 84;
this._key = BA.ObjectToString(group117.Get(index117));}
break;

case 97:
this.state = 96;
index117++;
break;
}
        } catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Green "Csatlakozva" or yellow "Bontva" with a 500 ms colour fade; the device's own Wi-Fi IP is
 * shown once the service server is initialised.
 */
public static String  _updatestatus(boolean _connected) throws Exception{
if (_connected==Common.True) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Csatlakozva"));
mostCurrent._lblstatus.SetTextColorAnimated((int) (500),Colors.Green);
 }else {
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Bontva"));
mostCurrent._lblstatus.SetTextColorAnimated((int) (500),Colors.Yellow);
 };
if (mostCurrent._svcadatfriss._server.IsInitialized()) { 
mostCurrent._lblmyip.setText(BA.ObjectToCharSequence("Saját IP: "+mostCurrent._svcadatfriss._server.GetMyWifiIP()));
 };
return "";
}
public static boolean  _vantabla(String _tablename) throws Exception{
SQL.ResultSetWrapper _rs = null;
boolean _exists = false;
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (android.database.Cursor)(mostCurrent._codebase._sql.ExecQuery("\n\tpragma table_info("+sqlIdent(_tablename)+")")));
_exists = _rs.NextRow();
_rs.Close();
return _exists;
}
/**
 * Clears the list and restarts the one-second countdown from 30000 ms; calling it again restarts
 * the wait from the beginning.
 */
public static String  _visszaszamol() throws Exception{
mostCurrent._listview1.Clear();
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Kapcsolódás...("+Common.SmartStringFormatter("",_ksnev)+")"));
_timer1.Initialize(processBA,"Timer1",(long) (1*1000));
_timer1.setEnabled(Common.True);
_timer1dec = (int) (30*1000);
return "";
}
/**
 * Shows the disconnected status; the reason is not used.
 */
public static String  _wsh_closed(String _reason) throws Exception{
_updatestatus(Common.False);
return "";
}
/**
 * On connection the countdown stops, and a full query is sent as a Device_Query event with xml and
 * command fields.
 */
public static String  _wsh_connected() throws Exception{
main._mymessage _mm = null;
Map _data = null;
Common.LogImpl("311337730","WEBSOCKET csatlakozás sikeres: "+_ksnev,0);
_timer1.setEnabled(Common.False);
_updatestatus(Common.True);
_mm = _sendquery(Common.True,Common.False);
_data = new Map();
_data.Initialize();
_data.Put((Object)("xml"),(Object)(_mm.xml));
_data.Put((Object)("command"),(Object)(_mm.Command));
_wsh._sendeventtoserver("Device_Query",_data);
return "";
}
/**
 * Handles server events carrying a Base64-encoded serialised message in their first parameter.
 */
public static void  _wsh_queryresp(List _params) throws Exception{
ResumableSub_wsh_Queryresp rsub = new ResumableSub_wsh_Queryresp(null,_params);
rsub.resume(processBA, null);
}
/**
 * QUERYRESP is applied and answered with a Device_Invoice event, OK or ERR show the result dialog,
 * and INVOICESCONT repeats the connect step; any other command is ignored.
 */
public static class ResumableSub_wsh_Queryresp extends BA.ResumableSub {
public ResumableSub_wsh_Queryresp(adatfriss parent,List _params) {
this.parent = parent;
this._params = _params;
}
adatfriss parent;
List _params;
main._mymessage _mm = null;
StringUtils _su = null;
Map _data = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_mm = new main._mymessage();
_su = new StringUtils();
// The first parameter is Base64-decoded and the bytes are deserialised into a message.
_mm = (main._mymessage)(_ser.ConvertBytesToObject(_su.DecodeBase64(BA.ObjectToString(_params.Get((int) (0))))));
break;

case 1:
this.state = 18;
if (_mm.Command.equals("QUERYRESP")) { 
this.state = 3;
}else if(_mm.Command.equals("INVOICESOK")) { 
this.state = 5;
}else if(_mm.Command.equals("INVOICESERR")) { 
this.state = 11;
}else if(_mm.Command.equals("INVOICESCONT")) { 
this.state = 17;
}
break;

case 3:
this.state = 18;
Common.WaitFor("complete", processBA, this, _getqueryresp(Common.True,_mm.xml));
this.state = 19;
return;

case 5:
this.state = 6;
_kommstat = (int) (_kommstat+1);
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Adatfrissítés megtörtént."));
mostCurrent._listview1.SetSelection(mostCurrent._listview1.getSize());
_xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Adatfrissítés megtörtént."),BA.ObjectToCharSequence("INFO"),"Bezár","","Napló",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 20;
return;

case 6:
this.state = 9;
if (_result==DialogResponse.POSITIVE) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
mostCurrent._activity.Finish();
break;

case 9:
this.state = 18;
break;

case 11:
this.state = 12;
_kommstat = (int) (_kommstat+1);
mostCurrent._listview1.AddSingleLine(BA.ObjectToCharSequence("Adatfrissítés hibás volt."));
mostCurrent._listview1.SetSelection(mostCurrent._listview1.getSize());
_xui.Msgbox2Async(processBA,BA.ObjectToCharSequence("Adatfrissítés hibás volt."),BA.ObjectToCharSequence("HIBA"),"","","Napló",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 21;
return;

case 12:
this.state = 15;
if (_result==DialogResponse.POSITIVE) { 
this.state = 14;
}
break;

case 14:
this.state = 15;
mostCurrent._activity.Finish();
break;

case 15:
this.state = 18;
break;

case 17:
this.state = 18;
// The repeated query is built the same way as the first, with no continuation flag.
_wsh_connected();
break;

case 18:
this.state = -1;
break;

case 19:
this.state = 18;
_mm = (main._mymessage) result[0];
_data = new Map();
_data.Initialize();
_data.Put((Object)("xml"),(Object)(_mm.xml));
_data.Put((Object)("command"),(Object)(_mm.Command));
// The invoice message from _getqueryresp goes back to the server with its XML and command.
_wsh._sendeventtoserver("Device_Invoice",_data);
break;

case 20:
this.state = 6;
_result = (Integer) result[0];
break;

case 21:
this.state = 12;
_result = (Integer) result[0];
break;
}
    }
}
}
/**
 * Opens the websocket to _ksnev; the outcome arrives through _wsh_connected or _wsh_closed.
 */
public static String  _wskomm() throws Exception{
Common.LogImpl("311272193","WEBSOCKET csatlakozás indul: "+_ksnev,0);
_wsh._connect(_ksnev);
return "";
}
/**
 * Empty handler named after the "complete" event that the state machines wait for.
 */
public static void  _complete(boolean _completed) throws Exception{
}
public static void  _jobdone(httpjob _job) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Per-table import counters: uj counts inserts and modosult counts updates, both reset by
 * Initialize.
 */
public static class _statt {
public boolean IsInitialized;
public int uj;
public int modosult;
public void Initialize() {
IsInitialized = true;
uj = 0;
modosult = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
}
