package com.fensano;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

public class nav extends Service {
	public static List _filterlist;
	static nav mostCurrent;
	public static BA processBA;

	public static class _tlogin {
		public boolean IsInitialized;
		public boolean NAVRegOk;
		public String XMLalairokulcs;
		public String XMLcserekulcs;
		public String bevalladoszam;
		public String navweb;
		public boolean registered;
		public String resstr;
		public String techlogin;
		public String techpassw;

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
		}
	}

	/**
	 * The resumable sub runs until its first wait, then this call returns.
	 */
	public static void _invoicesend(_tlogin _logdat, String _bsz, int _cegid) throws Exception {
		new ResumableSub_invoiceSend(null, _logdat, _bsz, _cegid).resume(processBA, null);
	}

	public static void _invoicesendall(Object _obj) throws Exception {
		new ResumableSub_invoiceSendAll(null, _obj).resume(processBA, null);
	}

	public static String _invoicestat(int _cegid, String _bsz) throws Exception {
		if (_getcegadat2(_cegid).NAVRegOk) {
			Common.LogImpl("315400963", "NAV felad\u00e1s - invoiceStat bsz=" + Common.SmartStringFormatter("", _bsz), 0);
			SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
			// single quotes are doubled so the value stays inside the SQL literal
			_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
					mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT transactionid FROM szfej WHERE bsz='"
					+ Common.SmartStringFormatter("", _bsz).replace("'", "''") + "'\n\t\t\t"));
			// Only the first matching row is checked.
			if (_rs.NextRow()) {
				_invoicestat2(_cegid, _rs.GetString("transactionid"));
			}
			_rs.Close();
		} else {
			Common.LogImpl("315400972",
					"NAV felad\u00e1s - invoiceStat bsz=" + Common.SmartStringFormatter("", _bsz) + " nincs NAV reg.adat",
					0);
		}
		// Always returns an empty string; the status check runs in the resumable sub.
		return "";
	}

	public static void _invoicestat2(int _cegid, String _transactionid) throws Exception {
		new ResumableSub_invoiceStat2(null, _cegid, _transactionid).resume(processBA, null);
	}

	public static String _invoicestatbybsz(String _bsz) throws Exception {
		// the company is looked up from the supplier tax number of the invoice
		SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
		_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
				mostCurrent._codebase._sql.ExecQuery("\n\t\tSelect * FROM szallitot \n\t\tWHERE adoszam = (Select szadoszam FROM szfej WHERE bsz='"
				+ Common.SmartStringFormatter("", _bsz).replace("'", "''") + "')\n\t\t"));
		_rs.NextRow();
		// cegid is parsed through a double, so a stored "3.0" still gives 3.
		int _cegid = (int) Double.parseDouble(_rs.GetString("cegid"));
		_rs.Close();
		if (_getcegadat2(_cegid).NAVRegOk) {
			Common.LogImpl("315335434", "NAV felad\u00e1s - invoiceStat bsz=" + Common.SmartStringFormatter("", _bsz), 0);
			SQL.ResultSetWrapper _rs2 = new SQL.ResultSetWrapper();
			_rs2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
					mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT transactionid FROM szfej WHERE bsz='"
					+ Common.SmartStringFormatter("", _bsz).replace("'", "''") + "'\n\t\t\t"));
			if (_rs2.NextRow()) {
				_invoicestat2(_cegid, _rs2.GetString("transactionid"));
			}
			_rs2.Close();
		} else {
			Common.LogImpl("315335443",
					"NAV felad\u00e1s - invoiceStat bsz=" + Common.SmartStringFormatter("", _bsz) + " nincs NAV reg.adat",
					0);
		}
		// Always returns an empty string; the status check itself runs in the resumable sub
		// started by _invoicestat2.
		return "";
	}

	public static SQL.ResultSetWrapper _invoicetosend(int _cegid, boolean _live) throws Exception {
		// optional restriction to the invoice numbers held in _filterlist
		String _bszfilter;
		// An uninitialized or empty list leaves the query unrestricted by invoice number.
		if (_filterlist.IsInitialized() && _filterlist.getSize() > 0) {
			BA.IterableList _list = _filterlist;
			int _size = _list.getSize();
			String _filter = " and (";
			for (int _index = 0; _index < _size; _index++) {
				String _item = BA.ObjectToString(_list.Get(_index));
				// The first item gets no " or " because the text still ends with "("; items A and
				// B give " and ( bsz='A'  or  bsz='B' )".
				if (!_filter.endsWith("(")) {
					_filter = _filter + " or ";
				}
				_filter = _filter + " bsz='" + Common.SmartStringFormatter("", _item).replace("'", "''") + "' ";
			}
			_bszfilter = _filter + ")";
		} else {
			_bszfilter = "";
		}
		// Packages whose name contains "enyugta" get no demo filter; the others take demo='N' when
		// live, otherwise demo='I'.
		String _demofilter = B4AApplication.getPackageName().contains("enyugta") ? "" : _live ? " and demo='N'" : " and demo='I'";
		SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
		// Only invoices with neither a transaction id nor a kommdat are picked, oldest keltdat
		// first, at most 100 per call; maxsor is the highest sor among the invoice's sztet rows.
		// The result set is returned open, so the caller closes it.
		_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
				mostCurrent._codebase._sql.ExecQuery("\n\t\t\tSELECT szfej.*,(select max(sor) from sztet where bsz=szfej.bsz) as maxsor\n\t\t\t"
				+ Common.SmartStringFormatter("", "") + "\n\t\t\tFROM szfej \n\t\t\t"
				+ Common.SmartStringFormatter("", "") + "\n\t\t\tWHERE (transactionid Is Null And kommdat Is Null) "
				+ Common.SmartStringFormatter("", _bszfilter) + "\n\t\t\tand szfej.cegid=" + Common.SmartStringFormatter("", _cegid)
				+ " " + Common.SmartStringFormatter("", _demofilter) + "\n\t\t\tORDER BY keltdat\n\t\t\tLIMIT 100\n\t\t\t"));
		return _rs;
	}
}
