/*
 * Runs an Android order-entry screen. The user picks a partner from vevot, a payment method, the
 * keltdat/teljdat/fizdat dates and a percentage discount for the line items held in
 * szamlamain._slist, then saves them as one eszfej header row plus one esztet row per item inside
 * a single SQLite transaction. The Android lifecycle overrides at the bottom forward callbacks
 * into the BA event system, which calls the underscore-prefixed static subs by name. Screen state
 * lives in static fields, and views are reached through mostCurrent. Creation runs _globals, then
 * _activity_create, which resets the dates and calls _rendmod to load an existing order when _ebsz
 * is non-empty; each resume refreshes the partner data and recomputes totals through
 * _szlaosszfriss.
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
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class eszamlamain extends Activity implements B4AActivity{
	/**
	 * The instance currently in front, or null while paused; every static sub reaches views
	 * through it, so it must be set before any event is raised.
	 */
	public static eszamlamain mostCurrent;
	/**
	 * Set once WaitForLayout has seen a measured layout; it stops the polling loop and is cleared
	 * again on each onCreate.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has run; passed to activity_create as
	 * its firsttime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA shared by every instance of this activity; created on the first onCreate
	 * only and used to raise all events.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * The last instance paused without finishing; a later onCreate finishes it so that two copies
     * never stay alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause raises activity_pause but leaves the activity marked as running and keeps
     * mostCurrent.
     */
    public static boolean dontPause;
public swiftbutton _btnpartner = null;
public swiftbutton _btnszamlaz = null;
public swiftbutton _btnment = null;
public swiftbutton _btnvissza = null;
public B4XViewWrapper _label2 = null;
public B4XViewWrapper _lbloafa = null;
public B4XViewWrapper _lblobrutto = null;
public B4XViewWrapper _lblfizdat = null;
public B4XViewWrapper _lblkeltdat = null;
public B4XViewWrapper _lblonetto = null;
public B4XViewWrapper _lblpartner = null;
public B4XViewWrapper _lblteljdat = null;
public B4XViewWrapper _mainpanel = null;
public b4xdatetemplate _datetemplate = null;
public b4xdialog _dialog = null;
public B4XViewWrapper.XUI _xui = null;
public CSBuilder _cs = null;
/**
 * The three dates are epoch milliseconds; 0 means unset, and the save flow rejects any date still
 * at 0.
 */
public static long _keltdat = 0L;
public static long _teljdat = 0L;
public static long _fizdat = 0L;
/**
 * Totals of the current item list written by _szlaosszfriss; _rendment stores them in the header
 * row and the save flow rejects a negative _anetto.
 */
public static double _anetto = 0;
public static double _abrutto = 0;
public static double _aafa = 0;
public LabelWrapper _lblpartnercim = null;
public EditTextWrapper _edtmegjegyzes = null;
public EditTextWrapper _edtkedvsz = null;
public SpinnerWrapper _cmbfizmod = null;
/**
 * True while the main layout is shown and false while the date panel layout is loaded;
 * _btnvissza_click branches on it.
 */
public static boolean _foablak = false;
public PanelWrapper _pnlhead = null;
/**
 * Index of the chosen payment method (0, 1 or 2); index 2 is the "Átutalás" entry and switches on
 * the transfer rules for days, limit and bank account.
 */
public static int _fizmodindex = 0;
/**
 * Partner id seen on the last resume; the payment method is recomputed only when the selected
 * partner differs from it.
 */
public static int _opid = 0;
public swiftbutton _btnkedvset = null;
/**
 * Discount percent last accepted with the OK button, or -1 after any edit of the text box;
 * _szlaengell compares the box against it.
 */
public static double _szlakedvsz = 0;
public ScrollViewWrapper _scrollview1 = null;
public PanelWrapper _pnldatumok = null;
public PanelWrapper _pnlfooter = null;
/**
 * Order number being edited; empty means a new order. It chooses INSERT or UPDATE in _rendment and
 * load-or-blank in _rendmod.
 */
public static String _ebsz = "";
/**
 * Gross ceiling checked in _szlaosszfriss: 1500000 for payment indexes 0 and 1, and 99999999 for
 * index 2.
 */
public static long _maxszlabrutto = 0L;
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
  /**
   * Cached results of subExists, so the event lookup happens once per instance instead of on every
   * key press.
   */
  private Boolean onKeySubExist = null;
  private Boolean onKeyUpSubExist = null;

    /**
     * The layout is not measured yet when this runs, so the screen is built later in
     * afterFirstLayout, after WaitForLayout sees a non-zero width.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first instance in the process creates the shared BA and sets the device scale; later
        // instances reuse it and finish any stale earlier instance instead.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.eszamlamain");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (eszamlamain).");
                p.finish();
            }
        }
        // The activity counts as paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // full screen
        getWindow().setFlags(1024, 1024);
        // Clears the old activity BA reference so nothing reaches views of a previous instance
        // before the new BA exists.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to startFromActivity, and polling is started here only when that call
        // returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the root layout has a width. It then pins the layout params to the
     * measured size and calls afterFirstLayout exactly once per creation. If mostCurrent was
     * cleared meanwhile, it stops without rescheduling.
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
	 * Builds the activity BA, then raises globals, activity_create and activity_resume in that
	 * order. _globals must create the view wrappers before activity_create loads the layout into
	 * them.
	 */
	private void afterFirstLayout() {
		// A newer instance may have become current while layout was pending, so this older one
		// does nothing.
		if (this != mostCurrent)
			return;
		
		activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.eszamlamain");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode, extra SHELL and CREATE events are raised and the activity wrapper is
        // reinitialised before the normal globals and create events.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.eszamlamain", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();		
        
        BA.LogInfo("** Activity (eszamlamain) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity or finish this one, so mostCurrent is checked
		// again before the resume event is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (eszamlamain) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called reflectively so the menu is rebuilt from menuItems added
        // during activity_create; a failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[])null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

public static Class<?> getObject() {
    return eszamlamain.class;
}

/**
 * Runs the process globals of the package's main class by reflection; any lookup or invocation
 * failure is rethrown as a RuntimeException, which aborts creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
/**
 * Loads the outer layout and then the scrollable inner layout, initialises the date dialog, and
 * resets the partner, the item list, the three dates and the note. The combo must be filled by
 * _cmbinit before _rendmod runs, because _rendmod looks up the saved payment method by its text.
 * The save button stays hidden until _szlaosszfriss finds both items and a partner.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("eszamlamain",mostCurrent.activityBA);
// The title is a rich string: one glyph in the FontAwesome typeface, a fixed caption, then the
// selected company's focegnev.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME()).Append(BA.ObjectToCharSequence(Common.Chr(0xf15c))).Append(BA.ObjectToCharSequence(" RENDELÉS RÖGZÍTÉS")).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence(mostCurrent._codebase._selceg.focegnev)).PopAll().getObject()));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
mostCurrent._scrollview1.getPanel().LoadLayout("eszamlamain0",mostCurrent.activityBA);
// The inner panel is sized to the header panel plus 100 dip, so only that part scrolls.
mostCurrent._scrollview1.getPanel().setHeight((int) (mostCurrent._pnlhead.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))));
mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
mostCurrent._datetemplate._setdate(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// The dialog is attached to the activity's root view, so it overlays the whole screen.
mostCurrent._dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(mostCurrent._activity.getObject()))));
mostCurrent._cikkcsoportlista._csopidlist.Initialize();
mostCurrent._torzsekpartnerlista._szamlabol = anywheresoftware.b4a.keywords.Common.False;
// A partnerid of -1 means no partner is chosen; _activity_resume, _fizdatfriss and _szlaosszfriss
// all test for values above -1.
mostCurrent._torzsekpartnerlista._partnerid = (int) (-1);
mostCurrent._szamlamain._slist.Initialize();
// All three dates start at the current moment; _rendmod overwrites them when an existing order is
// loaded.
_keltdat = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_teljdat = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
_fizdat = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence(""));
mostCurrent._btnment._mbase.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt.dátum: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(mostCurrent._datetemplate._getdate()))));
_cmbinit();
_opid = (int) (-1);
// Matches the cash/card ceiling because _cmbinit has just selected index 0.
_maxszlabrutto = (long) (1500000);
_rendmod();
return "";
}
/**
 * Runs after creation and after every return from the partner list or item screen. It reloads the
 * chosen partner's name and address, may switch the payment method, and then refreshes the item
 * count and totals.
 */
public static String  _activity_resume() throws Exception{
SQL.ResultSetWrapper _rs = null;
int _szummamax = 0;
// With no partner chosen, only the item count and totals are refreshed.
if (mostCurrent._torzsekpartnerlista._partnerid>-1) { 
// The adat column joins the address parts with spaces into one display string.
_rs = (SQL.ResultSetWrapper)(AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\tSELECT   \n"+"\t\t\tnev,coalesce(atutnapok,0) as atutnapok,szummaszla,szummadatum,\t\t\t\n"+"\t\t\t(orszag || \" \" || varos || \" \" || irsz || \" \" || cim || \" \" || koztjelleg || \" \" || hazszam || \" \" || \n"+"\t\t\tepulet || \" \" || lepcsohaz || \" \" || emelet || \" \" || ajto) AS adat\n"+"\t\t\tFROM vevot \n"+"\t\t\tWHERE id = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._torzsekpartnerlista._partnerid))+"'\t")));
if (_rs.NextRow()) { 
mostCurrent._lblpartnercim.setText(BA.ObjectToCharSequence(_rs.GetString("adat")));
mostCurrent._lblpartner.setText(BA.ObjectToCharSequence(_rs.GetString("nev")));
// Only a newly chosen partner triggers the automatic payment-method choice, so a method picked by
// hand survives later resumes with the same partner.
if (_opid!=mostCurrent._torzsekpartnerlista._partnerid) { 
// The method is forced to index 2 when the partner's szummaszla exceeds a positive szummaszlamax
// and the first seven characters of szummadatum match those of today's formatted date; else when
// the partner has atutnapok above 0. Otherwise it is reset to cash only for a new order. Example:
// szummaszla 600000 and limit 500000 in a matching period give index 2, while a limit of 0 turns
// the first rule off.
_szummamax = (int) BA.ObjectToNumber(mostCurrent._codebase._getextrasettings(mostCurrent.activityBA,"szummaszlamax","N"));
// monthly total above the configured limit: bank transfer
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(_rs.GetInt("szummaszla"))) && mostCurrent._codebase._ifn(mostCurrent.activityBA,_rs.GetString("szummadatum")).length()>0 && _rs.GetString("szummadatum").substring((int) (0),(int) (7)).equals(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).substring((int) (0),(int) (7))) && _rs.GetInt("szummaszla")>_szummamax && _szummamax>0) { 
// Setting the index does not run the item-click handler, so it is called directly to apply the
// limit, date and bank-account rules.
mostCurrent._cmbfizmod.setSelectedIndex((int) (2));
_cmbfizmod_itemclick((int) (2),(Object)("Átutalás"));
 }else if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(_rs.GetInt("atutnapok"))) && _rs.GetInt("atutnapok")>0) { 
mostCurrent._cmbfizmod.setSelectedIndex((int) (2));
_cmbfizmod_itemclick((int) (2),(Object)("Átutalás"));
 }else if (_ebsz.length()==0) { 
mostCurrent._cmbfizmod.setSelectedIndex((int) (0));
_cmbfizmod_itemclick((int) (0),(Object)("Készpénz"));
 };
 };
// Runs even when the method was unchanged, so fizdat follows the new partner's atutnapok.
_fizdatfriss();
_opid = mostCurrent._torzsekpartnerlista._partnerid;
 };
// The result set is closed only inside the partner branch, the only place it is opened.
_rs.Close();
 };
