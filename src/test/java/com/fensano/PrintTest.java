package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EscPosPrinter;

/**
 * Printing on the paired receipt printer: each saved invoice as its original (at two copies the second marked as a
 * copy), then several invoices at once (as szamlalista hands them over) marked as copies, and the printer test text
 * (as regisztracio hands it over).
 */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    @Test
    public void invoicesListAndRawTextArePrinted() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.pairBluetooth(EscPosPrinter.NAME, EscPosPrinter.ADDRESS);
        d.startToMenu();
        Data.company(d);
        Data.partners();
        Data.products();
        Data.newInvoice(d, "Vevő Kft.\nKözpont", "5990001");
        d.tap("VISSZA");
        // Raising printpld on the company row makes the next invoice print two copies in one job.
        Data.sql("UPDATE szallitot SET printpld=2");
        Data.newInvoice(d, "Vevő Kft.\nKözpont", "5990002");
        d.tap("VISSZA");
        assertEquals(2, EscPosPrinter.jobs().size());
        String job = EscPosPrinter.jobs().get(1);
        assertTrue(job, job.contains("/00002") && job.contains("EREDETI PÉLDÁNY") && job.contains("1. MÁSOLAT"));
        // nypeldsz records the copies printed, which is 2 for the second invoice.
        assertEquals("2", codebase._sql.ExecQuerySingleResult("SELECT nypeldsz FROM szfej WHERE bsznr=2"));

        // Initialize gives a fresh, empty list before the two invoice numbers are added.
        szamlaprinter._bszlist.Initialize();
        szamlaprinter._bszlist.Add(codebase._sql.ExecQuerySingleResult("SELECT bsz FROM szfej WHERE bsznr=1"));
        szamlaprinter._bszlist.Add(codebase._sql.ExecQuerySingleResult("SELECT bsz FROM szfej WHERE bsznr=2"));
        // bsz and rawtext are emptied so that szamlaprinter takes the list path.
        szamlaprinter._bsz = "";
        szamlaprinter._rawtext = "";
        anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA, "szamlaprinter");
        d.settle();
        String both = EscPosPrinter.jobs().get(2);
        // The third job carries both invoices in one print.
        assertTrue(both, both.contains("/00001") && both.contains("/00002") && both.contains("2. MÁSOLAT"));
        // szamlaprinter leaves the list empty after printing it.
        assertEquals(0, szamlaprinter._bszlist.getSize());
        d.tap("VISSZA");

        szamlaprinter._caption = "NYOMTATÓTESZT";
        szamlaprinter._rawtext = "Teszt nyomtatás\n" + szamlaprinter._pr_bold_print + "félkövér" + szamlaprinter._pr_normal_print + "\n";
        anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA, "szamlaprinter");
        d.settle();
        assertTrue(EscPosPrinter.jobs().get(3).contains("Teszt nyomtatás\n<ESC E 1>félkövér<ESC E 0>"));
        assertTrue(d.screen().contains("Nyomtatás kész."));
    }
}
