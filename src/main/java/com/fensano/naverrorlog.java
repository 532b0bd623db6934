/*
 * Activity that renders a transaction log as HTML in a web view and lets the user pass it to the
 * filemasolo activity or upload it by FTP. The lifecycle methods at the top create one
 * process-wide BA, wait for the first layout, then raise script-level events such as
 * activity_create, activity_resume and activity_pause, which the underscore methods below handle.
 * _loadpage picks the log source from static fields: given text, a file path, or rows of the nav
 * table for _transactionid. XML logs are parsed into nested maps and written by the recursive
 * _showmap into the shared builder _sb, which the print and upload handlers reuse.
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
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class naverrorlog extends Activity implements B4AActivity{
	/**
	 * The visible instance: set in onCreate and onResume, cleared in onPause unless dontPause is
	 * set; several callbacks return early when they run on any other instance.
	 */
	public static naverrorlog mostCurrent;
	/**
	 * Reset by every onCreate and set once WaitForLayout sees a measured layout, so
	 * afterFirstLayout runs at most once per create.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised, and is passed to it as the
	 * first-time flag.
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
     * Holds an instance that paused without finishing; the next onCreate finishes it if it is
     * still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves processBA unpaused and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Cached subExists lookups, null until the first key event asks for them.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        // processBA is built only on the first create in the process; later creates reuse it and
        // instead finish the stale previous instance.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.naverrorlog");
            processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (naverrorlog).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout calls setActivityPaused(false).
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,  
              android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Drops the shared reference to the old activity BA; afterFirstLayout stores the new one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms poll is posted here only when startFromActivity returns true; wl is also handed
        // to that call.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then pins the layout params to the
	 * measured size and runs afterFirstLayout.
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
	private void afterFirstLayout() {
        // A newer instance may have been created while the layout poll was waiting; only the
        // current one builds its BA.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.naverrorlog");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            // In shell mode the CREATE event carries the context objects before the activity
            // wrapper is reinitialized for the shell.
            processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.naverrorlog", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run before activity globals, and _globals runs before activity_create,
        // so the view wrappers it creates exist when _activity_create uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (naverrorlog) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Rechecked because mostCurrent may have changed while activity_create ran; resume is then
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (naverrorlog) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only on API 11 or later, so the menu
        // is rebuilt from items added during activity_create.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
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
            // The home button is enabled only when the script has an activity_actionbarhomeclick
            // handler.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook returning true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged
				        // addToBar appear in the action bar when it has room.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul; the listener raises it with "_click"
			// appended.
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
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return naverrorlog.class;
	}
    @Override 
 	public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // A hook that returns true consumes the key before the activity_keypress handler is
        // consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 or later the back key is consumed at once and handled in a posted
			// runnable, which decides whether to finish.
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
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
        @Override
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            // A null or true result consumes the key; false on the back key finishes the activity;
            // false on any other key returns false so the system handles it.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
			// Same rule as key down: a null or true result consumes the key, false falls through
			// to the default handler.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
            
		}
        return super.onKeyUp(keyCode, event);
    }
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when afterFirstLayout never ran, so no pause event is raised.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (naverrorlog) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (naverrorlog) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // With dontPause the activity stays marked running and mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered for the next onCreate to finish.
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
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised inline, so it runs after the lifecycle call
        	// returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and drops the resume if another instance has become current by the
     * time it runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
    	@Override
    	public void run() {
            naverrorlog mc = mostCurrent;
    		if (mc == null || mc != activity.get())
    			return;
    		processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (naverrorlog) Resume **");
            // mostCurrent is read again after logging and the resume is skipped if it changed.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
    	}
    }
    @Override
	  protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
        // Results go to processBA first; the hook receives only the request and result codes, not
        // the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED; one activity_permissionresult
        // event is raised per permission with its name and a granted flag.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Calls initializeProcessGlobals on the package's main class by reflection; any
            // failure is rethrown as a RuntimeException.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[])null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public Common __c = null;
/**
 * Title override; when empty the title is built from _transactionid instead.
 */
public static  String  _caption = "";
public WebViewWrapper _webview1 = null;
/**
 * Full path of a saved log, split at the last slash into folder and name by _loadpage and
 * _btnprint_click.
 */
