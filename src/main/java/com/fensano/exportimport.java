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
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Export/import screen, started from the partner and product lists.
 */
public class exportimport extends Activity implements B4AActivity{
	/**
	 * The instance currently in front, or null while paused. onCreate and onResume set it, and
	 * onPause clears it unless dontPause is set. All static event subs below reach the views and
	 * activityBA through it, so they rely on it being set when the events fire.
	 */
	public static exportimport mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a non-zero width. Each onCreate resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has been raised. It is passed as
	 * the firsttime argument and also decides whether the SHELL event is raised.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by every instance of this activity in the process. It is created once in onCreate and
	 * used by all lifecycle handlers to raise events and run hooks.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Null until addMenuItem is first called. onCreateOptionsMenu returns false while it is null,
     * so no menu is shown.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Holds the last instance that paused without finishing, so that a later onCreate can finish
     * it. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause raises activity_pause but leaves the activity current and unpaused.
     */
    public static boolean dontPause;
    /**
     * Filled lazily on the first key press so subExists is looked up only once per instance;
     * onKeyUpSubExist below works the same way.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
/**
 * File names inside the shared folder. They are set in _process_globals and used both for writing
 * and for reading.
 */
public static String _fpartner = "";
public static String _ftermek = "";
/**
 * Column lists per table. They give the SELECT list and header order in _export and the allowed
 * header columns in _import.
 */
public static String[] _partnermezok = null;
public static String[] _termekmezok = null;
/**
 * These wrappers are replaced with fresh objects in _globals before activity_create loads the
 * layout.
 */
public LabelWrapper _lblinfo = null;
public swiftbutton _btnpartnerexport = null;
public swiftbutton _btnpartnerimport = null;
public swiftbutton _btntermekexport = null;
public swiftbutton _btntermekimport = null;
public swiftbutton _btnvissza = null;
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
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is created once per process. A later instance reuses it and instead finishes
        // any earlier instance still alive.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.exportimport");
            processBA.loadHtSubs(this.getClass());
            // The display density is stored once per process and used to scale layout sizes.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (exportimport).");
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
        // This content root is the view whose width WaitForLayout polls.
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so that a true value left by an earlier instance does not make the new
        // WaitForLayout return at once.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When this returns false, wl is not posted here.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Static, so it reads mostCurrent on each run instead of holding an instance. It returns at
     * once if layout already finished or no instance is current.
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
            // Runs only once per onCreate, because the flag set just before makes later runs
            // return early.
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the activity BA, raises globals and activity_create, and then resumes. This order
     * means the views exist before activity_create uses them.
     */
    private void afterFirstLayout() {
        // Another instance may have become current while this one waited for layout.
        if (this != mostCurrent)
            return;
        // The activity-level BA is bound to this activity and its layout, with processBA as the
        // parent.
        activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.exportimport");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids are restarted from 0 for the views created from here on.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        // Clears the dismissing flag so message boxes shown during create are not treated as
        // already closing.
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.exportimport", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the activity globals and activity_create, which use
        // them.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (exportimport) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is true only for the first creation in the process, so _activity_create receives
        // _firsttime = true once.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may start or replace the activity, and in that case resume is not raised
        // for this one.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (exportimport) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11. On older versions this step is skipped.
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
     * Items are appended in call order and duplicates are kept. Each one becomes a separate menu
     * entry the next time the menu is built.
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
            // exists. Reflection errors are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu, and menuItems is not added.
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
                        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased, so an item with event name Save raises save_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is reported with android.R.id.home and raised as its own event instead
        // of a menu click.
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
        // The hook's result is ignored, and the menu is always shown.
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
        // The event is raised only when a handler exists.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        public boolean onMenuItemClick(MenuItem item) {
            // The clicked item's title is passed as the event sender.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return exportimport.class;
    }

