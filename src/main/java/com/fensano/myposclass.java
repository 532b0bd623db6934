package com.fensano;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Wraps the myPOS routines and calls them by name on this same object through JavaObject
 * reflection. Initialize must run before Free or any other call, because mejo only points at this
 * object after Initialize.
 */
public class myposclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * This table is shared by every instance. The first instance to initialize fills it by
     * reflection, and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A second Initialize on the same instance keeps its existing BA and only reruns the
        // globals below.
        if (ba == null) {
            // On the first instance htSubs is still null here. It is filled right after this and
            // handed to later instances.
            ba = new BA(_ba, this, htSubs, "com.fensano.myposclass");
            if (htSubs == null) {
                // This reflection scan of the class runs once per class, not once per instance.
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals, so every field goes back to its default whenever
        // innerInitialize runs, including on a repeated Initialize.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.fensano.myposclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public boolean _developer = false;
public anywheresoftware.b4a.objects.ActivityWrapper _pact = null;
public anywheresoftware.b4j.object.JavaObject _parjo = null;
public anywheresoftware.b4j.object.JavaObject _mejo = null;
public boolean _printres = false;
public int _receipt_on = 0;
public int _receipt_off = 0;
public int _receipt_after_confirmation = 0;
public int _receipt_e_receipt = 0;
public String _pr_double_height = "";
public String _pr_normal_height = "";
public String _pr_bold_print = "";
public String _pr_normal_print = "";
public String _pr_center_align = "";
public String _pr_left_align = "";
public String _pr_right_align = "";
public String _pr_pict_place = "";
public String _pr_lr_start = "";
public String _pr_lr_cntr = "";
public String _pr_lr_end = "";
public String _event = "";
/**
 * _class_globals creates this map uninitialized, and _initialize calls Initialize on it.
 */
public anywheresoftware.b4a.objects.collections.Map _posinfom_ = null;
/**
 * Holds a plain Object until StartActivityForResult replaces it with the IOnActivityResult proxy.
 * Each call replaces it again.
 */
public Object _ion = null;
public String _lastuuid_ = "";
public boolean _lowlevellog_ = false;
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
 * Resets every field. The receipt modes are fixed at 1 to 4. Each printer string is three
 * characters starting with 0x1B; for example, double and normal height differ only in the last
 * character, 0x10 against 0x00.
 */
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 3;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 4;BA.debugLine="Private developer As Boolean  'Ignore";
_developer = false;
 //BA.debugLineNum = 5;BA.debugLine="Private pact As ActivityWrapper";
_pact = new anywheresoftware.b4a.objects.ActivityWrapper();
 //BA.debugLineNum = 6;BA.debugLine="Private parjo As JavaObject";
_parjo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 7;BA.debugLine="Private mejo As JavaObject";
_mejo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLineNum = 8;BA.debugLine="Private printres As Boolean  'Printer status";
_printres = false;
 //BA.debugLineNum = 12;BA.debugLine="Private receipt_on As Int = 1";
_receipt_on = (int) (1);
 //BA.debugLineNum = 13;BA.debugLine="Private receipt_off As Int = 2";
_receipt_off = (int) (2);
 //BA.debugLineNum = 14;BA.debugLine="Private receipt_after_confirmation As Int = 3";
_receipt_after_confirmation = (int) (3);
 //BA.debugLineNum = 15;BA.debugLine="Private receipt_e_receipt As Int = 4";
_receipt_e_receipt = (int) (4);
 //BA.debugLineNum = 16;BA.debugLine="Private pr_double_height As String = Chr(0x1B) & 	";
_pr_double_height = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x21)))+BA.ObjectToString(__c.Chr((int) (0x10)));
 //BA.debugLineNum = 17;BA.debugLine="Private pr_normal_height As String = Chr(0x1B) & 	";
_pr_normal_height = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x21)))+BA.ObjectToString(__c.Chr((int) (0x0)));
 //BA.debugLineNum = 18;BA.debugLine="Private pr_bold_print As String = Chr(0x1B) & Chr	";
_pr_bold_print = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x45)))+BA.ObjectToString(__c.Chr((int) (0x01)));
 //BA.debugLineNum = 19;BA.debugLine="Private pr_normal_print As String = Chr(0x1B) & C	";
_pr_normal_print = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x45)))+BA.ObjectToString(__c.Chr((int) (0x00)));
 //BA.debugLineNum = 20;BA.debugLine="Private pr_center_align As String = Chr(0x1B) & Ch	";
