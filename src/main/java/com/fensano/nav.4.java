package com.fensano;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

public class nav  extends Service{

	/**
	 * The tag attached to each HTTP job. It carries the request ID, transaction ID, company ID and
	 * login used when the response is handled.
	 */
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
			llogin = new _tlogin();
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
	/**
	 * Needed for _codebase inside _jobdonex. It must be set before any job completes.
	 */
	static nav mostCurrent;
	public static BA processBA;
	public static Object _resobj = null;
	public static String _ressub = "";
	public static String _logdir = "";

	/**
	 * Handles a finished HTTP job by dispatching on its job name. It returns the decrypted token
	 * for tokenExchange, the transaction ID for ManageInvoiceRequest, and the status text plus
	 * messages for QueryTransactionStatusRequest. It returns "" for the other jobs and whenever a
	 * step fails.
	 */
	public static String _jobdonex(httpjob _job) throws Exception{
		Map jsMap;
		xml2map xmlparse;
		String lResult = "";
		String JSON = "";
		// Every job handled here must carry a _tjobtag as its tag. The cast sits before the try
		// block, so any other tag type throws out of this method, and the job is then neither
		// released nor passed to the callback.
		_tjobtag postTag = (_tjobtag)(_job._tag);
		Common.LogImpl("314876676","JobDoneX: JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success), 0);
		try {
			jsMap = new Map();
			xmlparse = new xml2map();
			xmlparse._initialize(processBA);
			if (_job._success) {
				_savenavlog(postTag.lreqID, "JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success), "");
				JSON = _job._getstring();
				Common.LogImpl("314876684", JSON, 0);
				// The raw response is written before the prefix stripping below. It goes to
				// <jobname>.xml, so a later job of the same name replaces the file.
				if (_job._jobname.endsWith("_POST"))
					File.WriteString(_logdir, _job._jobname + ".xml", JSON);
				// An empty body skips every handler, but the callback at the end still fires, with
				// "".
				if (JSON.length() > 0) {
					// The parser is given names without these namespace prefixes, so lookups such
					// as "TokenExchangeResponse" match. Any other prefix stays in place and its
					// lookups would find nothing.
					JSON = JSON.replace("ns2:","").replace("ns3:","");

					if (_job._jobname.equals("tokenExchange")) {//belépés NAV-ba az XML-hez szükséges token veszi ki
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_encodedExchangeToken = new Map();
							map_encodedExchangeToken = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("TokenExchangeResponse")));
							Map map_result = new Map();
							map_result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_encodedExchangeToken.Get("result")));
							// If funcCode is missing, equals is called on null. The catch below
							// then logs the failure instead of the else branch.
							if (map_result.Get("funcCode").equals("OK")) {
								String lToken = BA.ObjectToString(map_encodedExchangeToken.Get("encodedExchangeToken"));
								lResult = mostCurrent._codebase._nav_decrypt(processBA, lToken, "", postTag.llogin.XMLcserekulcs);
								_savenavlog(postTag.lreqID, "Sikeres belépés.", "");
								// The invoice is sent only after a successful login, using the
								// token decrypted with the login's XMLcserekulcs key.
								_invoicesend(postTag.llogin, lResult, postTag.cegid);
							} else {
								String errMsg = "Hibás belépés. funcCode: " + BA.ObjectToString(map_result.Get("funcCode")) + " errorCode: " + BA.ObjectToString(map_result.Get("errorCode")) + " message: " + BA.ObjectToString(map_result.Get("message"));
								_savenavlog(postTag.lreqID, errMsg, JSON);
								Common.LogImpl("314876706", errMsg, 0);
								lResult = "";
							}
						} catch (Exception e) {
							lResult = "";
							processBA.setLastException(e);
							Common.LogImpl("314876709", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
					}
					if (_job._jobname.equals("ManageInvoiceRequest")) {//számla felvitele
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_ManageInvoiceResponse = new Map();
							map_ManageInvoiceResponse = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("ManageInvoiceResponse")));
							Map result = new Map();
							result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_ManageInvoiceResponse.Get("result")));
							if (result.Get("funcCode").equals("OK")) {
								String transactionId = BA.ObjectToString(map_ManageInvoiceResponse.Get("transactionId"));
								mostCurrent._codebase._sql.ExecNonQuery2("\n"+
								"							UPDATE szfej \n"+
								"							SET transactionid=?,navdat=?\n"+
								"							WHERE requestid=?", Common.ArrayToList( new Object[] {transactionId,(""+Common.SmartStringFormatter("datetime",(Object)(DateTime.getNow()))+""),postTag.lreqID}));
								// This runs after the UPDATE, so if the UPDATE throws, nothing is
								// saved here and the catch logs the error.
								_savenav("INVOICE", postTag.lreqID, transactionId, 0, BA.ObjectToString(result.Get("funcCode")), BA.ObjectToString(result.Get("errorCode")), BA.ObjectToString(result.Get("message")), JSON);
								lResult = transactionId;
							} else {
								_savenavlog(postTag.lreqID, "Hibás feladás. funcCode: " + BA.ObjectToString(result.Get("funcCode")) + " errorCode: " + BA.ObjectToString(result.Get("errorCode")) + " message: " + BA.ObjectToString(result.Get("message")), JSON);
								Common.LogImpl("314876744", "Hibás feladás. funcCode: " + BA.ObjectToString(result.Get("funcCode")) + " errorCode: " + BA.ObjectToString(result.Get("errorCode")) + " message: " + BA.ObjectToString(result.Get("message")), 0);
							}
						} catch (Exception e) {
							processBA.setLastException(e);
							Common.LogImpl("314876748", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
						// This runs after every ManageInvoiceRequest, whether it succeeded, was
						// refused or threw, as long as the sub exists.
						if (Common.SubExists(processBA,"NAV","tokenexchres")) Common.CallSubNew(processBA,"NAV","tokenexchres");
					}
					if (_job._jobname.equals("QueryTransactionStatusRequest")) { //Számla és hiba ellenőrzése
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_getTransactionStatusRequest = new Map();
							map_getTransactionStatusRequest = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("QueryTransactionStatusResponse")));
							Map result = new Map();
							result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_getTransactionStatusRequest.Get("result")));
							if (result.Get("funcCode").equals("OK")) {
								BA.IterableList processingResults = mostCurrent._codebase._getelements(processBA, map_getTransactionStatusRequest, "processingResults");
								int sizexx = processingResults.getSize();
								// The bounds are inclusive, so an empty list runs zero times.
								for (int nbi = 0; nbi <= (sizexx - 1); nbi++) {
									Map tmpM = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)processingResults.Get(nbi)));
									BA.IterableList processingResult = mostCurrent._codebase._getelements(processBA, tmpM, "processingResult");
									int BmX = processingResult.getSize();
									for (int BmI = 0; BmI <= (BmX - 1); BmI++) {
										Map tmMap = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)processingResult.Get(BmI)));
										int lI = (int) BA.ObjectToNumber(tmMap.Get("index"));
										String invoiceStatus = BA.ObjectToString(tmMap.Get("invoiceStatus"));
										// This is overwritten for each processingResult, so the
										// returned text describes only the last one.
										lResult = invoiceStatus;
										BA.IterableList businessValidationMessages = mostCurrent._codebase._getelements(processBA, tmMap, "businessValidationMessages");
										int msgCount = businessValidationMessages.getSize();
										String validationResultCode = "";
										for (int si = 0; si <= (msgCount - 1); si++) {
											Map msgMap = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)businessValidationMessages.Get(si)));
											Common.LogImpl("314876772", "Hiba. validationResultCode: " +  BA.ObjectToString(msgMap.Get("validationResultCode")) + " validationErrorCode: " + BA.ObjectToString(msgMap.Get("validationErrorCode")) + " message: " + BA.ObjectToString(msgMap.Get("message")), 0);
											lResult = lResult + " " + BA.ObjectToString(msgMap.Get("message")) + "\n";
											// Only the last message's code is kept. A message
											// without a code falls back to invoiceStatus, and if
											// there are no messages the code stays "". Technical
											// messages are read after business ones, so a
											// technical code wins.
											validationResultCode = BA.ObjectToString(msgMap.GetDefault("validationResultCode",invoiceStatus));
										}
										BA.IterableList technicalValidationMessages = mostCurrent._codebase._getelements(processBA, tmMap, "technicalValidationMessages");
										msgCount = technicalValidationMessages.getSize();
										for (int si = 0; si <= (msgCount - 1); si++) {
											Map msgMap = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)technicalValidationMessages.Get(si)));
											Common.LogImpl("314876778", "Hiba. validationResultCode: " +  BA.ObjectToString(msgMap.Get("validationResultCode")) + " validationErrorCode: " + BA.ObjectToString(msgMap.Get("validationErrorCode")) + " message: " + BA.ObjectToString(msgMap.Get("message")), 0);
											lResult = lResult + " " + BA.ObjectToString(msgMap.Get("message")) + "\n";
											validationResultCode = BA.ObjectToString(msgMap.GetDefault("validationResultCode",invoiceStatus));
										}
										// A transaction ID held as the text "null" skips the row
										// update, but the result is still saved by _savenav below.
										if (!postTag.trnID.equals("null"))
											mostCurrent._codebase._sql.ExecNonQuery2("UPDATE szfej SET navstat=?,navsubstat = ? WHERE transactionid=? and requestidindx=? ", Common.ArrayToList(new Object[] { invoiceStatus,validationResultCode,postTag.trnID,lI }));
										_savenav("QUERY",postTag.lreqID,postTag.trnID ,lI,invoiceStatus, "", "" , JSON);
									}
								}
							} else {
								_savenavlog(postTag.lreqID, "Hibás statusrequest. funcCode: " + BA.ObjectToString(result.Get("funcCode")) + " errorCode: " + BA.ObjectToString(result.Get("errorCode")) + " message: " + BA.ObjectToString(result.Get("message")), JSON);
								Common.LogImpl("314876793", "Hibás statusrequest. funcCode: " + BA.ObjectToString(result.Get("funcCode")) + " errorCode: " + BA.ObjectToString(result.Get("errorCode")) + " message: " + BA.ObjectToString(result.Get("message")), 0);
							}
						} catch (Exception e) {
							processBA.setLastException(e);
							Common.LogImpl("314876797", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
					}
					if (_job._jobname.equals("QueryTaxpayerRequest")) {
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_QueryTaxpayerResponse = new Map();
							map_QueryTaxpayerResponse = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("QueryTaxpayerResponse")));
							Map result = new Map();
							result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_QueryTaxpayerResponse.Get("result")));
							// taxpayerValidity is saved in the message position, and the code
							// fields are left empty.
							_savenav("TAXPAYER",postTag.lreqID,postTag.trnID ,0,"", "", BA.ObjectToString(map_QueryTaxpayerResponse.Get("taxpayerValidity")) , JSON);
						} catch (Exception e) {
							processBA.setLastException(e);
							Common.LogImpl("314876809", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
					}
					if (_job._jobname.equals("queryInvoiceData")) {
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_QueryInvoiceDataResponse = new Map();
							map_QueryInvoiceDataResponse = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("QueryInvoiceDataResponse")));
							Map result = new Map();
							result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_QueryInvoiceDataResponse.Get("result")));
							_savenav("INVDATA",postTag.lreqID,postTag.trnID ,0,BA.ObjectToString(result.Get("funcCode")), "", "" , JSON);
						} catch (Exception e) {
							processBA.setLastException(e);
							Common.LogImpl("314876835", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
					}
					if (_job._jobname.equals("queryInvoiceDigest")) {
						try {
							jsMap = xmlparse._parse(JSON);
							Map map_QueryInvoiceDigestResponse = new Map();
							map_QueryInvoiceDigestResponse = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)jsMap.Get("QueryInvoiceDigestResponse")));
							Map result = new Map();
							result = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)map_QueryInvoiceDigestResponse.Get("result")));
							_savenav("INVDIGEST", postTag.lreqID,postTag.trnID, 0, BA.ObjectToString(result.Get("funcCode")),"","", JSON);
						} catch (Exception e) {
							processBA.setLastException(e);
							Common.LogImpl("314876822", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
							_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
						}
					}
				}
			} else {
				// On failure JSON holds the error text, and that text is what the callback
				// receives.
				JSON = _job._errormessage;
				// A failed digest query is still saved as INVDIGEST, with empty codes and the
				// error text.
				if (_job._jobname.equals("queryInvoiceDigest")) {
					try {
						_savenav("INVDIGEST", postTag.lreqID, postTag.trnID, 0, "", "", "", JSON);
					} catch (Exception e) {
						processBA.setLastException(e);
						Common.LogImpl("314876851", _job._jobname + " error " + Common.LastException(processBA).getMessage(), 0);
						_savenavlog(postTag.lreqID, Common.LastException(processBA).getMessage(), JSON);
					}
				} else
					_savenavlog(postTag.lreqID, "JobName = " + _job._jobname + ", Success = " + BA.ObjectToString(_job._success), JSON);
			}
		} catch (Exception lE) {
			processBA.setLastException(lE);
			Common.LogImpl("314876861", "XML parser error " + Common.LastException(processBA).getMessage(), 0);
		}
		Common.LogImpl("314876864", "JobDoneX vége", 0);
        // The callback fires for every job, successful or not, but only when both the target
        // object and the sub name are set. It is delayed, so it runs after this method returns.
        if (_resobj != null && ! _ressub.equals("")) {
        	Common.CallSubDelayed3(processBA, _resobj,_ressub,_job._jobname,JSON);
        }

		// The job is released only after its body has been copied into JSON, so the delayed
		// callback does not depend on the job.
		_job._release();
		return lResult;
	}

	/**
	 * Logs the text in blue and returns "".
	 */
	public static String _logc(String SS) throws Exception{
		Common.LogImpl("314614530", SS, Colors.Blue);
		return "";
	}
}
