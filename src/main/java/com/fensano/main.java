/*
 * Runs the app's main Android activity. It turns Android lifecycle callbacks into B4A events
 * raised through a process-wide BA, fades in a splash image when the process first creates it, and
 * then loads the main menu layout, whose buttons open the other screens. Control starts in
 * onCreate and waits in WaitForLayout until the root layout has a size. Then afterFirstLayout sets
 * up process globals and activity globals and raises activity_create and activity_resume. Waiting
 * steps such as permission requests, message boxes and the update check are ResumableSub state
 * machines: each one suspends on Common.WaitFor, and the framework calls resume again with the
 * awaited event's arguments. Static fields hold process-wide state shared with modules such as
 * codebase and svchatter, while the instance fields hold the current layout's views and are
 * reached through mostCurrent.
 */
package com.fensano;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.bouncycastle.jcajce.provider.digest.SHA3;
import org.bouncycastle.util.encoders.Hex;

public class main extends Activity implements B4AActivity{
	/**
	 * Points at the instance in front. It is set in onCreate and onResume and cleared in onPause
	 * unless dontPause is set. Every static handler below reaches views and activityBA through it,
	 * so those handlers need it to be non-null.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout has handed the sized layout to afterFirstLayout, and reset in every
	 * onCreate so each new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the process's first activity_create has been raised. It is passed on as
	 * firstTime, so the permission checks and the splash run only on that first creation.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run its module initializers once per process, however many
     * activity instances are created.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created on the first onCreate of the process and kept after that; the events and hooks in
	 * this class are routed through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	/**
	 * Read in onCreate, together with includeTitle, to request a window with no title and
	 * full-screen flags before setContentView.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to a paused instance that was not finishing. The next onCreate finishes that
     * instance if it is a different activity; onDestroy clears the reference.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * activity as paused.
     */
    public static boolean dontPause;
    /**
     * Cached result of subExists("activity_keypress"): null until the first key press, then fixed
     * for this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    public static Reflection _alphaobj;
    public static CSBuilder _cs;
    /**
     * Raises TimerSplash every 50 ms while the splash image fades in.
     */
    public static Timer _fadetimer;
    /**
     * Fade step counter. It grows by 3 per tick; alpha is capped at 255, and the timer stops once
     * the counter exceeds 314.
     */
    public static int _intfadecount;
    public static JavaObject _mejo;
    public static String _progid = "";
    /**
     * Becomes true only after the formmain layout has replaced the splash; _activity_resume does
     * nothing until then.
     */
    public static boolean _splahok;
    /**
     * Raises TimerVacuum every 500 ms while svchatter reports a database shrink in progress.
     */
    public static Timer _vacuumtimer;
    public static B4XViewWrapper.XUI _xui;

