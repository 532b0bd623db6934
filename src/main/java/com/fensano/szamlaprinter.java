/*
 * Shows a receipt text and prints it over a Bluetooth serial link to a paired ESC/POS printer,
 * optionally taking a card payment on a myPOS terminal first and e-mailing the invoice as a PDF
 * afterwards. The lifecycle code creates processBA once, waits for the first layout and then
 * raises activity_create, where _activity_create builds _szoveg from whichever input field is
 * filled, lists the paired devices and starts ResumableSub_Indit. Indit chains
 * ResumableSub_KartyasFizetes, ResumableSub_Nyomtat and _pdfkuld, and each of these waits on
 * events raised by Serial, AsyncStreams, myposclass or cl_email. Receipt text comes from
 * _bizonylatszoveg, which reads szfej/sztet or eszfej/esztet through codebase._sql and embeds the
 * _pr_* control strings. All of these share static fields that live for the whole process, and
 * only _bszlist, _fizetes and _email are reset after use here, so the other inputs keep their
 * values for the next start.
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
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Receipt printer screen. Callers set the invoice number (_bsz), a list of invoice numbers
 * (_bszlist) or ready text (_rawtext), a caption and options, then start it. The _pr_* strings are
 * the ESC/POS control codes the callers embed in _rawtext.
 */
