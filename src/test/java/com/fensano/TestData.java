/*
 * Inserts rows straight into the app's SQLite tables, so tests start from a company and invoices
 * without using the entry screens. company adds one main company with the given stornomod and
 * reloads the selected company. invoice reads that company's focegid, so company must run first.
 * For each line, invoice rounds gross, VAT and net to cents and writes the line to sztet; it then
 * writes a header with the summed amounts to szfej and returns the generated number.
 */
package com.fensano;

import anywheresoftware.b4a.keywords.Common;

/**
 * Rows that the company and invoice screens would save, inserted with SQL: a main company (unregistered, so in demo
 * mode) and demo invoices in szfej/sztet as szamlamain saves them.
 */
final class TestData {
    private TestData() {
    }

    static void company(String stornomod) throws Exception {
        codebase._sql.ExecNonQuery2("INSERT INTO szallitot (nev,adoszam,varos,irsz,cim,koztjelleg,hazszam,foceg,stornomod)"
                + " VALUES ('Minta Bolt Kft','12345678-2-42','Budapest','1011','Fő','utca','1','I',?)",
                Common.ArrayToList(new Object[] {stornomod}));
        // Reloads the selected company so codebase._selceg reflects the inserted row; invoice
        // reads its focegid.
        codebase._initceg(main.processBA);
    }

    /** A demo invoice nr of the year of kelt (yyyy-MM-dd); each line {name, unit, VAT code, quantity, gross price}. */
    static String invoice(int nr, String kelt, String fizmod, String vevo, Object[]... lines) throws Exception {
        // The number is DEMO/, then the four-digit year of kelt, then nr padded to five digits, so
        // nr 2 gives DEMO/<year>/00002.
        String bsz = "DEMO/" + kelt.substring(0, 4) + "/" + String.format("%05d", nr);
        double netto = 0, afa = 0, brutto = 0;
        int sor = 0;
        for (Object[] l : lines) {
            double menny = ((Number) l[3]).doubleValue(), ar = ((Number) l[4]).doubleValue();
            // The rate is the integer before "%", so "05%" gives 5 and "27%" gives 27; a code
            // without "%" counts as 0.
            int kulcs = ((String) l[2]).endsWith("%") ? Integer.parseInt(((String) l[2]).replace("%", "")) : 0;
            // Gross is quantity × price rounded to cents; VAT is taken out of gross as rate/(100 +
            // rate); net is the rest. For example, 0.5 × 4000 = 2000 gross at 27% gives 425.2 VAT
            // and 1574.8 net.
            double sb = Math.round(menny * ar * 100) / 100.0;
            double sa = Math.round(sb * kulcs / (100.0 + kulcs) * 100) / 100.0;
            double sn = Math.round((sb - sa) * 100) / 100.0;
            // ++sor is evaluated before "C" + sor, so line numbers and item codes both start at 1
            // in each invoice (C1, C2). The unit net price is the line net divided by the
            // quantity, rounded to cents.
            codebase._sql.ExecNonQuery2("INSERT INTO sztet (bsz,sor,cikkszam,megnevezes,me,bruttoar,afakod,menny,nettoar,"
                    + "sornetto,sorafa,sorbrutto,hivbsz,hivsor,megjegyzes,cegid,rksh) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,'',0,'',?,'10000')",
                    Common.ArrayToList(new Object[] {bsz, ++sor, "C" + sor, l[0], l[1], ar, l[2], menny,
                            Math.round(sn / menny * 100) / 100.0, sn, sa, sb, codebase._selceg.focegid}));
            netto += sn;
            afa += sa;
            brutto += sb;
        }
        // The summed doubles are rounded to cents again before storing. The seller fields repeat
        // the inserted company; the buyer address is fixed; demo is 'I' and storno and stornozott
        // are 'N'.
        codebase._sql.ExecNonQuery2("INSERT INTO szfej (bsz,bsznr,hivbsz,keltdat,teljdat,fizdat,netto,afa,brutto,kerekit,"
                + "nypeldsz,storno,stornozott,sznev,szadoszam,szorszag,szvaros,szirsz,szcim,skoztjelleg,szhazszam,vnev,vadoszam,"
                + "vorszag,vvaros,virsz,vcim,vkoztjelleg,vhazszam,megjegyzes,szszelotag,cegid,demo,fizmod,rksh)"
                + " VALUES (?,?,'',?,?,?,?,?,?,0,0,'N','N','Minta Bolt Kft','12345678-2-42','HU','Budapest','1011','Fő','utca','1',"
                + "?,'','HU','Szeged','6720','Kárász','utca','5','','DEMO',?,'I',?,'10000')",
                Common.ArrayToList(new Object[] {bsz, nr, kelt, kelt, kelt, Math.round(netto * 100) / 100.0,
                        Math.round(afa * 100) / 100.0, Math.round(brutto * 100) / 100.0, vevo, codebase._selceg.focegid, fizmod}));
        return bsz;
    }
}
