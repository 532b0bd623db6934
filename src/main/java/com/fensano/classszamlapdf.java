/*
 * Builds a PDF for one record keyed by _bsz and saves it as szamla.pdf in the shared folder
 * exposed by starter._provider. The caller first calls _initialize, which stores the key and loads
 * the fonts, and then _printszamlapdf_pdfdocument. That method reads one header row from szfej
 * into _frs and the item rows from sztet into _trs. It then draws the party header, the table
 * header, one line per item, the totals and VAT breakdown, and a footer with a QR code. Every draw
 * method places text at the shared vertical cursor _y, advanced by _nextline, and the item loop
 * fills the running totals _netto, _afa and _brutto that _drawsummary prints. A page break always
 * runs _drawfooter(false), FinishPage, StartPage and _drawitemheader(50), in that order.
 */
package com.fensano;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PdfDocumentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the runtime can ask this object to dispatch named subs through
 * callSub.
 */
public class classszamlapdf
        extends B4AClass.ImplB4AClass
        implements BA.SubDelegator {

    /**
     * Shared by every instance: the first innerInitialize fills it with this class's sub methods,
     * and later instances hand the cached table to their own BA.
     */
    private static HashMap<String, Method> htSubs;

    public Common __c = null;
    /**
     * Key bound as the parameter of all three queries (szfej, sztet and the grouped VAT query) and
     * encoded into the footer QR code.
     */
    public String _bsz = "";
    public EditTextWrapper _e;
    public PdfDocumentWrapper _pdf;
    /**
     * Vertical cursor in page units, used as the text baseline by every DrawText. _nextline adds
     * _lineheight to it, and page breaks reset it through _drawitemheader.
     */
    public float _y;
    /**
     * Left offset of text and rules. The right edge of the buyer box is the page width minus this
     * value, 595 - 20 = 575.
     */
    public float _margin;
    /**
     * Step added to _y per line; with 14, the 842-unit page holds about 60 lines.
     */
    public float _lineheight;
    /**
     * Item table column anchors. LEFT-aligned columns start at their value and RIGHT-aligned
     * columns end at it. _xbrutto (575) also ends every horizontal rule, matching 595 - 20.
     */
    public int _xcikkszam;
    public int _xmegnev;
    public int _xmenny;
    public int _xme;
    public int _xnettoar;
    public int _xnetto;
    public int _xafa;
    public int _xafakod;
    public int _xbrutto;
    /**
     * Page size passed to StartPage on every new page. 595 by 842 is A4 in PDF points.
     */
    public int _xpagewidth;
    public int _xpagelength;
    /**
     * Font size for most text; _class_globals sets 8, but _initialize replaces it with 4 before
     * any drawing.
     */
    public int _xfontsize;
    /**
     * Header cursor holding the single szfej row; the draw methods read its columns directly, so
     * it must be positioned on row 0 before they run.
     */
    public SQL.CursorWrapper _frs;
    /**
     * Item cursor over the sztet rows for _bsz, walked row by row by the print loop.
     */
    public SQL.CursorWrapper _trs;
    /**
     * Per-VAT-code sums, opened and closed inside _drawsummary.
     */
    public SQL.ResultSetWrapper _afars;
    /**
     * Running totals added from each item row in the print loop and printed twice by _drawsummary;
     * they start at 0 from _class_globals.
     */
    public double _netto;
    public double _afa;
    public double _brutto;
    /**
     * Page number printed in the footer. Printing sets it to 1, _drawfooter increments it after
     * drawing, and _drawitemheader prints its continuation note when it is above 1.
     */
    public int _pagecount;
    /**
     * Regular typeface for values; _tfb is the bold one for captions. Both are replaced by asset
     * fonts in _initialize.
     */
    public TypefaceWrapper _tf;
    public TypefaceWrapper _tfb;
    public dateutils _dateutils;
    public main _main;
    public codebase _codebase;
    public navlekerdezeshibas _navlekerdezeshibas;
    public egyszamlalekerdezes _egyszamlalekerdezes;
    public szamlaprinter _szamlaprinter;
    public adatfriss _adatfriss;
    public torzsekszallitokarbantarto _torzsekszallitokarbantarto;
    public nav _nav;
    public cikkcsoportkarb _cikkcsoportkarb;
    public cikkcsoportlista _cikkcsoportlista;
    public dbutils _dbutils;
    public emailsettings _emailsettings;
    public eszamlalista _eszamlalista;
    public eszamlamain _eszamlamain;
    public exportimport _exportimport;
    public filemasolo _filemasolo;
    public menu_beallitasok _menu_beallitasok;
    public menu_navfeladas _menu_navfeladas;
    public navadatszolgaltatas _navadatszolgaltatas;
    public naverrorlog _naverrorlog;
    public navqrkod _navqrkod;
    public navqrprint _navqrprint;
    public navsettings _navsettings;
    public regisztracio _regisztracio;
    public regisztracio_mypos _regisztracio_mypos;
    public reklamsettings _reklamsettings;
    public starter _starter;
    public svcadatfriss _svcadatfriss;
    public svchatter _svchatter;
    public szamlacikkek _szamlacikkek;
    public szamlalista _szamlalista;
    public szamlalistaszuressel _szamlalistaszuressel;
    public szamlamain _szamlamain;
    public szinbeallitas _szinbeallitas;
    public torzsek _torzsek;
    public torzsekpartnerkarbantarto _torzsekpartnerkarbantarto;
    public torzsekpartnerlista _torzsekpartnerlista;
    public torzsekpartnerlistatelephely _torzsekpartnerlistatelephely;
    public torzsekszallitoextrakarbantarto _torzsekszallitoextrakarbantarto;
    public torzsekszallitolista _torzsekszallitolista;
    public torzsektermekkarbantarto _torzsektermekkarbantarto;
    public torzsektermeklista _torzsektermeklista;
    public b4xcollections _b4xcollections;
    public httputils2service _httputils2service;
    public xuiviewsutils _xuiviewsutils;

    /**
     * Creates this instance's BA only once, and loads the sub table by reflection only for the
     * first instance of the class. It then resets the fields through _class_globals, called
     * reflectively in shell mode and otherwise raised as the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.fensano.classszamlapdf");

            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }

        // Field defaults must be applied here, before _initialize assigns _bsz, the font size and
        // the typefaces; otherwise this reset would overwrite them.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass()
                    .getMethod("_class_globals", com.fensano.classszamlapdf.class)
                    .invoke(this, new Object[] { null });
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Draws a bold size-10 label at x on the current _y without moving the cursor. The alignment
     * name ("LEFT", "CENTER" or "RIGHT") is turned into a Paint.Align constant by name.
     */
    public String _cimke(String _szoveg, int _x, String _igazitas) throws Exception {
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        _szoveg,
                        _x,
                        _y,
                        _tfb.getObject(),
                        10,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, _igazitas));

        return "";
    }

    /**
     * Sets the layout defaults: 20-unit margin, 14-unit lines, A4 page size, the column anchors
     * and zero totals. New cursors and typeface wrappers are created here; the query results are
     * assigned later.
     */
    public String _class_globals() throws Exception {
        _bsz = "";
        _e = new EditTextWrapper();
        _pdf = new PdfDocumentWrapper();
        _y = (float) (20);
        _margin = (float) (20);
        _lineheight = (float) (14);
        _xcikkszam = (int) 20;
        _xmegnev = (int) 80;
        _xmenny = (int) 300;
        _xme = (int) 302;
        _xnettoar = (int) 385;
        _xnetto = (int) 440;
        _xafa = (int) 490;
        _xafakod = (int) 505;
        _xbrutto = (int) 575;
        _xpagewidth = (int) 595;
        _xpagelength = (int) 842;
        _xfontsize = (int) 8;
        _frs = new SQL.CursorWrapper();
        _trs = new SQL.CursorWrapper();
        _afars = new SQL.ResultSetWrapper();
        _netto = 0;
        _afa = 0;
        _brutto = 0;
        _pagecount = 0;
        _tf = new TypefaceWrapper();
        _tfb = new TypefaceWrapper();
        return "";
    }

    // Returns "<prefix> <value>" for a filled column, otherwise an empty string.
    public String _cm(SQL.CursorWrapper _tabla, String _mezo, String _elotag)
            throws Exception {
        // An exception from GetString, such as an unknown column, is stored with setLastException
        // and swallowed, so the caller gets "". With prefix "Ép" and value "A" the result is "Ép
        // A". A stored text "null" also yields "". With an empty prefix the result keeps a leading
        // space, as in " 123".
        try {
            if (_tabla != null
                    && _mezo != null
                    && !_tabla.GetString(_mezo).equals("")
                    && !_tabla.GetString(_mezo).equals("null")
                    && _tabla.GetString(_mezo) != null) {
                return _elotag + " " + _tabla.GetString(_mezo);
            }
        } catch (Exception e) {
            ba.setLastException(e);
        }
        return "";
    }

    /**
     * Draws the page's bottom band and closes its numbering; the caller still has to call
     * FinishPage.
     */
    public String _drawfooter(boolean _qrcode) throws Exception {
        // Pushes the cursor down into the bottom band. 842 - 2 * 14 = 814, so a cursor at 500
        // jumps to 814, while one already at 820 stays where it is.
        if (_y < _xpagelength - 2 * _lineheight) {
            _y = (float) (_xpagelength - 2 * _lineheight);
        }
        if (_qrcode == true) {
            // The QR bitmap comes from qrgenerator, initialized with 100 and fed the _bsz key. It
            // is converted into a BitmapWrapper so its width and height can be read for placement.
            qrgenerator _qr1 = new qrgenerator();
            _qr1._initialize(ba, 100);
            CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
            _b = (CanvasWrapper.BitmapWrapper) (AbsObjectWrapper
                    .ConvertToWrapper(
                            new CanvasWrapper.BitmapWrapper(),
                            (Bitmap) (_qr1._create(_bsz).getObject())));
            CanvasWrapper.RectWrapper _r1 = new CanvasWrapper.RectWrapper();
            // Centres the bitmap horizontally, with its left edge at 297.5 minus half its width,
            // and sets its bottom edge at the cursor so the image sits just above the footer rule.
            _r1.Initialize(
                    (int) (_xpagewidth / (double) 2 - _b.getWidth() / (double) 2),
                    (int) (_y - _b.getHeight()),
                    (int) (_xpagewidth / (double) 2 + _b.getWidth() / (double) 2),
                    (int) (_y));
            // A null source rectangle draws the whole bitmap into _r1.
            _pdf.getCanvas().DrawBitmap(_b.getObject(), (Rect) Common.Null, _r1.getObject());
        }
        // Gray rule across the content width from _margin to 575, then one line down for the
        // footer text (814 to 828 in the usual case).
        _pdf.getCanvas()
                .DrawLine(
                        _margin,
                        _y,
                        _xbrutto,
                        _y,
                        Colors.Gray,
                        1);
        _nextline();

        // Left footer text: a fixed label, main._progid, the app version name and code joined by a
        // dot, and the current page number.
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Példa Szoftverház Mintaváros www.peldaceg.example " +
                                Common.SmartStringFormatter(
                                        "", main._progid)
                                + " "
                                + Common.SmartStringFormatter("",
                                        B4AApplication.getVersionName())
                                + "."
                                + Common.SmartStringFormatter("",
                                        B4AApplication.getVersionCode())
                                + "    Oldal:"
                                + Common.SmartStringFormatter("",
                                        _pagecount),
                        _margin,
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        // Right-aligned at 575 on the same baseline: the print time formatted by the "datetime"
        // smart-string format.
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Nyomtatva: " + Common.SmartStringFormatter("datetime", DateTime.getNow()),
                        _xbrutto,
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _nextline();
        // Incremented only after drawing, so the footer shows the number of the page being closed
        // and the next page reads the following number.
        _pagecount = (int) (_pagecount + 1);
        return "";
    }

    /**
     * Draws the title and the seller and buyer boxes from _frs. It leaves _y one line below the
     * boxes, whatever number of lines either box used.
     */
    public String _drawheader() throws Exception {
        String _header;

        // Four title variants: the company demo flag picks the "DEMO" prefix, and a storno column
        // equal to exactly "I" picks the storno wording.
        if (codebase._selceg.demo == true) {
            if (_frs.GetString("storno").equals("I")) {
                _header = "DEMO STORNO SZÁMLA";
            } else {
                _header = "DEMO SZÁMLA";
            }
        } else {
            if (_frs.GetString("storno").equals("I")) {
                _header = "STORNO SZÁMLA";
            } else {
                _header = "SZÁMLA";
            }
        }

        // Centred on the page's middle x (297.5) at the current cursor, in bold at size 10,
        // ignoring _xfontsize.
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        _header,
                        (float) (_xpagewidth / (double) 2),
                        _y,
                        _tfb.getObject(),
                        10,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "CENTER"));

        // A 25-unit gap below the title; with the cursor at 20 the boxes start at 45.
        _y += 25;
        // Left box: seller data
        CanvasWrapper.RectWrapper bal_cimkeret = new CanvasWrapper.RectWrapper();
        // The left box runs from the margin to the page centre and is 100 units tall; from a top
        // of 45 it spans x 20 to 297 and y 45 to 145.
        bal_cimkeret.Initialize(
                (int) (_margin),
                (int) (_y),
                (int) (_xpagewidth / (double) 2),
                (int) (_y + 100));

        _pdf.getCanvas().DrawRect(bal_cimkeret.getObject(), Colors.Gray, false, 1);

        // DrawText places text on its baseline, so the cursor drops one line before the first row
        // to keep that row inside the box.
        _nextline();

        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "SZÁLLÍTÓ:",
                        (float) (_margin + 2),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));

        _nextline();

        _pdf.getCanvas()
                .DrawText(
                        ba,
                        _frs.GetString("sznev"),
                        (float) (_margin + 2),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _nextline();

        // Seller address built from the postcode, city, street, street type and house number, then
        // the optional building, staircase, floor, door and parcel parts through _cm. Empty
        // optional parts leave only their separating spaces.
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        Common.SmartStringFormatter("", _frs.GetString("szirsz")) + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _frs.GetString("szvaros")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _frs.GetString("szcim")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _frs.GetString("skoztjelleg")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("",
                                        _frs.GetString("szhazszam")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _cm(_frs, "szepulet", "Ép")))
                                + " "
                                + BA.ObjectToString(
                                        Common.SmartStringFormatter("", _cm(_frs, "szlepcsohaz", "Lh")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _cm(_frs, "szemelet", "Em")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _cm(_frs, "szajto", "Ajtó")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _cm(_frs, "szhrsz", "HRSZ"))),
                        (float) (_margin + 2),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));

        _nextline();

        // With an empty prefix _cm returns the value with a leading space, so a filled column
        // prints as "BANK: value" and an empty one as just "BANK:".
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "BANK:" + BA.ObjectToString(
                                Common.SmartStringFormatter("", _cm(_frs, "szbankszamla", ""))),
                        (float) (_margin + 2),
                        _y,
                        _tf.getObject(),
                        (float) (_xfontsize),
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _nextline();

        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "ADÓSZÁM:" + BA.ObjectToString(Common
                                .SmartStringFormatter("", _cm(_frs, "szadoszam", ""))),
                        (float) (_margin + 2),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _nextline();

        // The EU tax line and its line step are added only when codebase._ifn of the column gives
        // a non-empty string, so the box content can grow by one line.
        if (!(codebase._ifn(ba, _frs.GetString("szeuadoszam")).equals(""))) {

            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "EU ADÓSZÁM:" + BA.ObjectToString(
                                    Common.SmartStringFormatter("", _cm(_frs, "szeuadoszam", ""))),
                            (float) (_margin + 2),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            _nextline();

        }

        // The small-taxpayer line is printed only when kisadozoin is exactly "I".
        if (_frs.GetString("kisadozoin").equals("I")) {

            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "Kisadózó",
                            (float) (_margin + 2),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            _nextline();
        }

        // Right box: buyer data, next to the seller box
        CanvasWrapper.RectWrapper r = new CanvasWrapper.RectWrapper();

        // Moves the cursor back to the top of the left box so the buyer text starts at the same
        // height as the seller text.
        _y = (float) bal_cimkeret.getTop();
        // The right box starts where the left one ends (20 + 277 = 297) and runs to 575. Its
        // bottom is the height plus the cursor just reset to the top, so both boxes span the same
        // y range, for example 45 to 145.
        r.Initialize(
                (int) (_margin + bal_cimkeret.getWidth()),
                bal_cimkeret.getTop(),
                (int) (_xpagewidth - _margin),
                (int) (bal_cimkeret.getHeight() + _y));

        _pdf.getCanvas().DrawRect(r.getObject(), Colors.Gray, false, 1);

        _nextline();

        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "VEVŐ:",
                        (float) (r.getLeft() + 2),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _nextline();

        // The buyer name is cut to at most 50 characters; Min keeps substring within range for
        // shorter names.
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        _frs.GetString("vnev")
                                .substring(0, (int) (Common.Min(50,
                                        _frs.GetString("vnev").length()))),
                        (float) (r.getLeft() + 2),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _nextline();

        // Buyer address, assembled the same way as the seller's but from the v-prefixed columns.
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        Common.SmartStringFormatter("", _frs.GetString("virsz")) + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _frs.GetString("vvaros")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _frs.GetString("vcim")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _frs.GetString("vkoztjelleg")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("",
                                        _frs.GetString("vhazszam")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _cm(_frs, "vepulet", "Ép")))
                                + " "
                                + BA.ObjectToString(
                                        Common.SmartStringFormatter("", _cm(_frs, "vlepcsohaz", "Lh")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _cm(_frs, "vemelet", "Em")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _cm(_frs, "vajto", "Ajtó")))
                                + " "
                                + BA.ObjectToString(Common.SmartStringFormatter("", _cm(_frs, "vhrsz", "HRSZ"))),
                        (float) (r.getLeft() + 2),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _nextline();

        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "ADÓSZÁM:" + BA.ObjectToString(Common.SmartStringFormatter("", _cm(_frs, "vadoszam", ""))),
                        (float) (r.getLeft() + 2),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _nextline();

        // The buyer's EU tax line and site line are each optional and each add one line only when
        // present.
        if (!(codebase._ifn(ba, _frs.GetString("veuadoszam")).equals(""))) {

            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "EU ADÓSZÁM:" + BA.ObjectToString(
                                    Common.SmartStringFormatter(
                                            "", _cm(_frs, "veuadoszam", ""))),
                            (float) (r.getLeft() + 2),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            _nextline();
        }
        if (!(codebase._ifn(ba, _frs.GetString("vtelepnev")).equals(""))) {

            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "TELEPHELY:" + BA.ObjectToString(
                                    Common.SmartStringFormatter("", _cm(_frs, "vtelepnev", ""))),
                            (float) (r.getLeft() + 2),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            _nextline();

        }

        // Moves the cursor to one line below the shared box bottom; with a top of 45 that is 45 +
        // 100 + 14 = 159.
        _y = (float) (bal_cimkeret.getTop() + bal_cimkeret.getHeight() + _lineheight);

        return "";
    }

    /**
     * Starts the item area at the given y. The print flow passes the cursor left by _drawheader,
     * and page breaks pass 50, so continuation pages skip the party boxes.
     */
    public String _drawitemheader(int _atfolyt_tol_y) throws Exception {
        _y = _atfolyt_tol_y;
        // Only pages after the first get the continuation note; _pagecount is already 2 when the
        // second page's header is drawn.
        if (_pagecount > 1) {

            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "Folytatás az előző oldalról",
                            _margin,
                            _y,
                            _tfb.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            _nextline();
        }

        // Splits the 555-unit content width into five cells of (595 - 40) / 5 = 111.
        int _cellwidth = (int) ((_xpagewidth - _margin * 2) / (double) 5);
        String[] _headerlabels = {"SZÁMLA SZÁMA", "FIZETÉSI MÓD", "TELJ.DÁTUM", "KELT.DÁTUM", "FIZ.HATÁRIDŐ"};
        // _frs column names read in the same order as the captions in _headerlabels, so both
        // arrays must stay aligned index by index.
        String[] _datalabels = {"bsz", "fizmod", "teljdat", "keltdat", "fizdat"};

        // Invoice data in five columns; every column after the first is shifted right by 50
        for (int _c = 0; _c <= 4; _c++) {
            // x positions come out as 20 for the first column and then 20 + 111·c + 50, that is
            // 181, 292, 403 and 514.
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            _headerlabels[_c],
                            (int) ((_margin + _cellwidth * _c) + BA.ObjectToNumber(_c > 0 ? 50 : 0)),
                            _y,
                            _tfb.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
        }

        _nextline();

        // Values go on the next line under their captions, at the same x positions.
        for (int _c = 0; _c <= 4; _c++) {
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            _frs.GetString(_datalabels[_c]),
                            (int) ((_margin + _cellwidth * _c) + BA.ObjectToNumber(_c > 0 ? 50 : 0)),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
        }

        // Two steps leave a blank line between the record data and the item captions.
        _nextline();
        _nextline();

        // Caption alignment matches the item rows below: text columns are LEFT-aligned from their
        // anchor, and numeric columns are RIGHT-aligned so they end at it.
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Cikkszám",
                        (float) (_xcikkszam),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));

        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Megnevezés",
                        (float) (_xmegnev),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Menny",
                        (float) (_xmenny),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Me",
                        (float) (_xme),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "N.ár",
                        (float) (_xnettoar),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Nettó",
                        (float) (_xnetto),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));

        // The VAT code starts at 505 while the VAT amount ends at 490, so the two stay side by
        // side without overlapping.
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "ÁFA%",
                        (float) (_xafakod),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "ÁFA",
                        (float) (_xafa),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Bruttó",
                        (float) (_xbrutto),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));

        // After the step, a rule drawn 10 above the new baseline falls 4 units below the caption
        // baseline, separating the captions from the first item row.
        _nextline();
        _pdf.getCanvas()
                .DrawLine(
                        _margin,
                        (float) (_y - 10),
                        _xbrutto,
                        (float) (_y - 10),
                        Colors.Gray,
                        1);

        return "";
    }

    // Wraps the text to the page width; draws it unless this is a dry run. Returns the number of lines.
    public int _drawmultilinetext(String _szoveg, boolean _is_dryrun_draw)
            throws Exception {
        // Greedy wrapping: words split on single spaces are added to the current line while its
        // measured width in the regular font stays within 595 - 40 = 555. A word that would cross
        // the limit starts a new line.
        String[] _szavak = Regex.Split(" ", _szoveg);
        List _sorok = new List();
        _sorok.Initialize();
        String _aktsor = "";
        for (String _szo : _szavak) {
            String _aktelem = _aktsor.equals("") ? _szo : _aktsor + " " + _szo;
            if (_pdf.getCanvas().MeasureStringWidth(_aktelem, _tf.getObject(), _xfontsize) > (_xpagewidth - _margin * 2)) {
                _sorok.Add(_aktsor);
                _aktsor = _szo;
            } else {
                _aktsor = _aktelem;
            }
        }

        // Flushes the last partial line, which the loop only collects and never adds.
        if (_aktsor.length() > 0) {
            _sorok.Add(_aktsor);
        }

        // On a dry run nothing is drawn and _y does not move. _drawsummary uses this to learn how
        // many lines the remark needs before committing to the page.
        if (!(_is_dryrun_draw)) {
            for (int _i = 0; _i < _sorok.getSize(); _i++) {
                _pdf.getCanvas()
                        .DrawText(
                                ba,
                                BA.ObjectToString(_sorok.Get(_i)),
                                _margin,
                                _y,
                                _tf.getObject(),
                                _xfontsize,
                                Colors.Black,
                                BA.getEnumFromString(Paint.Align.class, "LEFT"));
                _nextline();
            }
        }

        // The count is the same in both modes, so a dry-run result predicts the _y advance of a
        // real draw as count × 14.
        return _sorok.getSize();
    }

    public String _drawsummary() throws Exception {
        // Start a new page when the totals and the remark lines no longer fit
        if ((_xpagelength - _y) / (double) _lineheight
                < _drawmultilinetext(_cm(_frs, "megjegyzes", ""), true) + 11) {
            // Free lines are (842 - _y) / 14, and the summary needs the remark lines plus 11. At
            // _y 700 that gives 142 / 14 ≈ 10.1, below 11 even without a remark, so the page
            // breaks here.
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "Folytatás a következő oldalon",
                            _margin,
                            _y,
                            _tfb.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            _nextline();
            // The break writes a footer without QR, opens a new page and reprints the record data
            // and captions from y 50, so the totals continue below them.
            _drawfooter(false);
            _pdf.FinishPage();
            _pdf.StartPage(_xpagewidth, _xpagelength);
            _drawitemheader(50);
        }

        // One row per VAT code, with net, VAT and gross summed over the sztet rows of this record
        // and ordered by the code.
        _afars = new SQL.ResultSetWrapper();
        _afars = (SQL.ResultSetWrapper) (AbsObjectWrapper
                .ConvertToWrapper(new SQL.ResultSetWrapper(), codebase._sql.ExecQuery2(
                        "\n\t\t\tSELECT afakod, sum(sornetto) as sornetto, sum(sorafa) as sorafa, sum(sorbrutto) as sorbrutto\n\t\t\tFROM sztet\n\t\t\tWHERE bsz = ?\n\t\t\tGROUP BY afakod\n\t\t\tORDER BY afakod\n\t\t\t",
                        new String[] { Common.SmartStringFormatter("", _bsz) })));

        // The totals use the running sums filled by the print loop, so this method must run after
        // every item row has been drawn.
        _pdf.getCanvas()
                .DrawLine(
                        _margin,
                        _y,
                        _xbrutto,
                        _y,
                        Colors.Gray,
                        1);
        _nextline();

        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Összesen:",
                        (float) (_xme),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        // NumberFormat with 1 and 2 keeps at least one integer digit and at most two decimals;
        // 12.5 prints as "12.5" and 3 as "3".
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        Common.NumberFormat(_netto, 1, 2),
                        (float) (_xnetto),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        Common.NumberFormat(_afa, 1, 2),
                        (float) (_xafa),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        Common.NumberFormat(_brutto, 1, 2),
                        (float) (_xbrutto),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _nextline();

        // The cash branch is chosen only when fizmod equals "Készpénz" exactly. Any other value
        // takes the else branch and prints the gross total unchanged.
        if (_frs.GetString("fizmod").equals("Készpénz")) {
            // Cash payments are rounded
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "Kerekítés:",
                            (float) (_xme),
                            _y,
                            _tfb.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            // The rounding line shows codebase._kerekit(_brutto, 5) minus _brutto with up to two
            // decimals and "Ft", left-padded by codebase._padl with spaces to 13 characters.
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "" + Common.SmartStringFormatter("",
                                    codebase._padl(ba,
                                            Common.SmartStringFormatter("1.2",
                                                    codebase._kerekit(ba, (float) _brutto, 5) - _brutto) + "Ft",
                                            " ", 13)),
                            (float) (_xbrutto),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "RIGHT"));
            _nextline();
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "Fizetendő:",
                            (float) (_xme),
                            _y,
                            _tfb.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            // The payable amount is the _kerekit result itself, formatted with no decimals and
            // padded the same way.
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "" + Common.SmartStringFormatter("",
                                    codebase._padl(ba,
                                            Common.SmartStringFormatter("1.0",
                                                    codebase._kerekit(ba, (float) _brutto, 5)) + "Ft",
                                            " ", 13)),
                            (float) (_xbrutto),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        } else {
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "Fizetendő:",
                            (float) (_xme),
                            _y,
                            _tfb.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            // Without cash payment the payable amount is the gross total with no decimals, padded
            // to 13 characters.
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "" + Common.SmartStringFormatter("",
                                    codebase._padl(ba,
                                            Common.SmartStringFormatter("1.0", _brutto) + "Ft",
                                            " ", 13)),
                            (float) (_xbrutto),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        }
        _nextline();

        // A short rule spanning only the price columns, from 385 to 575, opens the VAT breakdown.
        _pdf.getCanvas()
                .DrawLine(
                        _xnettoar,
                        _y,
                        _xbrutto,
                        _y,
                        Colors.Gray,
                        1);
        _nextline();

        // VAT breakdown
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Nettó",
                        (float) (_xnetto),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "ÁFA%",
                        (float) (_xafakod),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "ÁFA",
                        (float) (_xafa),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        "Bruttó",
                        (float) (_xbrutto),
                        _y,
                        _tfb.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _nextline();

        // Prints one line per VAT code; the result set is closed as soon as the loop ends.
        while (_afars.NextRow()) {
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            Common.NumberFormat(_afars.GetDouble("sornetto"), 1, 2),
                            (float) (_xnetto),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "RIGHT"));
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            _afars.GetString("afakod"),
                            (float) (_xafakod),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            Common.NumberFormat(_afars.GetDouble("sorafa"), 1, 2),
                            (float) (_xafa),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "RIGHT"));
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            Common.NumberFormat(_afars.GetDouble("sorbrutto"), 1, 2),
                            (float) (_xbrutto),
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "RIGHT"));
            _nextline();
        }
        _afars.Close();

        _pdf.getCanvas()
                .DrawLine(
                        _xnettoar,
                        _y,
                        _xbrutto,
                        _y,
                        Colors.Gray,
                        1);
        _nextline();

        // Repeats the running totals below the breakdown as its closing line.
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        Common.NumberFormat(_netto, 1, 2),
                        (float) (_xnetto),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        Common.NumberFormat(_afa, 1, 2),
                        (float) (_xafa),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _pdf.getCanvas()
                .DrawText(
                        ba,
                        Common.NumberFormat(_brutto, 1, 2),
                        (float) (_xbrutto),
                        _y,
                        _tf.getObject(),
                        _xfontsize,
                        Colors.Black,
                        BA.getEnumFromString(Paint.Align.class, "RIGHT"));
        _nextline();

        // The discount sentence appears only when engsz is non-empty; engsz and engsumbr are
        // inserted as stored.
        if (_frs.GetString("engsz").length() > 0) {
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "A számla " + Common.SmartStringFormatter("", _frs.GetString("engsz"))
                                    + "% engedményt (" + Common.SmartStringFormatter("", _frs.GetString("engsumbr"))
                                    + "Ft) tartalmaz.",
                            _margin,
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            _nextline();
        }

        // _cm returns "" for a missing, empty or "null" remark, so the caption appears only for
        // real text. The raw column is then wrapped and drawn, each line advancing _y.
        if (_cm(_frs, "megjegyzes", "").length() > 0) {
            _pdf.getCanvas()
                    .DrawText(
                            ba,
                            "MEGJEGYZÉS",
                            _margin,
                            _y,
                            _tf.getObject(),
                            _xfontsize,
                            Colors.Black,
                            BA.getEnumFromString(Paint.Align.class, "LEFT"));
            _nextline();
            _drawmultilinetext(_frs.GetString("megjegyzes"), false);
        }

        return "";
    }

    /**
     * Must be called before printing. innerInitialize runs first, and its _class_globals reset
     * would otherwise overwrite the key, the font size and the typefaces assigned here.
     */
    public String _initialize(BA _ba, String _szamla_bsz) throws Exception {
        innerInitialize(_ba);
        _bsz = _szamla_bsz;
        _xfontsize = (int) (4);
        // Both fonts are loaded from the app assets and used for every later draw call.
        _tf = (TypefaceWrapper) (AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), Common.Typeface.LoadFromAssets("DejaVuSans.ttf")));
        _tfb = (TypefaceWrapper) (AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), Common.Typeface.LoadFromAssets("DejaVuSans-Bold.ttf")));
        return "";
    }

    /**
     * The only way the cursor moves down a line; every draw method relies on it between rows.
     */
    public String _nextline() throws Exception {
        _y += _lineheight;
        return "";
    }

    /**
     * Runs the whole document: first the header row check, then the party header, the item table
     * with page breaks, the summary, the footer with QR, and finally the file write.
     */
    public String _printszamlapdf_pdfdocument() throws Exception {
        Common.ToastMessageShow(BA.ObjectToCharSequence("Számla PDF készítése folyamatban..."), true);
        // Starts numbering at 1 so the first footer shows page 1 and the first item header prints
        // no continuation note.
        _pagecount = (int) (1);
        _pdf.Initialize();
        _pdf.StartPage(_xpagewidth, _xpagelength);
        // The start position goes through DipToCurrent, so it scales with screen density, unlike
        // the other fixed page coordinates; at density 2 it becomes 40.
        _y = Common.DipToCurrent(20);
        String _pdf_qry = "SELECT * FROM `szfej` WHERE bsz=?";
        _frs = (SQL.CursorWrapper) (AbsObjectWrapper
                .ConvertToWrapper(new SQL.CursorWrapper(), codebase._sql.ExecQuery2(_pdf_qry,
                        new String[] { Common.SmartStringFormatter("", _bsz) })));
        // The cursor is moved to row 0 before any column is read. Only this first row is used even
        // if the query returns more.
        _frs.setPosition((int) (0));
        // Without a matching header row nothing is drawn and no file is written; only _frs is
        // closed.
        if (_frs.getRowCount() > 0) {

            String _trs_qry = "SELECT * FROM `sztet`"
                    + " WHERE bsz=?";

            // The query has no ORDER BY, so items appear in the order the database returns them.
            _trs = (SQL.CursorWrapper) (AbsObjectWrapper
                    .ConvertToWrapper(new SQL.CursorWrapper(), codebase._sql.ExecQuery2(_trs_qry,
                            new String[] { Common.SmartStringFormatter("", _bsz) })));
            _trs.setPosition((int) (0));
            _drawheader();
            // The item area begins wherever _drawheader left the cursor.
            _drawitemheader((int) (_y));
            {
                final int step126 = 1;
                // Counts from 0 to rowCount - 1; with no item rows the loop body never runs and
                // the totals keep their current values.
                final int limit126 = (int) (_trs.getRowCount() - 1);
                for (int _ir = 0; (step126 > 0 && _ir <= limit126)
                        || (step126 < 0 && _ir >= limit126); _ir = ((int) (0 + _ir + step126))) {

                    _trs.setPosition((int) (_ir));

                    _pdf.getCanvas()
                            .DrawText(
                                    ba,
                                    _trs.GetString("cikkszam"),
                                    (float) (_xcikkszam),
                                    _y,
                                    _tf.getObject(),
                                    _xfontsize,
                                    Colors.Black,
                                    BA.getEnumFromString(Paint.Align.class, "LEFT"));

                    // Long names are cut to 30 characters and units to 8, so they stay inside
                    // their columns.
                    _pdf.getCanvas()
                            .DrawText(
                                    ba,
                                    _trs.GetString("megnevezes")
                                            .substring(0,
                                                    (int) (Common.Min(30,
                                                            _trs.GetString("megnevezes").length()))),
                                    (float) (_xmegnev),
                                    _y,
                                    _tf.getObject(),
                                    _xfontsize,
                                    Colors.Black,
                                    BA.getEnumFromString(Paint.Align.class, "LEFT"));

                    // The numeric columns use the same NumberFormat settings as the summary, so
                    // row values and totals look the same.
                    _pdf.getCanvas()
                            .DrawText(
                                    ba,
                                    Common.NumberFormat(_trs.GetDouble("menny"), 1, 2),
                                    (float) (_xmenny),
                                    _y,
                                    _tf.getObject(),
                                    _xfontsize,
                                    Colors.Black,
                                    BA.getEnumFromString(Paint.Align.class, "RIGHT"));

                    _pdf.getCanvas()
                            .DrawText(
                                    ba,
                                    _trs.GetString("me")
                                            .substring(0,
                                                    (int) (Common.Min(8,
                                                            _trs.GetString("me").length()))),
                                    (float) (_xme),
                                    _y,
                                    _tf.getObject(),
                                    _xfontsize,
                                    Colors.Black,
                                    BA.getEnumFromString(Paint.Align.class, "LEFT"));

                    _pdf.getCanvas()
                            .DrawText(
                                    ba,
                                    Common.NumberFormat(_trs.GetDouble("nettoar"), 1, 2),
                                    (float) (_xnettoar),
                                    _y,
                                    _tf.getObject(),
                                    _xfontsize,
                                    Colors.Black,
                                    BA.getEnumFromString(Paint.Align.class, "RIGHT"));
                    _pdf.getCanvas()
                            .DrawText(
                                    ba,
                                    Common.NumberFormat(_trs.GetDouble("sornetto"), 1, 2),
                                    (float) (_xnetto),
                                    _y,
                                    _tf.getObject(),
                                    _xfontsize,
                                    Colors.Black,
                                    BA.getEnumFromString(Paint.Align.class, "RIGHT"));

                    _pdf.getCanvas()
                            .DrawText(
                                    ba,
                                    _trs.GetString("afakod"),
                                    (float) (_xafakod),
                                    _y,
                                    _tf.getObject(),
                                    _xfontsize,
                                    Colors.Black,
                                    BA.getEnumFromString(Paint.Align.class, "LEFT"));

                    _pdf.getCanvas()
                            .DrawText(
                                    ba,
                                    Common.NumberFormat(_trs.GetDouble("sorafa"), 1, 2),
                                    (float) (_xafa),
                                    _y,
                                    _tf.getObject(),
                                    _xfontsize,
                                    Colors.Black,
                                    BA.getEnumFromString(Paint.Align.class, "RIGHT"));

                    _pdf.getCanvas()
                            .DrawText(
                                    ba,
                                    Common.NumberFormat(_trs.GetDouble("sorbrutto"), 1, 2),
                                    (float) (_xbrutto),
                                    _y,
                                    _tf.getObject(),
                                    _xfontsize,
                                    Colors.Black,
                                    BA.getEnumFromString(Paint.Align.class, "RIGHT"));
                    _nextline();

                    // Best-before date shown as MM.DD under the item
                    if (!(_trs.GetString("fogydat") == null)
                            && _trs.GetString("fogydat").length() > 4) {

                        String _fogystring = "Fogyaszthatóság dátuma:"
                                + Common.SmartStringFormatter("",
                                        _trs.GetString("fogydat").substring(5).replace("-", "."));

                        _pdf.getCanvas()
                                .DrawText(
                                        ba,
                                        _fogystring,
                                        (float) (_xmegnev),
                                        _y,
                                        _tf.getObject(),
                                        _xfontsize,
                                        Colors.Black,
                                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
                        _nextline();
                    }

                    // Adds each row's net, VAT and gross to the running totals that _drawsummary
                    // prints.
                    _netto += _trs.GetDouble("sornetto");

                    _afa += _trs.GetDouble("sorafa");

                    _brutto += _trs.GetDouble("sorbrutto");

                    // Checked after each item, including its optional date line. A row drawn at
                    // 798 moves the cursor to 812, which is past 800, so a page break follows
                    // before the next row.
                    if (_y > 800) {

                        _pdf.getCanvas()
                                .DrawText(
                                        ba,
                                        "Folytatás az következő oldalon",
                                        _margin,
                                        _y,
                                        _tfb.getObject(),
                                        _xfontsize,
                                        Colors.Black,
                                        BA.getEnumFromString(Paint.Align.class, "LEFT"));
                        _nextline();
                        // The footer of a continuation page has no QR code; only the final footer
                        // passes true.
                        _drawfooter(false);

                        _pdf.FinishPage();
                        _pdf.StartPage(_xpagewidth, _xpagelength);

                        _drawitemheader(50);
                    }

                }
            }
            // Summary, QR footer and FinishPage must come in this order; the summary may itself
            // break the page first.
            _drawsummary();
            _drawfooter(true);
            _pdf.FinishPage();
            String dir = starter._provider._sharedfolder;
            File.OutputStreamWrapper out = new File.OutputStreamWrapper();
            // Opened with append false, so each run replaces the previous szamla.pdf in the shared
            // folder.
            out = Common.File.OpenOutput(dir, "szamla.pdf", false);
            // The stream is written and closed before _pdf.Close, so the document is finished
            // while it is still open.
            _pdf.WriteToStream(out.getObject());
            out.Close();

            _pdf.Close();
            _trs.Close();
        }
        _frs.Close();

        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
