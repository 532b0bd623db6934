/*
 * Lists the partner rows of the `vevot` table in a scrolling list, filters them by nev or
 * megjegyzes as the user types, and either returns the chosen row id through the static _partnerid
 * (when _szamlabol is set) or opens torzsekpartnerkarbantarto to edit it. The lifecycle methods at
 * the top drive everything through processBA: onCreate waits for the first layout,
 * afterFirstLayout raises globals, activity_create and activity_resume, and key, pause and resume
 * callbacks are forwarded as events to the underscore methods further down. Each resume rebuilds
 * the list with empty panels, and _clvitemlist_visiblerangechanged loads layouts only into panels
 * near the visible range. ResumableSub_adoszell asks the nav module for tax-payer data, lets the
 * user pick a headquarters address, writes it into the row and redraws that item through
 * _freshelem.
 */
package com.fensano;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static fields hold state that outlives one instance: mostCurrent is the instance that events
 * reach, and processBA is created by the first instance and reused by every later one.
 */
public class torzsekpartnerlista extends Activity implements B4AActivity{
	public static torzsekpartnerlista mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a size, so the polling runnable stops and
	 * afterFirstLayout runs once; onCreate resets it for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised; it is passed as that event's
	 * first-time argument and also gates the SHELL event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; onCreate finishes it when a new
     * instance appears, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and mostCurrent
     * set.
     */
    public static boolean dontPause;
    /**
     * Cached answers to whether activity_keypress and activity_keyup exist; null means the lookup
     * has not been made yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Code of the last key that reached _activity_keypress instead of the filter box; 0 means
     * none, and the Enter handler puts its digit back in front of the filter text.
     */
    public static int _firstkey = 0;
/**
 * Time of the last filter search in DateTime ticks, or -1 before the first keystroke;
 * _txtsfilter_textchanged uses it to throttle searches.
 */
public static long _prevtime = 0L;
/**
 * Picking mode: item clicks return the id instead of opening the editor, the barcode label is
 * shown, panels are taller with another item layout, and Enter looks up a vevokod.
 */
public static boolean _szamlabol = false;
/**
 * Set when the barcode reader is opened from _lblbarcode_click; together with _szamlabol and a
 * _partnerid of 0 or more it makes _activity_resume finish this activity.
 */
public static boolean _vonalkodbol = false;
/**
 * Result of picking mode: the chosen row id, or -1 after _process_globals.
 */
public static int _partnerid = 0;
public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public CSBuilder _cs = null;
/**
 * List whose item values are _pitemdata objects; its panels start empty and get their views in
 * _clvitemlist_visiblerangechanged.
 */
public customlistview _clvitemlist = null;
public swiftbutton _btnvissza = null;
public EditTextWrapper _txtsfilter = null;
public swiftbutton _btnujpartner = null;
/**
 * The label fields are written right after each item layout load, so they refer to the views of
 * the panel loaded last.
 */
public B4XViewWrapper _lblvevokod = null;
public LabelWrapper _lbladoszam = null;
public LabelWrapper _lblcim = null;
public LabelWrapper _lblnev = null;
public B4XViewWrapper _pnlheader = null;
public swiftbutton _btnkivalaszt = null;
public ButtonWrapper _btnexportimport = null;
public LabelWrapper _lblbarcode = null;
public ButtonWrapper _btnadoszell = null;
public dateutils _dateutils = null;
public main _main = null;
public codebase _codebase = null;
public navlekerdezeshibas _navlekerdezeshibas = null;
public egyszamlalekerdezes _egyszamlalekerdezes = null;
public szamlaprinter _szamlaprinter = null;
public adatfriss _adatfriss = null;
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
public torzsekpartnerlistatelephely _torzsekpartnerlistatelephely = null;
public torzsekszallitoextrakarbantarto _torzsekszallitoextrakarbantarto = null;
public torzsekszallitolista _torzsekszallitolista = null;
public torzsektermekkarbantarto _torzsektermekkarbantarto = null;
public torzsektermeklista _torzsektermeklista = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

/**
 * Calls main's static initializeProcessGlobals by reflection through the package name; any failure
 * is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
public static Class<?> getObject() {
		return torzsekpartnerlista.class;
	}
	@Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is created only when none exists in the process; a later instance reuses it
		// and instead finishes an earlier instance that is still alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.torzsekpartnerlista");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (torzsekpartnerlista).");
				p.finish();
			}
		}
        // Events stay paused until afterFirstLayout resumes them.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
                if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // The old activity BA reference is dropped here; afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The 5 ms poll is started here only if startFromActivity returns true; wl is handed to
        // that call as well.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
        
	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then fixes its layout params to
	 * the measured size and runs afterFirstLayout on the current instance once.
	 */
	static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters: activityBA and _activity must exist before globals creates the view wrappers,
	 * activity_create loads the layout into them, and only then does activity_resume fill the
	 * list.
	 */
	private void afterFirstLayout() {
        // Returns when a newer instance has taken over in the meantime.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.torzsekpartnerlista");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.torzsekpartnerlista", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (torzsekpartnerlista) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// mostCurrent is checked again after activity_create, and resuming is skipped if it no
		// longer points at this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (torzsekpartnerlista) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is rebuilt by reflection, so items added during
        // activity_create are shown.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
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
            // The action-bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; reflection errors are only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
       // A hook that returns true takes over menu creation entirely.
       if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
           return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each item's click raises its event name in lower case plus _click, with the item
			// title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
        // Only this item id raises activity_actionbarhomeclick; every other item goes to the
        // platform handler.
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
       	// The focus event is raised only when its sub exists.
       	if (processBA.subExists("activity_windowfocuschanged"))
    	    processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Bridges platform menu clicks to the named event; it always reports the click as handled.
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
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hooks come first, then activity_keypress if it exists, else the platform default. On API
        // 18 and later the back key is posted as a HandleKeyDelayed and reported as consumed, so
        // any finishing happens after onKeyDown returns.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyCodes.KEYCODE_BACK &&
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
	 * Raises activity_keypress; a null or true result consumes the key. A false result for the
	 * back key finishes the activity, which is how _activity_keypress closes this screen; for
	 * other keys false lets the platform handle them.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same pattern as onKeyDown: hooks, then activity_keyup if it exists, where null or true
        // consumes the key.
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
	public void onPause() {
		super.onPause();
        // Nothing is raised before afterFirstLayout has created _activity, nor for an instance
        // that is no longer current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (torzsekpartnerlista) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (torzsekpartnerlista) Pause event (activity is not paused). **");
        // _activity_pause receives whether the activity is finishing.
        if (mostCurrent != null)
      	    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Clearing mostCurrent keeps the static event code from reaching this instance until
        // onResume sets it again.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered so that onCreate of a new instance
        // can finish it.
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
        // During creation activityBA is still null and afterFirstLayout raises the resume itself,
        // so only later resumes post a ResumeMessage.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
        
	}
    /**
     * Raises activity_resume only if the instance it was made for is still mostCurrent when the
     * post runs; a pause or a newer instance in between cancels it.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            torzsekpartnerlista current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (torzsekpartnerlista) Resume **");
		    if (current != mostCurrent)
		        return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result goes to processBA first, then the hook receives the request and result codes
		// without the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		 processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }


/**
 * Loading the layout binds the designer views before codebase._setformcolor colours them.
 * _prevtime is reset so the next keystroke opens a new throttle window, and the barcode label is
 * visible only in picking mode.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("torzsekpartnerlista",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
_prevtime = (long) (-1);
mostCurrent._lblbarcode.setVisible(_szamlabol);
_vonalkodbol = Common.False;
return "";
}
/**
 * Logs each key with its digit, if any. Other keys are consumed: focus moves to the filter box and
 * the code is kept in _firstkey, since the box did not receive that key.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
Common.LogImpl("3104529921","Keypress: "+Common.SmartStringFormatter("",(Object)(_keycode))+" "+Common.SmartStringFormatter("",(Object)(_keytochr(_keycode))),0);
// the back key is left to the system
if (_keycode==KeyCodes.KEYCODE_BACK) { 
return Common.False;}
mostCurrent._txtsfilter.RequestFocus();
_firstkey = _keycode;
return Common.True;
}
/**
 * Clears the filter text whenever the activity pauses.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._txtsfilter.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Finishes right away in picking mode when _vonalkodbol is set and _partnerid is 0 or more; in
 * either case the list is then refilled with no filter.
 */
public static String  _activity_resume() throws Exception{
if (_szamlabol && _partnerid>-1 && _vonalkodbol==Common.True) { 
mostCurrent._activity.Finish();};
_populateinvlist();
return "";
}
/**
 * Starts the resumable lookup; the call returns at the first wait inside it, and the rest runs
 * when the awaited events arrive.
 */
public static void  _adoszell(String _adoszam,int _pid,int _clvindex) throws Exception{
ResumableSub_adoszell rsub = new ResumableSub_adoszell(null,_adoszam,_pid,_clvindex);
rsub.resume(processBA, null);
}
/**
 * Each case sets the next state and continues; a wait stores the state to come back to and
 * returns, and the next resume call brings the wait's values in result. Flow: check the tax
 * number, query through nav, parse the XML reply, collect headquarters addresses of matching
 * tax-payer entries as options, let the user pick one and update that row in `vevot`.
 */
public static class ResumableSub_adoszell extends BA.ResumableSub {
public ResumableSub_adoszell(torzsekpartnerlista parent,String _adoszam,int _pid,int _clvindex) {
this.parent = parent;
this._adoszam = _adoszam;
this._pid = _pid;
this._clvindex = _clvindex;
}
torzsekpartnerlista parent;
b4xdialog _cdialog = null;
b4xlisttemplate _options = null;
String _jname = "";
String _xmlstring = "";
String _adoszam;
int _pid;
int _clvindex;
/**
 * Parsed reply; _root and _result hold the QueryTaxpayerResponse element and its result child.
 */
Map _parseddata = null;
Map _root = null;
Map _result = null;
/**
 * Maps each option label to its address detail map, so the label picked in the dialog can be
 * turned back into fields.
 */
Map _reslist = null;
String _vn = "";
/**
 * Becomes false when a taxNumberDetail's taxpayerId differs from the first 8 characters of the
 * rebuilt _adoszam; a taxpayerData entry is skipped while it is false.
 */
boolean _adsz = false;
Map _prs = null;
Map _pr = null;
Map _pri = null;
String _at = "";
Map _pri2 = null;
String _cim = "";
int _cresult = 0;
String _o = "";
String _i = "";
String _v = "";
String _c = "";
String _k = "";
String _h = "";
String _e = "";
String _l = "";
String _em = "";
String _a = "";
String _hrsz = "";
xml2map _xm = null;
/**
 * Lists, sizes and indexes of the five nested loops are fields because each loop test and step is
 * a separate state.
 */
BA.IterableList taxpayerDataList;
BA.IterableList taxNumberList;
BA.IterableList addressList;
BA.IterableList addressItemList;
BA.IterableList addressDetailList;
int taxpayerDataLen;
int taxNumberLen;
int addressLen;
int addressItemLen;
int addressDetailLen;
int taxpayerDataIndex;
int taxNumberIndex;
int addressIndex;
int addressItemIndex;
int addressDetailIndex;

@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
try {
while (true) {
    switch (state) {
        case -1:
return;

// The dialog is attached to the activity's root view before any check; _options is only
// initialized later, in case 29.
case 0:
this.state = 1;
_cdialog = new b4xdialog();
_cdialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (mostCurrent._activity.getObject()))));
_cdialog._title = "Cégválasztás";
_options = new b4xlisttemplate();
continue;

case 1:
this.state = 87;
// A number shorter than 8 characters ends at the info message in case 3; for example "1234" stops
// here while "12345678-2-41" goes on.
if (_adoszam.length()<8) { 
this.state = 3;
}else {
this.state = 5;
}
continue;

case 3:
this.state = 87;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nincs adószám!"),BA.ObjectToCharSequence("INFO"));
continue;

case 5:
this.state = 6;
continue;

case 6:
// the partner's tax number must differ from the own company's
this.state = 86;
if (!_adoszam.equals(codebase._selceg.focegadoszam)) { 
this.state = 8;
}else {
this.state = 85;
}
continue;

case 8:
this.state = 9;
continue;

case 9:
this.state = 14;
// The shared nav._filterlist is initialized on first use, then cleared so it holds only this tax
// number.
if (!nav._filterlist.IsInitialized()) { 
this.state = 11;
}
continue;

case 11:
this.state = 14;
nav._filterlist.Initialize();
continue;

case 14:
this.state = 15;
nav._filterlist.Clear();
nav._filterlist.Add((Object)(_adoszam));
// nav._resobj and nav._ressub name this module and its navtestre sub before the call; case 88
// resets them once the navtestre event has arrived.
nav._resobj = torzsekpartnerlista.getObject();
nav._ressub = "navtestre";
Common.ToastMessageShow(BA.ObjectToCharSequence("Lekérdezés folyamatban..."),Common.False);
// taxPayer runs in nav after a delay, and the wait for navtestre resumes in case 88.
Common.CallSubDelayed2(processBA,nav.getObject(),"taxPayer",(Object)(_adoszam));
Common.WaitFor("navtestre", processBA, this, null);
this.state = 88;
return;

case 15:
this.state = 20;
// A null reply becomes an empty string, so the length test in case 21 can run.
if (_xmlstring== null) { 
this.state = 17;
}
continue;

case 17:
this.state = 20;
_xmlstring = "";
continue;

case 20:
this.state = 21;
continue;

case 21:
this.state = 83;
// An empty reply goes straight to the failure message in case 82 without parsing.
if (_xmlstring.length()>0) { 
this.state = 23;
}else {
this.state = 82;
}
continue;

case 23:
this.state = 24;
_xm = new xml2map();
_xm._initialize(processBA);
continue;

case 24:
this.state = 80;
// From here until case 80, any exception is routed to case 79.
this.catchState = 79;
this.state = 26;
continue;

case 26:
this.state = 27;
this.catchState = 79;
_parseddata = new Map();
_parseddata = _xm._parse(_xmlstring.trim());
_root = new Map();
// A missing funcCode in the result gives null, whose equals call in case 27 throws and is routed
// to case 79.
_root = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("QueryTaxpayerResponse")))));
_result = new Map();
_result = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.Get((Object)("result")))));
continue;

