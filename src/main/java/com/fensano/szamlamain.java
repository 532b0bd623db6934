/*
 * Runs the invoice-creation screen of an Android app on the B4A runtime, where the Activity
 * methods handle the lifecycle and pass events by name to the static subs below. Form state lives
 * in static fields, and views are reached through mostCurrent. _activity_create sets the defaults,
 * and _activity_resume picks up a partner chosen in another activity and recomputes the totals in
 * _szlaosszfriss. _btnment_click validates the dates, items, partner and discount, then
 * _szamlament writes the szfej and sztet rows in one transaction and hands the number to
 * szamlaprinter. Each ResumableSub class is a state machine: every wait returns from resume, and
 * the runtime calls resume again with the result.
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

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Static subs reach views through mostCurrent, so they act on whichever instance last set it in
 * onCreate or onResume.
 */
public class szamlamain extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set.
	 */
	public static szamlamain mostCurrent;
	/**
	 * Set false in onCreate and true by WaitForLayout once the layout has a width, so
	 * afterFirstLayout runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised, and is passed to it as the
	 * first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process by the first onCreate and kept across activity instances, so events
	 * and hooks keep working after the activity is recreated.
	 */
	public static BA processBA;
	/**
	 * Remains null until afterFirstLayout; onResume relies on this to skip the resume message
	 * while creation is still waiting for the layout.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Holds the instance that last paused without finishing; a later onCreate finishes it if it is
	 * a different instance, and onDestroy clears it.
	 */
	public static WeakReference<Activity> previousOne;
	/**
	 * When true, onPause still raises activity_pause but leaves mostCurrent set and the process
	 * unpaused.
	 */
	public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;

	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Created on first use; items added before the menu is built are turned into menu entries
		// in onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection, and only when an
            // activity_actionbarhomeclick sub exists; any failure is printed and menu building
            // carries on.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook that returns true takes over menu building, and the items in menuItems are then
		// not added.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		// Returning false with no items keeps the menu from being shown.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // Items flagged addToBar are placed on the action bar through reflection, which needs
            // SDK 11 or later.
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each listener raises "<eventName>_click", lower-cased with BA.cul, with the item
			// title as sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}	
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button only raises the event; it was enabled in onCreateOptionsMenu only when the
    // sub exists.
    if (item.getItemId() == android.R.id.home) {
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
       // The event is raised only when the sub exists, so a window focus change costs nothing
       // otherwise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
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
		return szamlamain.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		// The Boolean caches the sub lookup, and null means it has not been checked yet.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From SDK 18 the back key is handled later on the handler and reported as consumed
			// right away; the posted runnable then finishes the activity if the sub returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run synchronously, so the sub's answer decides whether
				// super.onKeyDown still sees the key.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result counts as handled just like true; false on the back key finishes the
			// activity, and false on any other key lets the caller fall through to super.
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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		// The keyup sub lookup is cached the same way as the keypress one.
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
		// Storing the new intent makes later getIntent calls return it rather than the intent the
		// activity was started with.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when the activity pauses before afterFirstLayout has run, so
        // there is nothing to report yet.
        if (_activity == null)
            return;
        // An older instance pausing after a newer one became current is ignored, so it can't clear
        // the newer instance's state.
        if (this != mostCurrent)
			return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (szamlamain) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (szamlamain) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, the process is marked paused and mostCurrent is cleared until
        // the next onResume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered so the next onCreate can finish it.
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised here, so it runs after onResume
        	// returns, and ResumeMessage checks that this instance is still current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            szamlamain current = mostCurrent;
			// The weak reference means an instance that was paused or replaced in the meantime
			// gets no resume event.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (szamlamain) Resume **");
		    if (current != mostCurrent)
		        return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The runtime sees the result first, and the hook gets only the request and result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission raises its own activity_permissionresult event; a grant result of 0 is
        // the platform's granted value and becomes true.
        for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			if (grantResults[i] == 0)
				o = new Object[] {permissions[i], true};
			else
				o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    public static void initializeProcessGlobals() {
        try {
            // The package's main class is looked up by name, and any failure is rethrown as a
            // RuntimeException, which aborts activity creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
        // The first creation in a process builds processBA, loads the event subs of this class and
        // records the display density for layout scaling.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.szamlamain");
            processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (szamlamain).");
				p.finish();
			}
		}
        // The process counts as paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // The fullscreen flag is set before setContentView so the first layout is measured without
        // the status bar.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        // The shared activity BA is cleared until afterFirstLayout stores the new one, so nothing
        // uses the previous instance's BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is handed to the starter helper, and when that call returns true it is
        // also posted with a 5 ms delay.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then pins the measured size into the
	 * layout params and calls afterFirstLayout; afterFirstLayout stops repeated runs.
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
	 * The order matters: activityBA and _activity must exist before the globals run, and the
	 * globals create the view wrappers that _activity_create reaches through mostCurrent.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.szamlamain");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resetting lastId makes view ids start again for this instance's layouts.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.szamlamain", processBA, activityBA, _activity, Common.Density, mostCurrent);			
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come before activity globals, so the static subs see initialized process
        // state when _globals runs.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (szamlamain) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have led to another instance becoming current, and then this one
		// skips its resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (szamlamain) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Through reflection the menu is rebuilt, so items added during activity_create appear.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	public Common __c = null;
	/**
	 * True while the main layout is shown, and false while the date panel loaded by
	 * _lblkeltdat_click is in the scroll view.
	 */
	public static boolean _foablak = false;
	/**
	 * Controls whether the continuous-supply checkbox is visible; it is set in _activity_create
	 * from the demo flag or a registration value.
	 */
	public static boolean _folyamatosteljesites = false;
	/**
	 * When true, a fresh invoice gets the cash-accounting note in the remark field, and the saved
	 * header records "I".
	 */
	public static boolean _penzforgelszam = false;
	public swiftbutton _btnpartner = null;
	public swiftbutton _btnszamlaz = null;
	public swiftbutton _btnment = null;
	public swiftbutton _btnvissza = null;
	public B4XViewWrapper _label2 = null;
	/**
	 * Non-empty while a stored order is being turned into an invoice; _rendmod loads it and
	 * _rendtorol deletes it after a successful save.
	 */
	public static String _rendbsz = "";
	/**
	 * The partner's tax number cut to 8 characters and used as a prefix when searching sites; it
	 * is cleared when the user closes the activity.
	 */
	public static String _padoszam = "";
	public B4XViewWrapper _lbloafa = null;
	public B4XViewWrapper _lblobrutto = null;
	public B4XViewWrapper _lblfizdat = null;
	public B4XViewWrapper _lblkeltdat = null;
	public B4XViewWrapper _lblonetto = null;
	public B4XViewWrapper _lblpartner = null;
	public B4XViewWrapper _lblteljdat = null;
	public B4XViewWrapper _mainpanel = null;
	/**
	 * Holds the _sitemdata lines of the invoice; the totals, the discount and the save all iterate
	 * over it.
	 */
	public static List _slist = null;
	public dateutils _dateutils = null;
	public b4xdatetemplate _datetemplate = null;
	public B4XViewWrapper.XUI _xui = null;
	public b4xdialog _dialog = null;
	public static String _vtelepnev = "";
	public CSBuilder _cs = null;
	public LabelWrapper _lblpartnercim = null;
	public EditTextWrapper _edtmegjegyzes = null;
	public SpinnerWrapper _cmbfizmod = null;
	public PanelWrapper _pnlhead = null;
	/**
	 * Position in the payment spinner in the order _cmbinit adds the entries: 0 cash, 1 card, 2
	 * transfer.
	 */
	public static int _fizmodindex = 0;
	/**
	 * Set to -1 by _globals so the first _activity_resume loads the order once and then sets it to
	 * 0.
	 */
	public static int _rendbetolt = 0;
	/**
	 * Id of the partner whose payment defaults were last applied, with -1 when none;
	 * _partneradatok skips the defaults when the same id is chosen again.
	 */
	public static int _opid = 0;
	public EditTextWrapper _edtkedvsz = null;
	public swiftbutton _btnkedvset = null;
	/**
	 * The discount percentage last applied with the OK button, or -1 after the text changed;
	 * _szlaengell compares it with the field.
	 */
	public static double _szlakedvsz = 0;
	public ScrollViewWrapper _scrollview1 = null;
	public PanelWrapper _pnldatumok = null;
	public PanelWrapper _pnlfooter = null;
	/**
	 * Id of the chosen customer row in vevot, with -1 meaning none chosen.
	 */
	public static int _kivalasztottpartner = 0;
	public static String _kivalasztottpartneremail = "";
	/**
	 * Card transaction fee percentage read from the supplier row; a value above 0 adds a fee line
	 * in _szamlament.
	 */
	public static float _trfelarsz = 0f;
	public CompoundButtonWrapper.CheckBoxWrapper _chkfolyamatostelj = null;
	public LabelWrapper _lblidoszakkezdete = null;
	public LabelWrapper _lblidoszakvege = null;
	/**
	 * The date fields hold tick values; comparisons go through _r so only the day counts.
	 */
	public static long _keltdat = 0L;
	public static long _teljdat = 0L;
	public static long _fizdat = 0L;
	public static long _idoszakkezdete = 0L;
	public static long _idoszakvege = 0L;
	public static boolean _folyamatostelj = false;
	/**
	 * Days added to _keltdat to get _fizdat in _setdate when continuous supply is off.
	 */
	public static int _atutnap = 0;
	/**
	 * Gross limit that _szlaosszfriss warns about for cash and card, raised for transfers in
	 * _cmbfizmod_itemclick.
	 */
	public static long _maxszlabrutto = 0L;
	/**
	 * Totals recomputed by _szlaosszfriss and adjusted by _szamlament when it adds the fee line.
	 */
	public static double _anetto = 0;
	public static double _abrutto = 0;
	public static double _aafa = 0;
	/**
	 * When true, partners are picked from the site list and a site must be chosen after the
	 * partner.
	 */
	public static boolean _vevotelepkeres = false;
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
	/**
	 * One invoice line. Prices and quantity are strings parsed with Double.parseDouble at each
	 * use, so a non-numeric value throws there. mBruttoAr is the price before discount, BruttoAr
	 * the price after it, and eBruttoAr the reference price that the saved discount totals are
	 * measured from.
	 */
	public static class _sitemdata{
public boolean IsInitialized;
public int id;
public String Cikkszam;
public String Megnevezes;
public String BruttoAr;
public String mBruttoAr;
public String eBruttoAr;
public String afa;
public String Menny;
public String Me;
public String vtszkodtip;
public String vtsz;
public long fogydat;
public String cikkazon;

/**
 * Sets every field to an empty string or zero and marks the record initialized.
 */
public void Initialize() {
IsInitialized = true;
id = 0;
Cikkszam = "";
Megnevezes = "";
BruttoAr = "";
mBruttoAr = "";
eBruttoAr = "";
afa = "";
Menny = "";
Me = "";
vtszkodtip = "";
vtsz = "";
fogydat = 0L;
cikkazon = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
}
public static void  _activity_create(boolean _firsttime) throws Exception{
// The parent is null, so the sub reaches everything through the static fields and mostCurrent.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * The state machine runs the create steps; each case sets the next state before its work, continue
 * moves on, return waits for a dialog, and -1 ends it.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(szamlamain parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
szamlamain parent;
boolean _firsttime;
dateutils._period _pa = null;
int _num = 0;
String _ext = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
mostCurrent._activity.LoadLayout("szamlamain",mostCurrent.activityBA);
// The title is the glyph from the icon font followed by the screen caption and the selected
// company's name.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" SZÁMLA KÉSZÍTÉS")).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence(mostCurrent._codebase._selceg.focegnev)).PopAll().getObject()));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._scrollview1.getPanel().LoadLayout("szamlamain0",mostCurrent.activityBA);
// The scroll panel is sized to the header panel plus 100 dip of extra space.
mostCurrent._scrollview1.getPanel().setHeight((int) (mostCurrent._pnlhead.getHeight()+Common.DipToCurrent((int) (100))));
mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
mostCurrent._datetemplate._setdate(DateTime.getNow());
mostCurrent._dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
mostCurrent._cikkcsoportlista._csopidlist.Initialize();
mostCurrent._torzsekpartnerlista._szamlabol = false;
// Setting both partner lists and the local selection to -1 keeps _activity_resume from picking up
// a partner left over from an earlier invoice.
mostCurrent._torzsekpartnerlista._partnerid = (int) (-1);
mostCurrent._torzsekpartnerlistatelephely._partnerid = (int) (-1);
_kivalasztottpartner = (int) (-1);
_kivalasztottpartneremail = "";
_slist.Initialize();
_keltdat = DateTime.getNow();
_teljdat = DateTime.getNow();
_fizdat = DateTime.getNow();
_vtelepnev = "";
// Subtracting the day of the month steps back to the last day of the previous month; on the 15th
// it goes back 15 days.
_idoszakvege = DateTime.Add(DateTime.getNow(),(int) (0),(int) (0),DateTime.GetDayOfMonth(DateTime.getNow())*-1);
// The whole years and months from year 1 day 1 up to _idoszakvege, each plus one, give the year
// and month, and _idoszakkezdete is day 1 of that month.
_pa = mostCurrent._dateutils._periodbetween(mostCurrent.activityBA,mostCurrent._dateutils._setdate(mostCurrent.activityBA,(int) (1),(int) (1),(int) (1)),_idoszakvege);
_idoszakkezdete = mostCurrent._dateutils._setdate(mostCurrent.activityBA,_pa.Years+1,_pa.Months+1,(int) (1));
// The feature is on in demo mode or when _checkreg returns "I" for the company's tax number.
_folyamatosteljesites = mostCurrent._codebase._selceg.demo || mostCurrent._codebase._checkreg(mostCurrent.activityBA,mostCurrent._codebase._selceg.focegadoszam,"folyamatosteljesites").equals("I");
_vevotelepkeres = mostCurrent._codebase._selceg.demo || mostCurrent._codebase._checkreg(mostCurrent.activityBA,mostCurrent._codebase._selceg.focegadoszam,"VEVOTELEPHELYKEZELES").equals("I");
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence(""));
mostCurrent._btnment._mbase.setVisible(false);
mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt.dátum: "+Common.SmartStringFormatter("date",(Object)(mostCurrent._datetemplate._getdate()))));
// The payment spinner is refilled and set to the first entry, which matches _fizmodindex 0.
_cmbinit();
continue;

case 1:
state = 4;
// the device clock must not be behind the date of the last saved invoice
if (mostCurrent._codebase._lastszladat(mostCurrent.activityBA)>DateTime.getNow()) {
state = 3;
}
continue;

case 3:
state = 4;
Common.WaitFor("complete", processBA, this, mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Az eszköz dátuma nem jó, állítsa be!"),BA.ObjectToCharSequence("INFO")));
// After the message box closes, state 20 sends the flow on to state 4, so creation continues even
// with a wrong clock.
state = 20;
return;

case 4:
state = 5;
// The count comes back as a string and is parsed as a double, then truncated to int.
_num = (int) (Double.parseDouble(mostCurrent._codebase._invnotsent(mostCurrent.activityBA)));
_ext = "";
continue;

case 5:
state = 8;
if (!mostCurrent._codebase._selceg.NAVRegOk) {
state = 7;
}
continue;

case 7:
state = 8;
_ext = "\nNincs beállítva a NAV regisztrációs adat, nem lesz számlaküldés!";
continue;

case 8:
state = 15;
// For example, with 3 unsent invoices and no registration, one message shows the count followed by
// the registration note.
if (_num>0 || _ext.length()>0) {
state = 10;
}
continue;

case 10:
state = 11;
continue;

case 11:
state = 14;
if (_num>0) {
state = 13;
}
continue;

case 13:
state = 14;
_ext = Common.SmartStringFormatter("",(Object)(_num))+" számla még nincs elküldve a NAV-nak. "+Common.SmartStringFormatter("",(Object)(_ext));
continue;

case 14:
state = 15;
Common.MsgboxAsync(BA.ObjectToCharSequence(_ext),BA.ObjectToCharSequence("INFO"),processBA);
// state 21 stores the button result in _result, and creation then continues at state 15 whichever
// button was pressed.
Common.WaitFor("msgbox_result", processBA, this, null);
state = 21;
return;

case 15:
state = 16;
_trfelarsz = (float) (Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT trfelarsz FROM szallitot WHERE id="+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid)))));
_penzforgelszam = mostCurrent._codebase._getcegadat(mostCurrent.activityBA,"penzforgelszam").equals("I");
_opid = (int) (-1);
// The limit is reset to the cash value because the spinner starts on the first entry.
_maxszlabrutto = (long) (1500000);
continue;

case 16:
state = 19;
// Demo mode shows one more warning before the sub ends.
if (mostCurrent._codebase._selceg.demo) {
state = 18;
}
continue;

case 18:
state = 19;
Common.WaitFor("complete", processBA, this, mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("DEMÓ mód. Ezt a számlát ne adja oda ügyfélnek!"),BA.ObjectToCharSequence("INFO")));
state = 22;
return;

case 19:
state = -1;
continue;

case 20:
state = 4;
continue;

case 21:
state = 15;
_result = (Integer) result[0];
continue;

case 22:
state = 19;
continue;

default:
continue;
}
}
}
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Only a user close clears the tax number; a pause caused by the system keeps it for the next
// resume.
if (_userclosed) { 
_padoszam = "";};
return "";
}
public static String  _activity_resume() throws Exception{
// The stored order, if any, is loaded only on the first resume after _globals set the flag to -1.
if (_rendbetolt==-1) { 
_rendmod();
_rendbetolt = (int) (0);
};
// A site chosen from the site list takes priority, and false is passed so the site picker is not
// opened again.
if (mostCurrent._torzsekpartnerlistatelephely._partnerid>-1) { 
_partneradatok(mostCurrent._torzsekpartnerlistatelephely._partnerid,false);
_vtelepnev = mostCurrent._torzsekpartnerlistatelephely._telepnev;
 }else 
{ 
if (mostCurrent._torzsekpartnerlista._partnerid>-1) { 
_partneradatok(mostCurrent._torzsekpartnerlista._partnerid,true);
 };};
mostCurrent._label2.setText(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",(Object)(_slist.getSize()))+" termék kiválasztva."));
// Totals and button states are recomputed on every resume, since another activity may have changed
// _slist.
_szlaosszfriss();
return "";
}
public static String  _activity_longclick() throws Exception{
return "";
}
public static void  _complete() throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static boolean  _bankell() throws Exception{
// a bank account of the supplier is required for transfer payments
String _bankszamla = mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\t"+"SELECT coalesce(bankszamla,'')\n"+"\t\t\t"+"FROM szallitot \n"+"\t\t\t"+"WHERE id="+Common.SmartStringFormatter("",mostCurrent._codebase._selceg.focegid)+"\n"+"\t\t\t");
// Cash and card never need a supplier bank account; a transfer needs a non-empty one from the
// supplier row.
return _fizmodindex<2 || _bankszamla.length()>0;
}
public static String  _btnkedvset_click() throws Exception{
_sitemdata _sdata = null;
// Values below 0 and from 100 up are rejected, so a discounted price can't drop to zero or below.
if (Common.Not(Common.IsNumber(mostCurrent._edtkedvsz.getText())) || (double)(Double.parseDouble(mostCurrent._edtkedvsz.getText()))<0 || Double.parseDouble(mostCurrent._edtkedvsz.getText())>=100) { 
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A kedvezmény % hibás! (0-100)"),BA.ObjectToCharSequence("HIBA"));
 }else {
Phone _ph = new Phone();
_ph.HideKeyboard(mostCurrent._activity);
_szlakedvsz = (double)(Double.parseDouble(mostCurrent._edtkedvsz.getText()));
{
final BA.IterableList group7 = _slist;
final int groupLen7 = group7.getSize()
;int index7 = 0;
;
for (; index7 < groupLen7;index7++){
_sdata = (_sitemdata)(group7.Get(index7));
// The exact text "0" restores each price from mBruttoAr without rounding.
if (mostCurrent._edtkedvsz.getText().equals(BA.NumberToString(0))) { 
_sdata.BruttoAr = _sdata.mBruttoAr;
 }else {
// For example, mBruttoAr 1000 at 12.5 % gives 1000*87.5/100 = 875, rounded to 2 decimals.
_sdata.BruttoAr = BA.NumberToString(Common.Round2(Double.parseDouble(_sdata.mBruttoAr)*(100-_szlakedvsz)/(double)100,(int) (2)));
 };
 }
};
// Totals follow the new prices straight away.
_szlaosszfriss();
 };
return "";
}
public static void  _btnment_click() throws Exception{
ResumableSub_btnMent_Click rsub = new ResumableSub_btnMent_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnMent_Click extends BA.ResumableSub {
public ResumableSub_btnMent_Click(szamlamain parent) {
this.parent = parent;
}
szamlamain parent;
int _result = 0;
String _bsz = "";
napijelszo _nj = null;
String _email = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
continue;

case 1:
state = 59;
// The checks run in this order and the first failure shows its message and ends the sub: clock,
// all three dates set, date order, items, partner, bank account, _szdatell, negative net total,
// confirmed discount.
if (mostCurrent._codebase._lastszladat(mostCurrent.activityBA)>DateTime.getNow()) { 
state = 3;
continue;
}
// A date still at 0 means it was never set, and this leads to the message in state 5.
if (_keltdat!=0 && _teljdat!=0 && _fizdat!=0) {
// Unless continuous supply is on, the day of _teljdat must not be after _keltdat and the day of
// _fizdat must not be before it.
if (Common.Not(_folyamatostelj) && Common.Not(_r(_teljdat)<=_r(_keltdat) && _r(_fizdat)>=_r(_keltdat))) {
state = 7;
continue;
}
if (_slist.getSize()==0) {
state = 9;
continue;
}
if (_kivalasztottpartner<0) {
state = 11;
continue;
}
if (Common.Not(_bankell())) {
state = 13;
continue;
}
// _szdatell shows its own message, so state 15 only ends the sub; _szlaengell does the same for
// state 19.
if (!_szdatell()) {
state = 15;
continue;
}
if (_anetto<0) {
state = 17;
continue;
}
if (!_szlaengell()) {
state = 19;
continue;
}
state = 21;
continue;
}
state = 5;
continue;

case 3:
state = 59;
Common.WaitFor("complete", processBA, this, mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Az eszköz dátuma nem jó, állítsa be!"),BA.ObjectToCharSequence("INFO")));
state = 60;
return;

case 5:
state = 59;
Common.MsgboxAsync(BA.ObjectToCharSequence("Elfelejtette a dátumokat beállítani!"),BA.ObjectToCharSequence("HIBA"),processBA);
continue;

case 7:
state = 59;
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Hibás dátum, nem teljesül a telj.dat<=kelt.dat és fizdat>=kelt.dat!"),BA.ObjectToCharSequence("HIBA"));
continue;

case 9:
state = 59;
Common.MsgboxAsync(BA.ObjectToCharSequence("Nincs tételsor!"),BA.ObjectToCharSequence("HIBA"),processBA);
continue;

case 11:
state = 59;
Common.MsgboxAsync(BA.ObjectToCharSequence("Nincs partner!"),BA.ObjectToCharSequence("HIBA"),processBA);
continue;

case 13:
state = 59;
Common.MsgboxAsync(BA.ObjectToCharSequence("Átutalásos számla esetén ki kell tölteni a szállító bankszámlaszámát!"),BA.ObjectToCharSequence("HIBA"),processBA);
continue;

case 15:
state = 59;
continue;

case 17:
state = 59;
Common.MsgboxAsync(BA.ObjectToCharSequence("Számla végösszege nem lehet negatív!"),BA.ObjectToCharSequence("HIBA"),processBA);
continue;

case 19:
state = 59;
continue;

case 21:
state = 22;
// Saving starts only after the user confirms.
Common.Msgbox2Async(BA.ObjectToCharSequence("Menthetem a számlát?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
state = 61;
return;

case 22:
state = 58;
if (_result==DialogResponse.POSITIVE) { 
state = 24;
}
continue;

case 24:
state = 25;
// _szamlament returns an empty string on failure, and then nothing more happens here and the
// activity stays open.
_bsz = _szamlament();
continue;

case 25:
state = 57;
if (_bsz.length()>0) { 
state = 27;
}
continue;

case 27:
state = 28;
continue;

case 28:
state = 31;
// A stored order is deleted only when the invoice was built from it, and _rendtorol also finishes
// the activity.
if (_rendbsz.length()>0) { 
state = 30;
}
continue;

case 30:
state = 31;
_rendtorol();
continue;

case 31:
state = 56;
// With the autszlapdfkuldes setting "I", the invoice is emailed when the partner's address passes
// _emailcheck; otherwise the user is asked.
if (mostCurrent._codebase._getcegadat(mostCurrent.activityBA,"autszlapdfkuldes").equals("I")) {
state = 33;
continue;
}
state = 55;
continue;

case 33:
state = 34;
continue;

case 34:
state = 53;
if (_kivalasztottpartneremail.length()>0 && mostCurrent._codebase._emailcheck(mostCurrent.activityBA,_kivalasztottpartneremail)) { 
state = 36;
continue;
}
state = 38;
continue;

case 36:
state = 53;
_printszamla(_bsz,_kivalasztottpartneremail);
continue;

case 38:
state = 39;
// The positive answer asks for an address, the negative one prints without email, and any other
// result skips both.
Common.Msgbox2Async(BA.ObjectToCharSequence("Emailben kellene küldeni a számlát de a vevőnek nincs/hibás az email címe!"),BA.ObjectToCharSequence("KÉRDÉS"),"Megadja","","Nyomtatja",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
state = 62;
return;

case 39:
state = 52;
if (_result==DialogResponse.POSITIVE) { 
state = 41;
continue;
}
if (_result==DialogResponse.NEGATIVE) { 
state = 51;
}
continue;

case 41:
state = 42;
_nj = new napijelszo();
_nj._initialize(mostCurrent.activityBA,mostCurrent._activity);
continue;

case 42:
// ask for an address until a valid one is given
state = 49;
state = 44;
continue;

case 44:
state = 45;
Common.WaitFor("complete", processBA, this, _nj._szovegbekeres2("Adja meg az email címet!"));
state = 63;
return;

case 45:
state = 48;
// An address that fails _emailcheck goes through state 48 back to 42, which asks again.
if (mostCurrent._codebase._emailcheck(mostCurrent.activityBA,_email)) { 
state = 47;
}
continue;

case 47:
state = 48;
_printszamla(_bsz,_email);
state = 49;
continue;

case 48:
state = 42;
continue;

case 49:
state = 52;
continue;

case 51:
state = 52;
_printszamla(_bsz,"");
continue;

case 52:
state = 53;
continue;

case 53:
state = 56;
continue;

case 55:
state = 56;
_printszamla(_bsz,"");
continue;

case 56:
state = 57;
// After any successful save, svchatter is asked to send and the activity closes.
Common.CallSubDelayed(processBA,"svchatter","rogtonkuld");
mostCurrent._activity.Finish();
continue;

case 57:
state = 58;
continue;

case 58:
state = 59;
continue;

case 59:
state = -1;
continue;

case 60:
state = 59;
continue;

case 61:
state = 22;
_result = (Integer) result[0];
continue;

case 62:
state = 39;
_result = (Integer) result[0];
continue;

case 63:
state = 45;
_email = (String) result[0];
continue;

default:
continue;
}
}
}
}
public static String  _btnpartner_click() throws Exception{
// The flag is set only on the list that is started, so that list knows it was opened from the
// invoice.
if (_vevotelepkeres) { 
mostCurrent._torzsekpartnerlistatelephely._szamlabol = true;
Common.StartActivity(processBA,(Object)(mostCurrent._torzsekpartnerlistatelephely.getObject()));
 }else {
mostCurrent._torzsekpartnerlista._szamlabol = true;
Common.StartActivity(processBA,(Object)(mostCurrent._torzsekpartnerlista.getObject()));
 };
return "";
}
public static String  _btnszamlaz_click() throws Exception{
Common.StartActivity(processBA,(Object)("szamlacikkek"));
return "";
}
public static void  _btnvissza_click() throws Exception{
ResumableSub_btnVissza_Click rsub = new ResumableSub_btnVissza_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btnVissza_Click extends BA.ResumableSub {
public ResumableSub_btnVissza_Click(szamlamain parent) {
this.parent = parent;
}
szamlamain parent;
Object[] _ld = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
continue;

case 1:
state = 16;
// While the date panel is shown, back returns to the main layout instead of leaving.
if (!_foablak) { 
state = 3;
continue;
}
state = 5;
continue;

case 3:
state = 16;
// keep the edited values while the main layout is reloaded
_ld = new Object[(int) (5)];
for (int i = 0; i < _ld.length; i++) {
_ld[i] = new Object();
}
// The values are saved first because _activity_resume and _cmbinit below can reset the spinner
// and, through _cmbfizmod_itemclick, overwrite the dates.
_ld[(int) (0)] = (Object)(_fizdat);
_ld[(int) (1)] = (Object)(_teljdat);
_ld[(int) (2)] = (Object)(mostCurrent._edtkedvsz.getText());
_ld[(int) (3)] = (Object)(mostCurrent._cmbfizmod.getSelectedIndex());
_ld[(int) (4)] = (Object)(_fizmodindex);
// Set before reloading so the flag already reports the main layout while _activity_resume runs.
_foablak = true;
mostCurrent._activity.LoadLayout("szamlamain",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().LoadLayout("szamlamain0",mostCurrent.activityBA);
mostCurrent._scrollview1.getPanel().setHeight((int) (mostCurrent._pnlhead.getHeight()+Common.DipToCurrent((int) (100))));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
_activity_resume();
_cmbinit();
mostCurrent._cmbfizmod.setSelectedIndex(_fizmodindex);
mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt.dátum: "+Common.SmartStringFormatter("date",(Object)(_keltdat))));
// The saved values overwrite whatever the reload changed; the spinner index and _fizmodindex are
// restored last.
_fizdat = BA.ObjectToLongNumber(_ld[(int) (0)]);
_teljdat = BA.ObjectToLongNumber(_ld[(int) (1)]);
mostCurrent._edtkedvsz.setText(BA.ObjectToCharSequence(_ld[(int) (2)]));
mostCurrent._cmbfizmod.setSelectedIndex((int)(BA.ObjectToNumber(_ld[(int) (3)])));
_fizmodindex = (int)(BA.ObjectToNumber(_ld[(int) (4)]));
continue;

case 5:
state = 6;
continue;

case 6:
state = 15;
// Leaving without a prompt is allowed only when there are no lines to lose.
if (_slist.getSize()>0) { 
state = 8;
continue;
}
state = 14;
continue;

case 8:
state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("Biztosan mentés nélkül lép ki?"),BA.ObjectToCharSequence("SZÁMLA"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
state = 17;
return;

case 9:
state = 12;
if (_result==DialogResponse.POSITIVE) { 
state = 11;
}
continue;

case 11:
state = 12;
mostCurrent._activity.Finish();
continue;

case 12:
state = 15;
continue;

case 14:
state = 15;
mostCurrent._activity.Finish();
continue;

case 15:
state = 16;
continue;

case 16:
state = -1;
continue;

case 17:
state = 9;
_result = (Integer) result[0];
continue;

default:
continue;
}
}
}
}
public static String  _chkfolyamatostelj_checkedchange(boolean _checked) throws Exception{
// The period labels are visible only while continuous supply is checked.
mostCurrent._lblidoszakkezdete.setVisible(_checked);
mostCurrent._lblidoszakvege.setVisible(_checked);
_folyamatostelj = _checked;
_setdate();
return "";
}
public static String  _cmbfizmod_itemclick(int _position,Object _value) throws Exception{
_fizmodindex = _position;
if (_fizmodindex<2) { 
_maxszlabrutto = (long) (1500000);
// Cash and card make all three dates equal to _keltdat; for example, picking card after a transfer
// drops the payment deadline back to the issue day.
_fizdat = _teljdat = _keltdat;
 }else {
_maxszlabrutto = (long) (99999999);
// Choosing transfer only warns when no bank account is set; _btnment_click blocks the save later.
if (Common.Not(_bankell())) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Átutalásos számla esetén ki kell tölteni a szállító bankszámlaszámát!"),BA.ObjectToCharSequence("HIBA"),processBA);};
 };
// The fee notice is shown only for card payment and a positive fee percentage.
if (_fizmodindex==1 && _trfelarsz>0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Bankkártyás fizetés esetén "+Common.SmartStringFormatter("",(Object)(_trfelarsz))+"% tranzakciós díjat kell fizetnie!"),BA.ObjectToCharSequence("INFO"),processBA);};
// The deadline changes only for transfers, because _fizdatfriss does nothing otherwise.
_fizdatfriss();
return "";
}
public static String  _cmbinit() throws Exception{
mostCurrent._cmbfizmod.Clear();
// The order of these entries defines the meaning of _fizmodindex in every other sub.
mostCurrent._cmbfizmod.AddAll(mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"Készpénz","Bankkártya","Átutalás"}));
mostCurrent._cmbfizmod.setSelectedIndex((int) (0));
return "";
}
/**
 * Returns true when no saved invoice has a later value in column _mezo than _ddat, and returns
 * false when reading fails.
 */
public static boolean  _datell(String _mezo,long _ddat) throws Exception{
boolean _datellv = false;
SQL.CursorWrapper _cur = null;

try {
_cur = new SQL.CursorWrapper();
// coalesce turns an empty table into one row holding "", which counts as no invoice yet.
_cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\t"+"Select coalesce(max("+Common.SmartStringFormatter("",(Object)(_mezo))+"),\"\") as datum\n"+"\t\t\t"+"FROM `szfej` \n"+"\t\t\t"));
if (_cur.getRowCount()>0) { 
_cur.setPosition((int) (0));
if (Common.Not(_cur.GetString("datum").equals(""))) { 
// An equal date passes, so several invoices can share the latest day.
_datellv = (_ddat>=DateTime.DateParse(_cur.GetString("datum")));}
else {
_datellv = true;};
 }else {
_datellv = true;
 };
 } 
       catch (Exception e) {
			// On an exception the result stays false and the error is only logged.
			processBA.setLastException(e);
			Common.LogImpl("398893838",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
 };
_cur.Close();
return _datellv;
}
public static String  _edtkedvsz_textchanged(String _old,String _new) throws Exception{
// Any edit marks the discount as not applied until OK is pressed.
if (Common.Not(_old.equals(_new))) { 
_szlakedvsz = -1;};
return "";
}
public static String  _fizdatfriss() throws Exception{
dateutils._period _pa = null;
int _i = 0;
String _s = "";

// payment deadline for transfers: supplier default, overridden by the customer's own value
if (_fizmodindex==2) { 
_pa = new dateutils._period();
_pa.Days = (int) (0);
// The supplier's default number of days is used only when it is above 0.
_i = (int) (Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\t"+"SELECT coalesce(atutnapok,0)\n"+"\t\t\t"+"FROM szallitot \n"+"\t\t\t"+"WHERE id="+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+"\n"+"\t\t\t")));
if (Common.IsNumber(BA.NumberToString(_i)) && _i>0) { 
_pa.Days = _i;
_atutnap = _i;};
if (_kivalasztottpartner>-1) { 
// A customer value above 0 overrides the supplier default.
_s = mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\t"+"SELECT coalesce(atutnapok,0)\n"+"\t\t\t"+"FROM vevot\n"+"\t\t\t"+"WHERE id="+Common.SmartStringFormatter("",(Object)(_kivalasztottpartner))+"\n"+"\t\t\t");
if (Common.IsNumber(_s) && (double)(Double.parseDouble(_s))>0) { 
_pa.Days = (int) (Double.parseDouble(_s));
_atutnap = (int) (Double.parseDouble(_s));};
 };
// For example, 8 days puts _fizdat 8 days after _keltdat; with 0 days the current _fizdat is left
// as it is.
if (_pa.Days!=0) { 
_fizdat = mostCurrent._dateutils._addperiod(mostCurrent.activityBA,_keltdat,_pa);};
 };
return "";
}
public static String  _globals() throws Exception{
// The wrappers are created before the layouts are loaded, and the flags are reset: main layout
// shown, order load pending, no partner defaults applied, no discount applied.
mostCurrent._btnpartner = new swiftbutton();
mostCurrent._btnszamlaz = new swiftbutton();
mostCurrent._btnment = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._label2 = new B4XViewWrapper();
mostCurrent._lbloafa = new B4XViewWrapper();
mostCurrent._lblobrutto = new B4XViewWrapper();
mostCurrent._lblfizdat = new B4XViewWrapper();
mostCurrent._lblkeltdat = new B4XViewWrapper();
mostCurrent._lblonetto = new B4XViewWrapper();
mostCurrent._lblpartner = new B4XViewWrapper();
mostCurrent._lblteljdat = new B4XViewWrapper();
mostCurrent._mainpanel = new B4XViewWrapper();
mostCurrent._datetemplate = new b4xdatetemplate();
mostCurrent._dialog = new b4xdialog();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
_keltdat = 0L;
_teljdat = 0L;
_fizdat = 0L;
_idoszakkezdete = 0L;
_idoszakvege = 0L;
_folyamatostelj = false;
_atutnap = (int) (0);
_anetto = 0;
_abrutto = 0;
_aafa = 0;
mostCurrent._lblpartnercim = new LabelWrapper();
mostCurrent._edtmegjegyzes = new EditTextWrapper();
mostCurrent._cmbfizmod = new SpinnerWrapper();
_foablak = true;
mostCurrent._pnlhead = new PanelWrapper();
_fizmodindex = 0;
_rendbetolt = (int) (-1);
_opid = (int) (-1);
mostCurrent._edtkedvsz = new EditTextWrapper();
mostCurrent._btnkedvset = new swiftbutton();
_szlakedvsz = -1;
mostCurrent._scrollview1 = new ScrollViewWrapper();
mostCurrent._pnldatumok = new PanelWrapper();
mostCurrent._pnlfooter = new PanelWrapper();
_trfelarsz = (float) (0);
mostCurrent._chkfolyamatostelj = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblidoszakkezdete = new LabelWrapper();
mostCurrent._lblidoszakvege = new LabelWrapper();
_folyamatosteljesites = false;
_penzforgelszam = false;
return "";
}
public static void  _lblfizdat_click() throws Exception{
// Each date label opens the same dialog and date template and differs only in the field it sets.
ResumableSub_lblFizdat_Click rsub = new ResumableSub_lblFizdat_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblFizdat_Click extends BA.ResumableSub {
public ResumableSub_lblFizdat_Click(szamlamain parent) {
this.parent = parent;
}
szamlamain parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size((float) (24)).Append(BA.ObjectToCharSequence("Fizetési határidő")).PopAll().getObject());
// The template starts on the current payment deadline.
mostCurrent._datetemplate._setdate(_fizdat);
mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","","MÉGSE"));
state = 15;
return;

case 1:
state = 14;
if (_result==DialogResponse.POSITIVE) { 
state = 3;
}
continue;

case 3:
state = 4;
continue;

case 4:
state = 13;
// A date is rejected when an existing invoice has a later issue date than the picked one.
if (!_datell("keltdat",mostCurrent._datetemplate._getdate())) {
state = 6;
continue;
}
state = 8;
continue;

case 6:
state = 13;
Common.MsgboxAsync(BA.ObjectToCharSequence("A választott dátumnál későbbi számla már létezik!"),BA.ObjectToCharSequence("HIBA"),processBA);
continue;

case 8:
state = 9;
_fizdat = mostCurrent._datetemplate._getdate();
_setdatalabels();
continue;

case 9:
state = 12;
// _szdatell is called only for the message it may show; its result does not undo the date already
// set.
if (_szdatell()) { 
state = 11;
}
continue;

case 11:
state = 12;
continue;

case 12:
state = 13;
continue;

case 13:
state = 14;
continue;

case 14:
state = -1;
continue;

case 15:
state = 1;
_result = (Integer) result[0];
continue;

default:
continue;
}
}
}
}
public static void  _lblidoszakkezdete_click() throws Exception{
ResumableSub_lblIdoszakkezdete_Click rsub = new ResumableSub_lblIdoszakkezdete_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblIdoszakkezdete_Click extends BA.ResumableSub {
public ResumableSub_lblIdoszakkezdete_Click(szamlamain parent) {
this.parent = parent;
}
szamlamain parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size((float) (24)).Append(BA.ObjectToCharSequence("Időszak kezdete")).PopAll().getObject());
// The template starts on the current period start.
mostCurrent._datetemplate._setdate(_idoszakkezdete);
mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","","MÉGSE"));
state = 9;
return;

case 1:
state = 8;
if (_result==DialogResponse.POSITIVE) { 
state = 3;
}
continue;

case 3:
state = 4;
_idoszakkezdete = mostCurrent._datetemplate._getdate();
// _setdatalabels recomputes the dependent dates first when continuous supply is checked.
_setdatalabels();
continue;

case 4:
state = 7;
if (_szdatell()) { 
state = 6;
}
continue;

case 6:
state = 7;
continue;

case 7:
state = 8;
continue;

case 8:
state = -1;
continue;

case 9:
state = 1;
_result = (Integer) result[0];
continue;

default:
continue;
}
}
}
}
public static void  _lblidoszakvege_click() throws Exception{
ResumableSub_lblIdoszakvege_Click rsub = new ResumableSub_lblIdoszakvege_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblIdoszakvege_Click extends BA.ResumableSub {
public ResumableSub_lblIdoszakvege_Click(szamlamain parent) {
this.parent = parent;
}
szamlamain parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size((float) (24)).Append(BA.ObjectToCharSequence("Időszak vége")).PopAll().getObject());
// The template starts on the current period end.
mostCurrent._datetemplate._setdate(_idoszakvege);
mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","","MÉGSE"));
state = 9;
return;

case 1:
state = 8;
if (_result==DialogResponse.POSITIVE) { 
state = 3;
}
continue;

case 3:
state = 4;
_idoszakvege = mostCurrent._datetemplate._getdate();
_setdatalabels();
continue;

case 4:
state = 7;
if (_szdatell()) { 
state = 6;
}
continue;

case 6:
state = 7;
continue;

case 7:
state = 8;
continue;

case 8:
state = -1;
continue;

case 9:
state = 1;
_result = (Integer) result[0];
continue;

default:
continue;
}
}
}
}
public static void  _lblkeltdat_click() throws Exception{
ResumableSub_lblKeltdat_Click rsub = new ResumableSub_lblKeltdat_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblKeltdat_Click extends BA.ResumableSub {
public ResumableSub_lblKeltdat_Click(szamlamain parent) {
this.parent = parent;
}
szamlamain parent;
String _teljdatmod = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
// A supplier value of "I" allows the issue date to be changed for every payment method, not only
// for transfers.
_teljdatmod = mostCurrent._codebase._sql.ExecQuerySingleResult("SELECT teljdatmod FROM szallitot WHERE id="+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid)));
continue;