public static  String  _fname = "";
/**
 * Log text supplied from outside; _loadpage may replace it with database XML while it runs and
 * restores it at the end.
 */
public static  String  _logtext = "";
public static  String  _transactionid = "";
/**
 * Operation index to show; 0 makes _showmap show every index.
 */
public static  int  _transactionindx = 0;
/**
 * HTML of the current page, rebuilt by _loadpage and reused by print and upload.
 */
public StringBuilderWrapper _sb = null;
public swiftbutton _btnprint = null;
public SpinnerWrapper _combobox1 = null;
public PanelWrapper _pnlheader = null;
public ButtonWrapper _btnsendweb = null;
public static B4XViewWrapper.XUI _xui = null;
public static CSBuilder _cs = null;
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
/**
 * Keys whose values _showmap shows in a larger blue font.
 */
public static List  _emphkey = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Loads the layout, sets which controls show for the current log source, builds the title and
 * renders the first page.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("naverrorlog",mostCurrent.activityBA);
// The header panel shows only when no log text was given; the spinner also needs _fname to be
// empty.
mostCurrent._pnlheader.setVisible(_logtext.length()==0);
mostCurrent._combobox1.Clear();
mostCurrent._combobox1.AddAll(codebase._createlist(mostCurrent.activityBA,new String[]{"NAV felad\u00e1s eredm\u00e9ny","NAV felad\u00e1s eredm\u00e9ny \u00e9s sz\u00e1mla XML"}));
// Index 0 shows only the result; index 1 also appends the invoice XML in _loadpage.
mostCurrent._combobox1.setSelectedIndex((int) (0));
mostCurrent._combobox1.setVisible(_logtext.length()==0 && _fname.length()==0);
codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
if (_caption.length()>0) { 
// Title is a FontAwesome glyph followed by the uppercased caption; otherwise the same glyph with
// the transaction id and " NAV LOG".
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",(Object)(_caption.toUpperCase())))).PopAll().getObject()));
 }else {
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" "+Common.SmartStringFormatter("",(Object)(_transactionid))+" NAV LOG")).PopAll().getObject()));
 };
