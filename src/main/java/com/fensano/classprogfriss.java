/*
 * Checks for application updates on Android and installs them. _ujverzio asks _lekerdezzen whether
 * a check is due, using a map file in the internal directory. It then starts the dnNewVerAPK
 * resumable sub, which gets version data through the SvcHatter module and compares it through
 * codebase. That sub may download the APK into the starter provider's shared folder. installAPK
 * then waits for CheckInstallationRequirements and, when that returns True, _sendinstallintent
 * launches the system installer. _initialize must run first so that ba, _phone and _xui exist.
 * Each resumable sub is a state machine that the B4A runtime resumes when the event it awaits
 * arrives.
 */
package com.fensano;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class classprogfriss extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the first instance fills it by reflection over this class, and
     * later instances pass the filled table to their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only once per instance; a repeated _initialize skips this block and
        // only reruns the class globals.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.fensano.classprogfriss");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals, which creates _xui and _phone; any method that reads
        // _phone depends on this having happened.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.fensano.classprogfriss.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.phone.Phone _phone = null;
public b4a.example.dateutils _dateutils = null;
/**
 * Of these module references, the code below reads _main._progid, _codebase helpers and
 * _starter._provider.
 */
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
public com.fensano.menu_navfeladas _menu_navfeladas = null;
public com.fensano.navadatszolgaltatas _navadatszolgaltatas = null;
public com.fensano.naverrorlog _naverrorlog = null;
public com.fensano.navqrkod _navqrkod = null;
public com.fensano.navqrprint _navqrprint = null;
public com.fensano.navsettings _navsettings = null;
public com.fensano.regisztracio _regisztracio = null;
public com.fensano.regisztracio_mypos _regisztracio_mypos = null;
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
public com.fensano.httputils2service _httputils2service = null;
public com.fensano.xuiviewsutils _xuiviewsutils = null;
/**
 * Calls PackageManager.canRequestPackageInstalls through JavaObject reflection on the application
 * context. That method exists only from API 26, so the caller guards it with an SDK version check.
 */