    public Common __c = null;
    public swiftbutton _btnlekerdez = null;
    public swiftbutton _btnszamlaz = null;
    public swiftbutton _btntorzsek = null;
    public swiftbutton _btnnavtest = null;
    public ImageViewWrapper _imageview1 = null;
    public LabelWrapper _lbltitle = null;
    public swiftbutton _btncegvaltas = null;
    public swiftbutton _btnrendeles = null;
    /**
     * Original top of the rendeles button, captured on the first _fejlec call of this instance so
     * the button can go back there after being moved up.
     */
    private Integer _rendelestop = null;
    public dateutils _dateutils = null;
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
	public void onCreate(android.os.Bundle savedInstanceState) {
        // Either creates the process BA or finishes a leftover instance. It then builds an empty
        // BALayout and defers all B4A setup until that layout has been measured.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is static, so it is built and given the sub table only for the first activity
		// of the process; the device scale is set at the same time.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.main");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
            
		}
        else if (previousOne != null) {
			// The previous instance is held weakly, so it may already have been collected; it is
			// finished only when it still exists and is not this one.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Kept paused until afterFirstLayout has raised activity_create, so resume handling is not
        // triggered early.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// Android requires requestFeature before content is set, so this must stay ahead of
        	// setContentView.
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen)
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
    				WindowManager.LayoutParams.FLAG_FULLSCREEN);
   
        // Drops the old activity BA link; afterFirstLayout installs a new one for this instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout poll is posted here only when StarterHelper.startFromActivity returns
        // true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout reports a non-zero width. It then pins the layout
	 * params to the measured size and calls afterFirstLayout exactly once per onCreate.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            // The activity may have been paused (mostCurrent cleared) before layout finished; in
            // that case polling stops.
            if (mostCurrent == null)
                return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout to its first measured size so later view positions computed from
			// activity width and height stay stable.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A stale poll from a replaced instance must not initialize views for the wrong activity.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.main");
        
        // The shared process BA holds the activity BA only weakly, so it does not keep a destroyed
        // activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in the shell runtime mode are the SHELL and CREATE events raised and the wrapper
        // reinitialized for it.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first because the module initializers create objects used by later
        // steps; _globals then fills this instance's view fields before activity_create loads
        // layouts into them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can open another activity, which replaces mostCurrent; resume is then
		// left to that activity.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called through reflection so menu items added during activity_create are rebuilt
				// into the options menu on API 11 and later.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Items are collected lazily and turned into real menu entries in onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection only when the app defines an
            // activity_actionbarhomeclick sub; failures are only printed.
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
		// Returning false when no items were added means no menu is shown.
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Event names are lower-cased with BA.cul. A click raises "<name>_click" with the item
            // title as sender, for example "Settings" becomes settings_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The code treats this fixed item id as the action bar home click and consumes it; every other
    // item goes to the default handling.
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
       // The event is raised only when the sub exists, avoiding a lookup failure for apps that do
       // not handle focus changes.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Bridges a native menu item click to a B4A event; always reports the click as consumed.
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
     * Lets other modules name this activity class for StartActivity and CallSubDelayed.
     */
    public static Class<?> getObject() {
        return main.class;
    }
	@Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Hooks are consulted first; when one returns true, activity_keypress is never raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later the back key is posted to the handler and consumed at once, so
            // the B4A handler runs after onKeyDown returns; other keys are handled synchronously.
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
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
     * Raises activity_keypress for one key code, either posted (run) or inline (runDirectly).
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result consumes the key. A false result for the back key finishes the
            // activity; a false result for any other key falls through to the default handling.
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
    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Same order as onKeyDown: hooks, then a cached sub check, then the event; a null or true
        // result consumes the key.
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
		// setIntent makes later getIntent calls see the newest intent rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null while the activity is still waiting for its first layout, so there is
        // nothing to pause yet.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event so they do not outlive the
		// window.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // The UserClosed argument is isFinishing(): true when the user left with back or finish,
        // false for a temporary pause such as rotation.
        if (!dontPause) {
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        else {
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
            if (mostCurrent != null)
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // Only a real pause clears mostCurrent, which makes isAnyActivityVisible and ResumeMessage
        // see this instance as gone.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but unfinished instance is remembered so that a fresh onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// The reference is dropped on destroy so a later onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Resume is posted rather than raised inline so the B4A event runs after onResume
        // completes.
        if (activityBA != null) { //will be null during activity create (which waits for AfterFirstLayout)
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume later on the UI thread, but only if the instance it was created for
     * is still mostCurrent when it runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			// Returns early when the activity was paused again or replaced between post and run.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, android.content.Intent data) {
		// The result reaches processBA before the hook; only the request and result codes are
		// passed to the hook.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which runs _globals for the current instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // Raises one activity_permissionresult event per permission, with a granted flag that
            // is true when the result code is 0, Android's granted value. Activity_Create waits on
            // this event.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public static boolean isAnyActivityVisible() {
    // Combines each activity module's mostCurrent with OR: true when any listed activity has a
    // non-null current instance, that is, when it has not been paused since its last resume.
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (navlekerdezeshibas.mostCurrent != null);
vis = vis | (egyszamlalekerdezes.mostCurrent != null);
vis = vis | (szamlaprinter.mostCurrent != null);
vis = vis | (adatfriss.mostCurrent != null);
vis = vis | (torzsekszallitokarbantarto.mostCurrent != null);
vis = vis | (cikkcsoportkarb.mostCurrent != null);
vis = vis | (cikkcsoportlista.mostCurrent != null);
vis = vis | (emailsettings.mostCurrent != null);
vis = vis | (eszamlalista.mostCurrent != null);
vis = vis | (eszamlamain.mostCurrent != null);
vis = vis | (exportimport.mostCurrent != null);
vis = vis | (filemasolo.mostCurrent != null);
vis = vis | (menu_beallitasok.mostCurrent != null);
vis = vis | (menu_navfeladas.mostCurrent != null);
vis = vis | (navadatszolgaltatas.mostCurrent != null);
vis = vis | (naverrorlog.mostCurrent != null);
vis = vis | (navqrkod.mostCurrent != null);
vis = vis | (navqrprint.mostCurrent != null);
vis = vis | (navsettings.mostCurrent != null);
vis = vis | (regisztracio.mostCurrent != null);
vis = vis | (regisztracio_mypos.mostCurrent != null);
vis = vis | (reklamsettings.mostCurrent != null);
vis = vis | (szamlacikkek.mostCurrent != null);
vis = vis | (szamlalista.mostCurrent != null);
vis = vis | (szamlalistaszuressel.mostCurrent != null);
vis = vis | (szamlamain.mostCurrent != null);
vis = vis | (szinbeallitas.mostCurrent != null);
vis = vis | (torzsek.mostCurrent != null);
vis = vis | (torzsekpartnerkarbantarto.mostCurrent != null);
vis = vis | (torzsekpartnerlista.mostCurrent != null);
vis = vis | (torzsekpartnerlistatelephely.mostCurrent != null);
vis = vis | (torzsekszallitoextrakarbantarto.mostCurrent != null);
vis = vis | (torzsekszallitolista.mostCurrent != null);
vis = vis | (torzsektermekkarbantarto.mostCurrent != null);
vis = vis | (torzsektermeklista.mostCurrent != null);
return vis;}

public static void initializeProcessGlobals() {
    // The flag is set before the initializers run, so an exception part-way through is not retried
    // on a later call.
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            // dateutils is initialized before this module's own globals; the rest follow in the
            // listed order.
            dateutils._process_globals();
            _process_globals();
            codebase._process_globals();
            navlekerdezeshibas._process_globals();
            egyszamlalekerdezes._process_globals();
            szamlaprinter._process_globals();
            adatfriss._process_globals();
            torzsekszallitokarbantarto._process_globals();
            nav._process_globals();
            cikkcsoportkarb._process_globals();
            cikkcsoportlista._process_globals();
            dbutils._process_globals();
            emailsettings._process_globals();
            eszamlalista._process_globals();
            eszamlamain._process_globals();
            exportimport._process_globals();
            filemasolo._process_globals();
            menu_beallitasok._process_globals();
            menu_navfeladas._process_globals();
            navadatszolgaltatas._process_globals();
            naverrorlog._process_globals();
            navqrkod._process_globals();
            navqrprint._process_globals();
            navsettings._process_globals();
            regisztracio._process_globals();
            regisztracio_mypos._process_globals();
            reklamsettings._process_globals();
            starter._process_globals();
            svcadatfriss._process_globals();
            svchatter._process_globals();
            szamlacikkek._process_globals();
            szamlalista._process_globals();
            szamlalistaszuressel._process_globals();
            szamlamain._process_globals();
            szinbeallitas._process_globals();
            torzsek._process_globals();
            torzsekpartnerkarbantarto._process_globals();
            torzsekpartnerlista._process_globals();
            torzsekpartnerlistatelephely._process_globals();
            torzsekszallitoextrakarbantarto._process_globals();
            torzsekszallitolista._process_globals();
            torzsektermekkarbantarto._process_globals();
            torzsektermeklista._process_globals();
            b4xcollections._process_globals();
            httputils2service._process_globals();
            xuiviewsutils._process_globals();
        } catch (Exception e) {
            // Checked exceptions from the initializers are rethrown unchecked, because onCreate
            // and afterFirstLayout cannot declare them.
            throw new RuntimeException(e);
        }
    }
}