mostCurrent._label2.setText(BA.ObjectToCharSequence(" "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlamain._slist.getSize()))+" termék kiválasztva."));
_szlaosszfriss();
return "";
}
/**
 * Returns true for payment indexes 0 and 1. For index 2 it needs the selected supplier's
 * bankszamla to be non-empty. Example: index 2 with an empty account gives false.
 */
public static boolean  _bankell() throws Exception{
String _bankszamla = "";
_bankszamla = mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\tSELECT coalesce(bankszamla,'')\n"+"\t\t\tFROM szallitot \n"+"\t\t\tWHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+"\n"+"\t\t\t");
return (_fizmodindex<2) || _bankszamla.length()>0;
}
/**
 * Accepts a discount only when the text is a number from 0 up to but not including 100. Each
 * item's BruttoAr is then recomputed from its mBruttoAr, so repeated presses never compound.
 * Example: mBruttoAr 1000 with 10 gives 1000 × 90 / 100 = 900.00. Totals are refreshed afterwards.
 */
public static String  _btnkedvset_click() throws Exception{
Phone _p = null;
BA.IterableList _slist2 = null;
int _i = 0;
szamlamain._sitemdata _imd = null;
if (anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._edtkedvsz.getText()) && (double)(Double.parseDouble(mostCurrent._edtkedvsz.getText()))>=0 && (double)(Double.parseDouble(mostCurrent._edtkedvsz.getText()))<100) { 
_p = new Phone();
_p.HideKeyboard(mostCurrent._activity);
// Recording the accepted value here is what lets _szlaengell allow saving.
_szlakedvsz = (double)(Double.parseDouble(mostCurrent._edtkedvsz.getText()));
_slist2 = mostCurrent._szamlamain._slist;
{
final int step = 1;
final int limit = (int) (_slist2.getSize()-1);
for (_i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
_imd = (szamlamain._sitemdata)(_slist2.Get(_i));
// Exact text "0" copies mBruttoAr back untouched; other values are rounded to 2 decimals.
if ((mostCurrent._edtkedvsz.getText()).equals(BA.NumberToString(0))) { 
_imd.BruttoAr = _imd.mBruttoAr;
 }else {
_imd.BruttoAr = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2((double)(Double.parseDouble(_imd.mBruttoAr))*(100-(double)(Double.parseDouble(mostCurrent._edtkedvsz.getText())))/(double)100,(int) (2)));
 };
 }
};
_szlaosszfriss();
 }else {
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A kedvezmény % hibás! (0-100)"),BA.ObjectToCharSequence("HIBA"));
 };
