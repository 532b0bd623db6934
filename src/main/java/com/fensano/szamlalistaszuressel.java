/*
 * Shows a filterable, exportable invoice report screen on Android. The screen is built on the B4A
 * runtime: the BA object routes lifecycle callbacks and runs the screen's handlers. A combo box
 * picks one of six reports, two date buttons set optional lower and upper bounds, and a text field
 * filters by customer name. FilterSearch runs as a resumable state machine. It rebuilds the static
 * WHERE fragment _datumszures, queries the invoice header table szfej (and its item table sztet),
 * fills the B4XTable and sums net, VAT and gross totals into static fields. The export button
 * either saves the table as a semicolon CSV or writes a header-plus-item file built from
 * _datumszures. It then starts the filemasolo activity with the file's folder and name.
 */
package com.fensano;

import android.app.Activity;
import android.content.Intent;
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
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class szamlalistaszuressel extends Activity implements B4AActivity{
/**
 * Static running totals of the report currently shown; each report branch of FilterSearch resets
 * them to zero before its loop and the labels display them afterwards.
 */
public static double _afa;
public static double _brutto;
/**
 * Date bounds chosen in the two date dialogs, as text from DateTime.Date; an empty string means no
 * bound on that side, and _globals resets both to empty whenever the activity is created.
 */
public static String _datumig = "";
/**
 * WHERE fragment rebuilt by every FilterSearch run, starting from " 1=1 "; the RLB export (combo
 * indexes 5 and 6) reuses whatever the last run left here.
 */
public static String _datumszures = "";
public static String _datumtol = "";
/**
 * SQL text of the last report query; it is kept only for the duration of a FilterSearch run and is
 * not read elsewhere in this class.
 */
public static String _listquery = "";
public static double _netto;
	/**
	 * Set once the first non-zero layout has been handled, so that WaitForLayout stops
	 * rescheduling itself; onCreate clears it for each new instance.
	 */
	static boolean afterFirstLayout;
    /**
     * When true, onPause raises the pause event but keeps the activity marked as running and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
	/**
	 * True only until the first activity_create has been raised in this process, so the create
	 * handler can tell a first start from a recreation.
	 */
	static boolean isFirst = true;
	/**
	 * The live instance that static handlers act on; set in onCreate and onResume, cleared in
	 * onPause unless dontPause is set.
	 */
	public static szamlalistaszuressel mostCurrent;
    /**
     * Weak handle to an instance paused without finishing, so the next onCreate can finish it and
     * keep a single live instance.
     */
    public static WeakReference<Activity> previousOne;
	/**
	 * Process-wide BA created by the first onCreate and shared by all later instances; it
	 * dispatches every event name raised in this class.
	 */
	public static BA processBA;
    private static boolean processGlobalsRun = false;
    ActivityWrapper _activity;
	BA activityBA;
	BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached result of looking up the keypress handler, so subExists runs once per instance
     * instead of on every key.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public CSBuilder _cs = null;
public b4xcombobox _b4xlistacombo = null;
public swiftbutton _btndatumig = null;
public swiftbutton _btndatumstol = null;
public swiftbutton _btnexport = null;
public swiftbutton _btnvissza = null;
public B4XViewWrapper _edtfilter = null;
public B4XViewWrapper _lbloafa = null;
public B4XViewWrapper _lblobrutto = null;
public B4XViewWrapper _lblonetto = null;
public List _listatip = null;
public b4xdialog _dialog = null;
public b4xdatetemplate _datetemplate = null;
public b4xtable _b4xtable1 = null;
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

    /**
     * Creates the process BA on the first run; on later runs it finishes a lingering paused
     * instance. It then installs a BALayout as content. It schedules WaitForLayout, because
     * handlers need real view sizes before activity_create can be raised.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "com.fensano", "com.fensano.szamlalistaszuressel"))
                    .loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            WeakReference<Activity> previous = szamlalistaszuressel.previousOne;
            if (previous != null) {
                Activity activity = previous.get();
                if (activity != null && activity != this) {
                    BA.LogInfo("Killing previous instance (szamlalistaszuressel).");
                    activity.finish();
                }
            }
        }
        // Marked paused until afterFirstLayout raises the resume event, so events are not treated
        // as reaching a running activity before its views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // 1024 is the window's full-screen flag, matching the fullScreen constant.
        getWindow().setFlags(1024, 1024);
        processBA.sharedProcessBA.activityBA = null;
        setContentView(this.layout = new BALayout(this));
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // WaitForLayout is posted here only when the starter helper reports true; otherwise the
        // helper receives waitForLayout and is responsible for running it.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once per instance after the first measured layout. It builds the activity BA,
     * initialises globals (which recreates every view wrapper), raises activity_create, then
     * raises activity_resume. It returns early if another instance became current meanwhile, so a
     * stale instance never raises events.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, szamlalistaszuressel.processBA, "com.fensano",
                "com.fensano.szamlalistaszuressel");
        szamlalistaszuressel.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(szamlalistaszuressel.processBA)) {
            if (isFirst) {
                szamlalistaszuressel.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            BA shellProcessBA = szamlalistaszuressel.processBA;
            shellProcessBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.szamlalistaszuressel", shellProcessBA,
                    activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the screen globals and before activity_create, because
        // the create handler uses module-level state.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo(new StringBuilder("** Activity (szamlalistaszuressel) Create ").append(isFirst ? "(first time)" : "")
                .append(" **").toString());
        szamlalistaszuressel.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may start or finish other activities, so currency is checked again
        // before resume is raised.
        if (this != mostCurrent) {
            return;
        }
        szamlalistaszuressel.processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (szamlalistaszuressel) Resume **");
        szamlalistaszuressel.processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called reflectively so onCreateOptionsMenu runs again and picks
        // up any menu items added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Menu items are collected lazily; when none were added, onCreateOptionsMenu returns false
        // and no menu is shown.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for the home click exists;
            // reflection keeps this working on platforms without the ActionBar class, where the
            // exception is just logged.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the whole menu, and the collected items are then not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        ArrayList<B4AMenuItem> items = this.menuItems;
        if (items == null) {
            return false;
        }
        for (B4AMenuItem item : items) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    // setShowAsAction with 1 asks the platform to show the item in the action bar
                    // when there is room.
                    if (item.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lower-cased with the BA culture because handler lookup uses
            // lower-case names; the listener appends "_click".
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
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
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return szamlalistaszuressel.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order of precedence: a hook first, then the activity_keypress handler, then default
        // platform handling.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // the back key is handled asynchronously on newer Android versions
            if (keyCode == 4 && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // For keys other than back the handler runs synchronously, and its answer decides
            // whether the platform also sees the key.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // A null result (handler returned nothing) is treated as handled, so the platform does
            // not get the key.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so later getIntent calls see it.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null until afterFirstLayout has run; a pause before that raises no event.
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        // Open message boxes are dismissed before the pause handler runs.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (szamlalistaszuressel) Pause, UserClosed = " + activityBA.activity.isFinishing()
                    + " **");
        } else {
            BA.LogInfo("** Activity (szamlalistaszuressel) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A paused but unfinished instance is remembered so a later onCreate in the same process
        // can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a destroyed instance is not finished again by the next onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the very first start activityBA is still null, and the resume event comes from
        // afterFirstLayout instead; on later resumes it is posted so it runs after the platform
        // finishes resuming.
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults[i] == 0 means granted; one permission-result event is raised per requested
        // permission, in request order.
        for (int i = 0; i < permissions.length; i++) {
            Object[] params = {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, params);
        }
    }

    /**
     * Delegates to the main module's initializeProcessGlobals by reflection; any failure is
     * rethrown unchecked, which aborts activity creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * State machine for the upper date bound dialog: state 0 shows the dialog and suspends, 7 stores
 * the button result, and 1 branches. State 3 stores the picked date, 5 clears it, and 6 ends. The
 * steps reach the screen through mostCurrent rather than parent.
 */
public static class ResumableSub_btnDatumIg_Click extends BA.ResumableSub {
public ResumableSub_btnDatumIg_Click(szamlalistaszuressel parent) {
this.parent = parent;
}
szamlalistaszuressel parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._dialog._title = mostCurrent._cs.Initialize().Size(24).Append(BA.ObjectToCharSequence("Kelt dátuma -ig")).PopAll().getObject();
codebase._setlighttheme(mostCurrent.activityBA, mostCurrent._dialog, mostCurrent._datetemplate);
// Suspends until the dialog's ShowTemplate resumable completes; resume is then called again with
// the pressed button code in result[0], and execution continues in state 7.
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","","MÉGSE"));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 6;
// Any answer other than positive, including cancel or closing the dialog, removes the upper bound
// instead of keeping the previous one.
if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 3;
}
else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// The button caption shows the active bound, and the report is rebuilt right away so the table
// reflects the new range.
_datumig = DateTime.Date(mostCurrent._datetemplate._getdate());
mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence("DÁTUM <= "+_datumig));
_filtersearch();
 if (true) break;