case 27:
this.state = 77;
// Only funcCode OK leads to collecting addresses; any other code shows the bad-tax-number message
// in case 76.
if ((_result.Get((Object)("funcCode"))).equals((Object)("OK"))) { 
this.state = 29;
}else {
this.state = 76;
}
continue;

case 29:
this.state = 30;
_reslist = new Map();
_reslist.Initialize();
_options._initialize(mostCurrent.activityBA);
_vn = "";
// _adsz is set true only here, once before the loop over all taxpayerData entries.
_adsz = Common.True;
continue;

case 30:
this.state = 65;
_prs = new Map();
// Outer loop over the taxpayerData elements returned by codebase._getelements; cases 89 and 90
// test and advance its index.
taxpayerDataList = codebase._getelements(mostCurrent.activityBA,_root,"taxpayerData");
taxpayerDataIndex = 0;
taxpayerDataLen = taxpayerDataList.getSize();
this.state = 89;
continue;

case 32:
this.state = 33;
continue;

case 33:
this.state = 38;
// The short name is preferred, and taxpayerName is used only when there is none.
if (_prs.ContainsKey((Object)("taxpayerShortName"))) { 
this.state = 35;
}else {
this.state = 37;
}
continue;

case 35:
this.state = 38;
_vn = BA.ObjectToString(_prs.Get((Object)("taxpayerShortName")));
continue;