public class szamlaprinter extends Activity implements B4AActivity{
	/**
	 * The instance that is currently created or resumed. onPause sets it to null, and the static
	 * event subs read their views through it.
	 */
	public static szamlaprinter mostCurrent;
	/**
	 * Static, so WaitForLayout (a static class) can tell whether the first layout pass has already
	 * been handled.
	 */
	static boolean afterFirstLayout;
	/**
	 * true until the first activity_create of the process, which receives it as its firsttime
	 * argument.
	 */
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
     * A weak reference to a paused but unfinished instance, so that a new onCreate can finish it
     * without this field keeping it in memory.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Looked up once on the first key press and cached, so later key events skip the subExists
     * lookup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
/**
 * _bsz, _bszlist, _rawtext and _rendbsz are alternative inputs. _activity_create uses the first
 * non-empty one in the order _rawtext, _bszlist, _bsz, _rendbsz.
 */
public static String _bsz = "";
public static List _bszlist = null;
public static String _caption = "";
public static String _email = "";
/**
 * When true, a card payment is attempted for _bsz before printing. Indit consumes the flag by
 * resetting it.
 */
public static boolean _fizetes = false;
public static String _rawtext = "";
public static String _rendbsz = "";
public static String _pr_bold_print = "";
public static String _pr_normal_print = "";
public static String _pr_center_align = "";
public static String _pr_left_align = "";
public static String _pr_double_height = "";
public static String _pr_normal_height = "";
public dateutils _dateutils = null;
public main _main = null;
public codebase _codebase = null;
public navlekerdezeshibas _navlekerdezeshibas = null;
public egyszamlalekerdezes _egyszamlalekerdezes = null;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is created once per process. A later instance reuses it and instead finishes
        // any earlier instance still alive.
        if (processBA == null) {
            // This BA uses the application context, so it outlives any single activity instance
            // and holds the static event subs loaded by loadHtSubs.
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.szamlaprinter");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (szamlaprinter).");
                p.finish();
            }
        }
        // The activity counts as paused until the first layout pass completes and afterFirstLayout
        // clears the flag.
        processBA.setActivityPaused(true);
        // Hooks are named after the lifecycle method and let registered libraries take part in it.
        // The other overrides call them in the same way.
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
     * Runs on the main handler. It is static, so it reaches the activity only through mostCurrent
     * and does nothing once that instance has gone.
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

    /**
     * Runs once per instance, after the layout has a size. It creates the activity BA and the
     * wrapper and then raises globals, activity_create and activity_resume in that order.
     */
    private void afterFirstLayout() {
        // Another instance may have become current while this one waited for layout.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.szamlaprinter");

        // Held weakly, so the process-wide BA does not keep a finished activity alive.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.szamlaprinter", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the activity globals and activity_create, which use
        // them.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (szamlaprinter) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // Cleared after the first create, so a recreated instance gets firsttime false for the
        // rest of the process.
        isFirst = false;
        // activity_create may start or replace the activity, and in that case resume is not raised
        // for this one.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (szamlaprinter) Resume **");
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

    public void addMenuItem(B4AMenuItem item) {
        // Items are collected while activity_create runs and are turned into real menu entries by
        // onCreateOptionsMenu, which the invalidateOptionsMenu call above triggers.
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a sub handles its click, and
            // onOptionsItemSelected raises that event.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true supplies the whole menu itself, and the collected items are
        // skipped.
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
            // The event name is lower-cased with BA.cul to match the sub names stored in htSubs. A
            // click raises "<name>_click" with the item title as sender.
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
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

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
        return szamlaprinter.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        // When no activity_keypress sub exists, every key goes straight to the default Activity
        // handling.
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
                // Keys other than back are handled synchronously. The result decides whether the
                // default handling still runs.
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

        public boolean runDirectly(int keyCode) {
            // Raised synchronously so that the sub's Boolean return value can be read here.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result counts as handled. Only an explicit false lets the back key finish the
            // activity.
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

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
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
        // The new intent replaces the stored one, so later getIntent calls see it.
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
            BA.LogInfo("** Activity (szamlaprinter) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (szamlaprinter) Pause event (activity is not paused). **");
        // With dontPause false mostCurrent is still this instance here, so activity_pause receives
        // whether the activity is finishing.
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
        // A destroyed instance must not be finished again by a later onCreate.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Becomes current again, so static subs and WaitForLayout reach this instance after a
        // pause.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before the first layout, resume is raised by afterFirstLayout, so nothing is posted
        // here.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Delays activity_resume until after onResume has returned. It holds the activity weakly, so a
     * pending post does not keep it alive.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        public void run() {
            szamlaprinter mc = mostCurrent;
            // The post is ignored if another instance became current, or if this one paused,
            // before it ran.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (szamlaprinter) Resume **");
            // mostCurrent is checked again right before the event, in case it changed after the
            // first check in this run.
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The full result, including the data intent, goes to the BA, which passes it to whichever
        // callback started the activity for a result.
        processBA.onActivityResult(requestCode, resultCode, data);
        // The hook receives only the request and result codes. The intent goes to
        // processBA.onActivityResult.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the _globals sub, which creates new view wrappers for this instance before the
        // layout is loaded.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // 0 is PackageManager.PERMISSION_GRANTED. One event is raised per permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            // Permission results go through the thread-safe raise, one activity_permissionresult
            // event per requested permission, with the name and a granted flag.
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Any failure to reach main.initializeProcessGlobals is rethrown unchecked.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.objects.LabelWrapper _lbltext = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstatus = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lvnyomtatok = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnemail = null;
/**
 * The Bluetooth serial object. It is created once in _process_globals with the prefix "serial1",
 * which produces the serial1_connected event that ResumableSub_Nyomtat waits on.
 */
public static anywheresoftware.b4a.objects.Serial _serial1 = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream1 = null;
/**
 * The text shown in _lbltext and sent to the printer. Nyomtat rebuilds it for each copy when
 * invoices are listed.
 */
public static String _szoveg = "";
/**
 * Set only when a single invoice came in _bsz. It enables the e-mail button, the card payment and
 * the automatic PDF send.
 */
public static String _pdfbsz = "";
/**
 * The invoice numbers being printed. Their nypeldsz counters are raised after a successful print.
 */
public static List _nylista = null;
/**
 * Paired devices as returned by GetPairedDevices, with the device name as key and its address as
 * value.
 */
public static anywheresoftware.b4a.objects.collections.Map _nyomtatok = null;
/**
 * Raised from afterFirstLayout. The layout file binds the view fields created in _globals, and the
 * form colours come from codebase before the text is built.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("szamlaprinter",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_caption));
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// One text is made from whichever input the caller set: raw text, a list of invoices, one invoice
// or an order. The list is emptied once its text is made.
_pdfbsz = "";
// Emptied on every create, so invoices from a previous start are not counted again.
_nylista.Initialize();
// Example: with both _rawtext and _bsz set, raw text wins, _pdfbsz stays empty and the e-mail
// button is hidden.
if (_rawtext.length()>0) { 
_szoveg = _rawtext;
 }else if (_bszlist.IsInitialized() && _bszlist.getSize()>0) { 
// The list is copied before _bszlist.Clear, so _nylista keeps the numbers for the per-copy rebuild
// and the counter update.
_nylista.AddAll(_bszlist);
_szoveg = _listaszoveg(0);
_bszlist.Clear();
 }else if (_bsz.length()>0) { 
_nylista.Add(_bsz);
_szoveg = _listaszoveg(0);
_pdfbsz = _bsz;
 }else if (_rendbsz.length()>0) { 
// Orders are never added to _nylista, so no printed-copy counter changes for them and no copy
// label is printed.
_szoveg = _bizonylatszoveg("eszfej","esztet",_rendbsz,0);
 }else {
_szoveg = "";
 };
// Control sequences are stripped only for display: ESC or GS, any one character, then one 7-bit
// character. Example: _pr_bold_print (ESC, 'E', 0x01) matches and disappears, while the printed
// _szoveg keeps it.
mostCurrent._lbltext.setText(BA.ObjectToCharSequence(_szoveg.replaceAll("[\\x1b\\x1d].[\\x00-\\x7f]","")));
mostCurrent._btnemail.setVisible(_pdfbsz.length()>0);
_nyomtatok = _serial1.GetPairedDevices();
mostCurrent._lvnyomtatok.Clear();
for (int _i = 0; _i <= _nyomtatok.getSize()-1; _i++) {
// The list shows device names only, and _lvnyomtatok_itemclick maps a tapped name back to its
// address through _nyomtatok.
mostCurrent._lvnyomtatok.AddSingleLine(_nyomtatok.GetKeyAt(_i));
 }
// Started without a parent, because the sub reads only static fields. activity_create returns
// before the sub's first wait ends.
new ResumableSub_Indit(null).resume(processBA, null);
return "";
}
// Card payment of a just-saved card-paid invoice first, then printing on the only paired printer
// (with several, the user taps one), then the PDF by e-mail when an address was given.
public static class ResumableSub_Indit extends BA.ResumableSub {
public ResumableSub_Indit(com.fensano.szamlaprinter parent) {
this.parent = parent;
}
com.fensano.szamlaprinter parent;
/**
 * A copy of _fizetes taken before the static is reset, so a later activity_create does not start a
 * second payment.
 */
boolean _fiz = false;
@Override
public void resume(BA ba, Object[] result) throws Exception{
// Each WaitFor returns from resume, and the runtime calls resume again when the awaited event or
// sub completes. state picks the step to continue from, and -1 ends the sub.
while (true) {
switch (state) {
case -1:
return;
case 0:
_fiz = _fizetes;
_fizetes = false;
state = 2;
// A payment is tried only when it was requested, a single invoice is shown and that invoice's
// fizmod in szfej is exactly "Bankkártya".
if (_fiz && _pdfbsz.length()>0 && codebase._sql.ExecQuerySingleResult2("SELECT fizmod FROM szfej WHERE bsz=?",new String[]{_pdfbsz}).equals("Bankkártya")) { 
state = 1;
}
break;
case 1:
state = 2;
// state is set to 2 before waiting, so printing follows whether the payment succeeded or not. The
// payment's Boolean result is not used here.
Common.WaitFor("complete", ba, this, _kartyasfizetes(_pdfbsz));
return;
case 2:
state = 4;
// With zero or several paired devices automatic printing is skipped, and the flow goes straight to
// the e-mail step.
if (_nyomtatok.getSize()==1) { 
state = 3;
}
break;
case 3:
state = 4;
Common.WaitFor("complete", ba, this, _nyomtat(BA.ObjectToString(_nyomtatok.GetValueAt(0))));
return;
case 4:
state = -1;
// The address is cleared after the automatic send, so a later press of the e-mail button falls
// back to the customer's stored address in _pdfkuld.
if (_email.length()>0 && _pdfbsz.length()>0) { 
_pdfkuld(_email);
_email = "";
}
break;
}
}
}
}
public static String  _lvnyomtatok_itemclick(int _position,Object _value) throws Exception{
// A single-line ListView item's value is its text, which here is the device name used as the map
// key.
_nyomtat(BA.ObjectToString(_nyomtatok.Get(_value)));
return "";
}
public static String  _btnnyomtat_click() throws Exception{
if (_nyomtatok.getSize()>0) { 
// The button always prints to the first paired device and does not wait for the print to finish.
_nyomtat(BA.ObjectToString(_nyomtatok.GetValueAt(0)));
 }else {
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Nincs párosított nyomtató!"));
 };
return "";
}
public static String  _btnemail_click() throws Exception{
_pdfkuld(_email);
return "";
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * The sub runs at once until its first WaitFor. The returned wrapper lets Indit wait for its
 * completion, while the click handlers ignore it.
 */
public static Common.ResumableSubWrapper  _nyomtat(String _cim) throws Exception{
ResumableSub_Nyomtat rsub = new ResumableSub_Nyomtat(null,_cim);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Sends the text in code page 852 as many times as the company's printpld says, the invoices' text
// made anew for each copy; each invoice's printed-copy count (nypeldsz) grows by the copies sent.
public static class ResumableSub_Nyomtat extends BA.ResumableSub {
public ResumableSub_Nyomtat(com.fensano.szamlaprinter parent,String _cim) {
this.parent = parent;
this._cim = _cim;
}
com.fensano.szamlaprinter parent;
String _cim;
/**
 * The number of copies sent. The same value is later added to each listed invoice's nypeldsz.
 */
int _pld = 0;
@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this,null);
return;
case 0:
state = 1;
// The company's printer setting must contain "ESC/POS". An empty text or any other setting stops
// the sub with only a status message.
if (_szoveg.length()==0 || codebase._getcegadat(mostCurrent.activityBA,"printer").indexOf("ESC/POS")<0) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Nincs beállítva nyomtató vagy nincs mit nyomtatni!"));
state = -1;
}
break;
case 1:
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Kapcsolódás a nyomtatóhoz..."));
// Connecting is asynchronous. The outcome arrives as serial1_connected, whose first value is the
// success flag read in state 2.
_serial1.Connect(processBA,_cim);
Common.WaitFor("serial1_connected", ba, this, null);
state = 2;
return;
case 2:
state = -1;
if (!((Boolean) result[0])) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("A nyomtató nem érhető el!"));
break;
}
// The "0" prefix turns an empty setting into 0. Example: printpld "2" becomes "02", which gives 2
// copies, and an empty value gives max(1, 0) = 1 copy.
_pld = (int) Common.Max(1,Double.parseDouble("0"+codebase._getcegadat(mostCurrent.activityBA,"printpld")));
if (_rawtext.length()>0) { 
_pld = 1;}
// A new AsyncStreams is initialised on each print over the just-connected serial streams. It uses
// the "astream1" prefix, so its events reach the astream1 subs.
_astream1.Initialize(processBA,_serial1.getInputStream(),_serial1.getOutputStream(),"astream1");
for (int _i = 1; _i <= _pld; _i++) {
if (_nylista.getSize()>0) { 
// Copy i is built with index i-1, so the first copy counts as copy 0 and the copy label on each
// one follows on from the stored counter.
_szoveg = _listaszoveg(_i-1);}
// Each copy is encoded as IBM852 bytes. The ESC/GS control sequences use only 7-bit values, which
// that code page keeps as in ASCII.
_astream1.Write(_szoveg.getBytes("IBM852"));
 }
// Queued bytes are sent before the stream closes. The close raises astream1_terminated, and only
// then is the serial link disconnected.
_astream1.SendAllAndClose();
Common.WaitFor("astream1_terminated", ba, this, null);
state = 3;
return;
case 3:
state = -1;
_serial1.Disconnect();
for (int _i = 0; _i <= _nylista.getSize()-1; _i++) {
// Example: an invoice with nypeldsz 0 printed with _pld 2 goes to 2, so its next print starts at
// "2. MÁSOLAT".
codebase._sql.ExecNonQuery2("UPDATE szfej SET nypeldsz=nypeldsz+? WHERE bsz=?",Common.ArrayToList(new Object[]{_pld,_nylista.Get(_i)}));}
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Nyomtatás kész."));
break;
}
}
}
}
public static Common.ResumableSubWrapper  _kartyasfizetes(String _bsz) throws Exception{
ResumableSub_KartyasFizetes rsub = new ResumableSub_KartyasFizetes(null,_bsz);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// The gross total of a card-paid invoice is paid on the myPOS terminal; the outcome is stored in
// the payment log (codebase._savepayment), which egyszamlalekerdezes shows.
public static class ResumableSub_KartyasFizetes extends BA.ResumableSub {
public ResumableSub_KartyasFizetes(com.fensano.szamlaprinter parent,String _bsz) {
this.parent = parent;
this._bsz = _bsz;
}
com.fensano.szamlaprinter parent;
String _bsz;
myposclass _mpc = null;
/**
 * The payment outcome. It is returned through ReturnFromResumableSub to whoever waits on this sub.
 */
boolean _ok = false;
@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this,(Object)(_ok));
return;
case 0:
// The amount charged is the invoice's brutto column, parsed from the single-result query text.
double _osszeg = Double.parseDouble(codebase._sql.ExecQuerySingleResult2("SELECT brutto FROM szfej WHERE bsz=?",new String[]{_bsz}));
_mpc = new myposclass();
// This module is the callback target with the prefix "mypos", so the terminal's
// mypos_transactioncomplete event is raised here.
_mpc._initialize(processBA,(Object)(szamlaprinter.getObject()),"mypos");
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Kártyás fizetés a terminálon: "+Common.NumberFormat2(_osszeg,1,2,2,true)+" Ft"));
((anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _mpc)).RunMethod("purchase",new Object[]{processBA,_osszeg,_bsz});
// purchase is called by name through JavaObject with processBA, the amount and the invoice number,
// and the sub then waits for the transaction event.
Common.WaitFor("mypos_transactioncomplete", ba, this, null);
state = 1;
return;
case 1:
state = -1;
// The event's first value is the success flag and its second is text stored with the payment
// record.
_ok = (Boolean) result[0];
codebase._savepayment(mostCurrent.activityBA,BA.NumberToString(codebase._selceg.focegid),_bsz,"MYPOS",_ok,BA.ObjectToString(result[1]));
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_ok ? "Sikeres kártyás fizetés." : "Sikertelen kártyás fizetés!"));
// The terminal helper is freed after every transaction, successful or not.
_mpc._free();
break;
}
}
}
}
/**
 * Incoming bytes from the printer are ignored. The sub exists for the "astream1" event prefix.
 */
