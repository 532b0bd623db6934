/*
 * Runs a registration screen that lets the user pick a payment period, shows the stored period,
 * and sends card data for a registration. The module keeps the chosen period in the fizidoszak
 * column of the szallitot row for the selected company, and _getregparam and _getregindex convert
 * between spinner positions and stored values. The card flow builds an XML request, encrypts it,
 * and hands it to the SvcHatter service, then waits for the rescard event. An OK reply stores the
 * period and starts a registration refresh that also deletes demo invoices. Startup runs in this
 * order: onCreate, then WaitForLayout polling until the layout has a size, then afterFirstLayout,
 * then globals, then activity_create. The static processBA and mostCurrent are shared by all
 * instances.
 */
package com.fensano;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * Each static sub reaches its views and helper modules through mostCurrent, so those subs only
 * work while an instance is current and its globals have been created.
 */
public class regisztracio_mypos extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. Static subs
	 * and delayed runnables compare against it to ignore stale instances.
	 */
	public static regisztracio_mypos mostCurrent;
	/**
	 * Reset to false in every onCreate so that WaitForLayout runs afterFirstLayout once per
	 * created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag and cleared after the first create, so it
	 * stays false for the rest of the process.
	 */
	static boolean isFirst =true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process by the first onCreate and reused by later instances. Every event,
	 * hook and resumable sub in this module runs through it.
	 */
	public static BA processBA;
    /**
     * Stays null until afterFirstLayout runs. onResume checks it to tell a real resume apart from
     * the first start.
     */
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it, so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Caches whether an activity_keypress sub exists, so the lookup runs only on the first key
     * press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Chooses between the five-option card layout and the two-option layout in _getregparam,
     * _getregindex and _activity_create. The field starts false, and _process_globals sets it to
     * true.
     */
    public static boolean _kartyaeng = false;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.CSBuilder _cs = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public com.fensano.menu_navfeladas _menu_navfeladas = null;
public b4a.example.dateutils _dateutils = null;
public com.fensano.main _main = null;
public com.fensano.codebase _codebase = null;
public com.fensano.navlekerdezeshibas _navlekerdezeshibas = null;
public com.fensano.egyszamlalekerdezes _egyszamlalekerdezes = null;
public com.fensano.szamlaprinter _szamlaprinter = null;
public com.fensano.adatfriss _adatfriss = null;
public com.fensano.torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
public com.fensano.nav _nav = null;
public com.fensano.cikkcsoportkarb _cikkcsoportkarb = null;
public com.fensano.cikkcsoportlista _cikkcsoportlista = null;
public com.fensano.dbutils _dbutils = null;
public com.fensano.emailsettings _emailsettings = null;
public com.fensano.eszamlalista _eszamlalista = null;
public com.fensano.eszamlamain _eszamlamain = null;
public com.fensano.exportimport _exportimport = null;
public com.fensano.filemasolo _filemasolo = null;
public com.fensano.menu_beallitasok _menu_beallitasok = null;
public com.fensano.navadatszolgaltatas _navadatszolgaltatas = null;
public com.fensano.naverrorlog _naverrorlog = null;
public com.fensano.navqrkod _navqrkod = null;
public com.fensano.navqrprint _navqrprint = null;
public com.fensano.navsettings _navsettings = null;
public com.fensano.regisztracio _regisztracio = null;
public com.fensano.reklamsettings _reklamsettings = null;
public com.fensano.starter _starter = null;
public com.fensano.svcadatfriss _svcadatfriss = null;
public com.fensano.svchatter _svchatter = null;
public com.fensano.szamlacikkek _szamlacikkek = null;
public com.fensano.szamlalista _szamlalista = null;
public com.fensano.szamlalistaszuressel _szamlalistaszuressel = null;
public com.fensano.szamlamain _szamlamain = null;
public com.fensano.szinbeallitas _szinbeallitas = null;
public com.fensano.torzsek _torzsek = null;
public com.fensano.torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
public com.fensano.torzsekpartnerlista _torzsekpartnerlista = null;
public com.fensano.torzsekpartnerlistatelephely _torzsekpartnerlistatelephely = null;
public com.fensano.torzsekszallitoextrakarbantarto _torzsekszallitoextrakarbantarto = null;
public com.fensano.torzsekszallitolista _torzsekszallitolista = null;
public com.fensano.torzsektermekkarbantarto _torzsektermekkarbantarto = null;
public com.fensano.torzsektermeklista _torzsektermeklista = null;
public com.fensano.b4xcollections _b4xcollections = null;
public com.fensano.swiftbutton _btnmegse = null;
public com.fensano.swiftbutton _btnsendreg = null;
public com.fensano.b4xlisttemplate _options = null;
public com.fensano.b4xdialog _cdialog = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnfizidoszak = null;
public com.fensano.myposclasscard _mpc = null;
public anywheresoftware.b4a.objects.ButtonWrapper _bntcard = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview1 = null;
public com.fensano.httputils2service _httputils2service = null;
public com.fensano.xuiviewsutils _xuiviewsutils = null;

    @Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		// Only the first instance in a process creates processBA, loads its subs and sets the
		// device scale. Later instances instead finish the instance left in previousOne, unless
		// that instance is this one.
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.fensano", "com.fensano.regisztracio_mypos");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (regisztracio_mypos).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout or ResumeMessage clears the flag,
        // so events raised during startup see it as not yet running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Sets FLAG_FULLSCREEN, which matches the fullScreen constant.
		getWindow().setFlags(1024, 1024);
        // Clears the old instance's activity BA, so nothing uses it between now and
        // afterFirstLayout.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The starter helper decides whether this call schedules the layout wait. Otherwise the
        // wait starts later, from the starter's side.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}