case 37:
this.state = 38;
_vn = BA.ObjectToString(_prs.Get((Object)("taxpayerName")));
continue;

case 38:
this.state = 39;
// _adoszam is rebuilt from taxNumberDetail as id-vat-county; for example 12345678, 2 and 41 give
// "12345678-2-41", which is the value the UPDATE later writes.
_adoszam = BA.ObjectToString(((Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_prs.Get((Object)("taxNumberDetail")))))).Get((Object)("taxpayerId")))+"-"+BA.ObjectToString(((Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_prs.Get((Object)("taxNumberDetail")))))).Get((Object)("vatCode")))+"-"+BA.ObjectToString(((Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_prs.Get((Object)("taxNumberDetail")))))).Get((Object)("countyCode")));
continue;

case 39:
this.state = 46;
_pr = new Map();
// Each taxNumberDetail of this entry is compared with the first 8 characters of the rebuilt
// _adoszam.
taxNumberList = codebase._getelements(mostCurrent.activityBA,_prs,"taxNumberDetail");
taxNumberIndex = 0;
taxNumberLen = taxNumberList.getSize();
this.state = 91;
continue;

case 41:
this.state = 42;
continue;

case 42:
this.state = 45;
if (!(_pr.Get((Object)("taxpayerId"))).equals((Object)(_adoszam.substring((int) (0),(int) (8))))) { 
this.state = 44;
}
continue;

// A single mismatch leaves the inner loop at once through state 46 and marks the entry to be
// skipped.
case 44:
this.state = 45;
_adsz = Common.False;
this.state = 46;
continue;

case 45:
this.state = 92;
continue;

case 46:
this.state = 49;
// A marked entry jumps to case 90, the next taxpayerData element, without collecting its
// addresses.
if (Common.Not(_adsz)) { 
this.state = 48;
}
continue;

case 48:
this.state = 49;
this.state = 90;
continue;

case 49:
this.state = 64;
_pr = new Map();
// Three nested loops follow: taxpayerAddressList, its taxpayerAddressItem elements and their
// taxpayerAddress details; _pr is reused here for the address list element.
addressList = codebase._getelements(mostCurrent.activityBA,_prs,"taxpayerAddressList");
addressIndex = 0;
addressLen = addressList.getSize();
this.state = 93;
continue;

case 51:
this.state = 52;
continue;