case 1:
state = 8;
if (_fizmodindex==2 || _teljdatmod.equals("I")) { 
state = 3;
}
continue;

case 3:
state = 4;
continue;

case 4:
state = 9;
// The first click opens the date panel, and a click while the panel is shown opens the date
// dialog.
if (_foablak) { 
state = 6;
continue;
}
state = 12;
continue;

case 6:
state = 9;
_foablak = false;
// The scroll panel and the date panel fill the screen height minus the footer.
mostCurrent._scrollview1.getPanel().setHeight((int) ((Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._pnlfooter.getHeight())));
mostCurrent._scrollview1.getPanel().LoadLayout("szamlamaind",mostCurrent.activityBA);
// The checkbox is shown only when the feature is enabled and keeps the state already chosen.
mostCurrent._chkfolyamatostelj.setVisible(_folyamatosteljesites);
mostCurrent._chkfolyamatostelj.setChecked(_folyamatostelj);
mostCurrent._pnldatumok.setHeight((int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._pnlfooter.getHeight()));
_setdatalabels();
continue;

case 8:
state = 9;
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A számla kelt dátuma nem módosítható!"),BA.ObjectToCharSequence("INFO"));
continue;

case 9:
state = 10;
continue;

case 10:
state = 23;
continue;

case 12:
state = 13;
// The template is not reset here, so the dialog opens on the date it last held.
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size((float) (24)).Append(BA.ObjectToCharSequence("Számla kelt dátuma")).PopAll().getObject());
mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","","MÉGSE"));
state = 24;
return;

