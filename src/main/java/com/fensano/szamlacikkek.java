package com.fensano;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.audio.Beeper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Hosts one screen; the static fields are shared by every instance of the screen in the process,
 * so mostCurrent, processBA and the flags below outlive a single Activity object and are how the
 * static event subs find the live instance.
 */
public class szamlacikkek extends Activity implements B4AActivity {
    /**
     * Set in onCreate and onResume and cleared in onPause unless dontPause is set, so null means
     * no instance is in the foreground; WaitForLayout and ResumeMessage check it before touching
     * views.
     */
    public static szamlacikkek mostCurrent;
    /**
     * Reset to false in each onCreate and set by WaitForLayout once the layout has a width, which
     * keeps afterFirstLayout from running twice for one creation.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process has been raised; afterFirstLayout passes
     * it to activity_create and then clears it.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun;
    BALayout layout;
    /**
     * Created by the first onCreate in the process and kept afterwards, so later instances reuse
     * the same dispatcher and the sub table loaded from this class.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * it so only one instance of this screen stays alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    /**
     * Cached result of the subExists lookup, filled on the first key event so later key presses
     * skip the lookup; onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    public static void initializeProcessGlobals() {
        try {
            // Looks up by reflection the class named by the package name plus ".main" and runs its
            // initializeProcessGlobals; any failure, such as a missing class or method, is
            // rethrown as an unchecked exception.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first instance in the process builds processBA, loads the subs of this class
        // and sets the device scale; later instances instead finish an earlier instance still held
        // in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.szamlacikkek");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (szamlacikkek).");
                p.finish();
            }
        }
        // The screen counts as paused from here until afterFirstLayout has raised activity_create,
        // or until ResumeMessage runs on later resumes.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Drops the link to the previous activity-level dispatcher; afterFirstLayout installs the
        // new one once the layout has a size.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // The layout has no size yet; WaitForLayout polls it and runs afterFirstLayout once, so
        // activity_create loads views into a measured layout.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the first size check is posted 5 ms later; wl is
        // also handed to the helper as an argument.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the layout has a nonzero width, copies the measured width and height
     * into the layout params, and then starts the screen's own create and resume events.
     */
    static class WaitForLayout implements Runnable {
        public void run() {
            // A late post does nothing when this creation has already been handled or no instance
            // is current any more.
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;

            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Copies the measured height and width into the layout params before any views are
            // loaded.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the activity dispatcher and raises, in order, globals, activity_create and
     * activity_resume; globals must come first because activity_create uses the wrappers that
     * _globals creates.
     */
    private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout was being waited for; only
        // the current one proceeds.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.szamlacikkek");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new layout built by this screen.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Extra events are raised only when the shell-mode check passes; the normal path skips
        // this block.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.szamlacikkek", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (szamlacikkek) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared right after the first create, so later creates in the same process get false.
        isFirst = false;
        // If activity_create left another instance as mostCurrent, the resume part is skipped
        // here.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (szamlacikkek) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11, so it is called by reflection only from that
        // level; a failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects menu items added by the screen's code; onCreateOptionsMenu turns them into Android
     * menu entries.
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
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; onOptionsItemSelected raises that sub for the home item.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that reports the menu as handled stops the default building.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // Returning false when no items were added means no options menu is shown.
        if (menuItems == null)
            return false;
        for (final B4AMenuItem bmi : menuItems) {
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
            // Each entry raises its lower-cased event name plus "_click", with the item title as
            // the sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar home item is handled here; entries built from menuItems use their
        // own click listeners.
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
        // The hook result is ignored and true is always returned, so the menu is shown.
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle hooks only; no screen event is raised in onStart or onStop.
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
        // Raised only when the sub exists, passing the new focus state.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * One listener per menu entry; it raises the entry's click event through raiseEventFromUI and
     * reports the click as handled.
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
        return szamlacikkek.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order of handling: a hook may consume the key first, then activity_keypress if it
        // exists, and only then the default Activity handling.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // From API 18 the back key is handled in a posted runnable instead of inside
            // onKeyDown; it is always reported as consumed here, and the posted run decides
            // whether to finish.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
                // Other keys are handled synchronously so the return value of activity_keypress
                // decides whether the default handling runs.
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs activity_keypress for one key code; kc holds the code when the object is posted rather
     * than called directly.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result counts as consumed; only an explicit false lets the key through, and
            // for the back key that means finishing this screen. In this screen _activity_keypress
            // returns false only for back, so back closes the screen and every other key is
            // consumed.
            if (res == null || res == true)
                return true;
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
            // activity_keyup works like activity_keypress: a null or true result consumes the key,
            // false falls through to the default handling.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent before the hook runs, so later getIntent calls return it.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause before afterFirstLayout has created _activity, or a pause of a replaced
        // instance, returns early, so activity_pause is raised only for the live, created screen.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (szamlacikkek) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (szamlacikkek) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // With dontPause false the screen is marked paused and mostCurrent cleared, which stops
        // ResumeMessage and WaitForLayout from acting on this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A screen paused but not finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With previousOne cleared, a later onCreate has no earlier instance to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // Later resumes raise activity_resume from a posted runnable; the first resume after
            // creation comes from afterFirstLayout instead.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Raises activity_resume later, but only if the instance it was made for is still mostCurrent;
     * holding it weakly lets a closed screen be collected.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            szamlacikkek current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (szamlacikkek) Resume **");
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Results go to processBA first; the hook then receives only the request and result codes,
        // not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals sub, which creates fresh view wrappers before activity_create runs.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // One activity_permissionresult event is raised per permission, with true when its grant
        // result is 0; the loop indexes grantResults with the length of permissions.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public CSBuilder _cs = null;
    /**
     * Row list of the screen; each row's value is the item data object added by _filtersearch,
     * read back by the click handlers with _getvalue and copied into _slist by _btnvissza_click.
     */
    public customlistview _clvitemlist = null;
    /**
     * These label fields are written right after a row layout is loaded in
     * _clvitemlist_visiblerangechanged, so at that moment they refer to the row just loaded.
     */
    public B4XViewWrapper _lblafa = null;
    public B4XViewWrapper _lblmegnevezes = null;
    public swiftbutton _btnujtermek = null;
    public swiftbutton _btnvissza = null;
    public B4XViewWrapper _lblme = null;
    public swiftbutton _btntorol = null;
    public B4XViewWrapper _lblbruttoar = null;
    public B4XViewWrapper _lblmenny = null;
    /**
     * _dialog shows the number inputs for quantity and price; _dialogd shows the expiry date
     * template.
     */
    public b4xdialog _dialog = null;
    public b4xdialog _dialogd = null;
    public swiftbutton _btnujtermcsop = null;
    public PanelWrapper _panel1 = null;
    /**
     * Text field for codes; most paths put the focus back on it so key presses land there.
     */
    public EditTextWrapper _edtvonalkod = null;
    /**
     * Set by every text change of edtVonalkod and cleared 200 ms after Enter has been handled;
     * while true, _blokk makes the row click and the three label editors return without acting.
     */
    public static boolean _blokkoltclick = false;
    /**
     * Key code of the key that moved focus to edtVonalkod in _activity_keypress;
     * _edtvonalkod_enterpressed puts its character in front of the text and resets it, 0 meaning
     * none pending.
     */
    public static int _firstkey = 0;
    public LabelWrapper _lblbarcode = null;
    /**
     * True after _lblbarcode_click starts navqrkod; on resume it selects adding by
     * navqrkod._lastbarkod instead of by product id, and the resume step resets it.
     */
    public static boolean _vonalkodbol = false;
    public b4xdatetemplate _datetemplate = null;
    public LabelWrapper _lblfogydat = null;
    /**
     * Set in activity_create from the registration check or demo mode; when true, _filtersearch
     * builds rows 200 dip tall instead of 140.
     */
    public static boolean _fogydatker = false;
    public dateutils _dateutils = null;
    /**
     * References to other modules; this screen reads and writes their shared fields, such as
     * szamlamain._slist, torzsektermeklista._cikkid and cikkcsoportlista._csopidlist, to pass
     * choices between screens.
     */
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

    /**
     * Loads the list layout, attaches both dialogs to the activity root view and decides whether
     * product groups are offered; if there are no rows and no groups it opens the product list at
     * once. activity_resume is raised right after this, so the rows themselves are built there.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("szamlacikkeklista", mostCurrent.activityBA);
        mostCurrent._codebase._setformcolor(mostCurrent.activityBA, mostCurrent._activity);
        // Initializes the id list that the product list screen fills and marks no single product
        // as chosen with -1; the resume step reads both.
        mostCurrent._torzsektermeklista._cikkidlist.Initialize();
        mostCurrent._torzsektermeklista._cikkid = -1;
        mostCurrent._dialog._initialize(mostCurrent.activityBA, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
        mostCurrent._dialog._title = "\u00c9rt\u00e9k m\u00f3dos\u00edt\u00e1sa";
        mostCurrent._dialogd._initialize(mostCurrent.activityBA, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
        mostCurrent._dialogd._title = "\u00c9rt\u00e9k m\u00f3dos\u00edt\u00e1sa";
        // The group button is enabled when _checkreg for _selceg.focegadoszam and the key
        // "cikkcsopkez" returns "I", or when _selceg.demo is set.
        mostCurrent._btnujtermcsop._setenabled(mostCurrent._codebase._checkreg(mostCurrent.activityBA, mostCurrent._codebase._selceg.focegadoszam, "cikkcsopkez").equals("I") || mostCurrent._codebase._selceg.demo);
        int _addcikkcsoportcount = 0;
        if (mostCurrent._btnujtermcsop._getenabled()) {
            // Rows of cikkcsop are counted only when the button is enabled; with it off the count
            // stays 0 and the check below depends only on the two lists. The count arrives as text
            // and is parsed through Double, so "3" becomes 3.
            _addcikkcsoportcount = (int) Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("\n\t\tSELECT count(*) FROM cikkcsop\n\t"));
        }
        // nothing on the invoice yet and no product groups: go straight to the product list
        if (mostCurrent._clvitemlist._getsize() == 0 && mostCurrent._szamlamain._slist.getSize() == 0 && _addcikkcsoportcount == 0) {
            _btnujtermek_click();
        }
        _vonalkodbol = false;
        // The date template starts at the current time; _lblfogydat_click later sets it from the
        // row or from now again.
        mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
        mostCurrent._datetemplate._setdate(DateTime.getNow());
        // Expiry dates are requested in demo mode or when the check for the key "fogydatker"
        // returns "I".
        _fogydatker = mostCurrent._codebase._selceg.demo || mostCurrent._codebase._checkreg(mostCurrent.activityBA, mostCurrent._codebase._selceg.focegadoszam, "fogydatker").equals("I");
        return "";
    }

    /**
     * Handles keys that reach the activity's key handler: focus moves to edtVonalkod and the key
     * code is kept in _firstkey so the first character is not lost. Returning false only for back
     * lets HandleKeyDelayed.runDirectly finish the screen; true consumes the key.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        Common.LogImpl("393782017", "Keypress: " + Common.SmartStringFormatter("", _keycode) + " " + Common.SmartStringFormatter("", _keytochr(_keycode)), 0);
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            return false;
        }
        mostCurrent._edtvonalkod.RequestFocus();
        // Only the latest key is kept; a second key arriving here before Enter overwrites the
        // first.
        _firstkey = _keycode;
        return true;
    }

    public static String _activity_longclick() throws Exception {
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    /**
     * Starts the resumable resume step; it runs synchronously until its final Sleep.
     */
    public static void _activity_resume() throws Exception {
        ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
        rsub.resume(processBA, null);
    }

    /**
     * Adds what the other screens chose, in this priority: the id list from torzsektermeklista,
     * else its single _cikkid (by navqrkod's code when _vonalkodbol is set), else every product of
     * each group in cikkcsoportlista._csopidlist. It then clears all of those, so a later resume
     * does not add them again, and rebuilds the list. An exception jumps to the logging state;
     * both paths end by focusing edtVonalkod.
     */
    public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
        public ResumableSub_Activity_Resume(szamlacikkek parent) {
            this.parent = parent;
        }
        szamlacikkek parent;
        int _lcikkid = 0;
        SQL.ResultSetWrapper _rs = null;
        int _csopid = 0;
        BA.IterableList group3;
        int index3;
        int groupLen3;
        BA.IterableList group14;
        int index14;
        int groupLen14;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        // state drives the body as a state machine; catchState names the state to
                        // run when an exception is caught, and 0 means rethrow.
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                // Enters the try block: exceptions from here on go to state 31,
                                // and the normal exit continues at state 32.
                                state = 32;
                                this.catchState = 31;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                this.catchState = 31;
                                continue;
                            case 4:
                                state = 29;
                                // Only one source is used per resume; e.g. with a non-empty id
                                // list and _cikkid 5 at the same time, only the list is added.
                                if (mostCurrent._torzsektermeklista._cikkidlist.IsInitialized() && mostCurrent._torzsektermeklista._cikkidlist.getSize() > 0) {
                                    state = 6;
                                    continue;
                                }
                                if (mostCurrent._torzsektermeklista._cikkid > -1) {
                                    state = 12;
                                    continue;
                                }
                                // When none of the three sources has anything, state stays 29 and
                                // only the reset and rebuild run.
                                if (mostCurrent._cikkcsoportlista._csopidlist.getSize() > 0) {
                                    state = 20;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 10;
                                // Each id in the list is added with quantity 1 by _addcikkfromid,
                                // which rebuilds the list after every item.
                                group3 = mostCurrent._torzsektermeklista._cikkidlist;
                                index3 = 0;
                                groupLen3 = group3.getSize();
                                state = 33;
                                continue;
                            case 9:
                                state = 34;
                                _addcikkfromid(_lcikkid, 1f);
                                continue;
                            case 10:
                                state = 29;
                                continue;
                            case 12:
                                state = 13;
                                continue;
                            case 13:
                                state = 18;
                                // When the choice came through navqrkod, its code is looked up
                                // with _addcikkfrombarcode, which also handles weight-coded
                                // entries and adds to an existing row of the same product.
                                if (_vonalkodbol) {
                                    state = 15;
                                } else {
                                    state = 17;
                                }
                                continue;
                            case 15:
                                state = 18;
                                _addcikkfrombarcode(mostCurrent._navqrkod._lastbarkod);
                                continue;
                            case 17:
                                state = 18;
                                _addcikkfromid(mostCurrent._torzsektermeklista._cikkid, 1f);
                                continue;
                            case 18:
                                state = 29;
                                continue;
                            case 20:
                                state = 21;
                                _rs = new SQL.ResultSetWrapper();
                                continue;
                            case 21:
                                state = 28;
                                group14 = mostCurrent._cikkcsoportlista._csopidlist;
                                index14 = 0;
                                groupLen14 = group14.getSize();
                                state = 35;
                                continue;
                            case 23:
                                state = 24;
                                // Fetches the product ids of one group; each is added as a new row
                                // with quantity 1, so a product in two chosen groups appears as
                                // two rows.
                                _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n\t\tSELECT cikkid as id \n\t\tFROM cikkcsoptet \n\t\tWHERE cikkcsopid = "
                                        + Common.SmartStringFormatter("", _csopid) + "\n\t\t"));
                                continue;
                            case 24:
                                state = 27;
                                if (_rs.NextRow()) {
                                    state = 26;
                                }
                                continue;
                            case 26:
                                state = 24;
                                _addcikkfromid(_rs.GetInt("id"), 1f);
                                continue;
                            case 27:
                                state = 36;
                                // Each group's cursor is closed before the loop moves to the next
                                // group.
                                _rs.Close();
                                continue;
                            case 28:
                                state = 29;
                                continue;
                            case 29:
                                state = 32;
                                // Clears all choice state so a later resume adds nothing until
                                // another screen fills it again, then rebuilds the list from
                                // _slist.
                                mostCurrent._torzsektermeklista._cikkidlist.Clear();
                                mostCurrent._torzsektermeklista._cikkid = -1;
                                _vonalkodbol = false;
                                mostCurrent._cikkcsoportlista._csopidlist.Clear();
                                _populateinvlist();
                                continue;
                            case 31:
                                state = 32;
                                this.catchState = 0;
                                // Errors are logged and saved through _savtxterror with the tag
                                // SZAMLACIKKEK.resume; the reset step at state 29 is not run on
                                // this path.
                                Common.LogImpl("393585445", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                mostCurrent._codebase._savtxterror(mostCurrent.activityBA, "SZAMLACIKKEK.resume", Common.LastException(mostCurrent.activityBA).getMessage());
                                continue;
                            case 32:
                                state = -1;
                                this.catchState = 0;
                                mostCurrent._edtvonalkod.RequestFocus();
                                // Sleep(0) suspends the sub until queued messages have run; it
                                // then ends through state 37.
                                Common.Sleep(mostCurrent.activityBA, this, 0);
                                state = 37;
                                return;
                            case 33:
                                state = 10;
                                if (index3 < groupLen3) {
                                    state = 9;
                                    _lcikkid = (int) BA.ObjectToNumber(group3.Get(index3));
                                }
                                continue;
                            case 34:
                                state = 33;
                                index3++;
                                continue;
                            case 35:
                                state = 28;
                                if (index14 < groupLen14) {
                                    state = 23;
                                    _csopid = (int) BA.ObjectToNumber(group14.Get(index14));
                                }
                                continue;
                            case 36:
                                state = 35;
                                index14++;
                                continue;
                            case 37:
                                state = -1;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // Only with catchState 0 is the exception rethrown; otherwise the loop
                    // continues at the catch state with the exception stored for LastException.
                    if (this.catchState == 0)
                        throw e;
                    state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Every touch release on the activity puts focus back into edtVonalkod.
     */
    public static String _activity_touch(int _action, float _x, float _y) throws Exception {
        if (_action == ActivityWrapper.ACTION_UP) {
            Common.LogImpl("393847554", "Activity_Touch - edtVonalkod.RequestFocus", 0);
            mostCurrent._edtvonalkod.RequestFocus();
        }
        return "";
    }

    /**
     * Looks up a product by code: first an exact match on cikkt.vonalkod, then stored codes ending
     * in % used as LIKE patterns, where part of the input holds a quantity. A hit either adds the
     * quantity to an existing row of the same product id or appends a new row, and the list is
     * rebuilt; the result tells whether a product was found. An empty code returns false, and any
     * exception is saved and also gives false.
     */
    public static boolean _addcikkfrombarcode(String _vonalkod) throws Exception {
        String _weight = "";
        boolean _found = false;
        SQL.ResultSetWrapper _rs = null;
        float _cmytitleminuscikkmenny = 0f;
        boolean _merged = false;
        szamlamain._sitemdata _id = null;
        try {
            // The exact-match query returns 0 for both weight columns, so an exact hit always
            // takes the quantity-1 branch and never reads column x, which only the second query
            // has.
            _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n\tSelect id,cast( 0 as int) as sulykodtizedes,cast( 0 as int) as sulykodhossz\n\t\t\tFROM cikkt \n\t\t\tWHERE vonalkod = ?", new String[]{_vonalkod}));
            _found = _rs.NextRow();
            if (!_found) {
                // no exact match: try the masked (weight-coded) barcodes
                _rs.Close();
                // The CTE keeps codes whose stored value ends in a literal %, written as \% with
                // the escape character; the outer WHERE then uses each stored code as the pattern
                // for the input, so stored "2123%" matches input "2123012345". Both weight
                // settings come from beallit, and if several codes match only the first row
                // returned is used.
                _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n\t\tWITH maszkos(x,id) AS (\n\t\t\tselect vonalkod,id from cikkt\n\t\t\twhere vonalkod like '%\\%' ESCAPE '\\') \n\t\t\tSELECT id,(select sulykodtizedes FROM beallit) as sulykodtizedes,\n\t\t\t(select sulykodhossz FROM beallit) as sulykodhossz,\n\t\t\tx  FROM maszkos \n\t\t\tWHERE ? LIKE x", new String[]{_vonalkod}));
                _found = _rs.NextRow();
            }
            if (_vonalkod.length() > 0 && _found) {
                if (_rs.GetInt("sulykodhossz") > 0) {
                    try {
                        // Takes sulykodhossz characters of the input starting at the index of % in
                        // the pattern. E.g. pattern "2123%" (% at index 4), input "2123012345",
                        // length 5: substring(4) is "012345" and its first 5 characters are
                        // "01234".
                        _weight = _vonalkod.substring(_rs.GetString("x").indexOf("%")).substring(0, _rs.GetInt("sulykodhossz"));
                        Common.LogImpl("394044191", "Vonalk\u00f3d:" + Common.SmartStringFormatter("", _vonalkod) + " S\u00falyk\u00f3d:" + Common.SmartStringFormatter("", _weight), 0);
                        // sulykodtizedes puts the decimal point that many digits from the right:
                        // "01234" with 3 becomes "01.234", i.e. 1.234, and with 0 it is 1234. A
                        // code too short for the slice, or a slice that does not parse, throws and
                        // the quantity becomes 0.
                        _cmytitleminuscikkmenny = (float) (_rs.GetInt("sulykodtizedes") > 0
                                ? Double.parseDouble(_weight.substring(0, _weight.length() - _rs.GetInt("sulykodtizedes")) + "."
                                        + _weight.substring(_weight.length() - _rs.GetInt("sulykodtizedes")))
                                : Double.parseDouble(_weight));
                    } catch (Exception e) {
                        processBA.setLastException(e);
                        _cmytitleminuscikkmenny = 0f;
                    }
                } else {
                    // A code without a weight part counts as quantity 1.
                    _cmytitleminuscikkmenny = 1f;
                }
                // A row with the same product id gets the quantity added instead of a new row;
                // e.g. Menny "2" plus 1.234 is formatted with at most three decimals to 3.234.
                // Only the first matching row is changed.
                final int limit = mostCurrent._szamlamain._slist.getSize();
                for (int _i = 0; _i < limit; _i++) {
                    _id = (szamlamain._sitemdata) mostCurrent._szamlamain._slist.Get(_i);
                    if (_id.id == _rs.GetInt("id")) {
                        _id.Menny = Common.NumberFormat2(Double.parseDouble(_id.Menny) + _cmytitleminuscikkmenny, 1, 3, 0, false);
                        _merged = true;
                        break;
                    }
                }
                if (!_merged) {
                    _addcikkfromid(_rs.GetInt("id"), _cmytitleminuscikkmenny);
                }
            } else {
                _found = false;
            }
            // The cursor is closed and the list rebuilt even when nothing was found.
            _rs.Close();
            _populateinvlist();
            return _found;
        } catch (Exception e) {
            processBA.setLastException(e);
            mostCurrent._codebase._savtxterror(mostCurrent.activityBA, "SZAMLACIKKEK.addCikkFromBarCode", Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return false;
    }

    /**
     * Builds a new row from cikkt for the given id and appends it to _slist; it never merges with
     * an existing row and rebuilds the list before returning. It returns false when the id has no
     * row or on any error, which is saved through _savtxterror.
     */
    public static boolean _addcikkfromid(int _id, float _fmenny) throws Exception {
        SQL.ResultSetWrapper _rs = null;
        boolean _found = false;
        szamlamain._sitemdata _idata = null;
        try {
            // The left join takes bruttoar from cikkt_par rows with status 'A', the same cegid and
            // cikkszam, and adoszam equal to szamlamain._padoszam; coalesce gives 0 when no such
            // row exists.
            _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n\t\t\tSelect cikkt.*,coalesce(cp.bruttoar,0) as cpbruttoar\n\t\t\tFROM cikkt\n\t\t\tLEFT JOIN cikkt_par cp ON cp.status='A' and cikkt.cegid=cp.cegid and cikkt.cikkszam=cp.cikkszam and cp.adoszam=? \n\t\t\tWHERE cikkt.ID = "
                    + Common.SmartStringFormatter("", _id), new String[]{Common.SmartStringFormatter("", mostCurrent._szamlamain._padoszam)}));
            if (_rs.NextRow()) {
                _found = true;
                _idata = new szamlamain._sitemdata();
                _idata.Initialize();
                _idata.Cikkszam = _rs.GetString("cikkszam");
                _idata.Megnevezes = _rs.GetString("megnevezes");
                // partner specific price wins over the list price
                if (_rs.GetDouble("cpbruttoar") != 0) {
                    // All three price fields start equal; the price editor later changes BruttoAr
                    // and mBruttoAr only.
                    _idata.BruttoAr = _rs.GetString("cpbruttoar");
                    _idata.eBruttoAr = _rs.GetString("cpbruttoar");
                    _idata.mBruttoAr = _rs.GetString("cpbruttoar");
                } else {
                    _idata.BruttoAr = _rs.GetString("bruttoar");
                    _idata.eBruttoAr = _rs.GetString("bruttoar");
                    _idata.mBruttoAr = _rs.GetString("bruttoar");
                }
                _idata.afa = _rs.GetString("afakod");
                _idata.id = _rs.GetInt("id");
                _idata.vtsz = _rs.GetString("vtsz");
                _idata.vtszkodtip = _rs.GetString("vtszkodtip");
                _idata.Me = _rs.GetString("me");
                // The quantity is stored as text with at most three decimals, e.g. 1f gives "1"
                // and 1.234f gives "1.234".
                _idata.Menny = Common.NumberFormat2(_fmenny, 1, 3, 0, false);
                _idata.cikkazon = _rs.GetString("azon");
                mostCurrent._szamlamain._slist.Add(_idata);
            } else {
                _found = false;
            }
            _rs.Close();
            _populateinvlist();
            return _found;
        } catch (Exception e) {
            processBA.setLastException(e);
            mostCurrent._codebase._savtxterror(mostCurrent.activityBA, "SZAMLACIKKEK.addCikkFromId", Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return false;
    }

    /**
     * Returns the block flag and logs which handler asked; callers return early when it is true.
     */
    public static boolean _blokk(String _esemeny) throws Exception {
        Common.LogImpl("394896129", "Blokkolt esem\u00e9ny: " + Common.SmartStringFormatter("", _esemeny) + ": " + Common.SmartStringFormatter("", _blokkoltclick), 0);
        return _blokkoltclick;
    }

    /**
     * Removes the row whose delete button was pressed from both the view list and _slist at the
     * same index, which lines up because _filtersearch adds rows in _slist order; then updates the
     * title count.
     */
    public static String _btntorol_click() throws Exception {
        swiftbutton _b = (swiftbutton) Common.Sender(mostCurrent.activityBA);
        int _i = mostCurrent._clvitemlist._getitemfromview(_b._mbase);
        mostCurrent._clvitemlist._removeat(_i);
        mostCurrent._szamlamain._slist.RemoveAt(_i);
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(61788))).Append(BA.ObjectToCharSequence(" " + Common.SmartStringFormatter("", mostCurrent._clvitemlist._getsize()) + " V\u00c1LASZTOTT TERM\u00c9K")).PopAll().getObject()));
        return "";
    }

