package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.sql.SQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EscPosPrinter;

/**
 * A new invoice: a customer's site from the list, a line from the product list and two by barcode, one deleted, a quantity over the limit refused then changed, no customer flagged,
 * a 100% discount refused then 10% given; saved with its totals, VAT, cash rounding and the next DEMO number;
 * printed and handed to the NAV send.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    @Test
    public void newInvoiceIsSavedPrintedAndHandedToNav() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.pairBluetooth(EscPosPrinter.NAME, EscPosPrinter.ADDRESS);
        d.startToMenu();
        Data.company(d);
        Data.partners();
        Data.products();
        d.tap("btnSzamlaz");
        while (d.openDialog() != null) d.dialog("OK");
        d.tap("btnSzamlaz");
        d.tap("btnUjtermek");
        d.tap("Tej");
        for (String code : new String[] {"5990001", "5990002"}) {
            d.type("edtVonalkod", code);
            d.enter("edtVonalkod");
        }
        d.waitMs(300);
        d.tap("X");
        d.tap("1");
        d.type("1", "100000");
        d.dialog("OK");
        assertTrue(d.dialogText().contains("A mennyiség ne legyen nagyobb, mint 99999!"));
        d.dialog("OK");
        d.tap("1");
        d.type("1", "1.25");
        d.dialog("OK");
        d.print();
        d.tap("btnVissza");
        assertTrue(d.screen().contains("!!!!! VEVŐ KIVÁLASZTÁSA !!!!!"));
        assertTrue(!d.screen().contains("MENTÉS"));
        d.tap("btnPartner");
        d.tap("Vevő Kft.\nKözpont");
        d.type("edtKedvsz", "100");
        d.tap("btnKedvset");
        assertTrue(d.dialogText().contains("A kedvezmény % hibás! (0-100)"));
        d.dialog("OK");
        // a discount typed with a decimal comma and not applied stops the save with a message
        d.type("edtKedvsz", "5,5");
        d.tap("btnMent");
        assertTrue(d.dialogText().contains("A kedvezményt véglegesítse az OK gombbal!"));
        d.dialog("OK");
        d.type("edtKedvsz", "10");
        d.tap("btnKedvset");
        d.print();
        d.tap("btnMent");
        d.dialog("Igen");
        while (d.openDialog() != null) d.dialog("OK");
        d.print();

        SQL.CursorWrapper f = new SQL.CursorWrapper();
        f.setObject(codebase._sql.ExecQuery("SELECT * FROM szfej"));
        assertEquals(1, f.getRowCount());
        f.setPosition(0);
        String bsz = f.GetString("bsz");
        assertTrue(bsz, bsz.matches("DEMOSZ/\\d{4}/00001"));
        assertEquals(1073.48, f.GetDouble("brutto"), 0.001);
        assertEquals(168.98, f.GetDouble("afa"), 0.001);
        assertEquals(904.5, f.GetDouble("netto"), 0.001);
        assertEquals(1.52, f.GetDouble("kerekit"), 0.001);
        assertEquals("Vevő Kft.", f.GetString("vnev"));
        assertEquals("Központ", f.GetString("vtelepnev"));
        assertEquals("2", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM sztet WHERE bsz='" + bsz + "'"));
        assertEquals("714.38", codebase._sql.ExecQuerySingleResult("SELECT sorbrutto FROM sztet WHERE megnevezes='Alma'"));
        String job = EscPosPrinter.jobs().get(0);
        assertTrue(job, job.contains("Számlaszám: " + bsz) && job.contains("FIZETENDŐ:") && job.contains("1,075.00 Ft"));
        assertEquals(500, svchatter._timer.getInterval());
    }
}