public static String  _astream1_newdata(byte[] _buffer) throws Exception{
return "";
}
/** The receipt text of the invoices in _nylista, as the _masolat-th copy of this print. */
public static String  _listaszoveg(int _masolat) throws Exception{
// Invoices are concatenated in list order, each with the same copy index, and an empty list gives
// "".
String _s = "";
for (int _i = 0; _i <= _nylista.getSize()-1; _i++) {
_s = _s+_bizonylatszoveg("szfej","sztet",BA.ObjectToString(_nylista.Get(_i)),_masolat);
 }
return _s;
}
/** The receipt text of an invoice (szfej/sztet) or an order (eszfej/esztet), as the _masolat-th copy of this print. */
public static String  _bizonylatszoveg(String _fej,String _tet,String _bsz,int _masolat) throws Exception{
// The line width in characters: 42 when the printer setting contains "70mm", otherwise 32. All
// padding and separators use this width.
int _w = (int) (codebase._getcegadat(mostCurrent.activityBA,"printer").contains("70mm") ? 42 : 32);
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
anywheresoftware.b4a.sql.SQL.CursorWrapper _f = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
anywheresoftware.b4a.sql.SQL.CursorWrapper _t = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// A separator line built by codebase._padr from w, followed by a newline.
String _vonal = codebase._padr(mostCurrent.activityBA,"","-",_w)+"\n";
_sb.Initialize();
_f = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), codebase._sql.ExecQuery2("SELECT * FROM "+_fej+" WHERE bsz=?",new String[]{_bsz}));
// An unknown number gives an empty text, so nothing for it is printed or shown.
if (_f.getRowCount()==0) { 
_f.Close();
return "";
}
_f.setPosition(0);
boolean _szamla = _fej.equals("szfej");
// The title is centred, double height and bold, and the style is reset after it. Invoices may get
// DEMO (company demo mode) and STORNO (storno column "I") in front of the title.
_sb.Append(_pr_center_align+_pr_double_height+_pr_bold_print+(_szamla ? (codebase._selceg.demo ? "DEMO " : "")+(_f.GetString("storno").equals("I") ? "STORNO " : "")+"SZÁMLA" : "RENDELÉS")+_pr_normal_print+_pr_normal_height+"\n");
_sb.Append(_f.GetString("sznev")+"\n"+codebase._ifn(mostCurrent.activityBA,_f.GetString("szirsz"))+" "+_f.GetString("szvaros")+" "+_f.GetString("szcim")+" "+codebase._ifn(mostCurrent.activityBA,_f.GetString("szhazszam"))+"\n");
_sb.Append("Adószám: "+_f.GetString("szadoszam")+"\n"+_pr_left_align+_vonal);
_sb.Append((_szamla ? "Számlaszám: " : "Rendelésszám: ")+_bsz+"\n");
_sb.Append("Kelt: "+_f.GetString("keltdat")+"\nTeljesítés: "+_f.GetString("teljdat")+"\nFiz. határidő: "+_f.GetString("fizdat")+"\nFizetési mód: "+_f.GetString("fizmod")+"\n");
_sb.Append(_vonal+"Vevő: "+_f.GetString("vnev")+"\n"+codebase._ifn(mostCurrent.activityBA,_f.GetString("virsz"))+" "+_f.GetString("vvaros")+" "+_f.GetString("vcim")+" "+codebase._ifn(mostCurrent.activityBA,_f.GetString("vhazszam"))+"\n");
// The buyer's tax number line appears only when the column is non-empty after codebase._ifn.
if (codebase._ifn(mostCurrent.activityBA,_f.GetString("vadoszam")).length()>0) { 
_sb.Append("Adószám: "+_f.GetString("vadoszam")+"\n");}
_sb.Append(_vonal);
// Item rows come in their sor order.
_t = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), codebase._sql.ExecQuery2("SELECT * FROM "+_tet+" WHERE bsz=? ORDER BY sor",new String[]{_bsz}));
for (int _i = 0; _i <= _t.getRowCount()-1; _i++) {
_t.setPosition(_i);
_sb.Append(_t.GetString("megnevezes")+"\n");
String _s = Common.NumberFormat2(_t.GetDouble("menny"),1,2,0,false)+" "+_t.GetString("me")+" x "+Common.NumberFormat2(_t.GetDouble("bruttoar"),1,2,0,false)+" "+_t.GetString("afakod");
// The line total is padded into the columns left after _s, with at least 1. Example: w 32 and a
// 20-character _s give a width of 12.
_sb.Append(_s+codebase._padl(mostCurrent.activityBA,Common.NumberFormat2(_t.GetDouble("sorbrutto"),1,2,2,true),"",(int) Common.Max(1,_w-_s.length()))+"\n");
 }