case 52:
this.state = 63;
_pri = new Map();
addressItemList = codebase._getelements(mostCurrent.activityBA,_pr,"taxpayerAddressItem");
addressItemIndex = 0;
addressItemLen = addressItemList.getSize();
this.state = 95;
continue;

case 54:
this.state = 55;
Common.LogImpl("3105578556",BA.ObjectToString(_pri.Get((Object)("taxpayerAddressType"))),0);
_at = BA.ObjectToString(_pri.Get((Object)("taxpayerAddressType")));
continue;

case 55:
// only the headquarters address is offered
this.state = 62;
if (_at.equalsIgnoreCase("HQ")) { 
this.state = 57;
}
continue;

case 57:
this.state = 58;
continue;

case 58:
this.state = 61;
_pri2 = new Map();
// The detail loop is entered only for HQ items; other address types fall to case 62 and the next
// item.
addressDetailList = codebase._getelements(mostCurrent.activityBA,_pri,"taxpayerAddress");
addressDetailIndex = 0;
addressDetailLen = addressDetailList.getSize();
this.state = 97;
continue;

case 60:
this.state = 98;
// The label joins name, city, street name, public place category and number; for example name X,
// city Y, street Z, category W and number 5 give "X - Y Z W 5".
_pri2.Put((Object)("nev"),(Object)(_vn));
_cim = BA.ObjectToString(_pri2.Get((Object)("nev")))+" - "+BA.ObjectToString(_pri2.Get((Object)("city")))+" "+BA.ObjectToString(_pri2.Get((Object)("streetName")))+" "+BA.ObjectToString(_pri2.Get((Object)("publicPlaceCategory")))+" "+BA.ObjectToString(_pri2.Get((Object)("number")));
// Labels are keys: two addresses with equal labels add two options, but the map keeps only the
// later detail map.
_reslist.Put((Object)(_cim),(Object)(_pri2.getObject()));
_options._options.Add((Object)(_cim));
continue;

case 61:
this.state = 62;
continue;

case 62:
this.state = 96;
continue;

case 63:
this.state = 94;
continue;

case 64:
this.state = 90;
continue;

case 65:
this.state = 74;
// With no options at all, because every entry was skipped or none had an HQ address, the failure
// message is shown.
if (_options._options.getSize()>0) { 
this.state = 67;
}else {
this.state = 73;
}
continue;

case 67:
this.state = 68;
// Single selection with a minimum of one; the wait resumes in case 99, which stores the dialog's
// result code.
_options._allowmultiselection = Common.False;
_options._multiselectionminimum = (int) (1);
Common.WaitFor("complete", processBA, this, _cdialog._showtemplate(_options,"FRISSÍT","","MÉGSE"));
this.state = 99;
return;

case 68:
// -1 is the positive dialog response
this.state = 71;
if (_cresult==-1) { 
this.state = 70;
}
continue;

case 70:
this.state = 71;
// The picked label is looked up in _reslist to get its detail map back; _ifn turns each missing
// field into an empty string.
_pri2 = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_reslist.Get((Object)(_options._selecteditem)))));
_o = "";
_i = "";
_v = "";
_c = "";
_k = "";
_h = "";
_e = "";
_l = "";
_em = "";
_a = "";
_hrsz = "";
_o = _ifn(_pri2.Get((Object)("countryCode")));
_i = _ifn(_pri2.Get((Object)("postalCode")));
_v = _ifn(_pri2.Get((Object)("city")));
_c = _ifn(_pri2.Get((Object)("streetName")));
_k = _ifn(_pri2.Get((Object)("publicPlaceCategory")));
_h = _ifn(_pri2.Get((Object)("number")));
_e = _ifn(_pri2.Get((Object)("building")));
_l = _ifn(_pri2.Get((Object)("staircase")));
_em = _ifn(_pri2.Get((Object)("floor")));
_a = _ifn(_pri2.Get((Object)("door")));
_hrsz = _ifn(_pri2.Get((Object)("lotNumber")));
// Parameters are positional and follow the column order of the statement: _h goes to hazszam, _k
// to koztjelleg, and _pid chooses the row.
codebase._sql.ExecNonQuery2("\n\t\t\t\t\t\t\t\t\tUPDATE `vevot` \n\t\t\t\t\t\t\t\t\tSET \n\t\t\t\t\t\t\t\t\tnev=?,adoszam=?,orszag=?,varos=?,irsz=?,cim=?,\n\t\t\t\t\t\t\t\t\thazszam=?,epulet=?,lepcsohaz=?,emelet=?,ajto=?,koztjelleg=?,\n\t\t\t\t\t\t\t\t\thrsz=?\n\t\t\t\t\t\t\t\t\tWHERE `id`=?",Common.ArrayToList(new Object[]{(Object)(_vn),(Object)(_adoszam),(Object)(_o),(Object)(_v),(Object)(_i),(Object)(_c),(Object)(_h),(Object)(_e),(Object)(_l),(Object)(_em),(Object)(_a),(Object)(_k),(Object)(_hrsz),(Object)(_pid)}));
// The edited item is then reloaded from the database at its list index.
_freshelem(_clvindex,_pid);
continue;

case 71:
this.state = 74;
continue;

case 73:
this.state = 74;
Common.MsgboxAsync(BA.ObjectToCharSequence("A lekérdezés sikertelen!"),BA.ObjectToCharSequence("INFO"),processBA);
continue;

case 74:
this.state = 77;
continue;

case 76:
this.state = 77;
Common.MsgboxAsync(BA.ObjectToCharSequence("Az adószám hibás!"),BA.ObjectToCharSequence("INFO"),processBA);
continue;

case 77:
this.state = 80;
continue;

case 79:
this.state = 80;
// The exception message is saved through codebase._savtxterror under TAXPAYER before the retry
// message; catchState is cleared so later errors propagate.
this.catchState = 0;
codebase._savtxterror(mostCurrent.activityBA,"TAXPAYER",Common.LastException(mostCurrent.activityBA).getMessage());
Common.MsgboxAsync(BA.ObjectToCharSequence("Kérem ismételje meg a lekérdezést!"),BA.ObjectToCharSequence("INFO"),processBA);
continue;

