package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With automatic PDF sending, a saved invoice's PDF goes by e-mail to the customer; with no mail server set up the
 * code's message is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    @Test
    public void invoicePdfIsMailedToTheCustomer() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        Data.company(d);
        Data.partners();
        Data.products();
        Data.sql("UPDATE szallitot SET autszlapdfkuldes='I', smtp=?, port=25, passw='titok'", standin.SmtpServer.HOST);
        Data.newInvoice(d, "Vevő Kft.\nKözpont", "5990001");
        d.waitMs(2000);
        d.print();
        assertEquals(1, standin.SmtpServer.messages().size());
        // ISO-8859-1 maps every byte to one character, so the raw message reads without decoding
        // errors.
        String mail = new String(standin.SmtpServer.messages().get(0), StandardCharsets.ISO_8859_1);
        assertTrue(mail.contains("vevo@vevo.example") && mail.contains("szamla.pdf") && mail.contains("JVBERi0"));

        Data.sql("UPDATE szallitot SET smtp=''");
        d.tap("btnEmail");
        d.waitMs(500);
        assertTrue(d.dialogText().contains("Nincs beállítva az email!"));
    }
}