/**
 * Holds one plan choice. osszeg is the amount, idoszak is a label, and honap is the period count
 * (1, 6 or 12 for the paid options, 0 otherwise). sendCardReg sends honap as billperiod, and
 * _setfizho stores it.
 */
public static class _tregparam{
public boolean IsInitialized;
public float osszeg;
public String idoszak;
public int honap;
/**
 * Sets every field to zero or empty, which is also what an unknown index produces in _getregparam.
 */
public void Initialize() {
IsInitialized = true;
osszeg = 0f;
idoszak = "";
honap = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Maps a spinner position to plan parameters. The positions match the spinner lists built in
 * _activity_create for the same _kartyaeng value. With the card layout, position 1 gives 7239 with
 * honap 6. 7239 is 1270 × 6 × 0.95, and 13716 is 1270 × 12 × 0.9.
 */
public static _tregparam  _getregparam(int _iidoszak) throws Exception{
_tregparam _rp = null;
_rp = new _tregparam();
_rp.Initialize();
if (_kartyaeng) { 
switch (_iidoszak) {
case 0: {
_rp.osszeg = (float) (1270);
_rp.idoszak = "havi";
_rp.honap = (int) (1);
 break; }
case 1: {
_rp.osszeg = (float) (7239);
_rp.idoszak = "féléves";
_rp.honap = (int) (6);
 break; }
case 2: {
_rp.osszeg = (float) (13716);
_rp.idoszak = "éves";
_rp.honap = (int) (12);
 break; }
case 3: {
_rp.osszeg = (float) (0);
_rp.idoszak = "FREE";
_rp.honap = (int) (0);
 break; }
case 4: {
_rp.osszeg = (float) (0);
_rp.idoszak = "OTHER";
_rp.honap = (int) (0);
 break; }
default: {
_rp.osszeg = (float) (0);
_rp.idoszak = "";
_rp.honap = (int) (0);
 break; }
}
;
 }else {
// In the two-option layout, position 0 is FREE and position 1 is OTHER. Both have a zero amount
// and a zero period count.
switch (_iidoszak) {
case 0: {
_rp.osszeg = (float) (0);
_rp.idoszak = "FREE";
_rp.honap = (int) (0);
 break; }
case 1: {
_rp.osszeg = (float) (0);
_rp.idoszak = "OTHER";
_rp.honap = (int) (0);
 break; }
default: {
_rp.osszeg = (float) (0);
_rp.idoszak = "";
_rp.honap = (int) (0);
 break; }
}
;
 };
return _rp;
}
/**
 * Reverse of _getregparam. It finds where a stored period count sits in the spinner order. With
 * the card layout the list is [1, 6, 12, 0], so a stored 12 gives position 2 and a stored 0 gives
 * position 3 (FREE). Without the card layout only 0 is listed, and it gives position 0 (FREE).
 */
public static int  _getregindex(int _iidoszak) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
if (_kartyaeng) { 
_l.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{(int) (1),(int) (6),(int) (12),(int) (0)}));
 }else {
_l.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new int[]{(int) (0)}));
 };
