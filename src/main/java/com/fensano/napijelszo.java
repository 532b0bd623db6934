/*
 * Shows modal input dialogs over an activity, using one shared b4xdialog and a new
 * b4xinputtemplate for each request, and hands the outcome back asynchronously. _initialize must
 * run first: it creates the BA context through innerInitialize, wraps the activity as the dialog's
 * parent view and initializes _dialog. Before that, _dialog and _input are only the uninitialized
 * objects made by _class_globals. Each prompt method builds a resumable state machine, runs it
 * until it waits on the dialog's complete event, and returns its wrapper at once, so the caller
 * gets the value only by waiting on that wrapper. Both prompts share _dialog and replace _input
 * and the dialog title on every call.
 */
package com.fensano;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Input dialogs on an activity. _napijelszobekeres asks for the daily password, which is the
 * vendor's: there is no key to check it with, so no password is accepted (the result is always
 * false). _szovegbekeres2 asks for a text and returns it ("" when cancelled).
 * Both return a ResumableSub; the caller waits for its "complete" event.
 */
public class napijelszo extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by every instance. The first innerInitialize loads it by reflection
     * from this class, and later instances pass the cached table to their BA.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * The host activity passed to _initialize. _base wraps the same native object as a B4XView so
     * the dialog can use it as its parent.
     */
    public ActivityWrapper _act = null;
    public B4XViewWrapper _base = null;
    /**
     * One dialog object serves both prompts. Only its title and template change per call.
     */
    public b4xdialog _dialog = null;
    /**
     * Replaced with a new, initialized template at the start of each prompt, so text typed in an
     * earlier prompt is not carried over.
     */
    public b4xinputtemplate _input = null;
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
     * Creates this instance's BA only on the first call. A later call keeps the existing context
     * but still reruns the class-globals step, which recreates _act, _base, _dialog and _input.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "com.fensano.napijelszo");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", napijelszo.class).invoke(this, new Object[]{null});
        } else {
            // Runs _class_globals through the BA's event dispatch, which resets the four UI fields
            // to new objects.
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Gives each UI field a new, uninitialized object. _initialize then replaces _act and _base
     * and initializes _dialog.
     */
    public String _class_globals() throws Exception {
        _act = new ActivityWrapper();
        _base = new B4XViewWrapper();
        _dialog = new b4xdialog();
        _input = new b4xinputtemplate();
        return "";
    }

    /**
     * The dialogs are shown over the given activity.
     */
    public String _initialize(BA _ba, ActivityWrapper _activity) throws Exception {
        // This call has to come before the field assignments below, because innerInitialize reruns
        // _class_globals, which would otherwise overwrite _act and _base with empty wrappers.
        innerInitialize(_ba);
        _act = _activity;
        _base = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _act.getObject());
        // _dialog is initialized against ba, the context that innerInitialize set up, so this call
        // depends on the order above.
        _dialog._initialize(ba, _base);
        return "";
    }

    /**
     * Starts the prompt and returns at once. The first resume call runs state 0 up to WaitFor, so
     * the dialog is already showing when the wrapper reaches the caller, and the Boolean result
     * arrives later through the wrapper's complete event.
     */
    public Common.ResumableSubWrapper _napijelszobekeres(String _title, String _prompt) throws Exception {
        ResumableSub_NapiJelszoBekeres rsub = new ResumableSub_NapiJelszoBekeres(this, _title, _prompt);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * State machine for the daily-password prompt. State 0 shows the dialog, state 1 takes the
     * dialog response, and -1 means finished, so any further resume call returns without effect.
     */
    public static class ResumableSub_NapiJelszoBekeres extends BA.ResumableSub {
        public ResumableSub_NapiJelszoBekeres(napijelszo parent, String _title, String _prompt) {
            this.parent = parent;
            this._title = _title;
            this._prompt = _prompt;
        }
        napijelszo parent;
        String _title;
        String _prompt;
        /**
         * Holds the response code from the complete event. State 1 stores it, but the returned
         * value does not depend on it.
         */
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Every case ends with return, so one resume call runs exactly one state and the loop
            // never repeats.
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        // The state is advanced before WaitFor, so the resume call triggered by
                        // the complete event lands in case 1.
                        state = 1;
                        // A new template for each prompt. Its text is cleared so the field opens
                        // empty, and the prompt goes into its title label.
                        parent._input = new b4xinputtemplate();
                        parent._input._initialize(ba);
                        parent._input._lbltitle.setText(BA.ObjectToCharSequence(_prompt));
                        parent._input._text = "";
                        // The caller's title goes on the shared dialog. _szovegbekeres2 later
                        // overwrites it with its own fixed title.
                        parent._dialog._title = _title;
                        // WaitFor registers this object for the complete event of the ResumableSub
                        // that _showtemplate returns. The buttons are labelled OK, an empty text
                        // and MÉGSE.
                        Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(parent._input, "OK", "", "M\u00c9GSE"));
                        return;

                    case 1:
                        // The sub is marked finished before the value is returned, so a repeated
                        // event cannot run this case twice.
                        state = -1;
                        // The event's first argument is the response code, a boxed Integer.
                        _result = (Integer) result[0];
                        // The daily password cannot be checked without the vendor's key, so
                        // whatever was typed (or a cancel) is refused.
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    default:
                        return;
                }
            }
        }
    }

    /**
     * Same start-and-return pattern as _napijelszobekeres, but with a fixed title and a String
     * result.
     */
    public Common.ResumableSubWrapper _szovegbekeres2(String _prompt) throws Exception {
        ResumableSub_SzovegBekeres2 rsub = new ResumableSub_SzovegBekeres2(this, _prompt);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * State machine for the free-text prompt, with the same states as the daily-password one.
     */
    public static class ResumableSub_SzovegBekeres2 extends BA.ResumableSub {
        public ResumableSub_SzovegBekeres2(napijelszo parent, String _prompt) {
            this.parent = parent;
            this._prompt = _prompt;
        }
        napijelszo parent;
        String _prompt;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        state = 1;
                        parent._input = new b4xinputtemplate();
                        parent._input._initialize(ba);
                        parent._input._lbltitle.setText(BA.ObjectToCharSequence(_prompt));
                        parent._input._text = "";
                        // A fixed title, so this dialog does not show a title left over from an
                        // earlier _napijelszobekeres call.
                        parent._dialog._title = "K\u00e9rem t\u00f6ltse ki!";
                        Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(parent._input, "OK", "", "M\u00c9GSE"));
                        return;

                    case 1:
                        state = -1;
                        _result = (Integer) result[0];
                        // The typed text on OK; an empty text when the dialog was cancelled.
                        if (_result == DialogResponse.POSITIVE) {
                            // The text is read from parent._input at the time the complete event
                            // arrives.
                            Common.ReturnFromResumableSub(this, parent._input._text);
                        } else {
                            // Any response other than POSITIVE, cancel included, yields an empty
                            // string. The caller therefore cannot tell a cancel from OK pressed
                            // with nothing typed.
                            Common.ReturnFromResumableSub(this, "");
                        }
                        return;

                    default:
                        return;
                }
            }
        }
    }

    /**
     * No named sub is dispatched here. Every call records the sender in BA.senderHolder and
     * returns SubNotFound.
     */
    @Override
    public Object callSub(String method, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