return "";
}
public static void  _btnment_click() throws Exception{
// parent is passed as null; the state machine only reads the static mostCurrent through it, and a
// static field read never dereferences the reference.
ResumableSub_btnMent_Click rsub = new ResumableSub_btnMent_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for saving. The checks run in a fixed order, and the first failing check ends the
 * flow: unset date, empty list, no partner, missing bank account, date rules, negative net, then
 * an unconfirmed discount. Only after a Yes answer is _rendment called; on success the printer
 * screen opens and this one closes.
 */
public static class ResumableSub_btnMent_Click extends BA.ResumableSub {
public ResumableSub_btnMent_Click(eszamlamain parent) {
this.parent = parent;
}
eszamlamain parent;
int _result = 0;
String _bsz = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into the loop. A WaitFor case returns instead,
    // and the framework later calls resume again with the dialog result, continuing from the saved
    // state. State -1 ends the sub.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
if (_keltdat==0 || _teljdat==0 || _fizdat==0) { 
this.state = 3;
}
else if(parent.mostCurrent._szamlamain._slist.getSize()==0) { 
this.state = 5;
}
else if(parent.mostCurrent._torzsekpartnerlista._partnerid<0) { 
this.state = 7;
}
else if(anywheresoftware.b4a.keywords.Common.Not(_bankell())) { 
this.state = 9;
}
else if(!_szdatell()) { 
this.state = 11;
}
else if(_anetto<0) { 
this.state = 13;
}
else if(!_szlaengell()) { 
this.state = 15;
}
else {
this.state = 17;
}if (true) break;

case 3:
this.state = 26;
Common.MsgboxAsync(BA.ObjectToCharSequence("Elfelejtette a dátumokat beállítani!"),BA.ObjectToCharSequence("HIBA"),processBA);
 if (true) break;

case 5:
this.state = 26;
Common.MsgboxAsync(BA.ObjectToCharSequence("Nincs tételsor!"),BA.ObjectToCharSequence("HIBA"),processBA);
 if (true) break;

case 7:
this.state = 26;
Common.MsgboxAsync(BA.ObjectToCharSequence("Nincs partner!"),BA.ObjectToCharSequence("HIBA"),processBA);
 if (true) break;

case 9:
this.state = 26;
Common.MsgboxAsync(BA.ObjectToCharSequence("Átutalás esetén ki kell tölteni a szállító bankszámlaszámát!"),BA.ObjectToCharSequence("HIBA"),processBA);
 if (true) break;

case 11:
this.state = 26;
 if (true) break;

case 13:
this.state = 26;
Common.MsgboxAsync(BA.ObjectToCharSequence("A végösszeg nem lehet negatív!"),BA.ObjectToCharSequence("HIBA"),processBA);
 if (true) break;

case 15:
this.state = 26;
 if (true) break;

case 17:
this.state = 18;
Common.Msgbox2Async(BA.ObjectToCharSequence("Menthetem a rendelést?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),processBA,anywheresoftware.b4a.keywords.Common.False);
// Execution leaves resume here; the answer of the Yes/No box arrives as result[0] when resume is
// called again in state 27.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 18;
_result = (Integer) result[0];
;
if (true) break;

case 18:
this.state = 25;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
// _rendment returns the saved order number, or an empty string when saving failed.
_bsz = _rendment();
if (true) break;

case 21:
this.state = 24;
if (_bsz.length()>0) { 
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
// The printer screen is given the order number in _rendbsz, with the other inputs emptied, before
// it is started.
parent.mostCurrent._szamlaprinter._bsz = "";
parent.mostCurrent._szamlaprinter._rendbsz = _bsz;
parent.mostCurrent._szamlaprinter._rawtext = "";
parent.mostCurrent._szamlaprinter._caption = "RENDELÉSEM NYOMTATÁSA";
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("szamlaprinter"));
// This screen is finished after the printer screen is started, so going back does not return to
// the saved form.
parent.mostCurrent._activity.Finish();
 if (true) break;

case 24:
this.state = 25;
;
 if (true) break;

case 25:
this.state = 26;
;
 if (true) break;

case 26:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * The flag is set before the partner list opens; the id chosen there is read back from _partnerid
 * in _activity_resume.
 */
public static String  _btnpartner_click() throws Exception{
mostCurrent._torzsekpartnerlista._szamlabol = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("torzsekpartnerlista"));
return "";
}
/**
 * The item screen edits szamlamain._slist; the new count and totals appear on the next resume.
 */
public static String  _btnszamlaz_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("szamlacikkek"));
return "";
}
public static void  _btnvissza_click() throws Exception{
ResumableSub_btnVissza_Click rsub = new ResumableSub_btnVissza_Click(null);
rsub.resume(processBA, null);
}
/**
 * With the date panel open (_foablak false), it rebuilds the main layout and keeps the date and
 * payment edits. With the main layout open, it asks for confirmation only when items exist and
 * then closes the screen.
 */
public static class ResumableSub_btnVissza_Click extends BA.ResumableSub {
public ResumableSub_btnVissza_Click(eszamlamain parent) {
this.parent = parent;
}
eszamlamain parent;
Object[] _ld = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 16;
if (_foablak==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 16;
// The five values are saved first because _activity_resume, _cmbinit and the reloaded layout can
// reset fizdat, the combo selection and the discount text.
_ld = new Object[(int) (5)];
{
int length = _ld.length;
for (int index = 0;index < length;index++) {
_ld[index] = new Object();
}
}
;
_ld[(int) (0)] = (Object)(_fizdat);
_ld[(int) (1)] = (Object)(_teljdat);
_ld[(int) (2)] = (Object)(parent.mostCurrent._edtkedvsz.getText());
_ld[(int) (3)] = (Object)(parent.mostCurrent._cmbfizmod.getSelectedIndex());
_ld[(int) (4)] = (Object)(_fizmodindex);
// Set before the reload so later back presses take the closing branch.
_foablak = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._activity.LoadLayout("eszamlamain",mostCurrent.activityBA);
parent.mostCurrent._scrollview1.getPanel().LoadLayout("eszamlamain0",mostCurrent.activityBA);
parent.mostCurrent._scrollview1.getPanel().setHeight((int) (parent.mostCurrent._pnlhead.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100))));
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
// Re-running resume repopulates the reloaded views with partner data and totals.
_activity_resume();
_cmbinit();
parent.mostCurrent._cmbfizmod.setSelectedIndex(_fizmodindex);
parent.mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt.dátum: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(_keltdat))));
_fizdat = BA.ObjectToLongNumber(_ld[(int) (0)]);
_teljdat = BA.ObjectToLongNumber(_ld[(int) (1)]);
parent.mostCurrent._edtkedvsz.setText(BA.ObjectToCharSequence(_ld[(int) (2)]));
parent.mostCurrent._cmbfizmod.setSelectedIndex((int)(BA.ObjectToNumber(_ld[(int) (3)])));
_fizmodindex = (int)(BA.ObjectToNumber(_ld[(int) (4)]));
 if (true) break;

case 5:
this.state = 6;
if (true) break;

case 6:
this.state = 15;
// An empty list closes at once; otherwise only a Yes answer closes, and a No answer keeps the
// screen.
if (parent.mostCurrent._szamlamain._slist.getSize()>0) { 
this.state = 8;
}else {
this.state = 14;
}if (true) break;

case 8:
this.state = 9;
Common.Msgbox2Async(BA.ObjectToCharSequence("Biztosan mentés nélkül lép ki?"),BA.ObjectToCharSequence("RENDELÉS"),"Igen","","Nem",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 17;
return;
case 17:
this.state = 9;
_result = (Integer) result[0];
;
if (true) break;

case 9:
this.state = 12;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
parent.mostCurrent._activity.Finish();
 if (true) break;

case 12:
this.state = 15;
;
 if (true) break;

case 14:
this.state = 15;
parent.mostCurrent._activity.Finish();
 if (true) break;

case 15:
this.state = 16;
;
 if (true) break;

case 16:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Cash and card (positions 0 and 1) use the 1500000 ceiling and set fizdat and teljdat equal to
 * keltdat. Transfer (position 2) raises the ceiling to 99999999 and warns when the supplier has no
 * bank account. Example: choosing cash after a transfer due in 15 days moves fizdat back to
 * keltdat.
 */
public static String  _cmbfizmod_itemclick(int _position,Object _value) throws Exception{
_fizmodindex = _position;
if (_position<2) { 
_maxszlabrutto = (long) (1500000);
// Chained assignment: teljdat takes keltdat first, then fizdat takes that same value.
_fizdat = _teljdat = _keltdat;}
else {
_maxszlabrutto = (long) (99999999);
if (anywheresoftware.b4a.keywords.Common.Not(_bankell())) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Átutalásos számla esetén ki kell tölteni a szállító bankszámlaszámát!"),BA.ObjectToCharSequence("HIBA"),processBA);};
};
// For transfer this recomputes fizdat from the payment days; for cash and card it leaves the
// collapsed dates.
_fizdatfriss();
return "";
}
/**
 * The order of the three entries defines the indexes used elsewhere: index 2 is the transfer item,
 * and _rendment compares the selected text with "Átutalás".
 */
public static String  _cmbinit() throws Exception{
mostCurrent._cmbfizmod.Clear();
mostCurrent._cmbfizmod.AddAll(mostCurrent._codebase._createlist(mostCurrent.activityBA,new String[]{"Készpénz","Bankkártya","Átutalás"}));
mostCurrent._cmbfizmod.setSelectedIndex((int) (0));
return "";
}
/**
 * Returns true when eszfej has no value in column _mez or when _idopont is at or after the latest
 * stored value parsed by DateParse. The column name is put straight into the SQL text. Any
 * exception, including an unparsable stored date, logs the error and returns false, and the cursor
 * is closed in every case. Example: latest keltdat at day D and a chosen day D−1 gives false.
 */
public static boolean  _datell(String _mez,long _idopont) throws Exception{
SQL.CursorWrapper _c = null;
try { 
_c = (SQL.CursorWrapper)(AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\tSelect coalesce(max("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_mez))+"),\"\") as datum\n"+"\t\t\tFROM eszfej \n"+"\t\t\t")));
if (_c.getRowCount()>0) { 
_c.setPosition((int) (0));
if (_c.GetString("datum").equals("") || _idopont>=anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_c.GetString("datum"))) { 
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("328442637",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 } finally {
if (_c != null) _c.Close();
 };
return false;
}
/**
 * Any real edit invalidates the accepted discount, so _szlaengell blocks saving until OK is
 * pressed again.
 */
public static String  _edtkedvsz_textchanged(String _old,String _new) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_old.equals(_new))) { 
_szlakedvsz = (double)(-1);};
return "";
}
/**
 * Acts only for transfer (index 2). Days start from the supplier's atutnapok, and a positive
 * partner value replaces it; fizdat becomes keltdat plus those days. With 0 days, fizdat is left
 * as it was. Example: supplier 8 and partner 15 give keltdat + 15 days; supplier 8 and partner 0
 * give keltdat + 8 days.
 */
