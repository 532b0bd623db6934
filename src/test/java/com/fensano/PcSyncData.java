/*
 * Seeds invoice rows straight into the database for the sync tests, without going through the
 * screens. one returns a single query value, and invoices writes a numbered run of headers, one
 * line for each, and a NAV QUERY row for each odd number, all inside one transaction.
 */
package com.fensano;

/** Invoices for the sync tests, put in with SQL. */
final class PcSyncData {
    private PcSyncData() {
    }

    /**
     * Returns the first column of the query's first row as text.
     */
    static String one(String query) {
        return codebase._sql.ExecQuerySingleResult(query);
    }

    /** Invoices SZ-2025-from..to, one line each; every odd one reported to NAV (a QUERY row). */
    static void invoices(int from, int to) {
        codebase._sql.BeginTransaction();
        // Both bounds are inclusive; when from is greater than to, nothing is inserted but the
        // empty transaction is still committed.
        for (int n = from; n <= to; n++) {
            // Numbers are zero-padded to five digits, so 7 gives SZ-2025-00007, and numbers up to
            // 99999 sort in order as text.
            String bsz = String.format("SZ-2025-%05d", n);
            Data.sql("INSERT INTO szfej (cegid, szszelotag, bsz, bsznr, keltdat, teljdat, fizdat, netto, afa, brutto, sznev,"
                    + " szadoszam, szvaros, szcim, vnev, vvaros, vcim, transactionid, requestidindx, storno, stornozott, hivbsz)"
                    + " VALUES (1,'SZ',?,?,'2025-03-01','2025-03-01','2025-03-01',100,27,127,'Első Kft','12345676-2-41',"
                    + "'Budapest','Fő','Vevő Kft','Pécs','Ág u. 2',?,1,'N','N','')", bsz, n, "TR" + n);
            Data.sql("INSERT INTO sztet (cegid, bsz, sor, megnevezes, me, bruttoar, nettoar, afakod, menny, sorbrutto, hivbsz)"
                    + " VALUES (1,?,1,'Kenyér','Darab',127,100,'27%',1,127,'')", bsz);
            // The QUERY row is linked through the same id written to szfej, for example TR3 for
            // invoice 3.
            if (n % 2 == 1) {
                Data.sql("INSERT INTO nav (rowtyp, transactionid, transactionindx, funccode) VALUES ('QUERY',?,1,'OK')", "TR" + n);
            }
        }
        // TransactionSuccessful must come before EndTransaction; without it the inserts are rolled
        // back.
        codebase._sql.TransactionSuccessful();
        codebase._sql.EndTransaction();
    }
}
