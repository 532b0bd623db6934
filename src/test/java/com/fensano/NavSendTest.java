package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** svchatter sends the saved invoices of every company to NAV, then follows their status on its schedule. */
@RunWith(RobolectricTestRunner.class)
public class NavSendTest {
    @Test
    public void savedInvoicesAreSentAndTheirStatusFollows() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        int none = NavData.company(d, "Kovács Kft.", "11223346-1-41", null);
        int wrong = NavData.company(d, "Példa Bt.", "87654323-2-13",
                new String[] {NavData.USER2[0], "rossz-jelszo", NavData.USER2[2], NavData.USER2[3]});
        int minta = NavData.company(d, "Minta Kft.", "12345676-2-42", NavData.USER1);
        d.tap("btnCegvaltas");
        d.tap("Minta Kft.\n12345676-2-42");
        NavData.invoice(none, "NB-1", "2025-03-03", "", new Object[] {"Kávé", "27%", 1.0, 1000.0, 270.0});
        NavData.invoice(wrong, "PB-1", "2025-03-03", "", new Object[] {"Tea", "27%", 1.0, 500.0, 135.0});
        NavData.product(d, "Kávé", "K1", "1270");
        // a product name with "<" goes out escaped in the invoice XML
        NavData.product(d, "Csavar <M6>", "C6", "127");
        Data.partners(); // a customer with its seat (sites come from the PC sync)

        NavData.invoice(d, "Kávé", "Vevő Kft."); // saving hands it to svchatter (rogtonkuld)
        d.waitMs(3000);
        String mk1 = NavData.get("SELECT bsz FROM szfej WHERE vnev='Vevő Kft.'");
        String trn = NavData.get("SELECT transactionid FROM szfej WHERE bsz=?", mk1);
        assertNotNull(trn);
        assertEquals("RECEIVED", NavData.get("SELECT navstat FROM szfej WHERE bsz=?", mk1));
        assertNull(NavData.get("SELECT transactionid FROM szfej WHERE bsz IN ('NB-1','PB-1')"));
        assertTrue(NavData.get("SELECT xml FROM navlog WHERE description='JobName = tokenExchange, Success = false'")
                .contains("INVALID_SECURITY_USER"));
        assertEquals("1", NavData.get("SELECT count(*) FROM nav WHERE rowtyp='INVOICE' AND transactionid=?", trn));

        // a line from the PC sync with a control character, which XML cannot carry: NAV refuses that invoice
        NavData.invoice(minta, "MK-9", "2025-03-03", "", new Object[] {"Csavar\u0007M6", "27%", 1.0, 100.0, 27.0});
        NavData.invoice(d, "Csavar <M6>", "Vevő Kft.");
        d.waitMs(3000);
        String mk2 = NavData.get("SELECT max(bsz) FROM szfej WHERE vnev='Vevő Kft.'");
        d.waitMs(13 * 60 * 1000); // the next scheduled round asks for the status again
        assertEquals("DONE", NavData.get("SELECT navstat FROM szfej WHERE bsz=?", mk1));
        assertEquals("DONE", NavData.get("SELECT navstat FROM szfej WHERE bsz=?", mk2));
        assertEquals("ABORTED", NavData.get("SELECT navstat FROM szfej WHERE bsz='MK-9'"));
        assertTrue(NavData.get("SELECT xml FROM nav WHERE rowtyp='QUERY' AND funccode='ABORTED'").contains("<message>"));
    }
}
