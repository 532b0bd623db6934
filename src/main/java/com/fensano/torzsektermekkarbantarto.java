/*
 * Runs one Android screen that edits or creates a single product row in the cikkt table, using the
 * B4A activity pattern where Android lifecycle callbacks go through a shared process BA to the
 * static event subs lower in the file. onCreate builds the layout, and WaitForLayout polls until
 * the layout has a width; afterFirstLayout then creates the activity BA, runs the globals and
 * raises activity_create followed by activity_resume. The static event subs reach the form through
 * mostCurrent, and _cikkid decides whether the form loads and updates an existing row (any value
 * above -1) or inserts a new one (-1). Saving runs a chain of validations, including _kodell
 * uniqueness queries, before an UPDATE or INSERT and reports the written id in _lasttorzsid.
 * Deleting and the weight-mask dialog are resumable subs that suspend on dialog results and
 * continue in later states.
 */
package com.fensano;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;

/**
 * Implements B4AActivity so the BA runtime can add menu items and raise events on it; only the
 * instance stored in mostCurrent receives the form's event subs.
 */
public class torzsektermekkarbantarto extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; every static
	 * sub below reads its views through this reference, so those subs act on whichever instance
	 * resumed last.
	 */
	public static torzsektermekkarbantarto mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a non-zero layout width; it stops the polling runnable
	 * once setup has run.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create in the process, where it is passed as FirstTime;
	 * afterFirstLayout clears it right after raising that event.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by every instance of this activity and created only once, on the first onCreate in
	 * the process.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the process BA unpaused and keeps
     * mostCurrent set.
     */
    public static boolean dontPause;
    /**
     * Holds -1 until a save succeeds, then the id of the row that was updated or inserted;
     * activity_create and _process_globals reset it to -1.
     */
    public static int _lasttorzsid = 0;
    /**
     * Cached subExists results: null means not yet looked up, and the lookup runs once, on the
     * first key event.
     */
    private Boolean onKeyDownSubExist = null;
    private Boolean onKeyUpSubExist = null;