// If the lookup throws, the error is logged and the method returns position 0.
try {
return _l.IndexOf((Object)(_iidoszak));
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.LogImpl("388735755",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return 0;
}
/**
 * Reads the stored period count for the selected company. The value is parsed as a double and then
 * truncated to int. Any failure, including a value that does not parse as a number, is logged and
 * returns 0, which _getregindex maps to the FREE position.
 */
public static int  _getfizho() throws Exception{
try {
return (int)(Double.parseDouble(mostCurrent._codebase._sql.ExecQuerySingleResult(("\n"+"\t"+"\t"+"\t"+"\t"+"\t"+"SELECT fizidoszak FROM szallitot"+"\n"+"\t"+"\t"+"\t"+"\t"+"\t"+"WHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+"\n"+"\t"+"\t"+"\t"+"\t"+"\t"))));
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.LogImpl("389325576",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
return 0;
 }
}
/**
 * Writes the period count as a bound parameter and stamps umdate with the local time. The company
 * id is formatted directly into the SQL text.
 */
public static String  _setfizho(int _iho) throws Exception{
mostCurrent._codebase._sql.ExecNonQuery2(("\n"+"\t"+"\t"+"\t"+"\t"+"UPDATE szallitot SET fizidoszak=?,umdate=datetime(CURRENT_TIMESTAMP, 'localtime')"+"\n"+"\t"+"\t"+"\t"+"\t"+"WHERE id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegid))+"\n"+"\t"+"\t"+"\t"+"\t"),anywheresoftware.b4a.keywords.Common.ArrayToList((Object[])(new Object[]{(Object)(_iho)})));
return "";
}
/**
 * Starts the state machine right away and returns a wrapper the caller can Wait For. The result is
 * a message string for the user, which is empty if the reply could not be checked.
 */
public static Common.ResumableSubWrapper  _sendcardreg(anywheresoftware.b4a.objects.collections.Map _cmap,_tregparam _rp,String _fiaszov,String _faid) throws Exception{
ResumableSub_sendCardReg rsub = new ResumableSub_sendCardReg(null,_cmap,_rp,_fiaszov,_faid);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_sendCardReg extends BA.ResumableSub {
public ResumableSub_sendCardReg(com.fensano.regisztracio_mypos parent,anywheresoftware.b4a.objects.collections.Map _cmap,_tregparam _rp,String _fiaszov,String _faid) {
this.parent = parent;
 this._cmap = _cmap;
 this._rp = _rp;
 this._fiaszov = _fiaszov;
 this._faid = _faid;
}
com.fensano.regisztracio_mypos parent;
anywheresoftware.b4a.objects.collections.Map _cmap;
_tregparam _rp;
String _fiaszov;
String _faid;
String _msgres = "";
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
String _resultcr = "";
com.fensano.xml2map _xm = null;
anywheresoftware.b4a.objects.collections.Map _regrespmap = null;
boolean _ok = false;

/**
 * Each case number is a state. After a Wait For, resume is called again with the event's arguments
 * in result. catchState is the state the outer catch jumps to when the current try block throws,
 * and 0 means the exception is rethrown.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

// Builds the request XML. The card fields come from the card map keys cardToken, cardCustomName,
// cardType, cardPanLastDigits and cardExpDate, each passed through _ifn. The rest come from the
// program id, device uid, company tax number and current date.
case 0:
this.state = 1;
_msgres = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// The builder is new, so this removal clears nothing and the XML starts from an empty buffer.
_sb.Remove((int) (0),_sb.getLength());
_sb.Append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
_sb.Append(("<regcard>"));
_sb.Append(("<progtip>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._main._progid))+"</progtip>"));
_sb.Append(("<uuid>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._getuid(mostCurrent.activityBA)))+"</uuid>"));
_sb.Append(("<taxnumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._selceg.focegadoszam))+"</taxnumber>"));
_sb.Append(("<date>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+"</date>"));
_sb.Append(("<cardtoken>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._ifn(mostCurrent.activityBA,_cmap.Get((Object)("cardToken")))))+"</cardtoken>"));
_sb.Append(("<cardcustomname>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._ifn(mostCurrent.activityBA,_cmap.Get((Object)("cardCustomName")))))+"</cardcustomname>"));
_sb.Append(("<cardtype>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._ifn(mostCurrent.activityBA,_cmap.Get((Object)("cardType")))))+"</cardtype>"));
_sb.Append(("<cardpanlastdigits>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._ifn(mostCurrent.activityBA,_cmap.Get((Object)("cardPanLastDigits")))))+"</cardpanlastdigits>"));
_sb.Append(("<cardexpdate>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._codebase._ifn(mostCurrent.activityBA,_cmap.Get((Object)("cardExpDate")))))+"</cardexpdate>"));
_sb.Append(("<billtext>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_fiaszov))+"</billtext>"));
_sb.Append(("<billperiod>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rp.honap))+"</billperiod>"));
// NumberFormat2 with at least one integer digit, no decimals and no grouping, so 7239.0 is sent as
// 7239.
_sb.Append(("<billsum>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.NumberFormat2(_rp.osszeg,(int) (1),(int) (0),(int) (0),false)))+"</billsum>"));
_sb.Append(("<refnum>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_faid))+"</refnum>"));
_sb.Append(("</regcard>"));
// the encrypted registration XML goes to the background service, which answers through RESCARD
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(processBA,"SvcHatter","upCardToServer",(Object)(com.fensano.regisztracio_mypos.getObject()),(Object)(mostCurrent._codebase._phpencdecrypt(mostCurrent.activityBA,"encrypt",_sb.ToString(),"ENCRYPTION_KEY")));
// Suspends until the rescard event fires. Its first argument is the server reply, which state 19
// reads.
anywheresoftware.b4a.keywords.Common.WaitFor("rescard", processBA, this, null);
this.state = 19;
return;
case 19:
this.state = 1;
// The reply is parsed inside a try block (states 1 to 5), so a malformed reply still reaches the
// result check.
_resultcr = (String) result[0];
_xm = new com.fensano.xml2map();
_xm._initialize(processBA);
_regrespmap = new anywheresoftware.b4a.objects.collections.Map();
break;

case 1:
this.state = 6;
// States 1 and 3 form the try block. A parse exception jumps to state 5.
this.catchState = 5;
this.state = 3;
break;

case 3:
this.state = 6;
this.catchState = 5;
anywheresoftware.b4a.keywords.Common.LogImpl("388670242",_resultcr,0);
_regrespmap = _xm._parse(_resultcr.trim());
break;

case 5:
this.state = 6;
this.catchState = 0;
// Logs the undecodable reply together with the exception text. It then re-initializes the map as
// empty, so the OK check in state 9 fails cleanly and the failure message is used.
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","A fizetés válaszát nem sikerült dekódolni. "+"\n"+_resultcr+"\n"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
_regrespmap.Initialize();
anywheresoftware.b4a.keywords.Common.LogImpl("388670247",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
break;

case 6:
this.state = 7;
this.catchState = 0;
// States 7 and 9 form a second try block. If the inner regcardresp map has no resp entry, the
// equals call throws, control goes to state 17, and the returned message stays empty.
_ok = false;
break;

case 7:
this.state = 18;
this.catchState = 17;
this.state = 9;
break;

case 9:
this.state = 10;
this.catchState = 17;
// Success requires three things: an initialized map, a regcardresp key, and an inner map whose
// resp entry is exactly the string "OK".
_ok = _regrespmap.IsInitialized() && _regrespmap.ContainsKey((Object)("regcardresp")) && ((anywheresoftware.b4a.objects.collections.Map)AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_regrespmap.Get((Object)("regcardresp"))))).Get((Object)("resp")).equals("OK");
break;

case 10:
this.state = 15;
if (_ok) { 
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 15;
// Stores the period count first, then starts regElesit without waiting for it, so the returned
// message does not depend on the registration refresh.
_setfizho(_rp.honap);
_regelesit();
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","Sikeres regisztrálás és fizetés.");
_msgres = "Sikeres regisztrálás és fizetés.";
break;

case 14:
this.state = 15;
// Used when the reply parsed but was not an OK. The raw reply is logged for later checking.
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","A fizetés tényét nem sikerült tárolni. "+"\n"+_resultcr);
_msgres = "A fizetés tényét nem sikerült tárolni.";
break;

case 15:
this.state = 18;
break;

case 17:
this.state = 18;
this.catchState = 0;
mostCurrent._codebase._savtxterror(mostCurrent.activityBA,"myPOS regisztráció","A fizetés válaszbn nincs resp tag. "+"\n"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage());
anywheresoftware.b4a.keywords.Common.LogImpl("388670263",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
break;

case 18:
this.state = -1;
this.catchState = 0;
// Passes _msgres to whoever is waiting on the wrapper returned by _sendcardreg.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _msgres);
return;
            }
        }
        catch (Exception e) {
            // No try block is active, so the exception goes to the caller. Otherwise the state
            // machine continues at the catch state, and LastException reports this exception.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Starts a state machine that finishes on its first step. Anyone waiting on it receives false,
 * whatever the card id or index.
 */
public static Common.ResumableSubWrapper  _sendcardmod(String _cardid,int _iidoszak) throws Exception{
ResumableSub_sendCardmod rsub = new ResumableSub_sendCardmod(null,_cardid,_iidoszak);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_sendCardmod extends BA.ResumableSub {
public ResumableSub_sendCardmod(com.fensano.regisztracio_mypos parent,String _cardid,int _iidoszak) {
this.parent = parent;
 this._cardid = _cardid;
 this._iidoszak = _iidoszak;
}
com.fensano.regisztracio_mypos parent;
String _cardid;
int _iidoszak;
boolean _ok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
_ok = false;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _ok);
return;
    }
}
}
}
public static String  _btnmegse_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Goes through every company row. For companies whose registration check returns a non-empty
 * value, it deletes the demo invoice headers and then the item rows of that company whose bsz no
 * longer appears in szfej.
 */
public static String  _deldemos() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rss = null;
_rss = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rss = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(_rss, mostCurrent._codebase._sql.ExecQuery(("\n"+"\t"+"SELECT * FROM szallitot"+"\n"+"\t"+"")));
while (_rss.NextRow()) {
// demo invoices are removed only for companies that already have a registration
if (mostCurrent._codebase._checkreg(mostCurrent.activityBA,_rss.GetString("adoszam"),"ervdat").length()>0) { 
// Both deletes share one transaction. TransactionSuccessful is reached only if both statements
// succeed, and EndTransaction runs in every case, so a failed delete leaves both tables unchanged
// for that company.
mostCurrent._codebase._sql.BeginTransaction();
try {
mostCurrent._codebase._sql.ExecNonQuery(("DELETE FROM szfej WHERE szfej.cegid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rss.GetInt("id")))+" and szfej.demo='I'"));
// Runs after the header delete, so the subquery no longer sees the removed headers and their items
// count as orphans.
mostCurrent._codebase._sql.ExecNonQuery(("DELETE FROM sztet WHERE cegid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_rss.GetInt("id")))+" and bsz not in (select bsz from szfej)"));
mostCurrent._codebase._sql.TransactionSuccessful();
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.LogImpl("388932366",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
mostCurrent._codebase._sql.EndTransaction();
 };
 }
;
// Closed only after the loop has read every row, because the transactions above run while the
// cursor is still open.
_rss.Close();
return "";
}
/**
 * Runs through initializeGlobals before activity_create, so every view and helper object exists
 * before the layout is loaded into them.
 */
public static String  _globals() throws Exception{
mostCurrent._cs = new anywheresoftware.b4a.objects.CSBuilder();
mostCurrent._btnmegse = new com.fensano.swiftbutton();
mostCurrent._btnsendreg = new com.fensano.swiftbutton();
mostCurrent._options = new com.fensano.b4xlisttemplate();
mostCurrent._cdialog = new com.fensano.b4xdialog();
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._spnfizidoszak = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._mpc = new com.fensano.myposclasscard();
mostCurrent._bntcard = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._webview1 = new anywheresoftware.b4a.objects.WebViewWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// Turns on the card layout branches in _getregparam, _getregindex and _activity_create.
_kartyaeng = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Empty sub named after the event that regElesit waits for once its message box is shown.
 */
public static void  _msgbox_result() throws Exception{
}
/**
 * Starts the refresh without returning a wrapper, so callers cannot wait for it to finish.
 */
public static void  _regelesit() throws Exception{
new ResumableSub_regElesit(null).resume(processBA, null);
}
public static class ResumableSub_regElesit extends BA.ResumableSub {
public ResumableSub_regElesit(com.fensano.regisztracio_mypos parent) {
this.parent = parent;
}
com.fensano.regisztracio_mypos parent;
String _result = "";
String _res = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Asks SvcHatter to fetch the registration and waits for its regres event. The first argument of
// that event is the text that is shown in the message.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"SvcHatter","dnRegFromServer",(Object)(com.fensano.regisztracio_mypos.getObject()));
anywheresoftware.b4a.keywords.Common.WaitFor("regres", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
_result = (String) result[0];
_res = "A reg. lekérdezés eredménye:\n"+_result+"\n";
anywheresoftware.b4a.keywords.Common.LogImpl("388997894","Reg check ready",0);
// Demo invoices are deleted and the company data is reloaded before the branch below reads focegid
// and _regervdat, so the message reflects the refreshed state.
_deldemos();
mostCurrent._codebase._initceg(mostCurrent.activityBA);
break;

case 1:
this.state = 8;
// An id of -1 means no company is selected. Otherwise a _regervdat of 0 means the company is not
// registered, and any other value is shown as the validity date.
if (mostCurrent._codebase._selceg.focegid==-1) { 
this.state = 3;
}else if (mostCurrent._codebase._regervdat==0) {
this.state = 5;
}else {
this.state = 7;
}
break;

case 3:
this.state = 8;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res))+" Válasszon ki egy céget a regisztráltság megtekintéséhez!")),BA.ObjectToCharSequence("INFO"));
break;

case 5:
this.state = 8;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res))+" A cég nincs regisztrálva!")),BA.ObjectToCharSequence("INFO"));
break;

case 7:
this.state = 8;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI.MsgboxAsync(processBA,BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_res))+" A regisztráció érvényességének dátuma: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(mostCurrent._codebase._regervdat)))),BA.ObjectToCharSequence("INFO"));
break;

case 8:
this.state = -1;
// Waits until the message box closes before the sub ends.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 10;
return;
case 10:
this.state = -1;
break;
            }
        }
    }
}
/**
 * Empty sub named after the event that sendCardReg waits for. The reply text arrives as its
 * argument.
 */
