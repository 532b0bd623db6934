/*
 * Runs the registration screen of an Android app built on the B4A runtime. Android lifecycle and
 * key callbacks go to a per-process BA dispatcher, which calls the underscore-prefixed static subs
 * by name. Those subs reach views and helpers through the static mostCurrent. Creation waits until
 * the layout has a nonzero width, then creates globals and raises activity_create and
 * activity_resume in that order. Resume imports a picked .regresp file into the szallitot table.
 * The two buttons send or fetch registration data through the SvcHatter service and wait for its
 * reply events.
 */
package com.fensano;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can hand it menu items through addMenuItem; each event is
 * dispatched through processBA by lowercase sub name.
 */
public class regisztracio extends Activity implements B4AActivity{
	/**
	 * The live instance. It is set in onCreate and onResume and cleared in onPause unless
	 * dontPause is set. Every static sub reads its views through it, so a sub that runs while the
	 * activity is paused finds null here.
	 */
	public static regisztracio mostCurrent;
	/**
	 * True until the first activity_create is raised, where it is passed as FirstTime. Because it
	 * is static, it stays false for the rest of the process even when the activity is recreated.
	 */
	static boolean isFirst = true;
	private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process on the first onCreate and kept across activity recreation; every
	 * raiseEvent, hook and WaitFor in this class goes through it.
	 */
	public static BA processBA;
	/**
	 * Stays null from onCreate until afterFirstLayout builds it; onResume uses that null to tell
	 * the first resume apart from later ones.
	 */
	BA activityBA;
	ActivityWrapper _activity;
	java.util.ArrayList<B4AMenuItem> menuItems;
	/**
	 * fullScreen is read in onCreate to set FLAG_FULLSCREEN before the content view is attached.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Holds an instance that paused without finishing; the next onCreate finishes it if it is
     * still alive, so at most one older instance survives a recreation. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and does not mark
     * the process as paused.
     */
    public static boolean dontPause;
    /**
     * Tri-state cache: null means the activity_keypress sub has not been looked up yet; the first
     * key press stores the answer so later presses skip the lookup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// On the first creation in the process, the dispatcher is built and the sub table of this
		// class is loaded so raiseEvent can find _activity_create and the others by name.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.regisztracio");
			processBA.loadHtSubs(this.getClass());
            // The screen density is stored once for BALayout, which uses it to scale layout
            // dimensions.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (regisztracio).");
				p.finish();
			}
		}
        // The process stays marked as paused from here until the end of afterFirstLayout, which
        // unmarks it just before raising activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        // The weak link to the previous activity BA is dropped here; afterFirstLayout installs the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Resets the static flag so the new WaitForLayout does not return at once because of a
		// value left by an earlier instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // Only when the starter helper returns true is the layout poll posted here; otherwise the
        // helper, which also receives wl, decides when it runs.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has been measured, pins its LayoutParams to the
	 * measured size, then calls afterFirstLayout once. For example, a width of 0 on the first pass
	 * reposts the check; a later pass that sees 1080 by 1920 fixes those values.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Guards against a second run once the first layout has been handled.
			if (afterFirstLayout)
				return;
			// The activity may have paused (mostCurrent cleared) before it was ever measured; then
			// creation is left for a later run.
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
	static boolean afterFirstLayout;
	/**
	 * Order matters here. The activity BA is built and published, the activity wrapper is created,
	 * then process globals and activity globals are initialised, and only then is activity_create
	 * raised. _activity_create uses _cs and _cdialog, which _globals creates.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; only the
        // current one continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.regisztracio");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, the runtime receives SHELL once per process and CREATE on every creation,
        // then the activity wrapper is reinitialised for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.regisztracio", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (regisztracio) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may itself have caused another instance to become current; in that case
		// no resume is raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (regisztracio) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, the options menu is invalidated through reflection so that items
        // added during activity_create are shown; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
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
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; reflection failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that handles creation takes over completely. Returning false with no collected
        // items tells Android to show no menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				// The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged addToBar go on
				// the action bar when there is space.
				Class.forName("android.view.MenuItem").getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				} 
            }
			// The event name is lowercased with BA.cul so that the "_click" suffix added by the
			// listener matches the lowercase sub table.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the home button is handled here; it raises activity_actionbarhomeclick and consumes the
    // selection.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Hooks get the menu, but the method returns true in every case so the menu is still
    // displayed.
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
       // The focus event is raised only when a handler sub exists, which avoids a dispatch on
       // every focus change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<event>_click" with the item title as sender and always reports the click as
	 * consumed.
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
    /**
     * Returns the class object; the button subs pass it to SvcHatter as the caller argument of
     * their service calls.
     */
    public static Class<?> getObject() {
		return regisztracio.class;
	}
	/**
	 * Returns a tri-state: true means consumed, and null means the caller should fall back to the
	 * default handling. The back key on API 18 and later is posted to run later and is consumed at
	 * once; other keys are handled synchronously.
	 */
	private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// A synchronous false result lets the key continue to the default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return null;
	}
	/**
	 * runDirectly raises activity_keypress. A null or true result counts as consumed. A false
	 * result for the back key finishes the activity here and also consumes the key. For example, a
	 * handler that returns False for back closes the screen, while False for any other key returns
	 * false.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Turns the tri-state into the boolean Android expects; null defers to the superclass.
		Boolean res = onKeyDownHandler(keyCode, event);
        if (res != null)
            return res;
		else
		    return super.onKeyDown(keyCode, event);
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same pattern as key down but without back-key deferral: a hook wins first, then an
        // activity_keyup result of null or true consumes the key.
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
		// Stores the new intent so later getIntent calls see it instead of the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Skips pause handling if creation never reached afterFirstLayout, or if another instance
        // is now current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (regisztracio) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (regisztracio) Pause event (activity is not paused). **");
        // mostCurrent is still this instance here, so activity_pause is raised with isFinishing as
        // UserClosed before the reference is cleared below.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered so that a recreated instance can
        // finish it in onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // During the first creation, resume is raised from afterFirstLayout instead. Later resumes
        // are posted so they run after the current lifecycle callback returns.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and drops the resume if that activity was paused again or replaced
     * before the message ran.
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
            BA.LogInfo("** Activity (regisztracio) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
            
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// The result is forwarded to the runtime first; the hook receives only the two codes, not
		// the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission; grantResults[i] == 0 is
     * PackageManager.PERMISSION_GRANTED. For example, two permissions where only the first is
     * granted raise (perm1, true) and then (perm2, false).
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
    /**
     * Calls the process-globals initialiser of the package's main class through reflection; any
     * failure becomes a RuntimeException, which aborts creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * _globals assigns the view and helper fields below (_cs, the buttons, _label3, _options,
 * _cdialog, _xui); the module fields are left at their declared null.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public com.fensano.main _main = null;
public com.fensano.codebase _codebase = null;
public com.fensano.navlekerdezeshibas _navlekerdezeshibas = null;
public anywheresoftware.b4a.objects.CSBuilder _cs = null;
public com.fensano.swiftbutton _btngetreg = null;
public com.fensano.swiftbutton _btnmegse = null;
public com.fensano.swiftbutton _btnsendreg = null;
public anywheresoftware.b4a.objects.LabelWrapper _label3 = null;
/**
 * Holds the selectable company labels, filled by the send button, and after the dialog closes
 * holds the labels that were picked.
 */
