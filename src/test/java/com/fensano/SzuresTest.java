/*
 * Builds three invoices on two days with TestData and opens the report screen from the invoice
 * list's export button. It then steps through the report types picked in B4XListaCombo, checking
 * the shown range and gross total after each date or name filter change. The name typed in
 * edtFilter stays in force when the report type changes. Each export is written to starter's
 * shared folder under the name in filemasolo._fileoutname, then read back and compared. The CSV
 * files are UTF-8 with a byte-order mark; the RLB file is windows-1250 with CRLF line ends.
 */
package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reports: the four tables with their date and name filters, the CSV and RLB exports (name filter kept) handed to filemasolo. */
@RunWith(RobolectricTestRunner.class)
public class SzuresTest {
    /**
     * The calendar opens on the current month, so a day in the previous month needs one tap on "<"
     * first; two days back falls there at the start of a month.
     */
    private static void pickDay(Driver d, LocalDate day) {
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) d.tap("<");
        d.tap(String.valueOf(day.getDayOfMonth()));
    }

    /**
     * Reads an export back from the shared folder, decoded with the charset that file is written
     * in.
     */
    private static String file(String name, Charset cs) throws Exception {
        return new String(Files.readAllBytes(new File(starter._provider._sharedfolder, name).toPath()), cs);
    }

    @Test
    public void reportsFiltersAndExports() throws Exception {
        Driver d = new Driver(System.out);
        d.startToMenu();
        TestData.company("I");
        LocalDate now = LocalDate.now(), early = now.minusDays(2);
        String a = TestData.invoice(1, early.toString(), "Készpénz", "Kovács Kft", new Object[] {"Kenyér", "Darab", "05%", 2, 500});
        TestData.invoice(2, now.toString(), "Bankkártya", "Szabó Bt",
                new Object[] {"Tej", "Liter", "27%", 3, 254}, new Object[] {"Sajt", "Kilogramm", "27%", 0.5, 4000});
        TestData.invoice(3, now.toString(), "Átutalás", "Kovács Kft", new Object[] {"Alma", "Kilogramm", "27%", 1, 635});
        d.tap("btnLekerdez");
        d.tap("btnExport");
        assertTrue(d.current() instanceof szamlalistaszuressel);
        d.select("B4XListaCombo", "Számlák listája");
        String s = d.screen();
        System.out.print(s);
        // The gross of all three invoices is 1000 + 2762 + 635 = 4397.
        assertTrue(s, s.contains("1-3 / 3") && s.contains("Brutto: 4,397Ft"));

        // a range the wrong way round shows nothing; clearing the bounds brings the rows back
        d.tap("btnDatumsTol");
        pickDay(d, now);
        // A lower bound of today drops a, which is two days older: 4397 − 1000 = 3397.
        assertTrue(d.screen().contains("Brutto: 3,397Ft"));
        d.tap("btnDatumIg");
        pickDay(d, early);
        s = d.screen();
        // An upper bound before the lower bound matches nothing, so the total is 0.
        assertTrue(s, s.contains("DÁTUM <= " + early) && s.contains("Brutto: 0Ft"));
        d.tap("btnDatumsTol");
        // Cancelling the from-date dialog clears only the lower bound, which leaves "DÁTUM <=
        // early" and that matches a alone.
        d.dialog("MÉGSE");
        s = d.screen();
        assertTrue(s, s.contains("1-1 / 1") && s.contains(a) && s.contains("Brutto: 1,000Ft"));
        d.tap("btnDatumIg");
        d.dialog("MÉGSE");

        d.type("edtFilter", "Kovács");
        d.select("B4XListaCombo", "Vevőnkénti árbevétel");
        s = d.screen();
        // Per-buyer revenue under the name filter: Kovács Kft has a and invoice 3, so one row of
        // 1000 + 635 = 1635.
        assertTrue(s, s.contains("1-1 / 1") && s.contains("1635"));
        d.select("B4XListaCombo", "Számlázott cikkek listája");
        s = d.screen();
        assertTrue(s, s.contains("1-2 / 2") && s.contains("Alma") && s.contains("Kenyér") && !s.contains("Sajt"));
        d.tap("btnExport");
        assertTrue(d.current() instanceof filemasolo);
        assertEquals("szamlacikk.csv", filemasolo._fileoutname);
        // Item lines for Kovács only: Alma from invoice 3 and Kenyér from a. Both lines have the
        // code C1 because TestData numbers the codes afresh in each invoice.
        assertEquals("\uFEFFCikk;Megnevezés;Menny;ME;Bruttó\nC1;Alma;1;Kilogramm;635\nC1;Kenyér;2;Darab;1000\n",
                file("szamlacikk.csv", StandardCharsets.UTF_8));
        d.back();

        d.type("edtFilter", "");
        d.select("B4XListaCombo", "Napi árbevétel");
        d.tap("btnExport");
        // Daily revenue by payment mode with the name filter cleared: the earlier day has a's 1000
        // in cash; today has b's 2762 by card and invoice 3's 635 by transfer.
        assertEquals("\uFEFFDátum;Bankkártya;Készpénz;Átutalás\n" + early + ";0;1000;0\n" + now + ";2762;0;635\n",
                file("napiarbev.csv", StandardCharsets.UTF_8));
        d.back();

        d.type("edtFilter", "Kovács");
        d.select("B4XListaCombo", "Számlák listája");
        d.tap("btnExport");
        String csv = file("szamlalista.csv", StandardCharsets.UTF_8);
        assertTrue(csv, csv.startsWith("\uFEFFBsz;Vevő;Dátum;Bruttó;Stornó;Hiv.bsz;Fiz.mód;Fiz.hat.idő;V.telephely\n")
                && csv.contains("\n" + a + ";Kovács Kft ") && !csv.contains("Szabó"));
        d.back();

        d.select("B4XListaCombo", "Számlák listája RLB Pénztár");
        d.tap("btnExport");
        assertEquals("rlbexportP.csv", filemasolo._fileoutname);
        String rlb = file("rlbexportP.csv", Charset.forName("windows-1250"));
        String e = early.toString().replace("-", ".");
        assertTrue(rlb, rlb.startsWith("NAPLO;KELTAKOD;"));
        // a's record gives 952 net and 48 VAT, the whole-number forms of TestData's 952.38 and
        // 47.62 (1000 × 5/105). The buyer address is the fixed one that TestData writes into every
        // header.
        assertTrue(rlb, rlb.contains("\r\nPF;" + e + ";" + e + ";" + e + ";" + e + ";;2;" + a
                + ";;Kovács Kft;6720;Szeged;Kárász utca 5;;;;\r\nPT;3;;952;48;;1000;0.0;0.0;0.0;;;;;;T;;Kenyér\r\n"));
        // Splitting on the PT;11; prefix must give exactly two parts, so exactly one line carries
        // it.
        assertTrue(rlb, !rlb.contains(";7;DEMO/") && rlb.contains(";1;DEMO/") && rlb.split("\r\nPT;11;").length == 2);
    }
}
