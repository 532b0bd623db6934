package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EscPosPrinter;

/** Orders: a new order is saved and printed, changed, then turned into an invoice, which removes it. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    @Test
    public void orderIsSavedEditedAndInvoiced() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.pairBluetooth(EscPosPrinter.NAME, EscPosPrinter.ADDRESS);
        d.startToMenu();
        Data.company(d);
        Data.partners();
        Data.products();
        d.tap("btnRendeles");
        d.tap("ÚJ RENDELÉS");
        d.tap("btnSzamlaz");
        d.type("edtVonalkod", "5990001");
        d.enter("edtVonalkod");
        // The short wait lets the barcode lookup add the item before the screen is left.
        d.waitMs(300);
        d.tap("btnVissza");
        d.tap("btnPartner");
        d.print();
        d.tap("Vevő Kft.");
        // a discount typed with a decimal comma and not applied stops the save with a message
        d.type("edtKedvsz", "5,5");
        d.tap("btnMent");
        assertTrue(d.dialogText().contains("A kedvezményt véglegesítse az OK gombbal!"));
        d.dialog("OK");
        // Clearing the field drops the unapplied discount, so the next save goes through.
        d.type("edtKedvsz", "");
        d.tap("btnMent");
        d.dialog("Igen");
        d.print();
        assertTrue(EscPosPrinter.jobs().get(0).contains("Rendelésszám: REND/"));
        d.tap("VISSZA");
        String bsz = codebase._sql.ExecQuerySingleResult("SELECT bsz FROM eszfej");
        d.print();

        // At this point the order holds only the first item, listed at 635 Ft.
        d.tap(bsz + "  Vevő Kft.  635 Ft");
        d.dialog("MÓDOSÍTÁS");
        d.tap("btnSzamlaz");
        d.type("edtVonalkod", "5990002");
        d.enter("edtVonalkod");
        d.waitMs(300);
        d.tap("btnVissza");
        d.tap("btnMent");
        d.dialog("Igen");
        d.tap("VISSZA");
        // Adding the second barcode raises the stored gross from 635 to 1034.
        assertEquals("1034", codebase._sql.ExecQuerySingleResult("SELECT brutto FROM eszfej WHERE bsz='" + bsz + "'"));

        // The list shows the new total with a thousands comma, as 1,034.
        d.tap(bsz + "  Vevő Kft.  1,034 Ft");
        d.dialog("SZÁMLA");
        while (d.openDialog() != null) d.dialog("OK");
        d.print();
        d.tap("btnMent");
        d.dialog("Igen");
        while (d.openDialog() != null) d.dialog("OK");
        d.print();
        assertEquals("1034", codebase._sql.ExecQuerySingleResult("SELECT brutto FROM szfej"));
        assertEquals("0", codebase._sql.ExecQuerySingleResult("SELECT count(*) FROM eszfej"));
        // Three jobs are recorded in all, the first being the order printout checked above.
        assertEquals(3, EscPosPrinter.jobs().size());
    }
}