public static String  _fizdatfriss() throws Exception{
dateutils._period _p = null;
int _napok = 0;
String _ev = "";
// bank transfer
if (_fizmodindex==2) { 
_p = new dateutils._period();
_p.Days = (int) (0);
// The supplier query is parsed as a number, so it expects a row for the selected company.
_napok = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\tSELECT coalesce(atutnapok,0)\n"+"\t\t\tFROM szallitot \n"+"\t\t\tWHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+"\n"+"\t\t\t")));
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(_napok)) && _napok>0) { 
_p.Days = _napok;};
if (mostCurrent._torzsekpartnerlista._partnerid>-1) { 
_ev = mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\tSELECT coalesce(atutnapok,0)\n"+"\t\t\tFROM vevot\n"+"\t\t\tWHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._torzsekpartnerlista._partnerid))+"\n"+"\t\t\t");
if (anywheresoftware.b4a.keywords.Common.IsNumber(_ev) && Double.parseDouble(_ev)>0) { 
_p.Days = (int)(Double.parseDouble(_ev));};
 };
if (_p.Days !=0) { 
_fizdat = mostCurrent._dateutils._addperiod(mostCurrent.activityBA,_keltdat,_p);
 };
 };
return "";
}
/**
 * Called through the globals event before activity_create on each creation, so every new instance
 * gets fresh view wrappers. The dates and totals are zeroed here and given real values again by
 * _activity_create.
 */
public static String  _globals() throws Exception{
mostCurrent._btnpartner = new swiftbutton();
mostCurrent._btnszamlaz = new swiftbutton();
mostCurrent._btnment = new swiftbutton();
mostCurrent._btnvissza = new swiftbutton();
mostCurrent._label2 = new B4XViewWrapper();
mostCurrent._lbloafa = new B4XViewWrapper();
mostCurrent._lblobrutto = new B4XViewWrapper();
mostCurrent._lblfizdat = new B4XViewWrapper();
mostCurrent._lblkeltdat = new B4XViewWrapper();
mostCurrent._lblonetto = new B4XViewWrapper();
mostCurrent._lblpartner = new B4XViewWrapper();
mostCurrent._lblteljdat = new B4XViewWrapper();
mostCurrent._mainpanel = new B4XViewWrapper();
mostCurrent._datetemplate = new b4xdatetemplate();
mostCurrent._dialog = new b4xdialog();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._cs = new CSBuilder();
_keltdat = 0L;
_teljdat = 0L;
_fizdat = 0L;
_anetto = 0;
_abrutto = 0;
_aafa = 0;
mostCurrent._lblpartnercim = new LabelWrapper();
mostCurrent._edtmegjegyzes = new EditTextWrapper();
mostCurrent._edtkedvsz = new EditTextWrapper();
mostCurrent._cmbfizmod = new SpinnerWrapper();
_foablak = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._pnlhead = new PanelWrapper();
_fizmodindex = 0;
_opid = (int) (-1);
mostCurrent._btnkedvset = new swiftbutton();
// -1 means no discount has been accepted; with an empty discount box _szlaengell ignores it.
_szlakedvsz = (double)(-1);
mostCurrent._scrollview1 = new ScrollViewWrapper();
mostCurrent._pnldatumok = new PanelWrapper();
mostCurrent._pnlfooter = new PanelWrapper();
return "";
}
public static void  _lblfizdat_click() throws Exception{
ResumableSub_lblFizdat_Click rsub = new ResumableSub_lblFizdat_Click(null);
rsub.resume(processBA, null);
}
/**
 * Shows the date dialog for fizdat. A date earlier than the latest stored keltdat is refused with
 * a message. An accepted date updates the label and fizdat, and then _szdatell only shows a
 * warning, because its branch is empty.
 */
public static class ResumableSub_lblFizdat_Click extends BA.ResumableSub {
public ResumableSub_lblFizdat_Click(eszamlamain parent) {
this.parent = parent;
}
eszamlamain parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._dialog._title = (Object)(parent.mostCurrent._cs.Initialize().Size((int) (24)).Append((CharSequence)(BA.ObjectToCharSequence("Fizetési határidő"))).PopAll().getObject());
parent.mostCurrent._datetemplate._setdate(_fizdat);
parent.mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,parent.mostCurrent._dialog,parent.mostCurrent._datetemplate);
// The dialog result arrives through the complete event; the comparison with
// DialogResponse_Positive follows in state 1.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._datetemplate,"OK","","MÉGSE"));
this.state = 15;
return;
case 15:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 14;
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
// The picked payment date is checked against the keltdat column, so it may not precede the newest
// stored keltdat.
if (!_datell("keltdat",parent.mostCurrent._datetemplate._getdate())) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 13;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("A választott dátumnál későbbi számla már létezik!"),BA.ObjectToCharSequence("HIBA"),processBA);
 if (true) break;

case 8:
this.state = 9;
parent.mostCurrent._lblfizdat.setText(BA.ObjectToCharSequence("Fizetési határidő: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(parent.mostCurrent._datetemplate._getdate()))));
_fizdat = parent.mostCurrent._datetemplate._getdate();
 if (true) break;

case 9:
this.state = 12;
if (_szdatell()) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
;
 if (true) break;

case 12:
this.state = 13;
;
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void  _lblkeltdat_click() throws Exception{
ResumableSub_lblKeltdat_Click rsub = new ResumableSub_lblKeltdat_Click(null);
rsub.resume(processBA, null);
}
/**
 * Works only with the transfer method. From the main layout, it clears _foablak and loads the date
 * panel layout sized to the screen height minus the footer, filling the three date labels. If the
 * panel is already open, it only shows an info message.
 */
public static class ResumableSub_lblKeltdat_Click extends BA.ResumableSub {
public ResumableSub_lblKeltdat_Click(eszamlamain parent) {
this.parent = parent;
}
eszamlamain parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
if (_fizmodindex==2) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
if (_foablak) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_foablak = anywheresoftware.b4a.keywords.Common.False;
// PerYToCurrent(100) is the full screen height; subtracting the footer keeps the footer visible
// under the date panel.
parent.mostCurrent._scrollview1.getPanel().setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-parent.mostCurrent._pnlfooter.getHeight()));
parent.mostCurrent._scrollview1.getPanel().LoadLayout("szamlamaind",mostCurrent.activityBA);
parent.mostCurrent._pnldatumok.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-parent.mostCurrent._pnlfooter.getHeight()));
parent.mostCurrent._lblteljdat.setText(BA.ObjectToCharSequence("Teljesítés dátuma: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(_teljdat))));
parent.mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt dátum: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(_keltdat))));
parent.mostCurrent._lblfizdat.setText(BA.ObjectToCharSequence("Fizetési határidő: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(_fizdat))));
 if (true) break;

case 8:
this.state = 9;
parent.mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A rendelés kelt dátuma nem módosítható!"),BA.ObjectToCharSequence("INFO"));
 if (true) break;

case 9:
this.state = 10;
;
 if (true) break;

case 10:
// the date dialog below (states 12-24) is never reached from here
this.state = 23;
;
 if (true) break;

case 12:
this.state = 13;
// Reached only through state 12, which no other state sets.
parent.mostCurrent._dialog._title = (Object)(parent.mostCurrent._cs.Initialize().Size((int) (24)).Append((CharSequence)(BA.ObjectToCharSequence("Számla kelt dátuma"))).PopAll().getObject());
parent.mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,parent.mostCurrent._dialog,parent.mostCurrent._datetemplate);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._datetemplate,"OK","","MÉGSE"));
this.state = 24;
return;
case 24:
this.state = 13;
_result = (Integer) result[0];
;
if (true) break;