@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds the process BA, loads its sub table and records
		// the display density for layout scaling; later creations instead finish any still-alive
		// previous instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.torzsektermekkarbantarto");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (torzsektermekkarbantarto).");
				p.finish();
			}
		}
        // The process BA stays paused until afterFirstLayout or ResumeMessage calls
        // setActivityPaused(false).
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the shared activity BA reference; afterFirstLayout replaces it with a weak
        // reference to this instance's new activity BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Resets the static flag so WaitForLayout starts polling again for this new layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Polling is scheduled here, 5 ms later, only when startFromActivity returns true;
        // otherwise wl is handed to that call and this method schedules nothing itself.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reposts itself every 5 ms while the layout width is still 0; once it is measured, it fixes
	 * the size into the layout params and calls afterFirstLayout exactly once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the measured height and width into the layout params before any views are
			// loaded into the layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Returns at once if a newer instance has become current while the poll was waiting.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.torzsektermekkarbantarto");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the shared view id counter before this activity's views are created.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode only, SHELL (on the first run) and CREATE are raised with the BA objects,
        // and the activity wrapper is reinitialized for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.torzsektermekkarbantarto", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come from the package's main class by reflection; the globals sub then
        // allocates this activity's view wrappers, which activity_create's LoadLayout needs.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (torzsektermekkarbantarto) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have led to another instance becoming current, and then the resume
		// steps are skipped for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (torzsektermekkarbantarto) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and higher, invalidateOptionsMenu is called by reflection so that menu items
        // added during activity_create get built; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	/**
	 * Creates the list lazily; items are kept in the order they were added, and
	 * onCreateOptionsMenu builds the menu in that same order.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
        // Each item gets its title, an optional icon, action-bar placement when addToBar is set
        // (API 11 and higher, by reflection), and a listener raising the lowercased eventName plus
        // _click.
        for (final B4AMenuItem bmi : menuItems) {
            android.view.MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null) { 
				mi.setIcon(bmi.drawable);
            }
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
		
		return true;
	}   
 @Override 
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only this item id is turned into activity_actionbarhomeclick and consumed; every other item
    // goes to the default handling.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Returns true whatever the hook does, so the menu is always allowed to show.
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
       // The focus event is raised only when a matching sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName_click with the item title as sender and returns true, so Android treats
	 * each click as handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return torzsektermekkarbantarto.class;
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyDownSubExist == null)
			onKeyDownSubExist = processBA.subExists("activity_keypress");
		if (onKeyDownSubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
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
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
		/**
		 * A null or true result means the sub consumed the key. For example, if the sub returns
		 * false for KEYCODE_BACK, the activity finishes and true is returned; a false result for
		 * any other key returns false so Android handles it.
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
		// Stores the new intent so later getIntent calls return it and not the one that started
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (torzsektermekkarbantarto) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (torzsektermekkarbantarto) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause marks the process BA paused and clears mostCurrent; with dontPause the
        // instance keeps receiving events.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered so that the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// After destruction there is no previous instance left for the next onCreate to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // When activityBA is null, the first creation is still waiting for layout, and
        // afterFirstLayout raises activity_resume itself; otherwise resume is posted so it runs
        // after this callback returns.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly; when run, it drops the event if this instance has paused
     * (mostCurrent is null) or if another instance became current in the meantime.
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
            BA.LogInfo("** Activity (torzsektermekkarbantarto) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The BA gets the full result first; the hook then receives only the request and result
		// codes, not the intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	
	/**
	 * Raises one activity_permissionresult event per permission, with its name and true when its
	 * grant result is 0 and false otherwise; grantResults is read at the same index, so two
	 * permissions produce two events in order.
	 */
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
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
			// Calls initializeProcessGlobals on the package's main class by reflection; any
			// failure is rethrown unchecked, which aborts this activity's setup.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The id of the cikkt row being edited; -1 (set by _process_globals) means a new product, and any
 * higher value makes the form load, update and allow deletion of that row.
 */
public static int _cikkid = 0;
/**
 * Set true just before the scanner activity starts; activity_resume only takes a scanned barcode
 * while it is true.
 */
public static boolean _vonalkodbol = false;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.CSBuilder _cs = null;
/**
 * These three lists back the combo boxes; IndexOf on them maps stored column text back to a
 * selection index.
 */
public anywheresoftware.b4a.objects.collections.List _afalist = null;
public anywheresoftware.b4a.objects.collections.List _melist = null;
public anywheresoftware.b4a.objects.collections.List _vtszkodlist = null;
public com.fensano.swiftbutton _btnmegse = null;
public com.fensano.swiftbutton _btnmentes = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtcikkszam = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtbruttoar = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtme = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtnev = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtvtsz = null;
public com.fensano.b4xcombobox _b4xcombobox1 = null;
public com.fensano.swiftbutton _btntorol = null;
public com.fensano.b4xcombobox _b4xcombobox2 = null;
public com.fensano.b4xcombobox _b4xcomboboxvtsz = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtvonalkod = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblbarcode = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtmaszktizedes = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmaszkbeallitas = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtmaszkhossz = null;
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
public com.fensano.torzsektermeklista _torzsektermeklista = null;
public com.fensano.b4xcollections _b4xcollections = null;
public com.fensano.httputils2service _httputils2service = null;
public com.fensano.xuiviewsutils _xuiviewsutils = null;
/**
 * The resumable sub is created with a null parent; the static fields it reads through parent
 * resolve statically in Java, so the null reference does no harm.
 */
public static void  _cikkmod() throws Exception{
ResumableSub_cikkmod rsub = new ResumableSub_cikkmod(null);
rsub.resume(processBA, null);
}
/**
 * State machine: an existing id (state 3) queries the row and fills the form for each result row;
 * a new product (state 19) preselects MÁS, yields once, then sets defaults.
 */
public static class ResumableSub_cikkmod extends BA.ResumableSub {
public ResumableSub_cikkmod(com.fensano.torzsektermekkarbantarto parent) {
this.parent = parent;
}
com.fensano.torzsektermekkarbantarto parent;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
;
if (true) break;

case 1:
this.state = 20;
if (parent._cikkid>-1) { 
this.state = 3;
}else {
this.state = 19;
}if (true) break;

case 3:
this.state = 4;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// The numeric id is written into the SQL text; if no row matches, the loop ends at once and the
// form keeps what activity_create set.
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), parent.mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\t"+"SELECT *"+"\n"+"\t\t\t"+"FROM `cikkt` WHERE id = "+Common.SmartStringFormatter("",parent._cikkid)+";"));
if (true) break;

case 4:
this.state = 17;
// Each NextRow moves to state 6 and walks through states 6 to 16 back to 4; after the last row,
// state 17 closes the cursor.
while (_rs.NextRow()) {
this.state = 6;
if (true) break;
}
if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._edtcikkszam.setText(BA.ObjectToCharSequence(_rs.GetString("cikkszam")));
if (true) break;

case 7:
this.state = 12;
// A NULL cikkszam appears in the field as the text null, and this branch blanks it.
if (parent.mostCurrent._edtcikkszam.getText().equals("null")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
parent.mostCurrent._edtcikkszam.setText(BA.ObjectToCharSequence(""));
if (true) break;

case 12:
this.state = 13;
;
parent.mostCurrent._edtnev.setText(BA.ObjectToCharSequence(_rs.GetString("megnevezes")));
parent.mostCurrent._edtbruttoar.setText(BA.ObjectToCharSequence(_rs.GetString("bruttoar")));
parent.mostCurrent._b4xcombobox1._setselectedindex(parent.mostCurrent._afalist.IndexOf((Object)(_rs.GetString("afakod"))));
parent.mostCurrent._b4xcombobox2._setselectedindex(parent.mostCurrent._melist.IndexOf((Object)(_rs.GetString("me"))));
if (true) break;

case 13:
this.state = 16;
// A stored unit that is not in the fixed list falls back to the last entry, which enables free
// text. For example, me Doboz gives index -1, so the index becomes 15 (Egyéb), and state 16 then
// writes Doboz into edtme.
if (parent.mostCurrent._b4xcombobox2._getselectedindex()==-1) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
parent.mostCurrent._b4xcombobox2._setselectedindex(parent.mostCurrent._melist.getSize()-1);
if (true) break;

case 16:
this.state = 4;
// The VTSZ type, unit text, vtsz code and barcode are filled after the unit fallback, so edtme
// stays enabled only when the last unit entry ended up selected.
parent.mostCurrent._b4xcomboboxvtsz._setselectedindex(parent.mostCurrent._vtszkodlist.IndexOf((Object)(_rs.GetString("vtszkodtip"))));
parent.mostCurrent._edtme.setText(BA.ObjectToCharSequence(_rs.GetString("me")));
parent.mostCurrent._edtme.setEnabled(parent.mostCurrent._b4xcombobox2._getselectedindex()==parent.mostCurrent._melist.getSize()-1);
parent.mostCurrent._edtvtsz.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("",_rs.GetString("vtsz"))));
parent.mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(""+Common.SmartStringFormatter("",_rs.GetString("vonalkod"))));
 if (true) break;

