/*
 * Runs an activity that re-checks invoices whose stored NAV status is not DONE. The start button
 * sets the static _futhat flag and starts ResumableSub_NAVLekerd. That sub reads the date range of
 * such rows from the szfej table, asks the NAV module for an invoice digest for each 30 day window
 * going backwards, and for each matching local row waits on ResumableSub_getNAVstat for the
 * transaction status, writes it back and lists every step in _clvitemlist. Both subs wait for
 * res_manid or res_manidx events, setting nav._resobj and nav._ressub before each call and
 * clearing them after the reply. On pause the listed lines are saved through codebase and the list
 * is cleared. The rest drives the lifecycle: onCreate waits for the first layout, afterFirstLayout
 * raises globals, activity_create and activity_resume, and all of it shares the static mostCurrent
 * and processBA.
 */
package com.fensano;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Lifecycle callbacks forward to processBA as hooks and as lowercase events such as
 * activity_create, activity_pause and activity_keypress, which reach the static _activity_* subs
 * below.
 */
public class navlekerdezeshibas extends Activity implements B4AActivity{
	/**
	 * The instance in front: set in onCreate and onResume, cleared in onPause unless dontPause is
	 * set. WaitForLayout, ResumeMessage and every static event sub read it, so those subs act on
	 * this single instance.
	 */
	public static navlekerdezeshibas mostCurrent;
	/**
	 * Turns true once WaitForLayout has seen a measured layout, which stops further polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; it is passed as that
	 * event's FirstTime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate in the process and reused by every later
	 * instance.
	 */
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    /**
     * Run flag of the NAV walk: set by the start button, cleared by the back button and by
     * _globals.
     */
    public static boolean _futhat = false;
        /**
         * Null until the first key press, then caches whether an activity_keypress sub exists so
         * the lookup happens once per instance.
         */
        private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
   
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first activity of the process builds processBA, loads its subs and records the
		// screen density as the layout scale.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.navlekerdezeshibas");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// A later instance finishes the one recorded by onPause, unless that reference is gone
			// or points to this same object.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (navlekerdezeshibas).");
				p.finish();
			}
		}
        // Events count as paused until afterFirstLayout clears the flag after activity_create has
        // run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        
        // Drops the activity BA reference of any earlier instance; afterFirstLayout stores the new
        // one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Only when this returns true is the layout poll posted here, 5 ms later; wl is also
        // handed to the helper.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a width, then pins its size and runs afterFirstLayout
	 * once for the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// If the activity paused before layout, mostCurrent is null and the poll stops without
			// creating anything.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params, so they hold fixed
			// pixel sizes from here on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Fixed order: activity BA and wrapper, shell events, process globals, activity globals,
	 * activity_create, then resume. _activity_create loads the layout into the views that _globals
	 * created, so the globals must come first.
	 */
	private void afterFirstLayout() {
        // An instance replaced before its first layout creates nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.navlekerdezeshibas");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter so ids for this instance's views start again from 0.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode SHELL is raised once per process, then CREATE with the context objects,
        // and the wrapper is rebound afterwards.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.navlekerdezeshibas", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // main's process globals are initialized before this activity's own globals.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (navlekerdezeshibas) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create, so every later instance receives FirstTime false.
		isFirst = false;
		// The create handler may have replaced mostCurrent; in that case no resume is raised for
		// this instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (navlekerdezeshibas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is invalidated through reflection, so items added
        // during activity_create get built; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
                // The action bar home button is enabled through reflection only when an
                // activity_actionbarhomeclick sub exists; any failure is printed and ignored.
                if (processBA.subExists("activity_actionbarhomeclick")) {
                    Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
		// A hook returning true takes over menu creation entirely.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// Without added items it returns false, so no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are shown in the action bar through a reflective
                    // setShowAsAction call on API 11 and later.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul; a click then raises "<name>_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the selection; other items
    // go to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    } else {
        return super.onOptionsItemSelected(item); 
    }
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Focus changes are raised only when the matching sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName + "_click" from the UI thread with the item title as sender and always
	 * consumes the click.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * NAVLekerd and getNAVstat store this class in nav._resobj before each NAV call.
     */
    public static Class<?> getObject() {
		return navlekerdezeshibas.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Order: a hook may consume the key, then activity_keypress, if it exists, decides;
		// otherwise the default handling runs.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later the back key is consumed at once and its event raised in a later
			// handler message; other keys are raised inline.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result consumes the key. A false result on the back key finishes the
		 * activity; for example, keypress returning false for a volume key gives false, so
		 * onKeyDown falls through to the default.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// Same pattern for key up: a hook first, then activity_keyup if it exists, where null or
		// true consumes the key.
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
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it instead of the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // An instance whose first layout never finished, or one no longer in front, raises no
        // pause event.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause, which receives isFinishing as
		// UserClosed.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (navlekerdezeshibas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (navlekerdezeshibas) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause clears mostCurrent, which makes the static subs and ResumeMessage
        // ignore this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A pause without finishing records this instance so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance is no longer a candidate for that cleanup.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // On the first start activityBA is still null and afterFirstLayout raises the resume;
        // later resumes are posted as a ResumeMessage.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    @Override
	 protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
        // The result goes to processBA first, then to the hook with only the request and result
        // codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which reaches _globals and creates the views and the list view.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission, with granted true when the code is 0;
     * two requested permissions give two events.
     */
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Calls main.initializeProcessGlobals through reflection; any failure is rethrown unchecked
     * and so stops the activity creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * List of progress lines filled by NAVLekerd; item i's first view holds the text that
 * _activity_pause saves.
 */
public b4a.example3.customlistview _clvitemlist = null;
public com.fensano.swiftbutton _btnvissza = null;
public com.fensano.swiftbutton _btnindit = null;
public b4a.example.dateutils _dateutils = null;
public com.fensano.main _main = null;
public com.fensano.codebase _codebase = null;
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
public com.fensano.svchatter _svchatter = null;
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
 * Loads the NAVLekerdezesHibas layout, then applies the form colour from codebase to the activity.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("NAVLekerdezesHibas",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
return "";
}
public static String  _activity_longclick() throws Exception{
return "";
}
/**
 * When the list has items, builds one text: a header with the current date and time, then the text
 * of each item's first view, one per line. With 3 items that gives 4 lines, saved under
 * "NAVLEKERD". The list is cleared in every case.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
StringBuilderWrapper _sb = null;
int _i = 0;
if (mostCurrent._clvitemlist._getsize()>0) { 
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("Adatfriss: ").Append(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())).Append(" ").Append(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())).Append(anywheresoftware.b4a.keywords.Common.CRLF);
{
final int step3 = 1;
final int limit3 = (int) (mostCurrent._clvitemlist._getsize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_sb.Append(mostCurrent._clvitemlist._getpanel(_i).GetView((int) (0)).getText()).Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }
};
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"NAVLEKERD",_sb.ToString());
_sb.Remove((int) (0),(int) (_sb.getLength()-1));
 };
mostCurrent._clvitemlist._clear();
return "";
}

public static String  _activity_resume() throws Exception{
return "";
}

public static String  _btnindit_click() throws Exception{
// Sets the run flag before starting the walk; _navlekerd returns once the sub reaches its first
// wait.
_futhat = anywheresoftware.b4a.keywords.Common.True;
_navlekerd();
return "";
}

public static String  _btnvissza_click() throws Exception{
// Clearing the flag lets a walk in progress stop before its next period.
_futhat = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.Finish();
return "";
}

/**
 * Shows the full text of the clicked item's first view in an asynchronous message box titled INFO.
 */
public static String  _clvitemlist_itemclick(int _index,Object _value) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = mostCurrent._clvitemlist._getpanel(_index);
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(_p.GetView((int) (0)).getText()),BA.ObjectToCharSequence("INFO"));
return "";
}
/**
 * Called with a null parent; mostCurrent, processBA and getObject are static, so parent.xxx
 * resolves through the class. The sub runs to its first wait and the wrapper lets the caller wait
 * for the returned status.
 */
