/*
 * Reads a barcode or QR code from a photo. On resume it launches the phone's camera app, which
 * writes a picture into the starter's shared folder. On the resume after the camera returns, it
 * decodes that file with ZXing and acts on the text. The static _kamerallapot carries the step
 * across activity recreation: 0 means the camera is still to be started, 1 means a picture is
 * awaited, and 2 means the picture was processed. A PARTNER read must match a partner row in the
 * database, and that row's id is handed to torzsekpartnerlista. A successful read sets _lastbarkod
 * and finishes the activity. The rest is the B4A activity bridge, which relays Android lifecycle,
 * menu, key and permission callbacks to the subs through processBA.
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

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;

import b4a.example.dateutils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Barcode / QR code reader. _barkodtip is the kind of code wanted ("TERMEK", "PARTNER",
 * "BARMI"), _caption the title; the code read is left in _lastbarkod.
 */
public class navqrkod extends Activity implements B4AActivity{
	public static navqrkod mostCurrent;
	/**
	 * Reset by each onCreate and set once WaitForLayout sees a measured layout. It stops further
	 * polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has run. It is passed as the FirstTime
	 * argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide context, created by the first onCreate and kept afterwards. Events, hooks and
	 * sub lookups go through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance context, null until afterFirstLayout creates it. onResume uses that null check
	 * to decide whether it needs to post a resume.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to a paused instance that is not finishing, so the next onCreate can finish
     * it. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause raises activity_pause but keeps this instance current and unpaused.
     */
    public static boolean dontPause;
    /**
     * Cached subExists result, filled on the first key event, so the lookup runs once per
     * instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
/**
 * Set by the caller before this screen starts. Only PARTNER changes what _kodkezel does.
 */
public static String _barkodtip = "";
public static String _caption = "";
/**
 * Result for the caller. activity_create clears it unless a picture is pending, and only _kodkezel
 * sets it to a read code.
 */
public static String _lastbarkod = "";
/**
 * File name inside the starter provider's shared folder. _kamera has the camera write here, and
 * _activity_resume reads from here.
 */
public static String _kepfajl = "";
/**
 * Static, so it survives the activity being recreated while the camera app is in front. The resume
 * after the camera closes then still finds 1.
 */
public static int _kamerallapot = 0;
public LabelWrapper _lblcaption = null;
public LabelWrapper _lblinfo = null;
public swiftbutton _btnujra = null;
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
public exportimport _exportimport = null;
public filemasolo _filemasolo = null;
public menu_beallitasok _menu_beallitasok = null;
public menu_navfeladas _menu_navfeladas = null;
public navadatszolgaltatas _navadatszolgaltatas = null;
public naverrorlog _naverrorlog = null;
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
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.navqrkod");
            processBA.loadHtSubs(this.getClass());
            // Density scales the dip-based layout sizes.
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (navqrkod).");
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
     * Polls until the BALayout has been measured, then runs afterFirstLayout on the current
     * instance.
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
        // activityBA ties events to this instance and its layout. It is published through
        // sharedProcessBA as a weak reference, so the shared context does not keep a finished
        // activity reachable.
        activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.navqrkod");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.navqrkod", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the activity globals and activity_create, which use
        // them.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (navqrkod) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is passed before it is cleared, so only the first creation in the process sees
        // true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may start or replace the activity, and in that case resume is not raised
        // for this one.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (navqrkod) Resume **");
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
     * Collects items that onCreateOptionsMenu later adds to the Android menu. The list is created
     * on first use.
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
            // The action bar home button is enabled by reflection only when an
            // activity_actionbarhomeclick sub exists. onOptionsItemSelected then raises that sub.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the menu, and the collected items are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // With no collected items, false is returned, so no menu is shown.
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
            // Each item raises its lower-cased event name with _click appended, with the item
            // title as the sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's home button.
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
        return navqrkod.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before activity_keypress is considered.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // the back key is handled after the event has returned
            if (keyCode == 4 && Build.VERSION.SDK_INT >= 18) {
                // On API 18 and later, the back key is answered true at once, and
                // activity_keypress runs in a later message. If that sub returns false,
                // runDirectly finishes the activity then.
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys, and the back key below API 18, are raised synchronously, so the
                // sub's result decides whether Android also handles the key.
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
        // setIntent makes getIntent return the new intent for any sub that reads it afterwards.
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
            BA.LogInfo("** Activity (navqrkod) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (navqrkod) Pause event (activity is not paused). **");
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
        // Cleared so that a later onCreate does not try to finish a destroyed instance.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resumed instance becomes current again after onPause cleared mostCurrent.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before the first layout, resume is raised by afterFirstLayout, so nothing is posted
        // here.
        if (activityBA != null) {
            // Posted rather than raised directly, so activity_resume runs after this lifecycle
            // callback has returned.
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        public void run() {
            navqrkod mc = mostCurrent;
            // The post is ignored if another instance became current, or if this one paused,
            // before it ran.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (navqrkod) Resume **");
            if (mc != mostCurrent)
                return;
            processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        // The hook receives only the request and result codes. The intent goes to
        // processBA.onActivityResult.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals to create this instance's view wrappers before
     * activity_create loads the layout.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // 0 is PackageManager.PERMISSION_GRANTED. One event is raised per permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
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

/**
 * Loads the layout, colours the form and shows _caption as both the title and the label, then
 * resets the read unless a camera picture is pending.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("navqrkod",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_caption));
mostCurrent._lblcaption.setText(BA.ObjectToCharSequence(_caption));
// 0: the camera is to be started, 1: its picture is awaited
if (_kamerallapot!=1) { 
_lastbarkod = "";
_kamerallapot = (int) (0);
 };
return "";
}
/**
 * Nothing is saved on pause, because _kamerallapot and _lastbarkod are static and outlive the
 * activity object.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * The next step depends on _kamerallapot: 0 starts the camera, 1 processes the picture once and
 * moves to 2, and any other value does nothing. Example: the first resume finds 0 and starts the
 * camera (1), and the resume after the photo finds 1 and reads the file (2).
 */
public static String  _activity_resume() throws Exception{
if (_kamerallapot==0) { 
_kamera();
 }else if (_kamerallapot==1) { 
// Set to 2 before the file is read, so a later resume, such as returning from another app, does
// not read the same file again.
_kamerallapot = (int) (2);
// _kamera deleted the file before starting the camera, so a missing file means the camera app
// returned without taking a picture.
if (Common.File.Exists(mostCurrent._starter._provider._sharedfolder,_kepfajl)) { 
_kodkezel(_dekodol(Common.File.ReadBytes(mostCurrent._starter._provider._sharedfolder,_kepfajl)));
 }else {
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence("Nem készült kép."));
 };
 };
return "";
}
/**
 * The phone's camera app takes the picture into the shared folder; the screen resumes when it is done.
 */
public static String  _kamera() throws Exception{
IntentWrapper _i = new IntentWrapper();
// Deleting first guarantees that a file found on resume came from this capture.
Common.File.Delete(mostCurrent._starter._provider._sharedfolder,_kepfajl);
_i.Initialize("android.media.action.IMAGE_CAPTURE","");
// The output extra gives the camera app a provider URI for the shared file, so the full picture is
// written there.
_i.getObject().putExtra("output",(Uri)(mostCurrent._starter._provider._getfileuri(_kepfajl)));
// Set before StartActivity, so the resume that follows the camera finds 1.
_kamerallapot = (int) (1);
Common.StartActivity(processBA,(Object)(_i));
return "";
}
/** The text of the barcode or QR code in the picture, "" when none is found. */
public static String  _dekodol(byte[] _kep) throws Exception{
// decodeByteArray returns null for bytes it cannot decode as an image, which gives an empty
// result.
Bitmap _bmp = BitmapFactory.decodeByteArray(_kep,0,_kep.length);
if (_bmp== null) { 
return "";};
// One int per pixel. A 4000 by 3000 photo needs 12,000,000 ints, about 48 MB.
int[] _px = new int[_bmp.getWidth()*_bmp.getHeight()];
// Pixels are read row by row with the stride equal to the width, the layout RGBLuminanceSource
// takes.
_bmp.getPixels(_px,0,_bmp.getWidth(),0,0,_bmp.getWidth(),_bmp.getHeight());
java.util.Map<DecodeHintType,Object> _hints = new java.util.EnumMap<>(DecodeHintType.class);
// TRY_HARDER makes ZXing spend more time searching the image.
_hints.put(DecodeHintType.TRY_HARDER,Boolean.TRUE);
try {
// MultiFormatReader tries the formats it supports, and HybridBinarizer turns the luminance into
// black and white for it.
return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(_bmp.getWidth(),_bmp.getHeight(),_px))),_hints).getText();
} 
catch (NotFoundException e) {
// NotFoundException means no code was found, which maps to the empty result.
return "";
}
}
/**
 * An empty code keeps the screen open with a retry message. Otherwise the code is shown, checked
 * when the type is PARTNER, stored in _lastbarkod, and the activity closes.
 */