case 5:
this.state = 6;
_datumig = "";
mostCurrent._btndatumig._xlbl.setText(BA.ObjectToCharSequence("DÁTUMIG"));
_filtersearch();
 if (true) break;

case 6:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Same flow as the upper bound dialog, applied to the lower bound _datumtol and its button.
 */
public static class ResumableSub_btnDatumsTol_Click extends BA.ResumableSub {
public ResumableSub_btnDatumsTol_Click(szamlalistaszuressel parent) {
this.parent = parent;
}
szamlalistaszuressel parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._dialog._title = mostCurrent._cs.Initialize().Size(24).Append(BA.ObjectToCharSequence("Kelt dátuma tól-")).PopAll().getObject();
codebase._setlighttheme(mostCurrent.activityBA, mostCurrent._dialog, mostCurrent._datetemplate);
Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(mostCurrent._datetemplate,"OK","","MÉGSE"));
this.state = 7;
return;
case 7:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 6;
// A non-positive answer clears the lower bound and restores the plain caption.
if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) { 
this.state = 3;
}
else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_datumtol = DateTime.Date(mostCurrent._datetemplate._getdate());
mostCurrent._btndatumstol._xlbl.setText(BA.ObjectToCharSequence("DÁTUM >= "+_datumtol));
_filtersearch();
 if (true) break;

case 5:
this.state = 6;
_datumtol = "";
mostCurrent._btndatumstol._xlbl.setText(BA.ObjectToCharSequence("DÁTUMTÓL"));
_filtersearch();
 if (true) break;

case 6:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Rebuilds the selected report. The fields hold loop state across states, because a resumable sub
 * loses its locals when it suspends at the Sleep. Each report branch clears or creates the table
 * columns, runs one SQL query, copies rows into _data and sums the totals. It then calls setdata
 * and updates the three total labels.
 */
public static class ResumableSub_FilterSearch extends BA.ResumableSub {
public ResumableSub_FilterSearch(szamlalistaszuressel parent) {
this.parent = parent;
}
szamlalistaszuressel parent;
List _data = null;
SQL.ResultSetWrapper _rs = null;
Object[] _row = null;
Map _fmtip = null;
SQL.ResultSetWrapper _rsf = null;
String _keltdat = "";
int _i = 0;
b4xtable._b4xtablecolumn _col = null;
int stepDays;
int limitDays;
int stepLast;
int limitLast;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// Starting from an always-true term lets each later condition be appended with " and " without
// special-casing the first one.
_datumszures = " 1=1 ";
if (true) break;

case 1:
this.state = 10;
if ((_datumtol).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
// Since _datumszures already holds " 1=1 ", this length test always passes and " and " is always
// added before the bound.
if (_datumszures.length()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
_datumszures = _datumszures+" and ";
 if (true) break;

case 9:
this.state = 10;
// With both bounds set, the fragment becomes ' 1=1  and  date(keltdat) >= "<from>"  and
// date(keltdat) <= "<to>" '; date() drops any time part of keltdat before the text comparison.
_datumszures = _datumszures+" date(keltdat) >= \""+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_datumtol)))+"\" ";
 if (true) break;

case 10:
this.state = 19;
if ((_datumig).equals("") == false) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 18;
if (_datumszures.length()>0) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
_datumszures = _datumszures+" and ";
 if (true) break;

case 18:
this.state = 19;
_datumszures = _datumszures+" date(keltdat) <= \""+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(_datumig)))+"\" ";
 if (true) break;