public static Common.ResumableSubWrapper  _getnavstat(String _trnid,int _trnindx) throws Exception{
ResumableSub_getNAVstat rsub = new ResumableSub_getNAVstat(null,_trnid,_trnindx);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Asks the NAV service for the status of one transaction and returns the invoiceStatus matching the given index.
public static class ResumableSub_getNAVstat extends BA.ResumableSub {
public ResumableSub_getNAVstat(com.fensano.navlekerdezeshibas parent,String _trnid,int _trnindx) {
this.parent = parent;
this._trnid = _trnid;
this._trnindx = _trnindx;
}
com.fensano.navlekerdezeshibas parent;
String _trnid;
int _trnindx;
String _res = "";
String _jobname = "";
String _xmlstring = "";
Map _parseddata = null;
com.fensano.xml2map _xm = null;
Map _root = null;
Map _xres = null;
Map _prs = null;
Map _pr = null;
anywheresoftware.b4a.BA.IterableList group16;
int index16;
int groupLen16;
anywheresoftware.b4a.BA.IterableList group17;
int index17;
int groupLen17;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_res = "";
// nav._resobj and _ressub are set for the call and cleared after the reply; the reply's two
// parameters arrive as result[0] and result[1].
parent.mostCurrent._nav._resobj = parent.getObject();
parent.mostCurrent._nav._ressub = "res_manid";
// Passes _selceg.focegid from codebase and the transaction id to NAV's invoiceStat2 through a
// delayed call.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(parent.processBA,"NAV","invoiceStat2",(Object)(parent.mostCurrent._codebase._selceg.focegid),(Object)(_trnid));
anywheresoftware.b4a.keywords.Common.WaitFor("res_manid", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 1;
_jobname = (String) result[0];
_xmlstring = (String) result[1];
parent.mostCurrent._nav._resobj = anywheresoftware.b4a.keywords.Common.Null;
parent.mostCurrent._nav._ressub = "";
_parseddata = new Map();
_xm = new com.fensano.xml2map();
_xm._initialize(processBA);
_parseddata = _xm._parse(_xmlstring);
_root = new Map();
// If the response key is missing, the wrapper holds no map, IsInitialized fails in state 1 and the
// sub returns "".
_root = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("QueryTransactionStatusResponse")))));
if (true) break;

