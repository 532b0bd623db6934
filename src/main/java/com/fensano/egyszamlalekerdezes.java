/*
 * Shows one invoice, keyed by the static _bsz, as a scrollable list of its item rows read from the
 * local szfej and sztet tables, with Netto, ÁFA and Brutto totals and the stored NAV transaction
 * id and status. From here the user can print the invoice, open its payment log, query its NAV
 * status again or enter a transaction id by hand. Android lifecycle callbacks drive a shared
 * process BA: onCreate posts WaitForLayout, which waits for a measured layout and then calls
 * afterFirstLayout to raise the globals, activity_create and activity_resume events. Each resume
 * reloads the list through _populateinvlist and the FilterSearch state machine. NAV answers come
 * back through the NAV module, which calls the res_manid or res_manid2 target while a resumable
 * sub waits for it.
 */
package com.fensano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Most state is static so that the static event subs can reach the live instance through
 * mostCurrent.
 */
public class egyszamlalekerdezes extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared by a real pause; the posted runnables compare
	 * against it to tell a stale instance from the current one.
	 */
	public static egyszamlalekerdezes mostCurrent;
	/**
	 * Invoice key bound into every query here; _process_globals resets it to empty.
	 */
	public static String _bsz = "";
	/**
	 * Filled from the szfej header by FilterSearch and read by _lblresult_click to open the NAV
	 * log for this invoice.
	 */
	public static String _transactionid = "";
	public static int _transactionindx = 0;
	/**
	 * True until the first activity_create of the process has been raised; that event receives it
	 * as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BA activityBA;
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Instance that paused without finishing; the next onCreate finishes it so only one copy stays
     * alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but keeps the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;

    /**
     * Built once per process by the first onCreate and reused by later instances; events and hooks
     * are raised through it.
     */
    public static BA processBA;
    /**
     * Cached results of subExists, looked up on the first key event only and reused afterwards.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    BALayout layout;
    /**
     * Set by WaitForLayout once the layout has a size; reset in every onCreate so the new layout
     * is measured again.
     */
    static boolean afterFirstLayout;
    ActivityWrapper _activity;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
         // A null processBA means this is the first instance in the process: build it, load its
         // subs and record the screen density used for dip sizes.
         if (processBA == null) { 
             processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.egyszamlalekerdezes");
              
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}else if (previousOne != null) {
			
			// Later instance: finish the one that paused without finishing, unless it has been
			// collected or is this same object.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (egyszamlalekerdezes).");
				p.finish();
			}
		}
        // Kept paused until afterFirstLayout has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) 
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cleared so no stale activity BA is used before afterFirstLayout sets the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // WaitForLayout keeps posting itself until the layout has been measured.
        WaitForLayout wl = new WaitForLayout();
        // the starter service may run first; the layout wait is only posted when it allows it
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

    }
	private void afterFirstLayout() {
        // A newer instance may have become current while the layout was waiting; the stale one
        // does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.egyszamlalekerdezes");
        
        // Held weakly so the shared process BA does not keep a finished activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the first create also raises SHELL, and CREATE hands the activity objects
        // to the runtime before the wrapper is reinitialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.egyszamlalekerdezes", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals first, then activity globals, so every field has a fresh wrapper before
        // activity_create loads layouts into them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (egyszamlalekerdezes) Create " + (isFirst ? "(first time)" : "") + " **");
            
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If the create handler made another instance current, resume is left to that instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (egyszamlalekerdezes) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection so the menu is rebuilt after create, when items may have been
        // added; the method exists only from SDK 11, and a failure is just printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
	/**
	 * Items are only collected here; onCreateOptionsMenu turns them into real menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
            // The home button is enabled only when a handler for activity_actionbarhomeclick
            // exists; the reflective call is guarded, so a failure is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true has built the menu itself, and the collected items are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no added items the menu is not shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    // Only items flagged addToBar are asked to appear in the action bar.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// Each listener raises the item's event name, lower-cased with the BA culture, plus
			// _click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // This item id is the one reported as activity_actionbarhomeclick; every other item goes to
    // the platform default.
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
    // Returns true every time so the menu is shown; hooks may change it first.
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
       // Raised only when a handler exists, with the new focus state as its argument.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    /**
     * Bound to one menu item; raises its click event with the item title as sender.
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
     * Handed to the NAV module as the callback target by the resumable subs below.
     */
    public static Class<?> getObject() {
		return egyszamlalekerdezes.class;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
	      Intent data) {
        // The BA sees the full result first; hooks receive only the two codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook returning true consumes the key before any sub is asked.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On SDK 18 and later the back key is handled on a later pass of the message loop and
            // consumed at once; other keys run synchronously so the handler's answer decides
            // whether the key is consumed.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Raises activity_keypress; a null or true result consumes the key, and a false result for the
     * back key finishes the activity.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            // Example: a handler returning False for back finishes the activity and consumes the
            // key; False for any other key returns false, so onKeyDown passes it to the platform.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
        }
        
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as activity_keypress, but a false result never finishes the activity.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stored so later getIntent calls see the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onPause() {
		super.onPause();
        // Nothing to pause before afterFirstLayout has created the wrapper, or in an instance that
        // is no longer current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event is raised.
		Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (egyszamlalekerdezes) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            
        }
        else {
            BA.LogInfo("** Activity (egyszamlalekerdezes) Pause event (activity is not paused). **");
        }
        // activity_pause receives whether the activity is finishing as its userclosed flag.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Dropped so a destroyed instance is not finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null on the first resume after create; that resume event is raised by
        // afterFirstLayout instead.
        if (activityBA != null) {
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            // Posted so activity_resume runs after the platform's onResume has returned.
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance weakly and raises activity_resume only if that instance is still current
     * when the message runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (egyszamlalekerdezes) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
    /**
     * Polls every 5 ms until the layout has a width, then copies its measured size into the layout
     * params and runs afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
		public void run() {
			// Already done, or no instance in the foreground: polling stops.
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
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // One activity_permissionresult event per permission; the two arrays are read in parallel
        // by index, and a grant result of 0 is passed as true.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public CSBuilder _cs = null;
/**
 * One panel per item row; panels start empty and are filled or emptied by
 * _clvitemlist_visiblerangechanged.
 */
public customlistview _clvitemlist = null;
public swiftbutton _btnvissza = null;
/**
 * Row labels: loading the row layout rebinds these fields to the new row's views, so they refer to
 * the last row loaded.
 */
public LabelWrapper _lbladat = null;
public B4XViewWrapper _pnlheader = null;
/**
 * Totals summed over the sztet rows by FilterSearch; it resets them at its start.
 */
public static double _netto = 0;
public static double _afa = 0;
public static double _brutto = 0;
public LabelWrapper _lbloafa = null;
public LabelWrapper _lblobrutto = null;
public LabelWrapper _lblonetto = null;
public LabelWrapper _lblafasz = null;
public LabelWrapper _lblme = null;
public LabelWrapper _lblmenny = null;
public swiftbutton _btnprint = null;
public LabelWrapper _lbltrnid = null;
public LabelWrapper _lblresult = null;
public LabelWrapper _lblbruttoar = null;
/**
 * Transaction id input of the manual entry dialog; _txtmantrnid_textchanged keeps its text in
 * upper case.
 */
public EditTextWrapper _txtmantrnid = null;
public ScrollViewWrapper _scrollview1 = null;
/**
 * Both payment buttons are hidden in _activity_create.
 */
public ButtonWrapper _btnfizetes = null;
public PanelWrapper _pnlfooter = null;
public PanelWrapper _panel1 = null;
public ButtonWrapper _btnfizetesstat = null;
public EditTextWrapper _edtpaymenemail = null;
public EditTextWrapper _edtpaymentphone = null;
public dateutils _dateutils = null;
/**
 * References to the other modules; their static members are reached through these fields.
 */
public main _main = null;
public codebase _codebase = null;
public navlekerdezeshibas _navlekerdezeshibas = null;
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
public torzsekpartnerlista _torzsekpartnerlista = null;
public torzsekpartnerlistatelephely _torzsekpartnerlistatelephely = null;
public torzsekszallitoextrakarbantarto _torzsekszallitoextrakarbantarto = null;
public torzsekszallitolista _torzsekszallitolista = null;
public torzsektermekkarbantarto _torzsektermekkarbantarto = null;
public torzsektermeklista _torzsektermeklista = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

// process globals of all modules are initialized through the main module
public static void initializeProcessGlobals() {
		try {
			// Any failure of the reflective call is rethrown unchecked, which stops the start of
			// the activity.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}
private static void initializeGlobals() {
    
    // Raises the globals event, which runs _globals to create fresh wrappers on the current
    // instance.
    processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}

public static String  _activity_create(boolean _firsttime) throws Exception{
// The outer layout is loaded first; the second one goes into the scroll view's inner panel, whose
// height is set to 200 dip beforehand, and the view is scrolled to the top.
mostCurrent._activity.LoadLayout("egyszamlalekerdezes0",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().setHeight(Common.DipToCurrent((int) (200)));
mostCurrent._scrollview1.getPanel().LoadLayout("egyszamlalekerdezes",mostCurrent.activityBA);
mostCurrent._scrollview1.setScrollPosition((int) (0));
// Applies the shared form colors to this activity.
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._btnfizetes.setVisible(Common.False);
mostCurrent._btnfizetesstat.setVisible(Common.False);
return "";
}
public static String  _activity_longclick() throws Exception{
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Runs on every resume, so the list and totals are read again after returning from another
 * activity.
 */
public static String  _activity_resume() throws Exception{
_populateinvlist();
return "";
}
public static String  _btnfizetes_click() throws Exception{
return "";
}
public static String  _btnfizetesstat_click() throws Exception{
// Builds an HTML log of every payment row of this invoice, newest first, and passes it to
// naverrorlog through its fields before starting it.
SQL.ResultSetWrapper _rs = null;
StringBuilderWrapper _sb = null;
boolean _cnt = false;
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+
"\tSELECT * FROM payment WHERE bsz=? ORDER BY umdate desc\n"+
"\t", Common.ArrayToList(new Object[]{Common.SmartStringFormatter("",(Object)(_bsz))})));
_sb = new StringBuilderWrapper();
_sb.Initialize();
_sb.Append("<h1>"+Common.SmartStringFormatter("",(Object)(_bsz))+" számla fizetési adatai</h1><br>");
_sb.Append("(Dátum csökkenő sorrend)<br>");
_cnt = false;
while (_rs.NextRow()) {
_sb.Append("<h2>Dátum: "+Common.SmartStringFormatter("",(Object)(_rs.GetString("umdate")))+" "+Common.SmartStringFormatter("",(Object)(_rs.GetString("resultin").equals("I")?"Sikeres":"Sikertelen"))+" tranzakció típusa:"+Common.SmartStringFormatter("",(Object)(_rs.GetString("paymenttyp")))+"</h2><br>");
_sb.Append("\"&nbsp;\"&nbsp;\"&nbsp;"+Common.SmartStringFormatter("",(Object)(_rs.GetString("result").replace("\n","<br>")))+" <br>--------------------------<br>");
_cnt = Common.True;
 }
_rs.Close();
// _cnt records whether any row was found; with none the log holds only the headings and a no-data
// line.
if (Common.Not(_cnt)) { 
_sb.Append("Nem volt fizetési adat.");}
// naverrorlog receives an empty transaction id, index 0, the built text and the caption.
mostCurrent._naverrorlog._transactionid = "";
mostCurrent._naverrorlog._transactionindx = (int) (0);
mostCurrent._naverrorlog._logtext = _sb.ToString();
mostCurrent._naverrorlog._caption = "FIZETÉSI NAPLÓ";
Common.StartActivity(processBA,"naverrorlog");
// The builder is emptied once its text has been copied into _logtext.
_sb.Remove((int) (0),_sb.getLength());
return "";
}
public static String  _btnprint_click() throws Exception{
// Hands this invoice's key and an empty raw text to the printer activity.
mostCurrent._szamlaprinter._bsz = _bsz;
mostCurrent._szamlaprinter._rawtext = "";
mostCurrent._szamlaprinter._caption = "SZÁMLÁM NYOMTATÁSA";
Common.StartActivity(processBA,"szamlaprinter");
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _clvitemlist_itemclick(int _index,Object _value) throws Exception{
// Logs the clicked item's data; the click has no other effect.
Common.LogImpl("36815746",Common.SmartStringFormatter("",(szamlalista._slitemdata) _value)+" ",0);
return "";
}
public static String  _clvitemlist_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
int _i = 0;
B4XViewWrapper _p = null;
szamlalista._slitemdata _it = null;
// item panels are filled only near the visible range and emptied outside it
{
final int step5 = 1;
// The loop spans 25 items beyond each end, clamped to the list. Example: first 0, last 10 and 100
// items give i from 0 to 35; items 0 to 34 pass the range test and are filled, while item 35 fails
// it and is emptied.
final int limit5 = (int) (Common.Min(_lastindex+25,mostCurrent._clvitemlist._getsize()-1));
_i = (int) (Common.Max(0,_firstindex-25)) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_p = mostCurrent._clvitemlist._getpanel(_i);
if (_i>_firstindex-25 && _i<_lastindex+25) { 
// A panel that already holds views was filled earlier and is left as it is.
if (_p.getNumberOfViews()==0) { 
_it = (szamlalista._slitemdata)(mostCurrent._clvitemlist._getvalue(_i));
// Loading rebinds the row label fields to this panel's views, so the following lines fill this
// row.
_p.LoadLayout("egyszamlalekerdezessor",mostCurrent.activityBA);
mostCurrent._lblmenny.setText(BA.ObjectToCharSequence(_it.menny));
mostCurrent._lbladat.setText(BA.ObjectToCharSequence(_it.Adat));
mostCurrent._lblme.setText(BA.ObjectToCharSequence(_it.Me));
mostCurrent._lblafasz.setText(BA.ObjectToCharSequence(_it.afasz));
// Gross unit price rounded to two decimals with an Ft suffix; for example, 1234.567 is shown as
// 1234.57 Ft.
mostCurrent._lblbruttoar.setText(BA.ObjectToCharSequence(BA.NumberToString(Common.Round2(_it.BruttoAr,(int) (2)))+" Ft"));
}
 }else {
if (_p.getNumberOfViews()>0) { 
_p.RemoveAllViews();
 }
 }
 }
}
return "";
}
// targets of Wait For; the values are delivered to the waiting resumable subs
public static void  _complete(String _value) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _res_manid(String _jobname,String _xmlstring) throws Exception{
}
public static void  _res_manid2(String _jobname,String _xmlstring) throws Exception{
}
/**
 * FilterSearch never waits, so it runs to its end inside this call; the wrapper still lets a
 * caller wait for its result.
 */
public static Common.ResumableSubWrapper  _filtersearch() throws Exception{
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * List load as a state machine: state 0 reads the header and opens the item query, states 1 and 3
 * loop over the rows, and state 4 closes both cursors and writes the totals and the title.
 */
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(egyszamlalekerdezes parent) {
this.parent = parent;
}
egyszamlalekerdezes parent;
SQL.CursorWrapper _res = null;
SQL.ResultSetWrapper _rs = null;
szamlalista._slitemdata _id = null;
B4XViewWrapper _pnl = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks; the loop ends only when a case returns.
    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_res = new SQL.CursorWrapper();
// Header of the invoice; trn joins the transaction id and index as id / index, using empty text
// and 0 for NULLs, so a header with neither shows " / 0".
_res = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), codebase._sql.ExecQuery2("\n"+
"\t\t\tSELECT \t\t\t\n"+
"\t\t\ttransactionid,\n"+
"\t\t\trequestidindx,\n"+
"\t\t\t(coalesce(transactionid,\"\") || \" / \" || coalesce(requestidindx,0) ) AS trn,coalesce(navstat,\"\") as navstat\n"+
"\t\t\tFROM `szfej` \n"+
"\t\t\tWHERE bsz = ?\t\n"+
"\t\t\t", Common.ArrayToList(new Object[]{Common.SmartStringFormatter("",(Object)(parent._bsz))})));
// Only the first header row is read.
_res.setPosition((int) (0));
parent.mostCurrent._lbltrnid.setText(BA.ObjectToCharSequence(_res.GetString("trn")));
parent.mostCurrent._lblresult.setText(BA.ObjectToCharSequence(_res.GetString("navstat")));
parent._transactionid = _res.GetString("transactionid");
parent._transactionindx = _res.GetInt("requestidindx");
// The list is cleared so each resume rebuilds it from scratch.
parent.mostCurrent._clvitemlist._clear();
_rs = new SQL.ResultSetWrapper();
// Item rows in sor order; adat joins cikkszam and megnevezes with a space, using empty text for
// NULLs.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+
"\t\t\tSELECT *,(coalesce(cikkszam,\"\") || \" \" || coalesce(megnevezes,\"\")) as `adat`\n"+
"\t\t\tFROM `sztet` \n"+
"\t\t\tWHERE bsz = ?\n"+
"\t\t\tORDER BY `sor` ASC ;", Common.ArrayToList(new Object[]{Common.SmartStringFormatter("",(Object)(parent._bsz))})));
// The totals are static, so they are reset here; otherwise they would keep adding up across
// resumes.
parent._netto = 0;
parent._afa = 0;
parent._brutto = 0;
break;

