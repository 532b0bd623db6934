package com.fensano;

import anywheresoftware.b4a.keywords.Common;

/** Companies, products and invoices for the NAV jobs through their screens; invoices also with SQL where a job needs them dated. */
final class NavData {
    /** The stand-in's technical users (stubs/standin/nav.txt): login, password, signing key, exchange key. */
    static final String[] USER1 = {"mintakftnav0001", "Titkos-Jelszo1", "a1-b2c3-d4e5f6a7b8c9d0e1F2A3B4C5", "1a2b3c4d5e6f7A8B"};
    static final String[] USER2 = {"peldabtnav00002", "Masik-Jelszo2", "f6-e5d4-c3b2a1f0e9d8c7b6A5B4C3D2", "9Z8Y7X6W5V4U3T2S"};

    private NavData() {
    }

    /** Makes a company in the company editor, from the main menu, with the technical user u (null: none); returns its id. */
    static int company(Driver d, String name, String taxNumber, String[] u) throws Exception {
        boolean first = codebase._selceg.focegid == -1;
        if (first) {
            d.tap("btnSzamlaz");
            d.dialog("RENDBEN");
        } else {
            d.tap("btnTorzsek");
            d.tap("btnCegadatok");
            d.tap("btnUjCeg");
        }
        d.type("edtNev", name);
        d.type("edtAdoszam", taxNumber);
        d.type("edtVaros", "Budapest");
        d.type("edtCim", "Fő");
        if (u != null) {
            d.type("edtTechlogin", u[0]);
            d.type("edtTechpassw", u[1]);
            d.type("edtXmlalairokulcs", u[2]);
            d.type("edtXmlcserekulcs", u[3]);
        }
        d.tap("btnMentes");
        if (!first) {
            d.back();
            d.back();
        }
        return Integer.parseInt(codebase._sql.ExecQuerySingleResult("SELECT max(id) FROM szallitot"));
    }

    /** From the main menu: a product in the product editor (27% VAT). */
    static void product(Driver d, String name, String number, String price) {
        d.tap("btnTorzsek");
        d.tap("btnTermekek");
        d.tap("btnUjTermek");
        d.type("edtNev", name);
        d.type("edtCikkszam", number);
        d.type("edtBruttoAr", price);
        d.select("B4XComboBox1", "27%");
        d.tap("btnMentes");
        d.back();
        d.back();
    }

    /** From the main menu: an invoice of one product for the customer's seat, saved in the invoice screen. */
    static void invoice(Driver d, String product, String customer) {
        d.tap("btnSzamlaz");
        while (d.openDialog() != null) d.dialog("OK");
        d.tap("btnSzamlaz");
        if (d.current() instanceof szamlacikkek) d.tap("btnUjtermek"); // an empty invoice opens the product list itself
        d.tap(product);
        d.tap("btnVissza");
        d.tap("btnPartner");
        d.tap(customer + "\nKözpont");
        d.tap("btnMent");
        d.dialog("Igen");
        while (d.openDialog() != null) d.dialog("OK");
        d.back();
    }

    /** An invoice of company cegid issued on date; lines: {description, VAT key, quantity, net, VAT}. */
    static void invoice(int cegid, String bsz, String date, String customerTaxNumber, Object[]... lines) throws Exception {
        double net = 0, vat = 0;
        for (int i = 0; i < lines.length; i++) {
            Object[] l = lines[i];
            double n = (Double) l[3], v = (Double) l[4];
            net += n;
            vat += v;
            codebase._sql.ExecNonQuery2("INSERT INTO sztet (cegid,bsz,sor,megnevezes,me,bruttoar,afakod,menny,sornetto,sorafa,"
                    + "sorbrutto,vtsz) VALUES (?,?,?,?,'Darab',?,?,?,?,?,?,'')", Common.ArrayToList(new Object[] {cegid, bsz, i + 1,
                    l[0], (n + v) / (Double) l[2], l[1], l[2], n, v, n + v}));
        }
        codebase._sql.ExecNonQuery2("INSERT INTO szfej (cegid,bsz,bsznr,keltdat,teljdat,fizdat,netto,afa,brutto,sznev,szadoszam,"
                + "szvaros,szirsz,szcim,skoztjelleg,szhazszam,vnev,vadoszam,vvaros,virsz,vcim,vkoztjelleg,vhazszam) SELECT id,?,"
                + "(SELECT count(*)+1 FROM szfej WHERE cegid=?),?,?,?,?,?,?,nev,adoszam,varos,irsz,cim,koztjelleg,hazszam,?,?,"
                + "'Szeged','6720','Kárász','utca','12.' FROM szallitot WHERE id=?", Common.ArrayToList(new Object[] {bsz, cegid,
                date, date, date, net, vat, net + vat, customerTaxNumber.isEmpty() ? "Kiss Anna" : "Kovács Kft.",
                customerTaxNumber, cegid}));
    }

    static String get(String sql, String... args) throws Exception {
        return codebase._sql.ExecQuerySingleResult2(sql, args);
    }
}