mostCurrent._sb.Initialize();
// Replaces the list created in _process_globals each time the activity is created.
_emphkey = codebase._createlist(mostCurrent.activityBA,new String[]{"invoiceStatus","validationResultCode","message","validationErrorCode"});
_loadpage();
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
public static String  _btnprint_click() throws Exception{
// The output name is the part after the last slash, for example "/data/logs/run.htm" gives
// "run.htm"; with no slash lastIndexOf gives -1 and the whole path is kept.
if (_fname.length()>0) { 
filemasolo._fileoutname = _fname.substring((int) (_fname.lastIndexOf("/")+1));
 }else {
filemasolo._fileoutname = "naverror.htm";
 };
// Any file of the same name in the shared folder is deleted before writing.
if (File.Exists(starter._provider._sharedfolder,filemasolo._fileoutname)) { 
File.Delete(starter._provider._sharedfolder,filemasolo._fileoutname);
 };
// The page is turned into plain text before saving: "a&nbsp;b<br>c" becomes "a b\nc".
File.WriteString(starter._provider._sharedfolder,filemasolo._fileoutname,mostCurrent._sb.ToString().replace("&nbsp;"," ").replace("<br>","\n"));
// Email fields are cleared so values left by an earlier use of filemasolo are not reused.
filemasolo._email = "";
filemasolo._emailtargy = "";
filemasolo._emailszoveg = "";
filemasolo._fileoutdir = starter._provider._sharedfolder;
filemasolo._fileinext = "";
filemasolo._noprint = Common.False;
filemasolo._noemail = Common.False;
if (_caption.length()>0) { 
filemasolo._caption = _caption;
 }else {
filemasolo._caption = "NAV LOG";
 };
Common.StartActivity(processBA,(Object)("filemasolo"));
return "";
}
public static void  _btnsendweb_click() throws Exception{
// The resumable sub starts at state 0 and returns to the caller at its first WaitFor; it has no
// parent activity.
ResumableSub_btnSendWeb_Click rsub = new ResumableSub_btnSendWeb_Click(null);
rsub.resume(processBA, null);
}
// Uploads the current log page by FTP; each state is one step between the waits.
public static class ResumableSub_btnSendWeb_Click extends BA.ResumableSub {
public ResumableSub_btnSendWeb_Click(naverrorlog parent) {
this.parent = parent;
}
naverrorlog parent;
/**
 * These fields persist across resumes, so values set before a wait are still there after it.
 */
FTPWrapper _ftp = null;
String _upfname = "";
String _upfelotag = "";
Object _sf = null;
String _serverpath = "";
boolean _success = false;
int _r = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.ToastMessageShow(BA.ObjectToCharSequence("A lista küldése tárhelyre hibakeresés céljából"),Common.True);
_ftp = new FTPWrapper();
// The event prefix "FTP" makes the upload completion arrive as ftp_uploadcompleted, which the wait
// in state 7 listens for.
_ftp.Initialize(processBA,"FTP","ftp.example",(int) (21),"ftpuser","<FTP_PASSWORD>");
_ftp.setPassiveMode(Common.True);
_upfname = "";
// Default name prefix, replaced in state 3 when codebase._selceg.focegadoszam is not empty.
_upfelotag = "NOMAN_";
break;

case 1:
this.state = 4;
if (codebase._selceg.focegadoszam.length()>0) { 
this.state = 3;
}break;

case 3:
this.state = 4;
// Takes the first eight characters plus an underscore, for example "ABCDEFGHIJ" gives "ABCDEFGH_".
_upfelotag = codebase._selceg.focegadoszam.substring((int) (0),(int) (8))+"_";
break;

case 4:
this.state = 5;
// For prefix "NOMAN_" and _progid "P1" the name is "NOMAN_P1.NAVERRORLOG.VIEW.HTM".
_upfname = _upfelotag+main._progid+".NAVERRORLOG.VIEW.HTM";
// Unlike printing, the page HTML is written unchanged to internal storage.
File.WriteString(File.getDirInternal(),_upfname,mostCurrent._sb.ToString());
break;

case 5:
this.state = 14;
// If the local file is missing, the upload is skipped and state 14 closes the connection.
if (File.Exists(File.getDirInternal(),_upfname)) { 
this.state = 7;
}break;

case 7:
this.state = 8;
// The remote path is a fixed folder followed by the same file name.
_sf = (Object)(_ftp.UploadFile(processBA,File.getDirInternal(),_upfname,Common.False,"/ftp.example/fensano/DBUP/"+_upfname));
Common.WaitFor("ftp_uploadcompleted", processBA, this, _sf);
// State is set to 15 after WaitFor registers, so the resume carrying the upload result runs state
// 15 first.
this.state = 15;
return;

case 8:
this.state = 13;
// Success and failure each show a message box and wait for it to close before moving to 13.
if (_success) { 
this.state = 10;
}else {
this.state = 12;
}break;

case 10:
this.state = 13;
Common.WaitFor("complete", processBA, this, _xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Sikeresen elküldve."),BA.ObjectToCharSequence("INFO")));
this.state = 16;
return;

case 12:
this.state = 13;
Common.WaitFor("complete", processBA, this, _xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("Küldés sikertelen"),BA.ObjectToCharSequence("INFO")));
this.state = 17;
return;

case 13:
this.state = 14;
break;

case 14:
this.state = -1;
// Close is reached on both the upload path and the skip path.
_ftp.Close();
break;

case 15:
this.state = 8;
// The upload result arrives as server path then success flag.
_serverpath = (String) result[0];
_success = (Boolean) result[1];
// The local copy is deleted whether or not the upload succeeded.
File.Delete(File.getDirInternal(),_upfname);
break;

case 16:
this.state = 13;
// The message box result is stored and the flow returns to 13, then 14 to close.
_r = (Integer) result[0];
break;

case 17:
this.state = 13;
_r = (Integer) result[0];
break;
            }
        }
}
}
/**
 * Re-renders the page so a change between result only and result plus invoice XML takes effect.
 */
public static String  _combobox1_itemclick(int _position,Object _value) throws Exception{
_loadpage();
return "";
}
public static void  _complete(int _result) throws Exception{
}
public static void  _ftp_uploadcompleted(String _serverpath,boolean _success) throws Exception{
}
/**
 * Creates fresh wrappers for the views and the builder each time the activity is created.
 */
