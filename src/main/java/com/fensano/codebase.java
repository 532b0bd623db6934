/*
 * Provides the static helpers that the app's screens and services share: startup and schema
 * migration of a local SQLite database, the selected-company state, reads of the registration
 * file, AES wrappers, format checks for tax numbers, account numbers and e-mail addresses, padding
 * and number formatting, theme colors, and ESC/POS raster printing. _process_globals must run
 * first because it creates every shared static object. _init then fills _freemax and _selceg,
 * loads colors and calls _initdb, which migrates the schema through _sql1, opens _sql and calls
 * _initceg to pick the main company. Helpers such as _getcegadat, _lastszladat and
 * _getextrasettings later read _sql and _selceg.focegid, so they assume that startup has
 * completed. Images pass through _imagetobwimage, _ditherimage2d, _packimage and _printimage, and
 * each of these produces the _animage layout that the next one reads.
 */
package com.fensano;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.bitmapcreator;
import b4a.example.cl_dguid;
import b4a.example.dateutils;

public class codebase {
    private static codebase mostCurrent = new codebase();
    /**
     * _process_globals sets _dbfilepath to the internal directory and _dbfilename to the database
     * name. _initdb opens both SQL connections on this file, and _getuid keeps kvs.dat in the same
     * directory.
     */
    public static String _dbfilepath = "";
    public static String _dbfilename = "";
    /**
     * _sql runs the everyday queries. _initdb opens it without the create flag, and only after
     * _tablecheck has migrated the schema through _sql1. _sql1 is the connection that may create
     * the file and that runs every migration statement.
     */
    public static SQL _sql = null;
    public static SQL _sql1 = null;
    /**
     * _rtp supplies the safe external directory that _initdb checks for a database copy to move
     * into the internal directory.
     */
    public static RuntimePermissions _rtp = null;
    /**
     * _init fills _mertekegysegek with unit names and their codes. It calls Initialize before
     * adding, so a second _init rebuilds the same entries instead of adding duplicates.
     */
    public static Map _mertekegysegek = null;
    /**
     * _iv is the initialisation vector text used by _nav_decrypt and by the encrypt7 and decrypt7
     * branches of _phpencdecrypt. The cipher receives its UTF-8 bytes, and AES in CBC mode needs
     * exactly 16 of them.
     */
    public static String _iv = "";
    /**
     * _regervdat holds the parsed registration date of the main company, or 0 when _checkreg
     * returns no ervdat for it. _initceg sets _selceg.demo to true exactly when this value is 0.
     */
    public static long _regervdat = 0L;
    /**
     * _initnyomtatotipus fills _nyomtatotipusok by assigning a new list, so a reference taken
     * earlier keeps pointing at the old list.
     */
    public static List _nyomtatotipusok = null;
    /**
     * _csettings holds color values under keys such as FOMENU1 and PANEL, plus the HATTER
     * background path. _initcolors loads it from csettings.map or writes the defaults, and
     * _setformcolor, _setmenubtncolor and _setbgpict read from it.
     */
    public static Map _csettings = null;
    /**
     * _selceg describes the selected main company. _init sets focegid to -1 and demo to true
     * before _initceg overwrites these from the szallitot table. _updreg tests focegid > -1 to
     * decide whether a company has been chosen.
     */
    public static _tceg _selceg = null;
    /**
     * _fnameregresp names the registration response file in the internal directory. Both _checkreg
     * and _checkifreg read and parse this file on every call.
     */
    public static String _fnameregresp = "";
    public static String _secretkey = "";
    /**
     * _getuid opens and closes _kvs within each call instead of keeping it open between calls.
     */
    public static keyvaluestore _kvs = null;
    /**
     * _init replaces _freemax with the instance returned by _createtfreemax.
     */
    public static _tfreemax _freemax = null;
    public static B4XViewWrapper.XUI _xui = null;
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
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
     * A code module exposes only static members and has no instance object, so this method always
     * throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    // Hungarian tax number: 8 digits - 1 digit - 2 digit county code
    public static boolean _adoszamell(BA _ba, String _s) throws Exception {
        // An empty string counts as valid, so optional fields pass. Any other input must pass
        // every following check, in the order written.
        if (_s.length() == 0) {
            return true;
        }
        // A value without a hyphen is rejected before splitting, so a plain run of eleven digits
        // fails here.
        if (_s.indexOf("-") == -1) {
            return false;
        }
        // The trimmed text must split into exactly three parts of 8, 1 and 2 characters. For
        // example, '12345676-1-41' splits into '12345676', '1' and '41'.
        String[] _v = Regex.Split("-", _s.trim());
        if (_v.length != 3) {
            return false;
        }
        if (_v[0].length() != 8) {
            return false;
        }
        if (_v[1].length() != 1) {
            return false;
        }
        if (_v[2].length() != 2) {
            return false;
        }
        // The regex then requires digits in every part. The length checks above have already
        // limited the last part to two characters, so parseDouble below reads a two-digit number.
        if (!Regex.IsMatch("[0-9]{8}-[0-9]-[0-9]{2}", _s.trim())) {
            return false;
        }
        // _megyekodell checks the last part as a county code, so '41' passes while '21' or '45'
        // fails.
        if (!_megyekodell(_ba, (int) Double.parseDouble(_v[2]))) {
            return false;
        }
        // The check digit is tested on the untrimmed input, and _cdvell reads only its first eight
        // characters. Worked example: the digits 1234567 weigh 1*9+2*7+3*3+4*1+5*9+6*7+7*3 = 144,
        // and (10 - 4) % 10 = 6, so '12345676-1-41' is accepted.
        if (!_cdvell(_ba, _s)) {
            return false;
        }
        return true;
    }

    /**
     * Reverses _aes_encrypt. The Base64 text is decoded and decrypted with AES/CBC/PKCS5Padding,
     * using the same '$'-padded 32-byte key and the UTF-8 bytes of _initvec, and the result is
     * returned as UTF-8 text. A wrong key, a wrong IV or damaged input makes the cipher throw, and
     * nothing here catches that exception, so it reaches the caller.
     */
    public static String _aes_decrypt(BA _ba, String _stext, String _initvec, String _key) throws Exception {
        StringUtils _s = new StringUtils();
        byte[] _aesbytes = _s.DecodeBase64(_stext);
        byte[] _keybytes = _key.getBytes("UTF8");
        // the key is padded with '$' to 32 bytes
        byte[] _key32 = new byte[32];
        // Only the first 32 key bytes are used. A 5-byte key 'abcde' becomes 'abcde' followed by
        // 27 padding bytes, and a 40-byte key loses its last 8 bytes, so both sides must pass the
        // same key text. A 32-byte array always selects AES-256.
        for (int _i = 0; _i <= 31; _i++) {
            if (_i < _keybytes.length) {
                _key32[_i] = _keybytes[_i];
            } else {
                _key32[_i] = (byte) Common.Asc('$');
            }
        }
        // The IV is taken as raw UTF-8 bytes, so _initvec must encode to exactly 16 bytes for CBC
        // mode or the cipher rejects it.
        byte[] _ivasbytes = _initvec.getBytes("UTF8");
        CipherWrapper.KeyGeneratorWrapper _aes = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper _cipher = new CipherWrapper();
        _aes.Initialize("AES");
        _aes.KeyFromBytes(_key32);
        _cipher.Initialize("AES/CBC/PKCS5Padding");
        _cipher.setInitialisationVector(_ivasbytes);
        // The third argument, true, tells CipherWrapper to use the initialisation vector set
        // above.
        _aesbytes = _cipher.Decrypt(_aesbytes, _aes.getKey(), true);
        return Common.BytesToString(_aesbytes, 0, _aesbytes.length, "UTF8");
    }

    /**
     * Encrypts the UTF-8 bytes of _stext with AES/CBC/PKCS5Padding and returns Base64. The key is
     * built exactly as in _aes_decrypt, and that shared key handling is what makes the two methods
     * reverse each other.
     */
    public static String _aes_encrypt(BA _ba, String _stext, String _initvec, String _key) throws Exception {
        StringUtils _s = new StringUtils();
        byte[] _aesbytes = _stext.getBytes("UTF8");
        byte[] _keybytes = _key.getBytes("UTF8");
        // the key is padded with '$' to 32 bytes
        byte[] _key32 = new byte[32];
        for (int _i = 0; _i <= 31; _i++) {
            if (_i < _keybytes.length) {
                _key32[_i] = _keybytes[_i];
            } else {
                _key32[_i] = (byte) Common.Asc('$');
            }
        }
        byte[] _ivasbytes = _initvec.getBytes("UTF8");
        CipherWrapper.KeyGeneratorWrapper _aes = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper _cipher = new CipherWrapper();
        _aes.Initialize("AES");
        _aes.KeyFromBytes(_key32);
        _cipher.Initialize("AES/CBC/PKCS5Padding");
        _cipher.setInitialisationVector(_ivasbytes);
        // Base64 turns the ciphertext bytes into text that can be stored in a string or sent as
        // one.
        return _s.EncodeBase64(_cipher.Encrypt(_aesbytes, _aes.getKey(), true));
    }

    /**
     * Accepts an empty string, or text of one of three shapes: two or three hyphen-separated
     * groups of eight digits, or two uppercase letters, two digits and then 11 to 30 letters or
     * digits. For example, '12345678-12345678' passes, while '1234567812345678' without the hyphen
     * fails.
     */
    public static boolean _bankszlaszell(BA _ba, String _s) throws Exception {
        if (_s.length() != 0) {
            if (!Regex.IsMatch("[0-9]{8}[-][0-9]{8}[-][0-9]{8}|[0-9]{8}[-][0-9]{8}|[A-Z]{2}[0-9]{2}[0-9A-Za-z]{11,30}",
                    _s)) {
                return false;
            }
        }
        return true;
    }

    // check digit of the tax number: weights 9,7,3,1 over the first 7 digits
    public static boolean _cdvell(BA _ba, String _s) throws Exception {
        // Input shorter than eight characters is valid only when it is empty, so '' passes and
        // '1234567' fails. For longer input the first eight characters are read as digits, and a
        // non-digit among them makes parseDouble throw to the caller.
        if (_s.length() < 8) {
            return _s.length() == 0;
        }
        int[] _wkcd = {9, 7, 3, 1};
        int _cd = 0;
        // The weight index wraps with % 4, so the seven digits get the weights 9, 7, 3, 1, 9, 7
        // and 3.
        for (int _i = 1; _i <= 7; _i++) {
            int _index = _i - 1;
            _cd += (int) Double.parseDouble(_s.substring(_index, _i)) * _wkcd[_index % 4];
        }
        // The eighth character must equal the amount that lifts the weighted sum to the next
        // multiple of ten. A sum of 144 needs 6. A sum already on a multiple, such as 140, needs
        // 0, because the outer % 10 turns 10 into 0.
        return (int) Double.parseDouble(_s.substring(7, 8)) == (10 - _cd % 10) % 10;
    }

    /**
     * Returns true when the registration file holds an entry for this program whose ervdat parses
     * to a positive date. A missing file, no matching entry, or any failure while reading,
     * decrypting or parsing returns false.
     */
    public static boolean _checkifreg(BA _ba) throws Exception {
        try {
            if (File.Exists(File.getDirInternal(), _fnameregresp)) {
                xml2map _x = new xml2map();
                _x._initialize(_ba.processBA == null ? _ba : _ba.processBA);
                String _m = File.ReadString(File.getDirInternal(), _fnameregresp);
                // Content that does not contain 'xml' is treated as encrypted and decrypted with
                // the UID from _getuid, so the key is whatever UID kvs.dat currently holds.
                _m = (!_m.contains("xml") ? _phpencdecrypt(_ba, "decrypt", _m, _getuid(_ba)) : _m).trim();
                Map _i = _x._parse(_m);
                // The parsed root must contain a regresp map. _getelements then turns its ceg
                // value into a list, so the loop works the same way for one entry or several.
                Map _resp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _i.Get("regresp"));
                List _l = _getelements(_ba, _resp, "ceg");
                int _size = _l.getSize();
                for (int _j = 0; _j < _size; _j++) {
                    _i = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _l.Get(_j));
                    // ervdat is parsed with the current global DateTime date format, which _initdb
                    // sets to yyyy-MM-dd. An absent value becomes the text 'null', which fails to
                    // parse. That exception, like any other here, ends the whole check as false
                    // through the catch.
                    long _ervdat = DateTime.DateParse(BA.ObjectToString(_i.Get("ervdat")));
                    // progtip is compared with main._progid, so entries registered for another
                    // program are skipped even when their date is valid.
                    if (_i.Get("progtip").equals(main._progid) && _i.ContainsKey("ervdat") && _ervdat > 0L) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("32949150", BA.ObjectToString(Common.LastException(_ba)), 0);
        }
        return false;
    }

