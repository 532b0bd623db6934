/*
 * Runs an Android service that keeps one length-prefixed TCP link to a peer device and passes
 * everything received on it to the adatfriss module. On creation it opens a TCP server on _port
 * and starts an accept loop. It also opens a UDP socket on _udpport and reads from the beallit
 * table which server name to look for; a matching UDP announcement makes it dial the sender as a
 * client instead. Both paths close any previous link, wrap the new socket in the shared _astream
 * and call _updatestate, so _client, _astream, _connected and _remoteip are static state shared by
 * every handler. Received frames go to adatfriss NewData and state changes go to adatfriss
 * SetState.
 */
package com.fensano;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4j.object.JavaObject;

public class svcadatfriss extends Service {
	
	/**
	 * Set in onCreate and cleared in onDestroy; the static handlers reach _codebase, _adatfriss
	 * and _service through it, so they dereference null if they run while no instance is alive.
	 */
	static svcadatfriss mostCurrent;
	/**
	 * Created only by the first onCreate in the process and kept after onDestroy, so a restarted
	 * service reuses the same BA, its loaded subs and the static fields.
	 */
	public static BA processBA;
	 private ServiceHelper _service;

    public static Class<?> getObject() {
		return svcadatfriss.class;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in the process builds the BA, runs main.initializeProcessGlobals
        // through reflection and indexes the subs; later creations skip all of this.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.fensano", "com.fensano.svcadatfriss");
			if (BA.isShellModeRuntimeCheck(processBA)) 
                processBA.raiseEvent2(null, true, "SHELL", false);		    
		    try {
                // Any reflection failure is rethrown unchecked, so service creation aborts rather
                // than continuing with uninitialised globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills processBA.htSubs, which handleStart consults to find service_start and its
            // parameter count.
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        // A fresh helper per instance; _service_start reaches it through mostCurrent to stop the
        // automatic foreground mode.
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.fensano.svcadatfriss", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper is not ready yet, service_create is not raised here;
        // onStartCommand's deferred runnable raises it before the first start.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
				
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (svcadatfriss) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback forwards with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper accepts the runnable, only the start is handled; otherwise create and
    	// start are queued together so service_create still precedes service_start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (svcadatfriss) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service after killing it unless a new
		// start intent arrives.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (svcadatfriss) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The intent is wrapped and passed only when the service_start sub declares a
    		// parameter; _service_start below takes one, so this branch is the one used.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (svcadatfriss) Destroy **");
		// service_destroy is raised before processBA.service and mostCurrent are cleared, so
		// _service_destroy can still use them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is refused; the service runs only through start intents.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Gates the extra trace lines written through codebase._savtxterror.
 */
public static boolean _debug_adatfriss = false;
/**
 * True from a successful connect or accept until a stream error, termination or close; _senddata
 * writes only while it is set.
 */
public static boolean _connected = false;
public static anywheresoftware.b4a.objects.SocketWrapper _client = null;
public static anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _server = null;
/**
 * One AsyncStreams object, reinitialised on every new connection; its event prefix "astream"
 * routes to the _astream_* handlers below.
 */
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
public static int _port = 0;
public static boolean _working = false;
public static SocketWrapper.UDPSocket _udpsocket1 = null;
public static int _udpport = 0;
/**
 * Empty means no peer has been taken from a UDP announcement; only the exception path of
 * _udp_packetarrived and _service_destroy clear it once set.
 */
public static String _remoteip = "";
public static String _myip = "";
public static B4XSerializator _ser = null;
public static String _kommstr = "";
public static String _kommservernev = "";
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
public static String  _astream_error() throws Exception{
if (_debug_adatfriss) { 
mostCurrent._codebase._savtxterror(processBA,"ADATFRISS","AStream_Error");};
// Only flips the state and notifies; the stream and socket are closed by _closeexistingconnection
// on the next connect, accept or destroy.
_updatestate(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _astream_newdata(byte[] _buffer) throws Exception{
// Each frame arrives whole because the stream runs in prefix mode, and is forwarded unchanged to
// adatfriss NewData.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._adatfriss.getObject()),"NewData",(Object)(_buffer));
return "";
}
public static String  _astream_terminated() throws Exception{
if (_debug_adatfriss) { 
mostCurrent._codebase._savtxterror(processBA,"ADATFRISS","AStream_Terminated");};
_updatestate(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _closeexistingconnection() throws Exception{
if (_debug_adatfriss) { 
mostCurrent._codebase._savtxterror(processBA,"ADATFRISS","CloseExistingConnection");};
// Stream before socket, each only if initialised, so calling this with no open link is harmless
// and still reports disconnected.
if (_astream.IsInitialized()) { 
_astream.Close();
 };
if (_client.IsInitialized()) { 
_client.Close();
 };
_updatestate(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Empty on purpose: the client_connected event is consumed by the WaitFor in
 * ResumableSub_ConnectToServer.
 */
public static void  _client_connected(boolean _success) throws Exception{
}
public static void  _connecttoserver(String _host) throws Exception{
// Parent is null because the resumable sub touches only static fields.
ResumableSub_ConnectToServer rsub = new ResumableSub_ConnectToServer(null,_host);
rsub.resume(processBA, null);
}
// Connects to the given host over TCP and, on success, sends a STARTKOMM message to the adatfriss module.
public static class ResumableSub_ConnectToServer extends BA.ResumableSub {
/**
 * The state machine works as follows. State 0 dials and suspends. State 10 stores the result and
 * goes to 1. State 1 branches to 3 to set up the stream or to 5 to log the failure. Both lead to
 * 6, which writes a debug trace in 8 when enabled, and 9 ends.
 */
public ResumableSub_ConnectToServer(com.fensano.svcadatfriss parent,String _host) {
this.parent = parent;
this._host = _host;
}
com.fensano.svcadatfriss parent;
String _host;
boolean _successful = false;
com.fensano.main._mymessage _mm = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

case 0:
state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("391226113","Trying to connect to: "+_host,0);
// Releases any previous stream and socket before the shared _client is replaced.
_closeexistingconnection();
_client = new SocketWrapper();
_client.Initialize("client");
// Connects to _host on the same TCP port this device listens on, with a 10000 ms timeout.
_client.Connect(svcadatfriss.processBA,_host,_port,(int) (10000));
// WaitFor suspends the sub; returning leaves resume, which is re-entered in state 10 when
// client_connected fires.
Common.WaitFor("client_connected", processBA, this, null);
state = 10;
return;

case 1:
state = 6;
if (_successful) { 
state = 3;
}else {
state = 5;
}if (true) break;

case 3:
state = 6;
// Prefix mode with a little-endian length header; the peer has to use the same framing.
_astream.InitializePrefix(processBA,_client.getInputStream(),anywheresoftware.b4a.keywords.Common.False,_client.getOutputStream(),"astream");
_updatestate(anywheresoftware.b4a.keywords.Common.True);
_mm = new com.fensano.main._mymessage();
_mm.Initialize();
_mm.Command = "STARTKOMM";
// The STARTKOMM message is serialised and handed to adatfriss NewData locally, the same way as a
// received frame, rather than written to the socket.
_mm.Timestamp = "" + Common.SmartStringFormatter("datetime", DateTime.getNow());
_mm.xml = "";
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._adatfriss.getObject()),"NewData",(Object)(_ser.ConvertObjectToBytes((Object)(_mm))));
 if (true) break;

case 5:
state = 6;
// LastException holds the error the failed connect left behind.
anywheresoftware.b4a.keywords.Common.LogImpl("391226129","Failed to connect: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 if (true) break;

case 6:
state = 9;
if (_debug_adatfriss) { 
state = 8;
}if (true) break;

case 8:
state = 9;
mostCurrent._codebase._savtxterror(processBA,"ADATFRISS","ConnectToServer host:"+_host+" result:"+BA.ObjectToString(_successful));
if (true) break;

case 9:
state = -1;
if (true) break;

case 10:
state = 1;
// result[0] is the boxed success flag of client_connected.
_successful = (Boolean) result[0];
;
 if (true) break;

            }
        }
    }
}
public static String  _disconnect() throws Exception{
_closeexistingconnection();
return "";
}
// Returns the broadcast address of the first non-loopback interface that has one, without the leading "/".
public static String  _getbroadcastaddress() throws Exception{
JavaObject _enet = null;
JavaObject _jo = null;
List _iblist = null;
JavaObject _iba = null;
Object _oobr = null;
int _i = 0;
_jo = new JavaObject();
_jo.InitializeStatic("java.net.NetworkInterface");
_enet = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.RunMethod("getNetworkInterfaces",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
while (BA.ObjectToBoolean(_enet.RunMethod("hasMoreElements",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))) {
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _enet.RunMethod("nextElement",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
// The boxed isLoopback result is compared with False, so loopback interfaces are skipped.
if ((_jo.RunMethod("isLoopback",(Object[])(anywheresoftware.b4a.keywords.Common.Null))).equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_iblist = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_jo.RunMethod("getInterfaceAddresses",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
{
final int step9 = 1;
// With an empty address list the limit is -1 and the loop body never runs.
final int limit9 = (int) (_iblist.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_iba = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _iblist.Get(_i));
// getBroadcast is null for addresses without a broadcast address, such as IPv6, so the scan moves
// on.
_oobr = _iba.RunMethod("getBroadcast",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
if (_oobr!= null) { 
// InetAddress text has the form "host/address", and with no host part it starts with "/", which
// substring(1) drops.
return (BA.ObjectToString(_oobr)).substring((int) (1));
 };
 }
};
 };
 };
// Reached when no non-loopback interface has a broadcast address.
return "";
}
public static void  _listenforconnections() throws Exception{
ResumableSub_ListenForConnections rsub = new ResumableSub_ListenForConnections(null);
rsub.resume(processBA, null);
}
// Accepts incoming connections while working is set; each new connection replaces the current one.
public static class ResumableSub_ListenForConnections extends BA.ResumableSub {
/**
 * State 1 loops while _working is true. State 3 listens and suspends until server_newconnection;
 * state 9 stores the result and goes to 4. A successful accept adopts the socket in 6, then 7
 * returns to 1. When _working is false, state 8 ends the sub.
 */
public ResumableSub_ListenForConnections(com.fensano.svcadatfriss parent) {
this.parent = parent;
}
com.fensano.svcadatfriss parent;
boolean _successful = false;
SocketWrapper _newsocket = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

case 0:
state = 1;
if (true) break;

case 1:
state = 8;
if (_working) { 
state = 3;
}if (true) break;

case 3:
state = 4;
// Listen is called again on every pass because each call yields at most one accepted connection.
_server.Listen();
Common.WaitFor("server_newconnection", processBA, this, null);
state = 9;
return;

case 4:
state = 7;
if (_successful) { 
state = 6;
}if (true) break;

case 6:
state = 7;
// The old link is closed first, so an accepted peer always replaces the current one.
_closeexistingconnection();
_client = _newsocket;
_astream.InitializePrefix(processBA,_client.getInputStream(),anywheresoftware.b4a.keywords.Common.False,_client.getOutputStream(),"astream");
_updatestate(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 7:
state = 1;
;
 if (true) break;

case 8:
state = -1;
;
if (true) break;

case 9:
state = 4;
_successful = (Boolean) result[0];
// result[1] is the accepted socket.
_newsocket = (SocketWrapper) result[1];
;
 if (true) break;

            }
        }
    }
}
public static String  _process_globals() throws Exception{
_debug_adatfriss = anywheresoftware.b4a.keywords.Common.False;
_connected = anywheresoftware.b4a.keywords.Common.False;
// Wrappers start uninitialised, so the IsInitialized checks in _closeexistingconnection and
// _sendudp are false until a connect, accept or Initialize.
_client = new anywheresoftware.b4a.objects.SocketWrapper();
_server = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_port = (int) (51042);
_working = anywheresoftware.b4a.keywords.Common.True;
_udpsocket1 = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
_udpport = (int) (51041);
_remoteip = "";
_myip = "";
_ser = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
// An announcement must start with _kommstr + _kommservernev + "$"; with the default name this is
// _kommstr + "szerver" + "$".
_kommstr = "#DISCLSZAMLAKOMM"+"$";
_kommservernev = "szerver";
return "";
}
public static String  _senddata(byte[] _buffer) throws Exception{
// Writes made while disconnected are dropped without error.
if (_connected) { 
_astream.Write(_buffer);};
return "";
}
public static String  _sendudp(String _messg,String _ip) throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _p = null;
if (_udpsocket1.IsInitialized()) { 
_p = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
// The text is sent as UTF8 to _ip on _udpport, the port this device's own UDP socket listens on.
_p.Initialize(_messg.getBytes("UTF8"),_ip,_udpport);
_udpsocket1.Send(_p);
anywheresoftware.b4a.keywords.Common.LogImpl("391750409","UDP send: "+_messg+" IP:"+_ip,0);
 };
return "";
}
public static void  _server_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
}
public static String  _service_create() throws Exception{
// The TCP server listens on _port with event prefix "server" before the UDP socket opens, so the
// device accepts peers even before any announcement.
_server.Initialize(processBA,_port,"server");
_listenforconnections();
_myip = _server.GetMyIP();
anywheresoftware.b4a.keywords.Common.LogImpl("390963973","UDP service start. ip: "+_myip+" port: "+BA.NumberToString(_udpport),0);
anywheresoftware.b4a.keywords.Common.LogImpl("390963974","UDP initialize",0);
// The third argument is the receive buffer size in bytes.
_udpsocket1.Initialize(processBA,"UDP",_udpport,(int) (1000));
// coalesce falls back to 'szerver' when the column is null; the result replaces the default set in
// _process_globals.
_kommservernev = mostCurrent._codebase._sql.ExecQuerySingleResult("\n"+"\t\tSELECT coalesce(kommservernev,'szerver') FROM beallit\n"+"\t\t");
return "";
}
public static String  _service_destroy() throws Exception{
// Sends the offline notice while _remoteip still holds the peer, then clears it.
_sendudp("#OFFLSZAMLAKOMM$",_remoteip);
anywheresoftware.b4a.keywords.Common.LogImpl("391095043","UDP service destroy",0);
_remoteip = "";
_udpsocket1.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("391095046","svcAdatFriss: server.close",0);
_closeexistingconnection();
_server.Close();
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Each start clears _connected, so _senddata drops writes until the next _updatestate(True).
_connected = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._service.StopAutomaticForeground();
return "";
}
// Connects to the sender of the first announcement that names this device's configured server.
public static String  _udp_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _p) throws Exception{
String _msg = "";
// Only the packet's offset and length range is decoded as UTF8.
_msg = anywheresoftware.b4a.keywords.Common.BytesToString(_p.getData(),_p.getOffset(),_p.getLength(),"UTF8");
try {
// indexOf(...)==0 means the text starts with the prefix. The empty _remoteip check lets only the
// first matching announcement dial; later ones are ignored until _remoteip is cleared.
if (_msg.indexOf(_kommstr+_kommservernev+"$")==0 && _remoteip.length()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("391815943",_msg,0);
_remoteip = _p.getHostAddress();
_connecttoserver(_remoteip);
 };
} 
       catch (Exception e14) {
			processBA.setLastException(e14);
// Clearing _remoteip after a failure lets the next matching announcement try again.
_remoteip = "";
 };
return "";
}
public static String  _updatestate(boolean _status) throws Exception{
_connected = _status;
// Sets the flag before notifying, so SetState in adatfriss runs after _connected already holds the
// new value.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._adatfriss.getObject()),"SetState");
return "";
}
/**
 * Forwards each broadcast to this service, wrapping the original intent under the extra
 * "b4a_internal_intent".
 */
public static class svcadatfriss_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (svcadatfriss) OnReceive **");
        Intent in = new Intent(context, svcadatfriss.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
    }

}
}