public static void  _rescard(String _cardres) throws Exception{
}
/**
 * Empty sub named after the event that regElesit waits for.
 */
public static void  _regres(String _res) throws Exception{
}
/**
 * Loads the layout and sets the title. Demo companies get a plain title, and other companies get a
 * title with the registration date. The spinner lists added here must keep the same order as the
 * cases in _getregparam.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("regisztracio_mypos",mostCurrent.activityBA);
mostCurrent._codebase._setformcolor(mostCurrent.activityBA,mostCurrent._activity);
if (mostCurrent._codebase._selceg.demo) { 
// Chr(0xf15c) is shown in the FontAwesome typeface as an icon before the title text.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("REGISZTRÁLÁS")).PopAll().getObject()));
 }else {
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._cs.Initialize().Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf15c)))).Append(BA.ObjectToCharSequence(" ")).Append(BA.ObjectToCharSequence("REGISZTRÁLVA ")).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("date",(Object)(mostCurrent._codebase._regervdat)))).PopAll().getObject()));
 };
// Clears the file copier's input directory and name.
mostCurrent._filemasolo._fileindir = "";
mostCurrent._filemasolo._fileinname = "";
mostCurrent._cdialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(mostCurrent._activity.getObject()))));
mostCurrent._cdialog._title = "Regisztrálandó cégek kiválasztása";
if (_kartyaeng) { 
mostCurrent._spnfizidoszak.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Havonta - 1000 Ft + ÁFA","Félévente (1000 Ft - 5%) * 6 + ÁFA","Évente (1000 Ft - 10%) * 12 + ÁFA","Ingyenes, korlátozásokkal","Egyéb fizetési megoldással"}));
// The text asset is shown as HTML, with each newline turned into a line break.
mostCurrent._webview1.LoadHtml(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"regisztracio.txt").replace("\n","<br>"));
mostCurrent._bntcard.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._spnfizidoszak.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Ingyenes, korlátozásokkal","Egyéb fizetési megoldással"}));
mostCurrent._webview1.LoadHtml(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"regisztracio2.txt").replace("\n","<br>"));
mostCurrent._bntcard.setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
// Selects the stored plan. For example, with the card layout a stored period count of 6 selects
// position 1.
mostCurrent._spnfizidoszak.setSelectedIndex(_getregindex(_getfizho()));
// Sets up the card helper with this activity class as the target and poscard as the event prefix.
mostCurrent._mpc._initialize(mostCurrent.activityBA,getObject(),"poscard");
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
public static String  _btnsendreg_click() throws Exception{
return "";
}
public static String  _bntcard_click() throws Exception{
return "";
}
/**
 * Sends a fixed test page to the printer activity. The 30-digit ruler with tens marks below it
 * shows the line width. The printer's control codes are placed around the sample text to switch
 * height, weight and alignment on and off.
 */
