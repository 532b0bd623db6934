package com.fensano;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Android service whose fields such as _lastsent and _ininvoicesendall are static, so they are
 * shared by every run in the process.
 */
public class nav extends Service {

	static nav mostCurrent;
	public static BA processBA;
	
	
	//b4a variables
	public static List _filterlist;
	public static String _logdir = "";
	public static CipherWrapper.MessageDigestWrapper _sha512;
	public static int _lastsent = 0;
	public static boolean _ininvoicesendall = false;
	
	
	//other classes
	public codebase _codebase = null;

	
	
	   public static class _tlogin {
			public boolean IsInitialized;
			public String navweb;
			public String bevalladoszam;
			public String techlogin;
			public String techpassw;
			public String XMLalairokulcs;
			public String XMLcserekulcs;
			public String resstr;
			public boolean NAVRegOk;
			public boolean registered;
			
			/**
			 * Every string starts empty and both flags start false.
			 */
			public void Initialize() {
				IsInitialized = true;
				navweb = "";
				bevalladoszam = "";
				techlogin = "";
				techpassw = "";
				XMLalairokulcs = "";
				XMLcserekulcs = "";
				resstr = "";
				NAVRegOk = false;
				registered = false;
			}
			@Override
			public String toString() {
				return BA.TypeToString(this, false);
			}}
	public static class _sumsor {
			public boolean IsInitialized;
			public double netto;
			public double afa;
			public double brutto;
			
			public void Initialize() {
				IsInitialized = true;
				netto = 0;
				afa = 0;
				brutto = 0;
			}
			@Override
			public String toString() {
				return BA.TypeToString(this, false);
			}}
	public static class _tjobtag {
			public boolean IsInitialized;
			public String lreqID;
			public String trnID;
			public int cegid;
			public _tlogin llogin;
			
			public void Initialize() {
				IsInitialized = true;
				lreqID = "";
				trnID = "";
				cegid = 0;
				// The nested login is created but not Initialized, so its IsInitialized stays
				// false until a filled one is assigned.
				llogin = new nav._tlogin();
			}
			@Override
			public String toString() {
				return BA.TypeToString(this, false);
			}}
	public static class _invrec {
	         public boolean IsInitialized;
	         public String key;
	         public String data;
	         public String bsz;
	         public String fname;
	         