case 1:
this.state = 4;
// Another row goes to state 3, which returns to 1; when no row is left, state 4 runs.
if (_rs.NextRow()) { 
this.state = 3;
}
break;

case 3:
this.state = 1;
_id = new szamlalista._slitemdata();
_id.Initialize();
_id.Adat = _rs.GetString("adat");
_id.Me = _rs.GetString("me");
_id.afasz = _rs.GetString("afakod");
_id.menny = _rs.GetDouble("menny");
_id.NettoAr = _rs.GetDouble("nettoar");
_id.BruttoAr = _rs.GetDouble("bruttoar");
// The integer id goes through text and Double.parseDouble and comes back as the same integer.
_id.id = (int) (Double.parseDouble(""+Common.SmartStringFormatter("",(Object)(_rs.GetInt("id")))));
// Totals add the stored row sums sornetto, sorafa and sorbrutto.
parent._netto = parent._netto+_rs.GetDouble("sornetto");
parent._afa = parent._afa+_rs.GetDouble("sorafa");
parent._brutto = parent._brutto+_rs.GetDouble("sorbrutto");
_pnl = new B4XViewWrapper();
_pnl = B4XViewWrapper.XUI.CreatePanel(parent.processBA,"");
// Each row starts as an empty panel, as wide as the list and 100 dip high; its content is loaded
// only when it comes near the visible range.
_pnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),parent.mostCurrent._clvitemlist._asview().getWidth(),Common.DipToCurrent((int) (100)));
parent.mostCurrent._clvitemlist._add(_pnl,(Object)(_id));
break;

