/*
 * Shows the company's product rows from the shared SQL database in a scrolling custom list, with a
 * name search box, a category filter picked in a dialog, and partner prices joined in by the
 * static _padoszam. Android lifecycle callbacks create a process-wide BA, wait for the first
 * layout pass, then raise activity_create, activity_resume and the other events that land in the
 * static underscore methods below. Those methods reach the live views only through mostCurrent.
 * Other activities talk to this one through static fields: they set _szamlabol and _padoszam
 * before starting it, and read _cikkid or _cikkidlist after it finishes. Each list reload goes
 * through the FilterSearch state machine, which rebuilds every row from a fresh query.
 */
package com.fensano;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity so the runtime can reach the activity's menu items and its BA objects.
 * The per-instance fields are set up in afterFirstLayout, and the static fields outlive any single
 * instance.
 */
public class torzsektermeklista extends Activity implements B4AActivity{
	/**
	 * Points to the instance that is currently resumed, or to null after a real pause. The static
	 * handlers dereference it without checking, so they must only run while an instance is active.
	 */
	public static torzsektermeklista mostCurrent;
	/**
	 * Set once WaitForLayout has handled the first measured layout. WaitForLayout returns early
	 * when it is already true, so afterFirstLayout runs once per onCreate.
	 */
	static boolean afterFirstLayout;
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
     * Kept in onPause when the activity is not finishing, so that a later onCreate in the same
     * process can finish that older instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause raises activity_pause but keeps mostCurrent and leaves processBA marked
     * as not paused.
     */
    public static boolean dontPause;
    /**
     * Caches whether an activity_keypress handler exists. It stays null until the first key press,
     * so the lookup runs only once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
/**
 * Collects the tag ids of ticked checkboxes in the selection layout. Each id appears at most once,
 * and the list survives the activity so a caller can read it afterwards.
 */
public static List _cikkidlist;
/**
 * Holds the id chosen in selection mode. It is reset to -1 in process globals only, so a caller
 * that reads it should reset it before each start.
 */
public static int _cikkid;
public CSBuilder _cs = null;
public customlistview _clvitemlist = null;
public B4XViewWrapper _lblafa = null;
public B4XViewWrapper _lblcikkszam = null;
public B4XViewWrapper _lblbruttoar = null;
public B4XViewWrapper _lblmegnevezes = null;
public swiftbutton _btnujtermek = null;
public swiftbutton _btnvissza = null;
public EditTextWrapper _txtsfilter = null;
/**
 * Switches between selection mode, where rows carry checkboxes, are 100dip tall and a tap returns
 * the id, and edit mode, where rows are 80dip and a tap opens the editor.
 */
public static boolean _szamlabol;
public swiftbutton _btnkivalaszt = null;
public CompoundButtonWrapper.CheckBoxWrapper _checkbox1 = null;
public ButtonWrapper _btnexportimport = null;
public ButtonWrapper _btnfilter = null;
public b4xdialog _dialog = null;
public B4XViewWrapper _base = null;
public b4xsearchtemplate _searchtemplate = null;
/**
 * Holds the azon of the chosen category, or -1 for no category filter. While it is above -1,
 * FilterSearch ignores the typed search text.
 */
public static int _cikktipazon;
public static String _cikktipnev = "";
/**
 * Joined into every list query as cp.adoszam, so rows show the partner price where one exists for
 * this value.
 */
public static String _padoszam = "";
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
public torzsekpartnerlista _torzsekpartnerlista = null;
public torzsekpartnerlistatelephely _torzsekpartnerlistatelephely = null;
public torzsekszallitoextrakarbantarto _torzsekszallitoextrakarbantarto = null;
public torzsekszallitolista _torzsekszallitolista = null;
public torzsektermekkarbantarto _torzsektermekkarbantarto = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates processBA once per process. Any later creation instead finishes the instance
     * remembered in previousOne, so only one list activity stays alive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.torzsektermeklista");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (torzsektermeklista).");
                p.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout raises the create and resume
        // events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // full screen window
        getWindow().setFlags(1024, 1024);
        // Drops the shared activity BA until afterFirstLayout builds one for the new layout, so
        // nothing reaches views that do not exist yet.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the starter helper returns true, the layout poll is queued here after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width. It then pins the layout params
     * to the measured size and hands over to afterFirstLayout. It stops without work if the layout
     * was already handled or no instance is current.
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
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the activity BA and wrapper and runs the process and activity globals in that order.
     * It then raises activity_create with the first-time flag and, if this instance is still
     * current, activity_resume. The second mostCurrent check matters because the create handler
     * can start or finish activities.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.torzsektermeklista");

        // Stored as a weak reference so the shared process BA does not keep a finished activity
        // alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.torzsektermeklista", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals are loaded before the activity globals, because _globals and the create
        // handler rely on state from main and on the static defaults.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (torzsektermeklista) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (torzsektermeklista) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called through reflection so the menu is rebuilt with the items added during create. Any
        // failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects items in the order they are added. onCreateOptionsMenu turns each one into a real
     * menu entry.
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
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists. onOptionsItemSelected then routes android.R.id.home to that handler.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the whole menu. With no collected items the method
        // returns false, so no menu is shown.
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
            // Event names are lower-cased so they match the lower-case sub names, for example
            // "Edit" raises edit_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        // The focus event is raised only when a handler for it exists.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Raises <eventName>_click with the item title as the sender and always reports the click as
     * handled.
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
        return torzsektermeklista.class;
    }

    /**
     * Lets hooks run first, then hands keys to activity_keypress. For the back key on API 18 and
     * later it returns true at once and runs the handler on the next message loop turn, and that
     * handler may then finish the activity.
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
     * Runs activity_keypress either at once through runDirectly or later through run, for the
     * stored key code kc.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null or true result means the handler consumed the key. A false result for the
            // back key finishes the activity, and any other key falls through to the platform.
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == 4) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Same pattern as onKeyDown for activity_keyup, without the delay. A null or true result
     * consumes the key, and the existence check is cached on first use.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the newest one.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Does nothing until afterFirstLayout has built _activity, and nothing for an instance that is
     * no longer current. isFinishing is passed on as the UserClosed flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (torzsektermeklista) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (torzsektermeklista) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Unless dontPause is set, clearing mostCurrent keeps the static handlers and
        // ResumeMessage from acting on a paused instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused but not finishing instance is remembered so the next onCreate can finish it.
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

    /**
     * The resume event is posted only when activityBA exists. Before the first layout,
     * afterFirstLayout raises activity_resume itself, so it is never raised twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the activity weakly and raises activity_resume only if that same activity is still
     * mostCurrent when the message runs. Queued resumes of replaced instances are dropped this
     * way.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        public void run() {
            torzsektermeklista mc = mostCurrent;
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (torzsektermeklista) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result data goes to the BA first, and only the request and result codes go to the hook.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises one activity_permissionresult event per permission. Each carries the permission name
     * and whether its grant result equals PERMISSION_GRANTED (0).
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Looks up the main class of the application package by reflection and runs its process
     * globals. Any lookup or invoke failure becomes an unchecked RuntimeException, so activity
     * creation stops.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // doubles single quotes so a value can sit inside an SQL string literal
    private static String sqlQuote(String value) {
        // For example, O'Brien becomes O''Brien, and a null input stays null.
        return value == null ? null : value.replace("'", "''");
    }

/**
 * One list row's data, stored as the value of a customlistview item. FilterSearch fills it, and
 * the visible-range, click and select handlers read it back. BruttoAr already holds the display
 * text, such as the price plus " /" and the unit.
 */