public static String  _globals() throws Exception{
mostCurrent._webview1 = new WebViewWrapper();
mostCurrent._sb = new StringBuilderWrapper();
mostCurrent._btnprint = new swiftbutton();
mostCurrent._combobox1 = new SpinnerWrapper();
mostCurrent._pnlheader = new PanelWrapper();
mostCurrent._btnsendweb = new ButtonWrapper();
return "";
}
/**
 * Finds the invoice sent for the current transaction and index: its parsed tree is appended to _sb
 * directly, while the escaped raw XML or a message is returned for the caller to append.
 */
public static String  _invxml() throws Exception{
ByteConverter _bc = null;
SQL.ResultSetWrapper _res = null;
SQL.ResultSetWrapper _res1 = null;
xml2map _x2m = null;
Map _invres = null;
Map _invrequest = null;
BA.IterableList _mapsoftware = null;
Map _mrep = null;
BA.IterableList _mapsoftware1 = null;
Map _mrep1 = null;
String _s = "";
String _result = "";
_bc = new ByteConverter();
// Newest INVOICE row for the transaction whose index is the current one or 0; only the first row
// is used.
_res = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"			SELECT * \n"+"			FROM nav \n"+"			WHERE rowtyp='INVOICE' and transactionid = ? \n"+"			and (transactionindx="+Common.SmartStringFormatter("",(Object)(_transactionindx))+" or transactionindx=0)\n"+"			ORDER BY umdate desc	\n"+"			",new String[]{Common.SmartStringFormatter("",(Object)(_transactionid))}));
if (_res.NextRow()) { 
// The request XML is taken from the navlog entry with the same reqid.
_res1 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"			SELECT * \n"+"			FROM navlog \n"+"			WHERE description='ManageInvoiceRequest' and reqid = ? \n"+"			",new String[]{Common.SmartStringFormatter("",(Object)(_res.GetString("reqid")))}));
if (_res1.NextRow()) { 
_x2m = new xml2map();
_x2m._initialize(processBA);
_invres = _x2m._parse(_res1.GetString("xml"));
// The parsed root is expected under the key ManageInvoiceRequest.
_invrequest = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_invres.Get((Object)("ManageInvoiceRequest"))));
_mapsoftware = codebase._getelements(mostCurrent.activityBA,_invrequest,"invoiceOperations");
int _n = _mapsoftware.getSize();
for (int _ib = 0; _ib < _n; _ib++) {
_mrep = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_mapsoftware.Get(_ib)));
_mapsoftware1 = codebase._getelements(mostCurrent.activityBA,_mrep,"invoiceOperation");
int _n1 = _mapsoftware1.getSize();
for (int _ifs = 0; _ifs < _n1; _ifs++) {
_mrep1 = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_mapsoftware1.Get(_ifs)));
// Only operations whose index equals _transactionindx are shown.
if ((int) BA.ObjectToNumber(_mrep1.Get((Object)("index")))==_transactionindx) { 
// invoiceData is Base64; it is decoded and read as UTF-8 XML text.
_s = _bc.StringFromBytes(new StringUtils().DecodeBase64(BA.ObjectToString(_mrep1.Get((Object)("invoiceData")))),"UTF8");
xml2map _x2minv = new xml2map();
_x2minv._initialize(processBA);
_showmap(_x2minv._parse(_s),(int) (0));
mostCurrent._sb.Append("<br>").Append("<br>");
// The raw XML is escaped so the web view shows tags as text; if several operations match, the last
// one's XML is returned.
_result = "<br><h1>NAV felad\u00e1s eredeti XML</h1><br>"+_s.replace("<","&lt;").replace(">","&gt;").replace("\n","<br>");
 };
 }
 }
 }else {
_result = "Ehhez a sz\u00e1ml\u00e1hoz nincs navlog bejegyz\u00e9s.<br>";
 };
_res1.Close();
 }else {
_result = "Ehhez a sz\u00e1ml\u00e1hoz nincs nav bejegyz\u00e9s.<br>";
 };
_res.Close();
return _result;
}
/**
 * Rebuilds _sb from one of three sources and loads it into the web view: given log text first,
 * then the file in _fname, otherwise the newest QUERY row for the transaction.
 */
