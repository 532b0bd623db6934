/*
 * Runs the settings menu screen. Android lifecycle callbacks build a process-wide BA and a
 * per-screen BA, wait for the first layout pass, and then raise the activity_create and
 * activity_resume events that the underscore-prefixed handlers receive. The buttons open other
 * screens, save or restore the database (as a local copy, an encrypted zip or over FTP), fetch the
 * manual PDF, and download and install a newer APK. Long flows are resumable subs: state machines
 * that register a WaitFor, return, and are resumed later with the awaited event's values. Static
 * fields of filemasolo carry file choices to that screen and back, and _activity_resume reads them
 * whenever this screen returns.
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
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.flm.archiverplus.ArchiverPlusZip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class menu_beallitasok extends Activity implements B4AActivity {
    /**
     * Points at the instance currently on screen. onCreate and onResume set it, and onPause clears
     * it unless dontPause is set. Every static handler below reaches views, dialogs and activityBA
     * through it, so those handlers only work while an instance is current.
     */
    public static menu_beallitasok mostCurrent;
    /**
     * Reset to false in each onCreate. WaitForLayout sets it once the root layout has a width,
     * which makes afterFirstLayout run at most once per creation.
     */
    static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process has been raised. Its value is passed to
     * that event as the first-time flag.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    BALayout layout;
    /**
     * Built on the first onCreate of the process and reused by later instances. It raises every
     * event and hook of this screen.
     */
    public static BA processBA;
    /**
     * Per-screen BA that afterFirstLayout creates. It stays null until then, and onResume uses
     * that to tell a creation apart from a real resume.
     */
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it,
     * so an older copy of this screen does not stay alive beside the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent set and does not mark
     * the process BA as paused.
     */
    public static boolean dontPause;

    public static CSBuilder _cs = null;
    /**
     * Byte size of the file currently being transferred by FTP. The progress handlers divide by it
     * to get a percentage, so every flow sets it just before starting a download or upload.
     */
    public static long _fsize = 0L;
    /**
     * Process-wide archiver. AddFileToZip passes the event prefix myzip, so its results arrive in
     * _myzip_zipresult.
     */
    public static ArchiverPlusZip _zip = null;
    public swiftbutton _btnvissza = null;
    public swiftbutton _btncegadat = null;
    public swiftbutton _btnregisztracio = null;
    public swiftbutton _btndbment = null;
    public swiftbutton _btnszinbeall = null;
    /**
     * Counts installer starts made by _activity_resume for a picked APK. Only _activity_create and
     * _process_globals set it back to 0, which limits such starts to one per screen creation.
     */
    public static int _installnr = 0;
    /**
     * Time in milliseconds at which the database button went down. _btndbment_buttonup subtracts
     * it from the current time to tell a short press from a long one.
     */
    public static long _longcl = 0L;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Progress bar added near the bottom of the screen for the length of an FTP transfer. It is
     * removed again as the last child view once the transfer completes.
     */
    public ProgressBarWrapper _pgbar = null;
    public swiftbutton _btnhelp = null;
    /**
     * Choice list shown through _cdialog for the long-press database menu. The chosen text is
     * turned back into an index with IndexOf.
     */
    public b4xlisttemplate _options = null;
    public b4xdialog _cdialog = null;
    public swiftbutton _btnprogfriss = null;
    public Phone _phone = null;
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
    public Common __c = null;

    @Override
    public void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        // Assigned before anything else so that WaitForLayout and afterFirstLayout can tell
        // whether this instance is still the current one.
        mostCurrent = this;

        // The process BA is built only on the first creation in the process. On later creations an
        // older paused instance that previousOne still holds is finished instead, unless it is
        // this same object.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.menu_beallitasok");
            processBA.loadHtSubs(this.getClass());
            // Density of the display, so that layout sizes given in dips scale to this device.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        } else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (menu_beallitasok).");
                p.finish();
            }
        }
        // The screen counts as paused until afterFirstLayout clears the flag, right after it has
        // raised activity_create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);

        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Cleared so that nothing reaches an older instance's per-screen BA before
        // afterFirstLayout publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // Layout polling starts only when the starter helper returns true. The first check then
        // runs 5 ms later, giving the view a chance to be measured.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the root layout has a nonzero width. It then copies the measured
     * width and height into the layout params and calls afterFirstLayout. It stops without doing
     * anything if the layout work has already run or if no instance is current.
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
     * Creates the per-screen BA and activity wrapper, runs process globals and then screen
     * globals, and raises activity_create followed by activity_resume. Both mostCurrent checks
     * stop the work if another instance became current in the meantime, so events never reach a
     * replaced screen.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.menu_beallitasok");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views that this screen's layout is about to create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised on the first creation and CREATE is raised every time,
        // handing over the BAs and the wrapper. The wrapper is then reinitialized for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.menu_beallitasok", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals run before screen globals, and both run before activity_create.
        // _activity_create depends on _cdialog and _options, which the globals event creates in
        // _globals.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (menu_beallitasok) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        if (this != mostCurrent)
            return;
        // Unpausing only after activity_create means the first activity_resume is raised here
        // directly rather than through ResumeMessage.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (menu_beallitasok) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, invalidateOptionsMenu is called by reflection so the menu is
        // rebuilt with any items added during activity_create.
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
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick handler exists.
            // The reflective lookup means a missing action bar only logs a stack trace.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation completely, and the collected items
        // are skipped.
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
                    // Items flagged addToBar are asked, through reflection, to appear in the
                    // action bar. Other items stay in the overflow menu.
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The event name is lower-cased with BA.cul, so a click raises the lower-case
            // <name>_click sub.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button of the action bar raises its own event and consumes the selection. All
        // other items go to the platform default.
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
        // The event is raised only when a handler exists, so focus changes cost nothing otherwise.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Raises <eventName>_click from the UI thread, with the item's title as the sender, and always
     * reports the click as handled.
     */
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

    /**
     * Returns the class that CallSubDelayed2 and httpjob use as the event target in the resumable
     * subs below.
     */
    public static Class<?> getObject() {
        return menu_beallitasok.class;
    }

    /**
     * Cached on the first key event so that subExists runs only once per instance. A null value
     * means not yet checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later the back key is handled one message later through the handler,
            // and onKeyDown reports it as consumed right away. The delayed HandleKeyDelayed then
            // decides whether the screen finishes.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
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
     * Raises activity_keypress and maps its Boolean result. Null or true consume the key. False
     * for the back key finishes the screen. False for any other key hands it back to the platform.
     * For example, a handler that returns false for the back key closes this screen.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(menu_beallitasok.this._activity, false, "activity_keypress",
                    false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                menu_beallitasok.this.finish();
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
            // Mirrors onKeyDown for key-up events. A null or true result from activity_keyup
            // consumes the key.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest intent instead
        // of the one that started the screen.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses that arrive before afterFirstLayout, or for an instance that is no longer
        // current, are ignored apart from the platform call.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Open message boxes are dismissed before the screen goes to the background.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (menu_beallitasok) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (menu_beallitasok) Pause event (activity is not paused). **");
        // isFinishing is passed as the UserClosed argument of activity_pause.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a screen that is not finishing is remembered, so that a later onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference keeps a destroyed instance from being finished again by the next
        // onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // Resume is posted rather than raised directly. ResumeMessage drops it if another
            // instance has become current by the time it runs.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Holds the resuming screen weakly. It unpauses the process BA and raises activity_resume only
     * if that same screen is still mostCurrent when the message runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (menu_beallitasok) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The process BA dispatches the result to whatever started the activity. The hook then
        // gets only the request and result codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // The globals event reaches _globals, which creates this screen's per-instance objects.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Raises activity_permissionresult once per permission, with true when its grant result is 0
     * (PackageManager.PERMISSION_GRANTED) and false otherwise. For example, two permissions with
     * results 0 and -1 raise the event twice, first with true and then with false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Calls the static initializeProcessGlobals of the main class in this package by reflection.
     * Any failure, including a missing class or method, is rethrown as a RuntimeException.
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
     * Loads the formbeallitasok layout and builds the title from a FontAwesome glyph followed by
     * text. It colours the seven menu buttons through codebase, clears filemasolo's picked-file
     * fields, and attaches _cdialog to the activity view. Clearing those fields here keeps an
     * earlier pick from being acted on by the first _activity_resume.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        // Allows one installer start for a picked APK per creation of this screen.
        _installnr = 0;
        mostCurrent._activity.LoadLayout("formbeallitasok", mostCurrent.activityBA);
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME())
                .Append(BA.ObjectToCharSequence(Common.Chr(61788)))
                .Append(BA.ObjectToCharSequence(" BE\u00c1LL\u00cdT\u00c1SOK MEN\u00dcPONT")).PopAll().getObject()));
        codebase._setmenubtncolor(mostCurrent.activityBA,
                new Object[]{mostCurrent._btncegadat, mostCurrent._btnregisztracio, mostCurrent._btnvissza,
                mostCurrent._btndbment, mostCurrent._btnszinbeall, mostCurrent._btnprogfriss, mostCurrent._btnhelp});
        filemasolo._fileinname = "";
        filemasolo._fileindir = "";
        filemasolo._fileinext = "";
        // The dialog uses the activity's root view as its parent, so its templates appear over
        // this screen.
        mostCurrent._cdialog._initialize(mostCurrent.activityBA,
                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                mostCurrent._activity.getObject()));
        mostCurrent._cdialog._title = "Adatb\u00e1zism\u0171velet";
        mostCurrent._options._initialize(mostCurrent.activityBA);
        return "";
    }

    public static void _activity_resume() throws Exception {
        // Starts a fresh resumable sub on every resume. It runs without waiting until its first
        // dialog.
        ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
        rsub.resume(processBA, null);
    }

    /**
     * Handles a file that filemasolo left in its input fields. The lower-cased name decides the
     * action: a .db name is restored through _dbgetback, an .apk name goes to the installer once
     * per creation, and any other name shows an unknown-type message. Every path ends by clearing
     * the fields so that the next resume does nothing.
     */
    public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
        public ResumableSub_Activity_Resume(menu_beallitasok parent) {
            this.parent = parent;
        }

        menu_beallitasok parent;
        String _resszov = "";
        int _r = 0;
        int _result = 0;

        /**
         * Each call advances the state machine until a WaitFor stores the next state and returns.
         * The awaited event later calls resume again with its values in result. Inside the try,
         * catchState names the state that an exception jumps to, and with catchState 0 the
         * exception propagates to the caller.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            // The background picture is set on every resume, whatever filemasolo
                            // left behind. The demo flag of the selected company is passed along.
                            codebase._setbgpict(mostCurrent.activityBA, mostCurrent._activity, codebase._selceg.demo);
                            break;
                        case 1:
                            state = 28;
                            // a file was picked in filemasolo
                            if (filemasolo._fileindir.length() > 0 && filemasolo._fileinname.length() > 0) {
                                state = 3;
                            }
                            break;
                        case 3:
                            state = 4;
                            break;
                        case 4:
                            state = 27;
                            // The branch follows the lower-cased suffix. For example, Backup.DB
                            // goes to the restore, app.APK to the installer, and notes.txt to the
                            // unknown-type message.
                            if (filemasolo._fileinname.toLowerCase().endsWith(".db")) {
                                state = 6;
                            } else if (filemasolo._fileinname.toLowerCase().endsWith(".apk")) {
                                state = 20;
                            } else {
                                state = 26;
                            }
                            break;
                        case 6:
                            state = 7;
                            break;
                        case 7:
                            state = 18;
                            // A file that vanished since it was picked gets a not-found message
                            // instead of a restore attempt.
                            if (File.Exists(filemasolo._fileindir, filemasolo._fileinname)) {
                                state = 9;
                            } else {
                                state = 17;
                            }
                            break;
                        case 9:
                            state = 10;
                            break;
                        case 10:
                            state = 15;
                            // Any exception from the restore or its dialog jumps to state 14,
                            // which logs the exception and shows its message.
                            catchState = 14;
                            state = 12;
                            break;
                        case 12:
                            state = 15;
                            catchState = 14;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("M\u0171velet folyamatban..."), true);
                            // _dbgetback replaces the live database and returns the text to show.
                            // Waiting on the dialog keeps the picked-file fields until the user
                            // has closed it, and state 27 clears them afterwards.
                            _resszov = _dbgetback(filemasolo._fileindir, filemasolo._fileinname);
                            Common.WaitFor("complete", processBA, this,
                                    B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence(_resszov),
                                    BA.ObjectToCharSequence("INFO")));
                            state = 29;
                            return;
                        case 14:
                            state = 15;
                            catchState = 0;
                            Common.LogImpl("332964621",
                                    BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            Common.WaitFor("complete", processBA, this,
                                    B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                    BA.ObjectToCharSequence("Hiba t\u00f6rt\u00e9nt: " + Common.SmartStringFormatter("",
                                    Common.LastException(mostCurrent.activityBA).getMessage())),
                                    BA.ObjectToCharSequence("INFO")));
                            state = 30;
                            return;
                        case 15:
                            state = 18;
                            catchState = 0;
                            break;
                        case 17:
                            state = 18;
                            Common.WaitFor("complete", processBA, this,
                                    B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                    BA.ObjectToCharSequence("Nincs meg a kiv\u00e1lasztott \u00e1llom\u00e1ny!"),
                                    BA.ObjectToCharSequence("INFO")));
                            state = 31;
                            return;
                        case 18:
                            state = 27;
                            break;
                        case 20:
                            state = 21;
                            break;
                        case 21:
                            state = 24;
                            // The installer starts only while _installnr is still 0. The increment
                            // comes first, so a later resume of the same screen cannot start it
                            // again.
                            if (_installnr == 0) {
                                state = 23;
                            }
                            break;
                        case 23:
                            state = 24;
                            _installnr++;
                            _installapk(filemasolo._fileindir, filemasolo._fileinname);
                            break;
                        case 24:
                            state = 27;
                            break;
                        case 26:
                            state = 27;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Ismeretlen file tipus."),
                                    BA.ObjectToCharSequence("HIBA"), processBA);
                            // Waits for the unknown-type message to be closed before clearing the
                            // fields in state 27.
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 32;
                            return;
                        case 27:
                            state = 28;
                            // Emptying all three fields makes the next resume skip straight to the
                            // end at state 28.
                            filemasolo._fileinname = "";
                            filemasolo._fileindir = "";
                            filemasolo._fileinext = "";
                            break;
                        case 28:
                            state = -1;
                            break;
                        case 29:
                            state = 15;
                            _r = (Integer) result[0];
                            break;
                        case 30:
                            state = 15;
                            _r = (Integer) result[0];
                            break;
                        case 31:
                            state = 18;
                            _r = (Integer) result[0];
                            break;
                        case 32:
                            state = 27;
                            _result = (Integer) result[0];
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static String _btncegadat_click() throws Exception {
        // Clears the list screen's _cegvalaszt flag before that screen is started.
        torzsekszallitolista._cegvalaszt = false;
        Common.StartActivity(processBA, "torzsekSzallitoLista");
        return "";
    }

    public static String _btndbment_buttondown() throws Exception {
        // Stores only the press time. The decision is made on button up.
        _longcl = DateTime.getNow();
        return "";
    }

    public static void _btndbment_buttonup() throws Exception {
        ResumableSub_btnDBMent_ButtonUp rsub = new ResumableSub_btnDBMent_ButtonUp(null);
        rsub.resume(processBA, null);
    }

    /**
     * Compares the press length with 5000 ms. A longer press opens the database menu, and a
     * shorter one runs the plain save in _btndbmentx. For example, a press from 10000 to 16500 ms
     * lasts 6500 ms and opens the menu, while 10000 to 12000 ms saves at once.
     */
    public static class ResumableSub_btnDBMent_ButtonUp extends BA.ResumableSub {
        public ResumableSub_btnDBMent_ButtonUp(menu_beallitasok parent) {
            this.parent = parent;
        }

        menu_beallitasok parent;
        int _xcresult = 0;
        napijelszo _nj = null;
        boolean _res = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        Common.LogImpl("333423361",
                                "Buttonup msec: " + Common.SmartStringFormatter("", DateTime.getNow() - _longcl), 0);
                        break;
                    case 1:
                        state = 26;
                        // a press longer than 5 seconds opens the database operations menu
                        if (DateTime.getNow() - _longcl > 5000L) {
                            state = 3;
                        } else {
                            state = 25;
                        }
                        break;
                    case 3:
                        state = 4;
                        // The position of each text in this list decides the action in state 7, so
                        // reordering the entries changes what each choice does.
                        mostCurrent._options._options = Common.ArrayToList(new Object[]{"Szerverre felt\u00f6lt",
                                "Szerverr\u0151l visszaolvas", "Saj\u00e1t eszk\u00f6zr\u0151l visszaolvas",
                                "Egyik sem"});
                        mostCurrent._options._allowmultiselection = false;
                        mostCurrent._options._multiselectionminimum = 1;
                        Common.WaitFor("complete", processBA, this,
                                mostCurrent._cdialog._showtemplate(mostCurrent._options, "V\u00c1LASZT", "",
                                "M\u00c9GSE"));
                        state = 27;
                        return;
                    case 4:
                        state = 23;
                        // Only the positive button continues. Cancelling the dialog ends the sub.
                        if (_xcresult == DialogResponse.POSITIVE) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        break;
                    case 7:
                        state = 22;
                        // IndexOf of the selected text gives 0, which runs _dbtoftpup; 1, which
                        // runs _dbtoftpdn; 2, which asks for a password and then opens filemasolo;
                        // or 3, which does nothing. Any other index, such as -1 when nothing
                        // matches, falls to the default branch.
                        switch (BA.switchObjectToInt(mostCurrent._options._options.IndexOf(mostCurrent._options._selecteditem),
                                0, 1, 2, 3)) {
                            case 0:
                                state = 9;
                                break;
                            case 1:
                                state = 11;
                                break;
                            case 2:
                                state = 13;
                                break;
                            case 3:
                                state = 19;
                                break;
                            default:
                                state = 21;
                                break;
                        }
                        break;
                    case 9:
                        state = 22;
                        _dbtoftpup();
                        break;
                    case 11:
                        state = 22;
                        _dbtoftpdn();
                        break;
                    case 13:
                        state = 14;
                        // napijelszo shows a password prompt. Its complete event returns a Boolean
                        // that gates the file pick.
                        _nj = new napijelszo();
                        _nj._initialize(mostCurrent.activityBA, mostCurrent._activity);
                        Common.WaitFor("complete", processBA, this,
                                _nj._napijelszobekeres("Adja meg", "Jelsz\u00f3 a v\u00e9grehajt\u00e1shoz"));
                        state = 28;
                        return;
                    case 14:
                        state = 17;
                        if (_res) {
                            state = 16;
                        }
                        break;
                    case 16:
                        state = 17;
                        // Puts filemasolo in pick mode for .db files, with printing and email
                        // turned off. The chosen file comes back through _fileindir and
                        // _fileinname, and _activity_resume restores it when this screen returns.
                        filemasolo._email = "";
                        filemasolo._emailtargy = "";
                        filemasolo._emailszoveg = "";
                        filemasolo._fileoutdir = "";
                        filemasolo._fileoutname = "";
                        filemasolo._fileinext = ".db";
                        filemasolo._noprint = true;
                        filemasolo._noemail = true;
                        filemasolo._caption = "ADATB\u00c1ZIS VISSZAT\u00d6LT\u00c9S";
                        Common.StartActivity(processBA, "filemasolo");
                        break;
                    case 17:
                        state = 22;
                        break;
                    case 19:
                        state = 22;
                        break;
                    case 21:
                        state = 22;
                        break;
                    case 22:
                        state = 23;
                        break;
                    case 23:
                        state = 26;
                        break;
                    case 25:
                        state = 26;
                        // The short-press path runs the plain save without showing any menu.
                        _btndbmentx();
                        break;
                    case 26:
                        state = -1;
                        break;
                    case 27:
                        state = 4;
                        _xcresult = (Integer) result[0];
                        break;
                    case 28:
                        state = 14;
                        _res = (Boolean) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void _btndbmentx() throws Exception {
        ResumableSub_btnDBMentX rsub = new ResumableSub_btnDBMentX(null);
        rsub.resume(processBA, null);
    }

    /**
     * Asks for confirmation, reads the exportin setting of the selected company, and closes both
     * database connections. It then either starts an encrypted zip of the database, whose outcome
     * arrives in _myzip_zipresult, or hands the live database path to filemasolo for saving and
     * reopens the database. Errors after the connections are closed reopen the database and show
     * the exception message.
     */
    public static class ResumableSub_btnDBMentX extends BA.ResumableSub {
        public ResumableSub_btnDBMentX(menu_beallitasok parent) {
            this.parent = parent;
        }

        menu_beallitasok parent;
        int _result = 0;
        String _eng = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            Common.Msgbox2Async(BA.ObjectToCharSequence("K\u00e9sz\u00edtsen el\u0151 egy pendr\u00e1jvot az adatb\u00e1zis ment\u00e9s\u00e9hez!"),
                                    BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Igen", "", "Nem",
                                    (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    (Bitmap) Common.Null), processBA, false);
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 47;
                            return;
                        case 1:
                            state = 46;
                            if (_result == DialogResponse.POSITIVE) {
                                state = 3;
                            }
                            break;
                        case 3:
                            state = 4;
                            // The query has to run before state 4 closes the connections. coalesce
                            // turns a NULL column into I, and state 19 also maps a null result to
                            // I.
                            _eng = codebase._sql.ExecQuerySingleResult("SELECT coalesce(exportin,'I') FROM szallitot WHERE id="
                                    + Common.SmartStringFormatter("", codebase._selceg.focegid));
                            break;
                        case 4:
                            state = 9;
                            // Both connections are closed so the database file is not in use while
                            // it is copied or zipped. The zip path reopens it in _myzip_zipresult,
                            // and the other paths call codebase._initdb.
                            if (codebase._sql.IsInitialized()) {
                                state = 6;
                            }
                            break;
                        case 6:
                            state = 9;
                            codebase._sql.Close();
                            break;
                        case 9:
                            state = 10;
                            break;
                        case 10:
                            state = 15;
                            if (codebase._sql1.IsInitialized()) {
                                state = 12;
                            }
                            break;
                        case 12:
                            state = 15;
                            codebase._sql1.Close();
                            break;
                        case 15:
                            state = 16;
                            break;
                        case 16:
                            state = 45;
                            catchState = 44;
                            state = 18;
                            break;
                        case 18:
                            state = 19;
                            catchState = 44;
                            break;
                        case 19:
                            state = 24;
                            if (_eng == null) {
                                state = 21;
                            }
                            break;
                        case 21:
                            state = 24;
                            _eng = "I";
                            break;
                        case 24:
                            state = 25;
                            break;
                        case 25:
                            state = 42;
                            // any exportin value other than "I" saves an encrypted zip
                            if (!_eng.equals("I")) {
                                state = 27;
                            } else {
                                state = 35;
                            }
                            break;
                        case 27:
                            state = 28;
                            Common.LogImpl("333554444", "Start ZIP", 0);
                            // Sleep(0) returns to the message loop once. State 48 then shows the
                            // toast and configures encryption before state 28 runs.
                            Common.Sleep(mostCurrent.activityBA, this, 0);
                            state = 48;
                            return;
                        case 28:
                            state = 33;
                            // The previous backup zip is deleted first, so the new archive does
                            // not mix with an older one.
                            if (File.Exists(File.getDirInternal(), main._progid + ".BAK.ZIP")) {
                                state = 30;
                            }
                            break;
                        case 30:
                            state = 33;
                            File.Delete(File.getDirInternal(), main._progid + ".BAK.ZIP");
                            break;
                        case 33:
                            state = 42;
                            // The live database is zipped into <progid>.BAK.ZIP in the internal
                            // folder. The result arrives as the myzip event, and the database
                            // stays closed until _myzip_zipresult reopens it.
                            _zip.AddFileToZip(processBA, File.Combine(codebase._dbfilepath, codebase._dbfilename),
                                    File.Combine(File.getDirInternal(), main._progid + ".BAK.ZIP"), "myzip");
                            break;
                        case 35:
                            state = 36;
                            filemasolo._noemail = true;
                            break;
                        case 36:
                            state = 41;
                            state = 40;
                            break;
                        case 38:
                            state = 41;
                            File.Copy(codebase._dbfilepath, codebase._dbfilename, File.getDirInternal(),
                                    main._progid + ".BAK.DB");
                            Common.LogImpl("333554455",
                                    "Adatb\u00e1zis ment\u00e9se a m\u00e1solat hely\u00e9r\u0151l:"
                                    + Common.SmartStringFormatter("", File.getDirInternal()) + "/"
                                    + Common.SmartStringFormatter("", main._progid + ".BAK.DB"), 0);
                            filemasolo._fileoutdir = File.getDirInternal();
                            filemasolo._fileoutname = main._progid + ".BAK.DB";
                            break;
                        case 40:
                            state = 41;
                            Common.LogImpl("333554459",
                                    "Adatb\u00e1zis ment\u00e9se az eredeti hely\u00e9r\u0151l:"
                                    + Common.SmartStringFormatter("", codebase._dbfilepath) + "/"
                                    + Common.SmartStringFormatter("", codebase._dbfilename), 0);
                            // filemasolo receives the live database's own folder and name as the
                            // file to save.
                            filemasolo._fileoutdir = codebase._dbfilepath;
                            filemasolo._fileoutname = codebase._dbfilename;
                            break;
                        case 41:
                            state = 42;
                            filemasolo._noprint = true;
                            filemasolo._caption = "ADATB\u00c1ZIS FILE MENT\u00c9SE";
                            // The database is reopened right after the filemasolo screen is
                            // requested.
                            Common.StartActivity(processBA, "filemasolo");
                            codebase._initdb(mostCurrent.activityBA);
                            break;
                        case 42:
                            state = 45;
                            break;
                        case 44:
                            state = 45;
                            catchState = 0;
                            // The error path reopens the database and shows the exception message
                            // without waiting for the user.
                            Common.LogImpl("333554469", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                            codebase._initdb(mostCurrent.activityBA);
                            B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                    BA.ObjectToCharSequence("Hiba t\u00f6rt\u00e9nt: " + Common.SmartStringFormatter("",
                                    Common.LastException(mostCurrent.activityBA).getMessage())),
                                    BA.ObjectToCharSequence("HIBA"));
                            break;
                        case 45:
                            state = 46;
                            catchState = 0;
                            break;
                        case 46:
                            state = -1;
                            break;
                        case 47:
                            state = 1;
                            _result = (Integer) result[0];
                            break;
                        case 48:
                            state = 28;
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Ment\u00e9s folyamatban..."), true);
                            _zip.setZipExecutionMode((byte) 1);
                            // The execution mode and encryption must be set before AddFileToZip in
                            // state 33 runs. The password is passed as its UTF-8 bytes.
                            _zip.EncryptZipWithArray(99, 3, "ZIP_PASSWORD".getBytes("UTF-8"));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static void _btnhelp_click() throws Exception {
        ResumableSub_btnHelp_Click rsub = new ResumableSub_btnHelp_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Checks that the user has a PDF viewer, then lists the FTP folder of the manual. The manual
     * is downloaded into the provider's shared folder only when the server file's size differs
     * from the local copy. Whatever exists locally afterwards is opened with a VIEW intent, and a
     * missing viewer is reported instead of thrown.
     */
    public static class ResumableSub_btnHelp_Click extends BA.ResumableSub {
        public ResumableSub_btnHelp_Click(menu_beallitasok parent) {
            this.parent = parent;
        }

        menu_beallitasok parent;
        int folderLimit;
        int fileLimit;
        int folderStep;
        int fileStep;
        Object _sf = null;
        int _xresult = 0;
        String _dndir = "";
        FTPWrapper _ftp = null;
        String _dnfname = "";
        long _osize = 0L;
        Object _fl = null;
        String _serverpath = "";
        boolean _success = false;
        FTPWrapper.FTPFileWrapper[] _folders = null;
        FTPWrapper.FTPFileWrapper[] _files = null;
        int _i = 0;
        IntentWrapper _ipdf = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            _sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,
                                    BA.ObjectToCharSequence("A program k\u00e9zik\u00f6nyv\u00e9nek megtekint\u00e9s\u00e9hez PDF megjelen\u00edt\u0151 app-ra van sz\u00fcks\u00e9g."),
                                    BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Ok", "", "Nincs",
                                    (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    (Bitmap) Common.Null));
                            Common.WaitFor("msgbox_result", processBA, this, _sf);
                            state = 47;
                            return;
                        case 1:
                            state = 46;
                            if (_xresult == DialogResponse.POSITIVE) {
                                state = 3;
                            }
                            break;
                        case 3:
                            state = 4;
                            // The manual is stored in the provider's shared folder, which the
                            // content URI in state 36 is built from.
                            _dndir = starter._provider._sharedfolder;
                            _ftp = new FTPWrapper();
                            _ftp.Initialize(processBA, "FTP", "www.vendor.example", 21, "FTP_USER", "FTP_PASSWORD");
                            _ftp.setPassiveMode(true);
                            _dnfname = "fensano.pdf";
                            _osize = 0L;
                            break;
                        case 4:
                            state = 9;
                            // A missing local file leaves _osize at 0, so any non-empty server
                            // copy counts as different.
                            if (File.Exists(_dndir, _dnfname)) {
                                state = 6;
                            }
                            break;
                        case 6:
                            state = 9;
                            _osize = File.Size(_dndir, _dnfname);
                            break;
                        case 9:
                            state = 10;
                            // Passive FTP mode was set in state 3. The listing result arrives as
                            // the ftp_listcompleted event.
                            _fl = _ftp.List(processBA, "./vendor.example/fensano/demo");
                            Common.WaitFor("ftp_listcompleted", processBA, this, _fl);
                            state = 48;
                            return;
                        case 10:
                            state = 30;
                            // A failed listing skips the download and goes straight to closing the
                            // connection, yet state 31 still opens any local copy.
                            if (!_success) {
                                state = 12;
                            } else {
                                state = 14;
                            }
                            break;
                        case 12:
                            state = 30;
                            break;
                        case 14:
                            state = 15;
                            break;
                        case 15:
                            state = 18;
                            folderStep = 1;
                            // Folder names are only logged. States 49, 17 and 50 step _i from 0 to
                            // length-1. With zero folders the limit is -1, so the loop body never
                            // runs.
                            folderLimit = _folders.length - 1;
                            _i = 0;
                            state = 49;
                            break;
                        case 17:
                            state = 50;
                            Common.LogImpl("334013205", _folders[_i].getName(), 0);
                            break;
                        case 18:
                            state = 29;
                            fileStep = 1;
                            // The file loop uses states 51, 20, 21 and 52. After the matching name
                            // is handled, state 27 leaves the loop, so later entries are not
                            // examined.
                            fileLimit = _files.length - 1;
                            _i = 0;
                            state = 51;
                            break;
                        case 20:
                            state = 21;
                            Common.LogImpl("334013208", _files[_i].getName() + ", "
                                    + BA.NumberToString(_files[_i].getSize()) + ", "
                                    + DateTime.Date(_files[_i].getTimestamp()), 0);
                            break;
                        case 21:
                            state = 28;
                            if (_files[_i].getName().equals(_dnfname)) {
                                state = 23;
                            }
                            break;
                        case 23:
                            state = 24;
                            break;
                        case 24:
                            state = 27;
                            // download only when the local copy differs in size
                            if (_osize != _files[_i].getSize()) {
                                state = 26;
                            }
                            break;
                        case 26:
                            state = 27;
                            // The bar is added last, across 80% of the screen width near the
                            // bottom. _fsize is set to the server size so that
                            // _ftp_downloadprogress can compute percentages.
                            mostCurrent._pgbar.Initialize(mostCurrent.activityBA, "");
                            mostCurrent._pgbar.BringToFront();
                            mostCurrent._pgbar.setHeight(Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                            mostCurrent._pgbar.setColor(Colors.Red);
                            mostCurrent._activity.AddView(mostCurrent._pgbar.getObject(),
                                    Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                                    Common.PerYToCurrent(90.0F, mostCurrent.activityBA),
                                    Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                                    Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
                            mostCurrent._pgbar.setProgress(0);
                            _fsize = _files[_i].getSize();
                            _sf = _ftp.DownloadFile(processBA, "/vendor.example/fensano/demo/" + _dnfname, false,
                                    _dndir, _dnfname);
                            Common.WaitFor("ftp_downloadcompleted", processBA, this, _sf);
                            state = 53;
                            return;
                        case 27:
                            state = 28;
                            state = 29;
                            break;
                        case 28:
                            state = 52;
                            break;
                        case 29:
                            state = 30;
                            break;
                        case 30:
                            state = 31;
                            _ftp.Close();
                            break;
                        case 31:
                            state = 45;
                            if (File.Exists(_dndir, _dnfname)) {
                                state = 33;
                            }
                            break;
                        case 33:
                            state = 34;
                            mostCurrent._phone = new Phone();
                            _ipdf = new IntentWrapper();
                            break;
                        case 34:
                            state = 39;
                            // From API 24 the PDF is opened through the provider's content URI,
                            // with flag 1 (FLAG_GRANT_READ_URI_PERMISSION) added so the viewer can
                            // read it. Older versions use a file URI with an explicit PDF type.
                            if (Phone.getSdkVersion() >= 24) {
                                state = 36;
                            } else {
                                state = 38;
                            }
                            break;
                        case 36:
                            state = 39;
                            _ipdf.Initialize("android.intent.action.VIEW",
                                    BA.ObjectToString(starter._provider._getfileuri(File.Combine(_dndir, _dnfname))));
                            _ipdf.setFlags(Bit.Or(_ipdf.getFlags(), 1));
                            break;
                        case 38:
                            state = 39;
                            _ipdf.Initialize("android.intent.action.VIEW", "file://" + File.Combine(_dndir, _dnfname));
                            _ipdf.SetType("application/pdf");
                            break;
                        case 39:
                            state = 44;
                            // Starting the intent is wrapped so that a missing viewer app lands in
                            // state 43 and shows a message.
                            catchState = 43;
                            state = 41;
                            break;
                        case 41:
                            state = 44;
                            catchState = 43;
                            Common.StartActivity(processBA, _ipdf.getObject());
                            break;
                        case 43:
                            state = 44;
                            catchState = 0;
                            B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                    BA.ObjectToCharSequence("Nincs telep\u00edtve PDF megjelen\u00edt\u0151 alkalmaz\u00e1s!"),
                                    BA.ObjectToCharSequence("INFO"));
                            break;
                        case 44:
                            state = 45;
                            catchState = 0;
                            break;
                        case 45:
                            state = 46;
                            break;
                        case 46:
                            state = -1;
                            break;
                        case 47:
                            state = 1;
                            _xresult = (Integer) result[0];
                            break;
                        case 48:
                            state = 10;
                            _serverpath = (String) result[0];
                            _success = (Boolean) result[1];
                            _folders = (FTPWrapper.FTPFileWrapper[]) result[2];
                            _files = (FTPWrapper.FTPFileWrapper[]) result[3];
                            break;
                        case 49:
                            state = 18;
                            if (folderStep > 0 && _i <= folderLimit || folderStep < 0 && _i >= folderLimit) {
                                state = 17;
                            }
                            break;
                        case 50:
                            state = 49;
                            _i = _i + 0 + folderStep;
                            break;
                        case 51:
                            state = 29;
                            if (fileStep > 0 && _i <= fileLimit || fileStep < 0 && _i >= fileLimit) {
                                state = 20;
                            }
                            break;
                        case 52:
                            state = 51;
                            _i = _i + 0 + fileStep;
                            break;
                        case 53:
                            state = 27;
                            _serverpath = (String) result[0];
                            _success = (Boolean) result[1];
                            // Removes the last child view, which is the bar added in state 26, and
                            // hides it as well.
                            mostCurrent._activity.RemoveViewAt(mostCurrent._activity.getNumberOfViews() - 1);
                            mostCurrent._pgbar.setVisible(false);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static void _btnprogfriss_click() throws Exception {
        ResumableSub_btnProgFriss_Click rsub = new ResumableSub_btnProgFriss_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Makes sure the selected company has a notification email before the update check. A
     * non-empty stored email goes straight to _dnnewverapk. Otherwise the user is asked for one,
     * and only an address that codebase._emailcheck accepts is saved and followed by the download.
     */
    public static class ResumableSub_btnProgFriss_Click extends BA.ResumableSub {
        public ResumableSub_btnProgFriss_Click(menu_beallitasok parent) {
            this.parent = parent;
        }

        menu_beallitasok parent;
        String _cemail = "";
        b4xinputtemplate _input = null;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // The selected company's focegid is concatenated into the query text. A
                        // missing row or a NULL email leads to the input dialog.
                        _cemail = codebase._sql.ExecQuerySingleResult("\n\tSELECT email FROM szallitot WHERE id="
                                + Common.SmartStringFormatter("", codebase._selceg.focegid) + "\n\t");
                        break;
                    case 1:
                        state = 16;
                        if (_cemail != null && _cemail.length() != 0) {
                            state = 15;
                        } else {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        _input = new b4xinputtemplate();
                        mostCurrent._cdialog._title = "K\u00e9rem t\u00f6ltse ki!";
                        _input._initialize(mostCurrent.activityBA);
                        _input._lbltitle.setText(BA.ObjectToCharSequence("\u00c9rtes\u00edt\u00e9si email c\u00edm:"));
                        Common.WaitFor("complete", processBA, this,
                                mostCurrent._cdialog._showtemplate(_input, "OK", "", "M\u00c9GSE"));
                        state = 17;
                        return;
                    case 4:
                        state = 13;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        break;
                    case 7:
                        state = 12;
                        if (codebase._emailcheck(mostCurrent.activityBA, _input._text)) {
                            state = 9;
                        } else {
                            state = 11;
                        }
                        break;
                    case 9:
                        state = 12;
                        // The email is bound as a parameter, and umdate is set to the local time
                        // of the update.
                        codebase._sql.ExecNonQuery2("\n\t\t\t\tUPDATE szallitot SET email = ?"
                                + ",umdate=datetime(CURRENT_TIMESTAMP, 'localtime') \n\t\t\t\tWHERE id="
                                + Common.SmartStringFormatter("", codebase._selceg.focegid) + "\n\t\t\t\t",
                                Common.ArrayToList(new Object[]{_input._text}));
                        _dnnewverapk();
                        break;
                    case 11:
                        state = 12;
                        B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                BA.ObjectToCharSequence("K\u00e9rem friss\u00edt\u00e9s el\u0151tt adjon meg egy \u00e9rtes\u00edt\u00e9si email c\u00edmet!"),
                                BA.ObjectToCharSequence("INFO"));
                        break;
                    case 12:
                        state = 13;
                        break;
                    case 13:
                        state = 16;
                        break;
                    case 15:
                        state = 16;
                        _dnnewverapk();
                        break;
                    case 16:
                        state = -1;
                        break;
                    case 17:
                        state = 4;
                        _result = (Integer) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static String _btnregisztracio_click() throws Exception {
        Common.StartActivity(processBA, "regisztracio");
        return "";
    }

    public static String _btnszinbeall_click() throws Exception {
        Common.StartActivity(processBA, "szinbeallitas");
        return "";
    }

    public static String _btnvissza_click() throws Exception {
        // Finishing the activity returns to the previous screen.
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Asks the PackageManager, through JavaObject, whether this app may request package installs.
     * That method exists only from API 26, and both callers reach it only on API 26 or later.
     */
    public static boolean _canrequestpackageinstalls() throws Exception {
        JavaObject _ja = new JavaObject();
        _ja.InitializeContext(processBA);
        JavaObject _jpm = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _ja.RunMethod("getPackageManager", (Object[]) Common.Null));
        return BA.ObjectToBoolean(_jpm.RunMethod("canRequestPackageInstalls", (Object[]) Common.Null));
    }

    /**
     * Returning the wrapper lets callers wait for its complete event, which carries the Boolean
     * passed to ReturnFromResumableSub.
     */
    public static Common.ResumableSubWrapper _checkinstallationrequirements() throws Exception {
        ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Runs the checks in a fixed order: external storage is writable, then on API 26+ the per-app
     * install permission, then the unknown-sources setting. The first failing check shows a
     * message and returns false, and passing all of them returns true. When the permission is
     * missing, it opens this app's unknown-sources settings page, waits for the next
     * activity_resume and returns the rechecked permission.
     */
    public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
        public ResumableSub_CheckInstallationRequirements(menu_beallitasok parent) {
            this.parent = parent;
        }

        menu_beallitasok parent;
        int _result = 0;
        IntentWrapper _in = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        break;
                    case 1:
                        state = 10;
                        if (!File.getExternalWritable()) {
                            state = 3;
                        } else if (Phone.getSdkVersion() >= 26 && !_canrequestpackageinstalls()) {
                            state = 5;
                        } else if (!_checknonmarketappsenabled()) {
                            state = 7;
                        } else {
                            state = 9;
                        }
                        break;
                    case 3:
                        state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Nincs haszn\u00e1lhat\u00f3 t\u00e1rhely (SD k\u00e1rtya, stb.)."),
                                BA.ObjectToCharSequence(""), processBA);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 5:
                        state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Enged\u00e9lyezze alkalmaz\u00e1sokk telep\u00edt\u00e9s\u00e9t."),
                                BA.ObjectToCharSequence(""), processBA);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 11;
                        return;
                    case 7:
                        state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Enged\u00e9lyezze a non-market alkalmaz\u00e1sok telep\u00edt\u00e9s\u00e9t.\nBe\u00e1ll\u00edt\u00e1sok - Biztons\u00e1g - Ismeretlen forr\u00e1sok\nvagy Be\u00e1ll\u00edt\u00e1sok - Alkalmaz\u00e1sok - Ismeretlen forr\u00e1sok"),
                                BA.ObjectToCharSequence(""), processBA);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 9:
                        state = 10;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 10:
                        state = -1;
                        break;
                    case 11:
                        state = 10;
                        _result = (Integer) result[0];
                        _in = new IntentWrapper();
                        _in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                "package:" + B4AApplication.getPackageName());
                        Common.StartActivity(processBA, _in.getObject());
                        // Waits until the user comes back from the settings page before checking
                        // the permission again in state 12.
                        Common.WaitFor("activity_resume", processBA, this, null);
                        state = 12;
                        return;
                    case 12:
                        state = 10;
                        Common.ReturnFromResumableSub(this, _canrequestpackageinstalls());
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns true from API 26, where the per-app permission checked in
     * CheckInstallationRequirements applies instead. On API 17 to 20 it reads
     * install_non_market_apps from Settings.Global, and on other versions it reads it through
     * Phone.GetSettings. Only the value 1 counts as enabled.
     */
    public static boolean _checknonmarketappsenabled() throws Exception {
        if (Phone.getSdkVersion() >= 26) {
            return true;
        }
        if (Phone.getSdkVersion() >= 17 && Phone.getSdkVersion() < 21) {
            JavaObject _activity = new JavaObject();
            _activity.InitializeContext(processBA);
            JavaObject _contentresolver = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    _activity.RunMethod("getContentResolver", (Object[]) Common.Null));
            JavaObject _settingsglobal = new JavaObject();
            _settingsglobal.InitializeStatic("android.provider.Settings.Global");
            return _settingsglobal.RunMethod("getString", new Object[]{_contentresolver.getObject(), "install_non_market_apps"})
                    .equals("1");
        }
        return Phone.GetSettings("install_non_market_apps").equals("1");
    }

    /**
     * Empty handler. The values of complete events reach the resumable subs waiting for them
     * through WaitFor.
     */
    public static void _complete(int _xcresult) throws Exception {
    }

    /**
     * Replaces the live database with the file at _dp/_fn and returns a message for the user. It
     * first deletes an old backup, refuses a source equal to the live file, closes both
     * connections, and copies the live database to a backup in the shared folder. Only then does
     * it delete the live file and copy the source into its place. Every outcome is logged through
     * codebase._savtxterror.
     */
    public static String _dbgetback(String _dp, String _fn) throws Exception {
        // Example: a program id of ABC gives the backup name abc.old.db in the provider's shared
        // folder.
        String _gpname = Common.SmartStringFormatter("", main._progid.toLowerCase()) + ".old.db";
        boolean _res;
        // A missing backup counts as deleted. A backup that exists but cannot be deleted stops the
        // restore with a message.
        if (File.Exists(starter._provider._sharedfolder, _gpname)) {
            _res = File.Delete(starter._provider._sharedfolder, _gpname);
        } else {
            _res = true;
        }
        String _resszov;
        if (_res) {
            // Restoring the live file onto itself would delete it in the steps below, so this case
            // only returns a message.
            if (_dp.equals(codebase._dbfilepath) && _fn.equals(codebase._dbfilename)) {
                _resszov = "\u00d6nmag\u00e1ra nem menthet!";
            } else {
                if (codebase._sql.IsInitialized()) {
                    codebase._sql.Close();
                }
                if (codebase._sql1.IsInitialized()) {
                    codebase._sql1.Close();
                }
                String _sharedfolder = starter._provider._sharedfolder;
                // keep a copy of the current database before replacing it
                File.Copy(codebase._dbfilepath, codebase._dbfilename, _sharedfolder, _gpname);
                if (File.Exists(_sharedfolder, _gpname)) {
                    // The live file is deleted only after the backup copy exists. If that delete
                    // fails, the fresh backup is removed again and the live database stays as it
                    // was.
                    if (File.Delete(codebase._dbfilepath, codebase._dbfilename)) {
                        File.Copy(_dp, _fn, codebase._dbfilepath, codebase._dbfilename);
                        // The source is removed after copying, so a picked file or a downloaded
                        // cache file is used up by a successful restore.
                        File.Delete(_dp, _fn);
                        _resszov = "Adatb\u00e1zis visszat\u00f6lt\u00e9se sikeres!";
                    } else {
                        File.Delete(_sharedfolder, _gpname);
                        _resszov = "Aktu\u00e1lis adatb\u00e1zis t\u00f6rl\u00e9se sikertelen!";
                    }
                } else {
                    _resszov = "Aktu\u00e1lis adatb\u00e1zis biztons\u00e1gi ment\u00e9se sikertelen!";
                }
                // The database is reopened after every attempt that closed it, whether the restore
                // succeeded or not.
                codebase._initdb(mostCurrent.activityBA);
            }
        } else {
            _resszov = "El\u0151z\u0151 ment\u00e9s file t\u00f6rl\u00e9se sikertelen!";
        }
        codebase._savtxterror(mostCurrent.activityBA, "DBRESTORE",
                "Adatb\u00e1zis vissza\u00e1ll\u00edt\u00e1s: " + Common.SmartStringFormatter("", _dp) + "/"
                + Common.SmartStringFormatter("", _fn) + " " + Common.SmartStringFormatter("", _resszov));
        return _resszov;
    }

    /**
     * Returns a wrapper whose complete event carries true only when a server copy was downloaded
     * and passed to _dbgetback.
     */
    public static Common.ResumableSubWrapper _dbtoftpdn() throws Exception {
        ResumableSub_DBToFTPdn rsub = new ResumableSub_DBToFTPdn(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Asks for confirmation and then tries, in a loop, to list the server upload folder, find the
     * company's backup by name, download it into the internal cache and restore it with
     * _dbgetback. After a failure the user is asked whether to retry. Only a No answer ends the
     * loop, while success shows the result and exits with _res true.
     */
    public static class ResumableSub_DBToFTPdn extends BA.ResumableSub {
        public ResumableSub_DBToFTPdn(menu_beallitasok parent) {
            this.parent = parent;
        }

        menu_beallitasok parent;
        int folderLimit;
        int fileLimit;
        int folderStep;
        int fileStep;
        boolean _res = false;
        Object _sf = null;
        int _xresult = 0;
        String _resszov = "";
        FTPWrapper _ftp = null;
        String _dnfname = "";
        Object _fl = null;
        String _serverpath = "";
        boolean _success = false;
        FTPWrapper.FTPFileWrapper[] _folders = null;
        FTPWrapper.FTPFileWrapper[] _files = null;
        boolean _voltfile = false;
        int _i = 0;
        String _newdbfile = "";
        int _r = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _res = false;
                        mostCurrent._pgbar.Initialize(mostCurrent.activityBA, "");
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,
                                BA.ObjectToCharSequence("A program adatb\u00e1zis\u00e1t elmenti a gy\u00f6k\u00e9rk\u00f6nyvt\u00e1rba ("
                                + Common.SmartStringFormatter("", main._progid.toLowerCase())
                                + ".old.db), majd a szerveren l\u00e9v\u0151vel kicser\u00e9li."),
                                BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Ok", "", "Nem",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", processBA, this, _sf);
                        state = 56;
                        return;
                    case 1:
                        state = 55;
                        if (_xresult == DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        _resszov = "";
                        break;
                    case 4:
                        // (re)start of the download attempt
                        state = 54;
                        // Each retry re-enters here from state 53 and builds a fresh FTP
                        // connection in state 6.
                        state = 6;
                        break;
                    case 6:
                        state = 7;
                        _resszov = "";
                        _ftp = new FTPWrapper();
                        _ftp.Initialize(processBA, "FTP", "www.vendor.example", 21, "FTP_USER", "FTP_PASSWORD");
                        _ftp.setPassiveMode(true);
                        _dnfname = "NOMAN";
                        break;
                    case 7:
                        state = 10;
                        if (codebase._selceg.focegadoszam.length() > 0) {
                            state = 9;
                        }
                        break;
                    case 9:
                        state = 10;
                        _dnfname = codebase._selceg.focegadoszam.substring(0, 8);
                        break;
                    case 10:
                        state = 11;
                        // Example: a tax number beginning 12345678 with program id ABC gives
                        // res_12345678_ABC.DB. An empty tax number gives res_NOMAN_ABC.DB.
                        _dnfname = "res_" + _dnfname + "_" + main._progid + ".DB";
                        _fl = _ftp.List(processBA, "./vendor.example/fensano/DBUP");
                        Common.WaitFor("ftp_listcompleted", processBA, this, _fl);
                        state = 57;
                        return;
                    case 11:
                        state = 43;
                        if (!_success) {
                            state = 13;
                        } else {
                            state = 15;
                        }
                        break;
                    case 13:
                        state = 43;
                        _resszov = "File lista let\u00f6lt\u00e9se a szerverr\u0151l sikertelen!"
                                + Common.SmartStringFormatter("", "\n") + Common.SmartStringFormatter("", _serverpath);
                        break;
                    case 15:
                        state = 16;
                        _voltfile = false;
                        break;
                    case 16:
                        state = 19;
                        folderStep = 1;
                        folderLimit = _folders.length - 1;
                        _i = 0;
                        state = 58;
                        break;
                    case 18:
                        state = 59;
                        Common.LogImpl("333751068", _folders[_i].getName(), 0);
                        break;
                    case 19:
                        state = 39;
                        fileStep = 1;
                        fileLimit = _files.length - 1;
                        _i = 0;
                        state = 60;
                        break;
                    case 21:
                        state = 22;
                        Common.LogImpl("333751071", _files[_i].getName() + ", "
                                + BA.NumberToString(_files[_i].getSize()) + ", "
                                + DateTime.Date(_files[_i].getTimestamp()), 0);
                        break;
                    case 22:
                        state = 38;
                        // Names are compared case-insensitively, so a server entry spelled
                        // RES_12345678_abc.db still matches.
                        if (_files[_i].getName().toLowerCase().equals(_dnfname.toLowerCase())) {
                            state = 24;
                        }
                        break;
                    case 24:
                        state = 25;
                        break;
                    case 25:
                        state = 28;
                        // Both connections are closed before the download, because _dbgetback will
                        // replace the live file.
                        if (codebase._sql.IsInitialized()) {
                            state = 27;
                        }
                        break;
                    case 27:
                        state = 28;
                        codebase._sql.Close();
                        break;
                    case 28:
                        state = 31;
                        if (codebase._sql1.IsInitialized()) {
                            state = 30;
                        }
                        break;
                    case 30:
                        state = 31;
                        codebase._sql1.Close();
                        break;
                    case 31:
                        state = 32;
                        _voltfile = true;
                        mostCurrent._pgbar.BringToFront();
                        mostCurrent._pgbar.setHeight(Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._pgbar.setColor(Colors.Red);
                        mostCurrent._activity.AddView(mostCurrent._pgbar.getObject(),
                                Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(90.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
                        mostCurrent._pgbar.setProgress(0);
                        _fsize = _files[_i].getSize();
                        _newdbfile = main._progid + ".RES.DB";
                        // The server copy is saved as <progid>.RES.DB in the internal cache.
                        // _dbgetback then moves it into place and deletes the cached file.
                        _sf = _ftp.DownloadFile(processBA, "/vendor.example/fensano/DBUP/" + _dnfname, false,
                                File.getDirInternalCache(), _newdbfile);
                        Common.WaitFor("ftp_downloadcompleted", processBA, this, _sf);
                        state = 62;
                        return;
                    case 32:
                        state = 37;
                        if (_success) {
                            state = 34;
                        } else {
                            state = 36;
                        }
                        break;
                    case 34:
                        state = 37;
                        _resszov = _dbgetback(File.getDirInternalCache(), _newdbfile);
                        _res = true;
                        break;
                    case 36:
                        state = 37;
                        _resszov = "Adatb\u00e1zis let\u00f6lt\u00e9se sikertelen! "
                                + Common.SmartStringFormatter("", _serverpath);
                        break;
                    case 37:
                        state = 38;
                        // Reopens the database after the download attempt. Setting state 39 leaves
                        // the file loop, so at most one matching file is handled.
                        codebase._initdb(mostCurrent.activityBA);
                        state = 39;
                        break;
                    case 38:
                        state = 61;
                        break;
                    case 39:
                        state = 42;
                        // _voltfile stays false when no listed name matched, and that case
                        // produces a not-found message naming the expected file.
                        if (Common.Not(_voltfile)) {
                            state = 41;
                        }
                        break;
                    case 41:
                        state = 42;
                        _resszov = "Nem volt visszat\u00f6lthet\u0151 file a szerveren! "
                                + Common.SmartStringFormatter("", _dnfname);
                        break;
                    case 42:
                        state = 43;
                        break;
                    case 43:
                        state = 44;
                        _ftp.Close();
                        // The connection is closed and the outcome logged on every pass, including
                        // a failed listing.
                        codebase._savtxterror(mostCurrent.activityBA, "DBDOWNLOAD",
                                "Adatb\u00e1zis let\u00f6lt\u00e9s: " + Common.SmartStringFormatter("", _resszov));
                        break;
                    case 44:
                        state = 53;
                        if (Common.Not(_res)) {
                            state = 46;
                        } else {
                            state = 52;
                        }
                        break;
                    case 46:
                        state = 47;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(processBA,
                                BA.ObjectToCharSequence(Common.SmartStringFormatter("", _resszov) + " Megism\u00e9tli?"),
                                BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Ok", "", "Nem",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null));
                        Common.WaitFor("msgbox_result", processBA, this, _sf);
                        state = 63;
                        return;
                    case 47:
                        state = 50;
                        // Only a No answer exits through state 54. Any other answer passes through
                        // state 53 back to state 4 and repeats the listing and download.
                        if (_xresult == DialogResponse.NEGATIVE) {
                            state = 49;
                        }
                        break;
                    case 49:
                        state = 50;
                        state = 54;
                        break;
                    case 50:
                        state = 53;
                        break;
                    case 52:
                        state = 53;
                        // After a restore the result message is shown, and closing it leaves the
                        // loop through state 54.
                        Common.WaitFor("complete", processBA, this,
                                B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence(_resszov),
                                BA.ObjectToCharSequence("INFO")));
                        state = 64;
                        return;
                    case 53:
                        state = 4;
                        break;
                    case 54:
                        state = 55;
                        break;
                    case 55:
                        state = -1;
                        Common.LogImpl("333751126", "Adatb\u00e1zis visszat\u00f6lt\u00e9s k\u00e9sz.", 0);
                        // Returns _res as the value of the complete event.
                        Common.ReturnFromResumableSub(this, _res);
                        return;
                    case 56:
                        state = 1;
                        _xresult = (Integer) result[0];
                        break;
                    case 57:
                        state = 11;
                        _serverpath = (String) result[0];
                        _success = (Boolean) result[1];
                        _folders = (FTPWrapper.FTPFileWrapper[]) result[2];
                        _files = (FTPWrapper.FTPFileWrapper[]) result[3];
                        break;
                    case 58:
                        state = 19;
                        if (folderStep > 0 && _i <= folderLimit || folderStep < 0 && _i >= folderLimit) {
                            state = 18;
                        }
                        break;
                    case 59:
                        state = 58;
                        _i = _i + 0 + folderStep;
                        break;
                    case 60:
                        state = 39;
                        if (fileStep > 0 && _i <= fileLimit || fileStep < 0 && _i >= fileLimit) {
                            state = 21;
                        }
                        break;
                    case 61:
                        state = 60;
                        _i = _i + 0 + fileStep;
                        break;
                    case 62:
                        state = 32;
                        _serverpath = (String) result[0];
                        _success = (Boolean) result[1];
                        mostCurrent._activity.RemoveViewAt(mostCurrent._activity.getNumberOfViews() - 1);
                        mostCurrent._pgbar.setVisible(false);
                        break;
                    case 63:
                        state = 47;
                        _xresult = (Integer) result[0];
                        break;
                    case 64:
                        state = 53;
                        _r = (Integer) result[0];
                        state = 54;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void _dbtoftpup() throws Exception {
        ResumableSub_DBToFTPup rsub = new ResumableSub_DBToFTPup(null);
        rsub.resume(processBA, null);
    }

    /**
     * Closes both connections and uploads the error log and the NAV log from the default external
     * folder when they exist. It then uploads the database file under a company-specific name
     * while showing a green progress bar. Finally it shows and logs the outcome, closes FTP and
     * reopens the database.
     */
    public static class ResumableSub_DBToFTPup extends BA.ResumableSub {
        public ResumableSub_DBToFTPup(menu_beallitasok parent) {
            this.parent = parent;
        }

        menu_beallitasok parent;
        String _resszov = "";
        String _srcpath = "";
        String _srcfname = "";
        FTPWrapper _ftp = null;
        String _upfname = "";
        String _upfelotag = "";
        Object _sf = null;
        String _serverpath = "";
        boolean _success = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        mostCurrent._pgbar.Initialize(mostCurrent.activityBA, "");
                        _resszov = "";
                        break;
                    case 1:
                        state = 6;
                        if (codebase._sql.IsInitialized()) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        codebase._sql.Close();
                        break;
                    case 6:
                        state = 7;
                        break;
                    case 7:
                        state = 12;
                        if (codebase._sql1.IsInitialized()) {
                            state = 9;
                        }
                        break;
                    case 9:
                        state = 12;
                        codebase._sql1.Close();
                        break;
                    case 12:
                        state = 13;
                        _srcpath = "";
                        _srcfname = "";
                        break;
                    case 13:
                        state = 18;
                        // The upload source is the live database file in its own folder, as set in
                        // state 17.
                        state = 17;
                        break;
                    case 15:
                        state = 18;
                        Common.LogImpl("333685511",
                                "DB felt\u00f6lt\u00e9se m\u00e1sol\u00e1s ut\u00e1n a dirinternalcache-b\u0151l", 0);
                        _srcpath = File.getDirInternalCache();
                        _srcfname = main._progid + ".BAK.DB";
                        File.Copy(codebase._dbfilepath, codebase._dbfilename, _srcpath, _srcfname);
                        break;
                    case 17:
                        state = 18;
                        Common.LogImpl("333685516", "DB felt\u00f6lt\u00e9se az eredeti helyr\u0151l", 0);
                        _srcpath = codebase._dbfilepath;
                        _srcfname = codebase._dbfilename;
                        break;
                    case 18:
                        state = 19;
                        _ftp = new FTPWrapper();
                        _ftp.Initialize(processBA, "FTP", "www.vendor.example", 21, "FTP_USER", "FTP_PASSWORD");
                        _ftp.setPassiveMode(true);
                        _upfname = "";
                        // The prefix defaults to NOMAN_. State 21 replaces it with the first 8
                        // characters of the tax number plus an underscore, for example 12345678_.
                        _upfelotag = "NOMAN_";
                        break;
                    case 19:
                        state = 22;
                        if (codebase._selceg.focegadoszam.length() > 0) {
                            state = 21;
                        }
                        break;
                    case 21:
                        state = 22;
                        _upfelotag = codebase._selceg.focegadoszam.substring(0, 8) + "_";
                        break;
                    case 22:
                        state = 23;
                        // Log names start with the lower-cased program id; ABC gives
                        // abc.errorlog.txt, uploaded as 12345678_abc.errorlog.txt.
                        _upfname = Common.SmartStringFormatter("", main._progid.toLowerCase()) + ".errorlog.txt";
                        break;
                    case 23:
                        state = 26;
                        if (File.Exists(File.getDirDefaultExternal(), _upfname)) {
                            state = 25;
                        }
                        break;
                    case 25:
                        state = 26;
                        _sf = _ftp.UploadFile(processBA, File.getDirDefaultExternal(), _upfname, false,
                                "/vendor.example/fensano/DBUP/" + _upfelotag + _upfname);
                        Common.WaitFor("ftp_uploadcompleted", processBA, this, _sf);
                        state = 40;
                        return;
                    case 26:
                        state = 27;
                        _upfname = Common.SmartStringFormatter("", main._progid.toLowerCase()) + ".navlog.txt";
                        break;
                    case 27:
                        state = 30;
                        if (File.Exists(File.getDirDefaultExternal(), _upfname)) {
                            state = 29;
                        }
                        break;
                    case 29:
                        state = 30;
                        _sf = _ftp.UploadFile(processBA, File.getDirDefaultExternal(), _upfname, false,
                                "/vendor.example/fensano/DBUP/" + _upfelotag + _upfname);
                        Common.WaitFor("ftp_uploadcompleted", processBA, this, _sf);
                        state = 41;
                        return;
                    case 30:
                        state = 31;
                        // Example: prefix 12345678_ and program id ABC give 12345678_ABC.DB in the
                        // server upload folder.
                        _upfname = _upfelotag + main._progid + ".DB";
                        mostCurrent._pgbar.BringToFront();
                        mostCurrent._pgbar.setHeight(Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        mostCurrent._pgbar.setColor(Colors.Green);
                        mostCurrent._activity.AddView(mostCurrent._pgbar.getObject(),
                                Common.PerXToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(90.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(80.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
                        mostCurrent._pgbar.setProgress(0);
                        // _fsize is set from the local source file before the upload, so
                        // _ftp_uploadprogress can compute percentages.
                        _fsize = File.Size(_srcpath, _srcfname);
                        _sf = _ftp.UploadFile(processBA, _srcpath, _srcfname, false,
                                "/vendor.example/fensano/DBUP/" + _upfname);
                        Common.WaitFor("ftp_uploadcompleted", processBA, this, _sf);
                        state = 42;
                        return;
                    case 31:
                        state = 36;
                        // _success reflects only the database upload, because each log upload's
                        // result is overwritten by the next awaited transfer.
                        if (_success) {
                            state = 33;
                        } else {
                            state = 35;
                        }
                        break;
                    case 33:
                        state = 36;
                        _resszov = "M\u00e1sol\u00e1s sikeres!";
                        break;
                    case 35:
                        state = 36;
                        _resszov = "M\u00e1sol\u00e1s sikertelen! " + Common.SmartStringFormatter("", "\n")
                                + Common.SmartStringFormatter("", _serverpath) + " "
                                + Common.SmartStringFormatter("", "\n") + Common.SmartStringFormatter("",
                                Common.LastException(mostCurrent.activityBA).getMessage());
                        break;
                    case 36:
                        state = 39;
                        if (_resszov.length() > 0) {
                            state = 38;
                        }
                        break;
                    case 38:
                        state = 39;
                        B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence(_resszov),
                                BA.ObjectToCharSequence("INFO"));
                        codebase._savtxterror(mostCurrent.activityBA, "DBUPLOAD",
                                "Adatb\u00e1zis felt\u00f6lt\u00e9s: " + Common.SmartStringFormatter("", _resszov));
                        break;
                    case 39:
                        state = -1;
                        // FTP is closed and the database reopened whatever the outcome, after the
                        // message has been shown without waiting.
                        _ftp.Close();
                        codebase._initdb(mostCurrent.activityBA);
                        break;
                    case 40:
                        state = 26;
                        _serverpath = (String) result[0];
                        _success = (Boolean) result[1];
                        break;
                    case 41:
                        state = 30;
                        _serverpath = (String) result[0];
                        _success = (Boolean) result[1];
                        break;
                    case 42:
                        state = 31;
                        _serverpath = (String) result[0];
                        _success = (Boolean) result[1];
                        mostCurrent._activity.RemoveViewAt(mostCurrent._activity.getNumberOfViews() - 1);
                        mostCurrent._pgbar.setVisible(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void _dnnewverapk() throws Exception {
        ResumableSub_dnNewVerAPK rsub = new ResumableSub_dnNewVerAPK(null);
        rsub.resume(processBA, null);
    }

    /**
     * Asks the SvcHatter service for the latest version and waits for dnverfile_res with a Map. An
     * error key is shown as a message. Otherwise the version name and code are compared through
     * codebase._vanujverzio. For a newer version it shows either a renewal notice or an install
     * question, and on Yes it downloads <progid>.apk over HTTP into the shared folder and passes
     * it to _installapk. Exceptions are logged and shown.
     */
    public static class ResumableSub_dnNewVerAPK extends BA.ResumableSub {
        public ResumableSub_dnNewVerAPK(menu_beallitasok parent) {
            this.parent = parent;
        }

        menu_beallitasok parent;
        Map _maxver = null;
        int _result = 0;
        String _sver = "";
        String _uver = "";
        String _figyszov = "";
        String _fname = "";
        httpjob _j = null;
        File.OutputStreamWrapper _out = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            break;
                        case 1:
                            state = 46;
                            catchState = 45;
                            state = 3;
                            break;
                        case 3:
                            state = 4;
                            catchState = 45;
                            // the background service reports the latest version through dnVerFile_res
                            Common.CallSubDelayed2(processBA, "SvcHatter", "dnVerFile", getObject());
                            Common.WaitFor("dnverfile_res", processBA, this, null);
                            state = 47;
                            return;
                        case 4:
                            state = 43;
                            // An uninitialized Map ends the sub without any message.
                            if (_maxver.IsInitialized()) {
                                state = 6;
                            }
                            break;
                        case 6:
                            state = 7;
                            break;
                        case 7:
                            state = 42;
                            if (_maxver.ContainsKey("error")) {
                                state = 9;
                            } else {
                                state = 11;
                            }
                            break;
                        case 9:
                            state = 42;
                            Common.MsgboxAsync(BA.ObjectToCharSequence(_maxver.Get("error")),
                                    BA.ObjectToCharSequence("INFO"), processBA);
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 48;
                            return;
                        case 11:
                            state = 12;
                            // strip byte order marks
                            _sver = BA.ObjectToString(_maxver.Get("versionname"))
                                    .replace(BA.ObjectToString(Character.valueOf(Common.Chr(65279))), "");
                            _uver = BA.ObjectToString(_maxver.Get("versioncode"))
                                    .replace(BA.ObjectToString(Character.valueOf(Common.Chr(65279))), "");
                            break;
                        case 12:
                            state = 41;
                            // versioncode is parsed as a double and truncated to int, so 57 or
                            // 57.0 both become 57. codebase._vanujverzio decides from the name and
                            // code whether an update exists.
                            if (codebase._vanujverzio(mostCurrent.activityBA, _sver, (int) Double.parseDouble(_uver))) {
                                state = 14;
                            } else {
                                state = 40;
                            }
                            break;
                        case 14:
                            state = 15;
                            _figyszov = "";
                            break;
                        case 15:
                            state = 20;
                            // A registered program whose _regervdat lies in the past gets only the
                            // renewal notice. Any other case gets the version text followed by the
                            // install question.
                            if (codebase._checkifreg(mostCurrent.activityBA) && codebase._regervdat < DateTime.getNow()) {
                                state = 19;
                            } else {
                                state = 17;
                            }
                            break;
                        case 17:
                            state = 20;
                            _figyszov = Common.SmartStringFormatter("", _maxver.Get("versionname")) + "."
                                    + Common.SmartStringFormatter("", _maxver.Get("versioncode"))
                                    + Common.SmartStringFormatter("", "\n") + "K\u00edv\u00e1nja telep\u00edteni?";
                            break;
                        case 19:
                            state = 20;
                            _figyszov = "\u00daJ\u00cdTSA MEG REGISZTR\u00c1CI\u00d3J\u00c1T A FRISS\u00cdT\u00c9SHEZ!"
                                    + Common.SmartStringFormatter("", "\n")
                                    + "VEGYE FEL A KAPCSOLATOT A VISZONTELAD\u00d3J\u00c1VAL!"
                                    + Common.SmartStringFormatter("", "\n")
                                    + "TOV\u00c1BBI INFORM\u00c1CI\u00d3 WWW.VENDOR.EXAMPLE";
                            break;
                        case 20:
                            state = 23;
                            // An important key appends its text below the message in either case.
                            if (_maxver.ContainsKey("important")) {
                                state = 22;
                            }
                            break;
                        case 22:
                            state = 23;
                            _figyszov = Common.SmartStringFormatter("", _figyszov)
                                    + Common.SmartStringFormatter("", "\n") + "FONTOS FRISS\u00cdT\u00c9S:"
                                    + Common.SmartStringFormatter("", "\n")
                                    + Common.SmartStringFormatter("", _maxver.Get("important"));
                            break;
                        case 23:
                            state = 38;
                            // only the installable case asks a question
                            if (!_figyszov.contains("K\u00edv\u00e1nja")) {
                                state = 25;
                            } else {
                                state = 27;
                            }
                            break;
                        case 25:
                            state = 38;
                            B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence(_figyszov),
                                    BA.ObjectToCharSequence("\u00daJ VERZI\u00d3 \u00c9RHET\u0150 EL"));
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 49;
                            return;
                        case 27:
                            state = 28;
                            Common.Msgbox2Async(BA.ObjectToCharSequence(_figyszov),
                                    BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Igen", "", "Nem",
                                    (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                    (Bitmap) Common.Null), processBA, false);
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 50;
                            return;
                        case 28:
                            state = 37;
                            if (_result == DialogResponse.POSITIVE) {
                                state = 30;
                            }
                            break;
                        case 30:
                            state = 31;
                            // The installer is fetched with httpjob. jobdone resumes the sub with
                            // the finished job.
                            _fname = main._progid + ".apk";
                            Common.ToastMessageShow(BA.ObjectToCharSequence("Telep\u00edt\u0151 let\u00f6lt\u00e9se folyamatban..."),
                                    true);
                            _j = new httpjob();
                            _j._initialize(processBA, "", getObject());
                            _j._download("https://www.vendor.example/lszamlareg/" + _fname);
                            Common.WaitFor("jobdone", processBA, this, _j);
                            state = 51;
                            return;
                        case 31:
                            state = 36;
                            if (_j._success) {
                                state = 33;
                            } else {
                                state = 35;
                            }
                            break;
                        case 33:
                            state = 36;
                            _out = new File.OutputStreamWrapper();
                            // The response stream is copied to <progid>.apk in the shared folder,
                            // overwriting any earlier copy, and then handed to the installer.
                            _out = File.OpenOutput(starter._provider._sharedfolder, _fname, false);
                            File.Copy2(_j._getinputstream().getObject(), _out.getObject());
                            _out.Close();
                            _installapk(starter._provider._sharedfolder, _fname);
                            break;
                        case 35:
                            state = 36;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Az \u00faj verzi\u00f3 let\u00f6lt\u00e9se sikertelen. "
                                    + Common.SmartStringFormatter("", _j._errormessage)),
                                    BA.ObjectToCharSequence("INFO"), processBA);
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 52;
                            return;
                        case 36:
                            state = 37;
                            // The job is released after both success and failure.
                            _j._release();
                            break;
                        case 37:
                            state = 38;
                            break;
                        case 38:
                            state = 41;
                            break;
                        case 40:
                            state = 41;
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Most nincs \u00faj verzi\u00f3!"),
                                    BA.ObjectToCharSequence("INFO"), processBA);
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 53;
                            return;
                        case 41:
                            state = 42;
                            break;
                        case 42:
                            state = 43;
                            break;
                        case 43:
                            state = 46;
                            break;
                        case 45:
                            state = 46;
                            catchState = 0;
                            // Failures anywhere after state 3, including parsing the version code,
                            // are logged and shown with the exception message.
                            Common.LogImpl("334144325", "dnNewVerAPK error:" + Common.SmartStringFormatter("",
                                    Common.LastException(mostCurrent.activityBA).getMessage()), 0);
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Friss\u00edt\u00e9s let\u00f6lt\u00e9se sikertelen: "
                                    + Common.SmartStringFormatter("", "\n") + Common.SmartStringFormatter("",
                                    Common.LastException(mostCurrent.activityBA).getMessage())),
                                    BA.ObjectToCharSequence("INFO"), processBA);
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 54;
                            return;
                        case 46:
                            state = -1;
                            catchState = 0;
                            break;
                        case 47:
                            state = 4;
                            _maxver = (Map) result[0];
                            break;
                        case 48:
                            state = 42;
                            _result = (Integer) result[0];
                            break;
                        case 49:
                            state = 38;
                            _result = (Integer) result[0];
                            break;
                        case 50:
                            state = 28;
                            _result = (Integer) result[0];
                            break;
                        case 51:
                            state = 31;
                            _j = (httpjob) result[0];
                            break;
                        case 52:
                            state = 36;
                            _result = (Integer) result[0];
                            break;
                        case 53:
                            state = 41;
                            _result = (Integer) result[0];
                            break;
                        case 54:
                            state = 46;
                            _result = (Integer) result[0];
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Empty handler. The Map reaches ResumableSub_dnNewVerAPK through its WaitFor on
     * dnverfile_res.
     */
    public static void _dnverfile_res(Map _maxver) throws Exception {
    }

    /**
     * Empty handler. The server path and success flag reach the waiting sub as result[0] and
     * result[1].
     */
    public static void _ftp_downloadcompleted(String _servername, boolean _success) throws Exception {
    }

    /**
     * Logs the transferred size in KB and moves _pgbar to the share of _fsize received. For
     * example, 512000 of 1024000 bytes logs Downloaded 512KB out of 1024KB and sets progress to
     * 50. Errors, such as a missing bar, are only logged, so the transfer goes on.
     */
    public static String _ftp_downloadprogress(String _servername, long _downloaded, long _total) throws Exception {
        String _dlshow = "";
        try {
            _dlshow = "Downloaded " + BA.NumberToString(Common.Round(_downloaded / 1000.0)) + "KB";
            if (_total > 0) {
                _dlshow = _dlshow + " out of " + BA.NumberToString(Common.Round(_total / 1000.0)) + "KB";
            }
            Common.LogImpl("333882117", _dlshow, 0);
            mostCurrent._pgbar.setProgress((int) (_downloaded / (double) _fsize * 100.0));
        } catch (Exception e20) {
            processBA.setLastException(e20);
            Common.LogImpl("333882120", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
        }
        return "";
    }

    /**
     * Empty handler. The waiting subs take the server path, success flag, folders and files from
     * result[0] to result[3].
     */
    public static void _ftp_listcompleted(String _servername, boolean _success, FTPWrapper.FTPFileWrapper[] _folders,
            FTPWrapper.FTPFileWrapper[] _files) throws Exception {
    }

    /**
     * Empty handler. DBToFTPup reads the upload outcome from its WaitFor results.
     */
    public static void _ftp_uploadcompleted(String _servername, boolean _success) throws Exception {
    }

    /**
     * Same calculation as the download progress handler, but it also logs the progress value the
     * bar actually accepted.
     */
    public static String _ftp_uploadprogress(String _servername, long _uploaded, long _total) throws Exception {
        String _dlshow = "";
        try {
            _dlshow = "Uploaded " + BA.NumberToString(Common.Round(_uploaded / 1000.0)) + "KB";
            if (_total > 0) {
                _dlshow = _dlshow + " out of " + BA.NumberToString(Common.Round(_total / 1000.0)) + "KB";
            }
            mostCurrent._pgbar.setProgress((int) (_uploaded / (double) _fsize * 100.0));
            Common.LogImpl("333947654", Common.SmartStringFormatter("", _dlshow) + " "
                    + Common.SmartStringFormatter("", mostCurrent._pgbar.getProgress()), 0);
        } catch (Exception e20) {
            processBA.setLastException(e20);
            Common.LogImpl("333947656", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
        }
        return "";
    }

    /**
     * Reads the package archive info of the APK through the PackageManager by reflection, with
     * flags value 1. It logs the archive's versionName and versionCode and returns the code as an
     * int.
     */
    public static int _getversioncodefromapk2(String _dir, String _fname) throws Exception {
        Reflection _r = new Reflection();
        Reflection _n = new Reflection();
        String _apk = File.Combine(_dir, _fname);
        _r.Target = _r.GetContext(processBA);
        _r.Target = _r.RunMethod("getPackageManager");
        _n.Target = _r.RunMethod3("getPackageArchiveInfo", _apk, "java.lang.String", BA.NumberToString(1),
                "java.lang.int");
        Common.LogImpl("334471943", BA.ObjectToString(_n.GetField("versionName")), 0);
        Common.LogImpl("334471944", BA.ObjectToString(_n.GetField("versionCode")), 0);
        return (int) BA.ObjectToNumber(_n.GetField("versionCode"));
    }

    /**
     * Creates the per-screen objects before activity_create runs. It also resets _longcl and
     * _fsize, which are static and would otherwise keep an earlier screen's values.
     */
    public static String _globals() throws Exception {
        mostCurrent._btnvissza = new swiftbutton();
        mostCurrent._btncegadat = new swiftbutton();
        mostCurrent._btnregisztracio = new swiftbutton();
        mostCurrent._btndbment = new swiftbutton();
        mostCurrent._btnszinbeall = new swiftbutton();
        _longcl = 0L;
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._pgbar = new ProgressBarWrapper();
        _fsize = 0L;
        mostCurrent._btnhelp = new swiftbutton();
        mostCurrent._options = new b4xlisttemplate();
        mostCurrent._cdialog = new b4xdialog();
        mostCurrent._btnprogfriss = new swiftbutton();
        mostCurrent._phone = new Phone();
        return "";
    }

    public static void _installapk(String _sdir, String _sfname) throws Exception {
        // Starts the installation flow without waiting. The caller continues while the requirement
        // checks run.
        ResumableSub_installAPK rsub = new ResumableSub_installAPK(null, _sdir, _sfname);
        rsub.resume(processBA, null);
    }

    /**
     * Waits for the requirement checks to finish and sends the install intent only when they
     * return true.
     */
    public static class ResumableSub_installAPK extends BA.ResumableSub {
        public ResumableSub_installAPK(menu_beallitasok parent, String _sdir, String _sfname) {
            this.parent = parent;
            this._sdir = _sdir;
            this._sfname = _sfname;
        }

        menu_beallitasok parent;
        String _sdir;
        String _sfname;
        boolean _result = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // The wrapper returned by _checkinstallationrequirements raises complete
                        // with a Boolean, which state 5 stores in _result.
                        Common.WaitFor("complete", processBA, this, _checkinstallationrequirements());
                        state = 5;
                        return;
                    case 1:
                        state = 4;
                        if (_result) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        _sendinstallintent(_sdir, _sfname);
                        break;
                    case 4:
                        state = -1;
                        break;
                    case 5:
                        state = 1;
                        _result = (Boolean) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Empty handler. The finished job reaches ResumableSub_dnNewVerAPK as result[0].
     */
    public static void _jobdone(httpjob _job) throws Exception {
    }

    /**
     * Empty handler. The button code reaches each waiting sub as result[0].
     */
    public static void _msgbox_result(int _result) throws Exception {
    }

    /**
     * Receives the myzip result from the archiver. Only code 0 counts as success, which reopens
     * the database and sends <progid>.BAK.ZIP from the internal folder to filemasolo with print
     * and email off. Any other code, for example 1, is logged with its error text, reopens the
     * database and shows the error.
     */
    public static String _myzip_zipresult(int _result, String _error) throws Exception {
        if (BA.switchObjectToInt(_result, 0) != 0) {
            Common.LogImpl("333619980", "ZIP hiba: " + _error, 0);
            codebase._initdb(mostCurrent.activityBA);
            B4XViewWrapper.XUI.MsgboxAsync(processBA,
                    BA.ObjectToCharSequence("Hiba t\u00f6rt\u00e9nt: " + Common.SmartStringFormatter("", _error)),
                    BA.ObjectToCharSequence("HIBA"));
        } else {
            codebase._initdb(mostCurrent.activityBA);
            Common.LogImpl("333619972", "ZIP success", 0);
            filemasolo._noemail = true;
            filemasolo._fileoutdir = File.getDirInternal();
            filemasolo._fileoutname = main._progid + ".BAK.ZIP";
            filemasolo._noprint = true;
            filemasolo._caption = "ADATB\u00c1ZIS FILE MENT\u00c9SE";
            Common.StartActivity(processBA, "filemasolo");
        }
        return "";
    }

    /**
     * Runs once per process. It creates the title builder and the archiver shared by all instances
     * and resets the install counter.
     */
    public static String _process_globals() throws Exception {
        _cs = new CSBuilder();
        _zip = new ArchiverPlusZip();
        _installnr = 0;
        return "";
    }

    public static String _sendinstallintent(String _sdir, String _sfname) throws Exception {
        // The APK is copied into the provider's shared folder when it lies elsewhere, because both
        // intent branches below point at that folder.
        if (!_sdir.equals(starter._provider._sharedfolder)) {
            File.Copy(_sdir, _sfname, starter._provider._sharedfolder, _sfname);
        }
        // Logs the archive's version name and code before the installer opens.
        _getversioncodefromapk2(_sdir, _sfname);
        IntentWrapper _in = new IntentWrapper();
        // From API 24 it sends INSTALL_PACKAGE with the provider URI and flag 1
        // (FLAG_GRANT_READ_URI_PERMISSION). Older versions get VIEW with a file URI and the APK
        // MIME type.
        if (Phone.getSdkVersion() >= 24) {
            _in.Initialize("android.intent.action.INSTALL_PACKAGE",
                    BA.ObjectToString(starter._provider._getfileuri(_sfname)));
            _in.setFlags(Bit.Or(_in.getFlags(), 1));
        } else {
            _in.Initialize("android.intent.action.VIEW",
                    "file://" + File.Combine(starter._provider._sharedfolder, _sfname));
            _in.SetType("application/vnd.android.package-archive");
        }
        Common.StartActivity(processBA, _in.getObject());
        return "";
    }

    /**
     * Empty handler. A long click on the activity does nothing.
     */
    public static String _activity_longclick() throws Exception {
        return "";
    }

    /**
     * Empty handler. Nothing is saved when the screen pauses.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }
}