public static class _itemdata{
public boolean IsInitialized;
public int id;
public String Cikkszam;
public String Megnevezes;
public String BruttoAr;
public String afa;
/**
 * Resets every field, so a new row starts with id 0 and empty strings instead of nulls.
 */
public void Initialize() {
IsInitialized = true;
id = 0;
Cikkszam = "";
Megnevezes = "";
BruttoAr = "";
afa = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Loads the layout before any view access, sets up the category search dialog, and fills it with
 * active cikktip names in alphabetical order. The filter button appears only when at least one
 * name exists.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("torzsektermeklista",mostCurrent.activityBA);
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// Prepares the selection list before any checkbox handler adds or removes ids.
_cikkidlist.Initialize();
// The dialog uses the activity's root view as its parent.
mostCurrent._base = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject());
mostCurrent._dialog._initialize(mostCurrent.activityBA,mostCurrent._base);
mostCurrent._dialog._title = "Csoportok";
mostCurrent._searchtemplate._initialize(mostCurrent.activityBA);
List _list = new List();
_list.Initialize();
SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
        codebase._sql.ExecQuery("\n\tSELECT megnevezes FROM cikktip WHERE status='A' ORDER BY megnevezes\n\t"));
while (_rs.NextRow()) {
_list.Add(_rs.GetString("megnevezes"));
 }
