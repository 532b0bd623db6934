package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One invoice's NAV status from the list's status mode, and the manual transaction-id fix in egyszamlalekerdezes. */
@RunWith(RobolectricTestRunner.class)
public class NavStatusTest {
    @Test
    public void statusFromTheListAndTransactionIdFixedByHand() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        NavData.company(d, "Minta Kft.", "12345676-2-42", NavData.USER1);
        NavData.product(d, "Kávé", "K1", "1270");
        Data.partners();
        NavData.invoice(d, "Kávé", "Vevő Kft.");
        d.waitMs(3000);
        // Both values are read with no WHERE because only one invoice exists before the second one
        // is saved.
        String mk1 = NavData.get("SELECT bsz FROM szfej"), trn = NavData.get("SELECT transactionid FROM szfej");
        d.wifi(false); // the next invoice stays unsent: saved while the phone is offline
        NavData.invoice(d, "Kávé", "Vevő Kft.");
        d.wifi(true);
        // max(bsz) picks the newer invoice, which relies on the second number sorting after the
        // first as text.
        String mk2 = NavData.get("SELECT max(bsz) FROM szfej");

        d.tap("btnNAVTest");
        d.tap("Feladás eredménye");
        d.longTap(mk2);
        assertTrue(d.dialogText().contains("Még nincs feladva a NAVnak!"));
        d.dialog("OK");
        d.longTap(mk1);
        // The wait lets the status query for the sent invoice finish before navstat is read back
        // as DONE.
        d.waitMs(3000);
        assertEquals("DONE", NavData.get("SELECT navstat FROM szfej WHERE bsz=?", mk1));
        assertTrue(d.screen().contains("\"DONE\""));
        d.back();
        d.back();

        // an older, refused attempt as a restored backup left it
        codebase._sql.ExecNonQuery2("UPDATE szfej SET transactionid='REGI0001',navstat='ABORTED' WHERE bsz=?",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {mk1}));
        // The lookup opens mk1 with the REGI0001/ABORTED pair, so a working manual fix has to
        // replace the id and also take the status from NAV's answer.
        d.tap("btnLekerdez");
        d.tap(mk1);
        d.longTap("lblTrnId");
        d.type("txtManTrnId", trn);
        d.dialog("MÉGSE"); // cancelled: the id is neither asked nor saved
        assertEquals("REGI0001 ABORTED", NavData.get("SELECT transactionid||' '||navstat FROM szfej WHERE bsz=?", mk1));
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
        // Both columns are checked together: the typed id is saved and navstat takes NAV's DONE
        // for it.
        assertEquals(trn + " DONE", NavData.get("SELECT transactionid||' '||navstat FROM szfej WHERE bsz=?", mk1));
    }
}