case 4:
this.state = -1;
_rs.Close();
_res.Close();
// Totals are written with the 1.1 number pattern and an Ft suffix.
parent.mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(parent._netto))+"Ft"));
parent.mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(parent._afa))+"Ft"));
parent.mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(parent._brutto))+"Ft"));
// Title: one glyph in the FontAwesome typeface, then the invoice key and a fixed caption.
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence(parent.mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (61788)))).Append(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",(Object)(parent._bsz))+" SZÁMLÁM TÉTELEI")).PopAll().getObject()));
parent.mostCurrent._clvitemlist._sv.setVisible(Common.True);
// Returns True to any caller waiting on the wrapper.
Common.ReturnFromResumableSub(this,(Object)(Common.True));
return;

default:
break;
        }
    }
}
}
/**
 * Starts getNAVstat for one transaction id and index; the wrapper completes with the matching
 * invoiceStatus, or with empty text.
 */
public static Common.ResumableSubWrapper  _getnavstat(String _trnid,int _trnindx) throws Exception{
ResumableSub_getNAVstat rsub = new ResumableSub_getNAVstat(null,_trnid,_trnindx);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State 0 asks the NAV module for the transaction status and waits for res_manid; state 21 parses
 * the XML; the states from 1 to 25 search the processingResults for the entry with the given
 * index.
 */
public static class ResumableSub_getNAVstat extends BA.ResumableSub {
public ResumableSub_getNAVstat(egyszamlalekerdezes parent,String _trnid,int _trnindx) {
this.parent = parent;
this._trnid = _trnid;
this._trnindx = _trnindx;
}
egyszamlalekerdezes parent;
String _trnid;
int _trnindx;
String _res = "";
String _jobname = "";
String _xmlstring = "";
Map _parseddata = null;
xml2map _xm = null;
Map _root = null;
Map _xres = null;
Map _prs = null;
Map _pr = null;
BA.IterableList group16;
int index16;
int groupLen16;
BA.IterableList group17;
int index17;
int groupLen17;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_res = "";
// The NAV module gets this class and a sub name as its callback target; both are cleared once the
// answer arrives, so later answers do not reach this wait.
parent.mostCurrent._nav._resobj = parent.getObject();
parent.mostCurrent._nav._ressub = "res_manid";
// The call is queued, so the WaitFor below is registered before any answer can arrive.
Common.CallSubDelayed3(parent.processBA,"NAV","invoiceStat2",(Object)(codebase._selceg.focegid),(Object)(_trnid));
Common.WaitFor("res_manid", processBA, this, null);
this.state = 21;
return;

case 21:
this.state = 1;
_jobname = (String) result[0];
_xmlstring = (String) result[1];
parent.mostCurrent._nav._resobj = Common.Null;
parent.mostCurrent._nav._ressub = "";
_parseddata = new Map();
_xm = new xml2map();
_xm._initialize(processBA);
_parseddata = _xm._parse(_xmlstring);
_root = new Map();
// A missing response element leaves _root uninitialized, and state 1 then returns the empty _res.
_root = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("QueryTransactionStatusResponse"))));
break;