case 80:
this.state = 83;
this.catchState = 0;
continue;

case 82:
this.state = 83;
Common.MsgboxAsync(BA.ObjectToCharSequence("A lekérdezés sikertelen!"),BA.ObjectToCharSequence("INFO"),processBA);
continue;

case 83:
this.state = 86;
continue;

case 85:
this.state = 86;
Common.MsgboxAsync(BA.ObjectToCharSequence("Az adószám nem lehet ugyanaz, mint a cég adószáma!"),BA.ObjectToCharSequence("INFO"),processBA);
continue;

case 86:
this.state = 87;
continue;

case 87:
this.state = -1;
continue;

case 88:
this.state = 15;
// result holds the two arguments of navtestre: the name and the XML text.
_jname = (String) result[0];
_xmlstring = (String) result[1];
nav._resobj = Common.Null;
nav._ressub = "";
Common.LogImpl("3105578515",_xmlstring,0);
continue;

case 89:
this.state = 65;
if (taxpayerDataIndex < taxpayerDataLen) {
this.state = 32;
_prs = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(taxpayerDataList.Get(taxpayerDataIndex))));
}
continue;

case 90:
this.state = 89;
taxpayerDataIndex++ ;
continue;

case 91:
this.state = 46;
if (taxNumberIndex < taxNumberLen) {
this.state = 41;
_pr = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(taxNumberList.Get(taxNumberIndex))));
}
continue;

case 92:
this.state = 91;
taxNumberIndex++ ;
continue;

case 93:
this.state = 64;
if (addressIndex < addressLen) {
this.state = 51;
_pr = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(addressList.Get(addressIndex))));
}
continue;

case 94:
this.state = 93;
addressIndex++ ;
continue;

case 95:
this.state = 63;
if (addressItemIndex < addressItemLen) {
this.state = 54;
_pri = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(addressItemList.Get(addressItemIndex))));
}
continue;

case 96:
this.state = 95;
addressItemIndex++ ;
continue;

case 97:
this.state = 61;
if (addressDetailIndex < addressDetailLen) {
this.state = 60;
_pri2 = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(addressDetailList.Get(addressDetailIndex))));
}
continue;

case 98:
this.state = 97;
addressDetailIndex++ ;
continue;

case 99:
this.state = 68;
// result[0] is the result code of the dialog's complete event.
_cresult = (Integer) result[0];
continue;

default:
continue;
            }
        }
    } 
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			processBA.setLastException(e); }
}
}
}
/**
 * The sender button's view locates its list item, and the item's _pitemdata supplies tax number
 * and row id, with the item index, for the lookup.
 */
public static String  _btnadoszell_click() throws Exception{
ButtonWrapper _btn = null;
_pitemdata _pid = null;
int _el = 0;
String _adoszam = "";
int _id = 0;
_btn = new ButtonWrapper();
_btn = (ButtonWrapper) (AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button)(Common.Sender(mostCurrent.activityBA))));
_el = mostCurrent._clvitemlist._getitemfromview((B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (java.lang.Object)(_btn.getObject()))));
_pid = new _pitemdata();
_pid = (_pitemdata)(mostCurrent._clvitemlist._getvalue(_el));
_adoszam = _pid.adoszam;
_id = _pid.id;
_adoszell(_adoszam,_id,_el);
return "";
}
public static void  _btnexportimport_click() throws Exception{
ResumableSub_btnExportImport_Click rsub = new ResumableSub_btnExportImport_Click(null);
rsub.resume(processBA, null);
}
/**
 * Reads exportin of the focegid row in szallitot, with NULL read as "I". "I" opens exportimport
 * directly; any other value asks napijelszo for a password and opens it only if that wait returns
 * true.
 */
public static class ResumableSub_btnExportImport_Click extends BA.ResumableSub {
public ResumableSub_btnExportImport_Click(torzsekpartnerlista parent) {
this.parent = parent;
}
torzsekpartnerlista parent;
String _eng = "";
napijelszo _nj = null;
boolean _res = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
_eng = codebase._sql.ExecQuerySingleResult("SELECT coalesce(exportin,'I') FROM szallitot WHERE id="+Common.SmartStringFormatter("",(Object)(codebase._selceg.focegid)));
continue;

case 1:
// without export permission a daily password is asked for
this.state = 6;
if (!_eng.equals("I")) { 
this.state = 3;
}else {
this.state = 5;
}
continue;

case 3:
this.state = 6;
_nj = new napijelszo();
_nj._initialize(mostCurrent.activityBA,mostCurrent._activity);
Common.WaitFor("complete", processBA, this, _nj._napijelszobekeres("Adja meg","Jelszó a végrehajtáshoz"));
this.state = 12;
return;

case 5:
this.state = 6;
_res = _eng.equals("I");
continue;

case 6:
this.state = 11;
if (_res) { 
this.state = 8;
}else {
this.state = 10;
}
continue;

case 8:
this.state = 11;
Common.StartActivity(processBA,(Object)("exportimport"));
continue;

case 10:
this.state = 11;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("A művelet nem megengedett!"),BA.ObjectToCharSequence("INFO"));
continue;

case 11:
this.state = -1;
continue;

case 12:
this.state = 6;
// result[0] is the Boolean that napijelszo's complete event delivers.
_res = (Boolean) result[0];
continue;

default:
continue;
            }
        }
}
}
/**
 * The sender is a swiftbutton, so its _mbase view locates the list item; that item's id becomes
 * _partnerid before finishing.
 */
public static String  _btnkivalaszt_click() throws Exception{
swiftbutton _s = null;
int _el = 0;
_s = (swiftbutton) Common.Sender(mostCurrent.activityBA);
_el = mostCurrent._clvitemlist._getitemfromview(_s._mbase);
_partnerid = ((_pitemdata)mostCurrent._clvitemlist._getvalue(_el)).id;
mostCurrent._activity.Finish();
return "";
}
/**
 * codebase._checkfreemax gets the current item count, which reflects the active filter and the
 * query's 2000-row limit. A _cikkid of -1 opens the editor for a new row.
 */
