/*
 * Sends one HTML email over SMTP, with at most one attachment, and reports the outcome to a
 * callback object chosen by the caller. The caller runs _initialize with the callback target and
 * an event prefix, fills the public fields (recipient, subject, body, attachment, and optionally
 * _setid), then calls _send. _send starts a resumable routine that can load sender settings from
 * the szallitot table, checks the required fields, and configures the SMTP wrapper either from the
 * stored settings or from the port number. It then sends and waits for the result. Each outcome
 * shows a toast or writes a record through codebase._savtxterror, and calls
 * <event>_MessageSent(success, message) on the callback when that sub exists.
 */
package com.fensano;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.net.SMTPWrapper;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cl_email extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Lookup table of this class's subs, shared by all instances; the first instance's
     * innerInitialize fills it and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * Row id in szallitot; _initialize sets it to -1, which skips the database lookup so that only
     * the values already in the fields are used.
     */
    public int _setid = 0;
    public String _user = "";
    public String _password = "";
    public int _port = 0;
    /**
     * Compared against _auth_plain (0) and _auth_login (1) when _specparam is "I"; any other value
     * falls back to plain authentication.
     */
    public int _authmethod = 0;
    public String _ssmtp = "";
    public String _fromemail = "";
    public String _toemail = "";
    public String _subject = "";
    public String _body = "";
    /**
     * _adir and _afile must both be non-empty for a file to be attached.
     */
    public String _adir = "";
    public String _afile = "";
    /**
     * _usessl and _starttlsmode reach the SMTP wrapper only when _specparam is "I"; otherwise the
     * port decides both.
     */
    public boolean _usessl = false;
    public boolean _starttlsmode = false;
    public int _auth_plain = 0;
    public int _auth_login = 0;
    /**
     * "I" selects the stored SSL, STARTTLS and auth values; any other value, including the "N" set
     * by _initialize, derives them from the port.
     */
    public String _specparam = "";
    public SMTPWrapper _smtp = null;
    /**
     * Target object for the result callback; together with _event it forms the sub name
     * "<event>_MessageSent".
     */
    public JavaObject _parjo = null;
    public String _event = "";
    public dateutils _dateutils = null;
    public main _main = null;
    public codebase _codebase = null;
    public navlekerdezeshibas _navlekerdezeshibas = null;
    public egyszamlalekerdezes _egyszamlalekerdezes = null;
    public szamlaprinter _szamlaprinter = null;
    public adatfriss _adatfriss = null;
    public torzsekszallitokarbantarto _torzsekszallitokarbantarto = null;
    public nav _nav = null;
    public cikkcsoportkarb _cikkcsoportkarb = null;
    public cikkcsoportlista _cikkcsoportlista = null;
    public dbutils _dbutils = null;
    public emailsettings _emailsettings = null;
    public eszamlalista _eszamlalista = null;
    public eszamlamain _eszamlamain = null;
    public exportimport _exportimport = null;
    public filemasolo _filemasolo = null;
    public menu_beallitasok _menu_beallitasok = null;
    public menu_navfeladas _menu_navfeladas = null;
    public navadatszolgaltatas _navadatszolgaltatas = null;
    public naverrorlog _naverrorlog = null;
    public navqrkod _navqrkod = null;
    public navqrprint _navqrprint = null;
    public navsettings _navsettings = null;
    public regisztracio _regisztracio = null;
    public regisztracio_mypos _regisztracio_mypos = null;
    public reklamsettings _reklamsettings = null;
    public starter _starter = null;
    public svcadatfriss _svcadatfriss = null;
    public svchatter _svchatter = null;
    public szamlacikkek _szamlacikkek = null;
    public szamlalista _szamlalista = null;
    public szamlalistaszuressel _szamlalistaszuressel = null;
    public szamlamain _szamlamain = null;
    public szinbeallitas _szinbeallitas = null;
    public torzsek _torzsek = null;
    public torzsekpartnerkarbantarto _torzsekpartnerkarbantarto = null;
    public torzsekpartnerlista _torzsekpartnerlista = null;
    public torzsekpartnerlistatelephely _torzsekpartnerlistatelephely = null;
    public torzsekszallitoextrakarbantarto _torzsekszallitoextrakarbantarto = null;
    public torzsekszallitolista _torzsekszallitolista = null;
    public torzsektermekkarbantarto _torzsektermekkarbantarto = null;
    public torzsektermeklista _torzsektermeklista = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates the BA once per instance, then resets every field through _class_globals, either by
     * reflection in shell mode or by raising class_globals. Because of that reset it must run
     * before any field is assigned.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "com.fensano.cl_email");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", cl_email.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Restores the defaults and creates a fresh SMTP wrapper and JavaObject. _auth_login is 1 so
     * that the auth switch in the send routine can map a stored value of 1 to LOGIN.
     */
    public String _class_globals() throws Exception {
        _setid = 0;
        _user = "";
        _password = "";
        _port = 0;
        _authmethod = 0;
        _ssmtp = "";
        _fromemail = "";
        _toemail = "";
        _subject = "";
        _body = "";
        _adir = "";
        _afile = "";
        _usessl = false;
        _starttlsmode = false;
        _auth_plain = 0;
        _auth_login = 1;
        _specparam = "";
        _smtp = new SMTPWrapper();
        _parjo = new JavaObject();
        _event = "";
        return "";
    }

    /**
     * innerInitialize comes first because its field reset would otherwise wipe _parjo and _event.
     * The -1 id and "N" flag mean that, unless the caller changes them, the send uses the fields
     * as set and picks security by port.
     */
    public String _initialize(BA _ba, Object _callback, String _event1) throws Exception {
        innerInitialize(_ba);
        _parjo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _callback);
        _event = _event1;
        _setid = -1;
        _specparam = "N";
        return "";
    }

    /**
     * Returns as soon as the routine reaches its Wait For; the result arrives later through the
     * callback, not through this method.
     */
    public void _send() throws Exception {
        new ResumableSub_send(this).resume(ba, null);
    }

    @Override
    public Object callSub(String method, Object sender, Object[] args) throws Exception {
        // Records the sender, then reports that no sub is dispatched here.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    public void _smtp_messagesent(boolean _success) throws Exception {
    }

    /**
     * Holds the state of one send across its pause. Each resume call runs the switch loop from the
     * current state until the routine either ends or waits.
     */
    public static class ResumableSub_send extends BA.ResumableSub {

        public ResumableSub_send(cl_email parent) {
            this.parent = parent;
        }
        cl_email parent;
        anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
        boolean _success = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            // Each case sets the next state and breaks out of the switch; the loop keeps going
            // until state -1 returns or the Wait For returns early.
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            state = 1;
                            if (true) break;

                        case 1:
                            state = 73;
                            // Sends every exception raised in the body to the handler in state 68.
                            // State 73 and the handler itself set catchState back to 0, so a later
                            // exception is rethrown.
                            this.catchState = 68;
                            state = 3;
                            if (true) break;

                        case 3:
                            state = 4;
                            this.catchState = 68;
                            if (true) break;

                        case 4:
                            // load the sender settings only when a company id was set
                            state = 17;
                            if (parent._setid > -1) {
                                state = 6;
                            }
                            if (true) break;

                        case 6:
                            state = 7;
                            _rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
                            // Queries the row by id and is reached only when _setid is above -1.
                            _rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), codebase._sql.ExecQuery("\n" + "\t\t\tSELECT * FROM szallitot WHERE id=" + anywheresoftware.b4a.keywords.Common.SmartStringFormatter("", (Object) (parent._setid)) + "\n" + "\t\t\t"));
                            if (true) break;

                        case 7:
                            state = 16;
                            // Only the first returned row is read. When no row matches, the caller
                            // is told through the callback and the send ends there.
                            if (_rs.NextRow()) {
                                state = 9;
                            } else {
                                state = 11;
                            }
                            if (true) break;

                        case 9:
                            state = 16;
                            // Overwrites the fields with the row's values, so sender settings
                            // assigned before _send are replaced. For example, a usessl column of
                            // 1 gives true and any other number gives false.
                            parent._fromemail = _rs.GetString("email");
                            parent._password = _rs.GetString("passw");
                            parent._port = _rs.GetInt("port");
                            parent._ssmtp = _rs.GetString("smtp");
                            parent._user = _rs.GetString("smtpuser");
                            parent._usessl = _rs.GetInt("usessl") == 1;
                            parent._starttlsmode = _rs.GetInt("starttls") == 1;
                            parent._authmethod = _rs.GetInt("authmethod");
                            // The manemailset column becomes _specparam, so the row itself decides
                            // between stored settings and settings derived from the port.
                            parent._specparam = _rs.GetString("manemailset");
                            _rs.Close();
                            if (true) break;

                        case 11:
                            state = 12;
                            _rs.Close();
                            if (true) break;

                        case 12:
                            state = 15;
                            if (anywheresoftware.b4a.keywords.Common.SubExists(ba, parent._parjo.getObject(), parent._event + "_MessageSent")) {
                                state = 14;
                            }
                            if (true) break;

                        case 14:
                            state = 15;
                            // Reports failure with a fixed message; state 15 then jumps to 73, so
                            // nothing is sent and no _savtxterror record is written for this case.
                            anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba, parent._parjo.getObject(), parent._event + "_MessageSent", (Object) (anywheresoftware.b4a.keywords.Common.False), (Object) ("Nincs ilyen cég ID"));
                            if (true) break;

                        case 15:
                            state = 73;
                            if (true) break;

                        case 16:
                            state = 17;
                            if (true) break;

                        case 17:
                            state = 66;
                            // Requires host, a positive port, sender address, password and
                            // recipient. Subject, body and SMTP user may be empty. Example: port 0
                            // goes to state 61 and nothing is sent.
                            if (parent._ssmtp.length() > 0 && parent._port > 0 && parent._fromemail.length() > 0 && parent._password.length() > 0 && parent._toemail.length() > 0) {
                                state = 19;
                            } else {
                                state = 61;
                            }
                            if (true) break;

                        case 19:
                            state = 20;
                            // fall back to the sender address when no separate SMTP user is set
                            parent._smtp.Initialize(parent._ssmtp, parent._port, BA.ObjectToString(((parent._user.length() > 0) ? parent._user : parent._fromemail)), parent._password, "SMTP");
                            if (true) break;

                        case 20:
                            // "I": use the stored settings, otherwise derive them from the port
                            state = 41;
                            if (parent._specparam.equals("I")) {
                                state = 22;
                            } else {
                                state = 32;
                            }
                            if (true) break;

                        case 22:
                            state = 23;
                            parent._smtp.setUseSSL(parent._usessl);
                            parent._smtp.setStartTLSMode(parent._starttlsmode);
                            if (true) break;

                        case 23:
                            state = 30;
                            // switchObjectToInt returns the index of the first matching value.
                            // _authmethod 0 gives index 0 (PLAIN), 1 gives index 1 (LOGIN), and
                            // for example 2 matches nothing and reaches the default branch
                            // (PLAIN).
                            switch (BA.switchObjectToInt(parent._authmethod, parent._auth_plain, parent._auth_login)) {
                                case 0: {
                                    state = 25;
                                    if (true) break;
                                }
                                case 1: {
                                    state = 27;
                                    if (true) break;
                                }
                                default: {
                                    state = 29;
                                    if (true) break;
                                }
                            }
                            if (true) break;

                        case 25:
                            state = 30;
                            parent._smtp.setAuthMethod(SMTPWrapper.AUTH_PLAIN);
                            if (true) break;

                        case 27:
                            state = 30;
                            parent._smtp.setAuthMethod(SMTPWrapper.AUTH_LOGIN);
                            if (true) break;

                        case 29:
                            state = 30;
                            parent._smtp.setAuthMethod(SMTPWrapper.AUTH_PLAIN);
                            if (true) break;

                        case 30:
                            state = 41;
                            if (true) break;

                        case 32:
                            state = 33;
                            if (true) break;

                        case 33:
                            state = 40;
                            // Port 25 gives index 0, 465 gives 1 and 587 gives 2. Any other port,
                            // for example 2525, matches no case, so state stays 40 and the wrapper
                            // keeps the values it had after Initialize.
                            switch (BA.switchObjectToInt(parent._port, 25, 465, 587)) {
                                case 0: {
                                    state = 35;
                                    if (true) break;
                                }
                                case 1: {
                                    state = 37;
                                    if (true) break;
                                }
                                case 2: {
                                    state = 39;
                                    if (true) break;
                                }
                            }
                            if (true) break;

                        case 35:
                            state = 40;
                            parent._smtp.setUseSSL(anywheresoftware.b4a.keywords.Common.False);
                            parent._smtp.setStartTLSMode(anywheresoftware.b4a.keywords.Common.False);
                            // Only port 25 sets an auth method here; for 465 and 587 the wrapper's
                            // own setting stays in place.
                            parent._smtp.setAuthMethod(SMTPWrapper.AUTH_LOGIN);
                            if (true) break;

                        case 37:
                            state = 40;
                            parent._smtp.setUseSSL(anywheresoftware.b4a.keywords.Common.True);
                            parent._smtp.setStartTLSMode(anywheresoftware.b4a.keywords.Common.False);
                            if (true) break;

                        case 39:
                            state = 40;
                            // Port 587 enables both SSL and STARTTLS mode on the wrapper, while
                            // 465 enables SSL alone.
                            parent._smtp.setUseSSL(anywheresoftware.b4a.keywords.Common.True);
                            parent._smtp.setStartTLSMode(anywheresoftware.b4a.keywords.Common.True);
                            if (true) break;

                        case 40:
                            state = 41;
                            if (true) break;

                        case 41:
                            state = 42;
                            // The sender address fills both MailFrom and Sender. One recipient is
                            // added, and the body is always sent as HTML.
                            parent._smtp.MailFrom = parent._fromemail;
                            parent._smtp.Sender = parent._fromemail;
                            parent._smtp.getTo().Add((Object) (parent._toemail));
                            parent._smtp.setSubject(parent._subject);
                            parent._smtp.setHtmlBody(anywheresoftware.b4a.keywords.Common.True);
                            parent._smtp.setBody(parent._body);
                            if (true) break;

                        case 42:
                            state = 45;
                            // A directory without a file name, or a file name without a directory,
                            // sends the mail with no attachment.
                            if (parent._adir.length() > 0 && parent._afile.length() > 0) {
                                state = 44;
                            }
                            if (true) break;

                        case 44:
                            state = 45;
                            parent._smtp.AddAttachment(parent._adir, parent._afile);
                            if (true) break;

                        case 45:
                            state = 46;
                            parent._smtp.Send(ba);
                            // resumes in state 74 when smtp_MessageSent is raised
                            anywheresoftware.b4a.keywords.Common.WaitFor("smtp_messagesent", ba, this, null);
                            // State 74 is stored before returning, so the next resume, which
                            // carries the smtp_MessageSent arguments, continues at the line that
                            // reads the result.
                            this.state = 74;
                            return;
                        case 74:
                            this.state = 46;
                            // The first event argument is the success flag that chooses between
                            // the success branch and the failure branch.
                            _success = (Boolean) result[0];
                            if (true) break;

                        case 46:
                            state = 59;
                            if (_success) {
                                state = 48;
                            } else {
                                state = 54;
                            }
                            if (true) break;

                        case 48:
                            state = 49;
                            // Success path: toast, log, callback with success true and a fixed
                            // message, then an "EMAIL SEND OK" record.
                            anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Email sikeresen elküldve."), anywheresoftware.b4a.keywords.Common.False);
                            anywheresoftware.b4a.keywords.Common.LogImpl("322478911", "Email sikeresen elküldve.", 0);
                            if (true) break;

                        case 49:
                            state = 52;
                            if (anywheresoftware.b4a.keywords.Common.SubExists(ba, parent._parjo.getObject(), parent._event + "_MessageSent")) {
                                state = 51;
                            }
                            if (true) break;

                        case 51:
                            state = 52;
                            // CallSubDelayed3 queues the callback, so the caller's handler runs
                            // after the current code rather than inside it.
                            anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba, parent._parjo.getObject(), parent._event + "_MessageSent", (Object) (_success), (Object) ("Email sikeresen elküldve."));
                            if (true) break;

                        case 52:
                            state = 59;
                            parent._codebase._savtxterror(parent.getActivityBA(), BA.ObjectToString("EMAIL SEND OK"), BA.ObjectToString("Sikeres küldés."));
                            if (true) break;

                        case 54:
                            state = 55;
                            anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Email küldése sikertelen."), anywheresoftware.b4a.keywords.Common.False);
                            // Failure path: the error text comes from LastException, which also
                            // supplies the message passed to the callback and to the "EMAIL SEND
                            // ERROR 1" record.
                            anywheresoftware.b4a.keywords.Common.LogImpl("322478918", "Email küldése sikertelen: " + BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA())), 0);
                            if (true) break;

                        case 55:
                            state = 58;
                            if (anywheresoftware.b4a.keywords.Common.SubExists(ba, parent._parjo.getObject(), parent._event + "_MessageSent")) {
                                state = 57;
                            }
                            if (true) break;

                        case 57:
                            state = 58;
                            anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba, parent._parjo.getObject(), parent._event + "_MessageSent", (Object) (_success), (Object) (anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage()));
                            if (true) break;

                        case 58:
                            state = 59;
                            parent._codebase._savtxterror(parent.getActivityBA(), BA.ObjectToString("EMAIL SEND ERROR 1"), BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage()));
                            if (true) break;

                        case 59:
                            state = 66;
                            if (true) break;

                        case 61:
                            state = 62;
                            // Reached when a required setting is missing; writes the record before
                            // it notifies the callback, and the notice carries false.
                            parent._codebase._savtxterror(parent.getActivityBA(), BA.ObjectToString("EMAIL SEND ERROR 2"), BA.ObjectToString("Nincs beállítva az email!"));
                            if (true) break;

                        case 62:
                            state = 65;
                            if (anywheresoftware.b4a.keywords.Common.SubExists(ba, parent._parjo.getObject(), parent._event + "_MessageSent")) {
                                state = 64;
                            }
                            if (true) break;

                        case 64:
                            state = 65;
                            anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba, parent._parjo.getObject(), parent._event + "_MessageSent", (Object) (anywheresoftware.b4a.keywords.Common.False), (Object) ("Nincs beállítva az email!"));
                            if (true) break;

                        case 65:
                            state = 66;
                            if (true) break;

                        case 66:
                            state = 73;
                            if (true) break;

                        case 68:
                            // exception handler of the whole send
                            state = 69;
                            this.catchState = 0;
                            // Runs after the catch block has stored the exception with
                            // setLastException, so LastException here is the exception that
                            // interrupted the send. catchState is cleared first so that a failure
                            // inside the handler is rethrown instead of looping.
                            parent._codebase._savtxterror(parent.getActivityBA(), BA.ObjectToString("EMAIL SEND ERROR 3"), BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage()));
                            anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Hiba történt levélküldés közben: " + anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage()), anywheresoftware.b4a.keywords.Common.False);
                            if (true) break;

                        case 69:
                            state = 72;
                            if (anywheresoftware.b4a.keywords.Common.SubExists(ba, parent._parjo.getObject(), parent._event + "_MessageSent")) {
                                state = 71;
                            }
                            if (true) break;

                        case 71:
                            state = 72;
                            // The callback receives false and the exception message, matching the
                            // other failure paths.
                            anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba, parent._parjo.getObject(), parent._event + "_MessageSent", (Object) (anywheresoftware.b4a.keywords.Common.False), (Object) (anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage()));
                            if (true) break;

                        case 72:
                            state = 73;
                            if (true) break;

                        case 73:
                            // State -1 makes the next pass of the loop return, ending the routine.
                            state = -1;
                            this.catchState = 0;
                            if (true) break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // With no handler active the exception leaves resume; otherwise control jumps
                    // to the handler state and the exception is kept for LastException.
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
}