public com.fensano.b4xlisttemplate _options = null;
public com.fensano.b4xdialog _cdialog = null;
public b4a.example.dateutils _dateutils = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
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
 * Loads the layout, applies the form colour and sets a title made of an icon glyph and a caption.
 * A demo company gets the plain caption; otherwise the caption carries the registration expiry
 * date formatted from _regervdat.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("regisztracio",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
if (mostCurrent._codebase._selceg.demo) {
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("REGISZTRÁLÁS")).PopAll().getObject()));
 }else {
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("REGISZTRÁLVA "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(mostCurrent._codebase._regervdat)))).PopAll().getObject()));
 };
// The picked-file fields are cleared so that the activity_resume raised right after creation finds
// them empty and imports nothing. Only a file picked after this point is processed.
mostCurrent._filemasolo._fileindir = "";
mostCurrent._filemasolo._fileinname = "";
// The dialog is initialised with the activity's root view as its parent, so _options can later be
// shown over this screen.
mostCurrent._cdialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(mostCurrent._activity.getObject()))));
mostCurrent._cdialog._title = "Regisztrálandó cégek kiválasztása";
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * The resumable sub is created with a null parent; everything it reads goes through the static
 * mostCurrent and processBA.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * State machine for a resumable sub. Each WaitFor stores the next state and returns, and the
 * runtime calls resume again with the event's arguments in result. Path: both file fields
 * non-empty, then a .regresp name, then the file exists, then _regprog. A true result shows
 * success, waits for the message box and closes the screen. A false result shows an error. An
 * exception shows a wrong-device message.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(com.fensano.regisztracio parent) {
this.parent = parent;
}
com.fensano.regisztracio parent;
boolean _res = false;
int _result = 0;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 28;
// Both the folder and the name must be non-empty. For example, a name of "x.regresp" with an empty
// folder jumps straight to state 28 and ends silently.
if (parent.mostCurrent._filemasolo._fileindir.length()>0 && parent.mostCurrent._filemasolo._fileinname.length()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 27;
// endsWith is case-sensitive, so "A.REGRESP" falls to state 26 and the unknown file type message.
if (parent.mostCurrent._filemasolo._fileinname.endsWith(".regresp")) { 
this.state = 6;
}else {
this.state = 26;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 24;
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._filemasolo._fileindir,parent.mostCurrent._filemasolo._fileinname)) { 
this.state = 9;
}else {
this.state = 23;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 21;
// States 12 to 18 form the try region. catchState 20 makes the outer catch jump to the error
// message instead of rethrowing, and state 21 sets it back to 0.
this.catchState = 20;
this.state = 12;
if (true) break;

case 12:
this.state = 13;
this.catchState = 20;
_res = parent._regprog(parent.mostCurrent._filemasolo._fileindir,parent.mostCurrent._filemasolo._fileinname);
if (true) break;

case 13:
this.state = 18;
if (_res) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
this.state = 18;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Program regisztrációja sikeres!"+anywheresoftware.b4a.keywords.Common.CRLF+"Ezután éles NAV feladással dolgozik!"),BA.ObjectToCharSequence("INFO"),parent.processBA);
// After WaitFor the method returns. When msgbox_result fires, resume runs again in state 29 with
// the pressed button in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", parent.processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 18;
_result = (int) result[0];
// Registration succeeded, so the screen is closed after the user dismisses the message.
parent.mostCurrent._activity.Finish();
if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Regisztrációs állomány feldolgozása hibás!"),BA.ObjectToCharSequence("INFO"),parent.processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", parent.processBA, this, null);
this.state = 30;
return;
case 30:
this.state = 18;
_result = (int) result[0];
if (true) break;