public static String  _btnujpartner_click() throws Exception{
// the free version limits the number of partners
if (mostCurrent._codebase._checkfreemax(mostCurrent.activityBA,mostCurrent._clvitemlist._getsize(),"maxpartner")) { 
mostCurrent._torzsekpartnerkarbantarto._cikkid = (int) (-1);
Common.StartActivity(processBA,(Object)(mostCurrent._torzsekpartnerkarbantarto.getObject()));
 }else {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Elérte a FREE verzió korlátját, nem vihet fel új adatot!"),BA.ObjectToCharSequence("INFO"));
 };
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * In picking mode the clicked row's id is returned by finishing; otherwise the editor opens with
 * that id.
 */
public static String  _clvitemlist_itemclick(int _index,Object _value) throws Exception{
_pitemdata _cikkdata = null;
_cikkdata = (_pitemdata)(_value);
if (_szamlabol) { 
_partnerid = _cikkdata.id;
mostCurrent._activity.Finish();
 }else {
mostCurrent._torzsekpartnerkarbantarto._cikkid = _cikkdata.id;
Common.StartActivity(processBA,(Object)("torzsekpartnerkarbantarto"));
Common.LogImpl("3104792072",Common.SmartStringFormatter("",(Object)(_cikkdata))+" ",0);
 };
return "";
}
/**
 * Panels up to 25 positions around the visible range get layouts and the two boundary panels are
 * cleared. For example, first 30, last 40 and 100 items give a loop from 5 to 65: 6 to 64 are
 * filled and 5 and 65 emptied.
 */
public static String  _clvitemlist_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
_pitemdata _pid = null;
B4XViewWrapper _pnl = null;
int _lastprefetchindex = 0;
int _firstprefetchindex = 0;
int _j = 0;
// item layouts are loaded lazily around the visible range and released outside it
_lastprefetchindex = (int) (Common.Min(_lastindex+25,mostCurrent._clvitemlist._getsize()-1));
_firstprefetchindex = (int) (Common.Max(0,_firstindex-25));
{
final int step14 = 1;
final int limit14 = _lastprefetchindex;
_j = _firstprefetchindex ;
for (;_j <= limit14 ;_j = _j + step14 ) {
_pnl = mostCurrent._clvitemlist._getpanel(_j);
// Only empty panels load a layout, so already filled panels keep their views.
if (_j>_firstindex-25 && _j<_lastindex+25) { 
if (_pnl.getNumberOfViews()==0) { 
_pid = (_pitemdata)(mostCurrent._clvitemlist._getvalue(_j));
if (_szamlabol==Common.True) { 
_pnl.LoadLayout("partnerInfosz",mostCurrent.activityBA);
 }else {
_pnl.LoadLayout("partnerInfo",mostCurrent.activityBA);
 };
// These labels belong to the layout just loaded, so the texts land in this panel.
mostCurrent._lblvevokod.setText(BA.ObjectToCharSequence(_pid.VevoKod));
mostCurrent._lblnev.setText(BA.ObjectToCharSequence(_pid.nev));
mostCurrent._lblcim.setText(BA.ObjectToCharSequence(_pid.cim));
mostCurrent._lbladoszam.setText(BA.ObjectToCharSequence(_pid.adoszam));
 }
;
 }else {
if (_pnl.getNumberOfViews()>0) { 
_pnl.RemoveAllViews();
 };
 };
 }
};
return "";
}
/**
 * Returns the sub wrapped; since none of its states waits, the list is complete when the call
 * returns.
 */
public static Common.ResumableSubWrapper _filtersearch(String _new) throws Exception{
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null,_new);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Rebuilds the whole list: clears it, queries up to 2000 rows ordered by nev, adds one empty sized
 * panel per row, shows the count in the title, jumps to the last edited partner and shows the list
 * again.
 */
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(torzsekpartnerlista parent,String _new) {
this.parent = parent;
this._new = _new;
}
torzsekpartnerlista parent;
SQL.ResultSetWrapper _rs = null;
String _new;
String _where = "";
int _jump = 0;
_pitemdata _id = null;
B4XViewWrapper _pnl = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
    switch (state) {
        case -1:
Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = 1;
mostCurrent._clvitemlist._clear();
_rs = new SQL.ResultSetWrapper();
_where = "";
continue;

case 1:
this.state = 4;
if (_new.length()>0) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
// Both placeholders get the same "%text%" pattern; for example "kft" matches rows whose nev or
// megjegyzes contains it anywhere.
_where = "WHERE (nev) Like ?\tor megjegyzes Like ?";
continue;

case 4:
this.state = 5;
// cim joins ten address columns with spaces, each NULL read as empty; the WHERE text is added only
// with a filter, and the parameter array is empty otherwise.
_rs = (SQL.ResultSetWrapper) (AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSELECT id,vevokod,nev,  \n\t\t\t(coalesce(orszag,'') || \" \" || coalesce(varos,'') || \" \" || \n\t\t\tcoalesce(irsz,'') || \" \" || coalesce(cim,'') || \" \" || \n\t\t\tcoalesce(koztjelleg,'') || \" \" || coalesce(hazszam,'') || \" \" || \n\t\t\tcoalesce(epulet,'') || \" \" || coalesce(lepcsohaz,'') || \" \" || \n\t\t\tcoalesce(emelet,'') || \" \" || coalesce(ajto,'')) AS cim,\n\t\t\tcoalesce(adoszam,'') as adoszam\n\t\t\tFROM `vevot` "+Common.SmartStringFormatter("",(Object)(_where))+"\n\t\t\tORDER BY `nev` Asc LIMIT 2000;",
		_new.length()>0 ? new String[]{"%"+_new+"%", "%"+_new+"%"} : new String[0])));
_jump = (int) (0);
continue;

case 5:
this.state = 18;
if (_rs.NextRow()) { 
this.state = 7;
}
continue;

