package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: one invoice's NAV status from the list's status mode, and the manual transaction-id fix in egyszamlalekerdezes. */
@RunWith(RobolectricTestRunner.class)
public class NavStatusTest {
    @Test
    public void statusFromTheListAndTransactionIdFixedByHand() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        int ceg = NavData.company(d, "Minta Kft.", "12345676-2-42", NavData.USER1);
        NavData.invoice(ceg, "MK-1", "2025-03-03", "", new Object[] {"Kávé", "27%", 1.0, 1000.0, 270.0});
        svchatter._rogtonkuld();
        d.waitMs(3000);
        String trn = NavData.get("SELECT transactionid FROM szfej WHERE bsz='MK-1'");
        NavData.invoice(ceg, "MK-2", "2025-03-04", "", new Object[] {"Tea", "27%", 1.0, 500.0, 135.0});

        d.tap("btnNAVTest");
        d.tap("Feladás eredménye");
        d.longTap("MK-2");
        assertTrue(d.dialogText().contains("Még nincs feladva a NAVnak!"));
        d.dialog("OK");
        d.longTap("MK-1");
        d.waitMs(3000);
        assertEquals("DONE", NavData.get("SELECT navstat FROM szfej WHERE bsz='MK-1'"));
        assertTrue(d.screen().contains("\"DONE\""));
        d.back();
        d.back();

        // an older, refused attempt as a restored backup left it
        codebase._sql.ExecNonQuery("UPDATE szfej SET transactionid='REGI0001',navstat='ABORTED' WHERE bsz='MK-1'");
        d.tap("btnLekerdez");
        d.tap("MK-1");
        d.longTap("lblTrnId");
        d.type("txtManTrnId", "NINCSILYEN01");
        d.dialog("OK");
        assertTrue(d.dialogText().contains("Nincs NAV válasz erre az azonosítóra!"));
        d.dialog("Ok");
        d.longTap("lblTrnId");
        d.type("txtManTrnId", trn);
        d.dialog("OK");
        assertTrue(d.dialogText().contains("A tranzakcióazonosítót módosítottam!"));
        d.dialog("OK");
        assertEquals(trn + " DONE", NavData.get("SELECT transactionid||' '||navstat FROM szfej WHERE bsz='MK-1'"));
    }
}
