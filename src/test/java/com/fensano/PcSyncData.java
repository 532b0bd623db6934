package com.fensano;

import anywheresoftware.b4a.keywords.Common;

/** Data the sync tests need from screens not built yet (issues 4, 5): the company and invoices, put in with SQL. */
final class PcSyncData {
    private PcSyncData() {
    }

    static void sql(String statement, Object... args) {
        codebase._sql.ExecNonQuery2(statement, Common.ArrayToList(args));
    }

    static String one(String query) {
        return codebase._sql.ExecQuerySingleResult(query);
    }

    /** The company (selected as main menu does on resume). */
    static void company() throws Exception {
        sql("INSERT INTO szallitot (nev, adoszam, varos, irsz, cim, szszelotag, foceg) VALUES (?,?,?,?,?,?,?)",
                "Teszt Bt", "12345678-2-42", "Budapest", "1011", "Fő utca 1", "SZ", "I");
        codebase._initceg(main.processBA);
    }

    /** Invoices SZ-2025-from..to, one line each; every odd one reported to NAV (a QUERY row). */
    static void invoices(int from, int to) {
        codebase._sql.BeginTransaction();
        for (int n = from; n <= to; n++) {
            String bsz = String.format("SZ-2025-%05d", n);
            sql("INSERT INTO szfej (cegid, szszelotag, bsz, bsznr, keltdat, teljdat, fizdat, netto, afa, brutto, sznev,"
                    + " szadoszam, szvaros, szcim, vnev, vvaros, vcim, transactionid, requestidindx, storno, stornozott, hivbsz)"
                    + " VALUES (1,'SZ',?,?,'2025-03-01','2025-03-01','2025-03-01',100,27,127,'Teszt Bt','12345678-2-42',"
                    + "'Budapest','Fő utca 1','Vevő Kft','Pécs','Ág u. 2',?,1,'N','N','')", bsz, n, "TR" + n);
            sql("INSERT INTO sztet (cegid, bsz, sor, megnevezes, me, bruttoar, nettoar, afakod, menny, sorbrutto, hivbsz)"
                    + " VALUES (1,?,1,'Kenyér','Darab',127,100,'27%',1,127,'')", bsz);
            if (n % 2 == 1) {
                sql("INSERT INTO nav (rowtyp, transactionid, transactionindx, funccode) VALUES ('QUERY',?,1,'OK')", "TR" + n);
            }
        }
        codebase._sql.TransactionSuccessful();
        codebase._sql.EndTransaction();
    }
}
