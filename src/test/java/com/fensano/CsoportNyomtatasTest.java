/*
 * Creates three same-day invoices with TestData and opens the list screen. It ticks a, b and c
 * through the Nyomtat control in each row, then unticks b, and exports. szamlaprinter must open
 * and its last job must hold a and c but not b. A long tap on lblBszH then ticks every row, and
 * the second export must hold all three. Finally it checks the copy count each invoice has
 * reached.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EscPosPrinter;

/**
 * Bulk print: ticked invoices (or all, by a long tap on the BSZ header) are printed together through szamlaprinter,
 * in the company's two copies, each labelled and counted.
 */
@RunWith(RobolectricTestRunner.class)
public class CsoportNyomtatasTest {
    @Test
    public void tickedInvoicesArePrintedTogether() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.pairBluetooth(EscPosPrinter.NAME, EscPosPrinter.ADDRESS);
        d.startToMenu();
        TestData.company("I");
        String day = LocalDate.now().toString();
        String a = TestData.invoice(1, day, "Készpénz", "Kovács Kft", new Object[] {"Kenyér", "Darab", "05%", 2, 500});
        String b = TestData.invoice(2, day, "Készpénz", "Szabó Bt", new Object[] {"Tej", "Liter", "27%", 3, 254});
        String c = TestData.invoice(3, day, "Készpénz", "Tóth Kft", new Object[] {"Alma", "Darab", "27%", 1, 100});
        d.tap("btnLekerdez");
        d.tapIn(a, "Nyomtat");
        d.tapIn(b, "Nyomtat");
        d.tapIn(c, "Nyomtat");
        // Tapping b a second time unticks it, leaving two ticked and the button reading NYOMTAT
        // (2).
        d.tapIn(b, "Nyomtat");
        assertTrue(d.screen().contains("NYOMTAT (2)"));
        d.tap("btnExport");
        assertTrue(d.current() instanceof szamlaprinter);
        assertEquals("SZÁMLÁM NYOMTATÁSA", szamlaprinter._caption);
        String job = EscPosPrinter.jobs().get(EscPosPrinter.jobs().size() - 1);
        assertTrue(job, job.contains(a) && job.contains(c) && !job.contains(b) && job.contains("1. MÁSOLAT"));
        d.back();
        assertTrue(d.screen().contains("LISTÁK"));

        d.longTap("lblBszH");
        String s = d.screen();
        // Driver prints each CompoundButton as [x] or [ ], so no [ ] means that every row is
        // ticked.
        assertTrue(s, s.contains("NYOMTAT (3)") && !s.contains("[ ]"));
        d.tap("btnExport");
        job = EscPosPrinter.jobs().get(EscPosPrinter.jobs().size() - 1);
        // The counter goes on from the first export: 3. MÁSOLAT must appear and 4. MÁSOLAT must
        // not.
        assertTrue(job, job.contains(a) && job.contains(b) && job.contains(c) && job.contains("3. MÁSOLAT") && !job.contains("4. MÁSOLAT"));
        // a and c were in both exports and b only in the second. At two copies an export, that
        // gives 4, 2 and 4, in the order the rows come back.
        assertEquals("4,2,4", codebase._sql.ExecQuerySingleResult("SELECT group_concat(nypeldsz) FROM szfej"));
    }
}