/**
 * Process-wide globals. These survive activity recreation, and _progid is fixed to "FENSANO".
 */
public static String _process_globals() throws Exception {
    // Every timer and helper is recreated here but configured later: _fadetimer in
    // Activity_Create, _vacuumtimer in _timersplash_tick, and _alphaobj's target in
    // Activity_Create.
    _mejo = new JavaObject();
    _xui = new B4XViewWrapper.XUI();
    _progid = "FENSANO";
    _cs = new CSBuilder();
    _fadetimer = new Timer();
    _vacuumtimer = new Timer();
    _splahok = false;
    _alphaobj = new Reflection();
    return "";
}

public static String _globals() throws Exception {
    // Writes into mostCurrent, so it must run after mostCurrent is set for the new instance;
    // afterFirstLayout calls it through the globals event.
    mostCurrent._btnlekerdez = new swiftbutton();
    mostCurrent._btnszamlaz = new swiftbutton();
    mostCurrent._btntorzsek = new swiftbutton();
    mostCurrent._btnnavtest = new swiftbutton();
    _intfadecount = 0;
    mostCurrent._imageview1 = new ImageViewWrapper();
    mostCurrent._lbltitle = new LabelWrapper();
    mostCurrent._btncegvaltas = new swiftbutton();
    mostCurrent._btnrendeles = new swiftbutton();
    return "";
}

public static void _activity_create(boolean firstTime) throws Exception {
    // Starts the Activity_Create state machine; it runs until its first WaitFor and continues when
    // the awaited event arrives.
    new ResumableSub_Activity_Create(null, firstTime).resume(processBA, null);
}

public static String _activity_pause(boolean userClosed) throws Exception {
    // Only when the user closed the activity are the background service and both SQL connections
    // shut down; a rotation keeps them open.
    if (userClosed) {
        Common.StopService(processBA, "svchatter");
        if (codebase._sql.IsInitialized()) {
            codebase._sql.Close();
        }
        if (codebase._sql1.IsInitialized()) {
            codebase._sql1.Close();
        }
        Common.LogImpl("3262149", "SQL closed. *********************************", 0);
    }
    return "";
}

public static String _activity_resume() throws Exception {
    // Runs nothing until the main menu layout is loaded, because _fejlec needs the menu views.
    if (_splahok) {
        codebase._updreg(mostCurrent.activityBA);
        _fejlec();
        // coalesce turns an empty invoice table into one row with an empty string, so NextRow
        // always has a row to read.
        SQL.ResultSetWrapper rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                codebase._sql.ExecQuery("\n\t\t\tSelect coalesce(max(keltdat),\"\") as datum\n\t\t\tFROM `szfej` \n\t\t\t"));
        rs.NextRow();
        // The device date must not be earlier than the date of the last invoice
        boolean dateOk = true;
        // The check is skipped when there is no invoice yet.
        if (!rs.GetString("datum").equals("")) {
            // Today is formatted as a date and parsed back, which drops the time of day. For
            // example, a device date two days before the last invoice date gives today < last
            // date, and a warning is shown when that invoice's year passes the threshold.
            long today = DateTime.DateParse("" + Common.SmartStringFormatter("date", DateTime.getNow()));
            if (today < DateTime.DateParse(rs.GetString("datum"))
                    && DateTime.GetYear(DateTime.DateParse(rs.GetString("datum"))) >= 2021) {
                dateOk = false;
            }
        }
        rs.Close();
        if (!dateOk) {
            B4XViewWrapper.XUI.MsgboxAsync(processBA,
                    BA.ObjectToCharSequence("A készülék dátuma korábbi, mint az utolsó számláé. Kérem állítsa be a helyes dátumot!"),
                    BA.ObjectToCharSequence("HIBA"));
        }
        // The update check runs on every resume once the menu is loaded, whatever the date check
        // found.
        _ujverzio();
    }
    return "";
}