case 1:
this.state = 20;
if (_root.IsInitialized()) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_xres = new Map();
_xres = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.Get((Object)("result"))));
break;

case 4:
this.state = 19;
// Results are searched only when funcCode is OK; any other answer returns empty text.
if (_xres.IsInitialized() && _xres.Get((Object)("funcCode")).equals((Object)("OK"))) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 18;
_prs = new Map();
group16 = codebase._getelements(parent.mostCurrent.activityBA,_root,"processingResults");
index16 = 0;
groupLen16 = group16.getSize();
this.state = 22;
break;

case 22:
this.state = 18;
if (index16 < groupLen16) {
this.state = 9;
_prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group16.Get(index16)));
}
break;

case 23:
this.state = 22;
index16++;
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 17;
_pr = new Map();
group17 = codebase._getelements(parent.mostCurrent.activityBA,_prs,"processingResult");
index17 = 0;
groupLen17 = group17.getSize();
this.state = 24;
break;

case 24:
this.state = 17;
if (index17 < groupLen17) {
this.state = 12;
_pr = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group17.Get(index17)));
}
break;

case 25:
this.state = 24;
index17++;
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 16;
// Example: with _trnindx 2, results with index 1, 2 and 3 yield the invoiceStatus of index 2.
if (_trnindx==BA.ObjectToNumber(_pr.Get((Object)("index")))) { 
this.state = 15;
}
break;