case 18:
this.state = 21;
if (true) break;

case 20:
this.state = 21;
this.catchState = 0;
// Reached only from the try region: the exception recorded by the catch block is logged, then the
// wrong-device message is shown.
anywheresoftware.b4a.keywords.Common.LogImpl("387425041",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.mostCurrent.activityBA)),0);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Ez a regisztráció másik eszközre vonatkozik!"),BA.ObjectToCharSequence("HIBA"),parent.processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", parent.processBA, this, null);
this.state = 31;
return;
case 31:
this.state = 21;
_result = (int) result[0];
if (true) break;

case 21:
this.state = 24;
this.catchState = 0;
if (true) break;

case 23:
this.state = 24;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Regisztrációs állományt nem találtam."),BA.ObjectToCharSequence("HIBA"),parent.processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", parent.processBA, this, null);
this.state = 32;
return;
case 32:
this.state = 24;
_result = (int) result[0];
if (true) break;

case 24:
this.state = 27;
if (true) break;

case 26:
this.state = 27;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Ismeretlen file tipus."),BA.ObjectToCharSequence("HIBA"),parent.processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", parent.processBA, this, null);
this.state = 33;
return;
case 33:
this.state = 27;
_result = (int) result[0];
if (true) break;

case 27:
this.state = 28;
if (true) break;

