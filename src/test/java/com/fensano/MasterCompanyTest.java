package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first company from the no-company prompt, a second one from torzsek, switching between them. */
@RunWith(RobolectricTestRunner.class)
public class MasterCompanyTest {
    /** Fills the company editor and saves it (tax number 12345676-2-41 and the like pass the check digit). */
    static void fill(Driver d, String name, String tax) {
        d.type("edtNev", name);
        d.type("edtAdoszam", tax);
        d.type("edtVaros", "Budapest");
        d.type("edtCim", "Fő");
        d.tap("btnMentes");
    }

    /** Sets up the first company the way a new user does. */
    static void firstCompany(Driver d) {
        d.tap("btnSzamlaz");
        d.dialog("RENDBEN");
        fill(d, "Első Kft", "12345676-2-41");
    }

    @Test
    public void setUpAddAndSwitch() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        d.tap("btnSzamlaz");
        d.dialog("RENDBEN");
        d.tap("btnMentes");
        assertTrue(d.dialogText().contains("Töltse ki a cég nevét!"));
        d.dialog("OK");
        fill(d, "Első Kft", "12345676-2-41");
        assertTrue(d.current() instanceof main);
        assertTrue(d.current().getTitle().toString().endsWith("Első Kft"));

        d.tap("btnTorzsek");
        d.tap("btnCegadatok");
        d.tap("btnUjCeg");
        fill(d, "Második Zrt", "12345678-2-41");
        assertTrue(d.dialogText().contains("Az adószám hibás!"));
        d.dialog("OK");
        d.type("edtAdoszam", "11111111-2-42");
        d.tap("btnMentes");
        d.print();
        assertEquals(2, ((torzsekszallitolista) d.current())._clvitemlist._getsize());
        d.back();
        d.back();

        d.tap("btnCegvaltas");
        d.tap("Második Zrt\n11111111-2-42");
        assertTrue(d.current().getTitle().toString().endsWith("Második Zrt"));
        assertEquals("11111111242", codebase._selceg.focegadoszam);
    }
}