case 15:
// the matching index was found, leave the inner loop
this.state = 17;
_res = BA.ObjectToString(_pr.Get((Object)("invoiceStatus")));
break;

case 16:
this.state = 25;
break;

// Moves on to the next processingResults group; the outer loop keeps running, so a later group
// with the same index replaces _res.
case 17:
this.state = 23;
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 20;
break;

case 20:
this.state = -1;
// Delivers _res to whoever waits on complete.
Common.ReturnFromResumableSub(this,_res);
return;

default:
break;
        }
    }
}
}
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
mostCurrent._clvitemlist = new customlistview();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._lbladat = new LabelWrapper();
mostCurrent._pnlheader = new B4XViewWrapper();
_netto = 0;
_afa = 0;
_brutto = 0;
mostCurrent._lbloafa = new LabelWrapper();
mostCurrent._lblobrutto = new LabelWrapper();
mostCurrent._lblonetto = new LabelWrapper();
mostCurrent._lblafasz = new LabelWrapper();
mostCurrent._lblme = new LabelWrapper();
mostCurrent._lblmenny = new LabelWrapper();
mostCurrent._btnprint = new swiftbutton();
mostCurrent._lbltrnid = new LabelWrapper();
mostCurrent._lblresult = new LabelWrapper();
mostCurrent._transactionid = "";
_transactionindx = (int) (0);
mostCurrent._lblbruttoar = new LabelWrapper();
mostCurrent._txtmantrnid = new EditTextWrapper();
mostCurrent._scrollview1 = new ScrollViewWrapper();
mostCurrent._btnfizetes = new ButtonWrapper();
mostCurrent._pnlfooter = new PanelWrapper();
mostCurrent._panel1 = new PanelWrapper();
mostCurrent._btnfizetesstat = new ButtonWrapper();
mostCurrent._edtpaymenemail = new EditTextWrapper();
mostCurrent._edtpaymentphone = new EditTextWrapper();
return "";
}
public static String  _lblresult_click() throws Exception{
if (mostCurrent._transactionid!=null && mostCurrent._transactionid.length()>0) { 
mostCurrent._naverrorlog._transactionid = mostCurrent._transactionid;
mostCurrent._naverrorlog._transactionindx = mostCurrent._transactionindx;
mostCurrent._naverrorlog._logtext = "";
Common.StartActivity(processBA,"naverrorlog");
 }
return "";
}
/**
 * Queries NAV for this invoice's digest and stores each returned transaction id and its status.
 */
public static void  _lbltrnid_click() throws Exception{
ResumableSub_lblTrnId_Click rsub = new ResumableSub_lblTrnId_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblTrnId_Click extends BA.ResumableSub {
public ResumableSub_lblTrnId_Click(egyszamlalekerdezes parent) {
this.parent = parent;
}
egyszamlalekerdezes parent;
String _jobname = "";
String _xmlstring = "";
boolean _volt = false;
xml2map _xm = null;
Map _parseddata = null;
Map _root = null;
Map _result = null;
Map _prs = null;
Map _pr = null;
BA.IterableList group24;
int index24;
int groupLen24;
BA.IterableList group26;
int index26;
int groupLen26;
String[] _row = null;
String _res = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 37;
// With no NAV registration data for the invoice's company, a message is shown; when the shown
// status is DONE, nothing happens; otherwise the query runs.
if (Common.Not(codebase._navregokbyszlasz(parent.mostCurrent.activityBA,parent._bsz))) { 
this.state = 3;
}else 
{ 
if (parent.mostCurrent._lblresult.getText().equals("DONE") == false) { 
this.state = 5;
}}
break;

case 3:
this.state = 37;
B4XViewWrapper.XUI.MsgboxAsync(parent.processBA,BA.ObjectToCharSequence("A számlához tartozó cégnek nincs beállítva a NAV reg adata!"),BA.ObjectToCharSequence("INFO"));
break;

case 5:
this.state = 6;
Common.ToastMessageShow(BA.ObjectToCharSequence("NAV feladás trnid lekérdezés..."),Common.False);
parent.mostCurrent._nav._resobj = parent.getObject();
parent.mostCurrent._nav._ressub = "res_manid2";
// The call is queued, so the wait for res_manid2 is in place before the answer arrives.
Common.CallSubDelayed2(parent.processBA,"NAV","queryInvoiceDigest2",(Object)(parent._bsz));
Common.WaitFor("res_manid2", processBA, this, null);
this.state = 38;
return;

case 38:
this.state = 6;
_jobname = (String) result[0];
_xmlstring = (String) result[1];
parent.mostCurrent._nav._resobj = Common.Null;
parent.mostCurrent._nav._ressub = "";
break;

case 6:
this.state = 36;
// A null answer becomes empty text, and both parsing and the closing toast are skipped.
if (_xmlstring==null) { 
this.state = 8;
}else {
this.state = 10;
}
break;

case 8:
this.state = 36;
_xmlstring = "";
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 32;
// With catchState 31, any exception while parsing jumps to state 31, which logs it.
this.catchState = 31;
this.state = 13;
break;

case 13:
this.state = 14;
this.catchState = 31;
_volt = Common.False;
_xm = new xml2map();
_xm._initialize(processBA);
// The namespace prefixes are removed so the map keys match the plain element names looked up
// below.
_xmlstring = _xmlstring.replace("ns2:","").replace("ns3:","");
Common.LogImpl("37274515",_xmlstring,0);
_parseddata = new Map();
_parseddata = _xm._parse(_xmlstring);
_root = new Map();
_root = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("QueryInvoiceDigestResponse"))));
_result = new Map();
_result = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.Get((Object)("result"))));
break;

