package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: svchatter sends the saved invoices of every company to NAV, then follows their status on its schedule. */
@RunWith(RobolectricTestRunner.class)
public class NavSendTest {
    @Test
    public void savedInvoicesAreSentAndTheirStatusFollows() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        int none = NavData.company("Nincs NAV Bt.", "87654321-2-13", null);
        int wrong = NavData.company("Példa Bt.", "87654321-2-13",
                new String[] {NavData.USER2[0], "rossz-jelszo", NavData.USER2[2], NavData.USER2[3]});
        int ok = NavData.company("Minta Kft.", "12345678-2-42", NavData.USER1);
        NavData.invoice(none, "NB-1", "2025-03-03", "", new Object[] {"Kávé", "27%", 1.0, 1000.0, 270.0});
        NavData.invoice(wrong, "PB-1", "2025-03-03", "", new Object[] {"Tea", "27%", 1.0, 500.0, 135.0});
        NavData.invoice(ok, "MK-1", "2025-03-03", "11223344-1-41", new Object[] {"Kávé", "27%", 2.0, 2000.0, 540.0},
                new Object[] {"Kifli", "5%", 10.0, 1000.0, 50.0});
        // a product name with "<" breaks the invoice XML: NAV refuses that invoice, the other one of the request goes on
        NavData.invoice(ok, "MK-2", "2025-03-04", "", new Object[] {"Csavar <M6>", "27%", 4.0, 400.0, 108.0});

        svchatter._rogtonkuld(); // what saving an invoice does
        d.waitMs(3000);
        String trn = NavData.get("SELECT transactionid FROM szfej WHERE bsz='MK-1'");
        assertNotNull(trn);
        assertEquals(trn, NavData.get("SELECT transactionid FROM szfej WHERE bsz='MK-2'"));
        assertEquals("RECEIVED", NavData.get("SELECT navstat FROM szfej WHERE bsz='MK-1'"));
        assertNull(NavData.get("SELECT transactionid FROM szfej WHERE bsz IN ('NB-1','PB-1')"));
        assertTrue(NavData.get("SELECT xml FROM navlog WHERE description='JobName = tokenExchange, Success = false'")
                .contains("INVALID_SECURITY_USER"));
        assertEquals("1", NavData.get("SELECT count(*) FROM nav WHERE rowtyp='INVOICE' AND transactionid=?", trn));

        d.waitMs(13 * 60 * 1000); // the next scheduled round asks for the status again
        assertEquals("DONE", NavData.get("SELECT navstat FROM szfej WHERE bsz='MK-1'"));
        assertEquals("ABORTED", NavData.get("SELECT navstat FROM szfej WHERE bsz='MK-2'"));
        assertTrue(NavData.get("SELECT xml FROM nav WHERE rowtyp='QUERY' AND funccode='ABORTED'").contains("<message>"));
    }
}