case 17:
this.state = 20;
;
_rs.Close();
if (true) break;

case 19:
this.state = 20;
// A new product starts with MÁS selected as its code type.
parent.mostCurrent._b4xcomboboxvtsz._setselectedindex(parent.mostCurrent._vtszkodlist.IndexOf((Object)("MÁS")));
// Sleep(0) suspends the sub and resumes it in state 21 through the message queue, so the lines
// after it run after events already queued.
anywheresoftware.b4a.keywords.Common.Sleep(parent.mostCurrent.activityBA,this,0);
this.state = 21;
return;
case 21:
this.state = 20;
;
parent.mostCurrent._edtme.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// New products start with vtsz 000 and an empty barcode.
parent.mostCurrent._edtvtsz.setText(BA.ObjectToCharSequence("000"));
parent.mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 20:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Loads the layout and title, reads termekmod for the selected company, fills the three combo
 * boxes, syncs the unit field and then loads the record through _cikkmod.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
String _termekmod = "";
mostCurrent._activity.LoadLayout("torzsektermekkarbantarto",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" TERMÉK KARBANTARTÁSA")).PopAll().getObject()));
// coalesce turns a NULL termekmod into I, so saving stays enabled unless the column holds some
// other value.
_termekmod = mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t"+"SELECT coalesce(termekmod,'I') FROM szallitot WHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",mostCurrent._codebase._selceg.focegid)+"\n"+"\t");
mostCurrent._btnmentes._mbase.setVisible((_termekmod).equals("I"));
mostCurrent._vtszkodlist.Initialize();
// The list from Initialize is replaced at once by the one returned from _createlist; the same
// happens to _afalist below.
mostCurrent._vtszkodlist = mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"Válassz","VTSZ","SZJ","MÁS"});
mostCurrent._b4xcomboboxvtsz._setitems(mostCurrent._vtszkodlist);
mostCurrent._afalist.Initialize();
mostCurrent._afalist = mostCurrent._codebase._getafakodlist(mostCurrent.activityBA);
mostCurrent._b4xcombobox1._setitems(mostCurrent._afalist);
mostCurrent._melist = mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"Darab","Kilogramm","Tonna","Kilowatt óra","Nap","Óra","Perc","Hónap","Liter","Kilométer","Köbméter","Méter","Folyóméter","Karton","Csomag","Egyéb"});
mostCurrent._b4xcombobox2._setitems(mostCurrent._melist);
// Called with 0 to sync the unit field. Since 0 is not the last index (15), edtme is disabled and
// gets the text of the combo's current selection.
_b4xcombobox2_selectedindexchanged((int) (0));
mostCurrent._btntorol._mbase.setVisible(_cikkid>-1 && mostCurrent._btnmentes._mbase.getVisible());
// Runs after all three lists are set, because it maps stored values to indexes through IndexOf.
_cikkmod();
_vonalkodbol = anywheresoftware.b4a.keywords.Common.False;
// The mask label shows for demo companies or when the registration check for vsulykod returns I.
mostCurrent._lblmaszkbeallitas.setVisible((mostCurrent._codebase._selceg.demo || (mostCurrent._codebase._checkreg(mostCurrent.activityBA,mostCurrent._codebase._selceg.focegadoszam,"vsulykod")).equals("I")));
_lasttorzsid = (int) (-1);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// After a scan, a non-empty navqrkod._lastbarkod is copied into the barcode field and both it and
// the flag are cleared; if the scan returned nothing, the flag stays true for the next resume.
if (_vonalkodbol==anywheresoftware.b4a.keywords.Common.True) { 
if (mostCurrent._navqrkod._lastbarkod.length()>0) { 
mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(mostCurrent._navqrkod._lastbarkod));
mostCurrent._navqrkod._lastbarkod = "";
_vonalkodbol = anywheresoftware.b4a.keywords.Common.False;
 };
 };
