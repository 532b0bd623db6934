/*
 * Works the partner list with no company set up: the editor's address and tax number checks,
 * adding, filtering by name and by note, editing and deleting. The list's row count is checked
 * after each step. The partner left over is then picked on a new invoice, showing that a partner
 * with no site fills the invoice header.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The partner list: add, search by name and note, edit (the list jumps to it), delete; a partner made here is invoiced. */
@RunWith(RobolectricTestRunner.class)
public class MasterPartnerTest {
    static void add(Driver d, String name, String city, String note) {
        d.tap("btnUjPartner");
        d.type("edtNev", name);
        d.type("edtVaros", city);
        d.type("edtCim", "Fő");
        d.type("edtMegjegyzes", note);
        d.tap("btnMentes");
    }

    /**
     * Counts the rows now shown; the cast only holds while the partner list is the current screen.
     */
    private static int listed(Driver d) throws Exception {
        return ((torzsekpartnerlista) d.current())._clvitemlist._getsize();
    }

    @Test
    public void addSearchEditDelete() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        d.tap("btnTorzsek");
        d.tap("btnPartnerek");
        d.tap("btnUjPartner");
        d.type("edtNev", "Alfa Bt");
        d.tap("btnMentes");
        assertTrue(d.dialogText().contains("Töltse ki a címet"));
        d.dialog("OK");
        // Eight digits with no groups are refused as a bad tax number.
        d.type("edtAdoszam", "12345678");
        d.type("edtVaros", "Pécs");
        d.type("edtCim", "Fő");
        d.tap("btnMentes");
        assertTrue(d.dialogText().contains("Az adószám hibás!"));
        d.dialog("OK");
        // a letter in a digit group is refused in the same way
        d.type("edtAdoszam", "12345676-2-4l");
        d.tap("btnMentes");
        assertTrue(d.dialogText().contains("Az adószám hibás!"));
        d.dialog("OK");
        d.type("edtAdoszam", "12345676-2-41");
        d.tap("btnMentes");
        add(d, "Béta Kft", "Győr", "törzsvevő");
        assertEquals(2, listed(d));

        d.type("txtSFilter", "Al");
        d.waitMs(600);
        d.type("txtSFilter", "Alfa");
        assertEquals(1, listed(d));
        d.waitMs(600);
        // törzs matches only Béta Kft's note törzsvevő, so the search covers notes as well as
        // names.
        d.type("txtSFilter", "törzs");
        d.print();
        assertEquals(1, listed(d));
        d.tap("Béta Kft");
        d.type("edtVaros", "Sopron");
        d.tap("btnMentes");
        // Béta Kft has id 2, and the list keeps the last edited id so it can jump back to it.
        assertEquals(2, torzsekpartnerkarbantarto._lasttorzsid);
        assertTrue(d.screen().contains("HU Sopron"));

        d.tap("Alfa Bt");
        d.tap("btnTorol");
        d.dialog("Igen");
        assertEquals(1, listed(d));
        assertEquals("0", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM vevot WHERE nev='Alfa Bt'"));

        // a partner made here, with no site, is picked in a new invoice (the partner list with sites)
        d.back();
        d.back();
        Data.company(d);
        Data.products();
        Data.newInvoice(d, "Béta Kft", "5990001");
        // coalesce turns the missing site name into an empty string, so the expected text ends
        // with the separator alone.
        assertEquals("Béta Kft|", codebase._sql.ExecQuerySingleResult("SELECT vnev||'|'||coalesce(vtelepnev,'') FROM szfej"));
    }
}
