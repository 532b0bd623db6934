/*
 * Works the product list: the editor's VAT and duplicate number checks, the text search, the group
 * filter and delete, then the weight-code mask saved to the settings table. A group and its link
 * are inserted with SQL. cikkt.azon is then set to id, so the link to product 1 reaches the first
 * product saved.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product list: add (a duplicate number refused), search, group filter, delete, the weight-code mask. */
@RunWith(RobolectricTestRunner.class)
public class MasterProductTest {
    private static int listed(Driver d) throws Exception {
        return ((torzsektermeklista) d.current())._clvitemlist._getsize();
    }

    private static void add(Driver d, String name, String number, String price) {
        d.tap("btnUjTermek");
        d.type("edtNev", name);
        d.type("edtCikkszam", number);
        d.type("edtBruttoAr", price);
        d.select("B4XComboBox1", "27%");
        d.tap("btnMentes");
    }

    @Test
    public void addSearchFilterDeleteMask() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        MasterCompanyTest.firstCompany(d);
        // product groups come from the PC sync
        codebase._sql.ExecNonQuery("INSERT INTO cikktip (azon,megnevezes) VALUES (7,'Gyümölcs')");
        codebase._sql.ExecNonQuery("INSERT INTO cikktip_cikkt (cikktip_azon,cikkt_azon) VALUES (7,1)");
        d.tap("btnTorzsek");
        d.tap("btnTermekek");
        d.tap("btnUjTermek");
        d.type("edtNev", "Alma");
        d.type("edtBruttoAr", "300");
        d.select("B4XComboBox2", "Kilogramm");
        d.tap("btnMentes");
        // No VAT rate has been chosen yet, so the save is refused with a message naming ÁFA.
        assertTrue(d.dialogText().contains("ÁFA"));
        d.dialog("OK");
        d.select("B4XComboBox1", "27%");
        d.type("edtCikkszam", "A1");
        d.tap("btnMentes");
        add(d, "Körte", "A1", "100");
        assertTrue(d.dialogText().contains("Ez a termék szám más terméknél már szerepel!"));
        d.dialog("OK");
        d.type("edtCikkszam", "K1");
        d.tap("btnMentes");
        assertEquals(2, listed(d));
        assertTrue(d.screen().contains("300 /Kilogramm"));

        d.type("txtSFilter", "Kör");
        assertEquals(1, listed(d));
        // The link table refers to azon; copying id into it gives Alma azon 1, matching the
        // inserted link.
        codebase._sql.ExecNonQuery("UPDATE cikkt SET azon=id");
        d.tap("btnFilter");
        d.tap("Gyümölcs");
        // Only Alma is in Gyümölcs, and the group filter shows it in place of the earlier Kör
        // search result.
        assertEquals(1, listed(d));
        assertTrue(d.current().getTitle().toString().contains("(Gyümölcs)"));
        assertTrue(d.screen().contains("Alma"));
        d.tap("btnFilter");
        // Cancelling the group pick brings back both products.
        d.dialog("MÉGSE");
        assertEquals(2, listed(d));

        d.tap("Körte");
        d.tap("btnTorol");
        d.dialog("Igen");
        assertEquals(1, listed(d));

        d.tap("Alma");
        d.tap("lblMaszkBeallitas");
        d.type("edtMaszkHossz", "5");
        d.type("edtMaszkTizedes", "3");
        d.dialog("OK");
        // Only the length is read back, as the stored sulykodhossz.
        assertEquals("5", codebase._sql.ExecQuerySingleResult("SELECT sulykodhossz FROM beallit"));
    }
}