case 13:
state = 22;
if (_result==DialogResponse.POSITIVE) { 
state = 15;
}
continue;

case 15:
state = 16;
continue;

case 16:
state = 21;
if (!_datell("keltdat",mostCurrent._datetemplate._getdate())) { 
state = 18;
continue;
}
state = 20;
continue;

case 18:
state = 21;
Common.MsgboxAsync(BA.ObjectToCharSequence("A választott dátumnál későbbi számla már létezik!"),BA.ObjectToCharSequence("HIBA"),processBA);
continue;

case 20:
state = 21;
mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt.dátum: "+Common.SmartStringFormatter("date",(Object)(mostCurrent._datetemplate._getdate()))));
// The picked date becomes the issue, payment and supply date at the same time.
_keltdat = mostCurrent._datetemplate._getdate();
_fizdat = mostCurrent._datetemplate._getdate();
_teljdat = mostCurrent._datetemplate._getdate();
continue;

case 21:
state = 22;
continue;

case 22:
state = 23;
continue;

case 23:
state = -1;
continue;

case 24:
state = 13;
_result = (Integer) result[0];
continue;

default:
continue;
}
}
}
}
public static void  _lblteljdat_click() throws Exception{
ResumableSub_lblTeljdat_Click rsub = new ResumableSub_lblTeljdat_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_lblTeljdat_Click extends BA.ResumableSub {
public ResumableSub_lblTeljdat_Click(szamlamain parent) {
this.parent = parent;
}
szamlamain parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
mostCurrent._dialog._title = (Object)(mostCurrent._cs.Initialize().Size((float) (24)).Append(BA.ObjectToCharSequence("Teljesítés dátuma")).PopAll().getObject());
mostCurrent._datetemplate._setdate(_teljdat);
mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,mostCurrent._dialog,mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","","MÉGSE"));
state = 9;
return;

case 1:
state = 8;
if (_result==DialogResponse.POSITIVE) { 
state = 3;
}
continue;

case 3:
state = 4;
_teljdat = mostCurrent._datetemplate._getdate();
_setdatalabels();
continue;

case 4:
state = 7;
if (_szdatell()) { 
state = 6;
}
continue;

case 6:
state = 7;
continue;

case 7:
state = 8;
continue;

case 8:
state = -1;
continue;

case 9:
state = 1;
_result = (Integer) result[0];
continue;

default:
continue;
}
}
}
}
public static int  _menthanincs(String _s) throws Exception{
SQL.ResultSetWrapper _rs = null;
// returns the id of the product with the given item number, creating it if missing
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t"+"SELECT * FROM cikkt WHERE cikkszam = ?\n"+"\t",new String[]{_s}));
if (_rs.NextRow()) { 
int _id = _rs.GetInt("id");
_rs.Close();
return _id;
 };
_rs.Close();
// A missing product is created with the same fixed defaults as the fee line in _szamlament: zero
// price, unit Darab, TAM VAT code.
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\t"+"INSERT INTO cikkt \n"+"\t\t\t\t\t"+"(cikkszam,megnevezes,bruttoar,me,vtszkodtip,vtsz,afakod,vonalkod) VALUES\n"+"\t\t\t\t\t"+"(?,?,?,?,?,?,?,?)",Common.ArrayToList(new Object[]{(Object)(_s),(Object)("Tranzakciós dj"),(Object)(0),(Object)("Darab"),(Object)("MÁS"),(Object)("000"),(Object)("TAM"),(Object)("")}));
// The new row's id comes from last_insert_rowid and is parsed from its string form.
return (int) (Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\t\t"+"SELECT last_insert_rowid()\n"+"\t\t\t\t")));
}
public static String  _panel1_click() throws Exception{
Common.LogImpl("399549186","Panel1.click",0);
return "";
}
/**
 * Loads partner _id into the form and, when the partner changed, applies its payment defaults and,
 * if asked and enabled, the site picker.
 */
public static String  _partneradatok(int _id,boolean _vevotel) throws Exception{
SQL.ResultSetWrapper _rs = null;
int _szummaszlamax = 0;

_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\t"+"SELECT   \n"+"\t\t\t"+"nev,coalesce(atutnapok,0) as atutnapok,szummaszla,szummadatum,\t\t\t\n"+"\t\t\t"+"(coalesce(orszag,'') || \" \" || coalesce(varos,'') || \" \" || \n"+"\t\t\t"+"coalesce(irsz,'') || \" \" || coalesce(cim,'') || \" \" || \n"+"\t\t\t"+"coalesce(koztjelleg,'') || \" \" || coalesce(hazszam,'') || \" \" || \n"+"\t\t\t"+"coalesce(epulet,'') || \" \" || coalesce(lepcsohaz,'') || \" \" || \n"+"\t\t\t"+"coalesce(emelet,'') || \" \" || coalesce(ajto,'')) AS  adat,\n"+"\t\t\t"+"adoszam,email\n"+"\t\t\t"+"FROM vevot \n"+"\t\t\t"+"WHERE id = '"+Common.SmartStringFormatter("",(Object)(_id))+"'\t"));
if (_rs.NextRow()) { 
_kivalasztottpartner = _id;
_kivalasztottpartneremail = _rs.GetString("email");
mostCurrent._lblpartnercim.setText(BA.ObjectToCharSequence(_rs.GetString("adat")));
mostCurrent._lblpartner.setText(BA.ObjectToCharSequence(_rs.GetString("nev")));
_padoszam = mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("adoszam"));
// For example, "12345678-2-41" becomes "12345678", which the site query uses as a LIKE prefix.
if (_padoszam.length()>8) { 
_padoszam = _padoszam.substring((int) (0),(int) (8));};
// Defaults are applied only when the partner differs from the last one, so re-selecting the same
// partner keeps manual changes.
if (_opid!=_id) { 
_szummaszlamax = (int) (BA.ObjectToNumber(mostCurrent._codebase._getextrasettings(mostCurrent.activityBA,"szummaszlamax","N")));
// above the monthly invoice count limit the payment switches to transfer
if (Common.IsNumber(BA.NumberToString(_rs.GetInt("szummaszla")))) { 
if (mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("szummadatum")).length()>0) { 
// When the first 7 characters of szummadatum match those of today's date and szummaszla exceeds a
// positive limit, transfer is forced; a limit of 0 turns this off.
if (_rs.GetString("szummadatum").substring((int) (0),(int) (7)).equals(DateTime.Date(DateTime.getNow()).substring((int) (0),(int) (7))) && _rs.GetInt("szummaszla")>_szummaszlamax && _szummaszlamax>0) { 
mostCurrent._cmbfizmod.setSelectedIndex((int) (2));
_cmbfizmod_itemclick((int) (2),(Object)("Átutalás"));
 };
 };
 };
// A partner with its own transfer days always switches to transfer and takes those days.
if (Common.IsNumber(BA.NumberToString(_rs.GetInt("atutnapok"))) && _rs.GetInt("atutnapok")>0) { 
mostCurrent._cmbfizmod.setSelectedIndex((int) (2));
_cmbfizmod_itemclick((int) (2),(Object)("Átutalás"));
_atutnap = _rs.GetInt("atutnapok");
 }else 
{ 
// While an order is loaded its payment method is kept instead of being reset to cash.
if (_rendbsz.length()==0) { 
mostCurrent._cmbfizmod.setSelectedIndex((int) (0));
_cmbfizmod_itemclick((int) (0),(Object)("Készpénz"));
 };};
_fizdatfriss();
_opid = _id;
if (_vevotel && _vevotelepkeres) { 
// The site picker opens only when the caller asks for it and site handling is enabled.
_vevotelephelyvalaszt();};
 };
 };
