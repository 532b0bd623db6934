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
import anywheresoftware.b4a.AbsObjectWrapper;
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
 * NAV reporting (feladás) menu, started from main.
 */
public class menu_navfeladas extends Activity implements B4AActivity{
	public static menu_navfeladas mostCurrent;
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
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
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
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.menu_navfeladas");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (menu_navfeladas).");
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
        activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.menu_navfeladas");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.menu_navfeladas", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before the activity globals and activity_create, which use
        // them.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (menu_navfeladas) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may start or replace the activity, and in that case resume is not raised
        // for this one.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (menu_navfeladas) Resume **");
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
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                        getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        return menu_navfeladas.class;
    }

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
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (menu_navfeladas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (menu_navfeladas) Pause event (activity is not paused). **");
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
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before the first layout, resume is raised by afterFirstLayout, so nothing is posted
        // here.
        if (activityBA != null) {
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
            menu_navfeladas mc = mostCurrent;
            // The post is ignored if another instance became current, or if this one paused,
            // before it ran.
            if (mc == null || mc != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (menu_navfeladas) Resume **");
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

public static anywheresoftware.b4a.objects.CSBuilder _cs = null;
public swiftbutton _btnnavteszt = null;
public swiftbutton _btnhibas = null;
public swiftbutton _btnnavlog = null;
public swiftbutton _btnvissza = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("formnavfeladas",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_cs.Initialize().Typeface(anywheresoftware.b4a.keywords.constants.TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf0ec)))).Append(BA.ObjectToCharSequence(" NAV FELADÁS MENÜPONT")).PopAll().getObject()));
mostCurrent._codebase._setmenubtncolor(mostCurrent.activityBA,new Object[]{(Object)(mostCurrent._btnnavteszt),(Object)(mostCurrent._btnhibas),(Object)(mostCurrent._btnnavlog),(Object)(mostCurrent._btnvissza)});
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// the log file shown from here is not left for naverrorlog's other callers
naverrorlog._fname = "";
return "";
}
public static String  _btnhibas_click() throws Exception{
Common.StartActivity(processBA,(Object)("navlekerdezeshibas"));
return "";
}
public static String  _btnnavlog_click() throws Exception{
// svchatter's NAV communication log
naverrorlog._fname = anywheresoftware.b4a.objects.streams.File.getDirDefaultExternal()+"/"+mostCurrent._main._progid.toLowerCase()+".navlog.txt";
naverrorlog._logtext = "";
naverrorlog._transactionid = "";
naverrorlog._caption = "NAV napló";
Common.StartActivity(processBA,(Object)("naverrorlog"));
return "";
}
public static void  _btnnavteszt_click() throws Exception{
ResumableSub_btnNAVTeszt_Click rsub = new ResumableSub_btnNAVTeszt_Click(null);
rsub.resume(processBA, null);
}
// Connection test: the selected company's NAV login from nav.getTLogin, then nav.testLogin with it; both answer
// through nav._resobj/_ressub.
public static class ResumableSub_btnNAVTeszt_Click extends BA.ResumableSub {
public ResumableSub_btnNAVTeszt_Click(menu_navfeladas parent) {
this.parent = parent;
}
menu_navfeladas parent;
nav._tlogin _login = null;
String _jobname = "";
String _xmlstring = "";
anywheresoftware.b4a.objects.collections.Map _root = null;
anywheresoftware.b4a.objects.collections.Map _result = null;
String _msg = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
nav._resobj = menu_navfeladas.getObject();
nav._ressub = "navlogin";
Common.CallSubDelayed(processBA,(Object)("NAV"),"getTLogin");
Common.WaitFor("navlogin", processBA, this, null);
this.state = 10;
return;
case 10:
this.state = 1;
_login = (nav._tlogin) result[0];
break;

case 1:
this.state = -1;
if (_login.NAVRegOk) {
this.state = 3;
}else {
nav._resobj = Common.Null;
nav._ressub = "";
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence("A kiválasztott cégnek nincs beállítva a NAV reg adata!"),BA.ObjectToCharSequence("INFO"));
}
break;

case 3:
this.state = 4;
Common.ToastMessageShow(BA.ObjectToCharSequence("NAV kapcsolat teszt..."),Common.False);
nav._ressub = "navtestre";
Common.CallSubDelayed2(processBA,(Object)("NAV"),"testLogin",(Object)(_login));
Common.WaitFor("navtestre", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 4;
_jobname = (String) result[0];
_xmlstring = (String) result[1];
nav._resobj = Common.Null;
nav._ressub = "";
break;

case 4:
this.state = 6;
// any answer that cannot be read (no connection, no XML) is shown as it came
this.catchState = 8;
_msg = _xmlstring;
xml2map _xm = new xml2map();
_xm._initialize(processBA);
_root = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_xm._parse(_xmlstring).GetValueAt((int) (0))));
_result = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_root.Get((Object)("result"))));
if ((_result.Get((Object)("funcCode"))).equals((Object)("OK"))) {
_msg = "A NAV kapcsolat rendben van.";
}else {
_msg = "Hibás NAV belépés: "+BA.ObjectToString(_result.Get((Object)("errorCode")))+" "+BA.ObjectToString(_result.Get((Object)("message")));
}
break;

case 8:
this.state = 6;
break;

case 6:
this.state = -1;
this.catchState = 0;
B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence("NAV KAPCSOLAT TESZT"));
break;
}
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static String  _btnvissza_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static void  _navlogin(nav._tlogin _login) throws Exception{
}
public static void  _navtestre(String _jobname,String _xmlstring) throws Exception{
}
public static String  _globals() throws Exception{
mostCurrent._btnnavteszt = new swiftbutton();
mostCurrent._btnhibas = new swiftbutton();
mostCurrent._btnnavlog = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
return "";
}
public static String  _process_globals() throws Exception{
_cs = new anywheresoftware.b4a.objects.CSBuilder();
return "";
}
}