case 19:
this.state = 20;
// Sleep(0) suspends here and returns control to the caller, so code after a _filtersearch call
// runs before the table is rebuilt; execution resumes in state 130 from the message queue.
Common.Sleep(mostCurrent.activityBA,this,0);
this.state = 130;
return;
case 130:
this.state = 20;
mostCurrent._b4xtable1._searchfield._hinttext = "Keres";
mostCurrent._b4xtable1._searchfield._gettextfield().setTextColor(Colors.Black);
mostCurrent._b4xtable1._searchfield._update();
if (true) break;

case 20:
// 1, 5, 6: invoice list; 2: items; 3: per customer; 4: daily revenue
this.state = 129;
// Index 0 (the prompt entry) and any index outside 1 to 6 leave state at 129, so the table and
// totals are left as they were and the sub just returns true.
if (mostCurrent._b4xlistacombo._getselectedindex()!=1 && mostCurrent._b4xlistacombo._getselectedindex()!=5 && mostCurrent._b4xlistacombo._getselectedindex()!=6) { 
if (mostCurrent._b4xlistacombo._getselectedindex()==2) { 
this.state = 38;
}else 
{ if (mostCurrent._b4xlistacombo._getselectedindex()==3) { 
this.state = 54;
}else 
{ if (mostCurrent._b4xlistacombo._getselectedindex()==4) { 
this.state = 76;
}}}
}else {
this.state = 22;
}
if (true) break;

case 22:
this.state = 23;
// The table is cleared and its columns are redefined on every run, so switching reports never
// leaves columns of another report behind.
mostCurrent._b4xtable1._clear();
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent(60);
mostCurrent._b4xtable1._addcolumn("Bsz",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(50);
mostCurrent._b4xtable1._addcolumn("Vevő",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("Dátum",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(80);
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent(80);
mostCurrent._b4xtable1._addcolumn("Stornó",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(40);
mostCurrent._b4xtable1._addcolumn("Hiv.bsz",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(80);
mostCurrent._b4xtable1._addcolumn("Fiz.mód",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(80);
mostCurrent._b4xtable1._addcolumn("Fiz.hat.idő",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(80);
mostCurrent._b4xtable1._addcolumn("V.telephely",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(80);
// The layout cache is rebuilt for ten rows per page after the columns change, before setdata is
// called.
mostCurrent._b4xtable1._maximumrowsperpage = 10;
mostCurrent._b4xtable1._buildlayoutscache(mostCurrent._b4xtable1._maximumrowsperpage);
if (true) break;

case 23:
this.state = 32;
// The name filter is added only when the text field is non-empty; single quotes are doubled so
// input such as a'b becomes the literal '%a''b%'.
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
this.state = 31;
if (_datumszures.length()>0) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 31;
_datumszures = _datumszures+" and ";
 if (true) break;

case 31:
this.state = 32;
_datumszures = _datumszures+" (vevo) Like '%"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'","''"))))+"%' ";
 if (true) break;

case 32:
this.state = 33;
// The vevo alias joins name and address parts with spaces. The optional parts are wrapped in
// coalesce because in SQLite any NULL operand makes a || chain NULL, which would blank the whole
// name and defeat the LIKE filter. The WHERE clause always combines codebase's _demoszuro result
// with _datumszures.
_listquery = "\n"+"\t\t\tSELECT *, \n"+"\t\t\t(vnev || \" \" || vorszag || \" \" || vvaros || \" \" || virsz || \" \" || vcim || \" \" || coalesce(vkoztjelleg,\"\") || \" \" || coalesce(vhazszam,\"\") || \" \" || \n"+"\t\t\tcoalesce(vepulet,\"\") || \" \" || coalesce(vlepcsohaz,\"\") || \" \" || coalesce(vemelet,\"\") || \" \" || coalesce(vajto,\"\")) AS `vevo`,\n"+"\t\t\tfizmod,fizdat\n"+"\t\t\tFROM `szfej` \n"+"\t\t\tWHERE "+Common.SmartStringFormatter("",(Object)(codebase._demoszuro(mostCurrent.activityBA)))+" and "+Common.SmartStringFormatter("",(Object)(_datumszures))+"\n"+"\t\t\tORDER BY keltdat ;";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery(_listquery));
// Totals are reset before the loop, so they sum only the invoices returned by this query.
_netto = 0;
_afa = 0;
_brutto = 0;
if (true) break;

case 33:
this.state = 36;
if (_rs.NextRow()) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 33;
// One slot per column defined in state 22, filled in the same order; every slot is overwritten
// below.
_row = new Object[9];
{
int d0 = _row.length;
for (int i0 = 0;i0 < d0;i0++) {
_row[i0] = new Object();
}
}
_row[0] = (Object)(_rs.GetString("bsz"));
_row[1] = (Object)(_rs.GetString("vevo"));
_row[2] = (Object)(_rs.GetString("keltdat"));
_row[3] = (Object)(_rs.GetDouble("brutto"));
_row[4] = (Object)(_rs.GetString("storno"));
_row[5] = (Object)(_rs.GetString("hivbsz"));
_row[6] = (Object)(_rs.GetString("fizmod"));
_row[7] = (Object)(_rs.GetString("fizdat"));
_row[8] = (Object)(_rs.GetString("vtelepnev"));
// Totals come from each invoice header's own netto, afa and brutto columns, while only brutto is
// shown in the table.
_netto = (double) (_netto+_rs.GetDouble("netto"));
_afa = (double) (_afa+_rs.GetDouble("afa"));
_brutto = (double) (_brutto+_rs.GetDouble("brutto"));
_data.Add((Object)(_row));
 if (true) break;

case 36:
this.state = 129;
_rs.Close();
// setdata replaces the table content; the labels show the three totals summed over every returned
// invoice, not just the visible page.
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(_netto))+"Ft"));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(_afa))+"Ft"));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
 if (true) break;

case 38:
this.state = 39;
// Items report: one table row per distinct article code, name and unit.
mostCurrent._b4xtable1._clear();
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent(60);
mostCurrent._b4xtable1._addcolumn("Cikk",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(50);
mostCurrent._b4xtable1._addcolumn("Megnevezés",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(120);
mostCurrent._b4xtable1._addcolumn("Menny",mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent(80);
mostCurrent._b4xtable1._addcolumn("ME",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(40);
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent(80);
mostCurrent._b4xtable1._maximumrowsperpage = 10;
mostCurrent._b4xtable1._buildlayoutscache(mostCurrent._b4xtable1._maximumrowsperpage);
if (true) break;

case 39:
this.state = 48;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
if (true) break;

case 42:
this.state = 47;
if (_datumszures.length()>0) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 47;
_datumszures = _datumszures+" and ";
 if (true) break;

case 47:
this.state = 48;
// This branch matches the name filter on szfej.vnev, because the query here has no vevo alias.
_datumszures = _datumszures+" (szfej.vnev) Like '%"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'","''"))))+"%' ";
 if (true) break;

case 48:
this.state = 49;
// Item lines in sztet are joined to their invoice header on bsz so the date and name filters,
// which refer to header columns, apply to items. Quantities and line amounts are summed per
// article code, name and unit.
_listquery = "\n"+"\t\tSELECT cikkszam,megnevezes,sum(menny) as menny,me,\n"+"\t\tsum(sorbrutto) as brutto,\n"+"\t\t    sum(sorafa) as afa,\n"+"\t\t    sum(sornetto) as netto\n"+"\t\t\tFROM sztet,szfej  \n"+"\t\t\tWHERE "+Common.SmartStringFormatter("",(Object)(codebase._demoszuro(mostCurrent.activityBA)))+" and "+Common.SmartStringFormatter("",(Object)(_datumszures))+" and szfej.bsz=sztet.bsz\n"+"\t\t\tGROUP BY cikkszam,megnevezes,me ;";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery(_listquery));
_netto = 0;
_afa = 0;
_brutto = 0;
if (true) break;

case 49:
this.state = 52;
if (_rs.NextRow()) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 49;
_row = new Object[5];
{
int d0 = _row.length;
for (int i0 = 0;i0 < d0;i0++) {
_row[i0] = new Object();
}
}
_row[0] = (Object)(_rs.GetString("cikkszam"));
_row[1] = (Object)(_rs.GetString("megnevezes"));
_row[2] = (Object)(_rs.GetString("menny"));
_row[3] = (Object)(_rs.GetString("me"));
_row[4] = (Object)(_rs.GetDouble("brutto"));
// Totals here are sums of line-level net, VAT and gross over all grouped rows, so they match the
// header totals only when line sums equal header sums.
_netto = (double) (_netto+_rs.GetDouble("netto"));
_afa = (double) (_afa+_rs.GetDouble("afa"));
_brutto = (double) (_brutto+_rs.GetDouble("brutto"));
_data.Add((Object)(_row));
 if (true) break;

case 52:
this.state = 129;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(_netto))+"Ft"));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(_afa))+"Ft"));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
 if (true) break;