case 13:
this.state = 22;
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 21;
if (!_datell("keltdat",parent.mostCurrent._datetemplate._getdate())) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("A választott dátumnál későbbi számla már létezik!"),BA.ObjectToCharSequence("HIBA"),processBA);
 if (true) break;

case 20:
this.state = 21;
parent.mostCurrent._lblkeltdat.setText(BA.ObjectToCharSequence("Kelt.dátum: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(parent.mostCurrent._datetemplate._getdate()))));
_keltdat = parent.mostCurrent._datetemplate._getdate();
_fizdat = parent.mostCurrent._datetemplate._getdate();
_teljdat = parent.mostCurrent._datetemplate._getdate();
 if (true) break;

case 21:
this.state = 22;
;
 if (true) break;

case 22:
this.state = 23;
;
 if (true) break;

case 23:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void  _lblteljdat_click() throws Exception{
ResumableSub_lblTeljdat_Click rsub = new ResumableSub_lblTeljdat_Click(null);
rsub.resume(processBA, null);
}
/**
 * Shows the date dialog for teljdat; OK updates the label and teljdat without the keltdat check
 * that the payment date gets, then runs _szdatell for its warning only.
 */
public static class ResumableSub_lblTeljdat_Click extends BA.ResumableSub {
public ResumableSub_lblTeljdat_Click(eszamlamain parent) {
this.parent = parent;
}
eszamlamain parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._dialog._title = (Object)(parent.mostCurrent._cs.Initialize().Size((int) (24)).Append((CharSequence)(BA.ObjectToCharSequence("Teljesítés dátuma"))).PopAll().getObject());
parent.mostCurrent._datetemplate._setdate(_teljdat);
parent.mostCurrent._codebase._setlighttheme(mostCurrent.activityBA,parent.mostCurrent._dialog,parent.mostCurrent._datetemplate);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._dialog._showtemplate(parent.mostCurrent._datetemplate,"OK","","MÉGSE"));
this.state = 9;
return;
case 9:
this.state = 1;
_result = (Integer) result[0];
;
if (true) break;

case 1:
this.state = 8;
if (_result==parent.mostCurrent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._lblteljdat.setText(BA.ObjectToCharSequence("Teljesítés dátuma: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(parent.mostCurrent._datetemplate._getdate()))));
_teljdat = parent.mostCurrent._datetemplate._getdate();
if (true) break;

case 4:
this.state = 7;
if (_szdatell()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
;
 if (true) break;

case 7:
this.state = 8;
;
 if (true) break;

case 8:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _panel1_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("328966914","Panel1.click",0);
return "";
}
/**
 * Runs once per process; it clears _ebsz, so a new order is assumed unless other code sets an
 * order number.
 */
public static String  _process_globals() throws Exception{
_ebsz = "";
_maxszlabrutto = (long) (1500000);
return "";
}
// the day of the given time, without the time of day
public static long  _r(long _ido) throws Exception{
if (true) return anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(_ido));
return 0L;
}
/**
 * Saves the order and returns its number, or an empty string on failure. It reads the partner and
 * supplier rows, then inside one transaction numbers a new order or clears an old order's lines,
 * inserts one esztet row per item, and inserts or updates the eszfej header. Without
 * TransactionSuccessful, EndTransaction rolls everything back, so a failed save leaves no partial
 * order.
 */
public static String  _rendment() throws Exception{
String _bsz = "";
String _bsznr = "";
SQL.CursorWrapper _cv = null;
SQL.CursorWrapper _cs = null;
double _eb = 0;
double _en = 0;
double _kekerekit = 0;
int _sum = 0;
int _i = 0;
szamlamain._sitemdata _imd = null;
int _kulcs = 0;
double _h = 0;
double _alap1 = 0;
double _ara1 = 0;
double _m1 = 0;
double _ebr1 = 0;
double _ebe = 0;
Object _fogy = null;
Object[] _sj = null;
try { 
_cv = (SQL.CursorWrapper)(AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\tSelect *\n"+"\t\t\tFROM `vevot` \n"+"\t\t\tWHERE ID = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._torzsekpartnerlista._partnerid)))));
// Position 0 is read without a row check, so a selected partner and company row must exist.
_cv.setPosition((int) (0));
_cs = (SQL.CursorWrapper)(AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\tSELECT *\n"+"\t\t\tFROM `szallitot` \n"+"\t\t\tWHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+"\n"+"\t\t\t")));
_cs.setPosition((int) (0));
// Errors inside the transaction are handled by the inner catch, and EndTransaction still runs
// after it; the outer catch covers the cursor queries and the cleanup.
mostCurrent._codebase._sql.BeginTransaction();
try { 
// new order: next number within the year
if (_ebsz.length()==0) { 
// The next number counts only this company's REND orders whose bsz contains /year/ and whose
// keltdat is in the same year. Example: highest 41 gives 42, and a year with no orders gives 0 + 1
// = 1.
_bsznr = mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\t\tSELECT coalesce(max(bsznr),0)+1 \n"+"\t\t\t\tFROM eszfej \n"+"\t\t\t\tWHERE cegid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+" \n"+"   \t\t\t\tand bsz like \"%/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_keltdat)))+"/%\"\n"+"\t\t\t\tAnd coalesce(szszelotag,\"\")=\""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","REND")+"\"\n"+"\t\t\t\tand strftime('%Y',date(keltdat))=\""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_keltdat)))+"\"\n"+"\t\t\t\t");
if (_cs.GetString("kisadozoin").equals("I")) { 
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence("Kisadózó"+"\n"+mostCurrent._edtmegjegyzes.getText()));};
if (_bsznr== null) { 
_bsznr = BA.NumberToString(1);};
// The number is REND/ followed by the first four characters of the formatted keltdat, then bsznr
// padded with "0" by _padl to width 5.
_bsz = "REND"+"/"+anywheresoftware.b4a.keywords.Common.DateTime.Date(_keltdat).substring((int) (0),(int) (4))+"/"+mostCurrent._codebase._padl(mostCurrent.activityBA,_bsznr,"0",(int) (5));
 }else {
// Editing keeps the order number and bsznr; the old lines are deleted so the loop below writes
// them again.
_bsz = _ebsz;
_bsznr = mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\t\t\tSELECT bsznr FROM eszfej WHERE bsz='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+"'\n"+"\t\t\t\t");
mostCurrent._codebase._sql.ExecNonQuery("DELETE FROM esztet WHERE bsz='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+"'");
 };
// Transfer orders get no rounding; otherwise kerekit is the difference between _kerekit of the
// gross (as float, with argument 5) and the gross, formatted to 2 decimals and parsed back.
if ((mostCurrent._cmbfizmod.GetItem(mostCurrent._cmbfizmod.getSelectedIndex())).equals("Átutalás")) { 
_kekerekit = 0;
 }else {
_kekerekit = mostCurrent._codebase._kerekit(mostCurrent.activityBA,(float) (_abrutto),(int) (5))-_abrutto;
_kekerekit = (double)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat2(_kekerekit,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
 };
// _sum numbers the line rows from 1 in list order.
_sum = (int) (1);
// discount totals (gross and net)
_eb = 0;
_en = 0;
{
final int step = 1;
final int limit = (int) (mostCurrent._szamlamain._slist.getSize()-1);
// For each item the VAT rate is read from afa before "%", and the VAT share of gross is rate /
// (rate + 100). Example: "27%", Menny 2, BruttoAr 127 give ara1 254.00, m1 54.00 and alap1 200.00.
// With eBruttoAr 150, ebr1 is 300.00 and ebe 236.22, adding 46 to eb and 36.22 to en.
for (_i = (int) (0) ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
_imd = (szamlamain._sitemdata)(mostCurrent._szamlamain._slist.Get(_i));
_kulcs = (int) (0);
// Text without "%", or with "%" as its first character, leaves the rate at 0, so the item is
// treated as having no VAT.
if (_imd.afa.indexOf("%")>0) { 
_kulcs = (int)(Double.parseDouble(_imd.afa.substring((int) (0),_imd.afa.indexOf("%"))));
 };
_h = _kulcs/(double)(_kulcs+100);
_ara1 = anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(_imd.Menny)*Double.parseDouble(_imd.BruttoAr),(int) (2));
_m1 = anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(_imd.Menny)*Double.parseDouble(_imd.BruttoAr)*_h,(int) (2));
_alap1 = _ara1-_m1;
_ebr1 = anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(_imd.Menny)*Double.parseDouble(_imd.eBruttoAr),(int) (2));
_ebe = _ebr1-anywheresoftware.b4a.keywords.Common.Round2(_h*(Double.parseDouble(_imd.Menny)*Double.parseDouble(_imd.eBruttoAr)),(int) (2));
_eb = _eb+(_ebr1-_ara1);
_en = _en+(_ebe-_alap1);
_fogy = anywheresoftware.b4a.keywords.Common.Null;
// fogydat is stored as a formatted date only when positive, otherwise as NULL.
if (_imd.fogydat>0) { 
_fogy = (Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(_imd.fogydat));};
// These 25 values must follow the 25-column order of the INSERT below; nettoar and enettoar are
// per-unit values, the line amounts divided by Menny.
_sj = new Object[]{(Object)(_imd.Cikkszam),(Object)(_imd.Megnevezes),(Object)(_imd.vtszkodtip),(Object)(_imd.vtsz),(Object)(_imd.Me),(Object)(_imd.BruttoAr),(Object)(_imd.afa),(Object)(_imd.Menny),(Object)(anywheresoftware.b4a.keywords.Common.Round2(_alap1/(double)Double.parseDouble(_imd.Menny),(int) (2))),(Object)(0),(Object)(_alap1),(Object)(_m1),(Object)(_ara1),(Object)(""),(Object)(0),(Object)(""),(Object)(mostCurrent._codebase._selceg.focegid),(Object)(_fogy),(Object)(_imd.eBruttoAr),(Object)(anywheresoftware.b4a.keywords.Common.Round2(_ebe/(double)Double.parseDouble(_imd.Menny),(int) (2))),(Object)(_imd.cikkazon),(Object)(_cs.GetString("rksh")),(Object)(_imd.mBruttoAr),(Object)(_bsz),(Object)(_sum)};
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\tINSERT INTO esztet\n"+"\t\t\t\t\t(\n"+"\t\t\t\t\t  cikkszam,megnevezes,vtszkodtip,vtsz,me,bruttoar,afakod,menny,\n"+"\t\t\t\t\t  nettoar,engedmeny,sornetto,sorafa,sorbrutto ,hivbsz,hivsor,megjegyzes,cegid,fogydat,\n"+"\t\t\t\t\t  ebruttoar,enettoar,cikkazon,rksh,mbruttoar,bsz,sor\n"+"\t\t\t\t\t)\t\n"+"\t\t\t\t\tVALUES\n"+"\t\t\t\t\t(?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t ?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t ?,?,?,?,?)\n"+"\t\t\t\t\t",anywheresoftware.b4a.keywords.Common.ArrayToList(_sj));
_sum = (int) (_sum+1);
 }
};
// These 59 values fill the INSERT and the UPDATE alike, so both column lists must keep this order.
// Supplier fields come from _cs and partner fields from _cv.
_sj = new Object[]{(Object)(_bsz),(Object)(_bsznr),(Object)(""),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(_keltdat)),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(_teljdat)),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(_fizdat)),(Object)(_anetto),(Object)(_aafa),(Object)(_abrutto),(Object)(_kekerekit),(Object)(0),(Object)("N"),(Object)("N"),(Object)(_cs.GetString("nev")),(Object)(_cs.GetString("adoszam")),(Object)(_cs.GetString("bankszamla")),(Object)(_cs.GetString("orszag")),(Object)(_cs.GetString("varos")),(Object)(_cs.GetString("irsz")),(Object)(_cs.GetString("cim")),(Object)(_cs.GetString("hazszam")),(Object)(_cs.GetString("epulet")),(Object)(_cs.GetString("lepcsohaz")),(Object)(_cs.GetString("emelet")),(Object)(_cs.GetString("ajto")),(Object)(_cv.GetInt("id")),(Object)(_cv.GetString("vevokod")),(Object)(_cv.GetString("nev")),(Object)(_cv.GetString("adoszam")),(Object)(""),(Object)(_cv.GetString("orszag")),(Object)(_cv.GetString("varos")),(Object)(_cv.GetString("irsz")),(Object)(_cv.GetString("cim")),(Object)(_cv.GetString("hazszam")),(Object)(_cv.GetString("epulet")),(Object)(_cv.GetString("lepcsohaz")),(Object)(_cv.GetString("emelet")),(Object)(_cv.GetString("ajto")),(Object)(mostCurrent._edtmegjegyzes.getText()),(Object)(_cs.GetString("koztjelleg")),(Object)(_cv.GetString("koztjelleg")),(Object)("REND"),(Object)(_cs.GetString("hrsz")),(Object)(_cv.GetString("hrsz")),(Object)(mostCurrent._codebase._selceg.focegid),(Object)(((mostCurrent._codebase._selceg.demo==anywheresoftware.b4a.keywords.Common.True) ? ("I") : ("N"))),(Object)(mostCurrent._cmbfizmod.GetItem(mostCurrent._cmbfizmod.getSelectedIndex())),(Object)(_cs.GetString("kisadozoin")),(Object)(_cv.GetString("adoalanyin")),(Object)(_cv.GetString("expadoszam")),(Object)(_cv.GetString("euadoszam")),(Object)(_cv.GetString("csoptagadoszam")),(Object)(_cs.GetString("csoptagadoszam")),(Object)(_eb),(Object)(_en),(Object)(mostCurrent._edtkedvsz.getText()),(Object)(_cv.GetString("azon")),(Object)(_cs.GetString("rksh"))};
if (_ebsz.length()==0) { 
// A new order inserts the header; an edited one updates the row with the same bsz.
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\tINSERT INTO eszfej\n"+"\t\t\t\t\t(\n"+"\t\t\t\t\t  bsz,bsznr,hivbsz,keltdat,teljdat,\n"+"\t\t\t\t\t  fizdat,netto,afa,brutto,kerekit,\n"+"\t\t\t\t\t  nypeldsz,storno,stornozott,sznev,szadoszam,\n"+"\t\t\t\t\t  szbankszamla,szorszag ,szvaros,szirsz,szcim,\n"+"\t\t\t\t\t  szhazszam,szepulet,szlepcsohaz,szemelet,szajto,\n"+"\t\t\t\t\t  vid,vevokod,vnev,vadoszam,vbankszamla,\n"+"\t\t\t\t\t  vorszag,vvaros,virsz,vcim,vhazszam,\n"+"\t\t\t\t\t  vepulet,vlepcsohaz,vemelet,vajto,megjegyzes,\n"+"\t\t\t\t\t  skoztjelleg,vkoztjelleg,szszelotag,szhrsz,vhrsz,\n"+"\t\t\t\t\t  cegid,demo,fizmod,kisadozoin,vadoalanyin,\n"+"\t\t\t\t\t  vexpadoszam,veuadoszam,vcsoptagadoszam,szcsoptagadoszam,engsumbr,\n"+"\t\t\t\t\t  engsumnet,engsz,vazon,rksh\n"+"\t\t\t\t\t)\t\n"+"\t\t\t\t\tVALUES\n"+"\t\t\t\t\t(?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,\n"+"\t\t\t\t\t?,?,?,?,?,?,?,?,?)\n"+"\t\t\t\t\t",anywheresoftware.b4a.keywords.Common.ArrayToList(_sj));
 }else {
mostCurrent._codebase._sql.ExecNonQuery2("\n"+"\t\t\t\t\tUPDATE eszfej SET\n"+"\t\t\t\t\t  bsz=?,bsznr=?,hivbsz=?,keltdat=?,teljdat=?,\n"+"\t\t\t\t\t  fizdat=?,netto=?,afa=?,brutto=?,kerekit=?,\n"+"\t\t\t\t\t  nypeldsz=?,storno=?,stornozott=?,sznev=?,szadoszam=?,\n"+"\t\t\t\t\t  szbankszamla=?,szorszag =?,szvaros=?,szirsz=?,szcim=?,\n"+"\t\t\t\t\t  szhazszam=?,szepulet=?,szlepcsohaz=?,szemelet=?,szajto=?,\n"+"\t\t\t\t\t  vid=?,vevokod=?,vnev=?,vadoszam=?,vbankszamla=?,\n"+"\t\t\t\t\t  vorszag=?,vvaros=?,virsz=?,vcim=?,vhazszam=?,\n"+"\t\t\t\t\t  vepulet=?,vlepcsohaz=?,vemelet=?,vajto=?,megjegyzes=?,\n"+"\t\t\t\t\t  skoztjelleg=?,vkoztjelleg=?,szszelotag=?,szhrsz=?,vhrsz=?,\n"+"\t\t\t\t\t  cegid=?,demo=?,fizmod=?,kisadozoin=?,vadoalanyin=?,\n"+"\t\t\t\t\t  vexpadoszam=?,veuadoszam=?,vcsoptagadoszam=?,szcsoptagadoszam=?,engsumbr=?,\n"+"\t\t\t\t\t  engsumnet=?,engsz=?,vazon=?,rksh=?\n"+"\t\t\t\t\tWHERE bsz='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_bsz))+"'\n"+"\t\t\t\t\t",anywheresoftware.b4a.keywords.Common.ArrayToList(_sj));
 };
// Marking success before EndTransaction is what commits the writes.
mostCurrent._codebase._sql.TransactionSuccessful();
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Sikeres mentés: "+_bsz),BA.ObjectToCharSequence("INFO"),processBA);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"RENDELÉS MENTÉS",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Sikertelen mentés!"),BA.ObjectToCharSequence("HIBA"),processBA);
// The empty result tells the save flow not to open the printer.
_bsz = "";
 };