_rs.Close();
mostCurrent._searchtemplate._setitems(_list);
mostCurrent._btnfilter.setVisible(_list.getSize()>0);
// the new product button is shown only when product editing is allowed for the company
String _termekmod = codebase._sql.ExecQuerySingleResult("\n\tSELECT coalesce(termekmod,'I') FROM szallitot WHERE id="+Common.SmartStringFormatter("",codebase._selceg.focegid)+"\n\t");
mostCurrent._btnujtermek._mbase.setVisible(codebase._ifn(mostCurrent.activityBA,_termekmod).equals("I"));
// Each creation starts without a category filter, so the first reload lists all products.
_cikktipazon = -1;
return "";
}
/**
 * Clears the search box, so the empty-text reload on the next resume matches what the box shows.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
mostCurrent._txtsfilter.setText(BA.ObjectToCharSequence(""));
// The partner tax number is cleared when the activity is closed. A caller that wants partner prices must set
// _padoszam again before each start of this activity.
if (_userclosed) {
_padoszam = "";
}
return "";
}
/**
 * Each resume rebuilds the list, so edits made in the product editor show up when the user comes
 * back.
 */
public static String  _activity_resume() throws Exception{
_populateinvlist();
return "";
}
public static void  _btnexportimport_click() throws Exception{
ResumableSub_btnExportImport_Click rsub = new ResumableSub_btnExportImport_Click(null);
rsub.resume(processBA, null);
}
/**
 * Reads exportin for the main company, treating null as 'I'. With 'I' it opens exportimport at
 * once. Any other value first asks for the daily password and opens exportimport only if the
 * dialog returns true, otherwise it shows a refusal message.
 */
public static class ResumableSub_btnExportImport_Click extends BA.ResumableSub {
public ResumableSub_btnExportImport_Click(torzsektermeklista parent) {
this.parent = parent;
}
torzsektermeklista parent;
String _eng = "";
napijelszo _nj = null;
boolean _res = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_eng = codebase._sql.ExecQuerySingleResult("SELECT coalesce(exportin,'I') FROM szallitot WHERE id="+Common.SmartStringFormatter("",codebase._selceg.focegid));
continue;

case 1:
state = 6;
// State 3 waits on the password dialog, and state 5 grants access straight away. Both set _res and
// join at state 6.
if (!_eng.equals("I")) { 
this.state = 3;
}else {
this.state = 5;
}
continue;

case 3:
state = 6;
// a daily password is required before export/import
_nj = new napijelszo();
_nj._initialize(mostCurrent.activityBA,mostCurrent._activity);
// The sub returns here and resumes in state 12 when the dialog raises complete, with its boolean
// in result[0].
Common.WaitFor("complete", processBA, this, _nj._napijelszobekeres("Adja meg","Jelsz\u00f3 a v\u00e9grehajt\u00e1shoz"));
this.state = 12;
return;

case 12:
this.state = 6;
_res = (Boolean) result[0];
continue;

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
Common.StartActivity(processBA,"exportimport");
continue;

case 10:
this.state = 11;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("A m\u0171velet nem megengedett!"),BA.ObjectToCharSequence("INFO"));
continue;