public boolean  _canrequestpackageinstalls() throws Exception{
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _pm = null;
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(ba);
_pm = new anywheresoftware.b4j.object.JavaObject();
_pm = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _context.RunMethod("getPackageManager",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
return BA.ObjectToBoolean(_pm.RunMethod("canRequestPackageInstalls",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
}
/**
 * Returns the wrapper right after the first resume, which runs until the first wait or return. A
 * caller waiting for "complete" on this wrapper receives the Boolean passed to
 * ReturnFromResumableSub.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checkinstallationrequirements() throws Exception{
ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
// Checks writable storage and the permission to install packages; returns True when installation may proceed.
public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
public ResumableSub_CheckInstallationRequirements(com.fensano.classprogfriss parent) {
this.parent = parent;
}
com.fensano.classprogfriss parent;
int _result = 0;
anywheresoftware.b4a.objects.IntentWrapper _in = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state before acting; returning from resume suspends the sub until
    // the runtime calls resume again with the awaited event's arguments in result.
    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
// Checks are made in order and the first failure picks the branch. For example, on API 28 with
// writable storage and the install permission denied, the sub goes to state 5.
if (parent.__c.File.getExternalWritable() == parent.__c.False) { 
this.state = 3;
}else if (parent._phone.getSdkVersion()>=26 && parent._canrequestpackageinstalls() == parent.__c.False) { 
this.state = 5;
}else if (parent._checknonmarketappsenabled() == parent.__c.False) { 
this.state = 7;
}else {
this.state = 9;
}
break;

case 3:
this.state = 10;
// The message is not awaited; False is returned at once, so installAPK stops.
parent.__c.MsgboxAsync(BA.ObjectToCharSequence("Nincs használható tárhely (SD kártya, stb.)."),BA.ObjectToCharSequence(""),ba);
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;

case 5:
this.state = 10;
parent.__c.MsgboxAsync(BA.ObjectToCharSequence("Engedélyezze alkalmazásokk telepítését."),BA.ObjectToCharSequence(""),ba);
// Waits only for the dialog to close before opening settings; the button value read into _result
// is not used.
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 11;
return;
case 11:
this.state = 10;
_result = (Integer) result[0];
// Opens the system screen where installing from this app can be allowed.
_in = new anywheresoftware.b4a.objects.IntentWrapper();
// The package URI built from this application's own package name targets its entry in that
// settings screen.
_in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES","package:"+parent.__c.Application.getPackageName());
parent.__c.StartActivity(ba,(Object)(_in.getObject()));
// Resumes when the activity comes back from the settings screen, so the permission is read again
// only after the user had a chance to change it.
parent.__c.WaitFor("activity_resume", ba, this, null);
this.state = 12;
return;
case 12:
this.state = 10;
// Can still return False if the user left the setting unchanged, in which case no install follows.
parent.__c.ReturnFromResumableSub(this,parent._canrequestpackageinstalls());
return;

case 7:
this.state = 10;
// Returns False right after showing the hint, without waiting for the dialog.
parent.__c.MsgboxAsync(BA.ObjectToCharSequence("Engedélyezze a non-market alkalmazások telepítését.\nBeállítások - Biztonság - Ismeretlen források\nvagy Beállítások - Alkalmazások - Ismeretlen források"),BA.ObjectToCharSequence(""),ba);
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;

case 9:
this.state = 10;
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;

case 10:
this.state = -1;
break;

            }
        }
    }
}
/**
 * From API 26 it returns true and leaves the decision to canRequestPackageInstalls. On API 17 to
 * 20 it reads the value from Settings.Global through the content resolver. Other versions read it
 * through Phone.GetSettings. In every branch that reads the value, only the string "1" counts as
 * enabled.
 */
public boolean  _checknonmarketappsenabled() throws Exception{
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _cr = null;
anywheresoftware.b4j.object.JavaObject _settings = null;
if (_phone.getSdkVersion()>=26) {
return true;
}
if (_phone.getSdkVersion()>=17 && _phone.getSdkVersion()<21) { 
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeContext(ba);
_cr = new anywheresoftware.b4j.object.JavaObject();
_cr = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _context.RunMethod("getContentResolver",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_settings = new anywheresoftware.b4j.object.JavaObject();
_settings.InitializeStatic("android.provider.Settings.Global");
return _settings.RunMethod("getString",new Object[]{_cr.getObject(),(Object)("install_non_market_apps")}).equals("1");
 }else {
return _phone.GetSettings("install_non_market_apps").equals("1");
 }
}
/**
 * Runs on every _initialize, replacing _xui and _phone with new instances.
 */
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_phone = new anywheresoftware.b4a.phone.Phone();
return "";
}
/**
 * Returns nothing waitable, so callers cannot tell when the download or install flow ends.
 */
public void  _dnnewverapk(boolean _lekerdez) throws Exception{
ResumableSub_dnNewVerAPK rsub = new ResumableSub_dnNewVerAPK(this,_lekerdez);
rsub.resume(ba, null);
}
// Downloads the version file, reports the result and, if asked, downloads and installs the new APK.
public static class ResumableSub_dnNewVerAPK extends BA.ResumableSub {
public ResumableSub_dnNewVerAPK(com.fensano.classprogfriss parent,boolean _lekerdez) {
this.parent = parent;
this._lekerdez = _lekerdez;
}
com.fensano.classprogfriss parent;
boolean _lekerdez;
anywheresoftware.b4a.objects.collections.Map _maxver = null;
int _result = 0;
String _sver = "";
String _uver = "";
String _figyszov = "";
String _fname = "";
com.fensano.httpjob _j = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Frissítés keresése..."),parent.__c.False);
// This object is passed to dnVerFile in SvcHatter; the wait below resumes when a dnverfile_res
// event carrying a Map reaches this sub.
parent.__c.CallSubDelayed2(ba,(Object)("SvcHatter"),"dnVerFile",(Object)(parent));
parent.__c.WaitFor("dnverfile_res", ba, this, null);
this.state = 46;
return;
case 46:
this.state = 1;
_maxver = (anywheresoftware.b4a.objects.collections.Map) result[0];
break;

case 1:
this.state = 45;
// An uninitialized map means no version data arrived, which leads to state 44, where a log line
// and a toast report it.
if (_maxver.IsInitialized()) { 
this.state = 3;
}else {
this.state = 44;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 42;
// When an error key is present, the message is shown only if _lekerdez is False; with True, the
// error passes silently.
if (_maxver.ContainsKey((Object)("error"))) { 
this.state = 6;
}else {
this.state = 12;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 10;
if (_lekerdez == parent.__c.False) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
parent.__c.MsgboxAsync(BA.ObjectToCharSequence(""+parent.__c.SmartStringFormatter("",_maxver.Get((Object)("error")))),BA.ObjectToCharSequence("INFO"),ba);
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 47;
return;
case 47:
this.state = 10;
_result = (Integer) result[0];
break;

case 10:
this.state = 42;
break;

case 12:
this.state = 13;
_sver = BA.ObjectToString(_maxver.Get((Object)("versionname")));
// Strips the byte order mark.
_sver = _sver.replace(BA.ObjectToString(parent.__c.Chr((int) (0xfeff))),"");
// Both values are read as strings so the byte order mark can be removed before the numeric check
// below.
_uver = BA.ObjectToString(_maxver.Get((Object)("versioncode")));
_uver = _uver.replace(BA.ObjectToString(parent.__c.Chr((int) (0xfeff))),"");
break;

case 13:
this.state = 41;
// Both strings must be numeric, or state 15 ends the sub without any message. versioncode goes
// through Double.parseDouble and is then cast, so "12.0" becomes 12. codebase._vanujverzio decides
// whether that pair is newer than the installed version.
if (parent.__c.IsNumber(_sver) == parent.__c.False || parent.__c.IsNumber(_uver) == parent.__c.False) { 
this.state = 15;
}else if (parent._codebase._vanujverzio(parent.getActivityBA(),_sver,(int)(Double.parseDouble(_uver)))) { 
this.state = 17;
}else if (_lekerdez == parent.__c.False) { 
this.state = 38;
}else {
this.state = 40;
}
break;

case 15:
this.state = 41;
break;

case 17:
this.state = 18;
_figyszov = "";
// The text joins the raw versionname and versioncode with a dot; for example "1.5" and "12" give
// "1.5.12", followed by a hint line.
_figyszov = parent.__c.SmartStringFormatter("",_maxver.Get((Object)("versionname")))+"."+parent.__c.SmartStringFormatter("",_maxver.Get((Object)("versioncode")))+"\nA beállítások menüpontban telepítheti!";
break;

case 18:
this.state = 21;
// The optional important value is appended under its own heading line.
if (_maxver.ContainsKey((Object)("important"))) { 
this.state = 20;
}
break;

case 20:
this.state = 21;
_figyszov = parent.__c.SmartStringFormatter("",(Object)(_figyszov))+parent.__c.SmartStringFormatter("",(Object)("\n"))+"FONTOS FRISSÍTÉS:"+parent.__c.SmartStringFormatter("",(Object)("\n"))+parent.__c.SmartStringFormatter("",_maxver.Get((Object)("important")));
break;

case 21:
this.state = 36;
// With _lekerdez True the user is only informed. With False the user is asked whether to install,
// and only a POSITIVE answer leads to the download.
if (_lekerdez) { 
this.state = 23;
}else {
this.state = 25;
}
break;

case 23:
this.state = 36;
parent._xui.MsgboxAsync(ba,BA.ObjectToCharSequence(_figyszov),BA.ObjectToCharSequence("ÚJ VERZIÓ ÉRHETŐ EL"));
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 48;
return;
case 48:
this.state = 36;
_result = (Integer) result[0];
break;

case 25:
this.state = 26;
parent.__c.Msgbox2Async(BA.ObjectToCharSequence("ÚJ VERZIÓ ÉRHETŐ EL. TELEPÍTI?"),BA.ObjectToCharSequence("KÉRDÉS"),"Igen","","Nem",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(parent.__c.Null)),ba,parent.__c.False);
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 49;
return;
case 49:
this.state = 26;
_result = (Integer) result[0];
break;

case 26:
this.state = 35;
if (_result == parent.__c.DialogResponse.POSITIVE) { 
this.state = 28;
}
break;

case 28:
this.state = 29;
// The file name comes from main._progid in lower case plus ".apk". The same name is used for the
// download URL, the saved file and the install.
_fname = parent._main._progid.toLowerCase()+".apk";
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Telepítő letöltése folyamatban..."),parent.__c.True);
_j = new com.fensano.httpjob();
_j._initialize(ba,"",parent);
_j._download("https://updates.example/lszamlareg/"+_fname);
// Passing _j as the sender means only this job's jobdone event resumes the sub.
parent.__c.WaitFor("jobdone", ba, this, _j);
this.state = 50;
return;
case 50:
this.state = 29;
_j = (com.fensano.httpjob) result[0];
break;

case 29:
this.state = 34;
if (_j._success) { 
this.state = 31;
}else {
this.state = 33;
}
break;

case 31:
this.state = 34;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Append is False, so an older file of the same name is overwritten. The stream is closed before
// installing so that the installer sees the whole file.
_out = parent.__c.File.OpenOutput(parent._starter._provider._sharedfolder,_fname,parent.__c.False);
parent.__c.File.Copy2(_j._getinputstream().getObject(),_out.getObject());
_out.Close();
// installAPK starts its own resumable sub; this one does not wait for it and goes on to release
// the job.
parent._installapk(parent._starter._provider._sharedfolder,_fname);
break;

case 33:
this.state = 34;
parent.__c.MsgboxAsync(BA.ObjectToCharSequence("Az új verzió letöltése sikertelen. "+parent.__c.SmartStringFormatter("",(Object)(_j._errormessage))),BA.ObjectToCharSequence("INFO"),ba);
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 51;
return;
case 51:
this.state = 34;
_result = (Integer) result[0];
break;

case 34:
this.state = 35;
// Reached from both the success and the failure branch, so the job is released either way.
_j._release();
break;

case 35:
this.state = 36;
break;

case 36:
this.state = 41;
break;

case 38:
this.state = 41;
parent._xui.MsgboxAsync(ba,BA.ObjectToCharSequence("NINCS ÚJ VERZIÓ"),BA.ObjectToCharSequence("INFO"));
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 52;
return;
case 52:
this.state = 41;
_result = (Integer) result[0];
break;

case 40:
this.state = 41;
// The toast does not block, unlike the dialog in state 38.
parent.__c.LogImpl("323134277","Frissítés keresés - Nincs új verzió.",0);
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Nincs új verzió."),parent.__c.False);
break;

case 41:
this.state = 42;
break;

case 42:
this.state = 45;
break;

case 44:
this.state = 45;
parent.__c.LogImpl("323134282","Frissítés keresés - Verziófile letöltése sikertelen.",0);
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Nem talált frissítést."),parent.__c.False);
break;

case 45:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Calls PackageManager.getPackageArchiveInfo on the file at sdir/sfname with a flags argument of
 * 1, then logs versionName and versionCode. It returns versionCode converted to int.
 */
public int  _getversioncodefromapk2(String _sdir,String _sfname) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4a.agraham.reflection.Reflection _pi = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_pi = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _r.GetContext(ba);
_r.Target = _r.RunMethod("getPackageManager");
_pi.Target = _r.RunMethod3("getPackageArchiveInfo",__c.File.Combine(_sdir,_sfname),"java.lang.String",BA.NumberToString(1),"java.lang.int");
__c.LogImpl("323461895",BA.ObjectToString(_pi.GetField("versionName")),0);
__c.LogImpl("323461896",BA.ObjectToString(_pi.GetField("versionCode")),0);
return (int) (BA.ObjectToNumber(_pi.GetField("versionCode")));
}
/**
 * Must be called before any other method, because the others use ba and _phone.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public void  _installapk(String _sdir,String _sfname) throws Exception{
ResumableSub_installAPK rsub = new ResumableSub_installAPK(this,_sdir,_sfname);
rsub.resume(ba, null);
}
// Waits for the installation checks and sends the install intent when they pass.
public static class ResumableSub_installAPK extends BA.ResumableSub {
public ResumableSub_installAPK(com.fensano.classprogfriss parent,String _sdir,String _sfname) {
this.parent = parent;
this._sdir = _sdir;
this._sfname = _sfname;
}
com.fensano.classprogfriss parent;
String _sdir;
String _sfname;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Waits for the "complete" event of the wrapper returned by _checkinstallationrequirements;
// result[0] then holds that sub's Boolean.
parent.__c.WaitFor("complete", ba, this, parent._checkinstallationrequirements());
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Boolean) result[0];
break;

case 1:
this.state = 4;
// On False the requirement check has already shown its message, so this sub just ends.
if (_result) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._sendinstallintent(_sdir,_sfname);
break;

case 4:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Returns True when the map file is missing, when its value for _melyiklista cannot be parsed, or
 * when more than _napokvissza days have passed since that date. For example, with a value of 1, a
 * date three days old gives 3 > 1, so True. A date one day old gives 1 > 1, so False. When the
 * result is True, the file is rewritten with the current date, so the next call within the window
 * returns False.
 */
public boolean  _lekerdezzen(String _melyiklista,int _napokvissza) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
boolean _lekerdez = false;
_m = new anywheresoftware.b4a.objects.collections.Map();
_lekerdez = __c.True;
if (__c.File.Exists(__c.File.getDirInternal(),"ujverzio.map")) { 
_m = __c.File.ReadMap(__c.File.getDirInternal(),"ujverzio.map");
try {
// Query again when more than the given number of days have passed since the stored date.
_lekerdez = _codebase._daysbetweendates(getActivityBA(),__c.DateTime.DateParse(BA.ObjectToString(_m.Get((Object)(_melyiklista)))),__c.DateTime.getNow())>_napokvissza;
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("323003143",BA.ObjectToString(__c.LastException(getActivityBA())),0);
_lekerdez = __c.True;
 };
 };
if (_lekerdez==__c.True) { 
// The file is replaced by a map holding only this key. The current date is formatted with the
// "date" formatter, and DateParse above reads it back on the next call.
__c.File.WriteMap(__c.File.getDirInternal(),"ujverzio.map",__c.createMap(new Object[] {(Object)(_melyiklista),(Object)(""+__c.SmartStringFormatter("date",(Object)(__c.DateTime.getNow())))}));
 };
return _lekerdez;
}
public String  _sendinstallintent(String _sdir,String _sfname) throws Exception{
int _ver = 0;
anywheresoftware.b4a.objects.IntentWrapper _install = null;
_ver = _getversioncodefromapk2(_sdir,_sfname);
_install = new anywheresoftware.b4a.objects.IntentWrapper();
// From API 24 the file is offered as a content URI from the starter provider; older versions get a
// file URI and an explicit APK MIME type.
if (_phone.getSdkVersion()>=24) { 
_install.Initialize("android.intent.action.INSTALL_PACKAGE",BA.ObjectToString(_starter._provider._getfileuri(_sfname)));
// Grants read access to the content URI.
_install.setFlags(__c.Bit.Or(_install.getFlags(),(int) (1)));
 }else {
_install.Initialize("android.intent.action.VIEW","file://"+__c.File.Combine(_starter._provider._sharedfolder,_sfname));
_install.SetType("application/vnd.android.package-archive");
 };
__c.StartActivity(ba,(Object)(_install.getObject()));
return "";
}
public String  _ujverzio(boolean _lekerdez) throws Exception{
// _lekerdezzen is evaluated first, so the stored date is refreshed whenever a check is due, even
// when _lekerdez is False and the download would run anyway.
if (_lekerdezzen("utolsolekerdezes",(int) (1)) == __c.True || _lekerdez == __c.False) { 
_dnnewverapk(_lekerdez);
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
// Event targets of the Wait For calls.
public void  _activity_resume() throws Exception{
}
public void  _complete(boolean _result) throws Exception{
}
/**
 * The parameter types show what each wait receives in result[0]: a Map here, an httpjob for
 * jobdone, an int for msgbox_result and a boolean for complete.
 */
public void  _dnverfile_res(anywheresoftware.b4a.objects.collections.Map _maxver) throws Exception{
}
public void  _jobdone(com.fensano.httpjob _job) throws Exception{
}
public void  _msgbox_result(int _result) throws Exception{
}
}