case 28:
this.state = -1;
if (true) break;

            }
        }
        catch (Exception e) {
            // With no catch region active the exception propagates. Otherwise the machine jumps to
            // the catch state, and the exception is stored so LastException can return it there.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            parent.processBA.setLastException(e);
        }
    }
}
}
public static String  _btngetreg_buttondown() throws Exception{
return "";
}
/**
 * The button-up event starts the fetch; button down does nothing.
 */
public static String  _btngetreg_buttonup() throws Exception{
_btngetregx_click();
return "";
}
public static void  _btngetregx_click() throws Exception{
ResumableSub_btnGetRegX_Click rsub = new ResumableSub_btnGetRegX_Click(null);
rsub.resume(processBA, null);
}
/**
 * Asks SvcHatter's dnRegFromServer to fetch registration data and waits for a regres event
 * carrying one string. Demo data of registered companies is then removed, the company data is
 * reloaded, and the message text depends on the reloaded selection.
 */
public static class ResumableSub_btnGetRegX_Click extends anywheresoftware.b4a.BA.ResumableSub {
public ResumableSub_btnGetRegX_Click(com.fensano.regisztracio parent) {
this.parent = parent;
}
com.fensano.regisztracio parent;
String _result = "";
String _res = "";

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(parent.processBA,"SvcHatter","dnRegFromServer",(Object)(regisztracio.getObject()));
// Execution stops here until regres is raised; result[0] is then cast to String in state 9.
anywheresoftware.b4a.keywords.Common.WaitFor("regres", regisztracio.processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
_result = (String) result[0];
_res = "A reg. lekérdezés eredménye:"+anywheresoftware.b4a.keywords.Common.CRLF+_result+anywheresoftware.b4a.keywords.Common.CRLF;
anywheresoftware.b4a.keywords.Common.LogImpl("387818246","Reg check ready",0);
// Demo rows must be purged and the company reloaded before _selceg and _regervdat are read in
// state 1; otherwise the messages would use stale values.
_deldemos();
parent.mostCurrent._codebase._initceg(parent.mostCurrent.activityBA);
if (true) break;

case 1:
this.state = 8;
// A focegid of -1 means no company is selected; an expiry of 0 means the company has no
// registration. Otherwise the expiry date is shown.
if (parent.mostCurrent._codebase._selceg.focegid==-1) { 
this.state = 3;
}else 
{
if (parent.mostCurrent._codebase._regervdat==0L) { 
this.state = 5;
}else {
this.state = 7;
}}
if (true) break;

case 3:
this.state = 8;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(parent.processBA,BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res))+" Válasszon ki egy céget a regisztráltság megtekintéséhez!"),BA.ObjectToCharSequence("INFO"));
if (true) break;

case 5:
this.state = 8;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(parent.processBA,BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res))+" A cég nincs regisztrálva!"),BA.ObjectToCharSequence("INFO"));
if (true) break;

case 7:
this.state = 8;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(parent.processBA,BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res))+" A regisztráció érvényességének dátuma: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(parent.mostCurrent._codebase._regervdat))),BA.ObjectToCharSequence("INFO"));
if (true) break;

case 8:
this.state = -1;
// All three branches meet here and wait for the message box to close before the sub ends in state
// 10.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", parent.processBA, this, null);
this.state = 10;
return;

case 10:
this.state = -1;
if (true) break;

                }
            }
        }
}
public static String  _btnmegse_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static void  _btnsendreg_click() throws Exception{
ResumableSub_btnSendReg_Click rsub = new ResumableSub_btnSendReg_Click(null);
rsub.resume(processBA, null);
}
/**
 * Lists szallitot rows that have a tax number but no registration and lets the user pick at least
 * one. It then builds an XML request with one <ceg> element per pick, encrypts it and hands it to
 * SvcHatter's upRegToServer. The sub waits for resreg and shows the reply. _rs is closed in state
 * 41, which every branch reaches.
 */
