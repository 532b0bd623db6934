/*
 * Inserts three invoices with TestData and marks the third non-demo, so the list, which shows only
 * demo invoices, holds a and b and totals 1000 + 2762 = 3762. The text filter, the date filter and
 * the screen with one invoice's lines are each checked against that total or its parts.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invoice list: the company's demo invoices, text search, the date filter, totals; a row opens its lines. */
@RunWith(RobolectricTestRunner.class)
public class SzamlaListaTest {
    @Test
    public void listSearchDateFilterAndOneInvoice() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        TestData.company("I");
        String today = LocalDate.now().toString(), earlier = LocalDate.now().minusDays(3).toString();
        String a = TestData.invoice(1, earlier, "Készpénz", "Kovács Kft", new Object[] {"Kenyér", "Darab", "05%", 2, 500});
        String b = TestData.invoice(2, today, "Bankkártya", "Szabó Bt",
                new Object[] {"Tej", "Liter", "27%", 3, 254}, new Object[] {"Sajt", "Kilogramm", "27%", 0.5, 4000});
        String c = TestData.invoice(3, today, "Készpénz", "Kovács Kft", new Object[] {"Alma", "Kilogramm", "27%", 1, 635});
        // With demo set to 'N', c must stay off the demo list and out of its total.
        codebase._sql.ExecNonQuery("UPDATE szfej SET demo='N' WHERE bsz='" + c + "'");

        d.tap("btnLekerdez");
        String s = d.screen();
        System.out.print(s);
        assertTrue(d.current() instanceof szamlalista);
        assertTrue(s, s.contains("UTOLSÓ  2 DEMO SZÁMLÁM"));
        assertTrue(s.contains(a) && s.contains(b) && !s.contains(c));
        assertTrue(s, s.contains("Brutto: 3,762Ft"));

        // The text filter matches the buyer name: only a matches "Kovács", leaving its gross of
        // 1000; clearing the filter brings b back.
        d.type("txtSFilter", "Kovács");
        s = d.screen();
        assertTrue(s.contains(a) && !s.contains(b));
        assertTrue(s, s.contains("Brutto: 1,000Ft"));
        d.type("txtSFilter", "");
        assertTrue(d.screen().contains(b));

        d.tap("btnDatumszures");
        // Picking today's day keeps only b, and the "UTOLSÓ" heading goes away once a date is
        // chosen.
        d.tap(String.valueOf(LocalDate.now().getDayOfMonth()));
        s = d.screen();
        assertTrue(s, s.contains(b) && !s.contains(a));
        assertFalse(s.contains("UTOLSÓ"));
        d.tap("btnDatumszures");
        // Cancelling the date dialog removes the date filter, so a shows again.
        d.dialog("MÉGSE");
        assertTrue(d.screen().contains(a));

        d.tap(b);
        s = d.screen();
        System.out.print(s);
        assertTrue(d.current() instanceof egyszamlalekerdezes);
        assertTrue(s, s.contains(b + " SZÁMLÁM TÉTELEI"));
        assertTrue(s.contains("C1 Tej") && s.contains("C2 Sajt") && s.contains("254 Ft"));
        // b's lines are 3 × 254 = 762 and 0.5 × 4000 = 2000, so 2762 gross; the VAT is 762 ×
        // 27/127 = 162 plus 2000 × 27/127 ≈ 425.2, which gives 587.2.
        assertTrue(s, s.contains("Brutto: 2,762Ft") && s.contains("ÁFA: 587.2Ft"));
        d.tap("btnVissza");
        assertTrue(d.current() instanceof szamlalista);
    }
}
