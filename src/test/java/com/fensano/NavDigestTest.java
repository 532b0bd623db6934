package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: egyszamlalekerdezes finds one invoice's transaction in NAV's invoice digest and takes its status. */
@RunWith(RobolectricTestRunner.class)
public class NavDigestTest {
    @Test
    public void digestGivesTheInvoiceItsTransactionBack() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        int ceg = NavData.company(d, "Minta Kft.", "12345676-2-42", NavData.USER1);
        NavData.invoice(ceg, "MK-1", "2025-03-03", "", new Object[] {"Kávé", "27%", 1.0, 1000.0, 270.0});
        svchatter._rogtonkuld();
        d.waitMs(3000);
        String trn = NavData.get("SELECT transactionid FROM szfej WHERE bsz='MK-1'");
        NavData.invoice(ceg, "MK-2", "2025-03-04", "", new Object[] {"Tea", "27%", 1.0, 500.0, 135.0});
        // a restored backup left MK-1 with an older, refused attempt
        codebase._sql.ExecNonQuery("UPDATE szfej SET transactionid='REGI0001',navstat='ABORTED' WHERE bsz='MK-1'");

        d.tap("btnLekerdez");
        d.tap("MK-2"); // not sent: NAV does not know it
        d.tap("lblTrnId");
        assertTrue(d.screen().contains("Nem adott választ a NAV erre a számlára."));
        d.back();
        d.tap("MK-1");
        d.tap("lblTrnId");
        assertTrue(d.screen(), d.screen().contains("\"" + trn + " / 1\"") && d.screen().contains("\"DONE\""));
        assertEquals(trn + " DONE", NavData.get("SELECT transactionid||' '||navstat FROM szfej WHERE bsz='MK-1'"));
    }
}