public static class ResumableSub_btnSendReg_Click extends anywheresoftware.b4a.BA.ResumableSub {
public ResumableSub_btnSendReg_Click(com.fensano.regisztracio parent) {
this.parent = parent;
}
com.fensano.regisztracio parent;
SQL.ResultSetWrapper _rs = null;
String _cim = "";
anywheresoftware.b4a.objects.collections.Map _regmap = null;
int _cresult = 0;
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
int _ii = 0;
String _result = "";
int step7;
int limit7;
int step18;
int limit18;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), parent.mostCurrent._codebase._sql.ExecQuery("SELECT * FROM szallitot WHERE adoszam is not null and adoszam<>\"\""));
parent.mostCurrent._options._initialize(parent.mostCurrent.activityBA);
if (true) break;

case 1:
this.state = 8;
if (_rs.NextRow()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 7;
// A row is offered only if checkreg returns an empty ervdat for its tax number, that is, it has no
// registration yet.
if ((parent.mostCurrent._codebase._checkreg(parent.mostCurrent.activityBA,_rs.GetString("adoszam"),"ervdat")).equals("")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// The label is built from the name and address columns joined by spaces. State 23 rebuilds the
// same string to map picks back to rows, so two rows with identical labels both match one pick.
_cim = _rs.GetString("nev")+" "+_rs.GetString("varos")+" "+_rs.GetString("cim")+" "+_rs.GetString("koztjelleg")+" "+_rs.GetString("hazszam");
parent.mostCurrent._options._options.Add((Object)(_cim));
if (true) break;

case 7:
this.state = 1;
if (true) break;

case 8:
this.state = 41;
if (parent.mostCurrent._options._options.getSize()>0) { 
this.state = 10;
}else {
this.state = 40;
}if (true) break;

case 10:
this.state = 11;
_regmap = new anywheresoftware.b4a.objects.collections.Map();
if (true) break;

case 11:
this.state = 16;
// Installer data is read from "<progid lowercased>.install.ini" in the external storage root;
// without that file the installer id defaults to 0.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),parent.mostCurrent._main._progid.toLowerCase()+".install.ini")) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
_regmap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),parent.mostCurrent._main._progid.toLowerCase()+".install.ini");
if (true) break;

case 15:
this.state = 16;
_regmap.Initialize();
_regmap.Put((Object)("installerid"),(Object)(0));
if (true) break;

case 16:
this.state = 17;
parent.mostCurrent._options._allowmultiselection = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._options._multiselectionminimum = (int) (1);
// The wait ends on the complete event of the object returned by _showtemplate; its result[0] is
// compared with the positive response in state 17.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", regisztracio.processBA, this, parent.mostCurrent._cdialog._showtemplate(parent.mostCurrent._options,"VÁLASZT","","MÉGSE"));
this.state = 42;
return;
case 42:
this.state = 17;
_cresult = (int) result[0];
if (true) break;

case 17:
this.state = 38;
// Any answer other than the positive button, including cancel, shows the nothing-selected message
// and sends nothing.
if (_cresult==mostCurrent._xui.DialogResponse_Positive) { 
this.state = 19;
}else {
this.state = 37;
}if (true) break;

case 19:
this.state = 20;
_p = new anywheresoftware.b4a.phone.Phone();
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// Chr(34) is the double quote, so the header reads <?xml version="1.0" encoding="utf-8"?> followed
// by the opening regreq tag.
_sb.Append("<?xml version="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"1.0"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+" encoding="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"utf-8"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34)))+"?>"+anywheresoftware.b4a.keywords.Common.CRLF+"<regreq>	"+anywheresoftware.b4a.keywords.Common.CRLF+"	");
if (true) break;