case 1:
this.state = 20;
if (_root.IsInitialized()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_xres = new Map();
_xres = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.Get((Object)("result")))));
if (true) break;

case 4:
this.state = 19;
// A result other than funcCode OK also returns "".
if (_xres.IsInitialized() && (_xres.Get((Object)("funcCode"))).equals((Object)("OK"))) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 18;
_prs = new Map();
// Outer loop over the processingResults elements, inner loop over each one's processingResult
// elements, driven by the index16/index17 states.
group16 = parent.mostCurrent._codebase._getelements(parent.mostCurrent.activityBA,_root,"processingResults");
index16 = 0;
groupLen16 = group16.getSize();
this.state = 22;
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 17;
_pr = new Map();
group17 = parent.mostCurrent._codebase._getelements(parent.mostCurrent.activityBA,_prs,"processingResult");
index17 = 0;
groupLen17 = group17.getSize();
this.state = 24;
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
// The index is compared as a number, so _trnindx 2 matches an element whose index text is "2".
if (_trnindx==BA.ObjectToNumber(_pr.Get((Object)("index")))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// Only the inner loop ends here; the outer loop goes on, so a match in a later group overwrites
// _res.
_res = BA.ObjectToString(_pr.Get((Object)("invoiceStatus")));
// match found, leave the inner loop
this.state = 17;
if (true) break;

case 16:
this.state = 25;
if (true) break;

case 17:
this.state = 23;
if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = -1;
// Gives _res, "" when nothing matched, to the waiting caller as result[0].
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _res);
return;

case 22:
this.state = 18;
if (index16 < groupLen16) {
this.state = 9;
_prs = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group16.Get(index16))));
}if (true) break;

case 23:
this.state = 22;
index16++;
if (true) break;

case 24:
this.state = 17;
if (index17 < groupLen17) {
this.state = 12;
_pr = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group17.Get(index17))));
}if (true) break;

