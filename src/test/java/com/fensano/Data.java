package com.fensano;

import java.util.Arrays;

/**
 * Test data: the company through its editor; its printing/e-mail settings (the settings screens), partners, sites and
 * products (kept as SQL for the tests' time) as the master-data and settings screens store them.
 */
final class Data {
    private Data() {
    }

    static void sql(String statement, Object... args) {
        codebase._sql.ExecNonQuery2(statement, anywheresoftware.b4a.keywords.Common.ArrayToList(args));
    }

    static void company(Driver d) {
        MasterCompanyTest.firstCompany(d);
        sql("UPDATE szallitot SET szszelotag='SZ', email='szamla@minta.example', printpld=1");
    }

    static void partners() {
        for (Object[] p : Arrays.asList(new Object[] {"Vevő Kft.", "24681012-2-41", "Budapest", "vevo@vevo.example"},
                new Object[] {"Második Bt.", "", "Győr", ""})) {
            sql("INSERT INTO vevot (cegid,nev,adoszam,varos,irsz,cim,hazszam,email) VALUES (-1,?,?,?,'1111','Kő utca','2',?)", p);
        }
        sql("INSERT INTO vevot_telep (cegid,adoszam,telepnev) VALUES (-1,'24681012','Központ')");
    }

    static void products() {
        sql("INSERT INTO cikkt (cegid,cikkszam,megnevezes,me,bruttoar,afakod,vonalkod) VALUES (-1,'A1','Alma','kg',635,'27%','5990001')");
        sql("INSERT INTO cikkt (cegid,cikkszam,megnevezes,me,bruttoar,afakod,vonalkod) VALUES (-1,'K1','Kenyér','db',399,'5%','5990002')");
        sql("INSERT INTO cikkt (cegid,cikkszam,megnevezes,me,bruttoar,afakod,vonalkod) VALUES (-1,'T1','Tej','l',300,'18%','5990003')");
        sql("INSERT INTO cikkcsop (cegid,megnevezes) VALUES (-1,'Pékáru')");
    }

    /** Issues an invoice through the screens: the customer (its list text), lines by barcode, saved. */
    static void newInvoice(Driver d, String vevo, String... barcodes) {
        d.tap("btnSzamlaz");
        while (d.openDialog() != null) d.dialog("OK");
        d.tap("btnSzamlaz");
        for (String code : barcodes) {
            d.type("edtVonalkod", code);
            d.enter("edtVonalkod");
        }
        d.waitMs(300);
        d.tap("btnVissza");
        d.tap("btnPartner");
        d.tap(vevo);
        d.tap("btnMent");
        d.dialog("Igen");
        while (d.openDialog() != null) d.dialog("OK");
    }
}
