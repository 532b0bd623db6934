package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EscPosPrinter;

/** The printer test text (as regisztracio hands it over) reaches the paired receipt printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {
    @Test
    public void rawTextIsPrinted() throws Exception {
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.pairBluetooth(EscPosPrinter.NAME, EscPosPrinter.ADDRESS);
        d.startToMenu();
        Data.company();
        szamlaprinter._caption = "NYOMTATÓTESZT";
        szamlaprinter._rawtext = "Teszt nyomtatás\n" + szamlaprinter._pr_bold_print + "félkövér" + szamlaprinter._pr_normal_print + "\n";
        anywheresoftware.b4a.keywords.Common.StartActivity(main.processBA, "szamlaprinter");
        d.settle();
        d.print();
        assertEquals(1, EscPosPrinter.jobs().size());
        assertTrue(EscPosPrinter.jobs().get(0).contains("Teszt nyomtatás\n<ESC E 1>félkövér<ESC E 0>"));
        assertTrue(d.screen().contains("Nyomtatás kész."));
    }
}