_rs.Close();
return "";
}
public static String  _printszamla(String _bsz,String _email) throws Exception{
// An empty email makes the printer print instead of sending; the fields must be set before the
// activity is started.
mostCurrent._szamlaprinter._email = _email;
mostCurrent._szamlaprinter._bsz = _bsz;
mostCurrent._szamlaprinter._rawtext = "";
mostCurrent._szamlaprinter._caption = "SZÁMLÁM NYOMTATÁSA";
mostCurrent._szamlaprinter._fizetes = true;
Common.StartActivity(processBA,(Object)(mostCurrent._szamlaprinter.getObject()));
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process, so these values survive recreation of the activity, unlike those set in
// _globals.
_rendbsz = "";
_padoszam = "";
_slist = new List();
_maxszlabrutto = (long) (1500000);
_vtelepnev = "";
_vevotelepkeres = false;
_kivalasztottpartner = (int) (-1);
_kivalasztottpartneremail = "";
return "";
}
public static long  _r(long _dateval) throws Exception{
// truncates a timestamp to the start of its day
return DateTime.DateParse(DateTime.Date(_dateval));
}
public static String  _rendmod() throws Exception{
SQL.ResultSetWrapper _rs = null;
SQL.ResultSetWrapper _tet = null;
SQL.ResultSetWrapper _cikk = null;
_sitemdata _sd = null;
int _dd = 0;

// loads a saved order into the invoice form
if (_rendbsz.length()>0) { 
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\t"+"Select *\n"+"\t\t\t"+"FROM eszfej \n"+"\t\t\t"+"WHERE bsz =?;",new String[]{_rendbsz}));
Common.LogImpl("398107400","Rendelés lekérdezés bsz: "+Common.SmartStringFormatter("",(Object)(_rendbsz)),0);
try {
if (_rs.NextRow()) { 
Common.LogImpl("398107403","Név: "+Common.SmartStringFormatter("",(Object)(_rs.GetString("vnev"))),0);
// The customer is matched by its identifier, or by name when the stored tax number is empty or
// equal to the order's.
_kivalasztottpartner = (int) (Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult2("\n"+"\t\t\t\t"+"SELECT id FROM vevot WHERE azon=? or \n"+"\t\t\t\t\t\t"+"((adoszam Is Null Or adoszam='' or adoszam=?) \n"+"\t\t\t\t\t\t"+"And nev=?)\n"+"\t\t\t\t",new String[]{String.valueOf(_rs.GetString("vazon")),String.valueOf(_rs.GetString("vadoszam")),String.valueOf(_rs.GetString("vnev"))})));
// Recording the id as applied keeps a later pick of the same partner from overriding the order's
// payment settings.
_opid = _kivalasztottpartner;
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence(_rs.GetString("megjegyzes")));
mostCurrent._edtkedvsz.setText(BA.ObjectToCharSequence(_rs.GetString("engsz")));
// the dates are shifted by the days passed since the order was issued
_dd = (int) (mostCurrent._codebase._daysbetweendates(mostCurrent.activityBA,DateTime.DateParse(_rs.GetString("keltdat")),DateTime.getNow()));
// DateTime.TicksPerDay is a day in milliseconds, a long, so the product can't overflow int. For
// example, an order issued 3 days ago with payment 8 days after issue gets payment 8 days after
// today.
_fizdat = DateTime.DateParse(_rs.GetString("fizdat"))+_dd*DateTime.TicksPerDay;
_keltdat = DateTime.getNow();
_teljdat = DateTime.DateParse(_rs.GetString("teljdat"))+_dd*DateTime.TicksPerDay;
// The stored payment text is looked up among the spinner entries to get its position.
_fizmodindex = mostCurrent._cmbfizmod.IndexOf(_rs.GetString("fizmod"));
mostCurrent._cmbfizmod.setSelectedIndex(_fizmodindex);
_tet = new SQL.ResultSetWrapper();
_tet = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\t\t"+"Select *\n"+"\t\t\t\t"+"FROM esztet \n"+"\t\t\t\t"+"WHERE bsz = ?;",new String[]{_rendbsz}));
_slist.Initialize();
while (_tet.NextRow()) {
// Items match a product by identifier, or by name when the product has none; lines without a match
// are left out.
_cikk = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\t\t\t"+"Select *\n"+"\t\t\t\t\t"+"FROM cikkt \n"+"\t\t\t\t\t"+"WHERE azon = "+Common.SmartStringFormatter("",(Object)(_tet.GetInt("cikkazon")))+" or\n"+"\t\t\t\t\t"+"((azon='' or azon is null) and megnevezes=?)",new String[]{String.valueOf(_tet.GetString("megnevezes"))}));
if (_cikk.NextRow()) { 
_sd = new _sitemdata();
_sd.Initialize();
_sd.Cikkszam = _tet.GetString("cikkszam");
_sd.Megnevezes = _tet.GetString("megnevezes");
_sd.BruttoAr = _tet.GetString("bruttoar");
_sd.eBruttoAr = _tet.GetString("ebruttoar");
_sd.mBruttoAr = _tet.GetString("mbruttoar");
_sd.afa = _tet.GetString("afakod");
_sd.id = _cikk.GetInt("id");
_sd.vtsz = _tet.GetString("vtsz");
_sd.vtszkodtip = _tet.GetString("vtszkodtip");
_sd.Me = _tet.GetString("me");
_sd.Menny = _tet.GetString("menny");
_sd.cikkazon = _tet.GetString("cikkazon");
// A null expiry date leaves fogydat at 0, which the save turns back into null.
if (_tet.GetString("fogydat")!= null) { 
_sd.fogydat = DateTime.DateParse(_tet.GetString("fogydat"));};
_slist.Add((Object)(_sd));
 };
_cikk.Close();
 }
;
_tet.Close();
 };
 } 
       catch (Exception e) {
			// A failure is only logged, and the lines loaded before it stay in _slist.
			processBA.setLastException(e);
			Common.LogImpl("398107457",Common.LastException(mostCurrent.activityBA).getMessage(),0);
};
_rs.Close();
Common.LogImpl("398107460","Rendelés betöltése ok.",0);
 }else 
{ 
// A fresh invoice under cash accounting gets the legal note in the remark.
if (_penzforgelszam) { 
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence("ÁFA törvény XIII./A fejezete alapján pénzforgalmi elszámolás alá tartozó bizonylat."));};
 };