public static String  _kodkezel(String _kod) throws Exception{
if (_kod.length()==0) { 
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence("A kód nem olvasható! Próbálja újra."));
return "";};
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(_kod));
if ((_barkodtip).equals("PARTNER")) { 
// the partner whose barcode or customer code this is
String _id = mostCurrent._codebase._sql.ExecQuerySingleResult2("SELECT id FROM vevot WHERE vonalkod=? or vevokod=? LIMIT 1",new String[]{_kod,_kod});
// A null id means no row matched. The toast is shown, _lastbarkod is not set, and the screen stays
// open for another try.
if (_id== null) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Ez a vonalkód nincs a partner törzsben!"),Common.False);
return "";};
// The id comes back as text and is parsed through Double, so "12" or "12.0" both become 12.
mostCurrent._torzsekpartnerlista._partnerid = (int)(Double.parseDouble(_id));
 };
// TERMEK, BARMI and any other type reach this point without a lookup.
_lastbarkod = _kod;
mostCurrent._activity.Finish();
return "";
}
/**
 * Retry: clears the message and starts a new capture, which sets _kamerallapot back to 1.
 */
public static String  _btnujra_click() throws Exception{
mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(""));
_kamera();
return "";
}
/**
 * Closes without reading a code, leaving _lastbarkod as it stands.
 */
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Creates new wrappers each time the activity is created. LoadLayout in activity_create then binds
 * them to the layout's views.
 */
public static String  _globals() throws Exception{
mostCurrent._lblcaption = new LabelWrapper();
mostCurrent._lblinfo = new LabelWrapper();
mostCurrent._btnujra = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
return "";
}
/**
 * Runs once per process through initializeProcessGlobals. It fixes the picture file name and sets
 * the start state to 0.
 */
public static String  _process_globals() throws Exception{
_barkodtip = "";
_caption = "";
_lastbarkod = "";
_kepfajl = "barkod.jpg";
_kamerallapot = (int) (0);
return "";
}
}