case 11:
this.state = -1;
continue;

default:
continue;
}
}}
}
/**
 * Shows the category dialog, stores the chosen category or clears it, then reloads the list.
 */
public static void  _btnfilter_click() throws Exception{
ResumableSub_btnFilter_Click rsub = new ResumableSub_btnFilter_Click(null);
rsub.resume(processBA, null);
}
/**
 * State 0 waits on the dialog, and state 7 takes its integer response. On the positive response
 * the selected name is turned back into its cikktip azon, and on any other response the category
 * filter is cleared. Both paths end with FilterSearch on empty text.
 */
public static class ResumableSub_btnFilter_Click extends BA.ResumableSub {
public ResumableSub_btnFilter_Click(torzsektermeklista parent) {
this.parent = parent;
}
torzsektermeklista parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._searchtemplate,"","","M\u00c9GSE"));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
continue;

case 1:
this.state = 6;
// -1 is the positive dialog response
if (_result==-1) { 
this.state = 3;
}else {
this.state = 5;
}
continue;

case 3:
this.state = 6;
// The azon comes back as text and is parsed as a double before being cast to int, so a value such
// as "12" or "12.0" both give 12.
_cikktipazon = (int)(Double.parseDouble(codebase._sql.ExecQuerySingleResult("\n\t\tSELECT azon FROM cikktip WHERE megnevezes = '"+Common.SmartStringFormatter("",sqlQuote(mostCurrent._searchtemplate._selecteditem))+"'\n\t\t")));
_cikktipnev = mostCurrent._searchtemplate._selecteditem;
continue;

case 5:
this.state = 6;
_cikktipazon = -1;
_cikktipnev = "";
continue;

case 6:
this.state = -1;
// The reload uses empty text, so while a category is set the text in the search box has no effect.
_filtersearch("");
continue;

default:
continue;
}
}}
}
/**
 * Handles the select button inside a row. It maps the button's base view back to its row index,
 * stores that row's id in _cikkid and finishes, so the caller can read the choice.
 */
public static String  _btnkivalaszt_click() throws Exception{
swiftbutton _b = null;
int _i = 0;
_b = (swiftbutton) Common.Sender(mostCurrent.activityBA);
_i = mostCurrent._clvitemlist._getitemfromview(_b._mbase);
_itemdata _id = (_itemdata)mostCurrent._clvitemlist._getvalue(_i);
_cikkid = _id.id;
mostCurrent._activity.Finish();
return "";
}
public static String  _btnujtermek_click() throws Exception{
// The FREE limit check receives the current row count, which FilterSearch caps at 2000 or 500
// rows.
if (codebase._checkfreemax(mostCurrent.activityBA,mostCurrent._clvitemlist._getsize(),"maxcikk")) { 
// The new-product button passes -1 to the editor, where a row tap passes the row id.
torzsektermekkarbantarto._cikkid = -1;
Common.StartActivity(processBA,"torzsektermekkarbantarto");
 }else {
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("El\u00e9rte a FREE verzi\u00f3 korl\u00e1tj\u00e1t, nem vihet fel \u00faj adatot!"),BA.ObjectToCharSequence("INFO"));
 }
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Keeps _cikkidlist in step with the ticked boxes, using the tag that the visible-range handler
 * set to the row id. Ticking an id already present and unticking a missing one both do nothing.
 */
