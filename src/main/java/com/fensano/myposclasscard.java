package com.fensano;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Card variant with the same reflective pattern as myposclass. It adds a key-value store kept in
 * pos.dat and a demo flag read from config.map.
 */
public class myposclasscard extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Class-wide cache as in myposclass, filled once by the first instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.fensano.myposclasscard");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Runs _class_globals on every innerInitialize, so kvs is recreated and demokey goes back
        // to True on each Initialize.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.fensano.myposclasscard.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public boolean _developer = false;
public anywheresoftware.b4a.objects.ActivityWrapper _pact = null;
public anywheresoftware.b4j.object.JavaObject _parjo = null;
public anywheresoftware.b4j.object.JavaObject _mejo = null;
public String _event = "";
public Object _ion = null;
/**
 * _class_globals creates this store, but it is usable only after _initialize opens pos.dat in the
 * internal directory.
 */
public com.fensano.keyvaluestore _kvs = null;
/**
 * Defaults to True. _initialize overrides it only when config.map exists, and a map without a
 * demokey entry keeps it True.
 */
public boolean _demokey = false;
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
 //BA.debugLineNum = 8;BA.debugLine="Private event As String  'Calling event";
_event = "";
 //BA.debugLineNum = 9;BA.debugLine="Private ion As Object 'IOnActivityResult Event";
_ion = new Object();
 //BA.debugLineNum = 10;BA.debugLine="Private kvs As KeyValueStore";
_kvs = new com.fensano.keyvaluestore();
 //BA.debugLineNum = 11;BA.debugLine="Private demokey As Boolean = True 'Defien";
_demokey = __c.True;
 //BA.debugLineNum = 12;BA.debugLine="End Sub";
return "";
}
/**
 * Reflective getBA on this object, as in myposclass. The trailing return null is unreachable.
 */
public Object  _getba() throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
 //BA.debugLineNum = 36;BA.debugLine="private Sub getBA As Object";
 //BA.debugLineNum = 38;BA.debugLine="   Dim jo As JavaObject = Me";
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this));
 //BA.debugLineNum = 39;BA.debugLine="Return jo.RunMethod(\"getBA\", Null)";
if (true) return _jo.RunMethod("getBA",(Object[])(__c.Null));
 //BA.debugLineNum = 40;BA.debugLine="End Sub";
return null;
}
/**
 * Unlike myposclass, myPOSCardInit runs before event is set, and there is no exchange map. kvs is
 * opened after the dev-mode check, and demokey stays True unless config.map is present.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _nimp,String _peventname) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
// Must come first, because it resets every field through _class_globals.
innerInitialize(_ba);
 //BA.debugLineNum = 45;BA.debugLine="Public Sub Initialize(nimp As Object,PeventName As	";
 //BA.debugLineNum = 47;BA.debugLine="mejo = Me";
_mejo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), this));
 //BA.debugLineNum = 48;BA.debugLine="parjo = nimp";
_parjo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _nimp));
 //BA.debugLineNum = 49;BA.debugLine="mejo.RunMethod(\"myPOSCardInit\", Array (getBA()))";
_mejo.RunMethod("myPOSCardInit",new Object[]{_getba()});
 //BA.debugLineNum = 50;BA.debugLine="event=PeventName";
_event = _peventname;
 //BA.debugLineNum = 52;BA.debugLine="Log(\"myPOSClassCard initialize. Eventname:\" & eve";
__c.LogImpl("335782661","myPOSClassCard initialize. Eventname:"+__c.SmartStringFormatter("",(Object)(_event)),0);
 //BA.debugLineNum = 53;BA.debugLine="developer=mejo.RunMethod(\"isDevMode2\", Array (getB	";
_developer = BA.ObjectToBoolean(_mejo.RunMethod("isDevMode2",new Object[]{_getba()}));
 //BA.debugLineNum = 54;BA.debugLine="Log(\"DevelopeMode enabled: \" & developer)";
__c.LogImpl("335782663","DevelopeMode enabled: "+__c.SmartStringFormatter("",(Object)(_developer)),0);
 //BA.debugLineNum = 57;BA.debugLine="kvs.Initialize(File.DirInternal,\"pos.dat\")";
_kvs._initialize(ba,__c.File.getDirInternal(),"pos.dat");
 //BA.debugLineNum = 61;BA.debugLine="If File.Exists(File.DirInternal,\"config.map\") Then	";
if (__c.File.Exists(__c.File.getDirInternal(),"config.map")) { 
 //BA.debugLineNum = 62;BA.debugLine="Dim m As Map";
_m = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 63;BA.debugLine="m = File.ReadMap(File.DirInternal,\"config.map\")";
_m = __c.File.ReadMap(__c.File.getDirInternal(),"config.map");
 //BA.debugLineNum = 64;BA.debugLine="demokey = m.GetDefault(\"demokey\",True)";
_demokey = BA.ObjectToBoolean(_m.GetDefault((Object)("demokey"),(Object)(__c.True)));
 };
 //BA.debugLineNum = 67;BA.debugLine="End Sub";
return "";
}
/**
 * Same callback as in myposclass: it needs at least two arguments or the log line throws. Returns
 * null.
 */