case 54:
this.state = 55;
if (true) break;

case 55:
this.state = 60;
// Unlike the first two reports, this branch clears the table only when it is already initialised.
if (mostCurrent._b4xtable1.IsInitialized()) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 60;
mostCurrent._b4xtable1._clear();
 if (true) break;

case 60:
this.state = 61;
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent(60);
mostCurrent._b4xtable1._addcolumn("Vevő",mostCurrent._b4xtable1._column_type_text);
mostCurrent._b4xtable1._addcolumn("Bruttó",mostCurrent._b4xtable1._column_type_numbers).Width = Common.DipToCurrent(80);
mostCurrent._b4xtable1._maximumrowsperpage = 10;
mostCurrent._b4xtable1._buildlayoutscache(mostCurrent._b4xtable1._maximumrowsperpage);
if (true) break;

case 61:
this.state = 70;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 63;
}if (true) break;

case 63:
this.state = 64;
if (true) break;

case 64:
this.state = 69;
if (_datumszures.length()>0) { 
this.state = 66;
}if (true) break;

case 66:
this.state = 69;
_datumszures = _datumszures+" and ";
 if (true) break;

case 69:
this.state = 70;
_datumszures = _datumszures+" (vevo) Like '%"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'","''"))))+"%' ";
 if (true) break;

case 70:
this.state = 71;
// GROUP BY 1 groups by the first selected column, the composed vevo text. Two invoices therefore
// fall into one row only when name and every address part match.
_listquery = "\n"+"\t\tSELECT\n"+"\t\t(vnev || \" \" || vorszag || \" \" || vvaros || \" \" || virsz || \" \" || vcim || \" \" || coalesce(vkoztjelleg,\"\") || \" \" || coalesce(vhazszam,\"\") || \" \" ||\n"+"\t\t\tcoalesce(vepulet,\"\") || \" \" || coalesce(vlepcsohaz,\"\") || \" \" || coalesce(vemelet,\"\") || \" \" || coalesce(vajto,\"\")) AS `vevo`,\n"+"\t\t\tsum(brutto) as brutto,\n"+"\t\t    sum(afa) as afa,\n"+"\t\t    sum(netto) as netto\n"+"\t\t\tFROM `szfej` \n"+"\t\t\tWHERE "+Common.SmartStringFormatter("",(Object)(codebase._demoszuro(mostCurrent.activityBA)))+" and "+Common.SmartStringFormatter("",(Object)(_datumszures))+"\n"+"\t\t\tGROUP BY 1\n"+"\t\t\tORDER BY keltdat ;";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery(_listquery));
_netto = 0;
_afa = 0;
_brutto = 0;
if (true) break;

case 71:
this.state = 74;
if (_rs.NextRow()) { 
this.state = 73;
}if (true) break;

case 73:
this.state = 71;
_row = new Object[2];
{
int d0 = _row.length;
for (int i0 = 0;i0 < d0;i0++) {
_row[i0] = new Object();
}
}
_row[0] = (Object)(_rs.GetString("vevo"));
_row[1] = (Object)(_rs.GetDouble("brutto"));
_netto = (double) (_netto+_rs.GetDouble("netto"));
_afa = (double) (_afa+_rs.GetDouble("afa"));
_brutto = (double) (_brutto+_rs.GetDouble("brutto"));
_data.Add((Object)(_row));
 if (true) break;

case 74:
this.state = 129;
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(_netto))+"Ft"));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(_afa))+"Ft"));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
 if (true) break;

case 76:
this.state = 77;
// Maps a payment method name to the gross amount of the date being built; it is reused for every
// date row.
_fmtip = new Map();
_fmtip.Initialize();
if (true) break;