case 20:
this.state = 35;
this.step7 = 1;
// Loop states 43 and 44 test and increment i from 0 to rowCount - 1 in steps of 1; for 3 rows i
// takes 0, 1 and 2. The earlier NextRow loop drained the cursor, so setPosition moves it back to
// each row.
this.limit7 = (int) (_rs.getRowCount()-1);
_i = (int) (0) ;
this.state = 43;
if (true) break;

case 43:
this.state = 35;
if (this.step7 > 0 && _i <= this.limit7 || this.step7 < 0 && _i >= this.limit7) this.state = 22;
if (true) break;

case 44:
this.state = 43;
_i = ((int)(0 + _i + step7)) ;
if (true) break;

case 22:
this.state = 23;
_rs.setPosition(_i);
if (true) break;

case 23:
this.state = 34;
if (parent.mostCurrent._options._selecteditems.IndexOf((Object)(_rs.GetString("nev")+" "+_rs.GetString("varos")+" "+_rs.GetString("cim")+" "+_rs.GetString("koztjelleg")+" "+_rs.GetString("hazszam")))>=0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
_sb.Append("<ceg>");
if (true) break;

case 26:
this.state = 33;
this.step18 = 1;
// The inner loop over columns uses the same scheme in states 45 and 46, running ii from 0 to
// columnCount - 1.
this.limit18 = (int) (_rs.getColumnCount()-1);
_ii = (int) (0) ;
this.state = 45;
if (true) break;

case 45:
this.state = 33;
if (this.step18 > 0 && _ii <= this.limit18 || this.step18 < 0 && _ii >= this.limit18) this.state = 28;
if (true) break;

case 46:
this.state = 45;
_ii = ((int)(0 + _ii + step18)) ;
if (true) break;

case 28:
this.state = 29;
if (true) break;

case 29:
this.state = 32;
// The id and reklamkep columns are left out of the request; every other column becomes an element
// named after the column.
if (_rs.GetColumnName(_ii).equals("id") == false && _rs.GetColumnName(_ii).equals("reklamkep") == false) { 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
_sb.Append("<"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetColumnName(_ii)))+">").Append(_rs.GetString2(_ii)).Append("</"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetColumnName(_ii)))+">");
if (true) break;

case 32:
this.state = 46;
if (true) break;