mostCurrent._label2.setText(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",(Object)(_slist.getSize()))+" termék kiválasztva."));
return "";
}
public static String  _rendtorol() throws Exception{
// Header and items are deleted in one transaction, and the activity is finished within it.
mostCurrent._codebase._sql.BeginTransaction();
try {
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t"+"DELETE FROM eszfej \n"+"\t\t\t"+"WHERE bsz=?",Common.ArrayToList(new Object[]{(Object)(_rendbsz)}));
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t"+"DELETE FROM esztet \n"+"\t\t\t"+"WHERE bsz=?",Common.ArrayToList(new Object[]{(Object)(_rendbsz)}));
mostCurrent._activity.Finish();
mostCurrent._codebase._sql.TransactionSuccessful();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
			Common.LogImpl("399876876",Common.LastException(mostCurrent.activityBA).getMessage(),0);
};
mostCurrent._codebase._sql.EndTransaction();
return "";
}
public static String  _setdatalabels() throws Exception{
// When continuous supply is checked, the dependent dates are recomputed before the labels are
// refreshed.
if (mostCurrent._chkfolyamatostelj.getChecked()) { 
_setdate();};
_setdatalabels2();
return "";
}
public static String  _setdatalabels2() throws Exception{
mostCurrent._lblteljdat.setText(BA.ObjectToCharSequence("Teljesítés dátuma: "+Common.SmartStringFormatter("date",(Object)(_teljdat))));
mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt dátum: "+Common.SmartStringFormatter("date",(Object)(_keltdat))));
mostCurrent._lblfizdat.setText(BA.ObjectToCharSequence("Fizetési határidő: "+Common.SmartStringFormatter("date",(Object)(_fizdat))));
mostCurrent._lblidoszakkezdete.setText(BA.ObjectToCharSequence("Időszak k.: "+Common.SmartStringFormatter("date",(Object)(_idoszakkezdete))));
mostCurrent._lblidoszakvege.setText(BA.ObjectToCharSequence("Időszak v.: "+Common.SmartStringFormatter("date",(Object)(_idoszakvege))));
return "";
}
public static String  _setdate() throws Exception{
if (mostCurrent._chkfolyamatostelj.getChecked()) { 
// continuous supply: the supply date follows the end of the period
if (_fizdat==_idoszakvege) { 
_teljdat = _idoszakvege;}
else if(_fizdat<_idoszakvege) { 
_teljdat = _keltdat;}
else {
_teljdat = (long) (Common.Min(_fizdat,DateTime.Add(_idoszakvege,(int) (0),(int) (0),(int) (60))));};
Common.LogImpl("397845257","folyamatos dátumellenőrzés, fizdat:"+Common.SmartStringFormatter("date",(Object)(_fizdat))+", időszakvége:"+Common.SmartStringFormatter("date",(Object)(_idoszakvege))+" diff:"+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._daysbetweendates(mostCurrent.activityBA,_idoszakvege,_fizdat)))+" teljdat:"+Common.SmartStringFormatter("date",(Object)(_teljdat)),0);
 }else {
// Without continuous supply the deadline is _atutnap days after _keltdat and the supply date is
// today.
_fizdat = DateTime.Add(_keltdat,(int) (0),(int) (0),_atutnap);
_teljdat = DateTime.getNow();
 };