case 77:
this.state = 82;
if (mostCurrent._b4xtable1.IsInitialized()) { 
this.state = 79;
}if (true) break;

// The table is cleared here only when initialised, and the columns are added from state 92 on,
// after the name filter has been appended.
case 79:
this.state = 82;
mostCurrent._b4xtable1._clear();
 if (true) break;

case 82:
this.state = 83;
if (true) break;

case 83:
this.state = 92;
if (mostCurrent._edtfilter.getText().length()>0) { 
this.state = 85;
}if (true) break;

case 85:
this.state = 86;
if (true) break;

case 86:
this.state = 91;
if (_datumszures.length()>0) { 
this.state = 88;
}if (true) break;

case 88:
this.state = 91;
_datumszures = _datumszures+" and ";
 if (true) break;

case 91:
this.state = 92;
// Like the items report, this matches the name filter on szfej.vnev.
_datumszures = _datumszures+" (szfej.vnev) Like '%"+BA.ObjectToString(Common.SmartStringFormatter("",(Object)(mostCurrent._edtfilter.getText().replace("'","''"))))+"%' ";
 if (true) break;

case 92:
// one numeric column per payment method occurring in the period
this.state = 93;
mostCurrent._b4xtable1._rowheight = Common.DipToCurrent(60);
mostCurrent._b4xtable1._addcolumn("Dátum",mostCurrent._b4xtable1._column_type_text).Width = Common.DipToCurrent(80);
_rsf = new SQL.ResultSetWrapper();
// The distinct payment methods are read with the same WHERE as the data query, sorted by name.
// Column i (from 1) therefore stands for the i-th method, and only methods that occur in the
// filtered period get a column.
_rsf = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n"+"\t\tSELECT distinct fizmod \n"+"\t\tFROM szfej \n"+"\t\tWHERE "+Common.SmartStringFormatter("",(Object)(codebase._demoszuro(mostCurrent.activityBA)))+" and "+Common.SmartStringFormatter("",(Object)(_datumszures))+" \n"+"\t\tORDER BY fizmod\n"+"\t\t"));
if (true) break;

case 93:
this.state = 96;
if (_rsf.NextRow()) { 
this.state = 95;
}if (true) break;

case 95:
this.state = 93;
mostCurrent._b4xtable1._addcolumn(_rsf.GetString("fizmod"),mostCurrent._b4xtable1._column_type_numbers);
// These zero entries are discarded when the first data row clears the map; they only matter if the
// data query returns no rows.
_fmtip.Put((Object)(_rsf.GetString("fizmod")),(Object)(0));
 if (true) break;

case 96:
this.state = 97;
_rsf.Close();
mostCurrent._b4xtable1._maximumrowsperpage = 10;
mostCurrent._b4xtable1._buildlayoutscache(mostCurrent._b4xtable1._maximumrowsperpage);
// One result row per date and payment method with summed amounts, ordered by date first, so all
// rows of one date arrive consecutively and can be folded into one table row.
_listquery = "\n"+"\t\tSELECT date(keltdat) as keltdat,fizmod,\n"+"\t\t\tsum(brutto) as brutto,\n"+"\t\t    sum(afa) as afa,\n"+"\t\t    sum(netto) as netto\n"+"\t\t\tFROM `szfej` \n"+"\t\t\tWHERE "+Common.SmartStringFormatter("",(Object)(codebase._demoszuro(mostCurrent.activityBA)))+" and "+Common.SmartStringFormatter("",(Object)(_datumszures))+"\n"+"\t\t\tGROUP BY keltdat,fizmod\n"+"\t\t\tORDER BY keltdat,fizmod ;";
_data = new List();
_data.Initialize();
_rs = new SQL.ResultSetWrapper();
_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery(_listquery));
_netto = 0;
_afa = 0;
_brutto = 0;
// An empty _keltdat marks that no date has been opened yet, which selects the first-row case in
// state 100.
_keltdat = "";
if (true) break;

case 97:
this.state = 118;
if (_rs.NextRow()) { 
this.state = 99;
}if (true) break;

case 99:
this.state = 100;
if (true) break;

case 100:
// a new date closes the row of the previous date
this.state = 117;
// Three cases: the first result row opens a date (102), a changed date flushes the previous row
// and opens a new one (104 to 114), and the same date just adds its method (116). Example: rows
// (d1, A, 100), (d1, B, 50), (d2, A, 30) give table rows [d1, 100, 50] and [d2, 30, 0].
if (_keltdat.length()==0) { 
this.state = 102;
}else 
{ if (_keltdat.equals(_rs.GetString("keltdat")) == false) { 
this.state = 104;
}else {
this.state = 116;
}}
if (true) break;

case 102:
this.state = 117;
_keltdat = _rs.GetString("keltdat");
_fmtip.Clear();
_fmtip.Put((Object)(_rs.GetString("fizmod")),(Object)(_rs.GetDouble("brutto")));
 if (true) break;

case 104:
this.state = 105;
// The row is sized from the current column count: Dátum plus one column per payment method found
// in state 93.
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
{
int d0 = _row.length;
for (int i0 = 0;i0 < d0;i0++) {
_row[i0] = new Object();
}
}
_row[0] = (Object)(_keltdat);
if (true) break;

case 105:
this.state = 114;
stepDays = 1;
// Columns 1 to size-1 are the payment method columns; column 0 holds the date.
limitDays = mostCurrent._b4xtable1._columns.getSize()-1;
_i = 1;
this.state = 131;
if (true) break;

case 131:
this.state = 114;
// The step is fixed at 1, so only the first half of this test can hold and the loop runs while _i
// <= limitDays; state 107 is the body and 132 the increment.
if ((stepDays > 0 && _i <= limitDays) || (stepDays < 0 && _i >= limitDays)) this.state = 107;
if (true) break;

case 132:
this.state = 131;
_i = ((int)(0 + _i + stepDays)) ;
if (true) break;

case 107:
this.state = 108;
_col = (b4xtable._b4xtablecolumn)(mostCurrent._b4xtable1._columns.Get(_i));
if (true) break;

case 108:
this.state = 113;
// Column titles are the fizmod texts, so the lookup finds the summed gross of that method on this
// date; methods with no sales on the date get 0.
if (_fmtip.ContainsKey(_col.Title)) { 
this.state = 110;
}else {
this.state = 112;
}if (true) break;

