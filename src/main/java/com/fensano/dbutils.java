/*
 * Code module of static database helpers. Its helper copies a query result into a List of String
 * arrays and closes the cursor before returning, so the rows stay usable after the query has
 * ended.
 */
package com.fensano;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

/**
 * Database helpers (code module).
 */
public class dbutils {
    /**
     * Private instance that holds the module references below. The static methods do not read it.
     */
    private static dbutils mostCurrent = new dbutils();
    public Common __c = null;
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
     * A code module has no activity or service class to return, so this call always throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Runs the query with its arguments (null = none) and returns the rows as a List of String[]
     * (one string per column, in column order). _limit > 0 stops after that many rows; 0 reads all.
     */
    public static List _executememorytable(BA _ba, SQL _sql, String _query, String[] _stringargs, int _limit) throws Exception {
        // ExecQuery2 binds _stringargs to the ? placeholders of _query, in order.
        SQL.ResultSetWrapper _cur = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql.ExecQuery2(_query, _stringargs));
        List _table = new List();
        _table.Initialize();
        // Read once from the cursor, so every row array has the same length.
        int _cols = _cur.getColumnCount();
        while (_cur.NextRow()) {
            String[] _values = new String[_cols];
            for (int _col = 0; _col < _cols; _col++) {
                // GetString2 reads by column index, so _values follows the column order of the
                // SELECT.
                _values[_col] = _cur.GetString2(_col);
            }
            _table.Add(_values);
            // The check runs after the add. With _limit 2 the loop stops once the second row is
            // stored, and a _limit of 0 or less never stops it early.
            if (_limit > 0 && _table.getSize() >= _limit) {
                break;
            }
        }
        // The cursor is closed before returning, because the List holds only the strings already
        // read.
        _cur.Close();
        return _table;
    }

    public static String _process_globals() throws Exception {
        return "";
    }
}