case 14:
this.state = 29;
if (_result.Get((Object)("funcCode")).equals((Object)("OK"))) { 
this.state = 16;
}
break;

case 16:
this.state = 17;
break;

case 17:
this.state = 28;
_prs = new Map();
group24 = codebase._getelements(parent.mostCurrent.activityBA,_root,"invoiceDigestResult");
index24 = 0;
groupLen24 = group24.getSize();
this.state = 39;
break;

case 39:
this.state = 28;
if (index24 < groupLen24) {
this.state = 19;
_prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group24.Get(index24)));
}
break;

case 40:
this.state = 39;
index24++;
break;

case 19:
this.state = 20;
break;

case 20:
this.state = 27;
// Only results that hold an invoiceDigest element are read.
if (_prs.ContainsKey((Object)("invoiceDigest"))) { 
this.state = 22;
}
break;

case 22:
this.state = 23;
break;

case 23:
this.state = 26;
_pr = new Map();
group26 = codebase._getelements(parent.mostCurrent.activityBA,_prs,"invoiceDigest");
index26 = 0;
groupLen26 = group26.getSize();
this.state = 41;
break;

case 41:
this.state = 26;
if (index26 < groupLen26) {
this.state = 25;
_pr = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group26.Get(index26)));
}
break;

case 42:
this.state = 41;
index26++;
break;

case 25:
this.state = 42;
_row = new String[(int) (2)];
Arrays.fill(_row,"");
_row[(int) (0)] = BA.ObjectToString(_pr.Get((Object)("transactionId")));
_row[(int) (1)] = BA.ObjectToString(_pr.Get((Object)("index")));
// The label shows id / index before the status is fetched.
parent.mostCurrent._lbltrnid.setText(BA.ObjectToCharSequence(_row[(int) (0)]+" / "+_row[(int) (1)]));
// Waits for getNAVstat to finish; its status arrives as the first result. The index text goes
// through Double, so "3" becomes 3.
Common.WaitFor("complete", processBA, this, _getnavstat(_row[(int) (0)],(int)(Double.parseDouble(_row[(int) (1)]))));
this.state = 43;
return;

case 43:
this.state = 42;
_res = (String) result[0];
parent.mostCurrent._lblresult.setText(BA.ObjectToCharSequence(_res));
// _volt records that at least one digest has been handled.
_volt = Common.True;
// The row is written only when its stored transaction id (even a NULL one) or status differs from
// the one just read. A second query with the same answer leaves szfej unchanged.
codebase._sql.ExecNonQuery2("\n"+
"\t\tUPDATE szfej SET transactionid=?,requestidindx=?,navstat=?\n"+
"\t\tWHERE bsz=? and (transactionid IS NOT ? or navstat IS NOT ?) \n"+
"\t\t",Common.ArrayToList(new Object[]{(Object)(_row[(int) (0)]),(Object)(_row[(int) (1)]),(Object)(_res),(Object)(parent._bsz),(Object)(_row[(int) (0)]),(Object)(_res)}));
Common.ToastMessageShow(BA.ObjectToCharSequence("NAV feladás lekérdezés sikeres volt."),Common.False);
break;

case 26:
this.state = 27;
break;

case 27:
this.state = 40;
break;

case 28:
this.state = 29;
break;

case 29:
this.state = 32;
break;

case 31:
this.state = 32;
this.catchState = 0;
// Logs the caught exception's message; the flow then continues at state 32.
Common.LogImpl("37274540",Common.LastException(parent.mostCurrent.activityBA).getMessage(),0);
break;

case 32:
this.state = 35;
this.catchState = 0;
// If no digest was handled, because none came back or parsing failed, a toast says so.
if (Common.Not(_volt)) { 
this.state = 34;
}
break;

case 34:
this.state = 35;
Common.ToastMessageShow(BA.ObjectToCharSequence("Nem adott választ a NAV erre a számlára."),Common.False);
break;

case 35:
this.state = 36;
break;

case 36:
this.state = 37;
break;

case 37:
this.state = -1;
break;