    public static String _btnujtermcsop_click() throws Exception {
        mostCurrent._cikkcsoportlista._szamlabol = true;
        mostCurrent._cikkcsoportlista._csopidlist.Clear();
        Common.StartActivity(processBA, "cikkcsoportlista");
        return "";
    }

    public static String _btnujtermek_click() throws Exception {
        mostCurrent._torzsektermeklista._cikkid = -1;
        mostCurrent._torzsektermeklista._szamlabol = true;
        mostCurrent._torzsektermeklista._padoszam = mostCurrent._szamlamain._padoszam;
        Common.StartActivity(processBA, "torzsektermeklista");
        return "";
    }

    /**
     * Rebuilds _slist from the row values in list order and finishes the screen, so other screens
     * see the edited and deleted rows. With no rows, limit is -1 and the loop adds nothing.
     */
    public static String _btnvissza_click() throws Exception {
        mostCurrent._szamlamain._slist.Clear();
        final int limit = mostCurrent._clvitemlist._getsize() - 1;
        for (int _i = 0; _i <= limit; _i++) {
            mostCurrent._szamlamain._slist.Add(mostCurrent._clvitemlist._getvalue(_i));
        }
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Row clicks are ignored while a code is being entered.
     */
    public static String _clvitemlist_itemclick(int _index, Object _value) throws Exception {
        if (_blokk("CLVItemList_ItemClick")) {
            return "";
        }
        szamlamain._sitemdata _sitem = (szamlamain._sitemdata) _value;
        // Only _torzsektermekkarbantarto._cikkid is set. No activity is started here.
        mostCurrent._torzsektermekkarbantarto._cikkid = _sitem.id;
        return "";
    }

    /**
     * Loads the row layout only for rows near the visible range and empties rows farther away, so
     * only a window of rows holds views. E.g. first 20, last 30 and 100 rows: the loop runs 5 to
     * 45; rows 6 to 44 are loaded if empty, while rows 5 and 45 are emptied if they hold views.
     */
    public static String _clvitemlist_visiblerangechanged(int _firstindex, int _lastindex) throws Exception {
        try {
            B4XViewWrapper _pnl = null;
            szamlamain._sitemdata _szamlaitem = null;
            int _padding = 15;
            int _min = (int) Common.Max(0, _firstindex - _padding);
            int _max = (int) Common.Min(_lastindex + _padding, mostCurrent._clvitemlist._getsize() - 1);
            for (int _i = _min; _i <= _max; _i++) {
                _pnl = mostCurrent._clvitemlist._getpanel(_i);
                // only items near the visible range keep their layout loaded
                if (_i > _firstindex - _padding && _i < _lastindex + _padding) {
                    if (_pnl.getNumberOfViews() == 0) {
                        // Each row is filled from its own item data right after its LoadLayout,
                        // while the label fields still refer to that row's views.
                        _szamlaitem = (szamlamain._sitemdata) mostCurrent._clvitemlist._getvalue(_i);
                        _pnl.LoadLayout("szamlasor", mostCurrent.activityBA);
                        mostCurrent._lblmenny.setText(BA.ObjectToCharSequence(_szamlaitem.Menny));
                        mostCurrent._lblbruttoar.setText(BA.ObjectToCharSequence(_szamlaitem.BruttoAr));
                        mostCurrent._lblmegnevezes.setText(BA.ObjectToCharSequence(_szamlaitem.Megnevezes));
                        mostCurrent._lblafa.setText(BA.ObjectToCharSequence(_szamlaitem.afa));
                        mostCurrent._lblme.setText(BA.ObjectToCharSequence(_szamlaitem.Me));
                        // A date of 0 or less leaves the date label as the layout loaded it.
                        if (_szamlaitem.fogydat > 0) {
                            mostCurrent._lblfogydat.setText(BA.ObjectToCharSequence("" + Common.SmartStringFormatter("date", Long.valueOf(_szamlaitem.fogydat))));
                        }
                    }
                } else if (_pnl.getNumberOfViews() > 0) {
                    _pnl.RemoveAllViews();
                }
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("394175257", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            mostCurrent._codebase._savtxterror(mostCurrent.activityBA, "SZAMLACIKKEK.addCikkFromBarCode", Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return "";
    }

    /**
     * Starts the Enter handling; it runs until its first Sleep, then continues from the message
     * queue.
     */
    public static void _edtvonalkod_enterpressed() throws Exception {
        ResumableSub_edtVonalkod_EnterPressed rsub = new ResumableSub_edtVonalkod_EnterPressed(null);
        rsub.resume(processBA, null);
    }

    /**
     * Handles Enter in edtVonalkod: restores a pending first key, tries the code with
     * _addcikkfrombarcode, clears the field on success, or beeps, shows a toast and clears it when
     * a non-empty code is not found. After a 200 ms pause it clears _blokkoltclick and focuses the
     * field again.
     */
    public static class ResumableSub_edtVonalkod_EnterPressed extends BA.ResumableSub {
        public ResumableSub_edtVonalkod_EnterPressed(szamlacikkek parent) {
            this.parent = parent;
        }
        szamlacikkek parent;
        Beeper _b = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        // E.g. when the digit key 7 was pressed outside the field, _firstkey holds
                        // its code and the field text gets "7" in front of it.
                        if (_firstkey != 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        // the key that triggered the focus change was not typed into the field
                        state = 4;
                        mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(_keytochr(_firstkey) + mostCurrent._edtvonalkod.getText()));
                        _firstkey = 0;
                        continue;
                    case 4:
                        state = 5;
                        Common.LogImpl("394765061", "EnterPressed Vonalk\u00f3d: " + Common.SmartStringFormatter("", mostCurrent._edtvonalkod.getText()), 0);
                        continue;
                    case 5:
                        state = 10;
                        // An empty field fails the lookup without a beep and goes straight to the
                        // final pause.
                        if (_addcikkfrombarcode(mostCurrent._edtvonalkod.getText())) {
                            state = 7;
                        } else if (mostCurrent._edtvonalkod.getText().length() > 0) {
                            state = 9;
                        }
                        continue;
                    case 7:
                        state = 10;
                        mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(""));
                        continue;
                    case 9:
                        state = 10;
                        _b = new Beeper();
                        _b.Initialize(300, 800);
                        _b.Beep();
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Ez a vonalk\u00f3d nincs a t\u00f6rzsben! " + Common.SmartStringFormatter("", mostCurrent._edtvonalkod.getText())), false);
                        mostCurrent._edtvonalkod.setText(BA.ObjectToCharSequence(""));
                        mostCurrent._edtvonalkod.RequestFocus();
                        // Sleep(0) lets the focus request run before the text is selected in state
                        // 11.
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        state = 11;
                        return;
                    case 11:
                        state = 10;
                        mostCurrent._edtvonalkod.SelectAll();
                        continue;
                    case 10:
                        state = -1;
                        // Row clicks stay blocked for 200 ms after each Enter before the flag is
                        // cleared.
                        Common.Sleep(mostCurrent.activityBA, this, 200);
                        state = 12;
                        return;
                    case 12:
                        state = -1;
                        _blokkoltclick = false;
                        mostCurrent._edtvonalkod.RequestFocus();
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        state = 13;
                        return;
                    case 13:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Starts the text-change handling for each edit of edtVonalkod.
     */
    public static void _edtvonalkod_textchanged(String _old, String _new) throws Exception {
        ResumableSub_edtVonalkod_TextChanged rsub = new ResumableSub_edtVonalkod_TextChanged(null, _old, _new);
        rsub.resume(processBA, null);
    }

    /**
     * Sets _blokkoltclick on every text change; when the new text ends in a line feed or carriage
     * return it trims it into _kod, logs it and waits 200 ms before ending.
     */
    public static class ResumableSub_edtVonalkod_TextChanged extends BA.ResumableSub {
        public ResumableSub_edtVonalkod_TextChanged(szamlacikkek parent, String _old, String _new) {
            this.parent = parent;
            this._old = _old;
            this._new = _new;
        }
        szamlacikkek parent;
        String _old;
        String _new;
        String _kod = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        // block item clicks while a barcode is being entered
                        state = 1;
                        _blokkoltclick = true;
                        continue;
                    case 1:
                        state = 4;
                        if (_new.endsWith("\n") || _new.endsWith(BA.ObjectToString(Common.Chr(13)))) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _kod = _new.trim();
                        Common.LogImpl("394830596", "edtVonalkod_TextChanged k\u00f3d: " + _kod, 0);
                        Common.Sleep(mostCurrent.activityBA, this, 200);
                        state = 5;
                        return;
                    case 5:
                        state = 4;
                        continue;
                    case 4:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Rebuilds the rows from _slist and returns a wrapper callers can wait on; the body runs
     * synchronously up to its final Sleep, so the rows are already added when this returns.
     */
    public static Common.ResumableSubWrapper _filtersearch() throws Exception {
        ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Clears the row list, adds one empty panel per _slist item with the item as its value,
     * scrolls to the top, updates the title count, and stops the list from taking focus so
     * edtVonalkod keeps it.
     */
    public static class ResumableSub_FilterSearch extends BA.ResumableSub {
        public ResumableSub_FilterSearch(szamlacikkek parent) {
            this.parent = parent;
        }
        szamlacikkek parent;
        szamlamain._sitemdata _id = null;
        szamlamain._sitemdata _lid = null;
        B4XViewWrapper _pnl = null;
        JavaObject _jo = null;
        BA.IterableList group2;
        int index2;
        int groupLen2;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // Starts from an empty list so each call reflects _slist exactly; two
                        // calls in a row still show each item once.
                        mostCurrent._clvitemlist._clear();
                        continue;
                    case 1:
                        state = 10;
                        group2 = mostCurrent._szamlamain._slist;
                        index2 = 0;
                        groupLen2 = group2.getSize();
                        state = 14;
                        continue;
                    case 3:
                        state = 4;
                        _lid = _id;
                        // Rows are added as empty panels with only a height; their views are
                        // loaded later by _clvitemlist_visiblerangechanged.
                        _pnl = mostCurrent._xui.CreatePanel(processBA, "");
                        continue;
                    case 4:
                        state = 9;
                        if (!_fogydatker) {
                            state = 6;
                        } else {
                            state = 8;
                        }
                        continue;
                    case 6:
                        state = 9;
                        _pnl.SetLayoutAnimated(0, 0, 0, mostCurrent._clvitemlist._asview().getWidth(), Common.DipToCurrent(140));
                        continue;
                    case 8:
                        // taller rows leave room for the expiry date
                        state = 9;
                        _pnl.SetLayoutAnimated(0, 0, 0, mostCurrent._clvitemlist._asview().getWidth(), Common.DipToCurrent(200));
                        continue;
                    case 9:
                        state = 15;
                        // The row value is the item data itself, which the click handlers read
                        // back with _getvalue.
                        mostCurrent._clvitemlist._add(_pnl, _lid);
                        continue;
                    case 10:
                        state = 13;
                        if (mostCurrent._clvitemlist._getsize() > 0) {
                            state = 12;
                        }
                        continue;
                    case 12:
                        state = 13;
                        // After each rebuild the list shows its first row.
                        mostCurrent._clvitemlist._scrolltoitem(0);
                        continue;
                    case 13:
                        state = -1;
                        // The title is a character in the FontAwesome typeface followed by the row
                        // count, e.g. " 3 VÁLASZTOTT TERMÉK" for three rows.
                        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(61788))).Append(BA.ObjectToCharSequence(" " + Common.SmartStringFormatter("", mostCurrent._clvitemlist._getsize()) + " V\u00c1LASZTOTT TERM\u00c9K")).PopAll().getObject()));
                        mostCurrent._clvitemlist._sv.setVisible(true);
                        // keep the list from taking focus away from the barcode field
                        _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), mostCurrent._clvitemlist._sv.getObject());
                        _jo.RunMethod("setFocusable", new Object[]{false});
                        _jo.RunMethod("setFocusableInTouchMode", new Object[]{false});
                        mostCurrent._edtvonalkod.RequestFocus();
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        state = 16;
                        return;
                    case 14:
                        state = 10;
                        if (index2 < groupLen2) {
                            state = 3;
                            _id = (szamlamain._sitemdata) group2.Get(index2);
                        }
                        continue;
                    case 15:
                        state = 14;
                        index2++;
                        continue;
                    case 16:
                        state = -1;
                        // Ends with true after one queued pass, which completes the wrapper
                        // returned by _filtersearch.
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Creates new wrappers for the views and helpers of this screen and resets _firstkey,
     * _vonalkodbol and _fogydatker; it runs before every activity_create, while _blokkoltclick is
     * reset only in _process_globals.
     */
    public static String _globals() throws Exception {
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._cs = new CSBuilder();
        mostCurrent._clvitemlist = new customlistview();
        mostCurrent._lblafa = new B4XViewWrapper();
        mostCurrent._lblmegnevezes = new B4XViewWrapper();
        mostCurrent._btnujtermek = new swiftbutton();
        mostCurrent._btnvissza = new swiftbutton();
        mostCurrent._lblme = new B4XViewWrapper();
        mostCurrent._btntorol = new swiftbutton();
        mostCurrent._lblbruttoar = new B4XViewWrapper();
        mostCurrent._lblmenny = new B4XViewWrapper();
        mostCurrent._dialog = new b4xdialog();
        mostCurrent._dialogd = new b4xdialog();
        mostCurrent._btnujtermcsop = new swiftbutton();
        mostCurrent._panel1 = new PanelWrapper();
        mostCurrent._edtvonalkod = new EditTextWrapper();
        _firstkey = 0;
        mostCurrent._lblbarcode = new LabelWrapper();
        _vonalkodbol = false;
        mostCurrent._datetemplate = new b4xdatetemplate();
        mostCurrent._lblfogydat = new LabelWrapper();
        _fogydatker = false;
        return "";
    }

    /**
     * Maps digit and letter key codes to their character, letters always lower case; other codes
     * are logged and give an empty string. E.g. KEYCODE_7 (14) minus KEYCODE_0 (7) is 7, added to
     * the code of "0" gives "7"; KEYCODE_C gives "c".
     */
    public static String _keytochr(int _keycode) throws Exception {
        if (_keycode >= KeyCodes.KEYCODE_0 && _keycode <= KeyCodes.KEYCODE_9) {
            return BA.ObjectToString(Common.Chr(Common.Asc(BA.ObjectToChar("0")) + _keycode - KeyCodes.KEYCODE_0));
        }
        if (_keycode >= KeyCodes.KEYCODE_A && _keycode <= KeyCodes.KEYCODE_Z) {
            return BA.ObjectToString(Common.Chr(Common.Asc(BA.ObjectToChar("a")) + _keycode - KeyCodes.KEYCODE_A));
        }
        Common.LogImpl("393913094", "Keytochr: " + Common.SmartStringFormatter("", _keycode) + ": " + Common.SmartStringFormatter("", Common.Chr(_keycode)), 0);
        return "";
    }

    /**
     * Opens navqrkod with type "TERMEK" and its caption; _vonalkodbol makes the resume step add by
     * navqrkod._lastbarkod when _cikkid is above -1.
     */
    public static String _lblbarcode_click() throws Exception {
        mostCurrent._navqrkod._barkodtip = "TERMEK";
        mostCurrent._navqrkod._caption = "TERM\u00c9K VONALK\u00d3D OLVAS\u00c1S";
        _vonalkodbol = true;
        Common.StartActivity(processBA, "navqrkod");
        return "";
    }

    public static void _lblbruttoar_click() throws Exception {
        ResumableSub_lblBruttoAr_Click rsub = new ResumableSub_lblBruttoAr_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Edits the gross price of the tapped row: the label's row index gives the item, a number
     * dialog starts with the label text, and OK stores the new price only if quantity times price,
     * as an absolute value, does not exceed szamlamain._maxszlabrutto. eBruttoAr keeps the value
     * set when the row was added.
     */
    public static class ResumableSub_lblBruttoAr_Click extends BA.ResumableSub {
        public ResumableSub_lblBruttoAr_Click(szamlacikkek parent) {
            this.parent = parent;
        }
        szamlacikkek parent;
        LabelWrapper _lbl = null;
        int _index = 0;
        szamlamain._sitemdata _id = null;
        b4xinputtemplate _input = null;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 6;
                                // While a code is being entered the sub returns at once without
                                // showing a dialog.
                                if (_blokk("lblBruttoAr_Click")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 6;
                                return;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 22;
                                this.catchState = 21;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                this.catchState = 21;
                                _lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) Common.Sender(mostCurrent.activityBA));
                                _index = mostCurrent._clvitemlist._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl.getObject()));
                                _id = (szamlamain._sitemdata) mostCurrent._clvitemlist._getvalue(_index);
                                _input = new b4xinputtemplate();
                                _input._initialize(mostCurrent.activityBA);
                                _input._lbltitle.setText(BA.ObjectToCharSequence("Brutt\u00f3 \u00e1r:"));
                                _input._configurefornumbers(true, true);
                                _input._text = _lbl.getText();
                                // Waits for the dialog's complete event; result[0] holds the
                                // response, compared with DialogResponse_Positive below.
                                Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(_input, "OK", "", "M\u00c9GSE"));
                                state = 23;
                                return;
                            case 23:
                                state = 10;
                                _result = (Integer) result[0];
                                continue;
                            case 10:
                                state = 19;
                                if (_result == mostCurrent._xui.DialogResponse_Positive) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                continue;
                            case 13:
                                state = 18;
                                // E.g. quantity "2" and price "15000" give 30000, so with a limit
                                // of 20000 an info message is shown and the row keeps its price;
                                // "-15000" is checked the same way through Abs.
                                if (mostCurrent._szamlamain._maxszlabrutto >= Common.Abs(Double.parseDouble(_id.Menny) * Double.parseDouble(_input._text))) {
                                    state = 15;
                                } else {
                                    state = 17;
                                }
                                continue;
                            case 15:
                                state = 18;
                                _id.BruttoAr = _input._text;
                                _id.mBruttoAr = _input._text;
                                _lbl.setText(BA.ObjectToCharSequence(_input._text));
                                continue;
                            case 17:
                                state = 18;
                                mostCurrent._xui.MsgboxAsync(processBA, BA.ObjectToCharSequence("A v\u00e9g\u00f6sszeg ne legyen nagyobb, mint " + Common.SmartStringFormatter("", mostCurrent._szamlamain._maxszlabrutto) + "Ft!"), BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 22;
                                continue;
                            case 21:
                                state = 22;
                                this.catchState = 0;
                                Common.LogImpl("394699543", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                // Any failure, such as text that Double.parseDouble rejects, is
                                // logged and saved with the tag SZAMLACIKKEK.lblBruttoAr_Click.
                                mostCurrent._codebase._savtxterror(mostCurrent.activityBA, "SZAMLACIKKEK.lblBruttoAr_Click", Common.LastException(mostCurrent.activityBA).getMessage());
                                continue;
                            case 22:
                                state = -1;
                                this.catchState = 0;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (this.catchState == 0)
                        throw e;
                    state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static void _lblfogydat_click() throws Exception {
        ResumableSub_lblFogyDat_Click rsub = new ResumableSub_lblFogyDat_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Edits the expiry date of the tapped row with the date template in _dialogd: the template
     * starts at the stored date or now, OK stores the chosen date on the item and the label, and
     * any other response clears both. A failure while setting the start date falls back to now
     * through catch state 20.
     */
    public static class ResumableSub_lblFogyDat_Click extends BA.ResumableSub {
        public ResumableSub_lblFogyDat_Click(szamlacikkek parent) {
            this.parent = parent;
        }
        szamlacikkek parent;
        LabelWrapper _lbl = null;
        int _index = 0;
        szamlamain._sitemdata _id = null;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 6;
                                if (_blokk("lblFogyDat_Click")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 6;
                                return;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 30;
                                this.catchState = 29;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                this.catchState = 29;
                                _lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) Common.Sender(mostCurrent.activityBA));
                                _index = mostCurrent._clvitemlist._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl.getObject()));
                                _id = (szamlamain._sitemdata) mostCurrent._clvitemlist._getvalue(_index);
                                mostCurrent._dialogd._title = mostCurrent._cs.Initialize().Size(24).Append(BA.ObjectToCharSequence("Fogyaszthat\u00f3s\u00e1g d\u00e1tuma")).PopAll().getObject();
                                // The dialog title and light theme are set each time before the
                                // dialog is shown.
                                mostCurrent._codebase._setlighttheme(mostCurrent.activityBA, mostCurrent._dialogd, mostCurrent._datetemplate);
                                continue;
                            case 10:
                                state = 21;
                                this.catchState = 20;
                                state = 12;
                                continue;
                            case 12:
                                state = 13;
                                this.catchState = 20;
                                continue;
                            case 13:
                                state = 18;
                                // A stored date above 0 is reused as the start value; otherwise
                                // the current time is shown.
                                if (_id.fogydat > 0) {
                                    state = 15;
                                } else {
                                    state = 17;
                                }
                                continue;
                            case 15:
                                state = 18;
                                mostCurrent._datetemplate._setdate(_id.fogydat);
                                continue;
                            case 17:
                                state = 18;
                                mostCurrent._datetemplate._setdate(DateTime.getNow());
                                continue;
                            case 18:
                                state = 21;
                                continue;
                            case 20:
                                state = 21;
                                this.catchState = 29;
                                mostCurrent._datetemplate._setdate(DateTime.getNow());
                                continue;
                            case 21:
                                state = 22;
                                this.catchState = 29;
                                Common.WaitFor("complete", processBA, this, mostCurrent._dialogd._showtemplate(mostCurrent._datetemplate, "OK", "", "M\u00c9GSE"));
                                state = 31;
                                return;
                            case 31:
                                state = 22;
                                _result = (Integer) result[0];
                                continue;
                            case 22:
                                state = 27;
                                if (_result == mostCurrent._xui.DialogResponse_Positive) {
                                    state = 24;
                                } else {
                                    state = 26;
                                }
                                continue;
                            case 24:
                                state = 27;
                                _lbl.setText(BA.ObjectToCharSequence("" + Common.SmartStringFormatter("date", Long.valueOf(mostCurrent._datetemplate._getdate()))));
                                _id.fogydat = mostCurrent._datetemplate._getdate();
                                continue;
                            case 26:
                                state = 27;
                                // Any response other than OK removes the date instead of keeping
                                // the old one, setting fogydat to 0.
                                _lbl.setText(BA.ObjectToCharSequence(""));
                                _id.fogydat = 0L;
                                continue;
                            case 27:
                                state = 30;
                                continue;
                            case 29:
                                state = 30;
                                this.catchState = 0;
                                Common.LogImpl("395027230", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                mostCurrent._codebase._savtxterror(mostCurrent.activityBA, "SZAMLACIKKEK.lblFogyDat_Click", Common.LastException(mostCurrent.activityBA).getMessage());
                                continue;
                            case 30:
                                state = -1;
                                this.catchState = 0;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (this.catchState == 0)
                        throw e;
                    state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static void _lblmenny_click() throws Exception {
        ResumableSub_lblMenny_Click rsub = new ResumableSub_lblMenny_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Edits the quantity of the tapped row in a number dialog that starts with the label text; OK
     * stores the text on the item and the label when it passes the range check.
     */
    public static class ResumableSub_lblMenny_Click extends BA.ResumableSub {
        public ResumableSub_lblMenny_Click(szamlacikkek parent) {
            this.parent = parent;
        }
        szamlacikkek parent;
        LabelWrapper _lbl = null;
        int _index = 0;
        szamlamain._sitemdata _id = null;
        b4xinputtemplate _input = null;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 6;
                                if (_blokk("lblMenny_Click")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 6;
                                return;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 22;
                                this.catchState = 21;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                this.catchState = 21;
                                _lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView) Common.Sender(mostCurrent.activityBA));
                                _index = mostCurrent._clvitemlist._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl.getObject()));
                                _id = (szamlamain._sitemdata) mostCurrent._clvitemlist._getvalue(_index);
                                _input = new b4xinputtemplate();
                                _input._initialize(mostCurrent.activityBA);
                                _input._lbltitle.setText(BA.ObjectToCharSequence("Mennyis\u00e9g:"));
                                _input._configurefornumbers(true, false);
                                _input._text = _lbl.getText();
                                Common.WaitFor("complete", processBA, this, mostCurrent._dialog._showtemplate(_input, "OK", "", "M\u00c9GSE"));
                                state = 23;
                                return;
                            case 23:
                                state = 10;
                                _result = (Integer) result[0];
                                continue;
                            case 10:
                                state = 19;
                                if (_result == mostCurrent._xui.DialogResponse_Positive) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                continue;
                            case 13:
                                state = 18;
                                // Accepts values above 0 and up to 99999: "2.5" is stored, while
                                // "0" and "100000" show the info message and keep the old value;
                                // text that does not parse ends in catch state 21 and is logged.
                                if (99999 >= Double.parseDouble(_input._text) && 0 < Double.parseDouble(_input._text)) {
                                    state = 15;
                                } else {
                                    state = 17;
                                }
                                continue;
                            case 15:
                                state = 18;
                                _id.Menny = _input._text;
                                _lbl.setText(BA.ObjectToCharSequence(_input._text));
                                continue;
                            case 17:
                                state = 18;
                                mostCurrent._xui.MsgboxAsync(processBA, BA.ObjectToCharSequence("A mennyis\u00e9g ne legyen nagyobb, mint 99999!"), BA.ObjectToCharSequence("INFO"));
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 22;
                                continue;
                            case 21:
                                state = 22;
                                this.catchState = 0;
                                Common.LogImpl("394634006", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                                mostCurrent._codebase._savtxterror(mostCurrent.activityBA, "SZAMLACIKKEK.lblMenny_Click", Common.LastException(mostCurrent.activityBA).getMessage());
                                continue;
                            case 22:
                                state = -1;
                                this.catchState = 0;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (this.catchState == 0)
                        throw e;
                    state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Rebuilds the list by starting _filtersearch without waiting on its result; both add methods
     * and the resume step call it after changing _slist.
     */
    public static String _populateinvlist() throws Exception {
        _filtersearch();
        return "";
    }

    /**
     * Resets the process-wide block flag to false.
     */
    public static String _process_globals() throws Exception {
        _blokkoltclick = false;
        return "";
    }

    /**
     * Empty body; dialog results reach the resumable subs through WaitFor("complete") as
     * result[0].
     */
    public static void _complete(int _result) throws Exception {
    }
}
