package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EscPosPrinter;
import standin.MyPosTerminal;

/** A card-paid invoice is paid on the terminal when it is printed; the payment is logged. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
    @Test
    public void cardInvoiceIsPaidOnTheTerminalAndLogged() throws Exception {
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
        // Barcode 5990001 is Alma in Data.products, priced 635, which is where the 635.0 HUF
        // expected from the terminal comes from.
        d.type("edtVonalkod", "5990001");
        d.enter("edtVonalkod");
        d.waitMs(300);
        d.tap("btnVissza");
        d.tap("btnPartner");
        // The list text is the partner's name over the site name that Data.partners stores in
        // vevot_telep.
        d.tap("Vevő Kft.\nKözpont");
        d.select("cmbFizmod", "Bankkártya");
        d.tap("btnMent");
        d.dialog("Igen");
        while (d.openDialog() != null) d.dialog("OK");
        d.print();
        String bsz = codebase._sql.ExecQuerySingleResult("SELECT bsz FROM szfej");
        assertEquals("Bankkártya", codebase._sql.ExecQuerySingleResult("SELECT fizmod FROM szfej"));
        // The terminal's reference must equal the invoice's bsz, read back from szfej just above.
        assertTrue(MyPosTerminal.transactions().get(0).contains("status: APPROVED\namount: 635.0 HUF\nreference: " + bsz));
        assertEquals("MYPOS", codebase._sql.ExecQuerySingleResult("SELECT paymentstat FROM szfej"));
        assertEquals("I", codebase._sql.ExecQuerySingleResult("SELECT resultin FROM payment WHERE bsz='" + bsz + "'"));
        // Data.company sets printpld=1, and exactly one job is expected after the card payment.
        assertEquals(1, EscPosPrinter.jobs().size());
    }
}