case 7:
this.state = 8;
_id = new _pitemdata();
_id.Initialize();
_id.VevoKod = _rs.GetString("vevokod");
_id.nev = _rs.GetString("nev");
_id.cim = _rs.GetString("cim");
_id.adoszam = _rs.GetString("adoszam");
// The integer id passes through a string and a double before becoming an int again.
_id.id = (int)(Double.parseDouble(Common.SmartStringFormatter("",(Object)(_rs.GetInt("id")))));
continue;

case 8:
// remember the position of the partner edited last
this.state = 11;
if (torzsekpartnerkarbantarto._lasttorzsid>-1 && torzsekpartnerkarbantarto._lasttorzsid==_id.id) { 
this.state = 10;
}
continue;

case 10:
this.state = 11;
// _jump is the index the matching row gets, that is the list size before it is added; a match at
// index 0 leaves _jump at 0, so no jump happens.
_jump = mostCurrent._clvitemlist._getsize();
continue;

case 11:
this.state = 12;
_pnl = new B4XViewWrapper();
_pnl = B4XViewWrapper.XUI.CreatePanel(processBA,"");
continue;

case 12:
this.state = 17;
if (_szamlabol) { 
this.state = 14;
}else {
this.state = 16;
}
continue;

case 14:
this.state = 17;
// Picking mode uses 150 dip panels, the other mode 100 dip, matching the two item layouts.
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvitemlist._asview().getWidth(),Common.DipToCurrent((int) (150)));
continue;

case 16:
this.state = 17;
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._clvitemlist._asview().getWidth(),Common.DipToCurrent((int) (100)));
continue;

case 17:
this.state = 5;
// Panels are added without views; _clvitemlist_visiblerangechanged fills them later.
mostCurrent._clvitemlist._add(_pnl,(Object)(_id));
continue;

case 18:
this.state = 19;
_rs.Close();
// The title shows a glyph from the FontAwesome typeface followed by the item count.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (61788)))).Append(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",(Object)(mostCurrent._clvitemlist._getsize()))+" Partnerem")).PopAll().getObject()));
continue;

case 19:
this.state = 22;
if (_jump>0) { 
this.state = 21;
}
continue;

case 21:
this.state = 22;
mostCurrent._clvitemlist._jumptoitem(_jump);
continue;

case 22:
this.state = -1;
// The list, hidden by _txtsfilter_textchanged, is shown again here.
mostCurrent._clvitemlist._refresh();
mostCurrent._clvitemlist._sv.setVisible(Common.True);
Common.ReturnFromResumableSub(this,true);
return;

default:
continue;
            }
        }
}
}
/**
 * The panel at the index is emptied and detached, the row with that id is read again and put back
 * at the same index with the same height and fresh _pitemdata. If no row matches, the panel stays
 * empty until the range handler below reloads it.
 */
public static String  _freshelem(int _index,int _id) throws Exception{
B4XViewWrapper _pnl = null;
SQL.ResultSetWrapper _rs = null;
_pitemdata _pid = null;
// reloads one list item from the database
_pnl = new B4XViewWrapper();
_pnl = mostCurrent._clvitemlist._getpanel(_index);
_pnl.RemoveAllViews();
_pnl.RemoveViewFromParent();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) (AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n\t\t\tSELECT id,vevokod,nev,  \n\t\t\t(coalesce(orszag,'') || \" \" || coalesce(varos,'') || \" \" || \n\t\t\tcoalesce(irsz,'') || \" \" || coalesce(cim,'') || \" \" || \n\t\t\tcoalesce(koztjelleg,'') || \" \" || coalesce(hazszam,'') || \" \" || \n\t\t\tcoalesce(epulet,'') || \" \" || coalesce(lepcsohaz,'') || \" \" || \n\t\t\tcoalesce(emelet,'') || \" \" || coalesce(ajto,'')) AS cim,\n\t\t\tcoalesce(adoszam,'') as adoszam\n\t\t\tFROM `vevot` \n\t\t\tWHERE id = "+Common.SmartStringFormatter("",(Object)(_id))+"\n\t\t\t;")));
while (_rs.NextRow()) {
_pid = new _pitemdata();
_pid.Initialize();
_pid.VevoKod = _rs.GetString("vevokod");
_pid.nev = _rs.GetString("nev");
_pid.cim = _rs.GetString("cim");
_pid.adoszam = _rs.GetString("adoszam");
_pid.id = (int)(Double.parseDouble(Common.SmartStringFormatter("",(Object)(_rs.GetInt("id")))));
mostCurrent._clvitemlist._replaceat(_index,_pnl,_pnl.getHeight(),(Object)(_pid));
 }
;
_rs.Close();
// Running the range handler for this single index reloads the panel's layout; it also clears the
// panels 25 positions on either side and fills any empty ones in between.
_clvitemlist_visiblerangechanged(_index,_index);
return "";
}
/**
 * Creates fresh wrappers for the view fields before activity_create loads the layout, and resets
 * _firstkey, _prevtime and _vonalkodbol for each new instance.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
mostCurrent._clvitemlist = new customlistview();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._txtsfilter = new EditTextWrapper();
mostCurrent._btnujpartner = new swiftbutton();
mostCurrent._lblvevokod = new B4XViewWrapper();
mostCurrent._lbladoszam = new LabelWrapper();
mostCurrent._lblcim = new LabelWrapper();
mostCurrent._lblnev = new LabelWrapper();
mostCurrent._pnlheader = new B4XViewWrapper();
mostCurrent._btnkivalaszt = new swiftbutton();
_firstkey = (int) (0);
_prevtime = (long) (-1);
mostCurrent._btnexportimport = new ButtonWrapper();
mostCurrent._lblbarcode = new LabelWrapper();
_vonalkodbol = Common.False;
mostCurrent._btnadoszell = new ButtonWrapper();
return "";
}
/**
 * Turns null into an empty string so the UPDATE never receives null fields.
 */
