package com.fensano;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Service that builds and posts the NAV online-invoice requests. Each request runs as a resumable
 * sub. resume() loops over state, and every case sets the next state before it breaks. A case that
 * waits stores the state to continue from and then returns.
 */
public class nav extends Service {
    /**
     * Login and registration data that every request reads. NAVRegOk decides whether taxPayer2
     * sends anything at all.
     */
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
         * Strings start as "" rather than null, so getBytes and concatenation work before real
         * values are loaded. bevalladoszam still needs at least 8 characters, because the requests
         * take substring(0, 8) of it, and shorter text throws.
         */
        public void Initialize() {
            IsInitialized = true;
            this.navweb = "";
            this.bevalladoszam = "";
            this.techlogin = "";
            this.techpassw = "";
            this.XMLalairokulcs = "";
            this.XMLcserekulcs = "";
            this.resstr = "";
            this.NAVRegOk = false;
            this.registered = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    public static BA processBA;
    static nav mostCurrent;
    public codebase _codebase = null;
    /**
     * Callback target for taxPayer2. It is only used when _resobj is non-null and _ressub is not
     * empty.
     */
    public static Object _resobj;
    public static String _ressub = "";
    public static CipherWrapper.MessageDigestWrapper _sha512;
    public static String _tesztweb = "";
    public static String _elesweb = "";
    public static String _logdir = "";


    public static class ResumableSub_testLogin extends BA.ResumableSub {
        public ResumableSub_testLogin(nav parent, _tlogin _teslogin) {
            this.parent = parent;
            this._teslogin = _teslogin;
        }

        nav parent;
        _tlogin _teslogin;
        String _reqid = "";
        httpjob _jobp = null;
        byte[] _pwh = null;
        ByteConverter _bc = null;
        String _passwordhash = "";
        String _nweb = "";
        String _url = "";
        StringBuilderWrapper _sb = null;
        String _requestsignature = "";
        httpjob _j = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        Common.LogImpl("315269889", "NAV felad\u00e1s - login teszt", 0);
                        _reqid = "";
                        _reqid = _getreqid(codebase._selceg.focegid);
                        _jobp = new httpjob();
                        _jobp._initialize(processBA, "QueryTransactionStatusRequest", "NAV");
                        Common.LogImpl("315269894", "QueryTransactionStatusRequest: ", 0);
                        _pwh = new byte[0];
                        // passwordHash is SHA-512 over the UTF-8 bytes of techpassw. That gives 64
                        // bytes, written as 128 hex characters.
                        _pwh = _sha512.GetMessageDigest(_teslogin.techpassw.getBytes("utf8"), "SHA-512");
                        _bc = new ByteConverter();
                        _passwordhash = _bc.HexFromBytes(_pwh);
                        _nweb = _tesztweb;
                        break;

                    case 1:
                        // test or live endpoint, depending on the selected company
                        this.state = 6;
                        if (codebase._selceg.demo) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        _nweb = _tesztweb;
                        break;

                    case 5:
                        this.state = 6;
                        _nweb = _elesweb;
                        break;

                    case 6:
                        this.state = -1;
                        _url = Common.SmartStringFormatter("", _nweb) + "/invoiceService/v3/queryTransactionStatus";
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
                        // Signature input is requestId, then _utctime(False), then XMLalairokulcs,
                        // joined with no separator. The header timestamp below comes from
                        // _utctime(True) instead.
                        _sb.Append(_reqid).Append(_utctime(Common.False)).Append(_teslogin.XMLalairokulcs);
                        // The digest is uppercased before it goes into requestSignature.
                        _requestsignature = _sha3512n(_sb.ToString()).toUpperCase();
                        // Empties the builder so the same instance can hold the XML body.
                        _sb.Remove((int) (0), _sb.getLength());
                        // taxNumber is the first 8 characters of bevalladoszam. A shorter value
                        // throws here, before anything is posted. The signKey element is inside an
                        // XML comment, so it is not part of the request.
                        _sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTransactionStatusRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
                                + Common.SmartStringFormatter("", _reqid)
                                + "</common:requestId>\n\t\t<common:timestamp>"
                                + Common.SmartStringFormatter("", _utctime(Common.True))
                                + "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
                                + Common.SmartStringFormatter("", _teslogin.techlogin)
                                + "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
                                + Common.SmartStringFormatter("", _passwordhash)
                                + "</common:passwordHash>\n\t\t<common:taxNumber>"
                                + Common.SmartStringFormatter("", _teslogin.bevalladoszam.substring(0, 8))
                                + "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
                                + Common.SmartStringFormatter("", _requestsignature)
                                + "</common:requestSignature>\n\t\t<!--<signKey>"
                                + Common.SmartStringFormatter("", _teslogin.XMLalairokulcs)
                                + "</signKey>-->\n\t</common:user>\n\t"
                                + Common.SmartStringFormatter("", _getsoftware(Common.False))
                                + "\n\t<transactionId>null</transactionId>\n\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n</QueryTransactionStatusRequest>");
                        Common.LogImpl("315269934", "NAV URL: " + _url, 0);
                        // The request body is logged under its requestId before it is posted.
                        _savenavlog(_reqid, "QueryTransactionStatusRequest", _sb.ToString());
                        _jobp._poststring(_url, _sb.ToString());
                        _jobp._getrequest().SetHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
                        _jobp._getrequest().SetContentType("application/xml");
                        _jobp._tag = _createtjobtag(_reqid, "null", (int) (-1), _teslogin);
                        // Waits for jobdone on _jobp. The state is stored before returning, so the
                        // next resume continues at case 7 with the finished job in result[0].
                        Common.WaitFor("jobdone", processBA, this, (Object) (_jobp));
                        this.state = 7;
                        return;

                    case 7:
                        this.state = -1;
                        _j = (httpjob) result[0];
                        Common.LogImpl("315269941", _jobdonex(_jobp), 0);
                        break;
                }
            }
        }
    }

    public static class ResumableSub_taxPayer2 extends BA.ResumableSub {
        public ResumableSub_taxPayer2(nav parent, _tlogin _llogin, String _padosz) {
            this.parent = parent;
            this._llogin = _llogin;
            this._padosz = _padosz;
        }

        nav parent;
        _tlogin _llogin;
        String _padosz;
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
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        break;

                    case 1:
                        // query only with valid NAV registration data
                        this.state = 10;
                        // Without a valid registration, no request is built or posted. Control
                        // goes to the log and callback path instead.
                        if (_llogin.NAVRegOk) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 10;
                        Common.LogImpl("315990786", "NAV felad\u00e1s - taxPayer ad\u00f3sz\u00e1m=" + Common.SmartStringFormatter("", _padosz), 0);
                        _reqid = "";
                        _reqid = _getreqid(codebase._selceg.focegid);
                        _jobp = new httpjob();
                        _jobp._initialize(processBA, "QueryTaxpayerRequest", "NAV");
                        Common.LogImpl("315990791", "QueryTaxpayerRequest: ", 0);
                        _pwh = new byte[0];
                        // Same password hashing as in testLogin: SHA-512 of UTF-8 bytes, 64 bytes
                        // as 128 hex characters.
                        _pwh = _sha512.GetMessageDigest(_llogin.techpassw.getBytes("utf8"), "SHA-512");
                        _bc = new ByteConverter();
                        _passwordhash = _bc.HexFromBytes(_pwh);
                        // The endpoint comes from navweb in the login data, not from the demo/live
                        // choice that testLogin makes.
                        _url = Common.SmartStringFormatter("", _llogin.navweb) + "/invoiceService/v3/queryTaxpayer";
                        _sb = new StringBuilderWrapper();
                        _sb.Initialize();
                        // Signature input is requestId, then _utctime(False), then XMLalairokulcs,
                        // with no separator. The result is uppercased.
                        _sb.Append(_reqid).Append(_utctime(Common.False)).Append(_llogin.XMLalairokulcs);
                        _requestsignature = _sha3512n(_sb.ToString()).toUpperCase();
                        Common.LogImpl("315990802", "st: " + _reqid, 0);
                        Common.LogImpl("315990803", "sha " + _requestsignature, 0);
                        _sb.Remove((int) (0), _sb.getLength());
                        // Both the user taxNumber (bevalladoszam) and the queried taxNumber
                        // (_padosz) are cut to 8 characters. Either one shorter than 8 throws.
                        _sb.Append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<QueryTaxpayerRequest xmlns:common=\"http://schemas.nav.gov.hu/NTCA/1.0/common\" xmlns=\"http://schemas.nav.gov.hu/OSA/3.0/api\">\n\t<common:header>\n\t\t<common:requestId>"
                                + Common.SmartStringFormatter("", _reqid)
                                + "</common:requestId>\n\t\t<common:timestamp>"
                                + Common.SmartStringFormatter("", _utctime(Common.True))
                                + "</common:timestamp>\n\t\t<common:requestVersion>3.0</common:requestVersion>\n\t\t<common:headerVersion>1.0</common:headerVersion>\n\t</common:header>\n\t<common:user>\n\t\t<common:login>"
                                + Common.SmartStringFormatter("", _llogin.techlogin)
                                + "</common:login>\n\t\t<common:passwordHash cryptoType=\"SHA-512\">"
                                + Common.SmartStringFormatter("", _passwordhash)
                                + "</common:passwordHash>\n\t\t<common:taxNumber>"
                                + Common.SmartStringFormatter("", _llogin.bevalladoszam.substring(0, 8))
                                + "</common:taxNumber>\n\t\t<common:requestSignature cryptoType=\"SHA3-512\">"
                                + Common.SmartStringFormatter("", _requestsignature)
                                + "</common:requestSignature>\n\t\t<!--<common:signKey>"
                                + Common.SmartStringFormatter("", _llogin.XMLalairokulcs)
                                + "</common:signKey>-->\n\t</common:user>\n\t"
                                + Common.SmartStringFormatter("", _getsoftware(Common.True)) + "\n\t<taxNumber>"
                                + Common.SmartStringFormatter("", _padosz.substring(0, 8))
                                + "</taxNumber>\n\t<!--<returnOriginalRequest>false</returnOriginalRequest>-->\n</QueryTaxpayerRequest>");
                        Common.LogImpl("315990824", _sb.ToString(), 0);
                        // Written under a fixed file name, so each query replaces the previous
                        // taxpayer.xml.
                        File.WriteString(_logdir, "taxpayer.xml", _sb.ToString());
                        Common.LogImpl("315990828", "NAV URL: " + _url, 0);
                        _savenavlog(_reqid, "QueryTaxpayerRequest", _sb.ToString());
                        _jobp._poststring(_url, _sb.ToString());
                        _jobp._getrequest().SetHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:27.0) Gecko/20100101 Firefox/27.0");
                        _jobp._getrequest().SetContentType("application/xml");
                        _jobp._tag = _createtjobtag(_reqid, "null", (int) (-1), _llogin);
                        Common.WaitFor("jobdone", processBA, this, (Object) (_jobp));
                        // Resume continues at case 11 with the finished job in result[0].
                        this.state = 11;
                        return;

                    case 11:
                        this.state = 10;
                        _j = (httpjob) result[0];
                        Common.LogImpl("315990835", _jobdonex(_jobp), 0);
                        break;

                    case 5:
                        this.state = 6;
                        // Unregistered path: it only logs, and then may notify the callback.
                        Common.LogImpl("315990838", "NAV felad\u00e1s - taxPayer ad\u00f3sz\u00e1m=" + Common.SmartStringFormatter("", _padosz) + " nincs NAV reg. adat", 0);
                        break;

                    case 6:
                        this.state = 9;
                        if (_resobj != null && _ressub.equals("") == false) {
                            this.state = 8;
                        }
                        break;

                    case 8:
                        this.state = 9;
                        // The callback gets the request name and an empty second argument. It is
                        // delivered delayed, not called inline.
                        Common.CallSubDelayed3(processBA, _resobj, _ressub, (Object) ("QueryTaxpayerRequest"), (Object) (""));
                        break;

                    case 9:
                        this.state = 10;
                        break;

                    case 10:
                        this.state = -1;
                        break;
                }
            }
        }
    }

    /**
     * Queries by invoice number alone. The first two arguments are empty, the int is fixed at -1
     * and the direction is always OUTBOUND. The result is returned without waiting.
     */
    public static class ResumableSub_queryInvoiceDigest2 extends BA.ResumableSub {
        public ResumableSub_queryInvoiceDigest2(nav parent, String _szla) {
            this.parent = parent;
            this._szla = _szla;
        }

        nav parent;
        String _szla;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                if (state == -1) {
                    break;
                }
                if (state == 0) {
                    this.state = -1;
                    // State is -1 before returning, so a later resume does not run the query
                    // again.
                    Common.ReturnFromResumableSub(this, _queryinvoicedigest("", "", _szla, (int) (-1), "OUTBOUND"));
                    return;
                }
            }
            // Reached only when resumed after finishing. It returns null.
            Common.ReturnFromResumableSub(this, null);
        }
    }

    /**
     * Queries by _dtol and _dig. The invoice number is empty, the int is fixed at -1 and the
     * direction is always OUTBOUND.
     */
    public static class ResumableSub_queryInvoiceDigest3 extends BA.ResumableSub {
        public ResumableSub_queryInvoiceDigest3(nav parent, String _dtol, String _dig) {
            this.parent = parent;
            this._dtol = _dtol;
            this._dig = _dig;
        }

        nav parent;
        String _dtol;
        String _dig;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                if (state == -1) {
                    break;
                }
                if (state == 0) {
                    this.state = -1;
                    Common.ReturnFromResumableSub(this, _queryinvoicedigest(_dtol, _dig, "", (int) (-1), "OUTBOUND"));
                    return;
                }
            }
            // Reached only when resumed after finishing. It returns null.
            Common.ReturnFromResumableSub(this, null);
        }
    }
}