public static String  _checkbox1_checkedchange(boolean _checked) throws Exception{
CompoundButtonWrapper.CheckBoxWrapper _cb = null;
_cb = (CompoundButtonWrapper.CheckBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new CompoundButtonWrapper.CheckBoxWrapper(), (CheckBox) Common.Sender(mostCurrent.activityBA));
if (_checked) { 
if (_cikkidlist.IndexOf(_cb.getTag())<0) { 
_cikkidlist.Add(_cb.getTag());}
 }else {
if (_cikkidlist.IndexOf(_cb.getTag())>=0) { 
_cikkidlist.RemoveAt(_cikkidlist.IndexOf(_cb.getTag()));}
 }
return "";
}
/**
 * In selection mode a tap returns the row id through _cikkid and closes the activity. Otherwise it
 * opens the product editor for that id and logs the row.
 */
public static String  _clvitemlist_itemclick(int _index,Object _value) throws Exception{
_itemdata _id = (_itemdata)(_value);
if (_szamlabol) { 
_cikkid = _id.id;
mostCurrent._activity.Finish();
 }else {
torzsektermekkarbantarto._cikkid = _id.id;
Common.StartActivity(processBA,"torzsektermekkarbantarto");
Common.LogImpl("3110166024",Common.SmartStringFormatter("",_id)+" ",0);
 }
return "";
}
/**
 * Loads row layouts lazily and fills their labels from the stored _itemdata. This works because
 * LoadLayout rebinds the shared label and checkbox fields to the views just loaded.
 */
