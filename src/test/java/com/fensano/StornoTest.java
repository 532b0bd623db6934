package com.fensano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EscPosPrinter;

/**
 * Storno from the list: the reason, the approval code for an invoice not from today (stornomod 'N'), the negative
 * copy with its own number, the original marked, printing under its storno title, and the device date check, which the
 * main menu makes too.
 */
@RunWith(RobolectricTestRunner.class)
public class StornoTest {
    /** The approval code: CRC-16 (reflected 0xA001, start 0xFFFF) of the number, lower-case hex without padding. */
    static String code(String bsz) {
        int crc = 0xFFFF;
        for (byte b : bsz.getBytes(StandardCharsets.UTF_8)) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return Integer.toHexString(crc);
    }

    private static String q(String sql) {
        return codebase._sql.ExecQuerySingleResult(sql);
    }

    @Test
    public void stornoWithReasonCodeAndDateCheck() throws Exception {
        assertEquals(0x4B37, codebase._crc16(null, "123456789".getBytes(), (short) 9) & 0xFFFF);
        standin.StandIns.start();
        Driver d = new Driver(System.out);
        d.pairBluetooth(EscPosPrinter.NAME, EscPosPrinter.ADDRESS);
        d.startToMenu();
        TestData.company("N");
        LocalDate now = LocalDate.now();
        String a = TestData.invoice(1, now.minusDays(2).toString(), "Átutalás", "Kovács Kft",
                new Object[] {"Kenyér", "Darab", "05%", 2, 500});
        String b = TestData.invoice(2, now.toString(), "Készpénz", "Szabó Bt",
                new Object[] {"Tej", "Liter", "27%", 3, 254}, new Object[] {"Sajt", "Kilogramm", "27%", 0.5, 4000});
        d.tap("btnLekerdez");

        // today's invoice: no code; an empty reason is refused
        d.tapIn(b, "STORNÓ");
        d.dialog("Igen");
        assertTrue(d.dialogText().contains("Adja meg a stornózás okát!"));
        d.dialog("OK");
        assertTrue(d.dialogText().contains("Adja meg a stornó okát!"));
        d.dialog("OK");
        d.tapIn(b, "STORNÓ");
        d.dialog("Igen");
        d.type("edtStornoOk", "Hibás ár");
        d.dialog("OK");
        String nb = b.substring(0, 10) + "00003";
        assertEquals(nb, szamlaprinter._bsz);
        assertTrue(d.current() instanceof szamlaprinter);
        String job = EscPosPrinter.jobs().get(EscPosPrinter.jobs().size() - 1);
        assertTrue(job, job.contains(nb) && job.contains("-2,762") && job.contains("DEMO STORNO SZÁMLA"));
        assertEquals("I|" + b + "|-2762|-587.2|-2174.8|Hibás ár|3|N", q("SELECT storno||'|'||hivbsz||'|'||brutto||'|'||afa||'|'"
                + "||netto||'|'||megjegyzes||'|'||bsznr||'|'||stornozott FROM szfej WHERE bsz='" + nb + "'"));
        assertEquals("1|-3|-762|Tej;2|-0.5|-2000|Sajt;", q("SELECT group_concat(sor||'|'||menny||'|'||sorbrutto||'|'||megnevezes,';')"
                + "||';' FROM sztet WHERE bsz='" + nb + "' AND hivbsz='" + b + "'"));
        assertEquals("I", q("SELECT stornozott FROM szfej WHERE bsz='" + b + "'"));
        d.back();
        String s = d.screen();
        assertTrue(s, s.contains("*STORNÓ* " + b) && s.contains("*STORNÓZOTT*"));

        // an earlier invoice needs the approval code: a wrong one is refused, the right one in any case passes
        d.tapIn(a, "STORNÓ");
        d.dialog("Igen");
        assertTrue(d.dialogText().contains("A számla nem mai, engedélyező kód kell!"));
        d.type("edtStornoOk", "abcd");
        d.dialog("OK");
        assertTrue(d.dialogText().contains("Az engedélyező kód hibás!"));
        d.dialog("OK");
        assertEquals("N", q("SELECT stornozott FROM szfej WHERE bsz='" + a + "'"));
        d.tapIn(a, "STORNÓ");
        d.dialog("Igen");
        d.type("edtStornoOk", code(a).toUpperCase());
        d.dialog("OK");
        d.type("edtStornoOk", "Visszáru");
        d.dialog("OK");
        assertEquals("I", q("SELECT stornozott FROM szfej WHERE bsz='" + a + "'"));
        assertEquals("-1000|" + a.substring(0, 10), q("SELECT brutto||'|'||substr(bsz,1,10) FROM szfej WHERE hivbsz='" + a + "'"));
        d.back();

        // an invoice dated after the device's date blocks storno
        String c = TestData.invoice(9, now.plusDays(1).toString(), "Készpénz", "Tóth", new Object[] {"Alma", "Darab", "27%", 1, 100});
        d.back();
        // so does the main menu, when it comes back
        assertTrue(d.dialogText().contains("A készülék dátuma korábbi, mint az utolsó számláé"));
        d.dialog("OK");
        d.tap("btnLekerdez");
        d.tapIn(c, "STORNÓ");
        assertTrue(d.dialogText().contains("A készülék dátuma korábbi, mint az utolsó számláé"));
        d.dialog("OK");
        assertEquals("N", q("SELECT stornozott FROM szfej WHERE bsz='" + c + "'"));
    }
}