_setdatalabels2();
return "";
}
/**
 * Saves the invoice and returns its number, or an empty string after showing the error; any
 * failure in the cursors or the transaction is logged with _savtxterror.
 */
public static String  _szamlament() throws Exception{
SQL.CursorWrapper _cur = null;
SQL.CursorWrapper _szcur = null;

try {
_cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\t"+"Select *\n"+"\t\t\t"+"FROM vevot \n"+"\t\t\t"+"WHERE ID = "+Common.SmartStringFormatter("",(Object)(_kivalasztottpartner))));
_cur.setPosition((int) (0));
_szcur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\t"+"SELECT *\n"+"\t\t\t"+"FROM szallitot \n"+"\t\t\t"+"WHERE id="+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+"\n"+"\t\t\t"));
_szcur.setPosition((int) (0));
// The transaction begins only after both rows were read, so the outer catch never leaves a
// transaction open.
mostCurrent._codebase._sql.BeginTransaction();
String _bsz = "";
try {
String _szszelotag = _szcur.GetString("szszelotag");
if (mostCurrent._codebase._selceg.demo) { 
_szszelotag = "DEMO"+_szszelotag;};
// next invoice number within the year and prefix
String _szszlaaz = mostCurrent._codebase._sql.ExecQuerySingleResult2("\n"+"\t\t\t\t"+"SELECT coalesce(max(bsznr),0)+1 \n"+"\t\t\t\t"+"FROM szfej \n"+"\t\t\t\t"+"WHERE cegid="+Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+" \n   \t\t\t\t"+"and bsz like \"%/"+Common.SmartStringFormatter("",(Object)(DateTime.GetYear(_keltdat)))+"/%\"\n"+"\t\t\t\t"+"And coalesce(szszelotag,\"\")=?\n"+"\t\t\t\t"+"and strftime('%Y',date(keltdat))=\""+Common.SmartStringFormatter("",(Object)(DateTime.GetYear(_keltdat)))+"\"\n"+"\t\t\t\t",new String[]{String.valueOf(_szszelotag)});
// For small taxpayers a note is put in front of the remark, so it is saved in the header.
if (_szcur.GetString("kisadozoin").equals("I")) { 
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence("Kisadózó\n"+mostCurrent._edtmegjegyzes.getText()));};
if (_szszlaaz==null) { 
_szszlaaz = BA.NumberToString(1);};
// The number is the first four characters of the formatted _keltdat, a slash and the count passed
// to _padl with "0" and 5; a prefix adds another slash in front.
_bsz = DateTime.Date(_keltdat).substring((int) (0),(int) (4))+"/"+mostCurrent._codebase._padl(mostCurrent.activityBA,_szszlaaz,"0",(int) (5));
if (_szszelotag.length()>0) { 
_bsz = _szszelotag+"/"+_bsz;};
// card payments get a transaction fee line
if (_fizmodindex==1 && _trfelarsz>0) { 
String _s = "TRF"+Common.NumberFormat2(_trfelarsz,(int) (1),(int) (1),(int) (0),false).trim();
_sitemdata _fogosd = new _sitemdata();
List _mib = new List();
_mib.Initialize();
// Indexes of lines that already carry this fee code are collected first.
for (int _i = 0; _i <= _slist.getSize()-1; _i++) {
if (((_sitemdata)_slist.Get(_i)).Cikkszam.equals(_s)) { 
_mib.Add((Object)(_i));};
 }
// Removal runs from the highest index down so the earlier indexes stay valid, and each removed
// line's gross is taken off _abrutto.
for (int _i = _mib.getSize()-1; _i >= 0; _i--) {
int _ix = (int)(BA.ObjectToNumber(_mib.Get(_i)));
_abrutto = _abrutto-Common.Round2(Double.parseDouble(((_sitemdata)_slist.Get(_ix)).Menny)*Double.parseDouble(((_sitemdata)_slist.Get(_ix)).BruttoAr),(int) (2));
_slist.RemoveAt(_ix);
 }
if (!_fogosd.IsInitialized) { 
_fogosd.Initialize();};
_fogosd.afa = "TAM";
// For example, gross 10000 at 1.5 % gives a fee line of 150, formatted without decimals.
_fogosd.BruttoAr = Common.NumberFormat2(_abrutto*((double)_trfelarsz/100.0),(int) (1),(int) (0),(int) (0),false);
_fogosd.cikkazon = BA.NumberToString(_menthanincs(_s));
_fogosd.Cikkszam = _s;
_fogosd.eBruttoAr = _fogosd.BruttoAr;
_fogosd.Me = "Darab";
_fogosd.Megnevezes = "Tranzakciós díj";
_fogosd.Menny = BA.NumberToString(1);
_fogosd.vtsz = "000";
_fogosd.vtszkodtip = "MÁS";
_slist.Add((Object)(_fogosd));
_abrutto = _abrutto+(double)(Double.parseDouble(_fogosd.BruttoAr));
// The fee line has VAT code TAM, with no percent sign, so its rate is 0 and net rises by the whole
// fee.
_anetto = _abrutto-_aafa;
 };
// Line numbers in sztet start at 1 and follow the order of _slist.
int _sor = 1;
double _engsumbr = 0;
double _engsumnet = 0;
{
final BA.IterableList group108 = _slist;
final int groupLen108 = group108.getSize();
for (int index108 = 0; index108 < groupLen108;index108++){
_sitemdata _sd = (_sitemdata)(group108.Get(index108));
int _afakulcs = 0;
if (_sd.afa.indexOf("%")>0) { 
// Only a code with "%" after its first character gives a rate; any other code is 0 %.
_afakulcs = (int) (Double.parseDouble(_sd.afa.substring((int) (0),_sd.afa.indexOf("%"))));};
// The VAT share of a gross amount is rate/(100+rate); for example, 2 pieces at 127 with 27% give
// gross 254, VAT 54 and net 200.
double _cafa = (double)_afakulcs/(double)(_afakulcs+100);
double _ab = Common.Round2(Double.parseDouble(_sd.Menny)*Double.parseDouble(_sd.BruttoAr),(int) (2));
double _sorafa = Common.Round2(Double.parseDouble(_sd.Menny)*Double.parseDouble(_sd.BruttoAr)*_cafa,(int) (2));
double _sornetto = Common.Round2(_ab-_sorafa,(int) (2));
double _ae = Common.Round2(Double.parseDouble(_sd.Menny)*Double.parseDouble(_sd.eBruttoAr),(int) (2));
double _enet = Common.Round2(_ae-Common.Round2(_cafa*(Double.parseDouble(_sd.Menny)*Double.parseDouble(_sd.eBruttoAr)),(int) (2)),(int) (2));
// totals of the discount against the original prices
_engsumbr += _ae-_ab;
_engsumnet += _enet-_sornetto;
Object _lfogydat = Common.Null;
// A fogydat of 0 is stored as null.
if (_sd.fogydat>0) { 
_lfogydat = DateTime.Date(_sd.fogydat);};
// nettoar is the line net divided by the quantity, rounded to 2 decimals, so a quantity of 0
// divides by zero.
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\t"+"INSERT INTO sztet\n"+"\t\t\t\t\t"+"(\n"+"\t\t\t\t\t"+"  bsz,sor,cikkszam,megnevezes,vtszkodtip,vtsz,me,bruttoar,afakod,menny,\n"+"\t\t\t\t\t"+"  nettoar,engedmeny,sornetto,sorafa,sorbrutto ,hivbsz,hivsor,megjegyzes,cegid,fogydat,\n"+"\t\t\t\t\t"+"  ebruttoar,enettoar,cikkazon,rksh\n"+"\t\t\t\t\t"+")\t\n"+"\t\t\t\t\t"+"VALUES\n"+"\t\t\t\t\t"+"(?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t"+" ?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t"+" ?,?,?,?)\n"+"\t\t\t\t\t",Common.ArrayToList(new Object[]{(Object)(_bsz),(Object)(_sor),(Object)(_sd.Cikkszam),(Object)(_sd.Megnevezes),(Object)(_sd.vtszkodtip),(Object)(_sd.vtsz),(Object)(_sd.Me),(Object)(_sd.BruttoAr),(Object)(_sd.afa),(Object)(_sd.Menny),(Object)(Common.Round2(_sornetto/Double.parseDouble(_sd.Menny),(int) (2))),(Object)(0),(Object)(_sornetto),(Object)(_sorafa),(Object)(_ab),(Object)(""),(Object)(0),(Object)(""),(Object)(mostCurrent._codebase._selceg.focegid),_lfogydat,(Object)(_sd.eBruttoAr),(Object)(Common.Round2(_enet/Double.parseDouble(_sd.Menny),(int) (2))),(Object)(_sd.cikkazon),(Object)(_szcur.GetString("rksh"))}));
_sor = _sor+1;
 }
};
double _ka;
// cash payments are rounded, the difference is stored separately
if (mostCurrent._cmbfizmod.GetItem(mostCurrent._cmbfizmod.getSelectedIndex()).equals("Készpénz")) { 
// The cash total is rounded by _kerekit with 5.
double _kerekitett = mostCurrent._codebase._kerekit(mostCurrent.activityBA,(float)(_abrutto),(int) (5));
// The rounding difference is kept to exactly 2 decimals and stored in kerekit, while brutto stays
// the sum of the stored line grosses.
_ka = Double.parseDouble(Common.NumberFormat2(_kerekitett-_abrutto,(int) (1),(int) (2),(int) (2),false));
 }else {
_ka = 0;
 };
Object _lfolstart = Common.Null;
Object _lfolvege = Common.Null;
String _lfol = BA.ObjectToString(((_folyamatostelj) ? ("I") : ("N")));
// The period dates go into their columns and are also appended to the remark text.
if (_folyamatostelj) { 
_lfolstart = DateTime.Date(_idoszakkezdete);
_lfolvege = DateTime.Date(_idoszakvege);
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(mostCurrent._edtmegjegyzes.getText()))+Common.SmartStringFormatter("","\n")+"Folyamatos teljesítés időszaka:"+Common.SmartStringFormatter("",_lfolstart)+"-"+Common.SmartStringFormatter("",_lfolvege)));};
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\t"+"INSERT INTO szfej\n"+"\t\t\t\t\t"+"(\n"+"\t\t\t\t\t"+"  bsz,bsznr,hivbsz,keltdat,teljdat,\n"+"\t\t\t\t\t"+"  fizdat,netto,afa,brutto,kerekit,\n"+"\t\t\t\t\t"+"  nypeldsz,storno,stornozott,sznev,szadoszam,\n"+"\t\t\t\t\t"+"  szbankszamla,szorszag ,szvaros,szirsz,szcim,\n"+"\t\t\t\t\t"+"  szhazszam,szepulet,szlepcsohaz,szemelet,szajto,\n"+"\t\t\t\t\t"+"  vid,vevokod,vnev,vadoszam,vbankszamla,\n"+"\t\t\t\t\t"+"  vorszag,vvaros,virsz,vcim,vhazszam,\n"+"\t\t\t\t\t"+"  vepulet,vlepcsohaz,vemelet,vajto,megjegyzes,\n"+"\t\t\t\t\t"+"  skoztjelleg,vkoztjelleg,szszelotag,szhrsz,vhrsz,\n"+"\t\t\t\t\t"+"  cegid,demo,fizmod,kisadozoin,vadoalanyin,\n"+"\t\t\t\t\t"+"  vexpadoszam,veuadoszam,vcsoptagadoszam,szcsoptagadoszam,engsumbr,\n"+"\t\t\t\t\t"+"  engsumnet,engsz,vazon,rksh,vmegjegyzes,szeuadoszam,\n"+"\t\t\t\t\t"+"  idoszakkezdete,idoszakvege,idoszakielszin,penzforgelszam,\n"+"\t\t\t\t\t"+"  vtelepnev\n"+"\t\t\t\t\t"+")\t\n"+"\t\t\t\t\t"+"VALUES\n"+"\t\t\t\t\t"+"(?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t"+"?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t"+"?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t"+"?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t"+"?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t"+"?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t"+"?,?,?,?,?,?)\n"+"\t\t\t\t\t",Common.ArrayToList(new Object[]{(Object)(_bsz),(Object)(_szszlaaz),(Object)(""),(Object)(DateTime.Date(_keltdat)),(Object)(DateTime.Date(_teljdat)),(Object)(DateTime.Date(_fizdat)),(Object)(_anetto),(Object)(_aafa),(Object)(_abrutto),(Object)(_ka),(Object)(0),(Object)("N"),(Object)("N"),(Object)(_szcur.GetString("nev")),(Object)(_szcur.GetString("adoszam")),(Object)(_szcur.GetString("bankszamla")),(Object)(_szcur.GetString("orszag")),(Object)(_szcur.GetString("varos")),(Object)(_szcur.GetString("irsz")),(Object)(_szcur.GetString("cim")),(Object)(_szcur.GetString("hazszam")),(Object)(_szcur.GetString("epulet")),(Object)(_szcur.GetString("lepcsohaz")),(Object)(_szcur.GetString("emelet")),(Object)(_szcur.GetString("ajto")),(Object)(_cur.GetInt("id")),(Object)(_cur.GetString("vevokod")),(Object)(_cur.GetString("nev")),(Object)(_cur.GetString("adoszam")),(Object)(""),(Object)(_cur.GetString("orszag")),(Object)(_cur.GetString("varos")),(Object)(_cur.GetString("irsz")),(Object)(_cur.GetString("cim")),(Object)(_cur.GetString("hazszam")),(Object)(_cur.GetString("epulet")),(Object)(_cur.GetString("lepcsohaz")),(Object)(_cur.GetString("emelet")),(Object)(_cur.GetString("ajto")),(Object)(mostCurrent._edtmegjegyzes.getText()),(Object)(_szcur.GetString("koztjelleg")),(Object)(_cur.GetString("koztjelleg")),(Object)(_szszelotag),(Object)(_szcur.GetString("hrsz")),(Object)(_cur.GetString("hrsz")),(Object)(mostCurrent._codebase._selceg.focegid),(Object)(((mostCurrent._codebase._selceg.demo) ? ("I") : ("N"))),(Object)(mostCurrent._cmbfizmod.GetItem(mostCurrent._cmbfizmod.getSelectedIndex())),(Object)(_szcur.GetString("kisadozoin")),(Object)(_cur.GetString("adoalanyin")),(Object)(_cur.GetString("expadoszam")),(Object)(_cur.GetString("euadoszam")),(Object)(_cur.GetString("csoptagadoszam")),(Object)(_szcur.GetString("csoptagadoszam")),(Object)(_engsumbr),(Object)(_engsumnet),(Object)(mostCurrent._edtkedvsz.getText()),(Object)(_cur.GetString("azon")),(Object)(_szcur.GetString("rksh")),(Object)(_cur.GetString("megjegyzes")),(Object)(_szcur.GetString("euadoszam")),_lfolstart,_lfolvege,(Object)(_lfol),(Object)(((_penzforgelszam) ? ("I") : ("N"))),(Object)(_vtelepnev)}));
// Reached only when every insert succeeded; otherwise EndTransaction below ends the transaction
// without marking it successful, so the inserts are discarded.
mostCurrent._codebase._sql.TransactionSuccessful();
Common.MsgboxAsync(BA.ObjectToCharSequence("Sikeres számlamentés: "+_bsz),BA.ObjectToCharSequence("INFO"),processBA);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
			mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"SZÁMLAMENTÉS",Common.LastException(mostCurrent.activityBA).getMessage());
			Common.MsgboxAsync(BA.ObjectToCharSequence("Sikertelen számlamentés!"),BA.ObjectToCharSequence("HIBA"),processBA);
			// The empty number tells _btnment_click that the save failed.
			_bsz = "";
};
mostCurrent._codebase._sql.EndTransaction();
_szcur.Close();
_cur.Close();
return _bsz;
 } 
       catch (Exception e) {
			// The outer catch covers failures before the transaction starts, such as reading the
			// partner or supplier rows.
			processBA.setLastException(e);
			mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"SZÁMLAMENTÉS",Common.LastException(mostCurrent.activityBA).getMessage());
			Common.MsgboxAsync(BA.ObjectToCharSequence("Sikertelen számlamentés!"),BA.ObjectToCharSequence("HIBA"),processBA);
			return "";
}
}
/**
 * Returns true when no check fails or when the only message is the 8-day warning; the message, if
 * any, is shown. For example, _teljdat 10 days before _keltdat with no later invoice sets the
 * warning, stops the loop and still returns true.
 */