public static String  _clvitemlist_visiblerangechanged(int _firstindex,int _lastindex) throws Exception{
int _i = 0;
B4XViewWrapper _p = null;
_itemdata _id = null;
// item layouts are loaded only near the visible range and removed elsewhere
{
// Example: first=20, last=30, size=100 gives a loop over 5..45. Rows 6..44 get a layout if empty,
// and rows 5 and 45 are cleared. When last+15 passes the end, size-1 bounds the loop.
final int limit5 = (int) (Common.Min(_lastindex+15,mostCurrent._clvitemlist._getsize()-1));
_i = (int) (Common.Max(0,_firstindex-15)) ;
for (;_i <= limit5 ;_i = _i + 1 ) {
_p = mostCurrent._clvitemlist._getpanel(_i);
if (_i>_firstindex-15 && _i<(_lastindex+15)) {
if (_p.getNumberOfViews()==0) { 
_id = (_itemdata)mostCurrent._clvitemlist._getvalue(_i);
if (_szamlabol) { 
_p.LoadLayout("cikkInfosz",mostCurrent.activityBA);
// The checkbox tag carries the row id, and its ticked state is restored from _cikkidlist each time
// the layout is reloaded.
mostCurrent._checkbox1.setTag(_id.id);
mostCurrent._checkbox1.setChecked(_cikkidlist.IndexOf(_id.id)>=0);
 }else {
_p.LoadLayout("cikkInfo",mostCurrent.activityBA);
 }
mostCurrent._lblcikkszam.setText(BA.ObjectToCharSequence(_id.Cikkszam));
mostCurrent._lblmegnevezes.setText(BA.ObjectToCharSequence(_id.Megnevezes));
mostCurrent._lblbruttoar.setText(BA.ObjectToCharSequence(_id.BruttoAr));
mostCurrent._lblafa.setText(BA.ObjectToCharSequence(_id.afa));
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
/**
 * Starts a FilterSearch reload and returns it wrapped, so callers can Wait For its complete event.
 * It runs through to the end without waiting, so the list is rebuilt before this returns.
 */
public static Common.ResumableSubWrapper  _filtersearch(String _new) throws Exception{
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null,_new);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Clears the list, picks one of three queries, and adds one empty panel per row whose value is an
 * _itemdata, with content loaded later by the visible-range handler. It then updates the title,
 * closes the result set, scrolls to the row last saved by the editor, shows the list and completes
 * with true.
 */
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(torzsektermeklista parent,String _new) {
this.parent = parent;
this._new = _new;
}
torzsektermeklista parent;
String _new;
SQL.ResultSetWrapper _rs = null;
String _sqlstr = "";
int _afasz = 0;
int _jump = 0;
_itemdata _id = null;
B4XViewWrapper _pnl = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
mostCurrent._clvitemlist._clear();
_rs = new SQL.ResultSetWrapper();
_sqlstr = "";
continue;

case 1:
this.state = 8;
// The category wins over the text. With no category, empty text lists everything up to 2000 rows,
// and non-empty text matches megnevezes anywhere, up to 500 rows.
if (_cikktipazon>-1) { 
this.state = 3;
}else if(_new.length()==0) { 
this.state = 5;
}else {
this.state = 7;
}
continue;

case 3:
this.state = 8;
// The inner join on cikktip_cikkt keeps only products in the chosen category. The left join keeps
// every product even when no active partner price exists for _padoszam.
_sqlstr = "\n\t\t\tSELECT cikkt.id,cikkt.cikkszam,cikkt.megnevezes,cikkt.bruttoar,me,afakod,coalesce(cp.bruttoar,0) as cpbruttoar \n\t\t\tFROM cikkt \n\t\t\tLEFT JOIN cikkt_par cp ON cp.status='A' and cikkt.cegid=cp.cegid and cikkt.cikkszam=cp.cikkszam and cp.adoszam='"+Common.SmartStringFormatter("",sqlQuote(_padoszam))+"'\n\t\t\tJOIN cikktip_cikkt ct ON ct.cikkt_azon=cikkt.azon And ct.cikktip_azon="+Common.SmartStringFormatter("",_cikktipazon)+"\n\t\t\tORDER BY cikkt.megnevezes Asc LIMIT 2000;";
continue;

case 5:
this.state = 8;
_sqlstr = "\n\t\t\tSELECT cikkt.id,cikkt.cikkszam,megnevezes,cikkt.bruttoar,me,afakod,coalesce(cp.bruttoar,0) as cpbruttoar  \n\t\t\tFROM cikkt \n\t\t\tLEFT JOIN cikkt_par cp ON cp.status='A' and cikkt.cegid=cp.cegid and cikkt.cikkszam=cp.cikkszam and cp.adoszam='"+Common.SmartStringFormatter("",sqlQuote(_padoszam))+"'\n\t\t\tORDER BY megnevezes ASC LIMIT 2000;";
continue;

case 7:
this.state = 8;
// Quotes are doubled, so a search such as O'B stays inside the literal. Like wildcards such as %
// or _ in the typed text are still active.
_sqlstr = "\n\t\t\tSELECT cikkt.id,cikkt.cikkszam,megnevezes,cikkt.bruttoar,me,afakod,coalesce(cp.bruttoar,0) as cpbruttoar \n\t\t\tFROM cikkt \n\t\t\tLEFT JOIN cikkt_par cp ON cp.status='A' and cikkt.cegid=cp.cegid and cikkt.cikkszam=cp.cikkszam and cp.adoszam='"+Common.SmartStringFormatter("",sqlQuote(_padoszam))+"'\n\t\t\tWHERE (megnevezes) Like '%"+Common.SmartStringFormatter("",sqlQuote(_new))+"%'\n\t\t\tORDER BY megnevezes ASC LIMIT 500;";
continue;

case 8:
this.state = 9;
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery(_sqlstr));
_afasz = 0;
_jump = 0;
continue;

case 9:
this.state = 52;
// Each row passes through states 11 to 51 and returns to 9. State 52 is reached once NextRow is
// false, including for an empty result.
if (_rs.NextRow()) {
this.state = 11;
}
continue;

case 11:
this.state = 12;
continue;

case 12:
this.state = 29;
// The tax-number branches run only in selection mode. They end at state 28 in every case, so row
// building continues either way.
if (_szamlabol) { 
this.state = 14;
}
continue;

case 14:
this.state = 15;
continue;

case 15:
this.state = 28;
// the ninth digit of the tax number decides the VAT handling
if (codebase._selceg.focegadoszam.replace("-","").length()<9) { 
this.state = 17;
}else if (codebase._selceg.focegadoszam.replace("-","").charAt(8)==BA.ObjectToChar("1")) { 
this.state = 19;
}else if(codebase._selceg.focegadoszam.replace("-","").charAt(8)==BA.ObjectToChar("2")) { 
this.state = 25;
}else {
this.state = 27;
}
continue;

case 17:
this.state = 28;
continue;

case 19:
this.state = 20;
continue;

case 20:
this.state = 23;
if (_rs.GetString("afakod").indexOf("%")>0) { 
this.state = 22;
}
continue;

case 22:
this.state = 23;
_afasz = (int)(Double.parseDouble(_rs.GetString("afakod").substring(0,_rs.GetString("afakod").indexOf("%"))));
continue;

case 23:
this.state = 28;
continue;

case 25:
this.state = 28;
continue;

case 27:
this.state = 28;
continue;

case 28:
this.state = 29;
continue;

case 29:
this.state = 30;
// A fresh _itemdata per row, because each list item keeps its own object as its value.
_id = new _itemdata();
_id.Initialize();
_id.Cikkszam = _rs.GetString("cikkszam");
continue;

case 30:
this.state = 35;
// A null cikkszam is turned into an empty string, so the label never receives null.
if (_id.Cikkszam==null) { 
this.state = 32;
}
continue;

case 32:
this.state = 35;
_id.Cikkszam = "";
continue;

case 35:
this.state = 36;
_id.Megnevezes = _rs.GetString("megnevezes");
continue;

case 36:
this.state = 41;
// the partner-specific price is used when it is set
if (_rs.GetDouble("cpbruttoar").doubleValue()!=0.0) { 
this.state = 38;
}else {
this.state = 40;
}
continue;

case 38:
this.state = 41;
// Example: cpbruttoar 1200 and me "kg" give "1200 /kg". With no partner price, coalesce yields 0
// and the base bruttoar is used instead.
_id.BruttoAr = _rs.GetString("cpbruttoar")+" /"+_rs.GetString("me");
continue;

case 40:
this.state = 41;
_id.BruttoAr = _rs.GetString("bruttoar")+" /"+_rs.GetString("me");
continue;

case 41:
this.state = 42;
_id.afa = _rs.GetString("afakod");
_id.Megnevezes = _rs.GetString("megnevezes");
_id.id = _rs.GetInt("id");
continue;

case 42:
this.state = 45;
// getSize is read before this row is added, so it equals the index the row will get. For example,
// a match on the seventh row gives _jump 6.
if (torzsektermekkarbantarto._lasttorzsid>-1 && torzsektermekkarbantarto._lasttorzsid==_id.id) { 
this.state = 44;
}
continue;

case 44:
this.state = 45;
_jump = mostCurrent._clvitemlist._getsize();
continue;

case 45:
this.state = 46;
_pnl = B4XViewWrapper.XUI.CreatePanel(processBA,"");
continue;

case 46:
this.state = 51;
if (_szamlabol) { 
this.state = 48;
}else {
this.state = 50;
}
continue;

case 48:
this.state = 51;
// Panel height follows the layout that will be loaded: 100dip for the checkbox layout and 80dip
// otherwise.
_pnl.SetLayoutAnimated(0,0,0,mostCurrent._clvitemlist._asview().getWidth(),Common.DipToCurrent(100));
continue;

case 50:
this.state = 51;
_pnl.SetLayoutAnimated(0,0,0,mostCurrent._clvitemlist._asview().getWidth(),Common.DipToCurrent(80));
continue;

case 51:
this.state = 9;
mostCurrent._clvitemlist._add(_pnl,_id);
continue;

case 52:
this.state = 57;
// The title shows a FontAwesome glyph, the loaded row count and, when filtered, the category name.
// For example, 37 rows in category X give " 37 Termékem (X)".
if (_cikktipazon>-1) { 
this.state = 54;
}else {
this.state = 56;
}
continue;

case 54:
this.state = 57;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(0xf15c))).Append(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",mostCurrent._clvitemlist._getsize())+" Term\u00e9kem")).Append(BA.ObjectToCharSequence(" ("+Common.SmartStringFormatter("",_cikktipnev)+")")).PopAll().getObject()));
continue;

case 56:
this.state = 57;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(0xf15c))).Append(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",mostCurrent._clvitemlist._getsize())+" Term\u00e9kem")).PopAll().getObject()));
continue;

case 57:
this.state = 58;
_rs.Close();
continue;

case 58:
this.state = 61;
// Scrolling happens only for an index above 0, because the first row is already at the top.
if (_jump>0) { 
this.state = 60;
}
continue;

case 60:
this.state = 61;
mostCurrent._clvitemlist._jumptoitem(_jump);
continue;

case 61:
this.state = -1;
// Shows the list that the callers hid before the reload.
mostCurrent._clvitemlist._sv.setVisible(true);
Common.ReturnFromResumableSub(this,true);
return;

default:
continue;
}
}
}
}
/**
 * Runs once for every new activity instance, before activity_create. It creates fresh, still
 * unbound wrappers that LoadLayout then binds to views, and it clears the category filter.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
mostCurrent._clvitemlist = new customlistview();
mostCurrent._lblafa = new B4XViewWrapper();
mostCurrent._lblcikkszam = new B4XViewWrapper();
mostCurrent._lblbruttoar = new B4XViewWrapper();
mostCurrent._lblmegnevezes = new B4XViewWrapper();
mostCurrent._btnujtermek = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._txtsfilter = new EditTextWrapper();
mostCurrent._btnkivalaszt = new swiftbutton();
mostCurrent._checkbox1 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._btnexportimport = new ButtonWrapper();
mostCurrent._btnfilter = new ButtonWrapper();
mostCurrent._dialog = new b4xdialog();
mostCurrent._base = new B4XViewWrapper();
mostCurrent._searchtemplate = new b4xsearchtemplate();
_cikktipazon = -1;
_cikktipnev = "";
return "";
}
/**
 * Passes a new window size on to the dialog only while it is showing.
 */