public static String  _ifn(Object _o) throws Exception{
if (_o== null) { 
return "";}
return BA.ObjectToString(_o);
}
public static String  _keytochr(int _keycode) throws Exception{
// digit key codes are turned into their characters
if (_keycode>=Common.KeyCodes.KEYCODE_0 && _keycode<=Common.KeyCodes.KEYCODE_9) { 
// The offset from KEYCODE_0 is added to the character 0; for example KEYCODE_0 plus 3 gives "3",
// and any other key gives "".
return BA.ObjectToString(Common.Chr(Common.Asc(BA.ObjectToChar("0"))+(_keycode-Common.KeyCodes.KEYCODE_0)));
 };
return "";
}
/**
 * Opens the barcode reader with the partner settings and sets _vonalkodbol so the next resume can
 * finish this screen.
 */
public static String  _lblbarcode_click() throws Exception{
mostCurrent._navqrkod._barkodtip = "PARTNER";
mostCurrent._navqrkod._caption = "PARTNER VONALKÓD OLVASÁS";
_vonalkodbol = Common.True;
Common.StartActivity(processBA,(Object)("navqrkod"));
return "";
}
/**
 * Refills the list with no filter.
 */
public static String  _populateinvlist() throws Exception{
_filtersearch("");
return "";
}
/**
 * Process-wide defaults for the picking flag and its result.
 */
public static String  _process_globals() throws Exception{
_szamlabol = Common.False;
_partnerid = (int) (-1);
return "";
}
public static void  _txtsfilter_enterpressed() throws Exception{
ResumableSub_txtsfilter_EnterPressed rsub = new ResumableSub_txtsfilter_EnterPressed(null);
rsub.resume(processBA, null);
}
/**
 * Acts only in picking mode: the whole filter text is looked up as vevokod. A hit sets _partnerid,
 * clears the box and finishes; a miss beeps, shows a toast, clears and refocuses the box, and
 * selects its text after a zero-length sleep.
 */
public static class ResumableSub_txtsfilter_EnterPressed extends BA.ResumableSub {
public ResumableSub_txtsfilter_EnterPressed(torzsekpartnerlista parent) {
this.parent = parent;
}
torzsekpartnerlista parent;
SQL.ResultSetWrapper _rs = null;
Beeper _b = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
continue;

case 1:
// customer code lookup only when picking a partner for an invoice
this.state = 14;
if (_szamlabol) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
continue;

case 4:
this.state = 7;
if (_firstkey!=0) { 
this.state = 6;
}
continue;

case 6:
// the first key press went to the activity, put it back in front of the text
this.state = 7;
mostCurrent._txtsfilter.setText(BA.ObjectToCharSequence(_keytochr(_firstkey)+mostCurrent._txtsfilter.getText()));
_firstkey = (int) (0);
continue;

case 7:
this.state = 8;
_rs = new SQL.ResultSetWrapper();
// Exact match on vevokod with the text as parameter; only the first row found is used.
_rs = (SQL.ResultSetWrapper) (AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n\t\t\tSelect id\n\t\t\tFROM `vevot` \n\t\t\tWHERE vevokod = ?",
		new String[]{Common.SmartStringFormatter("",(Object)(mostCurrent._txtsfilter.getText()))})));
continue;

case 8:
this.state = 13;
if (_rs.NextRow()) { 
this.state = 10;
}else {
this.state = 12;
}
continue;

case 10:
this.state = 13;
Common.LogImpl("3104988685","Vevőkód ok: "+Common.SmartStringFormatter("",(Object)(mostCurrent._txtsfilter.getText())),0);
_partnerid = _rs.GetInt("id");
mostCurrent._txtsfilter.setText(BA.ObjectToCharSequence(""));
mostCurrent._activity.Finish();
continue;

case 12:
this.state = 13;
_b = new Beeper();
_b.Initialize((int) (300),(int) (800));
_b.Beep();
Common.ToastMessageShow(BA.ObjectToCharSequence("Ez a Vevőkód nincs a törzsben!"),Common.False);
Common.LogImpl("3104988694","Vevőkód: "+Common.SmartStringFormatter("",(Object)(mostCurrent._txtsfilter.getText())),0);
mostCurrent._txtsfilter.setText(BA.ObjectToCharSequence(""));
mostCurrent._txtsfilter.RequestFocus();
// Sleep(0) lets pending messages run before SelectAll in case 15.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 15;
return;

case 13:
this.state = 14;
// Both paths sleep once more before case 16 closes the result set.
Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 16;
return;

case 14:
this.state = -1;
continue;

case 15:
this.state = 13;
mostCurrent._txtsfilter.SelectAll();
continue;

case 16:
this.state = 14;
_rs.Close();
continue;

default:
continue;
            }
        }
}
}
/**
 * Hides the list and searches at most once per 500 ms window. For example, keystrokes at t, t+300
 * and t+600 record t, skip, then search at t+600; the list stays hidden until a call runs a
 * search.
 */
public static String  _txtsfilter_textchanged(String _old,String _new) throws Exception{
mostCurrent._clvitemlist._sv.setVisible(Common.False);
// searches at most every 500 ms while typing
if (_prevtime==-1) { 
_prevtime = DateTime.getNow();
 }else {
if (DateTime.getNow()-_prevtime>500) { 
_prevtime = DateTime.getNow();
_filtersearch(_new);
 };
 };
return "";
}
public static String  _activity_longclick() throws Exception{
return "";
}
/**
 * Its name matches the complete event that the dialog and password waits use.
 */
public static void  _complete(int _result) throws Exception{
}
public static String  _lbladat_longclick() throws Exception{
return "";
}
/**
 * Its name matches the navtestre event that ResumableSub_adoszell waits for; case 88 receives its
 * two arguments.
 */
public static void  _navtestre(String _jname,String _xmlstring) throws Exception{
}
/**
 * Value stored with each list item: row id, vevokod, nev, joined address and tax number, filled by
 * _filtersearch and _freshelem.
 */
public static class _pitemdata {
public boolean IsInitialized;
public String VevoKod;
public String adoszam;
public String cim;
public int id;
public String nev;

/**
 * Sets empty strings and id 0 and marks the object initialized.
 */
public void Initialize() {
IsInitialized = true;
id = 0;
VevoKod = "";
nev = "";
cim = "";
adoszam = "";
}

@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
}