public Object  _ion_event(String _methodname,Object[] _args) throws Exception{
 //BA.debugLineNum = 70;BA.debugLine="Private Sub ion_Event(MethodName As String, Args()	";
 //BA.debugLineNum = 72;BA.debugLine="Log(\"Methodname=\" & MethodName & \"args(0)=\" & args	";
__c.LogImpl("335979267","Methodname="+__c.SmartStringFormatter("",(Object)(_methodname))+"args(0)="+__c.SmartStringFormatter("",(Object)(_args[(int) (0)]))+" args(1)="+__c.SmartStringFormatter("",(Object)(_args[(int) (1)])),0);
 //BA.debugLineNum = 75;BA.debugLine="End Sub";
return null;
}
/**
 * Never throws on bad input. If parsing fails, the error is logged and an empty, initialized map
 * is returned, so the result alone cannot tell invalid JSON from "{}".
 */
public anywheresoftware.b4a.objects.collections.Map  _jsontomap(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.Map _res = null;
anywheresoftware.b4a.objects.collections.JSONParser _p = null;
 //BA.debugLineNum = 77;BA.debugLine="public Sub JSONtoMap(json As String) As Map";
 //BA.debugLineNum = 78;BA.debugLine="Dim res As Map";
_res = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 79;BA.debugLine="res.Initialize";
_res.Initialize();
 //BA.debugLineNum = 83;BA.debugLine="Try";
try { //BA.debugLineNum = 84;BA.debugLine="Dim p As JSONParser";
// Any failure from here on skips the assignment, leaving res as the empty map.
_p = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLineNum = 85;BA.debugLine="p.Initialize(json)";
_p.Initialize(_json);
 //BA.debugLineNum = 86;BA.debugLine="res = p.NextObject";
_res = _p.NextObject();
 } 
       catch (Exception e11) {
			// Recorded first so that LastException on the next line reports this error.
			ba.setLastException(e11); //BA.debugLineNum = 88;BA.debugLine="Log(\"Hiba a jsontomap-ban:\"&LastException.Messa";
__c.LogImpl("336044809","Hiba a jsontomap-ban:"+__c.LastException(ba).getMessage(),0);
 };
 //BA.debugLineNum = 90;BA.debugLine="Return res";
if (true) return _res;
 //BA.debugLineNum = 91;BA.debugLine="End Sub";
return null;
}
/**
 * Same flow as in myposclass: the result comes back to ion_Event through the proxy.
 */
public String  _startactivityforresult(anywheresoftware.b4a.objects.IntentWrapper _intentobject) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _c = null;
 //BA.debugLineNum = 94;BA.debugLine="Private Sub StartActivityForResult(intentObject As	";
 //BA.debugLineNum = 95;BA.debugLine="Dim jo As JavaObject = getBA()";
_jo = new anywheresoftware.b4j.object.JavaObject();
// jo wraps the getBA result, which both creates the proxy and receives startActivityForResult.
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_jo, _getba()));
 //BA.debugLineNum = 96;BA.debugLine="ion = jo.CreateEvent(\"anywheresoftware.b4a.IOnActi	";
_ion = _jo.CreateEvent(ba,"anywheresoftware.b4a.IOnActivityResult","ion",__c.Null);
 //BA.debugLineNum = 97;BA.debugLine="Dim c As JavaObject = jo        'Can be any Objec	";
_c = new anywheresoftware.b4j.object.JavaObject();
// c wraps jo itself, so the call below reaches the same object.
_c = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_c, (Object)(_jo)));
 //BA.debugLineNum = 98;BA.debugLine="c.RunMethod(\"startActivityForResult\", Array(ion, i	";
_c.RunMethod("startActivityForResult",new Object[]{_ion,_intentobject.getObject()});
 //BA.debugLineNum = 99;BA.debugLine="End Sub";
return "";
}
public void myPOSCardInit(Object ba) {
standin.MyPosTerminal.init();
}
public boolean isDevMode2(Object ba) {
return standin.MyPosTerminal.isDevMode();
}
/**
 * Stores the sender and then always reports SubNotFound, leaving dispatch to htSubs.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