mostCurrent._codebase._sql.EndTransaction();
_cs.Close();
_cv.Close();
// Both cursors are closed here on the normal path before the number is returned.
if (true) return _bsz;
 } 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"RENDELÉS MENTÉS",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Sikertelen mentés!"),BA.ObjectToCharSequence("HIBA"),processBA);
 };
return "";
}
/**
 * For an existing order (non-empty _ebsz), it loads the header and lines from the database into
 * the form and into szamlamain._slist; otherwise it only clears the note. Any load error shows a
 * toast and closes the screen.
 */
public static String  _rendmod() throws Exception{
SQL.ResultSetWrapper _rs = null;
SQL.ResultSetWrapper _rs2 = null;
SQL.ResultSetWrapper _rscikk = null;
szamlamain._sitemdata _imd = null;
// an existing order is being edited
if (_ebsz.length()>0) { 
// The header is read by order number; if there is no row, the form keeps the values set by
// _activity_create.
_rs = (SQL.ResultSetWrapper)(AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\tSelect *\n"+"\t\t\tFROM eszfej \n"+"\t\t\tWHERE bsz ='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ebsz))+"';")));
anywheresoftware.b4a.keywords.Common.LogImpl("327721737","Rendelés lekérdezés bsz: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ebsz)),0);
try { 
if (_rs.NextRow()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("327721740","Név: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("vnev"))),0);
// The partner is matched by azon, or by the same name with an empty or equal tax number. If
// nothing matches, the parse throws and the catch below closes the screen.
mostCurrent._torzsekpartnerlista._partnerid = (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult2("\n"+"\t\t\t\tSELECT id FROM vevot WHERE azon="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("vazon")))+" or \n"+"\t\t\t\t\t\t((adoszam Is Null Or adoszam='' or adoszam=?) \n"+"\t\t\t\t\t\tAnd nev=?)\n"+"\t\t\t\t",new String[]{anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("vadoszam"))),anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs.GetString("vnev")))})));
// Setting _opid to the loaded partner stops the next resume from replacing the saved payment
// method.
_opid = mostCurrent._torzsekpartnerlista._partnerid;
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence(_rs.GetString("megjegyzes")));
mostCurrent._edtkedvsz.setText(BA.ObjectToCharSequence(_rs.GetString("engsz")));
_fizdat = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_rs.GetString("fizdat"));
_keltdat = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_rs.GetString("keltdat"));
_teljdat = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_rs.GetString("teljdat"));
// The combo is looked up by the saved fizmod text, which therefore must match one of the three
// entries.
_fizmodindex = mostCurrent._cmbfizmod.IndexOf(_rs.GetString("fizmod"));
mostCurrent._cmbfizmod.setSelectedIndex(_fizmodindex);
_rs2 = (SQL.ResultSetWrapper)(AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\t\tSelect *\n"+"\t\t\t\tFROM esztet \n"+"\t\t\t\tWHERE bsz = '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_ebsz))+"';")));
// The list is emptied before the saved lines are added again.
mostCurrent._szamlamain._slist.Initialize();
while (_rs2.NextRow()) {
// Each line's product is matched by azon, or, for products without azon, by the line's name. A
// line with no matching product is skipped and does not appear in the list.
_rscikk = (SQL.ResultSetWrapper)(AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery2("\n"+"\t\t\t\t\tSelect *\n"+"\t\t\t\t\tFROM cikkt \n"+"\t\t\t\t\tWHERE azon = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs2.GetInt("cikkazon")))+" or\n"+"\t\t\t\t\t((azon='' or azon is null) and megnevezes=?)\n"+"\t\t\t\t\t",new String[]{anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rs2.GetString("megnevezes")))})));
if (_rscikk.NextRow()) { 
_imd = new szamlamain._sitemdata();
_imd.Initialize();
_imd.Cikkszam = _rs2.GetString("cikkszam");
_imd.Megnevezes = _rs2.GetString("megnevezes");
_imd.BruttoAr = _rs2.GetString("bruttoar");
_imd.eBruttoAr = _rs2.GetString("ebruttoar");
_imd.mBruttoAr = _rs2.GetString("mbruttoar");
_imd.afa = _rs2.GetString("afakod");
_imd.id = _rscikk.GetInt("id");
_imd.vtsz = _rs2.GetString("vtsz");
_imd.vtszkodtip = _rs2.GetString("vtszkodtip");
_imd.Me = _rs2.GetString("me");
_imd.Menny = _rs2.GetString("menny");
_imd.cikkazon = _rs2.GetString("cikkazon");
// fogydat stays at its initial value when the saved column is NULL; _rendment writes a date back
// only when it is positive.
if (_rs2.GetString("fogydat")!= null) { 
_imd.fogydat = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_rs2.GetString("fogydat"));};
mostCurrent._szamlamain._slist.Add((Object)(_imd));
 };
_rscikk.Close();
 }
;
_rs2.Close();
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("327721794",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("A rendelés betöltése sikertelen!"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
 };
// Closed after the try block, so it also runs when loading failed.
_rs.Close();
 }else {
mostCurrent._edtmegjegyzes.setText(BA.ObjectToCharSequence(""));
 };
return "";
}
/**
 * Checks the three dates in three rounds and stops after the first round that sets a message. In
 * round 0, later checks overwrite earlier messages, so the last failing one is shown. Example:
 * teljdat later than keltdat, together with a newer stored keltdat, reports only the newer-order
 * message. Any message is shown, and the result is true only when all checks passed.
 */
public static boolean  _szdatell() throws Exception{
String _message = "";
int _j = 0;
_message = "";
{
final int step = 1;
final int limit = (int) (2);
for (_j = (int) (0) ; (step > 0 && _j <= limit) || (step < 0 && _j >= limit); _j = ((int)(0 + _j + step))) {
if (_j==0) { 
// _r drops the time of day, so two dates on the same day compare equal whatever their hours.
if (_r(_teljdat)>_r(_keltdat)) { 
_message = "A telj. dátum ne legyen nagyobb, mint a kelt.dátum!";};
if (_r(_teljdat)>_r(_fizdat)) { 
_message = "A telj. dátum ne legyen nagyobb, mint a fiz.dátum!";};
// The limit is 8 days from _daysbetweendates(teljdat, keltdat); a result of 9 or more fails.
if (mostCurrent._codebase._daysbetweendates(mostCurrent.activityBA,_teljdat,_keltdat)>8) { 
_message = "A telj. dátum csak akkor lehet korábban, mint a keltdat-8 nap,"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","\n")+" ha erre külön szerződése van az ügyféllel!";};
if (anywheresoftware.b4a.keywords.Common.Not(_datell("keltdat",_keltdat))) { 
_message = "A választott kelt.dátumnál későbbi számla már létezik!";};
 }else if(_j==1) { 
if (_r(_keltdat)>_r(_fizdat)) { 
_message = "A kelt. dátum ne legyen nagyobb, mint a fiz.dátum!";};
 }else if(_j==2) { 
if (_r(_fizdat)<_r(_keltdat)) { 
_message = "A fiz. dátum ne legyen korábbi, mint a kelt.dátum!";};
 };
if ((_message).equals("") == false) { 
if (true) break;};
 }
};
if ((_message).equals("") == false) { 
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence("HIBA"));};
if (true) return (_message).equals("");
return false;
}
/**
 * An empty discount box passes. Otherwise the text must be a number equal to the value last
 * accepted by OK. Example: after OK with 10, typing 15 sets _szlakedvsz to -1, and saving is
 * refused until OK is pressed again.
 */
public static boolean  _szlaengell() throws Exception{
if (mostCurrent._edtkedvsz.getText().length()>0) { 
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsNumber(mostCurrent._edtkedvsz.getText())) || _szlakedvsz!=(double)(Double.parseDouble(mostCurrent._edtkedvsz.getText()))) { 
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A kedvezményt véglegesítse az OK gombbal!"),BA.ObjectToCharSequence("HIBA"));
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
 };
if (true) return anywheresoftware.b4a.keywords.Common.True;
return false;
}
/**
 * Sums gross as Menny × BruttoAr without rounding. VAT is rounded to 2 decimals per line, and net
 * is line gross minus that rounded VAT, so net + VAT equals gross. Example: one "27%" line of 2 ×
 * 127 gives gross 254, VAT 54.00 and net 200.00. It also controls the save button and the partner
 * button text.
 */