    /**
     * The onkeydown hook is tried first and then activity_keypress. Only when neither handles the
     * key does the default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // the back key is handled after the event has returned
            if (keyCode == 4 && Build.VERSION.SDK_INT >= 18) {
                // The event is posted to run after this call. Returning true now stops the system
                // from closing the activity at once, and runDirectly later decides whether to
                // finish it.
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys, and back on API below 18, are handled synchronously. A false result
                // falls through to the default handling.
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
         * Raises activity_keypress and maps its result to handled or not handled.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result counts as handled. Only an explicit false lets the back key finish the
            // activity.
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == 4) {
                // 4 is KEYCODE_BACK. A handler result of false closes the activity here, because
                // the default back handling was already skipped.
                finish();
                return true;
            }
            // Returned only for keys other than back whose handler returned false, so onKeyDown
            // passes them to super.
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same order as onKeyDown: the hook first, then activity_keyup.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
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
        // The new intent replaces the stored one, so later getIntent calls return it.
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
        // Any open message box is dismissed before the pause event is raised.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (exportimport) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (exportimport) Pause event (activity is not paused). **");
        // Skipped if mostCurrent was cleared in the meantime. The argument tells the handler
        // whether the activity is finishing.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // With dontPause set, the activity stays current and unpaused, and only the pause event is
        // raised.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            // Clearing it stops pending ResumeMessage posts and WaitForLayout from acting on this
            // instance.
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
        // Dropping the reference stops the next onCreate from finishing a destroyed instance.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Made current again before the post below, because ResumeMessage compares against it.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before the first layout, resume is raised by afterFirstLayout, so nothing is posted
        // here.
        if (activityBA != null) {
            // The resume event is posted instead of raised here, so it runs after the current
            // lifecycle call returns.
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds only a weak reference to the activity, so a pending post does not keep a closed
     * activity alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        public void run() {
            exportimport mc = mostCurrent;
            // The post is ignored if another instance became current, or if this one paused,
            // before it ran.
            if (mc == null || mc != activity.get())
                return;
            // The activity is marked unpaused before the event is raised, so the handler runs as
            // active.
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (exportimport) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // processBA receives the full result, including the intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        // The hook receives only the request and result codes. The intent goes to
        // processBA.onActivityResult.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * The globals event goes to _globals, which creates new view wrappers for this instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * One event is raised per requested permission. For example, two permissions with results
     * granted and denied raise two events, carrying true and false.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // 0 is PackageManager.PERMISSION_GRANTED. One event is raised per permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Finds the package's main class by name and calls its initializeProcessGlobals method through
     * reflection. afterFirstLayout calls this before the activity globals.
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
 * Loads the layout named exportimport, applies the form colour through codebase, and sets the
 * title. The info label then shows the shared folder and both file names, for example Mappa:
 * folder, CRLF, Fájlok: partnerek.csv, termekek.csv.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("exportimport",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("EXPORT / IMPORT"));
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence("Mappa: "+mostCurrent._starter._provider._sharedfolder+Common.CRLF+"Fájlok: "+_fpartner+", "+_ftermek));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Exports table vevot with the partner columns to _fpartner. "partner" is used only in the message
 * text.
 */
public static String  _btnpartnerexport_click() throws Exception{
_export("vevot",_partnermezok,_fpartner,"partner");
return "";
}
/**
 * Exports table cikkt with the product columns to _ftermek.
 */
public static String  _btntermekexport_click() throws Exception{
_export("cikkt",_termekmezok,_ftermek,"termék");
return "";
}
/**
 * Imports into vevot, matching stored rows on column nev.
 */
public static String  _btnpartnerimport_click() throws Exception{
_import("vevot",_partnermezok,"nev",_fpartner,"partner");
return "";
}
/**
 * Imports into cikkt, matching stored rows on column megnevezes.
 */
public static String  _btntermekimport_click() throws Exception{
_import("cikkt",_termekmezok,"megnevezes",_ftermek,"termék");
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Writes the columns of every row of the table into a CSV file (separator ;) of the shared folder,
 * the column names in its first line.
 */
public static String  _export(String _tabla,String[] _mezok,String _fajl,String _mit) throws Exception{
// Holds one String array per table row. SaveCSV2 writes it below the header line.
List _data = new List();
_data.Initialize();
// The column list is joined with commas. For cikkt this gives SELECT
// cikkszam,megnevezes,vtszkodtip,vtsz,me,bruttoar,afakod,vonalkod FROM cikkt ORDER BY id.
SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("SELECT "+String.join(",",_mezok)+" FROM "+_tabla+" ORDER BY id"));
while (_rs.NextRow()) {
// Each row has exactly one value per column, read by name, so the value order matches the header
// order.
String[] _sor = new String[_mezok.length];
for (int i = 0; i < _mezok.length; i++) {
// Each raw string value is passed through codebase._ifn before it is stored.
_sor[i] = mostCurrent._codebase._ifn(mostCurrent.activityBA,(Object)(_rs.GetString(_mezok[i])));
 }
_data.Add((Object)(_sor));
 }
;
// The cursor is closed before the file is written, because all rows are already in _data.
_rs.Close();
// The header line is made from _mezok, so the file's column names equal the database column names
// that _import expects.
StringUtils.SaveCSV2(mostCurrent._starter._provider._sharedfolder,_fajl,BA.ObjectToChar(";"),_data,Common.ArrayToList(_mezok));
// The count is the number of rows written. For example, 12 rows give "12 partner kimentve:
// partnerek.csv". An empty table still writes a header-only file and reports 0.
Common.MsgboxAsync(BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_data.getSize()))+" "+_mit+" kimentve: "+_fajl),BA.ObjectToCharSequence("INFO"),processBA);
return "";
}
/**
 * Reads a CSV file of the shared folder written by _export: a row whose key column matches a stored
 * row updates it, any other row is added. Columns not among _mezok are skipped; a row without its key
 * or one the table refuses (a missing required column) is counted as faulty.
 */