public static String _btncegvaltas_click() throws Exception {
    // Sets a flag in the target module before starting it, so that the list opens in its selection
    // mode.
    torzsekszallitolista._cegvalaszt = true;
    Common.StartActivity(processBA, "torzsekszallitolista");
    return "";
}

public static String _btnlekerdez_click() throws Exception {
    // A focegid of -1 means no company is selected; listing is refused with a message.
    if (codebase._selceg.focegid != -1) {
        // The filter list is reset and the list module is put in list mode before it starts.
        nav._filterlist.Initialize();
        szamlalista._form_mode = szamlalista._fm_list;
        Common.StartActivity(processBA, "szamlalista");
    } else {
        B4XViewWrapper.XUI.MsgboxAsync(processBA,
                BA.ObjectToCharSequence("Listázás előtt válasszon ki egy céget!"),
                BA.ObjectToCharSequence("INFO"));
    }
    return "";
}

public static String _btnnavtest_click() throws Exception {
    Common.StartActivity(processBA, menu_navfeladas.getObject());
    return "";
}

public static String _btnrendeles_click() throws Exception {
    Common.StartActivity(processBA, "ESzamlaLista");
    return "";
}

public static void _btnszamlaz_click() throws Exception {
    new ResumableSub_btnSzamlaz_Click(null).resume(processBA, null);
}

public static String _btntorzsek_click() throws Exception {
    Common.StartActivity(processBA, "Torzsek");
    return "";
}

public static Common.ResumableSubWrapper _checkconnected() throws Exception {
    // Returns a wrapper at once; callers wait on its complete event to get true or false.
    ResumableSub_CheckConnected rsub = new ResumableSub_CheckConnected(null);
    rsub.resume(processBA, null);
    return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}

public static void _dnnewverapk() throws Exception {
    // Fire-and-forget: nothing is returned for callers to wait on.
    new ResumableSub_dnNewVerAPK(null).resume(processBA, null);
}

public static String _fejlec() throws Exception {
    // Refreshes the company data, then rebuilds the header and button states from it; both resume
    // and layout loading call this.
    codebase._initceg(mostCurrent.activityBA);
    // The count comes back as text, so it is parsed as a double and then truncated to int.
    int cegCount = (int) Double.parseDouble(codebase._sql.ExecQuerySingleResult("\n\t\tSELECT count(*) FROM szallitot \n\t"));
    // The company-switch button is shown only when more than one company row exists.
    mostCurrent._btncegvaltas._mbase.setVisible(cegCount > 1);
    // The title is an icon glyph in the FontAwesome typeface, then the app label, version name "."
    // version code, and the selected company name.
    CSBuilder title = _cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME())
            .Append(BA.ObjectToCharSequence(Common.Chr(61788))).Append(BA.ObjectToCharSequence(" LSZÁMLA v."))
            .Append(BA.ObjectToCharSequence(B4AApplication.getVersionName())).Append(BA.ObjectToCharSequence("."))
            .Append(BA.ObjectToCharSequence(B4AApplication.getVersionCode())).Append(BA.ObjectToCharSequence(" "))
            .Append(BA.ObjectToCharSequence(codebase._selceg.focegnev));
    mostCurrent._activity.setTitle(BA.ObjectToCharSequence(title.PopAll().getObject()));
    mostCurrent._lbltitle.setText(mostCurrent._activity.getTitle());
    codebase._setbgpict(mostCurrent.activityBA, mostCurrent._activity, codebase._selceg.demo);
    codebase._setmenubtncolor(mostCurrent.activityBA,
            new Object[]{mostCurrent._btnlekerdez, mostCurrent._btnnavtest, mostCurrent._btnszamlaz,
            mostCurrent._btntorzsek, mostCurrent._btncegvaltas, mostCurrent._btnrendeles});
    boolean szamlazEnabled;
    // Demo companies get the invoicing button enabled without a registration check; otherwise it
    // needs the registration result "I" for the company tax number.
    if (!codebase._selceg.demo) {
        szamlazEnabled = codebase._checkreg(mostCurrent.activityBA, codebase._selceg.focegadoszam, "alapszamla").equals("I");
    } else {
        szamlazEnabled = true;
    }
    mostCurrent._btnszamlaz._setenabled(szamlazEnabled);
    boolean rendelesVisible = false;
    if (!codebase._selceg.demo) {
        if (codebase._checkreg(mostCurrent.activityBA, codebase._selceg.focegadoszam, "rendeles").equals("I")) {
            rendelesVisible = true;
        }
    } else {
        rendelesVisible = true;
    }
    mostCurrent._btnrendeles._mbase.setVisible(rendelesVisible);
    // The original top is captured only once per instance, before any move, so it stays the true
    // layout position.
    if (mostCurrent._rendelestop == null) {
        mostCurrent._rendelestop = mostCurrent._btnrendeles._mbase.getTop();
    }
    // When the company-switch button is hidden and the order button shown, the order button moves
    // into the switch button's slot; otherwise it goes back to its original top.
    if (!mostCurrent._btncegvaltas._mbase.getVisible() && mostCurrent._btnrendeles._mbase.getVisible()) {
        mostCurrent._btnrendeles._mbase.setTop(mostCurrent._btncegvaltas._mbase.getTop());
    } else {
        mostCurrent._btnrendeles._mbase.setTop(mostCurrent._rendelestop);
    }
    return "";
}