public static String  _szlaosszfriss() throws Exception{
szamlamain._sitemdata _imd = null;
double _h = 0;
_anetto = 0;
_abrutto = 0;
_aafa = 0;
{
final BA.IterableList _items = mostCurrent._szamlamain._slist;
final int _count = _items.getSize()
;int _index = 0;
;
for (; _index < _count;_index++){
_imd = (szamlamain._sitemdata)(_items.Get(_index));
_h = 0;
// The rate parsing matches _rendment: no "%", or "%" in first place, counts as 0 %.
if (_imd.afa.indexOf("%")>0) { 
_h = (double)(Double.parseDouble(_imd.afa.substring((int) (0),_imd.afa.indexOf("%"))));
 }else {
_h = 0;
 };
_h = _h/(double)(100+_h);
_abrutto = _abrutto+Double.parseDouble(_imd.Menny)*Double.parseDouble(_imd.BruttoAr);
_aafa = _aafa+anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(_imd.Menny)*Double.parseDouble(_imd.BruttoAr)*_h,(int) (2));
_anetto = _anetto+Double.parseDouble(_imd.Menny)*Double.parseDouble(_imd.BruttoAr)-anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(_imd.Menny)*Double.parseDouble(_imd.BruttoAr)*_h,(int) (2));
 }
};
mostCurrent._lblonetto.setText(BA.ObjectToCharSequence("Netto: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(_anetto))));
mostCurrent._lbloafa.setText(BA.ObjectToCharSequence("ÁFA: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(_aafa))));
mostCurrent._lblobrutto.setText(BA.ObjectToCharSequence("Brutto: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("1.1",(Object)(_abrutto))));
// Saving is offered only when there is at least one item and a partner is chosen.
mostCurrent._btnment._mbase.setVisible(mostCurrent._szamlamain._slist.getSize()>0 && mostCurrent._torzsekpartnerlista._partnerid>-1);
// The partner button's wording changes when items exist but no partner is chosen.
mostCurrent._btnpartner._xlbl.setText(BA.ObjectToCharSequence(((mostCurrent._szamlamain._slist.getSize()>0 && mostCurrent._torzsekpartnerlista._partnerid==-1) ? ("!!!!! VEVŐ KIVÁLSZTÁSA !!!!!") : ("VEVŐ KIVÁLSZTÁSA"))));
// Only cash and card get this notice; with transfer the ceiling is 99999999 and the check does not
// apply. Example: gross 1600000 paid in cash shows it.
if (_abrutto>0 && _maxszlabrutto<_abrutto && _fizmodindex<2) { 
mostCurrent._xui.MsgboxAsync(processBA,BA.ObjectToCharSequence("A végösszeg ne legyen nagyobb, mint 1.5mFt!"),BA.ObjectToCharSequence("INFO"));};
return "";
}
/**
 * Empty handlers bearing the names of the events passed to WaitFor; the results are delivered to
 * the waiting resumable subs.
 */
public static void  _complete(int _result) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _activity_longclick() throws Exception{
return "";
}
/**
 * Nothing is saved on pause; the form state stays in the static fields.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}

/**
 * Forwards a menu item click to the sub named after the item's event name with "_click" added,
 * passing the item title as sender.
 */
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener 
{
    private final String eventName;

    public B4AMenuItemsClickListener(String eventName)
    {
         this.eventName = eventName;
    }
    public boolean onMenuItemClick(MenuItem item)
    {
         processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
         return true;
    }
}

/**
 * Items are collected during activity_create and turned into real menu entries later, in
 * onCreateOptionsMenu.
 */
@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
     /**
      * A hook may build the menu instead and return early. Otherwise each collected item is added
      * with its icon and its click listener, and items flagged addToBar are shown in the action
      * bar through a reflective call.
      */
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
    // This id is the action bar home item, which is routed to activity_actionbarhomeclick; other
    // items go to the base class.
    if (item.getItemId() == 16908332) {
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
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
	/**
	 * Raises activity_keypress. A null or true result consumes the key. A false result for Back
	 * finishes the activity, and other keys fall through to the default handling.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
            runDirectly(keyCode);
		}
         public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From SDK 18, Back is posted to the handler and reported as handled at once, so the
			// event sub runs outside the key callback.
			if (keyCode == KeyEvent.KEYCODE_BACK && 
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.keyCode = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
                if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
			}
		}
		return super.onKeyDown(keyCode,  event);	            
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
	    if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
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
    /**
     * Only the current instance raises activity_pause. Unless dontPause is set, it marks the
     * process as paused and clears mostCurrent. It also keeps a weak reference to itself when it
     * is not finishing, so a new instance can close it.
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
            BA.LogInfo("** Activity (eszamlamain) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (eszamlamain) Pause event (activity is not paused). **");
        if (eszamlamain.mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            eszamlamain.mostCurrent = null;
        }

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
     * While activityBA is still null the create path has not finished, and afterFirstLayout raises
     * the first resume itself; later resumes are posted to the handler.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
            
        }
        processBA.runHook("onresume", this, null);
	}
     /**
      * Raises activity_resume only if the instance it was created for is still mostCurrent when it
      * runs, so a resume of a replaced or paused instance is dropped.
      */
     private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            eszamlamain current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (eszamlamain) Resume **");
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }
	 @Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals and creates this instance's view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Raises one activity_permissionresult per permission, with true when its grant result is 0,
     * meaning granted.
     */
    @Override
	public void onRequestPermissionsResult(int requestCode, 
			String[] permissions, int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}

public Common __c = null;
}