_t.Close();
_sb.Append(_vonal);
_sb.Append(_sorosszeg("Nettó:",_f.GetDouble("netto"),_w)+_sorosszeg("ÁFA:",_f.GetDouble("afa"),_w)+_sorosszeg("Bruttó:",_f.GetDouble("brutto"),_w));
// The rounding line appears only when kerekit is non-zero.
if (_f.GetDouble("kerekit")!=0) { 
_sb.Append(_sorosszeg("Kerekítés:",_f.GetDouble("kerekit"),_w));}
// The amount due is brutto plus kerekit. Example: brutto 1002 and kerekit -2 give 1,000.00 Ft.
_sb.Append(_pr_bold_print+_sorosszeg("FIZETENDŐ:",_f.GetDouble("brutto")+_f.GetDouble("kerekit"),_w)+_pr_normal_print);
if (codebase._ifn(mostCurrent.activityBA,_f.GetString("megjegyzes")).length()>0) { 
_sb.Append(_vonal+_f.GetString("megjegyzes")+"\n");}
// The row's own demo flag, separate from the company demo mode checked for the title.
if (_f.GetString("demo").equals("I")) { 
_sb.Append(_pr_center_align+"DEMO - NEM ÉRVÉNYES BIZONYLAT"+_pr_left_align+"\n");}
if (_szamla) { 
// Example: nypeldsz 0 and copy index 0 print "EREDETI PÉLDÁNY", while nypeldsz 0 and copy index 1,
// or nypeldsz 1 and copy index 0, print "1. MÁSOLAT".
_sb.Append(_pr_center_align+(_f.GetInt("nypeldsz")+_masolat==0 ? "EREDETI PÉLDÁNY" : BA.NumberToString(_f.GetInt("nypeldsz")+_masolat)+". MÁSOLAT")+_pr_left_align+"\n");}
String _reklam = codebase._getcegadat(mostCurrent.activityBA,"reklam");
if (_reklam.length()>0) { 
_sb.Append(_pr_center_align+_reklam+_pr_left_align+"\n");}
_f.Close();
// Trailing blank lines end each document, so concatenated invoices stay apart on the paper.
_sb.Append("\n\n\n");
return _sb.ToString();
}
/** Makes the invoice PDF and sends it to the address (or the customer's) through cl_email. */
public static String  _pdfkuld(String _cim) throws Exception{
classszamlapdf _pdf = new classszamlapdf();
cl_email _mail = new cl_email();
// With no address given, the customer's e-mail is looked up through the invoice's vid in vevot.
if (_cim.length()==0) { 
_cim = codebase._ifn(mostCurrent.activityBA,codebase._sql.ExecQuerySingleResult2("SELECT v.email FROM szfej f JOIN vevot v ON v.id=f.vid WHERE f.bsz=?",new String[]{_pdfbsz}));}
if (_cim.length()==0) { 
Common.MsgboxAsync(BA.ObjectToCharSequence("A vevőnek nincs e-mail címe!"),BA.ObjectToCharSequence("HIBA"),processBA);
return "";
}
// The PDF is built for _pdfbsz, so this only applies when a single invoice was shown.
_pdf._initialize(mostCurrent.activityBA,_pdfbsz);
_pdf._printszamlapdf_pdfdocument();
_mail._initialize(processBA,(Object)(szamlaprinter.getObject()),"mail");
_mail._setid = codebase._selceg.focegid;
_mail._toemail = _cim;
_mail._subject = "Számla: "+_pdfbsz;
_mail._body = "Tisztelt Partnerünk!<br>Mellékelten küldjük a(z) "+_pdfbsz+" számú számlát.<br>"+codebase._selceg.focegnev;
// The attachment is taken as szamla.pdf from the file provider's shared folder set up by the
// starter service.
_mail._adir = starter._provider._sharedfolder;
_mail._afile = "szamla.pdf";
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence("Számla küldése: "+_cim));
// Sending is asynchronous, and the result arrives in _mail_messagesent through the "mail" prefix.
_mail._send();
return "";
}
/**
 * The status label is updated only while an instance is current. A failure still shows a message
 * box through processBA.
 */