case 33:
this.state = 34;
// After the row's columns come fields that identify the program, device id, current date, device
// product, manufacturer and model, and the installer id read from the ini map.
_sb.Append("<progtip>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._main._progid))+"</progtip>");
_sb.Append("<uuid>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(parent.mostCurrent._codebase._getuid(parent.mostCurrent.activityBA)))+"</uuid>");
_sb.Append("<date>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"</date>");
_sb.Append("<regproduct>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.phone.Phone.getProduct()))+"</regproduct>");
_sb.Append("<regmanufacturer>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.phone.Phone.getManufacturer()))+"</regmanufacturer>");
_sb.Append("<regmodel>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.phone.Phone.getModel()))+"</regmodel>");
_sb.Append("<installerid>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_regmap.Get((Object)("installerid")))+"</installerid>");
_sb.Append("</ceg>");
if (true) break;

case 34:
this.state = 44;
if (true) break;

case 35:
this.state = 38;
_sb.Append(anywheresoftware.b4a.keywords.Common.CRLF+"</regreq>"+anywheresoftware.b4a.keywords.Common.CRLF+"	");
// The finished XML is encrypted with codebase's secret key before being passed to the service,
// together with this class as the caller.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(parent.processBA,"SvcHatter","upRegToServer",(Object)(regisztracio.getObject()),(Object)(parent.mostCurrent._codebase._phpencdecrypt(parent.mostCurrent.activityBA,"encrypt",_sb.ToString(),parent.mostCurrent._codebase._secretkey)));
anywheresoftware.b4a.keywords.Common.WaitFor("resreg", regisztracio.processBA, this, null);
this.state = 47;
return;
case 47:
this.state = 38;
_result = (String) result[0];
// The builder is emptied and reused for the reply text that is shown to the user.
_sb.Remove((int) (0),_sb.getLength());
_sb.Append("A reg. küldés eredménye:"+anywheresoftware.b4a.keywords.Common.CRLF+_result);
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(parent.processBA,BA.ObjectToCharSequence(_sb.ToString()),BA.ObjectToCharSequence("INFO"));
anywheresoftware.b4a.keywords.Common.LogImpl("387621711","Reg check ready",0);
if (true) break;

case 37:
this.state = 38;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(parent.processBA,BA.ObjectToCharSequence("Nem választott semmit, nem küldünk regisztrációkérelmet!"),BA.ObjectToCharSequence("INFO"));
if (true) break;

case 38:
this.state = 41;
if (true) break;

case 40:
this.state = 41;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(parent.processBA,BA.ObjectToCharSequence("Nincs regisztrálható cég, esetleg nincs adószám vagy már regisztrálva van!"),BA.ObjectToCharSequence("INFO"));
if (true) break;

case 41:
this.state = -1;
// Reached by the empty-list, cancel and sent paths alike, so the cursor opened in state 0 is
// closed once.
_rs.Close();
if (true) break;

            }
        }
    }
}
public static String  _activity_longclick() throws Exception{
return "";
}
public static String  _label1_longclick() throws Exception{
// A long press on label1 shows the device id from _getuid, the same value sent as uuid in the
// request.
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("uuid: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._getuid(mostCurrent.activityBA)))),BA.ObjectToCharSequence("INFO"));
return "";
}
public static String  _label3_longclick() throws Exception{
// A long press on label3 fills szamlaprinter's caption and text with a test page and opens that
// activity. The page has a 30-character ruler, accented sample lines and lines wrapped in the
// printer's height, bold and alignment codes, each followed by the matching reset code.
mostCurrent._szamlaprinter._caption = "NYOMTATÓTESZT";
mostCurrent._szamlaprinter._bsz = "";
mostCurrent._szamlaprinter._rawtext = "Teszt nyomtatás"+anywheresoftware.b4a.keywords.Common.CRLF+"------------------------------"+anywheresoftware.b4a.keywords.Common.CRLF+"123456789012345678901234567890"+anywheresoftware.b4a.keywords.Common.CRLF+"0        1         2         3"+anywheresoftware.b4a.keywords.Common.CRLF+"cp852 kódlap"+anywheresoftware.b4a.keywords.Common.CRLF+"árvíztűrő tükörfúrógép"+anywheresoftware.b4a.keywords.Common.CRLF+"ÁRVÍZTŰRŐ TÜKÖRFÚRÓGÉP"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_double_height))+"dupla magas"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_normal_height))+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_bold_print))+"félkövér"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_normal_print))+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_center_align))+"középen"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_left_align))+anywheresoftware.b4a.keywords.Common.CRLF+"Minta Irodatechnika Kft. "+anywheresoftware.b4a.keywords.Common.CRLF+"1000 Mintaváros Fő u 1"+anywheresoftware.b4a.keywords.Common.CRLF+"www.minta.example"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("szamlaprinter"));
return "";
}
public static String  _globals() throws Exception{
// Creates the helper and view objects; afterFirstLayout runs this before activity_create, which
// depends on _cs and _cdialog.
mostCurrent._cs = new anywheresoftware.b4a.objects.CSBuilder();
mostCurrent._btngetreg = new com.fensano.swiftbutton();
mostCurrent._btnmegse = new com.fensano.swiftbutton();
mostCurrent._btnsendreg = new com.fensano.swiftbutton();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._options = new com.fensano.b4xlisttemplate();
mostCurrent._cdialog = new com.fensano.b4xdialog();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Decrypts and parses the response file, takes its regresp map and updates the first szallitot row
 * inside a transaction on _sql1. Returns true only if every step runs. Any exception is logged and
 * gives false, and the transaction is ended either way.
 */
public static boolean  _regprog(String _indir,String _filein) throws Exception{
boolean _retval = false;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.Map _parsed = null;
anywheresoftware.b4a.objects.collections.Map _partner = null;
anywheresoftware.b4a.objects.collections.Map _vals = null;
anywheresoftware.b4a.objects.collections.List _keys = null;
int _i = 0;
SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.Map _cwhere = null;
com.fensano.xml2map _xmlins = null;

_retval = false;
try {
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_xmlins = new com.fensano.xml2map();
_xmlins._initialize(processBA);
_sb.Initialize();
// the registration file is encrypted with the device id, so a file made for another device fails here
_parsed = _xmlins._parse(mostCurrent._codebase._aes_decrypt(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.File.ReadString(_indir,_filein),mostCurrent._codebase._iv,mostCurrent._codebase._getuid(mostCurrent.activityBA)));
_partner = new anywheresoftware.b4a.objects.collections.Map();
_partner.setObject((java.util.Map)(_parsed.Get((Object)("regresp"))));
mostCurrent._codebase._sql1.BeginTransaction();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql1.ExecQuery("SELECT * FROM szallitot "));
// Only the first row of szallitot is read, and its id picks the record that _updaterecord2
// updates.
_rs.NextRow();
_vals = new anywheresoftware.b4a.objects.collections.Map();
_vals.Initialize();
for (_i = 0; _i <= _rs.getColumnCount()-1; _i++) {
// A column is copied when the response has it, its value is not the string "null", and it is not
// id. For example, nev="A", adoszam="null" and id="5" give a vals map holding only nev="A".
if (_partner.ContainsKey((Object)(_rs.GetColumnName(_i))) && _partner.Get((Object)(_rs.GetColumnName(_i))).equals((Object)("null"))==false && _rs.GetColumnName(_i).equals("id")==false) { 
_vals.Put((Object)(_rs.GetColumnName(_i)),_partner.Get((Object)(_rs.GetColumnName(_i))));
}
}
_keys = new anywheresoftware.b4a.objects.collections.List();
_keys.Initialize();
_cwhere = new anywheresoftware.b4a.objects.collections.Map();
_cwhere.Initialize();
_cwhere.Put((Object)("id"),(Object)(_rs.GetInt("id")));
mostCurrent._codebase._updaterecord2(mostCurrent.activityBA,"szallitot",_vals,_cwhere);
mostCurrent._codebase._sql1.TransactionSuccessful();
_rs.Close();
_retval = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e70) {
			processBA.setLastException(e70);
anywheresoftware.b4a.keywords.Common.LogImpl("387883809",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
// The transaction is ended outside the try, so it is committed only when TransactionSuccessful was
// reached and rolled back after any failure.
mostCurrent._codebase._sql1.EndTransaction();
return _retval;
}
/**
 * The four empty subs share their names with the events awaited by WaitFor in this class: resreg,
 * regres, complete and msgbox_result.
 */
public static void  _resreg(String _res) throws Exception{
}
public static void  _regres(String _res) throws Exception{
}
public static void  _complete(int _result) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * For every szallitot row that checkreg reports as having a registration, deletes that company's
 * demo invoice headers and then its orphaned sztet rows. Each company gets its own transaction, so
 * a failure is logged and rolls back only that company.
 */
public static String  _deldemos() throws Exception{
SQL.ResultSetWrapper _rs = null;

_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n	SELECT * FROM szallitot\n	"));
while (_rs.NextRow()) {
if ((mostCurrent._codebase._checkreg(mostCurrent.activityBA,_rs.GetString("adoszam"),"ervdat")).length()>0) { 
mostCurrent._codebase._sql.BeginTransaction();
try {
mostCurrent._codebase._sql.ExecNonQuery("DELETE FROM szfej WHERE szfej.cegid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetInt("id")))+" and szfej.demo='I'");
// The headers must be deleted first. The "not in (select bsz from szfej)" test then also catches
// the lines of headers removed a moment ago.
mostCurrent._codebase._sql.ExecNonQuery("DELETE FROM sztet WHERE cegid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetInt("id")))+" and bsz not in (select bsz from szfej)");
mostCurrent._codebase._sql.TransactionSuccessful();
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.LogImpl("387752718",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
mostCurrent._codebase._sql.EndTransaction();
 };
 }
;
_rs.Close();
return "";
}
}
