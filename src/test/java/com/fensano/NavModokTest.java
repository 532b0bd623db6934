/*
 * Stores four invoices of the same day with different NAV states (accepted, awaiting a result,
 * aborted and never sent), then opens the invoice list first in resend mode and then in status
 * mode. In resend mode a long tap either refuses with a reason or toggles the invoice on
 * nav._filterlist. In status mode it refuses an unsent invoice or starts a status query.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list's resend and status modes (set by the NAV menu, not on main yet, so set here as it would): which invoices may be
 * resent and are put on nav._filterlist, and the status query handed to nav.
 */
@RunWith(RobolectricTestRunner.class)
public class NavModokTest {
    /**
     * The mode is set before the activity is started, and settle lets the start run to completion
     * before the test goes on.
     */
    private static void open(Driver d, int mode) {
        szamlalista._form_mode = mode;
        Common.StartActivity(main.processBA, "szamlalista");
        d.settle();
    }

    @Test
    public void resendAndStatusModes() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        TestData.company("I");
        String day = LocalDate.now().toString();
        String[] b = new String[4];
        // One entry per invoice: accepted, a transaction with no result yet, aborted, and null for
        // no transaction at all.
        String[] stat = {"DONE", "", "ABORTED", null};
        for (int i = 0; i < 4; i++) {
            b[i] = TestData.invoice(i + 1, day, "Készpénz", "Vevő " + i, new Object[] {"Tej", "Liter", "27%", 1, 300});
            if (stat[i] != null) {
                codebase._sql.ExecNonQuery("UPDATE szfej SET transactionid='T" + i + "',navstat='" + stat[i] + "' WHERE bsz='" + b[i] + "'");
            }
        }
        nav._filterlist.Initialize();
        open(d, szamlalista._fm_resend);
        assertTrue(d.screen().contains("ABORTED"));
        d.longTap(b[0]);
        assertTrue(d.dialogText().contains("Ezt a számlát a NAV befogadta, nem kell újraküldeni!"));
        d.dialog("OK");
        d.longTap(b[1]);
        assertTrue(d.dialogText().contains("Előbb kérje le a feldolgozás eredményét!"));
        d.dialog("OK");
        d.longTap(b[2]);
        d.longTap(b[3]);
        // Only the aborted and the never-sent invoices were taken, in the order they were tapped.
        assertEquals("[" + b[2] + ", " + b[3] + "]", nav._filterlist.toString());
        // Taking the aborted invoice cleared its old transaction id and status.
        assertEquals("", codebase._sql.ExecQuerySingleResult("SELECT coalesce(transactionid,'')||navstat FROM szfej WHERE bsz='" + b[2] + "'"));
        // A second long tap takes b[3] off the list again.
        d.longTap(b[3]);
        assertEquals("[" + b[2] + "]", nav._filterlist.toString());
        d.back();

        open(d, szamlalista._fm_getstat);
        d.longTap(b[3]);
        assertTrue(d.dialogText().contains("Még nincs feladva a NAVnak!"));
        d.dialog("OK");
        nav._filterlist.Clear();
        d.longTap(b[1]);
        d.waitMs(2500);
        assertTrue(d.screen().contains("Lekérdezés készen van."));
    }
}