case 25:
this.state = 24;
index17++;
if (true) break;
}
}
}
}
public static String  _globals() throws Exception{
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._clvitemlist = new b4a.example3.customlistview();
mostCurrent._btnvissza = new com.fensano.swiftbutton();
mostCurrent._btnindit = new com.fensano.swiftbutton();
_futhat = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Carries the name of the event that getNAVstat waits for; its parameters reach the waiting sub as
 * result.
 */
public static void  _res_manid(String _jobname,String _xmlstring) throws Exception{
}
/**
 * Carries the name of the event that NAVLekerd waits for after each digest request.
 */
public static void  _res_manidx(String _jobname,String _xmlstring) throws Exception{
}
/**
 * Carries the name of the event raised when getNAVstat returns its status.
 */
public static void  _complete(String _res) throws Exception{
}
public static void  _navlekerd() throws Exception{
// Started with a null parent; it runs to its first wait and then continues on later events.
new ResumableSub_NAVLekerd(null).resume(processBA, null);
}
// Walks back from the newest not-DONE invoice in 30 day steps, queries the NAV invoice digest
// for each period and refreshes the stored status of the invoices that are not DONE yet.
public static class ResumableSub_NAVLekerd extends BA.ResumableSub {
public ResumableSub_NAVLekerd(com.fensano.navlekerdezeshibas parent) {
this.parent = parent;
}
com.fensano.navlekerdezeshibas parent;
long _dmin = 0L;
long _dtol = 0L;
long _dig = 0L;
long _ddiff = 0L;
int _volt = 0;
String _dtols = "";
String _digs = "";
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rsd = null;
String _jobname = "";
String _xmlstring = "";
com.fensano.xml2map _xm = null;
Map _parseddata = null;
Map _root = null;
Map _lresult = null;
Map _prs = null;
Map _pr = null;
String[] _row = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
String _res = "";
anywheresoftware.b4a.BA.IterableList group35;
int index35;
int groupLen35;
anywheresoftware.b4a.BA.IterableList group38;
int index38;
int groupLen38;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Nem DONE státuszúak lekérdezése..."),anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._clvitemlist._clear();
_dmin = 0L;
_dtol = 0L;
_dig = 0L;
_ddiff = 0L;
_volt = (int) (0);
_dtols = "";
_digs = "";
_rsd = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Reads the oldest and newest keltdat of submitted rows, those with a requestid, whose navstat is
// not DONE.
_rsd = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), parent.mostCurrent._codebase._sql.ExecQuery("\n\t\tSELECT min(date(keltdat)) as mink, max(date(keltdat)) as maxk\n\t\tFROM szfej \n\t\tWHERE coalesce(requestid,'')<>'' and navstat<>'DONE'\n\t\t"));
if (true) break;

case 1:
this.state = 54;
// The aggregate query returns one row even with no matches; maxk is then null and only the
// all-accepted message is shown.
if (_rsd.NextRow() && _rsd.GetString("maxk")!= null) { 
this.state = 3;
}else {
this.state = 53;
}if (true) break;

case 3:
this.state = 4;
// _dig is the end of the current window and starts at the newest date, _dmin is the stop point.
_dig = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_rsd.GetString("maxk"));
_dmin = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_rsd.GetString("mink"));
// 30 days in milliseconds
_dtol = (long) (_dig-2592000000L);
parent.mostCurrent._clvitemlist._addtextitem("Ellenőrizendő időszak: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(_dmin))+"-"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(_dig)),anywheresoftware.b4a.keywords.Common.Null);
if (true) break;

case 4:
this.state = 51;
// _futhat is read before every period, so the back button, which clears it, stops the walk at the
// next period boundary. The walk goes on until a period ends before mink.
if (_futhat && _dig>=_dmin) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_dtols = ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(_dtol));
_digs = ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(_dig));
anywheresoftware.b4a.keywords.Common.LogImpl("36225941","NAV lekérdezés időszak: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dtols))+"-"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_digs)),0);
parent.mostCurrent._clvitemlist._addtextitem("Lekérdezés időszak: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dtols))+"-"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_digs)),anywheresoftware.b4a.keywords.Common.Null);
// Same handshake as in getNAVstat, but waiting for res_manidx; queryInvoiceDigest3 gets the window
// start and end as formatted dates.
parent.mostCurrent._nav._resobj = parent.getObject();
parent.mostCurrent._nav._ressub = "res_manidx";
anywheresoftware.b4a.keywords.Common.CallSubNew3(parent.processBA,"NAV","queryInvoiceDigest3",(Object)(_dtols),(Object)(_digs));
anywheresoftware.b4a.keywords.Common.WaitFor("res_manidx", processBA, this, null);
this.state = 55;
return;
case 55:
this.state = 7;
_jobname = (String) result[0];
_xmlstring = (String) result[1];
parent.mostCurrent._nav._resobj = anywheresoftware.b4a.keywords.Common.Null;
parent.mostCurrent._nav._ressub = "";
if (true) break;

case 7:
this.state = 50;
// A null reply skips this window without a message and moves on to the earlier one.
if (_xmlstring== null) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 50;
_xmlstring = "";
if (true) break;

case 11:
this.state = 12;
if (true) break;

case 12:
this.state = 49;
// Any exception while handling this window's reply jumps to state 48.
this.catchState = 48;
this.state = 14;
if (true) break;

case 14:
this.state = 15;
this.catchState = 48;
_xm = new com.fensano.xml2map();
_xm._initialize(processBA);
// Drops the ns2: and ns3: prefixes so the keys match plain names such as
// QueryInvoiceDigestResponse; the stripped XML is also logged.
anywheresoftware.b4a.keywords.Common.LogImpl("36225956",_xmlstring = _xmlstring.replace("ns2:","").replace("ns3:",""),0);
_parseddata = new Map();
_parseddata = _xm._parse(_xmlstring);
_root = new Map();
_root = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("QueryInvoiceDigestResponse")))));
_lresult = new Map();
_lresult = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.Get((Object)("result")))));
if (true) break;