public static String  _loadpage() throws Exception{
SQL.ResultSetWrapper _res1 = null;
SQL.ResultSetWrapper _res = null;
xml2map _x2m = null;
Map _invres = null;
// Clears the builder so repeated loads do not accumulate pages.
mostCurrent._sb.Remove((int) (0),mostCurrent._sb.getLength());
// _logtext is saved because the database branch overwrites it; it is restored at the end.
String _givenlog = _logtext;
_x2m = new xml2map();
_x2m._initialize(processBA);
if (_logtext.length()>0) { 
if (_transactionid.length()>0) { 
mostCurrent._sb.Append("<h1>NAV KOMMUNIK\u00c1CI\u00d3 EREDM\u00c9NYE</h1><br><h2>trnid: "+Common.SmartStringFormatter("",(Object)(_transactionid))+"<br>indx: "+Common.SmartStringFormatter("",(Object)(_transactionindx))+"</h2><br>");
 };
mostCurrent._sb.Append("Prog.ver.: "+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionName()))+"."+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionCode()))+"<br>");
 }else 
{ if (_fname.length()>0) { 
// The path is split at its last slash: "/a/b/c.htm" reads file "c.htm" from folder "/a/b".
mostCurrent._sb.Append(File.ReadString(_fname.substring((int) (0),_fname.lastIndexOf("/")),_fname.substring((int) (_fname.lastIndexOf("/")+1))));
 }else {
// Rows for the transaction with the current index or index 1, newest first; only the first row
// supplies the log XML.
_res1 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2("\n"+"			SELECT * \n"+"			FROM nav \n"+"			WHERE rowtyp=\"QUERY\" and transactionid = ? \n"+"			and (transactionindx="+Common.SmartStringFormatter("",(Object)(_transactionindx))+" or transactionindx=1)\n"+"			ORDER BY umdate desc	\n"+"			",new String[]{Common.SmartStringFormatter("",(Object)(_transactionid))}));
if (_res1.NextRow()) { 
mostCurrent._sb.Append("NAV FELAD\u00c1S EREDM\u00c9NYE<br><h2>trnid: "+Common.SmartStringFormatter("",(Object)(_transactionid))+"<br>indx: "+Common.SmartStringFormatter("",(Object)(_transactionindx))+"</h2><br>");
mostCurrent._sb.Append("Prog.ver.: "+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionName()))+"."+Common.SmartStringFormatter("",(Object)(B4AApplication.getVersionCode()))+"<br>");
// Invoices are listed from szfej through the second database handle codebase._sql1.
_res = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql1.ExecQuery2("\n"+"				SELECT * FROM szfej WHERE transactionid=?\n"+"				",new String[]{Common.SmartStringFormatter("",(Object)(_transactionid))}));
mostCurrent._sb.Append("Ebben a felad\u00e1sban szerepl\u0151 sz\u00e1ml\u00e1k:<br>");
while (_res.NextRow()) {
mostCurrent._sb.Append(Common.SmartStringFormatter("",(Object)(_res.GetString("bsz")))+" index: "+Common.SmartStringFormatter("",(Object)(_res.GetString("requestidindx")))+"<br>");
 }
;
mostCurrent._sb.Append("<br>");
// The stored XML becomes the log to render below.
_logtext = _res1.GetString("xml");
_res.Close();
 };
_res1.Close();
 }};
if (_fname.length()>0) { 
// A file's content is shown as HTML with its newlines turned into <br>.
mostCurrent._webview1.LoadHtml(mostCurrent._sb.ToString().replace("\n","<br>"));
 }else {
// Only text containing "<?xml" is parsed into a tree; anything else is appended as it is.
try { if (_logtext.length()>0 && _logtext.contains("<?xml")) { 
_invres = _x2m._parse(_logtext);
_showmap(_invres,(int) (0));
// The invoice XML is added only when the spinner is on index 1 and a transaction id is set.
if (mostCurrent._combobox1.getSelectedIndex()==1 && _transactionid.length()>0) { 
mostCurrent._sb.Append("<br><h1>").Append("NAV felad\u00e1s sz\u00e1mla XML").Append("</h1><br>");
mostCurrent._sb.Append(_invxml());
 };
 }else {
mostCurrent._sb.Append(_logtext);
 };
 } 
       catch (Exception e32) {
			// On a parse failure the exception is recorded and the raw log is appended after
			// whatever _showmap had already written.
			processBA.setLastException(e32);
mostCurrent._sb.Append(_logtext);
 };
mostCurrent._webview1.LoadHtml(mostCurrent._sb.ToString());
 };