public static boolean  _szdatell() throws Exception{
String _s = "";
boolean _sllenull = false;
int _i = 0;

// The checks run in order and stop at the first non-empty message.
for (_i = (int) (0) ; _i <= 4; _i++) {
switch (_i) {
case 0: {
// A _teljdat after _keltdat is accepted when it falls on the _fizdat day or when continuous supply
// is on.
if (_r(_teljdat)>_r(_keltdat) && _r(_teljdat)!=_r(_fizdat) && !_folyamatostelj) { 
_s = "A telj. dátum ne legyen nagyobb, mint a kelt.dátum!";};
if (_r(_teljdat)>_r(_fizdat)) { 
_s = "A telj. dátum ne legyen nagyobb, mint a fiz.dátum!";};
// this warning alone does not block saving
if (mostCurrent._codebase._daysbetweendates(mostCurrent.activityBA,_teljdat,_keltdat)>8) { 
_s = "A telj. dátum csak akkor lehet korábban, mint a keltdat-8 nap,"+Common.SmartStringFormatter("","\n")+" ha erre külön szerződése van az ügyféllel!";
_sllenull = true;};
// A later invoice overrides the 8-day warning and clears _sllenull, so saving is blocked.
if (!_datell("keltdat",_keltdat)) { 
_s = "A választott kelt.dátumnál későbbi számla már létezik!";
_sllenull = false;};
 break; }
case 1: {
if (_r(_keltdat)>_r(_fizdat)) { 
_s = "A kelt. dátum ne legyen nagyobb, mint a fiz.dátum!";};
 break; }
case 2: {
if (_r(_fizdat)<_r(_keltdat)) { 
_s = "A fiz. dátum ne legyen korábbi, mint a kelt.dátum!";};
 break; }
case 4: {
if (_folyamatostelj && _r(_idoszakvege)<_r(_idoszakkezdete)) { 
_s = "Az időszak vége ne legyen korábbi, mint a kezdete!";};
 break; }
default: {
 break; }
}
;
if (_s.length()>0) { 
break;};
 }
;
if (_s.length()>0) { 
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(_s),BA.ObjectToCharSequence("HIBA")); }
return _s.length()==0 || _sllenull;
}
/**
 * Fails when the field holds text that is not a number or that differs from _szlakedvsz, which is
 * -1 after any edit.
 */