public static String  _testprint() throws Exception{
mostCurrent._szamlaprinter._caption = "NYOMTATÓTESZT";
mostCurrent._szamlaprinter._bsz = "";
mostCurrent._szamlaprinter._rawtext = ("Teszt nyomtatás"+"\n"+"------------------------------"+"\n"+"123456789012345678901234567890"+"\n"+"0        1         2         3"+"\n"+"cp852 kódlap"+"\n"+"árvíztűrő tükörfúrógép"+"\n"+"ÁRVÍZTŰRŐ TÜKÖRFÚRÓGÉP"+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_double_height))+"dupla magas"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_normal_height))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_bold_print))+"félkövér"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_normal_print))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_center_align))+"középen"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(mostCurrent._szamlaprinter._pr_left_align))+"\n"+"Minta Szolgáltató Bt. "+"\n"+"1111 Mintaváros Fő u 1"+"\n"+"www.minta.example"+"\n"+"\n"+"\n");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("szamlaprinter"));
return "";
}

@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that handles the key stops all further processing.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, the back key is consumed now and its activity_keypress event is
			// posted to the handler, so the sub runs after onKeyDown has returned.
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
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
		/**
		 * A null or true result from activity_keypress consumes the key. A false result on the
		 * back key finishes the activity here. Any other key with a false result falls through to
		 * the default handling.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// As with key down, a null or true result from activity_keyup consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onPause() {
		super.onPause();
        // Does nothing if the layout was never set up or if a newer instance is already current.
        // This keeps a stale instance from pausing the shared state.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Closes any open dialog before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (regisztracio_mypos) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (regisztracio_mypos) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance paused without finishing is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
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
        // The resume event is posted rather than raised directly, so it runs after onResume
        // returns.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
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
		/**
		 * Skips the event if another instance became current, or if mostCurrent was cleared,
		 * before the posted message ran.
		 */
		public void run() {
            regisztracio_mypos current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (regisztracio_mypos) Resume **");
            if (current != mostCurrent)
                return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		  processBA.onActivityResult(requestCode, resultCode, data);
          processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the globals event, which runs _globals for this instance.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
	public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult event per permission, with true when the result
        // code is 0 (PERMISSION_GRANTED).
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

/**
 * Finds the main class of the application package by reflection and runs its process globals
 * setup. Any reflection failure is rethrown unchecked.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
	}

/**
 * Returns the class used as the target when services call subs of this activity with
 * CallSubDelayed.
 */
public static Class<?> getObject() {
		return regisztracio_mypos.class;
	}

/**
 * Polls every 5 ms until the layout has a width. It then fixes the layout parameters to the
 * measured size and runs afterFirstLayout once for the current instance.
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
private void afterFirstLayout() {
    if (this != mostCurrent)
		return;
    // The activity BA is created only once the layout has its size, so views loaded in
    // activity_create see the real dimensions.
    activityBA = new BA(this, layout, processBA, "com.fensano", "com.fensano.regisztracio_mypos");
    processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
    // Resets the view id counter before this instance creates its views.
    anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
    _activity = new anywheresoftware.b4a.objects.ActivityWrapper(activityBA, "activity");
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    if (BA.isShellModeRuntimeCheck(processBA)) {
		if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
		
        processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.regisztracio_mypos", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
    }
    // Process globals run before instance globals, and both run before activity_create, so every
    // field exists when the create sub runs.
    initializeProcessGlobals();		
    initializeGlobals();
    
    BA.LogInfo("** Activity (regisztracio_mypos) Create " + (isFirst ? "(first time)" : "") + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// Stops if another instance became current while activity_create was running.
	if (this != mostCurrent)
		return;
	processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (regisztracio_mypos) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // On API 11 and later, the options menu is rebuilt by reflection so that items added during
    // create show up.
    if (android.os.Build.VERSION.SDK_INT >= 11) {
		try {
			android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
	
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// Items are collected here and turned into real menu entries in onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when there is a sub to handle its click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false shows no menu when nothing was added.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // A value of 1 is SHOW_AS_ACTION_IF_ROOM, so marked items go to the action
				        // bar when there is room.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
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
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // 16908332 is android.R.id.home, the action bar home button. It is raised as
        // activity_actionbarhomeclick.
        if (item.getItemId() == 16908332) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
        }
        @Override
        public boolean onPrepareOptionsMenu(android.view.Menu menu) {
            super.onPrepareOptionsMenu(menu);
            processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
            // Always returns true, so the menu is shown after the hook has run.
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
       // The event is raised only when a handler sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// Raises the item's lowercased event name plus _click, with the item title as the
			// sender.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
}