_logtext = _givenlog;
return "";
}
public static String  _process_globals() throws Exception{
_logtext = "";
_fname = "";
_caption = "";
_transactionid = "";
_transactionindx = 0;
_xui = new B4XViewWrapper.XUI();
_cs = new CSBuilder();
_emphkey = new List();
return "";
}
/**
 * Writes a map as indented HTML lines: nested maps and lists are wrapped in "--->key" and
 * "<---key" lines and recursed into with _shift increased by 3; plain values become "key = value"
 * lines.
 */
public static String  _showmap(Map _map1,int _shift) throws Exception{
int _n = 0;
int _i = 0;
Map _map1b = null;
Map _ib = null;
List _ilb = null;
int _nto = 0;
int _ifs = 0;
String _style = "";
_n = _map1.getSize();
_style = "";
for (_i = 0; _i <= _n-1; _i++) {
if (_map1.GetValueAt(_i) instanceof java.util.Map) { 
// the "software" block is skipped
if (!(_map1.GetKeyAt(_i)).equals((Object)("software"))) { 
_map1b = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_map1.GetValueAt(_i)));
// A nested map whose first key is "index" is shown only for the selected index: with
// _transactionindx 2, a map starting with index 1 is skipped and one starting with index 2 is
// shown; with _transactionindx 0 both are shown.
if (_transactionindx==0 || !_map1b.GetKeyAt((int) (0)).equals((Object)("index")) || _transactionindx==BA.ObjectToNumber(_map1b.GetValueAt((int) (0)))) { 
mostCurrent._sb.Append(codebase._padr(mostCurrent.activityBA,"","&nbsp;",_shift)).Append("--->"+BA.ObjectToString(_map1.GetKeyAt(_i))+"<br>");
_showmap((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_map1.GetValueAt(_i))),_shift+3);
mostCurrent._sb.Append(codebase._padr(mostCurrent.activityBA,"","&nbsp;",_shift)).Append("<---"+BA.ObjectToString(_map1.GetKeyAt(_i))+"<br>");
 }
 }
 }else 
{ if (_map1.GetValueAt(_i) instanceof java.util.List) { 
// list items are shown as a map keyed by their position
_ib = new Map();
_ib.Initialize();
// For example, a list ["a","b"] becomes the map 0 = "a", 1 = "b".
_ilb = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_map1.GetValueAt(_i)));
_nto = (int) (_ilb.getSize()-1);
for (_ifs = 0; _ifs <= _nto; _ifs++) {
_ib.Put((Object)(_ifs),_ilb.Get(_ifs));
 }
mostCurrent._sb.Append(codebase._padr(mostCurrent.activityBA,"","&nbsp;",_shift)).Append(codebase._padr(mostCurrent.activityBA," "," ",_shift)).Append("--->"+BA.ObjectToString(_map1.GetKeyAt(_i))+"<br>");
_showmap(_ib,_shift+3);
mostCurrent._sb.Append(codebase._padr(mostCurrent.activityBA,"","&nbsp;",_shift)).Append("<---"+BA.ObjectToString(_map1.GetKeyAt(_i))+"<br>");
 }else {
// Keys listed in _emphkey get the emphasis style.
if (_emphkey.IndexOf(_map1.GetKeyAt(_i))>-1) { 
_style = "style=\"font-size:21px;color:blue\"";
 };
mostCurrent._sb.Append(codebase._padr(mostCurrent.activityBA,"","&nbsp;",_shift)).Append(BA.ObjectToString(_map1.GetKeyAt(_i))+" = <span "+Common.SmartStringFormatter("",(Object)(_style))+">"+Common.SmartStringFormatter("",_map1.GetValueAt(_i))+"</span><br>");
// Cleared so the style applies only to this value.
_style = "";
 }};
 }
;
return "";
}
public static String  _webview1_pagefinished(String _url) throws Exception{
return "";
}
}