public static String  _mail_messagesent(boolean _success,String _message) throws Exception{
if (mostCurrent != null) { 
mostCurrent._lblstatus.setText(BA.ObjectToCharSequence(_message));}
if (!_success) { 
Common.MsgboxAsync(BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence("HIBA"),processBA);}
return "";
}
public static String  _sorosszeg(String _cimke,double _osszeg,int _w) throws Exception{
// Example: amount 1234.5, label "Nettó:" and w 32 give "1,234.50 Ft" padded to 26 columns after
// the label. The grouping and decimal marks follow the locale.
String _s = Common.NumberFormat2(_osszeg,1,2,2,true)+" Ft";
return _cimke+codebase._padl(mostCurrent.activityBA,_s,"",(int) Common.Max(1,_w-_cimke.length()))+"\n";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _globals() throws Exception{
// Placeholders that LoadLayout replaces with the layout's views of the same names.
mostCurrent._lbltext = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblstatus = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lvnyomtatok = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._btnemail = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// Runs once per process, through main.initializeProcessGlobals, before any activity_create of this
// module.
_bsz = "";
_bszlist = new List();
_caption = "";
_email = "";
_fizetes = false;
_rawtext = "";
_rendbsz = "";
_serial1 = new anywheresoftware.b4a.objects.Serial();
// The "serial1" prefix routes the serial events to this module, including serial1_connected.
_serial1.Initialize("serial1");
_astream1 = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_szoveg = "";
_pdfbsz = "";
_nylista = new List();
_nyomtatok = new anywheresoftware.b4a.objects.collections.Map();
// ESC/POS: ESC E n bold on/off, ESC a n alignment (1 centre, 0 left), GS ! n character size
// (0x01 double height, 0x00 normal).
_pr_bold_print = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x45)))+BA.ObjectToString(Common.Chr((int) (0x01)));
_pr_normal_print = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x45)))+BA.ObjectToString(Common.Chr((int) (0x00)));
_pr_center_align = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (0x01)));
_pr_left_align = BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (0x00)));
_pr_double_height = BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x01)));
_pr_normal_height = BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x00)));
return "";
}
}