case 15:
this.state = 46;
// A funcCode other than OK leaves the window without entries. A reply with no result element makes
// Get return null, so equals throws and state 48 ends the walk.
if ((_lresult.Get((Object)("funcCode"))).equals((Object)("OK"))) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
if (true) break;

case 18:
this.state = 45;
_prs = new Map();
group35 = parent.mostCurrent._codebase._getelements(parent.mostCurrent.activityBA,_root,"invoiceDigestResult");
index35 = 0;
groupLen35 = group35.getSize();
this.state = 56;
if (true) break;

case 20:
this.state = 21;
if (true) break;

case 21:
this.state = 44;
// A result group without invoiceDigest elements adds nothing for the window.
if (_prs.ContainsKey((Object)("invoiceDigest"))) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
parent.mostCurrent._clvitemlist._addtextitem(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._codebase._getelements(parent.mostCurrent.activityBA,_prs,"invoiceDigest").getSize()))+" számla az időszakban.",anywheresoftware.b4a.keywords.Common.Null);
if (true) break;

case 24:
this.state = 43;
_pr = new Map();
group38 = parent.mostCurrent._codebase._getelements(parent.mostCurrent.activityBA,_prs,"invoiceDigest");
index38 = 0;
groupLen38 = group38.getSize();
this.state = 58;
if (true) break;

case 26:
this.state = 27;
// Row fields: 0 transactionId, 1 index, 2 invoiceNumber, each "" before filling.
_row = new String[(int) (3)];
java.util.Arrays.fill(_row,"");
_row[(int) (0)] = BA.ObjectToString(_pr.Get((Object)("transactionId")));
_row[(int) (1)] = BA.ObjectToString(_pr.Get((Object)("index")));
_row[(int) (2)] = BA.ObjectToString(_pr.Get((Object)("invoiceNumber")));
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// The local invoice is found by bsz equal to the invoice number among submitted rows; no row means
// state 41, which only logs.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), parent.mostCurrent._codebase._sql.ExecQuery2("\n\t\t\t\t\t\t\t\t\t\tSELECT * FROM szfej WHERE bsz=? and coalesce(requestid,'')<>''\n\t\t\t\t\t\t\t\t\t\t", new String[]{_row[(int) (2)]}));
if (true) break;

case 27:
this.state = 42;
if (_rs.NextRow()) { 
this.state = 29;
}else {
this.state = 41;
}if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = 39;
// Only local rows not yet DONE are queried; DONE rows are only logged.
if (_rs.GetString("navstat").equals("DONE") == false) { 
this.state = 32;
}else {
this.state = 38;
}if (true) break;

case 32:
this.state = 33;
// Start time of this query, used by the pacing below.
_ddiff = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// The index is parsed as a double and then cut to int, so "3" and "3.0" both give 3.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _getnavstat(_row[(int) (0)],(int) (Double.parseDouble(_row[(int) (1)]))));
this.state = 60;
return;
case 60:
this.state = 33;
_res = (String) result[0];
if (true) break;

case 33:
this.state = 36;
// at most one status query per second
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_ddiff<1000L) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
// Sleeps for the rest of the second; a query that took 300 ms is followed by a 700 ms sleep.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,(int) (1000-(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_ddiff)));
this.state = 61;
return;
case 61:
this.state = 36;
if (true) break;