_pr_center_align = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x61)))+BA.ObjectToString(__c.Chr((int) (0x01)));
 //BA.debugLineNum = 21;BA.debugLine="Private pr_left_align As String = Chr(0x1B) & Chr	";
_pr_left_align = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x61)))+BA.ObjectToString(__c.Chr((int) (0x00)));
 //BA.debugLineNum = 22;BA.debugLine="Private pr_right_align As String = Chr(0x1B) & Ch	";
_pr_right_align = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x61)))+BA.ObjectToString(__c.Chr((int) (0x02)));
 //BA.debugLineNum = 23;BA.debugLine="Private pr_pict_place As String = Chr(0x1B) & Chr	";
_pr_pict_place = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x00)))+BA.ObjectToString(__c.Chr((int) (0x00)));
 //BA.debugLineNum = 24;BA.debugLine="Private pr_lr_start As String = Chr(0x1B) & Chr(0x	";
_pr_lr_start = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x01)))+BA.ObjectToString(__c.Chr((int) (0x00)));
 //BA.debugLineNum = 25;BA.debugLine="Private pr_lr_cntr As String = Chr(0x1B) & Chr(0x0	";
_pr_lr_cntr = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x01)))+BA.ObjectToString(__c.Chr((int) (0x01)));
 //BA.debugLineNum = 26;BA.debugLine="Private pr_lr_end As String = Chr(0x1B) & Chr(0x0	";
_pr_lr_end = BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x01)))+BA.ObjectToString(__c.Chr((int) (0x02)));
 //BA.debugLineNum = 27;BA.debugLine="Private event As String  'Calling event";
_event = "";
 //BA.debugLineNum = 28;BA.debugLine="Private posinfom_ As Map 'mypos exchange map";
_posinfom_ = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 29;BA.debugLine="Private ion As Object 'IOnActivityResult Event";
_ion = new Object();
 //BA.debugLineNum = 30;BA.debugLine="Private lastuuid_ As String";
_lastuuid_ = "";
 //BA.debugLineNum = 31;BA.debugLine="Private lowlevellog_ As Boolean = False";
_lowlevellog_ = __c.False;
 //BA.debugLineNum = 32;BA.debugLine="End Sub";
return "";
}
/**
 * Calls myPOSUnInit by name on this object through mejo. This only works after Initialize, because
 * _class_globals leaves mejo as an empty wrapper.
 */
public String  _free() throws Exception{
 //BA.debugLineNum = 34;BA.debugLine="public Sub Free";
 //BA.debugLineNum = 36;BA.debugLine="  mejo.RunMethod(\"myPOSUnInit\", Array (getBA()))";
_mejo.RunMethod("myPOSUnInit",new Object[]{_getba()});
 //BA.debugLineNum = 38;BA.debugLine="Log(\"myPOSClass uninitialized.\")";
__c.LogImpl("335454978","myPOSClass uninitialized.",0);
 //BA.debugLineNum = 39;BA.debugLine="End Sub";
return "";
}
/**
 * Returns whatever a reflective getBA call on this object yields. The method is found by name at
 * run time, so a rename fails only when this runs. The final return null is never reached.
 */
public Object  _getba() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
 //BA.debugLineNum = 41;BA.debugLine="private Sub getBA As Object";
 //BA.debugLineNum = 44;BA.debugLine="   Dim jo As JavaObject = Me";
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this));
 //BA.debugLineNum = 45;BA.debugLine="Return jo.RunMethod(\"getBA\", Null)";
if (true) return _jo.RunMethod("getBA",(Object[])(__c.Null));
 //BA.debugLineNum = 46;BA.debugLine="End Sub";