default:
break;
        }
        } catch (Exception e) {
            // A catchState of 0 means no try block is active, so the exception propagates.
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Offers manual entry of a transaction id, but only when the shown status is ABORTED; any other
 * status does nothing.
 */
public static void  _lbltrnid_longclick() throws Exception{
ResumableSub_lblTrnId_LongClick rsub = new ResumableSub_lblTrnId_LongClick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblTrnId_LongClick extends BA.ResumableSub {
public ResumableSub_lblTrnId_LongClick(egyszamlalekerdezes parent) {
this.parent = parent;
}
egyszamlalekerdezes parent;
b4xdialog _dialog = null;
B4XViewWrapper _p = null;
int _result = 0;
String _u2 = "";
String _jobname = "";
String _xmlstring = "";
Map _parseddata = null;
xml2map _xm = null;
Map _root = null;
Object _sf = null;
Map _xres = null;
boolean _volt = false;
Map _prs = null;
Map _pr = null;
BA.IterableList group32;
int index32;
int groupLen32;
String _invoicestatus = "";
BA.IterableList group33;
int index33;
int groupLen33;
int _mresult = 0;
int _xresult = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 58;
if (parent.mostCurrent._lblresult.getText().equals("ABORTED")) { 
this.state = 3;
}else {
this.state = 57;
}
break;

case 3:
this.state = 4;
_dialog = new b4xdialog();
// The dialog is shown over the activity's root view, with the gettrnid layout at the top and the
// OK and MÉGSE buttons.
_dialog._initialize(parent.mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), parent.mostCurrent._activity.getObject()));
_dialog._title = "Adja meg a tranzakció azonosítót!";
_p = new B4XViewWrapper();
_p = B4XViewWrapper.XUI.CreatePanel(parent.processBA,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.DipToCurrent((int) (300)),Common.DipToCurrent((int) (200)));
_p.LoadLayout("gettrnid",parent.mostCurrent.activityBA);
_dialog._putattop = Common.True;
// Waits for the button the user pressed.
Common.WaitFor("complete", processBA, this, _dialog._showcustom(_p,"OK","","MÉGSE"));
this.state = 59;
return;

case 59:
this.state = 4;
_result = (Integer) result[0];
break;

case 4:
this.state = 55;
this.catchState = 54;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 54;
break;

case 7:
this.state = 52;
// Cancelling the dialog or leaving the field empty skips the whole check.
if (_result==parent.mostCurrent._xui.DialogResponse_Positive && parent.mostCurrent._txtmantrnid.getText().length()>0) { 
this.state = 9;
}
break;

case 9:
// is this transaction id already used by another invoice
this.state = 10;
_u2 = codebase._sql.ExecQuerySingleResult2("\n"+
"\t\t\t\t\tSELECT coalesce(bsz,'') FROM szfej WHERE transactionid=?\n"+
"\t\t\t\t\t",Common.ArrayToList(new Object[]{Common.SmartStringFormatter("",(Object)(parent.mostCurrent._txtmantrnid.getText()))}));
break;

case 10:
this.state = 51;
// Another invoice already holding this id blocks the change; a null, empty or matching key lets it
// go on.
if (_u2!= null && _u2.length()>0 && _u2.equals(parent._bsz) == false) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 51;
B4XViewWrapper.XUI.MsgboxAsync(parent.processBA,BA.ObjectToCharSequence("Ez a tranzakcióazonosító másik számlánál szerepel!\nNem módosíthatom!"),BA.ObjectToCharSequence("INFO"));
break;

case 14:
this.state = 15;
parent.mostCurrent._nav._resobj = parent.getObject();
parent.mostCurrent._nav._ressub = "res_manid";
// Queries NAV for the typed id and waits for res_manid.
Common.CallSubDelayed3(parent.processBA,"NAV","invoiceStat2",(Object)(codebase._selceg.focegid),(Object)(parent.mostCurrent._txtmantrnid.getText()));
Common.WaitFor("res_manid", processBA, this, null);
this.state = 60;
return;

case 60:
this.state = 15;
_jobname = (String) result[0];
_xmlstring = (String) result[1];
parent.mostCurrent._nav._resobj = Common.Null;
parent.mostCurrent._nav._ressub = "";
_parseddata = new Map();
_xm = new xml2map();
_xm._initialize(processBA);
_parseddata = _xm._parse(_xmlstring);
_root = new Map();
_root = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_parseddata.Get((Object)("QueryTransactionStatusResponse"))));
// _sf holds the message box to wait on; it stays null on the path where the id was accepted.
_sf = Common.Null;
break;

case 15:
this.state = 43;
if (_root.IsInitialized()) { 
this.state = 17;
}else {
this.state = 42;
}
break;

case 17:
this.state = 18;
_xres = new Map();
_xres = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_root.Get((Object)("result"))));
break;

case 18:
this.state = 40;
// An answer whose funcCode is not OK shows the retry message; a missing response element shows the
// invalid-id message.
if (_xres.IsInitialized() && _xres.Get((Object)("funcCode")).equals((Object)("OK"))) { 
this.state = 20;
}else {
this.state = 39;
}
break;

case 20:
this.state = 21;
_volt = Common.False;
break;

case 21:
this.state = 32;
_prs = new Map();
group32 = codebase._getelements(parent.mostCurrent.activityBA,_root,"processingResults");
index32 = 0;
groupLen32 = group32.getSize();
this.state = 61;
break;

case 61:
this.state = 32;
if (index32 < groupLen32) {
this.state = 23;
_prs = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group32.Get(index32)));
}
break;

case 62:
this.state = 61;
index32++;
break;

case 23:
this.state = 24;
break;

case 24:
this.state = 31;
_pr = new Map();
group33 = codebase._getelements(parent.mostCurrent.activityBA,_prs,"processingResult");
index33 = 0;
groupLen33 = group33.getSize();
this.state = 63;
break;

