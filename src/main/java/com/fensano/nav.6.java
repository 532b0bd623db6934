package com.fensano;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.streams.File;

// NAV login record type and the resumable subs that send invoice query requests to the NAV service.
public class nav extends Service {
	/**
	 * Login and registration data of one company for the NAV online invoice service, as read by
	 * _getcegadat2.
	 */
	public static class _tlogin{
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
		 * Resets every text field to "" and both flags to false; NAVRegOk must be true before any
		 * request is sent.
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
public static BA processBA;
    static nav mostCurrent;
	public static String _logdir = "";
public static CipherWrapper.MessageDigestWrapper _sha512;
    public codebase _codebase = null;
/**
 * Callback target for results: _ressub is the sub name called on _resobj.
 */
public static Object _resobj;
public static String _ressub = "";
/**
 * Builds, logs and posts one page of a QueryInvoiceDigest request; _dtol and _dig bound the issue
 * dates, _szla is an original invoice number, _irany the invoice direction, _lap the page.
 */
public static class ResumableSub_queryInvoiceDigest1 extends BA.ResumableSub {
public ResumableSub_queryInvoiceDigest1(nav parent,String _dtol,String _dig,String _szla,int _cegid,String _irany,int _lap) {
this.parent = parent;
this._dtol = _dtol;
this._dig = _dig;
this._szla = _szla;
this._cegid = _cegid;
this._irany = _irany;
this._lap = _lap;
}
nav parent;
String _dtol;
String _dig;
String _szla;
int _cegid;
String _irany;
int _lap;
String _lcegid = "";
nav._tlogin _llogin = null;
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
        try {
		switch (state) {
			case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
if (true) break;

case 1:
// Company id: from the invoice's supplier, else the given one, else the selected company
this.state = 16;
if (_szla.length()>0) { 
this.state = 3;
}
else if(_cegid>=0) { 
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
// While catchState is nonzero, an exception in a later state is caught below and execution jumps
// to that state; here a failed supplier lookup goes to 12 instead of aborting the sub.
this.catchState = 12;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 12;
_lcegid = nav.mostCurrent._codebase._sql.ExecQuerySingleResult2(("\n"+"\t\tSELECT cegid FROM szallitot WHERE adoszam = (SELECT szadoszam FROM szfej WHERE bsz=?)\n"+"\t\t"),new String[]{Common.SmartStringFormatter("",(Object)(_szla))});
if (true) break;

case 7:
this.state = 10;
// The single-result query can give null (no matching invoice or supplier) or a non-numeric value;
// both fall back to the selected company so the parse in state 16 always gets a number.
if (Common.Null.equals(_lcegid) || Common.IsNumber(_lcegid)==Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
 if (true) break;

case 10:
this.state = 13;
 if (true) break;

case 12:
this.state = 13;
this.catchState = 0;
// Any exception from the lookup lands here and falls back to the selected company as well.
_lcegid = BA.NumberToString(nav.mostCurrent._codebase._selceg.focegid);
 if (true) break;

case 13:
this.state = 16;
this.catchState = 0;
 if (true) break;

case 15:
this.state = 16;
_lcegid = BA.NumberToString(_cegid);
 if (true) break;

case 16:
this.state = 17;
// _lcegid always holds a numeric string here, e.g. "12" parses to 12.0 and casts to 12.
_llogin = nav._getcegadat2((int)(Double.parseDouble(_lcegid)));
if (true) break;

case 17:
this.state = 30;
if (_llogin.NAVRegOk==Common.True) { 
this.state = 19;
}else {
this.state = 25;
}if (true) break;

case 19:
this.state = 20;
Common.LogImpl("315663124","NAV feladás - queryInvoiceDigest dátum="+Common.SmartStringFormatter("",_dtol)+"-"+Common.SmartStringFormatter("",_dig),0);
_reqid = "";
_reqid = nav._getreqid((int)(Double.parseDouble(_lcegid)));
_jobp = new httpjob();
_jobp._initialize(processBA,"queryInvoiceDigest","NAV");
Common.LogImpl("315663129","queryInvoiceDigest: ",0);
_pwh = new byte[(int)(0)];
// passwordHash is the SHA-512 of the UTF-8 bytes of the technical password, sent as hex.
_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/queryInvoiceDigest";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// Request signature: SHA3-512 of request id, compact UTC time and signing key
_sb.Append(_reqid).Append(nav._utctime(Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase();
// The same builder is reused for the request body, so the signature input must be cleared first.
_sb.Remove((int)(0),_sb.getLength());
// taxNumber is the first 8 characters of bevalladoszam; a value shorter than 8 characters makes
// substring throw and ends the sub with that exception, since catchState is 0 here.
_sb.Append(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+"<QueryInvoiceDigestRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+"\t<common:header>\n"+"\t\t<common:requestId>"+Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+"\t\t<common:timestamp>"+Common.SmartStringFormatter("",(Object)(nav._utctime(Common.True)))+"</common:timestamp>\n"+"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+"\t</common:header>\n"+"\t<common:user>\n"+"\t\t<common:login>"+Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+"\t\t<common:taxNumber>"+Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int)(0),(int)(8)))+"</common:taxNumber>\n"+"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+Common.SmartStringFormatter("",(Object)(_requestsignature))+"</common:requestSignature>\n"+"\t</common:user>\n"+"\t"+Common.SmartStringFormatter("",(Object)(nav._getsoftware(Common.False)))+"\n"+"\t<page>"+Common.SmartStringFormatter("",(Object)(_lap))+"</page>\n"+"\t<invoiceDirection>"+Common.SmartStringFormatter("",(Object)(_irany))+"</invoiceDirection>\n"+"\t<invoiceQueryParams>\n"+"\t\t<mandatoryQueryParams>\n"+"\t\t"));
if (true) break;

case 20:
this.state = 23;
// The issue-date range is added only when a start date is given; an empty _dtol leaves just the
// invoice-number node in the mandatory parameters.
if (_dtol.length()>0) { 
this.state = 22;
}if (true) break;

case 22:
this.state = 23;
_sb.Append(("\n"+"\t\t\t<invoiceIssueDate>\n"+"\t\t\t\t<dateFrom>"+Common.SmartStringFormatter("",(Object)(_dtol))+"</dateFrom>\n"+"\t\t\t\t<dateTo>"+Common.SmartStringFormatter("",(Object)(_dig))+"</dateTo>\n"+"\t\t\t</invoiceIssueDate>"));
 if (true) break;

case 23:
this.state = 30;
_sb.Append(Common.SmartStringFormatter("",nav._node("originalInvoiceNumber",_szla))+"\n"+"\t\t</mandatoryQueryParams>\n"+"\t</invoiceQueryParams>\n"+"</QueryInvoiceDigestRequest>");
Common.LogImpl("315663178","NAV URL: "+_url,0);
// The file has a fixed name, so each request overwrites the previous copy; _savenavlog keeps it
// keyed by request id.
File.WriteString(nav._logdir,"QueryInvoiceDigestRequest.xml",_sb.ToString());
nav._savenavlog(_reqid,"QueryInvoiceDigestRequest",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
_jobp._getrequest().SetContentType("application/xml");
// The tag carries the request id and login so the completion handler can tie the response to this
// company; there is no single invoice here, hence the literal "null" and -1.
_jobp._tag = nav._createtjobtag(_reqid,"null",(int)(-1),_llogin);
Common.LogImpl("315663186","queryInvoiceDigest eleje",0);
// Execution leaves here and continues in state 31 when the job raises jobdone; result[0] is then
// the finished job.
Common.WaitFor("jobdone", processBA, this, (Object)(_jobp));
this.state = 31;
return;
case 31:
this.state = 30;
_j = (httpjob) result[0];
Common.LogImpl("315663188","queryInvoiceDigest vége",0);
Common.LogImpl("315663189",nav._jobdonex(_jobp),0);
Common.LogImpl("315663190","queryInvoiceDigest jobdonex után",0);
 if (true) break;

case 25:
this.state = 26;
Common.LogImpl("315663193","NAV feladás - queryInvoiceDigest nincs NAV reg. adat",0);
 if (true) break;

case 26:
this.state = 29;
// The caller is told about the missing registration only when both a target object and a non-empty
// sub name are set; otherwise it is just logged.
if (nav._resobj!= null && nav._ressub.equals("")==Common.False) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
Common.CallSubDelayed3(processBA,nav._resobj,nav._ressub,"queryInvoiceDigest","");
 if (true) break;

case 29:
this.state = 30;
 if (true) break;

case 30:
this.state = -1;
// Both the registered and unregistered paths return true, so the result does not tell whether a
// request was sent.
Common.ReturnFromResumableSub(this, true);
return;

            }
        } catch (Exception e) {
            // Exceptions with catchState 0 are outside any protected block and are passed to the
            // caller.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
public static class ResumableSub_queryInvoiceDigest extends BA.ResumableSub {
public ResumableSub_queryInvoiceDigest(nav parent,String _dtol,String _dig,String _szla,int _cegid,String _irany) {
this.parent = parent;
this._dtol = _dtol;
this._dig = _dig;
this._szla = _szla;
this._cegid = _cegid;
this._irany = _irany;
}
nav parent;
String _dtol;
String _dig;
String _szla;
int _cegid;
String _irany;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		switch (state) {
			case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
// Queries the first page
this.state = -1;
// Always starts at page 1; later pages are requested by calling _queryinvoicedigest1 with the page
// number.
Common.ReturnFromResumableSub(this, nav._queryinvoicedigest1(_dtol,_dig,_szla,_cegid,_irany,(int)(1)));
return;

            }
        }
    }
}
/**
 * Builds, logs and posts a QueryInvoiceData request for the invoice number _szla in direction
 * _irany.
 */
public static class ResumableSub_queryInvoiceData extends BA.ResumableSub {
public ResumableSub_queryInvoiceData(nav parent,String _szla,String _irany,String _kialladoszam) {
this.parent = parent;
this._szla = _szla;
this._irany = _irany;
this._kialladoszam = _kialladoszam;
}
nav parent;
String _szla;
String _irany;
String _kialladoszam;
int _pcegid = 0;
nav._tlogin _llogin = null;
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
        try {
		switch (state) {
			case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// Inbound invoices, and outbound ones whose lookup fails, use the selected company.
_pcegid = nav.mostCurrent._codebase._selceg.focegid;
if (true) break;

case 1:
// Outbound invoices: company id from the invoice's supplier
this.state = 10;
if (_irany.equals("OUTBOUND")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
// A null or non-numeric query result makes parseDouble throw, which is handled by state 8 like any
// other lookup failure.
_pcegid = (int)(Double.parseDouble(nav.mostCurrent._codebase._sql.ExecQuerySingleResult2(("\n"+"\t\t\t\tSELECT cegid FROM szallitot WHERE adoszam = (SELECT szadoszam FROM szfej WHERE bsz=?)\n"+"\t\t\t\t"),new String[]{Common.SmartStringFormatter("",_szla)})));
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
_pcegid = nav.mostCurrent._codebase._selceg.focegid;
// The fallback is logged together with the exception that caused it.
Common.LogImpl("315794187",BA.ObjectToString(Common.LastException(processBA)),0);
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
// Reached for OUTBOUND whether the lookup succeeded or not, so the supplier tax number is passed
// on only for other directions.
_kialladoszam = ("");
 if (true) break;

case 10:
this.state = 11;
_llogin = nav._getcegadat2(_pcegid);
if (true) break;

case 11:
this.state = 20;
if (_llogin.NAVRegOk==Common.True) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 20;
Common.LogImpl("315794193","NAV feladás - queryInvoiceData szla="+Common.SmartStringFormatter("",_szla),0);
_reqid = "";
_reqid = nav._getreqid(_pcegid);
_jobp = new httpjob();
_jobp._initialize(processBA,"queryInvoiceData","NAV");
Common.LogImpl("315794198","queryInvoiceData: ",0);
_pwh = new byte[(int)(0)];
_pwh = nav._sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"),"SHA-512");
_bc = new ByteConverter();
_passwordhash = _bc.HexFromBytes(_pwh);
_url = Common.SmartStringFormatter("",_llogin.navweb)+"/invoiceService/v3/queryInvoiceData";
_sb = new StringBuilderWrapper();
_sb.Initialize();
// Request signature: SHA3-512 of request id, compact UTC time and signing key
_sb.Append(_reqid).Append(nav._utctime(Common.False)).Append(_llogin.XMLalairokulcs);
_requestsignature = nav._sha3512n(_sb.ToString()).toUpperCase();
_sb.Remove((int)(0),_sb.getLength());
_sb.Append(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+"<QueryInvoiceDataRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n"+"\t<common:header>\n"+"\t\t<common:requestId>"+Common.SmartStringFormatter("",_reqid)+"</common:requestId>\n"+"\t\t<common:timestamp>"+Common.SmartStringFormatter("",(Object)(nav._utctime(Common.True)))+"</common:timestamp>\n"+"\t\t<common:requestVersion>3.0</common:requestVersion>\n"+"\t\t<common:headerVersion>1.0</common:headerVersion>\n"+"\t</common:header>\n"+"\t<common:user>\n"+"\t\t<common:login>"+Common.SmartStringFormatter("",_llogin.techlogin)+"</common:login>\n"+"\t\t<common:passwordHash cryptoType=\"SHA-512\">"+Common.SmartStringFormatter("",_passwordhash)+"</common:passwordHash>\n"+"\t\t<common:taxNumber>"+Common.SmartStringFormatter("",_llogin.bevalladoszam.substring((int)(0),(int)(8)))+"</common:taxNumber>\n"+"\t\t<common:requestSignature cryptoType=\"SHA3-512\">"+Common.SmartStringFormatter("",(Object)(_requestsignature))+"</common:requestSignature>\n"+"\t</common:user>\n"+"\t"+Common.SmartStringFormatter("",(Object)(nav._getsoftware(Common.False)))+"\t\n"+"\t<invoiceNumberQuery>\n"+"\t\t<invoiceNumber>"+Common.SmartStringFormatter("",_szla)+"</invoiceNumber>\n"+"\t\t<invoiceDirection>"+Common.SmartStringFormatter("",_irany)+"</invoiceDirection>\n"+"\t\t"+Common.SmartStringFormatter("",nav._node("supplierTaxNumber",_kialladoszam))+"\n"+"\t</invoiceNumberQuery>\n"+"</QueryInvoiceDataRequest>"));
Common.LogImpl("315794236","NAV URL: "+_url,0);
File.WriteString(nav._logdir,"queryInvoiceData.xml",_sb.ToString());
nav._savenavlog(_reqid,"queryInvoiceData",_sb.ToString());
_jobp._poststring(_url,_sb.ToString());
_jobp._getrequest().SetHeader("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
_jobp._getrequest().SetContentType("application/xml");
// Unlike the digest query, the tag carries the invoice number so the response can be matched to
// it.
_jobp._tag = nav._createtjobtag(_reqid,_szla,(int)(-1),_llogin);
Common.LogImpl("315794244","queryInvoiceData eleje",0);
Common.WaitFor("jobdone", processBA, this, (Object)(_jobp));
this.state = 21;
return;
case 21:
this.state = 20;
_j = (httpjob) result[0];
Common.LogImpl("315794246","queryInvoiceData vége",0);
Common.LogImpl("315794247",nav._jobdonex(_jobp),0);
Common.LogImpl("315794248","queryInvoiceData jobdonex után",0);
 if (true) break;

case 15:
this.state = 16;
Common.LogImpl("315794251","NAV feladás - queryInvoiceData nincs NAV reg. adat",0);
 if (true) break;

case 16:
this.state = 19;
if (nav._resobj!= null && nav._ressub.equals("")==Common.False) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
// Notifies the registered callback with the request name and an empty result when the company has
// no NAV registration.
Common.CallSubDelayed3(processBA,nav._resobj,nav._ressub,"queryInvoiceData","");
 if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = -1;
Common.ReturnFromResumableSub(this, true);
return;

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
}