    /**
     * Acts only when the install.map marker exists. It shows a success message when the stored
     * version is not above the installed version code, deletes the file named by the marker's dir
     * and file entries, and then removes install.map itself even if those steps threw. Without the
     * marker the method does nothing.
     */
    public static String _checkifupdatewas(BA _ba) throws Exception {
        if (File.Exists(File.getDirInternal(), "install.map")) {
            try {
                // The installed version code is looked up with the package name that
                // _getmypackagename reads by reflection.
                int _version = new PackageManagerWrapper().GetVersionCode(_getmypackagename(_ba));
                Map _info = File.ReadMap(File.getDirInternal(), "install.map");
                if (BA.ObjectToNumber(_info.Get("version")) <= _version) {
                    Common.MsgboxAsync(BA.ObjectToCharSequence("Sikeres programfrissítés történt."),
                            BA.ObjectToCharSequence("INFO"), _ba.processBA == null ? _ba : _ba.processBA);
                }
                File.Delete(BA.ObjectToString(_info.Get("dir")), BA.ObjectToString(_info.Get("file")));
            } catch (Exception e) {
                (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
                Common.LogImpl("33080206", BA.ObjectToString(Common.LastException(_ba)), 0);
            }
            // Deleting install.map outside the try means the message appears at most once for each
            // marker.
            File.Delete(File.getDirInternal(), "install.map");
        }
        return "";
    }

    /**
     * Searches the registration file for the value of _field for this program and the given tax
     * number. It returns '' when the file is missing, when nothing matches, or when anything
     * throws. The special field 'result' comes from the first ceg entry that has it, and for that
     * field the tax number and program are not checked.
     */
    public static String _checkreg(BA _ba, String _adoszam, String _field) throws Exception {
        String _res = "";
        try {
            if (File.Exists(File.getDirInternal(), _fnameregresp)) {
                xml2map _x = new xml2map();
                _x._initialize(_ba.processBA == null ? _ba : _ba.processBA);
                String _m = File.ReadString(File.getDirInternal(), _fnameregresp);
                // Decryption follows the same rule as in _checkifreg: only text without 'xml' is
                // decrypted, using the device UID as key.
                _m = (!_m.contains("xml") ? _phpencdecrypt(_ba, "decrypt", _m, _getuid(_ba)) : _m).trim();
                Map _i = _x._parse(_m);
                Map _resp = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _i.Get("regresp"));
                List _l = _getelements(_ba, _resp, "ceg");
                int _size = _l.getSize();
                for (int _j = 0; _j < _size; _j++) {
                    _i = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _l.Get(_j));
                    if (_field.equals("result") && _i.ContainsKey(_field)) {
                        return BA.ObjectToString(_i.Get(_field));
                    }
                    // An entry is considered only if it has adoszam, the requested field and
                    // progtip, and only if its progtip equals main._progid.
                    if (_i.ContainsKey("adoszam") && _i.ContainsKey(_field) && _i.ContainsKey("progtip")) {
                        if (_i.Get("progtip").equals(main._progid)) {
                            // Hyphens are removed before comparing, so '12345676-1-41' matches a
                            // stored '12345676141'. A number shorter than eight characters that
                            // does not fully match makes substring throw, and the catch turns that
                            // into ''.
                            String _regadoszam = BA.ObjectToString(_i.Get("adoszam"));
                            // full tax number, or at least its first 8 digits must match
                            if (_regadoszam.replace("-", "").equals(_adoszam.replace("-", ""))
                                    || _regadoszam.replace("-", "").substring(0, 8)
                                    .equals(_adoszam.replace("-", "").substring(0, 8))) {
                                // The first matching entry wins: its value is logged and returned
                                // at once, and the rest of the list is not examined.
                                _res = BA.ObjectToString(_i.Get(_field));
                                Common.LogImpl("32687011",
                                        "Checkreg. " + Common.SmartStringFormatter("", _field) + " -> "
                                        + Common.SmartStringFormatter("", _res), 0);
                                return _res;
                            }
                        }
                    }
                }
                return _res;
            }
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("32687020", BA.ObjectToString(Common.LastException(_ba)), 0);
        }
        return _res;
    }

    /**
     * Copies _obj by serializing it with B4XSerializator and reading the bytes back, so the result
     * is a new object rebuilt from those bytes. _obj must be of a type the serializator can write,
     * otherwise the call throws.
     */
    public static Object _clone(BA _ba, Object _obj) throws Exception {
        B4XSerializator _ser = new B4XSerializator();
        return _ser.ConvertBytesToObject(_ser.ConvertObjectToBytes(_obj));
    }

    // CRC-16 with reflected polynomial 0xA001, initial value 0xFFFF
    public static short _crc16(BA _ba, byte[] _buff, short _wcount) throws Exception {
        // Only the first _wcount bytes of _buff are processed. A _wcount larger than the buffer
        // throws, and a _wcount of 0 leaves the register at its start value -1, which is 0xFFFF as
        // 16 bits.
        int _last = _wcount - 1;
        short _wcrc16 = -1;
        for (int _i = 0; _i <= _last; _i++) {
            // Each byte is masked to the range 0..255 before the XOR, so a negative Java byte such
            // as -1 adds 0xFF instead of a sign-extended value.
            _wcrc16 = (short) Bit.Xor(_wcrc16, Bit.And(_buff[_i], 255));
            for (int _j = 0; _j <= 7; _j++) {
                int _next;
                // Each byte gets eight shift steps. In each step the register shifts right by one
                // bit, and when the bit shifted out was 1, the polynomial 40961 (0xA001) is XORed
                // in.
                if (Bit.And(_wcrc16, 1) > 0) {
                    // Bit.ShiftRight is an arithmetic shift on the int value of a negative short,
                    // so the 32767 mask clears the bit that sign extension brings in. For example,
                    // -1 shifted right is still -1, and the mask turns it into 0x7FFF.
                    _next = Bit.Xor(Bit.And(Bit.ShiftRight(_wcrc16, 1), 32767), 40961);
                } else {
                    _next = Bit.And(Bit.ShiftRight(_wcrc16, 1), 32767);
                }
                // The cast to short keeps the low 16 bits, so the register is always a 16-bit
                // value that Java reads as signed.
                _wcrc16 = (short) _next;
            }
        }
        return _wcrc16;
    }

    /**
     * Computes the java.util.zip.CRC32 checksum of the UTF-8 bytes of _text through reflection and
     * returns it as eight hex digits.
     */
    public static String _crc32(BA _ba, String _text) throws Exception {
        Reflection _r = new Reflection();
        ByteConverter _b = new ByteConverter();
        byte[] _res = _text.getBytes("UTF8");
        _r.Target = _r.CreateObject("java.util.zip.CRC32");
        // RunMethod4 passes the byte-array signature '[B', which selects the update(byte[])
        // overload.
        _r.RunMethod4("update", new Object[]{_res}, new String[]{"[B"});
        // getValue returns the 32-bit CRC inside a long. LongsToBytes writes eight bytes, so the
        // hex string has 16 digits, and substring(8) keeps the low 32 bits. For example,
        // '0000000012345678' becomes '12345678'.
        return _b.HexFromBytes(_b.LongsToBytes(new long[]{BA.ObjectToLongNumber(_r.RunMethod("getValue"))}))
                .substring(8);
    }

    /**
     * Builds a content URI for dir/filename through androidx FileProvider, using the authority
     * package name + '.provider'. getUriForFile throws unless the manifest declares a provider
     * with that authority and the file lies in a path that provider exposes.
     */
    public static Object _createfileprovideruri(BA _ba, String _dir, String _filename) throws Exception {
        JavaObject _f = new JavaObject();
        _f.InitializeNewInstance("java.io.File", new Object[]{_dir, _filename});
        JavaObject _fp = new JavaObject();
        JavaObject _ctx = new JavaObject();
        // processBA is used when it is present, otherwise _ba itself, as in the other methods here
        // that need a BA.
        _ctx.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
        _fp.InitializeStatic("androidx.core.content.FileProvider");
        return _fp.RunMethod("getUriForFile",
                new Object[]{_ctx.getObject(), B4AApplication.getPackageName() + ".provider", _f.getObject()});
    }

    /**
     * Copies the array into a new, initialized B4A List in the same order. An empty array gives an
     * empty list rather than an uninitialized one.
     */
    public static List _createlist(BA _ba, String[] _arr) throws Exception {
        List _l = new List();
        _l.Initialize();
        for (int _i = 0; _i <= _arr.length - 1; _i++) {
            _l.Add(_arr[_i]);
        }
        return _l;
    }

    /**
     * Builds a new _tfreemax. Initialize zeroes every limit and sets IsInitialized before the four
     * given values are assigned.
     */
    public static _tfreemax _createtfreemax(BA _ba, int _maxcikk, int _maxpartner, int _maxcikkcsop, int _maxszamla)
            throws Exception {
        _tfreemax _fm = new _tfreemax();
        _fm.Initialize();
        _fm.maxcikk = _maxcikk;
        _fm.maxpartner = _maxpartner;
        _fm.maxcikkcsop = _maxcikkcsop;
        _fm.maxszamla = _maxszamla;
        return _fm;
    }

    /**
     * Hyphens and spaces are removed first, so '12345678-5-41' becomes '12345678541', and its
     * ninth character (index 8) is '5'. The pair passes when either number has fewer than nine
     * characters, or when the first has '5' and the second has '4' at that position.
     */
    public static boolean _csopell(BA _ba, String _s1, String _s2) throws Exception {
        _s1 = _s1.replace("-", "").replace(" ", "");
        _s2 = _s2.replace("-", "").replace(" ", "");
        if (_s1.length() < 9 || _s2.length() < 9) {
            return true;
        }
        if (_s1.charAt(8) == '5' && _s2.charAt(8) == '4') {
            return true;
        }
        return _s1.charAt(8) != '5' && _s2.length() == 0;
    }

    /**
     * Returns the whole days from _date1 to _date2, rounded down. 36 hours gives 1. A _date2 that
     * is 12 hours before _date1 gives -1, because Floor rounds toward negative infinity.
     */
    public static double _daysbetweendates(BA _ba, long _date1, long _date2) throws Exception {
        return Common.Floor((_date2 - _date1) / (double) DateTime.TicksPerDay);
    }

    /**
     * Returns a WHERE fragment on szfej.demo that matches the selected company's mode: 'I' while
     * _selceg.demo is true, 'N' otherwise. Queries that add it see only the rows of the current
     * mode.
     */
    public static String _demoszuro(BA _ba) throws Exception {
        if (_selceg.demo) {
            return "szfej.demo = 'I'";
        }
        return "szfej.demo = 'N'";
    }

    /**
     * Formats _db with NumberFormat.getNumberInstance for the locale built from the language and
     * country codes. That format uses the locale's grouping and decimal separators and shows at
     * most three fraction digits, so 'en' with 'US' turns 1234.5 into '1,234.5'. An ill-formed
     * code makes Locale.Builder throw.
     */
    public static String _displaydouble(BA _ba, String _language, String _country, double _db) throws Exception {
        JavaObject _b = new JavaObject();
        _b = _b.InitializeNewInstance("java.util.Locale$Builder", (Object[]) Common.Null);
        JavaObject _l = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _b.RunMethodJO("setLanguage", new Object[]{_language}).RunMethodJO("setRegion", new Object[]{_country})
                .RunMethod("build", (Object[]) Common.Null));
        // _b is reused only as a handle to the static NumberFormat class, because the Builder it
        // held is no longer needed once build has run.
        JavaObject _nf = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _b.InitializeStatic("java.text.NumberFormat")
                .RunMethod("getNumberInstance", new Object[]{_l.getObject()}));
        return BA.ObjectToString(_nf.RunMethod("format", new Object[]{_db}));
    }

    // error-diffusion dithering to a 1 bit per pixel image (1 = dark pixel)
    public static codebase._animage _ditherimage2d(BA _ba, codebase._animage _animg, int _th) throws Exception {
        // The result has the same size as the input. The input must hold one gray byte per pixel,
        // as _imagetobwimage produces, and the output holds 1 or 0 for each pixel.
        byte[] _data = new byte[_animg.Data.length];
        // _line holds, for each column, the error passed down from the pixel above. It starts at 0
        // and carries over from one row to the next.
        int[] _line = new int[_animg.Width];
        for (int _a = 0; _a <= _animg.Width - 1; _a++) {
            _line[_a] = 0;
        }
        for (int _y = 0; _y <= _animg.Height - 1; _y++) {
            // _pt carries the error to the right-hand neighbour and restarts at 0 on every row, so
            // no error wraps from one row's end to the next row's start.
            int _pt = 0;
            for (int _x = 0; _x <= _animg.Width - 1; _x++) {
                // The stored byte is masked to 0..255, and the errors from the left and from above
                // are added before the threshold test.
                int _oldval = Bit.And(_animg.Data[_animg.Width * _y + _x], 255) + _pt + _line[_x];
                // Worked case with _th 128 and a row of gray value 100: the first pixel sums to
                // 100, below 128, so it becomes 1 and passes 50 to the right and down. The next
                // pixel sums to 100 + 50 = 150, so it becomes 0 and passes (150 - 255) / 2 =
                // -52.5, which the int cast turns into -52.
                if (_oldval < _th) {
                    _pt = (int) (_oldval / 2.0);
                    _line[_x] = _pt;
                    _data[_animg.Width * _y + _x] = (byte) 1;
                } else {
                    // A light pixel passes a negative error, which lowers its neighbours' sums, so
                    // over an area the share of dark pixels follows the original gray level.
                    _pt = (int) ((_oldval - 255) / 2.0);
                    _line[_x] = _pt;
                    _data[_animg.Width * _y + _x] = (byte) 0;
                }
            }
        }
        codebase._animage _newimage = new codebase._animage();
        _newimage.Width = _animg.Width;
        _newimage.Height = _animg.Height;
        _newimage.Data = _data;
        return _newimage;
    }

    public static boolean _emailcheck(BA _ba, String _str) throws Exception {
        try {
            if (_str.trim().length() == 0) {
                return true;
            }
            Regex.MatcherWrapper _m = Regex.Matcher("^(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])$",
                    _str);
            if (_m.Find()) {
                Common.LogImpl("32490377", _m.getMatch(), 0);
                return true;
            }
            Common.LogImpl("32490381", "Oops, please double check your email address", 0);
            return false;
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("32490387", BA.ObjectToString(Common.LastException(_ba)), 0);
            // If the matching itself throws, a rough fallback accepts any text longer than six
            // characters that contains '@'.
            return _str.length() > 6 && _str.contains("@");
        }
    }

    /**
     * Wraps a name in square brackets, which SQLite accepts as identifier quoting. _updaterecord2
     * uses this for table and column names, so names that are keywords or contain spaces still
     * work.
     */
    public static String _escapefield(BA _ba, String _fldname) throws Exception {
        return "[" + _fldname + "]";
    }

    /**
     * An empty value passes. Otherwise the whole string must be two uppercase letters followed by
     * 2 to 13 uppercase letters or digits. 'HU12345678' passes, 'hu12345678' fails, and 'HU1'
     * fails because it is too short.
     */
    public static boolean _euadoszell(BA _ba, String _adoszam) throws Exception {
        if (_adoszam.length() > 0) {
            Regex.MatcherWrapper _m = Regex.Matcher("[A-Z]{2}[0-9A-Z]{2,13}", _adoszam);
            // Comparing the match with the whole input rejects strings that contain the pattern
            // only in part, such as a 16-character value, whose match stops at 15 characters.
            if (!_m.Find() || !_m.getMatch().equals(_adoszam)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new list on every call through _createlist, so a caller can change it without
     * affecting other callers.
     */
    public static List _getafakodlist(BA _ba) throws Exception {
        return _createlist(_ba, new String[]{"Válassz", "05%", "18%", "27%", "TAM", "AAM"});
    }

    /**
     * Returns one column of the selected main company's szallitot row as text. _field is inserted
     * into the SQL as written. A NULL value becomes '' through _ifn, and any error, such as an
     * unknown column, also gives ''.
     */
    public static String _getcegadat(BA _ba, String _field) throws Exception {
        try {
            return _ifn(_ba,
                    _sql.ExecQuerySingleResult("\n\tSELECT " + Common.SmartStringFormatter("", _field)
                    + " FROM szallitot WHERE id=" + Common.SmartStringFormatter("", _selceg.focegid)));
        } catch (Exception e) {
            (_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
            return "";
        }
    }

    /**
     * Reads SQLite's user_version through _sql1, so _sql1 must already be open. _tablecheck treats
     * the result as the schema version, which is 0 for a new file.
     */
    public static String _getdbversion(BA _ba) throws Exception {
        return _sql1.ExecQuerySingleResult("PRAGMA user_version");
    }

    /**
     * Turns one entry of a parsed map into a list. A missing key gives an empty, initialized list.
     * A value that is already a java.util.List is wrapped as it is, and any other single value
     * becomes a one-item list. Callers can therefore loop the same way whether the element
     * appeared once or several times.
     */
    public static List _getelements(BA _ba, Map _m, String _key) throws Exception {
        List _l = new List();
        if (!_m.ContainsKey(_key)) {
            _l.Initialize();
            return _l;
        }
        Object _o = _m.Get(_key);
        if (_o instanceof java.util.List) {
            return (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) _o);
        }
        _l.Initialize();
        _l.Add(_o);
        return _l;
    }

    /**
     * switchObjectToInt returns the index of the matching value, or -1 when none matches. So any
     * _elem other than 'szummaszlamax' (in any letter case) returns a placeholder chosen by _tip:
     * '' for 's', 0 for 'n', and Null otherwise.
     */
    public static Object _getextrasettings(BA _ba, String _elem, String _tip) throws Exception {
        if (BA.switchObjectToInt(_elem.toLowerCase(), "szummaszlamax") != 0) {
            switch (BA.switchObjectToInt(_tip.toLowerCase(), "s", "n")) {
                case 0:
                    return "";
                case 1:
                    return 0;
                default:
                    return Common.Null;
            }
        }
        // coalesce turns a NULL column into 0. The text result is parsed as a double and then cut
        // to an int, so 1500.75 becomes 1500.
        return (int) Double.parseDouble(_sql.ExecQuerySingleResult("\n\t\t\tSELECT coalesce(szummaszlamax,0) FROM szallitot WHERE id="
                + Common.SmartStringFormatter("", _selceg.focegid)));
    }

    /**
     * Formats _d with the given patterns by copying them into the global DateTime settings,
     * formatting, and then restoring the previous patterns. The order matters: any other DateTime
     * call made in between would use these patterns.
     */
    public static String _getformatdate(BA _ba, long _d, String _df, String _tf) throws Exception {
        String _dateformat = DateTime.getDateFormat();
        String _timeformat = DateTime.getTimeFormat();
        DateTime.setTimeFormat(_tf);
        DateTime.setDateFormat(_df);
        String _s = DateTime.Date(_d);
        DateTime.setDateFormat(_dateformat);
        DateTime.setTimeFormat(_timeformat);
        return _s;
    }

    /**
     * Reads the package name from BA's static packageName field through reflection.
     */
    public static String _getmypackagename(BA _ba) throws Exception {
        Reflection _r = new Reflection();
        return BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA", "packageName"));
    }

    /**
     * Returns an identifier kept in kvs.dat. The first call generates one with cl_dguid and stores
     * it, and later calls read the stored value back. The store is opened and closed within each
     * call, so callers only need _process_globals to have set _kvs and _dbfilepath.
     */
    public static String _getuid(BA _ba) throws Exception {
        _kvs._initialize(_ba.processBA == null ? _ba : _ba.processBA, _dbfilepath, "kvs.dat");
        String _uid;
        if (!_kvs._containskey("uid")) {
            cl_dguid _id = new cl_dguid();
            _id._initialize(_ba.processBA != null ? _ba.processBA : _ba);
            _uid = _id._vvv0(false, false);
            _kvs._put("uid", _uid);
            Common.LogImpl("3720905", "UID generálva", Colors.Red);
        } else {
            _uid = BA.ObjectToString(_kvs._get("uid"));
            Common.LogImpl("3720908", "UID a kvs-ből", Colors.Red);
        }
        _kvs._close();
        return _uid;
    }

    /**
     * Maps '' to Null, so an empty text value is stored as SQL NULL. Any other string, including
     * one made only of spaces, is returned unchanged.
     */
    public static Object _ifempty(BA _ba, String _s) throws Exception {
        if (_s.length() == 0) {
            return Common.Null;
        }
        return _s;
    }

    /**
     * Does the reverse of _ifempty for reading: a null value becomes '', and any other value
     * becomes its string form.
     */
    public static String _ifn(BA _ba, Object _o) throws Exception {
        if (_o == null) {
            return "";
        }
        return BA.ObjectToString(_o);
    }

    // text for an XML element: &, < and > as entities; null gives "null", as it did when inserted as it was
    public static String _xmlesc(BA _ba, Object _o) throws Exception {
        // '&' is replaced first so that the '&' of the entities added afterwards is not escaped a
        // second time. For example, 'a<b & c' becomes 'a&lt;b &amp; c'. Quote characters are left
        // unchanged.
        return BA.ObjectToString(_o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // weighted grayscale conversion, one byte per pixel
    public static codebase._animage _imagetobwimage(BA _ba, CanvasWrapper.BitmapWrapper _inbmp) throws Exception {
        // bitmapcreator is used here only to split a color into its ARGB parts, and the bitmap is
        // read one pixel at a time with GetPixel.
        bitmapcreator _bitmapcreator = new bitmapcreator();
        int _width = _inbmp.getWidth();
        int _height = _inbmp.getHeight();
        byte[] _data = new byte[_width * _height];
        bitmapcreator._argbcolor _argb = new bitmapcreator._argbcolor();
        for (int _y = 0; _y <= _height - 1; _y++) {
            for (int _x = 0; _x <= _width - 1; _x++) {
                _bitmapcreator._colortoargb(_inbmp.GetPixel(_x, _y), _argb);
                // Gray = 0.2 × red + 0.7 × green + 0.1 × blue, and alpha is ignored. Pure white
                // gives 255 and pure red (255, 0, 0) gives 51. The check below keeps the result at
                // most 255 if floating-point rounding pushes it over.
                int _g = (int) (_argb.r * 0.2 + _argb.b * 0.1 + _argb.g * 0.7);
                if (_g > 255) {
                    _g = 255;
                }
                // Values above 127 turn into negative bytes when stored, which is why
                // _ditherimage2d masks each byte with 255 before using it.
                _data[_y * _width + _x] = (byte) _g;
            }
        }
        codebase._animage _anim = new codebase._animage();
        _anim.Width = _inbmp.getWidth();
        _anim.Height = _inbmp.getHeight();
        _anim.Data = _data;
        return _anim;
    }

    /**
     * Startup entry that sets the default state and opens the database. _process_globals must
     * already have created _selceg, _mertekegysegek and the SQL objects. Any exception is logged
     * and swallowed, so the steps after the failing one are skipped without the caller being told.
     */
    public static String _init(BA _ba) throws Exception {
        try {
            _freemax = _createtfreemax(_ba, 20, 20, 10, 52);
            // These defaults stay in place until _initceg, reached through _initdb, finds a
            // company. If there is none, the selection stays at id -1 in demo mode.
            _selceg.Initialize();
            _selceg.demo = true;
            _selceg.focegid = -1;
            _selceg.focegnev = "NINCS KIVÁLASZTVA";
            _selceg.focegadoszam = "";
            _selceg.free = false;
            // Colors are loaded before the database is opened, so they are set even if _initdb
            // fails.
            _initcolors(_ba);
            _initdb(_ba);
            // The map is cleared first and then filled with each Hungarian unit name mapped to an
            // uppercase code, for example 'Darab' to 'PIECE'.
            _mertekegysegek.Initialize();
            _mertekegysegek.Put("Darab", "PIECE");
            _mertekegysegek.Put("Kilogramm", "KILOGRAM");
            _mertekegysegek.Put("Tonna", "TON");
            _mertekegysegek.Put("Kilowatt óra", "KWH");
            _mertekegysegek.Put("Nap", "DAY");
            _mertekegysegek.Put("Óra", "HOUR");
            _mertekegysegek.Put("Perc", "MINUTE");
            _mertekegysegek.Put("Hónap", "MONTH");
            _mertekegysegek.Put("Liter", "LITER");
            _mertekegysegek.Put("Kilométer", "KILOMETER");
            _mertekegysegek.Put("Köbméter", "CUBIC_METER");
            _mertekegysegek.Put("Méter", "METER");
            _mertekegysegek.Put("Folyóméter", "LINEAR_METER");
            _mertekegysegek.Put("Karton", "CARTON");
            _mertekegysegek.Put("Csomag", "PACK");
            _mertekegysegek.Put("Saját", "OWN");
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("3458784", BA.ObjectToString(Common.LastException(_ba)), 0);
        }
        return "";
    }

    /**
     * Selects the main company: the szallitot row with foceg 'I', or, when there is none and the
     * table has exactly one row, that row, which is then marked 'I'. The registration file
     * supplies free and ervdat for the chosen tax number. The global DateTime formats are set to
     * yyyy-MM-dd and HH:mm:ss while ervdat is parsed and restored at the end.
     */
    public static String _initceg(BA _ba) throws Exception {
        String _dateformat = DateTime.getDateFormat();
        String _timeformat = DateTime.getTimeFormat();
        DateTime.setTimeFormat("HH:mm:ss");
        DateTime.setDateFormat("yyyy-MM-dd");
        SQL.ResultSetWrapper _c = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql.ExecQuery("SELECT * FROM szallitot WHERE foceg='I'"));
        String _s;
        if (_c.NextRow()) {
            _selceg.focegid = _c.GetInt("id");
            _selceg.focegnev = _c.GetString("nev");
            // Hyphens are removed from the stored tax number, so _checkreg compares plain digit
            // strings.
            _selceg.focegadoszam = _c.GetString("adoszam").replace("-", "");
            // free becomes true only when the registration value is exactly 'I'. Each _checkreg
            // call here reads and parses the registration file again.
            _selceg.free = _checkreg(_ba, _selceg.focegadoszam, "free").equals("I");
            // An empty ervdat leaves _regervdat at 0, which makes the company a demo company
            // further below.
            if (_checkreg(_ba, _selceg.focegadoszam, "ervdat").equals("")) {
                _regervdat = 0L;
            } else {
                _regervdat = DateTime.DateParse(_checkreg(_ba, _selceg.focegadoszam, "ervdat"));
            }
            // Concatenating the three credential columns turns a NULL column into the text 'null',
            // which the NAVRegOk test below detects.
            _s = _c.GetString("techlogin") + _c.GetString("techpassw") + _c.GetString("xmlalairokulcs");
        } else {
            // a single company becomes the main company automatically
            if ((int) Double.parseDouble(_sql.ExecQuerySingleResult("\n\t\t\tSELECT count(*) FROM szallitot \n\t\t\t"))
                    == 1) {
                _c.Close();
                _c = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                        _sql.ExecQuery("SELECT * FROM szallitot"));
                _c.NextRow();
                _selceg.focegid = _c.GetInt("id");
                _selceg.focegnev = _c.GetString("nev");
                _selceg.focegadoszam = _c.GetString("adoszam").replace("-", "");
                _selceg.free = _checkreg(_ba, _selceg.focegadoszam, "free").equals("I");
                if (_checkreg(_ba, _selceg.focegadoszam, "ervdat").equals("")) {
                    _regervdat = 0L;
                } else {
                    _regervdat = DateTime.DateParse(_checkreg(_ba, _selceg.focegadoszam, "ervdat"));
                }
                // The UPDATE has no WHERE clause and marks every row; at this point the table
                // holds only the single row counted above.
                _sql.ExecNonQuery("UPDATE szallitot SET foceg=\"I\"");
            }
            // On this path no credentials are read, so NAVRegOk ends as false.
            _s = "";
        }
        _c.Close();
        // NAVRegOk requires all three credential columns to be non-NULL, at least one of them to
        // be non-empty, and none of them to contain the text 'null'.
        _selceg.NAVRegOk = _s.length() > 0 && !_s.contains("null");
        // demo depends only on the registration date: a company with no ervdat is in demo mode.
        _selceg.demo = _regervdat == 0L;
        DateTime.setDateFormat(_dateformat);
        DateTime.setTimeFormat(_timeformat);
        _c.Close();
        return "";
    }

    /**
     * Loads the saved colors from csettings.map in the internal directory. When the file is
     * missing, it fills _csettings with the defaults and writes them to the file, so later runs
     * read the file. The numbers are ARGB colors stored as signed ints, and an empty HATTER tells
     * _setbgpict that there is no custom background.
     */
    public static String _initcolors(BA _ba) throws Exception {
        Common.LogImpl("3393217", "Init colors", 0);
        if (File.Exists(File.getDirInternal(), "csettings.map")) {
            _csettings = File.ReadMap(File.getDirInternal(), "csettings.map");
        } else {
            _csettings.Initialize();
            _csettings.Put("FOMENU1", -16749698);
            _csettings.Put("FOMENU2", -16645630);
            _csettings.Put("MEGSE1", -13857639);
            _csettings.Put("MEGSE2", -15987700);
            _csettings.Put("TOROL1", -506812);
            _csettings.Put("TOROL2", -15856371);
            _csettings.Put("EGYEB1", -4503269);
            _csettings.Put("EGYEB2", -15856371);
            _csettings.Put("PANEL", -9211027);
            _csettings.Put("HATTER", "");
            File.WriteMap(File.getDirInternal(), "csettings.map", _csettings);
        }
        return "";
    }

    /**
     * Opens the database in this order: a copy in the app's external safe directory is moved
     * inside, _sql1 is opened (and may create the file), _tablecheck migrates the schema, _sql is
     * opened on the same file, and _initceg loads the main company. An error is logged and the
     * remaining steps are skipped.
     */
    public static String _initdb(BA _ba) throws Exception {
        Common.LogImpl("3524289", "Initdb", 0);
        try {
            // a database left in the external folder is moved to the internal one
            String _srcpath = _rtp.GetSafeDirDefaultExternal("");
            // Copying before deleting means that a failed copy throws before the delete, so the
            // external file stays for the next start.
            if (File.Exists(_srcpath, _dbfilename)) {
                File.Copy(_srcpath, _dbfilename, File.getDirInternal(), _dbfilename);
                File.Delete(_srcpath, _dbfilename);
            }
            // The create flag is true only when the file is missing, so an existing database is
            // opened as it is.
            _sql1.Initialize(_dbfilepath, _dbfilename, Common.Not(File.Exists(_dbfilepath, _dbfilename)));
            _tablecheck(_ba);
            // _sql opens only after migration, so its queries see the final schema.
            _sql.Initialize(_dbfilepath, _dbfilename, false);
            _initceg(_ba);
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("3524311", "DBINIT ERROR: " + Common.LastException(_ba).getMessage(), 0);
        }
        // These global formats are set even when opening failed. Other code parses dates with
        // DateTime.DateParse under them, including _lastszladat and _checkifreg.
        DateTime.setDateFormat("yyyy-MM-dd");
        DateTime.setTimeFormat("HH:mm:ss");
        return "";
    }

    /**
     * Assigns a new three-entry list each call, so a list taken from _nyomtatotipusok before the
     * call is not updated.
     */
    public static String _initnyomtatotipus(BA _ba) throws Exception {
        _nyomtatotipusok = _createlist(_ba, new String[]{"Válasszon nyomtatót...", "ESC/POS 58mm BT", "ESC/POS 70mm BT"});
        return "";
    }

    /**
     * Counts the szfej rows that have an invoice number in bsz but no transactionid yet (NULL or
     * empty), and returns that count as text. The result set is closed before the method returns.
     */
    public static String _invnotsent(BA _ba) throws Exception {
        SQL.ResultSetWrapper _s = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql.ExecQuery("\n\t\t\tSELECT count(*) as szam FROM szfej WHERE (transactionid is null or transactionid=\"\")\n\t\t\t and bsz <> \"\"\n\t\t\t"));
        _s.NextRow();
        int _db = _s.GetInt("szam");
        _s.Close();
        return BA.NumberToString(_db);
    }

    /**
     * Rounds _osszeg to the nearest multiple of _kerekites, with halves rounded up by
     * Common.Round. 1234 with 5 gives Round(246.8) = 247, so 1235, and 1232 gives Round(246.4) =
     * 246, so 1230.
     */
    public static int _kerekit(BA _ba, float _osszeg, int _kerekites) throws Exception {
        return (int) (_kerekites * Common.Round(_osszeg / (double) _kerekites));
    }

    /**
     * Returns the keltdat of the latest invoice of the main company whose szszelotag equals the
     * company's current one. When there is no such invoice, the SQL falls back to SQLite's current
     * date. On any error the method returns the current time, taken before the query.
     */
    public static long _lastszladat(BA _ba) throws Exception {
        long _d = DateTime.getNow();
        try {
            // The date text is parsed with the global DateTime format, which _initdb sets to
            // yyyy-MM-dd.
            _d = DateTime.DateParse(_sql.ExecQuerySingleResult("\n\t\t\t\tSELECT coalesce(max(keltdat),date(current_timestamp))\n\t\t\t\tFROM szfej \n\t\t\t\tWHERE cegid="
                    + Common.SmartStringFormatter("", _selceg.focegid)
                    + " \n\t\t\t\tand coalesce(szszelotag,\"\")=\n\t\t\t\t(SELECT szszelotag FROM szallitot WHERE id="
                    + Common.SmartStringFormatter("", _selceg.focegid) + ")\n\t\t\t\t"));
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("35439500", Common.LastException(_ba).getMessage(), 0);
        }
        Common.LogImpl("35439503", "Legutolsó számla kelt dátuma: " + Common.SmartStringFormatter("date", _d), 0);
        return _d;
    }

    /**
     * Makes a shallow copy: a new map with the same keys and the same value objects, added in
     * index order. A change inside a value object is therefore seen through both maps.
     */
    public static Map _mapclone(BA _ba, Map _m) throws Exception {
        Map _n = new Map();
        _n.Initialize();
        for (int _i = 0; _i <= _m.getSize() - 1; _i++) {
            _n.Put(_m.GetKeyAt(_i), _m.GetValueAt(_i));
        }
        return _n;
    }

    /**
     * For each company whose tax number has a registration date and whose demomozg is 'N', runs a
     * transaction. The transaction copies the demo invoice headers and lines with _movedemos1.
     * When both copies succeed, it deletes the demo headers from szfej and the lines in sztet left
     * without a header. An UPDATE on szallitot then runs in the same transaction.
     */
    public static String _movedemos(BA _ba) throws Exception {
        SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql.ExecQuery("\n\tSELECT * FROM szallitot\n\t"));
        while (_rs.NextRow()) {
            if (_checkreg(_ba, _rs.GetString("adoszam"), "ervdat").length() > 0
                    && _rs.GetString("demomozg").equals("N")) {
                // EndTransaction after the catch rolls back whenever TransactionSuccessful was not
                // reached, so a failure leaves that company's rows as they were.
                try {
                    _sql.BeginTransaction();
                    if (_movedemos1(_ba, _rs.GetInt("cegid"), "szfej_demo", "szfej")
                            && _movedemos1(_ba, _rs.GetInt("cegid"), "sztet_demo", "sztet")) {
                        _sql.ExecNonQuery("DELETE FROM szfej WHERE szfej.cegid="
                                + Common.SmartStringFormatter("", _rs.GetInt("id")) + " and szfej.demo='I'");
                        // Lines are selected by a bsz that no longer appears in szfej, so only
                        // lines without a header are deleted, including those whose header was
                        // just removed.
                        _sql.ExecNonQuery("DELETE FROM sztet WHERE cegid="
                                + Common.SmartStringFormatter("", _rs.GetInt("id"))
                                + " and bsz not in (select bsz from szfej)");
                    }
                    _sql.ExecNonQuery("UPDATE szallitot SET deomozg='I' WHERE cegid="
                            + Common.SmartStringFormatter("", _rs.GetString("cegid")));
                    _sql.TransactionSuccessful();
                } catch (Exception e) {
                    (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
                    Common.LogImpl("32818069", Common.LastException(_ba).getMessage(), 0);
                }
                _sql.EndTransaction();
            }
        }
        _rs.Close();
        return "";
    }

    // copies the demo rows of a company from the old table into the demo table
    public static boolean _movedemos1(BA _ba, int _cegid, String _tablename, String _old) throws Exception {
        try {
            List _res = dbutils._executememorytable(_ba, _sql,
                    "PRAGMA table_info ('" + Common.SmartStringFormatter("", _tablename) + "_demo')",
                    (String[]) Common.Null, 0);
            if (_res.IsInitialized() && _res.getSize() != 0) {
                int _size = _res.getSize();
                String _s = "";
                for (int _i = 0; _i < _size; _i++) {
                    String[] _col = (String[]) _res.Get(_i);
                    // Names are compared in lower case, so 'ID' is skipped as well. For example,
                    // the columns id, bsz and cegid give the list 'bsz,cegid'.
                    if (!_col[1].toLowerCase().equals("id")) {
                        if (_s.length() > 0) {
                            _s = _s + ",";
                        }
                        _s = _s + _col[1];
                    }
                }
                _sql.ExecNonQuery("\n\t\t\tINSERT INTO " + Common.SmartStringFormatter("", _tablename) + " ("
                        + Common.SmartStringFormatter("", _s) + ")\n\t\t\tSelect " + Common.SmartStringFormatter("", _s)
                        + " \n\t\t\tFROM   " + Common.SmartStringFormatter("", _old) + "\n\t\t\tWHERE demo='I' and cegid="
                        + Common.SmartStringFormatter("", _cegid) + "\n\t\t\t");
            } else {
                _sql.ExecNonQuery("CREATE TABLE " + Common.SmartStringFormatter("", _tablename)
                        + " AS\n\t\t\tSELECT * \n\t\t\tFROM " + Common.SmartStringFormatter("", _old)
                        + " \n\t\t\tWHERE demo='I' and cegid=" + Common.SmartStringFormatter("", _cegid) + "\n\t\t\t");
            }
            _res.Clear();
            return true;
        } catch (Exception e) {
            (_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
            return false;
        }
    }

    /**
     * Decrypts Base64 text with AES/ECB/PKCS5Padding, using the UTF-8 bytes of _key directly as
     * the key, so they must be 16, 24 or 32 bytes long. Decrypt is called with false, so no IV is
     * used.
     */
    public static String _nav_decrypt(BA _ba, String _text, String _initvec, String _key) throws Exception {
        StringUtils _s = new StringUtils();
        byte[] _bytes = _s.DecodeBase64(_text);
        byte[] _pass = _key.getBytes("UTF8");
        byte[] _ivasbytes = _iv.getBytes("UTF8");
        CipherWrapper.KeyGeneratorWrapper _aes = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper _cipher = new CipherWrapper();
        _aes.Initialize("AES");
        _aes.KeyFromBytes(_pass);
        _cipher.Initialize("AES/ECB/PKCS5Padding");
        _cipher.setInitialisationVector(_ivasbytes);
        _bytes = _cipher.Decrypt(_bytes, _aes.getKey(), false);
        return Common.BytesToString(_bytes, 0, _bytes.length, "UTF8");
    }

    /**
     * Counterpart of _nav_decrypt: the same raw key and ECB mode, with the result returned as
     * Base64 text.
     */
    public static String _nav_encrypt(BA _ba, String _text, String _initvec, String _key) throws Exception {
        StringUtils _s = new StringUtils();
        byte[] _bytes = _text.getBytes("UTF8");
        byte[] _pass = _key.getBytes("UTF8");
        CipherWrapper.KeyGeneratorWrapper _aes = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper _cipher = new CipherWrapper();
        _aes.Initialize("AES");
        _aes.KeyFromBytes(_pass);
        _cipher.Initialize("AES/ECB/PKCS5Padding");
        _bytes = _cipher.Encrypt(_bytes, _aes.getKey(), false);
        return _s.EncodeBase64(_bytes);
    }

    /**
     * Finds the szallitot row whose adoszam equals the szadoszam of invoice _bsz. It reports
     * whether that row's three credential columns pass the same test _initceg uses for NAVRegOk.
     * _bsz is bound as a parameter, and a missing row or any error gives false.
     */
    public static boolean _navregokbyszlasz(BA _ba, String _bsz) throws Exception {
        try {
            SQL.ResultSetWrapper _c = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                    _sql.ExecQuery2("\n\t\tSelect * FROM szallitot \n\t\tWHERE adoszam = (Select szadoszam FROM szfej WHERE bsz=?)\n\t\t",
                    new String[]{_bsz}));
            String _s = _c.NextRow()
                    ? _c.GetString("techlogin") + _c.GetString("techpassw") + _c.GetString("xmlalairokulcs") : "";
            _c.Close();
            return _s.length() > 0 && !_s.contains("null");
        } catch (Exception e) {
            (_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
            return false;
        }
    }

    // number formatted with '.' as thousands separator and ',' as decimal separator
    public static String _nf(BA _ba, double _db, int _digits, int _digits2) throws Exception {
        // The comma and point are swapped through a temporary '*': '1,234.5' becomes '1*234.5',
        // then '1*234,5', then '1.234,5'.
        return Common.NumberFormat(_db, _digits, _digits2).replace(",", "*").replace(".", ",").replace("*", ".");
    }

    /**
     * Applies the same separator swap as _nf to NumberFormat2, which also takes fraction-digit
     * limits and a grouping flag. With grouping off only the decimal point changes, so '1234.5'
     * becomes '1234,5'.
     */
    public static String _nf2(BA _ba, double _db, int _digits, int _digitsb, int _digitsa, boolean _useseperator)
            throws Exception {
        return Common.NumberFormat2(_db, _digits, _digitsb, _digitsa, _useseperator).replace(",", "*").replace(".", ",")
                .replace("*", ".");
    }

    /**
     * Counts the pieces produced by Regex.Split. _token is a regular expression, so characters
     * such as '.' or '|' must be escaped. 'a;b;c' split on ';' gives 3.
     */
    public static int _numtoken(BA _ba, String _s, String _token) throws Exception {
        return Regex.Split(_token, _s).length;
    }

    // packs a one byte per pixel image into 8 pixels per byte, MSB first
    public static codebase._animage _packimage(BA _ba, codebase._animage _ai) throws Exception {
        // The width is cut down to whole bytes: a row of 100 pixels gives 12 bytes covering 96
        // pixels. Each row starts reading at Width * y, so the four leftover pixels of each row
        // are skipped.
        int _bytesperrow = (int) (_ai.Width / 8.0);
        byte[] _data = new byte[_ai.Height * _bytesperrow];
        // The masks run from the high bit down. -128 is 0x80 as a byte, so the first pixel of each
        // group of eight sets the top bit.
        byte[] _mask = {-128, 64, 32, 16, 8, 4, 2, 1};
        for (int _y = 0; _y <= _ai.Height - 1; _y++) {
            int _src = _ai.Width * _y;
            for (int _x = 0; _x <= _bytesperrow - 1; _x++) {
                byte _c = 0;
                for (int _bit = 0; _bit <= 7; _bit++) {
                    // Any nonzero pixel counts as set, which fits the 0/1 output of
                    // _ditherimage2d. Each mask is a different bit, so adding them gives the same
                    // result as OR-ing them.
                    if (_ai.Data[_src] != 0) {
                        _c += _mask[_bit];
                    }
                    _src++;
                }
                _data[_y * _bytesperrow + _x] = _c;
            }
        }
        // The returned Width counts bytes, not pixels, which is the unit _printimage expects.
        codebase._animage _newimage = new codebase._animage();
        _newimage.Width = _bytesperrow;
        _newimage.Height = _ai.Height;
        _newimage.Data = _data;
        return _newimage;
    }

    /**
     * Centers _txt by adding Round(gap / 2) + 1 copies of _c on each side, then keeping the first
     * _length characters. With 'ab', '*' and 7, the gap 5 gives Round(2.5) = 3, so four stars go
     * on each side and the result is '****ab*'. Text that already has at least _length characters
     * is returned unchanged, and '' as _c means a space.
     */
    public static String _padc(BA _ba, String _txt, String _c, int _length) throws Exception {
        if (_length > _txt.length()) {
            StringBuilderWrapper _s = new StringBuilderWrapper();
            _s.Initialize();
            if (_c.equals("")) {
                _c = " ";
            }
            int _limit = (int) Common.Round((_length - _txt.length()) / 2.0);
            for (int _i = 0; _i <= _limit; _i++) {
                _s.Append(_c);
            }
            _s.Append(_txt);
            int _limit2 = (int) Common.Round((_length - _txt.length()) / 2.0);
            for (int _i = 0; _i <= _limit2; _i++) {
                _s.Append(_c);
            }
            return _s.ToString().substring(0, _length);
        }
        return _txt;
    }

    /**
     * Left-pads with _c (a space when _c is '') up to _length, so '7' with '0' and 3 gives '007'.
     * Text that is already long enough is cut to its first _length characters, so '12345' with 3
     * gives '123'.
     */
    public static String _padl(BA _ba, String _txt, String _c, int _length) throws Exception {
        if (_length > _txt.length()) {
            String _s = "";
            if (_c.equals("")) {
                _c = " ";
            }
            for (int _i = _txt.length() + 1; _i <= _length; _i++) {
                _s = _s + _c;
            }
            return (_s + _txt).substring(0, _length);
        }
        return _txt.substring(0, _length);
    }

    /**
     * Right-pads by appending _c (a space when _c is '') once for each missing position. Unlike
     * _padl, longer text is returned without cutting. A multi-character _c can go past _length:
     * 'ab' with 'xy' and 4 gives 'abxyxy'.
     */
    public static String _padr(BA _ba, String _txt, String _c, int _length) throws Exception {
        if (_length > _txt.length()) {
            if (_c.equals("")) {
                _c = " ";
            }
            for (int _i = _txt.length() + 1; _i <= _length; _i++) {
                _txt = _txt + _c;
            }
        }
        return _txt;
    }

    /**
     * Decrypts Base64 text with AES/CBC/PKCS5Padding, using the UTF-8 bytes of _key and _initvec
     * as they are. The key must therefore be 16, 24 or 32 bytes and the IV 16 bytes, because
     * unlike _aes_decrypt nothing pads the key.
     */
    public static String _phpaes_decrypt(BA _ba, String _stext, String _initvec, String _key) throws Exception {
        StringUtils _s = new StringUtils();
        byte[] _aesbytes = _s.DecodeBase64(_stext);
        byte[] _keyasbytes = _key.getBytes("UTF8");
        byte[] _ivasbytes = _initvec.getBytes("UTF8");
        CipherWrapper.KeyGeneratorWrapper _aes = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper _cipher = new CipherWrapper();
        _aes.Initialize("AES");
        _aes.KeyFromBytes(_keyasbytes);
        _cipher.Initialize("AES/CBC/PKCS5Padding");
        _cipher.setInitialisationVector(_ivasbytes);
        _aesbytes = _cipher.Decrypt(_aesbytes, _aes.getKey(), true);
        return Common.BytesToString(_aesbytes, 0, _aesbytes.length, "UTF8");
    }

    /**
     * Counterpart of _phpaes_decrypt, with the same raw key and IV rules, returning Base64.
     * _phpencdecrypt calls this pair for 'encrypt7' and 'decrypt7' and passes the shared _iv.
     */
    public static String _phpaes_encrypt(BA _ba, String _stext, String _initvec, String _key) throws Exception {
        StringUtils _s = new StringUtils();
        byte[] _bytes = _stext.getBytes("UTF8");
        byte[] _keyasbytes = _key.getBytes("UTF8");
        byte[] _ivasbytes = _initvec.getBytes("UTF8");
        CipherWrapper.KeyGeneratorWrapper _aes = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper _cipher = new CipherWrapper();
        _aes.Initialize("AES");
        _aes.KeyFromBytes(_keyasbytes);
        _cipher.Initialize("AES/CBC/PKCS5Padding");
        _cipher.setInitialisationVector(_ivasbytes);
        _bytes = _cipher.Encrypt(_bytes, _aes.getKey(), true);
        return _s.EncodeBase64(_bytes);
    }

    /**
     * Decrypts Base64 text with AES/ECB/PKCS5Padding. A blank key returns the text 'false'. Any
     * failure, such as a wrong key or invalid Base64, is logged and gives ''.
     */
    public static String _phpdecrypt(BA _ba, String _text, String _key) throws Exception {
        StringUtils _utils = new StringUtils();
        CipherWrapper.KeyGeneratorWrapper _aes = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper _cipher = new CipherWrapper();
        CipherWrapper.MessageDigestWrapper _digest = new CipherWrapper.MessageDigestWrapper();
        ByteConverter _b = new ByteConverter();
        try {
            if (_key.trim().equals("")) {
                return BA.ObjectToString(false);
            }
            _aes.Initialize("AES");
            // keys that are not 16 bytes long are replaced by their MD5 hash
            if (_key.length() != 16) {
                // MD5 always yields 16 bytes, so a 10-character key is hashed into a 16-byte
                // AES-128 key, while a 16-character ASCII key is used directly as 16 bytes.
                _aes.KeyFromBytes(_digest.GetMessageDigest(_key.getBytes("UTF8"), "MD5"));
            } else {
                _aes.KeyFromBytes(_key.getBytes("UTF8"));
            }
            _cipher.Initialize("AES/ECB/PKCS5Padding");
            // ECB mode takes no IV, which is why the third argument is false.
            return _b.StringFromBytes(_cipher.Decrypt(_utils.DecodeBase64(_text), _aes.getKey(), false), "UTF8");
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("33932187", BA.ObjectToString(Common.LastException(_ba)), 0);
            return "";
        }
    }

    /**
     * Dispatches on _tip. 'encrypt' and 'decrypt' use the MD5-keyed ECB pair, 'encrypt7' and
     * 'decrypt7' use the CBC pair with the shared _iv, and any other value gives ''. Exceptions
     * from the called methods are logged together with the mode and turned into ''.
     */
    public static String _phpencdecrypt(BA _ba, String _tip, String _data, String _key) throws Exception {
        try {
            Common.LogImpl("33801090", "phpencdecrypt data: " + Common.SmartStringFormatter("", _data), 0);
            if (_tip.equals("encrypt")) {
                return _phpencrypt(_ba, _data, _key);
            }
            if (_tip.equals("decrypt")) {
                return _phpdecrypt(_ba, _data, _key);
            }
            if (_tip.equals("encrypt7")) {
                return _phpaes_encrypt(_ba, _data, _iv, _key);
            }
            if (_tip.equals("decrypt7")) {
                return _phpaes_decrypt(_ba, _data, _iv, _key);
            }
            return "";
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("33801103",
                    "phpencdecrypt exception: " + Common.SmartStringFormatter("", _tip) + " error:"
                    + Common.SmartStringFormatter("", Common.LastException(_ba).getMessage()), 0);
            return "";
        }
    }

    /**
     * Encrypts the UTF-8 bytes of _text with AES/ECB/PKCS5Padding and returns Base64, with the
     * same blank-key and MD5 key rules as _phpdecrypt. Unlike _phpdecrypt, it does not catch
     * errors itself; when it is called through _phpencdecrypt, that method catches them.
     */
    public static String _phpencrypt(BA _ba, String _text, String _key) throws Exception {
        StringUtils _utils = new StringUtils();
        CipherWrapper.KeyGeneratorWrapper _aes = new CipherWrapper.KeyGeneratorWrapper();
        CipherWrapper _cipher = new CipherWrapper();
        CipherWrapper.MessageDigestWrapper _digest = new CipherWrapper.MessageDigestWrapper();
        if (_key.trim().equals("")) {
            return BA.ObjectToString(false);
        }
        _aes.Initialize("AES");
        // keys that are not 16 bytes long are replaced by their MD5 hash
        if (_key.length() != 16) {
            _aes.KeyFromBytes(_digest.GetMessageDigest(_key.getBytes("UTF8"), "MD5"));
        } else {
            _aes.KeyFromBytes(_key.getBytes("UTF8"));
        }
        _cipher.Initialize("AES/ECB/PKCS5Padding");
        return _utils.EncodeBase64(_cipher.Encrypt(_text.getBytes("UTF8"), _aes.getKey(), false));
    }

    // ESC/POS "GS v 0" raster image; the width is given in bytes
    public static int _printimage(BA _ba, AsyncStreams _astream1, codebase._animage _a) throws Exception {
        // The limits are checked before anything is written. A width above 72 bytes returns -1, a
        // height above 2304 rows returns -2, and data shorter than Width * Height returns -3. A
        // return of 0 means the command was written.
        if (_a.Width > 72) {
            return -1;
        }
        if (_a.Height > 2304) {
            return -2;
        }
        if (_a.Data.length < _a.Width * _a.Height) {
            return -3;
        }
        // Width and height are sent as little-endian byte pairs. Width 48 and height 300 give xL
        // 48, xH 0, yL 44 and yH 1, because 300 = 1 * 256 + 44.
        int _s2 = (int) (_a.Width / 256.0);
        int _s1 = _a.Width - _s2 * 256;
        int _s4 = (int) (_a.Height / 256.0);
        int _s3 = _a.Height - _s4 * 256;
        // The leading 0 is the m byte of the GS v 0 command, which selects normal size.
        byte[] _printcommand = {0, (byte) _s1, (byte) _s2, (byte) _s3, (byte) _s4};
        // GS (character 29) followed by 'v0' starts the raster command. IBM437 encodes these ASCII
        // characters as single bytes.
        String _cmd = BA.ObjectToString(Common.Chr(29)) + "v0";
        _astream1.Write(_cmd.getBytes("IBM437"));
        _astream1.Write(_printcommand);
        _astream1.Write(_a.Data);
        // A line feed is written after the raster data.
        _cmd = BA.ObjectToString(Common.Chr(10));
        _astream1.Write(_cmd.getBytes("IBM437"));
        return 0;
    }

    /**
     * Creates every shared static object and fixed setting. It must run before any other method
     * here, because those methods use these fields without checking them for null.
     */
    public static String _process_globals() throws Exception {
        // The database is kept in the internal directory, and _initdb moves an external copy
        // there.
        _dbfilepath = File.getDirInternal();
        _dbfilename = "fensano.db";
        _sql = new SQL();
        _sql1 = new SQL();
        _rtp = new RuntimePermissions();
        _mertekegysegek = new Map();
        _iv = "1234567890123456";
        _regervdat = 0L;
        _nyomtatotipusok = new List();
        _csettings = new Map();
        _selceg = new _tceg();
        _fnameregresp = "reg.regresp";
        _secretkey = "<secret-key>";
        _kvs = new keyvaluestore();
        _freemax = new _tfreemax();
        _xui = new B4XViewWrapper.XUI();
        return "";
    }

    /**
     * Rebuilds szfej: the table is renamed to szfej_old, created again with the current columns,
     * and every row is copied back with its id. In the new definition bsz carries the only UNIQUE
     * constraint. On any error the method returns false, and _tablecheck then does not write
     * version 19.
     */
    public static boolean _removeunique(BA _ba) throws Exception {
        try {
            _sql1.ExecNonQuery("ALTER TABLE szfej RENAME TO szfej_old;");
            _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE szfej\n\t\t\t\t\t(\n\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t\t  cegid integer not null default(1),\n\t\t\t\t\t  rksh NVARCHAR(5),\n\t\t\t\t\t  szszelotag NVARCHAR(10) DEFAULT (''),\n\t\t\t\t\t  bsz NVARCHAR (15) NOT NULL UNIQUE,\n\t\t\t\t\t  bsznr INTEGER Not Null,\n\t\t\t\t\t  hivbsz INTEGER,\n\t\t\t\t\t  keltdat DateTime,\n\t\t\t\t\t  teljdat DateTime,\n\t\t\t\t\t  fizdat DateTime,\n\t\t\t\t\t  netto numeric(12,2) DEFAULT 0,\n\t\t\t\t\t  afa numeric(12,2) DEFAULT 0,\n\t\t\t\t\t  brutto numeric(12,2) DEFAULT 0,\n  \t\t\t\t\t  kerekit numeric(10,2) DEFAULT 0,\n\t\t\t\t\t  nypeldsz integer DEFAULT 0,\n\t\t\t\t\t  storno NVARCHAR(1) DEFAULT '',\n\t\t\t\t\t  stornozott NVARCHAR(1) DEFAULT '',\n\t\t\t\t\t  sznev  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  szadoszam  NVARCHAR (20) NOT NULL,\n\t\t\t\t\t  szbankszamla  NVARCHAR (26),\n\t\t\t\t\t  szorszag  NVARCHAR (2) default('HU'),\n\t\t\t\t\t  szvaros NVARCHAR (100) NOT NULL,\n\t\t\t\t\t  szirsz NVARCHAR (6),\n\t\t\t\t\t  szcim  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  skoztjelleg NVARCHAR(50) default(''),\n\t\t\t\t\t  szhazszam  NVARCHAR (30),\n\t\t\t\t\t  szepulet  NVARCHAR (10),\n\t\t\t\t\t  szlepcsohaz NVARCHAR (10),\n\t\t\t\t\t  szemelet NVARCHAR (10),\n\t\t\t\t\t  szajto NVARCHAR (10),\n\t\t\t\t\t  szhrsz NVARCHAR(50) default (''),\n\t\t\t\t\t  vid INTEGER,\n\t\t\t\t\t  vevokod NVARCHAR(30),\n\t\t\t\t\t  vnev  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  vadoszam  NVARCHAR (20),\n\t\t\t\t\t  vbankszamla  NVARCHAR (26),\n\t\t\t\t\t  vorszag  NVARCHAR (2) default('HU'),\n\t\t\t\t\t  vvaros NVARCHAR (100) NOT NULL,\n\t\t\t\t\t  virsz NVARCHAR (6),\n\t\t\t\t\t  vcim  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  vkoztjelleg NVARCHAR(50) default(''),\n\t\t\t\t\t  vhazszam  NVARCHAR (30),\n\t\t\t\t\t  vepulet  NVARCHAR (10),\n\t\t\t\t\t  vlepcsohaz NVARCHAR (10),\n\t\t\t\t\t  vemelet NVARCHAR (10),\n\t\t\t\t\t  vajto NVARCHAR (10),\n\t\t\t\t\t  vhrsz NVARCHAR(50) default (''),\n\t\t\t\t\t  megjegyzes text,\n\t\t\t\t\t  requestid NVARCHAR (30) default (''),\n\t\t\t\t\t  requestidindx integer default 0,\n\t\t\t\t\t  transactionid NVARCHAR(50),\n\t\t\t\t\t  navstat NVARCHAR(50),\t\t\n\t\t\t\t\t  demo varchar(1) default('I'),\t\t\t  \n    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n\t\t\t\t\t)\t\t\t\t\n\t\t\t\t");
            // The explicit column lists make the copy independent of the column order in
            // szfej_old. Copying id keeps every row's existing id.
            _sql1.ExecNonQuery("INSERT INTO szfej\n\t\t(id,cegid,rksh,szszelotag,bsz,bsznr,hivbsz,keltdat,teljdat,           \nfizdat,netto,afa ,brutto,kerekit,nypeldsz,storno,stornozott,        \nsznev ,szadoszam,szbankszamla,szorszag,szvaros,szirsz,szcim ,            \nskoztjelleg,szhazszam ,szepulet,szlepcsohaz,szemelet,szajto,            \nszhrsz,vid,vevokod,vnev,vadoszam,vbankszamla,vorszag,vvaros,            \nvirsz,vcim,vkoztjelleg ,vhazszam,vepulet,vlepcsohaz,vemelet,           \nvajto,vhrsz,megjegyzes,requestid,requestidindx,transactionid,     \nnavstat ,demo,umdate)\n\t\tSELECT id,cegid,rksh,szszelotag,bsz,bsznr,hivbsz,keltdat,teljdat,           \nfizdat,netto,afa ,brutto,kerekit,nypeldsz,storno,stornozott,        \nsznev ,szadoszam,szbankszamla,szorszag,szvaros,szirsz,szcim ,            \nskoztjelleg,szhazszam ,szepulet,szlepcsohaz,szemelet,szajto,            \nszhrsz,vid,vevokod,vnev,vadoszam,vbankszamla,vorszag,vvaros,            \nvirsz,vcim,vkoztjelleg ,vhazszam,vepulet,vlepcsohaz,vemelet,           \nvajto,vhrsz,megjegyzes,requestid,requestidindx,transactionid,     \nnavstat ,demo,umdate FROM szfej_old;");
            return true;
        } catch (Exception e) {
            (_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
            return false;
        }
    }

    /**
     * Stores the outcome of a payment. A payment row is inserted, and when _resultin is true the
     * invoice's paymentstat is set to _paymenttyp. Both writes share one transaction, so a failure
     * rolls both back and appends the error to the text log under the payment type.
     */
    public static String _savepayment(BA _ba, String _cegid, String _bsz, String _paymenttyp, boolean _resultin,
            String _result) throws Exception {
        // The transaction begins before the try, so EndTransaction below has a transaction to end
        // even when the insert fails.
        _sql.BeginTransaction();
        try {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Fizetés eredményének tárolása"), false);
            // _resultin is stored as the text 'I' or 'N'.
            _sql.ExecNonQuery2("\n\t\t\tINSERT INTO payment (cegid,bsz,paymenttyp,resultin,result) VALUES (?,?,?,?,?)\n\t\t\t",
                    Common.ArrayToList(new Object[]{_cegid, _bsz, _paymenttyp, _resultin ? "I" : "N", _result}));
            if (_resultin) {
                _sql.ExecNonQuery2("UPDATE szfej SET paymentstat = ? WHERE bsz=?",
                        Common.ArrayToList(new Object[]{_paymenttyp, _bsz}));
            }
            _sql.TransactionSuccessful();
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            _savtxterror(_ba, _paymenttyp, Common.LastException(_ba).getMessage());
        }
        _sql.EndTransaction();
        return "";
    }

    /**
     * Appends an entry to the program's error log in the default external directory: the _telep
     * text, then the date, time and app version, then the message. A failure while logging is
     * written only to the system log.
     */
    public static String _savtxterror(BA _ba, String _telep, String _hibaszoveg) throws Exception {
        try {
            String _fname = main._progid.toLowerCase() + ".errorlog.txt";
            // the log is restarted above 100000 bytes
            if (File.Size(File.getDirDefaultExternal(), _fname) > 100000L) {
                File.Delete(File.getDirDefaultExternal(), _fname);
            }
            // a new file starts with a byte order mark
            String _s = !File.Exists(File.getDirDefaultExternal(), _fname)
                    ? BA.ObjectToString(Common.Chr(65279)) + _telep : _telep;
            File.TextWriterWrapper _t = new File.TextWriterWrapper();
            // The append flag is true when the file exists, so an existing log is extended and a
            // missing one is created.
            _t.Initialize(File.OpenOutput(File.getDirDefaultExternal(), _fname,
                    File.Exists(File.getDirDefaultExternal(), _fname)).getObject());
            // The date and time use the current global DateTime formats and are written next to
            // each other with no separator.
            String _date = DateTime.Date(DateTime.getNow());
            String _time = DateTime.Time(DateTime.getNow());
            _t.Write(_s + "\n" + _date + _time + " ver:" + B4AApplication.getVersionName() + "."
                    + BA.NumberToString(B4AApplication.getVersionCode()) + "\n" + _hibaszoveg + "\n");
            _t.Close();
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("34259854", BA.ObjectToString(Common.LastException(_ba)), 0);
        }
        return "";
    }

    /**
     * Sets the activity background: demo.png from the assets in demo mode, otherwise the image at
     * the HATTER path, or eles.png when HATTER is empty. Each image is sampled to about the screen
     * size. If the custom image cannot be loaded, the background becomes plain white instead.
     */
    public static String _setbgpict(BA _ba, ActivityWrapper _fr, boolean _demo) throws Exception {
        if (_demo) {
            _fr.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(), "demo.png",
                    Common.PerXToCurrent(100.0F, _ba), Common.PerYToCurrent(100.0F, _ba)).getObject());
        } else {
            try {
                String _src = BA.ObjectToString(_csettings.Get("HATTER"));
                if (_src.length() > 0) {
                    // The path is split at its last '/', so '/x/y/bg.jpg' gives the directory
                    // '/x/y' and the file 'bg.jpg'. A path without '/' makes substring throw,
                    // which leads to the white fallback.
                    String _dir = _src.substring(0, _src.lastIndexOf("/"));
                    String _fnm = BA.ObjectToString(_csettings.Get("HATTER"));
                    _fr.SetBackgroundImageNew(Common.LoadBitmapSample(_dir, _fnm.substring(_fnm.lastIndexOf("/") + 1),
                            Common.PerXToCurrent(100.0F, _ba), Common.PerYToCurrent(100.0F, _ba)).getObject());
                } else {
                    _fr.SetBackgroundImageNew(Common.LoadBitmapSample(File.getDirAssets(), "eles.png",
                            Common.PerXToCurrent(100.0F, _ba), Common.PerYToCurrent(100.0F, _ba)).getObject());
                }
            } catch (Exception e) {
                (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
                Common.LogImpl("33538960", BA.ObjectToString(Common.LastException(_ba)), 0);
                _fr.setColor(Colors.White);
            }
        }
        return "";
    }

    /**
     * Aligns every cell of one b4xtable column except the one at index 0. The first view of each
     * cell layout is centered vertically and aligned horizontally by _itemalignment in upper case,
     * so 'right' becomes 'RIGHT'.
     */
    public static String _setcolumnalignment(BA _ba, b4xtable _b4xtable1, String _columnname, String _itemalignment)
            throws Exception {
        b4xtable._b4xtablecolumn _c = _b4xtable1._getcolumn(_columnname);
        for (int _i = 1; _i <= _c.CellsLayouts.getSize() - 1; _i++) {
            B4XViewWrapper _lv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    _c.CellsLayouts.Get(_i));
            _lv.GetView(0).SetTextAlignment("CENTER", _itemalignment.toUpperCase());
        }
        return "";
    }

    /**
     * Applies the saved colors to an activity in two passes over all nested views: first panels
     * tagged PANEL, then every swiftbutton according to its label. _initcolors runs first if the
     * settings map was never initialized.
     */
    public static String _setformcolor(BA _ba, ActivityWrapper _fr) throws Exception {
        if (!_csettings.IsInitialized()) {
            _initcolors(_ba);
        }
        BA.IterableList _views = _fr.GetAllViewsRecursive();
        int _size = _views.getSize();
        for (int _i = 0; _i < _size; _i++) {
            ConcreteViewWrapper _q = (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) _views.Get(_i));
            // panels tagged "PANEL" get the panel color
            if (!(_q.getTag() instanceof swiftbutton) && !(_q.getObjectOrNull() instanceof TextView)
                    && !(_q.getObjectOrNull() instanceof EditText)
                    && _q.getObjectOrNull() instanceof ViewGroup && _q.getTag() != null
                    && _q.getTag().equals("PANEL")) {
                // Only a ViewGroup passes the test, and a swiftbutton tag or a TextView or
                // EditText excludes the view. A color that cannot be read is logged and the loop
                // moves on to the next view.
                try {
                    _q.setColor((int) BA.ObjectToNumber(_csettings.Get("PANEL")));
                } catch (Exception e) {
                    (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
                    Common.LogImpl("33670031", BA.ObjectToString(Common.LastException(_ba)), 0);
                }
            }
        }
        BA.IterableList _views1 = _fr.GetAllViewsRecursive();
        int _size1 = _views1.getSize();
        for (int _i = 0; _i < _size1; _i++) {
            // The second pass recognizes swiftbuttons by their tag, which holds the button object
            // itself.
            B4XViewWrapper _v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _views1.Get(_i));
            if (_v.getTag() instanceof swiftbutton) {
                swiftbutton _b = (swiftbutton) _v.getTag();
                // Labels are matched exactly and case-sensitively against each list, so a label
                // that differs in case or accent gets the EGYEB colors.
                if (_createlist(_ba, new String[]{"MÉGSE", "VISSZA", "TOVÁBB"}).IndexOf(_b._xlbl.getText()) >= 0) {
                    _b._setcolors((int) BA.ObjectToNumber(_csettings.Get("MEGSE1")),
                            (int) BA.ObjectToNumber(_csettings.Get("MEGSE2")));
                    _b._xlbl.setTextColor(Colors.White);
                    ColorDrawable _bd = new ColorDrawable();
                    _bd.Initialize2(Colors.Blue, Common.DipToCurrent(5), Common.DipToCurrent(2), Colors.Red);
                } else if (_createlist(_ba, new String[]{"STORNÓ", "STORNO", "TÖRLÉS", "TÖRÖL", "NAV"})
                        .IndexOf(_b._xlbl.getText()) >= 0) {
                    _b._setcolors((int) BA.ObjectToNumber(_csettings.Get("TOROL1")),
                            (int) BA.ObjectToNumber(_csettings.Get("TOROL2")));
                    _b._xlbl.setTextColor(Colors.White);
                } else {
                    _b._setcolors((int) BA.ObjectToNumber(_csettings.Get("EGYEB1")),
                            (int) BA.ObjectToNumber(_csettings.Get("EGYEB2")));
                    _b._xlbl.setTextColor(Colors.White);
                }
            } else {
                Common.GetType(_v.getObject()).contains("BALayout");
            }
        }
        return "";
    }

    /**
     * Applies fixed light colors to a b4xdialog and a b4xdatetemplate, and limits the year picker
     * to ten years before and one year after the current year. _errloc records how far the method
     * got (0 for the dialog, 1 for the date colors, 2 for the arrow buttons) and is logged with
     * any exception.
     */
    public static String _setlighttheme(BA _ba, b4xdialog _dialog, b4xdatetemplate _dt) throws Exception {
        int _errloc = 0;
        try {
            _dialog._titlebarcolor = -35579;
            _dialog._titlebarheight = Common.DipToCurrent(80);
            _dialog._backgroundcolor = Colors.White;
            _dialog._buttonscolor = Colors.White;
            _dialog._buttonstextcolor = _dialog._titlebarcolor;
            _dialog._bordercolor = Colors.Transparent;
            _errloc = 1;
            _dt._daysinweekcolor = Colors.Black;
            _dt._selectedcolor = -12986418;
            _dt._highlightedcolor = -16724225;
            _dt._daysinmonthcolor = -10790053;
            _dt._lblmonth.setTextColor(-10790053);
            _dt._lblyear.setTextColor(-10790053);
            _dt._selectedcolor = -22687;
            _dt._btnmonthleft.setTextColor(-10790053);
            _dt._btnmonthright.setTextColor(-10790053);
            _dt._btnyearleft.setTextColor(-10790053);
            _dt._btnyearright.setTextColor(-10790053);
            _dt._minyear = DateTime.GetYear(DateTime.getNow()) - 10;
            _dt._maxyear = DateTime.GetYear(DateTime.getNow()) + 1;
            _errloc = 2;
            Object[] _buttons = {_dt._btnmonthleft.getObject(), _dt._btnmonthright.getObject(),
                    _dt._btnyearleft.getObject(), _dt._btnyearright.getObject()};
            // The four arrow buttons get transparent backgrounds.
            for (int _i = 0; _i < 4; _i++) {
                ((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _buttons[_i]))
                        .setColor(Colors.Transparent);
            }
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("35373981",
                    BA.ObjectToString(Common.LastException(_ba)) + " errloc:" + BA.NumberToString(_errloc), 0);
        }
        return "";
    }

    /**
     * Colors each button with FOMENU1 and FOMENU2, sets text size 16 and makes the text white.
     * Every element of _controls must be a swiftbutton, or the cast throws.
     */
    public static String _setmenubtncolor(BA _ba, Object[] _controls) throws Exception {
        for (int _i = 0; _i < _controls.length; _i++) {
            swiftbutton _q = (swiftbutton) _controls[_i];
            _q._setcolors((int) BA.ObjectToNumber(_csettings.Get("FOMENU1")),
                    (int) BA.ObjectToNumber(_csettings.Get("FOMENU2")));
            _q._xlbl.setTextSize(16.0F);
            _q._xlbl.setTextColor(Colors.White);
        }
        return "";
    }

    /**
     * Opens the system chooser with an e-mail intent. It returns false without opening anything
     * when _to was never initialized, or when building or starting the intent throws. It returns
     * true once the chooser has been started.
     */
    public static boolean _supersendemail(BA _ba, List _to, String _body, String _subject, Map _attachments)
            throws Exception {
        try {
            if (!_to.IsInitialized()) {
                Common.ToastMessageShow(BA.ObjectToCharSequence("Email cím üres, a levelet nem tudom elküldeni."),
                        true);
                return false;
            }
            Phone.Email _email = new Phone.Email();
            _email.To = _to;
            _email.Body = _body;
            _email.Subject = _subject;
            if (_attachments.IsInitialized()) {
                // key: file name, value: directory
                for (int _a = 0; _a <= _attachments.getSize() - 1; _a++) {
                    // Each attachment is passed as a FileProvider URI, so each file must lie where
                    // the provider can serve it.
                    _email.Attachments.Add(_createfileprovideruri(_ba, BA.ObjectToString(_attachments.GetValueAt(_a)),
                            BA.ObjectToString(_attachments.GetKeyAt(_a))));
                }
            }
            IntentWrapper _i = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(),
                    _email.GetIntent());
            // The message/rfc822 type limits the chooser to apps that handle e-mail.
            _i.SetType("message/rfc822");
            _i.WrapAsIntentChooser("Email:");
            Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, _i.getObject());
            return true;
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("33407895", BA.ObjectToString(Common.LastException(_ba)), 0);
            return false;
        }
    }

    // schema migration driven by PRAGMA user_version
    public static String _tablecheck(BA _ba) throws Exception {
        // The version is read once, and every step compares against that value, so one call runs
        // all pending steps in order inside one transaction; a database at 30 runs the steps from
        // 31 onward and ends at 67. If any step throws, TransactionSuccessful is skipped and
        // EndTransaction rolls everything back, including the user_version writes.
        String _dbversion = _getdbversion(_ba);
        Common.LogImpl("31048578", "DBVersion = " + Common.SmartStringFormatter("", _dbversion), 0);
        _sql1.BeginTransaction();
        try {
            // A new file has user_version 0, so it runs every step, and the first steps create the
            // tables that later steps alter.
            if (Double.parseDouble(_dbversion) < 1) {
                _sql1.ExecNonQuery("\n\t\t\t\tCREATE TABLE cikkt\n\t\t\t\t(\n\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t  cegid integer not null default(-1),\n\t\t\t\t  cikkszam NVARCHAR (50) default (''),\n\t\t\t\t  megnevezes NVARCHAR (200) NOT NULL,\n\t\t\t\t  vtszkodtip NVARCHAR(50) default (''),\n\t\t\t\t  vtsz  NVARCHAR (200),\n\t\t\t\t  me  NVARCHAR (50) NOT NULL,\n\t\t\t\t  bruttoar NUMERIC (10, 2) NOT NULL,\n\t\t\t\t  afakod NVARCHAR(8) NOT NULL,\n\t\t\t\t  megjegyzes TEXT,\n    \t\t\t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime')),\n\t\t\t\t  unique(cegid,megnevezes)\n\t\t\t\t)\t\t\t\t\n\t\t\t\t");
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE vevot\n\t\t\t\t\t(\n\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t\t  cegid integer not null default(-1),\n\t\t\t\t\t  vevokod  NVARCHAR (30) default(''),\n\t\t\t\t\t  nev  NVARCHAR (200) NOT NULL unique,\n\t\t\t\t\t  adoszam  NVARCHAR (20),\n\t\t\t\t\t  euadoszam  NVARCHAR (20),\n\t\t\t\t\t  adoalany NVARCHAR (1),\n\t\t\t\t\t  orszag  NVARCHAR (2) default('HU'),\n\t\t\t\t\t  varos NVARCHAR (100) NOT NULL,\n\t\t\t\t\t  irsz NVARCHAR (6),\n\t\t\t\t\t  cim  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  koztjelleg NVARCHAR(50) default(''),\n\t\t\t\t\t  hazszam  NVARCHAR (30),\n\t\t\t\t\t  epulet  NVARCHAR (10),\n\t\t\t\t\t  lepcsohaz NVARCHAR (10),\n\t\t\t\t\t  emelet NVARCHAR (10),\n\t\t\t\t\t  ajto NVARCHAR (10),\n\t\t\t\t\t  hrsz NVARCHAR(50) default (''),\n    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n\t\t\t\t\t)\t\t\t\t\n\t\t\t\t");
                _sql1.ExecNonQuery("PRAGMA user_version=1;");
            }
            if (Double.parseDouble(_dbversion) < 4) {
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE szfej\n\t\t\t\t\t(\n\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t\t  cegid integer not null default(1),\n\t\t\t\t\t  rksh NVARCHAR(5),\n\t\t\t\t\t  szszelotag NVARCHAR(10) DEFAULT (''),\n\t\t\t\t\t  bsz NVARCHAR (15) NOT NULL UNIQUE,\n\t\t\t\t\t  bsznr INTEGER Not Null,\n\t\t\t\t\t  hivbsz INTEGER,\n\t\t\t\t\t  keltdat DateTime,\n\t\t\t\t\t  teljdat DateTime,\n\t\t\t\t\t  fizdat DateTime,\n\t\t\t\t\t  netto numeric(12,2) DEFAULT 0,\n\t\t\t\t\t  afa numeric(12,2) DEFAULT 0,\n\t\t\t\t\t  brutto numeric(12,2) DEFAULT 0,\n  \t\t\t\t\t  kerekit numeric(10,2) DEFAULT 0,\n\t\t\t\t\t  nypeldsz integer DEFAULT 0,\n\t\t\t\t\t  storno NVARCHAR(1) DEFAULT '',\n\t\t\t\t\t  stornozott NVARCHAR(1) DEFAULT '',\n\t\t\t\t\t  sznev  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  szadoszam  NVARCHAR (20) NOT NULL,\n\t\t\t\t\t  szbankszamla  NVARCHAR (26),\n\t\t\t\t\t  szorszag  NVARCHAR (2) default('HU'),\n\t\t\t\t\t  szvaros NVARCHAR (100) NOT NULL,\n\t\t\t\t\t  szirsz NVARCHAR (6),\n\t\t\t\t\t  szcim  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  skoztjelleg NVARCHAR(50) default(''),\n\t\t\t\t\t  szhazszam  NVARCHAR (30),\n\t\t\t\t\t  szepulet  NVARCHAR (10),\n\t\t\t\t\t  szlepcsohaz NVARCHAR (10),\n\t\t\t\t\t  szemelet NVARCHAR (10),\n\t\t\t\t\t  szajto NVARCHAR (10),\n\t\t\t\t\t  szhrsz NVARCHAR(50) default (''),\n\t\t\t\t\t  vid INTEGER,\n\t\t\t\t\t  vevokod NVARCHAR(30),\n\t\t\t\t\t  vnev  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  vadoszam  NVARCHAR (20),\n\t\t\t\t\t  vbankszamla  NVARCHAR (26),\n\t\t\t\t\t  vorszag  NVARCHAR (2) default('HU'),\n\t\t\t\t\t  vvaros NVARCHAR (100) NOT NULL,\n\t\t\t\t\t  virsz NVARCHAR (6),\n\t\t\t\t\t  vcim  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  vkoztjelleg NVARCHAR(50) default(''),\n\t\t\t\t\t  vhazszam  NVARCHAR (30),\n\t\t\t\t\t  vepulet  NVARCHAR (10),\n\t\t\t\t\t  vlepcsohaz NVARCHAR (10),\n\t\t\t\t\t  vemelet NVARCHAR (10),\n\t\t\t\t\t  vajto NVARCHAR (10),\n\t\t\t\t\t  vhrsz NVARCHAR(50) default (''),\n\t\t\t\t\t  megjegyzes text,\n\t\t\t\t\t  requestid NVARCHAR (30) default (''),\n\t\t\t\t\t  requestidindx integer default 0,\n\t\t\t\t\t  transactionid NVARCHAR(50),\n\t\t\t\t\t  navstat NVARCHAR(50),\t\t\t\t\t  \n    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime')),\n\t\t\t\t\t  unique(cegid,bsznr)\n\t\t\t\t\t)\t\t\t\t\n\t\t\t\t");
                _sql1.ExecNonQuery("\n\t\t\t\tCREATE TABLE sztet\n\t\t\t\t(\n\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t  cegid integer not null default(1),\n\t\t\t      rksh NVARCHAR(5),\n\t\t\t\t  bsz NVARCHAR (15) NOT NULL,\n\t\t\t\t  sor integer NOT NULL,\n\t\t\t\t  cikkszam NVARCHAR (50) default (''),\n\t\t\t\t  megnevezes NVARCHAR (200) NOT NULL,\n\t\t\t\t  vtszkodtip NVARCHAR(50) default (''),\n\t\t\t\t  vtsz  NVARCHAR (200),\n\t\t\t\t  me  NVARCHAR (50) NOT NULL,\n\t\t\t\t  bruttoar NUMERIC (10, 2) NOT NULL,\n\t\t\t\t  nettoar numeric(10,2) DEFAULT 0,\n\t\t\t\t  afakod NVARCHAR(8) NOT NULL,\n\t\t\t\t  menny numeric(10,2) DEFAULT 0,\n\t\t\t\t  engedmeny numeric(10,2) DEFAULT 0,\n\t\t\t\t  sornetto numeric(12,2) DEFAULT 0,\n\t\t\t\t  sorafa numeric(12,2) DEFAULT 0,\n\t\t\t\t  sorbrutto numeric(12,2) DEFAULT 0,\n\t\t\t\t  hivbsz NVARCHAR(20),\n\t\t\t\t  hivsor integer,\n\t\t\t\t  megjegyzes TEXT,\n    \t\t\t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime')),\n\t\t\t\t  UNIQUE (bsz,sor)\n\t\t\t\t)\t\t\t\t\n\t\t\t\t");
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE szallitot\n\t\t\t\t\t(\n\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t\t  cegid integer not null default(1),\n\t\t\t\t\t  nev  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  adoszam  NVARCHAR (20) NOT NULL,\n\t\t\t\t\t  euadoszam  NVARCHAR (20),\n\t\t\t\t\t  bankszamla  NVARCHAR (26),\n\t\t\t\t\t  adoalany NVARCHAR (1),\n\t\t\t\t\t  orszag  NVARCHAR (2) default('HU'),\n\t\t\t\t\t  varos NVARCHAR (100) NOT NULL,\n\t\t\t\t\t  irsz NVARCHAR (6),\n\t\t\t\t\t  cim  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  koztjelleg NVARCHAR(50) default(''),\n\t\t\t\t\t  hazszam  NVARCHAR (30),\n\t\t\t\t\t  epulet  NVARCHAR (10),\n\t\t\t\t\t  lepcsohaz NVARCHAR (10),\n\t\t\t\t\t  emelet NVARCHAR (10),\n\t\t\t\t\t  ajto NVARCHAR (10),\n\t\t\t\t\t  hrsz NVARCHAR(50) default (''),\n\t\t\t\t\t  szszelotag NVARCHAR(10) DEFAULT (''),\n\t\t\t\t\t  techlogin NVARCHAR(30),\n\t\t\t\t\t  techpassw NVARCHAR(30),\n\t\t\t\t\t  xmlalairokulcs NVARCHAR(100),\n\t\t\t\t\t  xmlcserekulcs NVARCHAR(100),\n\t\t\t\t\t  printer NVARCHAR(50) default ('ESC/POS 58mm BT'),\n\t\t\t\t\t  printpld integer default(2),\n\t\t\t\t\t  email NVARCHAR(50) default(''),\n\t\t\t\t\t  foceg NVARCHAR(1) default('N'),\n    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n\t\t\t\t\t)\t\t\t\t\n\t\t\t\t");
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE nav\n\t\t\t\t\t(\n\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t\t  cegid integer not null default(1),\n\t\t\t\t\t  rowtyp NVARCHAR(50) default (''),\n\t\t\t\t\t  reqid NVARCHAR (30) default (''),\n\t\t\t\t\t  funccode  NVARCHAR (20),\n\t\t\t\t\t  errorcode  NVARCHAR (20),\n\t\t\t\t\t  message  NVARCHAR (200),\n\t\t\t\t\t  transactionid NVARCHAR (100),\n\t\t\t\t\t  transactionindx integer default (0),\n\t\t\t\t\t  xml text,\n\t\t\t\t\t  errortext NVARCHAR(300) default (''),\n    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n\t\t\t\t\t)\t\t\t\t\n\t\t\t\t");
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE navlog\n\t\t\t\t\t(\n\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t\t  cegid integer not null default(1),\n\t\t\t\t\t  reqid NVARCHAR (30) default (''),\n\t\t\t\t\t  description NVARCHAR (2000),\n\t\t\t\t\t  xml text,\n    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n\t\t\t\t\t)\t\t\t\t\n\t\t\t\t");
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE cikkcsop (\n\t\t\t\t\tid         INTEGER PRIMARY KEY AUTOINCREMENT Not Null,\n\t\t\t\t\tcegid integer not null default(-1),\n\t\t\t\t\tmegnevezes NVARCHAR (200)  Not Null,\n\t\t\t\t\tmegjegyzes TEXT,\n\t\t\t\t\tumdate     DateTime DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime') )\n\t\t\t\t\t);\n\t\t\t\t");
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE cikkcsoptet (\n\t\t\t\t\tcegid integer not null default(-1),\n\t\t\t\t\tcikkcsopid INTEGER not null,\n\t\t\t\t\tcikkid     INTEGER not null,\n\t\t\t\t\tumdate     DateTime DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime') ),\n\t\t\t\t    UNIQUE (cikkcsopid,cikkid)\n\t\t\t\t\t);\n\t\t\t\t");
                // This step jumps the version straight to 16, so no step tests for the numbers in
                // between.
                _sql1.ExecNonQuery("PRAGMA user_version=16;");
            }
            if (Double.parseDouble(_dbversion) < 17) {
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN demo varchar(1) default('I'); ");
                _sql1.ExecNonQuery("PRAGMA user_version=17;");
            }
            if (Double.parseDouble(_dbversion) < 18) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN telefon varchar(100) default(''); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN kapcsnev varchar(100) default(''); ");
                _sql1.ExecNonQuery("PRAGMA user_version=18;");
            }
            // The version is raised only when _removeunique reports success.
            if (Double.parseDouble(_dbversion) < 19 && _removeunique(_ba)) {
                _sql1.ExecNonQuery("PRAGMA user_version=19;");
            }
            if (Double.parseDouble(_dbversion) < 20) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN smtp varchar(100) default(''); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN port varchar(10) default(''); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN passw varchar(100) default(''); ");
                _sql1.ExecNonQuery("PRAGMA user_version=20;");
            }
            if (Double.parseDouble(_dbversion) < 21) {
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE emails (\n\t\t\t\t\tcegid integer not null default(-1),\n\t\t\t\t\temail NVARCHAR(100),\n\t\t\t\t\tumdate     DateTime DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime') ),\n\t\t\t\t    UNIQUE (cegid,email)\n\t\t\t\t\t);\n\t\t\t\t");
                _sql1.ExecNonQuery("PRAGMA user_version=21;");
            }
            if (Double.parseDouble(_dbversion) < 22) {
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN idoszakielszin varchar(1) default 'N'");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN idoszakkezdete datetime");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN Idoszakvege datetime");
                _sql1.ExecNonQuery("PRAGMA user_version=22;");
            }
            if (Double.parseDouble(_dbversion) < 23) {
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN fizmod varchar(10) default 'Készpénz'");
                _sql1.ExecNonQuery("PRAGMA user_version=23;");
            }
            if (Double.parseDouble(_dbversion) < 24) {
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN kisadozoin varchar(1) default 'N'");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN kisadozoin varchar(1) default 'N'");
                _sql1.ExecNonQuery("PRAGMA user_version=24;");
            }
            if (Double.parseDouble(_dbversion) < 25) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN atutnapok integer default 0");
                _sql1.ExecNonQuery("ALTER TABLE vevot ADD COLUMN atutnapok integer default 0");
                _sql1.ExecNonQuery("PRAGMA user_version=25;");
            }
            if (Double.parseDouble(_dbversion) < 26) {
                _sql1.ExecNonQuery("ALTER TABLE cikkt ADD COLUMN vonalkod NVARCHAR (50) default ('')");
                _sql1.ExecNonQuery("ALTER TABLE vevot ADD COLUMN vonalkod NVARCHAR (50) default ('')");
                _sql1.ExecNonQuery("PRAGMA user_version=26;");
            }
            if (Double.parseDouble(_dbversion) < 27) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN reklam text default(''); ");
                _sql1.ExecNonQuery("PRAGMA user_version=27;");
            }
            if (Double.parseDouble(_dbversion) < 28) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN reklamkep blob; ");
                _sql1.ExecNonQuery("PRAGMA user_version=28;");
            }
            if (Double.parseDouble(_dbversion) < 29) {
                _sql1.ExecNonQuery("ALTER TABLE vevot ADD COLUMN megjegyzes nvarchar(50) default (''); ");
                _sql1.ExecNonQuery("PRAGMA user_version=29;");
            }
            if (Double.parseDouble(_dbversion) < 30) {
                _sql1.ExecNonQuery("ALTER TABLE sztet ADD COLUMN fogydat datetime; ");
                _sql1.ExecNonQuery("PRAGMA user_version=30;");
            }
            if (Double.parseDouble(_dbversion) < 31) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN smtpuser varchar(100) default(''); ");
                _sql1.ExecNonQuery("PRAGMA user_version=31;");
            }
            if (Double.parseDouble(_dbversion) < 32) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN csoptagadoszam varchar(13) default ''");
                _sql1.ExecNonQuery("ALTER TABLE vevot ADD COLUMN csoptagadoszam varchar(13) default ''");
                _sql1.ExecNonQuery("ALTER TABLE vevot ADD COLUMN adoalanyin varchar(1) default ''");
                _sql1.ExecNonQuery("ALTER TABLE vevot ADD COLUMN expadoszam varchar(50) default ''");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN vexpadoszam varchar(50) default ''");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN veuadoszam varchar(50) default ''");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN vadoalanyin varchar(1) default ''");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN vcsoptagadoszam varchar(13) default ''");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN szcsoptagadoszam varchar(13) default ''");
                _sql1.ExecNonQuery("PRAGMA user_version=32;");
            }
            if (Double.parseDouble(_dbversion) < 33) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN rksh varchar(5) default('10000'); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN devid varchar(10) default(''); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN devuser varchar(10) default(''); ");
                _sql1.ExecNonQuery("PRAGMA user_version=33;");
            }
            if (Double.parseDouble(_dbversion) < 34) {
                _sql1.ExecNonQuery("ALTER TABLE vevot ADD COLUMN azon integer;");
                _sql1.ExecNonQuery("ALTER TABLE cikkt ADD COLUMN azon integer;");
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE cikktip (\n\t\t\t\t\tid INTEGER PRIMARY KEY AUTOINCREMENT Not Null,\n\t\t\t\t\tcegid integer not null default(-1),\n\t\t\t\t\tazon integer not null,\n\t\t\t\t\tmegnevezes varchar(200)  Not Null,\n\t\t\t\t\tmegjegyzes TEXT,\n\t\t\t\t\tstatus varchar(1) default 'A',\n\t\t\t\t\tumdate DateTime DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime') )\n\t\t\t\t\t);\n\t\t\t\t");
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE cikktip_cikkt (\n\t\t\t\t\tid INTEGER PRIMARY KEY AUTOINCREMENT Not Null,\n\t\t\t\t\tcegid integer Not Null default(-1),\n\t\t\t\t\tcikktip_azon integer Not Null,\n\t\t\t\t\tcikkt_azon integer Not Null,\n\t\t\t\t\tumdate DateTime DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime') )\n\t\t\t\t\t);\n\t\t\t\t");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN vazon integer;");
                _sql1.ExecNonQuery("ALTER TABLE sztet ADD COLUMN cikkazon integer;");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN engsz NUMERIC (10, 2) default 0;");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN engfix NUMERIC (10, 2) default 0;");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN engsumbr NUMERIC (10, 2) default 0;");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN engsumnet NUMERIC (10, 2) default 0;");
                _sql1.ExecNonQuery("ALTER TABLE sztet ADD COLUMN ebruttoar NUMERIC (10, 2) default 0;");
                _sql1.ExecNonQuery("ALTER TABLE sztet ADD COLUMN enettoar NUMERIC (10, 2) default 0;");
                _sql1.ExecNonQuery("ALTER TABLE vevot ADD COLUMN szummaszla NUMERIC (15, 2) default 0;");
                _sql1.ExecNonQuery("ALTER TABLE vevot ADD COLUMN szummadatum date;");
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE eszfej\n\t\t\t\t\t(\n\t\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t\t  cegid integer not null default(1),\n\t\t\t\t\t  rksh NVARCHAR(5),\n\t\t\t\t\t  szszelotag NVARCHAR(10) DEFAULT (''),\n\t\t\t\t\t  bsz NVARCHAR (15) NOT NULL UNIQUE,\n\t\t\t\t\t  bsznr INTEGER Not Null,\n\t\t\t\t\t  hivbsz INTEGER,\n\t\t\t\t\t  keltdat DateTime,\n\t\t\t\t\t  teljdat DateTime,\n\t\t\t\t\t  fizdat DateTime,\n\t\t\t\t\t  netto numeric(12,2) DEFAULT 0,\n\t\t\t\t\t  afa numeric(12,2) DEFAULT 0,\n\t\t\t\t\t  brutto numeric(12,2) DEFAULT 0,\n  \t\t\t\t\t  kerekit numeric(10,2) DEFAULT 0,\n\t\t\t\t\t  nypeldsz integer DEFAULT 0,\n\t\t\t\t\t  storno NVARCHAR(1) DEFAULT '',\n\t\t\t\t\t  stornozott NVARCHAR(1) DEFAULT '',\n\t\t\t\t\t  sznev  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  szadoszam  NVARCHAR (20) NOT NULL,\n\t\t\t\t\t  szbankszamla  NVARCHAR (26),\n\t\t\t\t\t  szorszag  NVARCHAR (2) default('HU'),\n\t\t\t\t\t  szvaros NVARCHAR (100) NOT NULL,\n\t\t\t\t\t  szirsz NVARCHAR (6),\n\t\t\t\t\t  szcim  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  skoztjelleg NVARCHAR(50) default(''),\n\t\t\t\t\t  szhazszam  NVARCHAR (30),\n\t\t\t\t\t  szepulet  NVARCHAR (10),\n\t\t\t\t\t  szlepcsohaz NVARCHAR (10),\n\t\t\t\t\t  szemelet NVARCHAR (10),\n\t\t\t\t\t  szajto NVARCHAR (10),\n\t\t\t\t\t  szhrsz NVARCHAR(50) default (''),\n\t\t\t\t\t  vid INTEGER,\n\t\t\t\t\t  vevokod NVARCHAR(30),\n\t\t\t\t\t  vnev  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  vadoszam  NVARCHAR (20),\n\t\t\t\t\t  vbankszamla  NVARCHAR (26),\n\t\t\t\t\t  vorszag  NVARCHAR (2) default('HU'),\n\t\t\t\t\t  vvaros NVARCHAR (100) NOT NULL,\n\t\t\t\t\t  virsz NVARCHAR (6),\n\t\t\t\t\t  vcim  NVARCHAR (200) NOT NULL,\n\t\t\t\t\t  vkoztjelleg NVARCHAR(50) default(''),\n\t\t\t\t\t  vhazszam  NVARCHAR (30),\n\t\t\t\t\t  vepulet  NVARCHAR (10),\n\t\t\t\t\t  vlepcsohaz NVARCHAR (10),\n\t\t\t\t\t  vemelet NVARCHAR (10),\n\t\t\t\t\t  vajto NVARCHAR (10),\n\t\t\t\t\t  vhrsz NVARCHAR(50) default (''),\n\t\t\t\t\t  megjegyzes text,\n\t\t\t\t\t  requestid NVARCHAR (30) default (''),\n\t\t\t\t\t  requestidindx integer default 0,\n\t\t\t\t\t  transactionid NVARCHAR(50),\n\t\t\t\t\t  navstat NVARCHAR(50),\t\t\n\t\t\t\t \t  demo varchar(1) default('I'),\n\t\t\t\t\t  idoszakielszin varchar(1) default 'N',\n\t\t\t\t\t  idoszakkezdete datetime,\n\t\t\t\t\t  Idoszakvege datetime,\t\t\n\t\t\t\t\t  fizmod varchar(10) default 'Készpénz',\n\t\t\t\t\t  kisadozoin varchar(1) default 'N',\t\n\t\t\t\t\t  vexpadoszam varchar(50) default '',\n\t\t\t\t\t  veuadoszam varchar(50) default '',\n\t\t\t\t\t  vadoalanyin varchar(1) default '',\n\t\t\t\t\t  vcsoptagadoszam varchar(13) default '',\n\t\t\t\t\t  szcsoptagadoszam varchar(13) default '',\n\t\t\t\t\t  vazon integer,\n\t\t\t\t\t  engsz NUMERIC (10, 2) default 0,\n\t\t\t\t\t  engfix NUMERIC (10, 2) default 0,\n\t\t\t\t\t  engsumbr NUMERIC (10, 2) default 0,\n\t\t\t\t\t  engsumnet NUMERIC (10, 2) default 0,\n    \t\t\t  \t  umdate  DateTime DEFAULT (DateTime(CURRENT_TIMESTAMP, 'localtime')),\n\t\t\t\t\t  unique(cegid,bsznr)\n\t\t\t\t\t)\t\t\t\t\n\t\t\t\t");
                _sql1.ExecNonQuery("\n\t\t\t\tCREATE TABLE esztet\n\t\t\t\t(\n\t\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t  cegid integer not null default(1),\n\t\t\t      rksh NVARCHAR(5),\n\t\t\t\t  bsz NVARCHAR (15) NOT NULL,\n\t\t\t\t  sor integer NOT NULL,\n\t\t\t\t  cikkszam NVARCHAR (50) default (''),\n\t\t\t\t  megnevezes NVARCHAR (200) NOT NULL,\n\t\t\t\t  vtszkodtip NVARCHAR(50) default (''),\n\t\t\t\t  vtsz  NVARCHAR (200),\n\t\t\t\t  me  NVARCHAR (50) NOT NULL,\n\t\t\t\t  bruttoar NUMERIC (10, 2) NOT NULL,\n\t\t\t\t  nettoar numeric(10,2) DEFAULT 0,\n\t\t\t\t  afakod NVARCHAR(8) NOT NULL,\n\t\t\t\t  menny numeric(10,2) DEFAULT 0,\n\t\t\t\t  engedmeny numeric(10,2) DEFAULT 0,\n\t\t\t\t  sornetto numeric(12,2) DEFAULT 0,\n\t\t\t\t  sorafa numeric(12,2) DEFAULT 0,\n\t\t\t\t  sorbrutto numeric(12,2) DEFAULT 0,\n\t\t\t\t  hivbsz NVARCHAR(20),\n\t\t\t\t  hivsor integer,\n\t\t\t\t  megjegyzes TEXT,\n\t\t\t\t  cikkazon integer,\n\t\t\t\t  ebruttoar NUMERIC (10, 2) default 0,\n\t\t\t\t  enettoar NUMERIC (10, 2) default 0,\n    \t\t\t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime')),\n\t\t\t\t  UNIQUE (bsz,sor)\n\t\t\t\t)\t\t\t\t\n\t\t\t\t");
                _sql1.ExecNonQuery("ALTER TABLE esztet ADD COLUMN fogydat datetime; ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN szummaszlamax NUMERIC (15, 2) default 0;");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN navdat datetime;");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN kommdat datetime;");
                // This step jumps the version straight to 43.
                _sql1.ExecNonQuery("PRAGMA user_version=43;");
            }
            if (Double.parseDouble(_dbversion) < 44) {
                _sql1.ExecNonQuery("ALTER TABLE esztet ADD COLUMN mbruttoar NUMERIC (10, 2) default 0;");
                _sql1.ExecNonQuery("PRAGMA user_version=44;");
            }
            if (Double.parseDouble(_dbversion) < 45) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN stornomod varchar(10) default('I'); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN termekmod varchar(10) default('I'); ");
                _sql1.ExecNonQuery("PRAGMA user_version=45;");
            }
            // As with step 19, version 46 is written only when the vevot rebuild succeeds.
            if (Double.parseDouble(_dbversion) < 46 && _tablecheck_addvevotdefault(_ba)) {
                _sql1.ExecNonQuery("PRAGMA user_version=46;");
            }
            if (Double.parseDouble(_dbversion) < 47) {
                _sql1.ExecNonQuery("\n\t\t\t\t\tCREATE TABLE beallit\n\t\t\t\t\t(\n\t\t\t\t  \t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t\t  kommservernev NVARCHAR(50) DEFAULT 'szerver',\n    \t\t\t  \t  umdate  DATETIME DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime'))\n\t\t\t\t\t);\n\t\t\t\t");
                // The new beallit table gets one row that holds the default kommservernev.
                _sql1.ExecNonQuery("\n\t\t\tINSERT INTO beallit (kommservernev) VALUES ('szerver')\n\t\t\t");
                _sql1.ExecNonQuery("PRAGMA user_version=47;");
            }
            if (Double.parseDouble(_dbversion) < 48) {
                _sql1.ExecNonQuery("ALTER TABLE beallit ADD COLUMN utkommdat datetime;");
                _sql1.ExecNonQuery("PRAGMA user_version=48;");
            }
            if (Double.parseDouble(_dbversion) < 49) {
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN elolegin NVARCHAR(1) default ('N');");
                _sql1.ExecNonQuery("ALTER TABLE sztet ADD COLUMN elolegin NVARCHAR(1) default ('N');");
                _sql1.ExecNonQuery("ALTER TABLE sztet ADD COLUMN elolegbsz NVARCHAR(25) default ('');");
                _sql1.ExecNonQuery("PRAGMA user_version=49;");
            }
            if (Double.parseDouble(_dbversion) < 50) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN bic varchar(11) default(''); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN iban varchar(28) default(''); ");
                _sql1.ExecNonQuery("PRAGMA user_version=50;");
            }
            if (Double.parseDouble(_dbversion) < 51) {
                _sql1.ExecNonQuery("\n\t\t\tCREATE TABLE cikkt_par\n\t\t\t(\n\t\t\t  id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t  cegid integer NOT NULL DEFAULT (-1),\n\t\t\t  adoszam varchar(8) NOT NULL,\n\t\t\t  cikkszam varchar(50) NOT NULL,\n\t\t\t  bruttoar numeric(10,2) NOT NULL,\n\t\t\t  status varchar(1) default 'A',\n\t\t\t  umdate  DATETIME DEFAULT  (datetime(CURRENT_TIMESTAMP, 'localtime')),\n\t\t\t  UNIQUE (cegid,adoszam,cikkszam)\n\t\t\t)\t\t\t\n\t\t\t");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN vmegjegyzes varchar(50) DEFAULT '';");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN exportin varchar(1) default('I'); ");
                _sql1.ExecNonQuery("PRAGMA user_version=51;");
            }
            if (Double.parseDouble(_dbversion) < 52) {
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN szeuadoszam varchar(50) default ''");
                _sql1.ExecNonQuery("PRAGMA user_version=52;");
            }
            if (Double.parseDouble(_dbversion) < 53) {
                _sql1.ExecNonQuery("ALTER TABLE beallit ADD COLUMN utnavlogtorles datetime;");
                _sql1.ExecNonQuery("PRAGMA user_version=53;");
            }
            if (Double.parseDouble(_dbversion) < 54) {
                _sql1.ExecNonQuery("ALTER TABLE beallit ADD COLUMN sulykodtizedes integer default (0);");
                _sql1.ExecNonQuery("PRAGMA user_version=54;");
            }
            if (Double.parseDouble(_dbversion) < 55) {
                _sql1.ExecNonQuery("ALTER TABLE beallit ADD COLUMN sulykodhossz integer default (0);");
                _sql1.ExecNonQuery("PRAGMA user_version=55;");
            }
            if (Double.parseDouble(_dbversion) < 56) {
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN paymentstat NVARCHAR(15) DEFAULT('');");
                _sql1.ExecNonQuery("\n\t\t\t\tCREATE TABLE payment (\n\t\t\t\t    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t    cegid INTEGER NOT NULL DEFAULT (1),\n\t\t\t\t    bsz NVARCHAR (15) NOT NULL,\n\t\t\t\t    paymenttyp NVARCHAR (15) NOT NULL,\n\t\t\t\t    resultin NVARCHAR (1) DEFAULT ('N'),\n\t\t\t\t    result text DEFAULT (''),\n\t\t\t\t\tumdate  DATETIME DEFAULT  (datetime(CURRENT_TIMESTAMP, 'localtime'))\n\t\t\t\t\t);\n\t\t\t");
                _sql1.ExecNonQuery("PRAGMA user_version=56;");
            }
            if (Double.parseDouble(_dbversion) < 57) {
                _sql1.ExecNonQuery("ALTER TABLE beallit ADD COLUMN utregfriss datetime;");
                _sql1.ExecNonQuery("ALTER TABLE beallit ADD COLUMN uturesemailfigy datetime;");
                _sql1.ExecNonQuery("PRAGMA user_version=57;");
            }
            if (Double.parseDouble(_dbversion) < 58) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN fizidoszak integer default(0); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN fizidoszakmod DATETIME; ");
                _sql1.ExecNonQuery("PRAGMA user_version=58;");
            }
            if (Double.parseDouble(_dbversion) < 59) {
                // Removes a leading ']C1' from stored vonalkod values. instr(...)=1 limits the
                // change to values that start with it.
                _sql1.ExecNonQuery("\n\t\t\tUPDATE cikkt SET vonalkod = replace(vonalkod,']C1','') WHERE instr(vonalkod,']C1')=1\n\t\t\t");
                _sql1.ExecNonQuery("\n\t\t\tUPDATE vevot SET vonalkod = replace(vonalkod,']C1','') WHERE instr(vonalkod,']C1')=1\n\t\t\t");
                _sql1.ExecNonQuery("PRAGMA user_version=59;");
            }
            if (Double.parseDouble(_dbversion) < 60) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN usessl int default('0'); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN starttls int default('0'); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN authmethod int default('0'); ");
                _sql1.ExecNonQuery("PRAGMA user_version=60;");
            }
            if (Double.parseDouble(_dbversion) < 61) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN manemailset varchar(1) default('N'); ");
                _sql1.ExecNonQuery("PRAGMA user_version=61;");
            }
            if (Double.parseDouble(_dbversion) < 62) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN trfelarsz numeric(6,2) default(0); ");
                _sql1.ExecNonQuery("PRAGMA user_version=62;");
            }
            if (Double.parseDouble(_dbversion) < 63) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN teljdatmod nvarchar(1) default 'N'");
                _sql1.ExecNonQuery("PRAGMA user_version=63;");
            }
            if (Double.parseDouble(_dbversion) < 64) {
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN penzforgelszam nvarchar(1) default 'N'");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN penzforgelszam nvarchar(1) default 'N'");
                _sql1.ExecNonQuery("PRAGMA user_version=64;");
            }
            if (Double.parseDouble(_dbversion) < 65) {
                _sql1.ExecNonQuery("\n\t\t\t\tCREATE TABLE vevot_telep (\n\t\t\t  \t\tid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n\t\t\t\t\tcegid integer DEFAULT (-1) NOT NULL,\n\t\t\t\t\tadoszam varchar(20) DEFAULT '' NOT NULL,\n\t\t\t\t\ttelepnev varchar(200) NOT NULL,\n\t\t\t  \t\tstatus character varying(1) default 'A',\n\t\t\t\t\tuserid integer DEFAULT 0 NOT NULL,\n\t\t\t\t\tumdate DATETIME DEFAULT  (datetime(CURRENT_TIMESTAMP, 'localtime'))\n\t\t\t\t);\t\n\t\t\t");
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN vtelepnev varchar(200) default ''");
                _sql1.ExecNonQuery("PRAGMA user_version=65;");
            }
            if (Double.parseDouble(_dbversion) < 66) {
                _sql1.ExecNonQuery("ALTER TABLE vevot ADD COLUMN email varchar(200) default(''); ");
                _sql1.ExecNonQuery("ALTER TABLE szallitot ADD COLUMN autszlapdfkuldes nvarchar(1) default 'N'");
                _sql1.ExecNonQuery("PRAGMA user_version=66;");
            }
            if (Double.parseDouble(_dbversion) < 67) {
                _sql1.ExecNonQuery("ALTER TABLE szfej ADD COLUMN navsubstat varchar(50) default '';");
                _sql1.ExecNonQuery("PRAGMA user_version=67;");
            }
            _sql1.TransactionSuccessful();
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("31049268", Common.LastException(_ba).getMessage(), 0);
        }
        _sql1.EndTransaction();
        return "";
    }

    // rebuilds the vevot table with default values, keeping its rows
    public static boolean _tablecheck_addvevotdefault(BA _ba) throws Exception {
        // Rebuilds vevot with default values: it renames the table to vevot_old, creates vevot
        // again, copies every listed column including id, and drops vevot_old. Any failure is
        // caught and returned as false, so _tablecheck continues with the later steps.
        try {
            _sql1.ExecNonQuery("ALTER TABLE vevot RENAME TO vevot_old;");
            // The new definition no longer makes nev unique and gives varos, irsz and cim NOT NULL
            // with '' defaults, so an insert can leave those columns out.
            _sql1.ExecNonQuery("\nCREATE TABLE vevot (\n    id             INTEGER         PRIMARY KEY AUTOINCREMENT\n                                   NOT NULL,\n    cegid          INTEGER         NOT NULL\n                                   DEFAULT ( -1),\n    vevokod        NVARCHAR (30)   DEFAULT (''),\n    nev            NVARCHAR (200)  NOT NULL,\n    adoszam        NVARCHAR (20) DEFAULT(''),\n    euadoszam      NVARCHAR (20) DEFAULT(''),\n    adoalany       NVARCHAR (1),\n    orszag         NVARCHAR (2)  DEFAULT ('HU'),\n    varos          NVARCHAR (100) NOT NULL DEFAULT(''),\n    irsz           NVARCHAR (6) NOT NULL DEFAULT(''),\n    cim            NVARCHAR (200) NOT NULL DEFAULT(''),\n    koztjelleg     NVARCHAR (50) DEFAULT (''),\n    hazszam        NVARCHAR (30) DEFAULT(''),\n    epulet         NVARCHAR (10) DEFAULT(''),\n    lepcsohaz      NVARCHAR (10) DEFAULT(''),\n    emelet         NVARCHAR (10) DEFAULT(''),\n    ajto           NVARCHAR (10) DEFAULT(''),\n    hrsz           NVARCHAR (50) DEFAULT(''),\n    umdate         DATETIME      DEFAULT (datetime(CURRENT_TIMESTAMP, 'localtime') ),\n    atutnapok      INTEGER       DEFAULT 0,\n    vonalkod       NVARCHAR (50) DEFAULT (''),\n    megjegyzes     NVARCHAR (50) DEFAULT (''),\n    csoptagadoszam VARCHAR (13)  DEFAULT (''),\n    adoalanyin     VARCHAR (1)   DEFAULT (''),\n    expadoszam     VARCHAR (50)  DEFAULT (''),\n    azon           INTEGER,\n    szummaszla     NUMERIC (15, 2) DEFAULT 0,\n    szummadatum    DATE\n);\t\t\t\t\n\t\t\t\t");
            _sql1.ExecNonQuery("INSERT INTO vevot (\n\t\tid,cegid,vevokod, nev, adoszam, euadoszam, adoalany,orszag,varos, irsz,\ncim, koztjelleg,hazszam, epulet,lepcsohaz, emelet,ajto,hrsz,umdate,atutnapok, \nvonalkod,megjegyzes,csoptagadoszam,adoalanyin,expadoszam,azon,szummaszla,\nszummadatum\n\t\t) SELECT \nid,cegid,vevokod, nev, adoszam, euadoszam, adoalany,orszag,varos, irsz,\ncim, koztjelleg,hazszam, epulet,lepcsohaz, emelet,ajto,hrsz,umdate,atutnapok, \nvonalkod,megjegyzes,csoptagadoszam,adoalanyin,expadoszam,azon,szummaszla,\nszummadatum\t\t\n\t\tFROM vevot_old;");
            _sql1.ExecNonQuery("\n\t\tdrop table vevot_old;\n\t\t");
            return true;
        } catch (Exception e) {
            (_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
            return false;
        }
    }

    /**
     * Saves a PNG of the activity to the root external directory, named after the activity title
     * and a yyMMddHHmmss timestamp, with any '/' in the name replaced by '-'. The global date and
     * time formats are restored afterwards.
     */
    public static String _takescreenshot(BA _ba, ActivityWrapper _a) throws Exception {
        Common.LogImpl("32424833", "TakeScreenshot activated", 0);
        String _dateformat = DateTime.getDateFormat();
        String _timeformat = DateTime.getTimeFormat();
        DateTime.setTimeFormat("HH:mm:ss");
        DateTime.setDateFormat("yyyy/MM/dd");
        Reflection _platformreflection = new Reflection();
        Reflection _canvasreflection = new Reflection();
        CanvasWrapper.BitmapWrapper _bitmap = new CanvasWrapper.BitmapWrapper();
        CanvasWrapper _canvas1 = new CanvasWrapper();
        DateTime.setDateFormat("yyMMddHHmmss");
        // The date format is switched to yyMMddHHmmss only to build the file name from the current
        // time.
        long _dt = DateTime.getNow();
        String _dts = BA.ObjectToString(_a.getTitle()) + "." + DateTime.Date(_dt);
        // the activity's root view group draws itself onto the bitmap's canvas
        _platformreflection.Target = _platformreflection.GetActivityBA(_ba.processBA != null ? _ba.processBA : _ba);
        _platformreflection.Target = _platformreflection.GetField("vg");
        // The bitmap is sized to the activity's width and height. The Android Canvas is taken from
        // CanvasWrapper's canvas field so that it can be passed to draw.
        _bitmap.InitializeMutable(_a.getWidth(), _a.getHeight());
        _canvas1.Initialize2(_bitmap.getObject());
        _canvasreflection.Target = _canvas1;
        _canvasreflection.Target = _canvasreflection.GetField("canvas");
        _platformreflection.RunMethod4("draw", new Object[]{_canvasreflection.Target},
                new String[]{"android.graphics.Canvas"});
        File.OutputStreamWrapper _out = File.OpenOutput(File.getDirRootExternal(), _dts.replace("/", "-") + ".png",
                false);
        // For the PNG format the quality value 100 has no effect, because PNG is lossless.
        _bitmap.WriteToStream(_out.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
        _out.Close();
        Common.ToastMessageShow(BA.ObjectToCharSequence("Screenshot Captured"), false);
        DateTime.setDateFormat(_dateformat);
        DateTime.setTimeFormat(_timeformat);
        return "";
    }

    /**
     * Capitalizes the first character of each space-separated word and leaves the rest as written.
     * Words found in _excludeswords by exact match stay unchanged, so 'alma és körte' with ['és']
     * gives 'Alma és Körte'. Splitting on single spaces keeps runs of spaces, because the empty
     * pieces are joined back with one space each.
     */
    public static String _totitlecase(BA _ba, String _txt, List _excludeswords) throws Exception {
        String[] _w = Regex.Split(" ", _txt.trim());
        String _s = "";
        for (int _i = 0; _i <= _w.length - 1; _i++) {
            if (_excludeswords.IsInitialized() && _excludeswords.IndexOf(_w[_i]) != -1) {
                _s = _s + _w[_i];
            } else if (_w[_i].length() > 1) {
                _s = _s + _w[_i].substring(0, 1).toUpperCase() + _w[_i].substring(1);
            } else {
                _s = _s + _w[_i].toUpperCase();
            }
            if (_i < _w.length - 1) {
                _s = _s + " ";
            }
        }
        return _s;
    }

    /**
     * Builds and runs a parameterized UPDATE on _sql. Each key of _fields becomes '[key]=?', each
     * key of _whereequals becomes '[key] = ?' joined by AND, and the values are bound in that same
     * order. If either map is empty, a message is logged and nothing runs, so an UPDATE without a
     * WHERE clause is never issued.
     */
    public static String _updaterecord2(BA _ba, String _table, Map _fields, Map _whereequals) throws Exception {
        if (_whereequals.getSize() == 0) {
            Common.LogImpl("34194306", "WhereFieldEquals map empty!", 0);
            return "";
        }
        if (_fields.getSize() == 0) {
            Common.LogImpl("34194310", "Fields empty", 0);
            return "";
        }
        StringBuilderWrapper _q = new StringBuilderWrapper();
        _q.Initialize();
        _q.Append("UPDATE ").Append(_escapefield(_ba, _table)).Append(" SET ");
        List _args = new List();
        _args.Initialize();
        BA.IterableList _l = _fields.Keys();
        int _size = _l.getSize();
        for (int _i = 0; _i < _size; _i++) {
            String _f = BA.ObjectToString(_l.Get(_i));
            _q.Append(_escapefield(_ba, _f)).Append("=?");
            _q.Append(",");
            _args.Add(_fields.Get(_f));
        }
        // Removing the last character drops the trailing comma. For example, _table 'vevot',
        // fields nev='X' and where id=5 give 'UPDATE [vevot] SET [nev]=? WHERE [id] = ?' with the
        // arguments 'X' and 5.
        _q.Remove(_q.getLength() - 1, _q.getLength());
        _q.Append(" WHERE ");
        BA.IterableList _l2 = _whereequals.Keys();
        int _size2 = _l2.getSize();
        for (int _i = 0; _i < _size2; _i++) {
            String _f = BA.ObjectToString(_l2.Get(_i));
            _q.Append(_escapefield(_ba, _f)).Append(" = ?");
            _q.Append(" AND ");
            _args.Add(_whereequals.Get(_f));
        }
        // Five characters is the length of the trailing ' AND '.
        _q.Remove(_q.getLength() - 5, _q.getLength());
        Common.LogImpl("34194331", "UpdateRecord: " + _q.ToString(), 0);
        _sql.ExecNonQuery2(_q.ToString(), _args);
        return "";
    }

    /**
     * Asks the SvcHatter service to run dnRegFromServer later, but only when a main company is
     * selected; _init leaves focegid at -1 until _initceg finds one.
     */
    public static String _updreg(BA _ba) throws Exception {
        if (_selceg.focegid > -1) {
            Common.CallSubDelayed2(_ba.processBA != null ? _ba.processBA : _ba, "SvcHatter", "dnRegFromServer",
                    Common.Null);
        }
        return "";
    }

    /**
     * Reports whether the server version is newer: either the server's version code is above the
     * installed one, or the client's 'name.code' compares lower than the server's under
     * _comparever. Client '1.2.10' code 45 against server '1.2.9' code 45 gives no update, because
     * 10 is compared as a number and beats 9.
     */
    public static boolean _vanujverzio(BA _ba, String _verzioserver, int _versioncodeserver) throws Exception {
        String _verzioserver1 = _verzioserver + "." + BA.NumberToString(_versioncodeserver);
        String _verzioclient = B4AApplication.getVersionName() + "."
                + BA.NumberToString(B4AApplication.getVersionCode());
        boolean _frissitendo = _versioncodeserver > B4AApplication.getVersionCode()
                || _comparever(_verzioclient, _verzioserver1) < 0;
        if (_frissitendo) {
            Common.LogImpl("35046276",
                    "Aktuális verzió: " + Common.SmartStringFormatter("", _verzioclient) + " - szerver verzió: "
                    + Common.SmartStringFormatter("", _verzioserver1), 0);
        }
        return _frissitendo;
    }

    public static boolean _checkfreemax(BA _ba, int _keres, String _mihez) throws Exception {
        // Returns true whatever the arguments are.
        return true;
    }

    /**
     * True when the tick value _m lies in the closed range from _d1 to _d2; both ends count as
     * inside.
     */
    public static boolean _daysbetween(BA _ba, long _m, long _d1, long _d2) throws Exception {
        return _m >= _d1 && _m <= _d2;
    }

    public static boolean _megyekodell(BA _ba, int _megyekod) throws Exception {
        // Accepts the county codes 2 to 20, 22 to 44, and 51. So 1, 21 and 45 to 50 are rejected.
        return _megyekod >= 2 && _megyekod <= 20 || _megyekod >= 22 && _megyekod <= 44 || _megyekod == 51;
    }

    // compares dotted version strings segment by segment, numerically where both segments are numbers
    private static int _comparever(String _a, String _b) {
        // Versions are split on '.', and the side with fewer segments is padded with '0', so '1.2'
        // equals '1.2.0'. Two segments of up to 18 digits each compare as numbers, so '10' beats
        // '9'. Any other pair compares as text, so '2b' beats '2a'.
        String[] _x = _a.split("\\.");
        String[] _y = _b.split("\\.");
        for (int _i = 0; _i < Math.max(_x.length, _y.length); _i++) {
            String _p = _i < _x.length ? _x[_i] : "0";
            String _q = _i < _y.length ? _y[_i] : "0";
            int _r = _p.matches("[0-9]{1,18}") && _q.matches("[0-9]{1,18}")
                    ? Long.compare(Long.parseLong(_p), Long.parseLong(_q)) : _p.compareTo(_q);
            if (_r != 0) {
                return _r;
            }
        }
        return 0;
    }

    /**
     * Holds the four limits set by _createtfreemax. _init stores 20, 20, 10 and 52 in maxcikk,
     * maxpartner, maxcikkcsop and maxszamla.
     */
    public static class _tfreemax {
        public boolean IsInitialized;
        public int maxcikk;
        public int maxcikkcsop;
        public int maxpartner;
        public int maxszamla;

        public void Initialize() {
            IsInitialized = true;
            maxcikk = 0;
            maxpartner = 0;
            maxcikkcsop = 0;
            maxszamla = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Image buffer passed between the image helpers. Data holds Height rows of Width entries in
     * row order. Width counts pixels for gray and dithered images, and bytes for images packed by
     * _packimage.
     */
    public static class _animage {
        public byte[] Data;
        public int Height;
        public boolean IsInitialized;
        public int Width;

        public void Initialize() {
            IsInitialized = true;
            Width = 0;
            Height = 0;
            Data = new byte[0];
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * State of the selected main company, shared through _selceg. focegid -1 means no company is
     * selected, demo is true when no registration date was found, NAVRegOk shows whether
     * credentials are stored, and free is true when the registration value is 'I'.
     */
    public static class _tceg {
        public boolean IsInitialized;
        public boolean NAVRegOk;
        public boolean demo;
        public String focegadoszam;
        public int focegid;
        public String focegnev;
        public boolean free;

        public void Initialize() {
            IsInitialized = true;
            demo = false;
            focegid = 0;
            focegnev = "";
            focegadoszam = "";
            NAVRegOk = false;
            free = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }
}