case 63:
this.state = 31;
if (index33 < groupLen33) {
this.state = 26;
_pr = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(group33.Get(index33)));
}
break;

case 64:
this.state = 63;
index33++;
break;

case 26:
this.state = 27;
_invoicestatus = BA.ObjectToString(_pr.Get((Object)("invoiceStatus")));
break;

case 27:
this.state = 30;
// Only a DONE status stores the id; any other status leaves _volt false.
if (_invoicestatus.equals("DONE")) { 
this.state = 29;
}
break;

case 29:
this.state = 30;
// Stores the typed id for this invoice and queues a new status query for it without waiting; the
// activity then closes once the user dismisses the message box.
codebase._sql.ExecNonQuery2("\n"+
"\t\t\t\t\t\t\tUPDATE szfej SET transactionid = ? WHERE bsz=?\n"+
"\t\t\t\t\t\t\t",Common.ArrayToList(new Object[]{(Object)(parent.mostCurrent._txtmantrnid.getText()),(Object)(parent._bsz)}));
Common.CallSubDelayed3(parent.processBA,"NAV","invoiceStat2",(Object)(codebase._selceg.focegid),(Object)(parent.mostCurrent._txtmantrnid.getText()));
B4XViewWrapper.XUI.MsgboxAsync(parent.processBA,BA.ObjectToCharSequence("A tranzakcióazonosítót módosítottam!"),BA.ObjectToCharSequence("INFO"));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 65;
return;

case 65:
this.state = 30;
_mresult = (Integer) result[0];
parent.mostCurrent._activity.Finish();
_volt = Common.True;
break;

case 30:
this.state = 64;
break;

case 31:
this.state = 62;
break;

case 32:
this.state = 37;
// No DONE was found among the results, so a message box with a Megtekint button is prepared.
if (Common.Not(_volt)) { 
this.state = 34;
}
break;

case 34:
this.state = 37;
_sf = B4XViewWrapper.XUI.Msgbox2Async(parent.processBA,BA.ObjectToCharSequence("Nincs NAV válasz erre az azonosítóra!\nNem módosíthatom!"),BA.ObjectToCharSequence("INFO"),"Ok","","Megtekint",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
break;

case 37:
this.state = 40;
break;

case 39:
this.state = 40;
_sf = B4XViewWrapper.XUI.Msgbox2Async(parent.processBA,BA.ObjectToCharSequence("Lekérdezés hibás. Próbálja újra (1)!\nNem módosíthatom!"),BA.ObjectToCharSequence("INFO"),"Ok","","Megtekint",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
break;

case 40:
this.state = 43;
break;

case 42:
this.state = 43;
_sf = B4XViewWrapper.XUI.Msgbox2Async(parent.processBA,BA.ObjectToCharSequence("Ez a tranzakcióazonosító hibás (2)!\nNem módosíthatom!"),BA.ObjectToCharSequence("INFO"),"Ok","","Megtekint",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))));
break;

case 43:
this.state = 50;
// Every failure path has set _sf; the accepted path leaves it null and skips this wait.
if (_sf!= null) { 
this.state = 45;
}
break;

case 45:
this.state = 46;
Common.WaitFor("msgbox_result", processBA, this, _sf);
this.state = 66;
return;

case 66:
this.state = 46;
_xresult = (Integer) result[0];
break;

case 46:
// -2 is the negative button ("Megtekint"): show the raw answer
this.state = 49;
if (_xresult==-2) { 
this.state = 48;
}
break;

case 48:
this.state = 49;
parent.mostCurrent._naverrorlog._transactionid = "";
parent.mostCurrent._naverrorlog._transactionindx = (int) (0);
parent.mostCurrent._naverrorlog._logtext = _xmlstring;
// Opens naverrorlog with the raw XML answer as its text.
Common.StartActivity(processBA,"naverrorlog");
break;

case 49:
this.state = 50;
break;

case 50:
this.state = 51;
break;

case 51:
this.state = 52;
break;

case 52:
this.state = 55;
break;

case 54:
this.state = 55;
this.catchState = 0;
// Any exception during the checks ends here, and its message is shown in a box.
B4XViewWrapper.XUI.MsgboxAsync(parent.processBA,BA.ObjectToCharSequence("Hiba történt!\n"+Common.LastException(parent.mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("HIBA"));
break;

case 55:
this.state = 58;
this.catchState = 0;
break;

case 57:
this.state = 58;
break;

case 58:
this.state = -1;
break;

default:
break;
        }
        } catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static String  _populateinvlist() throws Exception{
// The wrapper returned by _filtersearch is not awaited; the load has already finished when the
// call returns.
_filtersearch();
return "";
}
public static String  _process_globals() throws Exception{
// _bsz is the only value reset here; _globals resets the transaction fields and totals on each
// create.
_bsz = "";
return "";
}
public static String  _txtmantrnid_textchanged(String _old,String _new) throws Exception{
EditTextWrapper _s = null;
// The sender is the edit text that raised the event.
_s = (EditTextWrapper)(AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText)(Common.Sender(mostCurrent.activityBA))));
// Converts to upper case only when needed; setting the text raises this event again, but the text
// already matches then, so the repetition stops.
if (!_s.getText().equals(_s.getText().toUpperCase())) { 
_s.setText(BA.ObjectToCharSequence(_s.getText().toUpperCase()));
// The cursor is moved to the end so that typing goes on after the replaced text.
_s.setSelectionStart(_s.getText().length());
 }
return "";
}
}
