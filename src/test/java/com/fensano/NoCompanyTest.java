/*
 * With no company set up, the main menu refuses listing with a message and stays on main, while
 * invoicing asks for company data first and, once confirmed, opens the company editor.
 */
package com.fensano;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no company, listing is refused and invoicing asks to set one up first. */
@RunWith(RobolectricTestRunner.class)
public class NoCompanyTest {
    @Test
    public void listingIsRefusedAndInvoicingOpensTheCompanyEditor() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        d.tap("btnLekerdez");
        assertTrue(d.dialogText().contains("Listázás előtt válasszon ki egy céget!"));
        d.dialog("OK");
        assertTrue(d.current() instanceof main);
        d.tap("btnSzamlaz");
        assertTrue(d.dialogText().contains("Számlázás előtt előbb állítsa be cége adatait!"));
        // Confirming with RENDBEN is the same step firstCompany takes before filling this editor.
        d.dialog("RENDBEN");
        assertTrue(d.current() instanceof torzsekszallitokarbantarto);
    }
}
