/*
 * Runs a full-screen activity that shows nine colours from codebase._csettings as #AARRGGBB text
 * fields, and writes edited values back to that map and to csettings.map. The lifecycle callbacks
 * create the shared processBA once, then wait through WaitForLayout for the first layout pass.
 * afterFirstLayout then builds activityBA and raises globals, activity_create and activity_resume
 * in that order. _activity_create fills each field from the key at the same index in _kulcsok.
 * _btnmentes_click checks every field before it stores any, then finishes the activity. Key, menu
 * and permission callbacks are forwarded as activity_* events through processBA, and mostCurrent
 * marks the instance that receives them.
 */
package com.fensano;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Colour settings, started from the settings menu.
 */
public class szinbeallitas extends Activity implements B4AActivity{
	/**
	 * The instance that is current for event dispatch. onCreate and onResume set it, and onPause
	 * clears it unless dontPause is set. WaitForLayout and the static event subs reach the
	 * activity only through this field.
	 */
	public static szinbeallitas mostCurrent;
	/**
	 * Cleared in every onCreate and set by WaitForLayout once the layout has a width, so each
	 * create leads to at most one afterFirstLayout call.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process. It is passed to activity_create as the
	 * first-time flag and also decides whether the SHELL event is raised.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by every instance in the process and created only by the first onCreate. All hooks
	 * and events go through it.
	 */
	public static BA processBA;
	/**
	 * Stays null until afterFirstLayout builds it, and onResume uses that to tell whether the
	 * first layout is done.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem and turned into real menu entries in onCreateOptionsMenu.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Held weakly, so a paused instance that the system destroys is not kept alive. onCreate
     * finishes whatever instance it still points to.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause raises activity_pause but leaves mostCurrent set and the activity
     * unpaused.
     */
    public static boolean dontPause;
    /**
     * Whether the activity_keypress and activity_keyup subs exist. Each is looked up on the first
     * matching key event and cached for later ones.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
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
        super.onCreate(savedInstanceState);
        // Set before the layout wait starts, because WaitForLayout and afterFirstLayout act only
        // on mostCurrent.
        mostCurrent = this;
        // processBA is created once per process. A later instance reuses it and instead finishes
        // any earlier instance still alive.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.szinbeallitas");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (szinbeallitas).");
                p.finish();
            }
        }
        // The activity counts as paused until the first layout pass completes and afterFirstLayout
        // clears the flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // full screen window
        getWindow().setFlags(1024, 1024);
        // No activity context is exposed until afterFirstLayout creates activityBA.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When this returns false, wl is not posted here.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls on the main handler until the layout has a size, then calls afterFirstLayout once.
     * Because the class is static, it works on whichever instance is current when it runs, not the
     * one that posted it.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;

            // A zero width means the first layout pass has not run yet, so the check is polled
            // again every 5 ms.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // The layout params are pinned to the measured size, so the loaded layouts see a fixed
            // parent size.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    private void afterFirstLayout() {
        // Another instance may have become current while this one waited for layout.
        if (this != mostCurrent)
            return;
        // Wraps this activity and its layout, with processBA as the parent.
        activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.szinbeallitas");

        // Published weakly through sharedProcessBA, so the activity context can be reached without
        // being kept alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.szinbeallitas", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the activity globals and activity_create, which use
        // them.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (szinbeallitas) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the first create, so later instances get false as the first-time flag.
        isFirst = false;
        // activity_create may start or replace the activity, and in that case resume is not raised
        // for this one.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (szinbeallitas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                // This is called through reflection so the menu is rebuilt with items added in
                // activity_create.
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Items are added while activity_create runs. The list is created lazily and stays null if
     * nothing is added. Repeated items are kept as separate entries.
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
            // The home button is enabled only when an activity_actionbarhomeclick sub exists.
            // Reflection failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true has handled the menu itself, and the items below are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // Returning false tells Android not to show a menu when no items were added.
        if (menuItems == null)
            return false;
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with BA.cul, so an item with the event name Save
            // raises save_click when tapped.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick and consumes the selection. Menu
        // items are handled by their own click listeners instead.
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
        // The event is raised only when its sub exists.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Holds the lower-cased event name of one menu item. A tap raises <name>_click with the item
     * title as sender and always reports the click as handled.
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

    public static Class<?> getObject() {
        return szinbeallitas.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before activity_keypress is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // the back key is handled after the event has returned
            if (keyCode == 4 && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys, and back below API 18, raise the event synchronously. A false result
                // falls through to the default key handling.
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raises activity_keypress for one key code. run is the posted form used for back, and
     * runDirectly is the synchronous form.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result counts as handled. Only an explicit false lets the back key finish the
            // activity.
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == 4) {
                // onKeyDown has already returned true for back, so the default handling will not
                // finish the activity, and it is finished here instead.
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
        // Looked up once per instance and then cached.
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A null result counts as handled, the same as true.
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the intent that
        // started the activity.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null when the first layout never completed, and then there is nothing to
        // pause.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Open message boxes are dismissed before the pause event is raised.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (szinbeallitas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (szinbeallitas) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // With dontPause set, the activity stays current and unpaused, and only the pause event is
        // raised.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // The instance is kept only when it is not finishing, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a later onCreate finds no earlier instance to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this instance current again after a pause cleared mostCurrent.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before the first layout, resume is raised by afterFirstLayout, so nothing is posted
        // here.
        if (activityBA != null) {
            // Resume is posted rather than raised here, so it runs after onResume has returned.
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the activity weakly, so a queued message does not keep it reachable.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        public void run() {
            szinbeallitas mc = mostCurrent;
            // The post is ignored if another instance became current, or if this one paused,
            // before it ran.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (szinbeallitas) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // processBA.onActivityResult receives the full result, intent included, before the hook
        // runs.
        processBA.onActivityResult(requestCode, resultCode, data);
        // The hook receives only the request and result codes. The intent goes to
        // processBA.onActivityResult.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raised once per instance from afterFirstLayout, after the process globals are initialised.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Each permission raises its own activity_permissionresult event with its name and a granted
     * flag. grantResults is read at the same index, so it must be at least as long as permissions.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // 0 is PackageManager.PERMISSION_GRANTED. One event is raised per permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Called through reflection on <package>.main, so this class needs no compile-time reference
     * to that method.
     */
    public static void initializeProcessGlobals() {
        try {
            // Any failure to reach main.initializeProcessGlobals is rethrown unchecked.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * One text field per colour key. _mezok lists them in the same order as _kulcsok.
 */
public anywheresoftware.b4a.objects.EditTextWrapper _edtfomenu1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtfomenu2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtmegse1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtmegse2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edttorol1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edttorol2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtegyeb1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtegyeb2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtpanel = null;
/**
 * Handled by _btnmentes_click and _btnvissza_click.
 */
public swiftbutton _btnmentes = null;
public swiftbutton _btnvissza = null;
/**
 * Keys of codebase._csettings. Index i pairs with _mezok()[i].
 */
public static String[] _kulcsok = null;
/**
 * Loads formszinbeallito, then shows the stored colour of each key in its field.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("formszinbeallito",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("SZÍNEK"));
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// the fields show the colours the colour subs of codebase read, as #AARRGGBB
anywheresoftware.b4a.objects.EditTextWrapper[] _m = _mezok();
for (int _i = 0; _i < _kulcsok.length; _i++) {
// Example: a stored value of -65536 formats as #FFFF0000, and %08X pads with zeros, so 255 shows
// as #000000FF.
_m[_i].setText(BA.ObjectToCharSequence(String.format(java.util.Locale.ROOT,"#%08X",(int) BA.ObjectToNumber(codebase._csettings.Get((Object)(_kulcsok[_i]))))));
}
return "";
}
/**
 * Built fresh from mostCurrent on every call, so it is valid only while this activity is current
 * and after _globals has run. Its order must stay aligned with _kulcsok, and both hold nine
 * entries.
 */
public static anywheresoftware.b4a.objects.EditTextWrapper[]  _mezok() throws Exception{
return new anywheresoftware.b4a.objects.EditTextWrapper[]{mostCurrent._edtfomenu1,mostCurrent._edtfomenu2,mostCurrent._edtmegse1,mostCurrent._edtmegse2,mostCurrent._edttorol1,mostCurrent._edttorol2,mostCurrent._edtegyeb1,mostCurrent._edtegyeb2,mostCurrent._edtpanel};
}
/**
 * Parses every field into a colour int. Only when all nine parse does it store them in
 * codebase._csettings, write csettings.map, and finish.
 */
public static String  _btnmentes_click() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper[] _m = _mezok();
int[] _szinek = new int[_kulcsok.length];
for (int _i = 0; _i < _kulcsok.length; _i++) {
// Trimming and removing every '#' lets " #ff0000 " through as ff0000.
String _s = _m[_i].getText().trim().replace("#","");
// RRGGBB gets an opaque alpha; anything but 6 or 8 hex digits is refused
if (!anywheresoftware.b4a.keywords.Regex.IsMatch("[0-9A-Fa-f]{6}([0-9A-Fa-f]{2})?",_s)) {
// The first bad field ends the sub before anything is stored, and the activity stays open with all
// edits intact.
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Hibás színkód: "+_m[_i].getText()+Common.CRLF+"Formátum: #RRGGBB vagy #AARRGGBB"),BA.ObjectToCharSequence("HIBA"));
return "";
}
if (_s.length()==6) {
_s = "FF"+_s;
}
// Example: #FF0000 becomes FFFF0000, Long.parseLong gives 4294901760, and the int cast wraps it to
// -65536, the value _activity_create shows as #FFFF0000. Integer.parseInt would throw for an alpha
// of 80 or more, so the text is parsed as a long.
_szinek[_i] = (int) Long.parseLong(_s,16);
}
// This loop runs only after every field has passed, so a refused save leaves the map unchanged.
for (int _i = 0; _i < _kulcsok.length; _i++) {
codebase._csettings.Put((Object)(_kulcsok[_i]),(Object)(_szinek[_i]));
}
// The whole map is written, including any entries other than these nine keys.
Common.File.WriteMap(Common.File.getDirInternal(),"csettings.map",codebase._csettings);
Common.ToastMessageShow(BA.ObjectToCharSequence("Színek elmentve."),false);
mostCurrent._activity.Finish();
return "";
}
/**
 * Finishes without touching codebase._csettings, so unsaved edits are dropped.
 */
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Nothing is written on pause. Colours are stored only by _btnmentes_click.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Gives the current instance new field and button wrappers. This runs before _activity_create,
 * which loads the layout and reads them.
 */
public static String  _globals() throws Exception{
mostCurrent._edtfomenu1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtfomenu2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtmegse1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtmegse2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edttorol1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edttorol2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtegyeb1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtegyeb2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtpanel = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnmentes = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
return "";
}
/**
 * Sets the key list that _activity_create and _btnmentes_click index. Each key must match the name
 * under which codebase._csettings holds that colour.
 */
public static String  _process_globals() throws Exception{
_kulcsok = new String[]{"FOMENU1","FOMENU2","MEGSE1","MEGSE2","TOROL1","TOROL2","EGYEB1","EGYEB2","PANEL"};
return "";
}
}
