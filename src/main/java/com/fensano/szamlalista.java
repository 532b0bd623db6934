/*
 * Shows a searchable list of invoices (rows of szfej) for the selected company. Depending on
 * _form_mode, the user can tick rows for group printing, cancel an invoice by writing a negated
 * storno copy, reset invoices for resending, or ask for their status. The Activity lifecycle
 * methods build processBA and activityBA, then raise events such as globals, activity_create and
 * activity_resume, which land in the static underscore methods. All of these act on the static
 * mostCurrent instance and on static fields, so the instance that is current drives the UI.
 * _filtersearch rebuilds the list with empty row panels, and _clvitemlist_visiblerangechanged
 * fills or empties those panels as the user scrolls; dialog flows run as ResumableSub state
 * machines that return at each wait and resume with the answer.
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
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class szamlalista extends Activity implements B4AActivity {
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = true;
    /**
     * Instance that was paused without finishing. A later onCreate finishes it if it is still
     * alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but does not mark the activity paused and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Instance the static event methods act on. It is set in onCreate and onResume and cleared in
     * onPause unless dontPause is set, so code that runs after a pause cannot count on it being
     * non-null.
     */
    public static szamlalista mostCurrent;
    /**
     * Process-wide runtime context, built by the first onCreate and reused by every later
     * instance; every event is raised through it.
     */
    public static BA processBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    BALayout layout;
    private static boolean processGlobalsRun;
    BA activityBA;
    /**
     * Static flag that stops WaitForLayout once the first real layout pass has been handled.
     * onCreate resets it for each new instance.
     */
    static boolean afterFirstLayout;
    /**
     * True only until the first activity_create in this process has been raised; it is passed to
     * that event as firstTime.
     */
    static boolean isFirst = true;
    /**
     * Cached results of subExists. They stay null until the first key event, so each lookup is
     * done once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * Running totals of the listed invoices. Each FilterSearch run resets them, sums them again
     * and shows them in the three total labels.
     */
    public static double _afa;
    public static double _brutto;
    /**
     * _fm_list, _fm_resend and _fm_getstat hold the mode codes 0, 1 and 2 set in _process_globals.
     * _form_mode is compared against them to choose the row layout, the header text and what
     * clicks do.
     */
    public static int _fm_getstat;
    public static int _fm_list;
    public static int _fm_resend;
    public static int _form_mode;
    /**
     * Issue-date filter as text from DateTime.Date. Empty means no date filter, and in that case
     * the title also gets the extra word UTOLSÓ in FilterSearch.
     */
    public static String _kelttol = "";
    /**
     * Row index to scroll back to on the next resume. It is set just before another activity is
     * started and reset to -1 once used.
     */
    public static int _lastrow;
    /**
     * Select-all request. While it is true, FilterSearch adds every loaded bsz to _csopnyomt and
     * then clears the flag.
     */
    public static boolean _mindkijelol;
    public static double _netto;

    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public CSBuilder _cs = null;
    public customlistview _clvitemlist = null;
    public swiftbutton _btnvissza = null;
    public swiftbutton _btnkivalaszt = null;
    public swiftbutton _btndatumszures = null;
    public EditTextWrapper _txtsfilter = null;
    public LabelWrapper _lbladat = null;
    public B4XViewWrapper _pnlheader = null;
    public LabelWrapper _lblbrutto = null;
    public LabelWrapper _lblbsz = null;
    public LabelWrapper _lblkeltdat = null;
    public LabelWrapper _lbloafa = null;
    public LabelWrapper _lblobrutto = null;
    public LabelWrapper _lblonetto = null;
    /**
     * _cdialog only gets a title in activity_create; _dialog serves the date picker and both
     * storno input dialogs.
     */
    public b4xdialog _cdialog = null;
    public b4xdialog _dialog = null;
    public b4xdatetemplate _datetemplate = null;
    public B4XViewWrapper _edtstornook = null;
    public LabelWrapper _lblnavresult = null;
    public swiftbutton _btnexport = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chknyomt = null;
    /**
     * bsz values ticked for group printing. The checkbox handler never adds a duplicate, and the
     * list size drives the export button text.
     */
    public List _csopnyomt = null;
    public LabelWrapper _lblbszh = null;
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
        // Set before anything else so the runnables and events that follow act on this instance.
        mostCurrent = this;
        // The first instance in the process builds the shared context and loads its event
        // handlers. Later instances reuse it and instead finish a lingering paused instance held
        // in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.szamlalista");
            processBA.loadHtSubs(this.getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (szamlalista).");
                p.finish();
            }
        }
        // Stays paused until afterFirstLayout has raised create and resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Dropped until afterFirstLayout builds the new activityBA, so nothing reaches the old
        // activity context in between.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so that WaitForLayout runs once more for this new instance.
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first poll is posted here only when startFromActivity returns true; wl is also
        // handed to that call.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the root layout has a non-zero width, then runs afterFirstLayout
     * once. It stops without acting if the flag is already set or no instance is current.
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
            // Copies the measured pixel size into the layout params, so later layout passes use
            // these values for the root view.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Builds the activity context and raises globals, activity_create and activity_resume in that
     * order. It returns early if another instance became current while the layout was pending.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.szamlalista");

        // Kept as a weak reference so the shared process context does not keep this activity
        // alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts the view id counter for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.szamlalista", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the globals event assigns the per-activity wrappers
        // that activity_create then uses.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (szamlalista) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create can start or finish activities, so the current instance is checked again
        // before resuming.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (szamlalista) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Invoked through reflection, so the options menu is rebuilt now that activity_create may
        // have added items; a failure is only printed.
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
        // The list is created lazily; items collected here become menu entries in
        // onCreateOptionsMenu.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when the program has an activity_actionbarhomeclick
            // handler; reflection failures are only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // Returning false shows no menu when no items were added.
        if (menuItems == null)
            return false;
        for (final B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // Passes 1 to setShowAsAction, which puts the item in the action bar when
                        // there is room.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Event names are lowercased, so an item with event name mnuSave raises mnusave_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button id raises its own event and is consumed; every other item goes to the
        // framework.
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
        // Always returns true so the menu shows; the hook may change the items first.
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
        // Raised only when a handler exists, which avoids an event lookup on every focus change.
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
            // Passes the item title as the event sender; returning true marks the click as
            // handled.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return szamlalista.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before the program's handler is asked.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        // Looked up once and cached in the field.
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later the back key is always consumed here, and the handler runs on a
            // later turn of the message loop. Any finishing then happens inside HandleKeyDelayed.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys are handled at once; if the handler does not consume them, the
                // framework gets them.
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

        /**
         * A handler that returns true, or returns no value, consumes the key. An explicit false on
         * the back key finishes the activity, while on other keys it hands the key back.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
            // Same rule as for key down: a null or true result consumes the key-up.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later calls to getIntent see it.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing to do before afterFirstLayout has created _activity, or when another instance is
        // already current.
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Open message boxes are dismissed before the pause event is raised.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (szamlalista) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (szamlalista) Pause event (activity is not paused). **");
        // activity_pause receives whether the activity is finishing, which the log line calls
        // UserClosed.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Unless dontPause is set, the activity is marked paused and stops being current, so later
        // events find no mostCurrent until a resume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a pause that is not a finish is remembered. If the system then creates a new
        // instance, its onCreate finishes this one.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed instance is no longer a candidate for finishing in onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Made current at once so that events raised from now on reach this instance.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // After the first creation, resume is raised on a later turn through ResumeMessage
            // rather than inside onResume.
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
            // Skips the resume if no instance, or a different one, became current before the
            // message ran. The weak reference lets a finished activity be collected meanwhile.
            if (mostCurrent == null || mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (szamlalista) Resume **");
            if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to processBA first, which routes them to whatever started the request; the
        // hook is told the codes.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // The globals event lands in _globals, which creates fresh wrappers for this instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o;
            // A grant value of 0 is the platform's granted code. Each permission is reported in
            // its own event, with true when granted and false otherwise.
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Looks up the app package's main class by name and runs its process-global setup. Any
            // failure is rethrown unchecked, which stops activity creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads the szamlalista layout, colours it, binds both dialogs to the activity's root view and
     * prepares the date template. It must run before any list work, because the list, labels and
     * buttons come from that layout.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.LoadLayout("szamlalista", mostCurrent.activityBA);
        codebase._setformcolor(mostCurrent.activityBA, mostCurrent._activity);
        mostCurrent._cdialog._initialize(mostCurrent.activityBA,
                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
        mostCurrent._dialog._initialize(mostCurrent.activityBA,
                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
        mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
        mostCurrent._cdialog._title = "Sz\u00e1mla kelt d\u00e1tum sz\u0171r\u00e9s";
        mostCurrent._csopnyomt.Initialize();
        // In list mode, where a long press on this label selects every row, the header shows an
        // icon-font glyph before BSZ; other modes show plain BSZ.
        if (_form_mode == _fm_list) {
            mostCurrent._lblbszh.setText(BA.ObjectToCharSequence(mostCurrent._cs.Initialize()
                    .Typeface(TypefaceWrapper.getFONTAWESOME())
                    .Append(BA.ObjectToCharSequence(Character.valueOf(Common.Chr(61452))))
                    .Append(BA.ObjectToCharSequence(" BSZ")).PopAll().getObject()));
        }
        else {
            mostCurrent._lblbszh.setText(BA.ObjectToCharSequence("BSZ"));
        }
        // Search text starts empty; the list itself is loaded by activity_resume.
        mostCurrent._txtsfilter.setText(BA.ObjectToCharSequence(""));
        return "";
    }

    /**
     * Rebuilds the list on every resume, the first included, so changes made in other activities
     * show up. The saved row is then cleared, so later resumes start at the top unless a row is
     * saved again.
     */
    public static String _activity_resume() throws Exception {
        _populateinvlist(_lastrow);
        _lastrow = -1;
        return "";
    }

    public static void _btndatumszures_click() throws Exception {
        // Runs the state machine until the date dialog is shown; it continues when the dialog
        // completes.
        ResumableSub_btnDatumszures_Click rsub = new ResumableSub_btnDatumszures_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * State 0 shows the dialog and waits, state 7 stores the answer, state 1 branches on it,
     * states 3 and 5 set or clear the date filter and reload, and state 6 ends.
     */
    public static class ResumableSub_btnDatumszures_Click extends BA.ResumableSub {
        public ResumableSub_btnDatumszures_Click(szamlalista parent) {
            this.parent = parent;
        }

        szamlalista parent;
        int _dresult = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // Ticked rows are dropped whenever the date filter changes; the
                        // FilterSearch that follows resets the export button label.
                        mostCurrent._csopnyomt.Clear();
                        mostCurrent._dialog._title = mostCurrent._cs.Initialize().Size(24)
                                .Append(BA.ObjectToCharSequence("Kelt d\u00e1tuma")).PopAll().getObject();
                        // Applies the light theme to the dialog and the date template before
                        // showing it.
                        codebase._setlighttheme(mostCurrent.activityBA, mostCurrent._dialog, mostCurrent._datetemplate);
                        Common.WaitFor("complete", processBA, this,
                                mostCurrent._dialog._showtemplate(mostCurrent._datetemplate, "OK", "", "M\u00c9GSE"));
                        state = 7;
                        return;
                    case 1:
                        state = 6;
                        // -1 is the OK answer. Any other answer, cancel included, removes the date
                        // filter instead of keeping the old one.
                        if (_dresult == -1) {
                            state = 3;
                        }
                        else {
                            state = 5;
                        }
                        continue;
                    case 3:
                        state = 6;
                        // The chosen date is stored as formatted text, and FilterSearch puts it
                        // into its SQL filter.
                        _kelttol = DateTime.Date(mostCurrent._datetemplate._getdate());
                        _filtersearch(mostCurrent._txtsfilter.getText());
                        continue;
                    case 5:
                        state = 6;
                        _kelttol = "";
                        _filtersearch(mostCurrent._txtsfilter.getText());
                        continue;
                    case 6:
                        state = -1;
                        continue;
                    case 7:
                        state = 1;
                        // The dialog result arrives as the first element of result.
                        _dresult = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * With nothing ticked, opens the szamlalistaszuressel activity. With ticked rows, hands their
     * bsz values to szamlaprinter for one group print.
     */
    public static String _btnexport_click() throws Exception {
        // Saved so activity_resume scrolls back here on return.
        _lastrow = mostCurrent._clvitemlist._getfirstvisibleindex();
        if (mostCurrent._csopnyomt.getSize() == 0) {
            // Emptied before leaving; activity_resume fills it again on return.
            mostCurrent._clvitemlist._clear();
            Common.StartActivity(processBA, "szamlalistaszuressel");
        }
        else {
            // The printer's list is created on first use and then appended to; this method does
            // not remove entries from earlier calls.
            if (!szamlaprinter._bszlist.IsInitialized()) {
                szamlaprinter._bszlist.Initialize();
            }
            final BA.IterableList group = mostCurrent._csopnyomt;
            final int groupLen = group.getSize();
            for (int index = 0; index < groupLen; index++) {
                String bsz = BA.ObjectToString(group.Get(index));
                szamlaprinter._bszlist.Add(bsz);
            }
            // The single-invoice fields are emptied before the printer activity starts.
            szamlaprinter._bsz = "";
            szamlaprinter._rawtext = "";
            szamlaprinter._caption = "SZ\u00c1ML\u00c1M NYOMTAT\u00c1SA";
            Common.StartActivity(processBA, "szamlaprinter");
            // Ticks and label are reset once the print activity is launched, so no rows are ticked
            // on return.
            mostCurrent._csopnyomt.Clear();
            mostCurrent._btnexport._xlbl.setText(BA.ObjectToCharSequence("LIST\u00c1K"));
        }
        return "";
    }

    public static void _btnkivalaszt_click() throws Exception {
        // Runs until the first wait inside the state machine.
        ResumableSub_btnKivalaszt_Click rsub = new ResumableSub_btnKivalaszt_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * State 0 finds the row of the pressed button. Resend mode (states 3 to 13) resets an invoice
     * for sending after confirmation, and list mode (states 15 to 21) checks the device date
     * before cancelling; any other mode ends at once.
     */
    public static class ResumableSub_btnKivalaszt_Click extends BA.ResumableSub {
        public ResumableSub_btnKivalaszt_Click(szamlalista parent) {
            this.parent = parent;
        }

        szamlalista parent;
        swiftbutton _se = null;
        int _index = 0;
        _slitemdata _id = null;
        int _result = 0;
        SQL.ResultSetWrapper _rs = null;
        boolean _ok = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // The sender is the row's swiftbutton. Its base view identifies the row,
                        // whose stored value is the _slitemdata added by FilterSearch.
                        _se = (swiftbutton) Common.Sender(mostCurrent.activityBA);
                        _index = mostCurrent._clvitemlist._getitemfromview(_se._mbase);
                        _id = (_slitemdata) mostCurrent._clvitemlist._getvalue(_index);
                        continue;
                    case 1:
                        state = 22;
                        // Only resend and list modes act; in getstat mode the state goes straight
                        // to 22 and ends.
                        if (_form_mode == _fm_resend) {
                            state = 3;
                        }
                        else if (_form_mode == _fm_list) {
                            state = 15;
                        }
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4: {
                        state = 13;
                        // Formatting today's date and parsing it back drops the time of day, so
                        // the count below works on whole days.
                        long today = DateTime.DateParse(DateTime.Date(DateTime.getNow()));
                        // Resending is allowed only when codebase._daysbetweendates from today to
                        // the issue date gives less than 5. For example, a result of 3 leads to
                        // the confirm box and 6 leads to the error.
                        if (codebase._daysbetweendates(mostCurrent.activityBA, today, DateTime.DateParse(_id.keltdat)) < 5.0) {
                            state = 6;
                        }
                        else {
                            state = 12;
                        }
                        continue;
                    }
                    case 6:
                        state = 7;
                        Common.Msgbox2Async(BA.ObjectToCharSequence("\u00dajrak\u00fcldi ezt a sz\u00e1ml\u00e1t?"),
                                BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Igen", "", "Nem",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null), processBA, false);
                        // Waits for the msgbox_result event; state 23 reads the pressed button.
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 23;
                        return;
                    case 23:
                        state = 7;
                        _result = (Integer) result[0];
                        continue;
                    case 7:
                        state = 10;
                        // Only -1, the Igen button, resets the invoice; any other answer leaves it
                        // unchanged.
                        if (_result == -1) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        // Clearing transactionid and navstat marks the invoice as not yet sent.
                        // The bsz is placed between double quotes in the SQL text.
                        codebase._sql.ExecNonQuery("UPDATE szfej SET transactionid=null,navstat=\"\" WHERE bsz=\""
                                + Common.SmartStringFormatter("", _id.bsz) + "\"");
                        continue;
                    case 10:
                        state = 13;
                        continue;
                    case 12:
                        state = 13;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("5 napn\u00e1l r\u00e9gebbi sz\u00e1ml\u00e1t nem k\u00fcldhet \u00fajra!"),
                                BA.ObjectToCharSequence("HIBA"), processBA);
                        continue;
                    case 13:
                        state = 22;
                        continue;
                    // Reads the latest issue date across all szfej rows. coalesce gives an empty
                    // string when the table has no rows, and cancelling is then allowed.
                    case 15: {
                        state = 16;
                        boolean dateOk = false;
                        _rs = new SQL.ResultSetWrapper();
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                codebase._sql.ExecQuery("\n\t\t\tSelect coalesce(max(keltdat),\"\") as datum\n\t\t\tFROM `szfej` \n\t\t\t"));
                        _rs.NextRow();
                        if (!_rs.GetString("datum").equals("")) {
                            // Cancelling is allowed only when today's date is not earlier than
                            // that latest date. For example, a device set one day before the
                            // newest invoice gets the error in state 20.
                            long today = DateTime.DateParse("" + Common.SmartStringFormatter("date", DateTime.getNow()));
                            if (today >= DateTime.DateParse(_rs.GetString("datum"))) {
                                dateOk = true;
                            }
                        }
                        else {
                            dateOk = true;
                        }
                        _ok = dateOk;
                        // The cursor is closed before the branch, so the cancel flow starts with
                        // no open result set.
                        _rs.Close();
                        continue;
                    }
                    case 16:
                        state = 21;
                        if (_ok) {
                            state = 18;
                        }
                        else {
                            state = 20;
                        }
                        continue;
                    case 18:
                        state = 21;
                        // _dostorno runs its own state machine; this one does not wait for it and
                        // ends next.
                        _dostorno(_id);
                        continue;
                    case 20:
                        state = 21;
                        B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                BA.ObjectToCharSequence("A k\u00e9sz\u00fcl\u00e9k d\u00e1tuma kor\u00e1bbi, mint az utols\u00f3 sz\u00e1ml\u00e1\u00e9. \u00cdgy nem storn\u00f3zhat! Ellen\u0151rizze!"),
                                BA.ObjectToCharSequence("HIBA"));
                        continue;
                    case 21:
                        state = 22;
                        continue;
                    case 22:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static String _btnvissza_click() throws Exception {
        // Closes the screen; no state is saved.
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _chknyomt_checkedchange(boolean checked) throws Exception {
        // The sender's tag holds the row's bsz, set when the row was filled in
        // _clvitemlist_visiblerangechanged.
        CompoundButtonWrapper.CheckBoxWrapper checkBox = (CompoundButtonWrapper.CheckBoxWrapper) AbsObjectWrapper.ConvertToWrapper(
                new CompoundButtonWrapper.CheckBoxWrapper(), (CheckBox) Common.Sender(mostCurrent.activityBA));
        // The membership checks keep the list free of duplicates and make a repeated event
        // harmless.
        if (checked) {
            if (mostCurrent._csopnyomt.IndexOf(checkBox.getTag()) < 0) {
                mostCurrent._csopnyomt.Add(checkBox.getTag());
            }
        }
        else if (mostCurrent._csopnyomt.IndexOf(checkBox.getTag()) >= 0) {
            mostCurrent._csopnyomt.RemoveAt(mostCurrent._csopnyomt.IndexOf(checkBox.getTag()));
        }
        // Three ticked rows, for example, give the label NYOMTAT (3); none restores LISTÁK.
        if (mostCurrent._csopnyomt.getSize() == 0) {
            mostCurrent._btnexport._xlbl.setText(BA.ObjectToCharSequence("LIST\u00c1K"));
        }
        else {
            mostCurrent._btnexport._xlbl.setText(BA.ObjectToCharSequence("NYOMTAT ("
                    + BA.NumberToString(mostCurrent._csopnyomt.getSize()) + ")"));
        }
        return "";
    }

    public static String _clvitemlist_itemclick(int index, Object value) throws Exception {
        // The value is the _slitemdata stored with the row; its bsz picks the invoice that
        // egyszamlalekerdezes shows.
        _slitemdata item = (_slitemdata) value;
        egyszamlalekerdezes._bsz = item.bsz;
        // Saved so the list scrolls back to this area on return.
        _lastrow = mostCurrent._clvitemlist._getfirstvisibleindex();
        Common.StartActivity(processBA, "egyszamlalekerdezes");
        return "";
    }

    public static void _clvitemlist_itemlongclick(int index, Object value) throws Exception {
        // Runs until the first wait inside the state machine.
        ResumableSub_CLVItemList_ItemLongClick rsub = new ResumableSub_CLVItemList_ItemLongClick(null, index, value);
        rsub.resume(processBA, null);
    }

    /**
     * A long press acts only in resend mode (states 3 to 21) and getstat mode (states 23 to 35);
     * list mode reaches state 36 and ends.
     */
    public static class ResumableSub_CLVItemList_ItemLongClick extends BA.ResumableSub {
        public ResumableSub_CLVItemList_ItemLongClick(szamlalista parent, int _index, Object _value) {
            this.parent = parent;
            this._index = _index;
            this._value = _value;
        }

        szamlalista parent;
        int _index;
        Object _value;
        _slitemdata _id = null;
        B4XViewWrapper _lbl = null;
        boolean _completed = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _id = (_slitemdata) _value;
                        // The first child view of the row panel is recoloured to show whether the
                        // bsz is in nav._filterlist.
                        _lbl = mostCurrent._clvitemlist._getpanel(_index).GetView(0);
                        continue;
                    case 1:
                        state = 36;
                        if (_form_mode == _fm_resend) {
                            state = 3;
                        }
                        else if (_form_mode == _fm_getstat) {
                            state = 23;
                        }
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 21;
                        // DONE means there is no need to resend. A transaction id with any status
                        // other than ABORTED needs a status query first. Everything else, meaning
                        // no id or ABORTED, is reset and toggled in the filter list.
                        if (_id.navstat != null && _id.navstat.compareTo("DONE") == 0) {
                            state = 6;
                        }
                        else if (_id.transactionid != null && !_id.transactionid.equals("")
                                && (_id.navstat == null || _id.navstat.compareTo("ABORTED") != 0)) {
                            state = 20;
                        }
                        else {
                            state = 8;
                        }
                        continue;
                    case 6:
                        state = 21;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Ezt a sz\u00e1ml\u00e1t a NAV befogadta, nem kell \u00fajrak\u00fcldeni!"),
                                BA.ObjectToCharSequence("INFO"), processBA);
                        continue;
                    case 8:
                        state = 9;
                        // Clears transactionid, navstat and navsubstat before the row is toggled.
                        codebase._sql.ExecNonQuery("\n\t\t\t    UPDATE szfej SET transactionid=null,navstat=\"\",navsubstat=\"\"\n\t\t\t\tWHERE bsz=\""
                                + Common.SmartStringFormatter("", _id.bsz) + "\"");
                        continue;
                    case 9:
                        state = 18;
                        // Toggles the row: a bsz not yet in nav._filterlist is added and its label
                        // turns green; one already there is removed and its label made
                        // transparent.
                        if (nav._filterlist.IndexOf(_id.bsz) == -1) {
                            state = 11;
                        }
                        else {
                            state = 13;
                        }
                        continue;
                    case 11:
                        state = 18;
                        _lbl.setColor(Colors.Green);
                        nav._filterlist.Add(_id.bsz);
                        continue;
                    case 13:
                        state = 14;
                        _lbl.setColor(Colors.Transparent);
                        continue;
                    case 14:
                        state = 17;
                        // Repeats the check from state 9 before removing, so RemoveAt never gets
                        // index -1.
                        if (nav._filterlist.IndexOf(_id.bsz) > -1) {
                            state = 16;
                        }
                        continue;
                    case 16:
                        state = 17;
                        nav._filterlist.RemoveAt(nav._filterlist.IndexOf(_id.bsz));
                        continue;
                    case 17:
                        state = 18;
                        continue;
                    case 18:
                        state = 21;
                        continue;
                    case 20:
                        state = 21;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("El\u0151bb k\u00e9rje le a feldolgoz\u00e1s eredm\u00e9ny\u00e9t!"),
                                BA.ObjectToCharSequence("INFO"), processBA);
                        continue;
                    case 21:
                        state = 36;
                        continue;
                    case 23:
                        state = 24;
                        continue;
                    case 24:
                        state = 35;
                        // In getstat mode, a bsz already in nav._filterlist is skipped without a
                        // message.
                        if (nav._filterlist.IndexOf(_id.bsz) == -1) {
                            state = 26;
                        }
                        else {
                            state = 34;
                        }
                        continue;
                    case 26:
                        state = 27;
                        continue;
                    case 27:
                        state = 32;
                        // Without a transaction id there is nothing to query, so only an info box
                        // is shown.
                        if (_id.transactionid != null && !_id.transactionid.equals("")) {
                            state = 31;
                        }
                        else {
                            state = 29;
                        }
                        continue;
                    case 29:
                        state = 32;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("M\u00e9g nincs feladva a NAVnak!"),
                                BA.ObjectToCharSequence("INFO"), processBA);
                        continue;
                    case 31:
                        state = 32;
                        // Waits for _getinvstat, which returns after its fixed pause, then reloads
                        // the list and scrolls to the pressed row.
                        Common.WaitFor("complete", processBA, this, _getinvstat(_id.bsz));
                        state = 37;
                        return;
                    case 37:
                        state = 32;
                        // result[0] is the true that _getinvstat returns.
                        _completed = (Boolean) result[0];
                        _populateinvlist(_index);
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Lek\u00e9rdez\u00e9s k\u00e9szen van."), true);
                        continue;
                    case 32:
                        state = 35;
                        continue;
                    case 34:
                        state = 35;
                        continue;
                    case 35:
                        state = 36;
                        continue;
                    case 36:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Fills row panels lazily. Rows strictly within 10 of the visible range get their layout
     * loaded once, and rows exactly 10 outside it are emptied again.
     */
    public static String _clvitemlist_visiblerangechanged(int firstIndex, int lastIndex) throws Exception {
        try {
            // Example: first 20 and last 25 give lower 10 and upper 35. With enough rows the loop
            // visits 10 to 35, fills 11 to 34 and empties 10 and 35.
            int upper = lastIndex + 10;
            // Capped at the last index. An empty list gives -1, and the loop does not run.
            int limit = (int) Common.Min(upper, mostCurrent._clvitemlist._getsize() - 1);
            int lower = firstIndex - 10;
            for (int index = (int) Common.Max(0, lower); index <= limit; index++) {
                B4XViewWrapper panel = mostCurrent._clvitemlist._getpanel(index);
                if (index > lower && index < upper) {
                    // A panel that already has views is left as it is, so each row is bound once
                    // until it is emptied.
                    if (panel.getNumberOfViews() == 0) {
                        _slitemdata item = (_slitemdata) mostCurrent._clvitemlist._getvalue(index);
                        // Loading the row layout rebinds the shared view fields such as _lblbsz
                        // and _chknyomt to this row's views, so the lines below change only this
                        // row.
                        panel.LoadLayout("szamlalistasor", mostCurrent.activityBA);
                        // The print checkbox appears only in list mode.
                        mostCurrent._chknyomt.setVisible(_form_mode == _fm_list);
                        mostCurrent._lblbsz.setText(BA.ObjectToCharSequence(item.bsz));
                        mostCurrent._lbladat.setText(BA.ObjectToCharSequence(item.Adat));
                        // A storno invoice shows the bsz it refers to, and a cancelled invoice
                        // gets a marker. Both get a half-transparent red background, alpha 123 of
                        // 255.
                        if (item.storno.equals("I")) {
                            mostCurrent._lbladat.setText(BA.ObjectToCharSequence(mostCurrent._lbladat.getText()
                                    + " *STORN\u00d3* " + item.hivbsz));
                            panel.setColor(Colors.ARGB(123, 255, 0, 0));
                        }
                        else if (item.stornozott.equals("I")) {
                            mostCurrent._lbladat.setText(BA.ObjectToCharSequence(mostCurrent._lbladat.getText()
                                    + " *STORN\u00d3ZOTT*"));
                            panel.setColor(Colors.ARGB(123, 255, 0, 0));
                        }
                        // Green marks a bsz that is in nav._filterlist.
                        if (nav._filterlist.IndexOf(item.bsz) == -1) {
                            mostCurrent._lblbsz.setColor(Colors.Transparent);
                        }
                        else {
                            mostCurrent._lblbsz.setColor(Colors.Green);
                        }
                        mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence(item.keltdat));
                        mostCurrent._lblbrutto.setText(BA.ObjectToCharSequence(item.brutto + " Ft"));
                        // The item is kept in the tag so _lblnavresult_click can find it.
                        mostCurrent._lblnavresult.setTag(item);
                        int mode = _form_mode;
                        // Resend and getstat modes show the status text and hide the select
                        // button; list mode sets up the checkbox instead.
                        if (mode == _fm_resend) {
                            mostCurrent._lblnavresult.setText(BA.ObjectToCharSequence(item.navstat));
                            mostCurrent._btnkivalaszt._xlbl.setText(BA.ObjectToCharSequence("\u00daJRAK\u00dcLD"));
                            mostCurrent._btnkivalaszt._mbase.setVisible(false);
                        }
                        else if (mode == _fm_getstat) {
                            mostCurrent._lblnavresult.setText(BA.ObjectToCharSequence(item.navstat));
                            // DONE is green, or orange (255,165,0) when navsubstat is present.
                            // ABORTED is red, and any other status gets no colour.
                            if (mostCurrent._lblnavresult.getText().compareTo("DONE") == 0) {
                                mostCurrent._lblnavresult.setColor(Colors.Green);
                                if (item.navsubstat.length() > 0) {
                                    mostCurrent._lblnavresult.setColor(Colors.RGB(255, 165, 0));
                                }
                            }
                            else if (mostCurrent._lblnavresult.getText().compareTo("ABORTED") == 0) {
                                mostCurrent._lblnavresult.setColor(Colors.Red);
                            }
                            else {
                                mostCurrent._lblnavresult.setColor(Colors.Transparent);
                            }
                            mostCurrent._btnkivalaszt._mbase.setVisible(false);
                        }
                        else {
                            // The checkbox tag carries the bsz for _chknyomt_checkedchange, and
                            // its state comes from _csopnyomt so ticks survive a rebuilt row. If
                            // setting it fires the handler, the handler's membership checks leave
                            // the list unchanged.
                            mostCurrent._chknyomt.setTag(item.bsz);
                            mostCurrent._chknyomt.setChecked(mostCurrent._csopnyomt.IndexOf(item.bsz) >= 0);
                            mostCurrent._lblnavresult.setVisible(false);
                            // The select button shows only for invoices with stornozott N that are
                            // not storno invoices themselves, so neither a cancelled invoice nor
                            // its storno copy has one.
                            mostCurrent._btnkivalaszt._mbase.setVisible(item.stornozott.equals("N")
                                    && !item.storno.equals("I"));
                        }
                    }
                }
                else if (panel.getNumberOfViews() > 0) {
                    // Edge rows that still hold views are emptied to free them.
                    Common.LogImpl("395617085", "CLVItemList remove " + BA.NumberToString(index), 0);
                    panel.RemoveAllViews();
                }
            }
        }
        catch (Exception e) {
            // A failure stops this pass. It is logged and saved through _savtxterror rather than
            // thrown.
            processBA.setLastException(e);
            Common.LogImpl("395617091", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
            codebase._savtxterror(mostCurrent.activityBA, "SZAMLALISTA.CLVItemList_VisibleRangeChanged",
                    Common.LastException(mostCurrent.activityBA).getMessage());
        }
        return "";
    }

    public static void _dostorno(_slitemdata _id) throws Exception {
        // Runs until the first dialog wait inside the state machine.
        ResumableSub_doStorno rsub = new ResumableSub_doStorno(null, _id);
        rsub.resume(processBA, null);
    }

    /**
     * State 0 asks for confirmation and state 1 checks the device clock. State 5 reads the
     * company's storno mode, states 8 to 21 ask for and check an approval code, and states 25 to
     * 40 ask for the reason, write the storno and print it.
     */
    public static class ResumableSub_doStorno extends BA.ResumableSub {
        public ResumableSub_doStorno(szamlalista parent, _slitemdata _id) {
            this.parent = parent;
            this._id = _id;
        }

        szamlalista parent;
        _slitemdata _id;
        int _result = 0;
        String _stornomod = "";
        B4XViewWrapper _p = null;
        String _lcrc = "";
        String _bsz = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // Waits for the msgbox_result event; state 45 stores the pressed button.
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Storn\u00f3zza ezt a sz\u00e1ml\u00e1t?"),
                                BA.ObjectToCharSequence("K\u00c9RD\u00c9S"), "Igen", "", "Nem",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null), processBA, false);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 45;
                        return;
                    case 45:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    case 1:
                        state = 44;
                        // The clock check runs before the answer is read. If codebase._lastszladat
                        // returns a time later than now, only a message is shown, whatever was
                        // answered.
                        if (codebase._lastszladat(mostCurrent.activityBA) > DateTime.getNow()) {
                            state = 3;
                        }
                        else if (_result == -1) {
                            // -1 is the Igen button; any other answer ends the flow through state
                            // 44.
                            state = 5;
                        }
                        continue;
                    case 3:
                        state = 44;
                        Common.WaitFor("complete", processBA, this,
                                B4XViewWrapper.XUI.MsgboxAsync(processBA,
                                BA.ObjectToCharSequence("Az eszk\u00f6z d\u00e1tuma nem j\u00f3, \u00e1ll\u00edtsa be!"),
                                BA.ObjectToCharSequence("INFO")));
                        state = 46;
                        return;
                    case 46:
                        state = 44;
                        continue;
                    case 5:
                        state = 6;
                        _stornomod = codebase._sql.ExecQuerySingleResult("\n\tSELECT coalesce(stornomod,'I') FROM szallitot WHERE id="
                                + Common.SmartStringFormatter("", codebase._selceg.focegid) + "\n\t");
                        continue;
                    case 6:
                        state = 25;
                        // Compares the stored issue date with today's date text. An invoice dated
                        // today, for example, skips the code dialog and goes to state 25.
                        if (_stornomod.equals("N") && !_id.keltdat.equals(DateTime.Date(DateTime.getNow()))) {
                            state = 8;
                        }
                        continue;
                    case 8:
                        state = 9;
                        mostCurrent._dialog._title = "A sz\u00e1mla nem mai, enged\u00e9lyez\u0151 k\u00f3d kell!";
                        // The input panel spans the full width and is 80 dip tall. Loading
                        // stornook rebinds _edtstornook to that layout's input view.
                        _p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                        _p.SetLayoutAnimated(0, 0, 0, Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(80));
                        _p.LoadLayout("stornook", mostCurrent.activityBA);
                        _p.setColor((int) BA.ObjectToNumber(codebase._csettings.Get("PANEL")));
                        mostCurrent._edtstornook.setWidth(_p.getWidth());
                        mostCurrent._edtstornook.setHeight(_p.getHeight());
                        mostCurrent._edtstornook.setEditTextHint(BA.ObjectToCharSequence("Enged\u00e9lyez\u0151 k\u00f3d (kisbet\u0171/nagybet\u0171 nem sz\u00e1m\u00edt)"));
                        mostCurrent._edtstornook.setTextSize(20.0F);
                        // Places the dialog at the top of the screen, so the input stays visible
                        // above the keyboard area.
                        mostCurrent._dialog._putattop = true;
                        Common.WaitFor("complete", processBA, this,
                                mostCurrent._dialog._showcustom(_p, "OK", "", "M\u00c9GSE"));
                        state = 47;
                        return;
                    case 47:
                        state = 9;
                        _result = (Integer) result[0];
                        continue;
                    case 9:
                        state = 24;
                        // -1 is OK. Cancel goes to state 23, which returns and leaves the flow
                        // without cancelling the invoice.
                        if (_result == -1) {
                            state = 11;
                        }
                        else {
                            state = 23;
                        }
                        continue;
                    case 11:
                        state = 12;
                        // The expected code is the CRC16 of the bsz bytes as lower-case hex; the
                        // length passed is the character count of bsz.
                        _lcrc = Bit.ToHexString(codebase._crc16(mostCurrent.activityBA,
                                _id.bsz.getBytes("UTF8"), (short) _id.bsz.length())).toLowerCase();
                        continue;
                    case 12:
                        state = 17;
                        // A negative short widens to a sign-extended int, so its hex starts with
                        // ffff, and that prefix is cut. For example, 0x9A3C becomes ffff9a3c and
                        // then 9a3c. Positive values have no leading zeros, so a code can be
                        // shorter than four digits.
                        if (_lcrc.startsWith("ffff")) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 17;
                        _lcrc = _lcrc.substring(4);
                        continue;
                    case 17:
                        state = 18;
                        continue;
                    case 18:
                        state = 21;
                        // The entry is lower-cased before comparing, so letter case does not
                        // matter. An empty or wrong entry shows an error and returns, which ends
                        // the flow without cancelling.
                        if (mostCurrent._edtstornook.getText().length() == 0
                                || !mostCurrent._edtstornook.getText().toLowerCase().equals(_lcrc)) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Az enged\u00e9lyez\u0151 k\u00f3d hib\u00e1s!"),
                                BA.ObjectToCharSequence("HIBA"), processBA);
                        return;
                    case 21:
                        state = 24;
                        continue;
                    case 23:
                        state = 24;
                        return;
                    case 24:
                        state = 25;
                        continue;
                    case 25:
                        state = 26;
                        // The same stornook layout is reused for the reason, in a 300 by 250 dip
                        // panel; _edtstornook now points to this new input.
                        mostCurrent._dialog._title = "Adja meg a storn\u00f3z\u00e1s ok\u00e1t!";
                        _p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                        _p.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(300), Common.DipToCurrent(250));
                        _p.LoadLayout("stornook", mostCurrent.activityBA);
                        _p.setColor((int) BA.ObjectToNumber(codebase._csettings.Get("PANEL")));
                        mostCurrent._edtstornook.setWidth(_p.getWidth());
                        mostCurrent._edtstornook.setHeight(_p.getHeight());
                        mostCurrent._dialog._putattop = true;
                        Common.WaitFor("complete", processBA, this,
                                mostCurrent._dialog._showcustom(_p, "OK", "", "M\u00c9GSE"));
                        state = 48;
                        return;
                    case 48:
                        state = 26;
                        _result = (Integer) result[0];
                        continue;
                    case 26:
                        state = 43;
                        if (_result == -1) {
                            state = 28;
                        }
                        else {
                            state = 42;
                        }
                        continue;
                    case 28:
                        state = 29;
                        continue;
                    case 29:
                        state = 40;
                        // An empty reason is refused with a message, and nothing is written.
                        if (mostCurrent._edtstornook.getText().length() > 0) {
                            state = 31;
                        }
                        else {
                            state = 39;
                        }
                        continue;
                    case 31:
                        state = 32;
                        // _stornoment writes the storno invoice and returns its bsz, or an empty
                        // string on any failure.
                        _bsz = _stornoment(_id.id, mostCurrent._edtstornook.getText());
                        continue;
                    case 32:
                        state = 37;
                        if (_bsz.length() > 0) {
                            state = 34;
                        }
                        else {
                            state = 36;
                        }
                        continue;
                    case 34:
                        state = 37;
                        // The new storno invoice is printed at once. _fizetes is set, and the
                        // current row is saved so the list returns to it on resume.
                        szamlaprinter._bsz = _bsz;
                        szamlaprinter._rawtext = "";
                        szamlaprinter._caption = "SZ\u00c1ML\u00c1M NYOMTAT\u00c1SA";
                        szamlaprinter._fizetes = true;
                        _lastrow = mostCurrent._clvitemlist._getfirstvisibleindex();
                        Common.StartActivity(processBA, "szamlaprinter");
                        // The rogtonkuld call in svchatter is queued and runs after the current
                        // code has finished.
                        Common.CallSubDelayed(processBA, "svchatter", "rogtonkuld");
                        // Double quotes are removed from the search text before the list is
                        // reloaded.
                        _filtersearch(mostCurrent._txtsfilter.getText().replace("\"", ""));
                        continue;
                    case 36:
                        state = 37;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Storn\u00f3 ment\u00e9s sikertelen!"),
                                BA.ObjectToCharSequence("HIBA"), processBA);
                        continue;
                    case 37:
                        state = 40;
                        continue;
                    case 39:
                        state = 40;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Adja meg a storn\u00f3 ok\u00e1t!"),
                                BA.ObjectToCharSequence("HIBA"), processBA);
                        continue;
                    case 40:
                        state = 43;
                        continue;
                    case 42:
                        state = 43;
                        continue;
                    case 43:
                        state = 44;
                        continue;
                    case 44:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Runs FilterSearch up to its first wait and returns a wrapper that callers can wait on.
     * FilterSearch never waits, so the list is complete when this method returns.
     */
    public static Common.ResumableSubWrapper _filtersearch(String _new) throws Exception {
        ResumableSub_FilterSearch rsub = new ResumableSub_FilterSearch(null, _new);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Clears the list and picks one of two queries. It then adds a panel and an item per row while
     * summing totals, and finally updates totals, title and export label. States 39 and 40 handle
     * errors and the result.
     */
    public static class ResumableSub_FilterSearch extends BA.ResumableSub {
        public ResumableSub_FilterSearch(szamlalista parent, String _new) {
            this.parent = parent;
            this._new = _new;
        }

        szamlalista parent;
        String _new;
        String _datumszures = "";
        SQL.ResultSetWrapper _rs = null;
        _slitemdata _id = null;
        B4XViewWrapper _pnl = null;
        CSBuilder _csb = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;
                        case 0:
                            state = 1;
                            // Rows are cleared first, so an error later leaves an empty list.
                            mostCurrent._clvitemlist._clear();
                            continue;
                        case 1:
                            state = 3;
                            // catchState 39 routes any exception in the query or row loop to the
                            // error state. That state logs it, and the sub still finishes with
                            // true.
                            catchState = 39;
                            continue;
                        case 3:
                            state = 4;
                            catchState = 39;
                            _datumszures = "";
                            continue;
                        case 4:
                            state = 7;
                            if (!_kelttol.equals("")) {
                                state = 6;
                            }
                            continue;
                        case 6:
                            state = 7;
                            // The stored date text is compared, between double quotes, with
                            // date(keltdat).
                            _datumszures = " and date(keltdat) = \"" + Common.SmartStringFormatter("", _kelttol) + "\" ";
                            continue;
                        case 7:
                            state = 8;
                            _rs = new SQL.ResultSetWrapper();
                            continue;
                        case 8:
                            state = 13;
                            // Empty search text lists every invoice of the main company that
                            // passes _demoszuro; otherwise only those whose vnev contains the text
                            // are listed. Both queries sort newest first and stop at 500 rows.
                            if (_new.length() == 0) {
                                state = 10;
                            }
                            else {
                                state = 12;
                            }
                            continue;
                        case 10:
                            state = 13;
                            // adat joins the buyer name and address parts with spaces; the
                            // optional parts go through coalesce and become empty text when null.
                            _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                    codebase._sql.ExecQuery("\n\t\t\tSELECT `id`,`bsz`,`brutto`,`netto`,`afa`,`storno`,`stornozott`,`hivbsz`,date(keltdat) as keltdat, \n\t\t\t(vnev || \" \" || vorszag || \" \" || vvaros || \" \" || virsz || \" \" || vcim || \" \" || coalesce(vkoztjelleg,\"\") || \" \" || coalesce(vhazszam,\"\") || \" \" || \n\t\t\tcoalesce(vepulet,\"\") || \" \" || coalesce(vlepcsohaz,\"\") || \" \" || coalesce(vemelet,\"\") || \" \" || coalesce(vajto,\"\")) AS `adat`,\n\t\t\tcoalesce(transactionid,\"\") as transactionid,coalesce(navstat,\"\") as navstat,coalesce(navsubstat,\"\") as navsubstat,\n\t\t\trequestidindx\n\t\t\tFROM `szfej` \n\t\t\tWHERE cegid="
                                    + Common.SmartStringFormatter("", codebase._selceg.focegid) + " and "
                                    + Common.SmartStringFormatter("", codebase._demoszuro(mostCurrent.activityBA)) + " "
                                    + Common.SmartStringFormatter("", _datumszures)
                                    + "\n\t\t\tORDER BY keltdat desc,id DESC LIMIT 500;"));
                            continue;
                        case 12:
                            // The search text is wrapped in % on both sides. For example, kft
                            // becomes %kft% and matches any vnev containing it.
                            state = 13;
                            // the search text is bound as a parameter, not concatenated into the query
                            _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                    codebase._sql.ExecQuery2("\n\t\t\tSELECT `id`,`bsz`,`brutto`,`netto`,`afa`,`storno`,`stornozott`,`hivbsz`,date(keltdat) as keltdat,  \n\t\t\t(vnev || \" \" || vorszag || \" \" || vvaros || \" \" || virsz || \" \" || vcim || \" \" || coalesce(vkoztjelleg,\"\") || \" \" || coalesce(vhazszam,\"\") || \" \" || \n\t\t\tcoalesce(vepulet,\"\") || \" \" || coalesce(vlepcsohaz,\"\") || \" \" || coalesce(vemelet,\"\") || \" \" || coalesce(vajto,\"\")) AS `adat`,\n\t\t\tcoalesce(transactionid,\"\") as transactionid,coalesce(navstat,\"\") as navstat,coalesce(navsubstat,\"\") as navsubstat,\n\t\t\trequestidindx\n\t\t\tFROM `szfej` \t\t\t\n\t\t\tWHERE "
                                    + Common.SmartStringFormatter("", codebase._demoszuro(mostCurrent.activityBA))
                                    + " and cegid=" + Common.SmartStringFormatter("", codebase._selceg.focegid)
                                    + " and (vnev) Like ? "
                                    + Common.SmartStringFormatter("", _datumszures)
                                    + "\t\n\t\t\tORDER BY keltdat desc,id DESC LIMIT 500;",
                                    new String[] {"%" + _new + "%"}));
                            continue;
                        case 13:
                            state = 14;
                            // Totals restart at zero for each load.
                            _netto = 0.0;
                            _afa = 0.0;
                            _brutto = 0.0;
                            continue;
                        case 14:
                            state = 21;
                            // Loops through states 16, 17 and 20 for each row until NextRow
                            // returns false, then goes on to state 21.
                            if (_rs.NextRow()) {
                                state = 16;
                            }
                            continue;
                        case 16:
                            state = 17;
                            _id = new _slitemdata();
                            _id.Initialize();
                            _id.bsz = _rs.GetString("bsz");
                            _id.Adat = _rs.GetString("adat");
                            _id.keltdat = _rs.GetString("keltdat");
                            _id.brutto = _rs.GetString("brutto");
                            _id.storno = _rs.GetString("storno");
                            _id.stornozott = _rs.GetString("stornozott");
                            _id.hivbsz = _rs.GetString("hivbsz");
                            // The integer id is turned into text, parsed as a double and truncated
                            // back to int.
                            _id.id = (int) Double.parseDouble("" + Common.SmartStringFormatter("", _rs.GetInt("id")));
                            _id.transactionid = _rs.GetString("transactionid");
                            _id.transactionindx = _rs.GetInt("requestidindx");
                            _id.navstat = _rs.GetString("navstat");
                            _id.navsubstat = _rs.GetString("navsubstat");
                            // Totals are summed from the text values. A null or non-numeric value
                            // throws and ends the load in the error state.
                            _netto += Double.parseDouble(_rs.GetString("netto"));
                            _afa += Double.parseDouble(_rs.GetString("afa"));
                            _brutto += Double.parseDouble(_rs.GetString("brutto"));
                            // Each row gets an empty 150 dip panel as wide as the list. Its views
                            // are loaded later in _clvitemlist_visiblerangechanged.
                            _pnl = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                            _pnl.SetLayoutAnimated(0, 0, 0, mostCurrent._clvitemlist._asview().getWidth(), Common.DipToCurrent(150));
                            mostCurrent._clvitemlist._add(_pnl, _id);
                            continue;
                        case 17:
                            state = 20;
                            // In select-all mode every loaded bsz is ticked; the list was cleared
                            // by the caller beforehand.
                            if (_mindkijelol) {
                                state = 19;
                            }
                            continue;
                        case 19:
                            state = 20;
                            mostCurrent._csopnyomt.Add(_id.bsz);
                            continue;
                        case 20:
                            state = 14;
                            continue;
                        case 21:
                            state = 22;
                            _rs.Close();
                            continue;
                        case 22:
                            state = 25;
                            // Scrolls to the top only when there is at least one row.
                            if (mostCurrent._clvitemlist._getsize() > 0) {
                                state = 24;
                            }
                            continue;
                        case 24:
                            state = 25;
                            mostCurrent._clvitemlist._scrolltoitem(0);
                            continue;
                        case 25:
                            state = 26;
                            // The 1.1 format shows at least one integer digit and at most one
                            // decimal, followed by Ft.
                            mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "
                                    + Common.SmartStringFormatter("1.1", Double.valueOf(_netto)) + "Ft"));
                            mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("\u00c1FA: "
                                    + Common.SmartStringFormatter("1.1", Double.valueOf(_afa)) + "Ft"));
                            mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "
                                    + Common.SmartStringFormatter("1.1", Double.valueOf(_brutto)) + "Ft"));
                            // The title starts with an icon-font glyph.
                            _csb = mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME())
                                    .Append(BA.ObjectToCharSequence(Common.Chr(61788)));
                            continue;
                        case 26:
                            state = 31;
                            // Without a date filter the title adds UTOLSÓ. For example, 120 rows
                            // for a non-demo company give the glyph, UTOLSÓ, a space, then 120
                            // SZÁMLÁM.
                            if (!_kelttol.equals("")) {
                                state = 28;
                            }
                            else {
                                state = 30;
                            }
                            continue;
                        case 28:
                            state = 31;
                            continue;
                        case 30:
                            state = 31;
                            _csb.Append(BA.ObjectToCharSequence("UTOLS\u00d3 "));
                            continue;
                        case 31:
                            state = 32;
                            mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_csb.Append(BA.ObjectToCharSequence(" "
                                    + Common.SmartStringFormatter("", Integer.valueOf(mostCurrent._clvitemlist._getsize()))
                                    + ""
                                    + Common.SmartStringFormatter("", codebase._selceg.demo ? " DEMO" : "")
                                    + " SZ\u00c1ML\u00c1M")).PopAll().getObject()));
                            // Shows the list again after _txtsfilter_textchanged hid it, and ends
                            // the select-all request.
                            mostCurrent._clvitemlist._sv.setVisible(true);
                            _mindkijelol = false;
                            continue;
                        case 32:
                            state = 37;
                            // The button label matches the number of ticked rows.
                            if (mostCurrent._csopnyomt.getSize() == 0) {
                                state = 34;
                            }
                            else {
                                state = 36;
                            }
                            continue;
                        case 34:
                            state = 37;
                            mostCurrent._btnexport._xlbl.setText(BA.ObjectToCharSequence("LIST\u00c1K"));
                            continue;
                        case 36:
                            state = 37;
                            mostCurrent._btnexport._xlbl.setText(BA.ObjectToCharSequence("NYOMTAT ("
                                    + BA.NumberToString(mostCurrent._csopnyomt.getSize()) + ")"));
                            continue;
                        case 37:
                            state = 40;
                            continue;
                        case 39:
                            state = 40;
                            catchState = 0;
                            // catchState is reset first, so an error inside the handler propagates
                            // instead of looping.
                            codebase._savtxterror(mostCurrent.activityBA, "SZAMLALISTA.FILTERSEARCH",
                                    Common.LastException(mostCurrent.activityBA).getMessage());
                            continue;
                        case 40:
                            state = -1;
                            catchState = 0;
                            // Callers waiting on the wrapper receive true, even after an error.
                            Common.ReturnFromResumableSub(this, true);
                            return;
                        default:
                            continue;
                    }
                }
                catch (Exception e) {
                    // With catchState 0 the exception propagates. Otherwise the state jumps to the
                    // handler, and the exception is kept as the last exception for it to read.
                    if (catchState == 0)
                        throw e;
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the state machine and returns a wrapper that the long-click flow waits on.
     */
    public static Common.ResumableSubWrapper _getinvstat(String _bsz) throws Exception {
        ResumableSub_getInvStat rsub = new ResumableSub_getInvStat(null, _bsz);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Clears nav's result fields and asks nav's invoiceStat about this company and bsz through a
     * delayed call. It then sleeps 2000 ms and returns true; it neither reads nor waits for the
     * query's own result.
     */
    public static class ResumableSub_getInvStat extends BA.ResumableSub {
        public ResumableSub_getInvStat(szamlalista parent, String _bsz) {
            this.parent = parent;
            this._bsz = _bsz;
        }

        szamlalista parent;
        String _bsz;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = -1;
                        nav._resobj = Common.Null;
                        nav._ressub = "";
                        Common.CallSubDelayed3(processBA, "NAV", "invoiceStat", codebase._selceg.focegid, _bsz);
                        // Suspends here; after 2 seconds state 1 returns true.
                        Common.Sleep(mostCurrent.activityBA, this, 2000);
                        state = 1;
                        return;
                    case 1:
                        state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Handler of the globals event. It gives each view field a fresh wrapper before the layout
     * load binds them, and resets the totals, date filter, ticked list, select-all flag and saved
     * row for each new instance.
     */
    public static String _globals() throws Exception {
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._cs = new CSBuilder();
        mostCurrent._clvitemlist = new customlistview();
        mostCurrent._btnvissza = new swiftbutton();
        mostCurrent._btnkivalaszt = new swiftbutton();
        mostCurrent._btndatumszures = new swiftbutton();
        mostCurrent._txtsfilter = new EditTextWrapper();
        mostCurrent._lbladat = new LabelWrapper();
        mostCurrent._pnlheader = new B4XViewWrapper();
        mostCurrent._lblbrutto = new LabelWrapper();
        mostCurrent._lblbsz = new LabelWrapper();
        mostCurrent._lblkeltdat = new LabelWrapper();
        _netto = 0.0;
        _afa = 0.0;
        _brutto = 0.0;
        mostCurrent._lbloafa = new LabelWrapper();
        mostCurrent._lblobrutto = new LabelWrapper();
        mostCurrent._lblonetto = new LabelWrapper();
        mostCurrent._cdialog = new b4xdialog();
        mostCurrent._dialog = new b4xdialog();
        _kelttol = "";
        mostCurrent._datetemplate = new b4xdatetemplate();
        mostCurrent._edtstornook = new B4XViewWrapper();
        mostCurrent._lblnavresult = new LabelWrapper();
        mostCurrent._btnexport = new swiftbutton();
        mostCurrent._chknyomt = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._csopnyomt = new List();
        _mindkijelol = false;
        mostCurrent._lblbszh = new LabelWrapper();
        // -1 means no row to scroll back to.
        _lastrow = -1;
        return "";
    }

    public static String _lblbszh_longclick() throws Exception {
        // List mode only. Sets select-all, drops the current ticks and reloads, so every row
        // FilterSearch loads, up to 500, ends up ticked.
        if (_form_mode == _fm_list) {
            _mindkijelol = true;
            mostCurrent._csopnyomt.Clear();
            _filtersearch(mostCurrent._txtsfilter.getText());
        }
        return "";
    }

    public static String _lblnavresult_click() throws Exception {
        // The tag was set to the row item when the row was filled. With a transaction id, the
        // naverrorlog activity opens for that transaction and index; without one the click does
        // nothing.
        LabelWrapper lbl = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(mostCurrent.activityBA));
        _slitemdata item = (_slitemdata) lbl.getTag();
        if (item.transactionid != null && item.transactionid.length() > 0) {
            naverrorlog._transactionid = item.transactionid;
            naverrorlog._transactionindx = item.transactionindx;
            naverrorlog._logtext = "";
            _lastrow = mostCurrent._clvitemlist._getfirstvisibleindex();
            Common.StartActivity(processBA, "naverrorlog");
        }
        return "";
    }

    /**
     * Reloads with no search text and then scrolls. The order works because FilterSearch finishes
     * without waiting and first scrolls to the top; row -1 keeps that top position.
     */
    public static String _populateinvlist(int row) throws Exception {
        _filtersearch("");
        if (row != -1) {
            mostCurrent._clvitemlist._scrolltoitem(row);
        }
        return "";
    }

    /**
     * Runs once per process; it sets the three mode codes and starts in list mode.
     */
    public static String _process_globals() throws Exception {
        _fm_list = 0;
        _fm_resend = 1;
        _fm_getstat = 2;
        _form_mode = 0;
        return "";
    }

    /**
     * Creates the negated storno copy of an invoice in one transaction and marks the original as
     * cancelled. Returns the new bsz, or an empty string when the bsz lacks three parts, the
     * invoice row is missing or a step throws.
     */
    public static String _stornoment(int invoiceId, String reason) throws Exception {
        String result = "";
        SQL.ResultSetWrapper rs = null;
        // The inserts and the update commit together only if TransactionSuccessful is reached
        // before EndTransaction at the end.
        codebase._sql.BeginTransaction();
        try {
            SQL.CursorWrapper cursor = new SQL.CursorWrapper();
            ((SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(cursor,
                    codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM `szallitot` \n\t\t\tWHERE id="
                    + Common.SmartStringFormatter("", codebase._selceg.focegid) + "\n\t\t\t"))).setPosition(0);
            cursor.Close();
            String oldBsz = codebase._sql.ExecQuerySingleResult("\n\t\tSelect bsz FROM szfej WHERE id="
                    + Common.SmartStringFormatter("", invoiceId) + "\n\t\t");
            // Example: bsz X/7/00012 splits into three parts with serial 7. A bsz without exactly
            // two slashes returns empty without any message.
            String[] parts = Regex.Split("/", oldBsz);
            String newBsz;
            if (parts.length == 3) {
                String serial = parts[1];
                // The next number is the highest bsznr plus 1 among the company's invoices whose
                // bsz contains /serial/ and whose szszelotag matches the original's. When no rows
                // match, coalesce gives 0 + 1.
                String nextNumber = codebase._sql.ExecQuerySingleResult("\n\t\t\tSELECT coalesce(max(bsznr),0)+1 \n\t\t\tFROM szfej \n\t\t\tWHERE cegid="
                        + Common.SmartStringFormatter("", codebase._selceg.focegid)
                        + " \t\t\n   \t\t\tand bsz like \"%/" + Common.SmartStringFormatter("", serial)
                        + "/%\"\n\t\t\tand coalesce(szszelotag,\"\")=\n\t\t\t(SELECT coalesce(szszelotag,\"\") FROM szfej WHERE id="
                        + Common.SmartStringFormatter("", invoiceId) + ")");
                // Falls back to 1 when the query returns nothing.
                if (nextNumber == null) {
                    nextNumber = BA.NumberToString(1);
                }
                // All three dates default to now.
                long keltDate = DateTime.getNow();
                long teljDate = DateTime.getNow();
                long fizDate = DateTime.getNow();
                rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                        codebase._sql.ExecQuery("\n\t\t\tSELECT fizmod,teljdat,fizdat,demo,szszelotag\n\t\t\tFROM szfej \n\t\t\tWHERE id="
                        + Common.SmartStringFormatter("", invoiceId)));
                // A missing invoice row leads to the else branch with an info box and an empty
                // result.
                if (rs.NextRow()) {
                    // bank transfers keep the original fulfilment and due dates
                    if (rs.GetString("fizmod").equals("\u00c1tutal\u00e1s")) {
                        teljDate = DateTime.DateParse(rs.GetString("teljdat"));
                        fizDate = DateTime.DateParse(rs.GetString("fizdat"));
                    }
                    String prefix = rs.GetString("szszelotag");
                    // Serial 7 and next number 13 padded to five digits give 7/00013, or X/7/00013
                    // with prefix X.
                    newBsz = serial + "/" + codebase._padl(mostCurrent.activityBA, nextNumber, "0", 5);
                    if (prefix != null && prefix.length() > 0) {
                        newBsz = prefix + "/" + newBsz;
                    }
                    String originalBsz = codebase._sql.ExecQuerySingleResult("SELECT bsz FROM szfej WHERE id="
                            + Common.SmartStringFormatter("", invoiceId));
                    // the storno reason is bound as a parameter
                    List args = new List();
                    // Holds the reason for the single ? in the header insert.
                    args.Initialize();
                    args.Add(reason);
                    // Copies the header with the new bsz and number, the original bsz in hivbsz
                    // and the new dates. netto, afa, brutto, kerekit, engsumbr and engsumnet are
                    // negated, storno is I, stornozott is N and nypeldsz is 0, and the reason goes
                    // into megjegyzes.
                    codebase._sql.ExecNonQuery2("\n\t\t\tINSERT INTO szfej\n\t\t\t(\n\t\t\t  rksh,bsz,bsznr,hivbsz,keltdat,teljdat,\n\t\t\t  fizdat,netto,afa,brutto,kerekit,\n\t\t\t  nypeldsz,storno,stornozott,sznev,szadoszam,\n\t\t\t  szbankszamla,szorszag ,szvaros,szirsz,szcim,\n\t\t\t  szhazszam,szepulet,szlepcsohaz,szemelet,szajto,\n\t\t\t  vid,vevokod,\n\t\t\t  vnev,vadoszam,vbankszamla,vorszag,vvaros,\n\t\t\t  virsz,vcim,vhazszam,vepulet,vlepcsohaz,\n\t\t\t  vemelet,vajto,megjegyzes,skoztjelleg,vkoztjelleg,\n\t\t\t  szszelotag,szhrsz,vhrsz,cegid,demo,fizmod,kisadozoin,\n\t\t\t  vadoalanyin,vexpadoszam,veuadoszam,vcsoptagadoszam,szcsoptagadoszam,engsumbr,\n\t\t\t  engsumnet,umdate,vmegjegyzes,szeuadoszam,vazon\n\t\t\t)\t\n\t\t\tSELECT\n\t\t\t  rksh,\""
                            + Common.SmartStringFormatter("", newBsz) + "\",\""
                            + Common.SmartStringFormatter("", nextNumber) + "\",bsz,\""
                            + Common.SmartStringFormatter("", DateTime.Date(keltDate)) + "\",\""
                            + Common.SmartStringFormatter("", DateTime.Date(teljDate)) + "\", \n\t\t\t  \""
                            + Common.SmartStringFormatter("", DateTime.Date(fizDate))
                            + "\",-netto,-afa,-brutto,-kerekit,\n\t\t\t  0,\"I\",\"N\",sznev,szadoszam,\n\t\t\t  szbankszamla,szorszag ,szvaros,szirsz,szcim,\n\t\t\t  szhazszam,szepulet,szlepcsohaz,szemelet,szajto,\n\t\t\t  vid,vevokod,\n\t\t\t  vnev,vadoszam,vbankszamla,vorszag,vvaros,\n\t\t\t  virsz,vcim,vhazszam,vepulet,vlepcsohaz,\n\t\t\t  vemelet,vajto,?,skoztjelleg,vkoztjelleg,\n\t\t\t  szszelotag,szhrsz,vhrsz,cegid,demo,fizmod,kisadozoin,\n\t\t\t  vadoalanyin,vexpadoszam,veuadoszam,vcsoptagadoszam,szcsoptagadoszam,-engsumbr,\n\t\t\t  -engsumnet,datetime(CURRENT_TIMESTAMP, 'localtime'),vmegjegyzes,\n\t\t\t  szeuadoszam,vazon\n\t\t\tFROM SZFEJ\n\t\t\tWHERE ID="
                            + Common.SmartStringFormatter("", invoiceId) + "\n\t\t\t", args);
                    // Each line of the original gets the new bsz and negated quantity and line
                    // amounts. It points back to the original bsz and line number through hivbsz
                    // and hivsor, and unit prices stay as they were.
                    codebase._sql.ExecNonQuery("\n\t\t\tINSERT INTO sztet\n\t\t\t(\n\t\t\t  rksh,bsz,sor,cikkszam,megnevezes,vtsz,\n\t\t      me,bruttoar,afakod,menny,nettoar,\n\t\t      engedmeny,sornetto,sorafa,sorbrutto ,hivbsz,\n\t\t      hivsor,megjegyzes,vtszkodtip,cegid,fogydat,\n\t\t\t  ebruttoar,enettoar,umdate\n\t\t\t)\t\n\t\t\tSELECT \n\t\t\t  rksh,\""
                            + Common.SmartStringFormatter("", newBsz)
                            + "\",sor,cikkszam,megnevezes,vtsz,\n\t\t      me,bruttoar,afakod,-menny,nettoar,\n\t\t      engedmeny,-sornetto,-sorafa,-sorbrutto ,bsz,\n\t\t      sor,megjegyzes,vtszkodtip,cegid,fogydat,\n\t\t\t  ebruttoar,enettoar,datetime(CURRENT_TIMESTAMP, 'localtime')\t\t\t\t\n\t\t\tFROM sztet\n\t\t\tWHERE bsz=\""
                            + Common.SmartStringFormatter("", originalBsz) + "\" \n\t\t\tORDER BY bsz,sor\n\t\t\t");
                    // The original is marked as cancelled, which hides its select button and shows
                    // the cancelled marker in the list.
                    codebase._sql.ExecNonQuery("\n\t\t\t\t\tUPDATE szfej SET stornozott=\"I\",umdate=datetime(CURRENT_TIMESTAMP, 'localtime') WHERE id="
                            + Common.SmartStringFormatter("", invoiceId));
                    codebase._sql.TransactionSuccessful();
                    B4XViewWrapper.XUI.MsgboxAsync(processBA,
                            BA.ObjectToCharSequence("Sikeres sz\u00e1mlament\u00e9s: " + newBsz),
                            BA.ObjectToCharSequence("INFO"));
                }
                else {
                    B4XViewWrapper.XUI.MsgboxAsync(processBA,
                            BA.ObjectToCharSequence("Nincs meg az eredezti sz\u00e1mla."),
                            BA.ObjectToCharSequence("INFO"));
                    newBsz = "";
                }
            }
            else {
                // A bsz without three parts has no result set to close.
                rs = null;
                newBsz = "";
            }
            if (rs != null) {
                rs.Close();
            }
            result = newBsz;
        }
        catch (Exception e) {
            // The result stays empty, so _dostorno also shows its own failure message after this
            // one.
            if (rs != null) {
                rs.Close();
            }
            processBA.setLastException(e);
            codebase._savtxterror(mostCurrent.activityBA, "STORN\u00d3MENT",
                    Common.LastException(mostCurrent.activityBA).getMessage());
            B4XViewWrapper.XUI.MsgboxAsync(processBA, BA.ObjectToCharSequence("Sikertelen sz\u00e1mlament\u00e9s!"),
                    BA.ObjectToCharSequence("HIBA"));
        }
        // Runs on every path and ends the transaction begun above.
        codebase._sql.EndTransaction();
        return result;
    }

    public static String _txtsfilter_textchanged(String oldText, String newText) throws Exception {
        // The list is hidden while it reloads on each change; FilterSearch shows it again at the
        // end.
        mostCurrent._clvitemlist._sv.setVisible(false);
        _filtersearch(newText);
        return "";
    }

    public static String _activity_longclick() throws Exception {
        return "";
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    /**
     * Empty handlers named after the complete and msgbox_result events that the WaitFor calls
     * above wait for.
     */
    public static void _complete(int result) throws Exception {
    }

    public static void _msgbox_result(int result) throws Exception {
    }

    /**
     * Value stored with each list row. bsz, dates, brutto and flags are kept as text, and navstat
     * and navsubstat come back as empty strings rather than null because the query coalesces them.
     */
    public static class _slitemdata {
        public boolean IsInitialized;
        public int id;
        public String bsz;
        public String Adat;
        public String keltdat;
        public String brutto;
        public String storno;
        public String stornozott;
        public String Me;
        public String afasz;
        public String hivbsz;
        public double menny;
        public double NettoAr;
        public double BruttoAr;
        public String transactionid;
        public int transactionindx;
        public String navstat;
        public String navsubstat;

        /**
         * Sets empty strings and zeros, so fields the query does not fill are never null.
         */
        public void Initialize() {
            IsInitialized = true;
            id = 0;
            bsz = "";
            Adat = "";
            keltdat = "";
            brutto = "";
            storno = "";
            stornozott = "";
            Me = "";
            afasz = "";
            hivbsz = "";
            menny = 0.0;
            NettoAr = 0.0;
            BruttoAr = 0.0;
            transactionid = "";
            transactionindx = 0;
            navstat = "";
            navsubstat = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