	   		public void Initialize() {
			IsInitialized = true;
	           key = "";
	           data = "";
	           bsz = "";
	           fname = "";
			}
			@Override
			public String toString() {
				return BA.TypeToString(this, false);
			}}


/**
 * Queries the status of one transaction id for company _pcegid. resume is a state machine: locals
 * live in fields so they survive the WaitFor, and state says where execution continues.
 */
public static class ResumableSub_invoiceStat2 extends BA.ResumableSub {
public ResumableSub_invoiceStat2(com.fensano.nav parent,int _pcegid,String _trnid) {
this.parent = parent;
this._pcegid = _pcegid;
this._trnid = _trnid;
}
com.fensano.nav parent;
int _pcegid;
String _trnid;
com.fensano.nav._tlogin _llogin = null;
String _ltrid = "";
String _reqid = "";
httpjob _jobp = null;
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _url = "";
StringBuilderWrapper _sb = null;
String _requestsignature = "";
httpjob _j = null;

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
// A null or empty transaction id ends the sub without logging or sending.
if ((_trnid!= null && _trnid.length()>0)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_llogin = _getcegadat2(_pcegid);
if (true) break;

case 4:
this.state = 9;
// Without NAVRegOk no request is built and only a log line is written.
if (_llogin.NAVRegOk) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("315466500","NAV feladás - invoiceStat transactionid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_trnid),0);
_ltrid = _trnid;
_reqid = "";
_reqid = _getreqid(_pcegid);
_jobp = new httpjob();
_jobp._initialize(processBA,"QueryTransactionStatusRequest","NAV");
_pwh = new byte[(int) (0)];
// The password hash is SHA-512 over the UTF-8 bytes of techpassw, hex-encoded by ByteConverter.
// The empty array assigned above is replaced here.
_pwh = _sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/queryTransactionStatus";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// request signature: SHA3-512 of request id + timestamp + signing key
_sb.Append(_reqid).Append(_utctime(anywheresoftware.b4a.keywords.Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = _sha3512n(_sb.ToString()).toUpperCase();
_sb.Remove((int) (0),_sb.getLength());
// bevalladoszam must hold at least 8 characters, since only its first 8 are sent as taxNumber. A
// shorter value throws before anything is posted.
_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTransactionStatusRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+
"\t<common:header>\n"+
"\t\t<common:requestId>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+
"\t\t<common:timestamp>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_utctime(anywheresoftware.b4a.keywords.Common.True))+"</common:timestamp>\n"+
"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+
"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+
"\t</common:header>\n"+
"\t<common:user>\n"+
"\t\t<common:login>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+
"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+
"\t\t<common:taxNumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int) (0),(int) (8)))+"</common:taxNumber>\n"+
"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_requestsignature)+"</common:requestSignature>\n"+
"\t</common:user>\n"+
"\t"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_getsoftware(anywheresoftware.b4a.keywords.Common.False))+"\n"+
"\t<transactionId>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_ltrid)+"</transactionId>\n"+
"\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n"+
"</QueryTransactionStatusRequest>");
anywheresoftware.b4a.keywords.Common.LogImpl("315466540","NAV URL: "+_url,0);
// invoicestat.xml holds the request text of the latest call. The same text is also stored by
// _savenavlog under the request id.
anywheresoftware.b4a.keywords.Common.File.WriteString(_logdir,"invoicestat.xml",_sb.ToString());
_savenavlog(_reqid,"QueryTransactionStatusRequest",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0"		);
_jobp._getrequest().SetContentType("application/xml");
// The tag carries the request and transaction ids on to the jobdone handling, with cegid passed as
// -1.
_jobp._tag = (Object)(_createtjobtag(_reqid,_ltrid,(int) (-1),_llogin));
// Passing _jobp as sender means only this job's jobdone event resumes the sub. result[0] then
// holds the finished job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_jobp));
this.state = 11;
return;
case 11:
this.state = 9;
_j = (httpjob) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("315466549",_jobdonex(_jobp),0);
 if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("315466552","NAV feladás - invoiceStat transactionid="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_trnid)+" nincs NAV reg.adat",0);
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Runs a token exchange for every row of szallitot, one company at a time.
 */
public static class ResumableSub_invoiceSendAll extends BA.ResumableSub {
public ResumableSub_invoiceSendAll(com.fensano.nav parent,Object _presmodule) {
this.parent = parent;
this._presmodule = _presmodule;
}
com.fensano.nav parent;
Object _presmodule;
anywheresoftware.b4a.objects.collections.List _sl = null;
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
int _cegid = 0;
BA.IterableList cegidGroup;
int cegidIndex;
int cegidCount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The flag is set before the company list is read. It is cleared in state 14, which both the
// normal path and the exception path reach.
nav._ininvoicesendall = anywheresoftware.b4a.keywords.Common.True;
_sl = new anywheresoftware.b4a.objects.collections.List();
_sl.Initialize();
if (true) break;

case 1:
this.state = 14;
// Any exception from state 3 on jumps to state 13. State 13 logs it and falls through to the
// cleanup in state 14, so _ininvoicesendall is cleared after a failure too.
this.catchState = 13;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 13;
// _filterlist is emptied at the start of every run.
_filterlist.Clear();
_logc("NAV feladás minden cég - indul");
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), mostCurrent._codebase._sql.ExecQuery("\n"+"\t\t\tSELECT * FROM szallitot \n"+
"\t\t\t"));
if (true) break;

case 4:
this.state = 7;
if (_rs.NextRow()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 4;
_sl.Add((Object)(_rs.GetInt("id")));
 if (true) break;

case 7:
this.state = 8;
_rs.Close();
// _lastsent is reset once per run, before any company is processed. invoiceSend then overwrites it
// with its own invoice count.
nav._lastsent = (int) (0);
if (true) break;

case 8:
this.state = 11;
cegidGroup = _sl;
cegidIndex = 0;
cegidCount = cegidGroup.getSize();
this.state = 19;
if (true) break;

case 10:
this.state = 20;
_cegid = (int) (BA.ObjectToNumber(cegidGroup.Get(cegidIndex)));
_logc("NAV feladás minden cég - id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_cegid));
_tokenexchange(_cegid);
// A null sender means any tokenexchres event resumes this sub, so the next company starts only
// after such an event arrives.
anywheresoftware.b4a.keywords.Common.WaitFor("tokenexchres", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 20;
_logc("NAV feladás minden cég - id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_cegid)+" ok.");
 if (true) break;

case 11:
this.state = 14;
if (true) break;

case 13:
this.state = 14;
// With catchState cleared, an exception raised from here on is rethrown instead of re-entering the
// handler.
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("314745623",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 if (true) break;

case 14:
this.state = 15;
this.catchState = 0;
_sl.Clear();
nav._ininvoicesendall = anywheresoftware.b4a.keywords.Common.False;
_logc("NAV feladás minden cég - kész. "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("time",anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" ");
if (true) break;

case 15:
this.state = 18;
// Without a caller module the run ends without a callback. Otherwise invoiceSendAll_ready is
// raised on it later through CallSubDelayed.
if (_presmodule!= null) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,_presmodule,"invoiceSendAll_ready");
 if (true) break;

case 18:
this.state = -1;
if (true) break;

case 19:
this.state = 11;
if (cegidIndex < cegidCount) {
this.state = 10;
}
if (true) break;

case 20:
this.state = 19;
cegidIndex++;
if (true) break;

            }
    }catch (Exception e) {
		// With catchState 0 no handler is active and the exception leaves resume. Otherwise the
		// next pass continues at the handler state.
		if (catchState == 0)
			throw e;
		state = catchState;
		processBA.setLastException(e);}
        }

}
}
/**
 * Sends all invoices returned by _invoicedata for one company in a single request, using the given
 * exchange token.
 */
public static class ResumableSub_invoiceSend extends BA.ResumableSub {
public ResumableSub_invoiceSend(com.fensano.nav parent,nav._tlogin _llogin,String _encodedexchangetoken,int _pcegid) {
this.parent = parent;
this._llogin = _llogin;
this._encodedexchangetoken = _encodedexchangetoken;
this._pcegid = _pcegid;
}
com.fensano.nav parent;
nav._tlogin _llogin;
String _encodedexchangetoken;
int _pcegid;
anywheresoftware.b4a.objects.collections.List _invoicemap = null;
String _reqid = "";
byte[] _pwh = null;
ByteConverter _bc = null;
String _passwordhash = "";
String _requestsignature = "";
String _url = "";
StringBuilderWrapper _sb = null;
nav._invrec _linvrec = null;
int _i = 0;
httpjob _jobp = null;
httpjob _j = null;
int hashLoopStep;
int hashLoopLimit;
int xmlLoopStep;
int xmlLoopLimit;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("315204356","NAV feladás - invoiceSend id="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_pcegid),0);
_invoicemap = new anywheresoftware.b4a.objects.collections.List();
_invoicemap = _invoicedata(_pcegid,anywheresoftware.b4a.keywords.Common.True,_llogin.registered);
// An empty list leaves _lastsent at 0 and skips to the end, so no request is posted.
nav._lastsent = _invoicemap.getSize();
if (true) break;

case 1:
this.state = 12;
if (_invoicemap.getSize()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_reqid = _getreqid(_pcegid);
anywheresoftware.b4a.keywords.Common.LogImpl("315204361","ManageInvoiceRequest: ",0);
_pwh = new byte[(int) (0)];
_pwh = _sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_requestsignature = _sha3512n(_reqid+_utctime(anywheresoftware.b4a.keywords.Common.False)+_llogin.XMLalairokulcs).toUpperCase();
_url = anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/manageInvoice";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// the request signature also covers the hash of every invoice operation
_sb.Append(_reqid).Append(_utctime(anywheresoftware.b4a.keywords.Common.False)).Append(_llogin.XMLalairokulcs);
_linvrec = new nav._invrec();
if (true) break;

case 4:
this.state = 7;
this.hashLoopStep = 1;
// The step is always 1, so only the upward branch of the loop test in state 13 applies. A list of
// n items gives i = 0 .. n-1.
this.hashLoopLimit = (int) (_invoicemap.getSize()-1);
_i = (int) (0) ;
this.state = 13;
if (true) break;

case 6:
this.state = 14;
_linvrec = (nav._invrec)(_invoicemap.Get(_i));
// Hashes are appended in list order. Both loops walk _invoicemap from 0 upward, so this order
// matches the order of the invoiceOperation elements written later.
_sb.Append(_sha3512n(_linvrec.key+_linvrec.data).toUpperCase());
 if (true) break;

case 7:
this.state = 8;
_requestsignature = _sha3512n(_sb.ToString()).toUpperCase();
_sb.Remove((int) (0),_sb.getLength());
// bevalladoszam must hold at least 8 characters here as well, or building the request throws
// before any invoice row is updated.
_sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ManageInvoiceRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+
"\t<common:header>\n"+
"\t\t<common:requestId>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+
"\t\t<common:timestamp>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_utctime(anywheresoftware.b4a.keywords.Common.True))+"</common:timestamp>\n"+
"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+
"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+
"\t</common:header>\n"+
"\t<common:user>\n"+
"\t\t<common:login>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+
"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+
"\t\t<common:taxNumber>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int) (0),(int) (8)))+"</common:taxNumber>\n"+
"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_requestsignature)+"</common:requestSignature>\n"+
"\t</common:user>\n"+
"\t"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_getsoftware(anywheresoftware.b4a.keywords.Common.False))+"\n"+
"\t<exchangeToken>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_encodedexchangetoken)+"</exchangeToken>\n"+
"\t<invoiceOperations>\n"+
"\t\t<compressedContent>false</compressedContent>");
if (true) break;

case 8:
this.state = 11;
this.xmlLoopStep = 1;
this.xmlLoopLimit = (int) (_invoicemap.getSize()-1);
_i = (int) (0) ;
this.state = 15;
if (true) break;

case 10:
this.state = 16;
_linvrec = (nav._invrec)(_invoicemap.Get(_i));
// The electronicInvoiceHash covers only the invoice data. The signature hash above covers key plus
// data.
_sb.Append("\n"+
"\t\t<invoiceOperation>\n"+
"\t\t\t<index>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_i+1)+"</index>\n"+
"\t\t\t<invoiceOperation>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_linvrec.key)+"</invoiceOperation>\n"+
"\t\t\t<invoiceData>"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_linvrec.data)+"</invoiceData>\n"+
"\t\t\t<electronicInvoiceHash cryptoType=\"SHA3-512\">"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sha3512n(_linvrec.data).toUpperCase())+"</electronicInvoiceHash>\n"+
"\t\t</invoiceOperation>");
// Each invoice row is marked with this request id and its 1-based index before the request is
// posted, so the marks exist whatever the response is. The index matches the index element written
// just above.
mostCurrent._codebase._sql.ExecNonQuery2("UPDATE szfej SET requestid=?,requestidindx=? WHERE bsz=?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_reqid),(Object)(_i+1),(Object)(_linvrec.bsz)}));
 if (true) break;

case 11:
this.state = 12;
_sb.Append("\n"+
"\t</invoiceOperations>\t\t\n"+
"</ManageInvoiceRequest>");
anywheresoftware.b4a.keywords.Common.LogImpl("315204415","NAV URL: "+_url,0);
anywheresoftware.b4a.keywords.Common.File.WriteString(_logdir,"invoices.xml",_sb.ToString());
_savenavlog(_reqid,"ManageInvoiceRequest",_sb.ToString());
_jobp = new httpjob();
_jobp._initialize(processBA,"ManageInvoiceRequest","NAV");
_jobp._poststring(_url+"",_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0"		 );
_jobp._getrequest().SetContentType("application/xml");
// Here the transaction id in the tag is the literal string "null", not a null reference.
_jobp._tag = (Object)(_createtjobtag(_reqid,"null",(int) (-1),_llogin));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_jobp));
this.state = 17;
return;
case 17:
this.state = 12;
_j = (httpjob) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("315204426",_jobdonex(_jobp),0);
// This is called after every response, since nothing in the result is checked first.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)("Svchatter"),"rogtonlekerd");
 if (true) break;

case 12:
this.state = -1;
if (true) break;

case 13:
this.state = 7;
if (this.hashLoopStep > 0 && _i <= this.hashLoopLimit || this.hashLoopStep < 0 && _i >= this.hashLoopLimit) {
this.state = 6;
}
if (true) break;

case 14:
this.state = 13;
_i = _i + this.hashLoopStep;
if (true) break;

case 15:
this.state = 11;
if (this.xmlLoopStep > 0 && _i <= this.xmlLoopLimit || this.xmlLoopStep < 0 && _i >= this.xmlLoopLimit) {
this.state = 10;
}
if (true) break;

case 16:
this.state = 15;
_i = _i + this.xmlLoopStep;
if (true) break;
            }
        }
    }
}
public static class nav_BR extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BA.LogInfo("** Receiver (nav) OnReceive **");
		Intent serviceIntent = new Intent(context, nav.class);
		// The received intent, if any, is forwarded as an extra so the service can read it after
		// it starts.
		if (intent != null)
			serviceIntent.putExtra("b4a_internal_intent", intent);
		ServiceHelper.StarterHelper.startServiceFromReceiver(context, serviceIntent, false, BA.class);
	}
}
}
