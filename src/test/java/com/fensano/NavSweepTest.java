package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sweep of navlekerdezeshibas walks back in 30-day windows and updates the invoices NAV has not confirmed yet. */
@RunWith(RobolectricTestRunner.class)
public class NavSweepTest {
    @Test
    public void sweepConfirmsTheInvoicesNavHasProcessed() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        int ceg = NavData.company(d, "Minta Kft.", "12345676-2-42", NavData.USER1);
        d.tap("btnNAVTest");
        d.tap("Nem DONE számlák ellenőrzése");
        d.tap("btnIndit"); // nothing sent yet
        assertTrue(d.screen().contains("Minden eddig feladott számlát elfogadott a NAV."));

        // NAV refuses MK-3 (its line has a control character, which XML cannot carry) and confirms MK-2;
        // the status asked after the next send finds MK-1 (issued earlier) RECEIVED
        NavData.invoice(ceg, "MK-2", "2025-03-20", "", new Object[] {"Tea", "27%", 1.0, 500.0, 135.0});
        NavData.invoice(ceg, "MK-3", "2025-03-21", "", new Object[] {"Csavar\u0007M6", "27%", 1.0, 100.0, 27.0});
        svchatter._rogtonkuld();
        d.waitMs(3000);
        NavData.invoice(ceg, "MK-1", "2025-01-10", "", new Object[] {"Kávé", "27%", 1.0, 1000.0, 270.0});
        svchatter._rogtonkuld();
        d.waitMs(3000);
        assertEquals("RECEIVED DONE ABORTED", NavData.get("SELECT group_concat(navstat,' ') FROM (SELECT navstat FROM szfej ORDER BY bsz)"));
        d.tap("btnIndit"); // three windows back from MK-3 to MK-1
        d.waitMs(5000);
        assertEquals("DONE", NavData.get("SELECT navstat FROM szfej WHERE bsz='MK-1'"));
        assertTrue(d.screen().contains("Lekérdezés kész. Módosított számla:1"));
    }
}