public static boolean  _szlaengell() throws Exception{
// an entered discount must be confirmed with its OK button before saving
if (mostCurrent._edtkedvsz.getText().length()>0 && (Common.Not(Common.IsNumber(mostCurrent._edtkedvsz.getText())) || _szlakedvsz!=(double)(Double.parseDouble(mostCurrent._edtkedvsz.getText())))) { 
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A kedvezményt véglegesítse az OK gombbal!"),BA.ObjectToCharSequence("HIBA"));
return false;
 };
return true;
}
/**
 * Sums each line's rounded gross and VAT, derives net as gross minus VAT, updates the labels and
 * save button, and warns about the cash limit.
 */
public static String  _szlaosszfriss() throws Exception{
double _cafa = 0;
_sitemdata _szd = null;

_anetto = 0;
_abrutto = 0;
_aafa = 0;
{
final BA.IterableList group3 = _slist;
final int groupLen3 = group3.getSize();
for (int index3 = 0; index3 < groupLen3;index3++){
_szd = (_sitemdata)(group3.Get(index3));
_cafa = 0;
if (_szd.afa.indexOf("%")>0) { 
_cafa = Double.parseDouble(_szd.afa.substring((int) (0),_szd.afa.indexOf("%")));};
// For "27%" the share is 27/127 of the gross.
_cafa = _cafa/(100+_cafa);
_abrutto = _abrutto+Common.Round2(Double.parseDouble(_szd.Menny)*Double.parseDouble(_szd.BruttoAr),(int) (2));
_aafa = _aafa+Common.Round2(Double.parseDouble(_szd.Menny)*Double.parseDouble(_szd.BruttoAr)*_cafa,(int) (2));
// The net summed here is replaced below by gross minus VAT.
_anetto = _anetto+Double.parseDouble(_szd.Menny)*Double.parseDouble(_szd.BruttoAr)-Common.Round2(Double.parseDouble(_szd.Menny)*Double.parseDouble(_szd.BruttoAr)*_cafa,(int) (2));
 }
};
_aafa = (double)(Double.parseDouble(Common.NumberFormat2(_aafa,(int) (1),(int) (2),(int) (0),false)));
// Recomputing net from the formatted VAT keeps net plus VAT equal to gross.
_anetto = (double)(Double.parseDouble(Common.NumberFormat2(_abrutto-_aafa,(int) (1),(int) (2),(int) (0),false)));
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(_anetto))));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(_aafa))));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_abrutto))));
// Save is shown only when there are lines and a partner.
mostCurrent._btnment._mbase.setVisible(_slist.getSize()>0 && _kivalasztottpartner>-1);
if (_slist.getSize()>0 && _kivalasztottpartner==-1) { 
mostCurrent._btnpartner._xlbl.setText(BA.ObjectToCharSequence("!!!!! VEVŐ KIVÁLASZTÁSA !!!!!"));
 }else {
mostCurrent._btnpartner._xlbl.setText(BA.ObjectToCharSequence("VEVŐ KIVÁLASZTÁSA"));
 };
// The limit warning is shown only for cash and card and does not block the save.
if (_abrutto>0 && _maxszlabrutto<_abrutto && _fizmodindex<2) { 
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A végösszeg ne legyen nagyobb, mint 1.5mFt!"),BA.ObjectToCharSequence("INFO"));};
return "";
}
public static void  _vevotelephelyvalaszt() throws Exception{
ResumableSub_vevoTelephelyValaszt rsub = new ResumableSub_vevoTelephelyValaszt(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_vevoTelephelyValaszt extends BA.ResumableSub {
public ResumableSub_vevoTelephelyValaszt(szamlamain parent) {
this.parent = parent;
}
szamlamain parent;
b4xlisttemplate _options = null;
SQL.ResultSetWrapper _rs = null;
b4xdialog _cdialog = null;
int _cresult = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_options = new b4xlisttemplate();
_rs = new SQL.ResultSetWrapper();
// Active or status-less sites are listed whose tax number starts with _padoszam, sorted by name.
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t"+"SELECT telepnev \n"+"\t"+"FROM vevot_telep \n"+"\t"+"WHERE adoszam LIKE ? || '%' and coalesce(status,'A')='A'\n"+"\t"+"ORDER BY telepnev ",new String[]{String.valueOf(_padoszam)}));
_options._initialize(mostCurrent.activityBA);
continue;

case 1:
state = 4;
if (_rs.NextRow()) {
state = 3;
}
continue;

case 3:
state = 1;
_options._options.Add((Object)(_rs.GetString("telepnev")));
continue;

case 4:
state = 19;
_rs.Close();
// With no sites a toast names the tax number and no site is set.
if (_options._options.getSize()>0) { 
state = 6;
continue;
}
state = 18;
continue;

case 6:
state = 7;
_cdialog = new b4xdialog();
_cdialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
_cdialog._title = (Object)("Partner telephely kiválasztása");
_options._allowmultiselection = false;
_options._multiselectionminimum = (int) (1);
continue;

case 7:
// repeat until a site is chosen
state = 16;
state = 9;
continue;

case 9:
state = 10;
Common.WaitFor("complete", processBA, this, _cdialog._showtemplate(_options,"VÁLASZT","","MÉGSE"));
state = 20;
return;

case 10:
state = 15;
if (_cresult==DialogResponse.POSITIVE) { 
state = 12;
continue;
}
state = 14;
continue;

case 12:
state = 15;
// The chosen site name is saved into the header's vtelepnev column.
_vtelepnev = _options._selecteditem;
state = 16;
continue;

case 14:
state = 15;
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Ki kell választani egy telephelyet!"),BA.ObjectToCharSequence("INFO"));
continue;

case 15:
state = 7;
continue;

case 16:
state = 19;
continue;

case 18:
state = 19;
Common.ToastMessageShow(BA.ObjectToCharSequence("Nincs telephely az adószámhoz:"+Common.SmartStringFormatter("",(Object)(_padoszam))),true);
continue;

case 19:
state = -1;
continue;

case 20:
state = 10;
_cresult = (Integer) result[0];
continue;

default:
continue;
}
}
}
}
}
