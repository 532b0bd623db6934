package com.fensano;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

public class nav extends Service {

	public static String _logdir = "";
	static nav mostCurrent;
	public static BA processBA;
	public codebase _codebase = null;

	/**
	 * One generated invoice: key is "STORNO" or "CREATE", data holds the XML or its Base64 form,
	 * bsz is the invoice number and fname is the name of the copy written to _logdir.
	 */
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
		}
	}

	/**
	 * Running totals for one VAT key, filled line by line and printed once per key in the invoice
	 * summary.
	 */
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
		}
	}

	/**
	 * Builds one InvoiceData XML document for each row returned by _invoicetosend and returns them
	 * as _invrec items in row order. Each document is also written to _logdir as 000.szamla.xml,
	 * 001.szamla.xml and so on. Numbering restarts at 000 on every call, so files from an earlier
	 * call are overwritten. If anything throws, the exception is logged and the list built so far
	 * is returned, so callers may get fewer items than there were rows.
	 */
	public static List  _invoicedata(int _ftipus, boolean _base64,
			boolean _szamla) throws Exception {
		StringUtils _su = new StringUtils();
		// Whether the result set has a penzforgelszam column; determined once, on the first row.
		Object _penzforgelszamvan = Common.Null;
		Map _summary = new Map();
		_summary.Initialize();
		StringBuilderWrapper _xml = new StringBuilderWrapper();
		_xml.Initialize();
		List _result = new List();
		_result.Initialize();
		int _sor = 0;
		int _fileindex = 0;
		String _fname = "";
		nav._invrec _ir = null;
		SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
		SQL.ResultSetWrapper _rsl = null;
		int _counter = 0;
		String _exemptiontxt = "";
		String _afamax = "";
		double _afamaxpercent = 0;
		String _penzforgelszam = "";
		String _areadoszam = "";
		String _vareadoszam = "";
		String _valalanyin = "";
		String _szirsz = "";
		String _virsz = "";
		String _fizdat = "";
		int _n = 0;
		int _ii = 0;
		String _afakod = "";
		double _egysegar = 0;
		double _netto = 0;
		double _afa = 0;
		double _brutto = 0;
		nav._sumsor _ss = null;
		try {
			_rs = nav._invoicetosend(_ftipus, _szamla);
			_exemptiontxt = "";
			_fileindex = 0;
			while (_rs.NextRow()) {
				// Storno line references start one past the highest existing line number and go up
				// by one per line (see the lineModificationReference block).
				_sor = (int) (_rs.GetInt("maxsor") + 1);
				_areadoszam = "N";
				// The customer counts as a taxpayer only when vadoszam is non-blank and
				// vadoalanyin is not "N". This decides whether the full customerInfo block or only
				// a VAT status is written.
				if (codebase._ifn(processBA,_rs.GetString("vadoszam")).trim().length() != 0
						&& !_rs.GetString("vadoalanyin").equals("N")) {
					_areadoszam = "I";
				}
				Common.LogImpl("315007766","Számla: " + Common.SmartStringFormatter("",_rs.GetString("bsz")) + " feldolgozás.",0);
				// The builder is reused across invoices, so it must be emptied before each one.
				_xml.Remove((int) (0),_xml.getLength());
				_xml.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				_xml.Append("<InvoiceData xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/data\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://schemas.nav.gov.hu/OSA/3.0/data invoiceData.xsd\"\n" +
"xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns:base=\"http://schemas.nav.gov.hu/OSA/3.0/base\" >");
				// The tax number is cut at fixed positions 0-8, 8-9 and 9-11, so it must have at
				// least 11 characters once dashes and spaces are removed. For example,
				// "12345678-1-42" becomes "12345678142", giving taxpayerId 12345678, vatCode 1 and
				// countyCode 42.
				_vareadoszam = _rs.GetString("szadoszam").replace("-","").replace(" ","");
				// Padding to 11 characters keeps the substring calls from throwing on a short
				// number. The trim() check below still requires 11 real characters before the
				// number is used.
				_valalanyin = codebase._padr(processBA,codebase._ifn(processBA,_rs.GetString("vadoszam")).replace("-","").replace(" ","")," ",(int) (11));
				_szirsz = _rs.GetString("szirsz").trim();
				// A blank postal code is written as "0000" so the element is never empty.
				if (_szirsz.length()==0) {
					_szirsz = "0000";
				};
				_virsz = _rs.GetString("virsz").trim();
				if (_virsz.length()==0) {
					_virsz = "0000";
				};
				// The column lookup runs only on the first row and the result is kept for every
				// later row. Null means the check has not run yet.
				if (_penzforgelszamvan== null) {
					for (_n = (int) (0); _n <= _rs.getColumnCount()-1; _n++){
						if ((_rs.GetColumnName(_n).equals("penzforgelszam"))) {
							_penzforgelszamvan = (Object)(true);
							break;
						};
					}

					if (_penzforgelszamvan== null) {
						_penzforgelszamvan = (Object)(false);
					};
				};
				if (BA.ObjectToBoolean(_penzforgelszamvan)) {
					_penzforgelszam = _rs.GetString("penzforgelszam");
				}
				else {
					_penzforgelszam = "";
				};
				_xml.Append("\n\t\t\t<invoiceNumber>"+Common.SmartStringFormatter("",_rs.GetString("bsz"))
						+"</invoiceNumber>\n\t\t\t<invoiceIssueDate>"+Common.SmartStringFormatter("",_rs.GetString("keltdat"))
						+"</invoiceIssueDate>\n\t\t\t<completenessIndicator>false</completenessIndicator>\n\t\t\t\t<invoiceMain>\n\t\t\t\t<invoice>");
				// A storno refers back to the original invoice (hivbsz) with modification index 1.
				if ((_rs.GetString("storno").equals("I"))) {
					_xml.Append("\n\t\t\t\t<invoiceReference>\n\t\t\t\t\t<originalInvoiceNumber>"
							+Common.SmartStringFormatter("",_rs.GetString("hivbsz"))
							+"</originalInvoiceNumber>\n\t\t\t\t\t<modifyWithoutMaster>false</modifyWithoutMaster>\n\t\t\t\t\t<modificationIndex>1</modificationIndex>\n\t\t\t\t</invoiceReference>\n\t\t\t\t");
				};
				_xml.Append("\n\t\t\t<invoiceHead>\n\t\t\t\t<supplierInfo>\n\t\t\t\t\t<supplierTaxNumber>\n\t\t\t\t\t\t<base:taxpayerId>"
						+Common.SmartStringFormatter("",_vareadoszam.substring((int) (0),(int) (8)))
						+"</base:taxpayerId>\n\t\t\t\t\t\t<base:vatCode>"
						+Common.SmartStringFormatter("",_vareadoszam.substring((int) (8),(int) (9)))
						+"</base:vatCode>\n\t\t\t\t\t\t<base:countyCode>"
						+Common.SmartStringFormatter("",_vareadoszam.substring((int) (9),(int) (11)))
						+"</base:countyCode>\n\t\t\t\t\t</supplierTaxNumber>\n\t\t\t\t\t"
						+Common.SmartStringFormatter("",_node("communityVatNumber",_rs.GetString("szeuadoszam"))));
				if (!(codebase._ifn(processBA,_rs.GetString("szcsoptagadoszam")).equals(""))) {
					if (codebase._ifn(processBA,_rs.GetString("szcsoptagadoszam")).length()>0) {
						_vareadoszam = _rs.GetString("szcsoptagadoszam").replace("-","").replace(" ","");
						_xml.Append("\n\t\t\t\t\t<groupMemberTaxNumber>\n\t\t\t\t\t\t<base:taxpayerId>"
								+Common.SmartStringFormatter("",_vareadoszam.substring((int) (0),(int) (8)))
								+"</base:taxpayerId>\n\t\t\t\t\t\t<base:vatCode>"
								+Common.SmartStringFormatter("",_vareadoszam.substring((int) (8),(int) (9)))
								+"</base:vatCode>\n\t\t\t\t\t\t<base:countyCode>"
								+Common.SmartStringFormatter("",_vareadoszam.substring((int) (9),(int) (11)))
								+"</base:countyCode>\n\t\t\t\t\t</groupMemberTaxNumber>\n\t\t\t\t");
					};
				};
				_xml.Append("\n\t\t\t\t\t<supplierName>"+Common.SmartStringFormatter("",_rs.GetString("sznev"))
						+"</supplierName>\n\t\t\t\t\t<supplierAddress>");
				// When a lot number (szhrsz) is present, the supplier address goes out as a
				// simpleAddress whose detail is every part joined together. Otherwise each part
				// gets its own element in a detailedAddress.
				if (codebase._ifn(processBA,_rs.GetString("szhrsz")).length()>0) {
					_xml.Append("\n\t\t\t\t\t\t<base:simpleAddress>\n\t\t\t\t\t\t\t<base:countryCode>"
							+Common.SmartStringFormatter("",_rs.GetString("szorszag"))
							+"</base:countryCode>\n\t\t\t\t\t\t\t<base:postalCode>"
							+Common.SmartStringFormatter("",_szirsz)+"</base:postalCode>\n\t\t\t\t\t\t\t<base:city>"
							+Common.SmartStringFormatter("",_rs.GetString("szvaros"))
							+"</base:city>\n\t\t\t\t\t\t\t<base:additionalAddressDetail>"
							+Common.SmartStringFormatter("",_ifempty(_rs.GetString("szcim"))+_ifempty(_rs.GetString("skoztjelleg"))
							+_ifempty(_rs.GetString("szhazszam"))+_ifempty(_rs.GetString("szepulet"))
							+_ifempty(_rs.GetString("szlepcsohaz"))+_ifempty(_rs.GetString("szemelet"))
							+_ifempty(_rs.GetString("szajto"))+_ifempty(_rs.GetString("szhrsz")))
							+"</base:additionalAddressDetail>\t\t\t\t\t\t\t\n\t\t\t\t\t\t</base:simpleAddress>");
				}
				else {
					_xml.Append("<base:detailedAddress>\n\t\t\t\t\t\t\t<base:countryCode>"
							+Common.SmartStringFormatter("",_rs.GetString("szorszag"))
							+"</base:countryCode>\n\t\t\t\t\t\t\t<base:postalCode>"
							+Common.SmartStringFormatter("",_szirsz)
							+"</base:postalCode>\n\t\t\t\t\t\t\t<base:city>"
							+Common.SmartStringFormatter("",_rs.GetString("szvaros"))
							+"</base:city>\n\t\t\t\t\t\t\t<base:streetName>"
							+Common.SmartStringFormatter("",_rs.GetString("szcim"))
							+"</base:streetName>\n\t\t\t\t\t\t\t<base:publicPlaceCategory>"
							+Common.SmartStringFormatter("",_rs.GetString("skoztjelleg"))
							+"</base:publicPlaceCategory>\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:number",_rs.GetString("szhazszam")))+"\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:building",_rs.GetString("szepulet")))+"\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:staircase",_rs.GetString("szlepcsohaz")))+"\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:floor",_rs.GetString("szemelet")))+"\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:door",_rs.GetString("szajto")))+"\n\t\t\t\t\t\t\t"
							+Common.SmartStringFormatter("",_node("base:lotnumber",_rs.GetString("szhrsz")))
							+"\n\t\t\t\t\t\t</base:detailedAddress>");
				};
				_xml.Append("\n\t\t\t\t</supplierAddress>");
				_xml.Append("\n\t\t\t\t\t"+Common.SmartStringFormatter("",_node("supplierBankAccountNumber",_rs.GetString("szbankszamla")))
						+"\t\t\t\t\n                    <individualExemption>false</individualExemption>\n\t\t\t\t</supplierInfo>\n\t\t\t\t<customerInfo>");
				// Only taxpayer customers get a tax number, name and address. Everyone else gets
				// just a VAT status: PRIVATE_PERSON when vorszag is "HU", OTHER otherwise.
				if ((_areadoszam.equals("I"))) {
					// Tax numbers shorter than 11 characters fall through to the EU /
					// third-country check. If neither of those applies, no customerVatData is
					// written at all.
					if (_valalanyin.trim().length() >= 11) {
						_xml.Append("<customerVatStatus>DOMESTIC</customerVatStatus>");
						_xml.Append("\n\t\t\t\t\t<customerVatData>\n\t\t\t\t\t<customerTaxNumber>\n\t\t\t\t\t\t<base:taxpayerId>"
								+Common.SmartStringFormatter("",_valalanyin.substring((int) (0),(int) (8)).trim())
								+"</base:taxpayerId>\n\t\t\t\t\t\t<base:vatCode>"
								+Common.SmartStringFormatter("",_valalanyin.substring((int) (8),(int) (9)).trim())
								+"</base:vatCode>\n\t\t\t\t\t\t<base:countyCode>"
								+Common.SmartStringFormatter("",_valalanyin.substring((int) (9),(int) (11)).trim())
								+"</base:countyCode>");
						// The column may hold the literal text "null", which is treated the same
						// as empty.
						if (!((_rs.GetString("vcsoptagadoszam").equals("null")) || (_rs.GetString("vcsoptagadoszam").length()<=0))) {
							_vareadoszam = _rs.GetString("vcsoptagadoszam").replace("-","").replace(" ","");
							_xml.Append("\n\t\t\t\t\t\t\t\t<groupMemberTaxNumber>\n\t\t\t\t\t\t\t\t\t<base:taxpayerId>"
									+Common.SmartStringFormatter("",_vareadoszam.substring((int) (0),(int) (8)).trim())
									+"</base:taxpayerId>\n\t\t\t\t\t\t\t\t\t<base:vatCode>"
									+Common.SmartStringFormatter("",_vareadoszam.substring((int) (8),(int) (9)).trim())
									+"</base:vatCode>\n\t\t\t\t\t\t\t\t\t<base:countyCode>"
									+Common.SmartStringFormatter("",_vareadoszam.substring((int) (9),(int) (11)).trim())
									+"</base:countyCode>\n\t\t\t\t\t\t\t\t</groupMemberTaxNumber>\t\t\t\t\t\n\t\t\t\t\t\t");
						};
						_xml.Append("\n\t\t\t\t\t</customerTaxNumber>");
						_xml.Append("\n\t\t\t\t\t</customerVatData>");
					}
					else if ((_rs.GetString("veuadoszam").length()) > 4 || (_rs.GetString("vexpadoszam").length()) > 4) {
						_xml.Append("<customerVatStatus>OTHER</customerVatStatus>\n\t\t\t\t\t<customerVatData>");
						if ((_rs.GetString("veuadoszam").length()) > 4) {
							_xml.Append(_node("communityVatNumber",_rs.GetString("veuadoszam")));
						}
						else {
							if ((_rs.GetString("vexpadoszam").length()) > 4) {
								_xml.Append(_node("thirdStateTaxId",_rs.GetString("vexpadoszam")));
							};
						};
						_xml.Append("\n\t\t\t\t\t</customerVatData>");
					};
					_xml.Append("\n\t\t\t\t\t<customerName>"+Common.SmartStringFormatter("",_rs.GetString("vnev"))
							+"</customerName>\n\t\t\t\t\t<customerAddress>");
					if (_rs.GetString("vhrsz").length()>0) {
						_xml.Append("\n\t\t\t\t\t\t<base:simpleAddress>\n\t\t\t\t\t\t\t<base:countryCode>"
								+Common.SmartStringFormatter("",_rs.GetString("vorszag"))
								+"</base:countryCode>\n\t\t\t\t\t\t\t<base:postalCode>"
								+Common.SmartStringFormatter("",_virsz)
								+"</base:postalCode>\n\t\t\t\t\t\t\t<base:city>"
								+Common.SmartStringFormatter("",_rs.GetString("vvaros"))
								+"</base:city>\n\t\t\t\t\t\t\t<base:additionalAddressDetail>"
								+Common.SmartStringFormatter("",_ifempty(_rs.GetString("vcim"))+_ifempty(_rs.GetString("vkoztjelleg"))
								+_ifempty(_rs.GetString("vhazszam"))+_ifempty(_rs.GetString("vepulet"))
								+_ifempty(_rs.GetString("vlepcsohaz"))+_ifempty(_rs.GetString("vemelet"))
								+_ifempty(_rs.GetString("vajto"))+_ifempty(_rs.GetString("vhrsz")))
								+"</base:additionalAddressDetail>\t\t\t\t\t\t\t\n\t\t\t\t\t\t</base:simpleAddress>");
					}
					else {
						_xml.Append("\n\t\t\t\t\t\t<base:detailedAddress>\n\t\t\t\t\t\t\t<base:countryCode>"
								+Common.SmartStringFormatter("",_rs.GetString("vorszag"))
								+"</base:countryCode>\n\t\t\t\t\t\t\t<base:postalCode>"
								+Common.SmartStringFormatter("",_virsz)
								+"</base:postalCode>\n\t\t\t\t\t\t\t<base:city>"
								+Common.SmartStringFormatter("",_rs.GetString("vvaros"))
								+"</base:city>\n\t\t\t\t\t\t\t<base:streetName>"
								+Common.SmartStringFormatter("",_rs.GetString("vcim"))
								+"</base:streetName>\n\t\t\t\t\t\t\t<base:publicPlaceCategory>"
								+Common.SmartStringFormatter("",_rs.GetString("vkoztjelleg"))
								+"</base:publicPlaceCategory>\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:number",_rs.GetString("vhazszam")))+"\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:building",_rs.GetString("vepulet")))+"\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:staircase",_rs.GetString("vlepcsohaz")))+"\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:floor",_rs.GetString("vemelet")))+"\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:door",_rs.GetString("vajto")))+"\n\t\t\t\t\t\t\t"
								+Common.SmartStringFormatter("",_node("base:lotnumber",_rs.GetString("vhrsz")))
								+"\n\t\t\t\t\t\t</base:detailedAddress>");
					};
					_xml.Append("\n\t\t\t\t</customerAddress> \t\t\t\t\n\t\t\t\t"
							+Common.SmartStringFormatter("",_node("customerBankAccountNumber",_rs.GetString("vbankszamla"))));
				}
				else {
					if ((_rs.GetString("vorszag").equals("HU"))) {
						_xml.Append("<customerVatStatus>PRIVATE_PERSON</customerVatStatus>");
					}
					else {
						_xml.Append("<customerVatStatus>OTHER</customerVatStatus>");
					};
				};
				_xml.Append("</customerInfo>\n\t\t\t\t<invoiceDetail>\n\t\t\t\t\t<invoiceCategory>NORMAL</invoiceCategory>\n\t\t\t\t\t<invoiceDeliveryDate>"
						+Common.SmartStringFormatter("",_rs.GetString("teljdat"))+"</invoiceDeliveryDate>");
				// For periodic settlement, the period end serves as both the delivery period end
				// and the accounting delivery date.
				if ("I".equals(_rs.GetString("idoszakielszin"))) {
					_xml.Append("\n\t\t\t\t\t<invoiceDeliveryPeriodStart>"
							+Common.SmartStringFormatter("",_rs.GetString("idoszakkezdete"))
							+"</invoiceDeliveryPeriodStart>\n\t\t\t\t\t<invoiceDeliveryPeriodEnd>"
							+Common.SmartStringFormatter("",_rs.GetString("Idoszakvege"))
							+"</invoiceDeliveryPeriodEnd>\n\t\t\t\t\t<invoiceAccountingDeliveryDate>"
							+Common.SmartStringFormatter("",_rs.GetString("Idoszakvege"))
							+"</invoiceAccountingDeliveryDate>\n\t\t\t\t");
				};
				// A false condition passes an empty string to _node instead of "false".
				_xml.Append("\n\t\t\t\t\t"
						+Common.SmartStringFormatter("",_node("periodicalSettlement",BA.ObjectToString(((_rs.GetString("idoszakielszin").equals("I")) ? ("true") : ("")))))
						+"\n\t\t\t\t\t"
						+Common.SmartStringFormatter("",_node("smallBusinessIndicator",BA.ObjectToString(((_rs.GetString("kisadozoin").equals("I")) ? ("true") : ("")))))
						+"\n\t\t\t\t\t<currencyCode>HUF</currencyCode>\n\t\t\t\t\t<exchangeRate>1</exchangeRate>\n\t\t\t\t\t"
						+Common.SmartStringFormatter("",_node("paymentMethod",_paymentmethod(_rs.GetString("fizmod"))))
						+"\n\t\t\t\t\t<paymentDate>"
						+Common.SmartStringFormatter("",_rs.GetString("fizdat"))
						+"</paymentDate>\n\t\t\t\t\t"
						+Common.SmartStringFormatter("",_node("cashAccountingIndicator",BA.ObjectToString(((_penzforgelszam.equals("I")) ? ("true") : ("")))))
						+"\n\t\t\t\t\t<invoiceAppearance>PAPER</invoiceAppearance>\n\t\t\t\t</invoiceDetail>\n\t\t\t  </invoiceHead>\t\t\t\n\t\t\t<invoiceLines>\n\t\t\t<mergedItemIndicator>false</mergedItemIndicator>\n\t\t\t");
				// The invoice lines are read in sor order. Output line numbers are a separate
				// counter starting at 1, not the stored sor values.
				_rsl = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
						codebase._sql.ExecQuery("\n\t\t\tSELECT *\n\t\t\tFROM sztet \n\t\t\tWHERE bsz = '"
						+Common.SmartStringFormatter("",_rs.GetString("bsz"))
						+"'\n\t\t\tORDER BY sor\n\t\t\t"));
				_summary.Clear();
				_counter = (int) (0);
				while (_rsl.NextRow()) {
					// A VAT key containing "%" after its first character is a rate. The number
					// before the "%" loses its fractional part and is divided by 100, so "27%"
					// becomes 27, then 0.27, formatted to 2 decimals. Any other key is an
					// exemption case code.
					if (_rsl.GetString("afakod").indexOf("%")>0) {
						_afamaxpercent = (double) (Double.parseDouble(_rsl.GetString("afakod").substring((int) (0),_rsl.GetString("afakod").indexOf("%"))));
						_afamaxpercent = (double) ((int)_afamaxpercent);
						_afamaxpercent = (double) (_afamaxpercent/(double)100);
						_afamax = _nf(_afamaxpercent,(int) (2));
					}
					else {
						// The exemption reason is looked up here because the exemption branch of
						// lineVatRate below uses it.
						_afamax = _rsl.GetString("afakod").trim();
						_exemptiontxt = _vatexemptiontxt(_afamax);
					};
					// The unit price is derived from the line net and the quantity, rounded to 2
					// decimals. For example, 1000 / 3 gives 333.33.
					_egysegar = Common.Round2((_rsl.GetDouble("sornetto")/(double)_rsl.GetDouble("menny")),2);
					_counter = (int) (_counter+1);
					_xml.Append("\n\t\t\t\t<line>\n\t\t\t\t\t<lineNumber>"+Common.SmartStringFormatter("",_counter)+"</lineNumber>");
					if ((_rs.GetString("storno").equals("I"))) {
						_xml.Append("\n\t\t\t\t\t\t<lineModificationReference>\n\t\t\t\t\t\t\t<lineNumberReference>"
								+Common.SmartStringFormatter("",_sor)
								+"</lineNumberReference>\n\t\t\t\t\t\t\t<lineOperation>CREATE</lineOperation>\n\t\t\t\t\t</lineModificationReference>\n\t\t\t\t\t");
						_sor = (int) (_sor+1);
					};
					// Lines that are neither advance lines (elolegin = "I") nor linked to an
					// advance invoice (elolegbsz) are normal lines with quantity, unit and unit
					// price. Advance lines get advanceData instead.
					if ((!_rsl.GetString("elolegin").equals("I")) && (_rsl.GetString("elolegbsz").length()<=0)) {
						// A product code is written only when both the code and its type have at
						// least 2 characters. The type "MÁS" is sent as category OWN with the code
						// as its own value.
						if (_rsl.GetString("vtszkodtip")!= null && !(_rsl.GetString("vtszkodtip").equals("null")) && _rsl.GetString("vtsz").trim().length()>=2 && _rsl.GetString("vtszkodtip").trim().length()>=2) {
							if ((_rsl.GetString("vtszkodtip").equals("MÁS"))) {
								_xml.Append("\n\t\t\t\t\t<productCodes>\n\t\t\t\t\t\t<productCode>\n\t\t\t\t\t\t\t<productCodeCategory>OWN</productCodeCategory>\n\t\t\t\t\t\t\t<productCodeOwnValue>"
										+Common.SmartStringFormatter("",_rsl.GetString("vtsz"))
										+"</productCodeOwnValue>\n\t\t\t\t\t\t</productCode>\n\t\t\t\t\t</productCodes>");
							}
							else {
								_xml.Append("\n\t\t\t\t\t<productCodes>\n\t\t\t\t\t\t<productCode>\n\t\t\t\t\t\t\t<productCodeCategory>"
										+Common.SmartStringFormatter("",_rsl.GetString("vtszkodtip"))
										+"</productCodeCategory>\n\t\t\t\t\t\t\t<productCodeValue>"
										+Common.SmartStringFormatter("",_rsl.GetString("vtsz"))
										+"</productCodeValue>\n\t\t\t\t\t\t</productCode>\n\t\t\t\t\t</productCodes>");
							};
						};
						_xml.Append("\n\t\t\t\t\t<lineExpressionIndicator>true</lineExpressionIndicator>\n\t\t\t\t\t<!--<lineNatureIndicator>PRODUCT</lineNatureIndicator>-->\n\t\t\t\t\t<!--<lineNatureIndicator>Service</lineNatureIndicator>-->\n\t\t\t\t\t<lineDescription>"
								+Common.SmartStringFormatter("",_rsl.GetString("megnevezes"))
								+"</lineDescription>\n\t\t\t\t\t<quantity>"
								+Common.SmartStringFormatter("",_rsl.GetString("menny"))
								+"</quantity>\n\t\t\t\t\t"
								+Common.SmartStringFormatter("",_navme(_rsl.GetString("me")))
								+"\t\t\t\t\n\t\t\t\t\t<unitPrice>"+Common.SmartStringFormatter("",_egysegar)
								+"</unitPrice>\n\t\t\t\t\t");
					}
					else {
						_xml.Append("\n\t\t\t\t\t<advanceData>\n\t\t\t\t\t\t<advanceIndicator>true</advanceIndicator>");
						if (_rsl.GetString("elolegbsz").length()>0) {
							// The advance payment date is the teljdat of the referenced advance
							// invoice.
							_fizdat = codebase._sql.ExecQuerySingleResult("\n\t\t\t\t\t\tSELECT teljdat FROM szfej WHERE bsz='"
									+Common.SmartStringFormatter("",_rsl.GetString("elolegbsz"))
									+"'\n\t\t\t\t\t\t");
							_xml.Append("\n\t\t\t\t\t\t<advancePaymentData>\n\t\t\t\t\t\t\t<advanceOriginalInvoice>"
									+Common.SmartStringFormatter("",_rsl.GetString("elolegbsz"))
									+"</advanceOriginalInvoice>\n\t\t\t\t\t\t\t<advancePaymentDate>"
									+Common.SmartStringFormatter("",_fizdat)
									+"</advancePaymentDate>\n\t\t\t\t\t\t\t<advanceExchangeRate>1.00</advanceExchangeRate>\n\t\t\t\t\t\t</advancePaymentData>\n\t\t\t\t\t\t");
						};
						_xml.Append("\n\t\t\t\t\t</advanceData>\n\t\t\t\t\t");
						_xml.Append("\n\t\t\t\t\t<lineExpressionIndicator>false</lineExpressionIndicator>\n\t\t\t\t\t<lineDescription>"
								+Common.SmartStringFormatter("",_rsl.GetString("megnevezes"))
								+"</lineDescription>\n\t\t\t\t\t");
					};
					_xml.Append("\n\t\t\t\t\t<lineAmountsNormal>\n\t\t\t\t\t\t<lineNetAmountData>\n\t\t\t\t\t\t\t<lineNetAmount>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sornetto"),(int) (2)))
							+"</lineNetAmount>\n\t\t\t\t\t\t\t<lineNetAmountHUF>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sornetto"),(int) (2)))
							+"</lineNetAmountHUF>\n\t\t\t\t\t\t</lineNetAmountData>\n\t\t\t\t\t\t<lineVatRate>");
					if (_rsl.GetString("afakod").indexOf("%")>0) {
						_xml.Append("<vatPercentage>"+Common.SmartStringFormatter("",_afamax)+"</vatPercentage>");
					}
					else {
						_xml.Append("\n\t\t\t\t\t\t\t<vatExemption>\n\t\t\t\t\t\t\t\t<case>"
								+Common.SmartStringFormatter("",_afamax)+"</case>\n\t\t\t\t\t\t\t\t<reason>"
								+Common.SmartStringFormatter("",_exemptiontxt)+"</reason>\n\t\t\t\t\t\t\t</vatExemption>");
					};
					_xml.Append("</lineVatRate>\n\t\t\t\t\t\t<lineVatData>\n\t\t\t\t\t\t\t<lineVatAmount>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sorafa"),(int) (2)))
							+"</lineVatAmount>\n\t\t\t\t\t\t\t<lineVatAmountHUF>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sorafa"),(int) (2)))
							+"</lineVatAmountHUF>\n\t\t\t\t\t\t</lineVatData>\n\t\t\t\t\t\t<lineGrossAmountData>\n\t\t\t\t\t\t\t<lineGrossAmountNormal>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sorbrutto"),(int) (2)))
							+"</lineGrossAmountNormal>\n\t\t\t\t\t\t\t<lineGrossAmountNormalHUF>"
							+Common.SmartStringFormatter("",_nf(_rsl.GetDouble("sorbrutto"),(int) (2)))
							+"</lineGrossAmountNormalHUF>\n\t\t\t\t\t\t</lineGrossAmountData>\n\t\t\t\t\t</lineAmountsNormal>\n\t\t\t\t</line>\t\t\t\t\n\t\t\t\t");
					// Totals are grouped by the formatted rate or exemption code. Lines whose
					// rates format the same share one summaryByVatRate entry.
					_ss = new nav._sumsor();
					if ((_summary.ContainsKey(_afamax))) {
						_ss = (nav._sumsor) (_summary.Get(_afamax));
					};
					// Each line amount is rounded before it is added, so the group totals match
					// the sum of the 2-decimal line values printed above.
					_ss.netto = _ss.netto+Common.Round2(_rsl.GetDouble("sornetto"),2);
					_ss.afa = _ss.afa+Common.Round2(_rsl.GetDouble("sorafa"),2);
					_ss.brutto = _ss.brutto+Common.Round2(_rsl.GetDouble("sorbrutto"),2);
					_summary.Put(_afamax,_ss);
				}
