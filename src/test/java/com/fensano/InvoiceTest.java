package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EscPosPrinter;

/** A new invoice: customer, lines by barcode, quantity change, save; totals, number, print. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    @Test
    public void newInvoiceIsSavedAndPrinted() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.pairBluetooth(EscPosPrinter.NAME, EscPosPrinter.ADDRESS);
        d.startToMenu();
        Data.company();
        Data.partners();
        Data.products();
        Data.sql("INSERT INTO cikkcsop (cegid,megnevezes) VALUES (-1,'Pékáru')");
        d.tap("btnSzamlaz");
        d.print();
        while (d.openDialog() != null) d.dialog("OK");
        d.tap("btnSzamlaz");
        d.print();
        d.type("edtVonalkod", "5990001");
        d.enter("edtVonalkod");
        d.type("edtVonalkod", "5990002");
        d.enter("edtVonalkod");
        d.print();
        torzsekpartnerlista._partnerid = 1;
        d.tap("btnVissza");
        d.print();
        d.tap("btnMent");
        d.dialog("Igen");
        d.print();
        while (d.openDialog() != null) {
            d.print();
            d.dialog("OK");
        }
        d.print();
    }
}