public static String  _import(String _tabla,String[] _mezok,String _kulcs,String _fajl,String _mit) throws Exception{
// If the file is missing, an error box is shown and the method returns before any database work.
if (Common.Not(Common.File.Exists(mostCurrent._starter._provider._sharedfolder,_fajl))) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("Nem található a fájl: "+_fajl),BA.ObjectToCharSequence("HIBA"),processBA);
return "";};
List _fejlec = new List();
_fejlec.Initialize();
// LoadCSV2 fills _fejlec with the header line and returns the remaining lines as String arrays.
List _sorok = StringUtils.LoadCSV2(mostCurrent._starter._provider._sharedfolder,_fajl,BA.ObjectToChar(";"),_fejlec);
if (_fejlec.IndexOf((Object)(_kulcs))<0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("A fájl nem "+_mit+" lista!"),BA.ObjectToCharSequence("HIBA"),processBA);
return "";};
// _ok counts rows that were updated or inserted, and _hibas counts rows that were skipped or
// failed.
int _ok = 0;
int _hibas = 0;
// All rows share one transaction. Per-row errors are caught inside the loop, so they do not stop
// it. An exception outside that inner catch skips TransactionSuccessful, and EndTransaction then
// discards every change.
mostCurrent._codebase._sql.BeginTransaction();
try {
for (int i = 0; i < _sorok.getSize(); i++) {
String[] _sor = (String[])(_sorok.Get(i));
Map _vals = new Map();
_vals.Initialize();
// The loop is bounded by both the header size and the row length. A short row simply lacks its
// trailing columns, and values beyond the header are ignored.
for (int j = 0; j < _fejlec.getSize() && j < _sor.length; j++) {
// Only header names found in _mezok are kept. Other columns, such as an id column, never reach the
// UPDATE or INSERT.
if (java.util.Arrays.asList(_mezok).contains(BA.ObjectToString(_fejlec.Get(j)))) { 
_vals.Put(_fejlec.Get(j),(Object)(_sor[j]));};
 }
// a row without its key (name) is faulty
if (BA.ObjectToString(_vals.GetDefault((Object)(_kulcs),(Object)(""))).length()==0) { 
// A skipped row is counted as faulty without touching the database.
_hibas = _hibas+1;
continue;};
try {
// Looks up the stored row with the same key value. A null result means no row matches, so the row
// is inserted instead.
String _id = mostCurrent._codebase._sql.ExecQuerySingleResult2("SELECT id FROM "+_tabla+" WHERE "+_kulcs+"=?",new String[]{BA.ObjectToString(_vals.Get((Object)(_kulcs)))});
if (_id!= null) { 
Map _where = new Map();
_where.Initialize();
_where.Put((Object)("id"),(Object)(_id));
// Only the columns present in the file are written. Columns missing from the file keep their
// stored values.
mostCurrent._codebase._updaterecord2(mostCurrent.activityBA,_tabla,_vals,_where);
 }else {
// Builds the column list and the argument list from the same map positions, so each placeholder
// lines up with its column.
StringBuilderWrapper _q = new StringBuilderWrapper();
_q.Initialize();
List _args = new List();
_args.Initialize();
for (int j = 0; j < _vals.getSize(); j++) {
_q.Append(j==0 ? "" : ",").Append(BA.ObjectToString(_vals.GetKeyAt(j)));
_args.Add(_vals.GetValueAt(j));
 }
// One placeholder per value. For three values, "?,".repeat(2) + "?" gives ?,?,?. _vals always
// holds at least the key, so the repeat count is never negative.
mostCurrent._codebase._sql.ExecNonQuery2("INSERT INTO "+_tabla+" ("+_q.ToString()+") VALUES ("+"?,".repeat(_args.getSize()-1)+"?)",_args);
 };
// Counted only after the update or insert returned without an exception.
_ok = _ok+1;
} 
catch (Exception e) {
// The error message is logged, the row is counted as faulty, and the loop moves on to the next
// row.
processBA.setLastException(e);
Common.LogImpl("3exportimport1",Common.LastException(mostCurrent.activityBA).getMessage(),0);
_hibas = _hibas+1;
};
 }
mostCurrent._codebase._sql.TransactionSuccessful();
} 
finally {
mostCurrent._codebase._sql.EndTransaction();
};
// Reports both counters. For example, 10 rows with 2 failures give "8 partner beolvasva, 2 hibás
// sor.".
Common.MsgboxAsync(BA.ObjectToCharSequence(Common.SmartStringFormatter("",(Object)(_ok))+" "+_mit+" beolvasva, "+Common.SmartStringFormatter("",(Object)(_hibas))+" hibás sor."),BA.ObjectToCharSequence("INFO"),processBA);
return "";
}
/**
 * Runs for each new activity instance before activity_create, so every instance starts with new
 * view wrappers.
 */
public static String  _globals() throws Exception{
mostCurrent._lblinfo = new LabelWrapper();
mostCurrent._btnpartnerexport = new swiftbutton();
mostCurrent._btnpartnerimport = new swiftbutton();
mostCurrent._btntermekexport = new swiftbutton();
mostCurrent._btntermekimport = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
return "";
}
/**
 * Sets the file names and column lists. Changing a column list changes both the CSV header that is
 * written and the columns accepted on import.
 */
public static String  _process_globals() throws Exception{
_fpartner = "partnerek.csv";
_ftermek = "termekek.csv";
_partnermezok = new String[]{"vevokod","nev","adoszam","euadoszam","csoptagadoszam","orszag","irsz","varos","cim","koztjelleg","hazszam","epulet","lepcsohaz","emelet","ajto","hrsz","email","atutnapok","vonalkod","megjegyzes"};
_termekmezok = new String[]{"cikkszam","megnevezes","vtszkodtip","vtsz","me","bruttoar","afakod","vonalkod"};
return "";
}
}