case 110:
this.state = 113;
_row[_i] = _fmtip.Get((Object)(_col.Title));
 if (true) break;

case 112:
this.state = 113;
_row[_i] = (Object)(0);
 if (true) break;

case 113:
this.state = 132;
if (true) break;

case 114:
this.state = 117;
// The finished row for the previous date is stored before the current result row starts the new
// date with a fresh map.
_data.Add((Object)(_row));
_keltdat = _rs.GetString("keltdat");
_fmtip.Clear();
_fmtip.Put((Object)(_rs.GetString("fizmod")),(Object)(_rs.GetDouble("brutto")));
 if (true) break;

case 116:
this.state = 117;
// Within one date each method appears once because the query groups by date and method, so Put
// does not overwrite an earlier amount here.
_fmtip.Put((Object)(_rs.GetString("fizmod")),(Object)(_rs.GetDouble("brutto")));
 if (true) break;

case 117:
this.state = 97;
// Every result row adds to the totals whichever of the three cases ran, so the totals cover all
// dates and methods.
_netto = (double) (_netto+_rs.GetDouble("netto"));
_afa = (double) (_afa+_rs.GetDouble("afa"));
_brutto = (double) (_brutto+_rs.GetDouble("brutto"));
 if (true) break;

case 118:
// row of the last date
this.state = 119;
// After the loop, the last open date still needs its row. When the query returned no rows, this
// still adds one row whose date is empty and whose method cells come from the map state left by
// state 95.
_row = new Object[mostCurrent._b4xtable1._columns.getSize()];
{
int d0 = _row.length;
for (int i0 = 0;i0 < d0;i0++) {
_row[i0] = new Object();
}
}
_row[0] = (Object)(_keltdat);
if (true) break;

case 119:
this.state = 128;
stepLast = 1;
limitLast = mostCurrent._b4xtable1._columns.getSize()-1;
_i = 1;
this.state = 133;
if (true) break;

case 133:
this.state = 128;
// Same single-direction loop as for earlier dates: columns 1 to size-1, with state 121 as the body
// and 134 as the increment.
if ((stepLast > 0 && _i <= limitLast) || (stepLast < 0 && _i >= limitLast)) this.state = 121;
if (true) break;

case 134:
this.state = 133;
_i = ((int)(0 + _i + stepLast)) ;
if (true) break;

case 121:
this.state = 122;
_col = (b4xtable._b4xtablecolumn)(mostCurrent._b4xtable1._columns.Get(_i));
if (true) break;

case 122:
this.state = 127;
if (_fmtip.ContainsKey(_col.Title)) { 
this.state = 124;
}else {
this.state = 126;
}if (true) break;

case 124:
this.state = 127;
_row[_i] = _fmtip.Get((Object)(_col.Title));
 if (true) break;

case 126:
this.state = 127;
_row[_i] = (Object)(0);
 if (true) break;

case 127:
this.state = 134;
if (true) break;

case 128:
this.state = 129;
// The last row is added before setdata, so the final date appears in the table.
_data.Add((Object)(_row));
_rs.Close();
mostCurrent._b4xtable1._setdata(_data);
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+Common.SmartStringFormatter("1.1",(Object)(_netto))+"Ft"));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+Common.SmartStringFormatter("1.1",(Object)(_afa))+"Ft"));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+Common.SmartStringFormatter("1.1",(Object)(_brutto))+"Ft"));
if (true) break;

case 129:
this.state = -1;
// Resolves the wrapper returned by _filtersearch with true for any code that waits on it.
Common.ReturnFromResumableSub(this, true);
return;
default:
if (true) break;
}
}
}
}
/**
 * Loads the layout, colours the form, sets a title drawn with the Font Awesome typeface, prepares
 * the date dialog on the activity and fills the report combo. It then runs one filter pass so the
 * table state matches the combo.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("szamlalistaszuressel",mostCurrent.activityBA);
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(61788))).Append(BA.ObjectToCharSequence(" SZŰRT SZÁMLALISTA")).PopAll().getObject()));
mostCurrent._dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject())));
mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
mostCurrent._edtfilter.setText(BA.ObjectToCharSequence(""));
// The list order fixes the combo indexes that FilterSearch and the export branch on: 0 prompt, 1
// invoices, 2 items, 3 per customer, 4 daily revenue, 5 and 6 the two RLB invoice lists.
mostCurrent._listatip = codebase._createlist(mostCurrent.activityBA,new String[]{"Válasszon listát!","Számlák listája","Számlázott cikkek listája","Vevőnkénti árbevétel","Napi árbevétel","Számlák listája RLB Pénztár","Számlák listája RLB vevő"});
mostCurrent._b4xlistacombo._setitems(mostCurrent._listatip);
// The index argument is not read by the handler; FilterSearch reads the combo's selected index
// itself.
_b4xlistacombo_selectedindexchanged(0);
return "";
}
public static String  _activity_longclick() throws Exception{
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _b4xlistacombo_selectedindexchanged(int _index) throws Exception{
_filtersearch();
return "";
}
/**
 * The parent argument is null because the dialog steps reach the screen through the static
 * mostCurrent; resume runs until the dialog wait, then returns.
 */