public static String _getmypackagename() throws Exception {
    // Reads the static packageName field of BA through reflection; used to build the service
    // component name.
    return BA.ObjectToString(new Reflection().GetStaticField("anywheresoftware.b4a.BA", "packageName"));
}

public static Common.ResumableSubWrapper _kartyalejart() throws Exception {
    // Returns a wrapper whose complete event carries the boolean result.
    ResumableSub_kartyalejart rsub = new ResumableSub_kartyalejart(null);
    rsub.resume(processBA, null);
    return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}

public static Common.ResumableSubWrapper _lastsub() throws Exception {
    ResumableSub_lastsub rsub = new ResumableSub_lastsub(null);
    rsub.resume(processBA, null);
    return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}

// Returns true when more than the given number of days passed since the last check for the key, and stores today's date
public static boolean _lekerdezzen(String key, int days) throws Exception {
    // due starts undecided; each path below assigns it before use.
    boolean due;
    if (File.Exists(File.getDirInternal(), "ujverzio.map")) {
        Map map = File.ReadMap(File.getDirInternal(), "ujverzio.map");
        // Any exception while parsing the stored date or counting the days is logged and treated
        // as due.
        try {
            long lastDate = DateTime.DateParse(BA.ObjectToString(map.Get(key)));
            // Due when codebase._daysbetweendates reports more than days, so equality is not due:
            // with days = 7, a gap of 8 is due and a gap of 7 is not.
            due = codebase._daysbetweendates(mostCurrent.activityBA, lastDate, DateTime.getNow()) > days;
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("381723399", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            due = true;
        }
    } else {
        due = true;
    }
    if (due) {
        Map stored = new Map();
        stored.Initialize();
        // The file is read again before the put so the dates stored for other keys are kept.
        if (File.Exists(File.getDirInternal(), "ujverzio.map")) {
            stored = File.ReadMap(File.getDirInternal(), "ujverzio.map");
        }
        stored.Put(key, "" + Common.SmartStringFormatter("date", DateTime.getNow()));
        File.WriteMap(File.getDirInternal(), "ujverzio.map", stored);
    }
    return due;
}

public static String _timersplash_tick() throws Exception {
    // Runs every 50 ms. Alpha follows the counter up to 255, reached after 85 ticks; the fade ends
    // when the counter reaches 315, after 105 ticks, about 5.25 s.
    _intfadecount += 3;
    _alphaobj.RunMethod2("setAlpha", BA.NumberToString(Common.Min(_intfadecount, 255)), "java.lang.int");
    // 314 lies above 255, so the image holds at full alpha for a while before the menu replaces
    // it.
    if (_intfadecount > 314) {
        _fadetimer.setEnabled(false);
        mostCurrent._activity.RemoveAllViews();
        // While the database shrink runs, the menu is not loaded; TimerVacuum keeps checking every
        // 500 ms and loads it when the shrink ends.
        if (svchatter._shrinkinprogress) {
            Common.LogImpl("381657864", "Még fut a shrinkDB, nem engedek semmit indítani...", 0);
            _vacuumtimer.Initialize(processBA, "TimerVacuum", 500L);
            _vacuumtimer.setEnabled(true);
            Common.ToastMessageShow(BA.ObjectToCharSequence("DB karbantartás folyamatban, kérem várjon..."), false);
        } else {
            // The splash views were removed above, so the menu layout loads into an empty
            // activity.
            mostCurrent._activity.LoadLayout("formmain", mostCurrent.activityBA);
            codebase._setbgpict(mostCurrent.activityBA, mostCurrent._activity, codebase._selceg.demo);
            _fejlec();
            codebase._setmenubtncolor(mostCurrent.activityBA,
                    new Object[]{mostCurrent._btnlekerdez, mostCurrent._btnnavtest, mostCurrent._btnszamlaz,
                    mostCurrent._btntorzsek, mostCurrent._btncegvaltas});
            // From here on _activity_resume runs its date and update checks.
            _splahok = true;
        }
    }
    return "";
}

public static String _timervacuum_tick() throws Exception {
    // Polls the flag svchatter sets; on the first tick where the shrink has finished, the timer
    // stops and the main menu loads just as in _timersplash_tick.
    if (!svchatter._shrinkinprogress) {
        _vacuumtimer.setEnabled(false);
        mostCurrent._activity.LoadLayout("formmain", mostCurrent.activityBA);
        codebase._setbgpict(mostCurrent.activityBA, mostCurrent._activity, codebase._selceg.demo);
        _fejlec();
        codebase._setmenubtncolor(mostCurrent.activityBA,
                new Object[]{mostCurrent._btnlekerdez, mostCurrent._btnnavtest, mostCurrent._btnszamlaz,
                mostCurrent._btntorzsek, mostCurrent._btncegvaltas});
        _splahok = true;
    }
    return "";
}

public static String _ujverzio() throws Exception {
    // A new checker is created on each call and asked to run its update check with the argument
    // true.
    classprogfriss progfriss = new classprogfriss();
    progfriss._initialize(processBA);
    progfriss._ujverzio(true);
    return "";
}

public static Common.ResumableSubWrapper _wifi_check() throws Exception {
    // Resolves to true only when Wi-Fi is on and the ping check succeeds.
    ResumableSub_wifi_check rsub = new ResumableSub_wifi_check(null);
    rsub.resume(processBA, null);
    return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}

public String testSha3(String text) throws Exception {
    // Hashes the string's bytes in the platform default charset with SHA3-512 and returns the hex
    // text after a label.
    return "SHA3-512 = " + Hex.toHexString(new SHA3.Digest512().digest(text.getBytes()));
}

public static String _activity_longclick() throws Exception {
    // Empty handlers. The names of these subs match the events that the ResumableSub classes below
    // wait for with Common.WaitFor.
    return "";
}

public static void _activity_permissionresult(String permission, boolean result) throws Exception {}

public static void _complete(boolean result) throws Exception {}

public static void _dnverfile_res(Map maxver) throws Exception {}

public static void _msgbox_result(int result) throws Exception {}

        /**
         * Invoicing button flow. With no supplier company rows it offers the company setup screen.
         * Otherwise, with a selected company, it awaits _kartyalejart, then checks the
         * free-version limit before opening the invoice screen. The state numbers are jump
         * targets; a state that returns after WaitFor is continued by the framework in the
         * matching case.
         */
        public static class ResumableSub_btnSzamlaz_Click extends BA.ResumableSub {
public ResumableSub_btnSzamlaz_Click(main parent) {
this.parent = parent;
}
main parent;
int _cegn = 0;
int _result = 0;
boolean _lejart = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Counts the company rows; 0 leads to the setup prompt in state 3, any other count to the
// invoicing checks in state 9.
_cegn = (int)(Double.parseDouble(codebase._sql.ExecQuerySingleResult(("\n"+"	SELECT count(*) FROM szallitot"))));
break;

case 1:
this.state = 28;
if (_cegn==0) { 
this.state = 3;
}else {
this.state = 9;
}
break;

case 3:
this.state = 4;
Common.Msgbox2Async(BA.ObjectToCharSequence("Számlázás előtt előbb állítsa be cége adatait!"),BA.ObjectToCharSequence("KÉRDÉS"),"RENDBEN","","NEM AKAROM",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 4;
// The message box result arrives as result[0]; only the positive button opens the company editor.
_result = (Integer) result[0];
break;

case 4:
this.state = 7;
if (_result==DialogResponse.POSITIVE) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
Common.StartActivity(processBA,"torzsekSzallitoKarbantarto");
break;

case 7:
this.state = 28;
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 27;
// A focegid of -1 means no company is selected, which goes to the message in state 26.
if (codebase._selceg.focegid!=-1) { 
this.state = 12;
}else {
this.state = 26;
}
break;

case 12:
this.state = 13;
// Suspends until _kartyalejart completes; its boolean arrives in state 30.
Common.WaitFor("complete", processBA, this, _kartyalejart());
this.state = 30;
return;
case 30:
this.state = 13;
_lejart = (Boolean) result[0];
break;

case 13:
this.state = 24;
// When the result is true, state 15 ends the flow without opening anything.
if (_lejart) { 
this.state = 15;
}else {
this.state = 17;
}
break;

case 15:
this.state = 24;
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 23;
// The screen opens only when codebase._checkfreemax allows another record for maxszamla.
if (codebase._checkfreemax(main.mostCurrent.activityBA,0,"maxszamla")) { 
this.state = 20;
}else {
this.state = 22;
}
break;

case 20:
this.state = 23;
// The invoice screen's _rendbsz is cleared before it starts.
szamlamain._rendbsz = "";
Common.StartActivity(processBA,"szamlamain");
break;

case 22:
this.state = 23;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Elérte a FREE verzió korlátját, nem vihet fel új adatot!"),BA.ObjectToCharSequence("INFO"));
break;

case 23:
this.state = 24;
break;

case 24:
this.state = 27;
break;

case 26:
this.state = 27;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Számlázás előtt válasszon ki egy céget!"),BA.ObjectToCharSequence("INFO"));
break;

case 27:
this.state = 28;
break;

case 28:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Completes with true or false from one ping sent through the shell.
 */
public static class ResumableSub_CheckConnected extends BA.ResumableSub {
public ResumableSub_CheckConnected(main parent) {
this.parent = parent;
}
main parent;
Phone _p = null;
boolean _success = false;
int _exitvalue = 0;
String _stdout = "";
String _stderr = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_p = new Phone();
// Pings the address once; the four results are the success flag, exit value, stdout and stderr.
Common.WaitFor("complete", processBA, this, Phone.ShellAsync(processBA,"ping",new String[]{"-c","1","8.8.8.8"}));
this.state = 7;
return;
case 7:
this.state = 1;
_success = (Boolean) result[0];
_exitvalue = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
break;

case 1:
this.state = 6;
// The outcome comes only from the text: empty stderr and no "Destination Host Unreachable" in
// stdout count as connected. The exit value is stored but not tested.
if (_stderr.equals("") && !_stdout.contains("Destination Host Unreachable")) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
Common.ReturnFromResumableSub(this,true);
return;

case 5:
this.state = 6;
Common.ReturnFromResumableSub(this,false);
return;

case 6:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Update notice flow. It asks the SvcHatter service to fetch the version file and waits for the
 * map it sends back through dnverfile_res, then compares versions and shows a message when a newer
 * one exists. _kartyalejart is started at the end of every path except a failed download.
 */
public static class ResumableSub_dnNewVerAPK extends BA.ResumableSub {
public ResumableSub_dnNewVerAPK(main parent) {
this.parent = parent;
}
main parent;
Map _maxver = null;
String _sver = "";
String _uver = "";
String _figyszov = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Passes this class so the service knows where to send dnverfile_res.
Common.CallSubDelayed2(processBA,"SvcHatter","dnVerFile",main.getObject());
Common.WaitFor("dnverfile_res", processBA, this, null);
this.state = 28;
return;
case 28:
this.state = 1;
_maxver = (Map) result[0];
break;

case 1:
this.state = 27;
// An uninitialized map means the download failed; that is only logged, in state 26.
if (_maxver.IsInitialized()) { 
this.state = 3;
}else {
this.state = 26;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 24;
// A map with an "error" key skips the comparison and goes straight to state 24.
if (_maxver.ContainsKey("error")) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 24;
break;

case 8:
this.state = 9;
// Both values are read as strings; each may carry a leading byte order mark, which is removed
// before use.
_sver = BA.ObjectToString(_maxver.Get("versionname"));
// strip the byte order mark
_sver = _sver.replace(BA.ObjectToString(Common.Chr(0xfeff)),"");
// versioncode must be numeric text, because it is parsed as a double and truncated to int below;
// for example "15" becomes 15.
_uver = BA.ObjectToString(_maxver.Get("versioncode"));
_uver = _uver.replace(BA.ObjectToString(Common.Chr(0xfeff)),"");
break;

case 9:
this.state = 23;
if (codebase._vanujverzio(main.mostCurrent.activityBA,_sver,(int)(Double.parseDouble(_uver)))) { 
this.state = 11;
}else {
this.state = 22;
}
break;

case 11:
this.state = 12;
_figyszov = "";
break;

case 12:
this.state = 17;
// The text depends on registration. A registration whose end date has passed gets the renewal
// notice; otherwise the notice shows the new version and where to install it.
if (codebase._checkifreg(main.mostCurrent.activityBA) && codebase._regervdat<DateTime.getNow()) { 
this.state = 16;
}else {
this.state = 14;
}
break;

case 14:
this.state = 17;
_figyszov = Common.SmartStringFormatter("",_maxver.Get("versionname"))+"."+Common.SmartStringFormatter("",_maxver.Get("versioncode"))+"\nA törzsek / beállítások / program regisztráció menüpontban telepítheti!";
break;

case 16:
this.state = 17;
_figyszov = "ÚJÍTSA MEG REGISZTRÁCIÓJÁT A FRISSÍTÉSHEZ!"+Common.SmartStringFormatter("","\n")+"VEGYE FEL A KAPCSOLATOT A VISZONTELADÓJÁVAL!";
break;

case 17:
this.state = 20;
// An "important" key appends its value under an extra heading.
if (_maxver.ContainsKey("important")) { 
this.state = 19;
}
break;

case 19:
this.state = 20;
_figyszov = Common.SmartStringFormatter("",_figyszov)+Common.SmartStringFormatter("","\n")+"FONTOS FRISSÍTÉS:"+Common.SmartStringFormatter("","\n")+Common.SmartStringFormatter("",_maxver.Get("important"));
break;

case 20:
this.state = 23;
// The flow waits for the user to close the box; the button pressed is stored but not used
// afterwards.
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_figyszov),BA.ObjectToCharSequence("ÚJ VERZIÓ ÉRHETŐ EL"));
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 29;
return;
case 29:
this.state = 23;
_result = (Integer) result[0];
break;

case 22:
this.state = 23;
Common.LogImpl("381854502","Frissítés keresés - Nincs új verzió.",0);
break;

case 23:
this.state = 24;
break;

case 24:
this.state = 27;
// Started without waiting for its result.
_kartyalejart();
break;

case 26:
this.state = 27;
Common.LogImpl("381854507","Frissítés keresés - Verziófile letöltése sikertelen.",0);
break;

case 27:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Completes with false straight away, without waiting on anything.
 */
public static class ResumableSub_kartyalejart extends BA.ResumableSub {
public ResumableSub_kartyalejart(main parent) {
this.parent = parent;
}
main parent;
boolean _res = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
_res = false;
Common.ReturnFromResumableSub(this,false);
return;

            }
        }
    }
}
/**
 * Completes with false when Wi-Fi is off or the ping fails, and true otherwise.
 */
public static class ResumableSub_wifi_check extends BA.ResumableSub {
public ResumableSub_wifi_check(main parent) {
this.parent = parent;
}
main parent;
Phone _p = null;
boolean _connected = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_p = new Phone();
break;

case 1:
this.state = 12;
// The setting is compared as text with "1"; any other value, such as "0", counts as Wi-Fi off.
if (!_p.GetSettings("wifi_on").equals(BA.NumberToString(1))) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 12;
Common.ReturnFromResumableSub(this,false);
return;

case 5:
this.state = 6;
// Suspends until CheckConnected completes; its boolean arrives in state 13.
Common.WaitFor("complete", processBA, this, _checkconnected());
this.state = 13;
return;
case 13:
this.state = 6;
_connected = (Boolean) result[0];
break;

case 6:
this.state = 11;
if (_connected) { 
this.state = 8;
}else {
this.state = 10;
}
break;

case 8:
this.state = 11;
break;

case 10:
this.state = 11;
Common.ReturnFromResumableSub(this,false);
return;

case 11:
this.state = 12;
Common.ReturnFromResumableSub(this,true);
return;

case 12:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Exit confirmation: completes with false when the positive button is pressed and true for any
 * other answer.
 */
public static class ResumableSub_lastsub extends BA.ResumableSub {
public ResumableSub_lastsub(main parent) {
this.parent = parent;
}
main parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
Common.Msgbox2Async(BA.ObjectToCharSequence("Biztos, hogy kilép a programból ?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),processBA,false);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 6;
if (_result==DialogResponse.POSITIVE) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
Common.ReturnFromResumableSub(this,false);
return;

case 5:
this.state = 6;
Common.ReturnFromResumableSub(this,true);
return;

case 6:
this.state = -1;
break;

            }
        }
    }
}
/**
 * First-creation path. It initializes context objects, asks in turn for each of two permissions
 * not yet granted, and shows the splash. A later creation loads the menu directly. Both paths end
 * by starting the svchatter service.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
main parent;
boolean _firsttime;
String _permission = "";
boolean _result = false;
IntentWrapper _i = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The JavaObject gets the process context and codebase is initialized before any layout is loaded.
_mejo.InitializeContext(processBA);
codebase._init(main.mostCurrent.activityBA);
break;

case 1:
this.state = 13;
// Permissions and the splash are handled only on the process's first creation.
if (_firsttime) { 
this.state = 3;
}else {
this.state = 12;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
// Each permission is requested only when Check reports it missing; otherwise its request state is
// skipped.
if (Common.Not(starter._rp.Check("android.permission.WRITE_EXTERNAL_STORAGE"))) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
starter._rp.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
// Suspends until onRequestPermissionsResult raises activity_permissionresult; the permission name
// and granted flag arrive in state 14.
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 14;
return;
case 14:
this.state = 7;
_permission = (String) result[0];
_result = (Boolean) result[1];
Common.LogImpl("3131093",Common.SmartStringFormatter("",_permission)+" status: "+Common.SmartStringFormatter("",starter._rp.Check("android.permission.WRITE_EXTERNAL_STORAGE")),0);
break;

case 7:
this.state = 10;
// Handled the same way as the storage permission; its result arrives in state 15.
if (Common.Not(starter._rp.Check("android.permission.INSTALL_PACKAGES"))) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
starter._rp.CheckAndRequest(processBA,"android.permission.INSTALL_PACKAGES");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 10;
_permission = (String) result[0];
_result = (Boolean) result[1];
Common.LogImpl("3131098",Common.SmartStringFormatter("",_permission)+" status: "+Common.SmartStringFormatter("",starter._rp.Check("android.permission.INSTALL_PACKAGES")),0);
break;

case 10:
this.state = 13;
// splash screen: centered image faded in by the TimerSplash timer
main.mostCurrent._activity.LoadLayout("Splash",main.mostCurrent.activityBA);
// Centers the 300 dip image. For example, a width of 1080 px at density 3 gives (1080 - 900) / 2 =
// 90.
main.mostCurrent._imageview1.setLeft((int) ((main.mostCurrent._activity.getWidth()-Common.DipToCurrent(300))/(double)2));
main.mostCurrent._imageview1.setTop((int) ((main.mostCurrent._activity.getHeight()-Common.DipToCurrent(300))/(double)2));
// The reflection target is the image background, so setAlpha fades the drawable rather than the
// view.
_alphaobj.Target = main.mostCurrent._imageview1.getBackground();
_alphaobj.RunMethod2("setAlpha",BA.NumberToString(0),"java.lang.int");
main.mostCurrent._imageview1.setVisible(true);
// The counter is reset after the timer is enabled; the first tick comes 50 ms later, so it starts
// from 0.
_fadetimer.Initialize(processBA,"TimerSplash",(long) (50));
_fadetimer.setEnabled(true);
_intfadecount = 0;
break;

case 12:
this.state = 13;
// On a later creation the menu loads at once and _splahok keeps its earlier value.
main.mostCurrent._activity.LoadLayout("formmain",main.mostCurrent.activityBA);
_fejlec();
break;

case 13:
this.state = -1;
// The service is started by explicit component name package + "/.svchatter" with the extra var =
// Start.
_i = new IntentWrapper();
_i.Initialize("","");
_i.SetComponent(_getmypackagename()+"/.svchatter");
_i.PutExtra("var","Start");
Common.StartService(processBA,_i.getObject());
Common.LogImpl("3131129","Activity_Create_end",0);
break;

            }
        }
    }
}
/**
 * Record type with a command, a timestamp and an xml text. Initialize sets the three strings to
 * empty and marks the record initialized; toString uses the B4A type formatter.
 */
public static class _mymessage{
public boolean IsInitialized;
public String Command;
public String Timestamp;
public String xml;
public void Initialize() {
IsInitialized = true;
Command = "";
Timestamp = "";
xml = "";
}
@Override
public String toString() {
  return BA.TypeToString(this, false);
}}
}
