package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** egyszamlalekerdezes finds one invoice's transaction in NAV's invoice digest and takes its status. */
@RunWith(RobolectricTestRunner.class)
public class NavDigestTest {
    @Test
    public void digestGivesTheInvoiceItsTransactionBack() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.startToMenu();
        NavData.company(d, "Minta Kft.", "12345676-2-42", NavData.USER1);
        NavData.product(d, "Kávé", "K1", "1270");
        Data.partners();
        NavData.invoice(d, "Kávé", "Vevő Kft.");
        d.waitMs(3000);
        String mk1 = NavData.get("SELECT bsz FROM szfej"), trn = NavData.get("SELECT transactionid FROM szfej");
        d.wifi(false); // the next invoice stays unsent: saved while the phone is offline
        NavData.invoice(d, "Kávé", "Vevő Kft.");
        d.wifi(true);
        String mk2 = NavData.get("SELECT max(bsz) FROM szfej");
        // a restored backup left the first invoice with an older, refused attempt
        codebase._sql.ExecNonQuery2("UPDATE szfej SET transactionid='REGI0001',navstat='ABORTED' WHERE bsz=?",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {mk1}));

        d.tap("btnLekerdez");
        d.tap(mk2); // not sent: NAV does not know it
        d.tap("lblTrnId");
        assertTrue(d.screen().contains("Nem adott választ a NAV erre a számlára."));
        d.back();
        d.tap(mk1);
        d.tap("lblTrnId");
        assertTrue(d.screen(), d.screen().contains("\"" + trn + " / 1\"") && d.screen().contains("\"DONE\""));
        assertEquals(trn + " DONE", NavData.get("SELECT transactionid||' '||navstat FROM szfej WHERE bsz=?", mk1));

        // a backup restored from before the invoice's transaction was stored: it is found again
        codebase._sql.ExecNonQuery2("UPDATE szfej SET transactionid=NULL,navstat='RECEIVED' WHERE bsz=?",
                anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[] {mk1}));
        d.back();
        d.tap(mk1);
        d.tap("lblTrnId");
        assertEquals(trn + " DONE", NavData.get("SELECT transactionid||' '||navstat FROM szfej WHERE bsz=?", mk1));
    }
}