public static String  _mainform_resize(double _width,double _height) throws Exception{
if (mostCurrent._dialog._getvisible()) { 
mostCurrent._dialog._resize((int) (_width),(int) (_height));
 }
return "";
}
/**
 * Hides the list, reloads it with no search text, and shows it again once the reload's complete
 * event arrives.
 */
public static void  _populateinvlist() throws Exception{
ResumableSub_PopulateInvList rsub = new ResumableSub_PopulateInvList(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_PopulateInvList extends BA.ResumableSub {
public ResumableSub_PopulateInvList(torzsektermeklista parent) {
this.parent = parent;
}
torzsektermeklista parent;
boolean _completed = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = -1;
// the list stays hidden while it is being filled
mostCurrent._clvitemlist._sv.setVisible(false);
Common.WaitFor("complete", processBA, this, _filtersearch(""));
state = 1;
return;
case 1:
state = -1;
_completed = (Boolean) result[0];
// Shows the list again whatever the reload returned, so the list never stays hidden after a
// completed reload.
mostCurrent._clvitemlist._sv.setVisible(true);
continue;

default:
continue;
            }
        }
    }
}
/**
 * Runs once per process. It sets the default state the callers rely on: edit mode, no chosen id,
 * an uninitialized id list and no partner tax number.
 */
public static String  _process_globals() throws Exception{
_szamlabol = false;
_cikkid = -1;
_cikkidlist = new List();
_padoszam = "";
return "";
}
/**
 * Every text change hides the list and rebuilds it from the new text, and FilterSearch shows it
 * again at its end. The text is ignored while a category filter is set.
 */
public static String  _txtsfilter_textchanged(String _old,String _new) throws Exception{
mostCurrent._clvitemlist._sv.setVisible(false);
_filtersearch(_new);
return "";
}
public static String  _activity_longclick() throws Exception{
return "";
}
public static void  _complete(boolean _completed) throws Exception{
}
public static String  _txtsfilter_enterpressed() throws Exception{
return "";
}
}