;
				_rsl.Close();
				_xml.Append("\n\t\t\t</invoiceLines>\n\t\t\t<invoiceSummary>\n\t\t\t\t<summaryNormal>");
				_netto = 0;
				_afa = 0;
				_brutto = 0;
				// Summary entries are written in the order GetKeyAt returns them. The invoice
				// totals are the sums of the group totals, not a recomputation from the raw lines.
				for (_ii = (int) (0); _ii <= _summary.getSize()-1; _ii++){
					_xml.Append("\n\t\t\t\t<summaryByVatRate>\n\t\t\t\t<vatRate>");
					_afakod = BA.ObjectToString(_summary.GetKeyAt(_ii));
					_exemptiontxt = _vatexemptiontxt(_afakod);
					_ss = (nav._sumsor) (_summary.GetValueAt(_ii));
					// Numeric keys come from "%" rates. Anything else is an exemption code and
					// gets its reason looked up again, because _exemptiontxt may still hold the
					// text from another line.
					if (Common.IsNumber(_afakod)) {
						_xml.Append("<vatPercentage>"+Common.SmartStringFormatter("",_afakod)+"</vatPercentage>");
					}
					else {
						_xml.Append("\n\t\t\t\t\t\t\t<vatExemption>\n\t\t\t\t\t\t\t\t<case>"
								+Common.SmartStringFormatter("",_afakod)+"</case>\n\t\t\t\t\t\t\t\t<reason>"
								+Common.SmartStringFormatter("",_exemptiontxt)+"</reason>\n\t\t\t\t\t\t\t</vatExemption>");
					};
					_xml.Append("</vatRate>\n\t\t\t\t\t\t<vatRateNetData>\n\t\t\t\t\t\t\t<vatRateNetAmount>"
							+Common.SmartStringFormatter("",_nf(_ss.netto,(int) (2)))
							+"</vatRateNetAmount>\n\t\t\t\t\t\t\t<vatRateNetAmountHUF>"
							+Common.SmartStringFormatter("",_nf(_ss.netto,(int) (2)))
							+"</vatRateNetAmountHUF>\n\t\t\t\t\t\t</vatRateNetData>\n\t\t\t\t\t\t<vatRateVatData>\n\t\t\t\t\t\t\t<vatRateVatAmount>"
							+Common.SmartStringFormatter("",_nf(_ss.afa,(int) (2)))
							+"</vatRateVatAmount>\n\t\t\t\t\t\t\t<vatRateVatAmountHUF>"
							+Common.SmartStringFormatter("",_nf(_ss.afa,(int) (2)))
							+"</vatRateVatAmountHUF>\n\t\t\t\t\t\t</vatRateVatData>\n\t\t\t\t\t\t<vatRateGrossData>\n\t\t\t\t\t\t\t<vatRateGrossAmount>"
							+Common.SmartStringFormatter("",_nf(_ss.brutto,(int) (2)))
							+"</vatRateGrossAmount>\n\t\t\t\t\t\t\t<vatRateGrossAmountHUF>"
							+Common.SmartStringFormatter("",_nf(_ss.brutto,(int) (2)))
							+"</vatRateGrossAmountHUF>\n\t\t\t\t\t\t</vatRateGrossData>\n\t\t\t\t\t</summaryByVatRate>");
					_netto = _netto+_ss.netto;
					_afa = _afa+_ss.afa;
					_brutto = _brutto+_ss.brutto;
				}
				_xml.Append("\n\t\t\t\t\t<invoiceNetAmount>"
						+Common.SmartStringFormatter("",_nf(_netto,(int) (2)))
						+"</invoiceNetAmount>\n\t\t\t\t\t<invoiceNetAmountHUF>"
						+Common.SmartStringFormatter("",_nf(_netto,(int) (2)))
						+"</invoiceNetAmountHUF>\n\t\t\t\t\t<invoiceVatAmount>"
						+Common.SmartStringFormatter("",_nf(_afa,(int) (2)))
						+"</invoiceVatAmount>\n\t\t\t\t\t<invoiceVatAmountHUF>"
						+Common.SmartStringFormatter("",_nf(_afa,(int) (2)))
						+"</invoiceVatAmountHUF>\n\t\t\t\t</summaryNormal>\n\t\t\t\t<summaryGrossData>\n\t\t\t\t\t<invoiceGrossAmount>"
						+Common.SmartStringFormatter("",_nf(_brutto,(int) (2)))
						+"</invoiceGrossAmount>\n\t\t\t\t\t<invoiceGrossAmountHUF>"
						+Common.SmartStringFormatter("",_nf(_brutto,(int) (2)))
						+"</invoiceGrossAmountHUF>\n\t\t\t\t</summaryGrossData>\n\t\t\t</invoiceSummary>\t\t\t\n\t\t\t");
				_xml.Append("\n\t\t\t</invoice>\n\t\t\t</invoiceMain>\n\t\t\t");
				_xml.Append("</InvoiceData>");
				_ir = new nav._invrec();
				// The record key follows the storno flag: "STORNO" for reversals, "CREATE"
				// otherwise.
				if ((_rs.GetString("storno").equals("I"))) {
					_ir.key = "STORNO";
				}
				else {
					_ir.key = "CREATE";
				};
				_ir.bsz = _rs.GetString("bsz");
				// The file index is zero-padded to 3 digits, so the 5th invoice of a call becomes
				// 004.szamla.xml.
				_fname = codebase._padl(processBA,BA.NumberToString(_fileindex),"0",(int) (3)) + ".szamla.xml";
				_ir.fname = _fname;
				File.WriteString(_logdir,codebase._padl(processBA,BA.NumberToString(_fileindex),"0",(int) (3)) + ".szamla.xml",_xml.ToString());
				if (_base64) {
					// Only the Base64 form has "&" replaced with "&amp;" before encoding as UTF-8.
					// The plain form and the file written above keep the text as built.
					_ir.data = _su.EncodeBase64(_xml.ToString().replace("&","&amp;").getBytes("UTF8"));
				}
				else {
					_ir.data = _xml.ToString();
				};
				_result.Add((Object)(_ir));
				_fileindex = _fileindex + 1;
			}
;
			_rs.Close();
			return _result;
		}
		catch (Exception e) {
			// The exception is stored so that Common.LastException can report it in the log line
			// below.
			processBA.setLastException(e);}
		Common.LogImpl("315008208", BA.ObjectToString(Common.LastException(processBA)), 0);
		return _result;
	}
}