return null;
}
/**
 * Sets the instance up for the caller nimp and the event name PeventName. mejo must wrap this
 * object before myPOSInit and isDevMode run through it, and developer is read only after
 * myPOSInit.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _nimp,String _peventname) throws Exception{
// Must come first: it reruns _class_globals, which would wipe any field set before it.
innerInitialize(_ba);
 //BA.debugLineNum = 51;BA.debugLine="Public Sub Initialize(nimp As Object,PeventName As	";
 //BA.debugLineNum = 52;BA.debugLine="posinfom_.Initialize";
_posinfom_.Initialize();
 //BA.debugLineNum = 53;BA.debugLine="mejo = Me";
_mejo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this));
 //BA.debugLineNum = 54;BA.debugLine="parjo = nimp";
_parjo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _nimp));
 //BA.debugLineNum = 55;BA.debugLine="event=PeventName";
_event = _peventname;
 //BA.debugLineNum = 57;BA.debugLine="mejo.RunMethod(\"myPOSInit\", Array (getBA()))  'Ini	";
_mejo.RunMethod("myPOSInit",new Object[]{_getba()});
 //BA.debugLineNum = 59;BA.debugLine="Log(\"myPOSClass initialize. Eventname:\" & event)";
__c.LogImpl("335389447","myPOSClass initialize. Eventname:"+__c.SmartStringFormatter("",(Object)(_event)),0);
 //BA.debugLineNum = 60;BA.debugLine="developer=mejo.RunMethod(\"isDevMode\", Array (getB	";
_developer = BA.ObjectToBoolean(_mejo.RunMethod("isDevMode",new Object[]{_getba()}));
 //BA.debugLineNum = 61;BA.debugLine="Log(\"DevelopeMode enabled: \" & developer)";
__c.LogImpl("335389449","DevelopeMode enabled: "+__c.SmartStringFormatter("",(Object)(_developer)),0);
 //BA.debugLineNum = 64;BA.debugLine="End Sub";
return "";
}
/**
 * Receives the IOnActivityResult callback through the "ion" prefix. It reads Args(0) and Args(1),
 * so a call with fewer than two arguments throws instead of logging. Always returns null.
 */
public Object  _ion_event(String _methodname,Object[] _args) throws Exception{
 //BA.debugLineNum = 68;BA.debugLine="Private Sub ion_Event(MethodName As String, Args()	";
 //BA.debugLineNum = 70;BA.debugLine="Log(\"Methodname=\" & MethodName & \"args(0)=\" & args	";
__c.LogImpl("335651587","Methodname="+__c.SmartStringFormatter("",(Object)(_methodname))+"args(0)="+__c.SmartStringFormatter("",(Object)(_args[(int) (0)]))+" args(1)="+__c.SmartStringFormatter("",(Object)(_args[(int) (1)])),0);
 //BA.debugLineNum = 73;BA.debugLine="End Sub";
return null;
}
/**
 * Starts intentObject through the object returned by getBA and routes the result to ion_Event
 * through a proxy built from the IOnActivityResult interface.
 */
public String  _startactivityforresult(anywheresoftware.b4a.objects.IntentWrapper _intentobject) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _c = null;
 //BA.debugLineNum = 76;BA.debugLine="Private Sub StartActivityForResult(intentObject As	";
 //BA.debugLineNum = 77;BA.debugLine="Dim jo As JavaObject = getBA()";
_jo = new anywheresoftware.b4j.object.JavaObject();
// jo wraps the getBA result, which both creates the proxy and receives startActivityForResult.
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_jo, _getba()));
 //BA.debugLineNum = 78;BA.debugLine="ion = jo.CreateEvent(\"anywheresoftware.b4a.IOnActi	";
_ion = _jo.CreateEvent(ba,"anywheresoftware.b4a.IOnActivityResult","ion",__c.Null);
 //BA.debugLineNum = 79;BA.debugLine="Dim c As JavaObject = jo        'Can be any Objec	";
_c = new anywheresoftware.b4j.object.JavaObject();
// c wraps jo itself, so the call below goes to the same object that created the proxy.
_c = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_c, (Object)(_jo)));
 //BA.debugLineNum = 80;BA.debugLine="c.RunMethod(\"startActivityForResult\", Array(ion, i	";
_c.RunMethod("startActivityForResult",new Object[]{_ion,_intentobject.getObject()});
 //BA.debugLineNum = 81;BA.debugLine="End Sub";
return "";
}
// The terminal SDK's side (the stand-in standin.MyPosTerminal): registration, developer mode, and a purchase
// whose outcome is raised as <event>_transactioncomplete(approved, result) on the caller's BA.
public void myPOSInit(Object ba) {
standin.MyPosTerminal.init();
}
public void myPOSUnInit(Object ba) {
standin.MyPosTerminal.uninit();
}
public boolean isDevMode(Object ba) {
return standin.MyPosTerminal.isDevMode();
}
public void purchase(final BA callerBA, double amount, String reference) {
standin.MyPosTerminal.purchase(amount, "HUF", reference, (ok, res) -> callerBA.raiseEventFromDifferentThread(this, null, 0, _event.toLowerCase(BA.cul) + "_transactioncomplete", false, new Object[]{ok, res}));
}
/**
 * Stores the sender and then always answers SubNotFound, so subs are found through htSubs by
 * reflection rather than dispatched here.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