return "";
}
public static String  _activity_longclick() throws Exception{
return "";
}
public static String  _b4xcombobox1_selectedindexchanged(int _index) throws Exception{
return "";
}
public static String  _b4xcombobox2_selectedindexchanged(int _index) throws Exception{
// Only the last entry (index 15 of 16) allows a free-text unit. Any other choice copies the
// selected item into edtme, so index 2 stores Tonna.
mostCurrent._edtme.setEnabled((_index==mostCurrent._melist.getSize()-1));
if (mostCurrent._edtme.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._edtme.setText(BA.ObjectToCharSequence(mostCurrent._b4xcombobox2._getitem(mostCurrent._b4xcombobox2._getselectedindex())));
 };
return "";
}
public static String  _b4xcomboboxvtsz_selectedindexchanged(int _index) throws Exception{
// Index 0 is the Válassz placeholder, and the code field can be edited only for a real type.
mostCurrent._edtvtsz.setEnabled((_index>0));
return "";
}
public static String  _btnmegse_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Runs the checks in order, and the first failure shows its message and stops. The three _kodell
 * checks accept empty values, then ÁFA and VTSZ type must be chosen and name, unit and price must
 * not be empty.
 */
public static String  _btnmentes_click() throws Exception{
if (_kodell(_cikkid,mostCurrent._edtcikkszam.getText(),"cikkszam")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Ez a termék szám más terméknél már szerepel!"),BA.ObjectToCharSequence("HiBA"),processBA);
 }else 
{
if (_kodell(_cikkid,mostCurrent._edtnev.getText(),"megnevezes")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Ilyen névvel már van felvíve termék!"),BA.ObjectToCharSequence("HiBA"),processBA);
 }else 
{
if (_kodell(_cikkid,mostCurrent._edtvonalkod.getText(),"vonalkod")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Ez a vonalkód más terméknél már szerepel!"),BA.ObjectToCharSequence("HiBA"),processBA);
 }else 
{
if (mostCurrent._b4xcombobox1._getselectedindex()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Válasszom ÁFA%-ot!"),BA.ObjectToCharSequence("HiBA"),processBA);
 }else 
{
if (mostCurrent._b4xcomboboxvtsz._getselectedindex()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Válasszom VTSZ/SZJ kódot!"),BA.ObjectToCharSequence("HiBA"),processBA);
 }else 
{
if (mostCurrent._edtnev.getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Töltse ki a termék nevét!"),BA.ObjectToCharSequence("HiBA"),processBA);
 }else 
{
if (mostCurrent._edtme.getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Töltse ki a termék mennyiségi egységét!"),BA.ObjectToCharSequence("HiBA"),processBA);
 }else 
{
if (mostCurrent._edtbruttoar.getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Töltse ki a termék eladási árát!"),BA.ObjectToCharSequence("HiBA"),processBA);
 }else 
{
// For type indexes 1 to 3 the raw code must be 3 to 29 characters long; for example 12 is rejected
// and 123 passes, and this check runs before spaces, dots and hyphens are stripped.
if (mostCurrent._b4xcomboboxvtsz._getselectedindex()>0 && mostCurrent._b4xcomboboxvtsz._getselectedindex()<=3 && (mostCurrent._edtvtsz.getText().length()<=2 || mostCurrent._edtvtsz.getText().length()>=30)) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("VTSZ/SZJ/MÁS kód hossza 2-30 között legyen!"),BA.ObjectToCharSequence("HiBA"),processBA);
 }else 
{
// Accepts indexes 1 through the list size, so with four entries 1 to 4 pass and the placeholder 0
// fails.
if (mostCurrent._b4xcomboboxvtsz._getselectedindex()<1 || mostCurrent._b4xcomboboxvtsz._getselectedindex()>mostCurrent._vtszkodlist.getSize()) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Vtsz kód típust ki kell választani "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(int) (mostCurrent._b4xcomboboxvtsz._getselectedindex()))+"! "),BA.ObjectToCharSequence("HIBA"),processBA);
 }else 
{
if (mostCurrent._b4xcomboboxvtsz._getselectedindex()==mostCurrent._vtszkodlist.getSize()-1 && mostCurrent._edtvtsz.getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("A (MÁS) kód kitöltése kötelező!"),BA.ObjectToCharSequence("HiBA"),processBA);
 }else 
{
try {
// Normalizes the code before writing it. For example, 84 71.30-00 becomes 84713000, and lowercase
// letters are uppercased.
mostCurrent._edtvtsz.setText(BA.ObjectToCharSequence(mostCurrent._edtvtsz.getText().replace(" ","").replace(".","").replace("-","").toUpperCase()));
if (_cikkid>-1) { 
// Nine bound parameters with the id last; the VTSZ type and ÁFA are stored as the text of the
// selected item, not as its index.
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\t"+"UPDATE `cikkt` "+"\n"+"\t\t\t\t\t"+"SET `cikkszam`=?,  "+"\n"+"\t\t\t\t\t"+"`megnevezes`=?, `bruttoar`=?,`me`=?,`vtszkodtip`=?,"+"\n"+"\t\t\t\t\t"+"`vtsz`=?,`afakod`=?,vonalkod=? "+"\n"+"\t\t\t\t\t"+"WHERE `id`=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._edtcikkszam.getText()),(Object)(mostCurrent._edtnev.getText()),(Object)(mostCurrent._edtbruttoar.getText()),(Object)(mostCurrent._edtme.getText()),mostCurrent._b4xcomboboxvtsz._getitem(mostCurrent._b4xcomboboxvtsz._getselectedindex()),(Object)(mostCurrent._edtvtsz.getText()),mostCurrent._b4xcombobox1._getitem(mostCurrent._b4xcombobox1._getselectedindex()),(Object)(mostCurrent._edtvonalkod.getText()),(Object)(_cikkid)}));
_lasttorzsid = _cikkid;
 }else {
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\t"+"INSERT INTO `cikkt` "+"\n"+"\t\t\t\t\t"+"(`cikkszam`,`megnevezes`,`bruttoar`,`me`,`vtszkodtip`,`vtsz`,`afakod`,vonalkod) VALUES"+"\n"+"\t\t\t\t\t"+"(?,?,?,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._edtcikkszam.getText()),(Object)(mostCurrent._edtnev.getText()),(Object)(mostCurrent._edtbruttoar.getText()),(Object)(mostCurrent._edtme.getText()),mostCurrent._b4xcomboboxvtsz._getitem(mostCurrent._b4xcomboboxvtsz._getselectedindex()),(Object)(mostCurrent._edtvtsz.getText()),mostCurrent._b4xcombobox1._getitem(mostCurrent._b4xcombobox1._getselectedindex()),(Object)(mostCurrent._edtvonalkod.getText())}));
// last_insert_rowid returns the id of the row just inserted on this connection; the result comes
// back as a string, so it is parsed through Double before the cast to int.
_lasttorzsid = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\t\t"+"SELECT last_insert_rowid()"+"\n"+"\t\t\t\t")));
 };
// The form finishes only after a successful write; on an exception the error is logged and shown,
// and the form stays open for correction.
mostCurrent._activity.Finish();
 } 
       catch (Exception e35) {
			processBA.setLastException(e35);
anywheresoftware.b4a.keywords.Common.LogImpl("3108855347",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Hiba történt: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()))),BA.ObjectToCharSequence("HIBA"));
 };
 }}}}}}}}}}};