case 36:
this.state = 39;
parent.mostCurrent._clvitemlist._addtextitem("Számla: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_row[(int) (2)]))+". Eredmény:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res)),anywheresoftware.b4a.keywords.Common.Null);
// Stores the transaction id, index and status, changing the row only when the id or the status
// differs. _volt counts every queried invoice, including ones this update left as they were.
parent.mostCurrent._codebase._sql.ExecNonQuery2("\n\t\t\t\t\t\t\t\t\t\t\tUPDATE szfej SET transactionid=?,requestidindx=?,navstat=?\n\t\t\t\t\t\t\t\t\t\t\tWHERE bsz=? and (transactionid<>? or navstat<>?) \n\t\t\t\t\t\t\t\t\t\t\t",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_row[(int) (0)]),(Object)(_row[(int) (1)]),(Object)(_res),(Object)(_row[(int) (2)]),(Object)(_row[(int) (0)]),(Object)(_res)}));
_volt = (int) (_volt+1);
if (true) break;

case 38:
this.state = 39;
anywheresoftware.b4a.keywords.Common.LogImpl("36225994","Számla: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_row[(int) (2)]))+" navstat: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("navstat"))),0);
if (true) break;

case 39:
this.state = 42;
if (true) break;

case 41:
this.state = 42;
anywheresoftware.b4a.keywords.Common.LogImpl("36225997","Nem az én számlám: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_row[(int) (2)])),0);
if (true) break;

case 42:
this.state = 59;
// Each row's result set is closed before the next digest entry.
_rs.Close();
if (true) break;

case 43:
this.state = 44;
if (true) break;

case 44:
this.state = 57;
if (true) break;

case 45:
this.state = 46;
if (true) break;

case 46:
this.state = 49;
if (true) break;

case 48:
this.state = 49;
this.catchState = 0;
// A failure may occur while _rs is open, so it is closed here before the error is logged and
// listed.
if (_rs != null && _rs.IsInitialized()) {
_rs.Close();
}
anywheresoftware.b4a.keywords.Common.LogImpl("36226005",anywheresoftware.b4a.keywords.Common.LastException(parent.mostCurrent.activityBA).getMessage(),0);
parent.mostCurrent._clvitemlist._addtextitem("Hiba történt:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(parent.mostCurrent.activityBA).getMessage())),anywheresoftware.b4a.keywords.Common.Null);
// stop the period loop
this.state = 51;
if (true) break;

case 49:
this.state = 50;
// A window handled without error clears the catch target before the window moves.
this.catchState = 0;
if (true) break;

case 50:
this.state = 4;
_dig = _dtol;
// The window moves back by one period. Example: with maxk 75 days after mink, the queried periods
// end at day 75, 45 and 15; the next would end 15 days before mink, so the loop stops.
_dtol = (long) (_dig-2592000000L);
if (true) break;

case 51:
this.state = 54;
// Shown whether the walk ended at _dmin, on the run flag or after an error.
parent.mostCurrent._clvitemlist._addtextitem("Lekérdezés kész. Módosított számla:"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_volt)),anywheresoftware.b4a.keywords.Common.Null);
if (true) break;

case 53:
this.state = 54;
parent.mostCurrent._clvitemlist._addtextitem("Minden eddig feladott számlát elfogadott a NAV.",anywheresoftware.b4a.keywords.Common.Null);
if (true) break;

case 54:
this.state = -1;
// States 51 and 53 both pass through here, so the range query's result set is closed on every
// path.
_rsd.Close();
if (true) break;

case 56:
this.state = 45;
if (index35 < groupLen35) {
this.state = 20;
_prs = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group35.Get(index35))));
}if (true) break;

case 57:
this.state = 56;
index35++;
if (true) break;

case 58:
this.state = 43;
if (index38 < groupLen38) {
this.state = 26;
_pr = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group38.Get(index38))));
}if (true) break;

case 59:
this.state = 58;
index38++;
if (true) break;
}
        }
        catch (Exception e) {
            // With no catch target the exception propagates; otherwise execution resumes at the
            // target state and LastException returns the recorded error.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
}
}
}
/**
 * Posted by onResume; raises activity_resume only if the instance it was made for is still
 * mostCurrent, and holds it weakly so it does not keep a closed activity alive.
 */
private static class ResumeMessage implements Runnable {
	private final WeakReference<Activity> activity;
	public ResumeMessage(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}
	public void run() {
		navlekerdezeshibas mc = mostCurrent;
		if (mc == null || mc != activity.get())
			return;
		processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (navlekerdezeshibas) Resume **");
		// Checks again after logging, just before the event is raised.
		if (mc != mostCurrent)
			return;
	    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
	}
}
}
