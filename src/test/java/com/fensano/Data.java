package com.fensano;

import java.util.Arrays;

/** Test data the master-data screens (issue 4) would make: a company, partners, products. */
final class Data {
    private Data() {
    }

    static void sql(String statement, Object... args) {
        codebase._sql.ExecNonQuery2(statement, anywheresoftware.b4a.keywords.Common.ArrayToList(args));
    }

    static void company() throws Exception {
        sql("INSERT INTO szallitot (nev,adoszam,varos,irsz,cim,hazszam,szszelotag,foceg,email,smtp,port,passw,printpld)"
                + " VALUES ('Minta Bt.','12345676-1-42','Pécs','7621','Fő utca','1','SZ','I','szamla@minta.example','',0,'',1)");
        codebase._initceg(null);
    }

    static void partners() {
        for (Object[] p : Arrays.asList(new Object[] {"Vevő Kft.", "Budapest", "vevo@vevo.example"},
                new Object[] {"Második Bt.", "Győr", ""})) {
            sql("INSERT INTO vevot (cegid,nev,adoszam,varos,irsz,cim,hazszam,email) VALUES (-1,?,'',?,'1111','Kő utca','2',?)", p);
        }
    }

    static void products() {
        sql("INSERT INTO cikkt (cegid,cikkszam,megnevezes,me,bruttoar,afakod,vonalkod) VALUES (-1,'A1','Alma','kg',635,'27%','5990001')");
        sql("INSERT INTO cikkt (cegid,cikkszam,megnevezes,me,bruttoar,afakod,vonalkod) VALUES (-1,'K1','Kenyér','db',399,'5%','5990002')");
    }
}