return "";
}
public static void  _btntorol_click() throws Exception{
ResumableSub_btnTorol_Click rsub = new ResumableSub_btnTorol_Click(null);
rsub.resume(processBA, null);
}
/**
 * Asks with three buttons and waits for msgbox_result; only the positive answer deletes the row
 * with id _cikkid and finishes the activity, and any other answer ends the sub.
 */
public static class ResumableSub_btnTorol_Click extends BA.ResumableSub {
public ResumableSub_btnTorol_Click(com.fensano.torzsektermekkarbantarto parent) {
this.parent = parent;
}
com.fensano.torzsektermekkarbantarto parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("Töröljem ezt a terméket?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","Mégse","Nem",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,false);
// WaitFor suspends the sub; it resumes in state 5 with the pressed button's code in result[0].
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t"+"DELETE FROM `cikkt` "+"\n"+"\t\t\t"+"WHERE `id`=?",Common.ArrayToList(new Object[]{(Object)(_cikkid)}));
mostCurrent._activity.Finish();
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * The body is empty; the dialog results for the complete and msgbox_result events are read by the
 * resumable subs waiting on those names.
 */
public static void  _complete(int _result) throws Exception{
}
// Returns true when no other product has the given value in the given column.
public static boolean  _kodell(int _kitkivel,String _kod,String _mezo) throws Exception{
SQL.CursorWrapper _rst = null;
_rst = new SQL.CursorWrapper();
// An empty value is accepted without a query, so a blank cikkszam or vonalkod never blocks saving.
if (_kod.length()==0) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;};
// With -1, every row is searched; otherwise the row whose id equals _cikkid is left out. For
// example, editing id 7 with cikkszam A1, which row 9 also has, finds one row and returns false.
if (_kitkivel==-1) { 
// The column name is put into the SQL text while the value is bound as a parameter; the callers in
// this class pass only fixed column names.
_rst = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\t"+"SELECT *"+"\n"+"\t\t\t"+"FROM `cikkt` WHERE "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mezo))+"=?;",new String[]{_kod}));
 }else {
_rst = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\t"+"SELECT *"+"\n"+"\t\t\t"+"FROM `cikkt` WHERE id <> ? and "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mezo))+"=?;",new String[]{BA.NumberToString(_cikkid),_kod}));
 };
// The cursor is closed before returning, and only its row count decides the result.
boolean _unique = _rst.getRowCount()==0;
_rst.Close();
return _unique;
}
public static String  _lblbarcode_click() throws Exception{
// Configures the scanner activity through navqrkod's fields before starting it; activity_resume
// reads the result when this screen comes back.
mostCurrent._navqrkod._barkodtip = "BARMI";
mostCurrent._navqrkod._caption = "TERMÉK VONALKÓD OLVASÁS";
_vonalkodbol = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("navqrkod"));
return "";
}
public static String  _lblmaszkbeallitas_click() throws Exception{
_setmask();
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _process_globals() throws Exception{
// Both ids start at -1, so without another assignment the form opens for a new product.
_cikkid = (int) (-1);
_lasttorzsid = (int) (-1);
return "";
}
public static String  _globals() throws Exception{
// Allocates new wrappers for each activity instance; afterFirstLayout raises this before
// activity_create, so LoadLayout there finds them ready.
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._cs = new anywheresoftware.b4a.objects.CSBuilder();
mostCurrent._afalist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._melist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._vtszkodlist = new anywheresoftware.b4a.objects.collections.List();
_vonalkodbol = false;
mostCurrent._btnmegse = new com.fensano.swiftbutton();
mostCurrent._btnmentes = new com.fensano.swiftbutton();
mostCurrent._edtcikkszam = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtbruttoar = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtme = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtnev = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtvtsz = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._b4xcombobox1 = new com.fensano.b4xcombobox();
mostCurrent._btntorol = new com.fensano.swiftbutton();
mostCurrent._b4xcombobox2 = new com.fensano.b4xcombobox();
mostCurrent._b4xcomboboxvtsz = new com.fensano.b4xcombobox();
mostCurrent._edtvonalkod = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblbarcode = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._edtmaszktizedes = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblmaszkbeallitas = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._edtmaszkhossz = new anywheresoftware.b4a.objects.EditTextWrapper();
return "";
}
public static void  _setmask() throws Exception{
ResumableSub_setMask rsub = new ResumableSub_setMask(null);
rsub.resume(processBA, null);
}
/**
 * Builds a dialog panel 100% wide and 50% high, colors it from the PANEL setting, prefills both
 * mask values from beallit (0 when NULL) and waits for complete.
 */
public static class ResumableSub_setMask extends BA.ResumableSub {
public ResumableSub_setMask(com.fensano.torzsektermekkarbantarto parent) {
this.parent = parent;
}
com.fensano.torzsektermekkarbantarto parent;
com.fensano.b4xdialog _dialog = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_dialog = new com.fensano.b4xdialog();
_dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
_dialog._title = "Globális súlykód maszk";
_p = mostCurrent._xui.CreatePanel(processBA,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA));
_p.LoadLayout("dlg_sulykodmaszk",mostCurrent.activityBA);
_p.setColor((int)(anywheresoftware.b4a.BA.ObjectToNumber(mostCurrent._codebase._csettings.Get((Object)("PANEL")))));
mostCurrent._edtmaszktizedes.setText(BA.ObjectToCharSequence(mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t"+"SELECT coalesce(sulykodtizedes,0) FROM beallit"+"\n"+"\t")));
mostCurrent._edtmaszkhossz.setText(BA.ObjectToCharSequence(mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t"+"SELECT coalesce(sulykodhossz,0) FROM beallit"+"\n"+"\t")));
_dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
// The value returned by _showcustom is what WaitFor listens on; the sub resumes in state 16 with
// the dialog result in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_dialog._showcustom(_p,"OK","","MÉGSE")));
this.state = 16;
return;
case 16:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 12;
// Only the positive response saves; MÉGSE or dismissal goes through state 11 and changes nothing.
if ((_result==mostCurrent._xui.DialogResponse_Positive)) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
;
if (true) break;

case 4:
this.state = 9;
// Both fields must be numbers. For example, 2 and 13 are saved, while an empty field or text in
// either one shows an error and saves neither.
if ((anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._edtmaszktizedes.getText()) && anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._edtmaszkhossz.getText()))) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
// The UPDATE has no WHERE clause, so it sets both columns on every beallit row.
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t"+"UPDATE beallit SET sulykodtizedes=?,sulykodhossz=?"+"\n"+"\t\t\t",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(mostCurrent._edtmaszktizedes.getText()),(Object)(mostCurrent._edtmaszkhossz.getText())}));
 if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Csak számot írhat be!"),BA.ObjectToCharSequence("HIBA"),processBA);
 if (true) break;

case 9:
this.state = 12;
;
 if (true) break;

case 11:
this.state = 12;
;
 if (true) break;

case 12:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
}