public static void _btndatumig_click() throws Exception{
new ResumableSub_btnDatumIg_Click(null).resume(processBA, null);
}
public static void _btndatumstol_click() throws Exception{
new ResumableSub_btnDatumsTol_Click(null).resume(processBA, null);
}
public static String  _btnexport_click() throws Exception{
_szamlaexport2();
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static void  _complete(int _result) throws Exception{
}
/**
 * Typing in the filter field does not refresh the list; the name filter takes effect on the next
 * FilterSearch, triggered by a date choice or a combo change.
 */
public static String  _edtfilter_textchanged(String _old,String _new) throws Exception{
return "";
}
/**
 * Starts FilterSearch and returns at its first suspension point (the Sleep in state 19), wrapping
 * the sub so callers could wait for its completion; the callers in this class do not wait.
 */
public static Common.ResumableSubWrapper _filtersearch() throws Exception {
ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Raised from afterFirstLayout before activity_create, so every view wrapper, the dialog and the
 * table are fresh objects for each new activity instance, and the date bounds and totals start
 * empty.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
mostCurrent._b4xlistacombo = new b4xcombobox();
mostCurrent._btndatumig = new swiftbutton();
mostCurrent._btndatumstol = new swiftbutton();
mostCurrent._btnexport = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._edtfilter = new B4XViewWrapper();
mostCurrent._lbloafa = new B4XViewWrapper();
mostCurrent._lblobrutto = new B4XViewWrapper();
mostCurrent._lblonetto = new B4XViewWrapper();
mostCurrent._listatip = new List();
_datumtol = "";
_datumig = "";
mostCurrent._dialog = new b4xdialog();
mostCurrent._datetemplate = new b4xdatetemplate();
_netto = 0;
_afa = 0;
_brutto = 0;
mostCurrent._b4xtable1 = new b4xtable();
_listquery = "";
_datumszures = "";
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _szamlaexport2() throws Exception{
// Index 0 (the prompt) exports nothing and returns at the end.
if (mostCurrent._b4xlistacombo._getselectedindex()>0) { 
List data = new List();
data.Initialize();
// Reads the table's internal data table rather than rerunning the report query, so the export
// holds every row passed to setdata, regardless of paging.
SQL.ResultSetWrapper rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._b4xtable1._sql1.ExecQuery("SELECT * FROM data"));
while (rs.NextRow()) {
String[] row = new String[mostCurrent._b4xtable1._columns.getSize()];
Arrays.fill(row,"");
final int lastColumn = mostCurrent._b4xtable1._columns.getSize()-1;
for (int i = 0; i <= lastColumn; i++) {
// Each column's SQLID names its field in that internal table; the value is read as text, and null
// becomes an empty string so the CSV has no null cells.
row[i] = rs.GetString(((b4xtable._b4xtablecolumn) mostCurrent._b4xtable1._columns.Get(i)).SQLID);
if (row[i] == null) { 
row[i] = "";}
}
data.Add((Object)(row));
}
rs.Close();
List header = new List();
header.Initialize();
final int lastHeader = mostCurrent._b4xtable1._columns.getSize()-1;
for (int i = 0; i <= lastHeader; i++) {
header.Add((Object)(((b4xtable._b4xtablecolumn) mostCurrent._b4xtable1._columns.Get(i)).Title));
}
String fileName;
// Indexes 1 to 4 choose a CSV file name and continue to the shared CSV writer below; indexes 5 and
// 6 build their own file and return inside their branch.
if (mostCurrent._b4xlistacombo._getselectedindex()==1) { 
fileName = "szamlalista.csv";
 }else if(mostCurrent._b4xlistacombo._getselectedindex()==2) { 
fileName = "szamlacikk.csv";
 }else if(mostCurrent._b4xlistacombo._getselectedindex()==3) { 
fileName = "szamlavevo.csv";
 }else if(mostCurrent._b4xlistacombo._getselectedindex()==4) { 
fileName = "napiarbev.csv";
 }else {
if (mostCurrent._b4xlistacombo._getselectedindex()==5 || mostCurrent._b4xlistacombo._getselectedindex()==6) { 
// RLB export: invoice header lines followed by their item lines
String rlbFileName = BA.ObjectToString(mostCurrent._b4xlistacombo._getselectedindex()==5 ? "rlbexportP.csv" : "rlbexportV.csv");
// This uses _datumszures as the last FilterSearch left it, so the date bounds and the name filter
// from the screen also restrict this export. The name filter is matched on vnev here, as szfej has no vevo column.
SQL.ResultSetWrapper heads = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("SELECT * FROM szfej WHERE "+Common.SmartStringFormatter("",(Object)(_datumszures.replace("(vevo)","(vnev)")))));
StringBuilderWrapper content = new StringBuilderWrapper();
content.Initialize();
// One header line of semicolon-separated field names; every line of this file ends with carriage
// return plus line feed.
content.Append("NAPLO;KELTAKOD;TELJBEVSOR;AFADNETTO;FHATAFA;TAFADAT;FMODBRT;BIZNETTOD;MSZAFAD;PNEVBRTD;PIRSZNFOK;PVARNTK;PCIMAFOK;ADOSZATK;MEGJBFOK;DNEMBTK;ARFOLYAM;KADOMSZ").Append(BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
while (heads.NextRow()) {
// Header records start with PF for index 5 and VF for index 6; their item records start with PT
// and VT. Date fields have '-' replaced by '.', and teljdat is written into two consecutive
// fields.
content.Append(BA.ObjectToString(mostCurrent._b4xlistacombo._getselectedindex()==5 ? "PF;" : "VF;"));
content.Append(Common.SmartStringFormatter("",heads.GetString("keltdat").replace("-","."))+";");
content.Append(Common.SmartStringFormatter("",heads.GetString("teljdat").replace("-","."))+";");
content.Append(Common.SmartStringFormatter("",heads.GetString("teljdat").replace("-","."))+";");
content.Append(Common.SmartStringFormatter("",heads.GetString("fizdat").replace("-","."))+";");
content.Append(";");
// Payment method becomes a numeric code: Átutalás gives 1, Bankkártya gives 7, and any other
// value, including an empty one, gives 2.
if ((heads.GetString("fizmod")).equals("Átutalás")) { 
content.Append("1;");}
else if((heads.GetString("fizmod")).equals("Bankkártya")) { 
content.Append("7;");}
else {
content.Append("2;");}
content.Append(Common.SmartStringFormatter("",heads.GetString("bsz"))+";");
content.Append(";");
content.Append(Common.SmartStringFormatter("",heads.GetString("vnev"))+";");
content.Append(Common.SmartStringFormatter("",heads.GetString("virsz"))+";");
content.Append(Common.SmartStringFormatter("",heads.GetString("vvaros"))+";");
content.Append(Common.SmartStringFormatter("",heads.GetString("vcim")+" "+heads.GetString("vkoztjelleg")+" "+heads.GetString("vhazszam"))+";");
content.Append(Common.SmartStringFormatter("",heads.GetString("vadoszam"))+";");
content.Append(Common.SmartStringFormatter("",heads.GetString("megjegyzes"))+";");
content.Append(";");
content.Append("").Append(BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
// Items of the current invoice are read by its bsz, with single quotes doubled in the literal;
// this query runs once per exported header.
SQL.ResultSetWrapper items = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery("SELECT * FROM sztet WHERE bsz='"+Common.SmartStringFormatter("",(Object)(heads.GetString("bsz"))).replace("'","''")+"'"));
while (items.NextRow()) {
content.Append(BA.ObjectToString(mostCurrent._b4xlistacombo._getselectedindex()==5 ? "PT;" : "VT;"));
// switchObjectToInt returns the position of the VAT key among the four listed values, or -1; an
// unlisted key falls to default and is written between question marks so it stays visible in the
// file.
switch (BA.switchObjectToInt(items.GetString("afakod"),"05%","18%","27%","TAM")) {
case 0:
content.Append("3;");
 break;
case 1:
content.Append("10;");
 break;
case 2:
content.Append("11;");
 break;
case 3:
content.Append("4;");
 break;
default:
content.Append("?"+Common.SmartStringFormatter("",items.GetString("afakod"))+"?;");
 break;
}
content.Append(";");
// Line net, VAT and gross are rounded to whole numbers before writing.
content.Append(Common.SmartStringFormatter("",Common.Round(items.GetDouble("sornetto")))+";");
content.Append(Common.SmartStringFormatter("",Common.Round(items.GetDouble("sorafa")))+";");
content.Append(";");
content.Append(Common.SmartStringFormatter("",Common.Round(items.GetDouble("sorbrutto")))+";");
// The next three fields are always written as 0.0, followed by empty fields and a constant T
// before the item name.
content.Append("0.0;");
content.Append("0.0;");
content.Append("0.0;");
content.Append(";");
content.Append(";");
content.Append(";");
content.Append(";");
content.Append(";");
content.Append(Common.SmartStringFormatter("","T")+";");
content.Append(";");
content.Append(""+Common.SmartStringFormatter("",items.GetString("megnevezes"))).Append(BA.ObjectToString(Common.Chr(13))+BA.ObjectToString(Common.Chr(10)));
}
items.Close();
}
heads.Close();
ByteConverter converter = new ByteConverter();
converter.StringFromBytes(converter.StringToBytes(content.ToString(),"utf8"),"Windows-1250");
File.TextWriterWrapper out = new File.TextWriterWrapper();
// The writer encodes the text as Windows-1250 and opens the file with append false, replacing an
// existing file.
out.Initialize2(File.OpenOutput(starter._provider._sharedfolder,rlbFileName,false).getObject(),"Windows-1250");
out.Write(content.ToString());
out.Close();
// filemasolo receives the caption, folder and file name through its static fields, which must be
// set before StartActivity is called.
filemasolo._caption = mostCurrent._b4xlistacombo._getitem(mostCurrent._b4xlistacombo._getselectedindex());
filemasolo._fileoutdir = starter._provider._sharedfolder;
filemasolo._fileoutname = rlbFileName;
Common.StartActivity(processBA,(Object)("filemasolo"));
return "";
}
// Only reached for an index above 6; the CSV writer below then gets an empty file name and its
// error ends in the message box.
fileName = "";
 }
try {
// SaveCSV2 writes the header list first and then the rows, using ';' as separator; the file is
// read back and rewritten so the byte order mark can be put in front.
StringUtils.SaveCSV2(starter._provider._sharedfolder,fileName,BA.ObjectToChar(";"),data,header);
String csv = File.ReadString(starter._provider._sharedfolder,fileName);
// prepend a byte order mark
String csvWithBom = BA.ObjectToString(Common.Chr(65279))+csv;
File.WriteString(starter._provider._sharedfolder,fileName,csvWithBom);
filemasolo._caption = mostCurrent._b4xlistacombo._getitem(mostCurrent._b4xlistacombo._getselectedindex());
filemasolo._fileoutdir = starter._provider._sharedfolder;
filemasolo._fileoutname = fileName;
Common.StartActivity(processBA,(Object)("filemasolo"));
return "";
 } 
       catch (Exception e) {
			// Any failure in saving, rereading or rewriting the file is recorded as the last
			// exception and shown as a message box, and filemasolo is not started.
			processBA.setLastException(e);
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("Nincs meg a fájl!"),BA.ObjectToCharSequence("HIBA"));
return "";
 }
 }
return "";
}

    /**
     * Posted by onResume to raise activity_resume later; the weak reference lets a destroyed
     * activity be collected while the message is queued, and the event is raised only if that
     * activity is still the current one.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            szamlalistaszuressel current = szamlalistaszuressel.mostCurrent;
            if (current != null && current == activity.get()) {
                szamlalistaszuressel.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (szamlalistaszuressel) Resume **");
                // Currency is checked again after logging, in case a log listener changed
                // mostCurrent.
                if (current != szamlalistaszuressel.mostCurrent) {
                    return;
                }
                szamlalistaszuressel.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Runs the keypress handler either posted (the back key) or directly. When the handler returns
     * false for the back key, the activity finishes itself. A null result counts as handled.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) szamlalistaszuressel.processBA.raiseEvent2(szamlalistaszuressel.this._activity,
                    false, "activity_keypress", false, keyCode);
            // Only an explicit false hands a non-back key on to the platform; returning true here
            // keeps onKeyDown from calling the default handler.
            if (handled != null && !handled) {
                if (keyCode == 4) {
                    szamlalistaszuressel.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Bridges one menu item to its event: a click raises "<eventName>_click" with the item title
     * as sender and always reports the click as consumed.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            szamlalistaszuressel.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the content layout has a non-zero width, then fixes the layout
     * parameters to the measured size and calls afterFirstLayout once. It stops if the layout was
     * already handled or no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (szamlalistaszuressel.afterFirstLayout) {
                return;
            }
            if (szamlalistaszuressel.mostCurrent == null) {
                return;
            }
            if (szamlalistaszuressel.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // The measured size is copied into the layout parameters, so later views keep these
            // exact dimensions rather than re-measuring to wrap content.
            szamlalistaszuressel.mostCurrent.layout.getLayoutParams().height = szamlalistaszuressel.mostCurrent.layout.getHeight();
            szamlalistaszuressel.mostCurrent.layout.getLayoutParams().width = szamlalistaszuressel.mostCurrent.layout.getWidth();
            szamlalistaszuressel.afterFirstLayout = true;
            szamlalistaszuressel.mostCurrent.afterFirstLayout();
        }
    }
}
